/*
 * On each broadcast, starts RebootNotification and schedules a daily inexact alarm at 06:01 that
 * sends AlarmManagerBroadcastReceiver a SENDTYPE of 4.
 */
package com.dalranix.missedcallmessenger;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class NotificationReceiver extends BroadcastReceiver {
    /**
     * The service start and the alarm setup both sit inside a catch-all, so any failure is dropped
     * instead of escaping onReceive.
     */
    @Override
    public void onReceive(Context context, Intent interIntent) {
        //Start the reboot notification and schedule the daily check alarm
        try {
            // A refused service start must not skip the alarm below.
            Intent intent = new Intent(context, RebootNotification.class);
            try {
                context.startService(intent);
            } catch (Exception e) {
            }

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Same start as in IncomingSms: today at 06:01 with the current seconds, so a start
            // that has already passed is delivered promptly.
            calendar.set(Calendar.HOUR_OF_DAY, 6);
            calendar.set(Calendar.MINUTE, 1);

            AlarmManager alarmMgrCheck = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent notIntentCheck = new Intent(context, AlarmManagerBroadcastReceiver.class);
            notIntentCheck.putExtra("SENDTYPE", 4);
            PendingIntent pendingCheck = PendingIntent.getBroadcast(context, 0, notIntentCheck, 0);
            // Inexact, so the system may shift delivery to batch it with other alarms. It replaces
            // any alarm set with the equal PendingIntent from IncomingSms.
            alarmMgrCheck.setInexactRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingCheck);
        } catch (Exception e) {
        }

    }
}
