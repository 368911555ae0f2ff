/*
 * Wraps the private SharedPreferences file "settings" with typed getters and setters for account,
 * profile, weight and purchase values. Derived answers are worked out from stored keys on every
 * call: the weigh-in check compares the time saved by setLastWeight against one week, getGoal
 * classifies body mass index from weight and height, and isPaid combines four purchase flags.
 * Static helpers cover rounding, density conversion, network state, immersive mode, the policy
 * text and a cached font. PreferenceStore opens the same file, so its list keys share this
 * namespace.
 */
package com.bramelor.dieteasy.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.view.View;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The user's settings and profile, kept in the SharedPreferences file "settings".
 */
public class AppSettings {
    private static final String FILE = "settings";
    /**
     * 7*24*60*60*1000 = 604,800,000 milliseconds; the L suffix makes the product a long.
     */
    private static final long WEEK_MS = 7L * 24 * 60 * 60 * 1000;
    private static final String TERMS_URL = "http://backend.example/terms.html";
    /**
     * Loaded once, then shared by every caller for the life of the process; see getTypeface.
     */
    private static Typeface typeface;

    private final SharedPreferences prefs;

    public AppSettings(Context context) {
        prefs = context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Each put opens its own editor and applies at once, so successive setters are separate
     * asynchronous writes rather than one batch.
     */
    private void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    private void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    private void put(String key, float value) {
        prefs.edit().putFloat(key, value).apply();
    }

    private void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void save() {
        prefs.edit().commit();
    }

    // Account

    public void setEmail(String email) {
        put("email", email);
    }

    public void setPhone(String phone) {
        put("phone", phone);
    }

    public void setPassword(String password) {
        put("password", password);
    }

    public String getUserId() {
        return prefs.getString("phone", "");
    }

    public String getUserToken() {
        return prefs.getString("password", "");
    }

    public void setLoggedIn(boolean loggedIn) {
        put("loggedIn", loggedIn);
    }

    public boolean isLoggedIn() {
        return prefs.getBoolean("loggedIn", false);
    }

    // Profile

    public void setFirstName(String firstName) {
        put("firstName", firstName);
    }

    public String getFirstName() {
        return prefs.getString("firstName", "");
    }

    public void setLastName(String lastName) {
        put("lastName", lastName);
    }

    public String getLastName() {
        return prefs.getString("lastName", "");
    }

    public void setGender(int gender) {
        put("gender", gender);
    }

    public int getSex() {
        return prefs.getInt("gender", 0);
    }

    public void setAge(int age) {
        put("age", age);
    }

    public int getAge() {
        return prefs.getInt("age", 0);
    }

    public void setHeight(int height) {
        put("height", height);
    }

    public int getHeight() {
        return prefs.getInt("height", 0);
    }

    public void setActivityLevel(int activityLevel) {
        put("activityLevel", activityLevel);
    }

    public int getActivityLevel() {
        return prefs.getInt("activityLevel", 0);
    }

    // Weight

    public void setWeight(double weight) {
        // Narrowed to float because SharedPreferences holds no double, so 70.1 is kept as the
        // nearest float, about 70.0999985.
        put("weight", (float) weight);
    }

    /**
     * Returns -1 when no weight was stored, which getGoal treats as unknown.
     */
    public float getWeight() {
        return prefs.getFloat("weight", -1);
    }

    public void setBaseWeight(float weight) {
        put("baseWeight", weight);
    }

    public void setWeightWhole(int whole) {
        put("weightWhole", whole);
    }

    public int getWeightWhole() {
        return prefs.getInt("weightWhole", 0);
    }

    public void setWeightFraction(int fraction) {
        put("weightFraction", fraction);
    }

    public int getWeightFraction() {
        return prefs.getInt("weightFraction", 0);
    }

    /** Records a weigh-in: its weight and when it was made. */
    public void setLastWeight(float weight) {
        // Weight and time go through one editor, so both are applied together.
        prefs.edit().putFloat("lastWeight", weight)
                .putLong("lastWeighIn", System.currentTimeMillis()).apply();
    }

    public boolean isWeighInDone() {
        // True for seven days after the last setLastWeight. With no weigh-in, the default of 0
        // makes the difference the full current epoch time, so the result is false. A clock set
        // back before the stored time gives a negative difference, which also counts as done.
        return System.currentTimeMillis() - prefs.getLong("lastWeighIn", 0) < WEEK_MS;
    }

    public boolean isWeighInRequired() {
        return !isWeighInDone();
    }

    /** "lose", "keep" or "gain", from the body mass index of the stored weight and height. */
    public String getGoal() {
        float weight = getWeight();
        int height = getHeight();
        if (weight <= 0 || height <= 0)
            return "keep";
        // Height is in centimetres: 80 kg at 175 cm gives 80 / 1.75² ≈ 26.1, so "lose", and 55 kg
        // at 175 cm gives ≈ 18.0, so "gain". Exactly 25 means lose, and exactly 18.5 means keep.
        double bmi = weight / Math.pow(height / 100.0, 2);
        if (bmi >= 25)
            return "lose";
        if (bmi < 18.5)
            return "gain";
        return "keep";
    }

    // Purchases

    public void setOnetimePurchased(boolean purchased) {
        put("onetime", purchased);
    }

    public void setMonthlySubscribed(boolean subscribed) {
        put("monthly", subscribed);
    }

    public void setAnnualSubscribed(boolean subscribed) {
        put("annual", subscribed);
    }

    public void setSubscriptionName(String name) {
        put("subscriptionName", name);
    }

    public boolean hasPlanA() {
        return prefs.getBoolean("onetime", false);
    }

    public boolean hasPlanB() {
        return prefs.getBoolean("monthly", false);
    }

    public boolean hasPlanC() {
        return prefs.getBoolean("annual", false);
    }

    /**
     * Any non-empty stored subscription name counts as held.
     */
    public boolean hasPlanD() {
        return !prefs.getString("subscriptionName", "").equals("");
    }

    /**
     * Any one of the four flags makes the account paid.
     */
    public boolean isPaid() {
        return hasPlanA() || hasPlanB() || hasPlanC() || hasPlanD();
    }

    public String getAccountType() {
        return isPaid() ? "paid" : "free";
    }

    public void setRedirectSeen(boolean seen) {
        put("redirectSeen", seen);
    }

    public boolean isExitPromptEnabled() {
        return prefs.getBoolean("exitPrompt", false);
    }

    // Statics

    public static double round(double value, int scale, RoundingMode mode) {
        // BigDecimal.valueOf works from the double's shortest decimal string, so 2.675 rounds half
        // up to 2.68. NaN or infinity throws NumberFormatException.
        return BigDecimal.valueOf(value).setScale(scale, mode).doubleValue();
    }

    public static float dpToPx(int dp) {
        // Uses the system display density, not that of any context; 16 dp at density 2.0 gives 32
        // px.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no active network. That case, and a
        // network not yet connected, both return false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void setImmersive(boolean immersive, Activity activity) {
        // Sticky immersive mode hides the status and navigation bars, and the layout flags let
        // content draw under them with stable insets.
        int flags = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // Turning immersive mode off sets SYSTEM_UI_FLAG_VISIBLE, which clears every one of these
        // flags at once, including any set elsewhere.
        activity.getWindow().getDecorView().setSystemUiVisibility(immersive ? flags : View.SYSTEM_UI_FLAG_VISIBLE);
    }

    public static void setDietScreenActive(boolean active, Context context) {
        // Writes to the same "settings" file without an instance, for callers that have only a
        // Context.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putBoolean("dietScreenActive", active).apply();
    }

    public static CharSequence buildPolicyText(Context context) {
        // Html.fromHtml turns the anchor into a URL span over the link text in the sentence.
        return Html.fromHtml("ورود یا ثبت نام به معنای پذیرفتن <a href=\"" + TERMS_URL + "\">قوانین و شرایط استفاده</a> است.");
    }

    public static Typeface getTypeface(Context context) {
        // Created from the asset font on the first call; later calls reuse the cached typeface
        // whatever context they pass.
        if (typeface == null)
            typeface = Typeface.createFromAsset(context.getAssets(), "iransansmobile.ttf");
        return typeface;
    }
}
