/*
 * Checks that the package's launcher intent resolves to MainPageListview and that its list has
 * seven rows with the titles listed in order.
 */
package com.dalranix.missedcallmessenger;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void launcherStartsMainScreenWithItsSevenRows() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.dalranix.missedcallmessenger");
        assertEquals(MainPageListview.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(MainPageListview.class, launch).setup().get();
        ListView list = activity.findViewById(R.id.mainlisting);
        // Seven rows, matching the seven titles below.
        assertEquals(7, list.getAdapter().getCount());
        String[] titles = {"All Contacts", "Selected Contacts", "Other Services", "Settings", "Help", "About", "Privacy"};
        for (int i = 0; i < titles.length; i++) {
            // Building each row from the adapter with a null convertView also checks rows that
            // would be off screen.
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.rowmaintext);
            assertEquals(titles[i], title.getText().toString());
        }
    }
}
