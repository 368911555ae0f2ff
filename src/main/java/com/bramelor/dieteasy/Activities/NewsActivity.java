/*
 * Displays one news article passed as a JSON string in the "json" extra, with "title", "message"
 * and "big_pic_url" keys. onCreate binds the views, colors the system bars and schedules sizing of
 * the header image. It then parses the JSON and passes it to the toolbar title, the HTML title and
 * body views, and Picasso for the header picture. If the extra is missing or is not valid JSON,
 * the JSONException is caught and only the layout and the header sizing remain. The toolbar's up
 * arrow finishes the activity.
 */
package com.bramelor.dieteasy.Activities;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

import com.squareup.picasso.Picasso;
import com.bramelor.dieteasy.R;
import com.bramelor.dieteasy.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsActivity extends AppCompatActivity {

    private ImageView headerImage;
    private  HtmlTextView titleView;
    private  HtmlTextView messageView;
    private ScrollView scrollView;
    private Toolbar toolbar;
    private TextView toolbarTitle;

    /**
     * Parsed in onCreate before setupToolbar and loadContent, which both read it; it stays null if
     * parsing fails.
     */
    private JSONObject json;

    private void bindViews() {
        scrollView = (ScrollView) findViewById(R.id.sv_news);
        toolbar = (Toolbar) findViewById(R.id.tb_diet);
        headerImage = (ImageView) findViewById(R.id.iv_news_in);
        titleView = (HtmlTextView) findViewById(R.id.tv_news_title);
        messageView = (HtmlTextView) findViewById(R.id.tv_news_message);
        toolbarTitle = (TextView) toolbar.findViewById(R.id.tb_title);
    }

    /**
     * Only reports the scroll offsets to AppLog.log on each change; nothing on screen moves or
     * fades in response.
     */
    private void setupScrollListener() {
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                int scrollup = scrollView.getScrollY();
                AppLog.log("SV", "X = " + scrollView.getScrollX() + ", Y = " + scrollup);
            }
        });
    }

    /**
     * The arrow tint runs in its own try block, so a failure there loses only the tint and not the
     * rest of the setup. The action bar's own title is blanked, so the article title appears only
     * in the custom toolbarTitle view.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {

            try {
                Drawable upArrow = android.support.v4.content.ContextCompat.getDrawable(this, R.drawable.abc_ic_ab_back_mtrl_am_alpha);
                upArrow.setColorFilter(android.support.v4.content.ContextCompat.getColor(this, android.R.color.black), PorterDuff.Mode.SRC_ATOP);
                getSupportActionBar().setHomeAsUpIndicator(upArrow);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            android.support.v7.app.ActionBar supportActionBar = getSupportActionBar();
            supportActionBar.setTitle("");

            try {
                toolbarTitle.setText(json.getString("title"));
            } catch (JSONException j) {
                j.printStackTrace();
            }

            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Both strings are rendered as HTML, and HtmlHttpImageGetter lets img tags in them load over
     * HTTP into the same view. If either key is missing, the first getString that throws skips
     * both views.
     */
    private void loadContent() {
        try {
            String title = json.getString("title");
            String message = json.getString("message");
            titleView.setHtml(title, new HtmlHttpImageGetter(titleView));
            messageView.setHtml(message, new HtmlHttpImageGetter(messageView));
        } catch (JSONException j) {
            j.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        // Görünümleri bağla
        bindViews();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        // setStatusBarColor exists only from Lollipop, hence the version guard. The status bar is
        // painted white to match the white toolbar set below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.white));
        }

        // Posted so that it runs after layout, when getWidth returns a measured width. The height
        // is width times 3/5 in integer steps: a 1080-pixel width gives 1080 / 5 = 216, and 216 *
        // 3 = 648. The top margin waits for a second post on the toolbar so its measured height is
        // known, which places the image below the toolbar.
        headerImage.post(new Runnable() {
            @Override
            public void run() {
                final int height = headerImage.getWidth() / 5 * 3;
                final LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) headerImage.getLayoutParams();
                param.height = height;
                toolbar.post(new Runnable() {
                    @Override
                    public void run() {
                        param.topMargin = toolbar.getHeight();
                        headerImage.setLayoutParams(param);
                    }
                });

            }
        });

        try {
            // An absent "json" extra becomes "", which JSONObject rejects with a JSONException, so
            // every step in this block is skipped together.
            json = new JSONObject(getIntent().getExtras().getString("json", ""));
            setupToolbar();
            loadContent();
            setupScrollListener();
            // Picasso loads the picture asynchronously, so it appears in the header after onCreate
            // has returned.
            Picasso.with(this).load(json.getString("big_pic_url")).into(headerImage);
            toolbar.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // An alpha of 180 out of 255 leaves the white toolbar about 70% opaque, so content
            // behind it shows through faintly.
            toolbar.getBackground().setAlpha(180);
            toolbarTitle.setTextColor(Color.BLACK);
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.tb_container);
            linearLayout.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // Below API 21 the tb_container layout is hidden entirely instead of being given the
            // white background.
            if (Build.VERSION.SDK_INT < 21) {
                linearLayout.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Every item is reported as handled by returning true. Only the home (up) item has an effect:
     * it closes this screen.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home :
                finish();
                break;
        }
        return true;
    }

}
