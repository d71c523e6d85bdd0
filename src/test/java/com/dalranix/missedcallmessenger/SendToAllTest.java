/*
 * Drives the send-to-all message through its screens under Robolectric. Row 0 of MainPageListview
 * opens SendToAll, whose button writes the message and any schedule into "MyPref". The main menu
 * then opens ViewSendToAllMessage, whose own menu reopens SendToAll for editing, and the main undo
 * item clears the message. Each next screen is built from the intent the previous one started, so
 * the intents themselves are checked as well as the screens.
 */
package com.dalranix.missedcallmessenger;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message to all missed callers: composed, saved, viewed, edited and undone. */
@RunWith(RobolectricTestRunner.class)
public class SendToAllTest {

    /**
     * Fetched in setUp, after Robolectric has created the test application.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        // Registered before every test, so each one runs with it in place.
        MissedCallReplyTest.Phone.register();
    }

    @Test
    public void scheduledMessageIsSavedShownAndOpenedForEdit() {
        Activity compose = openFromMainRow0();
        ((EditText) compose.findViewById(R.id.message_to_all)).setText("In a meeting");
        // The schedule controls are switched on before the time and day pickers are used.
        compose.findViewById(R.id.allEnableDateNtime).performClick();
        // Picking 9:00 and 17:30 is expected to be saved as "9:00" and "17:30": hour without
        // padding, minutes with two digits.
        pickTime(compose, R.id.allTimeButtonFrom, 9, 0);
        pickTime(compose, R.id.allTimeButtonTo, 17, 30);
        compose.findViewById(R.id.allDaysButton).performClick();
        AlertDialog days = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 is later read back as "Tuesday," in the saved day names and as "Te" on the view
        // screen.
        shadowOf(days).clickOnItem(2);
        days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Dialog button handlers are posted to the main looper, so idling runs them before the
        // next step.
        shadowOf(Looper.getMainLooper()).idle();
        // A change the user cancels is not kept.
        compose.findViewById(R.id.allDaysButton).performClick();
        days = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(days).clickOnItem(5);
        // Day 5 is ticked and then cancelled; the saved names still being only "Tuesday," proves
        // the cancel discarded it.
        days.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) compose.findViewById(R.id.allRepeat)).setChecked(true);
        compose.findViewById(R.id.send_to_all_button).performClick();

        assertTrue(prefs.getBoolean("sendtoall", false));
        assertEquals("In a meeting", prefs.getString("sendtoallmessage", ""));
        assertEquals("9:00", prefs.getString("sendtoallcalctimefrom", ""));
        assertEquals("17:30", prefs.getString("sendtoallcalctimeto", ""));
        assertEquals("Tuesday,", prefs.getString("sendtoallscheduledaysnames", ""));
        assertTrue(prefs.getBoolean("sendtoallschedulerepeat", false));

        // A fresh main activity is built to reach its options menu.
        Activity main = Robolectric.buildActivity(MainPageListview.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.view_message_to_all);
        Activity view = Robolectric.buildActivity(ViewSendToAllMessage.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("In a meeting", text(view, R.id.sendMessage));
        assertEquals("Te", text(view, R.id.daysField));
        assertEquals("Every week repeat", text(view, R.id.RepeatField));

        shadowOf(view).clickMenuItem(R.id.edit_message_to_all);
        // The edit screen receives the intent the view screen's menu started.
        Activity edit = Robolectric.buildActivity(SendToAll.class,
                shadowOf(view).getNextStartedActivity()).setup().get();
        assertEquals("In a meeting", text(edit, R.id.message_to_all));
        assertTrue(((CheckBox) edit.findViewById(R.id.allRepeat)).isChecked());
        // Opening the message for editing is expected to clear the sendtoall flag while it is
        // being changed.
        assertFalse(prefs.getBoolean("sendtoall", true));
    }

    @Test
    public void plainMessageNeedsTextAndTheMenuUndoClearsIt() {
        // A schedule left from an earlier message does not hold for the new plain one.
        prefs.edit().putBoolean("sendtoallscheduleenable", true).putString("sendtoallscheduledays", "Te")
                .putString("sendtoallscheduledaysnames", "Tuesday,").putString("sendtoallcalctimefrom", "9:00")
                .putString("sendtoallcalctimeto", "17:30").commit();
        Activity compose = openFromMainRow0();
        compose.findViewById(R.id.send_to_all_button).performClick();
        // An empty message is rejected with a toast and nothing is saved.
        assertEquals("Please enter text message", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("sendtoall", false));

        ((EditText) compose.findViewById(R.id.message_to_all)).setText("Busy");
        compose.findViewById(R.id.send_to_all_button).performClick();
        assertTrue(prefs.getBoolean("sendtoall", false));
        assertEquals("Busy", prefs.getString("sendtoallmessage", ""));
        assertEquals("", prefs.getString("sendtoallcalctimefrom", ""));
        assertEquals("", prefs.getString("sendtoallscheduledaysnames", ""));
        // Saving a plain message blanks the old schedule fields and turns scheduling off.
        assertFalse(prefs.getBoolean("sendtoallscheduleenable", true));

        Activity main = Robolectric.buildActivity(MainPageListview.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.undo_message_to_all);
        assertFalse(prefs.getBoolean("sendtoall", true));
        // The default "x" makes this assertion pass only if an empty string is actually stored,
        // not if the key is missing.
        assertEquals("", prefs.getString("sendtoallmessage", "x"));
    }

    private static Activity openFromMainRow0() {
        Activity main = Robolectric.buildActivity(MainPageListview.class).setup().get();
        ListView rows = main.findViewById(R.id.mainlisting);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        // Row 0 must open SendToAll; the test checks the class name before building that activity.
        assertEquals(SendToAll.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(SendToAll.class, next).setup().get();
    }

    private static void pickTime(Activity activity, int button, int hour, int minute) {
        ((Button) activity.findViewById(button)).performClick();
        // Casting fails the test if the button opened something other than a time picker.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // updateTime only moves the picker; the positive button delivers the chosen time to the
        // activity's listener.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

