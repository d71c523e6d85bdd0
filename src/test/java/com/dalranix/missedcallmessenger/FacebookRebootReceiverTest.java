/*
 * Checks what FacebookRebootReceiver does at boot. One post due yesterday and one due tomorrow are
 * saved in slots 1 and 13 of "MyPref", the receiver is enabled, and a BOOT_COMPLETED broadcast is
 * sent and run on the main looper. Afterwards the alarms held by Robolectric's shadow
 * AlarmManager, notification 5, the emptied slot, the stored unsent-post text and the receiver's
 * enabled state are checked. record builds the saved posts, and postAlarms picks the post alarms
 * out of every alarm set.
 */
package com.dalranix.missedcallmessenger;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** At boot FacebookRebootReceiver re-arms the posts still ahead and reports the expired ones. */
@RunWith(RobolectricTestRunner.class)
public class FacebookRebootReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

    @Test
    public void bootReArmsPendingPostsUnderTheirOwnSlotAndReportsExpiredOnes() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        // The two posts use different alarm ids, 11 and 1313, and slot 13 must come back as the
        // PrefName of its alarm.
        prefs.edit().putString("fbpostmessage1", record(yesterday, 11))
                .putString("fbpostmessage13", record(FacebookSchedulerTest.tomorrow(), 1313)).apply();
        // Scheduling a post enables the receiver.
        ComponentName receiver = new ComponentName(app, FacebookRebootReceiver.class);
        // The receiver must be enabled for the boot broadcast to reach it.
        app.getPackageManager().setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast is only handled once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the future post gets an alarm; the expired one is not re-armed and its slot is set
        // to "".
        assertEquals(1, postAlarms().size());
        assertEquals("fbpostmessage13", postAlarms().get(0).getStringExtra("PrefName"));
        assertEquals("", prefs.getString("fbpostmessage1", null));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Unsent posts", shadowOf(shadowOf(nm).getNotification(5)).getContentText().toString());
        assertEquals("1 unsent post(expired)", prefs.getString("facebookunsentpostdialoglist", null));
        // The receiver stays enabled because a scheduled post remains.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(receiver));
    }

    /** A link post as FacebookScheduler saves it: message, time, date, alarm id, title, url, six media. */
    static String record(Calendar when, int id) {
        String sep = FacebookSchedulerTest.SEP;
        // The time is padded to two digits (9:05 gives "09:05") while the date is not padded; the
        // month gets 1 added because Calendar months start at 0, so day 4 of month index 2 gives
        // "4-3-" and then the year.
        return "\ua7a8" + sep + String.format("%02d:%02d", when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE))
                + sep + when.get(Calendar.DAY_OF_MONTH) + "-" + (when.get(Calendar.MONTH) + 1) + "-" + when.get(Calendar.YEAR)
                + sep + id + sep + "\ua7a6" + sep + "https://example.org" + sep + "1" + sep + "2" + sep + "3" + sep + "4" + sep + "5" + sep + "6";
    }

    /** The intents of the scheduled alarms that carry a post (SENDTYPE 3). */
    private List<Intent> postAlarms() {
        List<Intent> intents = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm
                : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            // The saved intent is the broadcast the alarm would fire; alarms without SENDTYPE read
            // as 0 and are left out.
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (intent.getIntExtra("SENDTYPE", 0) == 3) {
                intents.add(intent);
            }
        }
        return intents;
    }
}
