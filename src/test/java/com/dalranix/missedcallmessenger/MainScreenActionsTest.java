/*
 * Starts MainPageListview through Robolectric and checks where its rows, switch and share button
 * lead, and the one-time sent-message dialog driven by the "dialoglist" and "notificationcount"
 * preferences. AsyncTasks go to a paused executor, so their work is queued but never run.
 * Permissions the screen asks for are granted in setUp. Activities of another package are
 * registered in the shadow package manager so intents for a browser or the chooser resolve.
 */
package com.dalranix.missedcallmessenger;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's rows and switch, the sent-message history, sharing, Help and About. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenActionsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    // The update check and registration (VendorServerTest) stay queued here and never run.
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void setUp() {
        // Every AsyncTask in a test is queued on `background`, and tearDown drops the queue with
        // shutdownNow.
        ShadowPausedAsyncTask.overrideExecutor(background);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_CALL_LOG, Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS);
    }

    @After
    public void tearDown() {
        background.shutdownNow();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    private Activity startMainScreen(Intent intent) {
        Activity activity = Robolectric.buildActivity(MainPageListview.class, intent).setup().get();
        // Idling runs work the screen posted while starting, such as the sent-message dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Activity startMainScreen() {
        // The launcher intent, as a home screen would start it.
        return startMainScreen(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Lets an activity of another app take intents of this action (a browser, the system's chooser). */
    private void installHandler(String action, String... schemes) {
        ComponentName handler = new ComponentName("org.example.handler", "org.example.handler." + action);
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        for (String scheme : schemes) {
            filter.addDataScheme(scheme);
        }
        // Adds the activity and its filter so the package manager resolves intents of this action
        // and scheme to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(handler);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(handler, filter);
    }

    private Intent clickRow(Activity activity, int position) {
        ListView list = activity.findViewById(R.id.mainlisting);
        // The position is passed as the row id as well; the child view is the row as laid out.
        list.performItemClick(list.getChildAt(position), position, position);
        // Returns null when the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowsOpenTheirScreensAndThePrivacyLink() throws Exception {
        installHandler(Intent.ACTION_VIEW, "http", "https");
        Activity main = startMainScreen();
        Class<?>[] screens = {SendToList.class, OtherServices.class, Settings.class, Help.class, About.class};
        // Rows 1 to 5 map to screens[row - 1].
        for (int row = 1; row <= 5; row++) {
            assertEquals(screens[row - 1].getName(), clickRow(main, row).getComponent().getClassName());
        }
        // Row 6 opens the privacy page as a web link, which resolves through the http/https
        // handler installed above.
        assertEquals("http://www.app-vendor.example/privacyandhelp/mcmprivacypolicy.php", clickRow(main, 6).getDataString());
        // Row 0 comes last because it also finishes the main screen.
        assertEquals(SendToAll.class.getName(), clickRow(main, 0).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void rowZeroSwitchClearsTheMessageToAllOrOpensSendToAll() {
        prefs().edit().putBoolean("sendtoall", true).putString("sendtoallmessage", "Busy, call later").apply();
        Activity main = startMainScreen();
        // With the message to all already on, row 0 starts nothing; the switch handles that state.
        assertNull(clickRow(main, 0));
        Switch toggle = main.findViewById(R.id.switchtoggle);
        assertTrue(toggle.isChecked());

        // Turning the switch off clears the flag and empties the message, then restarts the main
        // screen.
        toggle.performClick();
        assertFalse(prefs().getBoolean("sendtoall", true));
        assertEquals("", prefs().getString("sendtoallmessage", null));
        assertEquals(MainPageListview.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // Turning it back on opens SendToAll to write a message.
        toggle.performClick();
        assertEquals(SendToAll.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w320dp-h240dp")
    public void onlyRowZeroHasTheSwitchAfterScrolling() {
        ListView list = startMainScreen().findViewById(R.id.mainlisting);
        for (int step = 0; step < 20; step++) {
            // Ten steps of 40 px down, then ten back up; after each step every visible child is
            // checked, and only adapter position 0 may have the switch.
            list.scrollListBy(step < 10 ? 40 : -40);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                boolean rowZero = list.getFirstVisiblePosition() + i == 0;
                assertEquals(rowZero, list.getChildAt(i).findViewById(R.id.switchtoggle) != null);
            }
        }
    }

    @Test
    public void sentMessageListShowsOnceThenIsCleared() {
        // A stored history and a count of 3 make the dialog show at start.
        prefs().edit().putString("dialoglist", "To 5551234: Busy, call later\n").putInt("notificationcount", 3).apply();
        startMainScreen();
        AlertDialog history = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sent Message List", shadowOf(history).getTitle().toString());
        assertEquals("To 5551234: Busy, call later\n", shadowOf(history).getMessage().toString());
        // After being shown once, the history is emptied and the count reset to 0.
        assertEquals("", prefs().getString("dialoglist", null));
        assertEquals(0, prefs().getInt("notificationcount", -1));
    }

    @Test
    public void notificationOneOpensTheSentMessageList() {
        prefs().edit().putString("dialoglist", "To 5551234: Busy\n").putInt("notificationcount", 1).apply();
        // Started as from notification 1, with its id in the extras.
        startMainScreen(new Intent(app, MainPageListview.class).putExtra("notificationID", 1));
        AlertDialog history = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sent Message List", shadowOf(history).getTitle().toString());
        assertEquals("To 5551234: Busy\n", shadowOf(history).getMessage().toString());
        assertEquals("", prefs().getString("dialoglist", null));
        assertEquals(0, prefs().getInt("notificationcount", -1));
    }

    @Test
    public void fabSharesTheApp() {
        installHandler(Intent.ACTION_CHOOSER);
        Activity main = startMainScreen();
        main.findViewById(R.id.fab).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent is wrapped inside the chooser's EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.getString(R.string.share_mcm_text), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void helpRowShowsTheHelpText() {
        // Row 4 is Help; its started intent builds the Help screen.
        Intent help = clickRow(startMainScreen(), 4);
        Activity activity = Robolectric.buildActivity(Help.class, help).setup().get();
        TextView brief = activity.findViewById(R.id.help_brief);
        assertTrue(brief.isShown());
        assertTrue(brief.getText().toString().startsWith("Missed Call Messenger answers missed calls with a text message."));
        assertEquals("Help", ((TextView) activity.findViewById(R.id.action_bar_text)).getText().toString());
    }

    @Test
    public void aboutRowShowsNameAndVersion() {
        Intent about = clickRow(startMainScreen(), 5);
        Activity activity = Robolectric.buildActivity(About.class, about).setup().get();
        // About's only view is the first child of the content frame.
        TextView text = (TextView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Missed Call Messenger\n\nVersion 1.0", text.getText().toString());
        assertTrue(text.isShown());
    }
}
