/*
 * Signs a user in with email and password, then downloads the profile and stores it on the device
 * before moving on. onSignInClick checks that both fields are non-empty and runs LoginTask; a
 * result containing success leads to fetchUserData, which reuses the email and password saved at
 * click time. The profile values go into AppSettings, a weight list in PreferenceStore and
 * DietRecordStore. The user then goes to MainActivity if paid, or otherwise to
 * RedirectToStoreActivity with MainActivity as both targets. Sign-up instead opens SignUpActivity
 * and closes this screen.
 */
package com.bramelor.dieteasy.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bramelor.dieteasy.Analytics;
import com.bramelor.dieteasy.R;
import com.bramelor.dieteasy.network.LoginTask;
import com.bramelor.dieteasy.network.UserDataFetcher;
import com.bramelor.dieteasy.storage.DietRecordStore;
import com.bramelor.dieteasy.helpers.AppSettings;
import com.bramelor.dieteasy.helpers.DialogHelper;
import com.bramelor.dieteasy.helpers.PreferenceStore;
import com.bramelor.dieteasy.utils.AppLog;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterActivity extends AppCompatActivity {
    /**
     * Passed to LoginTask as its first argument; the profile fetch uses a separate address given
     * inline.
     */
    private final String signInUrl = "https://backend.example/_app/_service/sign_in.php";
    private Button signUpButton, signInButton;
    private DietRecordStore planner;
    private EditText emailField, passwordField;
    /**
     * Filled in onSignInClick and read again by fetchUserData, so the profile request uses the
     * same credentials that passed login.
     */
    private String email = "", password = "";
    private TextView policyText;
    private AppSettings settings;

    /**
     * Besides finding views, creates the AppSettings and DietRecordStore used by the profile
     * callback; it must run after setContentView.
     */
    private void bindViews() {
        policyText = (TextView) findViewById(R.id.tv_signin_policy);
        signUpButton = (Button) findViewById(R.id.btn_signup);
        settings = new AppSettings(EnterActivity.this);
        planner = new DietRecordStore(EnterActivity.this);
        emailField = (EditText) findViewById(R.id.et_enter_email);
        passwordField = (EditText) findViewById(R.id.et_enter_password);
        signInButton = (Button) findViewById(R.id.btn_enter_signin);
    }

    private void dimSignInButton() {
        // Alpha 200 of 255 makes the button slightly transparent; nothing in this class restores
        // it.
        signInButton.getBackground().setAlpha(200);
    }

    private void fetchUserData() {
        UserDataFetcher dataFetcher = new UserDataFetcher(EnterActivity.this);
        dataFetcher.setDataListener(new UserDataFetcher.DataListener() {
            @Override
            public void onData(JSONObject data) {
                // A null payload means the fetch produced no data; nothing is stored and a fixed
                // error toast is shown.
                if (data != null) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString("hasSignedIn", "yes");
                        Analytics.logEvent(bundle, "login");

                        // The email is saved only when the account type contains email; other
                        // accounts keep whatever email AppSettings already holds.
                        if (data.getString("type").contains("email")) {
                            settings.setEmail(data.getString("email"));
                        }
                        // Each getString throws JSONException on a missing key, which jumps to the
                        // catch below; values written before that key stay written.
                        settings.setPhone(data.getString("number"));
                        settings.setPassword(data.getString("password"));
                        settings.setFirstName(data.getString("firstName"));
                        settings.setLastName(data.getString("lastName"));
                        settings.setActivityLevel(Integer.valueOf(data.getString("activitylevel")));
                        settings.setWeight(Float.valueOf(data.getString("weight")));
                        settings.setHeight(Integer.valueOf(data.getString("height")));
                        settings.setAge(Integer.valueOf(data.getString("age")));
                        settings.setBaseWeight(Float.valueOf(data.getString("baseWeight")));
                        // Splits the weight into whole units and tenths, e.g. 72.5 gives floor 72
                        // and (0.5)*10 = 5.0, rounded half-up to one place and cut by the int cast
                        // to 5.
                        double weightValue = Double.valueOf(data.getString("weight"));
                        int weightInt = (int) Math.floor(weightValue);
                        int weightFrac = (int) AppSettings.round((weightValue - weightInt) * 10, 1, RoundingMode.HALF_UP);
                        settings.setWeightWhole(weightInt);
                        settings.setWeightFraction(weightFrac);

                        // The stored weight list is replaced by a one-item list holding only the
                        // base weight; the cast holds because the list was created as an
                        // ArrayList.
                        List<Double> weightStorable = new ArrayList<>();
                        weightStorable.add(Double.valueOf(data.getString("baseWeight")));
                        PreferenceStore preferenceStore = new PreferenceStore(EnterActivity.this);
                        preferenceStore.putList("weightList", (ArrayList<Double>) weightStorable);


                        planner.updateProfile(
                                Float.valueOf(data.getString("weight")),
                                Integer.valueOf(data.getString("height")),
                                0,
                                Integer.valueOf(data.getString("activitylevel")),
                                Integer.valueOf(data.getString("age"))
                        );
                        // Two non-Latin labels and the words male and female map to 1 or 2 in both
                        // stores; any other value leaves gender as it was.
                        switch (data.getString("sex")) {
                            case "\u0645\u0631\u062f":
                                settings.setGender(1);
                                planner.setGender(1);
                                break;
                            case "\u0632\u0646":
                                settings.setGender(2);
                                planner.setGender(2);
                                break;
                            case "male":
                                settings.setGender(1);
                                planner.setGender(1);
                                break;
                            case "female":
                                settings.setGender(2);
                                planner.setGender(2);
                                break;
                        }

                        // Paid users go straight to MainActivity; others go through
                        // RedirectToStoreActivity, whose redirect and dismiss targets are both set
                        // to MainActivity first.
                        if (settings.isPaid()) {
                            startActivity(new Intent(EnterActivity.this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        } else {
                            RedirectToStoreActivity.setRedirectTarget(MainActivity.class);
                            RedirectToStoreActivity.setDismissTarget(MainActivity.class);
                            startActivity(new Intent(EnterActivity.this, RedirectToStoreActivity.class));
                        }
                        // Logged-in is set only on this path, after every field parsed, and the
                        // screen finishes so back doesn't return to sign-in.
                        settings.setLoggedIn(true);
                        EnterActivity.this.finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(EnterActivity.this, "\u0645\u0634\u06a9\u0644\u06cc \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0631\u062e \u062f\u0627\u062f", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(EnterActivity.this, "\u0645\u0634\u06a9\u0644\u06cc \u062f\u0631 \u0627\u0631\u062a\u0628\u0627\u0637 \u0628\u0627 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0631\u062e \u062f\u0627\u062f", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The completion callback does nothing; all handling happens in onData.
        dataFetcher.setCompleteListener(new UserDataFetcher.CompleteListener() {
            @Override
            public void onComplete() {

            }
        });
        // The fetcher gets the profile address followed by the email and password captured in
        // onSignInClick.
        dataFetcher.execute("https://backend.example/_app/_service/sign_in_data.php", email, password);
    }

    private void showInvalidCredentials() {
        // Shown when the server answered without success; the message is fixed text.
        DialogHelper.showMessage(this, ""
                , "\u0627\u0637\u0644\u0627\u0639\u0627\u062a \u0648\u0627\u0631\u062f \u0634\u062f\u0647 \u0635\u062d\u06cc\u062d \u0646\u06cc\u0633\u062a."
                        + " \u0644\u0637\u0641\u0627 \u062a\u0648\u062c\u0647 \u06a9\u0646\u06cc\u062f \u06a9\u0647 \u0631\u0645\u0632\u0639\u0628\u0648\u0631 \u0628\u0647 \u0628\u0632\u0631\u06af\u06cc"
                        + " \u062d\u0631\u0648\u0641 \u0648 \u0641\u0627\u0635\u0644\u0647 \u0647\u0627 \u062d\u0633\u0627\u0633 \u0627\u0633\u062a."
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter);
        bindViews();
        dimSignInButton();
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EnterActivity.this, SignUpActivity.class));
                // This screen finishes after opening sign-up, so it is not kept underneath.
                EnterActivity.this.finish();
            }
        });

        policyText.setText(AppSettings.buildPolicyText(this));
        // LinkMovementMethod makes links in the built policy text respond to taps.
        policyText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Public and taking a View, the signature a layout onClick handler needs.
     */
    public void onSignInClick(View v) {
        // Hides the soft keyboard if a view has focus; the log tag records which branch ran.
        View view = this.getCurrentFocus();
        if (view != null) {
            AppLog.log("data", "sm");
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } else {
            AppLog.log("data", "ms");
        }

        email = emailField.getText().toString();
        password = passwordField.getText().toString();

        // If either field is empty nothing happens, with no message to the user.
        if (!email.equals("") && !password.equals("")) {
            LoginTask loginTask = new LoginTask(EnterActivity.this);
            loginTask.setResultListener(new LoginTask.ResultListener() {
                @Override
                public void onResult(String result) {
                    // The result is compared in lower case: the literal text null means no
                    // connection, any text containing success, e.g. SUCCESS or login_success,
                    // means a valid login, and anything else means wrong credentials.
                    String resultLow = result.toLowerCase();
                    if (!resultLow.equals("null")) {
                        if (resultLow.contains("success")) {
                            fetchUserData();
                        } else {
                            showInvalidCredentials();
                        }
                    } else {
                        DialogHelper.showMessage(EnterActivity.this, "", "\u062f\u0633\u062a\u06af\u0627\u0647 \u0634\u0645\u0627 \u0628\u0647 \u0646\u0638\u0631 \u0645\u06cc\u0631\u0633\u062f \u06a9\u0647 \u0628\u0647 \u0627\u06cc\u0646\u062a\u0631\u0646\u062a \u0645\u062a\u0635\u0644 \u0646\u06cc\u0633\u062a.");
                    }
                }
            });
            loginTask.execute(signInUrl, email, password);
        }
    }
}
