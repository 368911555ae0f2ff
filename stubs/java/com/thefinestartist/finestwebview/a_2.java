// Stand-in for FinestWebView (com.thefinestartist.finestwebview.a_2) and its Builder (a_2.a_3).
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.content.Intent;

public class a_2 {

    public static class a_3 {

        private final Activity activity;

        public a_3(Activity activity) {
            this.activity = activity;
        }

        // show(String url): opens the address in FinestWebViewActivity.
        public void a(String url) {
            Intent intent = new Intent(activity, FinestWebViewActivity.class);
            intent.putExtra(FinestWebViewActivity.EXTRA_URL, url);
            activity.startActivity(intent);
        }
    }
}
