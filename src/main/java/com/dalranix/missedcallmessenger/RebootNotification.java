/*
 * Posts a summary notice of sent messages under id 1 when the count stored under
 * "notificationcount" is above zero. As an IntentService it handles each start intent on a worker
 * thread. It reads the count from "MyPref" and, for a single message, the "dialoglist" string. The
 * count is read here but never changed.
 */
package com.dalranix.missedcallmessenger;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

public class RebootNotification extends IntentService {

    private static final String SMSNOTICE = "smsnotice";
    private static final String DIALOG_LIST = "dialoglist";
    private static final String NOTICE_COUNT = "notificationcount";
    private SharedPreferences prefs;
    private String prefName = "MyPref";
    int notificationID = 1;
    private int notificationCount = 0;
    private String dialogList = "";

    public RebootNotification() {
        // The string names the worker thread.
        super("IntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        prefs = getSharedPreferences(prefName, MODE_PRIVATE);
        try {
            notificationCount = prefs.getInt(NOTICE_COUNT, 0);
        } catch (Exception e) {
        }
        if (notificationCount > 0) {

            Intent resultIntent = new Intent(this, MainPageListview.class);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            resultIntent.putExtra("notificationID", notificationID);
            // FLAG_ONE_SHOT lets the pending intent be used only once; request code 0 is reused
            // for each notice this service posts.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT);

            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            String text = "M.C.Messenger: ";
            if (notificationCount == 1) {
                dialogList = prefs.getString(DIALOG_LIST, "");
                text = text + "Message sent successfully to " + dialogList;
            } else {
                text = notificationCount + " messages sent ";
            }

            CharSequence from = "Missed Call Messenger";
            CharSequence msg = text;
            // Example: a count of 1 shows the stored dialoglist text; a count of 3 shows "3
            // messages sent ".
            if (notificationCount == 1) {
                dialogList = prefs.getString(DIALOG_LIST, "");
                msg = dialogList;
            } else {
                msg = notificationCount + " messages sent ";
            }
            NotificationCompat.Builder notif = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.mcm_icon)
                    .setContentTitle(from)
                    .setContentText(msg)
                    .setContentIntent(resultPendingIntent);

            // Id 1 is fixed, so a later summary replaces the earlier one.
            mNotificationManager.notify(notificationID, notif.build());
        }
    }
}
