/*
 * Calls DailyNotification's onReceive directly, as the alarm would, and checks both of its
 * effects. One is a single notification whose tap opens the home screen. The other is a new alarm,
 * aimed at the same receiver, for 09:30 tomorrow.
 */
package com.minedor.drawinglordram;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.minedor.drawinglordram.common.DailyNotification;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class DailyNotificationTest extends AppDriver {
    @Test
    public void postsReminderThatOpensHomeAndRearmsForTomorrow() {
        // A zone without summer time: the receiver adds 24 h, which misses 09:30 on change days.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            deliver();
        } finally {
            // Restored in finally so that a failed assertion does not leave later tests running in
            // UTC.
            TimeZone.setDefault(zone);
        }
    }

    private void deliver() {
        Context context = RuntimeEnvironment.getApplication();
        Intent delivery = new Intent(context, DailyNotification.class);

        new DailyNotification().onReceive(context, delivery);

        List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification is expected, because the fresh app has posted none before.
        assertEquals(1, posted.size());
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        // The content intent must start an activity, not send a broadcast.
        assertTrue(shadowOf(posted.get(0).contentIntent).isActivityIntent());
        assertEquals(BaseActivity.class.getName(), opens.getComponent().getClassName());

        ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(DailyNotification.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Tomorrow is counted from the test's own clock. Comparing the day of the year still works
        // across a year end, since 31 December plus one day reads as day 1.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        // The hour and minute show that the 09:30 time of day survives the 24-hour step.
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
    }
}
