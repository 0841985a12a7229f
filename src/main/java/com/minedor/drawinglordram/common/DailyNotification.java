/*
 * Posts a high-priority notification that opens BaseActivity each time this receiver gets a
 * broadcast. It then sets a one-shot RTC_WAKEUP alarm that targets this same receiver, so the
 * reminder repeats about daily for as long as each alarm fires. On Android O and later it first
 * makes sure the "default" channel exists. The next alarm time is today's 09:30:00 plus one day,
 * taken from the clock at the moment of delivery.
 */
package com.minedor.drawinglordram.common;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.minedor.drawinglordram.BaseActivity;
import com.minedor.drawinglordram.R;

import java.util.Calendar;
import java.util.Random;

public class DailyNotification extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent launchIntent = new Intent(context, BaseActivity.class);
        // If BaseActivity is already in the task, CLEAR_TOP closes the activities above it instead
        // of stacking another copy.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent;
        // From Android 12 (S), a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
        // added there. Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across
        // deliveries.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The id is random, so each delivery posts a separate notification instead of replacing
        // the previous one.
        int notificationId = new Random().nextInt();
        // Channels exist only from Android O. Creating a channel whose id already exists makes no
        // duplicate, so this runs on every delivery.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "default";
            String channelName = "Channel name";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setDescription("Channel description");
            notificationManager.createNotificationChannel(channel);
        }
        // The channel id given here must match channelId above, or Android O and later will not
        // show the notification.
        Notification notification = new NotificationCompat.Builder(context,"default")
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(context.getResources().getString(R.string.app_name))
                        .setContentText("Learn to draw lord ram step by step, Click to start")
                        .setSound(soundUri)
                        .setStyle(new NotificationCompat.BigTextStyle())
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setAutoCancel(true)
                        .setWhen(System.currentTimeMillis())
                        .setContentIntent(pendingIntent) // Set the PendingIntent
                        .build();
        notificationManager.notify(notificationId, notification);


        // Calendar starts at the current time and only hour, minute and second are overwritten.
        // The date therefore stays today and the milliseconds of the current time are kept.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY,9);
        calendar.set(Calendar.MINUTE,30);
        calendar.set(Calendar.SECOND,0);

        // This explicit intent points back to this receiver. Request code 0 means every re-arm
        // yields the same PendingIntent, so set() replaces any earlier pending alarm instead of
        // adding a second one.
        Intent alarmIntent=new Intent(context, DailyNotification.class);
        PendingIntent alarmPendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            alarmPendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            alarmPendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        AlarmManager alarmManager=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // INTERVAL_DAY is 24 h. A delivery at 09:31 on Monday arms the next one for Tuesday 09:30.
        alarmManager.set(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis()+AlarmManager.INTERVAL_DAY,alarmPendingIntent);
    }
}
