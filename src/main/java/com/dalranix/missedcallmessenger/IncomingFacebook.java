/*
 * Subclass of the Facebook SDK broadcast receiver that turns platform protocol result broadcasts
 * into a "Facebook Scheduler" notice under id 7. Its onReceive replaces the superclass's version
 * without calling it. When both the call id and action extras are present,
 * NativeProtocol.isErrorResult routes to onFailedAppCall or onSuccessfulAppCall, which behave the
 * same. Each reads and increments the "usefacebookscheduler" counter in "MyPref", posts the notice
 * when the result is above zero and writes 0 back. FacebookBroadcastReceiver uses the same key and
 * id, so both receivers update one count and one notice.
 */
package com.dalranix.missedcallmessenger;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.facebook.internal.NativeProtocol;

public class IncomingFacebook extends com.facebook.FacebookBroadcastReceiver {

    private SharedPreferences prefs;
    private String prefName = "MyPref";
    private static final String USEFACEBOOKSCHEDULER = "usefacebookscheduler";
    /**
     * Working copy of the stored counter, reloaded from preferences on every handler call.
     */
    private int sendNotice = 0;

    public IncomingFacebook() {
        // A public no-argument constructor lets the system create the receiver.
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String callId = intent.getStringExtra("com.facebook.platform.protocol.CALL_ID");
        String action = intent.getStringExtra("com.facebook.platform.protocol.PROTOCOL_ACTION");
        // Both extras must be present; otherwise the broadcast is dropped without touching the
        // counter.
        if ((callId != null) && (action != null)) {
            if (NativeProtocol.isErrorResult(intent)) {
                onFailedAppCall(callId, action, null, context);
            } else {
                onSuccessfulAppCall(callId, action, null, context);
            }
        }
    }

    /**
     * Trace: a stored count of 0 becomes 1, the notice is posted and 0 is stored again, so the
     * next result also starts from 0.
     */
    protected void onSuccessfulAppCall(String callId, String action, Bundle extras, Context context){
        prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        sendNotice = prefs.getInt(USEFACEBOOKSCHEDULER, 0);
        sendNotice++;
        if(sendNotice > 0) {
            Intent parentIntent = new Intent(context, MainPageListview.class);
            // The pending intent opens OtherServices with MainPageListview and its declared
            // parents beneath it, so going back from OtherServices returns to the main list.
            Intent resultIntent = new Intent(context, OtherServices.class);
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
            // Reusing id 7 updates the visible notice in place rather than stacking a new one.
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

    /**
     * Runs the same steps as onSuccessfulAppCall, so an error result produces the same notice and
     * the same counter reset.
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
            // FLAG_UPDATE_CURRENT keeps one pending intent for request code 7 and refreshes its
            // extras on each call.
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
