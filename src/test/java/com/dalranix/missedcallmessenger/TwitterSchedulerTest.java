/*
 * Robolectric tests that drive the Twitter scheduling flow through the app's own screens and
 * receivers and check the preferences, alarms, notification and receiver state it leaves. Sign-in
 * goes through TwitterLoginActivity against twitterApi, which serves the authentication page over
 * HTTP and records the tweets posted to it. Tweets are scheduled by filling TwitterPostScheduler's
 * controls, then listed, edited and deleted through ScheduledItemList's dialogs. Alarms are fired
 * by hand, and TwitterPostIntent is run on the intent each alarm starts. All steps share the
 * "MyPref" preferences, the shadow AlarmManager and notification 4. @Before starts the API and
 * registers the picture; each test stores a token with signedIn before scheduling, and @After
 * stops the API.
 */
package com.dalranix.missedcallmessenger;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import twitterapi.TwitterApiStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Twitter sign-in, scheduled tweets and their list, and re-arming them at boot. */
@RunWith(RobolectricTestRunner.class)
public class TwitterSchedulerTest {

    /**
     * Same separator as ScheduledItemList, so records written here split into the same fields the
     * list and the scheduler read.
     */
    static final String SEP = "\u2195$\u2195";
    /**
     * The text the tests expect after a blank line at the end of a tweet while the signature
     * preference is on.
     */
    static final String SIGNATURE = "Sent by\nMissed Call Messenger App.\nhttps://link.example/app";
    /** A picked picture: the scheduler takes a URI with "images" in it. */
    final Uri picture = Uri.parse("content://com.example.gallery/images/7");
    byte[] png;

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same file and mode ScheduledItemList opens, so records written here are the ones the
     * list and the sender see.
     */
    final SharedPreferences prefs = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    /**
     * Its shadow exposes the scheduled alarms and their PendingIntents for firing and counting.
     */
    final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    /**
     * Checked after sends, deletes and boots; it stays enabled while any tweet slot is still
     * filled.
     */
    final ComponentName rebootReceiver = new ComponentName(app, TwitterRebootReceiver.class);
    TwitterApiStandIn twitterApi;

    @Before
    public void startTwitterApi() throws Exception {
        // signIn() later returns the token pair that signedIn stores.
        twitterApi = new TwitterApiStandIn("janedoe", "Jane Doe");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // A 2 by 2 RGB image encoded as PNG gives small, valid picture bytes.
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", bytes);
        png = bytes.toByteArray();
        // Each read of the picture URI gets a fresh stream over the same bytes, so the scheduler
        // and the sender can each open it.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png));
    }

    @After
    public void stopTwitterApi() {
        // Runs after every test.
        twitterApi.stop();
    }

    @Test
    public void signInShowsTheUserNameAndLogoutClearsIt() throws Exception {
        // setup() takes the form through create, start and resume.
        TwitterPostScheduler form = Robolectric.buildActivity(TwitterPostScheduler.class).setup().get();
        TwitterLoginActivity page = followLoginPage(form);
        // The page finishes only once handleCallback has run on the callback URL.
        assertTrue(page.isFinishing());
        // Delivers the page's result code and verifier to the form as the return of its login
        // request.
        shadowOf(form).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("Hello Jane Doe", ((TextView) form.findViewById(R.id.user_name)).getText().toString());
        assertEquals(View.VISIBLE, form.findViewById(R.id.share_layout).getVisibility());

        // Logout asks for confirmation first; the positive button confirms it.
        shadowOf(form).clickMenuItem(R.id.twitter_logout);
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(prefs.getBoolean("is_twitter_loggedin", true));
        assertEquals("", prefs.getString("oauth_token", null));
        // After logout the form is expected to start a new TwitterPostScheduler.
        assertEquals(TwitterPostScheduler.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSignInThatCannotReachTwitterSaysSoAndCanBeTriedAgain() throws Exception {
        // With the API down, the first step of sign-in cannot get a request token.
        twitterApi.stop();
        TwitterPostScheduler form = Robolectric.buildActivity(TwitterPostScheduler.class).setup().get();
        form.findViewById(R.id.btn_login).performClick();
        assertEquals("Service is currently unavailable ", ShadowToast.getTextOfLatestToast());
        // The button is enabled again so the user can retry.
        assertTrue(form.findViewById(R.id.btn_login).isEnabled());

        // Twitter answers the request token but is gone by the time the login page returns.
        twitterApi = new TwitterApiStandIn("janedoe", "Jane Doe");
        TwitterLoginActivity page = followLoginPage(form);
        // Stopping here lets the page reach the callback, but the form's exchange of the verifier
        // fails.
        twitterApi.stop();
        shadowOf(form).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        assertEquals("Service is currently unavailable ", ShadowToast.getTextOfLatestToast());
        assertTrue(form.findViewById(R.id.btn_login).isEnabled());
        // The login controls stay on screen after that failure.
        assertEquals(View.VISIBLE, form.findViewById(R.id.login_layout).getVisibility());
    }

    @Test
    public void tweetWithPictureScheduledFromTheListIsSentAtItsAlarm() throws Exception {
        signedIn(twitterApi.signIn());
        OtherServices services = Robolectric.buildActivity(OtherServices.class).setup().get();
        // Row 2 of OtherServices is expected to open the Twitter list.
        clickRow((ListView) services.findViewById(R.id.mainlisting), 2);
        ActivityController<TwitterScheduleList> list =
                Robolectric.buildActivity(TwitterScheduleList.class, shadowOf(services).getNextStartedActivity()).setup();
        list.get().findViewById(R.id.fab).performClick();
        // Uses the intent the FAB started; a picture and a time a day ahead are chosen.
        TwitterPostScheduler form = schedule(shadowOf(list.get()).getNextStartedActivity(), "Good morning", true, inDays(1));
        assertTrue(form.isFinishing());
        assertEquals("Tweet saved. Will be delivered when it's time.", ShadowToast.getTextOfLatestToast());
        // pause and resume make onResume call loadList, which sets a new adapter whose items are
        // the headings, here the message itself.
        ListView rows = list.pause().resume().get().findViewById(R.id.mainlisting);
        assertEquals("Good morning", rows.getAdapter().getItem(0));
        // Written directly, so it has no alarm; it only keeps a filled slot after slot 1 is sent.
        prefs.edit().putString("tweetmessage13", record("Thirteenth", inDays(2), 13, "1")).commit();

        // Only slot 1's alarm is armed, so nextAlarm returns it.
        assertEquals("1 tweet sent", fire(nextAlarm()));
        TwitterApiStandIn.Tweet tweet = twitterApi.tweets().get(0);
        assertEquals("Good morning\n\n" + SIGNATURE, tweet.text);
        assertArrayEquals(png, tweet.media);
        // The sender empties the slot once the tweet has its result.
        assertEquals("", prefs.getString("tweetmessage1", null));
        // The tweet still waiting in slot 13 keeps the reboot receiver on.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(rebootReceiver));
    }

    @Test
    public void listEditsAndDeletesATweetCancellingItsAlarmFirst() {
        // The tests expect the two tweets in slots 1 and 2.
        signedIn(twitterApi.signIn());
        schedule(new Intent(), "First", false, inDays(1));
        schedule(new Intent(), "Second", false, inDays(2));
        TwitterScheduleList list = Robolectric.buildActivity(TwitterScheduleList.class).setup().get();
        ListView rows = list.findViewById(R.id.mainlisting);

        // Calls the list's item listener, which shows the Delete/Edit dialog for the row's slot.
        clickRow(rows, 0);
        // Item 0 is Delete, whose handler opens the confirmation dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Lets the item click run so the confirmation dialog exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Yes cancels the alarm by its request code, empties the slot and reloads the list.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("", prefs.getString("tweetmessage1", null));
        // Only the second tweet's alarm is left, so the cancel matched the right request code.
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // loadList set a new adapter on the same ListView, which now starts with the second tweet.
        assertEquals("Second", rows.getAdapter().getItem(0));

        clickRow(rows, 0);
        // Item 1 is Edit: editEntry cancels the alarm and starts the scheduler with editMessage
        // and the slot name.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        // Opens the intent editEntry started.
        TwitterPostScheduler form = Robolectric.buildActivity(TwitterPostScheduler.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("Second", ((EditText) form.findViewById(R.id.share_text)).getText().toString());
        // In edit mode the scheduler is expected to empty the slot it loaded.
        assertEquals("", prefs.getString("tweetmessage2", null));
    }

    @Test
    public void bootReArmsAPendingTweetWithItsPictureAndReportsAnExpiredOne() throws Exception {
        signedIn(twitterApi.signIn());
        // Pending tweet with a picture in slot 1, a day ahead.
        schedule(new Intent(), "Later", true, inDays(1));
        // Expired tweet in slot 2 whose alarm id is 5; it has no alarm.
        prefs.edit().putString("tweetmessage2", record("Too late", inDays(-1), 5, "1")).commit();
        // Saving a tweet is expected to enable the reboot receiver.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(rebootReceiver));
        // A reboot forgets alarms and their PendingIntents.
        ScheduledAlarm before = nextAlarm();
        // Both the alarm and its PendingIntent are cancelled, so the receiver has to create new
        // ones.
        alarms.cancel(before.operation);
        before.operation.cancel();

        // Goes to the registered receivers; idling the main looper delivers it.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // The expired tweet's slot is cleared at boot instead of being re-armed.
        assertEquals("", prefs.getString("tweetmessage2", null));
        assertEquals("Unsent tweets", notification4());
        assertEquals("1 unsent tweet(expired)", prefs.getString("tweetunsentdialoglist", null));
        // Stays enabled because slot 1 still waits.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(rebootReceiver));

        // The re-armed alarm sends the pending tweet, and the notification also counts the one
        // reported unsent at boot.
        assertEquals("1 tweet sent / 1 tweet unsent", fire(nextAlarm()));
        assertEquals("Later\n\n" + SIGNATURE, twitterApi.tweets().get(0).text);
        // The picture is still read from the picked URI after the reboot.
        assertArrayEquals(png, twitterApi.tweets().get(0).media);
    }

    // Rules of the form, the sending service and the boot receiver

    @Test
    public void missingTextTimeOrDateGivesItsToastAndSavesNothing() {
        signedIn(twitterApi.signIn());
        // Empty text and no date or time; the form checks the text first.
        TwitterPostScheduler form = schedule(new Intent(), "", false, null);
        assertEquals("Please enter the tweet", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.share_text)).setText("Hi");
        // With text given, the missing time is reported next.
        form.findViewById(R.id.btn_share).performClick();
        assertEquals("Please select a time to send the tweet", ShadowToast.getTextOfLatestToast());
        pickTime(form, inDays(1));
        form.findViewById(R.id.btn_share).performClick();
        // With a time but no date, the date is reported last.
        assertEquals("Please select a date to send the tweet", ShadowToast.getTextOfLatestToast());
        // The default "" makes a missing and an emptied slot read the same.
        assertEquals("", prefs.getString("tweetmessage1", ""));
        // The form stays open after each refusal.
        assertFalse(form.isFinishing());
    }

    @Test
    public void aPastTimeIsRefusedAndTheFormStaysOpen() {
        signedIn(twitterApi.signIn());
        // A date and time one day back.
        TwitterPostScheduler form = schedule(new Intent(), "Yesterday", false, inDays(-1));
        assertEquals("The time you have set is past", ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs.getString("tweetmessage1", ""));
        // No alarm is set for a refused time.
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        assertFalse(form.isFinishing());
    }

    @Test
    public void allTwentySlotsHoldATweetAsMessageTimeDateIdPicture() {
        signedIn(twitterApi.signIn());
        SharedPreferences.Editor editor = prefs.edit();
        // Fills every slot but 13, each with alarm id equal to its slot number and no picture.
        for (int slot = 1; slot <= 20; slot++) {
            editor.putString("tweetmessage" + slot, slot == 13 ? "" : record("Slot " + slot, inDays(1), slot, "1"));
        }
        editor.commit();
        // Slot 13 is the only free one, so the scheduler is expected to use it.
        schedule(new Intent(), "Thirteenth", false, inDays(1));
        // Limit -1 keeps trailing empty fields, so the length counts all five fields.
        String[] fields = prefs.getString("tweetmessage13", "").split(Pattern.quote(SEP), -1);
        // The records written directly have no alarms, so the only alarm is the new tweet's.
        Intent alarm = shadowOf(nextAlarm().operation).getSavedIntent();
        Calendar day = inDays(1);
        assertEquals(5, fields.length);
        assertEquals("Thirteenth", fields[0]);
        // Day and month are not zero-padded, and Calendar's zero-based month gets 1 added, so
        // March is written as 3.
        assertEquals(day.get(Calendar.DAY_OF_MONTH) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.YEAR), fields[2]);
        assertEquals("1", fields[4]);
        // The alarm names its slot in the PrefName extra, which fire uses to wait for the slot to
        // clear.
        assertEquals("tweetmessage13", alarm.getStringExtra("PrefName"));
        // The other slots are left as written.
        assertTrue(prefs.getString("tweetmessage12", "").startsWith("Slot 12" + SEP));
    }

    @Test
    public void aTweetWithoutPictureOrWithoutTextAndSignatureOff() throws Exception {
        signedIn(twitterApi.signIn());
        // Signature turned off for the first tweet.
        prefs.edit().putBoolean("twitterpostsignature", false).commit();
        schedule(new Intent(), "Just words", false, inDays(1));
        // A trailing "1" marks no picture.
        assertTrue(prefs.getString("tweetmessage1", "").endsWith(SEP + "1"));
        assertEquals("1 tweet sent", fire(nextAlarm()));
        assertEquals("Just words", twitterApi.tweets().get(0).text);
        // No picture was picked, so the post has no media.
        assertNull(twitterApi.tweets().get(0).media);

        prefs.edit().putBoolean("twitterpostsignature", true).commit();
        // Empty text with a picture is accepted.
        schedule(new Intent(), "", true, inDays(1));
        // Empty text is stored as U+A7A8, the marker the list shows as "Picture tweet".
        assertTrue(prefs.getString("tweetmessage1", "").startsWith("\ua7a8" + SEP));
        fire(nextAlarm());
        // The tweet then holds the signature alone.
        assertEquals(SIGNATURE, twitterApi.tweets().get(1).text);
        assertArrayEquals(png, twitterApi.tweets().get(1).media);
    }

    @Test
    public void aRefusedTweetIsReportedUnsentAndItsSlotCleared() throws Exception {
        // A token twitterApi is expected to refuse.
        signedIn(new String[]{"1-unknown", "secret"});
        schedule(new Intent(), "Nobody knows me", false, inDays(1));
        assertEquals("Could not send 1 tweet", fire(nextAlarm()));
        // Nothing reaches the API.
        assertTrue(twitterApi.tweets().isEmpty());
        // The slot is cleared even though the post failed.
        assertEquals("", prefs.getString("tweetmessage1", null));
        // With no tweet left, the reboot receiver is disabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(rebootReceiver));
    }

    @Test
    public void twoAlarmsWhileOnePostRunsEachSendTheirOwnTweetAndReleaseTheirOwnWakeLock() throws Exception {
        signedIn(twitterApi.signIn());
        schedule(new Intent(), "With picture", true, inDays(1));
        schedule(new Intent(), "Without", false, inDays(2));
        List<Intent> starts = new ArrayList<>();
        List<PowerManager.WakeLock> locks = new ArrayList<>();
        // Copied because firing an alarm removes it from the shadow's list.
        for (ScheduledAlarm alarm : new ArrayList<>(shadowOf(alarms).getScheduledAlarms())) {
            shadowOf(alarms).fireAlarm(alarm);
            shadowOf(Looper.getMainLooper()).idle();
            // Each fired alarm is expected to start the service and take a wake lock; both are
            // kept.
            starts.add(shadowOf(app).getNextStartedService());
            locks.add(ShadowPowerManager.getLatestWakeLock());
        }
        // One service instance takes both starts before either post has its result.
        ServiceController<TwitterPostIntent> service = Robolectric.buildService(TwitterPostIntent.class).create();
        // Distinct start ids 1 and 2 for the two starts.
        service.withIntent(starts.get(0)).startCommand(0, 1);
        service.withIntent(starts.get(1)).startCommand(0, 2);
        // Polls for up to 200 × 50 ms, idling the main looper so posted results run, until both
        // slots are empty.
        for (int i = 0; i < 200 && !(prefs.getString("tweetmessage1", "") + prefs.getString("tweetmessage2", "")).isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One notification counts both sends.
        assertEquals("2 tweets sent", notification4());
        assertEquals(2, twitterApi.tweets().size());
        for (TwitterApiStandIn.Tweet tweet : twitterApi.tweets()) {
            // Only the tweet from the picture slot carries media.
            assertArrayEquals(tweet.text.startsWith("With picture") ? png : null, tweet.media);
        }
        assertEquals("", prefs.getString("tweetmessage1", null));
        assertEquals("", prefs.getString("tweetmessage2", null));
        // Each start releases its own lock.
        assertFalse(locks.get(0).isHeld() || locks.get(1).isHeld());
    }

    @Test
    public void aStickyRestartWithoutAnIntentIsIgnored() {
        TwitterPostIntent service = Robolectric.buildService(TwitterPostIntent.class).create().get();
        // A null intent, as a sticky restart delivers, must be answered with START_STICKY.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 2));
    }

    @Test
    public void bootWithOnlyExpiredTweetsAddsToTheUnsentCountAndDisablesItself() {
        // Two earlier unsent tweets and one expired tweet in slot 13.
        prefs.edit().putInt("tweetunsentnoticecount", 2).putString("tweetmessage13", record("Gone", inDays(-2), 13, "1")).commit();
        // Enabled first so that disabling it shows.
        app.getPackageManager().setComponentEnabledSetting(rebootReceiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
        // Called directly, so all its work is done when it returns.
        new TwitterRebootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals("", prefs.getString("tweetmessage13", null));
        // The boot adds a line to the list of unsent notices.
        assertEquals("2 unsent tweet\n1 unsent tweet(expired)", prefs.getString("tweetunsentdialoglist", null));
        // The count grows from 2 to 3.
        assertEquals(3, prefs.getInt("tweetunsentnoticecount", 0));
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
        // No slot is left, so the receiver disables itself.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(rebootReceiver));
    }

    // Helpers

    /** Stores the token as a finished sign-in does. */
    void signedIn(String[] token) {
        // The keys the scheduler reads to count as signed in.
        prefs.edit().putString("oauth_token", token[0]).putString("oauth_token_secret", token[1])
                .putBoolean("is_twitter_loggedin", true).putString("twitter_user_name", "Jane Doe").commit();
    }

    /** Opens TwitterPostScheduler, fills its form through its own controls and presses its schedule button. */
    TwitterPostScheduler schedule(Intent intent, String text, boolean withPicture, Calendar when) {
        // An empty intent opens the form for a new tweet; the editing intent reuses a slot.
        TwitterPostScheduler form = Robolectric.buildActivity(TwitterPostScheduler.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.share_text)).setText(text);
        if (withPicture) {
            // The picture control starts a picker for a result; the result hands back the
            // registered URI.
            form.findViewById(R.id.imageView).performClick();
            shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent,
                    Activity.RESULT_OK, new Intent().setData(picture));
        }
        // A null time skips both pickers, to test the form's checks.
        if (when != null) {
            form.findViewById(R.id.btn_date).performClick();
            DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
            date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
            // Date before time, each confirmed with its dialog's positive button.
            press(date, DialogInterface.BUTTON_POSITIVE);
            pickTime(form, when);
        }
        // The form is returned so callers can check toasts and whether it finished.
        form.findViewById(R.id.btn_share).performClick();
        return form;
    }

    void pickTime(TwitterPostScheduler form, Calendar when) {
        form.findViewById(R.id.btn_time).performClick();
        // The latest dialog is the time picker just opened.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        press(time, DialogInterface.BUTTON_POSITIVE);
    }

    /** Now, moved by whole days. */
    static Calendar inDays(int days) {
        // Keeps the current time of day, so inDays(1) is about 24 hours ahead and inDays(-1) is
        // past.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    /** A slot as TwitterPostScheduler writes it, with a 24-hour time. */
    static String record(String message, Calendar when, int id, String picture) {
        // The time is zero-padded and the date is not: 9:05 on day 7 of month index 0 gives
        // "09:05" and "7-1-…". With timeField 1, the id lands at index 3, where cancelAlarm reads
        // it.
        return message + SEP + String.format("%02d:%02d", when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE)) + SEP
                + when.get(Calendar.DAY_OF_MONTH) + "-" + (when.get(Calendar.MONTH) + 1) + "-" + when.get(Calendar.YEAR)
                + SEP + id + SEP + picture;
    }

    /** Presses a dialog's button; its click is handed on through the main looper. */
    static void press(AlertDialog dialog, int button) {
        // The button's click reaches the dialog's listener through the main looper.
        dialog.getButton(button).performClick();
        // Idling runs that listener before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clickRow(ListView rows, int position) {
        // getView with no recycled view inflates a row; performItemClick calls the list's
        // OnItemClickListener with that position as the id too.
        rows.performItemClick(rows.getAdapter().getView(position, null, rows), position, position);
    }

    /** The next tweet alarm (SENDTYPE 2). */
    ScheduledAlarm nextAlarm() {
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // SENDTYPE 2 marks tweet alarms; alarms of other kinds are skipped.
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("SENDTYPE", 0) == 2) {
                return alarm;
            }
        }
        // Fails the test when no tweet alarm is set.
        throw new AssertionError("no tweet alarm");
    }

    /**
     * Fires the alarm, runs the service AlarmManagerBroadcastReceiver starts for it, waits until
     * the service has cleared the tweet's slot, and answers notification 4's text.
     */
    String fire(ScheduledAlarm alarm) throws InterruptedException {
        // Read before firing, from the intent saved in the PendingIntent.
        String slot = shadowOf(alarm.operation).getSavedIntent().getStringExtra("PrefName");
        // Empties the queue of started services so the next read returns the one this alarm
        // starts.
        while (shadowOf(app).getNextStartedService() != null) {
            // drop services started before, e.g. at boot
        }
        shadowOf(alarms).fireAlarm(alarm);
        // Delivers the alarm's broadcast to AlarmManagerBroadcastReceiver.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(TwitterPostIntent.class.getName(), started.getComponent().getClassName());
        // Runs the service once with start id 1.
        Robolectric.buildService(TwitterPostIntent.class, started).create().startCommand(0, 1);
        // Waits up to 10 s in 50 ms steps, idling the main looper, until the service empties the
        // slot.
        for (int i = 0; i < 200 && !prefs.getString(slot, "").isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return notification4();
    }

    String notification4() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Fails with a NullPointerException if notification 4 was never posted.
        Notification n = shadowOf(nm).getNotification(4);
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** Presses login and plays the browser's part: follows the authentication page to the callback and hands that to the WebViewClient. */
    private TwitterLoginActivity followLoginPage(TwitterPostScheduler form) throws Exception {
        form.findViewById(R.id.btn_login).performClick();
        // The login button starts TwitterLoginActivity for a result, with the authentication URL
        // in EXTRA_URL.
        ShadowActivity.IntentForResult login = shadowOf(form).getNextStartedActivityForResult();
        // setup() runs onCreate, which loads that URL into the WebView.
        TwitterLoginActivity page = Robolectric.buildActivity(TwitterLoginActivity.class, login.intent).setup().get();
        // The WebView is the content view's only child, since it is set as the content view.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        HttpURLConnection auth = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        // Redirects are off so the 302's Location, the callback URL, can be read.
        auth.setInstanceFollowRedirects(false);
        assertEquals(302, auth.getResponseCode());
        // The client returns true only for a URL that starts with twitter_callback, and then
        // handleCallback finishes the page.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, auth.getHeaderField("Location")));
        return page;
    }
}
