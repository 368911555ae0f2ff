/*
 * An HtmlTextView whose constructors each replace its typeface with the bold font loaded from the
 * app's assets.
 */
package com.bramelor.dieteasy.CustomViews;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

public class ExtendedBoldTyper extends org.sufficientlysecure.htmltextview.HtmlTextView {

    Context context;

    public ExtendedBoldTyper(Context context) {
        super(context);
        applyFont(context);
    }

    public ExtendedBoldTyper(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public ExtendedBoldTyper(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context);
    }

    /**
     * Loads "iransansmobilebold.ttf" from assets anew for every instance. Typeface.createFromAsset
     * throws if the asset is missing, so the view would then fail to inflate.
     */
    private void applyFont(Context context)
    {
        this.context = context;
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "iransansmobilebold.ttf");
        setTypeface(typeface);
    }

}
