package com.dalranix.missedcallmessenger;

import android.app.Activity;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.telephony.SmsManager;

import java.util.concurrent.CountDownLatch;

/**
 * Sends one SMS per intent whose SENDTYPE extra is 1. When the radio reports the result, it posts
 * a notification and records the result in the "MyPref" preferences.
 */
public class SMSTimerIntent extends IntentService {

    private String prefName = "MyPref";
    private String phonenumber = "", preflocal="";
    private boolean receiversRegistered = false;
    // Counted down by the sent receiver, for onHandleIntent to wait on
    private CountDownLatch sentResult = new CountDownLatch(1);
    private static final String SMS_NOTICE_COUNT = "smsnoticecount";
    private static final String SMSNOTICE = "smsnotice";
    private static final String SMS_DIALOG_LIST = "smsdialoglist";

    public SMSTimerIntent( ) {
        super( "SMSTimerIntent" );

    }

    /**
     * Only SENDTYPE 1 sends anything. Any other value, including a missing extra (read as 0),
     * returns without sending.
     */
    @Override
    protected void onHandleIntent( Intent workIntent ) {
        // Gets data from the incoming Intent
        int type = workIntent.getIntExtra("SENDTYPE", 0);

        if(type == 1) {
            String number = workIntent.getStringExtra("number");
            String prefLocal = workIntent.getStringExtra("PrefName");
            String msg = workIntent.getStringExtra("message");
            workIntent.getStringExtra("id");

            // The sent receiver cannot see this intent's extras, so the number and preference key
            // are kept in fields. Each intent waits below for its own result, so the fields still
            // name it when the receiver reports.
            phonenumber = number;
            preflocal = prefLocal;

            String SENT = "SMS_SENT";
            String DELIVERED = "SMS_DELIVERED";

            // The action strings must match the IntentFilters registered below, or the send and
            // delivery results never reach the receivers.
            PendingIntent sentPI = PendingIntent.getBroadcast(this, 0,
                    new Intent(SENT), 0);

            PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0,
                    new Intent(DELIVERED), 0);

            // Receivers are registered once, before sending, so a result broadcast has a listener
            // when it arrives.
            if (!receiversRegistered) {
                registerReceiver(sentReceiver, new IntentFilter(SENT));
                registerReceiver(deliveredReceiver, new IntentFilter(DELIVERED));
                receiversRegistered = true;
            }
            sentResult = new CountDownLatch(1);

            SmsManager smsManager = SmsManager.getDefault();
            // A message longer than one SMS goes in parts.
            SMSScheduler.sendTextOrParts(smsManager, number, msg, sentPI, deliveredPI);
            // The service stops, and its receivers go, once this method returns, so it waits
            // here for the sent result. The receivers run on the main thread.
            try {
                sentResult.await();
            } catch (InterruptedException e) {
                //Interrupted while waiting
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Receivers are only registered when a message was actually sent
        if (receiversRegistered) {
            this.unregisterReceiver(this.sentReceiver);
            this.unregisterReceiver(this.deliveredReceiver);
            receiversRegistered = false;
        }

    }

    /**
     * Shorter send path than SENDTYPE 1: it does not wait for the result, nor set phonenumber or
     * preflocal. The sent notice therefore uses whatever those fields already hold.
     */
    public void sendSMS(String phoneNumber, String message, String prefname){
        String SENT = "SMS_SENT";
        String DELIVERED = "SMS_DELIVERED";

        PendingIntent sentPI = PendingIntent.getBroadcast(this, 0,
                new Intent(SENT), 0);

        PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0,
                new Intent(DELIVERED), 0);

        //---when the SMS has been sent---
        registerReceiver(sentReceiver, new IntentFilter(SENT));

        //---when the SMS has been delivered---
        registerReceiver(deliveredReceiver, new IntentFilter(DELIVERED));
        receiversRegistered = true;

        SmsManager smsManager = SmsManager.getDefault();
        smsManager.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);
    }

    /**
     * Sent-status receiver. RESULT_OK posts the success notice and any other result code the
     * error notice. It then lets onHandleIntent return.
     */
    private BroadcastReceiver sentReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context arg0, Intent arg1) {

            switch (getResultCode())
            {
                case Activity.RESULT_OK:
                    displaySendNotice(phonenumber, preflocal);
                    break;
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    displayErrorNotice(phonenumber, preflocal);
                    break;
                case SmsManager.RESULT_ERROR_NO_SERVICE:
                    displayErrorNotice(phonenumber, preflocal);
                    break;
                case SmsManager.RESULT_ERROR_NULL_PDU:
                    displayErrorNotice(phonenumber, preflocal);
                    break;
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                default:
                    displayErrorNotice(phonenumber, preflocal);
                    break;
            }
            sentResult.countDown();
        }

    };

    //---when the SMS has been delivered---
    private BroadcastReceiver deliveredReceiver = new BroadcastReceiver(){

        // Delivery-report receiver. Both outcomes are ignored.
        @Override
        public void onReceive(Context arg0, Intent arg1) {

            switch (getResultCode())
            {
                case Activity.RESULT_OK:
                    break;
                case Activity.RESULT_CANCELED:
                    break;
            }
        }

    };

    /**
     * Bumps the running notice count, appends "<number> - sent" to the dialog list, and empties
     * the preference named by prefLocal. It then posts notification 3.
     */
    private void displaySendNotice(String number, String prefLocal){
        prefName = "MyPref";

        SharedPreferences prefs = getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        Intent resultIntent = new Intent(getApplicationContext(), MainPageListview.class);
        Intent chatIntent = new Intent(getApplicationContext(), OtherServices.class);
        chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        chatIntent.putExtra("notificationID",3);

        // Back stack is MainPageListview with its parents, and OtherServices on top. Both notice
        // methods use request code 3, the notification id, so they share one PendingIntent that
        // the taps of other notices don't.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
        stackBuilder.addNextIntentWithParentStack(resultIntent);
        stackBuilder.addNextIntent(chatIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        3,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        CharSequence contentTitle = "SMS Scheduler - MCM";
        CharSequence contentText = number;
        // The count accumulates across sends. Example: a stored count of 2 becomes 3, the text
        // reads "3 messages sent ", and the list gains a line.
        int count = prefs.getInt(SMS_NOTICE_COUNT, 0);
        editor.putInt(SMS_NOTICE_COUNT, count+1);

       if(count > 0){
           contentText = String.valueOf(count + 1) + " messages sent " ;
           String list = prefs.getString(SMS_DIALOG_LIST, "");
           list = list + number + " - sent\n";
           editor.putString(SMS_DIALOG_LIST, list );
       }else {
           // With a count of 0 the list is replaced rather than appended, so any leftover lines
           // are dropped.
           editor.putString(SMS_DIALOG_LIST, number + " - sent\n" );
       }

        editor.putBoolean(SMSNOTICE,  true);
        editor.putString(prefLocal,  "");

        editor.apply();

        int icon = R.drawable.mcm_icon;

        // From API 22 the separate "notify" drawable is used as the small icon. Older versions
        // keep mcm_icon.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
            icon = R.drawable.notify;

        Notification mNotification = new NotificationCompat.Builder(this)
                .setSmallIcon(icon)
                .setContentTitle( contentTitle)
                .setContentText( contentText)
                .setContentIntent(resultPendingIntent)
                .build();

        // Fixed ID 3 makes each notice replace the previous one instead of stacking. It matches
        // the "notificationID" extra passed to OtherServices.
        mNotificationManager.notify( 3, mNotification);

    }

    /**
     * Mirrors displaySendNotice but marks the entry "not sent" and always uses mcm_icon. Failed
     * sends raise the same counter, so a later total reads "messages, not all sent".
     */
    private void displayErrorNotice(String number, String prefLocal){
        prefName = "MyPref";

        SharedPreferences prefs = getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        Intent mIntent = new Intent(getApplicationContext(), MainPageListview.class);
        Intent chatIntent = new Intent(getApplicationContext(), OtherServices.class);
        chatIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        chatIntent.putExtra("notificationID",3);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
        stackBuilder.addNextIntentWithParentStack(mIntent);
        stackBuilder.addNextIntent(chatIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        3,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        CharSequence contentTitle = "SMS Scheduler - MCM";
        CharSequence contentText = number;
        int count = prefs.getInt(SMS_NOTICE_COUNT, 0);
        editor.putInt(SMS_NOTICE_COUNT, count+1);

        if(count > 0){
            contentText = String.valueOf(count + 1) + " messages, not all sent " ;
            String list = prefs.getString(SMS_DIALOG_LIST, "");
            list = list + number + " - not sent\n";
            editor.putString(SMS_DIALOG_LIST, list );
        }else {
            editor.putString(SMS_DIALOG_LIST, number + " - not sent\n" );
        }

        editor.putBoolean(SMSNOTICE,  true);
        editor.putString(prefLocal,  "");

        editor.apply();

        Notification mNotification = new NotificationCompat.Builder(this)
                .setSmallIcon( R.drawable.mcm_icon)
                .setContentTitle( contentTitle)
                .setContentText( contentText)
                .setContentIntent(resultPendingIntent)
                .build();

        mNotificationManager.notify( 3, mNotification);

    }

}
