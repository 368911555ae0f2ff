/*
 * Shows the about screen with a mail button whose click opens a send chooser for a plain-text
 * message with a mailto address as its data. onCreate binds the button and attaches that listener
 * before hiding it, so as shown the listener only runs if other code makes the button visible.
 */
package com.bramelor.dieteasy.Activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.bramelor.dieteasy.R;
import com.bramelor.dieteasy.helpers.DialogHelper;

public class AboutActivity extends AppCompatActivity {
    private Button sendMailButton;


    private void bindViews() {
        sendMailButton = ((Button) findViewById(R.id.btn_send_mail));
    }

    private void setupMailButton() {
        sendMailButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.setData(Uri.parse("mailto:contact@foodapp.example"));
                try {
                    // The chooser asks the user to pick the sending app each time, and throws
                    // ActivityNotFoundException when no installed app accepts the intent.
                    startActivity(Intent.createChooser(intent, "ارسال ایمیل با:"));
                }catch (ActivityNotFoundException e){
                    // Shows an explanatory message dialog with an empty title instead of crashing.
                    DialogHelper.showMessage(AboutActivity.this, "", "برنامه ای برای ارسال ایمیل در گوشی شما نصب نیست.");
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        bindViews();
        setupMailButton();
        // Hidden after wiring, so the button takes no layout space until made visible.
        sendMailButton.setVisibility(View.GONE);
    }

}
