/*
 * Shows one record's title, message and large image, read from the string extras that
 * RecordActivity sends. Each extra falls back to an empty string when it is absent.
 */
package com.bramelor.dieteasy.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.bramelor.dieteasy.R;

public class RecordBreakerActivity extends AppCompatActivity {

    private TextView titleView;
    private TextView messageView;
    private ImageView imageView;

    private String title;
    private String message;
    private String imageUrl;
    private String bigImageUrl;

    private Bundle extras;

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_recordbreaker_title);
        messageView = (TextView) findViewById(R.id.tv_recordbreaker_message);
        imageView = (ImageView) findViewById(R.id.iv_recordbreaker);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recordbreaker);
        bindViews();
        extras = getIntent().getExtras();
        title = extras.getString("title", "");
        message = extras.getString("message", "");
        imageUrl = extras.getString("img_url", "");
        bigImageUrl = extras.getString("bigimg_url", "");

        titleView.setText(title);
        messageView.setText(message);

        // Only the large image URL is displayed here. Picasso fetches it asynchronously, so the
        // image appears after the texts are already shown.
        Picasso.with(this).load(bigImageUrl).into(imageView);
    }
}
