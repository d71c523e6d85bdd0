/*
 * Acts out the phone side of a missed call. Phone, a content provider, serves the call log and
 * contacts; phone-state broadcasts drive ringing and idle; and the started MissedCallToAllService
 * is run by hand with AsyncTasks executed inline. Replies are read from Robolectric's SmsManager
 * shadow. Firing their sent PendingIntents with a result code drives notification 1 and the
 * "dialoglist" history. Reply rules come from "MyPref" keys and DBAdapter rows, and assertReplied
 * commits one schedule, makes a call and checks whether an SMS went out.
 */
package com.dalranix.missedcallmessenger;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSmsManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A missed call answered by SMS, the reminder while both reply modes are off, and the reply rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class MissedCallReplyTest {

    /**
     * Appended to a reply when mcmsignaturekey is true.
     */
    private static final String SIGNED = "\n\nSent by\nMissed Call Messenger App";

    private Application app;
    private SharedPreferences prefs;
    private Phone phone;
    private ShadowSmsManager sms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // One provider answers both the call log and the contacts authorities.
        phone = Phone.register();
        sms = shadowOf(SmsManager.getDefault());
        // Cleared so a message from an earlier test is not taken for a reply.
        sms.clearLastSentTextMessageParams();
        SmsSchedulerTest.registerSmsService();
        // The service's background task runs at once on this thread; the interrupt cuts short its
        // 3 s wait for the phone to write the call log (the task catches it and goes on).
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            Thread.currentThread().interrupt();
            r.run();
        });
    }

    @Test
    public void missedCallIsAnsweredBySmsWithNoticeAndHistoryOnceWithinTheResendInterval() {
        // commit writes the preferences at once, before the broadcast is sent.
        prefs.edit().putBoolean("sendtoall", true).putString("sendtoallmessage", "Busy, will call back")
                .putBoolean("mcmsignaturekey", true).commit();

        missedCall("+1 555 0100");
        ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
        assertEquals("+1 555 0100", sent.getDestinationAddress());
        assertEquals("Busy, will call back" + SIGNED, sent.getText());
        // A success result adds notification 1 and a history line "Number: " plus the number and a
        // newline.
        sendResult(sent, Activity.RESULT_OK);
        assertNotNull(shadowOf(notifications()).getNotification(1));
        assertEquals("Number: +1 555 0100\n", prefs.getString("dialoglist", ""));

        sms.clearLastSentTextMessageParams();
        // The same number again within the resend interval (15 minutes by default) gets no reply.
        missedCall("+1 555 0100");
        assertNull(sms.getLastSentTextMessageParams());
    }

    @Test
    public void failedSendIsListedAsNotSent() {
        prefs.edit().putBoolean("sendtoall", true).putString("sendtoallmessage", "Busy").commit();
        missedCall("5550101");
        // On failure, notification 1 shows just the number, and the history line says the message
        // could not be sent.
        sendResult(sms.getLastSentTextMessageParams(), SmsManager.RESULT_ERROR_NO_SERVICE);
        assertEquals("Number: 5550101", shadowOf(notifications()).getNotification(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Could not send message to: 5550101\n", prefs.getString("dialoglist", ""));
    }

    @Test
    public void replyThatTheSignatureMakesLongerThanOneSmsGoesInParts() throws Exception {
        // 132 characters fit one 160-character SMS, but SIGNED adds 35 more, making 167, so the
        // reply is sent in parts that join back to text plus SIGNED.
        String text = "Sorry I missed your call, I am in a meeting until four and will ring you back "
                + "as soon as it ends, or text me if it is urgent, thanks";
        prefs.edit().putBoolean("sendtoall", true).putString("sendtoallmessage", text)
                .putBoolean("mcmsignaturekey", true).commit();
        missedCall("5550109");
        ShadowSmsManager.TextMultipartParams sent = sms.getLastSentMultipartTextMessageParams();
        assertEquals(text + SIGNED, String.join("", sent.getParts()));
        // Only the last part's sent intent is fired, and that alone adds the history line.
        sent.getSentIntents().get(sent.getParts().size() - 1).send(app, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Number: 5550109\n", prefs.getString("dialoglist", ""));
    }

    @Test
    public void answeredOrLoggedOtherwiseCallGetsNoReply() {
        prefs.edit().putBoolean("sendtoall", true).putString("sendtoallmessage", "Busy").commit();
        // Ringing, then off-hook, then idle is an answered call, so no service starts.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "5550102");
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        assertNull(shadowOf(app).getNextStartedService());

        // The newest call-log entry is an incoming (answered) call, not a missed one.
        phone.calls.add(new Object[]{"5550102", CallLog.Calls.INCOMING_TYPE, System.currentTimeMillis()});
        ring("5550102");
        // Here the service does run, but the newest log entry is incoming, so it sends nothing.
        runStartedService();
        assertNull(sms.getLastSentTextMessageParams());
    }

    @Test
    public void fullRecentLogIsPackedByCleanRecentReceiverLog() {
        prefs.edit().putBoolean("sendtoall", true).putString("sendtoallmessage", "Busy").commit();
        long now = System.currentTimeMillis();
        SharedPreferences.Editor e = prefs.edit();
        // Each value is a number and a time in milliseconds, joined by "/".
        for (int i = 0; i < 10; i++) {
            // Slots 0-4 are older than the default 15-minute interval, 5-9 are recent.
            e.putString("currentreceiver" + i, "70000" + i + "/" + (i < 5 ? now - 3600000 : now - 60000));
        }
        e.commit();

        missedCall("5550103");
        sendResult(sms.getLastSentTextMessageParams(), Activity.RESULT_OK);
        // When all ten slots are full, the sent reply starts CleanRecentReceiverLog.
        Intent clean = shadowOf(app).getNextStartedService();
        assertEquals(CleanRecentReceiverLog.class.getName(), clean.getComponent().getClassName());
        Robolectric.buildService(CleanRecentReceiverLog.class, clean).create().startCommand(0, 1);

        // The five recent entries move down from slots 5–9 to slots 0–4, the new caller lands in
        // slot 5, and slot 6 and currentreceiverextra end empty.
        for (int i = 0; i < 5; i++) {
            assertTrue(prefs.getString("currentreceiver" + i, "").startsWith("70000" + (i + 5) + "/"));
        }
        assertTrue(prefs.getString("currentreceiver5", "").startsWith("5550103/"));
        assertEquals("", prefs.getString("currentreceiver6", ""));
        assertEquals("", prefs.getString("currentreceiverextra", "x"));
    }

    @Test
    public void withBothModesOffEveryFifthMissedCallPostsTheReminder() {
        // With neither the message to all nor per-contact replies on, calls 1 to 4 post nothing,
        // and call 5 posts notification 2.
        for (int call = 1; call <= 5; call++) {
            ring("5550104");
            runStartedService();
            assertEquals(call == 5, shadowOf(notifications()).getNotification(2) != null);
        }
        assertNull(sms.getLastSentTextMessageParams());
    }

    // ---- rules ----

    @Test
    public void timeWindowIncludingOneInsideASingleHour() throws Exception {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        prefs.edit().putBoolean("sendtoall", true).putString("sendtoallmessage", "Busy").commit();

        // Each check uses a new number so the resend interval never blocks it. This window is the
        // current hour H:00 to H:59, so now is inside it.
        assertReplied("5550201", true, window(hour + ":00", hour + ":59"));
        // Two hours ahead wraps at 24: with H = 23 the window is 1:00–1:59.
        int other = (hour + 2) % 24;
        assertReplied("5550202", false, window(other + ":00", other + ":59"));
        assertReplied("5550203", true, window("0:00", "23:59"));
        // The half of the day that does not contain now.
        assertReplied("5550204", false, hour < 12 ? window("13:00", "23:59") : window("0:00", "11:59"));
        // A window past midnight, now inside it and now outside it.
        String[] night = hour < 12 ? new String[]{"23:00", (hour + 1) + ":00"} : new String[]{(hour - 1) + ":00", "0:30"};
        assertReplied("5550206", true, window(night[0], night[1]));
        // From H+2 round to H-1, e.g. 11:00–8:00 for H = 9: it wraps past midnight and misses only
        // the current hour and the next.
        assertReplied("5550207", false, window((hour + 2) % 24 + ":00", (hour + 23) % 24 + ":00"));

        // A per-contact row has its own window check.
        DBAdapter db = new DBAdapter(app).open();
        // Row 5550205's own window is the hour two ahead, which misses now.
        db.insertContact("Di", "5550205", "Hi Di", "", "", "", "", 1, other + ":00", other + ":59", "", 0, 0, null);
        db.insertContact("Di", "5550208", "Hi Di", "", "", "", "", 1, night[0], night[1], "", 0, 0, null);
        db.close();
        // The empty edit leaves the last global window, which misses now, in place. So 5550208's
        // reply can only come from its own row's window.
        assertReplied("5550205", false, prefs.edit());
        assertReplied("5550208", true, prefs.edit());
    }

    @Test
    public void daysAndWeeklyRepeat() {
        prefs.edit().putBoolean("sendtoall", true).putString("sendtoallmessage", "Busy").commit();
        Calendar c = Calendar.getInstance();
        int week = c.get(Calendar.WEEK_OF_YEAR);
        String today = new SimpleDateFormat("EEEE", Locale.getDefault()).format(c.getTime());
        c.add(Calendar.DAY_OF_MONTH, 1);
        String tomorrow = new SimpleDateFormat("EEEE", Locale.getDefault()).format(c.getTime());

        // Today's name with the current week is accepted without repeat.
        assertReplied("5550301", true, days(today, false, week));
        assertReplied("5550302", false, days(tomorrow, true, 0));
        // Without weekly repeat the days hold only in the week they were saved in.
        assertReplied("5550303", false, days(today, false, week == 1 ? 2 : week - 1));
        // With weekly repeat on, the saved week 0 does not matter.
        assertReplied("5550304", true, days(today, true, 0));
    }

    @Test
    public void resendIntervalCountsFromTheLastReply() {
        prefs.edit().putBoolean("sendtoall", true).putString("sendtoallmessage", "Busy").commit();
        long now = System.currentTimeMillis();
        // 20 minutes ago is past the default 15-minute interval; 5 minutes ago is not.
        prefs.edit().putString("currentreceiver0", "5550401/" + (now - 20 * 60000))
                .putString("currentreceiver1", "5550402/" + (now - 5 * 60000)).commit();
        assertReplied("5550401", true, prefs.edit());
        assertReplied("5550402", false, prefs.edit());

        // 0 ("Never") waits 24 hours.
        assertReplied("5550401", false, prefs.edit().putLong("mcmresendkey", 0)
                .putString("currentreceiver0", "5550401/" + (now - 3600000)));
        // 25 hours ago is past the 24-hour wait; the long literal keeps the sum in long
        // arithmetic.
        assertReplied("5550401", true, prefs.edit().putLong("mcmresendkey", 0)
                .putString("currentreceiver0", "5550401/" + (now - 25 * 3600000L)));
    }

    @Test
    public void aNewCallerInTheSameServiceTakesItsOwnSlot() {
        // Slot 0 holds this caller's reply from an hour ago, so it is replied again and the slot
        // is refreshed.
        prefs.edit().putBoolean("sendtoall", true).putString("sendtoallmessage", "Busy")
                .putString("currentreceiver0", "5550411/" + (System.currentTimeMillis() - 3600000)).commit();
        phone.calls.add(new Object[]{"5550411", CallLog.Calls.MISSED_TYPE, System.currentTimeMillis()});
        ring("5550411");
        ServiceController<MissedCallToAllService> service = Robolectric.buildService(MissedCallToAllService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowSmsManager.TextSmsParams first = sms.getLastSentTextMessageParams();

        // The second call reaches the running service before the first reply's result.
        phone.calls.add(new Object[]{"5550412", CallLog.Calls.MISSED_TYPE, System.currentTimeMillis()});
        ring("5550412");
        // The second call reaches the same service as start id 2.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        sendResult(first, Activity.RESULT_OK);
        sendResult(sms.getLastSentTextMessageParams(), Activity.RESULT_OK);

        assertTrue(prefs.getString("currentreceiver0", "").startsWith("5550411/"));
        // The second caller is in some slot other than 0, found in any stored value.
        assertTrue(prefs.getAll().values().toString().contains("5550412/"));
    }

    @Test
    public void perContactMessageGoesBeforeTheMessageToAll() throws Exception {
        // sendtolistnotice turns on per-contact replies alongside the message to all.
        prefs.edit().putBoolean("sendtoall", true).putString("sendtoallmessage", "To all")
                .putBoolean("sendtolistnotice", true).commit();
        DBAdapter db = new DBAdapter(app).open();
        // The row's number "15550501" has the same digits as the call from "+1 555 0501".
        db.insertContact("Ann", "15550501", "Hi Ann", "", "", "", "", 0, "", "", "", 0, 0, null);
        db.close();

        missedCall("+1 555 0501");
        assertEquals("Hi Ann", sms.getLastSentTextMessageParams().getText());
        // A number with no row falls back to the message to all.
        missedCall("5550502");
        assertEquals("To all", sms.getLastSentTextMessageParams().getText());
    }

    @Test
    public void eachRowOfANumberIsCheckedAloneAndEachResultNoticedOnce() throws Exception {
        prefs.edit().putBoolean("sendtolistnotice", true).commit();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        String tomorrow = new SimpleDateFormat("EEEE", Locale.getDefault()).format(c.getTime());
        DBAdapter db = new DBAdapter(app).open();
        // This row is limited to tomorrow's name, so it cannot apply today. It must not stop the
        // other rows of the same number.
        db.insertContact("Fay", "5550511", "Tomorrow", "", "", "", "x", 1, "", "", tomorrow, 0, 0, null);
        db.insertContact("Fay", "5550511", "Hi Fay", "", "", "", "", 0, "", "", "", 0, 0, null);
        db.insertContact("Fay", "5550511", "Hi again", "", "", "", "", 0, "", "", "", 0, 0, null);
        db.close();

        missedCall("5550511");
        ShadowSmsManager.TextSmsParams sent = sms.getLastSentTextMessageParams();
        assertNotNull(sent);
        // The reply is the last matching row's message.
        assertEquals("Hi again", sent.getText());
        sendResult(sent, SmsManager.RESULT_ERROR_NO_SERVICE);
        // One failure result gives a single history line.
        assertEquals("Could not send message to: 5550511\n", prefs.getString("dialoglist", ""));
    }

    @Test
    public void perContactReplyKeepsTheResendIntervalForARawNumber() throws Exception {
        prefs.edit().putBoolean("sendtolistnotice", true).commit();
        DBAdapter db = new DBAdapter(app).open();
        db.insertContact("Bo", "15550601", "Hi Bo", "", "", "", "", 0, "", "", "", 0, 0, null);
        db.close();

        // A formatted number matched to a contact row. After a success, a second call within the
        // interval gets nothing.
        missedCall("+1 555 0601");
        sendResult(sms.getLastSentTextMessageParams(), Activity.RESULT_OK);
        sms.clearLastSentTextMessageParams();
        missedCall("+1 555 0601");
        assertNull(sms.getLastSentTextMessageParams());
    }

    // ---- helpers ----

    private SharedPreferences.Editor window(String from, String to) {
        // Returns an editor that is not yet committed. assertReplied commits it just before the
        // call, so keys set by earlier checks stay unless this one overwrites them.
        return prefs.edit().putString("sendtoallcalctimefrom", from).putString("sendtoallcalctimeto", to)
                .putBoolean("sendtoallschedulerepeat", true);
    }

    private SharedPreferences.Editor days(String names, boolean repeat, int week) {
        return prefs.edit().putString("sendtoallscheduledays", "x").putString("sendtoallscheduledaysnames", names)
                .putBoolean("sendtoallschedulerepeat", repeat).putInt("sendtoallschedulerepeatwoy", week);
    }

    private void assertReplied(String number, boolean replied, SharedPreferences.Editor schedule) {
        schedule.commit();
        sms.clearLastSentTextMessageParams();
        missedCall(number);
        // The number is the assertion message, so a failure names which check failed.
        assertEquals(number, replied, sms.getLastSentTextMessageParams() != null);
    }

    /** The phone logs a missed call from this number, rings, goes idle; the service it starts runs. */
    private void missedCall(String number) {
        // The log entry is added before ringing because the service reads the newest entry, and
        // query lists the last added first.
        phone.calls.add(new Object[]{number, CallLog.Calls.MISSED_TYPE, System.currentTimeMillis()});
        ring(number);
        runStartedService();
    }

    private void ring(String number) {
        // Ringing straight to idle, with no off-hook, is the missed-call pattern.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
    }

    private void phoneState(String state, String number) {
        Intent i = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state);
        if (number != null) {
            i.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        }
        app.sendBroadcast(i);
        // Idling delivers the broadcast, so its receiver can start the service before the caller
        // looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void runStartedService() {
        // getNextStartedService takes the intent from the queue, so each started service is run
        // once.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MissedCallToAllService.class.getName(), started.getComponent().getClassName());
        // The inline executor runs the service's background task within startCommand, and idling
        // then delivers what it posted.
        Robolectric.buildService(MissedCallToAllService.class, started).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void sendResult(ShadowSmsManager.TextSmsParams sent, int code) {
        try {
            // Fires the reply's sent intent with the result code a radio would report; any
            // exception becomes a test failure.
            sent.getSentIntent().send(app, code, null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * The phone's call log and contacts for the tests: newest call first; contacts found by
     * phone_lookup (digits compared), by contacts/ID, and their numbers by data/phones.
     */
    static class Phone extends ContentProvider {
        final List<Object[]> calls = new ArrayList<>();    // number, type, date
        final List<Object[]> contacts = new ArrayList<>(); // _id, name, number
        byte[] photo; // every contact's photo

        static Phone register() {
            Phone p = new Phone();
            ShadowContentResolver.registerProviderInternal(CallLog.AUTHORITY, p);
            ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, p);
            return p;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Call-log queries ignore projection, selection and sort, and return every call newest
            // first by walking the list backwards.
            if (CallLog.AUTHORITY.equals(uri.getAuthority())) {
                MatrixCursor c = new MatrixCursor(new String[]{CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.DATE});
                for (int i = calls.size() - 1; i >= 0; i--) {
                    c.addRow(calls.get(i));
                }
                return c;
            }
            List<String> path = uri.getPathSegments();
            // A path ending in "photo" gets one row holding `photo`, which is null until a test
            // sets it.
            if (path.get(path.size() - 1).equals("photo")) {
                MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO});
                c.addRow(new Object[]{photo});
                return c;
            }
            // The number fills both "number" and "data1", and has_phone_number is always 1.
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "display_name", "number", "data1", "has_phone_number"});
            for (Object[] p : contacts) {
                // Three ways to match. phone_lookup compares digits only, e.g. "+1 555 0501" and
                // "15550501" both become 15550501. contacts/ID needs exactly two segments. Any
                // other path matches a selection ending in a space and the contact's _id.
                boolean match = path.get(0).equals("phone_lookup")
                        ? digits(p[2]).equals(digits(path.get(1)))
                        : path.get(0).equals("contacts")
                        ? path.size() == 2 && path.get(1).equals(p[0].toString())
                        : selection != null && selection.endsWith(" " + p[0]);
                if (match) {
                    c.addRow(new Object[]{p[0], p[1], p[2], p[2], 1});
                }
            }
            return c;
        }

        private static String digits(Object s) {
            // \D removes every character that is not a digit.
            return s.toString().replaceAll("\\D", "");
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
