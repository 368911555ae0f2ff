/*
 * SQLite helper for dieteasy.db at version 1. On first creation it runs the statements in the
 * dieteasy.sql asset. insert adds rows to Food. runQuery and getTitle form a two-step read over a
 * cursor kept in a field, and getCalorie looks up a single activity by title. onUpgrade does
 * nothing.
 */
package com.bramelor.dieteasy.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The app's database (schema and seed data in assets/dieteasy.sql): physical activities and scanned foods.
 */
public class ActivityDatabase extends SQLiteOpenHelper {
    public static final String NAME = "dieteasy.db";

    private final Context context;
    private Cursor cursor;

    public ActivityDatabase(Context context) {
        super(context, NAME, null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("dieteasy.sql"), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Only lines starting with "--" are dropped. A comment after code on the same line
                // stays in the statement.
                if (!line.startsWith("--"))
                    sql.append(line).append('\n');
            }
            reader.close();
        } catch (IOException e) {
            // A failure to read the asset makes database creation throw instead of leaving an
            // empty database.
            throw new RuntimeException(e);
        }
        // Each piece between semicolons runs as a statement. Blank pieces, such as the one after
        // the final semicolon, are skipped.
        for (String statement : sql.toString().split(";")) {
            if (!statement.trim().isEmpty())
                db.execSQL(statement);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores a scanned food with its values per unit. */
    public void insert(String name, String unit, float calPerUnit, float fat, float cholesterol, float protein) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("unit", unit);
        values.put("calorie", calPerUnit);
        values.put("fat", fat);
        values.put("cholesterol", cholesterol);
        values.put("protein", protein);
        getWritableDatabase().insert("Food", null, values);
    }

    /** Runs the query, keeps its rows for getTitle and returns how many there are. */
    public int runQuery(String sql) {
        // The new cursor replaces the field, so getTitle always reads the rows of the latest
        // runQuery. runQuery must be called before getTitle.
        cursor = getReadableDatabase().rawQuery(sql, null);
        return cursor.getCount();
    }

    public String getTitle(int row) {
        cursor.moveToPosition(row);
        // The query must return a "title" column, otherwise getColumnIndexOrThrow throws. row must
        // lie between 0 and the count minus 1.
        return cursor.getString(cursor.getColumnIndexOrThrow("title"));
    }

    /** Calories per 30 minutes of the named activity, 0 when there is none. */
    public double getCalorie(String name) {
        // The name is passed as a bound argument, so quotes in an activity title need no escaping.
        Cursor c = getReadableDatabase().rawQuery("SELECT calorie FROM Activity WHERE title = ?", new String[]{name});
        // When no activity matches, the result is 0. With several matches, only the first row
        // counts.
        double calorie = c.moveToFirst() ? c.getDouble(0) : 0;
        c.close();
        return calorie;
    }
}
