package com.bramelor.dieteasy.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Per-day log values, in the SharedPreferences file "daily_log".
 */
public class DailyLogStore {
    private final SharedPreferences prefs;

    public DailyLogStore(Context context) {
        prefs = context.getSharedPreferences("daily_log", Context.MODE_PRIVATE);
    }

    /** Adds a weight change (positive = weight lost) to the given diet day. */
    public void addWeightChange(int day, double change) {
        prefs.edit().putFloat("weightChange" + day, (float) (getWeightChange(day) + change)).apply();
    }

    public double getWeightChange(int day) {
        return prefs.getFloat("weightChange" + day, 0);
    }
}
