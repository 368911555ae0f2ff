/*
 * TextView drawn in the regular font from the app assets; each of its three constructors, used by
 * layout inflation or by code, calls setT after super so the font always applies.
 */
package com.ralravia.dieteasy.CustomViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class Typer extends TextView {
    public Typer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setT();
    }

    public Typer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setT();
    }

    public Typer(Context context) {
        super(context);
        setT();
    }
    private void setT() {
        // Each view loads its own Typeface from the asset; none is cached.
        Typeface tf = Typeface.createFromAsset(getContext().getAssets(),
                "iransansmobile.ttf");
        setTypeface(tf);
    }
}
