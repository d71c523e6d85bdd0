/*
 * Posts one scheduler reminder notice and then stops itself. onStartCommand passes its start
 * intent to alertUserToCreateAppContent. That method builds a back stack with MainPageListview
 * under OtherServices, posts the notice under id 6, ends the wakeful handling of the start intent
 * through AlarmManagerBroadcastReceiver and calls stopSelf. IncomingSms also uses id 6 for its SMS
 * scheduler notice, so whichever notice is posted later replaces the other.
 */
package com.dalranix.missedcallmessenger;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

public class DailyNotificationService extends Service {

    /**
     * Vibration pattern in milliseconds, alternating wait and vibrate: wait 0, buzz 100, pause
     * 200, buzz 300.
     */
    private long[] pattern = {0, 100, 200, 300};
    private Uri notificationSound = RingtoneManager.
            getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; returning null means no client can bind to this service.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        alertUserToCreateAppContent(intent);

        // START_STICKY lets the system recreate the service if it is killed while running.
        return START_STICKY;
    }

    private void alertUserToCreateAppContent(Intent intent){

        Intent parentIntent = new Intent(getApplicationContext(), MainPageListview.class);
        Intent resultIntent = new Intent(getApplicationContext(), OtherServices.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        resultIntent.putExtra("notificationID", 6);
        TaskStackBuilder stackBuilder =
                TaskStackBuilder.create(getApplicationContext());
        // The request code is the notification id, so the taps of other notices keep their own
        // ids.
        PendingIntent resultPendingIntent =
                stackBuilder.addNextIntentWithParentStack(parentIntent)
                        .addNextIntent(resultIntent)
                        .getPendingIntent(6, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        CharSequence from = "Scheduler - Missed Call Messenger";
        CharSequence msg = "Schedule Facebook Post, Tweet or SMS";
        // Auto-cancel is off, so tapping the notice does not remove it from the shade.
        NotificationCompat.Builder notif = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.mcm_icon)
                .setContentTitle(from)
                .setContentText(msg)
                .setVibrate(pattern)
                .setSound(notificationSound)
                .setAutoCancel(false)
                .setContentIntent(resultPendingIntent);

        mNotificationManager.notify(6, notif.build());

        // This runs after notify, so any wake lock held for the start intent lasts until the
        // notice is posted.
        AlarmManagerBroadcastReceiver.completeWakefulIntent(intent);

        stopSelf();
    }
}
