/*
 * A Button whose constructors each set its typeface to the regular font from the app's assets.
 */
package com.bramelor.dieteasy.CustomViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;

public class TButton extends Button {

    Context context;

    public TButton(Context context) {
        super(context);
        applyFont(context);
    }

    public TButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public TButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context);
    }

    /**
     * Loads "iransansmobile.ttf" from assets for each button built. If the asset is missing,
     * createFromAsset throws.
     */
    private void applyFont(Context context)
    {
        this.context = context;
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "iransansmobile.ttf");
        setTypeface(typeface);
    }

}
