/*
 * Shows a full-screen promotional prompt built entirely from intent extras: an image sent as
 * encoded bytes, a title, a message, button text, a background color string and a link. onCreate
 * reads the extras first and binds the views second, and only then applies the background, image,
 * texts and listeners, since those steps read the fields that readExtras fills and the views that
 * bindViews finds. Back and cancel both return to MainActivity. The action button opens the link,
 * or the store screen when the link is empty.
 */
package com.bramelor.dieteasy.Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramelor.dieteasy.R;

public class NagActivity extends AppCompatActivity {

    private TextView titleView;
    private TextView messageView;
    private TextView cancelView;
    private Button actionButton;
    private RelativeLayout parentLayout;
    private ImageView nagImageView;

    private Bundle extras;
    private String link;
    private String imageLink;
    private String title;
    private String message;
    private String hexColor;
    private String buttonText;
    private byte[] bitmapBytes;
    private Bitmap image;

    /**
     * Holds the intent the action button launches; in the store branch the posted runnable reads
     * it after the click handler has returned. Each click overwrites it.
     */
    private Intent pendingIntent;

    /**
     * Back does not just pop the stack: it starts MainActivity explicitly and then finishes, so
     * MainActivity is shown whatever started this prompt.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        this.finish();
    }

    /**
     * Every extra is read without a default, and getExtras must return a bundle. "ebitmap" must be
     * present because its length is read directly. If the bytes do not decode as an image,
     * decodeByteArray returns null and the image view stays empty.
     */
    private void readExtras() {
        extras = getIntent().getExtras();
        bitmapBytes = extras.getByteArray("ebitmap");
        link = extras.getString("elink");
        imageLink = extras.getString("eimglink");
        title = extras.getString("etitle");
        message = extras.getString("emessage");
        hexColor = extras.getString("ehex");
        buttonText = extras.getString("ebtntext");
        image = BitmapFactory.decodeByteArray(bitmapBytes, 0, bitmapBytes.length);
    }

    private void bindViews() {
        actionButton = (Button) findViewById(R.id.btn_nag);
        titleView =  (TextView) findViewById(R.id.tv_nag_title);
        messageView = (TextView) findViewById(R.id.tv_nag_message);
        cancelView = (TextView) findViewById(R.id.tv_nag_cancel);
        parentLayout = (RelativeLayout) findViewById(R.id.rl_nag_parent);
        nagImageView = (ImageView) findViewById(R.id.img_nag);
    }

    /**
     * Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB" and throws
     * IllegalArgumentException otherwise. Nothing here catches that, so "ehex" must hold a valid
     * color string.
     */
    private void applyBackground() {
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor(hexColor));
        parentLayout.setBackgroundDrawable(colorDrawable);
    }

    private void setListeners() {
        // Cancel behaves the same as the back button: it starts MainActivity and then finishes.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NagActivity.this, MainActivity.class));
                NagActivity.this.finish();
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty "elink" means the store: MainActivity is started first so it sits
                // beneath ExoStoreActivity, which is posted 1 ms later. "elink" must not be null
                // here.
                if (link.equals("")) {
                    pendingIntent = new Intent(NagActivity.this, ExoStoreActivity.class);
                    startActivity(new Intent(NagActivity.this, MainActivity.class));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startActivity(pendingIntent);
                            NagActivity.this.finish();
                        }
                    }, 1);
                } else {
                    // A non-empty link goes to whatever app handles ACTION_VIEW for that URI, for
                    // example a browser for an http link.
                    pendingIntent = new Intent(Intent.ACTION_VIEW);
                    pendingIntent.setData(Uri.parse(link));
                    startActivity(pendingIntent);
                }
                // This runs in both branches. With an empty link the activity finishes before the
                // posted runnable starts ExoStoreActivity.
                NagActivity.this.finish();
            }
        });
    }

    private void fillTexts() {
        messageView.setText(message);
        titleView.setText(title);
        actionButton.setText(buttonText);
    }

    private void showImage() {
        nagImageView.setImageBitmap(image);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is requested before setContentView, so the layout is inflated into a window
        // without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_nag);
        // readExtras must come before applyBackground, showImage and fillTexts, which read its
        // fields. bindViews must follow setContentView so that findViewById finds the layout's
        // views.
        readExtras();
        bindViews();
        applyBackground();
        showImage();
        fillTexts();
        setListeners();
    }
}
