/*
 * Shows a web page passed in the intent's link extra inside a WebView, under a toolbar with an up
 * arrow that closes the screen. A nested WebViewClient keeps followed links in the same WebView
 * and hides the progress bar when a page finishes loading.
 */
package com.bramelor.dieteasy.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bramelor.dieteasy.R;

public class BlogActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private TextView titleText;
    private ProgressBar progressBar;

    private WebView webView;

    private void bindVies() {
        progressBar = (ProgressBar) findViewById(R.id.pb_blog);
        titleText = (TextView) findViewById(R.id.tb_title);
        toolbar = ((Toolbar) findViewById(R.id.tb_diet));
        webView = (WebView) findViewById(R.id.wb_blog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog);
        bindVies();
        setSupportActionBar(toolbar);
        titleText.setText("مجله");
        // The toolbar's own title is cleared because the title text is shown by the separate
        // TextView.
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle bundle = getIntent().getExtras();
        // The link extra is required. Without extras, bundle is null and getString throws.
        String link = bundle.getString("link");
        webView.loadUrl(link);
        webView.setWebViewClient(new BlogWebViewClient());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) item closes the screen, but true is returned for every item, marking
        // each one as handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    // Keeps link navigation inside the WebView and hides the progress bar once a page is loaded
    private class BlogWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps navigation inside this WebView instead
            // of handing it to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
