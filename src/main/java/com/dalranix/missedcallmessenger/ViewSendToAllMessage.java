/*
 * Shows a read-only view of the saved "send to all" message and its schedule, read once in
 * onCreate from the "MyPref" shared preferences. onCreate first installs a custom orange action
 * bar whose back arrow and logo both close the screen, then picks a text size bucket from the
 * screen height. Only when the send-to-all flag is stored as true does it load the message,
 * signature flag and schedule into the text views; otherwise it shows a toast and starts
 * MainPageListview. The options menu's edit item opens SendToAll and closes this view, so the
 * editor replaces it rather than stacking on it.
 */
package com.dalranix.missedcallmessenger;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class ViewSendToAllMessage extends AppCompatActivity
{
    /**
     * When this flag is true, the shown message gets a "Sent by" footer appended.
     */
    private static final String SIGNATURE_KEY = "mcmsignaturekey";

    /**
     * Preference keys; SEND_TO_ALL_KEY gates whether any of the others are read at all.
     */
    private static final String SEND_TO_ALL_KEY = "sendtoall";
    private static final String SEND_TO_ALL_MESSAGE = "sendtoallmessage";
    private static final String SEND_TO_ALL_SCHED_ENABLE = "sendtoallscheduleenable";
    private static final String SEND_TO_ALL_SCHED_REPEAT = "sendtoallschedulerepeat";
    private static final String SEND_TO_ALL_SCHED_DAYS = "sendtoallscheduledays";
    private static final String SEND_TO_ALL_SCHED_TIME_FROM = "sendtoallscheduletimefrom";
    private static final String SEND_TO_ALL_SCHED_TIME_TO = "sendtoallscheduletimeto";
    /**
     * Screen height in pixels, written in onCreate and used only to pick screenType.
     */
    private static int height;
    /**
     * Text size bucket: 1 to 6 map to 10, 12, 14, 16, 18 and 10 sp in the sizing block of
     * onCreate.
     */
    private int screenType;
    private String prefName = "MyPref";

    private SharedPreferences prefs;


    /**
     * These defaults stand whenever a key is absent or its read throws.
     */
    private boolean sendToAllKey = false;
    private boolean sendToAllSignature = false;
    private boolean schedule = false;
    private boolean weeklyRepeat = false;

    private String message = "";
    private String days = "";
    private String timeFrom = "";
    private String timeTo = "";
    /**
     * The four text views are looked up only when the send-to-all flag is true, so they stay null
     * otherwise.
     */
    private TextView sendMessage;


    private TextView timeFromTo;
    private TextView Days;
    private TextView weekly;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_to_all_message);

        //Hide and change the action bar
        LayoutInflater mInflater = getLayoutInflater();

        // Inflated with no parent because the action bar, not a view group here, becomes its
        // container.
        ViewGroup mCustomView = (ViewGroup) mInflater.inflate(
                R.layout.actionbar_layout, null);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);

        //Enable and set my own custom ActionBar view
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(mCustomView);

        //Color to the action Bar
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF8C00")));

        // findViewById on the activity reaches this child because setCustomView has already
        // attached the custom view to the window, so this lookup must come after that call.
        ImageView actionBarBack = (ImageView) findViewById(R.id.action_bar_back);


        actionBarBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The back arrow and the logo close the screen the same way, with a fade instead
                // of the default transition.
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        final ImageView actionBarlogo = (ImageView) findViewById(R.id.action_bar_logo);

        actionBarlogo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

        TextView actionBarText = (TextView) findViewById(R.id.action_bar_text);
        actionBarText.setText("All Contacts Message");
        actionBarText.setTextColor(Color.BLACK);

        //Pick a text size bucket from the screen height
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Example: a 1920-pixel-high display falls in the last band and gets screenType 5, giving
        // 18 sp text; a 480-pixel display gets screenType 2 and 12 sp.
        height = displayMetrics.heightPixels;
        if (height < 320)
        {
            screenType = 1;
        } else if (height >= 320 & height < 600)
        {
            screenType = 2;
        } else if (height >= 600 & height < 800)
        {
            screenType = 3;
        } else if (height >= 800 & height < 1280)
        {
            screenType = 4;
        } else if (height >= 1280)
        {
            screenType = 5;
        } else
        {
            screenType = 6;
        }

        // MODE_PRIVATE limits the preferences file to this app; the other screens use the same
        // name.
        prefs = getSharedPreferences(prefName, MODE_PRIVATE);

        try
        {
            // SharedPreferences throws ClassCastException when the key holds another type; the
            // empty catch then keeps the default false.
            sendToAllKey = prefs.getBoolean(SEND_TO_ALL_KEY, false);
        } catch (Exception e)
        {
        }

        if (sendToAllKey)
        {
            try
            {
                message = prefs.getString(SEND_TO_ALL_MESSAGE, "");
            } catch (Exception e)
            {
            }

            try
            {
                sendToAllSignature = prefs.getBoolean(SIGNATURE_KEY, false);
            } catch (Exception e)
            {
            }

            try
            {
                schedule = prefs.getBoolean(SEND_TO_ALL_SCHED_ENABLE, false);
            } catch (Exception e)
            {
            }

            // Looked up before the schedule check because the sizing block below sizes all four
            // views whether or not a schedule is enabled.
            timeFromTo = (TextView) findViewById(R.id.timeField);
            weekly = (TextView) findViewById(R.id.RepeatField);
            Days = (TextView) findViewById(R.id.daysField);

            if (schedule)
            {
                try
                {
                    timeFrom = prefs.getString(SEND_TO_ALL_SCHED_TIME_FROM, "");
                } catch (Exception e)
                {
                }

                try
                {
                    timeTo = prefs.getString(SEND_TO_ALL_SCHED_TIME_TO, "");
                } catch (Exception e)
                {
                }

                // The non-short-circuit OR shows the range when either bound is set, e.g. a from
                // time of 9:00 with an empty to time yields "From 9:00 to ".
                if (!timeFrom.equalsIgnoreCase("") | !timeTo.equalsIgnoreCase(""))
                {
                    timeFromTo.setText("From " + timeFrom + " to " + timeTo);
                }

                try
                {
                    days = prefs.getString(SEND_TO_ALL_SCHED_DAYS, "");
                } catch (Exception e)
                {
                }
                // Set even when days is empty, which blanks whatever text the layout gave the
                // field.
                Days.setText(days);

                try
                {
                    weeklyRepeat = prefs.getBoolean(SEND_TO_ALL_SCHED_REPEAT, false);
                } catch (Exception e)
                {
                }

                // When repeat is false the field keeps its layout text.
                if (weeklyRepeat)
                {
                    weekly.setText("Every week repeat");
                }
            }

            sendMessage = (TextView) findViewById(R.id.sendMessage);
            // The footer follows one blank line and spans two lines; it is only appended for
            // display, and the stored message is unchanged.
            if (sendToAllSignature)
            {
                sendMessage.setText(message + "\n\nSent by\nMissed Call Messenger App");
            } else
            {
                sendMessage.setText(message);
            }

            if (screenType == 1)
            {
                sendMessage.setTextSize(10);
                timeFromTo.setTextSize(10);
                Days.setTextSize(10);
                weekly.setTextSize(10);
            } else if (screenType == 2)
            {
                sendMessage.setTextSize(12);
                timeFromTo.setTextSize(12);
                Days.setTextSize(12);
                weekly.setTextSize(12);
            } else if (screenType == 3)
            {
                sendMessage.setTextSize(14);
                timeFromTo.setTextSize(14);
                Days.setTextSize(14);
                weekly.setTextSize(14);
            } else if (screenType == 4)
            {
                sendMessage.setTextSize(16);
                timeFromTo.setTextSize(16);
                Days.setTextSize(16);
                weekly.setTextSize(16);
            } else if (screenType == 5)
            {
                sendMessage.setTextSize(18);
                timeFromTo.setTextSize(18);
                Days.setTextSize(18);
                weekly.setTextSize(18);
            } else if (screenType == 6)
            {

                sendMessage.setTextSize(10);
                timeFromTo.setTextSize(10);
                Days.setTextSize(10);
                weekly.setTextSize(10);
            }
        } else
        {
            // Reached when the flag is false or unreadable; no message views are filled in this
            // branch.
            Toast.makeText(getBaseContext(), "No message available", Toast.LENGTH_LONG).show();
            Intent i = new Intent(this, MainPageListview.class);
            // CLEAR_TOP removes the activities above an existing MainPageListview in the task,
            // this one included, instead of stacking a new copy.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A failed start is swallowed, leaving this screen open with its layout's default
            // text.
            try
            {
                startActivity(i);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            } catch (Exception e)
            {
            }
        }
    }
    @Override
    public void onBackPressed()
    {
        // The fade override comes after finish so it replaces this activity's exit animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.view_message_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Edit opens SendToAll with a boolean "editMessage" extra set to true.
        if (id == R.id.edit_message_to_all)
        {
            Intent i = new Intent(this, SendToAll.class);
            i.putExtra("editMessage", true);
            startActivity(i);
            // Finishing here means returning from the editor does not land on this view, whose
            // text was only loaded once in onCreate.
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);


            return true;
        }
        else if (id == android.R.id.home)
        {
            // Closes with the same fade as the other exit paths.
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            return true;
        }

        // Unhandled items fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
