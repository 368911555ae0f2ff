/*
 * Executes a caller's SQL statement on the writable dieteasy.db through its own ActivityDatabase,
 * which creates the database on first use.
 */
package com.bramelor.dieteasy.database;

import android.content.Context;

/**
 * Runs given SQL on the app's database.
 */
public class SqlHelper {
    private final ActivityDatabase database;

    public SqlHelper(Context context) {
        database = new ActivityDatabase(context);
    }

    public void execute(String sql) {
        database.getWritableDatabase().execSQL(sql);
    }
}
