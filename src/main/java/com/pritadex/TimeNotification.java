/*
 * Runs on every alarm broadcast. It reads TimeOpenApp, the time the menu last stored, and decides
 * whether to post a reminder notification. Every branch then arms the same broadcast again six
 * hours later, so the check repeats until the menu cancels and re-arms it. After five days without
 * an open it posts a reminder. After 28 days it also sets TimeOpen to 1, or ArcOpen if TimeOpen is
 * already 1, with one flag per firing.
 */
package com.pritadex;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

public class TimeNotification extends BroadcastReceiver {
    /**
     * Reassigned on every onReceive from the GameSaves preferences, the same file the menu writes.
     */
    private SharedPreferences gSave;

    public static final String APP_PREFERENCES = "GameSaves";

    public TimeNotification() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // в секундах: 5 дней 432000, 28 дней 2419200
        gSave = context.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
       // Elapsed milliseconds are divided by 1000 and compared in seconds. For example, six days
       // since the last open gives 518400 s, which passes this 432000 s test but not the 2419200 s
       // test below, so the lost_open_app reminder is posted.
       if ((System.currentTimeMillis() - Long.parseLong(gSave.getString("TimeOpenApp", ""))) / 1000 > 432000L) {

           // Entered only when more than 28 days have passed and at least one of the two flags is
           // still 0. Once both flags are 1, long absences fall to the else branch and get the
           // plain reminder.
           if ((System.currentTimeMillis() - Long.parseLong(gSave.getString("TimeOpenApp", ""))) / 1000 > 2419200L &&
                   (gSave.getInt("TimeOpen", 0) == 0 || gSave.getInt("ArcOpen", 0) == 0)) {

           // TimeOpen is set before ArcOpen. With both at 0, the first firing sets only TimeOpen
           // and the firing six hours later sets ArcOpen.
           if (gSave.getInt("TimeOpen", 0) == 0) {
                SharedPreferences.Editor editorTime = gSave.edit();
                editorTime.putInt("TimeOpen", 1);
                editorTime.apply();
            } else {
                if(gSave.getInt("ArcOpen", 0) == 0){
                SharedPreferences.Editor editorTime = gSave.edit();
                editorTime.putInt("ArcOpen", 1);
                editorTime.apply();
                }
            }

           Intent intentNew = new Intent(context, saver.class);
            // Tapping the notification opens the saver activity, and setAutoCancel removes the
            // notification on that tap.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentNew, 0);
            Resources resources = context.getResources();
            Notification.Builder builder = new Notification.Builder(context)
                    .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.clearsmall))
                    .setContentTitle(resources.getString(R.string.app_name))
                    .setContentText(resources.getString(R.string.open_game_type))
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.clearsmall)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Both reminder branches post under id 111, so a newer reminder replaces the previous
            // one instead of stacking.
            manager.notify(111, builder.getNotification());
           final long INTERVAL_SIX_HOURS = 21600000; // 6 часов
           AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
           PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
           // RTC does not wake a sleeping device, so the next check runs at the first wake-up
           // after six hours.
           alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + INTERVAL_SIX_HOURS, alarmIntent);
       } else {
        Intent intentNew = new Intent(context, saver.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentNew, 0);
        Resources resources = context.getResources();
            Notification.Builder builder = new Notification.Builder(context)
                    .setLargeIcon(BitmapFactory.decodeResource(resources, R.drawable.clearsmall))
                    .setContentTitle(resources.getString(R.string.app_name))
                    .setContentText(resources.getString(R.string.lost_open_app))
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.clearsmall)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(111, builder.getNotification());
           final long INTERVAL_SIX_HOURS = 21600000; // 6 часов
           AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
           PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
           alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + INTERVAL_SIX_HOURS, alarmIntent);
       }

       } else {
           // When five days have not passed, nothing is posted and only the next six-hour check is
           // armed.
           final long INTERVAL_SIX_HOURS = 21600000; // 6 часов
           AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
           PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
           alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + INTERVAL_SIX_HOURS, alarmIntent);
       }
    } }
