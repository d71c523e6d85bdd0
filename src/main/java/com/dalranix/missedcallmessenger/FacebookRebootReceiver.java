/*
 * Re-arms up to twenty scheduled posts once the device has finished booting. Each non-empty
 * numbered slot in the "MyPref" preferences holds one record. The record is split at the
 * three-character delimiter into twelve fields, which are packed into a broadcast intent for
 * AlarmManagerBroadcastReceiver. Its day-month-year and time are turned into a Calendar instant
 * with a random second. Future posts get an alarm whose PendingIntent request code is the post's
 * id; past ones are counted, their slot is emptied and a notice flag is stored. After the twenty
 * slots, a notification, an updated unsent count and dialog text follow when the flag is set, and
 * the receiver switches its own component on or off depending on whether any post got an alarm in
 * this run.
 */
package com.dalranix.missedcallmessenger;

import android.app.AlarmManager;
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
 * The counters below are plain instance fields, so their values only reflect the slots seen by
 * this instance's onReceive; nothing here saves them except through the notice count written at
 * the end.
 */
public class FacebookRebootReceiver extends BroadcastReceiver {
    /**
     * Name of the preferences file that holds all twenty slots and the three notice keys; every
     * read and write in onReceive uses this one file in private mode.
     */
    private String prefName = "MyPref";
    /**
     * Assigned at the start of the boot branch and null until then, so no other code in this class
     * may read it before onReceive has run.
     */
    private SharedPreferences prefs;
    /**
     * First of twenty slot keys; each slot holds one delimited post record, or the empty string
     * when the slot is free.
     */
    private static final String POSTMESSAGE1 = "fbpostmessage1";
    private static final String POSTMESSAGE2 = "fbpostmessage2";
    private static final String POSTMESSAGE3 = "fbpostmessage3";
    private static final String POSTMESSAGE4 = "fbpostmessage4";
    private static final String POSTMESSAGE5 = "fbpostmessage5";
    private static final String POSTMESSAGE6 = "fbpostmessage6";
    private static final String POSTMESSAGE7 = "fbpostmessage7";
    private static final String POSTMESSAGE8 = "fbpostmessage8";
    private static final String POSTMESSAGE9 = "fbpostmessage9";
    private static final String POSTMESSAGE10 = "fbpostmessage10";
    private static final String POSTMESSAGE11 = "fbpostmessage11";
    private static final String POSTMESSAGE12 = "fbpostmessage12";
    private static final String POSTMESSAGE13 = "fbpostmessage13";
    private static final String POSTMESSAGE14 = "fbpostmessage14";
    private static final String POSTMESSAGE15 = "fbpostmessage15";
    private static final String POSTMESSAGE16 = "fbpostmessage16";
    private static final String POSTMESSAGE17 = "fbpostmessage17";
    private static final String POSTMESSAGE18 = "fbpostmessage18";
    private static final String POSTMESSAGE19 = "fbpostmessage19";
    /**
     * Last slot key; onReceive has one hand-written block per key, so a twenty-first slot would
     * need both a new key and a new block.
     */
    private static final String POSTMESSAGE20= "fbpostmessage20";
    /**
     * Source of the random second (0 to 59) added to each post's scheduled minute.
     */
    private Random random = new Random();
    /**
     * Number of filled slots whose scheduled instant was not later than the current time; each
     * such slot is emptied and gets no alarm.
     */
    private int expiredPosts=0;
    /**
     * Number of filled slots found in this run; allPosts minus expiredPosts is the number of
     * alarms that were set.
     */
    private int allPosts=0;
    /**
     * Boolean key set to true whenever a slot expires; the notification step reads it after all
     * slots are done.
     */
    private static final String FB_POSTNOTICE = "facebookpostnotice";
    /**
     * Key for the text built from the unsent and expired counts, for example "2 unsent post\n3
     * unsent post(expired)".
     */
    private static final String FB_UNSENT_POST_DIALOG_LIST = "facebookunsentpostdialoglist";
    /**
     * Key for the running count of unsent posts; each run that shows the notice adds this run's
     * expired count to it.
     */
    private static final String FB_UNSENT_POST_NOTICE_COUNT = "facebookunsentpostnoticecount";
    /**
     * Vibration timing in milliseconds, read as alternating off and on spans: wait 0, vibrate 100,
     * pause 200, vibrate 300.
     */
    private long[] pattern = {0, 100, 200, 300};
    /**
     * The device's default notification sound URI, resolved when the receiver is constructed and
     * used by the notification built at the end.
     */
    private Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    /*
    Class that takes care of each scheduled facebook post whenever the sytem boots up.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the boot-completed action leads anywhere; for any other action onReceive returns
        // without touching preferences, alarms, the notification or the component state.
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            // Every slot read, the notice flag, the count and the dialog list all go through this
            // one preferences object.
            prefs = context.getSharedPreferences(prefName, context.MODE_PRIVATE);
            // A single editor collects writes from all twenty slots and from the notice step. Each
            // apply publishes what has been put so far to the in-memory map right away, so the
            // getBoolean and getInt reads near the end already see flags written here.
            SharedPreferences.Editor prefsEditor = prefs.edit();
            // A missing key returns the default "", so slots never written and slots emptied by an
            // earlier run are both skipped; comparing with "" ignoring case is the same as an
            // emptiness test.
            if (!prefs.getString(POSTMESSAGE1, "").equalsIgnoreCase("")) {
                // Counted before any parsing, so a slot counts toward allPosts whether it ends up
                // scheduled or expired.
                allPosts++;
                // Reads the same stored string that was just tested as non-empty.
                String messageData = prefs.getString(POSTMESSAGE1, "");
                /*
                   Takes the message data stored on local system, uses delimeter to extract each data field and then dissects it into corresponding variables
                 */
                int indexFirst = messageData.indexOf("↕$↕");
                // Each search begins three characters past the previous match, the length of the
                // delimiter, so no delimiter is found twice. With message "Hi", indexFirst is 2
                // and this search starts at 5, the first character of the time field.
                int indexSecond = messageData.indexOf("↕$↕", indexFirst + 3);
                int indexThird = messageData.indexOf("↕$↕", indexSecond + 3);
                int indexFourth = messageData.indexOf("↕$↕", indexThird + 3);
                int indexFifth = messageData.indexOf("↕$↕", indexFourth + 3);
                int indexSixth = messageData.indexOf("↕$↕", indexFifth + 3);
                int indexSeventh = messageData.indexOf("↕$↕", indexSixth + 3);
                int indexEighth = messageData.indexOf("↕$↕", indexSeventh + 3);
                int indexNineth = messageData.indexOf("↕$↕", indexEighth + 3);
                int indexTenth = messageData.indexOf("↕$↕", indexNineth + 3);
                // Eleven delimiters mark off twelve fields. A record with fewer leaves at least
                // one index at -1, and the substring that uses it as an end index throws
                // StringIndexOutOfBoundsException, which leaves onReceive before any later slot or
                // the notice step runs.
                int indexEleventh = messageData.indexOf("↕$↕", indexTenth + 3);
                // Looked up again for each slot; all twenty blocks use the same system alarm
                // service.
                AlarmManager AM = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
                // An explicit intent naming the receiving class, so the alarm's broadcast goes
                // only to that class.
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                // The message is everything before the first delimiter, so the message text itself
                // must not contain the delimiter or every later field shifts.
                String message = messageData.substring(0, indexFirst);
                // Either 24-hour text such as "22:30" or 12-hour text with a space before the
                // AM/PM marker, such as "10:30 PM"; the branch further down picks the conversion
                // by looking for that space.
                String hourMinuteTime = messageData.substring(indexFirst + 3, indexSecond);
                // Day, month and year separated by hyphens, split further down at the first two
                // hyphens.
                String dayMonthYear = messageData.substring(indexSecond + 3, indexThird);
                // Kept as text in the extras but also parsed as an int below for the PendingIntent
                // request code, so it must be a decimal integer.
                String id = messageData.substring(indexThird + 3, indexFourth);
                // Title and url are only copied into the extras; nothing in this class inspects
                // them.
                String title = messageData.substring(indexFourth + 3, indexFifth);
                String url = messageData.substring(indexFifth + 3, indexSixth);
                String picture1 = messageData.substring(indexSixth + 3, indexSeventh);
                String picture2 = messageData.substring(indexSeventh + 3, indexEighth);
                String picture3 = messageData.substring(indexEighth + 3, indexNineth);
                String picture4 = messageData.substring(indexNineth + 3, indexTenth);
                String picture5 = messageData.substring(indexTenth + 3, indexEleventh);
                // The last field runs to the end of the record, so any delimiters beyond the
                // eleventh end up inside picture6.
                String picture6 = messageData.substring(indexEleventh + 3);
                // The same SENDTYPE value, 3, is put on the intent by all twenty slot blocks.
                i.putExtra("SENDTYPE", 3);
                // Carries the key of the slot this record came from, so the broadcast that fires
                // later can be tied back to slot 1.
                i.putExtra("PrefName", POSTMESSAGE1);
                i.putExtra("message", message);
                i.putExtra("title", title);
                i.putExtra("url", url);
                i.putExtra("id", id);
                // The six picture fields go out under keys "pictures1" to "pictures6", in the
                // record's order.
                i.putExtra("pictures1", picture1);
                i.putExtra("pictures2", picture2);
                i.putExtra("pictures3", picture3);
                i.putExtra("pictures4", picture4);
                i.putExtra("pictures5", picture5);
                i.putExtra("pictures6", picture6);
                // Intents to the same class compare equal whatever their extras, so the request
                // code is what keeps each post's alarm separate. A non-numeric id throws
                // NumberFormatException. Two records with the same id share one PendingIntent:
                // with flags 0 the first one's extras are kept, and the later alarm replaces the
                // earlier.
                PendingIntent pi = PendingIntent.getBroadcast(context, Integer.valueOf(id), i, 0);
                // For a date field of "7-11-" followed by the year, index1 is 1 and index2 is 4.
                int index1 = dayMonthYear.indexOf("-");
                int index2 = dayMonthYear.indexOf("-", index1 + 1);
                // With the example above, day is "7", month is "11", and year is everything after
                // the second hyphen.
                String day = dayMonthYear.substring(0, index1);
                String month = dayMonthYear.substring(index1 + 1, index2);
                String year = dayMonthYear.substring(index2 + 1);
                // Calendar counts months from 0, so a stored 11 becomes 10, Calendar.NOVEMBER, and
                // a stored 1 becomes 0, January; Integer.valueOf also accepts a leading zero as in
                // "03".
                month = String.valueOf(Integer.valueOf(month) - 1);
                /*
                    Algorithm to modify time from the stored 12 h format to 24hr format, if necessary.
                 */
                String time = hourMinuteTime;
                // A space means 12-hour text; 24-hour text is used as it is.
                if (hourMinuteTime.contains(" ")) {
                    // Output pattern: a 24-hour hour of two digits, a colon and two minute digits.
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    // Input pattern for 12-hour text; it uses the default locale, so the AM/PM
                    // marker must match that locale's marker strings.
                    SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        // "10:30 PM" parses to a Date whose time of day is 22:30 on the pattern's
                        // base day.
                        newdate = sdfs.parse(hourMinuteTime);
                    } catch (ParseException e) {
                        // A parse failure is only printed, and newdate keeps its null.
                        e.printStackTrace();
                    }
                    // Turns the parsed instant back into 24-hour text, so "10:30 PM" becomes
                    // "22:30".
                    time = sdf.format(newdate);
                }
                // The colon position is taken from the stored text but applied to the converted
                // text, so both must have the colon at the same place. "10:30 PM" and "22:30" both
                // have it at 2, giving hour "22" and minute "30"; for 24-hour input the two
                // strings are identical.
                index1 = hourMinuteTime.indexOf(":");
                String hour = time.substring(0, index1);
                String minute = time.substring(index1 + 1);
                // nextInt(60) yields 0 to 59, so the alarm lands somewhere inside the stored
                // minute rather than on its first second.
                int second = random.nextInt(60);
                Calendar calendarAlarm = Calendar.getInstance();
                // Starting from the current instant means any field not set below, such as the
                // milliseconds, keeps today's value.
                calendarAlarm.setTimeInMillis(System.currentTimeMillis());
                // The year is used literally, so the stored field must be a full year; a two-digit
                // "30" would mean year 30 and the post would be treated as expired.
                calendarAlarm.set(Calendar.YEAR, Integer.valueOf(year));
                calendarAlarm.set(Calendar.MONTH, Integer.valueOf(month));
                // Calendar is lenient by default, so an out-of-range day rolls over: day 31 with
                // month index 10 (November) becomes the first of December.
                calendarAlarm.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                // HOUR_OF_DAY takes 0 to 23, which is why 12-hour text had to be converted first;
                // "22" here means 10 PM.
                calendarAlarm.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendarAlarm.set(Calendar.MINUTE, Integer.valueOf(minute));
                calendarAlarm.set(Calendar.SECOND, second);
                // Read after the calendar is built, so the comparison uses the latest clock value.
                long now = System.currentTimeMillis();
                // getTimeInMillis folds the fields set above into one instant in the default time
                // zone.
                long then = calendarAlarm.getTimeInMillis();
                /*
                    Checks to see if the scheduled message time has passed CurrentTime yet, If so the message will have to be resent by user or deleted, Otherwise a new alarm is set to resend the post.
                 */
                if (now >= then) {
                    // An instant equal to now also counts as expired. Because of the random
                    // second, a post stored for the current minute can fall on either side: with
                    // now at second 40, a drawn 55 schedules it and a drawn 10 expires it.
                    expiredPosts++;
                    // Stored rather than kept in memory, and nothing in this class resets it to
                    // false, so once true it stays true for later boots too.
                    prefsEditor.putBoolean(FB_POSTNOTICE, true);
                    // Emptying the slot makes the next boot skip it; the PendingIntent built above
                    // is never handed to the alarm service on this path.
                    prefsEditor.putString(POSTMESSAGE1, "");
                    // apply writes to disk in the background but updates the in-memory values at
                    // once.
                    prefsEditor.apply();
                } else {
                    // API 22 and up take the alarm-clock route.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        // Opened when the user taps the system's alarm-clock information, not when
                        // the alarm fires.
                        Intent resultIntent = new Intent(context, MainPageListview.class);
                        // Request code 0 is shared by this show intent in every slot block, so all
                        // of them resolve to the same activity PendingIntent.
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
                        // The displayed trigger time is the same instant the post alarm will fire
                        // at.
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendarAlarm.getTimeInMillis(), pendingIntent);
                        // An exact alarm that the system treats as a user-visible alarm clock;
                        // when it fires, pi delivers the prepared broadcast.
                        AM.setAlarmClock(ac, pi);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // On API 19 through 21 plain set may be batched and delayed, so setExact
                        // is used with a wall-clock, device-waking alarm.
                        AM.setExact(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    } else {
                        // Below API 19 plain set already fires at the requested wall-clock time
                        // and wakes the device.
                        AM.set(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    }
                }
            }
            // Slot 2 goes through the same steps as slot 1, with POSTMESSAGE2 as the key it
            // checks, reads, names in the extras and empties on expiry.
            if (!prefs.getString(POSTMESSAGE2, "").equalsIgnoreCase("")) {
                // Each filled slot adds one here before its record is parsed, so a slot that later
                // throws while parsing still counted before the exception.
                allPosts++;
                String messageData = prefs.getString(POSTMESSAGE2, "");
                // The three-character delimiter decides every offset below; changing its length
                // means changing each "+ 3" in this block as well.
                int indexFirst = messageData.indexOf("↕$↕");
                int indexSecond = messageData.indexOf("↕$↕", indexFirst + 3);
                int indexThird = messageData.indexOf("↕$↕", indexSecond + 3);
                int indexFourth = messageData.indexOf("↕$↕", indexThird + 3);
                int indexFifth = messageData.indexOf("↕$↕", indexFourth + 3);
                int indexSixth = messageData.indexOf("↕$↕", indexFifth + 3);
                int indexSeventh = messageData.indexOf("↕$↕", indexSixth + 3);
                int indexEighth = messageData.indexOf("↕$↕", indexSeventh + 3);
                int indexNineth = messageData.indexOf("↕$↕", indexEighth + 3);
                int indexTenth = messageData.indexOf("↕$↕", indexNineth + 3);
                // A record for slot 2 needs eleven delimiters; with more, picture6 gets the extra
                // text.
                int indexEleventh = messageData.indexOf("↕$↕", indexTenth + 3);
                AlarmManager AM = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                // The message field starts at index 0, so a record that begins with the delimiter
                // gives an empty message.
                String message = messageData.substring(0, indexFirst);
                String hourMinuteTime = messageData.substring(indexFirst + 3, indexSecond);
                String dayMonthYear = messageData.substring(indexSecond + 3, indexThird);
                String id = messageData.substring(indexThird + 3, indexFourth);
                String title = messageData.substring(indexFourth + 3, indexFifth);
                String url = messageData.substring(indexFifth + 3, indexSixth);
                String picture1 = messageData.substring(indexSixth + 3, indexSeventh);
                String picture2 = messageData.substring(indexSeventh + 3, indexEighth);
                String picture3 = messageData.substring(indexEighth + 3, indexNineth);
                String picture4 = messageData.substring(indexNineth + 3, indexTenth);
                String picture5 = messageData.substring(indexTenth + 3, indexEleventh);
                String picture6 = messageData.substring(indexEleventh + 3);
                i.putExtra("SENDTYPE", 3);
                // Slot 2's key goes into the intent, so the alarm that fires later names slot 2.
                i.putExtra("PrefName", POSTMESSAGE2);
                i.putExtra("message", message);
                i.putExtra("title", title);
                i.putExtra("url", url);
                i.putExtra("id", id);
                i.putExtra("pictures1", picture1);
                i.putExtra("pictures2", picture2);
                i.putExtra("pictures3", picture3);
                i.putExtra("pictures4", picture4);
                i.putExtra("pictures5", picture5);
                i.putExtra("pictures6", picture6);
                // This post's id becomes the request code; if slot 2 holds the same id as another
                // slot, the two posts share one PendingIntent and the later alarm replaces the
                // earlier.
                PendingIntent pi = PendingIntent.getBroadcast(context, Integer.valueOf(id), i, 0);
                int index1 = dayMonthYear.indexOf("-");
                int index2 = dayMonthYear.indexOf("-", index1 + 1);
                String day = dayMonthYear.substring(0, index1);
                String month = dayMonthYear.substring(index1 + 1, index2);
                String year = dayMonthYear.substring(index2 + 1);
                // Turns the stored month into Calendar's zero-based index, e.g. 12 becomes 11,
                // December.
                month = String.valueOf(Integer.valueOf(month) - 1);
                String time = hourMinuteTime;
                // Only text with a space goes through the 12-hour parser; "09:15" is taken as
                // 24-hour and passed straight on.
                if (hourMinuteTime.contains(" ")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        newdate = sdfs.parse(hourMinuteTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    time = sdf.format(newdate);
                }
                // For "9:15 AM" the colon sits at 1, and the formatted text "09:15" has it at 2,
                // so the hour and minute cut from it differ from the stored ones; stored 12-hour
                // text should therefore use a two-digit hour such as "09:15 AM".
                index1 = hourMinuteTime.indexOf(":");
                String hour = time.substring(0, index1);
                String minute = time.substring(index1 + 1);
                int second = random.nextInt(60);
                Calendar calendarAlarm = Calendar.getInstance();
                calendarAlarm.setTimeInMillis(System.currentTimeMillis());
                calendarAlarm.set(Calendar.YEAR, Integer.valueOf(year));
                calendarAlarm.set(Calendar.MONTH, Integer.valueOf(month));
                calendarAlarm.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                calendarAlarm.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendarAlarm.set(Calendar.MINUTE, Integer.valueOf(minute));
                calendarAlarm.set(Calendar.SECOND, second);
                long now = System.currentTimeMillis();
                long then = calendarAlarm.getTimeInMillis();
                // When now has passed the built instant, slot 2 is retired instead of scheduled.
                if (now >= then) {
                    expiredPosts++;
                    prefsEditor.putBoolean(FB_POSTNOTICE, true);
                    // Clears slot 2 so the next boot's emptiness check skips it.
                    prefsEditor.putString(POSTMESSAGE2, "");
                    prefsEditor.apply();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Intent resultIntent = new Intent(context, MainPageListview.class);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendarAlarm.getTimeInMillis(), pendingIntent);
                        // Registers the exact alarm that fires pi for slot 2 at the built instant,
                        // with the alarm-clock info pointing at the list activity.
                        AM.setAlarmClock(ac, pi);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        AM.setExact(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    } else {
                        AM.set(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    }
                }
            }
            // Slot 3 reads, parses and schedules its record just as slots 1 and 2 do, under
            // POSTMESSAGE3.
            if (!prefs.getString(POSTMESSAGE3, "").equalsIgnoreCase("")) {
                // Incremented here whether or not this slot's post turns out to be expired.
                allPosts++;
                String messageData = prefs.getString(POSTMESSAGE3, "");
                int indexFirst = messageData.indexOf("↕$↕");
                int indexSecond = messageData.indexOf("↕$↕", indexFirst + 3);
                int indexThird = messageData.indexOf("↕$↕", indexSecond + 3);
                int indexFourth = messageData.indexOf("↕$↕", indexThird + 3);
                int indexFifth = messageData.indexOf("↕$↕", indexFourth + 3);
                int indexSixth = messageData.indexOf("↕$↕", indexFifth + 3);
                int indexSeventh = messageData.indexOf("↕$↕", indexSixth + 3);
                int indexEighth = messageData.indexOf("↕$↕", indexSeventh + 3);
                // Each indexOf here scans from three characters past the previous match; the chain
                // of eleven must all succeed for the substrings below to work.
                int indexNineth = messageData.indexOf("↕$↕", indexEighth + 3);
                int indexTenth = messageData.indexOf("↕$↕", indexNineth + 3);
                int indexEleventh = messageData.indexOf("↕$↕", indexTenth + 3);
                AlarmManager AM = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String message = messageData.substring(0, indexFirst);
                String hourMinuteTime = messageData.substring(indexFirst + 3, indexSecond);
                String dayMonthYear = messageData.substring(indexSecond + 3, indexThird);
                // The id sits between the third and fourth delimiters and must parse as an int for
                // the request code below.
                String id = messageData.substring(indexThird + 3, indexFourth);
                String title = messageData.substring(indexFourth + 3, indexFifth);
                String url = messageData.substring(indexFifth + 3, indexSixth);
                String picture1 = messageData.substring(indexSixth + 3, indexSeventh);
                String picture2 = messageData.substring(indexSeventh + 3, indexEighth);
                String picture3 = messageData.substring(indexEighth + 3, indexNineth);
                String picture4 = messageData.substring(indexNineth + 3, indexTenth);
                String picture5 = messageData.substring(indexTenth + 3, indexEleventh);
                String picture6 = messageData.substring(indexEleventh + 3);
                i.putExtra("SENDTYPE", 3);
                // The PrefName extra for slot 3 is the key string itself, "fbpostmessage3".
                i.putExtra("PrefName", POSTMESSAGE3);
                i.putExtra("message", message);
                i.putExtra("title", title);
                i.putExtra("url", url);
                i.putExtra("id", id);
                i.putExtra("pictures1", picture1);
                i.putExtra("pictures2", picture2);
                i.putExtra("pictures3", picture3);
                i.putExtra("pictures4", picture4);
                i.putExtra("pictures5", picture5);
                i.putExtra("pictures6", picture6);
                // Extras are not part of PendingIntent matching, so only this request code, parsed
                // from slot 3's id, separates its alarm from the others'.
                PendingIntent pi = PendingIntent.getBroadcast(context, Integer.valueOf(id), i, 0);
                int index1 = dayMonthYear.indexOf("-");
                // The year is whatever follows the second hyphen, so the date field must contain
                // exactly two hyphens, with day first and month second.
                int index2 = dayMonthYear.indexOf("-", index1 + 1);
                String day = dayMonthYear.substring(0, index1);
                String month = dayMonthYear.substring(index1 + 1, index2);
                String year = dayMonthYear.substring(index2 + 1);
                // Zero-based month, as Calendar needs; a stored 0 would become -1, which the
                // lenient Calendar rolls back into December of the previous year.
                month = String.valueOf(Integer.valueOf(month) - 1);
                String time = hourMinuteTime;
                if (hourMinuteTime.contains(" ")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    // The "a" in this pattern reads the AM/PM marker that follows the space in the
                    // stored text.
                    SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        newdate = sdfs.parse(hourMinuteTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // After the conversion, time holds 24-hour text and the code below no longer
                    // needs the marker.
                    time = sdf.format(newdate);
                }
                index1 = hourMinuteTime.indexOf(":");
                String hour = time.substring(0, index1);
                String minute = time.substring(index1 + 1);
                // A fresh second for slot 3, drawn from the same Random as the other slots.
                int second = random.nextInt(60);
                Calendar calendarAlarm = Calendar.getInstance();
                // Starts from the current instant; only the fields set next are replaced, and the
                // milliseconds stay as they were.
                calendarAlarm.setTimeInMillis(System.currentTimeMillis());
                calendarAlarm.set(Calendar.YEAR, Integer.valueOf(year));
                calendarAlarm.set(Calendar.MONTH, Integer.valueOf(month));
                calendarAlarm.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                calendarAlarm.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendarAlarm.set(Calendar.MINUTE, Integer.valueOf(minute));
                calendarAlarm.set(Calendar.SECOND, second);
                long now = System.currentTimeMillis();
                long then = calendarAlarm.getTimeInMillis();
                // Scheduled and expired are the only two outcomes; there is no retry or later
                // re-check for slot 3 in this class.
                if (now >= then) {
                    expiredPosts++;
                    prefsEditor.putBoolean(FB_POSTNOTICE, true);
                    // Empties slot 3; its record is gone from preferences after this apply.
                    prefsEditor.putString(POSTMESSAGE3, "");
                    prefsEditor.apply();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Intent resultIntent = new Intent(context, MainPageListview.class);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendarAlarm.getTimeInMillis(), pendingIntent);
                        AM.setAlarmClock(ac, pi);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // API 19 to 21 use setExact for slot 3's alarm so delivery is not batched.
                        AM.setExact(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    } else {
                        AM.set(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    }
                }
            }
            // Slot 4, keyed by POSTMESSAGE4, goes through the same parse-and-schedule path as the
            // first three slots.
            if (!prefs.getString(POSTMESSAGE4, "").equalsIgnoreCase("")) {
                allPosts++;
                // The record string is read a second time from preferences; the first read only
                // decided that the slot is not empty.
                String messageData = prefs.getString(POSTMESSAGE4, "");
                int indexFirst = messageData.indexOf("↕$↕");
                int indexSecond = messageData.indexOf("↕$↕", indexFirst + 3);
                int indexThird = messageData.indexOf("↕$↕", indexSecond + 3);
                int indexFourth = messageData.indexOf("↕$↕", indexThird + 3);
                int indexFifth = messageData.indexOf("↕$↕", indexFourth + 3);
                int indexSixth = messageData.indexOf("↕$↕", indexFifth + 3);
                int indexSeventh = messageData.indexOf("↕$↕", indexSixth + 3);
                int indexEighth = messageData.indexOf("↕$↕", indexSeventh + 3);
                int indexNineth = messageData.indexOf("↕$↕", indexEighth + 3);
                int indexTenth = messageData.indexOf("↕$↕", indexNineth + 3);
                // The eleventh delimiter separates picture5 from picture6, the last field.
                int indexEleventh = messageData.indexOf("↕$↕", indexTenth + 3);
                AlarmManager AM = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String message = messageData.substring(0, indexFirst);
                String hourMinuteTime = messageData.substring(indexFirst + 3, indexSecond);
                String dayMonthYear = messageData.substring(indexSecond + 3, indexThird);
                // The id field is taken as text; the request code parse below throws on anything
                // other than an int, such as an empty id.
                String id = messageData.substring(indexThird + 3, indexFourth);
                String title = messageData.substring(indexFourth + 3, indexFifth);
                String url = messageData.substring(indexFifth + 3, indexSixth);
                String picture1 = messageData.substring(indexSixth + 3, indexSeventh);
                String picture2 = messageData.substring(indexSeventh + 3, indexEighth);
                String picture3 = messageData.substring(indexEighth + 3, indexNineth);
                String picture4 = messageData.substring(indexNineth + 3, indexTenth);
                String picture5 = messageData.substring(indexTenth + 3, indexEleventh);
                String picture6 = messageData.substring(indexEleventh + 3);
                i.putExtra("SENDTYPE", 3);
                // Naming slot 4 in the intent lets whatever handles the fired alarm know which
                // slot the post came from.
                i.putExtra("PrefName", POSTMESSAGE4);
                i.putExtra("message", message);
                i.putExtra("title", title);
                i.putExtra("url", url);
                i.putExtra("id", id);
                i.putExtra("pictures1", picture1);
                i.putExtra("pictures2", picture2);
                i.putExtra("pictures3", picture3);
                i.putExtra("pictures4", picture4);
                i.putExtra("pictures5", picture5);
                i.putExtra("pictures6", picture6);
                // Slot 4's alarm PendingIntent, identified by the post's id; flags 0 return an
                // existing match unchanged if one is already registered.
                PendingIntent pi = PendingIntent.getBroadcast(context, Integer.valueOf(id), i, 0);
                int index1 = dayMonthYear.indexOf("-");
                int index2 = dayMonthYear.indexOf("-", index1 + 1);
                String day = dayMonthYear.substring(0, index1);
                String month = dayMonthYear.substring(index1 + 1, index2);
                String year = dayMonthYear.substring(index2 + 1);
                // Month 4 in the record becomes 3, Calendar.APRIL.
                month = String.valueOf(Integer.valueOf(month) - 1);
                String time = hourMinuteTime;
                // The 12-hour branch runs only when the time text contains a space.
                if (hourMinuteTime.contains(" ")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        newdate = sdfs.parse(hourMinuteTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    time = sdf.format(newdate);
                }
                // The colon index comes from the stored time text and is reused on the possibly
                // converted text.
                index1 = hourMinuteTime.indexOf(":");
                String hour = time.substring(0, index1);
                String minute = time.substring(index1 + 1);
                // A random second between 0 and 59 is added to slot 4's scheduled minute.
                int second = random.nextInt(60);
                Calendar calendarAlarm = Calendar.getInstance();
                calendarAlarm.setTimeInMillis(System.currentTimeMillis());
                calendarAlarm.set(Calendar.YEAR, Integer.valueOf(year));
                calendarAlarm.set(Calendar.MONTH, Integer.valueOf(month));
                calendarAlarm.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                calendarAlarm.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendarAlarm.set(Calendar.MINUTE, Integer.valueOf(minute));
                calendarAlarm.set(Calendar.SECOND, second);
                long now = System.currentTimeMillis();
                long then = calendarAlarm.getTimeInMillis();
                // An instant equal to or before the current time marks slot 4 as expired.
                if (now >= then) {
                    expiredPosts++;
                    // Setting the shared flag on any expiry makes the notice step at the end show
                    // the notification.
                    prefsEditor.putBoolean(FB_POSTNOTICE, true);
                    prefsEditor.putString(POSTMESSAGE4, "");
                    prefsEditor.apply();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Intent resultIntent = new Intent(context, MainPageListview.class);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendarAlarm.getTimeInMillis(), pendingIntent);
                        // Exact alarm-clock scheduling on API 22 and up, showing the list activity
                        // when the alarm info is tapped.
                        AM.setAlarmClock(ac, pi);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        AM.setExact(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    } else {
                        AM.set(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    }
                }
            }
            // Slot 5 follows the same path with POSTMESSAGE5 as its key.
            if (!prefs.getString(POSTMESSAGE5, "").equalsIgnoreCase("")) {
                // allPosts counts slot 5 before its record is parsed.
                allPosts++;
                String messageData = prefs.getString(POSTMESSAGE5, "");
                int indexFirst = messageData.indexOf("↕$↕");
                int indexSecond = messageData.indexOf("↕$↕", indexFirst + 3);
                int indexThird = messageData.indexOf("↕$↕", indexSecond + 3);
                int indexFourth = messageData.indexOf("↕$↕", indexThird + 3);
                int indexFifth = messageData.indexOf("↕$↕", indexFourth + 3);
                int indexSixth = messageData.indexOf("↕$↕", indexFifth + 3);
                int indexSeventh = messageData.indexOf("↕$↕", indexSixth + 3);
                int indexEighth = messageData.indexOf("↕$↕", indexSeventh + 3);
                int indexNineth = messageData.indexOf("↕$↕", indexEighth + 3);
                // Ten delimiters found so far; the next search looks for the eleventh, which
                // starts picture6.
                int indexTenth = messageData.indexOf("↕$↕", indexNineth + 3);
                int indexEleventh = messageData.indexOf("↕$↕", indexTenth + 3);
                AlarmManager AM = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String message = messageData.substring(0, indexFirst);
                String hourMinuteTime = messageData.substring(indexFirst + 3, indexSecond);
                // The date field lies between the second and third delimiters.
                String dayMonthYear = messageData.substring(indexSecond + 3, indexThird);
                String id = messageData.substring(indexThird + 3, indexFourth);
                String title = messageData.substring(indexFourth + 3, indexFifth);
                String url = messageData.substring(indexFifth + 3, indexSixth);
                String picture1 = messageData.substring(indexSixth + 3, indexSeventh);
                String picture2 = messageData.substring(indexSeventh + 3, indexEighth);
                String picture3 = messageData.substring(indexEighth + 3, indexNineth);
                String picture4 = messageData.substring(indexNineth + 3, indexTenth);
                String picture5 = messageData.substring(indexTenth + 3, indexEleventh);
                String picture6 = messageData.substring(indexEleventh + 3);
                i.putExtra("SENDTYPE", 3);
                // Slot 5's own key goes into the intent.
                i.putExtra("PrefName", POSTMESSAGE5);
                i.putExtra("message", message);
                i.putExtra("title", title);
                i.putExtra("url", url);
                i.putExtra("id", id);
                i.putExtra("pictures1", picture1);
                i.putExtra("pictures2", picture2);
                i.putExtra("pictures3", picture3);
                i.putExtra("pictures4", picture4);
                i.putExtra("pictures5", picture5);
                i.putExtra("pictures6", picture6);
                // The id from slot 5 is parsed as the PendingIntent request code, so a repeat of
                // another slot's id makes them share one PendingIntent.
                PendingIntent pi = PendingIntent.getBroadcast(context, Integer.valueOf(id), i, 0);
                int index1 = dayMonthYear.indexOf("-");
                int index2 = dayMonthYear.indexOf("-", index1 + 1);
                // Substring from the start to the first hyphen gives the day.
                String day = dayMonthYear.substring(0, index1);
                String month = dayMonthYear.substring(index1 + 1, index2);
                String year = dayMonthYear.substring(index2 + 1);
                // Month is stored one-based and converted to Calendar's zero-based count here.
                month = String.valueOf(Integer.valueOf(month) - 1);
                String time = hourMinuteTime;
                if (hourMinuteTime.contains(" ")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        // Parsing happens in the default locale, so the marker must match that
                        // locale.
                        newdate = sdfs.parse(hourMinuteTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    time = sdf.format(newdate);
                }
                // The colon position must be the same in the stored and converted texts; a
                // two-digit hour such as "11:45 PM" gives "23:45" with both colons at 2.
                index1 = hourMinuteTime.indexOf(":");
                String hour = time.substring(0, index1);
                String minute = time.substring(index1 + 1);
                int second = random.nextInt(60);
                Calendar calendarAlarm = Calendar.getInstance();
                calendarAlarm.setTimeInMillis(System.currentTimeMillis());
                calendarAlarm.set(Calendar.YEAR, Integer.valueOf(year));
                // The month index from above is applied; Calendar rolls out-of-range values
                // instead of rejecting them.
                calendarAlarm.set(Calendar.MONTH, Integer.valueOf(month));
                calendarAlarm.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                calendarAlarm.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendarAlarm.set(Calendar.MINUTE, Integer.valueOf(minute));
                calendarAlarm.set(Calendar.SECOND, second);
                long now = System.currentTimeMillis();
                long then = calendarAlarm.getTimeInMillis();
                // Slot 5 is expired when its instant is not later than now.
                if (now >= then) {
                    expiredPosts++;
                    prefsEditor.putBoolean(FB_POSTNOTICE, true);
                    // Slot 5 becomes free; the following apply makes that visible to later reads.
                    prefsEditor.putString(POSTMESSAGE5, "");
                    prefsEditor.apply();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Intent resultIntent = new Intent(context, MainPageListview.class);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendarAlarm.getTimeInMillis(), pendingIntent);
                        AM.setAlarmClock(ac, pi);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // Exact wake-up alarm for slot 5 on API 19 through 21.
                        AM.setExact(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    } else {
                        // Plain wake-up alarm for slot 5 below API 19, where it already fires on
                        // time.
                        AM.set(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    }
                }
            }
            // Slot 6, keyed by POSTMESSAGE6, is handled exactly like the slots before it.
            if (!prefs.getString(POSTMESSAGE6, "").equalsIgnoreCase("")) {
                allPosts++;
                // Gives the whole delimited record of slot 6.
                String messageData = prefs.getString(POSTMESSAGE6, "");
                int indexFirst = messageData.indexOf("↕$↕");
                int indexSecond = messageData.indexOf("↕$↕", indexFirst + 3);
                int indexThird = messageData.indexOf("↕$↕", indexSecond + 3);
                int indexFourth = messageData.indexOf("↕$↕", indexThird + 3);
                int indexFifth = messageData.indexOf("↕$↕", indexFourth + 3);
                int indexSixth = messageData.indexOf("↕$↕", indexFifth + 3);
                int indexSeventh = messageData.indexOf("↕$↕", indexSixth + 3);
                int indexEighth = messageData.indexOf("↕$↕", indexSeventh + 3);
                int indexNineth = messageData.indexOf("↕$↕", indexEighth + 3);
                int indexTenth = messageData.indexOf("↕$↕", indexNineth + 3);
                // Eleven indexOf calls, each three characters past the previous match, find the
                // eleven delimiters.
                int indexEleventh = messageData.indexOf("↕$↕", indexTenth + 3);
                AlarmManager AM = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String message = messageData.substring(0, indexFirst);
                String hourMinuteTime = messageData.substring(indexFirst + 3, indexSecond);
                // The date field is later split at hyphens into day, month and year.
                String dayMonthYear = messageData.substring(indexSecond + 3, indexThird);
                String id = messageData.substring(indexThird + 3, indexFourth);
                String title = messageData.substring(indexFourth + 3, indexFifth);
                String url = messageData.substring(indexFifth + 3, indexSixth);
                String picture1 = messageData.substring(indexSixth + 3, indexSeventh);
                String picture2 = messageData.substring(indexSeventh + 3, indexEighth);
                String picture3 = messageData.substring(indexEighth + 3, indexNineth);
                String picture4 = messageData.substring(indexNineth + 3, indexTenth);
                String picture5 = messageData.substring(indexTenth + 3, indexEleventh);
                String picture6 = messageData.substring(indexEleventh + 3);
                i.putExtra("SENDTYPE", 3);
                // The PrefName extra for slot 6 is "fbpostmessage6".
                i.putExtra("PrefName", POSTMESSAGE6);
                i.putExtra("message", message);
                i.putExtra("title", title);
                i.putExtra("url", url);
                i.putExtra("id", id);
                i.putExtra("pictures1", picture1);
                i.putExtra("pictures2", picture2);
                i.putExtra("pictures3", picture3);
                i.putExtra("pictures4", picture4);
                i.putExtra("pictures5", picture5);
                i.putExtra("pictures6", picture6);
                // Request code from slot 6's id; must be an int.
                PendingIntent pi = PendingIntent.getBroadcast(context, Integer.valueOf(id), i, 0);
                int index1 = dayMonthYear.indexOf("-");
                // The second hyphen is searched for after the first, so the year is whatever
                // follows it.
                int index2 = dayMonthYear.indexOf("-", index1 + 1);
                String day = dayMonthYear.substring(0, index1);
                String month = dayMonthYear.substring(index1 + 1, index2);
                String year = dayMonthYear.substring(index2 + 1);
                // One-based month to zero-based month, e.g. 6 becomes 5, June.
                month = String.valueOf(Integer.valueOf(month) - 1);
                String time = hourMinuteTime;
                // 12-hour times contain a space before the marker; 24-hour ones do not.
                if (hourMinuteTime.contains(" ")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        newdate = sdfs.parse(hourMinuteTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    time = sdf.format(newdate);
                }
                // Using the colon index from the stored text on the converted text works when both
                // place it at the same position.
                index1 = hourMinuteTime.indexOf(":");
                String hour = time.substring(0, index1);
                String minute = time.substring(index1 + 1);
                int second = random.nextInt(60);
                Calendar calendarAlarm = Calendar.getInstance();
                calendarAlarm.setTimeInMillis(System.currentTimeMillis());
                calendarAlarm.set(Calendar.YEAR, Integer.valueOf(year));
                // Zero-based month applied to the calendar.
                calendarAlarm.set(Calendar.MONTH, Integer.valueOf(month));
                calendarAlarm.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                calendarAlarm.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendarAlarm.set(Calendar.MINUTE, Integer.valueOf(minute));
                calendarAlarm.set(Calendar.SECOND, second);
                long now = System.currentTimeMillis();
                long then = calendarAlarm.getTimeInMillis();
                // Slot 6 is compared with the current time to choose between scheduling and
                // expiry.
                if (now >= then) {
                    expiredPosts++;
                    prefsEditor.putBoolean(FB_POSTNOTICE, true);
                    // Clears slot 6 so it is not scheduled or counted again at the next boot.
                    prefsEditor.putString(POSTMESSAGE6, "");
                    prefsEditor.apply();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Intent resultIntent = new Intent(context, MainPageListview.class);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendarAlarm.getTimeInMillis(), pendingIntent);
                        // On API 22 and up, slot 6 gets an alarm-clock alarm whose show intent
                        // opens the list activity.
                        AM.setAlarmClock(ac, pi);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        AM.setExact(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    } else {
                        AM.set(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    }
                }
            }
            // Slot 7, keyed by POSTMESSAGE7, follows the same steps.
            if (!prefs.getString(POSTMESSAGE7, "").equalsIgnoreCase("")) {
                // Slot 7 counts toward allPosts once it is found non-empty.
                allPosts++;
                String messageData = prefs.getString(POSTMESSAGE7, "");
                int indexFirst = messageData.indexOf("↕$↕");
                int indexSecond = messageData.indexOf("↕$↕", indexFirst + 3);
                int indexThird = messageData.indexOf("↕$↕", indexSecond + 3);
                int indexFourth = messageData.indexOf("↕$↕", indexThird + 3);
                int indexFifth = messageData.indexOf("↕$↕", indexFourth + 3);
                int indexSixth = messageData.indexOf("↕$↕", indexFifth + 3);
                int indexSeventh = messageData.indexOf("↕$↕", indexSixth + 3);
                int indexEighth = messageData.indexOf("↕$↕", indexSeventh + 3);
                int indexNineth = messageData.indexOf("↕$↕", indexEighth + 3);
                int indexTenth = messageData.indexOf("↕$↕", indexNineth + 3);
                // The eleventh delimiter search completes the index chain for slot 7.
                int indexEleventh = messageData.indexOf("↕$↕", indexTenth + 3);
                AlarmManager AM = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String message = messageData.substring(0, indexFirst);
                String hourMinuteTime = messageData.substring(indexFirst + 3, indexSecond);
                String dayMonthYear = messageData.substring(indexSecond + 3, indexThird);
                // Slot 7's id, which becomes the PendingIntent request code.
                String id = messageData.substring(indexThird + 3, indexFourth);
                String title = messageData.substring(indexFourth + 3, indexFifth);
                String url = messageData.substring(indexFifth + 3, indexSixth);
                String picture1 = messageData.substring(indexSixth + 3, indexSeventh);
                String picture2 = messageData.substring(indexSeventh + 3, indexEighth);
                String picture3 = messageData.substring(indexEighth + 3, indexNineth);
                String picture4 = messageData.substring(indexNineth + 3, indexTenth);
                String picture5 = messageData.substring(indexTenth + 3, indexEleventh);
                // picture6 runs to the end of the record.
                String picture6 = messageData.substring(indexEleventh + 3);
                i.putExtra("SENDTYPE", 3);
                // The slot key written into the intent is POSTMESSAGE7.
                i.putExtra("PrefName", POSTMESSAGE7);
                i.putExtra("message", message);
                i.putExtra("title", title);
                i.putExtra("url", url);
                i.putExtra("id", id);
                i.putExtra("pictures1", picture1);
                i.putExtra("pictures2", picture2);
                i.putExtra("pictures3", picture3);
                i.putExtra("pictures4", picture4);
                i.putExtra("pictures5", picture5);
                i.putExtra("pictures6", picture6);
                // Keyed by slot 7's id; sharing an id with another slot means sharing this
                // PendingIntent.
                PendingIntent pi = PendingIntent.getBroadcast(context, Integer.valueOf(id), i, 0);
                int index1 = dayMonthYear.indexOf("-");
                int index2 = dayMonthYear.indexOf("-", index1 + 1);
                String day = dayMonthYear.substring(0, index1);
                String month = dayMonthYear.substring(index1 + 1, index2);
                String year = dayMonthYear.substring(index2 + 1);
                // Stored month 7 becomes 6, Calendar.JULY.
                month = String.valueOf(Integer.valueOf(month) - 1);
                String time = hourMinuteTime;
                // Only text containing a space is parsed as a 12-hour time.
                if (hourMinuteTime.contains(" ")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        newdate = sdfs.parse(hourMinuteTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // "10:30 PM" becomes "22:30" here.
                    time = sdf.format(newdate);
                }
                // The colon position of the stored text is applied to the converted text.
                index1 = hourMinuteTime.indexOf(":");
                String hour = time.substring(0, index1);
                String minute = time.substring(index1 + 1);
                // A random second from 0 to 59 for slot 7.
                int second = random.nextInt(60);
                Calendar calendarAlarm = Calendar.getInstance();
                calendarAlarm.setTimeInMillis(System.currentTimeMillis());
                calendarAlarm.set(Calendar.YEAR, Integer.valueOf(year));
                calendarAlarm.set(Calendar.MONTH, Integer.valueOf(month));
                calendarAlarm.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                calendarAlarm.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendarAlarm.set(Calendar.MINUTE, Integer.valueOf(minute));
                calendarAlarm.set(Calendar.SECOND, second);
                long now = System.currentTimeMillis();
                long then = calendarAlarm.getTimeInMillis();
                // Slot 7 expires if its instant is already past or equal to now.
                if (now >= then) {
                    expiredPosts++;
                    prefsEditor.putBoolean(FB_POSTNOTICE, true);
                    // Slot 7's record is removed so it will not be processed again.
                    prefsEditor.putString(POSTMESSAGE7, "");
                    prefsEditor.apply();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Intent resultIntent = new Intent(context, MainPageListview.class);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendarAlarm.getTimeInMillis(), pendingIntent);
                        AM.setAlarmClock(ac, pi);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // setExact for slot 7 on API 19 through 21.
                        AM.setExact(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    } else {
                        AM.set(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    }
                }
            }
            // Slot 8, keyed by POSTMESSAGE8, goes through the same steps.
            if (!prefs.getString(POSTMESSAGE8, "").equalsIgnoreCase("")) {
                // Slot 8 counts toward allPosts.
                allPosts++;
                // The record for slot 8, re-read after the non-empty check.
                String messageData = prefs.getString(POSTMESSAGE8, "");
                int indexFirst = messageData.indexOf("↕$↕");
                int indexSecond = messageData.indexOf("↕$↕", indexFirst + 3);
                int indexThird = messageData.indexOf("↕$↕", indexSecond + 3);
                int indexFourth = messageData.indexOf("↕$↕", indexThird + 3);
                int indexFifth = messageData.indexOf("↕$↕", indexFourth + 3);
                int indexSixth = messageData.indexOf("↕$↕", indexFifth + 3);
                int indexSeventh = messageData.indexOf("↕$↕", indexSixth + 3);
                int indexEighth = messageData.indexOf("↕$↕", indexSeventh + 3);
                int indexNineth = messageData.indexOf("↕$↕", indexEighth + 3);
                int indexTenth = messageData.indexOf("↕$↕", indexNineth + 3);
                // The chain of eleven delimiter searches ends here for slot 8.
                int indexEleventh = messageData.indexOf("↕$↕", indexTenth + 3);
                AlarmManager AM = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String message = messageData.substring(0, indexFirst);
                String hourMinuteTime = messageData.substring(indexFirst + 3, indexSecond);
                String dayMonthYear = messageData.substring(indexSecond + 3, indexThird);
                // The fourth field, slot 8's id, doubles as the request code.
                String id = messageData.substring(indexThird + 3, indexFourth);
                String title = messageData.substring(indexFourth + 3, indexFifth);
                String url = messageData.substring(indexFifth + 3, indexSixth);
                String picture1 = messageData.substring(indexSixth + 3, indexSeventh);
                String picture2 = messageData.substring(indexSeventh + 3, indexEighth);
                String picture3 = messageData.substring(indexEighth + 3, indexNineth);
                String picture4 = messageData.substring(indexNineth + 3, indexTenth);
                String picture5 = messageData.substring(indexTenth + 3, indexEleventh);
                String picture6 = messageData.substring(indexEleventh + 3);
                i.putExtra("SENDTYPE", 3);
                // The intent carries slot 8's key, POSTMESSAGE8.
                i.putExtra("PrefName", POSTMESSAGE8);
                i.putExtra("message", message);
                i.putExtra("title", title);
                i.putExtra("url", url);
                i.putExtra("id", id);
                i.putExtra("pictures1", picture1);
                i.putExtra("pictures2", picture2);
                i.putExtra("pictures3", picture3);
                i.putExtra("pictures4", picture4);
                i.putExtra("pictures5", picture5);
                i.putExtra("pictures6", picture6);
                // Request code from slot 8's id; a non-numeric id throws NumberFormatException
                // before any alarm is set.
                PendingIntent pi = PendingIntent.getBroadcast(context, Integer.valueOf(id), i, 0);
                int index1 = dayMonthYear.indexOf("-");
                int index2 = dayMonthYear.indexOf("-", index1 + 1);
                String day = dayMonthYear.substring(0, index1);
                String month = dayMonthYear.substring(index1 + 1, index2);
                String year = dayMonthYear.substring(index2 + 1);
                // Month 8 in the record becomes 7, Calendar.AUGUST.
                month = String.valueOf(Integer.valueOf(month) - 1);
                String time = hourMinuteTime;
                // Space-separated 12-hour times are converted to 24-hour text.
                if (hourMinuteTime.contains(" ")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        newdate = sdfs.parse(hourMinuteTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    time = sdf.format(newdate);
                }
                // The colon position is read from the stored text and used on the converted text.
                index1 = hourMinuteTime.indexOf(":");
                String hour = time.substring(0, index1);
                String minute = time.substring(index1 + 1);
                // Slot 8's random second, 0 to 59.
                int second = random.nextInt(60);
                Calendar calendarAlarm = Calendar.getInstance();
                calendarAlarm.setTimeInMillis(System.currentTimeMillis());
                calendarAlarm.set(Calendar.YEAR, Integer.valueOf(year));
                calendarAlarm.set(Calendar.MONTH, Integer.valueOf(month));
                calendarAlarm.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                calendarAlarm.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendarAlarm.set(Calendar.MINUTE, Integer.valueOf(minute));
                calendarAlarm.set(Calendar.SECOND, second);
                long now = System.currentTimeMillis();
                long then = calendarAlarm.getTimeInMillis();
                // An equal or past instant means slot 8 is expired.
                if (now >= then) {
                    expiredPosts++;
                    prefsEditor.putBoolean(FB_POSTNOTICE, true);
                    // Slot 8 is emptied on expiry.
                    prefsEditor.putString(POSTMESSAGE8, "");
                    prefsEditor.apply();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Intent resultIntent = new Intent(context, MainPageListview.class);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendarAlarm.getTimeInMillis(), pendingIntent);
                        // Alarm-clock scheduling for slot 8 on API 22 and up.
                        AM.setAlarmClock(ac, pi);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        AM.setExact(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    } else {
                        AM.set(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    }
                }
            }
            // Slot 9, keyed by POSTMESSAGE9, takes the same path.
            if (!prefs.getString(POSTMESSAGE9, "").equalsIgnoreCase("")) {
                // Counted as a filled slot before parsing.
                allPosts++;
                String messageData = prefs.getString(POSTMESSAGE9, "");
                int indexFirst = messageData.indexOf("↕$↕");
                int indexSecond = messageData.indexOf("↕$↕", indexFirst + 3);
                int indexThird = messageData.indexOf("↕$↕", indexSecond + 3);
                int indexFourth = messageData.indexOf("↕$↕", indexThird + 3);
                int indexFifth = messageData.indexOf("↕$↕", indexFourth + 3);
                int indexSixth = messageData.indexOf("↕$↕", indexFifth + 3);
                int indexSeventh = messageData.indexOf("↕$↕", indexSixth + 3);
                int indexEighth = messageData.indexOf("↕$↕", indexSeventh + 3);
                int indexNineth = messageData.indexOf("↕$↕", indexEighth + 3);
                int indexTenth = messageData.indexOf("↕$↕", indexNineth + 3);
                // The eleventh delimiter for slot 9; with fewer than eleven, a substring below
                // throws.
                int indexEleventh = messageData.indexOf("↕$↕", indexTenth + 3);
                AlarmManager AM = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String message = messageData.substring(0, indexFirst);
                String hourMinuteTime = messageData.substring(indexFirst + 3, indexSecond);
                String dayMonthYear = messageData.substring(indexSecond + 3, indexThird);
                // Slot 9's id becomes the request code.
                String id = messageData.substring(indexThird + 3, indexFourth);
                String title = messageData.substring(indexFourth + 3, indexFifth);
                String url = messageData.substring(indexFifth + 3, indexSixth);
                String picture1 = messageData.substring(indexSixth + 3, indexSeventh);
                String picture2 = messageData.substring(indexSeventh + 3, indexEighth);
                String picture3 = messageData.substring(indexEighth + 3, indexNineth);
                String picture4 = messageData.substring(indexNineth + 3, indexTenth);
                String picture5 = messageData.substring(indexTenth + 3, indexEleventh);
                String picture6 = messageData.substring(indexEleventh + 3);
                i.putExtra("SENDTYPE", 3);
                // Slot 9's key goes into the intent under "PrefName".
                i.putExtra("PrefName", POSTMESSAGE9);
                i.putExtra("message", message);
                i.putExtra("title", title);
                i.putExtra("url", url);
                i.putExtra("id", id);
                i.putExtra("pictures1", picture1);
                i.putExtra("pictures2", picture2);
                i.putExtra("pictures3", picture3);
                i.putExtra("pictures4", picture4);
                i.putExtra("pictures5", picture5);
                i.putExtra("pictures6", picture6);
                // PendingIntent keyed by slot 9's id; flags 0 keep an existing match's extras.
                PendingIntent pi = PendingIntent.getBroadcast(context, Integer.valueOf(id), i, 0);
                int index1 = dayMonthYear.indexOf("-");
                int index2 = dayMonthYear.indexOf("-", index1 + 1);
                String day = dayMonthYear.substring(0, index1);
                String month = dayMonthYear.substring(index1 + 1, index2);
                String year = dayMonthYear.substring(index2 + 1);
                // Stored month 9 becomes 8, Calendar.SEPTEMBER.
                month = String.valueOf(Integer.valueOf(month) - 1);
                String time = hourMinuteTime;
                // Only 12-hour text with a space is parsed.
                if (hourMinuteTime.contains(" ")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        newdate = sdfs.parse(hourMinuteTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    time = sdf.format(newdate);
                }
                // The colon position from the stored text is reused on the converted text.
                index1 = hourMinuteTime.indexOf(":");
                String hour = time.substring(0, index1);
                String minute = time.substring(index1 + 1);
                // Random second for slot 9's alarm.
                int second = random.nextInt(60);
                Calendar calendarAlarm = Calendar.getInstance();
                calendarAlarm.setTimeInMillis(System.currentTimeMillis());
                calendarAlarm.set(Calendar.YEAR, Integer.valueOf(year));
                calendarAlarm.set(Calendar.MONTH, Integer.valueOf(month));
                calendarAlarm.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                calendarAlarm.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendarAlarm.set(Calendar.MINUTE, Integer.valueOf(minute));
                calendarAlarm.set(Calendar.SECOND, second);
                long now = System.currentTimeMillis();
                long then = calendarAlarm.getTimeInMillis();
                // Slot 9 is expired if its instant is not in the future.
                if (now >= then) {
                    expiredPosts++;
                    prefsEditor.putBoolean(FB_POSTNOTICE, true);
                    // Slot 9's record is cleared on expiry.
                    prefsEditor.putString(POSTMESSAGE9, "");
                    prefsEditor.apply();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Intent resultIntent = new Intent(context, MainPageListview.class);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendarAlarm.getTimeInMillis(), pendingIntent);
                        AM.setAlarmClock(ac, pi);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // Exact wake-up alarm for slot 9 on API 19 through 21.
                        AM.setExact(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    } else {
                        AM.set(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    }
                }
            }
            // Slot 10, keyed by POSTMESSAGE10, is processed the same way.
            if (!prefs.getString(POSTMESSAGE10, "").equalsIgnoreCase("")) {
                // Slot 10 counts toward allPosts.
                allPosts++;
                String messageData = prefs.getString(POSTMESSAGE10, "");
                int indexFirst = messageData.indexOf("↕$↕");
                int indexSecond = messageData.indexOf("↕$↕", indexFirst + 3);
                int indexThird = messageData.indexOf("↕$↕", indexSecond + 3);
                int indexFourth = messageData.indexOf("↕$↕", indexThird + 3);
                int indexFifth = messageData.indexOf("↕$↕", indexFourth + 3);
                int indexSixth = messageData.indexOf("↕$↕", indexFifth + 3);
                int indexSeventh = messageData.indexOf("↕$↕", indexSixth + 3);
                int indexEighth = messageData.indexOf("↕$↕", indexSeventh + 3);
                int indexNineth = messageData.indexOf("↕$↕", indexEighth + 3);
                int indexTenth = messageData.indexOf("↕$↕", indexNineth + 3);
                // Last delimiter search for slot 10.
                int indexEleventh = messageData.indexOf("↕$↕", indexTenth + 3);
                AlarmManager AM = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String message = messageData.substring(0, indexFirst);
                String hourMinuteTime = messageData.substring(indexFirst + 3, indexSecond);
                String dayMonthYear = messageData.substring(indexSecond + 3, indexThird);
                // Slot 10's id, which must be an int.
                String id = messageData.substring(indexThird + 3, indexFourth);
                String title = messageData.substring(indexFourth + 3, indexFifth);
                String url = messageData.substring(indexFifth + 3, indexSixth);
                String picture1 = messageData.substring(indexSixth + 3, indexSeventh);
                String picture2 = messageData.substring(indexSeventh + 3, indexEighth);
                String picture3 = messageData.substring(indexEighth + 3, indexNineth);
                String picture4 = messageData.substring(indexNineth + 3, indexTenth);
                String picture5 = messageData.substring(indexTenth + 3, indexEleventh);
                String picture6 = messageData.substring(indexEleventh + 3);
                i.putExtra("SENDTYPE", 3);
                // Slot 10's key in the intent.
                i.putExtra("PrefName", POSTMESSAGE10);
                i.putExtra("message", message);
                i.putExtra("title", title);
                i.putExtra("url", url);
                i.putExtra("id", id);
                i.putExtra("pictures1", picture1);
                i.putExtra("pictures2", picture2);
                i.putExtra("pictures3", picture3);
                i.putExtra("pictures4", picture4);
                i.putExtra("pictures5", picture5);
                i.putExtra("pictures6", picture6);
                // Request code from slot 10's id.
                PendingIntent pi = PendingIntent.getBroadcast(context, Integer.valueOf(id), i, 0);
                int index1 = dayMonthYear.indexOf("-");
                int index2 = dayMonthYear.indexOf("-", index1 + 1);
                String day = dayMonthYear.substring(0, index1);
                String month = dayMonthYear.substring(index1 + 1, index2);
                String year = dayMonthYear.substring(index2 + 1);
                // Stored month 10 becomes 9, Calendar.OCTOBER.
                month = String.valueOf(Integer.valueOf(month) - 1);
                String time = hourMinuteTime;
                // 12-hour text with a space is converted.
                if (hourMinuteTime.contains(" ")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        newdate = sdfs.parse(hourMinuteTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    time = sdf.format(newdate);
                }
                // Colon position from the stored text.
                index1 = hourMinuteTime.indexOf(":");
                String hour = time.substring(0, index1);
                String minute = time.substring(index1 + 1);
                // Random second for slot 10.
                int second = random.nextInt(60);
                Calendar calendarAlarm = Calendar.getInstance();
                calendarAlarm.setTimeInMillis(System.currentTimeMillis());
                calendarAlarm.set(Calendar.YEAR, Integer.valueOf(year));
                calendarAlarm.set(Calendar.MONTH, Integer.valueOf(month));
                calendarAlarm.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                calendarAlarm.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendarAlarm.set(Calendar.MINUTE, Integer.valueOf(minute));
                calendarAlarm.set(Calendar.SECOND, second);
                long now = System.currentTimeMillis();
                long then = calendarAlarm.getTimeInMillis();
                // Expiry check for slot 10.
                if (now >= then) {
                    expiredPosts++;
                    prefsEditor.putBoolean(FB_POSTNOTICE, true);
                    // Slot 10 is cleared on expiry.
                    prefsEditor.putString(POSTMESSAGE10, "");
                    prefsEditor.apply();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Intent resultIntent = new Intent(context, MainPageListview.class);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendarAlarm.getTimeInMillis(), pendingIntent);
                        // Alarm-clock scheduling for slot 10 on API 22 and up.
                        AM.setAlarmClock(ac, pi);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        AM.setExact(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    } else {
                        AM.set(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    }
                }
            }
            // Slot 11, keyed by POSTMESSAGE11, follows the same steps.
            if (!prefs.getString(POSTMESSAGE11, "").equalsIgnoreCase("")) {
                // Slot 11 counts toward allPosts.
                allPosts++;
                String messageData = prefs.getString(POSTMESSAGE11, "");
                int indexFirst = messageData.indexOf("↕$↕");
                int indexSecond = messageData.indexOf("↕$↕", indexFirst + 3);
                int indexThird = messageData.indexOf("↕$↕", indexSecond + 3);
                int indexFourth = messageData.indexOf("↕$↕", indexThird + 3);
                int indexFifth = messageData.indexOf("↕$↕", indexFourth + 3);
                int indexSixth = messageData.indexOf("↕$↕", indexFifth + 3);
                int indexSeventh = messageData.indexOf("↕$↕", indexSixth + 3);
                int indexEighth = messageData.indexOf("↕$↕", indexSeventh + 3);
                int indexNineth = messageData.indexOf("↕$↕", indexEighth + 3);
                int indexTenth = messageData.indexOf("↕$↕", indexNineth + 3);
                // The eleventh delimiter for slot 11.
                int indexEleventh = messageData.indexOf("↕$↕", indexTenth + 3);
                AlarmManager AM = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String message = messageData.substring(0, indexFirst);
                String hourMinuteTime = messageData.substring(indexFirst + 3, indexSecond);
                String dayMonthYear = messageData.substring(indexSecond + 3, indexThird);
                // Slot 11's id.
                String id = messageData.substring(indexThird + 3, indexFourth);
                String title = messageData.substring(indexFourth + 3, indexFifth);
                String url = messageData.substring(indexFifth + 3, indexSixth);
                String picture1 = messageData.substring(indexSixth + 3, indexSeventh);
                String picture2 = messageData.substring(indexSeventh + 3, indexEighth);
                String picture3 = messageData.substring(indexEighth + 3, indexNineth);
                String picture4 = messageData.substring(indexNineth + 3, indexTenth);
                String picture5 = messageData.substring(indexTenth + 3, indexEleventh);
                String picture6 = messageData.substring(indexEleventh + 3);
                i.putExtra("SENDTYPE", 3);
                // Slot 11's key in the intent.
                i.putExtra("PrefName", POSTMESSAGE11);
                i.putExtra("message", message);
                i.putExtra("title", title);
                i.putExtra("url", url);
                i.putExtra("id", id);
                i.putExtra("pictures1", picture1);
                i.putExtra("pictures2", picture2);
                i.putExtra("pictures3", picture3);
                i.putExtra("pictures4", picture4);
                i.putExtra("pictures5", picture5);
                i.putExtra("pictures6", picture6);
                // Request code from slot 11's id.
                PendingIntent pi = PendingIntent.getBroadcast(context, Integer.valueOf(id), i, 0);
                int index1 = dayMonthYear.indexOf("-");
                int index2 = dayMonthYear.indexOf("-", index1 + 1);
                String day = dayMonthYear.substring(0, index1);
                String month = dayMonthYear.substring(index1 + 1, index2);
                String year = dayMonthYear.substring(index2 + 1);
                // Stored month 11 becomes 10, Calendar.NOVEMBER.
                month = String.valueOf(Integer.valueOf(month) - 1);
                String time = hourMinuteTime;
                // 12-hour conversion only for text with a space.
                if (hourMinuteTime.contains(" ")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        newdate = sdfs.parse(hourMinuteTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    time = sdf.format(newdate);
                }
                // Colon position from the stored text.
                index1 = hourMinuteTime.indexOf(":");
                String hour = time.substring(0, index1);
                String minute = time.substring(index1 + 1);
                // Random second for slot 11.
                int second = random.nextInt(60);
                Calendar calendarAlarm = Calendar.getInstance();
                calendarAlarm.setTimeInMillis(System.currentTimeMillis());
                calendarAlarm.set(Calendar.YEAR, Integer.valueOf(year));
                calendarAlarm.set(Calendar.MONTH, Integer.valueOf(month));
                calendarAlarm.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                calendarAlarm.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendarAlarm.set(Calendar.MINUTE, Integer.valueOf(minute));
                calendarAlarm.set(Calendar.SECOND, second);
                long now = System.currentTimeMillis();
                long then = calendarAlarm.getTimeInMillis();
                // Expiry check for slot 11.
                if (now >= then) {
                    expiredPosts++;
                    prefsEditor.putBoolean(FB_POSTNOTICE, true);
                    // Slot 11 is cleared on expiry.
                    prefsEditor.putString(POSTMESSAGE11, "");
                    prefsEditor.apply();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Intent resultIntent = new Intent(context, MainPageListview.class);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendarAlarm.getTimeInMillis(), pendingIntent);
                        AM.setAlarmClock(ac, pi);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // setExact for slot 11 on API 19 through 21.
                        AM.setExact(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    } else {
                        AM.set(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    }
                }
            }
            // Slot 12, keyed by POSTMESSAGE12, follows the same steps.
            if (!prefs.getString(POSTMESSAGE12, "").equalsIgnoreCase("")) {
                // Slot 12 counts toward allPosts.
                allPosts++;
                String messageData = prefs.getString(POSTMESSAGE12, "");
                int indexFirst = messageData.indexOf("↕$↕");
                int indexSecond = messageData.indexOf("↕$↕", indexFirst + 3);
                int indexThird = messageData.indexOf("↕$↕", indexSecond + 3);
                int indexFourth = messageData.indexOf("↕$↕", indexThird + 3);
                int indexFifth = messageData.indexOf("↕$↕", indexFourth + 3);
                int indexSixth = messageData.indexOf("↕$↕", indexFifth + 3);
                int indexSeventh = messageData.indexOf("↕$↕", indexSixth + 3);
                int indexEighth = messageData.indexOf("↕$↕", indexSeventh + 3);
                int indexNineth = messageData.indexOf("↕$↕", indexEighth + 3);
                int indexTenth = messageData.indexOf("↕$↕", indexNineth + 3);
                // The eleventh delimiter for slot 12.
                int indexEleventh = messageData.indexOf("↕$↕", indexTenth + 3);
                AlarmManager AM = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String message = messageData.substring(0, indexFirst);
                String hourMinuteTime = messageData.substring(indexFirst + 3, indexSecond);
                String dayMonthYear = messageData.substring(indexSecond + 3, indexThird);
                // Slot 12's id.
                String id = messageData.substring(indexThird + 3, indexFourth);
                String title = messageData.substring(indexFourth + 3, indexFifth);
                String url = messageData.substring(indexFifth + 3, indexSixth);
                String picture1 = messageData.substring(indexSixth + 3, indexSeventh);
                String picture2 = messageData.substring(indexSeventh + 3, indexEighth);
                String picture3 = messageData.substring(indexEighth + 3, indexNineth);
                String picture4 = messageData.substring(indexNineth + 3, indexTenth);
                String picture5 = messageData.substring(indexTenth + 3, indexEleventh);
                String picture6 = messageData.substring(indexEleventh + 3);
                i.putExtra("SENDTYPE", 3);
                // Slot 12's key in the intent.
                i.putExtra("PrefName", POSTMESSAGE12);
                i.putExtra("message", message);
                i.putExtra("title", title);
                i.putExtra("url", url);
                i.putExtra("id", id);
                i.putExtra("pictures1", picture1);
                i.putExtra("pictures2", picture2);
                i.putExtra("pictures3", picture3);
                i.putExtra("pictures4", picture4);
                i.putExtra("pictures5", picture5);
                i.putExtra("pictures6", picture6);
                // Request code from slot 12's id.
                PendingIntent pi = PendingIntent.getBroadcast(context, Integer.valueOf(id), i, 0);
                int index1 = dayMonthYear.indexOf("-");
                int index2 = dayMonthYear.indexOf("-", index1 + 1);
                String day = dayMonthYear.substring(0, index1);
                String month = dayMonthYear.substring(index1 + 1, index2);
                String year = dayMonthYear.substring(index2 + 1);
                // Stored month 12 becomes 11, Calendar.DECEMBER.
                month = String.valueOf(Integer.valueOf(month) - 1);
                String time = hourMinuteTime;
                // 12-hour conversion only for text with a space.
                if (hourMinuteTime.contains(" ")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        newdate = sdfs.parse(hourMinuteTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    time = sdf.format(newdate);
                }
                // Colon position from the stored text.
                index1 = hourMinuteTime.indexOf(":");
                String hour = time.substring(0, index1);
                String minute = time.substring(index1 + 1);
                // Random second for slot 12.
                int second = random.nextInt(60);
                Calendar calendarAlarm = Calendar.getInstance();
                calendarAlarm.setTimeInMillis(System.currentTimeMillis());
                calendarAlarm.set(Calendar.YEAR, Integer.valueOf(year));
                calendarAlarm.set(Calendar.MONTH, Integer.valueOf(month));
                calendarAlarm.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                calendarAlarm.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendarAlarm.set(Calendar.MINUTE, Integer.valueOf(minute));
                calendarAlarm.set(Calendar.SECOND, second);
                long now = System.currentTimeMillis();
                long then = calendarAlarm.getTimeInMillis();
                // Expiry check for slot 12.
                if (now >= then) {
                    expiredPosts++;
                    prefsEditor.putBoolean(FB_POSTNOTICE, true);
                    // Slot 12 is cleared on expiry.
                    prefsEditor.putString(POSTMESSAGE12, "");
                    prefsEditor.apply();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Intent resultIntent = new Intent(context, MainPageListview.class);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendarAlarm.getTimeInMillis(), pendingIntent);
                        // Alarm-clock scheduling for slot 12 on API 22 and up.
                        AM.setAlarmClock(ac, pi);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        AM.setExact(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    } else {
                        AM.set(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    }
                }
            }
            // Slot 13. It follows slot 1's steps with POSTMESSAGE13 in all four places.
            if (!prefs.getString(POSTMESSAGE13, "").equalsIgnoreCase("")) {
                // Slot 13 counts toward allPosts.
                allPosts++;
                String messageData = prefs.getString(POSTMESSAGE13, "");
                int indexFirst = messageData.indexOf("↕$↕");
                int indexSecond = messageData.indexOf("↕$↕", indexFirst + 3);
                int indexThird = messageData.indexOf("↕$↕", indexSecond + 3);
                int indexFourth = messageData.indexOf("↕$↕", indexThird + 3);
                int indexFifth = messageData.indexOf("↕$↕", indexFourth + 3);
                int indexSixth = messageData.indexOf("↕$↕", indexFifth + 3);
                int indexSeventh = messageData.indexOf("↕$↕", indexSixth + 3);
                int indexEighth = messageData.indexOf("↕$↕", indexSeventh + 3);
                int indexNineth = messageData.indexOf("↕$↕", indexEighth + 3);
                int indexTenth = messageData.indexOf("↕$↕", indexNineth + 3);
                // The eleventh delimiter for slot 13.
                int indexEleventh = messageData.indexOf("↕$↕", indexTenth + 3);
                AlarmManager AM = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String message = messageData.substring(0, indexFirst);
                String hourMinuteTime = messageData.substring(indexFirst + 3, indexSecond);
                String dayMonthYear = messageData.substring(indexSecond + 3, indexThird);
                // Slot 13's id.
                String id = messageData.substring(indexThird + 3, indexFourth);
                String title = messageData.substring(indexFourth + 3, indexFifth);
                String url = messageData.substring(indexFifth + 3, indexSixth);
                String picture1 = messageData.substring(indexSixth + 3, indexSeventh);
                String picture2 = messageData.substring(indexSeventh + 3, indexEighth);
                String picture3 = messageData.substring(indexEighth + 3, indexNineth);
                String picture4 = messageData.substring(indexNineth + 3, indexTenth);
                String picture5 = messageData.substring(indexTenth + 3, indexEleventh);
                String picture6 = messageData.substring(indexEleventh + 3);
                i.putExtra("SENDTYPE", 3);
                // Slot 13's key in the intent.
                i.putExtra("PrefName", POSTMESSAGE13);
                i.putExtra("message", message);
                i.putExtra("title", title);
                i.putExtra("url", url);
                i.putExtra("id", id);
                i.putExtra("pictures1", picture1);
                i.putExtra("pictures2", picture2);
                i.putExtra("pictures3", picture3);
                i.putExtra("pictures4", picture4);
                i.putExtra("pictures5", picture5);
                i.putExtra("pictures6", picture6);
                // Request code from slot 13's id.
                PendingIntent pi = PendingIntent.getBroadcast(context, Integer.valueOf(id), i, 0);
                int index1 = dayMonthYear.indexOf("-");
                int index2 = dayMonthYear.indexOf("-", index1 + 1);
                String day = dayMonthYear.substring(0, index1);
                String month = dayMonthYear.substring(index1 + 1, index2);
                String year = dayMonthYear.substring(index2 + 1);
                // Zero-based month for slot 13.
                month = String.valueOf(Integer.valueOf(month) - 1);
                String time = hourMinuteTime;
                // 12-hour conversion only for text with a space.
                if (hourMinuteTime.contains(" ")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        newdate = sdfs.parse(hourMinuteTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    time = sdf.format(newdate);
                }
                // Colon position from the stored text.
                index1 = hourMinuteTime.indexOf(":");
                String hour = time.substring(0, index1);
                String minute = time.substring(index1 + 1);
                // Random second for slot 13.
                int second = random.nextInt(60);
                Calendar calendarAlarm = Calendar.getInstance();
                calendarAlarm.setTimeInMillis(System.currentTimeMillis());
                calendarAlarm.set(Calendar.YEAR, Integer.valueOf(year));
                calendarAlarm.set(Calendar.MONTH, Integer.valueOf(month));
                calendarAlarm.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                calendarAlarm.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendarAlarm.set(Calendar.MINUTE, Integer.valueOf(minute));
                calendarAlarm.set(Calendar.SECOND, second);
                long now = System.currentTimeMillis();
                long then = calendarAlarm.getTimeInMillis();
                // Expiry check for slot 13.
                if (now >= then) {
                    expiredPosts++;
                    prefsEditor.putBoolean(FB_POSTNOTICE, true);
                    // Slot 13 is cleared on expiry.
                    prefsEditor.putString(POSTMESSAGE13, "");
                    prefsEditor.apply();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Intent resultIntent = new Intent(context, MainPageListview.class);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendarAlarm.getTimeInMillis(), pendingIntent);
                        AM.setAlarmClock(ac, pi);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // setExact for slot 13 on API 19 through 21.
                        AM.setExact(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    } else {
                        AM.set(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    }
                }
            }
            // Slot 14, keyed by POSTMESSAGE14, follows the same steps.
            if (!prefs.getString(POSTMESSAGE14, "").equalsIgnoreCase("")) {
                // Slot 14 counts toward allPosts.
                allPosts++;
                String messageData = prefs.getString(POSTMESSAGE14, "");
                int indexFirst = messageData.indexOf("↕$↕");
                int indexSecond = messageData.indexOf("↕$↕", indexFirst + 3);
                int indexThird = messageData.indexOf("↕$↕", indexSecond + 3);
                int indexFourth = messageData.indexOf("↕$↕", indexThird + 3);
                int indexFifth = messageData.indexOf("↕$↕", indexFourth + 3);
                int indexSixth = messageData.indexOf("↕$↕", indexFifth + 3);
                int indexSeventh = messageData.indexOf("↕$↕", indexSixth + 3);
                int indexEighth = messageData.indexOf("↕$↕", indexSeventh + 3);
                int indexNineth = messageData.indexOf("↕$↕", indexEighth + 3);
                int indexTenth = messageData.indexOf("↕$↕", indexNineth + 3);
                // The eleventh delimiter for slot 14.
                int indexEleventh = messageData.indexOf("↕$↕", indexTenth + 3);
                AlarmManager AM = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String message = messageData.substring(0, indexFirst);
                String hourMinuteTime = messageData.substring(indexFirst + 3, indexSecond);
                String dayMonthYear = messageData.substring(indexSecond + 3, indexThird);
                // Slot 14's id.
                String id = messageData.substring(indexThird + 3, indexFourth);
                String title = messageData.substring(indexFourth + 3, indexFifth);
                String url = messageData.substring(indexFifth + 3, indexSixth);
                String picture1 = messageData.substring(indexSixth + 3, indexSeventh);
                String picture2 = messageData.substring(indexSeventh + 3, indexEighth);
                String picture3 = messageData.substring(indexEighth + 3, indexNineth);
                String picture4 = messageData.substring(indexNineth + 3, indexTenth);
                String picture5 = messageData.substring(indexTenth + 3, indexEleventh);
                String picture6 = messageData.substring(indexEleventh + 3);
                i.putExtra("SENDTYPE", 3);
                // Slot 14's key in the intent.
                i.putExtra("PrefName", POSTMESSAGE14);
                i.putExtra("message", message);
                i.putExtra("title", title);
                i.putExtra("url", url);
                i.putExtra("id", id);
                i.putExtra("pictures1", picture1);
                i.putExtra("pictures2", picture2);
                i.putExtra("pictures3", picture3);
                i.putExtra("pictures4", picture4);
                i.putExtra("pictures5", picture5);
                i.putExtra("pictures6", picture6);
                // Request code from slot 14's id.
                PendingIntent pi = PendingIntent.getBroadcast(context, Integer.valueOf(id), i, 0);
                int index1 = dayMonthYear.indexOf("-");
                int index2 = dayMonthYear.indexOf("-", index1 + 1);
                String day = dayMonthYear.substring(0, index1);
                String month = dayMonthYear.substring(index1 + 1, index2);
                String year = dayMonthYear.substring(index2 + 1);
                // Zero-based month for slot 14.
                month = String.valueOf(Integer.valueOf(month) - 1);
                String time = hourMinuteTime;
                // 12-hour conversion only for text with a space.
                if (hourMinuteTime.contains(" ")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        newdate = sdfs.parse(hourMinuteTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    time = sdf.format(newdate);
                }
                // Colon position from the stored text.
                index1 = hourMinuteTime.indexOf(":");
                String hour = time.substring(0, index1);
                String minute = time.substring(index1 + 1);
                // Random second for slot 14.
                int second = random.nextInt(60);
                Calendar calendarAlarm = Calendar.getInstance();
                calendarAlarm.setTimeInMillis(System.currentTimeMillis());
                calendarAlarm.set(Calendar.YEAR, Integer.valueOf(year));
                calendarAlarm.set(Calendar.MONTH, Integer.valueOf(month));
                calendarAlarm.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                calendarAlarm.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendarAlarm.set(Calendar.MINUTE, Integer.valueOf(minute));
                calendarAlarm.set(Calendar.SECOND, second);
                long now = System.currentTimeMillis();
                long then = calendarAlarm.getTimeInMillis();
                // Expiry check for slot 14.
                if (now >= then) {
                    expiredPosts++;
                    prefsEditor.putBoolean(FB_POSTNOTICE, true);
                    // Slot 14 is cleared on expiry.
                    prefsEditor.putString(POSTMESSAGE14, "");
                    prefsEditor.apply();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Intent resultIntent = new Intent(context, MainPageListview.class);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendarAlarm.getTimeInMillis(), pendingIntent);
                        // Alarm-clock scheduling for slot 14 on API 22 and up.
                        AM.setAlarmClock(ac, pi);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        AM.setExact(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    } else {
                        AM.set(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    }
                }
            }
            // Slot 15, keyed by POSTMESSAGE15, follows the same steps.
            if (!prefs.getString(POSTMESSAGE15, "").equalsIgnoreCase("")) {
                // Slot 15 counts toward allPosts.
                allPosts++;
                String messageData = prefs.getString(POSTMESSAGE15, "");
                int indexFirst = messageData.indexOf("↕$↕");
                int indexSecond = messageData.indexOf("↕$↕", indexFirst + 3);
                int indexThird = messageData.indexOf("↕$↕", indexSecond + 3);
                int indexFourth = messageData.indexOf("↕$↕", indexThird + 3);
                int indexFifth = messageData.indexOf("↕$↕", indexFourth + 3);
                int indexSixth = messageData.indexOf("↕$↕", indexFifth + 3);
                int indexSeventh = messageData.indexOf("↕$↕", indexSixth + 3);
                int indexEighth = messageData.indexOf("↕$↕", indexSeventh + 3);
                int indexNineth = messageData.indexOf("↕$↕", indexEighth + 3);
                int indexTenth = messageData.indexOf("↕$↕", indexNineth + 3);
                // The eleventh delimiter for slot 15.
                int indexEleventh = messageData.indexOf("↕$↕", indexTenth + 3);
                AlarmManager AM = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String message = messageData.substring(0, indexFirst);
                String hourMinuteTime = messageData.substring(indexFirst + 3, indexSecond);
                String dayMonthYear = messageData.substring(indexSecond + 3, indexThird);
                // Slot 15's id.
                String id = messageData.substring(indexThird + 3, indexFourth);
                String title = messageData.substring(indexFourth + 3, indexFifth);
                String url = messageData.substring(indexFifth + 3, indexSixth);
                String picture1 = messageData.substring(indexSixth + 3, indexSeventh);
                String picture2 = messageData.substring(indexSeventh + 3, indexEighth);
                String picture3 = messageData.substring(indexEighth + 3, indexNineth);
                String picture4 = messageData.substring(indexNineth + 3, indexTenth);
                String picture5 = messageData.substring(indexTenth + 3, indexEleventh);
                String picture6 = messageData.substring(indexEleventh + 3);
                i.putExtra("SENDTYPE", 3);
                // Slot 15's key in the intent.
                i.putExtra("PrefName", POSTMESSAGE15);
                i.putExtra("message", message);
                i.putExtra("title", title);
                i.putExtra("url", url);
                i.putExtra("id", id);
                i.putExtra("pictures1", picture1);
                i.putExtra("pictures2", picture2);
                i.putExtra("pictures3", picture3);
                i.putExtra("pictures4", picture4);
                i.putExtra("pictures5", picture5);
                i.putExtra("pictures6", picture6);
                // Request code from slot 15's id.
                PendingIntent pi = PendingIntent.getBroadcast(context, Integer.valueOf(id), i, 0);
                int index1 = dayMonthYear.indexOf("-");
                int index2 = dayMonthYear.indexOf("-", index1 + 1);
                String day = dayMonthYear.substring(0, index1);
                String month = dayMonthYear.substring(index1 + 1, index2);
                String year = dayMonthYear.substring(index2 + 1);
                // Zero-based month for slot 15.
                month = String.valueOf(Integer.valueOf(month) - 1);
                String time = hourMinuteTime;
                // 12-hour conversion only for text with a space.
                if (hourMinuteTime.contains(" ")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        newdate = sdfs.parse(hourMinuteTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    time = sdf.format(newdate);
                }
                // Colon position from the stored text.
                index1 = hourMinuteTime.indexOf(":");
                String hour = time.substring(0, index1);
                String minute = time.substring(index1 + 1);
                // Random second for slot 15.
                int second = random.nextInt(60);
                Calendar calendarAlarm = Calendar.getInstance();
                calendarAlarm.setTimeInMillis(System.currentTimeMillis());
                calendarAlarm.set(Calendar.YEAR, Integer.valueOf(year));
                calendarAlarm.set(Calendar.MONTH, Integer.valueOf(month));
                calendarAlarm.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                calendarAlarm.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendarAlarm.set(Calendar.MINUTE, Integer.valueOf(minute));
                calendarAlarm.set(Calendar.SECOND, second);
                long now = System.currentTimeMillis();
                long then = calendarAlarm.getTimeInMillis();
                // Expiry check for slot 15.
                if (now >= then) {
                    expiredPosts++;
                    prefsEditor.putBoolean(FB_POSTNOTICE, true);
                    // Slot 15 is cleared on expiry.
                    prefsEditor.putString(POSTMESSAGE15, "");
                    prefsEditor.apply();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Intent resultIntent = new Intent(context, MainPageListview.class);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendarAlarm.getTimeInMillis(), pendingIntent);
                        AM.setAlarmClock(ac, pi);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // setExact for slot 15 on API 19 through 21.
                        AM.setExact(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    } else {
                        AM.set(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    }
                }
            }
            // Slot 16, keyed by POSTMESSAGE16, follows the same steps.
            if (!prefs.getString(POSTMESSAGE16, "").equalsIgnoreCase("")) {
                // Slot 16 counts toward allPosts.
                allPosts++;
                String messageData = prefs.getString(POSTMESSAGE16, "");
                int indexFirst = messageData.indexOf("↕$↕");
                int indexSecond = messageData.indexOf("↕$↕", indexFirst + 3);
                int indexThird = messageData.indexOf("↕$↕", indexSecond + 3);
                int indexFourth = messageData.indexOf("↕$↕", indexThird + 3);
                int indexFifth = messageData.indexOf("↕$↕", indexFourth + 3);
                int indexSixth = messageData.indexOf("↕$↕", indexFifth + 3);
                int indexSeventh = messageData.indexOf("↕$↕", indexSixth + 3);
                int indexEighth = messageData.indexOf("↕$↕", indexSeventh + 3);
                int indexNineth = messageData.indexOf("↕$↕", indexEighth + 3);
                int indexTenth = messageData.indexOf("↕$↕", indexNineth + 3);
                // The eleventh delimiter for slot 16.
                int indexEleventh = messageData.indexOf("↕$↕", indexTenth + 3);
                AlarmManager AM = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String message = messageData.substring(0, indexFirst);
                String hourMinuteTime = messageData.substring(indexFirst + 3, indexSecond);
                String dayMonthYear = messageData.substring(indexSecond + 3, indexThird);
                // Slot 16's id.
                String id = messageData.substring(indexThird + 3, indexFourth);
                String title = messageData.substring(indexFourth + 3, indexFifth);
                String url = messageData.substring(indexFifth + 3, indexSixth);
                String picture1 = messageData.substring(indexSixth + 3, indexSeventh);
                String picture2 = messageData.substring(indexSeventh + 3, indexEighth);
                String picture3 = messageData.substring(indexEighth + 3, indexNineth);
                String picture4 = messageData.substring(indexNineth + 3, indexTenth);
                String picture5 = messageData.substring(indexTenth + 3, indexEleventh);
                String picture6 = messageData.substring(indexEleventh + 3);
                i.putExtra("SENDTYPE", 3);
                // Slot 16's key in the intent.
                i.putExtra("PrefName", POSTMESSAGE16);
                i.putExtra("message", message);
                i.putExtra("title", title);
                i.putExtra("url", url);
                i.putExtra("id", id);
                i.putExtra("pictures1", picture1);
                i.putExtra("pictures2", picture2);
                i.putExtra("pictures3", picture3);
                i.putExtra("pictures4", picture4);
                i.putExtra("pictures5", picture5);
                i.putExtra("pictures6", picture6);
                // Request code from slot 16's id.
                PendingIntent pi = PendingIntent.getBroadcast(context, Integer.valueOf(id), i, 0);
                int index1 = dayMonthYear.indexOf("-");
                int index2 = dayMonthYear.indexOf("-", index1 + 1);
                String day = dayMonthYear.substring(0, index1);
                String month = dayMonthYear.substring(index1 + 1, index2);
                String year = dayMonthYear.substring(index2 + 1);
                // Zero-based month for slot 16.
                month = String.valueOf(Integer.valueOf(month) - 1);
                String time = hourMinuteTime;
                // 12-hour conversion only for text with a space.
                if (hourMinuteTime.contains(" ")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        newdate = sdfs.parse(hourMinuteTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    time = sdf.format(newdate);
                }
                // Colon position from the stored text.
                index1 = hourMinuteTime.indexOf(":");
                String hour = time.substring(0, index1);
                String minute = time.substring(index1 + 1);
                // Random second for slot 16.
                int second = random.nextInt(60);
                Calendar calendarAlarm = Calendar.getInstance();
                calendarAlarm.setTimeInMillis(System.currentTimeMillis());
                calendarAlarm.set(Calendar.YEAR, Integer.valueOf(year));
                calendarAlarm.set(Calendar.MONTH, Integer.valueOf(month));
                calendarAlarm.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                calendarAlarm.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendarAlarm.set(Calendar.MINUTE, Integer.valueOf(minute));
                calendarAlarm.set(Calendar.SECOND, second);
                long now = System.currentTimeMillis();
                long then = calendarAlarm.getTimeInMillis();
                // Expiry check for slot 16.
                if (now >= then) {
                    expiredPosts++;
                    prefsEditor.putBoolean(FB_POSTNOTICE, true);
                    // Slot 16 is cleared on expiry.
                    prefsEditor.putString(POSTMESSAGE16, "");
                    prefsEditor.apply();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Intent resultIntent = new Intent(context, MainPageListview.class);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendarAlarm.getTimeInMillis(), pendingIntent);
                        // Alarm-clock scheduling for slot 16 on API 22 and up.
                        AM.setAlarmClock(ac, pi);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        AM.setExact(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    } else {
                        AM.set(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    }
                }
            }
            // Slot 17, keyed by POSTMESSAGE17, follows the same steps.
            if (!prefs.getString(POSTMESSAGE17, "").equalsIgnoreCase("")) {
                // Slot 17 counts toward allPosts.
                allPosts++;
                String messageData = prefs.getString(POSTMESSAGE17, "");
                int indexFirst = messageData.indexOf("↕$↕");
                int indexSecond = messageData.indexOf("↕$↕", indexFirst + 3);
                int indexThird = messageData.indexOf("↕$↕", indexSecond + 3);
                int indexFourth = messageData.indexOf("↕$↕", indexThird + 3);
                int indexFifth = messageData.indexOf("↕$↕", indexFourth + 3);
                int indexSixth = messageData.indexOf("↕$↕", indexFifth + 3);
                int indexSeventh = messageData.indexOf("↕$↕", indexSixth + 3);
                int indexEighth = messageData.indexOf("↕$↕", indexSeventh + 3);
                int indexNineth = messageData.indexOf("↕$↕", indexEighth + 3);
                int indexTenth = messageData.indexOf("↕$↕", indexNineth + 3);
                // The eleventh delimiter for slot 17.
                int indexEleventh = messageData.indexOf("↕$↕", indexTenth + 3);
                AlarmManager AM = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String message = messageData.substring(0, indexFirst);
                String hourMinuteTime = messageData.substring(indexFirst + 3, indexSecond);
                String dayMonthYear = messageData.substring(indexSecond + 3, indexThird);
                // Slot 17's id.
                String id = messageData.substring(indexThird + 3, indexFourth);
                String title = messageData.substring(indexFourth + 3, indexFifth);
                String url = messageData.substring(indexFifth + 3, indexSixth);
                String picture1 = messageData.substring(indexSixth + 3, indexSeventh);
                String picture2 = messageData.substring(indexSeventh + 3, indexEighth);
                String picture3 = messageData.substring(indexEighth + 3, indexNineth);
                String picture4 = messageData.substring(indexNineth + 3, indexTenth);
                String picture5 = messageData.substring(indexTenth + 3, indexEleventh);
                String picture6 = messageData.substring(indexEleventh + 3);
                i.putExtra("SENDTYPE", 3);
                // Slot 17's key in the intent.
                i.putExtra("PrefName", POSTMESSAGE17);
                i.putExtra("message", message);
                i.putExtra("title", title);
                i.putExtra("url", url);
                i.putExtra("id", id);
                i.putExtra("pictures1", picture1);
                i.putExtra("pictures2", picture2);
                i.putExtra("pictures3", picture3);
                i.putExtra("pictures4", picture4);
                i.putExtra("pictures5", picture5);
                i.putExtra("pictures6", picture6);
                // Request code from slot 17's id.
                PendingIntent pi = PendingIntent.getBroadcast(context, Integer.valueOf(id), i, 0);
                int index1 = dayMonthYear.indexOf("-");
                int index2 = dayMonthYear.indexOf("-", index1 + 1);
                String day = dayMonthYear.substring(0, index1);
                String month = dayMonthYear.substring(index1 + 1, index2);
                String year = dayMonthYear.substring(index2 + 1);
                // Zero-based month for slot 17.
                month = String.valueOf(Integer.valueOf(month) - 1);
                String time = hourMinuteTime;
                // 12-hour conversion only for text with a space.
                if (hourMinuteTime.contains(" ")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        newdate = sdfs.parse(hourMinuteTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    time = sdf.format(newdate);
                }
                // Colon position from the stored text.
                index1 = hourMinuteTime.indexOf(":");
                String hour = time.substring(0, index1);
                String minute = time.substring(index1 + 1);
                // Random second for slot 17.
                int second = random.nextInt(60);
                Calendar calendarAlarm = Calendar.getInstance();
                calendarAlarm.setTimeInMillis(System.currentTimeMillis());
                calendarAlarm.set(Calendar.YEAR, Integer.valueOf(year));
                calendarAlarm.set(Calendar.MONTH, Integer.valueOf(month));
                calendarAlarm.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                calendarAlarm.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendarAlarm.set(Calendar.MINUTE, Integer.valueOf(minute));
                calendarAlarm.set(Calendar.SECOND, second);
                long now = System.currentTimeMillis();
                long then = calendarAlarm.getTimeInMillis();
                // Expiry check for slot 17.
                if (now >= then) {
                    expiredPosts++;
                    prefsEditor.putBoolean(FB_POSTNOTICE, true);
                    // Slot 17 is cleared on expiry.
                    prefsEditor.putString(POSTMESSAGE17, "");
                    prefsEditor.apply();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Intent resultIntent = new Intent(context, MainPageListview.class);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendarAlarm.getTimeInMillis(), pendingIntent);
                        AM.setAlarmClock(ac, pi);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // setExact for slot 17 on API 19 through 21.
                        AM.setExact(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    } else {
                        AM.set(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    }
                }
            }
            // Slot 18, keyed by POSTMESSAGE18, follows the same steps.
            if (!prefs.getString(POSTMESSAGE18, "").equalsIgnoreCase("")) {
                // Slot 18 counts toward allPosts.
                allPosts++;
                String messageData = prefs.getString(POSTMESSAGE18, "");
                int indexFirst = messageData.indexOf("↕$↕");
                int indexSecond = messageData.indexOf("↕$↕", indexFirst + 3);
                int indexThird = messageData.indexOf("↕$↕", indexSecond + 3);
                int indexFourth = messageData.indexOf("↕$↕", indexThird + 3);
                int indexFifth = messageData.indexOf("↕$↕", indexFourth + 3);
                int indexSixth = messageData.indexOf("↕$↕", indexFifth + 3);
                int indexSeventh = messageData.indexOf("↕$↕", indexSixth + 3);
                int indexEighth = messageData.indexOf("↕$↕", indexSeventh + 3);
                int indexNineth = messageData.indexOf("↕$↕", indexEighth + 3);
                int indexTenth = messageData.indexOf("↕$↕", indexNineth + 3);
                // The eleventh delimiter for slot 18.
                int indexEleventh = messageData.indexOf("↕$↕", indexTenth + 3);
                AlarmManager AM = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String message = messageData.substring(0, indexFirst);
                String hourMinuteTime = messageData.substring(indexFirst + 3, indexSecond);
                String dayMonthYear = messageData.substring(indexSecond + 3, indexThird);
                // Slot 18's id.
                String id = messageData.substring(indexThird + 3, indexFourth);
                String title = messageData.substring(indexFourth + 3, indexFifth);
                String url = messageData.substring(indexFifth + 3, indexSixth);
                String picture1 = messageData.substring(indexSixth + 3, indexSeventh);
                String picture2 = messageData.substring(indexSeventh + 3, indexEighth);
                String picture3 = messageData.substring(indexEighth + 3, indexNineth);
                String picture4 = messageData.substring(indexNineth + 3, indexTenth);
                String picture5 = messageData.substring(indexTenth + 3, indexEleventh);
                String picture6 = messageData.substring(indexEleventh + 3);
                i.putExtra("SENDTYPE", 3);
                // Slot 18's key in the intent.
                i.putExtra("PrefName", POSTMESSAGE18);
                i.putExtra("message", message);
                i.putExtra("title", title);
                i.putExtra("url", url);
                i.putExtra("id", id);
                i.putExtra("pictures1", picture1);
                i.putExtra("pictures2", picture2);
                i.putExtra("pictures3", picture3);
                i.putExtra("pictures4", picture4);
                i.putExtra("pictures5", picture5);
                i.putExtra("pictures6", picture6);
                // Request code from slot 18's id.
                PendingIntent pi = PendingIntent.getBroadcast(context, Integer.valueOf(id), i, 0);
                int index1 = dayMonthYear.indexOf("-");
                int index2 = dayMonthYear.indexOf("-", index1 + 1);
                String day = dayMonthYear.substring(0, index1);
                String month = dayMonthYear.substring(index1 + 1, index2);
                String year = dayMonthYear.substring(index2 + 1);
                // Zero-based month for slot 18.
                month = String.valueOf(Integer.valueOf(month) - 1);
                String time = hourMinuteTime;
                // 12-hour conversion only for text with a space.
                if (hourMinuteTime.contains(" ")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        newdate = sdfs.parse(hourMinuteTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    time = sdf.format(newdate);
                }
                // Colon position from the stored text.
                index1 = hourMinuteTime.indexOf(":");
                String hour = time.substring(0, index1);
                String minute = time.substring(index1 + 1);
                // Random second for slot 18.
                int second = random.nextInt(60);
                Calendar calendarAlarm = Calendar.getInstance();
                calendarAlarm.setTimeInMillis(System.currentTimeMillis());
                calendarAlarm.set(Calendar.YEAR, Integer.valueOf(year));
                calendarAlarm.set(Calendar.MONTH, Integer.valueOf(month));
                calendarAlarm.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                calendarAlarm.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendarAlarm.set(Calendar.MINUTE, Integer.valueOf(minute));
                calendarAlarm.set(Calendar.SECOND, second);
                long now = System.currentTimeMillis();
                long then = calendarAlarm.getTimeInMillis();
                // Expiry check for slot 18.
                if (now >= then) {
                    expiredPosts++;
                    prefsEditor.putBoolean(FB_POSTNOTICE, true);
                    // Slot 18 is cleared on expiry.
                    prefsEditor.putString(POSTMESSAGE18, "");
                    prefsEditor.apply();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Intent resultIntent = new Intent(context, MainPageListview.class);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendarAlarm.getTimeInMillis(), pendingIntent);
                        // Alarm-clock scheduling for slot 18 on API 22 and up.
                        AM.setAlarmClock(ac, pi);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        AM.setExact(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    } else {
                        AM.set(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    }
                }
            }
            // Slot 19, keyed by POSTMESSAGE19, follows the same steps.
            if (!prefs.getString(POSTMESSAGE19, "").equalsIgnoreCase("")) {
                // Slot 19 counts toward allPosts.
                allPosts++;
                String messageData = prefs.getString(POSTMESSAGE19, "");
                int indexFirst = messageData.indexOf("↕$↕");
                int indexSecond = messageData.indexOf("↕$↕", indexFirst + 3);
                int indexThird = messageData.indexOf("↕$↕", indexSecond + 3);
                int indexFourth = messageData.indexOf("↕$↕", indexThird + 3);
                int indexFifth = messageData.indexOf("↕$↕", indexFourth + 3);
                int indexSixth = messageData.indexOf("↕$↕", indexFifth + 3);
                int indexSeventh = messageData.indexOf("↕$↕", indexSixth + 3);
                int indexEighth = messageData.indexOf("↕$↕", indexSeventh + 3);
                int indexNineth = messageData.indexOf("↕$↕", indexEighth + 3);
                int indexTenth = messageData.indexOf("↕$↕", indexNineth + 3);
                // The eleventh delimiter for slot 19.
                int indexEleventh = messageData.indexOf("↕$↕", indexTenth + 3);
                AlarmManager AM = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String message = messageData.substring(0, indexFirst);
                String hourMinuteTime = messageData.substring(indexFirst + 3, indexSecond);
                String dayMonthYear = messageData.substring(indexSecond + 3, indexThird);
                // Slot 19's id.
                String id = messageData.substring(indexThird + 3, indexFourth);
                String title = messageData.substring(indexFourth + 3, indexFifth);
                String url = messageData.substring(indexFifth + 3, indexSixth);
                String picture1 = messageData.substring(indexSixth + 3, indexSeventh);
                String picture2 = messageData.substring(indexSeventh + 3, indexEighth);
                String picture3 = messageData.substring(indexEighth + 3, indexNineth);
                String picture4 = messageData.substring(indexNineth + 3, indexTenth);
                String picture5 = messageData.substring(indexTenth + 3, indexEleventh);
                String picture6 = messageData.substring(indexEleventh + 3);
                i.putExtra("SENDTYPE", 3);
                // Slot 19's key in the intent.
                i.putExtra("PrefName", POSTMESSAGE19);
                i.putExtra("message", message);
                i.putExtra("title", title);
                i.putExtra("url", url);
                i.putExtra("id", id);
                i.putExtra("pictures1", picture1);
                i.putExtra("pictures2", picture2);
                i.putExtra("pictures3", picture3);
                i.putExtra("pictures4", picture4);
                i.putExtra("pictures5", picture5);
                i.putExtra("pictures6", picture6);
                // Request code from slot 19's id.
                PendingIntent pi = PendingIntent.getBroadcast(context, Integer.valueOf(id), i, 0);
                int index1 = dayMonthYear.indexOf("-");
                int index2 = dayMonthYear.indexOf("-", index1 + 1);
                String day = dayMonthYear.substring(0, index1);
                String month = dayMonthYear.substring(index1 + 1, index2);
                String year = dayMonthYear.substring(index2 + 1);
                // Zero-based month for slot 19.
                month = String.valueOf(Integer.valueOf(month) - 1);
                String time = hourMinuteTime;
                // 12-hour conversion only for text with a space.
                if (hourMinuteTime.contains(" ")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        newdate = sdfs.parse(hourMinuteTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    time = sdf.format(newdate);
                }
                // Colon position from the stored text.
                index1 = hourMinuteTime.indexOf(":");
                String hour = time.substring(0, index1);
                String minute = time.substring(index1 + 1);
                // Random second for slot 19.
                int second = random.nextInt(60);
                Calendar calendarAlarm = Calendar.getInstance();
                calendarAlarm.setTimeInMillis(System.currentTimeMillis());
                calendarAlarm.set(Calendar.YEAR, Integer.valueOf(year));
                calendarAlarm.set(Calendar.MONTH, Integer.valueOf(month));
                calendarAlarm.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                calendarAlarm.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendarAlarm.set(Calendar.MINUTE, Integer.valueOf(minute));
                calendarAlarm.set(Calendar.SECOND, second);
                long now = System.currentTimeMillis();
                long then = calendarAlarm.getTimeInMillis();
                // Expiry check for slot 19.
                if (now >= then) {
                    expiredPosts++;
                    prefsEditor.putBoolean(FB_POSTNOTICE, true);
                    // Slot 19 is cleared on expiry.
                    prefsEditor.putString(POSTMESSAGE19, "");
                    prefsEditor.apply();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Intent resultIntent = new Intent(context, MainPageListview.class);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendarAlarm.getTimeInMillis(), pendingIntent);
                        AM.setAlarmClock(ac, pi);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // setExact for slot 19 on API 19 through 21.
                        AM.setExact(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    } else {
                        AM.set(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    }
                }
            }
            // Slot 20, the last one, keyed by POSTMESSAGE20; after it, allPosts and expiredPosts
            // hold their final values for this run.
            if (!prefs.getString(POSTMESSAGE20, "").equalsIgnoreCase("")) {
                // Slot 20 counts toward allPosts.
                allPosts++;
                String messageData = prefs.getString(POSTMESSAGE20, "");
                int indexFirst = messageData.indexOf("↕$↕");
                int indexSecond = messageData.indexOf("↕$↕", indexFirst + 3);
                int indexThird = messageData.indexOf("↕$↕", indexSecond + 3);
                int indexFourth = messageData.indexOf("↕$↕", indexThird + 3);
                int indexFifth = messageData.indexOf("↕$↕", indexFourth + 3);
                int indexSixth = messageData.indexOf("↕$↕", indexFifth + 3);
                int indexSeventh = messageData.indexOf("↕$↕", indexSixth + 3);
                int indexEighth = messageData.indexOf("↕$↕", indexSeventh + 3);
                int indexNineth = messageData.indexOf("↕$↕", indexEighth + 3);
                int indexTenth = messageData.indexOf("↕$↕", indexNineth + 3);
                // The eleventh delimiter for slot 20.
                int indexEleventh = messageData.indexOf("↕$↕", indexTenth + 3);
                AlarmManager AM = (AlarmManager) context.getSystemService(context.ALARM_SERVICE);
                Intent i = new Intent(context, AlarmManagerBroadcastReceiver.class);
                String message = messageData.substring(0, indexFirst);
                String hourMinuteTime = messageData.substring(indexFirst + 3, indexSecond);
                String dayMonthYear = messageData.substring(indexSecond + 3, indexThird);
                // Slot 20's id.
                String id = messageData.substring(indexThird + 3, indexFourth);
                String title = messageData.substring(indexFourth + 3, indexFifth);
                String url = messageData.substring(indexFifth + 3, indexSixth);
                String picture1 = messageData.substring(indexSixth + 3, indexSeventh);
                String picture2 = messageData.substring(indexSeventh + 3, indexEighth);
                String picture3 = messageData.substring(indexEighth + 3, indexNineth);
                String picture4 = messageData.substring(indexNineth + 3, indexTenth);
                String picture5 = messageData.substring(indexTenth + 3, indexEleventh);
                String picture6 = messageData.substring(indexEleventh + 3);
                i.putExtra("SENDTYPE", 3);
                // Slot 20's key in the intent.
                i.putExtra("PrefName", POSTMESSAGE20);
                i.putExtra("message", message);
                i.putExtra("title", title);
                i.putExtra("url", url);
                i.putExtra("id", id);
                i.putExtra("pictures1", picture1);
                i.putExtra("pictures2", picture2);
                i.putExtra("pictures3", picture3);
                i.putExtra("pictures4", picture4);
                i.putExtra("pictures5", picture5);
                i.putExtra("pictures6", picture6);
                // Request code from slot 20's id.
                PendingIntent pi = PendingIntent.getBroadcast(context, Integer.valueOf(id), i, 0);
                int index1 = dayMonthYear.indexOf("-");
                int index2 = dayMonthYear.indexOf("-", index1 + 1);
                String day = dayMonthYear.substring(0, index1);
                String month = dayMonthYear.substring(index1 + 1, index2);
                String year = dayMonthYear.substring(index2 + 1);
                // Zero-based month for slot 20.
                month = String.valueOf(Integer.valueOf(month) - 1);
                String time = hourMinuteTime;
                // 12-hour conversion only for text with a space.
                if (hourMinuteTime.contains(" ")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        newdate = sdfs.parse(hourMinuteTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    time = sdf.format(newdate);
                }
                // Colon position from the stored text.
                index1 = hourMinuteTime.indexOf(":");
                String hour = time.substring(0, index1);
                String minute = time.substring(index1 + 1);
                // Random second for slot 20.
                int second = random.nextInt(60);
                Calendar calendarAlarm = Calendar.getInstance();
                calendarAlarm.setTimeInMillis(System.currentTimeMillis());
                calendarAlarm.set(Calendar.YEAR, Integer.valueOf(year));
                calendarAlarm.set(Calendar.MONTH, Integer.valueOf(month));
                calendarAlarm.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                calendarAlarm.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendarAlarm.set(Calendar.MINUTE, Integer.valueOf(minute));
                calendarAlarm.set(Calendar.SECOND, second);
                long now = System.currentTimeMillis();
                long then = calendarAlarm.getTimeInMillis();
                // Expiry check for slot 20.
                if (now >= then) {
                    expiredPosts++;
                    prefsEditor.putBoolean(FB_POSTNOTICE, true);
                    // Slot 20 is cleared on expiry.
                    prefsEditor.putString(POSTMESSAGE20, "");
                    prefsEditor.apply();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Intent resultIntent = new Intent(context, MainPageListview.class);
                        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendarAlarm.getTimeInMillis(), pendingIntent);
                        AM.setAlarmClock(ac, pi);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // setExact for slot 20 on API 19 through 21.
                        AM.setExact(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    } else {
                        // Below API 19, plain set for slot 20; this is the last alarm this
                        // receiver can set in one run.
                        AM.set(AlarmManager.RTC_WAKEUP, calendarAlarm.getTimeInMillis(), pi);
                    }
                }
            }
            // Placed under the notification's target in the synthetic back stack, so leaving that
            // screen returns to this activity.
            Intent parentIntent = new Intent(context, MainPageListview.class);
            // The screen the notification opens; CLEAR_TOP removes activities above an existing
            // instance of it.
            Intent resultIntent = new Intent(context, OtherServices.class);
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The same id is used as the request code and in notify, so showing the notice again
            // replaces the earlier one.
            int notificationID = 5;
            // Passes the id along so the opened screen receives it with its extras.
            resultIntent.putExtra("notificationID", notificationID);
            // Builds the parent stack declared for the list activity, then the list activity, then
            // the notification's target on top.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            // The request code is the notification id, so the taps of other notices keep their
            // own ids. FLAG_UPDATE_CURRENT puts the extras above into an existing match.
            PendingIntent pendingIntent =
                    stackBuilder.addNextIntentWithParentStack(parentIntent)
                            .addNextIntent(resultIntent).getPendingIntent(notificationID, PendingIntent.FLAG_UPDATE_CURRENT);
            // Obtained even when no notice is shown; it is only used inside the flag branch below.
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Fixed title shown on the notice.
            CharSequence contentTitle="Facebook Post Scheduler - MCM";
            // Unsent count left by earlier runs, or 0 if the key was never written.
            int postCount = prefs.getInt(FB_UNSENT_POST_NOTICE_COUNT, 0);
            // The flag may have been set by this run or left true by an earlier one, so a notice
            // can appear even when expiredPosts is 0.
            if (prefs.getBoolean(FB_POSTNOTICE, false)) {
                // Fixed short text; the counts are placed in the stored dialog list instead.
                String contentText="Unsent posts";
                String dialogList = "";
                // Each part is added only when its count is above zero; both zero gives an empty
                // list.
                if (postCount>0){
                    dialogList += postCount +" unsent post\n";}
                if (expiredPosts>0){
                    // With postCount 2 and expiredPosts 3, the list reads "2 unsent post\n3 unsent
                    // post(expired)".
                    dialogList += expiredPosts+" unsent post(expired)";
                }
                // The stored count becomes old plus new; in the example above it becomes 5.
                prefsEditor.putInt(FB_UNSENT_POST_NOTICE_COUNT, (postCount+=expiredPosts));
                // Saved under the dialog-list key for later display.
                prefsEditor.putString(FB_UNSENT_POST_DIALOG_LIST, dialogList);
                // Publishes the count and list together with any slot changes still pending in
                // this editor.
                prefsEditor.apply();
                // The notice uses the app icon, the pattern and sound fields from above, and the
                // task-stack PendingIntent as its tap action.
                NotificationCompat.Builder notification = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.mcm_icon)
                        .setContentTitle(contentTitle)
                        .setContentText(contentText)
                        .setVibrate(pattern)
                        .setSound(notificationSound)
                        .setContentIntent(pendingIntent);
                // Posted under id 5; a later notify with the same id replaces it.
                mNotificationManager.notify(notificationID, notification.build());
            }
            // The difference is the number of alarms set in this run. With allPosts 4 and
            // expiredPosts 4 it is 0, so the receiver is turned off.
            if ((allPosts - expiredPosts) > 0) {
                ComponentName receiver = new ComponentName(context, FacebookRebootReceiver.class);
                PackageManager pm = context.getPackageManager();
                // At least one post still has an alarm, so the receiver stays enabled for the next
                // boot; DONT_KILL_APP keeps the app process running through the change.
                pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            } else {
                ComponentName receiver = new ComponentName(context, FacebookRebootReceiver.class);
                PackageManager pm = context.getPackageManager();
                // No post remains scheduled, so the receiver is turned off and gets no more boot
                // broadcasts until something enables the component again.
                pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
            }
        }
    }
}
