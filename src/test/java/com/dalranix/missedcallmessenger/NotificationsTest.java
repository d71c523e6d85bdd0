/*
 * Drives the app's broadcast receivers, services and alarms under Robolectric and checks which
 * notifications they post. Each test seeds the "MyPref" preferences, sends a broadcast (SMS
 * received, boot completed or a Facebook app-call result), drains loopers, then runs any service
 * the app asked to start, because Robolectric only records service starts. Results are read back
 * from the shadow NotificationManager by id and from the shadow AlarmManager. Helpers are meant to
 * be called in that order: broadcast, then runStartedService, then text.
 */
package com.dalranix.missedcallmessenger;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Robolectric gives each test a fresh application, so preferences, notifications and alarms
     * start empty in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * The shadow lets tests peek at, read and fire scheduled alarms.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        // sendBroadcast only queues delivery; idling the main looper makes the receivers run
        // before the test asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void sms() {
        broadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
    }

    /** Runs the next service the app started, as the system would, including an IntentService's worker. */
    private Intent runStartedService(Class<? extends Service> type) {
        // getNextStartedService removes the intent it returns, so each call consumes one recorded
        // start.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // startCommand(0, 1) passes flags 0 and start id 1; an IntentService hands the work to its
        // own thread's looper, which is why every looper is idled below.
        Robolectric.buildService(type, started).create().startCommand(0, 1);
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        return started;
    }

    private String text(int id) {
        Notification n = shadowOf(nm).getNotification(id);
        // Asserting first turns a missing notification into a failure naming the id instead of a
        // NullPointerException.
        assertNotNull("notification " + id, n);
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void tenthSmsPostsSchedulerNotification() {
        // Seeding the counter at 9 makes this one SMS the tenth.
        prefs.edit().putInt("usesmsscheduler", 9).apply();
        sms();
        assertEquals("Schedule SMS for later delivery", text(6));
    }

    @Test
    public void dailyAlarmPostsReminder() {
        // Seeding 5 makes this SMS the sixth, the count at which the counter test expects an
        // alarm.
        prefs.edit().putInt("usesmsscheduler", 5).apply();
        sms();
        // Firing sends the alarm's PendingIntent; the idle delivers it so the app can start
        // DailyNotificationService.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = runStartedService(DailyNotificationService.class);
        assertEquals(4, started.getIntExtra("SENDTYPE", 0));
        assertEquals("Schedule Facebook Post, Tweet or SMS", text(6));
    }

    @Test
    public void bootPostsSentCountAndSetsDailyAlarm() {
        // A count of 2 is expected to appear as the text "2 messages sent ".
        prefs.edit().putInt("notificationcount", 2).apply();
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        runStartedService(RebootNotification.class);
        assertEquals("2 messages sent ", text(1));
        // Tapping must open MainPageListview and carry the notification's own id, 1.
        Intent tap = shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent();
        assertEquals(MainPageListview.class.getName(), tap.getComponent().getClassName());
        assertEquals(1, tap.getIntExtra("notificationID", 0));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        assertEquals(4, shadowOf(alarm.operation).getSavedIntent().getIntExtra("SENDTYPE", 0));
    }

    @Test
    public void bootSetsDailyAlarmWhenTheServiceStartIsRefused() {
        Context refusing = new ContextWrapper(app) {
            @Override
            public ComponentName startService(Intent service) {
                // Mimics the platform refusing a service start while the app is in the background.
                throw new IllegalStateException("Not allowed to start service: app is in background");
            }
        };
        // onReceive is called directly so the receiver gets the refusing wrapper; the assertion
        // requires the daily alarm to be set even though startService throws.
        new NotificationReceiver().onReceive(refusing, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.getNextScheduledAlarm().interval);
    }

    private void facebookAppCallResult() {
        broadcast(new Intent("com.facebook.platform.AppCallResultBroadcast")
                .putExtra("com.facebook.platform.protocol.CALL_ID", "call-1")
                .putExtra("com.facebook.platform.protocol.PROTOCOL_ACTION", "com.facebook.platform.action.request.FEED_DIALOG"));
    }

    @Test
    public void facebookAppCallResultPostsNotification7() {
        facebookAppCallResult();
        assertEquals("Schedule Facebook post for later delivery", text(7));
    }

    @Test
    public void tappingANotificationOpensOtherServicesWithItsOwnId() {
        prefs.edit().putInt("usesmsscheduler", 9).apply();
        sms();
        facebookAppCallResult();
        // getSavedIntents returns every intent the PendingIntent would launch; the last one is the
        // activity actually shown.
        Intent[] tap = shadowOf(shadowOf(nm).getNotification(6).contentIntent).getSavedIntents();
        Robolectric.buildActivity(OtherServices.class, tap[tap.length - 1]).setup();
        // Opening OtherServices from notification 6 cancels only 6; notification 7 must survive.
        assertNull(shadowOf(nm).getNotification(6));
        assertNotNull(shadowOf(nm).getNotification(7));
    }

    @Test
    public void smsCounterSetsAlarmOnSixthAndNotifiesOnTenthThenRestarts() {
        for (int i = 1; i <= 10; i++) {
            assertNull(shadowOf(nm).getNotification(6));
            // Trace: before SMS i the alarm exists only for i = 7..10, that is after six SMS have
            // arrived; notification 6 stays absent until the tenth.
            assertEquals(i > 6, alarms.peekNextScheduledAlarm() != null);
            sms();
        }
        assertNotNull(shadowOf(nm).getNotification(6));
        // After the tenth SMS the counter is reset to 0 so counting starts again.
        assertEquals(0, prefs.getInt("usesmsscheduler", -1));
    }

    @Test
    public void nothingHappensWhileUserAlreadySchedulesSms() {
        // With userisusingsmsmessager true, an SMS that would be the tenth posts nothing, sets no
        // alarm and leaves the counter at 9.
        prefs.edit().putBoolean("userisusingsmsmessager", true).putInt("usesmsscheduler", 9).apply();
        sms();
        assertNull(shadowOf(nm).getNotification(6));
        assertNull(alarms.peekNextScheduledAlarm());
        assertEquals(9, prefs.getInt("usesmsscheduler", -1));
    }

    @Test
    public void bootNotificationNamesTheOneReceiverAndStaysQuietWithNone() {
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        runStartedService(RebootNotification.class);
        // Without notificationcount set, boot posts no notification 1.
        assertNull(shadowOf(nm).getNotification(1));
        prefs.edit().putInt("notificationcount", 1).putString("dialoglist", "Name: Ann Number: 555\n").apply();
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        runStartedService(RebootNotification.class);
        // With exactly one message counted, the text is the stored dialoglist entry rather than a
        // count.
        assertEquals("Name: Ann Number: 555\n", text(1));
    }
}
