package com.bramelor.dieteasy.CustomViews;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The store's product pager. It is as tall as its pages (the ViewPager stand-in measures them), so it fits in a ScrollView. */
public class FullViewPager extends ViewPager {

    public FullViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
