/*
 * Sends a tagged message to Android's debug log level.
 */
package com.bramelor.dieteasy.utils;

import android.util.Log;

public class AppLog {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
