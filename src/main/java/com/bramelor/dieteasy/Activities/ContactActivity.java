/*
 * Collects a phone number, email, subject and message and posts them as form fields to a support
 * endpoint with Volley. bindViews must run after setContentView so its lookups find the layout's
 * views; onCreate then styles the toolbar and wires the send button. Each send builds its own
 * request queue and shows a progress dialog. Both the success and error callbacks stop that queue
 * and dismiss the dialog, and success also closes the screen.
 */
package com.bramelor.dieteasy.Activities;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bramelor.dieteasy.R;
import com.bramelor.dieteasy.helpers.AppSettings;
import com.bramelor.dieteasy.helpers.DialogHelper;

import java.util.HashMap;
import java.util.Map;

public class ContactActivity extends AppCompatActivity {

    Toolbar toolbar;
    private EditText numberField, emailField, subjectField, messageField;
    private Button sendButton;

    /**
     * Only the exact empty string counts as blank, so a field holding only spaces passes the
     * check.
     */
    private boolean isBlank(String field) {
        return field.equals("");
    }

    /**
     * Caches the layout's views in fields; calling it before setContentView would leave every
     * field null.
     */
    private void bindViews() {
        numberField = (EditText) findViewById(R.id.et_contact_number);
        // Finds the Toolbar.
        toolbar = (Toolbar) findViewById(R.id.tb_diet);
        emailField = (EditText) findViewById(R.id.et_contact_email);
        subjectField = (EditText) findViewById(R.id.et_contact_subject);
        messageField = (EditText) findViewById(R.id.et_contact_message);
        sendButton = (Button) findViewById(R.id.btn_contact_send);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity and then falls into the default branch, so every item, home
        // or not, is reported as handled with true.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
            default:
                return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        bindViews();

        // The toolbar becomes the action bar; the title is cleared and the Up arrow enabled only
        // when getSupportActionBar returns non-null.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Tints the back-arrow drawable white and installs it as the Up indicator; any exception
        // here, such as from a null drawable or action bar, is printed and the default indicator
        // stays.
        try {
            Drawable upArrow = ContextCompat.getDrawable(ContactActivity.this, R.drawable.abc_ic_ab_back_mtrl_am_alpha);
            upArrow.setColorFilter(ContextCompat.getColor(ContactActivity.this, android.R.color.white), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        } catch (Exception e) {
            e.printStackTrace();
        }

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four fields are read when the button is pressed, so the request sends the
                // text as it was at that moment.
                final String email = emailField.getText().toString();
                final String subject = subjectField.getText().toString();
                final String message = messageField.getText().toString();
                final String number = numberField.getText().toString();
                // All four values must be non-empty; otherwise no request is made and a short
                // toast with a fixed message is shown.
                if (!isBlank(email) && !isBlank(subject) && !isBlank(message) && !isBlank(number)) {
                    // A new queue is made for each send and stopped in whichever callback fires,
                    // so queues from earlier sends don't keep running.
                    final RequestQueue requestQueue = Volley.newRequestQueue(ContactActivity.this);

                    StringRequest stringRequest = new StringRequest(

                            Request.Method.POST,

                            "https://backend.example/_app/_service/support_inapp.php",

                            new Response.Listener<String>() {

                                @Override
                                public void onResponse(String s) {
                                    requestQueue.stop();
                                    DialogHelper.dismissProgressDialog();
                                    // The fixed long message is shown and the screen closes once
                                    // the server answers, whatever the response body contains.
                                    Toast.makeText(ContactActivity.this, "\u067e\u06cc\u0627\u0645 \u0628\u0627 \u0645\u0648\u0641\u0642\u06cc\u062a \u0627\u0631\u0633\u0627\u0644 \u0634\u062f", Toast.LENGTH_LONG).show();
                                    finish();
                                }
                            },

                            new Response.ErrorListener() {

                                @Override
                                public void onErrorResponse(VolleyError volleyError) {

                                    // On any Volley error the screen stays open with the entered
                                    // text, so the user can press send again.
                                    requestQueue.stop();
                                    DialogHelper.dismissProgressDialog();
                                    Toast.makeText(ContactActivity.this, "\u0627\u062a\u0635\u0627\u0644 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u062e\u0648\u062f \u0631\u0627 \u0628\u0631\u0631\u0633\u06cc \u06a9\u0646\u06cc\u062f", Toast.LENGTH_SHORT).show();
                                }
                            }) {

                        @Override
                        protected Map<String, String> getParams() {

                            Map<String, String> params = new HashMap<String, String>();

                            params.put("e", email);

                            params.put("s", subject);

                            params.put("m", message);

                            params.put("n", number);

                            AppSettings appSettings = new AppSettings(ContactActivity.this);

                            // p is 1 when any of the four plan checks is true and 0 otherwise,
                            // e.g. only hasPlanC true still gives 1.
                            if (appSettings.hasPlanA() || appSettings.hasPlanB() || appSettings.hasPlanC() || appSettings.hasPlanD()) {
                                params.put("p", "1");
                            } else {
                                params.put("p", "0");
                            }

                            return params;
                        }

                    };
                    // The dialog is shown just before queuing, and both callbacks close it through
                    // DialogHelper.
                    DialogHelper.showProgress(ContactActivity.this, "", "\u0644\u0637\u0641\u0627 \u0635\u0628\u0631 \u06a9\u0646\u06cc\u062f");
                    requestQueue.add(stringRequest);
                } else {
                    Toast.makeText(ContactActivity.this, "\u0644\u0637\u0641\u0627 \u062a\u0645\u0627\u0645\u06cc \u0641\u06cc\u0644\u062f \u0647\u0627 \u0631\u0627 \u067e\u0631 \u06a9\u0646\u06cc\u062f", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
