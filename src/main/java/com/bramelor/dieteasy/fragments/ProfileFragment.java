/*
 * The "me" tab shows the profile saved in AppSettings as one block of text. It is rebuilt on
 * creation and on every resume, so changes made in SignUpActivity's "edit" mode appear on return.
 */
package com.bramelor.dieteasy.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramelor.dieteasy.Activities.SignUpActivity;
import com.bramelor.dieteasy.R;
import com.bramelor.dieteasy.helpers.AppSettings;

/** The "me" tab: the stored profile, and the button that opens its edit form. */
public class ProfileFragment extends Fragment {
    /**
     * Indexed by activity level: 0 shows "-" and 1 to 5 name the levels.
     */
    private static final String[] LEVELS = {"-", "خیلی کم", "کم", "متوسط", "زیاد", "شدید"};

    private TextView profileText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        profileText = (TextView) view.findViewById(R.id.tv_profile);
        view.findViewById(R.id.btn_edit_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "edit" type opens SignUpActivity as a profile form for an existing user
                // rather than a new one.
                startActivity(new Intent(getActivity(), SignUpActivity.class).putExtra("type", "edit"));
            }
        });
        refresh();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    public void refresh() {
        // onResume can run its refresh only after onCreateView has found the text view, and this
        // guard covers earlier calls.
        if (profileText == null)
            return;
        AppSettings profile = new AppSettings(getActivity());
        // Clamped into the table's range, so 7 shows level 5 and -1 shows "-".
        int level = Math.max(0, Math.min(LEVELS.length - 1, profile.getActivityLevel()));
        // Sex 2 shows woman, 1 shows man, and any other value shows "-".
        profileText.setText(profile.getFirstName() + " " + profile.getLastName() + "\n"
                + "شماره: " + profile.getUserId() + "\n"
                + "جنسیت: " + (profile.getSex() == 2 ? "زن" : profile.getSex() == 1 ? "مرد" : "-") + "\n"
                + "سن: " + profile.getAge() + "\n"
                + "قد: " + profile.getHeight() + " سانتی‌متر\n"
                + "وزن: " + profile.getWeight() + " کیلوگرم\n"
                + "سطح فعالیت: " + LEVELS[level]);
    }
}
