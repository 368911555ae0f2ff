/*
 * Stores lists of doubles in the same "settings" file that AppSettings uses, one comma-joined
 * string per key, and parses them back into a new list on each read.
 */
package com.bramelor.dieteasy.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Lists of numbers kept in the SharedPreferences file "settings", one comma-separated string per key.
 */
public class PreferenceStore {
    private final SharedPreferences prefs;

    public PreferenceStore(Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    public void putList(String key, ArrayList<Double> list) {
        // TextUtils.join uses each Double's toString, so [70.5, 69.8] becomes "70.5,69.8"; an
        // empty list stores "", which reads back as an empty list.
        prefs.edit().putString(key, TextUtils.join(",", list)).apply();
    }

    public ArrayList<Double> getList(String key) {
        ArrayList<Double> list = new ArrayList<Double>();
        String stored = prefs.getString(key, "");
        // Needed because splitting "" yields one empty item, and Double.valueOf("") would throw.
        if (!stored.equals("")) {
            for (String item : stored.split(","))
                list.add(Double.valueOf(item));
        }
        return list;
    }
}
