package com.bramelor.dieteasy.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * The diet plan's profile, start day and daily calories, in the SharedPreferences file "diet".
 */
public class DietRecordStore {
    // Activity levels 0..5: 0 (not chosen) and 1 are sedentary.
    private static final double[] ACTIVITY_FACTORS = {1.2, 1.2, 1.375, 1.55, 1.725, 1.9};

    private final SharedPreferences prefs;

    public DietRecordStore(Context context) {
        prefs = context.getSharedPreferences("diet", Context.MODE_PRIVATE);
    }

    public void setGender(int gender) {
        prefs.edit().putInt("gender", gender).apply();
    }

    public void setHeight(int height) {
        prefs.edit().putInt("height", height).apply();
    }

    public void setWeight(float weight) {
        prefs.edit().putFloat("weight", weight).apply();
    }

    public void setAge(int age) {
        prefs.edit().putInt("age", age).apply();
    }

    public void setActivityLevel(int activityLevel) {
        prefs.edit().putInt("activityLevel", activityLevel).apply();
    }

    /** Stores the profile; a gender of 0 (unknown) keeps the stored one. */
    public void updateProfile(float weight, int height, int gender, int activityLevel, int age) {
        setWeight(weight);
        setHeight(height);
        if (gender != 0)
            setGender(gender);
        setActivityLevel(activityLevel);
        setAge(age);
    }

    /** Daily calories: Mifflin-St Jeor resting energy times the activity factor. */
    public int getDailyCalories() {
        double rest = 10 * prefs.getFloat("weight", 0) + 6.25 * prefs.getInt("height", 0)
                - 5 * prefs.getInt("age", 0) + (prefs.getInt("gender", 0) == 2 ? -161 : 5);
        int level = Math.max(0, Math.min(5, prefs.getInt("activityLevel", 0)));
        return (int) Math.round(rest * ACTIVITY_FACTORS[level]);
    }

    public void setStartDay(int dayOfYear) {
        prefs.edit().putInt("startDay", dayOfYear)
                .putInt("startYear", Calendar.getInstance().get(Calendar.YEAR)).apply();
    }

    /** Days since the start day plus one; the diet starts the first time this is asked. */
    public int getCurrentDay() {
        Calendar today = Calendar.getInstance();
        if (!prefs.contains("startDay"))
            setStartDay(today.get(Calendar.DAY_OF_YEAR));
        Calendar start = Calendar.getInstance();
        start.set(Calendar.YEAR, prefs.getInt("startYear", today.get(Calendar.YEAR)));
        start.set(Calendar.DAY_OF_YEAR, prefs.getInt("startDay", 1));
        return (int) Math.round((today.getTimeInMillis() - start.getTimeInMillis()) / (24.0 * 60 * 60 * 1000)) + 1;
    }
}
