/*
 * Creates intro slide fragments that carry their title, description, image, background colour and
 * optional text colours in the argument bundle, and inflates them into the slide layout. Because
 * the values live in the arguments and not in fields, the framework can recreate a slide with the
 * same content.
 */
package com.bramelor.dieteasy.intro;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramelor.dieteasy.R;

public class SlideFactory {

    /**
     * Passes -1 for both text colours so the layout's own colours stay.
     */
    public static Fragment create(String title, String desc, int imageRes, int bgColor) {
        return create(title, desc, imageRes, bgColor, -1, -1);
    }

    // A colour of -1 keeps the layout's own.
    public static Fragment create(String title, String desc, int imageRes, int bgColor, int titleColor, int descColor) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("desc", desc);
        args.putInt("image", imageRes);
        args.putInt("bgColor", bgColor);
        args.putInt("titleColor", titleColor);
        args.putInt("descColor", descColor);
        Fragment slide = new SlideFragment();
        slide.setArguments(args);
        return slide;
    }

    /**
     * Static nested class with a default constructor, so the framework can create it again when
     * restoring.
     */
    public static class SlideFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Bundle args = getArguments();
            View view = inflater.inflate(R.layout.fragment_slide, container, false);
            TextView title = (TextView) view.findViewById(R.id.slide_title);
            TextView desc = (TextView) view.findViewById(R.id.slide_description);
            title.setText(args.getString("title"));
            desc.setText(args.getString("desc"));
            ((ImageView) view.findViewById(R.id.slide_image)).setImageResource(args.getInt("image"));
            // The background colour is always applied; it has no "keep" value.
            view.setBackgroundColor(args.getInt("bgColor"));
            // -1 is also the int value of opaque white (0xFFFFFFFF), so that colour cannot be set
            // through these arguments.
            if (args.getInt("titleColor") != -1)
                title.setTextColor(args.getInt("titleColor"));
            if (args.getInt("descColor") != -1)
                desc.setTextColor(args.getInt("descColor"));
            return view;
        }
    }
}
