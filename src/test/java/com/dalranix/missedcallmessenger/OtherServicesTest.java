/*
 * Opens the OtherServices activity under Robolectric and checks its three list rows, its share
 * button, and what it does with the notificationID extra. open() first posts a placeholder
 * notification under the given id, so each test can see the activity cancel it. For ids 3, 4 and 5
 * the activity is expected to show a titled dialog with the matching sent-list text from "MyPref",
 * then reset that counter and list. Ids 6 and 7 are only cancelled.
 */
package com.dalranix.missedcallmessenger;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OtherServicesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    private final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private Activity open(int notificationID) {
        Intent intent = new Intent(app, OtherServices.class);
        // Zero means open the activity plainly, with no notification and no extra.
        if (notificationID > 0) {
            // A blank Notification is enough because only its presence under the id is checked.
            nm.notify(notificationID, new Notification());
            intent.putExtra("notificationID", notificationID);
        }
        return Robolectric.buildActivity(OtherServices.class, intent).setup().get();
    }

    @Test
    public void threeRowsOpenTheThreeLists() {
        Activity activity = open(0);
        ListView list = activity.findViewById(R.id.mainlisting);
        Class<?>[] lists = {SMSScheduleList.class, FacebookPostList.class, TwitterScheduleList.class};
        for (int i = 0; i < lists.length; i++) {
            // performItemClick needs a row view, so the adapter builds the one for position i; i
            // also serves as the id.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            // getNextStartedActivity removes what it returns, so each iteration sees only the
            // start its own click caused.
            assertEquals(lists[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void notificationShowsSentListOnceClearsItAndCancelsIt() {
        prefs.edit().putInt("smsnoticecount", 1).putString("smsdialoglist", "SMS to 555").apply();
        // Ids 3, 4 and 5 each pair with their own counter and list keys; running all three in one
        // test shows that each id reads only its own pair.
        checkSentList(3, "Sent Message List", "SMS to 555", "smsnoticecount", "smsdialoglist");
        prefs.edit().putInt("tweetsentnoticecount", 1).putString("tweetsentdialoglist", "Tweet: hi").apply();
        checkSentList(4, "Sent Tweets List", "Tweet: hi", "tweetsentnoticecount", "tweetsentdialoglist");
        prefs.edit().putInt("facebooksentpostnoticecount", 1).putString("facebooksentpostdialoglist", "Post: hi").apply();
        checkSentList(5, "Sent Posts List", "Post: hi", "facebooksentpostnoticecount", "facebooksentpostdialoglist");
    }

    private void checkSentList(int id, String title, String list, String countKey, String listKey) {
        // Shown dialogs accumulate across open() calls in one test, so the count before opening is
        // kept to prove exactly one new dialog appears.
        int shown = ShadowAlertDialog.getShownDialogs().size();
        open(id);
        assertEquals(shown + 1, ShadowAlertDialog.getShownDialogs().size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        assertEquals(list, shadowOf(dialog).getMessage().toString());
        assertEquals(0, prefs.getInt(countKey, -1));
        // A null default separates a list stored as empty text, which is expected, from a key that
        // was removed.
        assertEquals("", prefs.getString(listKey, null));
        assertNull(shadowOf(nm).getNotification(id));
    }

    @Test
    public void notifications6And7AreCancelled() {
        // Ids 6 and 7 carry no sent list; only their cancellation is checked.
        open(6);
        assertNull(shadowOf(nm).getNotification(6));
        open(7);
        assertNull(shadowOf(nm).getNotification(7));
    }

    @Test
    public void fabSharesTheAppText() {
        // The system's chooser answers ACTION_CHOOSER on a phone.
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "ChooserActivity";
        // Robolectric's package manager starts with no activities, so this entry makes the chooser
        // intent resolvable as it is on a device.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
        Activity activity = open(0);
        activity.findViewById(R.id.fab).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent share = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(app.getString(R.string.share_mcm_text), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
