/*
 * Drives the per-contact reply flow under Robolectric. The main list opens SendToList, which picks
 * a contact, takes a message and a weekday schedule, and saves a row through DBAdapter.
 * ContactsList then shows, edits and deletes those rows, and DBAdapter.getContact matches a
 * caller's number to a row. Every test shares the "MyPref" preferences and a fake phone registered
 * in setUp, whose contact and photo the pick and save steps read. Results are checked through
 * DBAdapter cursors and through views built by the list adapters.
 */
package com.dalranix.missedcallmessenger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.provider.ContactsContract;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Per-contact messages saved by SendToList, listed, edited and deleted in ContactsList. */
@RunWith(RobolectricTestRunner.class)
public class ContactRepliesTest {

    /**
     * The app's own preferences file; the tests read and preset the "sendtolistnotice" flag here.
     */
    private SharedPreferences prefs;
    /**
     * The contact list and photo of this fake phone are what SendToList reads when a contact is
     * picked and saved.
     */
    private MissedCallReplyTest.Phone phone;
    /**
     * The fake phone returns these fixed bytes as the contact photo, and the saved picture column
     * must decode back to exactly the same bytes.
     */
    private static final byte[] PHOTO = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 0x10, 'J', 'F', 'I', 'F'};

    @Before
    public void setUp() {
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        phone = MissedCallReplyTest.Phone.register();
        // Contact id 7 is the id the pick result points at below; its number is typed with a plus
        // and spaces but is stored as digits only.
        phone.contacts.add(new Object[]{7L, "Cy", "+1 555 0700"});
    }

    @Test
    public void pickedContactIsSavedWithItsSchedule() throws Exception {
        Activity main = Robolectric.buildActivity(MainPageListview.class).setup().get();
        ListView rows = main.findViewById(R.id.mainlisting);
        // Row 1 of the main list starts SendToList, and the intent it started is replayed to build
        // that activity.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Activity compose = Robolectric.buildActivity(SendToList.class,
                shadowOf(main).getNextStartedActivity()).setup().get();

        compose.findViewById(R.id.addContact).performClick();
        // The add-contact button asks for a result with ACTION_PICK; the test answers with the
        // contacts URI for id 7.
        ShadowActivity.IntentForResult pick = shadowOf(compose).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(compose).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
        assertEquals("+1 555 0700", ((EditText) compose.findViewById(R.id.contact)).getText().toString());

        ((EditText) compose.findViewById(R.id.listMessage)).setText("Hi Cy");
        // Enabling date and time makes the days button usable; choosing item 2 and confirming
        // gives the days "Te" and "Tuesday," checked below.
        compose.findViewById(R.id.listEnableDateNtime).performClick();
        compose.findViewById(R.id.listDaysButton).performClick();
        AlertDialog days = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(days).clickOnItem(2);
        days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the callbacks the dialog posted before the next step reads
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
        // A change the user cancels is not kept.
        compose.findViewById(R.id.listDaysButton).performClick();
        days = ShadowAlertDialog.getLatestAlertDialog();
        // Item 5 is ticked but the dialog is left with its negative button, so the saved days must
        // still be only "Te".
        shadowOf(days).clickOnItem(5);
        days.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The photo is set just before saving, so the test shows it is read when the row is saved,
        // not when the contact was picked.
        phone.photo = PHOTO;
        compose.findViewById(R.id.set).performClick();

        // A save closes the compose screen and turns the "sendtolistnotice" flag on.
        assertTrue(compose.isFinishing());
        assertTrue(prefs.getBoolean("sendtolistnotice", false));
        DBAdapter db = new DBAdapter(compose).open();
        Cursor row = db.getAllContacts();
        assertTrue(row.moveToFirst());
        assertEquals("Cy", row.getString(row.getColumnIndex("name")));
        assertEquals("15550700", row.getString(row.getColumnIndex("number")));
        assertEquals("Hi Cy", row.getString(row.getColumnIndex("message")));
        assertEquals("Te", row.getString(row.getColumnIndex("days")));
        assertEquals("Tuesday,", row.getString(row.getColumnIndex("actualdays")));
        assertEquals("7", row.getString(row.getColumnIndex("contactid")));
        // The picture column holds Base64 text, so it is decoded before comparing bytes.
        assertArrayEquals(PHOTO, Base64.decode(row.getString(row.getColumnIndex("picture")), Base64.DEFAULT));
        row.close();
        db.close();
    }

    @Test
    public void contactsListShowsEditsAndDeletesTheRows() throws Exception {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        // The last argument is the contact id "7"; the test needs only name, number and message to
        // show a row.
        db.insertContact("Cy", "15550700", "Hi Cy", "", "", "", "", 0, "", "", "", 0, 0, "7");
        db.close();
        // The flag starts true so the delete step can show it being turned off once the only row
        // is gone.
        prefs.edit().putBoolean("sendtolistnotice", true).commit();

        Activity main = Robolectric.buildActivity(MainPageListview.class).setup().get();
        shadowOf(main).clickMenuItem(R.id.contact_list);
        ActivityController<ContactsList> list = Robolectric.buildActivity(ContactsList.class,
                shadowOf(main).getNextStartedActivity()).setup();
        ListView rows = list.get().findViewById(R.id.contactList);
        awaitFirstRow(rows, "Hi Cy");
        assertEquals("Cy ", rowText(rows, R.id.contactName));

        // Option 1 of the row dialog edits: ContactsList starts SendToList with the row's message
        // filled in.
        tapFirstRow(rows, 1);
        Activity edit = Robolectric.buildActivity(SendToList.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        EditText message = edit.findViewById(R.id.listMessage);
        assertEquals("Hi Cy", message.getText().toString());
        message.setText("Call you at 5");
        edit.findViewById(R.id.set).performClick();
        // Going through pause, stop, restart and resume makes ContactsList load its rows again
        // after the edit.
        list.pause().stop().restart().resume();
        awaitFirstRow(rows, "Call you at 5");

        // Option 0 deletes; the confirmation dialog that follows is accepted with its positive
        // button.
        tapFirstRow(rows, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs.getBoolean("sendtolistnotice", true));
        // Deleting the only row clears the flag and closes the list screen.
        assertTrue(list.get().isFinishing());
    }

    @Test
    public void aRecycledRowShowsTheExpiredMarkerOnlyForAnExpiredEntry() throws Exception {
        int week = Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        // This row gets a week other than the current one: week 10 gives 9, and week 1 gives 2
        // because there is no week 0. The next row gets the current week.
        db.insertContact("Cy", "15550700", "Last week", "", "", "", "Te", 0, "", "", "Tuesday,", week == 1 ? 2 : week - 1, 0, "7");
        db.insertContact("Cy", "15550700", "This week", "", "", "", "Te", 0, "", "", "Tuesday,", week, 0, "7");
        db.close();

        ListView rows = Robolectric.buildActivity(ContactsList.class).setup().get().findViewById(R.id.contactList);
        View row = rows.getAdapter().getView(0, null, rows);
        assertNotNull(row.findViewById(R.id.expiredPicture).getBackground());
        // Row 0's view is passed back in as the recycled view for row 1, so any expired marker
        // left on it from row 0 must be cleared.
        row = rows.getAdapter().getView(1, row, rows);
        assertNull(row.findViewById(R.id.expiredPicture).getBackground());
    }

    @Test
    public void callerNumberMatchesStoredDigitsOnly() throws Exception {
        DBAdapter db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
        db.insertContact("Cy", "15550700", "Hi Cy", "", "", "", "Te", 1, "", "", "Tuesday,", 0, 0, "7");
        // The service reads this cursor by position: 3 message, 5 repeat, 8 day names.
        Cursor c = db.getContact("+1 (555) 07-00");
        assertTrue(c.moveToFirst());
        assertEquals("Hi Cy", c.getString(3));
        assertEquals(1, c.getInt(5));
        assertEquals("Tuesday,", c.getString(8));
        c.close();
        c = db.getContact("5550700");
        assertFalse(c.moveToFirst());
        c.close();
        db.close();
    }

    private static void tapFirstRow(ListView rows, int option) {
        // performItemClick needs a row view, so a fresh one is built for row 0 before the dialog
        // option is clicked.
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, rows.getAdapter().getItemId(0));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** ContactsList's loader reads ListContentProvider on a background thread. */
    private static void awaitFirstRow(ListView rows, String message) throws InterruptedException {
        // Polls up to 200 times with a 25 ms sleep, about 5 seconds, idling the main looper each
        // time so the loader's result reaches the adapter.
        for (int i = 0; i < 200 && !message.equals(rowText(rows, R.id.contactMessage)); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(message, rowText(rows, R.id.contactMessage));
    }

    private static String rowText(ListView rows, int id) {
        // Builds a fresh view for row 0 on each call, so the text reflects the adapter's current
        // data rather than a stale view.
        return ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(id)).getText().toString();
    }
}
