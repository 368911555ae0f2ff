/*
 * Runs as a JUnit test so Robolectric loads the app, then reads system properties to choose what
 * to run. With no start class it resolves the app's launcher activity through the package manager.
 * A receiver gets one broadcast, after which the count and titles of posted notifications are
 * printed. An activity is started, printed, then driven step by step through the do list, with the
 * screen printed after each step.
 */
package com.bramelor.dieteasy;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * The start command: starts the app under Robolectric the way Android does and prints what the screen shows.
 * -Dstart=CLASS (an activity or receiver; default the launcher), -Dextras="name=value|name:int=5|...",
 * -Ddo="click:TEXT|click:#id|type:id=TEXT|swipe:id=N|menu:id|back|allow" (what the user does, in turn).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void run() throws Exception {
        String start = System.getProperty("start", "");
        String[] extras = split(System.getProperty("extras", ""));
        Screen screen = new Screen();
        if (start.isEmpty()) {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(Screen.app().getPackageName());
            // Takes the first launcher activity found; get(0) throws if there is none.
            ResolveInfo info = Screen.app().getPackageManager().queryIntentActivities(launcher, 0).get(0);
            start = info.activityInfo.name;
        }
        // ".BroadcastReceivers.NotificationPublisher" becomes
        // "com.bramelor.dieteasy.BroadcastReceivers.NotificationPublisher"; a full name is used as
        // given.
        Class<?> cls = Class.forName(start.startsWith(".") ? "com.bramelor.dieteasy" + start : start);
        if (BroadcastReceiver.class.isAssignableFrom(cls)) {
            screen.broadcast(cls, extras);
            ShadowNotificationManager notifications = Shadows.shadowOf((NotificationManager)
                    Screen.app().getSystemService(Context.NOTIFICATION_SERVICE));
            System.out.println("[notifications posted: " + notifications.size() + "]");
            for (Notification n : notifications.getAllNotifications()) {
                Bundle e = n.extras;
                System.out.println("  " + e.getCharSequence(Notification.EXTRA_TITLE));
            }
            return;
        }
        screen.start(cls.asSubclass(Activity.class), extras);
        System.out.println(screen.shown());
        for (String step : split(System.getProperty("do", ""))) {
            // The argument is whatever follows the first ':'. For back and allow, which have none,
            // indexOf gives -1 and arg is the whole step, unused.
            String arg = step.substring(step.indexOf(':') + 1);
            System.out.println("-- " + step);
            // A step matching none of these does nothing, but the screen is still printed again.
            if (step.startsWith("click:")) {
                screen.click(arg);
            } else if (step.startsWith("type:")) {
                // "type:name=A=B" splits at the first '=' into id name and text "A=B".
                screen.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
            } else if (step.startsWith("swipe:")) {
                // "swipe:pager=2" shows page 2; a non-number throws NumberFormatException.
                screen.swipe(arg.substring(0, arg.indexOf('=')), Integer.parseInt(arg.substring(arg.indexOf('=') + 1)));
            } else if (step.startsWith("menu:")) {
                screen.menu(arg);
            } else if (step.equals("back")) {
                screen.back();
            } else if (step.equals("allow")) {
                screen.allow();
            }
            System.out.println(screen.shown());
        }
    }

    private static String[] split(String list) {
        // An empty property gives no items, because "".split would give one empty string.
        return list.isEmpty() ? new String[0] : list.split("\\|");
    }
}
