/*
 * Checks the home screen's first-start work on a fresh Robolectric app: the copied assets, the
 * armed reminder and the three buttons. A second test checks that the cleared firstStart flag
 * stops a later start from copying the assets again.
 */
package com.minedor.drawinglordram;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.minedor.drawinglordram.common.DailyNotification;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.io.File;
import java.util.Calendar;

public class BaseActivityTest extends AppDriver {
    @Test
    public void firstStartCopiesAssetsArmsReminderAndOpensScreens() {
        BaseActivity home = Robolectric.buildActivity(BaseActivity.class).setup().get();

        // Files two folders deep show that the asset copy recurses.
        assertTrue(new File(home.getFilesDir(), "LordRam/thumb/0.webp").isFile());
        assertTrue(new File(home.getFilesDir(), "LordRam/preview/13.webp").isFile());

        ScheduledAlarm alarm = shadowOf((AlarmManager) home.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertNotNull(alarm);
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(9, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        long now = System.currentTimeMillis();
        // The next 09:30 is at most 24 hours away. The 25-hour bound (90,000,000 ms) leaves room
        // for a day lengthened by a summer-time change.
        assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + 90_000_000L);
        // The alarm must fire a broadcast aimed at DailyNotification.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertTrue(shadowOf(alarm.operation).isBroadcastIntent());
        assertEquals(DailyNotification.class.getName(), fired.getComponent().getClassName());

        int[] buttons = {R.id.btnDrawings, R.id.btnMyDrawings, R.id.btnPrivacy};
        Class<?>[] screens = {SelectionListActivity.class, MyDrawingActivity.class, PrivacyPolicyActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            assertTrue(home.findViewById(buttons[i]).performClick());
            // getNextStartedActivity removes the intent it returns, so each button is checked
            // against its own start.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void secondStartDoesNotCopyAgain() {
        BaseActivity first = Robolectric.buildActivity(BaseActivity.class).setup().get();
        File thumb = new File(first.getFilesDir(), "LordRam/thumb/0.webp");
        // Deleting one copied file lets the second start show whether it copies again. The
        // preferences persist across activities within one test.
        assertTrue(thumb.delete());

        Robolectric.buildActivity(BaseActivity.class).setup();

        assertFalse(thumb.exists());
    }
}
