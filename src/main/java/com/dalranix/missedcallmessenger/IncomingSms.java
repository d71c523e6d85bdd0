/*
 * Counts received broadcasts and posts an "SMS Scheduler" notice under id 6 once the count passes
 * nine, unless the "userisusingsmsmessager" preference is set. The running count is stored under
 * "usesmsscheduler" in "MyPref" and is set back to 0 after each notice. When the incremented count
 * equals 6, it also schedules a daily repeating alarm at 06:01 that sends
 * AlarmManagerBroadcastReceiver a SENDTYPE of 4.
 */
package com.dalranix.missedcallmessenger;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import java.util.Calendar;

public class IncomingSms extends BroadcastReceiver {

    private static final String USERUSINGSMSMESSENGER = "userisusingsmsmessager";
    private static final String USESMSSCHEDULER = "usesmsscheduler";

	@Override
	public void onReceive(final Context context, Intent intent){
        String prefName = "MyPref";
        SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        final boolean userUsingSmsMessenger = prefs.getBoolean(USERUSINGSMSMESSENGER, false);
        // When the flag is set, counting is skipped, so the stored count stays where it was.
        if (userUsingSmsMessenger) {
            return;
        } else {
        	//Count incoming messages; every tenth one shows the SMS scheduler notification
            int smsCount = prefs.getInt(USESMSSCHEDULER, 0);
            smsCount++;
            // Trace: a stored 9 becomes 10, the notice is posted and 0 is stored; a stored 4
            // becomes 5, and 5 is stored.
            if(smsCount > 9){
                Intent parentIntent = new Intent(context, MainPageListview.class);
                Intent resultIntent = new Intent(context, OtherServices.class);
                resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                resultIntent.putExtra("notificationID", 6);
                TaskStackBuilder stackBuilder =
                        TaskStackBuilder.create(context);
                PendingIntent resultPendingIntent =
                        stackBuilder.addNextIntentWithParentStack(parentIntent)
                                .addNextIntent(resultIntent)
                                .getPendingIntent(6, PendingIntent.FLAG_UPDATE_CURRENT);

                NotificationManager mNotificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                CharSequence from = "SMS Scheduler - MCM";
                CharSequence msg = "Schedule SMS for later delivery";
                mNotificationManager.notify(
                        6,
                        new NotificationCompat.Builder(context)
                                .setSmallIcon(R.drawable.mcm_icon)
                                .setContentTitle(from)
                                .setContentText(msg)
                                .setContentIntent(resultPendingIntent).build()
                );

                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(USESMSSCHEDULER, 0);
                editor.apply();
            }
            else {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(USESMSSCHEDULER, smsCount);
                editor.apply();
            }

            // Checked against the local count after the store above; because the count goes back
            // to 0 after the tenth broadcast, this runs on the sixth broadcast of each cycle.
            if(smsCount == 6) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Only the hour and minute change; today's date and the current seconds stay. At
                // 14:23:45 the start becomes 06:01:45 today, which has already passed, so the
                // first alarm is delivered at once.
                calendar.set(Calendar.HOUR_OF_DAY, 6);
                calendar.set(Calendar.MINUTE, 1);

                AlarmManager alarmMgrCheck = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent notIntentCheck = new Intent(context, AlarmManagerBroadcastReceiver.class);
                notIntentCheck.putExtra("SENDTYPE", 4);
                // Request code 0 and an equal intent make this the same PendingIntent that
                // NotificationReceiver builds, since extras are not part of the match. Each
                // scheduling therefore replaces the earlier alarm.
                PendingIntent pendingCheck = PendingIntent.getBroadcast(context, 0, notIntentCheck, 0);
                // This repeat is exact.
                alarmMgrCheck.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingCheck);
            }
        }
    }

}
