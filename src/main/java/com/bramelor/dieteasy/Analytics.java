// Stand-in for the analytics service: events and user properties are written to the log.
package com.bramelor.dieteasy;

import android.os.Bundle;

import com.bramelor.dieteasy.utils.AppLog;

public class Analytics {
    public static void logEvent(Bundle params, String name) {
        AppLog.log("Analytics", "event " + name + " " + params);
    }

    public static void setUserProperty(String name, String value) {
        AppLog.log("Analytics", "property " + name + " = " + value);
    }
}
