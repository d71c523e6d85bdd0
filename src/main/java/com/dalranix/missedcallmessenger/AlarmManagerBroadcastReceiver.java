package com.dalranix.missedcallmessenger;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Target of every alarm the app sets. It holds a wake lock and hands the alarm on to the service
 * named by the int extra "SENDTYPE", with all of the alarm's extras. Each service releases the
 * wake lock with completeWakefulIntent once its work has a result.
 */
public class AlarmManagerBroadcastReceiver extends WakefulBroadcastReceiver {

    /*
    SENDTYPE values written by the schedulers, the reboot receivers, IncomingSms and
    NotificationReceiver.
     */
    private static final int SEND_SMS = 1;
    private static final int SEND_TWEET = 2;
    private static final int SEND_FACEBOOK_POST = 3;
    private static final int DAILY_NOTIFICATION = 4;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra reads as 0 and starts nothing.
        int sendType = intent.getIntExtra("SENDTYPE", 0);
        Class<?> target = null;
        if (sendType == SEND_SMS) {
            // Extras: PrefName, number, message, id
            target = SMSScheduler.class;
        } else if (sendType == SEND_TWEET) {
            // Extras: PrefName, message, picture1 (pictures1 after a reboot)
            target = TwitterPostIntent.class;
        } else if (sendType == SEND_FACEBOOK_POST) {
            // Extras: PrefName, message, title, url, pictures1..6
            target = FacebookPostIntent.class;
        } else if (sendType == DAILY_NOTIFICATION) {
            // No extras besides SENDTYPE
            target = DailyNotificationService.class;
        }
        if (target != null) {
            Intent service = new Intent(context, target);
            // Every extra goes along, SENDTYPE included, because each service checks it again.
            if (intent.getExtras() != null) {
                service.putExtras(intent.getExtras());
            }
            // The wake lock is held until the service calls completeWakefulIntent with this
            // intent.
            startWakefulService(context, service);
        }
    }
}
