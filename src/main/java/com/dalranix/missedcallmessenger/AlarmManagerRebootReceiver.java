/*
 * Re-arms scheduled text messages after the device finishes booting. On a boot-completed
 * broadcast, onReceive reads twenty fixed preference slots in order; each non-empty slot holds one
 * message record of number, text, time, date and id, joined by a three-character delimiter. A
 * record whose moment has already passed is counted, added to a stored "not sent(expired)" list
 * and stored count, and then blanked. A record still in the future is armed with AlarmManager as a
 * broadcast to AlarmManagerBroadcastReceiver. After the twenty slots, the two instance counters
 * decide whether one notification about expired messages is posted and whether this receiver stays
 * enabled for the next boot.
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
 * Holds the state for one boot broadcast: a preferences handle plus two counters that the twenty
 * slot passes in onReceive raise and that the closing notice and enable/disable step read.
 */
public class AlarmManagerRebootReceiver extends BroadcastReceiver
{
    /**
     * Assigned at the start of onReceive before any slot is read; every slot pass and the final
     * cleanup go through this one handle.
     */
    private SharedPreferences prefs;
    /**
     * Name of the private preferences file that holds the slots, the expired list and its count.
     */
    private String prefName = "MyPref";
    /**
     * Boolean key; onReceive only ever writes false to it, and only when no slot was left armed
     * and the stored value was true.
     */
    private static final String SMSNOTICE = "smsnotice";
    /**
     * Keys of the twenty message slots. A slot holding "" is vacant; otherwise it holds number,
     * message, time, date and id in that order, with the delimiter searched for in onReceive
     * between each pair.
     */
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
    /**
     * Last slot key; onReceive handles slots 1 to 20 as twenty separate passes, so a further slot
     * would need its own pass added there.
     */
    private static final String SMSTIMERMESSAGE20 = "smstimermessage20";
    /**
     * Key of the expired list: one line per expired number, each line ending in " - not
     * sent(expired)" and a newline.
     */
    private static final String SMS_DIALOG_LIST = "smsdialoglist";
    /**
     * Key of the count of entries written to the expired list; when the count is 1 after
     * incrementing, the next entry starts a fresh list instead of appending.
     */
    private static final String SMS_NOTICE_COUNT = "smsnoticecount";
    private static final String SMS_REBOOT_LAST_TIME = "smsrebootlasttime";

    /**
     * Source of the random second added to each slot's time; one instance serves all twenty
     * passes, so each draw follows the draws of earlier slots.
     */
    private Random random = new Random();
    /**
     * Number of slots found already due during this broadcast; it starts at 0 when the receiver
     * object is created and drives both the notice text and the enable check.
     */
    private int expiredSMS = 0;
    /**
     * Number of non-empty slots seen during this broadcast, expired or not; allSMS minus
     * expiredSMS is the number of alarms armed.
     */
    private int allSMS = 0;

    /**
     * Vibration pattern for the expired notice, in milliseconds: 0 delay, 100 on, 200 off, 300 on.
     */
    private long[] pattern = {0, 100, 200, 300};
    /**
     * Default notification sound, resolved once when the receiver object is built and reused for
     * the notice.
     */
    private Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    /**
     * Runs the slot work only for the boot action; any other action leaves preferences, alarms and
     * component state untouched. The twenty slot passes run in fixed order, then the notice and
     * the component state are settled from the two counters.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Matches the system boot broadcast by its action string; everything below, including the
        // counters, is reached only on that event.
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            // MODE_PRIVATE opens the app's own file; this must run before the first slot read
            // below.
            prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
            AlarmManager alarmManager; //This is the java reference to the alarmManager object
            PendingIntent pendingIntent; //Returns an intent which executes BroadCast but delays the operation by a time
            // These locals are declared once and reassigned by each of the twenty passes; each
            // pass sets every one of them before using it, so no value from an earlier slot is
            // read by a later one.
            String number;
            String message;
            String time;
            String date;
            String id;
            Calendar calendar;
            long currentTime;
            long assignedTime;

            //once boot completed, set all SMS in queue
            //cycle 1
            if (!prefs.getString(SMSTIMERMESSAGE1, "").equalsIgnoreCase("")) {
                // Counted before parsing, so every non-empty slot adds one here whether it later
                // expires or is armed.
                allSMS++;
                // The record is read a second time, after the emptiness test, and every step below
                // works on this copy.
                String prefStr = prefs.getString(SMSTIMERMESSAGE1, "");
                // The delimiter is three chars long (arrow, dollar, arrow), so each later search
                // starts three past the previous hit. For the record
                // 12345↕$↕Hi↕$↕14:30↕$↕dd-mm-yyyy↕$↕7 the four hits fall at 5, 10, 18 and 31.
                int delPos = prefStr.indexOf("↕$↕");
                // Starting at delPos + 3 skips the whole first delimiter; in the example the
                // search begins at 8 and finds the next delimiter at 10.
                int delPos2 = prefStr.indexOf("↕$↕", delPos + 3);
                int delPos3 = prefStr.indexOf("↕$↕", delPos2 + 3);
                // The fourth hit closes the date; the id has no closing delimiter and runs from
                // three past this hit to the end of the record.
                int delPos4 = prefStr.indexOf("↕$↕", delPos3 + 3);
                // Alarm service used to arm this slot's send if the slot turns out not to be due
                // yet.
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // Explicit target class, so the armed broadcast is delivered straight to
                // AlarmManagerBroadcastReceiver.
                Intent intent2 = new Intent(context, AlarmManagerBroadcastReceiver.class);
                // In the example, number is chars 0 to 4, "12345".
                number = prefStr.substring(0, delPos);
                // In the example, message is chars 8 and 9, "Hi"; the text must not itself contain
                // the delimiter, or every later field shifts.
                message = prefStr.substring(delPos + 3, delPos2);
                time = prefStr.substring(delPos2 + 3, delPos3);
                date = prefStr.substring(delPos3 + 3, delPos4);
                // In the example, id is "7", taken from index 34 to the end.
                id = prefStr.substring(delPos4 + 3);
                // The type value 1 and the slot key ride along with the alarm, so the broadcast
                // that fires names the preference that still holds this record.
                intent2.putExtra("SENDTYPE", 1);
                intent2.putExtra("PrefName", SMSTIMERMESSAGE1);
                intent2.putExtra("number", number);
                intent2.putExtra("message", message);
                intent2.putExtra("id", id);
                // The parsed id is the request code, so slots with different ids get different
                // PendingIntents; the id must be decimal int text for Integer.valueOf. With flags
                // 0 an existing matching PendingIntent is returned as it is.
                pendingIntent = PendingIntent.getBroadcast(context, Integer.valueOf(id), intent2, 0);
                // The date field is day-month-year split at its two dashes; for 05-03-yyyy, delPos
                // is 2 and delPos2 is 5.
                delPos = date.indexOf("-");
                delPos2 = date.indexOf("-", delPos + 1);
                String day = date.substring(0, delPos);
                String month = date.substring(delPos + 1, delPos2);
                // year is all the text after the second dash, four digits in the usual case.
                String year = date.substring(delPos2 + 1);
                // Calendar months are zero-based, so month text "03" becomes "2" before it is set.
                month = String.valueOf(Integer.valueOf(month) - 1);
                // editedTime ends up in 24-hour HH:mm form; a time without a space is taken as
                // already being in that form.
                String editedTime = time;

                // A space marks a 12-hour time with an AM/PM suffix, such as "02:30 PM".
                if (editedTime.contains(" ")) {
                    SimpleDateFormat sdf24hr = new SimpleDateFormat("HH:mm");
                    // The pattern hh:mm a reads the 12-hour text; the AM/PM word is matched
                    // against the default locale's markers.
                    SimpleDateFormat sdfRT = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        // "02:30 PM" parses to a Date whose hour of day is 14.
                        newdate = sdfRT.parse(editedTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Reformatting with HH:mm turns "02:30 PM" into "14:30" and "12:15 AM" into
                    // "00:15".
                    editedTime = sdf24hr.format(newdate);
                }
                // The colon index comes from the raw time and is then used on editedTime; for
                // "14:30" and for "02:30 PM" it is 2 in both strings.
                delPos2 = time.indexOf(":");
                // For "14:30", hour is "14" and min is "30".
                String hour = editedTime.substring(0, delPos2);
                String min = editedTime.substring(delPos2 + 1);

                // nextInt(60) yields 0 to 59, so the alarm lands somewhere inside the chosen
                // minute rather than on its first second.
                int randomSecond = random.nextInt(60);
                calendar = Calendar.getInstance();
                // Starting from now leaves the millisecond field at the current millisecond; only
                // the six fields set below are replaced.
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Year, month, day, hour, minute and second are overwritten in turn; HOUR_OF_DAY
                // takes 0 to 23, the range the 24-hour form produces.
                calendar.set(Calendar.YEAR, Integer.valueOf(year));
                calendar.set(Calendar.MONTH, Integer.valueOf(month)); //January is 0
                calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendar.set(Calendar.MINUTE, Integer.valueOf(min));
                calendar.set(Calendar.SECOND, randomSecond);

                // Read after the calendar is built, so time spent parsing this slot counts against
                // it.
                currentTime = System.currentTimeMillis();
                assignedTime = calendar.getTimeInMillis();
                // Equal times also count as expired. With 14:30 and a random second of 40, a boot
                // at 14:30:50 expires the slot, while a boot at 14:30:10 arms it for 14:30:40.
                if (currentTime >= assignedTime) {
                    // Each expired slot adds one here; the total feeds the notice text and the
                    // enable check after the last slot.
                    expiredSMS++;
                    // A fresh editor for each expired slot; its apply below makes the new count
                    // and list visible to the next slot's reads straight away.
                    SharedPreferences.Editor editor = prefs.edit();
                    //check if already exists a dialogList, append new number if it does, otherwise create new dialogList
                    int noticeCount = prefs.getInt(SMS_NOTICE_COUNT, 0);
                    // Read-modify-write of the stored count: a stored 0 becomes 1 on the first
                    // expired entry.
                    noticeCount++;
                    editor.putInt(SMS_NOTICE_COUNT, noticeCount);
                    // A count above 1 means an earlier entry was counted, so the number is
                    // appended to the stored list; otherwise the list is started fresh and any
                    // text it held is dropped.
                    if (noticeCount > 1) {
                        String dialogList = prefs.getString(SMS_DIALOG_LIST, "");
                        // For number 12345 the line "12345 - not sent(expired)" plus a newline is
                        // added at the end.
                        dialogList = dialogList + number + " - not sent(expired)\n";
                        editor.putString(SMS_DIALOG_LIST, dialogList);
                    } else {
                        editor.putString(SMS_DIALOG_LIST, number + " - not sent(expired)\n");
                    }
                    //set it to default value because it will be canceled
                    editor.putString(SMSTIMERMESSAGE1, "");
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background, so the next slot pass already sees the new count and this
                    // blanked slot.
                    editor.apply();
                } else {
                    //if it can be scheduled
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        // On API 22 and above the send is armed as an alarm clock.
                        Intent mainIntent = new Intent(context, MainPageListview.class);
                        // Request code 0 for the show intent, which opens MainPageListview when
                        // the user taps the system's next-alarm display.
                        PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 0, mainIntent, 0);
                        // AlarmClockInfo pairs the trigger time with that show intent.
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pendingIntent2);
                        // setAlarmClock fires at the exact time, also in idle modes, and shows the
                        // alarm to the user as the next alarm.
                        alarmManager.setAlarmClock(ac, pendingIntent);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // On API 19 to 21, setExact is used because plain set may be batched and
                        // shifted on those versions.
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    } else {
                        // Below API 19, set fires at the given time.
                        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    }
                }
            }
            //cycle 2
            if (!prefs.getString(SMSTIMERMESSAGE2, "").equalsIgnoreCase("")) {
                // Slot 2 runs even if slot 1 was vacant; the passes are independent, and a gap in
                // the slots has no effect on later ones.
                allSMS++;
                String prefStr = prefs.getString(SMSTIMERMESSAGE2, "");
                // Record layout is the same as in slot 1: five fields with four delimiters between
                // them.
                int delPos = prefStr.indexOf("↕$↕");
                int delPos2 = prefStr.indexOf("↕$↕", delPos + 3);
                int delPos3 = prefStr.indexOf("↕$↕", delPos2 + 3);
                int delPos4 = prefStr.indexOf("↕$↕", delPos3 + 3);
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent intent2 = new Intent(context, AlarmManagerBroadcastReceiver.class);
                // For 98765↕$↕Call me↕$↕09:05↕$↕dd-mm-yyyy↕$↕12, number is "98765" and message is
                // "Call me"; spaces inside the message are kept.
                number = prefStr.substring(0, delPos);
                message = prefStr.substring(delPos + 3, delPos2);
                time = prefStr.substring(delPos2 + 3, delPos3);
                date = prefStr.substring(delPos3 + 3, delPos4);
                id = prefStr.substring(delPos4 + 3);
                intent2.putExtra("SENDTYPE", 1);
                // The key here is SMSTIMERMESSAGE2, so the fired broadcast names this slot, not
                // slot 1.
                intent2.putExtra("PrefName", SMSTIMERMESSAGE2);
                intent2.putExtra("number", number);
                intent2.putExtra("message", message);
                intent2.putExtra("id", id);
                // Request code 12 in that example. Extras are not part of PendingIntent matching,
                // only the target, action, data and request code, so it is the id that keeps one
                // slot's alarm apart from another's.
                pendingIntent = PendingIntent.getBroadcast(context, Integer.valueOf(id), intent2, 0);
                delPos = date.indexOf("-");
                delPos2 = date.indexOf("-", delPos + 1);
                String day = date.substring(0, delPos);
                String month = date.substring(delPos + 1, delPos2);
                String year = date.substring(delPos2 + 1);
                // Month "01" becomes 0, the value Calendar uses for January.
                month = String.valueOf(Integer.valueOf(month) - 1);
                String editedTime = time;

                // "09:05" has no space, skips the conversion and is read as hour 9, minute 5.
                if (editedTime.contains(" ")) {
                    SimpleDateFormat sdf24hr = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat sdfRT = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        newdate = sdfRT.parse(editedTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    editedTime = sdf24hr.format(newdate);
                }
                delPos2 = time.indexOf(":");
                String hour = editedTime.substring(0, delPos2);
                String min = editedTime.substring(delPos2 + 1);

                // A fresh draw for each slot, so two slots set for the same minute usually get
                // different seconds.
                int randomSecond = random.nextInt(60);
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.YEAR, Integer.valueOf(year));
                calendar.set(Calendar.MONTH, Integer.valueOf(month)); //January is 0
                calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendar.set(Calendar.MINUTE, Integer.valueOf(min));
                calendar.set(Calendar.SECOND, randomSecond);

                currentTime = System.currentTimeMillis();
                assignedTime = calendar.getTimeInMillis();
                // A record stored for an earlier day expires here whatever its time of day,
                // because the full date and time are compared.
                if (currentTime >= assignedTime) {
                    expiredSMS++;
                    SharedPreferences.Editor editor = prefs.edit();
                    //check if already exists a dialogList, append new number if it does, otherwise create new dialogList
                    int noticeCount = prefs.getInt(SMS_NOTICE_COUNT, 0);
                    noticeCount++;
                    editor.putInt(SMS_NOTICE_COUNT, noticeCount);
                    // For a second expired slot in the same boot the count goes from 1 to 2, so
                    // this entry is appended after the first.
                    if (noticeCount > 1) {
                        String dialogList = prefs.getString(SMS_DIALOG_LIST, "");
                        dialogList = dialogList + number + " - not sent(expired)\n";
                        editor.putString(SMS_DIALOG_LIST, dialogList);
                    } else {
                        editor.putString(SMS_DIALOG_LIST, number + " - not sent(expired)\n");
                    }
                    //set it to default value because it will be canceled
                    editor.putString(SMSTIMERMESSAGE2, "");
                    editor.apply();
                } else {
                    //if it can be scheduled
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        // mainIntent serves only as the alarm clock's show intent and is never
                        // broadcast.
                        Intent mainIntent = new Intent(context, MainPageListview.class);
                        PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 0, mainIntent, 0);
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pendingIntent2);
                        alarmManager.setAlarmClock(ac, pendingIntent);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // RTC_WAKEUP takes wall-clock millis and wakes the device at that time.
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    } else {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    }
                }
            }
            //cycle 3
            if (!prefs.getString(SMSTIMERMESSAGE3, "").equalsIgnoreCase("")) {
                // Third slot; allSMS now counts every filled slot among 1 to 3.
                allSMS++;
                String prefStr = prefs.getString(SMSTIMERMESSAGE3, "");
                // indexOf returns the first delimiter, so the number field may not contain the
                // delimiter either.
                int delPos = prefStr.indexOf("↕$↕");
                int delPos2 = prefStr.indexOf("↕$↕", delPos + 3);
                int delPos3 = prefStr.indexOf("↕$↕", delPos2 + 3);
                int delPos4 = prefStr.indexOf("↕$↕", delPos3 + 3);
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent intent2 = new Intent(context, AlarmManagerBroadcastReceiver.class);
                number = prefStr.substring(0, delPos);
                message = prefStr.substring(delPos + 3, delPos2);
                time = prefStr.substring(delPos2 + 3, delPos3);
                date = prefStr.substring(delPos3 + 3, delPos4);
                // Everything after the fourth delimiter is the id, so any further text in the
                // record becomes part of the id.
                id = prefStr.substring(delPos4 + 3);
                intent2.putExtra("SENDTYPE", 1);
                // SMSTIMERMESSAGE3 as PrefName ties the armed alarm back to slot 3.
                intent2.putExtra("PrefName", SMSTIMERMESSAGE3);
                intent2.putExtra("number", number);
                intent2.putExtra("message", message);
                intent2.putExtra("id", id);
                pendingIntent = PendingIntent.getBroadcast(context, Integer.valueOf(id), intent2, 0);
                delPos = date.indexOf("-");
                delPos2 = date.indexOf("-", delPos + 1);
                String day = date.substring(0, delPos);
                String month = date.substring(delPos + 1, delPos2);
                String year = date.substring(delPos2 + 1);
                // Month "12" becomes 11, December in Calendar terms.
                month = String.valueOf(Integer.valueOf(month) - 1);
                String editedTime = time;

                // Under hh:mm a, "12:00 PM" parses to hour 12 and "12:00 AM" to hour 0.
                if (editedTime.contains(" ")) {
                    SimpleDateFormat sdf24hr = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat sdfRT = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        newdate = sdfRT.parse(editedTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    editedTime = sdf24hr.format(newdate);
                }
                // For "11:45 PM" the colon is at index 2 in both strings, and editedTime is
                // "23:45", giving hour 23 and minute 45.
                delPos2 = time.indexOf(":");
                String hour = editedTime.substring(0, delPos2);
                String min = editedTime.substring(delPos2 + 1);

                int randomSecond = random.nextInt(60);
                calendar = Calendar.getInstance();
                // The current instant is set first so that every field not overwritten below, such
                // as milliseconds, comes from now.
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.YEAR, Integer.valueOf(year));
                calendar.set(Calendar.MONTH, Integer.valueOf(month)); //January is 0
                calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendar.set(Calendar.MINUTE, Integer.valueOf(min));
                calendar.set(Calendar.SECOND, randomSecond);

                currentTime = System.currentTimeMillis();
                assignedTime = calendar.getTimeInMillis();
                // This check runs once per boot; a slot armed here and later due is left to the
                // armed alarm, not to this receiver.
                if (currentTime >= assignedTime) {
                    expiredSMS++;
                    SharedPreferences.Editor editor = prefs.edit();
                    //check if already exists a dialogList, append new number if it does, otherwise create new dialogList
                    int noticeCount = prefs.getInt(SMS_NOTICE_COUNT, 0);
                    noticeCount++;
                    editor.putInt(SMS_NOTICE_COUNT, noticeCount);
                    // The branch depends on the count just computed, not on whether
                    // SMS_DIALOG_LIST currently holds text.
                    if (noticeCount > 1) {
                        String dialogList = prefs.getString(SMS_DIALOG_LIST, "");
                        dialogList = dialogList + number + " - not sent(expired)\n";
                        editor.putString(SMS_DIALOG_LIST, dialogList);
                    } else {
                        editor.putString(SMS_DIALOG_LIST, number + " - not sent(expired)\n");
                    }
                    //set it to default value because it will be canceled
                    editor.putString(SMSTIMERMESSAGE3, "");
                    // Until this apply, the blanked slot and the new count exist only in the
                    // editor.
                    editor.apply();
                } else {
                    //if it can be scheduled
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Intent mainIntent = new Intent(context, MainPageListview.class);
                        PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 0, mainIntent, 0);
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pendingIntent2);
                        // The same broadcast PendingIntent is armed here as on older versions;
                        // only the scheduling call differs.
                        alarmManager.setAlarmClock(ac, pendingIntent);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    } else {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    }
                }
            }
            //cycle 4
            if (!prefs.getString(SMSTIMERMESSAGE4, "").equalsIgnoreCase("")) {
                // Fourth filled slot, counted before any parsing.
                allSMS++;
                String prefStr = prefs.getString(SMSTIMERMESSAGE4, "");
                // Positions are UTF-16 char indices; each arrow is one char, which is why every
                // skip is 3.
                int delPos = prefStr.indexOf("↕$↕");
                int delPos2 = prefStr.indexOf("↕$↕", delPos + 3);
                int delPos3 = prefStr.indexOf("↕$↕", delPos2 + 3);
                int delPos4 = prefStr.indexOf("↕$↕", delPos3 + 3);
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent intent2 = new Intent(context, AlarmManagerBroadcastReceiver.class);
                // number is kept as the raw text before the first delimiter, with no trimming or
                // format check.
                number = prefStr.substring(0, delPos);
                message = prefStr.substring(delPos + 3, delPos2);
                time = prefStr.substring(delPos2 + 3, delPos3);
                date = prefStr.substring(delPos3 + 3, delPos4);
                id = prefStr.substring(delPos4 + 3);
                intent2.putExtra("SENDTYPE", 1);
                // PrefName is SMSTIMERMESSAGE4 for this pass.
                intent2.putExtra("PrefName", SMSTIMERMESSAGE4);
                intent2.putExtra("number", number);
                intent2.putExtra("message", message);
                intent2.putExtra("id", id);
                // The id becomes an int only for the request code; the extra set above carries it
                // as a String.
                pendingIntent = PendingIntent.getBroadcast(context, Integer.valueOf(id), intent2, 0);
                delPos = date.indexOf("-");
                delPos2 = date.indexOf("-", delPos + 1);
                String day = date.substring(0, delPos);
                String month = date.substring(delPos + 1, delPos2);
                String year = date.substring(delPos2 + 1);
                // Month text "07" becomes 6.
                month = String.valueOf(Integer.valueOf(month) - 1);
                String editedTime = time;

                // 24-hour records such as "18:20" pass through unchanged.
                if (editedTime.contains(" ")) {
                    SimpleDateFormat sdf24hr = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat sdfRT = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        newdate = sdfRT.parse(editedTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    editedTime = sdf24hr.format(newdate);
                }
                // For "18:20" the colon sits at 2, giving hour "18" and minute "20".
                delPos2 = time.indexOf(":");
                String hour = editedTime.substring(0, delPos2);
                String min = editedTime.substring(delPos2 + 1);

                // With 18:20 the alarm time lies somewhere from 18:20:00 to 18:20:59.
                int randomSecond = random.nextInt(60);
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.YEAR, Integer.valueOf(year));
                calendar.set(Calendar.MONTH, Integer.valueOf(month)); //January is 0
                calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendar.set(Calendar.MINUTE, Integer.valueOf(min));
                calendar.set(Calendar.SECOND, randomSecond);

                currentTime = System.currentTimeMillis();
                assignedTime = calendar.getTimeInMillis();
                // If the boot finishes at 18:20:30 and the draw was 10, the slot expires; a draw
                // of 45 arms it fifteen seconds later.
                if (currentTime >= assignedTime) {
                    expiredSMS++;
                    SharedPreferences.Editor editor = prefs.edit();
                    //check if already exists a dialogList, append new number if it does, otherwise create new dialogList
                    int noticeCount = prefs.getInt(SMS_NOTICE_COUNT, 0);
                    noticeCount++;
                    // The new count is staged in the editor; the list branch below still reads the
                    // old list from prefs, not from the editor.
                    editor.putInt(SMS_NOTICE_COUNT, noticeCount);
                    if (noticeCount > 1) {
                        String dialogList = prefs.getString(SMS_DIALOG_LIST, "");
                        // Appending keeps the earlier lines in the order their slots expired.
                        dialogList = dialogList + number + " - not sent(expired)\n";
                        editor.putString(SMS_DIALOG_LIST, dialogList);
                    } else {
                        editor.putString(SMS_DIALOG_LIST, number + " - not sent(expired)\n");
                    }
                    //set it to default value because it will be canceled
                    editor.putString(SMSTIMERMESSAGE4, "");
                    // Commits the staged count, list and blanked slot for this pass.
                    editor.apply();
                } else {
                    //if it can be scheduled
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Intent mainIntent = new Intent(context, MainPageListview.class);
                        PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 0, mainIntent, 0);
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pendingIntent2);
                        // On API 22 and above this alarm appears as the user's next alarm clock.
                        alarmManager.setAlarmClock(ac, pendingIntent);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // setExact covers API 19 to 21.
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    } else {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    }
                }
            }
            //cycle 5
            if (!prefs.getString(SMSTIMERMESSAGE5, "").equalsIgnoreCase("")) {
                // Counted as filled; the final enable check compares this total with the expired
                // total.
                allSMS++;
                String prefStr = prefs.getString(SMSTIMERMESSAGE5, "");
                // Same parse as every other slot; only the key read and the PrefName extra differ
                // from pass to pass.
                int delPos = prefStr.indexOf("↕$↕");
                int delPos2 = prefStr.indexOf("↕$↕", delPos + 3);
                int delPos3 = prefStr.indexOf("↕$↕", delPos2 + 3);
                int delPos4 = prefStr.indexOf("↕$↕", delPos3 + 3);
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent intent2 = new Intent(context, AlarmManagerBroadcastReceiver.class);
                // For 55501↕$↕Late↕$↕10:10 AM↕$↕dd-mm-yyyy↕$↕21, number is "55501" and the time
                // field is "10:10 AM".
                number = prefStr.substring(0, delPos);
                message = prefStr.substring(delPos + 3, delPos2);
                time = prefStr.substring(delPos2 + 3, delPos3);
                date = prefStr.substring(delPos3 + 3, delPos4);
                id = prefStr.substring(delPos4 + 3);
                intent2.putExtra("SENDTYPE", 1);
                // PrefName is SMSTIMERMESSAGE5.
                intent2.putExtra("PrefName", SMSTIMERMESSAGE5);
                intent2.putExtra("number", number);
                intent2.putExtra("message", message);
                intent2.putExtra("id", id);
                // In that example the request code is 21.
                pendingIntent = PendingIntent.getBroadcast(context, Integer.valueOf(id), intent2, 0);
                delPos = date.indexOf("-");
                delPos2 = date.indexOf("-", delPos + 1);
                String day = date.substring(0, delPos);
                String month = date.substring(delPos + 1, delPos2);
                String year = date.substring(delPos2 + 1);
                // Month "10" becomes 9.
                month = String.valueOf(Integer.valueOf(month) - 1);
                String editedTime = time;

                // "10:10 AM" contains a space, so it goes through the 12-hour parse.
                if (editedTime.contains(" ")) {
                    SimpleDateFormat sdf24hr = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat sdfRT = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        newdate = sdfRT.parse(editedTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // "10:10 AM" is formatted as "10:10"; AM hours keep their value except 12,
                    // which becomes 00.
                    editedTime = sdf24hr.format(newdate);
                }
                delPos2 = time.indexOf(":");
                String hour = editedTime.substring(0, delPos2);
                String min = editedTime.substring(delPos2 + 1);

                // The shared random object means this draw depends on how many earlier slots drew
                // before it.
                int randomSecond = random.nextInt(60);
                calendar = Calendar.getInstance();
                // Calendar.getInstance uses the default time zone, so the stored date and time are
                // read as local time.
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.YEAR, Integer.valueOf(year));
                calendar.set(Calendar.MONTH, Integer.valueOf(month)); //January is 0
                calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendar.set(Calendar.MINUTE, Integer.valueOf(min));
                calendar.set(Calendar.SECOND, randomSecond);

                currentTime = System.currentTimeMillis();
                assignedTime = calendar.getTimeInMillis();
                // Both sides are epoch milliseconds.
                if (currentTime >= assignedTime) {
                    expiredSMS++;
                    SharedPreferences.Editor editor = prefs.edit();
                    //check if already exists a dialogList, append new number if it does, otherwise create new dialogList
                    int noticeCount = prefs.getInt(SMS_NOTICE_COUNT, 0);
                    // Incremented again even if an earlier slot in this same boot already
                    // incremented it, since that slot's apply is already visible.
                    noticeCount++;
                    editor.putInt(SMS_NOTICE_COUNT, noticeCount);
                    // With a stored count of 4 the new value is 5, so the entry is appended to the
                    // list.
                    if (noticeCount > 1) {
                        String dialogList = prefs.getString(SMS_DIALOG_LIST, "");
                        dialogList = dialogList + number + " - not sent(expired)\n";
                        editor.putString(SMS_DIALOG_LIST, dialogList);
                    } else {
                        // Reached when the new count is 1, so the list is replaced by this single
                        // line.
                        editor.putString(SMS_DIALOG_LIST, number + " - not sent(expired)\n");
                    }
                    //set it to default value because it will be canceled
                    editor.putString(SMSTIMERMESSAGE5, "");
                    // apply rather than commit, so the receiver does not wait on the disk write.
                    editor.apply();
                } else {
                    //if it can be scheduled
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Intent mainIntent = new Intent(context, MainPageListview.class);
                        PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 0, mainIntent, 0);
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pendingIntent2);
                        // pendingIntent is the broadcast that fires; pendingIntent2 only opens the
                        // app from the alarm display.
                        alarmManager.setAlarmClock(ac, pendingIntent);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    } else {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    }
                }
            }
            //cycle 6
            if (!prefs.getString(SMSTIMERMESSAGE6, "").equalsIgnoreCase("")) {
                // Sixth filled slot; vacant slots before it added nothing to either counter.
                allSMS++;
                String prefStr = prefs.getString(SMSTIMERMESSAGE6, "");
                // The first search starts at index 0 of the record.
                int delPos = prefStr.indexOf("↕$↕");
                int delPos2 = prefStr.indexOf("↕$↕", delPos + 3);
                int delPos3 = prefStr.indexOf("↕$↕", delPos2 + 3);
                int delPos4 = prefStr.indexOf("↕$↕", delPos3 + 3);
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent intent2 = new Intent(context, AlarmManagerBroadcastReceiver.class);
                // number is taken from index 0 up to the first delimiter.
                number = prefStr.substring(0, delPos);
                message = prefStr.substring(delPos + 3, delPos2);
                time = prefStr.substring(delPos2 + 3, delPos3);
                date = prefStr.substring(delPos3 + 3, delPos4);
                id = prefStr.substring(delPos4 + 3);
                intent2.putExtra("SENDTYPE", 1);
                // PrefName is SMSTIMERMESSAGE6.
                intent2.putExtra("PrefName", SMSTIMERMESSAGE6);
                intent2.putExtra("number", number);
                intent2.putExtra("message", message);
                intent2.putExtra("id", id);
                // The PendingIntent is created before the date is parsed, and it is used only if
                // the slot is found not yet due.
                pendingIntent = PendingIntent.getBroadcast(context, Integer.valueOf(id), intent2, 0);
                delPos = date.indexOf("-");
                delPos2 = date.indexOf("-", delPos + 1);
                String day = date.substring(0, delPos);
                String month = date.substring(delPos + 1, delPos2);
                String year = date.substring(delPos2 + 1);
                // Month text "06" becomes 5.
                month = String.valueOf(Integer.valueOf(month) - 1);
                String editedTime = time;

                // "07:00 PM" contains a space and is converted.
                if (editedTime.contains(" ")) {
                    SimpleDateFormat sdf24hr = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat sdfRT = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        newdate = sdfRT.parse(editedTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // "07:00 PM" becomes "19:00".
                    editedTime = sdf24hr.format(newdate);
                }
                delPos2 = time.indexOf(":");
                String hour = editedTime.substring(0, delPos2);
                // For "19:00", min is "00", which Integer.valueOf reads as 0.
                String min = editedTime.substring(delPos2 + 1);

                // Second 0 to 59, drawn fresh for this slot.
                int randomSecond = random.nextInt(60);
                calendar = Calendar.getInstance();
                // Now is the base, and the fields below replace its date and time.
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.YEAR, Integer.valueOf(year));
                calendar.set(Calendar.MONTH, Integer.valueOf(month)); //January is 0
                calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendar.set(Calendar.MINUTE, Integer.valueOf(min));
                calendar.set(Calendar.SECOND, randomSecond);

                currentTime = System.currentTimeMillis();
                assignedTime = calendar.getTimeInMillis();
                // With 19:00 and a draw of 0, a boot at exactly 19:00:00 with milliseconds counts
                // as expired, since the calendar keeps those same milliseconds.
                if (currentTime >= assignedTime) {
                    expiredSMS++;
                    SharedPreferences.Editor editor = prefs.edit();
                    //check if already exists a dialogList, append new number if it does, otherwise create new dialogList
                    int noticeCount = prefs.getInt(SMS_NOTICE_COUNT, 0);
                    noticeCount++;
                    editor.putInt(SMS_NOTICE_COUNT, noticeCount);
                    // Count above 1 means at least one earlier entry, so this number is added as a
                    // new line.
                    if (noticeCount > 1) {
                        String dialogList = prefs.getString(SMS_DIALOG_LIST, "");
                        dialogList = dialogList + number + " - not sent(expired)\n";
                        editor.putString(SMS_DIALOG_LIST, dialogList);
                    } else {
                        // A count of 1 starts the list with this number alone.
                        editor.putString(SMS_DIALOG_LIST, number + " - not sent(expired)\n");
                    }
                    //set it to default value because it will be canceled
                    editor.putString(SMSTIMERMESSAGE6, "");
                    // Makes this slot read as vacant to any later read of SMSTIMERMESSAGE6.
                    editor.apply();
                } else {
                    //if it can be scheduled
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Intent mainIntent = new Intent(context, MainPageListview.class);
                        PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 0, mainIntent, 0);
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pendingIntent2);
                        // The alarm clock is armed at the exact calendar time.
                        alarmManager.setAlarmClock(ac, pendingIntent);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    } else {
                        // Pre-KitKat path; set fires at the requested time there.
                        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    }
                }
            }
            //cycle 7
            if (!prefs.getString(SMSTIMERMESSAGE7, "").equalsIgnoreCase("")) {
                // Seventh filled slot counted.
                allSMS++;
                String prefStr = prefs.getString(SMSTIMERMESSAGE7, "");
                int delPos = prefStr.indexOf("↕$↕");
                int delPos2 = prefStr.indexOf("↕$↕", delPos + 3);
                int delPos3 = prefStr.indexOf("↕$↕", delPos2 + 3);
                // The fourth delimiter is searched from three past the third one.
                int delPos4 = prefStr.indexOf("↕$↕", delPos3 + 3);
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent intent2 = new Intent(context, AlarmManagerBroadcastReceiver.class);
                number = prefStr.substring(0, delPos);
                // message holds the text between the first and second delimiters.
                message = prefStr.substring(delPos + 3, delPos2);
                time = prefStr.substring(delPos2 + 3, delPos3);
                date = prefStr.substring(delPos3 + 3, delPos4);
                id = prefStr.substring(delPos4 + 3);
                // SENDTYPE is always 1 on this boot path.
                intent2.putExtra("SENDTYPE", 1);
                intent2.putExtra("PrefName", SMSTIMERMESSAGE7);
                intent2.putExtra("number", number);
                intent2.putExtra("message", message);
                intent2.putExtra("id", id);
                // Request code comes from this slot's id field.
                pendingIntent = PendingIntent.getBroadcast(context, Integer.valueOf(id), intent2, 0);
                delPos = date.indexOf("-");
                delPos2 = date.indexOf("-", delPos + 1);
                // day is the text before the first dash; "31" stays 31, and Calendar rolls a day
                // past the end of the month into the next month.
                String day = date.substring(0, delPos);
                String month = date.substring(delPos + 1, delPos2);
                String year = date.substring(delPos2 + 1);
                month = String.valueOf(Integer.valueOf(month) - 1);
                String editedTime = time;

                if (editedTime.contains(" ")) {
                    // The 24-hour pattern used to reformat the parsed 12-hour time.
                    SimpleDateFormat sdf24hr = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat sdfRT = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        // A 12-hour text such as "11:59 PM" gives a Date at hour 23.
                        newdate = sdfRT.parse(editedTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    editedTime = sdf24hr.format(newdate);
                }
                delPos2 = time.indexOf(":");
                // For "23:59", hour is "23".
                String hour = editedTime.substring(0, delPos2);
                String min = editedTime.substring(delPos2 + 1);

                int randomSecond = random.nextInt(60);
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.YEAR, Integer.valueOf(year));
                calendar.set(Calendar.MONTH, Integer.valueOf(month)); //January is 0
                // Day of month is set after month, and the calendar reconciles all fields only
                // when the time is read below.
                calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendar.set(Calendar.MINUTE, Integer.valueOf(min));
                calendar.set(Calendar.SECOND, randomSecond);

                currentTime = System.currentTimeMillis();
                // getTimeInMillis resolves the fields set above into one instant.
                assignedTime = calendar.getTimeInMillis();
                if (currentTime >= assignedTime) {
                    // Each expired slot raises this by one; after twenty passes it can be at most
                    // 20.
                    expiredSMS++;
                    SharedPreferences.Editor editor = prefs.edit();
                    //check if already exists a dialogList, append new number if it does, otherwise create new dialogList
                    int noticeCount = prefs.getInt(SMS_NOTICE_COUNT, 0);
                    noticeCount++;
                    editor.putInt(SMS_NOTICE_COUNT, noticeCount);
                    if (noticeCount > 1) {
                        String dialogList = prefs.getString(SMS_DIALOG_LIST, "");
                        // The number goes into the list exactly as stored, followed by the fixed
                        // suffix.
                        dialogList = dialogList + number + " - not sent(expired)\n";
                        editor.putString(SMS_DIALOG_LIST, dialogList);
                    } else {
                        editor.putString(SMS_DIALOG_LIST, number + " - not sent(expired)\n");
                    }
                    //set it to default value because it will be canceled
                    editor.putString(SMSTIMERMESSAGE7, "");
                    // Blanks slot 7 and saves the count and list.
                    editor.apply();
                } else {
                    //if it can be scheduled
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Intent mainIntent = new Intent(context, MainPageListview.class);
                        // Request code 0 is used for the show intent on every slot, so they all
                        // map to one PendingIntent that opens MainPageListview.
                        PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 0, mainIntent, 0);
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pendingIntent2);
                        alarmManager.setAlarmClock(ac, pendingIntent);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // Wakes the device at the exact wall-clock time on API 19 to 21.
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    } else {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    }
                }
            }
            //cycle 8
            if (!prefs.getString(SMSTIMERMESSAGE8, "").equalsIgnoreCase("")) {
                // Eighth filled slot.
                allSMS++;
                String prefStr = prefs.getString(SMSTIMERMESSAGE8, "");
                int delPos = prefStr.indexOf("↕$↕");
                // delPos2 ends the message field.
                int delPos2 = prefStr.indexOf("↕$↕", delPos + 3);
                int delPos3 = prefStr.indexOf("↕$↕", delPos2 + 3);
                int delPos4 = prefStr.indexOf("↕$↕", delPos3 + 3);
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // Targets AlarmManagerBroadcastReceiver within this app.
                Intent intent2 = new Intent(context, AlarmManagerBroadcastReceiver.class);
                number = prefStr.substring(0, delPos);
                message = prefStr.substring(delPos + 3, delPos2);
                time = prefStr.substring(delPos2 + 3, delPos3);
                date = prefStr.substring(delPos3 + 3, delPos4);
                // id runs to the end of the record.
                id = prefStr.substring(delPos4 + 3);
                intent2.putExtra("SENDTYPE", 1);
                intent2.putExtra("PrefName", SMSTIMERMESSAGE8);
                intent2.putExtra("number", number);
                intent2.putExtra("message", message);
                // id is also sent as a String extra, separate from the int request code.
                intent2.putExtra("id", id);
                pendingIntent = PendingIntent.getBroadcast(context, Integer.valueOf(id), intent2, 0);
                // Split of the date at its first dash.
                delPos = date.indexOf("-");
                delPos2 = date.indexOf("-", delPos + 1);
                String day = date.substring(0, delPos);
                String month = date.substring(delPos + 1, delPos2);
                String year = date.substring(delPos2 + 1);
                month = String.valueOf(Integer.valueOf(month) - 1);
                // editedTime stays equal to time unless the 12-hour branch rewrites it.
                String editedTime = time;

                if (editedTime.contains(" ")) {
                    SimpleDateFormat sdf24hr = new SimpleDateFormat("HH:mm");
                    // 12-hour reader; the "a" part expects the locale's AM or PM marker.
                    SimpleDateFormat sdfRT = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        newdate = sdfRT.parse(editedTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    editedTime = sdf24hr.format(newdate);
                }
                // Colon index from the raw time; "12:30 PM" gives index 2.
                delPos2 = time.indexOf(":");
                String hour = editedTime.substring(0, delPos2);
                String min = editedTime.substring(delPos2 + 1);

                int randomSecond = random.nextInt(60);
                // A new Calendar for each slot, so no field leaks from one slot to the next.
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.YEAR, Integer.valueOf(year));
                calendar.set(Calendar.MONTH, Integer.valueOf(month)); //January is 0
                calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendar.set(Calendar.MINUTE, Integer.valueOf(min));
                // The random second is the last field set.
                calendar.set(Calendar.SECOND, randomSecond);

                // The current time is taken just before the comparison.
                currentTime = System.currentTimeMillis();
                assignedTime = calendar.getTimeInMillis();
                if (currentTime >= assignedTime) {
                    expiredSMS++;
                    // A new editor per expired slot.
                    SharedPreferences.Editor editor = prefs.edit();
                    //check if already exists a dialogList, append new number if it does, otherwise create new dialogList
                    int noticeCount = prefs.getInt(SMS_NOTICE_COUNT, 0);
                    noticeCount++;
                    // The incremented count is staged together with the list change.
                    editor.putInt(SMS_NOTICE_COUNT, noticeCount);
                    if (noticeCount > 1) {
                        String dialogList = prefs.getString(SMS_DIALOG_LIST, "");
                        dialogList = dialogList + number + " - not sent(expired)\n";
                        // The stored list grows by one line.
                        editor.putString(SMS_DIALOG_LIST, dialogList);
                    } else {
                        editor.putString(SMS_DIALOG_LIST, number + " - not sent(expired)\n");
                    }
                    //set it to default value because it will be canceled
                    editor.putString(SMSTIMERMESSAGE8, "");
                    editor.apply();
                } else {
                    //if it can be scheduled
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        // Opening the app from the alarm display lands on MainPageListview.
                        Intent mainIntent = new Intent(context, MainPageListview.class);
                        PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 0, mainIntent, 0);
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pendingIntent2);
                        alarmManager.setAlarmClock(ac, pendingIntent);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    } else {
                        // Below API 19 plain set is used.
                        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    }
                }
            }
            //cycle 9
            if (!prefs.getString(SMSTIMERMESSAGE9, "").equalsIgnoreCase("")) {
                // Ninth filled slot.
                allSMS++;
                // The whole record string for slot 9.
                String prefStr = prefs.getString(SMSTIMERMESSAGE9, "");
                int delPos = prefStr.indexOf("↕$↕");
                int delPos2 = prefStr.indexOf("↕$↕", delPos + 3);
                int delPos3 = prefStr.indexOf("↕$↕", delPos2 + 3);
                int delPos4 = prefStr.indexOf("↕$↕", delPos3 + 3);
                // Alarm service for this slot.
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent intent2 = new Intent(context, AlarmManagerBroadcastReceiver.class);
                number = prefStr.substring(0, delPos);
                message = prefStr.substring(delPos + 3, delPos2);
                // time holds the text between the second and third delimiters, such as "12:05 AM".
                time = prefStr.substring(delPos2 + 3, delPos3);
                date = prefStr.substring(delPos3 + 3, delPos4);
                id = prefStr.substring(delPos4 + 3);
                intent2.putExtra("SENDTYPE", 1);
                intent2.putExtra("PrefName", SMSTIMERMESSAGE9);
                // Number extra, copied from the first field.
                intent2.putExtra("number", number);
                intent2.putExtra("message", message);
                intent2.putExtra("id", id);
                // With flags 0, the PendingIntent for this request code is created, or an existing
                // matching one is returned as is.
                pendingIntent = PendingIntent.getBroadcast(context, Integer.valueOf(id), intent2, 0);
                delPos = date.indexOf("-");
                delPos2 = date.indexOf("-", delPos + 1);
                String day = date.substring(0, delPos);
                // month holds the text between the two dashes.
                String month = date.substring(delPos + 1, delPos2);
                String year = date.substring(delPos2 + 1);
                // Month "09" becomes 8.
                month = String.valueOf(Integer.valueOf(month) - 1);
                String editedTime = time;

                // "12:05 AM" has a space and is converted.
                if (editedTime.contains(" ")) {
                    SimpleDateFormat sdf24hr = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat sdfRT = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        newdate = sdfRT.parse(editedTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // "12:05 AM" becomes "00:05", so the hour is 0.
                    editedTime = sdf24hr.format(newdate);
                }
                delPos2 = time.indexOf(":");
                String hour = editedTime.substring(0, delPos2);
                String min = editedTime.substring(delPos2 + 1);

                // The alarm for 00:05 fires between 00:05:00 and 00:05:59.
                int randomSecond = random.nextInt(60);
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Year is set from the record's four-digit text.
                calendar.set(Calendar.YEAR, Integer.valueOf(year));
                calendar.set(Calendar.MONTH, Integer.valueOf(month)); //January is 0
                calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendar.set(Calendar.MINUTE, Integer.valueOf(min));
                calendar.set(Calendar.SECOND, randomSecond);

                currentTime = System.currentTimeMillis();
                assignedTime = calendar.getTimeInMillis();
                // A slot due shortly after midnight on a past day expires just like one due at any
                // other hour.
                if (currentTime >= assignedTime) {
                    expiredSMS++;
                    SharedPreferences.Editor editor = prefs.edit();
                    //check if already exists a dialogList, append new number if it does, otherwise create new dialogList
                    int noticeCount = prefs.getInt(SMS_NOTICE_COUNT, 0);
                    // The stored count goes up by one for this slot.
                    noticeCount++;
                    editor.putInt(SMS_NOTICE_COUNT, noticeCount);
                    if (noticeCount > 1) {
                        // The earlier list is read from prefs so this line can be added after it.
                        String dialogList = prefs.getString(SMS_DIALOG_LIST, "");
                        dialogList = dialogList + number + " - not sent(expired)\n";
                        editor.putString(SMS_DIALOG_LIST, dialogList);
                    } else {
                        editor.putString(SMS_DIALOG_LIST, number + " - not sent(expired)\n");
                    }
                    //set it to default value because it will be canceled
                    editor.putString(SMSTIMERMESSAGE9, "");
                    // Persists the blanked slot 9 and the list.
                    editor.apply();
                } else {
                    //if it can be scheduled
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Intent mainIntent = new Intent(context, MainPageListview.class);
                        PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 0, mainIntent, 0);
                        // The trigger time and the show intent go into AlarmClockInfo.
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pendingIntent2);
                        alarmManager.setAlarmClock(ac, pendingIntent);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // Exact alarm for API 19 to 21.
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    } else {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    }
                }
            }
            //cycle 10
            if (!prefs.getString(SMSTIMERMESSAGE10, "").equalsIgnoreCase("")) {
                // Tenth filled slot.
                allSMS++;
                String prefStr = prefs.getString(SMSTIMERMESSAGE10, "");
                int delPos = prefStr.indexOf("↕$↕");
                int delPos2 = prefStr.indexOf("↕$↕", delPos + 3);
                // The third delimiter ends the time field.
                int delPos3 = prefStr.indexOf("↕$↕", delPos2 + 3);
                int delPos4 = prefStr.indexOf("↕$↕", delPos3 + 3);
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent intent2 = new Intent(context, AlarmManagerBroadcastReceiver.class);
                number = prefStr.substring(0, delPos);
                message = prefStr.substring(delPos + 3, delPos2);
                time = prefStr.substring(delPos2 + 3, delPos3);
                // date is the text between the third and fourth delimiters, in day-month-year
                // order.
                date = prefStr.substring(delPos3 + 3, delPos4);
                id = prefStr.substring(delPos4 + 3);
                intent2.putExtra("SENDTYPE", 1);
                intent2.putExtra("PrefName", SMSTIMERMESSAGE10);
                intent2.putExtra("number", number);
                // The message text travels unchanged as an extra.
                intent2.putExtra("message", message);
                intent2.putExtra("id", id);
                // The request code is this slot's id as an int.
                pendingIntent = PendingIntent.getBroadcast(context, Integer.valueOf(id), intent2, 0);
                delPos = date.indexOf("-");
                // Second dash of the date.
                delPos2 = date.indexOf("-", delPos + 1);
                String day = date.substring(0, delPos);
                String month = date.substring(delPos + 1, delPos2);
                // year is taken as the text after the second dash.
                String year = date.substring(delPos2 + 1);
                month = String.valueOf(Integer.valueOf(month) - 1);
                String editedTime = time;

                if (editedTime.contains(" ")) {
                    // The 24-hour output format.
                    SimpleDateFormat sdf24hr = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat sdfRT = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        // "04:45 PM" gives a Date at 16:45.
                        newdate = sdfRT.parse(editedTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    editedTime = sdf24hr.format(newdate);
                }
                delPos2 = time.indexOf(":");
                // With "16:45", hour is "16".
                String hour = editedTime.substring(0, delPos2);
                String min = editedTime.substring(delPos2 + 1);

                int randomSecond = random.nextInt(60);
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.YEAR, Integer.valueOf(year));
                calendar.set(Calendar.MONTH, Integer.valueOf(month)); //January is 0
                calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                // Minute 45 in the example.
                calendar.set(Calendar.MINUTE, Integer.valueOf(min));
                calendar.set(Calendar.SECOND, randomSecond);

                currentTime = System.currentTimeMillis();
                // The slot's due instant as epoch millis.
                assignedTime = calendar.getTimeInMillis();
                // With 16:45 and a draw of 20, a boot at 16:45:19 arms the alarm for one second
                // later; a boot at 16:45:20 or after expires it.
                if (currentTime >= assignedTime) {
                    expiredSMS++;
                    SharedPreferences.Editor editor = prefs.edit();
                    //check if already exists a dialogList, append new number if it does, otherwise create new dialogList
                    int noticeCount = prefs.getInt(SMS_NOTICE_COUNT, 0);
                    noticeCount++;
                    editor.putInt(SMS_NOTICE_COUNT, noticeCount);
                    // The list is appended once an entry has already been counted.
                    if (noticeCount > 1) {
                        String dialogList = prefs.getString(SMS_DIALOG_LIST, "");
                        dialogList = dialogList + number + " - not sent(expired)\n";
                        editor.putString(SMS_DIALOG_LIST, dialogList);
                    } else {
                        // A first entry replaces whatever the list held.
                        editor.putString(SMS_DIALOG_LIST, number + " - not sent(expired)\n");
                    }
                    //set it to default value because it will be canceled
                    editor.putString(SMSTIMERMESSAGE10, "");
                    // Saves this slot's changes.
                    editor.apply();
                } else {
                    //if it can be scheduled
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Intent mainIntent = new Intent(context, MainPageListview.class);
                        PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 0, mainIntent, 0);
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pendingIntent2);
                        // Armed as an alarm clock on API 22 and above.
                        alarmManager.setAlarmClock(ac, pendingIntent);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    } else {
                        // Plain set below API 19.
                        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    }
                }
            }
            //cycle 11
            if (!prefs.getString(SMSTIMERMESSAGE11, "").equalsIgnoreCase("")) {
                // Eleventh filled slot.
                allSMS++;
                String prefStr = prefs.getString(SMSTIMERMESSAGE11, "");
                // The first delimiter ends the number field.
                int delPos = prefStr.indexOf("↕$↕");
                int delPos2 = prefStr.indexOf("↕$↕", delPos + 3);
                int delPos3 = prefStr.indexOf("↕$↕", delPos2 + 3);
                int delPos4 = prefStr.indexOf("↕$↕", delPos3 + 3);
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent intent2 = new Intent(context, AlarmManagerBroadcastReceiver.class);
                // number for slot 11.
                number = prefStr.substring(0, delPos);
                message = prefStr.substring(delPos + 3, delPos2);
                time = prefStr.substring(delPos2 + 3, delPos3);
                date = prefStr.substring(delPos3 + 3, delPos4);
                id = prefStr.substring(delPos4 + 3);
                intent2.putExtra("SENDTYPE", 1);
                // PrefName is SMSTIMERMESSAGE11.
                intent2.putExtra("PrefName", SMSTIMERMESSAGE11);
                intent2.putExtra("number", number);
                intent2.putExtra("message", message);
                intent2.putExtra("id", id);
                // Request code from this slot's id.
                pendingIntent = PendingIntent.getBroadcast(context, Integer.valueOf(id), intent2, 0);
                delPos = date.indexOf("-");
                delPos2 = date.indexOf("-", delPos + 1);
                String day = date.substring(0, delPos);
                String month = date.substring(delPos + 1, delPos2);
                String year = date.substring(delPos2 + 1);
                // The month number is reduced by one for Calendar.
                month = String.valueOf(Integer.valueOf(month) - 1);
                String editedTime = time;

                // "08:15 PM" contains a space.
                if (editedTime.contains(" ")) {
                    SimpleDateFormat sdf24hr = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat sdfRT = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        newdate = sdfRT.parse(editedTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // "08:15 PM" becomes "20:15".
                    editedTime = sdf24hr.format(newdate);
                }
                // The colon sits at index 2 in both "08:15 PM" and "20:15".
                delPos2 = time.indexOf(":");
                String hour = editedTime.substring(0, delPos2);
                String min = editedTime.substring(delPos2 + 1);

                // The random second for slot 11.
                int randomSecond = random.nextInt(60);
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.YEAR, Integer.valueOf(year));
                calendar.set(Calendar.MONTH, Integer.valueOf(month)); //January is 0
                calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                // HOUR_OF_DAY 20 for the example.
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendar.set(Calendar.MINUTE, Integer.valueOf(min));
                calendar.set(Calendar.SECOND, randomSecond);

                currentTime = System.currentTimeMillis();
                assignedTime = calendar.getTimeInMillis();
                // The slot is expired once now is at or past the due instant.
                if (currentTime >= assignedTime) {
                    // Expired total grows by one.
                    expiredSMS++;
                    SharedPreferences.Editor editor = prefs.edit();
                    //check if already exists a dialogList, append new number if it does, otherwise create new dialogList
                    int noticeCount = prefs.getInt(SMS_NOTICE_COUNT, 0);
                    noticeCount++;
                    editor.putInt(SMS_NOTICE_COUNT, noticeCount);
                    if (noticeCount > 1) {
                        String dialogList = prefs.getString(SMS_DIALOG_LIST, "");
                        // This slot's number is added at the end of the list.
                        dialogList = dialogList + number + " - not sent(expired)\n";
                        editor.putString(SMS_DIALOG_LIST, dialogList);
                    } else {
                        editor.putString(SMS_DIALOG_LIST, number + " - not sent(expired)\n");
                    }
                    //set it to default value because it will be canceled
                    editor.putString(SMSTIMERMESSAGE11, "");
                    // Stores the blank slot and the updated list.
                    editor.apply();
                } else {
                    //if it can be scheduled
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        // MainPageListview is the screen the alarm display opens.
                        Intent mainIntent = new Intent(context, MainPageListview.class);
                        PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 0, mainIntent, 0);
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pendingIntent2);
                        alarmManager.setAlarmClock(ac, pendingIntent);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // setExact on API 19 to 21.
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    } else {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    }
                }
            }
            //cycle 12
            if (!prefs.getString(SMSTIMERMESSAGE12, "").equalsIgnoreCase("")) {
                // Twelfth filled slot.
                allSMS++;
                String prefStr = prefs.getString(SMSTIMERMESSAGE12, "");
                int delPos = prefStr.indexOf("↕$↕");
                int delPos2 = prefStr.indexOf("↕$↕", delPos + 3);
                int delPos3 = prefStr.indexOf("↕$↕", delPos2 + 3);
                // The last delimiter, which closes the date.
                int delPos4 = prefStr.indexOf("↕$↕", delPos3 + 3);
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent intent2 = new Intent(context, AlarmManagerBroadcastReceiver.class);
                number = prefStr.substring(0, delPos);
                message = prefStr.substring(delPos + 3, delPos2);
                time = prefStr.substring(delPos2 + 3, delPos3);
                date = prefStr.substring(delPos3 + 3, delPos4);
                // id for slot 12.
                id = prefStr.substring(delPos4 + 3);
                intent2.putExtra("SENDTYPE", 1);
                intent2.putExtra("PrefName", SMSTIMERMESSAGE12);
                intent2.putExtra("number", number);
                intent2.putExtra("message", message);
                // The id extra as a String.
                intent2.putExtra("id", id);
                // The request code is the id; two slots with the same id would share one
                // PendingIntent.
                pendingIntent = PendingIntent.getBroadcast(context, Integer.valueOf(id), intent2, 0);
                delPos = date.indexOf("-");
                delPos2 = date.indexOf("-", delPos + 1);
                // day is parsed from the text before the first dash.
                String day = date.substring(0, delPos);
                String month = date.substring(delPos + 1, delPos2);
                String year = date.substring(delPos2 + 1);
                month = String.valueOf(Integer.valueOf(month) - 1);
                // Start from the stored time and convert it only if it is in 12-hour form.
                String editedTime = time;

                if (editedTime.contains(" ")) {
                    SimpleDateFormat sdf24hr = new SimpleDateFormat("HH:mm");
                    // 12-hour reader pattern.
                    SimpleDateFormat sdfRT = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        newdate = sdfRT.parse(editedTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    editedTime = sdf24hr.format(newdate);
                }
                delPos2 = time.indexOf(":");
                String hour = editedTime.substring(0, delPos2);
                // For "00:00", min is "00", which reads as 0.
                String min = editedTime.substring(delPos2 + 1);

                int randomSecond = random.nextInt(60);
                // A new calendar for slot 12.
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.YEAR, Integer.valueOf(year));
                calendar.set(Calendar.MONTH, Integer.valueOf(month)); //January is 0
                calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendar.set(Calendar.MINUTE, Integer.valueOf(min));
                // The second field takes the random draw.
                calendar.set(Calendar.SECOND, randomSecond);

                currentTime = System.currentTimeMillis();
                assignedTime = calendar.getTimeInMillis();
                // A midnight slot on the boot day has already passed by the time the boot
                // completes, so it expires here.
                if (currentTime >= assignedTime) {
                    expiredSMS++;
                    // An editor for this expired slot.
                    SharedPreferences.Editor editor = prefs.edit();
                    //check if already exists a dialogList, append new number if it does, otherwise create new dialogList
                    int noticeCount = prefs.getInt(SMS_NOTICE_COUNT, 0);
                    noticeCount++;
                    editor.putInt(SMS_NOTICE_COUNT, noticeCount);
                    // The branch test on the new count.
                    if (noticeCount > 1) {
                        String dialogList = prefs.getString(SMS_DIALOG_LIST, "");
                        dialogList = dialogList + number + " - not sent(expired)\n";
                        // The appended list is staged.
                        editor.putString(SMS_DIALOG_LIST, dialogList);
                    } else {
                        editor.putString(SMS_DIALOG_LIST, number + " - not sent(expired)\n");
                    }
                    //set it to default value because it will be canceled
                    editor.putString(SMSTIMERMESSAGE12, "");
                    // Saves the changes for slot 12.
                    editor.apply();
                } else {
                    //if it can be scheduled
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Intent mainIntent = new Intent(context, MainPageListview.class);
                        PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 0, mainIntent, 0);
                        // Alarm clock info for slot 12.
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pendingIntent2);
                        alarmManager.setAlarmClock(ac, pendingIntent);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    } else {
                        // Pre-KitKat set.
                        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    }
                }
            }
            //cycle 13
            if (!prefs.getString(SMSTIMERMESSAGE13, "").equalsIgnoreCase("")) {
                // Thirteenth filled slot.
                allSMS++;
                String prefStr = prefs.getString(SMSTIMERMESSAGE13, "");
                int delPos = prefStr.indexOf("↕$↕");
                // End of the message field.
                int delPos2 = prefStr.indexOf("↕$↕", delPos + 3);
                int delPos3 = prefStr.indexOf("↕$↕", delPos2 + 3);
                int delPos4 = prefStr.indexOf("↕$↕", delPos3 + 3);
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent intent2 = new Intent(context, AlarmManagerBroadcastReceiver.class);
                number = prefStr.substring(0, delPos);
                // time field for slot 13.
                message = prefStr.substring(delPos + 3, delPos2);
                time = prefStr.substring(delPos2 + 3, delPos3);
                date = prefStr.substring(delPos3 + 3, delPos4);
                id = prefStr.substring(delPos4 + 3);
                // SENDTYPE 1 on this path.
                intent2.putExtra("SENDTYPE", 1);
                intent2.putExtra("PrefName", SMSTIMERMESSAGE13);
                intent2.putExtra("number", number);
                intent2.putExtra("message", message);
                intent2.putExtra("id", id);
                // PendingIntent for slot 13's broadcast.
                pendingIntent = PendingIntent.getBroadcast(context, Integer.valueOf(id), intent2, 0);
                delPos = date.indexOf("-");
                delPos2 = date.indexOf("-", delPos + 1);
                String day = date.substring(0, delPos);
                // Month text, for example "11".
                String month = date.substring(delPos + 1, delPos2);
                String year = date.substring(delPos2 + 1);
                // "11" becomes 10, November.
                month = String.valueOf(Integer.valueOf(month) - 1);
                String editedTime = time;

                // "11:11 AM" is converted; "11:11" is not.
                if (editedTime.contains(" ")) {
                    SimpleDateFormat sdf24hr = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat sdfRT = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        // Parse of the 12-hour time.
                        newdate = sdfRT.parse(editedTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // "11:11 AM" stays "11:11" after formatting.
                    editedTime = sdf24hr.format(newdate);
                }
                delPos2 = time.indexOf(":");
                String hour = editedTime.substring(0, delPos2);
                String min = editedTime.substring(delPos2 + 1);

                // The second for slot 13.
                int randomSecond = random.nextInt(60);
                calendar = Calendar.getInstance();
                // The current time is the base of the calendar.
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.YEAR, Integer.valueOf(year));
                calendar.set(Calendar.MONTH, Integer.valueOf(month)); //January is 0
                calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendar.set(Calendar.MINUTE, Integer.valueOf(min));
                calendar.set(Calendar.SECOND, randomSecond);

                currentTime = System.currentTimeMillis();
                assignedTime = calendar.getTimeInMillis();
                // The expiry test for slot 13.
                if (currentTime >= assignedTime) {
                    expiredSMS++;
                    SharedPreferences.Editor editor = prefs.edit();
                    //check if already exists a dialogList, append new number if it does, otherwise create new dialogList
                    int noticeCount = prefs.getInt(SMS_NOTICE_COUNT, 0);
                    // Count plus one.
                    noticeCount++;
                    editor.putInt(SMS_NOTICE_COUNT, noticeCount);
                    if (noticeCount > 1) {
                        String dialogList = prefs.getString(SMS_DIALOG_LIST, "");
                        // This slot's line is joined onto the old list.
                        dialogList = dialogList + number + " - not sent(expired)\n";
                        editor.putString(SMS_DIALOG_LIST, dialogList);
                    } else {
                        editor.putString(SMS_DIALOG_LIST, number + " - not sent(expired)\n");
                    }
                    //set it to default value because it will be canceled
                    editor.putString(SMSTIMERMESSAGE13, "");
                    // apply for slot 13.
                    editor.apply();
                } else {
                    //if it can be scheduled
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Intent mainIntent = new Intent(context, MainPageListview.class);
                        PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 0, mainIntent, 0);
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pendingIntent2);
                        // Exact alarm shown to the user.
                        alarmManager.setAlarmClock(ac, pendingIntent);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // API 19 to 21 path.
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    } else {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    }
                }
            }
            //cycle 14
            if (!prefs.getString(SMSTIMERMESSAGE14, "").equalsIgnoreCase("")) {
                // Fourteenth filled slot.
                allSMS++;
                // Record for slot 14.
                String prefStr = prefs.getString(SMSTIMERMESSAGE14, "");
                int delPos = prefStr.indexOf("↕$↕");
                int delPos2 = prefStr.indexOf("↕$↕", delPos + 3);
                int delPos3 = prefStr.indexOf("↕$↕", delPos2 + 3);
                int delPos4 = prefStr.indexOf("↕$↕", delPos3 + 3);
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // The broadcast intent for slot 14.
                Intent intent2 = new Intent(context, AlarmManagerBroadcastReceiver.class);
                number = prefStr.substring(0, delPos);
                message = prefStr.substring(delPos + 3, delPos2);
                time = prefStr.substring(delPos2 + 3, delPos3);
                // date field for slot 14.
                date = prefStr.substring(delPos3 + 3, delPos4);
                id = prefStr.substring(delPos4 + 3);
                intent2.putExtra("SENDTYPE", 1);
                // PrefName is SMSTIMERMESSAGE14.
                intent2.putExtra("PrefName", SMSTIMERMESSAGE14);
                intent2.putExtra("number", number);
                intent2.putExtra("message", message);
                intent2.putExtra("id", id);
                // Request code from the id.
                pendingIntent = PendingIntent.getBroadcast(context, Integer.valueOf(id), intent2, 0);
                // First dash of the date.
                delPos = date.indexOf("-");
                delPos2 = date.indexOf("-", delPos + 1);
                String day = date.substring(0, delPos);
                String month = date.substring(delPos + 1, delPos2);
                String year = date.substring(delPos2 + 1);
                month = String.valueOf(Integer.valueOf(month) - 1);
                String editedTime = time;

                // "06:40 PM" has a space.
                if (editedTime.contains(" ")) {
                    // 24-hour formatter.
                    SimpleDateFormat sdf24hr = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat sdfRT = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        newdate = sdfRT.parse(editedTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    editedTime = sdf24hr.format(newdate);
                }
                // Colon at index 2.
                delPos2 = time.indexOf(":");
                String hour = editedTime.substring(0, delPos2);
                String min = editedTime.substring(delPos2 + 1);

                // The second is drawn from 0 to 59.
                int randomSecond = random.nextInt(60);
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.YEAR, Integer.valueOf(year));
                calendar.set(Calendar.MONTH, Integer.valueOf(month)); //January is 0
                // Day of month from the record.
                calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendar.set(Calendar.MINUTE, Integer.valueOf(min));
                calendar.set(Calendar.SECOND, randomSecond);

                // Now in millis.
                currentTime = System.currentTimeMillis();
                assignedTime = calendar.getTimeInMillis();
                // Compare now with the due time.
                if (currentTime >= assignedTime) {
                    expiredSMS++;
                    SharedPreferences.Editor editor = prefs.edit();
                    //check if already exists a dialogList, append new number if it does, otherwise create new dialogList
                    int noticeCount = prefs.getInt(SMS_NOTICE_COUNT, 0);
                    noticeCount++;
                    // Stage the new count.
                    editor.putInt(SMS_NOTICE_COUNT, noticeCount);
                    if (noticeCount > 1) {
                        String dialogList = prefs.getString(SMS_DIALOG_LIST, "");
                        dialogList = dialogList + number + " - not sent(expired)\n";
                        editor.putString(SMS_DIALOG_LIST, dialogList);
                    } else {
                        // Start a new list when this is the first entry.
                        editor.putString(SMS_DIALOG_LIST, number + " - not sent(expired)\n");
                    }
                    //set it to default value because it will be canceled
                    editor.putString(SMSTIMERMESSAGE14, "");
                    // Persist slot 14 changes.
                    editor.apply();
                } else {
                    //if it can be scheduled
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        // The show intent opens MainPageListview.
                        Intent mainIntent = new Intent(context, MainPageListview.class);
                        PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 0, mainIntent, 0);
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pendingIntent2);
                        alarmManager.setAlarmClock(ac, pendingIntent);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    } else {
                        // set on older releases.
                        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    }
                }
            }
            //cycle 15
            if (!prefs.getString(SMSTIMERMESSAGE15, "").equalsIgnoreCase("")) {
                // Fifteenth filled slot.
                allSMS++;
                String prefStr = prefs.getString(SMSTIMERMESSAGE15, "");
                int delPos = prefStr.indexOf("↕$↕");
                int delPos2 = prefStr.indexOf("↕$↕", delPos + 3);
                // Third delimiter.
                int delPos3 = prefStr.indexOf("↕$↕", delPos2 + 3);
                int delPos4 = prefStr.indexOf("↕$↕", delPos3 + 3);
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent intent2 = new Intent(context, AlarmManagerBroadcastReceiver.class);
                // number for slot 15.
                number = prefStr.substring(0, delPos);
                message = prefStr.substring(delPos + 3, delPos2);
                time = prefStr.substring(delPos2 + 3, delPos3);
                date = prefStr.substring(delPos3 + 3, delPos4);
                id = prefStr.substring(delPos4 + 3);
                intent2.putExtra("SENDTYPE", 1);
                // PrefName is SMSTIMERMESSAGE15.
                intent2.putExtra("PrefName", SMSTIMERMESSAGE15);
                intent2.putExtra("number", number);
                intent2.putExtra("message", message);
                intent2.putExtra("id", id);
                // Request code from the id.
                pendingIntent = PendingIntent.getBroadcast(context, Integer.valueOf(id), intent2, 0);
                delPos = date.indexOf("-");
                delPos2 = date.indexOf("-", delPos + 1);
                String day = date.substring(0, delPos);
                String month = date.substring(delPos + 1, delPos2);
                // Year text.
                String year = date.substring(delPos2 + 1);
                month = String.valueOf(Integer.valueOf(month) - 1);
                String editedTime = time;

                // "21:30" has no space, so no conversion.
                if (editedTime.contains(" ")) {
                    SimpleDateFormat sdf24hr = new SimpleDateFormat("HH:mm");
                    // 12-hour pattern, unused for "21:30".
                    SimpleDateFormat sdfRT = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        newdate = sdfRT.parse(editedTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Formatted 24-hour text.
                    editedTime = sdf24hr.format(newdate);
                }
                delPos2 = time.indexOf(":");
                // hour "21".
                String hour = editedTime.substring(0, delPos2);
                String min = editedTime.substring(delPos2 + 1);

                // Random second.
                int randomSecond = random.nextInt(60);
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.YEAR, Integer.valueOf(year));
                calendar.set(Calendar.MONTH, Integer.valueOf(month)); //January is 0
                calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                // Hour 21.
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendar.set(Calendar.MINUTE, Integer.valueOf(min));
                calendar.set(Calendar.SECOND, randomSecond);

                currentTime = System.currentTimeMillis();
                assignedTime = calendar.getTimeInMillis();
                // Expiry check for slot 15.
                if (currentTime >= assignedTime) {
                    expiredSMS++;
                    SharedPreferences.Editor editor = prefs.edit();
                    //check if already exists a dialogList, append new number if it does, otherwise create new dialogList
                    int noticeCount = prefs.getInt(SMS_NOTICE_COUNT, 0);
                    noticeCount++;
                    editor.putInt(SMS_NOTICE_COUNT, noticeCount);
                    // Append branch when the count is above 1.
                    if (noticeCount > 1) {
                        String dialogList = prefs.getString(SMS_DIALOG_LIST, "");
                        // Number plus suffix.
                        dialogList = dialogList + number + " - not sent(expired)\n";
                        editor.putString(SMS_DIALOG_LIST, dialogList);
                    } else {
                        editor.putString(SMS_DIALOG_LIST, number + " - not sent(expired)\n");
                    }
                    //set it to default value because it will be canceled
                    editor.putString(SMSTIMERMESSAGE15, "");
                    // Save slot 15.
                    editor.apply();
                } else {
                    //if it can be scheduled
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Intent mainIntent = new Intent(context, MainPageListview.class);
                        // Show intent with request code 0.
                        PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 0, mainIntent, 0);
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pendingIntent2);
                        alarmManager.setAlarmClock(ac, pendingIntent);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // setExact path.
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    } else {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    }
                }
            }
            //cycle 16
            if (!prefs.getString(SMSTIMERMESSAGE16, "").equalsIgnoreCase("")) {
                // Sixteenth filled slot.
                allSMS++;
                String prefStr = prefs.getString(SMSTIMERMESSAGE16, "");
                // First delimiter.
                int delPos = prefStr.indexOf("↕$↕");
                int delPos2 = prefStr.indexOf("↕$↕", delPos + 3);
                int delPos3 = prefStr.indexOf("↕$↕", delPos2 + 3);
                int delPos4 = prefStr.indexOf("↕$↕", delPos3 + 3);
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent intent2 = new Intent(context, AlarmManagerBroadcastReceiver.class);
                number = prefStr.substring(0, delPos);
                message = prefStr.substring(delPos + 3, delPos2);
                // time field.
                time = prefStr.substring(delPos2 + 3, delPos3);
                date = prefStr.substring(delPos3 + 3, delPos4);
                id = prefStr.substring(delPos4 + 3);
                intent2.putExtra("SENDTYPE", 1);
                // PrefName is SMSTIMERMESSAGE16.
                intent2.putExtra("PrefName", SMSTIMERMESSAGE16);
                intent2.putExtra("number", number);
                intent2.putExtra("message", message);
                intent2.putExtra("id", id);
                // PendingIntent for slot 16.
                pendingIntent = PendingIntent.getBroadcast(context, Integer.valueOf(id), intent2, 0);
                delPos = date.indexOf("-");
                delPos2 = date.indexOf("-", delPos + 1);
                String day = date.substring(0, delPos);
                String month = date.substring(delPos + 1, delPos2);
                String year = date.substring(delPos2 + 1);
                // Month minus one.
                month = String.valueOf(Integer.valueOf(month) - 1);
                String editedTime = time;

                // "03:25 AM" has a space.
                if (editedTime.contains(" ")) {
                    SimpleDateFormat sdf24hr = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat sdfRT = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        // Parse the 12-hour text.
                        newdate = sdfRT.parse(editedTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    editedTime = sdf24hr.format(newdate);
                }
                delPos2 = time.indexOf(":");
                String hour = editedTime.substring(0, delPos2);
                // Minute "25".
                String min = editedTime.substring(delPos2 + 1);

                // The second for slot 16.
                int randomSecond = random.nextInt(60);
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.YEAR, Integer.valueOf(year));
                calendar.set(Calendar.MONTH, Integer.valueOf(month)); //January is 0
                calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                // Minute 25.
                calendar.set(Calendar.MINUTE, Integer.valueOf(min));
                calendar.set(Calendar.SECOND, randomSecond);

                currentTime = System.currentTimeMillis();
                assignedTime = calendar.getTimeInMillis();
                // Expiry check.
                if (currentTime >= assignedTime) {
                    // Expired total plus one.
                    expiredSMS++;
                    SharedPreferences.Editor editor = prefs.edit();
                    //check if already exists a dialogList, append new number if it does, otherwise create new dialogList
                    int noticeCount = prefs.getInt(SMS_NOTICE_COUNT, 0);
                    noticeCount++;
                    editor.putInt(SMS_NOTICE_COUNT, noticeCount);
                    if (noticeCount > 1) {
                        // Old list.
                        String dialogList = prefs.getString(SMS_DIALOG_LIST, "");
                        dialogList = dialogList + number + " - not sent(expired)\n";
                        editor.putString(SMS_DIALOG_LIST, dialogList);
                    } else {
                        // Fresh list.
                        editor.putString(SMS_DIALOG_LIST, number + " - not sent(expired)\n");
                    }
                    //set it to default value because it will be canceled
                    editor.putString(SMSTIMERMESSAGE16, "");
                    // Save slot 16.
                    editor.apply();
                } else {
                    //if it can be scheduled
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Intent mainIntent = new Intent(context, MainPageListview.class);
                        PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 0, mainIntent, 0);
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pendingIntent2);
                        // setAlarmClock call.
                        alarmManager.setAlarmClock(ac, pendingIntent);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    } else {
                        // Old API path.
                        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    }
                }
            }
            //cycle 17
            if (!prefs.getString(SMSTIMERMESSAGE17, "").equalsIgnoreCase("")) {
                // Seventeenth filled slot.
                allSMS++;
                String prefStr = prefs.getString(SMSTIMERMESSAGE17, "");
                int delPos = prefStr.indexOf("↕$↕");
                int delPos2 = prefStr.indexOf("↕$↕", delPos + 3);
                int delPos3 = prefStr.indexOf("↕$↕", delPos2 + 3);
                // Fourth delimiter.
                int delPos4 = prefStr.indexOf("↕$↕", delPos3 + 3);
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent intent2 = new Intent(context, AlarmManagerBroadcastReceiver.class);
                number = prefStr.substring(0, delPos);
                message = prefStr.substring(delPos + 3, delPos2);
                time = prefStr.substring(delPos2 + 3, delPos3);
                date = prefStr.substring(delPos3 + 3, delPos4);
                // id.
                id = prefStr.substring(delPos4 + 3);
                // Type 1.
                intent2.putExtra("SENDTYPE", 1);
                intent2.putExtra("PrefName", SMSTIMERMESSAGE17);
                intent2.putExtra("number", number);
                intent2.putExtra("message", message);
                intent2.putExtra("id", id);
                // Request code.
                pendingIntent = PendingIntent.getBroadcast(context, Integer.valueOf(id), intent2, 0);
                delPos = date.indexOf("-");
                // Second dash.
                delPos2 = date.indexOf("-", delPos + 1);
                String day = date.substring(0, delPos);
                String month = date.substring(delPos + 1, delPos2);
                String year = date.substring(delPos2 + 1);
                // Month minus one.
                month = String.valueOf(Integer.valueOf(month) - 1);
                String editedTime = time;

                // "13:05" has no space.
                if (editedTime.contains(" ")) {
                    SimpleDateFormat sdf24hr = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat sdfRT = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        newdate = sdfRT.parse(editedTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Format to 24-hour text.
                    editedTime = sdf24hr.format(newdate);
                }
                // Colon index.
                delPos2 = time.indexOf(":");
                String hour = editedTime.substring(0, delPos2);
                String min = editedTime.substring(delPos2 + 1);

                // The second for slot 17.
                int randomSecond = random.nextInt(60);
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                // Year set.
                calendar.set(Calendar.YEAR, Integer.valueOf(year));
                calendar.set(Calendar.MONTH, Integer.valueOf(month)); //January is 0
                calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendar.set(Calendar.MINUTE, Integer.valueOf(min));
                calendar.set(Calendar.SECOND, randomSecond);

                currentTime = System.currentTimeMillis();
                assignedTime = calendar.getTimeInMillis();
                // Expired test.
                if (currentTime >= assignedTime) {
                    expiredSMS++;
                    // Editor.
                    SharedPreferences.Editor editor = prefs.edit();
                    //check if already exists a dialogList, append new number if it does, otherwise create new dialogList
                    int noticeCount = prefs.getInt(SMS_NOTICE_COUNT, 0);
                    noticeCount++;
                    editor.putInt(SMS_NOTICE_COUNT, noticeCount);
                    // Append branch.
                    if (noticeCount > 1) {
                        String dialogList = prefs.getString(SMS_DIALOG_LIST, "");
                        dialogList = dialogList + number + " - not sent(expired)\n";
                        // Stage list.
                        editor.putString(SMS_DIALOG_LIST, dialogList);
                    } else {
                        editor.putString(SMS_DIALOG_LIST, number + " - not sent(expired)\n");
                    }
                    //set it to default value because it will be canceled
                    editor.putString(SMSTIMERMESSAGE17, "");
                    // Save slot 17.
                    editor.apply();
                } else {
                    //if it can be scheduled
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Intent mainIntent = new Intent(context, MainPageListview.class);
                        PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 0, mainIntent, 0);
                        // AlarmClockInfo.
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pendingIntent2);
                        alarmManager.setAlarmClock(ac, pendingIntent);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // setExact.
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    } else {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    }
                }
            }
            //cycle 18
            if (!prefs.getString(SMSTIMERMESSAGE18, "").equalsIgnoreCase("")) {
                // Eighteenth filled slot.
                allSMS++;
                String prefStr = prefs.getString(SMSTIMERMESSAGE18, "");
                int delPos = prefStr.indexOf("↕$↕");
                // Third delimiter.
                int delPos2 = prefStr.indexOf("↕$↕", delPos + 3);
                int delPos3 = prefStr.indexOf("↕$↕", delPos2 + 3);
                int delPos4 = prefStr.indexOf("↕$↕", delPos3 + 3);
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent intent2 = new Intent(context, AlarmManagerBroadcastReceiver.class);
                number = prefStr.substring(0, delPos);
                // message.
                message = prefStr.substring(delPos + 3, delPos2);
                time = prefStr.substring(delPos2 + 3, delPos3);
                date = prefStr.substring(delPos3 + 3, delPos4);
                id = prefStr.substring(delPos4 + 3);
                intent2.putExtra("SENDTYPE", 1);
                // PrefName is SMSTIMERMESSAGE18.
                intent2.putExtra("PrefName", SMSTIMERMESSAGE18);
                intent2.putExtra("number", number);
                intent2.putExtra("message", message);
                intent2.putExtra("id", id);
                // Request code.
                pendingIntent = PendingIntent.getBroadcast(context, Integer.valueOf(id), intent2, 0);
                delPos = date.indexOf("-");
                delPos2 = date.indexOf("-", delPos + 1);
                // day.
                String day = date.substring(0, delPos);
                String month = date.substring(delPos + 1, delPos2);
                String year = date.substring(delPos2 + 1);
                // Month minus one.
                month = String.valueOf(Integer.valueOf(month) - 1);
                String editedTime = time;

                // "09:50 PM" has a space.
                if (editedTime.contains(" ")) {
                    SimpleDateFormat sdf24hr = new SimpleDateFormat("HH:mm");
                    // 12-hour reader.
                    SimpleDateFormat sdfRT = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        newdate = sdfRT.parse(editedTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    editedTime = sdf24hr.format(newdate);
                }
                delPos2 = time.indexOf(":");
                // "21" from "21:50".
                String hour = editedTime.substring(0, delPos2);
                String min = editedTime.substring(delPos2 + 1);

                // The second for slot 18.
                int randomSecond = random.nextInt(60);
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.YEAR, Integer.valueOf(year));
                calendar.set(Calendar.MONTH, Integer.valueOf(month)); //January is 0
                calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                // Hour 21.
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendar.set(Calendar.MINUTE, Integer.valueOf(min));
                calendar.set(Calendar.SECOND, randomSecond);

                currentTime = System.currentTimeMillis();
                assignedTime = calendar.getTimeInMillis();
                // Expiry check.
                if (currentTime >= assignedTime) {
                    expiredSMS++;
                    SharedPreferences.Editor editor = prefs.edit();
                    //check if already exists a dialogList, append new number if it does, otherwise create new dialogList
                    int noticeCount = prefs.getInt(SMS_NOTICE_COUNT, 0);
                    // Count plus one.
                    noticeCount++;
                    editor.putInt(SMS_NOTICE_COUNT, noticeCount);
                    if (noticeCount > 1) {
                        String dialogList = prefs.getString(SMS_DIALOG_LIST, "");
                        // Appended line.
                        dialogList = dialogList + number + " - not sent(expired)\n";
                        editor.putString(SMS_DIALOG_LIST, dialogList);
                    } else {
                        editor.putString(SMS_DIALOG_LIST, number + " - not sent(expired)\n");
                    }
                    //set it to default value because it will be canceled
                    editor.putString(SMSTIMERMESSAGE18, "");
                    // Save slot 18.
                    editor.apply();
                } else {
                    //if it can be scheduled
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        // Show intent target.
                        Intent mainIntent = new Intent(context, MainPageListview.class);
                        PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 0, mainIntent, 0);
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pendingIntent2);
                        alarmManager.setAlarmClock(ac, pendingIntent);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    } else {
                        // set path.
                        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    }
                }
            }
            //cycle 19
            if (!prefs.getString(SMSTIMERMESSAGE19, "").equalsIgnoreCase("")) {
                // Nineteenth filled slot.
                allSMS++;
                // Record for slot 19.
                String prefStr = prefs.getString(SMSTIMERMESSAGE19, "");
                int delPos = prefStr.indexOf("↕$↕");
                int delPos2 = prefStr.indexOf("↕$↕", delPos + 3);
                int delPos3 = prefStr.indexOf("↕$↕", delPos2 + 3);
                int delPos4 = prefStr.indexOf("↕$↕", delPos3 + 3);
                // Alarm service.
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent intent2 = new Intent(context, AlarmManagerBroadcastReceiver.class);
                number = prefStr.substring(0, delPos);
                message = prefStr.substring(delPos + 3, delPos2);
                time = prefStr.substring(delPos2 + 3, delPos3);
                // date.
                date = prefStr.substring(delPos3 + 3, delPos4);
                id = prefStr.substring(delPos4 + 3);
                intent2.putExtra("SENDTYPE", 1);
                // PrefName is SMSTIMERMESSAGE19.
                intent2.putExtra("PrefName", SMSTIMERMESSAGE19);
                intent2.putExtra("number", number);
                intent2.putExtra("message", message);
                intent2.putExtra("id", id);
                // Request code.
                pendingIntent = PendingIntent.getBroadcast(context, Integer.valueOf(id), intent2, 0);
                delPos = date.indexOf("-");
                delPos2 = date.indexOf("-", delPos + 1);
                String day = date.substring(0, delPos);
                // month.
                String month = date.substring(delPos + 1, delPos2);
                String year = date.substring(delPos2 + 1);
                month = String.valueOf(Integer.valueOf(month) - 1);
                String editedTime = time;

                // "05:55" has no space.
                if (editedTime.contains(" ")) {
                    SimpleDateFormat sdf24hr = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat sdfRT = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        // 12-hour parse.
                        newdate = sdfRT.parse(editedTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    editedTime = sdf24hr.format(newdate);
                }
                delPos2 = time.indexOf(":");
                String hour = editedTime.substring(0, delPos2);
                // min "55".
                String min = editedTime.substring(delPos2 + 1);

                // The second for slot 19.
                int randomSecond = random.nextInt(60);
                calendar = Calendar.getInstance();
                // Base is now.
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.YEAR, Integer.valueOf(year));
                calendar.set(Calendar.MONTH, Integer.valueOf(month)); //January is 0
                calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendar.set(Calendar.MINUTE, Integer.valueOf(min));
                calendar.set(Calendar.SECOND, randomSecond);

                currentTime = System.currentTimeMillis();
                assignedTime = calendar.getTimeInMillis();
                // Expiry check.
                if (currentTime >= assignedTime) {
                    expiredSMS++;
                    SharedPreferences.Editor editor = prefs.edit();
                    //check if already exists a dialogList, append new number if it does, otherwise create new dialogList
                    int noticeCount = prefs.getInt(SMS_NOTICE_COUNT, 0);
                    noticeCount++;
                    // Stage the count.
                    editor.putInt(SMS_NOTICE_COUNT, noticeCount);
                    if (noticeCount > 1) {
                        String dialogList = prefs.getString(SMS_DIALOG_LIST, "");
                        dialogList = dialogList + number + " - not sent(expired)\n";
                        editor.putString(SMS_DIALOG_LIST, dialogList);
                    } else {
                        // Fresh list.
                        editor.putString(SMS_DIALOG_LIST, number + " - not sent(expired)\n");
                    }
                    //set it to default value because it will be canceled
                    editor.putString(SMSTIMERMESSAGE19, "");
                    // Save slot 19.
                    editor.apply();
                } else {
                    //if it can be scheduled
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Intent mainIntent = new Intent(context, MainPageListview.class);
                        PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 0, mainIntent, 0);
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pendingIntent2);
                        // setAlarmClock.
                        alarmManager.setAlarmClock(ac, pendingIntent);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // setExact.
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    } else {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    }
                }
            }
            //cycle 20
            if (!prefs.getString(SMSTIMERMESSAGE20, "").equalsIgnoreCase("")) {
                // Twentieth and last slot.
                allSMS++;
                String prefStr = prefs.getString(SMSTIMERMESSAGE20, "");
                int delPos = prefStr.indexOf("↕$↕");
                int delPos2 = prefStr.indexOf("↕$↕", delPos + 3);
                int delPos3 = prefStr.indexOf("↕$↕", delPos2 + 3);
                // Fourth delimiter.
                int delPos4 = prefStr.indexOf("↕$↕", delPos3 + 3);
                alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                Intent intent2 = new Intent(context, AlarmManagerBroadcastReceiver.class);
                number = prefStr.substring(0, delPos);
                message = prefStr.substring(delPos + 3, delPos2);
                time = prefStr.substring(delPos2 + 3, delPos3);
                date = prefStr.substring(delPos3 + 3, delPos4);
                // id.
                id = prefStr.substring(delPos4 + 3);
                intent2.putExtra("SENDTYPE", 1);
                // PrefName is SMSTIMERMESSAGE20.
                intent2.putExtra("PrefName", SMSTIMERMESSAGE20);
                intent2.putExtra("number", number);
                intent2.putExtra("message", message);
                intent2.putExtra("id", id);
                // Request code.
                pendingIntent = PendingIntent.getBroadcast(context, Integer.valueOf(id), intent2, 0);
                delPos = date.indexOf("-");
                delPos2 = date.indexOf("-", delPos + 1);
                String day = date.substring(0, delPos);
                String month = date.substring(delPos + 1, delPos2);
                String year = date.substring(delPos2 + 1);
                // Month minus one.
                month = String.valueOf(Integer.valueOf(month) - 1);
                String editedTime = time;

                // "10:00 PM" has a space.
                if (editedTime.contains(" ")) {
                    SimpleDateFormat sdf24hr = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat sdfRT = new SimpleDateFormat("hh:mm a");
                    Date newdate = null;
                    try {
                        newdate = sdfRT.parse(editedTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // "22:00".
                    editedTime = sdf24hr.format(newdate);
                }
                // Colon index.
                delPos2 = time.indexOf(":");
                String hour = editedTime.substring(0, delPos2);
                String min = editedTime.substring(delPos2 + 1);

                // The second for slot 20.
                int randomSecond = random.nextInt(60);
                calendar = Calendar.getInstance();
                calendar.setTimeInMillis(System.currentTimeMillis());
                calendar.set(Calendar.YEAR, Integer.valueOf(year));
                calendar.set(Calendar.MONTH, Integer.valueOf(month)); //January is 0
                calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
                calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
                calendar.set(Calendar.MINUTE, Integer.valueOf(min));
                // Second set.
                calendar.set(Calendar.SECOND, randomSecond);

                currentTime = System.currentTimeMillis();
                assignedTime = calendar.getTimeInMillis();
                // Expiry check.
                if (currentTime >= assignedTime) {
                    // Expired total plus one.
                    expiredSMS++;
                    SharedPreferences.Editor editor = prefs.edit();
                    //check if already exists a dialogList, append new number if it does, otherwise create new dialogList
                    int noticeCount = prefs.getInt(SMS_NOTICE_COUNT, 0);
                    noticeCount++;
                    editor.putInt(SMS_NOTICE_COUNT, noticeCount);
                    // Append branch.
                    if (noticeCount > 1) {
                        String dialogList = prefs.getString(SMS_DIALOG_LIST, "");
                        dialogList = dialogList + number + " - not sent(expired)\n";
                        editor.putString(SMS_DIALOG_LIST, dialogList);
                    } else {
                        // Fresh list.
                        editor.putString(SMS_DIALOG_LIST, number + " - not sent(expired)\n");
                    }
                    //set it to default value because it will be canceled
                    editor.putString(SMSTIMERMESSAGE20, "");
                    // Save slot 20.
                    editor.apply();
                } else {
                    //if it can be scheduled
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                        Intent mainIntent = new Intent(context, MainPageListview.class);
                        PendingIntent pendingIntent2 = PendingIntent.getActivity(context, 0, mainIntent, 0);
                        AlarmManager.AlarmClockInfo ac = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pendingIntent2);
                        // setAlarmClock.
                        alarmManager.setAlarmClock(ac, pendingIntent);
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    } else {
                        // set path.
                        alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
                    }
                }
            }


            // The base of the back stack under the notice's target.
            Intent mainPageIntent = new Intent(context, MainPageListview.class);
            // The activity the notice tap opens.
            Intent resultIntent = new Intent(context, OtherServices.class);
            // CLEAR_TOP drops any activities above an existing OtherServices instead of stacking a
            // second one.
            resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Matches the id the notice is posted under below.
            resultIntent.putExtra("notificationID", 3);
            //additional back button code
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            // The request code is the notification id, so the taps of other notices keep their
            // own ids. FLAG_UPDATE_CURRENT refreshes the extras on each boot.
            PendingIntent resultPendingIntent = stackBuilder.addNextIntentWithParentStack(mainPageIntent)
                    .addNextIntent(resultIntent).getPendingIntent(3, PendingIntent.FLAG_UPDATE_CURRENT);

            //generate notice on expired messages
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Title of the expired notice.
            CharSequence from = "SMS Scheduler - MCM";
            CharSequence msg;
            SharedPreferences.Editor editor = prefs.edit();

            // The loop above has already added each expired slot to the stored count.
            //only notify when a slot expired in this pass
            if (expiredSMS > 0) {
                // The text names the slots that expired in this pass; two give "2 message(s)
                // not sent(expired)".
                msg = expiredSMS + " message(s) not sent(expired)";
                // Uses the vibration pattern, the default sound and the back-stack intent built
                // above.
                Notification notif = new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.mcm_icon)
                        .setContentTitle(from)
                        .setContentText(msg)
                        .setVibrate(pattern)
                        .setSound(notificationSound)
                        .setContentIntent(resultPendingIntent)
                        .build();
                // A fixed id, so a later expired notice replaces this one.
                int notificationID = 3;
                // Posts the notice.
                mNotificationManager.notify(notificationID, notif);
            }

            //disable broadcast reciever if there is no more queue
            if ((allSMS - expiredSMS) > 0) {
                // Keeps the receiver enabled when at least one alarm was armed; for example,
                // allSMS 3 and expiredSMS 1 leave 2 armed.
                ComponentName receiver = new ComponentName(context, AlarmManagerRebootReceiver.class);
                PackageManager pm = context.getPackageManager();
                // DONT_KILL_APP keeps the process running while the component state changes.
                pm.setComponentEnabledSetting(receiver,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
            }else {
                // Writes only when the flag is true.
                if (prefs.getBoolean(SMSNOTICE,false)) {
                    editor = prefs.edit();
                    editor.putBoolean(SMSNOTICE, false);
                    editor.apply();
                }
                // Reached when every filled slot expired or no slot was filled, for example 2 and
                // 2, or 0 and 0.
                ComponentName receiver = new ComponentName(context, AlarmManagerRebootReceiver.class);
                PackageManager pm = context.getPackageManager();
                // While disabled, the receiver gets no boot broadcasts until its state is set back
                // to enabled.
                pm.setComponentEnabledSetting(receiver,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
            }
        }
    }
}
