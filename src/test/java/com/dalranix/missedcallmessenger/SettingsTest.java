/*
 * Robolectric tests drive the Settings activity and check what its controls write to the "MyPref"
 * shared preferences. Each test builds a fresh activity through openSettings and then clicks views
 * or changes spinner selections through choose. Both helpers idle the main looper, so callbacks
 * posted by the activity have run before anything is asserted. Every assertion reads a key with a
 * default opposite to the value it expects, so a key that was never written fails the test.
 */
package com.dalranix.missedcallmessenger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Settings screen's signature boxes, resend interval and rate links. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Reads the same preferences file and mode that the assertions expect Settings to write.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

    private Activity openSettings() {
        Activity settings = Robolectric.buildActivity(Settings.class).setup().get();
        // Runs whatever the activity posted while being set up, so those callbacks can't land in
        // the middle of a test's own steps.
        shadowOf(Looper.getMainLooper()).idle();
        return settings;
    }

    /**
     * Selection listeners are called through the main looper rather than inside setSelection, so
     * the idle below delivers the change before the caller asserts.
     */
    private void choose(Activity settings, int spinnerId, int position) {
        ((Spinner) settings.findViewById(spinnerId)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signatureBoxesWriteTheirKeys() {
        Activity settings = openSettings();
        // Each box is clicked once. The first key is expected to turn true and the three
        // per-channel keys false, which means the test expects those boxes to start in opposite
        // states.
        int[] boxes = {R.id.add_signature, R.id.add_signature_to_facebook, R.id.add_signature_to_twitter, R.id.add_signature_to_sms};
        for (int box : boxes) {
            settings.findViewById(box).performClick();
        }
        assertTrue(prefs.getBoolean("mcmsignaturekey", false));
        assertFalse(prefs.getBoolean("facebookpostsignature", true));
        assertFalse(prefs.getBoolean("twitterpostsignature", true));
        assertFalse(prefs.getBoolean("smsmessagesignature", true));
    }

    @Test
    public void eachResendChoiceWritesItsIntervalAndNeverShowsItsNotice() {
        Activity settings = openSettings();
        // Spinner positions 0 to 6 map to these minute counts in order.
        long[] minutes = {5, 10, 15, 20, 30, 45, 60};
        for (int choice = 0; choice < minutes.length; choice++) {
            choose(settings, R.id.resend_interval, choice);
            // The stored value is in milliseconds. For example, position 3 should store 20 × 60000
            // = 1200000.
            assertEquals(minutes[choice] * 60000, prefs.getLong("mcmresendkey", -1));
        }
        // None of the first seven positions may open a dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Position 7, one past the table, is expected to store 0 and show a "Notice" dialog.
        choose(settings, R.id.resend_interval, 7);
        assertEquals(0, prefs.getLong("mcmresendkey", -1));
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Notice", shadowOf(notice).getTitle().toString());
        assertTrue(notice.isShowing());
    }

    @Test
    public void rateLinksOpenTheirStores() {
        Activity settings = openSettings();
        String[] stores = {"https://play.google.com/store/apps/details?id=com.dalranix.missedcallmessenger",
                "http://android.oms.apps.opera.com/en_us/missed_call_messenger.html",
                "http://www.amazon.com/Midnight-Work-Studios-Missed-Messenger/dp/B00Y24G3OM/ref=sr_1_1?s=mobile-apps&ie=UTF8&qid=1432313630&sr=1-1&keywords=missed+call+messenger"};
        // Opening the screen alone must start no activity.
        assertNull(shadowOf(settings).getNextStartedActivity());
        // Positions 1 to 3 map to stores[0] to stores[2], and position 0 is never chosen. Each
        // getNextStartedActivity call takes one intent off the queue, so every pick has to start
        // exactly one view intent.
        for (int store = 1; store <= stores.length; store++) {
            choose(settings, R.id.rate_app, store);
            Intent opened = shadowOf(settings).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(stores[store - 1], opened.getDataString());
        }
    }
}
