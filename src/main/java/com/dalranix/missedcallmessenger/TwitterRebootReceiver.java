/*
 * Re-arms stored messages after the device finishes booting, because alarms registered with
 * AlarmManager are lost on restart. onReceive walks twenty slots in the "MyPref"
 * SharedPreferences. Each filled slot is split into message, time, date, id and picture fields and
 * turned into a Calendar instant. A future instant is re-armed as an alarm that broadcasts to
 * AlarmManagerBroadcastReceiver; a passed one has its slot cleared and is counted as expired. Then
 * the expired count is merged into a stored unsent total, a notification with id 4 may be posted,
 * and the receiver enables or disables itself. The counters and one shared Editor carry state from
 * the slot blocks to that final step, so it must run after all twenty blocks.
 */
package com.dalranix.missedcallmessenger;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * Its single entry point is onReceive. The fields hold preference key names, a random source for
 * alarm seconds, notification settings, and two counters that onReceive fills while it scans the
 * slots.
 */
public class TwitterRebootReceiver extends BroadcastReceiver{
    /**
     * Name of the SharedPreferences file, opened in private mode. All slot keys, the notice flag
     * and the unsent counters are read from and written to this one file.
     */
    private String prefName = "MyPref";
    /**
     * Keys of the twenty message slots, scanned in order 1 to 20. Each slot holds either an empty
     * string, meaning free, or one record with four "↕$↕" separators. The key name is also sent
     * with the alarm as the "PrefName" extra.
     */
    private static final String TWEETMESSAGE1= "tweetmessage1";
    private static final String TWEETMESSAGE2= "tweetmessage2";
    private static final String TWEETMESSAGE3= "tweetmessage3";
    private static final String TWEETMESSAGE4= "tweetmessage4";
    private static final String TWEETMESSAGE5= "tweetmessage5";
    private static final String TWEETMESSAGE6= "tweetmessage6";
    private static final String TWEETMESSAGE7= "tweetmessage7";
    private static final String TWEETMESSAGE8= "tweetmessage8";
    private static final String TWEETMESSAGE9= "tweetmessage9";
    private static final String TWEETMESSAGE10= "tweetmessage10";
    private static final String TWEETMESSAGE11= "tweetmessage11";
    private static final String TWEETMESSAGE12= "tweetmessage12";
    private static final String TWEETMESSAGE13= "tweetmessage13";
    private static final String TWEETMESSAGE14= "tweetmessage14";
    private static final String TWEETMESSAGE15= "tweetmessage15";
    private static final String TWEETMESSAGE16= "tweetmessage16";
    private static final String TWEETMESSAGE17= "tweetmessage17";
    private static final String TWEETMESSAGE18= "tweetmessage18";
    private static final String TWEETMESSAGE19= "tweetmessage19";
    private static final String TWEETMESSAGE20= "tweetmessage20";

    /**
     * Boolean key set to true whenever a slot is found expired. It gates the unsent-tweets
     * notification below, and this class never sets it back to false.
     */
    private static final String TWEETNOTICE = "tweetnotice";
    /**
     * Int key for the running total of unsent messages. Each time the notice flag is set, this
     * call adds its own expired count to the stored value.
     */
    private static final String TWEET_UNSENT_NOTICE_COUNT = "tweetunsentnoticecount";
    /**
     * String key for the text of the unsent summary. That text gets one line for each of the two
     * counts that is above zero.
     */
    private static final String TWEET_UNSENT_DIALOG_LIST = "tweetunsentdialoglist";

    /**
     * Assigned at the start of onReceive, then read by every slot block and by the notification
     * step.
     */
    private SharedPreferences prefs;
    /**
     * Source of the random second, 0 to 59, given to each alarm. Alarms for the same minute are
     * therefore spread over that minute's seconds instead of all firing at second 0.
     */
    private Random random=new Random();
    /**
     * Number of filled slots whose send time had already passed during this call. Each block's
     * expired branch increments it, and the summary step reads it after all twenty blocks.
     */
    private int expiredTweets=0;
    /**
     * Number of filled slots seen in this call, expired or not. allTweets minus expiredTweets is
     * the number of alarms re-armed, and that decides whether the receiver stays enabled.
     */
    private int allTweets=0;
    /**
     * Vibration timings in milliseconds, read as alternating off and on spans: wait 0, vibrate
     * 100, pause 200, vibrate 300.
     */
    private long[] pattern = { 0, 100, 200, 300};
    /**
     * URI of the device's default notification sound, used by the unsent-tweets notification.
     */
    private Uri notificationSound= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    /**
     * Acts only on the boot-completed action and ignores any other. The twenty slot blocks run in
     * order with identical steps, then the summary notification and the enable or disable step run
     * once. An exception from a malformed record, such as a missing separator or a non-numeric
     * field, leaves this method at once. Later slots and the summary step are then not processed.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Compares the action text exactly. The literal is the value of
        // Intent.ACTION_BOOT_COMPLETED.
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")){

            // Reopened on every broadcast. The field is overwritten so that all later code in this
            // call reads the same instance.
            prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            // A single Editor is shared by all twenty slots and by the summary step. Each apply()
            // writes every change put on it so far, not only the most recent one.
            final SharedPreferences.Editor editor = prefs.edit();

            // getString returns the "" default both when the key is missing and when the slot was
            // cleared earlier, so both cases skip the slot. equalsIgnoreCase against "" is true
            // only for the empty string.
            if (!prefs.getString(TWEETMESSAGE1,"").equalsIgnoreCase("")){
                // Counted before any parsing, so a slot that later proves expired is still
                // included in allTweets.
                allTweets++;
                String tweetcontent=prefs.getString(TWEETMESSAGE1,"");
                // stored as message, time, date (day-month-year), id and picture, separated by "↕$↕"
                int firstindex=tweetcontent.indexOf("↕$↕");
                // The separator is three characters long, so each search starts three past the
                // previous hit. Example: in "Hi↕$↕09:30↕$↕...", firstindex is 2 and the next
                // search begins at 5, the first character of the time field.
                int secondindex=tweetcontent.indexOf("↕$↕",firstindex+3);
                int thirdindex=tweetcontent.indexOf("↕$↕",secondindex+3);
                int forthindex=tweetcontent.indexOf("↕$↕",thirdindex+3);

                // Looked up again in each slot block. It is used only when the slot's time is
                // still in the future.
                AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                // Explicit intent delivered to AlarmManagerBroadcastReceiver when the alarm fires.
                // It carries the parsed fields as extras.
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String time,datetime,pictures,id,message;
                // Each field lies between two separators, starting 3 characters past the earlier
                // one. pictures takes everything after the fourth separator, so it is empty when
                // the record ends with a separator.
                message=tweetcontent.substring(0,firstindex);
                time=tweetcontent.substring(firstindex+3,secondindex);
                datetime=tweetcontent.substring(secondindex+3,thirdindex);
                id=tweetcontent.substring(thirdindex+3,forthindex);
                pictures=tweetcontent.substring(forthindex+3);

                // SENDTYPE is put as an int. id is put as the original text, while the request
                // code below uses its int value.
                i.putExtra("SENDTYPE",2);
                // Identifies the slot this alarm was built from, here "tweetmessage1".
                i.putExtra("PrefName",TWEETMESSAGE1);
                i.putExtra("message",message);
                i.putExtra("pictures1",pictures);
                i.putExtra("id",id);
                // The id doubles as the request code, so each stored message gets its own
                // PendingIntent. Integer.valueOf throws NumberFormatException if the id is not a
                // decimal int. With flags 0, an existing PendingIntent with the same code and an
                // equal intent is returned with its old extras kept, and setting an alarm for it
                // replaces that alarm's earlier time.
                PendingIntent pi=PendingIntent.getBroadcast(context,Integer.valueOf(id),i,0);
                // Splits the date field on its first two dashes into day, month and year text. The
                // second search starts after the first dash, so the two positions cannot coincide.
                int firstdash=datetime.indexOf("-");
                int lastdash=datetime.indexOf("-",firstdash+1);
                String sendingday=datetime.substring(0,firstdash);
                String sendingmonth=datetime.substring(firstdash+1,lastdash);
                String sendingyear=datetime.substring(lastdash+1);
                // Calendar months are zero-based, so the stored month is decremented: "12" becomes
                // "11", which is Calendar.DECEMBER. The value stays a string and is parsed again
                // when it is set.
                sendingmonth=String.valueOf(Integer.valueOf(sendingmonth)-1);
                // Defaults to the raw text; only the 12-hour branch replaces it.
                String convertedtime=time;
                // A space marks the 12-hour form "hh:mm a", such as "03:45 PM". That form is
                // parsed and written back as 24-hour "HH:mm", here "15:45", because HOUR_OF_DAY
                // below takes 0 to 23. Text without a space is taken as already 24-hour. The AM/PM
                // marker is matched in the default locale.
                if(time.contains(" ")) {
                    SimpleDateFormat outFormat = new SimpleDateFormat("HH:mm");
                    // The hh letters take 1 to 12, so "12:10 AM" parses to hour 0 and is written
                    // as "00:10", while "12:10 PM" stays "12:10".
                    SimpleDateFormat inFormat = new SimpleDateFormat("hh:mm a");
                    Date date = null;
                    try {
                        date = inFormat.parse(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    convertedtime= outFormat.format(date);
                }
                // The colon position is read from the raw time but applied to convertedtime. With
                // a two-digit hour both strings have the colon at index 2, as in "03:45 PM" and
                // "15:45".
                int sendingfirstcolon=time.indexOf(":");
                String sendinghour=convertedtime.substring(0,sendingfirstcolon);
                // The minute text runs from just past the colon to the end, so "15:45" gives "45".
                // Any trailing text would reach Integer.valueOf below.
                String sendingminute=convertedtime.substring(sendingfirstcolon+1);
                // nextInt(60) returns 0 to 59, always a valid SECOND value.
                int randomsecond=random.nextInt(60);
                // Uses the default time zone. Milliseconds are never reset, so the final instant
                // keeps the millisecond part of the current clock.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.YEAR,Integer.valueOf(sendingyear));
                calendar.set(Calendar.MONTH, Integer.valueOf(sendingmonth));
                // Calendar is lenient by default, so an out-of-range day rolls forward: day 31
                // with month index 3 (April) gives May 1 rather than an error.
                calendar.set(Calendar.DAY_OF_MONTH,Integer.valueOf( sendingday));
                // Receives the 24-hour value produced above. The HH output always has two digits.
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(sendinghour));
                calendar.set(Calendar.MINUTE,Integer.valueOf( sendingminute));
                calendar.set(Calendar.SECOND,randomsecond);

                // Read after the calendar is built, so the comparison uses the latest clock value.
                long currenttime=System.currentTimeMillis();
                long sendingtime=calendar.getTimeInMillis();
                // A send time equal to now counts as expired; only strictly future times get an
                // alarm. The random second can decide the case: a message due at 09:30 and checked
                // at 09:30:20 is expired with second 10 but scheduled with second 40.
                if (currenttime>=sendingtime){
                    // The slot is emptied so later boots skip it. The notice flag then makes the
                    // summary step post the unsent notification. apply() writes to disk in the
                    // background.
                    expiredTweets++;
                    editor.putBoolean(TWEETNOTICE,true);
                    editor.putString(TWEETMESSAGE1,"");
                    editor.apply();
                }
                else{
                    // From API 22 an alarm clock is used, which the system treats as a
                    // user-visible alarm and fires at the exact time even while idle. Its show
                    // intent opens MainPageListview.
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1){

                        Intent parentIntent = new Intent(context, MainPageListview.class);
                        // Request code 0 and flags 0 are the same in every slot block, so all
                        // alarm clocks share one show PendingIntent.
                        PendingIntent parentPendingIntent = PendingIntent.getActivity(context, 0, parentIntent, 0);

                        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), parentPendingIntent);
                        alarmMgr.setAlarmClock(alarmClockInfo, pi);
                    }
                    else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                        // For API 19 to 21, setExact with RTC_WAKEUP wakes the device at the given
                        // wall-clock time; plain set() on these levels may be batched.
                        alarmMgr.setExact(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), pi);
                    }
                    else{
                        // Below API 19, set() already fires at the given time.
                        alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
                    }
                }
            }
            // Repeats the slot 1 steps for "tweetmessage2". The key appears in the guard, the
            // read, the "PrefName" extra and the expired clear, so a copied block must change all
            // four together.
            if (!prefs.getString(TWEETMESSAGE2,"").equalsIgnoreCase("")){
                allTweets++;
                String tweetcontent=prefs.getString(TWEETMESSAGE2,"");
                // For the record "Hello↕$↕10:05↕$↕...", firstindex is 5, so message is "Hello" and
                // the time field starts at index 8.
                int firstindex=tweetcontent.indexOf("↕$↕");
                int secondindex=tweetcontent.indexOf("↕$↕",firstindex+3);
                int thirdindex=tweetcontent.indexOf("↕$↕",secondindex+3);
                int forthindex=tweetcontent.indexOf("↕$↕",thirdindex+3);

                AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String time,datetime,pictures,id,message;
                message=tweetcontent.substring(0,firstindex);
                time=tweetcontent.substring(firstindex+3,secondindex);
                datetime=tweetcontent.substring(secondindex+3,thirdindex);
                id=tweetcontent.substring(thirdindex+3,forthindex);
                pictures=tweetcontent.substring(forthindex+3);

                i.putExtra("SENDTYPE",2);
                i.putExtra("PrefName",TWEETMESSAGE2);
                i.putExtra("message",message);
                i.putExtra("pictures1",pictures);
                i.putExtra("id",id);
                // Two slots holding the same id share one PendingIntent, so the later slot's alarm
                // replaces the earlier one. Because flags is 0, the extras stay those of whichever
                // PendingIntent was created first.
                PendingIntent pi=PendingIntent.getBroadcast(context,Integer.valueOf(id),i,0);
                int firstdash=datetime.indexOf("-");
                int lastdash=datetime.indexOf("-",firstdash+1);
                String sendingday=datetime.substring(0,firstdash);
                String sendingmonth=datetime.substring(firstdash+1,lastdash);
                String sendingyear=datetime.substring(lastdash+1);
                // Example: month text "1" becomes "0", which is Calendar.JANUARY.
                sendingmonth=String.valueOf(Integer.valueOf(sendingmonth)-1);
                String convertedtime=time;
                if(time.contains(" ")) {
                    SimpleDateFormat outFormat = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat inFormat = new SimpleDateFormat("hh:mm a");
                    Date date = null;
                    try {
                        // "hh:mm a" needs the AM/PM word of the default locale. "07:15 PM" parses
                        // to 19:15.
                        date = inFormat.parse(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    convertedtime= outFormat.format(date);
                }
                int sendingfirstcolon=time.indexOf(":");
                // For "07:15 PM" the raw colon index is 2, so convertedtime "19:15" gives hour
                // "19" and minute "15".
                String sendinghour=convertedtime.substring(0,sendingfirstcolon);
                String sendingminute=convertedtime.substring(sendingfirstcolon+1);
                int randomsecond=random.nextInt(60);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.YEAR,Integer.valueOf(sendingyear));
                calendar.set(Calendar.MONTH, Integer.valueOf(sendingmonth));
                calendar.set(Calendar.DAY_OF_MONTH,Integer.valueOf( sendingday));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(sendinghour));
                calendar.set(Calendar.MINUTE,Integer.valueOf( sendingminute));
                calendar.set(Calendar.SECOND,randomsecond);

                long currenttime=System.currentTimeMillis();
                long sendingtime=calendar.getTimeInMillis();
                if (currenttime>=sendingtime){
                    expiredTweets++;
                    editor.putBoolean(TWEETNOTICE,true);
                    // Clears only slot 2, matching the key the guard read.
                    editor.putString(TWEETMESSAGE2,"");
                    editor.apply();
                }
                else{
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1){

                        Intent parentIntent = new Intent(context, MainPageListview.class);
                        PendingIntent parentPendingIntent = PendingIntent.getActivity(context, 0, parentIntent, 0);

                        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), parentPendingIntent);
                        alarmMgr.setAlarmClock(alarmClockInfo, pi);
                    }
                    else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                        alarmMgr.setExact(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), pi);
                    }
                    else{
                        alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
                    }
                }
            }
            // A slot holding only spaces is not equal to "", so it passes the guard and goes on to
            // parsing.
            if (!prefs.getString(TWEETMESSAGE3,"").equalsIgnoreCase("")){
                // Counts slot 3 here even if its time has already passed.
                allTweets++;
                String tweetcontent=prefs.getString(TWEETMESSAGE3,"");
                int firstindex=tweetcontent.indexOf("↕$↕");
                int secondindex=tweetcontent.indexOf("↕$↕",firstindex+3);
                int thirdindex=tweetcontent.indexOf("↕$↕",secondindex+3);
                // The message must not contain "↕$↕". The first hit ends the message field, so an
                // embedded separator would shift every later field by one.
                int forthindex=tweetcontent.indexOf("↕$↕",thirdindex+3);

                AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String time,datetime,pictures,id,message;
                message=tweetcontent.substring(0,firstindex);
                time=tweetcontent.substring(firstindex+3,secondindex);
                datetime=tweetcontent.substring(secondindex+3,thirdindex);
                // A fourth separator is required. Without it forthindex is -1 and substring throws
                // StringIndexOutOfBoundsException.
                id=tweetcontent.substring(thirdindex+3,forthindex);
                pictures=tweetcontent.substring(forthindex+3);

                i.putExtra("SENDTYPE",2);
                i.putExtra("PrefName",TWEETMESSAGE3);
                i.putExtra("message",message);
                i.putExtra("pictures1",pictures);
                i.putExtra("id",id);
                PendingIntent pi=PendingIntent.getBroadcast(context,Integer.valueOf(id),i,0);
                int firstdash=datetime.indexOf("-");
                int lastdash=datetime.indexOf("-",firstdash+1);
                String sendingday=datetime.substring(0,firstdash);
                String sendingmonth=datetime.substring(firstdash+1,lastdash);
                String sendingyear=datetime.substring(lastdash+1);
                // Example: month text "6" becomes 5, which is Calendar.JUNE.
                sendingmonth=String.valueOf(Integer.valueOf(sendingmonth)-1);
                String convertedtime=time;
                if(time.contains(" ")) {
                    SimpleDateFormat outFormat = new SimpleDateFormat("HH:mm");
                    // With this pattern, "12:00 AM" parses to midnight and is rewritten as
                    // "00:00", so HOUR_OF_DAY gets 0.
                    SimpleDateFormat inFormat = new SimpleDateFormat("hh:mm a");
                    Date date = null;
                    try {
                        date = inFormat.parse(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    convertedtime= outFormat.format(date);
                }
                int sendingfirstcolon=time.indexOf(":");
                String sendinghour=convertedtime.substring(0,sendingfirstcolon);
                String sendingminute=convertedtime.substring(sendingfirstcolon+1);
                int randomsecond=random.nextInt(60);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.YEAR,Integer.valueOf(sendingyear));
                calendar.set(Calendar.MONTH, Integer.valueOf(sendingmonth));
                calendar.set(Calendar.DAY_OF_MONTH,Integer.valueOf( sendingday));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(sendinghour));
                calendar.set(Calendar.MINUTE,Integer.valueOf( sendingminute));
                // Each slot draws its own second, so two slots due in the same minute usually get
                // different seconds.
                calendar.set(Calendar.SECOND,randomsecond);

                long currenttime=System.currentTimeMillis();
                long sendingtime=calendar.getTimeInMillis();
                if (currenttime>=sendingtime){
                    expiredTweets++;
                    editor.putBoolean(TWEETNOTICE,true);
                    // After this write the slot reads as "", so it is skipped by the guard on the
                    // next boot.
                    editor.putString(TWEETMESSAGE3,"");
                    editor.apply();
                }
                else{
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1){

                        Intent parentIntent = new Intent(context, MainPageListview.class);
                        PendingIntent parentPendingIntent = PendingIntent.getActivity(context, 0, parentIntent, 0);

                        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), parentPendingIntent);
                        alarmMgr.setAlarmClock(alarmClockInfo, pi);
                    }
                    else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                        alarmMgr.setExact(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), pi);
                    }
                    else{
                        alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
                    }
                }
            }
            // Slot 4 runs the same parse-and-schedule steps under the key "tweetmessage4".
            if (!prefs.getString(TWEETMESSAGE4,"").equalsIgnoreCase("")){
                allTweets++;
                String tweetcontent=prefs.getString(TWEETMESSAGE4,"");
                int firstindex=tweetcontent.indexOf("↕$↕");
                int secondindex=tweetcontent.indexOf("↕$↕",firstindex+3);
                int thirdindex=tweetcontent.indexOf("↕$↕",secondindex+3);
                // Each search depends on the one before. If thirdindex is -1, this search starts
                // at index 2 and may return a hit that lies before the third field.
                int forthindex=tweetcontent.indexOf("↕$↕",thirdindex+3);

                AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String time,datetime,pictures,id,message;
                message=tweetcontent.substring(0,firstindex);
                time=tweetcontent.substring(firstindex+3,secondindex);
                datetime=tweetcontent.substring(secondindex+3,thirdindex);
                id=tweetcontent.substring(thirdindex+3,forthindex);
                pictures=tweetcontent.substring(forthindex+3);

                i.putExtra("SENDTYPE",2);
                i.putExtra("PrefName",TWEETMESSAGE4);
                i.putExtra("message",message);
                i.putExtra("pictures1",pictures);
                i.putExtra("id",id);
                // Example: id "204" gives request code 204. A value beyond the int range, or with
                // a sign or spaces, makes Integer.valueOf throw.
                PendingIntent pi=PendingIntent.getBroadcast(context,Integer.valueOf(id),i,0);
                int firstdash=datetime.indexOf("-");
                int lastdash=datetime.indexOf("-",firstdash+1);
                String sendingday=datetime.substring(0,firstdash);
                // The month text is whatever lies between the two dashes, so "07" and "7" both
                // parse to 7 before the decrement.
                String sendingmonth=datetime.substring(firstdash+1,lastdash);
                String sendingyear=datetime.substring(lastdash+1);
                sendingmonth=String.valueOf(Integer.valueOf(sendingmonth)-1);
                String convertedtime=time;
                if(time.contains(" ")) {
                    SimpleDateFormat outFormat = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat inFormat = new SimpleDateFormat("hh:mm a");
                    Date date = null;
                    try {
                        date = inFormat.parse(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    convertedtime= outFormat.format(date);
                }
                int sendingfirstcolon=time.indexOf(":");
                // In a 24-hour text without a space, such as "08:20", the hour is "08", which
                // Integer.valueOf reads as 8.
                String sendinghour=convertedtime.substring(0,sendingfirstcolon);
                String sendingminute=convertedtime.substring(sendingfirstcolon+1);
                int randomsecond=random.nextInt(60);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.YEAR,Integer.valueOf(sendingyear));
                calendar.set(Calendar.MONTH, Integer.valueOf(sendingmonth));
                calendar.set(Calendar.DAY_OF_MONTH,Integer.valueOf( sendingday));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(sendinghour));
                calendar.set(Calendar.MINUTE,Integer.valueOf( sendingminute));
                calendar.set(Calendar.SECOND,randomsecond);

                long currenttime=System.currentTimeMillis();
                long sendingtime=calendar.getTimeInMillis();
                // Here the current time is compared once per slot, so a later slot can expire
                // while an earlier one is scheduled.
                if (currenttime>=sendingtime){
                    expiredTweets++;
                    editor.putBoolean(TWEETNOTICE,true);
                    editor.putString(TWEETMESSAGE4,"");
                    editor.apply();
                }
                else{
                    // Picks the alarm API once for each slot; the outcome is the same in every
                    // block.
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1){

                        Intent parentIntent = new Intent(context, MainPageListview.class);
                        PendingIntent parentPendingIntent = PendingIntent.getActivity(context, 0, parentIntent, 0);

                        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), parentPendingIntent);
                        alarmMgr.setAlarmClock(alarmClockInfo, pi);
                    }
                    else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                        alarmMgr.setExact(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), pi);
                    }
                    else{
                        alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
                    }
                }
            }
            // Slot 5 uses the key "tweetmessage5" in all four places.
            if (!prefs.getString(TWEETMESSAGE5,"").equalsIgnoreCase("")){
                allTweets++;
                String tweetcontent=prefs.getString(TWEETMESSAGE5,"");
                int firstindex=tweetcontent.indexOf("↕$↕");
                int secondindex=tweetcontent.indexOf("↕$↕",firstindex+3);
                int thirdindex=tweetcontent.indexOf("↕$↕",secondindex+3);
                int forthindex=tweetcontent.indexOf("↕$↕",thirdindex+3);

                AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String time,datetime,pictures,id,message;
                message=tweetcontent.substring(0,firstindex);
                time=tweetcontent.substring(firstindex+3,secondindex);
                datetime=tweetcontent.substring(secondindex+3,thirdindex);
                id=tweetcontent.substring(thirdindex+3,forthindex);
                // An empty pictures field is still put as an extra, as an empty string.
                pictures=tweetcontent.substring(forthindex+3);

                i.putExtra("SENDTYPE",2);
                i.putExtra("PrefName",TWEETMESSAGE5);
                i.putExtra("message",message);
                i.putExtra("pictures1",pictures);
                i.putExtra("id",id);
                // The PendingIntent exists even when the slot is expired; it is then simply not
                // handed to AlarmManager.
                PendingIntent pi=PendingIntent.getBroadcast(context,Integer.valueOf(id),i,0);
                int firstdash=datetime.indexOf("-");
                int lastdash=datetime.indexOf("-",firstdash+1);
                String sendingday=datetime.substring(0,firstdash);
                String sendingmonth=datetime.substring(firstdash+1,lastdash);
                String sendingyear=datetime.substring(lastdash+1);
                // Month text "0" gives -1. The lenient Calendar then resolves this to December of
                // the year before the stored year.
                sendingmonth=String.valueOf(Integer.valueOf(sendingmonth)-1);
                String convertedtime=time;
                if(time.contains(" ")) {
                    SimpleDateFormat outFormat = new SimpleDateFormat("HH:mm");
                    // A new formatter is built for each conversion, so no SimpleDateFormat
                    // instance is shared between slots.
                    SimpleDateFormat inFormat = new SimpleDateFormat("hh:mm a");
                    Date date = null;
                    try {
                        date = inFormat.parse(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    convertedtime= outFormat.format(date);
                }
                int sendingfirstcolon=time.indexOf(":");
                String sendinghour=convertedtime.substring(0,sendingfirstcolon);
                String sendingminute=convertedtime.substring(sendingfirstcolon+1);
                // Drawn from the shared Random field, which advances with every slot processed.
                int randomsecond=random.nextInt(60);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.YEAR,Integer.valueOf(sendingyear));
                calendar.set(Calendar.MONTH, Integer.valueOf(sendingmonth));
                calendar.set(Calendar.DAY_OF_MONTH,Integer.valueOf( sendingday));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(sendinghour));
                calendar.set(Calendar.MINUTE,Integer.valueOf( sendingminute));
                calendar.set(Calendar.SECOND,randomsecond);

                long currenttime=System.currentTimeMillis();
                long sendingtime=calendar.getTimeInMillis();
                // If the clock has not been set yet at boot, a future-looking record can still
                // pass this check; the comparison uses only System.currentTimeMillis.
                if (currenttime>=sendingtime){
                    expiredTweets++;
                    editor.putBoolean(TWEETNOTICE,true);
                    editor.putString(TWEETMESSAGE5,"");
                    editor.apply();
                }
                else{
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1){

                        Intent parentIntent = new Intent(context, MainPageListview.class);
                        PendingIntent parentPendingIntent = PendingIntent.getActivity(context, 0, parentIntent, 0);

                        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), parentPendingIntent);
                        // Registers the alarm under this slot's id, replacing any alarm already
                        // set with an equal PendingIntent.
                        alarmMgr.setAlarmClock(alarmClockInfo, pi);
                    }
                    else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                        alarmMgr.setExact(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), pi);
                    }
                    else{
                        alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
                    }
                }
            }
            // Slot 6 repeats the block above for the key "tweetmessage6".
            if (!prefs.getString(TWEETMESSAGE6,"").equalsIgnoreCase("")){
                allTweets++;
                String tweetcontent=prefs.getString(TWEETMESSAGE6,"");
                int firstindex=tweetcontent.indexOf("↕$↕");
                int secondindex=tweetcontent.indexOf("↕$↕",firstindex+3);
                int thirdindex=tweetcontent.indexOf("↕$↕",secondindex+3);
                int forthindex=tweetcontent.indexOf("↕$↕",thirdindex+3);

                AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String time,datetime,pictures,id,message;
                message=tweetcontent.substring(0,firstindex);
                time=tweetcontent.substring(firstindex+3,secondindex);
                datetime=tweetcontent.substring(secondindex+3,thirdindex);
                id=tweetcontent.substring(thirdindex+3,forthindex);
                pictures=tweetcontent.substring(forthindex+3);

                i.putExtra("SENDTYPE",2);
                // "tweetmessage6" here must match the key read in the guard.
                i.putExtra("PrefName",TWEETMESSAGE6);
                i.putExtra("message",message);
                i.putExtra("pictures1",pictures);
                i.putExtra("id",id);
                PendingIntent pi=PendingIntent.getBroadcast(context,Integer.valueOf(id),i,0);
                // Needs two dashes. With only one, lastdash is -1 and the month substring throws
                // StringIndexOutOfBoundsException.
                int firstdash=datetime.indexOf("-");
                int lastdash=datetime.indexOf("-",firstdash+1);
                String sendingday=datetime.substring(0,firstdash);
                String sendingmonth=datetime.substring(firstdash+1,lastdash);
                String sendingyear=datetime.substring(lastdash+1);
                sendingmonth=String.valueOf(Integer.valueOf(sendingmonth)-1);
                String convertedtime=time;
                // Text without a space, such as "21:40", skips the conversion and is used as it
                // is.
                if(time.contains(" ")) {
                    SimpleDateFormat outFormat = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat inFormat = new SimpleDateFormat("hh:mm a");
                    Date date = null;
                    try {
                        date = inFormat.parse(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    convertedtime= outFormat.format(date);
                }
                int sendingfirstcolon=time.indexOf(":");
                // The hour is everything before the colon of the converted text.
                String sendinghour=convertedtime.substring(0,sendingfirstcolon);
                String sendingminute=convertedtime.substring(sendingfirstcolon+1);
                int randomsecond=random.nextInt(60);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.YEAR,Integer.valueOf(sendingyear));
                calendar.set(Calendar.MONTH, Integer.valueOf(sendingmonth));
                // A day of 0 resolves in the lenient Calendar to the last day of the month before.
                calendar.set(Calendar.DAY_OF_MONTH,Integer.valueOf( sendingday));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(sendinghour));
                calendar.set(Calendar.MINUTE,Integer.valueOf( sendingminute));
                calendar.set(Calendar.SECOND,randomsecond);

                long currenttime=System.currentTimeMillis();
                long sendingtime=calendar.getTimeInMillis();
                // An expired slot is not retried: it is counted, flagged and cleared in the next
                // three steps.
                if (currenttime>=sendingtime){
                    expiredTweets++;
                    editor.putBoolean(TWEETNOTICE,true);
                    editor.putString(TWEETMESSAGE6,"");
                    editor.apply();
                }
                else{
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1){

                        Intent parentIntent = new Intent(context, MainPageListview.class);
                        PendingIntent parentPendingIntent = PendingIntent.getActivity(context, 0, parentIntent, 0);

                        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), parentPendingIntent);
                        alarmMgr.setAlarmClock(alarmClockInfo, pi);
                    }
                    else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                        alarmMgr.setExact(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), pi);
                    }
                    else{
                        alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
                    }
                }
            }
            // Slot 7 follows the same order: read, split, build the intent, compute the time, then
            // expire or schedule.
            if (!prefs.getString(TWEETMESSAGE7,"").equalsIgnoreCase("")){
                allTweets++;
                String tweetcontent=prefs.getString(TWEETMESSAGE7,"");
                int firstindex=tweetcontent.indexOf("↕$↕");
                int secondindex=tweetcontent.indexOf("↕$↕",firstindex+3);
                int thirdindex=tweetcontent.indexOf("↕$↕",secondindex+3);
                int forthindex=tweetcontent.indexOf("↕$↕",thirdindex+3);

                AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String time,datetime,pictures,id,message;
                // The message text is kept as it is, including leading or trailing spaces.
                message=tweetcontent.substring(0,firstindex);
                time=tweetcontent.substring(firstindex+3,secondindex);
                datetime=tweetcontent.substring(secondindex+3,thirdindex);
                id=tweetcontent.substring(thirdindex+3,forthindex);
                pictures=tweetcontent.substring(forthindex+3);

                i.putExtra("SENDTYPE",2);
                i.putExtra("PrefName",TWEETMESSAGE7);
                i.putExtra("message",message);
                i.putExtra("pictures1",pictures);
                i.putExtra("id",id);
                // Unlike the show intent below, this request code comes from the record, so
                // different records do not collide.
                PendingIntent pi=PendingIntent.getBroadcast(context,Integer.valueOf(id),i,0);
                int firstdash=datetime.indexOf("-");
                int lastdash=datetime.indexOf("-",firstdash+1);
                String sendingday=datetime.substring(0,firstdash);
                String sendingmonth=datetime.substring(firstdash+1,lastdash);
                String sendingyear=datetime.substring(lastdash+1);
                sendingmonth=String.valueOf(Integer.valueOf(sendingmonth)-1);
                String convertedtime=time;
                // Only the presence of a space selects the 12-hour parse; any other text with a
                // space also goes through inFormat.parse.
                if(time.contains(" ")) {
                    SimpleDateFormat outFormat = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat inFormat = new SimpleDateFormat("hh:mm a");
                    Date date = null;
                    try {
                        date = inFormat.parse(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    convertedtime= outFormat.format(date);
                }
                int sendingfirstcolon=time.indexOf(":");
                // For a 24-hour text such as "9:05" the colon is at index 1, giving hour "9" and
                // minute "05".
                String sendinghour=convertedtime.substring(0,sendingfirstcolon);
                String sendingminute=convertedtime.substring(sendingfirstcolon+1);
                int randomsecond=random.nextInt(60);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.YEAR,Integer.valueOf(sendingyear));
                calendar.set(Calendar.MONTH, Integer.valueOf(sendingmonth));
                calendar.set(Calendar.DAY_OF_MONTH,Integer.valueOf( sendingday));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(sendinghour));
                calendar.set(Calendar.MINUTE,Integer.valueOf( sendingminute));
                // Setting SECOND last does not change the fields set above it.
                calendar.set(Calendar.SECOND,randomsecond);

                long currenttime=System.currentTimeMillis();
                long sendingtime=calendar.getTimeInMillis();
                if (currenttime>=sendingtime){
                    expiredTweets++;
                    editor.putBoolean(TWEETNOTICE,true);
                    // Empties slot 7 so it no longer counts toward allTweets on a later boot.
                    editor.putString(TWEETMESSAGE7,"");
                    editor.apply();
                }
                else{
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1){

                        Intent parentIntent = new Intent(context, MainPageListview.class);
                        PendingIntent parentPendingIntent = PendingIntent.getActivity(context, 0, parentIntent, 0);

                        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), parentPendingIntent);
                        // On API 22 and above this alarm clock also shows as the device's next
                        // alarm.
                        alarmMgr.setAlarmClock(alarmClockInfo, pi);
                    }
                    else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                        alarmMgr.setExact(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), pi);
                    }
                    else{
                        alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
                    }
                }
            }
            // Slot 8 uses "tweetmessage8" as its key throughout.
            if (!prefs.getString(TWEETMESSAGE8,"").equalsIgnoreCase("")){
                allTweets++;
                String tweetcontent=prefs.getString(TWEETMESSAGE8,"");
                int firstindex=tweetcontent.indexOf("↕$↕");
                int secondindex=tweetcontent.indexOf("↕$↕",firstindex+3);
                int thirdindex=tweetcontent.indexOf("↕$↕",secondindex+3);
                int forthindex=tweetcontent.indexOf("↕$↕",thirdindex+3);

                // The intent targets the receiver class directly, so no action string is needed to
                // route it.
                AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String time,datetime,pictures,id,message;
                message=tweetcontent.substring(0,firstindex);
                time=tweetcontent.substring(firstindex+3,secondindex);
                datetime=tweetcontent.substring(secondindex+3,thirdindex);
                id=tweetcontent.substring(thirdindex+3,forthindex);
                pictures=tweetcontent.substring(forthindex+3);

                i.putExtra("SENDTYPE",2);
                // Carries "tweetmessage8" so the fired alarm is tied to this slot.
                i.putExtra("PrefName",TWEETMESSAGE8);
                i.putExtra("message",message);
                i.putExtra("pictures1",pictures);
                i.putExtra("id",id);
                PendingIntent pi=PendingIntent.getBroadcast(context,Integer.valueOf(id),i,0);
                int firstdash=datetime.indexOf("-");
                int lastdash=datetime.indexOf("-",firstdash+1);
                String sendingday=datetime.substring(0,firstdash);
                String sendingmonth=datetime.substring(firstdash+1,lastdash);
                String sendingyear=datetime.substring(lastdash+1);
                // The decrement turns the text into an int and back into a string, so a leading
                // zero such as "08" becomes "7".
                sendingmonth=String.valueOf(Integer.valueOf(sendingmonth)-1);
                String convertedtime=time;
                if(time.contains(" ")) {
                    SimpleDateFormat outFormat = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat inFormat = new SimpleDateFormat("hh:mm a");
                    Date date = null;
                    try {
                        // On a parse failure the exception is printed to standard error.
                        date = inFormat.parse(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    convertedtime= outFormat.format(date);
                }
                int sendingfirstcolon=time.indexOf(":");
                String sendinghour=convertedtime.substring(0,sendingfirstcolon);
                String sendingminute=convertedtime.substring(sendingfirstcolon+1);
                int randomsecond=random.nextInt(60);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.YEAR,Integer.valueOf(sendingyear));
                calendar.set(Calendar.MONTH, Integer.valueOf(sendingmonth));
                calendar.set(Calendar.DAY_OF_MONTH,Integer.valueOf( sendingday));
                // An hour of 24 is accepted by the lenient Calendar and rolls to 00 of the next
                // day.
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(sendinghour));
                calendar.set(Calendar.MINUTE,Integer.valueOf( sendingminute));
                calendar.set(Calendar.SECOND,randomsecond);

                long currenttime=System.currentTimeMillis();
                long sendingtime=calendar.getTimeInMillis();
                // The expired branch only touches preferences and counters; no alarm is set for
                // this slot.
                if (currenttime>=sendingtime){
                    expiredTweets++;
                    editor.putBoolean(TWEETNOTICE,true);
                    editor.putString(TWEETMESSAGE8,"");
                    editor.apply();
                }
                else{
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1){

                        Intent parentIntent = new Intent(context, MainPageListview.class);
                        PendingIntent parentPendingIntent = PendingIntent.getActivity(context, 0, parentIntent, 0);

                        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), parentPendingIntent);
                        // The alarm itself is pi; parentPendingIntent only supplies what the
                        // system opens for the alarm clock.
                        alarmMgr.setAlarmClock(alarmClockInfo, pi);
                    }
                    else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                        alarmMgr.setExact(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), pi);
                    }
                    else{
                        alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
                    }
                }
            }
            // Slot 9 parses "tweetmessage9" in the same way as the slots before it.
            if (!prefs.getString(TWEETMESSAGE9,"").equalsIgnoreCase("")){
                allTweets++;
                String tweetcontent=prefs.getString(TWEETMESSAGE9,"");
                int firstindex=tweetcontent.indexOf("↕$↕");
                int secondindex=tweetcontent.indexOf("↕$↕",firstindex+3);
                int thirdindex=tweetcontent.indexOf("↕$↕",secondindex+3);
                int forthindex=tweetcontent.indexOf("↕$↕",thirdindex+3);

                // Each block fetches its own reference, but it is used only in the else branch
                // below.
                AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String time,datetime,pictures,id,message;
                message=tweetcontent.substring(0,firstindex);
                time=tweetcontent.substring(firstindex+3,secondindex);
                datetime=tweetcontent.substring(secondindex+3,thirdindex);
                id=tweetcontent.substring(thirdindex+3,forthindex);
                pictures=tweetcontent.substring(forthindex+3);

                i.putExtra("SENDTYPE",2);
                i.putExtra("PrefName",TWEETMESSAGE9);
                i.putExtra("message",message);
                i.putExtra("pictures1",pictures);
                i.putExtra("id",id);
                // The id extra above keeps the original text, for example "009", while the request
                // code uses 9.
                PendingIntent pi=PendingIntent.getBroadcast(context,Integer.valueOf(id),i,0);
                int firstdash=datetime.indexOf("-");
                int lastdash=datetime.indexOf("-",firstdash+1);
                String sendingday=datetime.substring(0,firstdash);
                String sendingmonth=datetime.substring(firstdash+1,lastdash);
                String sendingyear=datetime.substring(lastdash+1);
                // Example: month "9" becomes "8", Calendar.SEPTEMBER.
                sendingmonth=String.valueOf(Integer.valueOf(sendingmonth)-1);
                String convertedtime=time;
                if(time.contains(" ")) {
                    SimpleDateFormat outFormat = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat inFormat = new SimpleDateFormat("hh:mm a");
                    Date date = null;
                    try {
                        date = inFormat.parse(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    convertedtime= outFormat.format(date);
                }
                int sendingfirstcolon=time.indexOf(":");
                String sendinghour=convertedtime.substring(0,sendingfirstcolon);
                // A minute of "05" is read by Integer.valueOf as 5.
                String sendingminute=convertedtime.substring(sendingfirstcolon+1);
                int randomsecond=random.nextInt(60);
                Calendar calendar = Calendar.getInstance();
                // The starting instant is now; YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY, MINUTE and
                // SECOND are then all replaced.
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.YEAR,Integer.valueOf(sendingyear));
                calendar.set(Calendar.MONTH, Integer.valueOf(sendingmonth));
                calendar.set(Calendar.DAY_OF_MONTH,Integer.valueOf( sendingday));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(sendinghour));
                calendar.set(Calendar.MINUTE,Integer.valueOf( sendingminute));
                calendar.set(Calendar.SECOND,randomsecond);

                long currenttime=System.currentTimeMillis();
                long sendingtime=calendar.getTimeInMillis();
                // Example: current time 10:00:00 and send time 10:00:00.000 or earlier means
                // expired; 10:00:00.001 is scheduled.
                if (currenttime>=sendingtime){
                    expiredTweets++;
                    editor.putBoolean(TWEETNOTICE,true);
                    editor.putString(TWEETMESSAGE9,"");
                    editor.apply();
                }
                else{
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1){

                        Intent parentIntent = new Intent(context, MainPageListview.class);
                        PendingIntent parentPendingIntent = PendingIntent.getActivity(context, 0, parentIntent, 0);

                        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), parentPendingIntent);
                        alarmMgr.setAlarmClock(alarmClockInfo, pi);
                    }
                    else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                        // RTC_WAKEUP takes wall-clock milliseconds since the epoch, the value
                        // getTimeInMillis returns.
                        alarmMgr.setExact(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), pi);
                    }
                    else{
                        alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
                    }
                }
            }
            // Slot 10 applies the same rules to "tweetmessage10".
            if (!prefs.getString(TWEETMESSAGE10,"").equalsIgnoreCase("")){
                allTweets++;
                String tweetcontent=prefs.getString(TWEETMESSAGE10,"");
                int firstindex=tweetcontent.indexOf("↕$↕");
                int secondindex=tweetcontent.indexOf("↕$↕",firstindex+3);
                int thirdindex=tweetcontent.indexOf("↕$↕",secondindex+3);
                int forthindex=tweetcontent.indexOf("↕$↕",thirdindex+3);

                AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String time,datetime,pictures,id,message;
                message=tweetcontent.substring(0,firstindex);
                time=tweetcontent.substring(firstindex+3,secondindex);
                datetime=tweetcontent.substring(secondindex+3,thirdindex);
                id=tweetcontent.substring(thirdindex+3,forthindex);
                // Everything after the fourth separator, including any further separators, ends up
                // in pictures.
                pictures=tweetcontent.substring(forthindex+3);

                i.putExtra("SENDTYPE",2);
                i.putExtra("PrefName",TWEETMESSAGE10);
                i.putExtra("message",message);
                i.putExtra("pictures1",pictures);
                i.putExtra("id",id);
                // Built before the expiry check, so a malformed id throws even for a slot that
                // would have expired.
                PendingIntent pi=PendingIntent.getBroadcast(context,Integer.valueOf(id),i,0);
                int firstdash=datetime.indexOf("-");
                int lastdash=datetime.indexOf("-",firstdash+1);
                String sendingday=datetime.substring(0,firstdash);
                String sendingmonth=datetime.substring(firstdash+1,lastdash);
                String sendingyear=datetime.substring(lastdash+1);
                // The year text is used as it stands; "30" would be year 30, not a recent year.
                sendingmonth=String.valueOf(Integer.valueOf(sendingmonth)-1);
                String convertedtime=time;
                if(time.contains(" ")) {
                    SimpleDateFormat outFormat = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat inFormat = new SimpleDateFormat("hh:mm a");
                    // The 12-hour branch needs exactly "hh:mm" plus a marker. Extra spaces or
                    // missing minutes make the parse fail.
                    Date date = null;
                    try {
                        date = inFormat.parse(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    convertedtime= outFormat.format(date);
                }
                int sendingfirstcolon=time.indexOf(":");
                String sendinghour=convertedtime.substring(0,sendingfirstcolon);
                String sendingminute=convertedtime.substring(sendingfirstcolon+1);
                // Drawn after parsing, so a parse exception leaves the Random sequence one draw
                // shorter.
                int randomsecond=random.nextInt(60);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.YEAR,Integer.valueOf(sendingyear));
                calendar.set(Calendar.MONTH, Integer.valueOf(sendingmonth));
                calendar.set(Calendar.DAY_OF_MONTH,Integer.valueOf( sendingday));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(sendinghour));
                calendar.set(Calendar.MINUTE,Integer.valueOf( sendingminute));
                calendar.set(Calendar.SECOND,randomsecond);

                long currenttime=System.currentTimeMillis();
                long sendingtime=calendar.getTimeInMillis();
                // Both times are in milliseconds since the epoch, so the comparison does not
                // depend on the time zone.
                if (currenttime>=sendingtime){
                    expiredTweets++;
                    editor.putBoolean(TWEETNOTICE,true);
                    // Clears "tweetmessage10"; the three writes above are committed together by
                    // the apply that follows.
                    editor.putString(TWEETMESSAGE10,"");
                    editor.apply();
                }
                else{
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1){

                        Intent parentIntent = new Intent(context, MainPageListview.class);
                        PendingIntent parentPendingIntent = PendingIntent.getActivity(context, 0, parentIntent, 0);

                        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), parentPendingIntent);
                        alarmMgr.setAlarmClock(alarmClockInfo, pi);
                    }
                    else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                        alarmMgr.setExact(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), pi);
                    }
                    else{
                        alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
                    }
                }
            }
            // Slot 11 is handled like slot 10, with the key "tweetmessage11".
            if (!prefs.getString(TWEETMESSAGE11,"").equalsIgnoreCase("")){
                allTweets++;
                String tweetcontent=prefs.getString(TWEETMESSAGE11,"");
                int firstindex=tweetcontent.indexOf("↕$↕");
                int secondindex=tweetcontent.indexOf("↕$↕",firstindex+3);
                int thirdindex=tweetcontent.indexOf("↕$↕",secondindex+3);
                int forthindex=tweetcontent.indexOf("↕$↕",thirdindex+3);

                // The same AlarmManager service is asked for in every block.
                AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String time,datetime,pictures,id,message;
                message=tweetcontent.substring(0,firstindex);
                time=tweetcontent.substring(firstindex+3,secondindex);
                datetime=tweetcontent.substring(secondindex+3,thirdindex);
                id=tweetcontent.substring(thirdindex+3,forthindex);
                pictures=tweetcontent.substring(forthindex+3);

                i.putExtra("SENDTYPE",2);
                // Ties this alarm to "tweetmessage11".
                i.putExtra("PrefName",TWEETMESSAGE11);
                i.putExtra("message",message);
                i.putExtra("pictures1",pictures);
                i.putExtra("id",id);
                // Request codes from different slots may collide only if their ids are equal.
                PendingIntent pi=PendingIntent.getBroadcast(context,Integer.valueOf(id),i,0);
                int firstdash=datetime.indexOf("-");
                int lastdash=datetime.indexOf("-",firstdash+1);
                String sendingday=datetime.substring(0,firstdash);
                String sendingmonth=datetime.substring(firstdash+1,lastdash);
                String sendingyear=datetime.substring(lastdash+1);
                // Example: month "11" becomes "10", Calendar.NOVEMBER.
                sendingmonth=String.valueOf(Integer.valueOf(sendingmonth)-1);
                String convertedtime=time;
                if(time.contains(" ")) {
                    SimpleDateFormat outFormat = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat inFormat = new SimpleDateFormat("hh:mm a");
                    Date date = null;
                    try {
                        // Example: "11:59 PM" parses to 23:59.
                        date = inFormat.parse(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    convertedtime= outFormat.format(date);
                }
                // The colon index is taken from time, not convertedtime; both must have it in the
                // same place for the split to be right.
                int sendingfirstcolon=time.indexOf(":");
                String sendinghour=convertedtime.substring(0,sendingfirstcolon);
                String sendingminute=convertedtime.substring(sendingfirstcolon+1);
                int randomsecond=random.nextInt(60);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.YEAR,Integer.valueOf(sendingyear));
                calendar.set(Calendar.MONTH, Integer.valueOf(sendingmonth));
                calendar.set(Calendar.DAY_OF_MONTH,Integer.valueOf( sendingday));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(sendinghour));
                calendar.set(Calendar.MINUTE,Integer.valueOf( sendingminute));
                // Seconds outside 0 to 59 would roll the minute, but nextInt(60) never produces
                // them.
                calendar.set(Calendar.SECOND,randomsecond);

                long currenttime=System.currentTimeMillis();
                long sendingtime=calendar.getTimeInMillis();
                // Records due within the current minute can go either way, depending on the random
                // second drawn above.
                if (currenttime>=sendingtime){
                    expiredTweets++;
                    editor.putBoolean(TWEETNOTICE,true);
                    editor.putString(TWEETMESSAGE11,"");
                    editor.apply();
                }
                else{
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1){

                        Intent parentIntent = new Intent(context, MainPageListview.class);
                        PendingIntent parentPendingIntent = PendingIntent.getActivity(context, 0, parentIntent, 0);

                        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), parentPendingIntent);
                        // From API 22, alarm clocks fire exactly even in device idle modes.
                        alarmMgr.setAlarmClock(alarmClockInfo, pi);
                    }
                    else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                        alarmMgr.setExact(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), pi);
                    }
                    else{
                        alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
                    }
                }
            }
            // Slot 12 reads "tweetmessage12" with the same guard as every other slot.
            if (!prefs.getString(TWEETMESSAGE12,"").equalsIgnoreCase("")){
                allTweets++;
                String tweetcontent=prefs.getString(TWEETMESSAGE12,"");
                int firstindex=tweetcontent.indexOf("↕$↕");
                int secondindex=tweetcontent.indexOf("↕$↕",firstindex+3);
                int thirdindex=tweetcontent.indexOf("↕$↕",secondindex+3);
                int forthindex=tweetcontent.indexOf("↕$↕",thirdindex+3);

                AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String time,datetime,pictures,id,message;
                // The message ends at the first separator; an empty message is allowed when the
                // record starts with "↕$↕".
                message=tweetcontent.substring(0,firstindex);
                time=tweetcontent.substring(firstindex+3,secondindex);
                datetime=tweetcontent.substring(secondindex+3,thirdindex);
                id=tweetcontent.substring(thirdindex+3,forthindex);
                pictures=tweetcontent.substring(forthindex+3);

                i.putExtra("SENDTYPE",2);
                i.putExtra("PrefName",TWEETMESSAGE12);
                i.putExtra("message",message);
                i.putExtra("pictures1",pictures);
                i.putExtra("id",id);
                // Flags 0 creates the PendingIntent if none matches; otherwise the existing one is
                // reused unchanged.
                PendingIntent pi=PendingIntent.getBroadcast(context,Integer.valueOf(id),i,0);
                int firstdash=datetime.indexOf("-");
                int lastdash=datetime.indexOf("-",firstdash+1);
                String sendingday=datetime.substring(0,firstdash);
                String sendingmonth=datetime.substring(firstdash+1,lastdash);
                String sendingyear=datetime.substring(lastdash+1);
                // Integer.valueOf throws if the month text is empty or non-numeric, for example
                // when two dashes are adjacent.
                sendingmonth=String.valueOf(Integer.valueOf(sendingmonth)-1);
                String convertedtime=time;
                if(time.contains(" ")) {
                    SimpleDateFormat outFormat = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat inFormat = new SimpleDateFormat("hh:mm a");
                    Date date = null;
                    try {
                        date = inFormat.parse(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // HH output is zero-padded, so midnight becomes "00".
                    convertedtime= outFormat.format(date);
                }
                int sendingfirstcolon=time.indexOf(":");
                String sendinghour=convertedtime.substring(0,sendingfirstcolon);
                String sendingminute=convertedtime.substring(sendingfirstcolon+1);
                int randomsecond=random.nextInt(60);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.YEAR,Integer.valueOf(sendingyear));
                calendar.set(Calendar.MONTH, Integer.valueOf(sendingmonth));
                calendar.set(Calendar.DAY_OF_MONTH,Integer.valueOf( sendingday));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(sendinghour));
                calendar.set(Calendar.MINUTE,Integer.valueOf( sendingminute));
                // The random second makes the send instant up to 59 seconds later than the stored
                // minute.
                calendar.set(Calendar.SECOND,randomsecond);

                long currenttime=System.currentTimeMillis();
                long sendingtime=calendar.getTimeInMillis();
                if (currenttime>=sendingtime){
                    expiredTweets++;
                    // Set once for any expired slot; later slots setting it again leave it true.
                    editor.putBoolean(TWEETNOTICE,true);
                    editor.putString(TWEETMESSAGE12,"");
                    editor.apply();
                }
                else{
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1){

                        Intent parentIntent = new Intent(context, MainPageListview.class);
                        PendingIntent parentPendingIntent = PendingIntent.getActivity(context, 0, parentIntent, 0);

                        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), parentPendingIntent);
                        // Also replaces any earlier alarm for the same PendingIntent.
                        alarmMgr.setAlarmClock(alarmClockInfo, pi);
                    }
                    else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                        alarmMgr.setExact(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), pi);
                    }
                    else{
                        alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
                    }
                }
            }
            // Slot 13 uses the key "tweetmessage13".
            if (!prefs.getString(TWEETMESSAGE13,"").equalsIgnoreCase("")){
                allTweets++;
                String tweetcontent=prefs.getString(TWEETMESSAGE13,"");
                int firstindex=tweetcontent.indexOf("↕$↕");
                int secondindex=tweetcontent.indexOf("↕$↕",firstindex+3);
                int thirdindex=tweetcontent.indexOf("↕$↕",secondindex+3);
                // The fourth separator marks the end of the id.
                int forthindex=tweetcontent.indexOf("↕$↕",thirdindex+3);

                AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String time,datetime,pictures,id,message;
                message=tweetcontent.substring(0,firstindex);
                time=tweetcontent.substring(firstindex+3,secondindex);
                datetime=tweetcontent.substring(secondindex+3,thirdindex);
                id=tweetcontent.substring(thirdindex+3,forthindex);
                pictures=tweetcontent.substring(forthindex+3);

                i.putExtra("SENDTYPE",2);
                // Carries "tweetmessage13".
                i.putExtra("PrefName",TWEETMESSAGE13);
                i.putExtra("message",message);
                i.putExtra("pictures1",pictures);
                i.putExtra("id",id);
                PendingIntent pi=PendingIntent.getBroadcast(context,Integer.valueOf(id),i,0);
                int firstdash=datetime.indexOf("-");
                int lastdash=datetime.indexOf("-",firstdash+1);
                String sendingday=datetime.substring(0,firstdash);
                String sendingmonth=datetime.substring(firstdash+1,lastdash);
                String sendingyear=datetime.substring(lastdash+1);
                // Example: month "2" becomes 1, Calendar.FEBRUARY. A day of 30 then rolls into
                // March.
                sendingmonth=String.valueOf(Integer.valueOf(sendingmonth)-1);
                String convertedtime=time;
                if(time.contains(" ")) {
                    SimpleDateFormat outFormat = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat inFormat = new SimpleDateFormat("hh:mm a");
                    Date date = null;
                    try {
                        // Parses the 12-hour text in the default locale.
                        date = inFormat.parse(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    convertedtime= outFormat.format(date);
                }
                int sendingfirstcolon=time.indexOf(":");
                String sendinghour=convertedtime.substring(0,sendingfirstcolon);
                String sendingminute=convertedtime.substring(sendingfirstcolon+1);
                int randomsecond=random.nextInt(60);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.YEAR,Integer.valueOf(sendingyear));
                calendar.set(Calendar.MONTH, Integer.valueOf(sendingmonth));
                // Lenient: day 32 of any month rolls into the following month.
                calendar.set(Calendar.DAY_OF_MONTH,Integer.valueOf( sendingday));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(sendinghour));
                calendar.set(Calendar.MINUTE,Integer.valueOf( sendingminute));
                calendar.set(Calendar.SECOND,randomsecond);

                long currenttime=System.currentTimeMillis();
                long sendingtime=calendar.getTimeInMillis();
                // When this is true, nothing is scheduled for this slot on this boot.
                if (currenttime>=sendingtime){
                    expiredTweets++;
                    editor.putBoolean(TWEETNOTICE,true);
                    editor.putString(TWEETMESSAGE13,"");
                    editor.apply();
                }
                else{
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1){

                        Intent parentIntent = new Intent(context, MainPageListview.class);
                        PendingIntent parentPendingIntent = PendingIntent.getActivity(context, 0, parentIntent, 0);

                        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), parentPendingIntent);
                        alarmMgr.setAlarmClock(alarmClockInfo, pi);
                    }
                    else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                        // Used on API levels 19 to 21.
                        alarmMgr.setExact(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), pi);
                    }
                    else{
                        alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
                    }
                }
            }
            // Slot 14 uses the key "tweetmessage14".
            if (!prefs.getString(TWEETMESSAGE14,"").equalsIgnoreCase("")){
                allTweets++;
                String tweetcontent=prefs.getString(TWEETMESSAGE14,"");
                int firstindex=tweetcontent.indexOf("↕$↕");
                int secondindex=tweetcontent.indexOf("↕$↕",firstindex+3);
                int thirdindex=tweetcontent.indexOf("↕$↕",secondindex+3);
                int forthindex=tweetcontent.indexOf("↕$↕",thirdindex+3);

                AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String time,datetime,pictures,id,message;
                message=tweetcontent.substring(0,firstindex);
                time=tweetcontent.substring(firstindex+3,secondindex);
                datetime=tweetcontent.substring(secondindex+3,thirdindex);
                id=tweetcontent.substring(thirdindex+3,forthindex);
                // The picture field is kept as one string; it is not split further.
                pictures=tweetcontent.substring(forthindex+3);

                i.putExtra("SENDTYPE",2);
                i.putExtra("PrefName",TWEETMESSAGE14);
                i.putExtra("message",message);
                i.putExtra("pictures1",pictures);
                i.putExtra("id",id);
                // Request code comes from this record's id field.
                PendingIntent pi=PendingIntent.getBroadcast(context,Integer.valueOf(id),i,0);
                int firstdash=datetime.indexOf("-");
                int lastdash=datetime.indexOf("-",firstdash+1);
                String sendingday=datetime.substring(0,firstdash);
                String sendingmonth=datetime.substring(firstdash+1,lastdash);
                String sendingyear=datetime.substring(lastdash+1);
                // Example: month "3" becomes 2, Calendar.MARCH.
                sendingmonth=String.valueOf(Integer.valueOf(sendingmonth)-1);
                String convertedtime=time;
                if(time.contains(" ")) {
                    SimpleDateFormat outFormat = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat inFormat = new SimpleDateFormat("hh:mm a");
                    Date date = null;
                    try {
                        date = inFormat.parse(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The output is always "HH:mm", five characters, so the minute substring gets
                    // exactly two digits.
                    convertedtime= outFormat.format(date);
                }
                int sendingfirstcolon=time.indexOf(":");
                String sendinghour=convertedtime.substring(0,sendingfirstcolon);
                String sendingminute=convertedtime.substring(sendingfirstcolon+1);
                int randomsecond=random.nextInt(60);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.YEAR,Integer.valueOf(sendingyear));
                calendar.set(Calendar.MONTH, Integer.valueOf(sendingmonth));
                calendar.set(Calendar.DAY_OF_MONTH,Integer.valueOf( sendingday));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(sendinghour));
                calendar.set(Calendar.MINUTE,Integer.valueOf( sendingminute));
                // The last field set before the instant is read.
                calendar.set(Calendar.SECOND,randomsecond);

                long currenttime=System.currentTimeMillis();
                long sendingtime=calendar.getTimeInMillis();
                if (currenttime>=sendingtime){
                    expiredTweets++;
                    editor.putBoolean(TWEETNOTICE,true);
                    // Frees slot 14.
                    editor.putString(TWEETMESSAGE14,"");
                    editor.apply();
                }
                else{
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1){

                        Intent parentIntent = new Intent(context, MainPageListview.class);
                        PendingIntent parentPendingIntent = PendingIntent.getActivity(context, 0, parentIntent, 0);

                        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), parentPendingIntent);
                        alarmMgr.setAlarmClock(alarmClockInfo, pi);
                    }
                    else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                        alarmMgr.setExact(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), pi);
                    }
                    else{
                        // Used below API 19.
                        alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
                    }
                }
            }
            // Slot 15 uses the key "tweetmessage15".
            if (!prefs.getString(TWEETMESSAGE15,"").equalsIgnoreCase("")){
                allTweets++;
                String tweetcontent=prefs.getString(TWEETMESSAGE15,"");
                int firstindex=tweetcontent.indexOf("↕$↕");
                int secondindex=tweetcontent.indexOf("↕$↕",firstindex+3);
                int thirdindex=tweetcontent.indexOf("↕$↕",secondindex+3);
                int forthindex=tweetcontent.indexOf("↕$↕",thirdindex+3);

                AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String time,datetime,pictures,id,message;
                message=tweetcontent.substring(0,firstindex);
                time=tweetcontent.substring(firstindex+3,secondindex);
                datetime=tweetcontent.substring(secondindex+3,thirdindex);
                id=tweetcontent.substring(thirdindex+3,forthindex);
                // Has no length limit; everything after the fourth separator is taken.
                pictures=tweetcontent.substring(forthindex+3);

                i.putExtra("SENDTYPE",2);
                // Carries "tweetmessage15".
                i.putExtra("PrefName",TWEETMESSAGE15);
                i.putExtra("message",message);
                i.putExtra("pictures1",pictures);
                i.putExtra("id",id);
                PendingIntent pi=PendingIntent.getBroadcast(context,Integer.valueOf(id),i,0);
                int firstdash=datetime.indexOf("-");
                int lastdash=datetime.indexOf("-",firstdash+1);
                String sendingday=datetime.substring(0,firstdash);
                String sendingmonth=datetime.substring(firstdash+1,lastdash);
                String sendingyear=datetime.substring(lastdash+1);
                // Example: month "5" becomes 4, Calendar.MAY.
                sendingmonth=String.valueOf(Integer.valueOf(sendingmonth)-1);
                String convertedtime=time;
                if(time.contains(" ")) {
                    SimpleDateFormat outFormat = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat inFormat = new SimpleDateFormat("hh:mm a");
                    Date date = null;
                    try {
                        date = inFormat.parse(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Replaces the raw 12-hour text for the split below.
                    convertedtime= outFormat.format(date);
                }
                int sendingfirstcolon=time.indexOf(":");
                String sendinghour=convertedtime.substring(0,sendingfirstcolon);
                String sendingminute=convertedtime.substring(sendingfirstcolon+1);
                int randomsecond=random.nextInt(60);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.YEAR,Integer.valueOf(sendingyear));
                calendar.set(Calendar.MONTH, Integer.valueOf(sendingmonth));
                calendar.set(Calendar.DAY_OF_MONTH,Integer.valueOf( sendingday));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(sendinghour));
                calendar.set(Calendar.MINUTE,Integer.valueOf( sendingminute));
                // Random second from 0 to 59.
                calendar.set(Calendar.SECOND,randomsecond);

                long currenttime=System.currentTimeMillis();
                long sendingtime=calendar.getTimeInMillis();
                // Equality counts as expired.
                if (currenttime>=sendingtime){
                    expiredTweets++;
                    editor.putBoolean(TWEETNOTICE,true);
                    editor.putString(TWEETMESSAGE15,"");
                    editor.apply();
                }
                else{
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1){

                        Intent parentIntent = new Intent(context, MainPageListview.class);
                        PendingIntent parentPendingIntent = PendingIntent.getActivity(context, 0, parentIntent, 0);

                        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), parentPendingIntent);
                        // Registers this slot's PendingIntent as an alarm clock.
                        alarmMgr.setAlarmClock(alarmClockInfo, pi);
                    }
                    else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                        alarmMgr.setExact(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), pi);
                    }
                    else{
                        alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
                    }
                }
            }
            // Slot 16 uses the key "tweetmessage16".
            if (!prefs.getString(TWEETMESSAGE16,"").equalsIgnoreCase("")){
                allTweets++;
                String tweetcontent=prefs.getString(TWEETMESSAGE16,"");
                int firstindex=tweetcontent.indexOf("↕$↕");
                int secondindex=tweetcontent.indexOf("↕$↕",firstindex+3);
                int thirdindex=tweetcontent.indexOf("↕$↕",secondindex+3);
                int forthindex=tweetcontent.indexOf("↕$↕",thirdindex+3);

                AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String time,datetime,pictures,id,message;
                message=tweetcontent.substring(0,firstindex);
                time=tweetcontent.substring(firstindex+3,secondindex);
                datetime=tweetcontent.substring(secondindex+3,thirdindex);
                id=tweetcontent.substring(thirdindex+3,forthindex);
                // Empty when the record ends right after the fourth separator.
                pictures=tweetcontent.substring(forthindex+3);

                i.putExtra("SENDTYPE",2);
                i.putExtra("PrefName",TWEETMESSAGE16);
                i.putExtra("message",message);
                i.putExtra("pictures1",pictures);
                i.putExtra("id",id);
                // Distinct for each distinct id.
                PendingIntent pi=PendingIntent.getBroadcast(context,Integer.valueOf(id),i,0);
                int firstdash=datetime.indexOf("-");
                int lastdash=datetime.indexOf("-",firstdash+1);
                String sendingday=datetime.substring(0,firstdash);
                String sendingmonth=datetime.substring(firstdash+1,lastdash);
                String sendingyear=datetime.substring(lastdash+1);
                // Example: month "7" becomes 6, Calendar.JULY.
                sendingmonth=String.valueOf(Integer.valueOf(sendingmonth)-1);
                String convertedtime=time;
                if(time.contains(" ")) {
                    SimpleDateFormat outFormat = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat inFormat = new SimpleDateFormat("hh:mm a");
                    Date date = null;
                    try {
                        date = inFormat.parse(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Example: "06:00 AM" becomes "06:00".
                    convertedtime= outFormat.format(date);
                }
                int sendingfirstcolon=time.indexOf(":");
                String sendinghour=convertedtime.substring(0,sendingfirstcolon);
                String sendingminute=convertedtime.substring(sendingfirstcolon+1);
                int randomsecond=random.nextInt(60);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.YEAR,Integer.valueOf(sendingyear));
                calendar.set(Calendar.MONTH, Integer.valueOf(sendingmonth));
                calendar.set(Calendar.DAY_OF_MONTH,Integer.valueOf( sendingday));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(sendinghour));
                calendar.set(Calendar.MINUTE,Integer.valueOf( sendingminute));
                // Fixes the second within the minute.
                calendar.set(Calendar.SECOND,randomsecond);

                long currenttime=System.currentTimeMillis();
                long sendingtime=calendar.getTimeInMillis();
                if (currenttime>=sendingtime){
                    expiredTweets++;
                    editor.putBoolean(TWEETNOTICE,true);
                    // Clears slot 16.
                    editor.putString(TWEETMESSAGE16,"");
                    editor.apply();
                }
                else{
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1){

                        Intent parentIntent = new Intent(context, MainPageListview.class);
                        PendingIntent parentPendingIntent = PendingIntent.getActivity(context, 0, parentIntent, 0);

                        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), parentPendingIntent);
                        alarmMgr.setAlarmClock(alarmClockInfo, pi);
                    }
                    else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                        // Exact wake-up alarm on API 19 to 21.
                        alarmMgr.setExact(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), pi);
                    }
                    else{
                        alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
                    }
                }
            }
            // Slot 17 uses the key "tweetmessage17".
            if (!prefs.getString(TWEETMESSAGE17,"").equalsIgnoreCase("")){
                allTweets++;
                String tweetcontent=prefs.getString(TWEETMESSAGE17,"");
                int firstindex=tweetcontent.indexOf("↕$↕");
                int secondindex=tweetcontent.indexOf("↕$↕",firstindex+3);
                int thirdindex=tweetcontent.indexOf("↕$↕",secondindex+3);
                int forthindex=tweetcontent.indexOf("↕$↕",thirdindex+3);

                AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String time,datetime,pictures,id,message;
                message=tweetcontent.substring(0,firstindex);
                time=tweetcontent.substring(firstindex+3,secondindex);
                datetime=tweetcontent.substring(secondindex+3,thirdindex);
                id=tweetcontent.substring(thirdindex+3,forthindex);
                // The rest of the record after the fourth separator.
                pictures=tweetcontent.substring(forthindex+3);

                i.putExtra("SENDTYPE",2);
                // Carries "tweetmessage17".
                i.putExtra("PrefName",TWEETMESSAGE17);
                i.putExtra("message",message);
                i.putExtra("pictures1",pictures);
                i.putExtra("id",id);
                PendingIntent pi=PendingIntent.getBroadcast(context,Integer.valueOf(id),i,0);
                int firstdash=datetime.indexOf("-");
                int lastdash=datetime.indexOf("-",firstdash+1);
                String sendingday=datetime.substring(0,firstdash);
                String sendingmonth=datetime.substring(firstdash+1,lastdash);
                String sendingyear=datetime.substring(lastdash+1);
                // Example: month "10" becomes 9, Calendar.OCTOBER.
                sendingmonth=String.valueOf(Integer.valueOf(sendingmonth)-1);
                String convertedtime=time;
                if(time.contains(" ")) {
                    SimpleDateFormat outFormat = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat inFormat = new SimpleDateFormat("hh:mm a");
                    Date date = null;
                    try {
                        date = inFormat.parse(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Example: "01:30 PM" becomes "13:30".
                    convertedtime= outFormat.format(date);
                }
                int sendingfirstcolon=time.indexOf(":");
                String sendinghour=convertedtime.substring(0,sendingfirstcolon);
                String sendingminute=convertedtime.substring(sendingfirstcolon+1);
                int randomsecond=random.nextInt(60);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.YEAR,Integer.valueOf(sendingyear));
                calendar.set(Calendar.MONTH, Integer.valueOf(sendingmonth));
                calendar.set(Calendar.DAY_OF_MONTH,Integer.valueOf( sendingday));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(sendinghour));
                // Minute from 0 to 59 after the split.
                calendar.set(Calendar.MINUTE,Integer.valueOf( sendingminute));
                calendar.set(Calendar.SECOND,randomsecond);

                long currenttime=System.currentTimeMillis();
                long sendingtime=calendar.getTimeInMillis();
                if (currenttime>=sendingtime){
                    expiredTweets++;
                    editor.putBoolean(TWEETNOTICE,true);
                    // Clears slot 17.
                    editor.putString(TWEETMESSAGE17,"");
                    editor.apply();
                }
                else{
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1){

                        Intent parentIntent = new Intent(context, MainPageListview.class);
                        PendingIntent parentPendingIntent = PendingIntent.getActivity(context, 0, parentIntent, 0);

                        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), parentPendingIntent);
                        // Alarm clock on API 22 and above.
                        alarmMgr.setAlarmClock(alarmClockInfo, pi);
                    }
                    else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                        alarmMgr.setExact(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), pi);
                    }
                    else{
                        alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
                    }
                }
            }
            // Slot 18 uses the key "tweetmessage18".
            if (!prefs.getString(TWEETMESSAGE18,"").equalsIgnoreCase("")){
                allTweets++;
                String tweetcontent=prefs.getString(TWEETMESSAGE18,"");
                int firstindex=tweetcontent.indexOf("↕$↕");
                int secondindex=tweetcontent.indexOf("↕$↕",firstindex+3);
                int thirdindex=tweetcontent.indexOf("↕$↕",secondindex+3);
                int forthindex=tweetcontent.indexOf("↕$↕",thirdindex+3);

                AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String time,datetime,pictures,id,message;
                message=tweetcontent.substring(0,firstindex);
                time=tweetcontent.substring(firstindex+3,secondindex);
                datetime=tweetcontent.substring(secondindex+3,thirdindex);
                id=tweetcontent.substring(thirdindex+3,forthindex);
                // Everything after the fourth separator.
                pictures=tweetcontent.substring(forthindex+3);

                i.putExtra("SENDTYPE",2);
                // Carries "tweetmessage18".
                i.putExtra("PrefName",TWEETMESSAGE18);
                i.putExtra("message",message);
                i.putExtra("pictures1",pictures);
                i.putExtra("id",id);
                PendingIntent pi=PendingIntent.getBroadcast(context,Integer.valueOf(id),i,0);
                int firstdash=datetime.indexOf("-");
                int lastdash=datetime.indexOf("-",firstdash+1);
                String sendingday=datetime.substring(0,firstdash);
                String sendingmonth=datetime.substring(firstdash+1,lastdash);
                String sendingyear=datetime.substring(lastdash+1);
                // Example: month "8" becomes 7, Calendar.AUGUST.
                sendingmonth=String.valueOf(Integer.valueOf(sendingmonth)-1);
                String convertedtime=time;
                if(time.contains(" ")) {
                    SimpleDateFormat outFormat = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat inFormat = new SimpleDateFormat("hh:mm a");
                    Date date = null;
                    try {
                        date = inFormat.parse(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Example: "09:45 PM" becomes "21:45".
                    convertedtime= outFormat.format(date);
                }
                int sendingfirstcolon=time.indexOf(":");
                String sendinghour=convertedtime.substring(0,sendingfirstcolon);
                String sendingminute=convertedtime.substring(sendingfirstcolon+1);
                int randomsecond=random.nextInt(60);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.YEAR,Integer.valueOf(sendingyear));
                calendar.set(Calendar.MONTH, Integer.valueOf(sendingmonth));
                calendar.set(Calendar.DAY_OF_MONTH,Integer.valueOf( sendingday));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(sendinghour));
                calendar.set(Calendar.MINUTE,Integer.valueOf( sendingminute));
                // Random second.
                calendar.set(Calendar.SECOND,randomsecond);

                long currenttime=System.currentTimeMillis();
                long sendingtime=calendar.getTimeInMillis();
                if (currenttime>=sendingtime){
                    expiredTweets++;
                    editor.putBoolean(TWEETNOTICE,true);
                    // Clears slot 18.
                    editor.putString(TWEETMESSAGE18,"");
                    editor.apply();
                }
                else{
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1){

                        Intent parentIntent = new Intent(context, MainPageListview.class);
                        PendingIntent parentPendingIntent = PendingIntent.getActivity(context, 0, parentIntent, 0);

                        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), parentPendingIntent);
                        alarmMgr.setAlarmClock(alarmClockInfo, pi);
                    }
                    else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                        // Exact alarm on API 19 to 21.
                        alarmMgr.setExact(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), pi);
                    }
                    else{
                        alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
                    }
                }
            }
            // Slot 19 uses the key "tweetmessage19".
            if (!prefs.getString(TWEETMESSAGE19,"").equalsIgnoreCase("")){
                allTweets++;
                String tweetcontent=prefs.getString(TWEETMESSAGE19,"");
                int firstindex=tweetcontent.indexOf("↕$↕");
                int secondindex=tweetcontent.indexOf("↕$↕",firstindex+3);
                int thirdindex=tweetcontent.indexOf("↕$↕",secondindex+3);
                int forthindex=tweetcontent.indexOf("↕$↕",thirdindex+3);

                AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String time,datetime,pictures,id,message;
                message=tweetcontent.substring(0,firstindex);
                time=tweetcontent.substring(firstindex+3,secondindex);
                datetime=tweetcontent.substring(secondindex+3,thirdindex);
                id=tweetcontent.substring(thirdindex+3,forthindex);
                // Everything after the fourth separator.
                pictures=tweetcontent.substring(forthindex+3);

                i.putExtra("SENDTYPE",2);
                // Carries "tweetmessage19".
                i.putExtra("PrefName",TWEETMESSAGE19);
                i.putExtra("message",message);
                i.putExtra("pictures1",pictures);
                i.putExtra("id",id);
                PendingIntent pi=PendingIntent.getBroadcast(context,Integer.valueOf(id),i,0);
                int firstdash=datetime.indexOf("-");
                int lastdash=datetime.indexOf("-",firstdash+1);
                String sendingday=datetime.substring(0,firstdash);
                String sendingmonth=datetime.substring(firstdash+1,lastdash);
                String sendingyear=datetime.substring(lastdash+1);
                // Example: month "4" becomes 3, Calendar.APRIL.
                sendingmonth=String.valueOf(Integer.valueOf(sendingmonth)-1);
                String convertedtime=time;
                if(time.contains(" ")) {
                    SimpleDateFormat outFormat = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat inFormat = new SimpleDateFormat("hh:mm a");
                    Date date = null;
                    try {
                        date = inFormat.parse(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Example: "12:30 PM" stays "12:30".
                    convertedtime= outFormat.format(date);
                }
                int sendingfirstcolon=time.indexOf(":");
                String sendinghour=convertedtime.substring(0,sendingfirstcolon);
                String sendingminute=convertedtime.substring(sendingfirstcolon+1);
                int randomsecond=random.nextInt(60);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.YEAR,Integer.valueOf(sendingyear));
                calendar.set(Calendar.MONTH, Integer.valueOf(sendingmonth));
                calendar.set(Calendar.DAY_OF_MONTH,Integer.valueOf( sendingday));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(sendinghour));
                calendar.set(Calendar.MINUTE,Integer.valueOf( sendingminute));
                // Random second.
                calendar.set(Calendar.SECOND,randomsecond);

                long currenttime=System.currentTimeMillis();
                long sendingtime=calendar.getTimeInMillis();
                if (currenttime>=sendingtime){
                    expiredTweets++;
                    editor.putBoolean(TWEETNOTICE,true);
                    // Clears slot 19.
                    editor.putString(TWEETMESSAGE19,"");
                    editor.apply();
                }
                else{
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1){

                        Intent parentIntent = new Intent(context, MainPageListview.class);
                        PendingIntent parentPendingIntent = PendingIntent.getActivity(context, 0, parentIntent, 0);

                        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), parentPendingIntent);
                        alarmMgr.setAlarmClock(alarmClockInfo, pi);
                    }
                    else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                        // Exact alarm on API 19 to 21.
                        alarmMgr.setExact(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), pi);
                    }
                    else{
                        alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
                    }
                }
            }
            // Slot 20 is the last one scanned; the summary step below runs after it.
            if (!prefs.getString(TWEETMESSAGE20,"").equalsIgnoreCase("")){
                allTweets++;
                String tweetcontent=prefs.getString(TWEETMESSAGE20,"");
                int firstindex=tweetcontent.indexOf("↕$↕");
                int secondindex=tweetcontent.indexOf("↕$↕",firstindex+3);
                int thirdindex=tweetcontent.indexOf("↕$↕",secondindex+3);
                int forthindex=tweetcontent.indexOf("↕$↕",thirdindex+3);

                AlarmManager alarmMgr = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String time,datetime,pictures,id,message;
                message=tweetcontent.substring(0,firstindex);
                time=tweetcontent.substring(firstindex+3,secondindex);
                datetime=tweetcontent.substring(secondindex+3,thirdindex);
                id=tweetcontent.substring(thirdindex+3,forthindex);
                // Everything after the fourth separator.
                pictures=tweetcontent.substring(forthindex+3);

                i.putExtra("SENDTYPE",2);
                // Carries "tweetmessage20".
                i.putExtra("PrefName",TWEETMESSAGE20);
                i.putExtra("message",message);
                i.putExtra("pictures1",pictures);
                i.putExtra("id",id);
                PendingIntent pi=PendingIntent.getBroadcast(context,Integer.valueOf(id),i,0);
                int firstdash=datetime.indexOf("-");
                int lastdash=datetime.indexOf("-",firstdash+1);
                String sendingday=datetime.substring(0,firstdash);
                String sendingmonth=datetime.substring(firstdash+1,lastdash);
                String sendingyear=datetime.substring(lastdash+1);
                // Example: month "12" becomes 11, Calendar.DECEMBER.
                sendingmonth=String.valueOf(Integer.valueOf(sendingmonth)-1);
                String convertedtime=time;
                if(time.contains(" ")) {
                    SimpleDateFormat outFormat = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat inFormat = new SimpleDateFormat("hh:mm a");
                    Date date = null;
                    try {
                        date = inFormat.parse(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Example: "12:05 AM" becomes "00:05".
                    convertedtime= outFormat.format(date);
                }
                int sendingfirstcolon=time.indexOf(":");
                String sendinghour=convertedtime.substring(0,sendingfirstcolon);
                String sendingminute=convertedtime.substring(sendingfirstcolon+1);
                int randomsecond=random.nextInt(60);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.YEAR,Integer.valueOf(sendingyear));
                calendar.set(Calendar.MONTH, Integer.valueOf(sendingmonth));
                calendar.set(Calendar.DAY_OF_MONTH,Integer.valueOf( sendingday));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(sendinghour));
                calendar.set(Calendar.MINUTE,Integer.valueOf( sendingminute));
                // Random second.
                calendar.set(Calendar.SECOND,randomsecond);

                long currenttime=System.currentTimeMillis();
                long sendingtime=calendar.getTimeInMillis();
                if (currenttime>=sendingtime){
                    expiredTweets++;
                    editor.putBoolean(TWEETNOTICE,true);
                    // Clears slot 20, the last slot checked.
                    editor.putString(TWEETMESSAGE20,"");
                    editor.apply();
                }
                else{
                    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP_MR1){

                        Intent parentIntent = new Intent(context, MainPageListview.class);
                        PendingIntent parentPendingIntent = PendingIntent.getActivity(context, 0, parentIntent, 0);

                        AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), parentPendingIntent);
                        alarmMgr.setAlarmClock(alarmClockInfo, pi);
                    }
                    else if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
                        alarmMgr.setExact(AlarmManager.RTC_WAKEUP,calendar.getTimeInMillis(), pi);
                    }
                    else{
                        // Inexact-capable set() below API 19.
                        alarmMgr.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
                    }
                }
            }

            // From here on the code runs once per boot broadcast, after every slot has been
            // counted.
            Intent resultIntent = new Intent(context, MainPageListview.class);
            // Service started by the notification tap, along with the activity.
            Intent resultServiceIntent = new Intent(context, OtherServices.class);
            // Added to the service intent, not to the activity intent.
            resultServiceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Carries 4, the same id passed to notify below.
            resultServiceIntent.putExtra("notificationID",4);
            // Builds a back stack so that the tap opens MainPageListview with its declared parents
            // behind it.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            // Adds MainPageListview together with the parent activities declared for it.
            stackBuilder.addNextIntentWithParentStack(resultIntent);
            // Pushes the service intent on top of the activity stack.
            stackBuilder.addNextIntent(resultServiceIntent);
            // The request code is the notification id, so the taps of other notices keep their
            // own ids. FLAG_UPDATE_CURRENT makes an existing match take these intents' extras.
            PendingIntent resultPendingIntent =
                    stackBuilder.getPendingIntent(
                            4,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );
            // Used only when the notice flag is true.
            NotificationManager mNotificationManager =(NotificationManager) context.getSystemService
                    (Context.NOTIFICATION_SERVICE);
            // Title of the unsent notification.
            CharSequence contextText = "Twitter Tweets Scheduler - MCM";
            // The unsent total stored by earlier boots, or 0 when the key is missing.
            int lastunsentnotice = prefs.getInt(TWEET_UNSENT_NOTICE_COUNT,0);

            // apply() updates the in-memory preferences at once, so a flag set by an expired slot
            // in this call is already visible here. The flag can also be left over from earlier
            // boots, because this class never clears it.
            if (prefs.getBoolean(TWEETNOTICE,false)){
                // Starts empty and gains one line for each count above zero.
                String dialogmessage="";
                if (lastunsentnotice>0){
                    // Example: a stored count of 2 adds "2 unsent tweet" followed by a newline.
                    dialogmessage+= ""+lastunsentnotice+" unsent tweet\n";
                }
                if (expiredTweets>0){
                    // Example: 3 expired adds "3 unsent tweet(expired)", giving "2 unsent tweet\n3
                    // unsent tweet(expired)".
                    dialogmessage+=""+expiredTweets+" unsent tweet(expired)";
                }
                // Example: stored 2 plus 3 expired stores 5. With 0 expired the stored total stays
                // unchanged.
                editor.putInt(TWEET_UNSENT_NOTICE_COUNT,lastunsentnotice+expiredTweets);
                // Overwrites the previous summary text with this call's text.
                editor.putString(TWEET_UNSENT_DIALOG_LIST,dialogmessage);
                // Commits the counter and summary text along with any slot clears still pending on
                // the shared editor.
                editor.apply();

                // Fixed body text; the counts are kept only in preferences.
                CharSequence msg = "Unsent tweets";
                // Sets the default sound and the pattern field as the vibration, and sets the
                // task-stack intent as the tap action.
                Notification notification = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.mcm_icon)
                        .setContentTitle(contextText)
                        .setContentText(msg)
                        .setVibrate(pattern)
                        .setSound(notificationSound)
                        .setContentIntent(resultPendingIntent)
                        .build();
                // Id 4 replaces any notification already shown with that id.
                mNotificationManager.notify(4,notification);
            }

            // Stays enabled while at least one slot was re-armed. Example: 4 filled slots with 1
            // expired leaves 3, so the receiver stays enabled.
            if (allTweets-expiredTweets>0){
                // Targets this receiver's own component.
                ComponentName receiver = new ComponentName(context, TwitterRebootReceiver.class);
                PackageManager pm = context.getPackageManager();

                // DONT_KILL_APP changes the state without stopping the running app process.
                pm.setComponentEnabledSetting(receiver,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
            }
            else{
                // Reached when every filled slot expired or no slot was filled, for example 0 - 0
                // or 4 - 4.
                ComponentName receiver = new ComponentName(context, TwitterRebootReceiver.class);
                PackageManager pm = context.getPackageManager();

                // Disables this receiver, so later boot broadcasts no longer reach it until it is
                // enabled again.
                pm.setComponentEnabledSetting(receiver,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
            }
        }
    }
}
