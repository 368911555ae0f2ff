/*
 * A ListView that measures itself tall enough to show all its rows, for use inside another
 * scrolling container.
 */
package com.bramelor.dieteasy.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class ExtendedListView extends ListView {

    public ExtendedListView(Context context) {
        super(context);
    }

    public ExtendedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // Integer.MAX_VALUE >> 2 is the largest size that fits the spec's size bits, because the
        // top two bits hold the mode. AT_MOST with it lets ListView report the summed height of
        // its children. The width spec passes through unchanged.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
