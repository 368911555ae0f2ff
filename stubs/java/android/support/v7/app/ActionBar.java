// Stand-in for the support library's ActionBar (android.support.v7.app), over the framework ActionBar.
package android.support.v7.app;

import android.graphics.drawable.Drawable;

/**
 * Concrete here, unlike the library's abstract ActionBar; forwards to the framework bar.
 */
public class ActionBar {
    private final android.app.ActionBar bar;

    protected ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void setTitle(CharSequence title) {
        bar.setTitle(title);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setHomeAsUpIndicator(Drawable indicator) {
        bar.setHomeAsUpIndicator(indicator);
    }

    public void hide() {
        bar.hide();
    }
}
