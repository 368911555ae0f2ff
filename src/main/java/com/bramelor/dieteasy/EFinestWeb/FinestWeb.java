/*
 * Collects web-screen options as extras on a single Intent aimed at FinestWebViewActivity, then
 * starts that activity on an address. Each option setter writes its value under a fixed key
 * through one of the private put overloads and returns the builder, so calls can be chained. The
 * toolbar-scroll, refresh and menu setters return the builder without recording anything. show
 * hands the listener over through the activity's static field before starting it, so the listener
 * must be set before show. The activity reads the same keys, so a key renamed on only one side
 * makes that option fall back to its default.
 */
package com.bramelor.dieteasy.EFinestWeb;

import android.app.Activity;
import android.content.Intent;

import com.thefinestartist.finestwebview.listeners.WebViewListener;

/** The app's own web view: its builder gathers the options and opens FinestWebViewActivity on an address. */
public class FinestWeb {

    public static class FinestWebBuilder {
        private final Activity activity;
        private final Intent intent;
        /**
         * Anonymous listener that overrides nothing, so show passes the activity a non-null
         * listener even when setWebViewListener is never called.
         */
        private WebViewListener listener = new WebViewListener() {
        };

        public FinestWebBuilder(Activity activity) {
            this.activity = activity;
            // All options and the address go onto this one intent, so a second show from the same
            // builder carries every option set before it.
            intent = new Intent(activity, FinestWebViewActivity.class);
        }

        /**
         * The overload chosen fixes the extra's type, and it must match the getter the activity
         * uses. For example, dividerHeight is stored as a float so getFloatExtra finds it; stored
         * as an int, the activity would read its default instead.
         */
        private FinestWebBuilder put(String option, boolean value) {
            intent.putExtra(option, value);
            return this;
        }

        private FinestWebBuilder put(String option, int value) {
            intent.putExtra(option, value);
            return this;
        }

        private FinestWebBuilder put(String option, float value) {
            intent.putExtra(option, value);
            return this;
        }

        private FinestWebBuilder put(String option, String value) {
            intent.putExtra(option, value);
            return this;
        }

        /** Told of the page's progress, title, icon and each page started, finished and loaded. */
        public FinestWebBuilder setWebViewListener(WebViewListener listener) {
            // Only stored here; the activity receives it when show runs.
            this.listener = listener;
            return this;
        }

        public FinestWebBuilder showIconClose(boolean show) {
            return put("showIconClose", show);
        }

        public FinestWebBuilder showIconBack(boolean show) {
            return put("showIconBack", show);
        }

        public FinestWebBuilder showIconForward(boolean show) {
            return put("showIconForward", show);
        }

        /**
         * Takes a colour resource id, which the activity resolves with getColor. toolbarColor and
         * titleColor below take a colour value that is used as given.
         */
        public FinestWebBuilder iconDefaultColorRes(int colorRes) {
            return put("iconDefaultColorRes", colorRes);
        }

        public FinestWebBuilder toolbarColor(int color) {
            return put("toolbarColor", color);
        }

        public FinestWebBuilder titleColor(int color) {
            return put("titleColor", color);
        }

        public FinestWebBuilder titleDefault(String title) {
            return put("titleDefault", title);
        }

        public FinestWebBuilder titleFont(String font) {
            return put("titleFont", font);
        }

        public FinestWebBuilder updateTitleFromHtml(boolean update) {
            return put("updateTitleFromHtml", update);
        }

        public FinestWebBuilder showUrl(boolean show) {
            return put("showUrl", show);
        }

        public FinestWebBuilder statusBarColorRes(int colorRes) {
            return put("statusBarColorRes", colorRes);
        }

        public FinestWebBuilder showDivider(boolean show) {
            return put("showDivider", show);
        }

        /**
         * A pixel height that the activity truncates to an int, so 1.5f becomes 1.
         */
        public FinestWebBuilder dividerHeight(float px) {
            return put("dividerHeight", px);
        }

        public FinestWebBuilder showProgressBar(boolean show) {
            return put("showProgressBar", show);
        }

        public FinestWebBuilder progressBarHeight(float px) {
            return put("progressBarHeight", px);
        }

        public FinestWebBuilder progressBarColorRes(int colorRes) {
            return put("progressBarColorRes", colorRes);
        }

        /**
         * When true, back closes the screen even if the page has history to go back to.
         */
        public FinestWebBuilder backPressToClose(boolean close) {
            return put("backPressToClose", close);
        }

        // The screen has a fixed toolbar, no menu and no pull-to-refresh (the support library's
        // CoordinatorLayout and SwipeRefreshLayout are not rebuilt): these options are taken and not shown.
        public FinestWebBuilder toolbarScrollFlags(int flags) {
            return this;
        }

        public FinestWebBuilder showSwipeRefreshLayout(boolean show) {
            return this;
        }

        public FinestWebBuilder showIconMenu(boolean show) {
            return this;
        }

        public FinestWebBuilder showMenuRefresh(boolean show) {
            return this;
        }

        public FinestWebBuilder showMenuFind(boolean show) {
            return this;
        }

        public FinestWebBuilder showMenuShareVia(boolean show) {
            return this;
        }

        public FinestWebBuilder showMenuCopyLink(boolean show) {
            return this;
        }

        public FinestWebBuilder showMenuOpenWith(boolean show) {
            return this;
        }

        public void show(String url) {
            // Static hand-off that the activity reads in onCreate. The last show before the
            // activity is created decides which listener it gets.
            FinestWebViewActivity.listener = listener;
            activity.startActivity(intent.putExtra("url", url));
        }
    }
}
