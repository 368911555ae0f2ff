package com.bramelor.dieteasy.log;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bramelor.dieteasy.database.ActivityDatabase;

import java.util.LinkedHashMap;

/**
 * The daily logs (activities and water) in the app's database, keyed by day of year.
 */
public class FoodLogDatabase {
    private final ActivityDatabase database;

    public FoodLogDatabase(Context context) {
        database = new ActivityDatabase(context);
    }

    /** Logs minutes of an activity and counts the activity as chosen once more. */
    public void setActivityInLog(int dayOfYear, String name, double minutes) {
        SQLiteDatabase db = database.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("day", dayOfYear);
        values.put("name", name);
        values.put("minutes", minutes);
        db.insert("ActivityLog", null, values);
        db.execSQL("UPDATE Activity SET select_count = select_count + 1 WHERE title = ?", new Object[]{name});
    }

    /** The day's activities: name to total minutes, in the order first logged. */
    public LinkedHashMap<String, Double> getActivities(int day) {
        LinkedHashMap<String, Double> activities = new LinkedHashMap<String, Double>();
        Cursor c = database.getReadableDatabase().rawQuery(
                "SELECT name, SUM(minutes) FROM ActivityLog WHERE day = ? GROUP BY name ORDER BY MIN(id)",
                new String[]{String.valueOf(day)});
        while (c.moveToNext())
            activities.put(c.getString(0), c.getDouble(1));
        c.close();
        return activities;
    }

    public void addWater(int day) {
        ContentValues values = new ContentValues();
        values.put("day", day);
        database.getWritableDatabase().insert("WaterLog", null, values);
    }

    /** Glasses of water on the day. */
    public int getWater(int day) {
        Cursor c = database.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM WaterLog WHERE day = ?",
                new String[]{String.valueOf(day)});
        c.moveToFirst();
        int glasses = c.getInt(0);
        c.close();
        return glasses;
    }
}
