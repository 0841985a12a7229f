/*
 * Sets up the home screen. It keeps the application context through AdManager and runs a one-time
 * setup while the firstStart flag in the drawapp preferences is still true. The setup copies the
 * bundled LordRam asset tree into internal storage, arms the daily reminder and, from Android 13,
 * asks for permission to post notifications. Each of the three buttons plays the system click and
 * then starts its screen.
 */
package com.minedor.drawinglordram;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.minedor.drawinglordram.common.DailyNotification;

import e2.AdManager;
import e2.PrefsHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

/**
 * The home screen. On the first start it copies the bundled drawings into files/, arms the daily
 * reminder and asks for the notification permission.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        new AdManager(this);
        if (PrefsHelper.getBoolean(this, "drawapp", "firstStart", true)) {
            try {
                copyAssets("LordRam");
                // The flag is cleared only after the copy succeeds. An IOException leaves it true,
                // so the next start copies again, re-arms the reminder and asks for the permission
                // again.
                PrefsHelper.putBoolean(this, "drawapp", "firstStart", false);
            } catch (IOException e) {
                e.printStackTrace();
            }
            armDailyNotification();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
            }
        }
        findViewById(R.id.btnDrawings).setOnClickListener(v -> open(SelectionListActivity.class));
        findViewById(R.id.btnMyDrawings).setOnClickListener(v -> open(MyDrawingActivity.class));
        findViewById(R.id.btnPrivacy).setOnClickListener(v -> open(PrivacyPolicyActivity.class));
    }

    private void open(Class<?> screen) {
        AdManager.playSound(this);
        startActivity(new Intent(this, screen));
    }

    /**
     * Copies an assets folder, with everything below it, to the same path under files/.
     */
    private void copyAssets(String path) throws IOException {
        // An empty listing is treated as a file and copied in 8 KB chunks. Otherwise each child is
        // visited in turn: LordRam, then LordRam/thumb, then LordRam/thumb/0.webp.
        String[] names = getAssets().list(path);
        if (names.length == 0) {
            File file = new File(getFilesDir(), path);
            // The folder chain under files/ is created before the output stream opens the file.
            file.getParentFile().mkdirs();
            try (InputStream in = getAssets().open(path);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, read);
                }
            }
            return;
        }
        for (String name : names) {
            copyAssets(path + "/" + name);
        }
    }

    /**
     * Sets the reminder for the next 09:30, with the PendingIntent that DailyNotification re-arms
     * itself with.
     */
    private void armDailyNotification() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);
        // Only the time of day is set, so 09:30 today is used unless it has already passed. At
        // 10:00 the alarm goes to 09:30 tomorrow; at 08:00 it stays on today.
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // Request code 0 and the same component give an equal PendingIntent each time, so arming
        // again replaces the alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(this, DailyNotification.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) getSystemService(ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }
}
