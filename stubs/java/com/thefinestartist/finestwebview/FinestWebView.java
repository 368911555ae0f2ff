// Stand-in for FinestWebView (com.thefinestartist.finestwebview) and its Builder.
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Intent;

public class FinestWebView {

    /**
     * Offers no styling options as in the library; only show opens a page.
     */
    public static class Builder {

        private final Activity activity;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        // Opens the address in FinestWebViewActivity.
        public void show(String url) {
            Intent intent = new Intent(activity, FinestWebViewActivity.class);
            intent.putExtra(FinestWebViewActivity.EXTRA_URL, url);
            activity.startActivity(intent);
        }
    }
}
