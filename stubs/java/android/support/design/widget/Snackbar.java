// Stand-in for the design library's Snackbar (android.support.design.widget): a text bar at the bottom of the content view.
package android.support.design.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class Snackbar {
    private final ViewGroup parent;
    private final TextView bar;
    private static TextView showing;

    private Snackbar(ViewGroup parent, CharSequence text) {
        this.parent = parent;
        bar = new TextView(parent.getContext());
        bar.setText(text);
        bar.setTextColor(Color.WHITE);
        bar.setBackgroundColor(0xFF323232);
        int padding = (int) (16 * parent.getResources().getDisplayMetrics().density);
        bar.setPadding(padding, padding, padding, padding);
    }

    public static Snackbar make(View view, CharSequence text, int duration) {
        View parent = view;
        while (parent.getId() != android.R.id.content && parent.getParent() instanceof View)
            parent = (View) parent.getParent();
        return new Snackbar((ViewGroup) parent, text);
    }

    // A new bar replaces the one showing. No timeout: the bar stays until replaced, so that
    // the start command and tests, which run the clock on by seconds after each step, still see it.
    public void show() {
        if (showing != null && showing.getParent() != null)
            ((ViewGroup) showing.getParent()).removeView(showing);
        showing = bar;
        parent.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }
}
