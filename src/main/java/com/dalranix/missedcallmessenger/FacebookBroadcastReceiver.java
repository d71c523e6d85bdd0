/*
 * Turns Facebook platform protocol result broadcasts into a "Facebook Scheduler" notice under id
 * 7. onReceive acts only when both the call id extra and the action extra are present, and
 * NativeProtocol.isErrorResult chooses onFailedAppCall or onSuccessfulAppCall. Both handlers do
 * the same thing: they read a counter from "MyPref", increment it, and when the result is above
 * zero post the notice and store 0. IncomingFacebook uses the same counter key, so the two
 * receivers share one count.
 */
package com.dalranix.missedcallmessenger;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.facebook.internal.NativeProtocol;

public class FacebookBroadcastReceiver extends BroadcastReceiver {

    /**
     * Both this field and sendNotice are reloaded at the start of each handler, so nothing carries
     * over between broadcasts through them.
     */
    private SharedPreferences prefs;
    private String prefName = "MyPref";
    private static final String USEFACEBOOKSCHEDULER = "usefacebookscheduler";
    private int sendNotice = 0;


    @Override
    public void onReceive(Context context, Intent intent) {
        // An extra missing from the intent comes back as null, and the broadcast is then ignored.
        String callId = intent.getStringExtra("com.facebook.platform.protocol.CALL_ID");
        String action = intent.getStringExtra("com.facebook.platform.protocol.PROTOCOL_ACTION");
        if ((callId != null) && (action != null)) {
            if (NativeProtocol.isErrorResult(intent)) {
                // The extras argument is passed as null; neither handler reads it.
                onFailedAppCall(callId, action, null, context);
            } else {
                onSuccessfulAppCall(callId, action, null, context);
            }
        }
    }

    /**
     * Trace: a stored 0 becomes 1, which is above zero, so the notice is posted and 0 is written
     * back. The else branch stores the count only when the incremented value is zero or below.
     */
    protected void onSuccessfulAppCall(String callId, String action, Bundle extras, Context context){
        prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        sendNotice = prefs.getInt(USEFACEBOOKSCHEDULER, 0);
        sendNotice++;
        if(sendNotice > 0) {
            Intent parentIntent = new Intent(context, MainPageListview.class);
            Intent resultIntent = new Intent(context, OtherServices.class);
            // CLEAR_TOP reuses an OtherServices already in the task by closing the activities
            // above it.
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            resultIntent.putExtra("notificationID", 7);
            TaskStackBuilder stackBuilder =
                    TaskStackBuilder.create(context);
            // The request code is the notification id, so the taps of other notices keep their
            // own ids.
            PendingIntent resultPendingIntent =
                    stackBuilder.addNextIntentWithParentStack(parentIntent)
                            .addNextIntent(resultIntent)
                            .getPendingIntent(7, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            CharSequence from = "Facebook Scheduler - MCM";
            CharSequence msg = "Schedule Facebook post for later delivery";
            // Posting again with id 7 replaces any notice still shown under that id instead of
            // adding a second one.
            mNotificationManager.notify(
                    7,
                    new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.mcm_icon)
                            .setContentTitle(from)
                            .setContentText(msg)
                            .setContentIntent(resultPendingIntent).build()
            );

            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(USEFACEBOOKSCHEDULER, 0);
            // apply writes asynchronously, so the handler returns without waiting for the disk
            // write.
            editor.apply();
        }
        else {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(USEFACEBOOKSCHEDULER, sendNotice);
            editor.apply();
        }

    }

    /**
     * Same steps as onSuccessfulAppCall, so a failed call also posts the notice and resets the
     * counter.
     */
    protected void onFailedAppCall(String callId, String action, Bundle extras, Context context){
        prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        sendNotice = prefs.getInt(USEFACEBOOKSCHEDULER, 0);
        sendNotice++;
        if(sendNotice > 0) {
            Intent parentIntent = new Intent(context, MainPageListview.class);
            Intent resultIntent = new Intent(context, OtherServices.class);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            resultIntent.putExtra("notificationID", 7);
            TaskStackBuilder stackBuilder =
                    TaskStackBuilder.create(context);
            // Request code 7 matches the notification id, and FLAG_UPDATE_CURRENT puts the new
            // extras into any pending intent already held for that code.
            PendingIntent resultPendingIntent =
                    stackBuilder.addNextIntentWithParentStack(parentIntent)
                            .addNextIntent(resultIntent)
                            .getPendingIntent(7, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            CharSequence from = "Facebook Scheduler - MCM";
            CharSequence msg = "Schedule Facebook post for later delivery";
            mNotificationManager.notify(
                    7,
                    new NotificationCompat.Builder(context)
                            .setSmallIcon(R.drawable.mcm_icon)
                            .setContentTitle(from)
                            .setContentText(msg)
                            .setContentIntent(resultPendingIntent).build()
            );

            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(USEFACEBOOKSCHEDULER, 0);
            editor.apply();
        }
        else {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(USEFACEBOOKSCHEDULER, sendNotice);
            editor.apply();
        }
    }
}
