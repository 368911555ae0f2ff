/*
 * Shows the notification carried by an incoming broadcast, but only once per id per day. Shown ids
 * are stored under a per-day key in the private "notify" preferences, as a JSON array of {"id": n}
 * objects. onReceive reads today's array and checks the incoming id against it. If the id is new,
 * it appends the id, commits the array, and then posts the notification.
 */
package com.bramelor.dieteasy.BroadcastReceivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationPublisher extends BroadcastReceiver {

    public static String notificationId = "notification-id";
    public static String notificationExtra = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {

        Calendar calendar = Calendar.getInstance();

        SharedPreferences preferences = context.getSharedPreferences("notify", Context.MODE_PRIVATE);

        // The day key is day-of-year times year. For example, day 45 of 2024 gives "91080".
        String notifyKey =
                calendar.get(Calendar.DAY_OF_YEAR)
                        * calendar.get(Calendar.YEAR) + "";

        // If today has no entry yet, the default "[]" makes the first broadcast of the day start
        // from an empty list.
        String keyValue =
                preferences.getString(notifyKey, new JSONArray().toString());

        try {

            JSONArray jsonArray = new JSONArray(keyValue);
            String[] strings = new String[jsonArray.length()];

            for (int i = 0; i < strings.length; i++) {
                strings[i] = jsonArray.getJSONObject(i).getInt("id") + "";
            }

            List<String> list = Arrays.asList(strings);

            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification =
                    intent.getParcelableExtra(notificationExtra);
            // If the extra is absent, the id defaults to 0.
            int id = intent.getIntExtra(notificationId, 0);

            // The id is compared as a string because the list was built from stringified ids.
            if(!list.contains(id + "")){

                JSONObject object = new JSONObject();
                object.put("id", id);

                jsonArray.put(object);

                SharedPreferences.Editor editor = preferences.edit();
                // This key is recomputed from the same Calendar instance, so it equals notifyKey.
                // The commit is synchronous and finishes before notify, so the id is recorded
                // before the notification is posted.
                editor.putString(calendar.get(Calendar.DAY_OF_YEAR)
                        * calendar.get(Calendar.YEAR) + "", jsonArray.toString()).commit();

                notificationManager.notify(id, notification);

            }

        } catch (JSONException e) {
            // If the stored value is not valid JSON, or an entry lacks an int "id", nothing is
            // shown.
            e.printStackTrace();
        }

    }

}
