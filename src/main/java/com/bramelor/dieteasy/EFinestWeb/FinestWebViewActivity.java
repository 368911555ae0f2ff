/*
 * Builds a web screen from the extras of its starting intent: toolbar and status-bar colours,
 * title and address text, whether each icon, the divider and the progress bar are shown, and then
 * loads the "url" extra with JavaScript enabled. Page events from its WebChromeClient and
 * WebViewClient update the progress bar, title and address line, and each event is forwarded to
 * the listener that FinestWeb put in the static field. While it is alive, the activity registers
 * itself in ExoStoreActivity.webViewActivity. onDestroy clears that reference only if it still
 * points at this instance. Back walks the web history unless backPressToClose is set.
 */
package com.bramelor.dieteasy.EFinestWeb;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bramelor.dieteasy.Activities.ExoStoreActivity;
import com.bramelor.dieteasy.R;
import com.thefinestartist.finestwebview.listeners.WebViewListener;

/** Shows an address in a web view with the options FinestWeb.FinestWebBuilder gathered, and reports to its listener. */
public class FinestWebViewActivity extends Activity {

    /**
     * Shared by every instance and replaced by each FinestWeb show. The no-op default covers an
     * activity started without the builder.
     */
    static WebViewListener listener = new WebViewListener() {
    };

    private WebView webView;
    private boolean backPressToClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finest_web);
        ExoStoreActivity.webViewActivity = this;
        // Copied into a final local so the clients below keep the listener this screen started
        // with, even if a later show replaces the static field.
        final WebViewListener listener = FinestWebViewActivity.listener;
        Intent options = getIntent();
        backPressToClose = options.getBooleanExtra("backPressToClose", false);
        // Defaults to true, so page titles overwrite titleDefault unless the builder turned this
        // off.
        final boolean updateTitle = options.getBooleanExtra("updateTitleFromHtml", true);

        // A colour value, not a resource id. It is white when no option was given.
        findViewById(R.id.ll_web_toolbar).setBackgroundColor(options.getIntExtra("toolbarColor", Color.WHITE));
        // Applied only when the option exists, so the fallback 0 is never resolved as a colour.
        if (options.hasExtra("statusBarColorRes"))
            getWindow().setStatusBarColor(getColor(options.getIntExtra("statusBarColorRes", 0)));

        final TextView title = (TextView) findViewById(R.id.tv_web_title);
        final TextView url = (TextView) findViewById(R.id.tv_web_url);
        title.setText(options.getStringExtra("titleDefault"));
        title.setTextColor(options.getIntExtra("titleColor", Color.BLACK));
        // The address line shares the title's colour. There is no separate option for it.
        url.setTextColor(options.getIntExtra("titleColor", Color.BLACK));
        if (options.hasExtra("titleFont"))
            title.setTypeface(Typeface.createFromAsset(getAssets(), options.getStringExtra("titleFont")));
        // The address line is hidden only when showUrl was explicitly false.
        show(url, "showUrl");

        webView = (WebView) findViewById(R.id.wv_web);
        // icon both applies the show option and tints the button; the click handlers are attached
        // even to hidden icons.
        icon(R.id.ib_web_close, "showIconClose").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        icon(R.id.ib_web_back, "showIconBack").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.goBack();
            }
        });
        icon(R.id.ib_web_forward, "showIconForward").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.goForward();
            }
        });

        // The height option is cast to whole pixels, so 2.7f becomes 2.
        View divider = show(findViewById(R.id.v_web_divider), "showDivider");
        if (options.hasExtra("dividerHeight"))
            divider.getLayoutParams().height = (int) options.getFloatExtra("dividerHeight", 0);
        // The progress bar and divider follow the same rule: visible unless their option is false.
        final ProgressBar progress = (ProgressBar) show(findViewById(R.id.pb_web), "showProgressBar");
        if (options.hasExtra("progressBarHeight"))
            progress.getLayoutParams().height = (int) options.getFloatExtra("progressBarHeight", 0);
        if (options.hasExtra("progressBarColorRes"))
            progress.setProgressTintList(ColorStateList.valueOf(getColor(options.getIntExtra("progressBarColorRes", 0))));

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                listener.onProgressChanged(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (updateTitle)
                    title.setText(pageTitle);
                listener.onReceivedTitle(pageTitle);
            }

            @Override
            public void onReceivedTouchIconUrl(WebView view, String iconUrl, boolean precomposed) {
                listener.onReceivedTouchIconUrl(iconUrl, precomposed);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String address, Bitmap favicon) {
                // Updated on every page start, so a redirect shows the newest address.
                url.setText(address);
                listener.onPageStarted(address);
            }

            @Override
            public void onPageFinished(WebView view, String address) {
                listener.onPageFinished(address);
            }

            @Override
            public void onLoadResource(WebView view, String address) {
                listener.onLoadResource(address);
            }

            @Override
            public void onPageCommitVisible(WebView view, String address) {
                listener.onPageCommitVisible(address);
            }
        });
        // Without a "url" extra this passes null.
        webView.loadUrl(options.getStringExtra("url"));
    }

    /**
     * A missing option counts as true. GONE, rather than INVISIBLE, also frees the view's space in
     * the layout.
     */
    private View show(View view, String option) {
        view.setVisibility(getIntent().getBooleanExtra(option, true) ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * The tint applies only when iconDefaultColorRes was given; otherwise the icon keeps its
     * drawable's colours.
     */
    private ImageButton icon(int id, String option) {
        ImageButton icon = (ImageButton) show(findViewById(id), option);
        if (getIntent().hasExtra("iconDefaultColorRes"))
            icon.setColorFilter(getColor(getIntent().getIntExtra("iconDefaultColorRes", 0)));
        return icon;
    }

    @Override
    public void onBackPressed() {
        // With history and backPressToClose false, back goes one page back. With no history, or
        // with backPressToClose true, back closes the screen.
        if (!backPressToClose && webView.canGoBack())
            webView.goBack();
        else
            finish();
    }

    @Override
    protected void onDestroy() {
        // The identity check stops an older screen's destroy from clearing a newer screen that has
        // already registered itself.
        if (ExoStoreActivity.webViewActivity == this)
            ExoStoreActivity.webViewActivity = null;
        super.onDestroy();
    }
}
