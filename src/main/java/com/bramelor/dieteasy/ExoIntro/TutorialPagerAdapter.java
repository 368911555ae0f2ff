/*
 * Feeds the tutorial pager one PageFragment per TutorialItem. The list is kept as given and its
 * size is the page count. Each fragment receives its item as a Parcelable argument under "item"
 * and fills its title, text and picture from that item in onCreateView.
 */
package com.bramelor.dieteasy.ExoIntro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelor.dieteasy.R;

import java.util.List;

import za.co.riggaroo.materialhelptutorial.TutorialItem;

public class TutorialPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private final List<TutorialItem> items;

    public TutorialPagerAdapter(FragmentManager fragmentManager, List<TutorialItem> items) {
        super(fragmentManager);
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        // Passing the item as an argument rather than a field means it is saved with the
        // fragment's state, so a fragment the system recreates can still build its view.
        PageFragment fragment = new PageFragment();
        Bundle args = new Bundle();
        args.putParcelable("item", items.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    // One tutorial page: title, text and picture (the colour is the activity's background).
    public static class PageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_tutorial_page, container, false);
            // The key must match the one used in getItem. If it doesn't match, item is null and
            // the view cannot be filled.
            TutorialItem item = getArguments().getParcelable("item");
            ((TextView) view.findViewById(R.id.tutorial_page_title)).setText(item.getTitle());
            ((TextView) view.findViewById(R.id.tutorial_page_text)).setText(item.getSubTitle());
            ((ImageView) view.findViewById(R.id.tutorial_page_image)).setImageResource(item.getImageRes());
            return view;
        }
    }
}
