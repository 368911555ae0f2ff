/*
 * An HtmlTextView whose constructors each switch its typeface to the regular font from the app's
 * assets.
 */
package com.bramelor.dieteasy.CustomViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class ExtendedTyper extends org.sufficientlysecure.htmltextview.HtmlTextView {

    Context context;

    public ExtendedTyper(Context context) {
        super(context);
        applyFont(context);
    }

    public ExtendedTyper(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public ExtendedTyper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context);
    }

    /**
     * Creates a new Typeface from "iransansmobile.ttf" per instance. A missing asset makes
     * createFromAsset throw during construction.
     */
    private void applyFont(Context context)
    {
        this.context = context;
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "iransansmobile.ttf");
        setTypeface(typeface);
    }

}
