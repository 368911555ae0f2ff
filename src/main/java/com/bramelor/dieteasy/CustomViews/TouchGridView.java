/*
 * A GridView that, whenever it checks a touch event, stops the view held in TouchHelper.parent
 * from intercepting touches.
 */
package com.bramelor.dieteasy.CustomViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

import com.bramelor.dieteasy.fragments.TouchHelper;

public class TouchGridView extends GridView {

    public TouchGridView(Context context) {
        super(context);
    }

    public TouchGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // This runs for each event before the grid decides, so the parent leaves the gesture to
        // the grid. TouchHelper.parent is static and must be set before the first touch reaches
        // this grid.
        TouchHelper.parent.requestDisallowInterceptTouchEvent(true);
        return super.onInterceptTouchEvent(ev);
    }

}
