/*
 * Collects a user's profile (credentials, name, body measures, gender, activity level) and either
 * registers a new account or, when started with the "edit" type, changes an existing profile.
 * onCreate loads the AppSettings profile, binds the views and installs the weight picker, activity
 * spinner and gender listeners, which keep weight, weightWhole, weightFraction, gender and
 * activityLevel in fields. At submit time those fields are read. In sign-up mode onRegisterClick
 * runs validateInput, then submitSignUp sends a PostRequestTask whose callback calls
 * saveAndOpenMain to write AppSettings, PreferenceStore and DietRecordStore before opening
 * MainActivity. In edit mode populateEditForm hides the credential fields and gives the button an
 * UpdateRequestTask flow instead.
 */
package com.bramelor.dieteasy.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bramelor.dieteasy.R;
import com.bramelor.dieteasy.tasks.PostRequestTask;
import com.bramelor.dieteasy.tasks.UpdateRequestTask;
import com.bramelor.dieteasy.storage.DietRecordStore;
import com.bramelor.dieteasy.helpers.AppSettings;
import com.bramelor.dieteasy.helpers.DialogHelper;
import com.bramelor.dieteasy.helpers.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class SignUpActivity extends AppCompatActivity {
    private TextView policyText;
    private PostRequestTask signUpTask;
    private AppSettings profile;

    /**
     * Endpoint passed as the first argument to PostRequestTask in submitSignUp.
     */
    private final String signUpUrl = "https://api.example/_app/_service/sign_up.php";

    /**
     * Runs only from the sign-up callback, after the server response matched none of the duplicate
     * markers. Text fields are parsed here, so height and age must be integer text; weight comes
     * from the float field, e.g. 72.5f gives "72.5", then 72.5.
     */
    private void saveAndOpenMain() {
        // A blank email is not stored, so any email already in the profile is kept.
        if (!getEmail().equals(""))
            profile.setEmail(getEmail());
        profile.setPhone(getPhone());
        profile.setFirstName(getFirstName());
        profile.setLastName(getLastName());
        profile.setPassword(getPassword());
        profile.setHeight(Integer.valueOf(getHeight()));
        profile.setActivityLevel(getActivityLevel());
        profile.setWeight(Float.valueOf(getWeight()));
        profile.setLoggedIn(true);
        profile.setWeightWhole(weightWhole);
        profile.setWeightFraction(weightFraction);
        profile.setAge(Integer.valueOf(getAge()));
        // The base weight starts equal to the first recorded weight.
        profile.setBaseWeight(Float.valueOf(getWeight()));

        // Seeds the stored "weightList" with a single entry, the sign-up weight.
        List<Double> weightList = new ArrayList<Double>();
        weightList.add(Double.valueOf(Double.valueOf(getWeight())));
        (new PreferenceStore(this)).putList("weightList", (ArrayList) weightList);

        DietRecordStore drs = new DietRecordStore(this);
        drs.setHeight(Integer.valueOf(getHeight()));
        drs.setWeight(Float.valueOf(getWeight()));
        drs.setAge(Integer.valueOf(getAge()));
        drs.setActivityLevel(getActivityLevel());
        // Codes 1 and 2 are written to both stores; if gender is still 0, neither store gets a
        // gender.
        switch (getGender()) {
            case genderMale:
                profile.setGender(1);
                drs.setGender(1);
                break;
            case genderFemale:
                profile.setGender(2);
                drs.setGender(2);
                break;
        }

        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity in the task, and
        // finish() removes this screen, so back from main does not return here.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void showNoInternetDialog() {
        DialogHelper.showMessage(this, "",
                "لطفا اتصال اینترنتی خود را بررسی کنید و دوباره تلاش کنید.");
    }

    /**
     * Checks run in a fixed order and only the first failure is kept as the message. Validation is
     * reset to false first so an earlier pass cannot carry over. The snackbar is always shown,
     * with either the error or the sending notice set by setValidated(true). The phone must have
     * no spaces and exactly 11 characters, e.g. "0912 345678" is stopped by the space check before
     * the length check. Email is optional: empty passes, otherwise it needs an "@".
     */
    private void validateInput() {
        setValidated(false);
        if (isEmpty(getPassword()))
            setErrorMessage("لطفا رمزعبور را وارد نمایید");
        else if (isEmpty(getPasswordRe()))
            setErrorMessage("لطفا تکرار رمزعبور را وارد نمایید");
        else if (isEmpty(getHeight()))
            setErrorMessage("لطفا قد خود را وارد نمایید");
        else if (weight == 0)
            setErrorMessage("لطفا وزن خود را وارد نمایید");
        else if (isEmpty(getFirstName()))
            setErrorMessage("اسم کوچک خود را وارد نمایید");
        else if (getActivityLevel() == levelNone)
            setErrorMessage("میزان فعالیت خود را وارد نمایید");
        else if (passwordsMismatch())
            setErrorMessage("رمزعبور هایی که وارد کردید شبیه هم نیستند");
        else if (!isGenderSelected())
            setErrorMessage("لطفا جنسیت خود را تنظیم نمایید");
        else if (isEmpty(getAge()))
            setErrorMessage("لطفا سن خود را وارد نمایید");
        else if (isEmpty(getPhone()))
            setErrorMessage("لطفا شماره تلفن خود را وارد نمایید");
        else if (getPhone().contains(" "))
            setErrorMessage("شماره تلفن اشتباه وارد شده است.");
        else if (getPhone().length() != 11)
            setErrorMessage("شماره تلفن وارد شده ۱۱ رقمی نیست.");
        else if (!getEmail().contains("@") && !getEmail().equals(""))
            setErrorMessage("ایمیل وارد شده معتبر نیست.");
        else setValidated(true);

        showSnackbar();
    }


    /**
     * Reads the radio buttons' state directly rather than the gender field.
     */
    private boolean isGenderSelected() {
        return (femaleButton.isChecked() || maleButton.isChecked());
    }

    private int getGender() {
        return gender;
    }

    /**
     * Each listener reacts only when its button becomes checked. Choosing male also unchecks
     * female.
     */
    private void setupGenderListeners() {
        maleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    selectGender(genderMale);
                    femaleButton.setChecked(false);
                }
            }
        });
        femaleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    selectGender(genderFemale);
                }
            }
        });
    }

    /**
     * Gives the text sent to the server for gender; it is empty while gender is 0.
     */
    private String getGenderString() {
        String gender = "";

        switch (getGender()) {
            case genderMale:
                gender = "male";
                break;
            case genderFemale:
                gender = "female";
                break;
        }

        return gender;
    }

    /**
     * Posting to the scroll view delays the resize until after layout, when getWidth() returns the
     * measured width rather than 0. For example, a 1080px width gives each of the four name and
     * measure layouts 540px; one params object is shared by all four.
     */
    private void adjustLayoutWidths() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                int half = scrollView.getWidth() / 2;

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(half,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                firstNameLayout.setLayoutParams(params);
                lastNameLayout.setLayoutParams(params);
                weightLayout.setLayoutParams(params);
                heightLayout.setLayoutParams(params);
            }
        });
    }

    /**
     * Set by validateInput through setValidated and setErrorMessage, then read by onRegisterClick
     * and showSnackbar.
     */
    private boolean inputValid = false;
    private String errorMessage = "";

    private void setErrorMessage(String msg) {
        errorMessage = msg;
    }

    private String getErrorMessage() {
        return errorMessage;
    }

    /**
     * On success the error text is replaced by a sending notice, so the same snackbar reports
     * progress.
     */
    private void setValidated(boolean validated) {
        inputValid = validated;

        if (inputValid)
            setErrorMessage("در حال ارسال اطلاعات به سرور");
    }

    private boolean isInputValid() {
        return inputValid;
    }

    /**
     * Only an exact empty string counts; a field holding spaces passes.
     */
    private boolean isEmpty(String str) {
        return str.equals("");
    }

    /**
     * The callback reads the response as text. The literal "null" is treated as no connection. The
     * duplicate markers are matched case-insensitively as substrings, and the first match wins, so
     * "both" is tested before "num" and "email". Any other response counts as a successful
     * registration.
     */
    private void submitSignUp() {
        signUpTask = new PostRequestTask(this);

        signUpTask.setCallback(new PostRequestTask.PostCallback() {
            @Override
            public void onResult(String result) {
                if (result.equals("null")) {
                    showNoInternetDialog();
                } else {
                    if (result.toLowerCase().contains("both"))
                        DialogHelper.showMessage(SignUpActivity.this, "خطا", "کسی قبلا با این ایمیل یا این شماره تلفن ثبت نام کرده است. ممکن است بخواهید وارد شوید.");
                    else if (result.toLowerCase().contains("num"))
                        DialogHelper.showMessage(SignUpActivity.this, "خطا", "کسی قبلا با این شماره تلفن ثبت نام کرده است. ممکن است بخواهید وارد شوید");
                    else if (result.toLowerCase().contains("email"))
                        DialogHelper.showMessage(SignUpActivity.this, "خطا", "قبلا کسی با این ایمیل ثبت نام کرده است. ممکن است بخواهید وارد شوید.");
                    else
                        saveAndOpenMain();
                }
            }
        });

        // Arguments are positional; reordering them changes which value fills each request slot.
        signUpTask.execute(signUpUrl, this.getEmail(),
                this.getPassword(), this.getHeight(), this.getWeight(),
                this.getFirstName(), this.getLastName(),
                getActivityLevel() + "", getGenderString(), this.getAge(), this.getPhone());
    }

    private void showSnackbar() {
        // -1 equals Snackbar.LENGTH_SHORT.
        Snackbar.make(scrollView, getErrorMessage(), -1).show();
    }

    private void initProfile() {
        profile = new AppSettings(this);
    }

    private String formType = "";

    /**
     * When the extras lack "type", the default "sign_up" is used. When there are no extras at all,
     * getExtras() returns null, and the exception is caught with formType left as "". Either way
     * the form stays in sign-up mode.
     */
    private void readIntentType() {
        Bundle extras = getIntent().getExtras();

        try {
            formType = extras.getString("type", "sign_up");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The credential fields are hidden because the update request does not send them. A stored
     * weight of -1 means none, so the field stays blank.
     */
    private void populateEditForm() {
        emailField.setVisibility(View.GONE);
        phoneField.setVisibility(View.GONE);
        passwordField.setVisibility(View.GONE);
        passwordReField.setVisibility(View.GONE);

        ageField.setText("" + profile.getAge());
        firstNameField.setText(profile.getFirstName());
        lastNameField.setText(profile.getLastName());
        if (profile.getWeight() != -1)
            weightField.setText("" + profile.getWeight());
        heightField.setText(profile.getHeight() + "");

        // Checking a button here fires the gender listeners, which set the gender field; this
        // relies on setupGenderListeners running before this method.
        switch (profile.getSex()) {
            case genderMale:
                maleButton.setChecked(true);
                femaleButton.setChecked(false);
                break;
            case genderFemale:
                femaleButton.setChecked(true);
                maleButton.setChecked(false);
                break;
        }

        // Setting the selection fires the spinner listener, which copies the stored level into
        // activityLevel.
        activitySpinner.setSelection(profile.getActivityLevel());

        registerButton.setText("تغییر اطلاعات");
        // In edit mode only activity level, height and age are checked, with toasts instead of the
        // validateInput snackbar.
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivityLevel() == 0) {
                    Toast.makeText(SignUpActivity.this, "لطفا میزان فعالیت را وارد نمایید", Toast.LENGTH_SHORT).show();
                } else if (isEmpty(getHeight())) {
                    Toast.makeText(SignUpActivity.this, "لطفا قد خود را وارد نمایید", Toast.LENGTH_SHORT).show();
                } else if (isEmpty(getAge())) {
                    Toast.makeText(SignUpActivity.this, "لطفا سن خود را وارد نمایید", Toast.LENGTH_SHORT).show();
                } else {
                    DialogHelper.showProgress(SignUpActivity.this, "در حال ارتباط", "لطفا مقداری صبر کنید");

                    UpdateRequestTask updateRequest = new UpdateRequestTask(SignUpActivity.this);
                    updateRequest.setCallback(new UpdateRequestTask.UpdateCallback() {

                        @Override
                        public void onResult(String result) {
                            DialogHelper.dismissProgressDialog();

                            // Success is detected by the substring "success". Any other result,
                            // including a failed connection, shows the connectivity message and
                            // leaves stored data unchanged.
                            if (result.contains("success")) {
                                Toast.makeText(SignUpActivity.this, "تغییر اطلاعات با موفقیت انجام شد", Toast.LENGTH_SHORT).show();

                                profile.setFirstName(getFirstName());
                                profile.setLastName(getLastName());
                                profile.setWeight(Float.valueOf(getWeight()));
                                profile.setHeight(Integer.valueOf(getHeight()));
                                profile.setAge(Integer.valueOf(getAge()));
                                profile.setActivityLevel(getActivityLevel());
                                profile.setWeightWhole(weightWhole);
                                profile.setWeightFraction(weightFraction);

                                switch (getGender()) {
                                    case genderMale:
                                        profile.setGender(1);
                                        break;
                                    case genderFemale:
                                        profile.setGender(2);
                                        break;
                                }

                                // The local diet records are updated with the same values, so both
                                // stores agree.
                                DietRecordStore drs = new DietRecordStore(SignUpActivity.this);
                                drs.updateProfile(Float.valueOf(getWeight()), Integer.valueOf(getHeight()), getGender(),
                                        getActivityLevel(), Integer.valueOf(getAge()));

                                finish();
                            } else {
                                DialogHelper.showMessage(SignUpActivity.this, "", "برای تغییر اطلاعات نیاز به اتصال اینترنت دارید.");
                            }
                        }

                    });

                    // Names travel through setNames. execute gets user id, token, weight, height,
                    // age, gender, the stored goal and the activity level, in that order.
                    updateRequest.setNames(getFirstName(), getLastName());
                    updateRequest.execute(profile.getUserId(), profile.getUserToken(), getWeight(), getHeight(),
                            getAge(), getGenderString(), profile.getGoal(), "" + getActivityLevel());
                }
            }
        });

    }

    /**
     * Integer parts chosen in the weight picker; kept across dialog openings and saved with the
     * profile.
     */
    int weightWhole = 0, weightFraction = 0;

    private void loadPickerValues() {
        weightWhole = profile.getWeightWhole();
        weightFraction = profile.getWeightFraction();
    }

    /**
     * The weight used by getWeight and validation; 0 means unset.
     */
    float weight = 0;

    /**
     * The field is made non-focusable so tapping opens the picker dialog instead of the keyboard.
     */
    private void setupWeightPicker() {
        if (profile.getWeight() != -1)
            weightField.setText("" + profile.getWeight());

        loadPickerValues();

        weightField.setTextIsSelectable(true);
        weightField.setFocusable(false);
        weightField.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //Init dialog
                DialogHelper.showWeightPicker(SignUpActivity.this);

                //Restore previous set values
                if (weightWhole != 0 || weightFraction != 0) {
                    DialogHelper.getWholePicker().setValue(weightWhole);
                    DialogHelper.getFractionPicker().setValue(weightFraction);
                }

                DialogHelper.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Get the selected values
                        weightWhole = DialogHelper.getWholePicker().getValue();
                        weightFraction = DialogHelper.getFractionPicker().getValue();

                        //Close the dialog
                        DialogHelper.dismissWeightPicker();

                        //Set the text in the field
                        String result = weightWhole + "." + weightFraction;
                        weightField.setText(result);

                        //Set the weight value
                        weight = Float.valueOf(result);
                    }
                });
            }
        });
    }

    private final int levelNone = 0,
            levelLow = 1,
            levelMedium = 2,
            levelHigh = 3,
            levelVeryHigh = 4;
    /**
     * Gender codes stored in the gender field and compared with profile.getSex().
     */
    private final int genderMale = 1, genderFemale = 2;

    private EditText firstNameField,
            lastNameField,
            heightField,
            weightField,
            emailField,
            passwordField,
            passwordReField,
            ageField,
            phoneField;

    private TextInputLayout firstNameLayout, lastNameLayout, weightLayout, heightLayout;
    private RadioButton maleButton, femaleButton;
    private Button registerButton;
    private ScrollView scrollView;
    private Spinner activitySpinner;
    private int activityLevel = levelNone;

    /**
     * Must run before any setup method, since all of them use these view fields.
     */
    private void findViews() {
        policyText = (TextView) findViewById(R.id.tv_register_policy);
        ageField = (EditText) findViewById(R.id.et_register_age);
        phoneField = (EditText) findViewById(R.id.et_register_number);

        firstNameLayout = (TextInputLayout) findViewById(R.id.til_firstname);
        lastNameLayout = (TextInputLayout) findViewById(R.id.til_lastname);
        heightLayout = (TextInputLayout) findViewById(R.id.til_height);
        weightLayout = (TextInputLayout) findViewById(R.id.til_weight);

        maleButton = (RadioButton) findViewById(R.id.rb_register_male);
        femaleButton = (RadioButton) findViewById(R.id.rb_register_female);

        scrollView = (ScrollView) findViewById(R.id.sv_register);
        activitySpinner = (Spinner) findViewById(R.id.spn_register_activity);

        emailField = (EditText) findViewById(R.id.et_register_email);
        passwordField = (EditText) findViewById(R.id.et_register_password);
        passwordReField = (EditText) findViewById(R.id.et_register_password_re);
        heightField = (EditText) findViewById(R.id.et_register_height);
        weightField = (EditText) findViewById(R.id.et_register_weight);

        firstNameField = (EditText) findViewById(R.id.et_register_firstname);
        lastNameField = (EditText) findViewById(R.id.et_register_lastname);

        registerButton = (Button) findViewById(R.id.btn_register_register);
    }

    private void setupActivitySpinner() {
        // Each call inflates a fresh row and ignores the recycled view. Items carry no object or
        // id; selection works only by position, which indexes activityLabels.
        activitySpinner.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return activityLabels.length;
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                view = getLayoutInflater().inflate(R.layout.spinner_item2, viewGroup, false);
                TextView label = (TextView) view.findViewById(R.id.tv_spinner);
                LinearLayout background = (LinearLayout) view.findViewById(R.id.ll_spinner2);

                label.setText(activityLabels[i]);

                return view;
            }
        });
    }

    /**
     * The selected position is stored directly as the activity level, so position 0, the prompt,
     * leaves levelNone.
     */
    private void setupSpinnerListener() {
        activitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                setActivityLevel(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Checks the matching button, which fires its listener, then records the code; an unknown code
     * leaves the buttons as they are but is still stored.
     */
    private void selectGender(int gender) {
        switch (gender) {
            case genderMale:
                maleButton.setChecked(true);
                break;
            case genderFemale:
                femaleButton.setChecked(true);
                break;
        }

        this.gender = gender;
    }

    private int gender = 0;

    private void setActivityLevel(int activityLevel) {
        this.activityLevel = activityLevel;
    }

    private int getActivityLevel() {
        return activityLevel;
    }

    private final String[] activityLabels = new String[]{
            "میزان فعالیتتان را مشخص کنید",
            "بدون فعالیت یا با فعالیت خیلی کم (پشت میزنشینی)",
            "فعالیت کم (۱ الی ۳ بار ورزش در هفته)",
            "فعالیت متوسط (۳ الی ۵ بار ورزش در هفته)",
            "فعالیت زیاد (۶ الی ۷ بار ورزش سنگین در هفته)\u200c",
            "فعایت شدید (تمرین بدنی بسیار زیاد در هفته)"
    };

    private String getPhone() {
        return phoneField.getText().toString();
    }

    private String getEmail() {
        return emailField.getText().toString();
    }

    private String getPassword() {
        return passwordField.getText().toString();
    }

    private String getPasswordRe() {
        return passwordReField.getText().toString();
    }

    private String getHeight() {
        return heightField.getText().toString();
    }

    /**
     * Formats the float field, e.g. 0f gives "0.0" and 72.5f gives "72.5".
     */
    private String getWeight() {
        return weight + "";
    }

    private String getFirstName() {
        return firstNameField.getText().toString();
    }

    private String getLastName() {
        return lastNameField.getText().toString();
    }

    public String getAge() {
        return ageField.getText().toString();
    }

    public boolean passwordsMismatch() {
        return !getPassword().equals(getPasswordRe());
    }

    /**
     * A user who is not logged in is sent back to EnterActivity; this screen closes in both cases.
     */
    @Override
    public void onBackPressed() {
        //Return to the enter screen unless already logged in
        if (!profile.isLoggedIn())
            startActivity(new Intent(SignUpActivity.this, EnterActivity.class));

        finish();
    }

    /**
     * The order matters. The profile must exist before the weight seed and picker setup. The views
     * must be bound before any listener is attached. The listeners are installed before
     * populateEditForm, so that its programmatic checks and selection update gender and
     * activityLevel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        initProfile();

        findViews();

        // Seeds the weight from the stored value, so a submit without opening the picker keeps it.
        if (profile.getWeight() != -1)
            weight = profile.getWeight();

        setupWeightPicker();
        adjustLayoutWidths();
        setupActivitySpinner();
        setupGenderListeners();
        setupSpinnerListener();

        readIntentType();
        if (formType.equals("edit"))
            populateEditForm();

        policyText.setText(AppSettings.buildPolicyText(this));
    }

    /**
     * Submission happens only when every validateInput check has passed.
     */
    public void onRegisterClick(View view) {
        validateInput();
        if (isInputValid())
            submitSignUp();
    }
}
