/*
 * Sends NotificationPublisher explicit broadcasts that carry a notification and its id, then
 * counts what Robolectric's notification manager holds. Two sends with id 7 leave one
 * notification, a send with id 8 makes two, and id 8's notification keeps the title it was sent
 * with.
 */
package com.bramelor.dieteasy;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.bramelor.dieteasy.BroadcastReceivers.NotificationPublisher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NotificationPublisherTest {

    private void publish(Context context, int id) {
        // The title carries the id, so the last assertion can tell which notification was posted
        // under id 8.
        Notification notification = new Notification.Builder(context, "daily")
                .setContentTitle("note " + id).setSmallIcon(android.R.drawable.ic_dialog_info).build();
        Intent intent = new Intent().setComponent(new ComponentName(context, NotificationPublisher.class))
                .putExtra(NotificationPublisher.notificationExtra, notification)
                .putExtra(NotificationPublisher.notificationId, id);
        // Naming the component sends the broadcast to the receiver without any intent filter.
        // Idling the main looper runs onReceive before the next send or assertion.
        context.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void postsEachIdOnceADay() {
        Application context = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        publish(context, 7);
        publish(context, 7);
        assertEquals(1, Shadows.shadowOf(manager).size());

        publish(context, 8);
        assertEquals(2, Shadows.shadowOf(manager).size());
        assertEquals("note 8", Shadows.shadowOf(manager).getNotification(8).extras.getString(Notification.EXTRA_TITLE));
    }
}
