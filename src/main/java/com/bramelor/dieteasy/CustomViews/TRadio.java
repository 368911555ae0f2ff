/*
 * An AppCompat radio button whose constructors each set its typeface to the regular font from the
 * app's assets.
 */
package com.bramelor.dieteasy.CustomViews;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatRadioButton;
import android.util.AttributeSet;

public class TRadio extends AppCompatRadioButton {

    Context context;

    public TRadio(Context context) {
        super(context);
        applyFont(context);
    }

    public TRadio(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public TRadio(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context);
    }

    /**
     * Creates the typeface from "iransansmobile.ttf" for every radio button built. If the asset is
     * missing, createFromAsset throws.
     */
    private void applyFont(Context context)
    {
        this.context = context;
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "iransansmobile.ttf");
        setTypeface(typeface);
    }

}
