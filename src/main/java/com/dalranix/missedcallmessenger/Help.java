/*
 * Shows the help screen with a custom orange action bar and scales its help text to the display
 * height. onCreate inflates the layout, installs the action bar view and wires the back and logo
 * images to close the screen. It then looks up the text views and picks one text size from the
 * height in pixels. Leaving through the back key or the home item closes the screen with a fade.
 */
package com.dalranix.missedcallmessenger;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Help extends AppCompatActivity {

    private SharedPreferences prefs;
    private String prefName = "MyPref";
    private TextView allContact, selectedContact, helpBrief, allContact3, selectedContact3, twoSimHead, twoSimBody;
    private TextView scheduling, fromToTime, days, repeatWeekly;
    private RelativeLayout relativeLayout;
    private TextView scheduling1, fromToTime1, days1, repeatWeekly1;
    /**
     * Static, so the last measured height is shared by every instance of this screen and outlives
     * each one.
     */
    private static int height;
    private static final String TWO_SIM_PHONE = "twosimphone";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);

        // Inflated with no parent; the action bar becomes its container once it is set as the
        // custom view.
        ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.actionbar_layout, null);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, and then the custom
        // bar is not installed.
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(actionBarLayout);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF8C00")));
        }
        // The back arrow and the logo both close the screen, without the fade used by the back
        // key.
        ImageView actionBarBack = (ImageView) findViewById(R.id.action_bar_back);
        actionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView actionBarlogo = (ImageView) findViewById(R.id.action_bar_logo);
        actionBarlogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView actionBarText = (TextView) findViewById(R.id.action_bar_text);
        actionBarText.setText("Help");
        actionBarText.setTextColor(Color.BLACK);

        try {
            prefs = getSharedPreferences(prefName, MODE_PRIVATE);
        } catch (Exception e) {
        }

        DisplayMetrics metrics = new DisplayMetrics();
        // heightPixels counts physical pixels, not dp, so the buckets below depend on screen
        // density as well as screen size.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        height = metrics.heightPixels;

        allContact = (TextView) findViewById(R.id.all_contact1);
        selectedContact = (TextView) findViewById(R.id.selected_contact1);
        helpBrief = (TextView) findViewById(R.id.help_brief);

        allContact3 = (TextView) findViewById(R.id.all_contact3);
        selectedContact3 = (TextView) findViewById(R.id.selected_contact3);

        twoSimHead = (TextView) findViewById(R.id.twoSimPhones1);
        twoSimBody = (TextView) findViewById(R.id.twoSimPhones2);

        scheduling = (TextView) findViewById(R.id.schedulingTextview);
        fromToTime = (TextView) findViewById(R.id.time_textview);
        days = (TextView) findViewById(R.id.days_textview);
        repeatWeekly = (TextView) findViewById(R.id.repeat_textview);

        scheduling1 = (TextView) findViewById(R.id.schedulingTextview1);
        fromToTime1 = (TextView) findViewById(R.id.time_textview1);
        days1 = (TextView) findViewById(R.id.days_textview1);
        repeatWeekly1 = (TextView) findViewById(R.id.repeat_textview1);

        relativeLayout = (RelativeLayout) findViewById(R.id.relativelayout4);

        // Buckets, lower bound included: below 320 gives 10, 320 to 599 gives 12, 600 to 799 gives
        // 14, 800 to 1279 gives 16, and 1280 or more gives 18. Example: a height of 720 falls in
        // the third bucket, so the seven help views get size 14.
        if (height < 320) {
            // setTextSize with a single argument takes scaled pixels, so the user's font scale
            // still applies on top of these sizes.
            allContact.setTextSize(10);
            selectedContact.setTextSize(10);
            helpBrief.setTextSize(10);

            allContact3.setTextSize(10);
            selectedContact3.setTextSize(10);

            twoSimHead.setTextSize(10);
            twoSimBody.setTextSize(10);
        } else if ((height >= 320) & (height < 600)) {
            allContact.setTextSize(12);
            selectedContact.setTextSize(12);
            helpBrief.setTextSize(12);

            allContact3.setTextSize(12);
            selectedContact3.setTextSize(12);

            twoSimHead.setTextSize(12);
            twoSimBody.setTextSize(12);
        } else if ((height >= 600) & (height < 800)) {
            allContact.setTextSize(14);
            selectedContact.setTextSize(14);
            helpBrief.setTextSize(14);

            allContact3.setTextSize(14);
            selectedContact3.setTextSize(14);

            twoSimHead.setTextSize(14);
            twoSimBody.setTextSize(14);
        } else if ((height >= 800) & (height < 1280)) {
            allContact.setTextSize(16);
            selectedContact.setTextSize(16);
            helpBrief.setTextSize(16);

            allContact3.setTextSize(16);
            selectedContact3.setTextSize(16);

            twoSimHead.setTextSize(16);
            twoSimBody.setTextSize(16);
        } else if (height >= 1280) {
            allContact.setTextSize(18);
            selectedContact.setTextSize(18);
            helpBrief.setTextSize(18);

            allContact3.setTextSize(18);
            selectedContact3.setTextSize(18);

            twoSimHead.setTextSize(18);
            twoSimBody.setTextSize(18);
        } else {
            allContact.setTextSize(10);
            selectedContact.setTextSize(10);
            helpBrief.setTextSize(10);

            allContact3.setTextSize(10);
            selectedContact3.setTextSize(10);

            twoSimHead.setTextSize(10);
            twoSimBody.setTextSize(10);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Called right after finish so the exit uses a fade in and fade out instead of the default
        // animation.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home item closes the screen with the same fade as the back key and reports the event
        // as handled; other items go to the superclass.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
