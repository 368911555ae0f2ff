/*
 * Asks the user whether to go to the store, with a dismiss choice and a redirect choice. Where
 * each choice leads is set beforehand through two static setters, so callers must set the targets
 * before starting this activity. Because the targets are static, every instance shares them, and
 * they stay until changed or until the process ends. Either choice first records through
 * AppSettings that the prompt has been seen, then starts its target if one is set, then finishes.
 */
package com.bramelor.dieteasy.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.bramelor.dieteasy.R;
import com.bramelor.dieteasy.helpers.AppSettings;

public class RedirectToStoreActivity extends AppCompatActivity {

    private AppSettings settings;

    private TextView dismissView;
    private TextView redirectView;

    /**
     * Both targets default to null, and a null target makes its button only close the prompt.
     */
    private static Class<?> redirectTarget = null;
    private static Class<?> dismissTarget = null;

    public static void setRedirectTarget(Class<?> redirectTarget) {
        RedirectToStoreActivity.redirectTarget = redirectTarget;
    }

    public static void setDismissTarget(Class<?> dismissTarget) {
        RedirectToStoreActivity.dismissTarget = dismissTarget;
    }

    private void bindViews() {
        dismissView = (TextView) findViewById(R.id.tv_dismiss);
        redirectView = (TextView) findViewById(R.id.tv_redirect);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redirect_to_store);
        bindViews();
        settings = new AppSettings(this);

        dismissView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The seen flag is stored first, so it is recorded whichever branch follows.
                settings.setRedirectSeen(true);
                if (dismissTarget == null) {
                    RedirectToStoreActivity.this.finish();
                } else {
                    startActivity(new Intent(RedirectToStoreActivity.this, dismissTarget));
                    RedirectToStoreActivity.this.finish();
                }
            }
        });

        redirectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settings.setRedirectSeen(true);
                // With no redirect target (the process was restarted since it was set), the prompt
                // just closes.
                if (redirectTarget != null)
                    startActivity(new Intent(RedirectToStoreActivity.this, redirectTarget));
                RedirectToStoreActivity.this.finish();
            }
        });
    }
}
