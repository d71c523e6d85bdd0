/*
 * Robolectric tests follow a scheduled SMS through the app. SMSTimer stores each message in a
 * "smstimermessageN" preference as fields joined by SEP, in the order number, text, time, date and
 * id. It also sets an alarm whose intent carries SENDTYPE 1, the slot's PrefName and the id.
 * Firing that alarm starts SMSScheduler, which sends through SmsManager. The sent result posts
 * notification 3, blanks the slot and, once no slot is left, turns off AlarmManagerRebootReceiver.
 * A boot broadcast re-arms future slots and clears expired ones. The helpers fillAndSave,
 * fireAlarmAndSend and smsAlarms repeat these steps the way a user and the system would.
 */
package com.dalranix.missedcallmessenger;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.ISms;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** SMS scheduled from SMSScheduleList/SMSTimer, sent at the alarm, edited, deleted, re-armed at boot. */
@RunWith(RobolectricTestRunner.class)
public class SmsSchedulerTest {

    /**
     * Field separator inside a slot string. It contains a regex metacharacter, so splitting needs
     * Pattern.quote.
     */
    private static final String SEP = "\u2195$\u2195";
    private Application app;
    private SharedPreferences prefs;
    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Shadow used to read the alarms the app sets and to fire their PendingIntents by hand.
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // A 24-hour clock makes SMSTimer write times such as "21:05".
        // twelveHourTimeIsSavedAsShownAndAlarmFiresAtTheEveningHour switches it off for its own
        // run.
        ShadowSettings.set24HourTimeFormat(true);
        // Any AsyncTask runs inline on the thread that starts it, so one click plus an idle
        // completes the whole save or delete.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        registerSmsService();
    }

    /** SmsManager.divideMessage asks the SMS service for the subscription; Robolectric has none. */
    static void registerSmsService() {
        // The proxy answers every ISms call by return type alone: int calls get 1, boolean calls
        // get false, IBinder calls get a new Binder, and everything else gets null.
        ShadowServiceManager.addBinderService("isms", ISms.class, (ISms) Proxy.newProxyInstance(ISms.class.getClassLoader(),
                new Class<?>[] {ISms.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 1
                        : method.getReturnType() == boolean.class ? false : method.getReturnType() == IBinder.class ? new Binder() : null));
    }

    @Test
    public void otherServicesRowOpensListWhoseFabOpensTimerThatSavesSlotAndSetsAlarm() {
        Activity services = Robolectric.buildActivity(OtherServices.class).setup().get();
        // Row 0 of the OtherServices list is expected to open SMSScheduleList.
        clickRow(services, 0);
        Intent toList = shadowOf(services).getNextStartedActivity();
        assertEquals(SMSScheduleList.class.getName(), toList.getComponent().getClassName());
        SMSScheduleList list = Robolectric.buildActivity(SMSScheduleList.class, toList).setup().get();
        list.findViewById(R.id.fab).performClick();
        Intent toTimer = shadowOf(list).getNextStartedActivity();
        SMSTimer timer = Robolectric.buildActivity(SMSTimer.class, toTimer).setup().get();

        Calendar day = daysFromNow(1);
        // Tomorrow at 21:05, so the save can't be refused as past.
        fillAndSave(timer, "+1 555-0100", "Hello", day, 21, 5);

        // With no earlier slots, the save takes slot 1. Pattern.quote keeps the separator from
        // being read as a regex.
        String[] slot = prefs.getString("smstimermessage1", "").split(java.util.regex.Pattern.quote(SEP));
        // The number is stored with every non-digit removed, so "+1 555-0100" becomes "15550100".
        assertEquals("15550100", slot[0]);
        assertEquals("Hello", slot[1]);
        assertEquals("21:05", slot[2]);
        assertEquals(dateText(day), slot[3]);
        assertEquals("Message saved. Will be delivered when it's time.", ShadowToast.getTextOfLatestToast());
        assertTrue(timer.isFinishing());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertAlarmAt(alarm, day, 21, 5);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(1, fired.getIntExtra("SENDTYPE", 0));
        assertEquals("smstimermessage1", fired.getStringExtra("PrefName"));
        // Field 4 is the slot's id, and the alarm intent must carry the same id.
        assertEquals(slot[4], fired.getStringExtra("id"));
        // Saving a message sets this flag and enables the reboot receiver, so a restart can re-arm
        // the alarm.
        assertTrue(prefs.getBoolean("userisusingsmsmessager", false));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, rebootReceiverState());
    }

    @Test
    public void alarmSendsSmsWithSignatureAndSentResultPostsNoticeAndClearsLastSlot() throws Exception {
        schedule("+1 555-0100", "Hello", daysFromNow(1), 21, 5);

        ShadowSmsManager.TextSmsParams sms = fireAlarmAndSend();
        assertEquals("15550100", sms.getDestinationAddress());
        // The signature key is unset here, and the expected text has the signature appended after
        // a blank line.
        assertEquals("Hello\n\nSent by\nMissed Call Messenger App.\nhttps://short.example/app", sms.getText());
        // Sends the sent-result PendingIntent with RESULT_OK, as the radio would. The idle then
        // delivers it to the app's receiver.
        sms.getSentIntent().send(app, Activity.RESULT_OK, null);
        idle();

        assertEquals("Message sent to 15550100", noticeText());
        // The default "x" tells a slot blanked to "" apart from a key that was removed.
        assertEquals("", prefs.getString("smstimermessage1", "x"));
        // Once no slot is left, the flag is cleared and the reboot receiver is disabled.
        assertFalse(prefs.getBoolean("userisusingsmsmessager", true));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, rebootReceiverState());
    }

    @Test
    public void sendErrorPostsNotSentNoticeWithoutSignatureAndKeepsRebootReceiverWhileSlotsRemain() throws Exception {
        // With the signature off, the sent text is exactly the typed message.
        prefs.edit().putBoolean("smsmessagesignature", false).apply();
        schedule("5550100", "First", daysFromNow(1), 21, 5);
        schedule("5550199", "Second", daysFromNow(2), 8, 30);
        // The second save takes the next free slot, slot 2.
        assertTrue(prefs.getString("smstimermessage2", "").startsWith("5550199" + SEP));

        ShadowSmsManager.TextSmsParams sms = fireAlarmAndSend();
        assertEquals("First", sms.getText());
        // A failure code must give a "not sent" notice and still blank the slot.
        sms.getSentIntent().send(app, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
        idle();

        assertEquals("Message not sent to 5550100", noticeText());
        assertEquals("", prefs.getString("smstimermessage1", "x"));
        // Slot 2 is still pending, so the receiver has to stay enabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, rebootReceiverState());
    }

    @Test
    public void twoSendsInFlightEachResultNamesItsOwnSlotAndOnlyTheLastStopsTheService() throws Exception {
        prefs.edit().putBoolean("smsmessagesignature", false).apply();
        schedule("5550100", "First", daysFromNow(1), 21, 5);
        schedule("5550199", "Second", daysFromNow(2), 8, 30);
        List<ShadowAlarmManager.ScheduledAlarm> both = smsAlarms();
        // One service instance receives both starts, with start ids 1 and 2, so the test can see
        // which id each result stops.
        ServiceController<SMSScheduler> scheduler = Robolectric.buildService(SMSScheduler.class).create();
        ShadowSmsManager.TextSmsParams first = fireAlarmAndSend(scheduler, both.get(0), 1);
        ShadowSmsManager.TextSmsParams second = fireAlarmAndSend(scheduler, both.get(1), 2);
        assertEquals("First", first.getText());

        first.getSentIntent().send(app, Activity.RESULT_OK, null);
        idle();
        assertEquals("Message sent to 5550100", noticeText());
        assertEquals("", prefs.getString("smstimermessage1", "x"));
        // The first result has to clear only its own slot.
        assertTrue(prefs.getString("smstimermessage2", "").startsWith("5550199"));
        // stopSelf(1) leaves a service whose latest start is 2 running
        assertEquals(1, shadowOf(scheduler.get()).getStopSelfId());

        second.getSentIntent().send(app, Activity.RESULT_OK, null);
        idle();
        // Notification 3 is reused and now counts two sends; the trailing space is part of the
        // expected text.
        assertEquals("2 messages sent ", noticeText());
        assertEquals("", prefs.getString("smstimermessage2", "x"));
        assertEquals(2, shadowOf(scheduler.get()).getStopSelfId());
    }

    @Test
    public void messageLongerThanOneSmsGoesInPartsAndTheLastPartReportsTheResult() throws Exception {
        // Together with the default signature this is longer than one SMS, so SmsManager has to
        // split it.
        String text = "Meet at the north gate of the park at nine, bring the tickets, the map and "
                + "something warm to wear, it gets cold there after dark";
        schedule("5550100", text, daysFromNow(1), 21, 5);

        fireAlarmAndSend();
        ShadowSmsManager.TextMultipartParams sms = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
        // Joined back together, the parts must give the full text including the signature.
        assertEquals(text + "\n\nSent by\nMissed Call Messenger App.\nhttps://short.example/app", String.join("", sms.getParts()));
        List<PendingIntent> sent = sms.getSentIntents();
        // Only the last part's sent intent is fired, and that alone must complete the send.
        sent.get(sent.size() - 1).send(app, Activity.RESULT_OK, null);
        idle();

        assertEquals("Message sent to 5550100", noticeText());
        assertEquals("", prefs.getString("smstimermessage1", "x"));
    }

    @Test
    public void stickyRestartWithNullIntentDoesNotCrash() {
        SMSScheduler scheduler = Robolectric.buildService(SMSScheduler.class).create().get();
        // A sticky restart hands onStartCommand a null intent, which the service has to survive
        // while returning START_STICKY.
        assertEquals(Service.START_STICKY, scheduler.onStartCommand(null, 0, 1));
    }

    @Test
    public void smsTimerIntentWaitsForTheSentResultBeforeItStops() throws Exception {
        // A slot written with only the number and text fields.
        prefs.edit().putString("smstimermessage1", "5550100" + SEP + "Hello").apply();
        SMSTimerIntent service = Robolectric.buildIntentService(SMSTimerIntent.class).create().get();
        Intent start = new Intent().putExtra("SENDTYPE", 1).putExtra("number", "5550100")
                .putExtra("PrefName", "smstimermessage1").putExtra("message", "Hello");
        ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        sms.clearLastSentTextMessageParams();
        // onHandleIntent runs on a separate thread because it blocks until the sent result
        // arrives. The test thread stays free to deliver that result.
        Thread worker = new Thread(() -> service.onHandleIntent(start));
        worker.start();
        // Polls every 10 ms until the SMS has gone out or the worker has ended.
        while (sms.getLastSentTextMessageParams() == null && worker.isAlive()) {
            Thread.sleep(10);
        }
        // IntentService stops, and drops its receivers, as soon as onHandleIntent returns
        worker.join(500);
        // Still alive after 500 ms means the worker is waiting for the result instead of returning
        // at once.
        assertTrue(worker.isAlive());

        sms.getLastSentTextMessageParams().getSentIntent().send(app, Activity.RESULT_OK, null);
        idle();
        // Delivering the result must release the worker within 5 s.
        worker.join(5000);
        assertFalse(worker.isAlive());
        // The service controller is not used to end the service, so onDestroy is called directly.
        service.onDestroy();

        // This service's notice text is only the number.
        assertEquals("5550100", noticeText());
        assertEquals("", prefs.getString("smstimermessage1", "x"));
    }

    @Test
    public void listShowsScheduledSmsAndEditCancelsAlarmAndReopensItInTimer() {
        Calendar day = daysFromNow(1);
        schedule("5550100", "Hello", day, 21, 5);
        SMSScheduleList list = Robolectric.buildActivity(SMSScheduleList.class).setup().get();
        ListView rows = list.findViewById(R.id.mainlisting);
        // One stored slot gives one row, showing "number: text" and below it "time date".
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("5550100: Hello", rowText(rows, R.id.rowmaintext));
        assertEquals("21:05 " + dateText(day), rowText(rows, R.id.rowexplainertext));

        clickRow(list, 0);
        // Item 1 of the row's dialog is edit.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        // Editing cancels the alarm and blanks the slot, and SMSTimer opens with the old fields
        // filled in so it can be saved again.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertTrue(edit.getBooleanExtra("editMessage", false));
        assertEquals("smstimermessage1", edit.getStringExtra("prefname"));
        SMSTimer timer = Robolectric.buildActivity(SMSTimer.class, edit).setup().get();
        assertEquals("5550100", ((EditText) timer.findViewById(R.id.contact_smsTimer)).getText().toString());
        assertEquals("Hello", ((EditText) timer.findViewById(R.id.schedule_sms)).getText().toString());
        assertEquals("21:05", ((Button) timer.findViewById(R.id.sms_timer_button_time)).getText().toString());
        assertEquals(dateText(day), ((Button) timer.findViewById(R.id.sms_timer_button_date)).getText().toString());
        assertEquals("", prefs.getString("smstimermessage1", "x"));
    }

    @Test
    public void listDeleteClearsSlotCancelsAlarmAndDisablesRebootReceiver() {
        schedule("5550100", "Hello", daysFromNow(1), 21, 5);
        SMSScheduleList list = Robolectric.buildActivity(SMSScheduleList.class).setup().get();

        clickRow(list, 0);
        // Item 0 is delete, which asks for a confirmation whose positive button does the deletion.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("", prefs.getString("smstimermessage1", "x"));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertEquals(0, ((ListView) list.findViewById(R.id.mainlisting)).getAdapter().getCount());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, rebootReceiverState());
    }

    @Test
    public void bootReArmsPendingTwelveHourSlotAndReportsOnlyTheSlotThatExpiredOnIt() throws Exception {
        Calendar future = daysFromNow(1);
        // Slot 2 is written directly with a 12-hour time and id -42. No alarm exists for it yet.
        prefs.edit().putString("smstimermessage2", "5550199" + SEP + "New" + SEP + "09:05 PM" + SEP + dateText(future) + SEP + "-42").apply();
        // Nothing went through SMSTimer, so the receiver is enabled by hand for the boot broadcast
        // to reach it.
        setRebootReceiver(PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // On the first boot nothing has expired, so notification 3 must not appear.
        assertNull(shadowOf(nm).getNotification(3));

        // Slot 1 is dated yesterday and so has expired by the second boot.
        prefs.edit().putString("smstimermessage1", "5550100" + SEP + "Old" + SEP + "10:00" + SEP + dateText(daysFromNow(-1)) + SEP + "11").apply();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();

        assertEquals("", prefs.getString("smstimermessage1", "x"));
        assertTrue(prefs.getString("smstimermessage2", "").startsWith("5550199"));
        // The slot went through two boots, yet exactly one SMS alarm may exist. smsAlarms leaves
        // out the other alarm set at boot.
        assertEquals(1, smsAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = smsAlarms().get(0);
        // "09:05 PM" must be re-armed for 21:05 on the stored date.
        assertAlarmAt(alarm, future, 21, 5);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("smstimermessage2", fired.getStringExtra("PrefName"));
        assertEquals("New", fired.getStringExtra("message"));
        // Only the slot that expired on the second boot is reported.
        assertEquals("1 message(s) not sent(expired)", noticeText());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, rebootReceiverState());
        fireAlarmAndSend().getSentIntent().send(app, Activity.RESULT_OK, null);
        idle();
        assertEquals("2 messages sent ", noticeText());
    }

    @Test
    public void bootWithOnlyExpiredSlotsDisablesRebootReceiver() {
        // smsnotice starts true and slot 3 is the only slot, so a boot must clear the flag, the
        // slot and the receiver.
        prefs.edit().putBoolean("smsnotice", true)
                .putString("smstimermessage3", "5550100" + SEP + "Old" + SEP + "10:00" + SEP + dateText(daysFromNow(-1)) + SEP + "11")
                .apply();
        setRebootReceiver(PackageManager.COMPONENT_ENABLED_STATE_ENABLED);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();

        assertEquals("", prefs.getString("smstimermessage3", "x"));
        assertTrue(smsAlarms().isEmpty());
        assertFalse(prefs.getBoolean("smsnotice", true));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, rebootReceiverState());
    }

    @Test
    public void timerRefusesEmptyNumberEmptyMessageAndPastTime() {
        SMSTimer timer = Robolectric.buildActivity(SMSTimer.class).setup().get();
        // The number is checked first, then the message, then the time.
        timer.findViewById(R.id.action_bar_set).performClick();
        assertEquals("Please enter a number", ShadowToast.getTextOfLatestToast());
        ((EditText) timer.findViewById(R.id.contact_smsTimer)).setText("5550100");
        timer.findViewById(R.id.action_bar_set).performClick();
        assertEquals("Please enter the message", ShadowToast.getTextOfLatestToast());

        // A date of yesterday makes 21:05 lie in the past.
        fillAndSave(timer, "5550100", "Hello", daysFromNow(-1), 21, 5);

        assertEquals("The time you have set is past", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs.getString("smstimermessage1", ""));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // A refused save leaves the timer open with nothing stored and no alarm set.
        assertFalse(timer.isFinishing());
    }

    @Test
    public void twelveHourTimeIsSavedAsShownAndAlarmFiresAtTheEveningHour() {
        ShadowSettings.set24HourTimeFormat(false);
        Calendar day = daysFromNow(1);
        schedule("5550100", "Hello", day, 21, 5);

        // The time is stored as it was shown, with AM/PM, but the alarm still fires at hour 21.
        assertTrue(prefs.getString("smstimermessage1", "").contains(SEP + "09:05 PM" + SEP));
        assertAlarmAt(alarms.peekNextScheduledAlarm(), day, 21, 5);
    }

    @Test
    public void timerTakesTheFirstFreeSlot() {
        // Slot 2 holds "", which counts as free, while slots 1 and 3 are taken. The save must fill
        // slot 2 and leave slot 4 alone.
        prefs.edit().putString("smstimermessage1", "1" + SEP + "a" + SEP + "10:00" + SEP + "1-1-2000" + SEP + "1")
                .putString("smstimermessage2", "")
                .putString("smstimermessage3", "3" + SEP + "c" + SEP + "10:00" + SEP + "1-1-2000" + SEP + "3")
                .apply();

        schedule("5550100", "Hello", daysFromNow(1), 21, 5);

        assertTrue(prefs.getString("smstimermessage2", "").startsWith("5550100" + SEP + "Hello"));
        assertEquals("", prefs.getString("smstimermessage4", ""));
    }

    private void schedule(String number, String message, Calendar day, int hour, int minute) {
        // Each call builds a new SMSTimer, so its fields start empty.
        fillAndSave(Robolectric.buildActivity(SMSTimer.class).setup().get(), number, message, day, hour, minute);
    }

    /** Types the number and message, picks the time and date in the app's picker dialogs, and taps the done button. */
    private void fillAndSave(SMSTimer timer, String number, String message, Calendar day, int hour, int minute) {
        ((EditText) timer.findViewById(R.id.contact_smsTimer)).setText(number);
        ((EditText) timer.findViewById(R.id.schedule_sms)).setText(message);
        // The time button opens a TimePickerDialog. Setting its value and pressing positive runs
        // the app's callback, which writes the button text.
        timer.findViewById(R.id.sms_timer_button_time).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(hour, minute);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        timer.findViewById(R.id.sms_timer_button_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months count from 0, as DatePickerDialog does, so the month is passed
        // unchanged.
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // action_bar_set is the save action. The idle after it lets the save and any toast finish.
        timer.findViewById(R.id.action_bar_set).performClick();
        idle();
    }

    /** Fires the next SMS alarm, lets the receiver start SMSScheduler and runs it; returns the SMS it sent. */
    private ShadowSmsManager.TextSmsParams fireAlarmAndSend() throws Exception {
        // Uses a new service and the first SMS alarm, which is the earliest scheduled one in these
        // tests.
        return fireAlarmAndSend(Robolectric.buildService(SMSScheduler.class).create(), smsAlarms().get(0), 1);
    }

    /** Fires the alarm and hands the service its receiver starts to the scheduler as start startId. */
    private ShadowSmsManager.TextSmsParams fireAlarmAndSend(ServiceController<SMSScheduler> scheduler,
            ShadowAlarmManager.ScheduledAlarm alarm, int startId) throws Exception {
        // Clears earlier starts so the next read returns the service this alarm started.
        shadowOf(app).clearStartedServices();
        alarm.operation.send();
        idle();
        // Robolectric records the start but doesn't run it, so the recorded intent is handed to
        // the controller with the given start id.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(SMSScheduler.class.getName(), service.getComponent().getClassName());
        scheduler.withIntent(service).startCommand(0, startId);
        idle();
        // Only single-part sends are returned here. Multipart sends are read separately by the
        // caller.
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    /** Alarms of the SMS scheduler; at boot NotificationReceiver sets its daily alarm too. */
    private List<ShadowAlarmManager.ScheduledAlarm> smsAlarms() {
        List<ShadowAlarmManager.ScheduledAlarm> sms = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) {
            // SENDTYPE 1 marks the alarms SMSTimer sets.
            if (shadowOf(a.operation).getSavedIntent().getIntExtra("SENDTYPE", 0) == 1) {
                sms.add(a);
            }
        }
        return sms;
    }

    private void clickRow(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.mainlisting);
        // Clicks with a newly built row view, using the position as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private static String rowText(ListView list, int id) {
        // Always reads row 0.
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }

    private String noticeText() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 3 carries the notice, and "android.text" is the key of its body text.
        return shadowOf(nm).getNotification(3).extras.getCharSequence("android.text").toString();
    }

    private int rebootReceiverState() {
        return app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, AlarmManagerRebootReceiver.class));
    }

    private void setRebootReceiver(int state) {
        app.getPackageManager().setComponentEnabledSetting(new ComponentName(app, AlarmManagerRebootReceiver.class),
                state, PackageManager.DONT_KILL_APP);
    }

    /**
     * Only the date is changed, and the time of day stays at now. Callers use just the date part.
     */
    private static Calendar daysFromNow(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    /** The date as SMSTimer's date picker writes it: day-month-year, month from 1, no padding. */
    private static String dateText(Calendar c) {
        // For example, month index 0 is written as 1, and a single-digit day keeps a single digit.
        return c.get(Calendar.DAY_OF_MONTH) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.YEAR);
    }

    private static void assertAlarmAt(ShadowAlarmManager.ScheduledAlarm alarm, Calendar day, int hour, int minute) {
        Calendar at = Calendar.getInstance();
        // Compares the date as text plus hour and minute, so the alarm's seconds and milliseconds
        // don't matter.
        at.setTimeInMillis(alarm.triggerAtTime);
        assertEquals(dateText(day), dateText(at));
        assertEquals(hour, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(minute, at.get(Calendar.MINUTE));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
