/*
 * Inflates the payment layout and then opens a fixed web page in a FinestWebView on top of it.
 */
package com.bramelor.dieteasy.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bramelor.dieteasy.R;

public class PaymentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        new com.thefinestartist.finestwebview.FinestWebView.Builder(this).show("http://google.com");
    }
}
