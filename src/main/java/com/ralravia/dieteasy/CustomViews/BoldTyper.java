/*
 * TextView drawn in a bold font from the app assets; each of its three constructors, whether used
 * by layout inflation or by code, calls setT after super so the font always applies.
 */
package com.ralravia.dieteasy.CustomViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class BoldTyper extends TextView {
    public BoldTyper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setT();
    }

    public BoldTyper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setT();
    }

    public BoldTyper(Context context) {
        super(context);
        setT();
    }
    private void setT() {
        // Each view loads its own Typeface from the asset; nothing is shared between instances.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
                "iransansmobilebold.ttf");
        setTypeface(tf);
    }
}
