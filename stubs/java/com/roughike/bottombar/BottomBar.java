// Stand-in for BottomBar (com.roughike.bottombar): a row of clickable tabs (icon over title) on a LinearLayout.
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Unlike the library, tabs are plain TextViews dimmed to half alpha when unselected, with no
 * badges, shifting, colours or animation.
 */
public class BottomBar extends LinearLayout {

    private Typeface typeface;
    private OnTabClickListener listener;
    private int selected;

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    // Configuration calls with no visible effect here.
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void setTypeFace(String assetPath) {
        typeface = Typeface.createFromAsset(getContext().getAssets(), assetPath);
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTypeface(typeface);
        }
    }

    public void setItems(BottomBarTab... tabs) {
        removeAllViews();
        for (int i = 0; i < tabs.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabs[i].title);
            tab.setCompoundDrawablesWithIntrinsicBounds(0, tabs[i].iconRes, 0, 0);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(12);
            if (typeface != null) {
                tab.setTypeface(typeface);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position == selected) {
                        if (listener != null) {
                            listener.onTabReSelected(position);
                        }
                    } else {
                        selectTabAtPosition(position, true);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        showSelected();
    }

    public void setOnTabClickListener(OnTabClickListener l) {
        listener = l;
        if (l != null) {
            l.onTabSelected(selected);
        }
    }

    /**
     * The animate flag is ignored, so the selection switches at once where the library would
     * animate.
     */
    public void selectTabAtPosition(int position, boolean animate) {
        selected = position;
        showSelected();
        if (listener != null) {
            listener.onTabSelected(position);
        }
    }

    /**
     * Only stores the index; unlike the library, nothing here reads it back to restore the tab.
     */
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("BOTTOM_BAR_SELECTED_TAB", selected);
    }

    private void showSelected() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == selected);
            getChildAt(i).setAlpha(i == selected ? 1f : 0.5f);
        }
    }
}
