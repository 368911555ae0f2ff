/*
 * The magazine tab is a single button that starts BlogActivity with the magazine address in the
 * "link" extra.
 */
package com.bramelor.dieteasy.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bramelor.dieteasy.Activities.BlogActivity;
import com.bramelor.dieteasy.R;

/** The magazine tab: its button opens the magazine in BlogActivity. */
public class InfoFragment extends Fragment {
    /**
     * The fixed address BlogActivity receives.
     */
    private static final String MAGAZINE_URL = "http://backend.example/blog/";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info, container, false);
        view.findViewById(R.id.btn_magazine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity serves as the context, so a click after the fragment is detached has
                // no activity to start from.
                startActivity(new Intent(getActivity(), BlogActivity.class).putExtra("link", MAGAZINE_URL));
            }
        });
        return view;
    }
}
