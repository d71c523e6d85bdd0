package com.dalranix.missedcallmessenger;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.Collections;

public class SMSScheduler extends Service {

    //Shared preferences
    private String prefName = "MyPref";
    private static final String SMS_MESSAGE_SIGNATURE = "smsmessagesignature";

    //SMS messenger sharedpreferences
    private static final String SMS_DIALOG_LIST = "smsdialoglist";
    private static final String SMS_NOTICE_COUNT = "smsnoticecount";
    private static final String SMSNOTICE = "smsnotice";
    private static final String USERUSINGSMSMESSENGER = "userisusingsmsmessager";
    private String phonenumber = "";
    private String prefLocal = "";
    private boolean receiversRegistered = false;

    //Notification fields
    private long[] pattern = {0, 100, 200, 300};
    /**
     * The vibrate pattern starts at once, vibrates 100 ms, pauses 200 ms, then vibrates 300 ms.
     */
    private Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    ////SMS timer messages keys
    private static final String SMSTIMERMESSAGE1 = "smstimermessage1";
    private static final String SMSTIMERMESSAGE2 = "smstimermessage2";
    private static final String SMSTIMERMESSAGE3 = "smstimermessage3";
    private static final String SMSTIMERMESSAGE4 = "smstimermessage4";
    private static final String SMSTIMERMESSAGE5 = "smstimermessage5";
    private static final String SMSTIMERMESSAGE6 = "smstimermessage6";
    private static final String SMSTIMERMESSAGE7 = "smstimermessage7";
    private static final String SMSTIMERMESSAGE8 = "smstimermessage8";
    private static final String SMSTIMERMESSAGE9 = "smstimermessage9";
    private static final String SMSTIMERMESSAGE10 = "smstimermessage10";
    private static final String SMSTIMERMESSAGE11 = "smstimermessage11";
    private static final String SMSTIMERMESSAGE12 = "smstimermessage12";
    private static final String SMSTIMERMESSAGE13 = "smstimermessage13";
    private static final String SMSTIMERMESSAGE14 = "smstimermessage14";
    private static final String SMSTIMERMESSAGE15 = "smstimermessage15";
    private static final String SMSTIMERMESSAGE16 = "smstimermessage16";
    private static final String SMSTIMERMESSAGE17 = "smstimermessage17";
    private static final String SMSTIMERMESSAGE18 = "smstimermessage18";
    private static final String SMSTIMERMESSAGE19 = "smstimermessage19";
    private static final String SMSTIMERMESSAGE20 = "smstimermessage20";

    //Intent of the send being handled, needed to release its wake lock and stop its start
    private Intent myIntent;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart passes a null intent, which has nothing to send.
        if (intent == null)
            return START_STICKY;
        // Only SENDTYPE 1 sends anything. Any other value returns without stopping the service.
        int sendtype = intent.getIntExtra("SENDTYPE", 0);
        if (sendtype == 1) {
            //Keep the starting intent and its start id, to release the wake lock and stop later
            myIntent = intent.putExtra("startId", startId);

            String number = intent.getStringExtra("number");
            String preflocal = intent.getStringExtra("PrefName");
            String textmessage = intent.getStringExtra("message");
            String id = intent.getStringExtra("id");
            try {
                // The task only hands the extras through. Its onPostExecute calls sendSMS on the
                // main thread, where registerReceiver and the result receivers run.
                new DoBackgroundTask(intent).execute(number, preflocal, textmessage, id);
            } catch (Exception e) {
                //If any errors occur in sendsms stop class and send error notification to screen
                displayErrorNotice(number, preflocal);
                stopSelf();
            }
        }
        // START_STICKY asks the system to restart the service if it is killed while started.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws when the receiver is not registered, for example when no SMS
        // was sent in this instance. That exception is swallowed here.
        try {
            unregisterReceiver(sentReceiver);
        } catch (Exception e) {
            //Broadcast receiver already unregistered
        }
        try {
            unregisterReceiver(deliveredReceiver);
        } catch (Exception e) {
            //Broadcast receiver already unregistered
        }
    }

    public void sendSMS(String phoneNumber, String message, String preflocal) {
        // Its own action, so the results of other services' sends don't reach its receiver
        String SENT = "SMS_SCHEDULER_SENT";
        String DELIVERED = "SMS_DELIVERED";
        // The sent intent carries the extras of the intent that started this send, and its start
        // id as request code, so each result names its own number, slot and wake lock. The
        // delivered PendingIntent uses request code 0 for every send.
        PendingIntent sentPI = PendingIntent.getBroadcast(this, myIntent.getIntExtra("startId", 0),
                new Intent(SENT).putExtras(myIntent), PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent deliveredPI = PendingIntent.getBroadcast(this, 0,
                new Intent(DELIVERED), 0);
        // Registered once, so each result reaches the receivers once while several are in flight
        if (!receiversRegistered) {
            //---when the SMS has been sent---
            registerReceiver(sentReceiver, new IntentFilter(SENT));
            //---when the SMS has been delivered---
            registerReceiver(deliveredReceiver, new IntentFilter(DELIVERED));
            receiversRegistered = true;
        }
        SmsManager sms = SmsManager.getDefault();
        //Add SMS small text signature to message
        SharedPreferences sharedPreferences = getSharedPreferences(prefName, Context.MODE_PRIVATE);
        boolean smsMessageSignature = sharedPreferences.getBoolean(SMS_MESSAGE_SIGNATURE, true);
        // The signature is on by default. It is appended unless the preference has been set to
        // false.
        if (smsMessageSignature)
            message = message + "\n\nSent by\nMissed Call Messenger App.\nhttps://short.example/app";
        sendTextOrParts(sms, phoneNumber, message, sentPI, deliveredPI);
    }

    /**
     * Sends the message as one SMS, or in parts when it is longer than one. Only the last part
     * carries the sent and delivered intents, so each message still gives one result.
     */
    static void sendTextOrParts(SmsManager sms, String phoneNumber, String message,
                                PendingIntent sentPI, PendingIntent deliveredPI) {
        ArrayList<String> parts = sms.divideMessage(message);
        if (parts.size() > 1) {
            ArrayList<PendingIntent> sentPIs = new ArrayList<>(Collections.nCopies(parts.size() - 1, (PendingIntent) null));
            ArrayList<PendingIntent> deliveredPIs = new ArrayList<>(sentPIs);
            sentPIs.add(sentPI);
            deliveredPIs.add(deliveredPI);
            sms.sendMultipartTextMessage(phoneNumber, null, parts, sentPIs, deliveredPIs);
        } else
            sms.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);
    }

    //Send PDU broadcaster
    private BroadcastReceiver sentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // RESULT_OK gives the send notice and any other code the error notice. Each notice
            // stops the start that made this send. The sent intent carries that start's extras.
            myIntent = intent;
            phonenumber = intent.getStringExtra("number");
            prefLocal = intent.getStringExtra("PrefName");
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    displaySendNotice(phonenumber, prefLocal);
                    break;
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    displayErrorNotice(phonenumber, prefLocal);
                    break;
                case SmsManager.RESULT_ERROR_NO_SERVICE:
                    displayErrorNotice(phonenumber, prefLocal);
                    break;
                case SmsManager.RESULT_ERROR_NULL_PDU:
                    displayErrorNotice(phonenumber, prefLocal);
                    break;
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                default:
                    displayErrorNotice(phonenumber, prefLocal);
                    break;
            }
        }
    };

    //Delivery PDU broadcaster
    private BroadcastReceiver deliveredReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Delivery reports are received but change no state and show no notice.
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    //SMS delivered
                    break;
                case Activity.RESULT_CANCELED:
                    //SMS not delivered
                    break;
            }
        }
    };

    private void displaySendNotice(String number, String preflocal) {
        prefName = "MyPref";
        SharedPreferences sharedPreferences = getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        //Build intent which will be opened upon clicking the notification
        Intent resultIntent = new Intent(getApplicationContext(), MainPageListview.class);
        // The stack puts MainPageListview and its parents first, then OtherServices on top.
        // Tapping the notice opens OtherServices with Back leading to the list. The notificationID
        // extra matches the id used in notify.
        Intent parentIntent = new Intent(getApplicationContext(), OtherServices.class);
        parentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        parentIntent.putExtra("notificationID", 3);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
        //Adds the back stack and contained intents to the task
        stackBuilder.addNextIntentWithParentStack(resultIntent);
        stackBuilder.addNextIntent(parentIntent);
        // The request code is the notification id, so the taps of other notices keep their own
        // ids.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(3, PendingIntent.FLAG_UPDATE_CURRENT);

        //Builds the notification and issue it
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence from = "SMS Scheduler - MCM";
        CharSequence msg;
        // SMS_NOTICE_COUNT counts notices. The first one names the recipient, and later ones show
        // the running total. For example, a stored count of 2 gives "3 messages sent" and appends
        // one line to SMS_DIALOG_LIST. With a count of 0 the list is started fresh.
        int sendcount = sharedPreferences.getInt(SMS_NOTICE_COUNT, 0);
        editor.putInt(SMS_NOTICE_COUNT, sendcount + 1);
        if (sendcount > 0) {
            msg = (sendcount + 1) + " messages sent ";
            String smsdialoglist = sharedPreferences.getString(SMS_DIALOG_LIST, "");
            smsdialoglist = smsdialoglist + returnNameORNumber(number) + " - sent\n";
            editor.putString(SMS_DIALOG_LIST, smsdialoglist);
        } else {
            msg = "Message sent to " + returnNameORNumber(number);
            editor.putString(SMS_DIALOG_LIST, (returnNameORNumber(number) + " - sent\n"));
        }

        // Clear the timer slot named by preflocal before counting the pending slots below, so the
        // message just handled is not counted as still waiting. apply() updates the in-memory
        // preferences at once, so the reads below already see the empty value.
        editor.putString(preflocal, "");
        editor.apply();
        //If version of android is Lollipop MR1 or later display icon else...
        int notificationIcon;
        // API 22 and later use the original drawable; earlier versions use mcm_icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            notificationIcon = R.drawable.original;
        } else {
            notificationIcon = R.drawable.mcm_icon;
        }
        Notification notification = new NotificationCompat.Builder(SMSScheduler.this)
                .setSmallIcon(notificationIcon)
                .setContentTitle(from)
                .setContentText(msg)
                .setVibrate(pattern)
                .setSound(notificationSound)
                .setAutoCancel(false)
                .setContentIntent(resultPendingIntent)
                .build();
        // Send and error notices share id 3, so each one replaces the last instead of stacking.
        mNotificationManager.notify(3, notification);

        //Check if the text message is the last one and if it is disable the component
        //Check to see if there are any pending callbacks here
        int entrycount = 0;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE1, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE2, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE3, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE4, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE5, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE6, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE7, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE8, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE9, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE10, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE11, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE12, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE13, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE14, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE15, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE16, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE17, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE18, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE19, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE20, "").equalsIgnoreCase(""))
            entrycount++;
        if (entrycount == 0) {
            if (sharedPreferences.getBoolean(USERUSINGSMSMESSENGER, false)) {
                SharedPreferences.Editor editor1 = sharedPreferences.edit();
                editor1.putBoolean(USERUSINGSMSMESSENGER, false);
                editor1.apply();
            }
            //Change SMSNOTICE to false
            if (sharedPreferences.getBoolean(SMSNOTICE, false)) {
                SharedPreferences.Editor editor2 = sharedPreferences.edit();
                editor2.putBoolean(SMSNOTICE, false);
                editor2.apply();
            }
            // No timers remain, so the reboot receiver is disabled. DONT_KILL_APP keeps this
            // process alive while the component state changes. The receiver gets no boot
            // broadcasts until something enables it again.
            ComponentName receiver = new ComponentName(this, AlarmManagerRebootReceiver.class);
            PackageManager pm = this.getPackageManager();
            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }
        //Release the wake lock
        AlarmManagerBroadcastReceiver.completeWakefulIntent(myIntent);
        // The service stops once the result of its latest start is in, after the wake lock tied
        // to myIntent has been released.
        stopSelf(myIntent.getIntExtra("startId", 0));
    }

    private void displayErrorNotice(String number, String preflocal) {
        prefName = "MyPref";
        SharedPreferences sharedPreferences = getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        //Build intent which will be opened upon clicking the notification
        Intent resultIntent = new Intent(getApplicationContext(), MainPageListview.class);
        // Same back stack as the send notice: OtherServices on top of MainPageListview, with the
        // notice id passed along.
        Intent parentIntent = new Intent(getApplicationContext(), OtherServices.class);
        parentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        parentIntent.putExtra("notificationID", 3);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
        //Adds the back stack and contained intents to the task
        stackBuilder.addNextIntentWithParentStack(resultIntent);
        stackBuilder.addNextIntent(parentIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(3, PendingIntent.FLAG_UPDATE_CURRENT);

        //Builds the notification and issue it
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        CharSequence from = "SMS Scheduler - MCM";
        CharSequence msg;
        // Same counter as the send notice, so sent and failed results add to one running total.
        // For example, a stored count of 1 gives "2 messages, not all sent".
        int sendcount = sharedPreferences.getInt(SMS_NOTICE_COUNT, 0);
        editor.putInt(SMS_NOTICE_COUNT, sendcount + 1);
        if (sendcount > 0) {
            msg = (sendcount + 1) + " messages, not all sent ";
            String smsdialoglist = sharedPreferences.getString(SMS_DIALOG_LIST, "");
            smsdialoglist = smsdialoglist + returnNameORNumber(number) + " - not sent\n";
            editor.putString(SMS_DIALOG_LIST, smsdialoglist);
        } else {
            msg = "Message not sent to " + returnNameORNumber(number);
            editor.putString(SMS_DIALOG_LIST, (returnNameORNumber(number) + " - not sent\n"));
        }

        // Clear the timer slot named by preflocal before counting the pending slots below, so the
        // failed message is not counted as still waiting. apply() updates the in-memory
        // preferences at once, so the reads below already see the empty value.
        editor.putString(preflocal, "");
        editor.apply();
        // The error notice always uses mcm_icon, whatever the API level.
        Notification notification = new NotificationCompat.Builder(SMSScheduler.this)
                .setSmallIcon(R.drawable.mcm_icon)
                .setContentTitle(from)
                .setContentText(msg)
                .setVibrate(pattern)
                .setSound(notificationSound)
                .setAutoCancel(false)
                .setContentIntent(resultPendingIntent)
                .build();
        mNotificationManager.notify(3, notification);

        //Check if the text message is the last one and if it is disable the component
        //Check to see if there are any pending callbacks here
        int entrycount = 0;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE1, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE2, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE3, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE4, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE5, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE6, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE7, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE8, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE9, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE10, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE11, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE12, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE13, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE14, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE15, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE16, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE17, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE18, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE19, "").equalsIgnoreCase(""))
            entrycount++;
        if (!sharedPreferences.getString(SMSTIMERMESSAGE20, "").equalsIgnoreCase(""))
            entrycount++;
        if (entrycount == 0) {
            if (sharedPreferences.getBoolean(USERUSINGSMSMESSENGER, false)) {
                SharedPreferences.Editor editor1 = sharedPreferences.edit();
                editor1.putBoolean(USERUSINGSMSMESSENGER, false);
                editor1.apply();
            }
            //Change SMSNOTICE to false
            if (sharedPreferences.getBoolean(SMSNOTICE, false)) {
                SharedPreferences.Editor editor2 = sharedPreferences.edit();
                editor2.putBoolean(SMSNOTICE, false);
                editor2.apply();
            }
            // No timers remain, so the reboot receiver is disabled. DONT_KILL_APP keeps this
            // process alive while the component state changes. The receiver gets no boot
            // broadcasts until something enables it again.
            ComponentName receiver = new ComponentName(this, AlarmManagerRebootReceiver.class);
            PackageManager pm = this.getPackageManager();
            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }
        //Release the wake lock
        AlarmManagerBroadcastReceiver.completeWakefulIntent(myIntent);
        stopSelf(myIntent.getIntExtra("startId", 0));
    }

    /**
     * Returns the contact display name for the number. It falls back to the number itself when
     * there is no match, the cursor is null, or the lookup throws. Uri.encode keeps characters
     * such as '+' or spaces from breaking the filter path.
     */
    private String returnNameORNumber(String phoneNumber) {
        String contactName = "";
        Cursor cursor = null;
        try {
            // define the columns I want the query to return
            String[] projection = new String[] {
                    ContactsContract.PhoneLookup.DISPLAY_NAME};

            // encode the phone number and build the filter URI
            Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));

            // query time
            cursor = getContentResolver().query(contactUri, projection, null, null, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int nameIdx = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                    contactName = cursor.getString(nameIdx);
                    cursor.close();
                } else {
                    cursor.close();
                    contactName = phoneNumber;
                }
            } else {
                contactName = phoneNumber;
            }
        } catch (Exception e) {
            contactName = phoneNumber;
            if (cursor != null)
                cursor.close();
        }
        return contactName;
    }

    /**
     * Parameter order is number, preflocal, message, id. sendSMS takes number, message, preflocal,
     * so the order changes at the call.
     */
    private class DoBackgroundTask extends AsyncTask<String, Void, String[]> {
        //Intent that started this send
        private Intent startIntent;

        DoBackgroundTask(Intent startIntent) {
            this.startIntent = startIntent;
        }

        @Override
        protected String[] doInBackground(String... params) {
            String number = params[0];
            String preflocal = params[1];
            String textmessage = params[2];
            String id = params[3];
            String[] sendback = {
                    number, preflocal, textmessage, id
            };
            return sendback;
        }

        @Override
        protected void onPostExecute(String results[]) {
            //Resume data
            String number = results[0];
            String preflocal = results[1];
            String textmessage = results[2];
            String id = results[3];
            myIntent = startIntent;
            sendSMS(number, textmessage, preflocal);
        }
    }
}
