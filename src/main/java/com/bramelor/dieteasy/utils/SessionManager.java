/*
 * Each start call builds a fresh AppSettings and pushes its user id, paid flag, token and account
 * type into MainActivity's static setters.
 */
package com.bramelor.dieteasy.utils;

import android.content.Context;

import com.bramelor.dieteasy.Activities.MainActivity;
import com.bramelor.dieteasy.helpers.AppSettings;

/**
 * Fills MainActivity's session values from the stored settings.
 */
public class SessionManager {
    private final Context context;

    public SessionManager(Context context) {
        this.context = context;
    }

    /**
     * Nothing is cached, so the values are those stored at the moment of the call; call it again
     * after the settings change.
     */
    public void start() {
        AppSettings settings = new AppSettings(context);
        MainActivity.setUserId(settings.getUserId());
        MainActivity.setUserPaid(settings.isPaid());
        MainActivity.setSessionKey(settings.getUserToken());
        MainActivity.setAccountType(settings.getAccountType());
    }
}
