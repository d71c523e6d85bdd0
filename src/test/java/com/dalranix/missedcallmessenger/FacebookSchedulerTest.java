/*
 * Drives the post-scheduling screens through Robolectric and checks what arrives at the local
 * Graph API server `graph`. A test signs in by setting the SDK's static access token and profile.
 * It then schedules a post through FacebookScheduler's form and its time and date dialogs, fires
 * the AlarmManager alarm, and runs FacebookPostIntent on the intent that alarm produced. Scheduled
 * posts live in SharedPreferences "MyPref" under keys fbpostmessageN, and sending empties a slot
 * to "". send waits for notification 5, whose text counts the posts sent or not sent.
 */
package com.dalranix.missedcallmessenger;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.internal.FacebookInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import graphapi.GraphApiStandIn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Facebook posts: sign-in, the list of scheduled posts, scheduling a post and sending it at its
 * alarm to the Graph API stand-in (started here on the loopback), with the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookSchedulerTest {

    static final String SEP = "\u2195$\u2195";
    static final String SIGNATURE = "Sent by\nMissed Call Messenger App.\nhttps://short.example/app";
    private Application app;
    private SharedPreferences prefs;
    /**
     * A new server is built and started in setUp and stopped in tearDown, so posts() holds only
     * the current test's uploads.
     */
    private GraphApiStandIn graph;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Robolectric reports permissions as denied until they are granted, so INTERNET is granted
        // for the network calls to `graph`.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        // Creating the SDK's init provider initialises FacebookSdk as app start would, before
        // AccessToken or FacebookSdk.getApplicationId is used below.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        // The SDK keeps the signed-in user in static fields, which outlive a test.
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
        // The same preferences file the app stores its scheduled posts in, read here to check slot
        // contents.
        prefs = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        graph = new GraphApiStandIn(GraphApiStandIn.KEY_STORE);
        graph.start();
    }

    @After
    public void tearDown() {
        graph.stop();
    }

    @Test
    public void loginButtonStartsTheLoginAndAFinishedLoginShowsTheFormAndGreeting() {
        // Built before sign-in, so the share button starts hidden.
        FacebookScheduler scheduler = Robolectric.buildActivity(FacebookScheduler.class).setup().get();
        assertEquals(View.GONE, scheduler.findViewById(R.id.share_button).getVisibility());

        scheduler.findViewById(R.id.fb_login_button).performClick();
        // The login button starts FacebookActivity for a result rather than finishing a login
        // itself.
        assertEquals(FacebookActivity.class.getName(),
                shadowOf(scheduler).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // signIn sets the token and profile as a completed login would.
        signIn();
        // Idling the main looper lets the screen react to the new token and profile before the
        // button and greeting are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, scheduler.findViewById(R.id.share_button).getVisibility());
        assertEquals("Hello, Ada Lovelace", ((TextView) scheduler.findViewById(R.id.facebook_greetings_text)).getText().toString());
    }

    @Test
    public void linkPostScheduledFromTheListIsPostedAtItsAlarm() throws Exception {
        signIn();
        OtherServices services = Robolectric.buildActivity(OtherServices.class).setup().get();
        // Row 1 of OtherServices opens FacebookPostList; each started intent is fed into the next
        // buildActivity so extras pass along as in the app.
        shadowOf((ListView) services.findViewById(R.id.mainlisting)).performItemClick(1);
        FacebookPostList list = Robolectric.buildActivity(FacebookPostList.class,
                shadowOf(services).getNextStartedActivity()).setup().get();
        list.findViewById(R.id.fab).performClick();
        FacebookScheduler scheduler = Robolectric.buildActivity(FacebookScheduler.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) scheduler.findViewById(R.id.schedule_facebook_post_webaddress)).setText("https://example.org/news");
        pickTimeAndDate(scheduler, tomorrow());
        scheduler.findViewById(R.id.share_button).performClick();

        // The save is confirmed by a toast before any alarm fires.
        assertEquals("Post saved. Will be delivered when it's time.", ShadowToast.getTextOfLatestToast());
        // fireAlarm returns the service intent that the alarm produced, and send runs
        // FacebookPostIntent on it.
        send(fireAlarm());
        GraphApiStandIn.Post post = graph.posts().get(0);
        assertEquals("feed", post.edge);
        assertEquals("https://example.org/news", post.fields.get("link"));
        assertEquals("1 post sent", notificationText());
        // The slot is emptied to "" rather than removed, so the null default would show if the key
        // were gone.
        assertEquals("", prefs.getString("fbpostmessage1", null));
    }

    @Test
    public void videoIsUploadedInPhasesWithTitleAndMessageWithoutSignatureWhenSwitchedOff() throws Exception {
        signIn();
        // With the signature switched off, the description must be exactly the typed message, with
        // no SIGNATURE appended.
        prefs.edit().putBoolean("facebookpostsignature", false).apply();
        // 3000 random bytes seeded by their size, so the upload can be compared byte for byte.
        File video = writeVideo("clip.mp4", 3000);
        ActivityController<FacebookScheduler> controller = Robolectric.buildActivity(FacebookScheduler.class).setup();
        pick(controller, R.id.imageView1, Uri.fromFile(video));
        ((EditText) controller.get().findViewById(R.id.schedule_facebook_post)).setText("Our trip");
        ((EditText) controller.get().findViewById(R.id.schedule_facebook_post_title)).setText("Summer");
        pickTimeAndDate(controller.get(), tomorrow());
        controller.get().findViewById(R.id.share_button).performClick();
        send(fireAlarm());

        GraphApiStandIn.Post post = graph.posts().get(0);
        assertEquals("videos", post.edge);
        assertEquals("Summer", post.fields.get("title"));
        assertEquals("Our trip", post.fields.get("description"));
        // Comparing every byte shows the whole file reached the server.
        assertArrayEquals(Files.readAllBytes(video.toPath()), post.files.get("video"));
    }

    /** Native graphics: the legacy mode's ImageView.setImageURI fails on a file URI inside ImageDecoder. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoPickedInTheSchedulerGoesToPhotosWithItsCaptionAndVideosToTheVideoUpload() throws Exception {
        signIn();
        // A 4×4 PNG; the photo's size only needs to differ from other photos so their bytes
        // differ.
        File photo = writePhoto("beach.png", 4);
        ActivityController<FacebookScheduler> controller = Robolectric.buildActivity(FacebookScheduler.class).setup();
        pick(controller, R.id.imageView1, Uri.fromFile(photo));
        ((EditText) controller.get().findViewById(R.id.schedule_facebook_post)).setText("At the beach");
        pickTimeAndDate(controller.get(), tomorrow());
        controller.get().findViewById(R.id.share_button).performClick();
        send(fireAlarm());
        GraphApiStandIn.Post post = graph.posts().get(0);
        assertEquals("photos", post.edge);
        // The signature preference is left unset here, and the caption is the message, a blank
        // line, then SIGNATURE.
        assertEquals("At the beach\n\n" + SIGNATURE, post.fields.get("caption"));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), post.files.get("picture"));
        assertEquals("1 post sent", notificationText());
        assertEquals("", prefs.getString("fbpostmessage1", null));

        // A second delivery in a newly built service with two videos; the count in notification 5
        // goes from 1 to 2 across the two services.
        send(postIntent("\ua7a8", Uri.fromFile(writeVideo("a.mp4", 100)), Uri.fromFile(writeVideo("b.mp4", 200))));
        assertEquals("videos", graph.posts().get(1).edge);
        assertEquals("2 posts sent", notificationText());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void twoPhotosPickedInTheSchedulerGoOutAsTwoUploadsTheFirstWithTheCaption() throws Exception {
        signIn();
        File north = writePhoto("north.png", 4);
        // Sizes 4 and 5 give the two photos different bytes, so each upload can be matched to its
        // file.
        File south = writePhoto("south.png", 5);
        ActivityController<FacebookScheduler> controller = Robolectric.buildActivity(FacebookScheduler.class).setup();
        pick(controller, R.id.imageView1, Uri.fromFile(north));
        pick(controller, R.id.imageView2, Uri.fromFile(south));
        ((EditText) controller.get().findViewById(R.id.schedule_facebook_post)).setText("Two views of the old mill");
        pickTimeAndDate(controller.get(), tomorrow());
        controller.get().findViewById(R.id.share_button).performClick();
        send(fireAlarm());
        // Two uploads but one scheduled post, so the notification counts 1.
        assertEquals("1 post sent", notificationText());
        assertEquals(2, graph.posts().size());
        // The two uploads may arrive in either order; the captioned one is the first photo.
        int first = graph.posts().get(0).fields.containsKey("caption") ? 0 : 1;
        GraphApiStandIn.Post captioned = graph.posts().get(first);
        GraphApiStandIn.Post plain = graph.posts().get(1 - first);
        assertEquals("photos", captioned.edge);
        assertEquals("photos", plain.edge);
        assertEquals("Two views of the old mill\n\n" + SIGNATURE, captioned.fields.get("caption"));
        // Only the first photo carries the caption.
        assertNull(plain.fields.get("caption"));
        assertArrayEquals(Files.readAllBytes(north.toPath()), captioned.files.get("picture"));
        assertArrayEquals(Files.readAllBytes(south.toPath()), plain.files.get("picture"));
    }

    @Test
    public void refusedPostIsReportedUnsentAndLeavesItsSlot() throws Exception {
        signIn();
        // From here on the server refuses uploads.
        graph.refuse();
        // postIntent names slot 2, so this slot is the one the service must empty.
        prefs.edit().putString("fbpostmessage2", "a scheduled post").apply();
        send(postIntent("\ua7a8"));
        // trim allows for whitespace around the failure text.
        assertEquals("Could not send 1 post", notificationText().trim());
        assertEquals("", prefs.getString("fbpostmessage2", null));
    }

    @Test
    public void aLaterStartOfTheServiceSendsOnlyItsOwnPostAndAPostInSlotThirteenKeepsTheRebootReceiver() throws Exception {
        signIn();
        // Slot 13 holds a post that neither command below names, so it stays scheduled.
        prefs.edit().putString("fbpostmessage13", "a scheduled post").apply();
        ComponentName receiver = new ComponentName(app, FacebookRebootReceiver.class);
        // The receiver is enabled first, so the final assertion shows that sending did not disable
        // it while slot 13 still holds a post.
        app.getPackageManager().setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        // One created service takes both start commands in turn.
        ServiceController<FacebookPostIntent> service = Robolectric.buildService(FacebookPostIntent.class).create();
        send(service, postIntent("\ua7a8", Uri.fromFile(writeVideo("clip.mp4", 100))));
        send(service, postIntent("\ua7a8"));
        assertEquals("videos", graph.posts().get(0).edge);
        assertEquals("feed", graph.posts().get(1).edge);
        // Without media, postIntent puts the address in "url", and that becomes the feed post's
        // link.
        assertEquals("https://example.org", graph.posts().get(1).fields.get("link"));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(receiver));
    }

    @Test
    public void shareButtonWantsContentTimeAndDateInTheFuture() {
        signIn();
        FacebookScheduler scheduler = Robolectric.buildActivity(FacebookScheduler.class).setup().get();
        View share = scheduler.findViewById(R.id.share_button);
        // The checks come in order: content first, then a time, then a time in the future; each
        // toast names the first check that fails.
        share.performClick();
        assertEquals("Please add video(s)/picture(s) to your post or share the link to a website", ShadowToast.getTextOfLatestToast());
        ((EditText) scheduler.findViewById(R.id.schedule_facebook_post_webaddress)).setText("https://example.org");
        share.performClick();
        assertEquals("Please select a time to send the post", ShadowToast.getTextOfLatestToast());
        Calendar yesterday = tomorrow();
        // Tomorrow at 10:30 minus two days is yesterday at 10:30, which is always past.
        yesterday.add(Calendar.DAY_OF_MONTH, -2);
        pickTimeAndDate(scheduler, yesterday);
        share.performClick();

        assertEquals("The time you have set is past", ShadowToast.getTextOfLatestToast());
        // Default "" here, so the assertion passes whether the slot is empty or absent.
        assertEquals("", prefs.getString("fbpostmessage1", ""));
        // A refused post must not leave an alarm behind.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void thirteenthPostIsSavedInSlotThirteen() {
        signIn();
        SharedPreferences.Editor editor = prefs.edit();
        // Fills slots 1 to 12 with future records, so the first free slot is 13.
        for (int i = 1; i <= 12; i++) {
            editor.putString("fbpostmessage" + i, FacebookRebootReceiverTest.record(tomorrow(), i));
        }
        editor.apply();
        FacebookScheduler scheduler = Robolectric.buildActivity(FacebookScheduler.class).setup().get();
        ((EditText) scheduler.findViewById(R.id.schedule_facebook_post_webaddress)).setText("https://example.org/13");
        pickTimeAndDate(scheduler, tomorrow());
        scheduler.findViewById(R.id.share_button).performClick();
        assertTrue(prefs.getString("fbpostmessage13", "").contains("https://example.org/13"));
    }

    @Test
    public void listRowsEditAndDeleteTheirPostAfterCancellingItsAlarm() {
        signIn();
        FacebookScheduler scheduler = Robolectric.buildActivity(FacebookScheduler.class).setup().get();
        ((EditText) scheduler.findViewById(R.id.schedule_facebook_post_webaddress)).setText("https://example.org/a");
        pickTimeAndDate(scheduler, tomorrow());
        scheduler.findViewById(R.id.share_button).performClick();
        String record = prefs.getString("fbpostmessage1", "");
        // Splits on the separator with $ escaped; limit -1 keeps trailing empty fields, so indexes
        // up to 11 exist.
        String[] fields = record.split("\u2195\\$\u2195", -1);
        // Fields 6 to 11 hold "1" to "6" when no media was picked, the same filler postIntent puts
        // in empty picture extras.
        assertEquals(Arrays.asList("\ua7a8", "\ua7a6", "https://example.org/a", "1", "2", "3", "4", "5", "6"),
                Arrays.asList(fields[0], fields[4], fields[5], fields[6], fields[7], fields[8], fields[9], fields[10], fields[11]));

        ActivityController<FacebookPostList> controller = Robolectric.buildActivity(FacebookPostList.class).setup();
        ListView rows = controller.get().findViewById(R.id.mainlisting);
        // getView with a null convertView builds the row directly, even though the list has not
        // laid it out.
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("https://example.org/a", ((TextView) row.findViewById(R.id.rowmaintext)).getText().toString());
        // The row's second line is fields 1 and 2 of the record, joined by a space.
        assertEquals(fields[1] + " " + fields[2], ((TextView) row.findViewById(R.id.rowexplainertext)).getText().toString());
        shadowOf(rows).performItemClick(0);
        // Item 1 of the row's dialog opens the post for editing, and its alarm is cancelled first.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        // The editor opened from the list is filled from the saved record; the empty message field
        // shows that only the link was saved.
        FacebookScheduler edit = Robolectric.buildActivity(FacebookScheduler.class,
                shadowOf(controller.get()).getNextStartedActivity()).setup().get();
        assertEquals("https://example.org/a", ((EditText) edit.findViewById(R.id.schedule_facebook_post_webaddress)).getText().toString());
        assertEquals("", ((EditText) edit.findViewById(R.id.schedule_facebook_post)).getText().toString());
        edit.findViewById(R.id.share_button).performClick();
        // Saving from the editor schedules exactly one alarm again.
        assertEquals(1, alarms().getScheduledAlarms().size());

        // The list screen passes through pause and resume, as it would when coming back from the
        // editor.
        controller.pause().resume();
        shadowOf(rows).performItemClick(0);
        // Item 0 asks for confirmation; the positive button deletes the post.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idling lets the deletion and the list refresh run before the slot, alarms and row count
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", prefs.getString("fbpostmessage1", null));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        assertEquals(0, rows.getAdapter().getCount());
    }

    /**
     * Sets a token with publish_actions that expires 86400000 ms (24 hours) from now, and a
     * matching profile whose full name makes the greeting.
     */
    static void signIn() {
        AccessToken.setCurrentAccessToken(new AccessToken("standin-token", FacebookSdk.getApplicationId(), "4",
                Arrays.asList("publish_actions"), null, AccessTokenSource.WEB_VIEW,
                new Date(System.currentTimeMillis() + 86400000L), new Date(), null));
        Profile.setCurrentProfile(new Profile("4", "Ada", null, "Lovelace", "Ada Lovelace", null));
    }

    /**
     * One day ahead at 10:30 with the current seconds kept. At 23:59 today this gives 10:30
     * tomorrow, so it is always at least about 10.5 hours in the future.
     */
    static Calendar tomorrow() {
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_MONTH, 1);
        when.set(Calendar.HOUR_OF_DAY, 10);
        when.set(Calendar.MINUTE, 30);
        return when;
    }

    /** Picks the time and the date in the scheduler's own dialogs. */
    static void pickTimeAndDate(FacebookScheduler scheduler, Calendar when) {
        scheduler.findViewById(R.id.btn_time).performClick();
        // The latest dialog is the one the time button just opened.
        TimePickerDialog time = (TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        time.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Idling after each positive click lets the dialog's listener update the screen before the
        // next button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        scheduler.findViewById(R.id.btn_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        date.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a media slot and returns from the picker with uri, the screen being stopped meanwhile. */
    private static void pick(ActivityController<FacebookScheduler> controller, int slot, Uri uri) {
        controller.get().findViewById(slot).performClick();
        Intent picker = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // The screen is stopped while the picker is on top, so the result arrives in the same
        // lifecycle state as on a device.
        controller.pause().stop();
        shadowOf(controller.get()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        // Restarting and resuming lets the screen show the picked media before the form is filled.
        controller.restart().resume();
    }

    /** The intent an alarm hands to FacebookPostIntent for a post in slot 2 (a link post without media). */
    private Intent postIntent(String message, Uri... media) {
        // SENDTYPE 3 and slot 2 throughout. "url" holds the address only when no media is given;
        // otherwise it holds a fixed marker string.
        Intent intent = new Intent(app, FacebookPostIntent.class).putExtra("SENDTYPE", 3).putExtra("PrefName", "fbpostmessage2")
                .putExtra("message", message).putExtra("title", "\ua7a6").putExtra("url", media.length > 0 ? "\ua7a4" : "https://example.org");
        // Six picture extras. A slot without media gets its own number, "1" to "6".
        for (int i = 0; i < 6; i++) {
            intent.putExtra("pictures" + (i + 1), i < media.length ? media[i].toString() : "" + (i + 1));
        }
        return intent;
    }

    private File writePhoto(String name, int size) throws Exception {
        File photo = new File(app.getCacheDir(), "images/" + name);
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank size×size ARGB bitmap written at PNG quality 100 into the cache's images
            // folder.
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return photo;
    }

    private File writeVideo(String name, int size) throws Exception {
        File video = new File(app.getCacheDir(), "video/" + name);
        video.getParentFile().mkdirs();
        byte[] bytes = new byte[size];
        // Seeding with the size makes same-sized files identical across runs.
        new java.util.Random(size).nextBytes(bytes);
        Files.write(video.toPath(), bytes);
        return video;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** Fires the next alarm; AlarmManagerBroadcastReceiver hands it to a service, whose intent is returned. */
    private Intent fireAlarm() {
        // Clearing first makes getNextStartedService return the service this alarm starts, not an
        // earlier one.
        shadowOf(app).clearStartedServices();
        // Fires the earliest scheduled alarm; this fails if none is scheduled.
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        // Idling delivers the alarm's broadcast, whose receiver starts the service.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedService();
    }

    /** Runs FacebookPostIntent on the intent and waits for its notification 5. */
    private void send(Intent service) throws InterruptedException {
        send(Robolectric.buildService(FacebookPostIntent.class, service).create(), service);
    }

    /** Starts the given FacebookPostIntent with the intent and waits for its notification 5. */
    private void send(ServiceController<FacebookPostIntent> controller, Intent service) throws InterruptedException {
        // An intent aimed elsewhere, such as one from a wrong alarm, fails here rather than in the
        // wait.
        assertEquals(FacebookPostIntent.class.getName(), service.getComponent().getClassName());
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling first makes the wait notice a new notification 5, not one left by an earlier
        // send.
        nm.cancel(5);
        controller.withIntent(service).startCommand(0, 1);
        // Polls up to 300 times at 50 ms, about 15 s. Each turn idles the main looper and sleeps
        // so work on other threads can finish.
        for (int i = 0; i < 300 && shadowOf(nm).getNotification(5) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull("notification 5", shadowOf(nm).getNotification(5));
    }

    private String notificationText() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads notification 5's content text. It is only called after send has asserted that the
        // notification exists.
        return shadowOf(shadowOf(nm).getNotification(5)).getContentText().toString();
    }
}
