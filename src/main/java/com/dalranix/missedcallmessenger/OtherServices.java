/*
 * Shows a three-row menu that opens the SMS, Facebook and Twitter scheduling screens, and also
 * acts as the landing screen for notifications about sent items. On creation and on each new
 * intent it reads a notification ID from the intent extras. For the matching sent-item list it
 * shows the text stored in the private preferences in an alert dialog, resets that list's counts,
 * flag and text in preferences, and cancels the notification with that ID. onCreate then shows a
 * dialog for any list still non-empty after that step, so one launch can open several dialogs. Row
 * text sizes in the inner adapter come from a screen bucket computed from the display height in
 * onCreate.
 */
package com.dalranix.missedcallmessenger;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Holds in-memory copies of the three sent-item lists, which are filled from preferences and shown
 * in dialogs. screenType is written in onCreate and read by the inner adapter each time a row is
 * drawn.
 */
public class OtherServices extends AppCompatActivity {

    /**
     * Name of the private preferences file. Every count, flag and list read or reset in this
     * activity goes through this one file, opened again in onNewIntent.
     */
    private String prefName = "MyPref";
    private SharedPreferences prefs;
    /*
    The screen height is used to determine which type of screen the device uses, 1 to 6, small to large.
     */
    private static int height;
    /**
     * Bucket from 1 to 5 assigned from the height ranges in onCreate. It stays 0 until onCreate
     * sets it, and a 0 matches none of the branches in getView, which would leave the layout's own
     * text sizes.
     */
    private int screenType;
    /*
    Image of each row in the ListView, in row order.
     */
    private int[] rowPictures = {R.drawable.message, R.drawable.facebook, R.drawable.twitter_b};
    /**
     * Built near the end of onCreate and set on the ListView there; null until then.
     */
    LVAdapter adapter = null;

    /*
    Shared Preferences strings for accessing the notification numbers to update for sent messages, tweets and Facebook posts.
     */
    private static final String FB_SENT_POST_NOTICE_COUNT = "facebooksentpostnoticecount";
    /**
     * Each service keeps a sent count and an unsent count. The Facebook and Twitter lists are read
     * only when their matching count is above zero, whereas the SMS list is read whatever
     * SMS_NOTICE_COUNT holds.
     */
    private static final String FB_UNSENT_POST_NOTICE_COUNT = "facebookunsentpostnoticecount";
    private static final String FB_POSTNOTICE = "facebookpostnotice";
    private static final String TWEET_SENT_NOTICE_COUNT = "tweetsentnoticecount";
    private static final String TWEET_UNSENT_NOTICE_COUNT = "tweetunsentnoticecount";
    private static final String TWEETNOTICE = "tweetnotice";
    private static final String SMS_NOTICE_COUNT = "smsnoticecount";
    private static final String SMS_DIALOG_LIST = "smsdialoglist";
    private static final String FB_SENT_POST_DIALOG_LIST = "facebooksentpostdialoglist";
    private static final String FB_UNSENT_POST_DIALOG_LIST = "facebookunsentpostdialoglist";
    private static final String TWEET_SENT_DIALOG_LIST = "tweetsentdialoglist";
    private static final String TWEET_UNSENT_DIALOG_LIST = "tweetunsentdialoglist";
    /**
     * An empty string means nothing to show. The checks near the end of onCreate open a dialog for
     * any of these that is still non-empty, so the notification branches blank a field after
     * showing it.
     */
    private String dialogList = "";
    private String tweetDialogList = "";
    private String facebookDialogList = "";

    /**
     * Order matters: the three lists must be loaded from preferences before the notification
     * branch, because that branch and the later non-empty checks both read the fields rather than
     * preferences.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_list);

        // Inflated without a parent because the view is handed to the action bar through
        // setCustomView instead of being attached to a container here.
        ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.actionbar_layout, null);

        // getSupportActionBar returns null when the theme has no action bar, so the bar setup is
        // skipped in that case.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            //to turn off the diamond shape home icon
            actionBar.setDisplayShowHomeEnabled(false);
            //to turn off system title
            actionBar.setDisplayShowTitleEnabled(false);
            //to turn on custom view
            actionBar.setDisplayShowCustomEnabled(true);
            //to set custom view in actionbar
            actionBar.setCustomView(actionBarLayout);
            // parseColor reads a six-digit hex string as fully opaque, so the background has no
            // transparency.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF8C00")));
        }

        // These ids belong to actionbar_layout, so the lookups depend on that layout having been
        // set as the bar's custom view above.
        ImageView actionBarBack = (ImageView) findViewById(R.id.action_bar_back);
        actionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes this screen and returns to whatever activity is below it in the
                // back stack.
                finish();
            }
        });
        ImageView actionBarlogo = (ImageView) findViewById(R.id.action_bar_logo);
        actionBarlogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the back arrow, but the fade pair replaces the default closing
                // animation.
                finish();
                // to animate transition of each actionBarActivity
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        TextView actionBarText = (TextView) findViewById(R.id.action_bar_text);
        actionBarText.setText("Other Services");
        actionBarText.setTextColor(Color.BLACK);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // heightPixels is the height in the current orientation, so rotating the device can change
        // the bucket on the next onCreate. The field is static, so every instance shares and
        // overwrites it.
        height = metrics.heightPixels;

        // Maps pixel height to a bucket. For example, 1000 px fails the first three tests and
        // meets 800 ≤ 1000 < 1280, giving 4, which getView turns into 20 sp headings and 18 sp
        // explainers.
        if (height < 320) {
            screenType = 1;
        } else if (height >= 320 & height < 600) {
            screenType = 2;
        } else if (height >= 600 & height < 800) {
            screenType = 3;
        } else if (height >= 800 & height < 1280) {
            screenType = 4;
        } else if (height >= 1280) {
            screenType = 5;
        } else {
            screenType = 6;
        }

        // MODE_PRIVATE keeps the file readable only by this app's user ID.
        prefs = this.getSharedPreferences(prefName,Context.MODE_PRIVATE);

        /*
        This loads the saved list of sent text messages.
         */
        try {
            // getString returns the "" default when the key is absent, so the field stays empty
            // and no SMS dialog is shown later.
            dialogList = prefs.getString(SMS_DIALOG_LIST, "");
        }
        catch (Exception e) {

        }

        /*
        This is to check out the Twitter notifications list.
         */
        try {
            // Merges the two Twitter lists by count. With both counts above zero, a sent list "A"
            // and an unsent list "B" give "A\nB". With only one count above zero, that list is
            // used alone. With neither, the field keeps its initial "".
            if (prefs.getInt(TWEET_SENT_NOTICE_COUNT, 0) > 0 && prefs.getInt(TWEET_UNSENT_NOTICE_COUNT, 0) > 0) {
                tweetDialogList = prefs.getString(TWEET_SENT_DIALOG_LIST, "") + "\n";
                tweetDialogList += prefs.getString(TWEET_UNSENT_DIALOG_LIST, "");
            }
            else if (prefs.getInt(TWEET_SENT_NOTICE_COUNT, 0) > 0) {
                tweetDialogList = prefs.getString(TWEET_SENT_DIALOG_LIST, "");
            }
            else if (prefs.getInt(TWEET_UNSENT_NOTICE_COUNT, 0) > 0) {
                tweetDialogList = prefs.getString(TWEET_UNSENT_DIALOG_LIST, "");
            }
        }
        catch (Exception e) {

        }

        /*
        This is to check Facebook notifications list
         */
        try {
            // Same merge rule for Facebook: both counts above zero join the sent and unsent lists
            // with a newline, one count picks that list, and no counts leave the field empty.
            if (prefs.getInt(FB_SENT_POST_NOTICE_COUNT, 0) > 0 && prefs.getInt(FB_UNSENT_POST_NOTICE_COUNT, 0) > 0) {
                facebookDialogList = prefs.getString(FB_SENT_POST_DIALOG_LIST, "") + "\n";
                facebookDialogList += prefs.getString(FB_UNSENT_POST_DIALOG_LIST, "");
            }
            else if (prefs.getInt(FB_SENT_POST_NOTICE_COUNT, 0) > 0) {
                facebookDialogList = prefs.getString(FB_SENT_POST_DIALOG_LIST, "");
            }
            else if (prefs.getInt(FB_UNSENT_POST_NOTICE_COUNT, 0) > 0) {
                facebookDialogList = prefs.getString(FB_UNSENT_POST_DIALOG_LIST, "");
            }
        }
        catch (Exception e) {

        }

        // Get extras passed into this intent
        // get Bundle data
        Bundle extras = getIntent().getExtras();
        /*
         * If the extras is not null then that means the user is coming to this activity
         * because of the notification alert. In which case an alert dialog is shown with the
         * list of sent items and the notification removed
         */
        if (extras != null && savedInstanceState == null)
        {
            // getInt returns 0 when the key is missing. A 0 matches none of the numbered branches
            // and so falls through to the non-empty list checks below.
            int notificationID = extras.getInt("notificationID");

            /*
            Each Notification is passed a number as and ID and a simple if determines what is to be done next.
            R.drawable.info, 3 - is SMS notification list of sent texts.
             */
            if (notificationID == 3) {
                // ID 3 is the SMS sent-list notification in this code. Its list text was already
                // copied into dialogList above, so it can be blanked in preferences before the
                // dialog appears.
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // The editor only collects changes; nothing is stored until apply runs. Each put
                // sits in its own try, so a failure in one still lets the others and apply go
                // ahead.
                SharedPreferences.Editor editor = prefs.edit();
                try {
                    editor.putInt(SMS_NOTICE_COUNT,0);
                }
                catch (Exception e) {
                }
                try {
                    editor.putString(SMS_DIALOG_LIST,"");
                }
                catch (Exception e) {

                }
                try {
                    // apply updates the in-memory preferences at once and writes to disk in the
                    // background.
                    editor.apply();
                }
                catch (Exception e) {

                }
                try {
                    // show returns immediately, and the stored list is already blank by then. The
                    // Ok handler therefore only shows a toast, and the history is cleared whether
                    // or not Ok is pressed.
                    new AlertDialog.Builder(this)
                            .setIcon(R.drawable.info)
                            .setTitle("Sent Message List")
                            .setMessage(dialogList)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int id) {
                                    Toast.makeText(getBaseContext(), "History cleared", Toast.LENGTH_LONG).show();
                                }
                            }).show();
                }
                catch (Exception e ) {
                }
                // Blanking the field stops the non-empty check near the end of onCreate from
                // showing the SMS list a second time.
                dialogList = "";
                // Removing now changed the notification to not show notification list
                nm.cancel(notificationID);
            }
            else if (notificationID == 4) {
/*
This shows the list of the tweets sent notification list.
 */
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // ID 4 is the Twitter notification. Both counts, the flag and both stored lists
                // are reset in one apply, so the next merge starts from nothing.
                SharedPreferences.Editor editor = prefs.edit();
                try {
                    editor.putInt(TWEET_SENT_NOTICE_COUNT,0);
                }
                catch (Exception e) {
                }
                try {
                    editor.putInt(TWEET_UNSENT_NOTICE_COUNT,0);
                }
                catch (Exception e) {
                }
                try {
                    editor.putBoolean(TWEETNOTICE,false);
                }
                catch (Exception e) {

                }
                try {
                    editor.putString(TWEET_SENT_DIALOG_LIST, "");
                }
                catch (Exception e) {
                }
                try {
                    editor.putString(TWEET_UNSENT_DIALOG_LIST, "");
                }
                catch (Exception e) {
                }
                try {
                    editor.apply();
                }
                catch (Exception e) {
                }
                try {
                    new AlertDialog.Builder(this)
                            .setIcon(R.drawable.twitter_b)
                            .setTitle("Sent Tweets List")
                            .setMessage(tweetDialogList)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int id) {
                                    Toast.makeText(getBaseContext(), "History cleared", Toast.LENGTH_LONG).show();
                                }
                            }).show();
                }
                catch (Exception e ) {
                }
                // Cleared so the tweet check at the end of onCreate does not open a second tweet
                // dialog.
                tweetDialogList = "";
                // Removing now changed the notification to not show notification list
                nm.cancel(notificationID);
            }
            else if (notificationID == 5) {
/*
This is the Facebook list of post that have either sent through or not sent through.
 */
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // ID 5 is the Facebook notification. Both counts, the post flag and both stored
                // lists are reset together.
                SharedPreferences.Editor editor = prefs.edit();
                try {
                    editor.putInt(FB_SENT_POST_NOTICE_COUNT,0);
                }
                catch (Exception e) {
                }
                try {
                    editor.putInt(FB_UNSENT_POST_NOTICE_COUNT,0);
                }
                catch (Exception e) {
                }
                try {
                    editor.putBoolean(FB_POSTNOTICE,false);
                }
                catch (Exception e) {

                }
                try {
                    editor.putString(FB_SENT_POST_DIALOG_LIST, "");
                }
                catch (Exception e) {
                }
                try {
                    editor.putString(FB_UNSENT_POST_DIALOG_LIST, "");
                }
                catch (Exception e) {
                }
                try {
                    editor.apply();
                }
                catch (Exception e) {
                }
                try {
                    new AlertDialog.Builder(this)
                            .setIcon(R.drawable.facebook)
                            .setTitle("Sent Posts List")
                            .setMessage(facebookDialogList)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int id) {
                                    Toast.makeText(getBaseContext(), "History cleared", Toast.LENGTH_LONG).show();
                                }
                            }).show();
                }
                catch (Exception e ) {
                }
                // Cleared so the Facebook check at the end of onCreate does not show this list
                // again.
                facebookDialogList = "";
                // Removing now changed the notification to not show notification list
                nm.cancel(notificationID);
            }
            else if (notificationID == 6) {
                // this removes notification 6
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // IDs 6 and 7 are only cancelled here; no dialog is shown and no preference
                // changes.
                nm.cancel(notificationID);
            }
            else if (notificationID == 7) {
                // this removes notification 7
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                nm.cancel(notificationID);
            }
            else if (!dialogList.equals("")) {
                // Reached for any other ID, including the 0 default, when the SMS list is
                // non-empty. It shows and clears that list as if ID 3 had been passed.
                new AlertDialog.Builder(this)
                        .setIcon(R.drawable.info)
                        .setTitle("Sent Message List")
                        .setMessage(dialogList)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int id) {
                                Toast.makeText(getBaseContext(), "History cleared", Toast.LENGTH_LONG).show();
                            }
                        }).show();
                dialogList = "";
                // Reassigned so that cancel removes the SMS notification rather than the ID that
                // was received.
                notificationID = 3;
                // All steps share one try, so an exception in any step skips the ones after it;
                // for example, a failure in apply means the notification is not cancelled.
                try {
                    NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt(SMS_NOTICE_COUNT,0);
                    editor.putString(SMS_DIALOG_LIST,"");
                    editor.apply();
                    // Removing now changed the notification to not show notification list
                    nm.cancel(notificationID);
                }
                catch (Exception e) {

                }
            }
            else if (!tweetDialogList.equals("")) {
                // Only reached when the SMS list was empty. This else-if chain handles at most one
                // list, and any others are left to the checks after the chain.
                new AlertDialog.Builder(this)
                        .setIcon(R.drawable.twitter_b)
                        .setTitle("Sent Tweets List")
                        .setMessage(tweetDialogList)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int id) {
                                Toast.makeText(getBaseContext(), "History cleared", Toast.LENGTH_LONG).show();
                            }
                        }).show();
                tweetDialogList = "";
                // Reassigned so that cancel removes the Twitter notification, ID 4.
                notificationID = 4;
                try {
                    NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt(TWEET_SENT_NOTICE_COUNT,0);
                    editor.putInt(TWEET_UNSENT_NOTICE_COUNT,0);
                    editor.putBoolean(TWEETNOTICE,false);
                    editor.putString(TWEET_SENT_DIALOG_LIST, "");
                    editor.putString(TWEET_UNSENT_DIALOG_LIST, "");
                    editor.apply();
                    // Removing now changed the notification to not show notification list
                    nm.cancel(notificationID);
                }
                catch (Exception e) {

                }
            }
            else if (!facebookDialogList.equals("")) {
                // Only reached when both the SMS and tweet lists were empty and the ID matched no
                // numbered branch.
                new AlertDialog.Builder(this)
                        .setIcon(R.drawable.facebook)
                        .setTitle("Sent Posts List")
                        .setMessage(facebookDialogList)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int id) {
                                Toast.makeText(getBaseContext(), "History cleared", Toast.LENGTH_LONG).show();
                            }
                        }).show();
                facebookDialogList = "";
                // Reassigned so that cancel removes the Facebook notification, ID 5.
                notificationID = 5;
                try {
                    NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt(FB_SENT_POST_NOTICE_COUNT,0);
                    editor.putInt(FB_UNSENT_POST_NOTICE_COUNT,0);
                    editor.putBoolean(FB_POSTNOTICE,false);
                    editor.putString(FB_SENT_POST_DIALOG_LIST, "");
                    editor.putString(FB_UNSENT_POST_DIALOG_LIST, "");
                    editor.apply();
                    // Removing now changed the notification to not show notification list
                    nm.cancel(notificationID);
                }
                catch (Exception e) {

                }
            }

            else if ( notificationID == 2) {
                // this removes notification 2
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // Because the non-empty list checks come earlier in this chain, ID 2 is cancelled
                // here only when all three lists are empty.
                nm.cancel(notificationID);
            }
        }

        // Runs with or without extras, and also when the activity is recreated. Any list the chain
        // above did not blank gets its own dialog. For example, with ID 3 and both SMS and tweet
        // lists pending, the SMS dialog comes from the chain and the tweet dialog comes from the
        // block below it.
        if (!dialogList.equals("")) {
            new AlertDialog.Builder(this)
                    .setIcon(R.drawable.info)
                    .setTitle("Sent Message List")
                    .setMessage(dialogList)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int id) {
                            Toast.makeText(getBaseContext(), "History cleared", Toast.LENGTH_LONG).show();
                        }
                    }).show();
            // Local ID used only for the cancel call in this block.
            int notificationID = 3;
            try {
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(SMS_NOTICE_COUNT,0);
                editor.putString(SMS_DIALOG_LIST,"");
                editor.apply();
                // Removing now changed the notification to not show notification list
                nm.cancel(notificationID);
            }
            catch (Exception e) {

            }
        }
        // Shown on top of any dialog already opened, since each call to show adds another window.
        if (!tweetDialogList.equals("")) {
            new AlertDialog.Builder(this)
                    .setIcon(R.drawable.twitter_b)
                    .setTitle("Sent Tweets List")
                    .setMessage(tweetDialogList)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int id) {
                            Toast.makeText(getBaseContext(), "History cleared", Toast.LENGTH_LONG).show();
                        }
                    }).show();
            // Twitter notification ID, cancelled after the stored tweet data is reset.
            int notificationID = 4;
            try {
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(TWEET_SENT_NOTICE_COUNT,0);
                editor.putInt(TWEET_UNSENT_NOTICE_COUNT,0);
                editor.putBoolean(TWEETNOTICE,false);
                editor.putString(TWEET_SENT_DIALOG_LIST, "");
                editor.putString(TWEET_UNSENT_DIALOG_LIST, "");
                editor.apply();
                // Removing now changed the notification to not show notification list
                nm.cancel(notificationID);
            }
            catch (Exception e) {

            }
        }
        // Last of the three checks, so when several lists are pending this dialog is the one
        // opened last.
        if (!facebookDialogList.equals("")) {
            new AlertDialog.Builder(this)
                    .setIcon(R.drawable.facebook)
                    .setTitle("Sent Posts List")
                    .setMessage(facebookDialogList)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface arg0, int id) {
                            Toast.makeText(getBaseContext(), "History cleared", Toast.LENGTH_LONG).show();
                        }
                    }).show();
            // Facebook notification ID, cancelled after the stored post data is reset.
            int notificationID = 5;
            try {
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(FB_SENT_POST_NOTICE_COUNT,0);
                editor.putInt(FB_UNSENT_POST_NOTICE_COUNT,0);
                editor.putBoolean(FB_POSTNOTICE,false);
                editor.putString(FB_SENT_POST_DIALOG_LIST, "");
                editor.putString(FB_UNSENT_POST_DIALOG_LIST, "");
                editor.apply();
                // Removing now changed the notification to not show notification list
                nm.cancel(notificationID);
            }
            catch (Exception e) {

            }
        }

/*
This is a try catch to remove notification 6 whenever this activity is run.
 */
        try {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancelling an ID that has no posted notification has no effect, so this is harmless
            // when nothing is showing.
            nm.cancel(6);
        }
        catch (Exception e) {

        }

/*
Below sets up the two lines item that are in each row in the ListView. The images row has already been
done above.
 */
        String[] maintext = { "SMS Scheduler", "Facebook Post Scheduler", "Twitter Post Scheduler" };
        // These arrays line up by index with rowPictures: row 0 is SMS, row 1 Facebook and row 2
        // Twitter. onItemClick relies on the same order.
        String[] explainertext = { "Schedule text messages", "Schedule Facebook posts", "Schedule Twitter post" };

        /*
        This is the link on the ListView to the Adapter. the Adapter has the rows that are to be displayed on the screen
        the ListView has the scrolling display.
         */
        adapter = new LVAdapter(this,R.layout.mainrow, maintext, explainertext);
        // mainlisting comes from main_list, set as the content view at the start of onCreate.
        ListView list = (ListView) findViewById(R.id.mainlisting);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are tied to the order of the arrays above. Reordering the arrays
                // without changing these branches would open the wrong screen, and any position
                // beyond 2 does nothing.
                if (position ==0) {
                    Intent smsListIntent = new Intent(OtherServices.this, SMSScheduleList.class);
                    startActivity(smsListIntent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                else if (position ==1) {
                    Intent facebookListIntent = new Intent(OtherServices.this, FacebookPostList.class );
                    startActivity(facebookListIntent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                }
                else if (position ==2) {
                    Intent twitterListIntent = new Intent(OtherServices.this, TwitterScheduleList.class );
                    startActivity(twitterListIntent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                }
            }
        });

        // Floating action button for share function
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SEND with a text/plain type lets any app that accepts shared text receive
                // the share string.
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                i.setType("text/plain");
                String shareBody = getResources().getString(R.string.share_mcm_text);
                i.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                Intent shareIntent = Intent.createChooser(i, shareBody);
                // resolveActivity returns null when no app can handle the chooser. Skipping
                // startActivity then avoids an ActivityNotFoundException.
                if (shareIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(shareIntent);
                }
                // The transition override runs even when nothing was started.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    /**
     * This override, onPause and onDestroy only call super and add no behaviour of their own.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called when an intent reaches this already-running instance instead of creating a new one.
     * setIntent is needed first, because getIntent would otherwise keep returning the intent that
     * started the activity.
     */
    @Override
    protected void onNewIntent(Intent newIntent) {
        setIntent(newIntent);
        // Re-fetches the same private file used in onCreate. Each branch below re-reads its own
        // list, since the fields may be stale from the earlier launch.
        prefs = this.getSharedPreferences(prefName,Context.MODE_PRIVATE);


            // Get extras passed into this intent
            // get Bundle data
        Bundle extras = getIntent().getExtras();
        /*
         * If the extras is not null then that means the user is coming to this activity
         * because of the notification alert. In which case an alert dialog is shown with the
         * list of sent items and the notification removed
         */
        if (extras != null)
        {
            // Unlike onCreate, this path has no fallback that shows pending lists for other IDs.
            // An unmatched ID, including the 0 default, only leaves the new intent set.
            int notificationID = extras.getInt("notificationID");

            if (notificationID == 3) {
                // Read from preferences before the editor blanks the stored copy, so the dialog
                // below still has the text to show.
                dialogList =  prefs.getString(SMS_DIALOG_LIST,"");
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                SharedPreferences.Editor editor = prefs.edit();
                try {
                    editor.putInt(SMS_NOTICE_COUNT, 0);
                }
                catch (Exception e) {

                }
                try {
                    editor.putString(SMS_DIALOG_LIST, "");
                }
                catch (Exception e) {

                }
                try {
                    editor.apply();
                }
                catch (Exception e) {

                }
                try {
                    new AlertDialog.Builder(this)
                            .setIcon(R.drawable.info)
                            .setTitle("Sent Message List")
                            .setMessage(dialogList)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int id) {
                                    Toast.makeText(getBaseContext(), "History cleared", Toast.LENGTH_LONG).show();
                                }
                            }).show();
                }
                catch (Exception e) {

                }
                // Removing now changed the notification to not show notification list
                nm.cancel(notificationID);
            }
            else if (notificationID == 4) {
/*
This shows the list of the tweets sent notification list.
 */
                try {
                    // Rebuilt with the same merge rule as in onCreate. If both counts are 0, the
                    // field keeps whatever it already held, which after an earlier dialog is "".
                    if (prefs.getInt(TWEET_SENT_NOTICE_COUNT, 0) > 0 && prefs.getInt(TWEET_UNSENT_NOTICE_COUNT, 0) > 0) {
                        tweetDialogList = prefs.getString(TWEET_SENT_DIALOG_LIST, "") + "\n";
                        tweetDialogList += prefs.getString(TWEET_UNSENT_DIALOG_LIST, "");
                    } else if (prefs.getInt(TWEET_SENT_NOTICE_COUNT, 0) > 0) {
                        tweetDialogList = prefs.getString(TWEET_SENT_DIALOG_LIST, "");
                    } else if (prefs.getInt(TWEET_UNSENT_NOTICE_COUNT, 0) > 0) {
                        tweetDialogList = prefs.getString(TWEET_UNSENT_DIALOG_LIST, "");
                    }
                }
                catch (Exception e) {
                }

                // Resets both Twitter counts, the flag and both lists. As in onCreate, the stored
                // data is cleared before the dialog appears.
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                SharedPreferences.Editor editor = prefs.edit();
                try {
                    editor.putInt(TWEET_SENT_NOTICE_COUNT,0);
                }
                catch (Exception e) {

                }
                try {
                    editor.putInt(TWEET_UNSENT_NOTICE_COUNT,0);
                }
                catch (Exception e) {
                }
                try {
                    editor.putBoolean(TWEETNOTICE,false);
                }
                catch (Exception e) {
                }
                try {
                    editor.putString(TWEET_SENT_DIALOG_LIST, "");
                }
                catch (Exception e) {

                }
                try {
                    editor.putString(TWEET_UNSENT_DIALOG_LIST, "");
                }
                catch (Exception e) {
                }
                try {
                    editor.apply();
                }
                catch (Exception e) {
                }
                try {
                    // The dialog takes its text from the field, which was filled before the
                    // clearing above.
                    new AlertDialog.Builder(this)
                            .setIcon(R.drawable.info)
                            .setTitle("Sent Tweet List")
                            .setMessage(tweetDialogList)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int id) {
                                    Toast.makeText(getBaseContext(), "History cleared", Toast.LENGTH_LONG).show();
                                }
                            }).show();
                }
                catch (Exception e) {

                }
                // Cleared after showing, so a later new intent that finds both counts at 0 shows
                // an empty dialog rather than old tweets.
                tweetDialogList = "";
                // Removing now changed the notification to not show notification list
                nm.cancel(notificationID);
            }
            else if (notificationID == 5) {
/*
This is the Facebook list of post that have either sent through or not sent through.
 */
                try {
                    // Facebook merge: sent and unsent lists joined by a newline when both counts
                    // are above zero, otherwise whichever list has a positive count.
                    if (prefs.getInt(FB_SENT_POST_NOTICE_COUNT, 0) > 0 && prefs.getInt(FB_UNSENT_POST_NOTICE_COUNT, 0) > 0) {
                        facebookDialogList = prefs.getString(FB_SENT_POST_DIALOG_LIST, "") + "\n";
                        facebookDialogList += prefs.getString(FB_UNSENT_POST_DIALOG_LIST, "");
                    } else if (prefs.getInt(FB_SENT_POST_NOTICE_COUNT, 0) > 0) {
                        facebookDialogList = prefs.getString(FB_SENT_POST_DIALOG_LIST, "");
                    } else if (prefs.getInt(FB_UNSENT_POST_NOTICE_COUNT, 0) > 0) {
                        facebookDialogList = prefs.getString(FB_UNSENT_POST_DIALOG_LIST, "");
                    }
                }
                catch (Exception e) {

                }

                // Resets both Facebook counts, the post flag and both lists in one batch committed
                // by apply.
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                SharedPreferences.Editor editor = prefs.edit();
                try {
                    editor.putInt(FB_SENT_POST_NOTICE_COUNT,0);
                }
                catch (Exception e) {
                }
                try {
                    editor.putInt(FB_UNSENT_POST_NOTICE_COUNT,0);
                }
                catch (Exception e) {
                }
                try {
                    editor.putBoolean(FB_POSTNOTICE,false);
                }
                catch (Exception e) {
                }
                try {
                    editor.putString(FB_SENT_POST_DIALOG_LIST, "");
                }
                catch (Exception e) {
                }
                try {
                    editor.putString(FB_UNSENT_POST_DIALOG_LIST, "");
                }
                catch (Exception e) {
                }
                try {
                    editor.apply();
                }
                catch (Exception e) {

                }
                try {
                    new AlertDialog.Builder(this)
                            .setIcon(R.drawable.facebook)
                            .setTitle("Sent Posts List")
                            .setMessage(facebookDialogList)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface arg0, int id) {
                                    Toast.makeText(getBaseContext(), "History cleared", Toast.LENGTH_LONG).show();
                                }
                            }).show();
                }
                catch (Exception e) {

                }
                // Cleared after showing, for the same reason as the tweet list.
                facebookDialogList = "";
                // Removing now changed the notification to not show notification list
                nm.cancel(notificationID);
            }
            else if (notificationID == 6) {
                // Removes notification 6
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // IDs 6, 7 and 2 are only cancelled, as in onCreate; no dialogs and no preference
                // changes.
                nm.cancel(notificationID);
            }
            else if (notificationID == 7) {
                // Removes notification 7
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                nm.cancel(notificationID);
            }
            else if ( notificationID == 2) {
                // Removes notification 2
                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                nm.cancel(notificationID);
            }
        }

    }

    /**
     * Row adapter for the menu list. It fills one image and two text lines per row, with text
     * sizes taken from the outer activity's screenType.
     */
    private class LVAdapter extends ArrayAdapter<String> {

        Context context;
        String[] values;
        String[] sub;

        /**
         * super receives values, so the row count equals values.length. sub and rowPictures must
         * have at least as many entries, because getView indexes all three by the same position.
         */
        LVAdapter(Context context, int resourceId, String[] values, String[] sub) {
            super(context, resourceId, values);

            this.context = context;
            this.values = values;
            this.sub = sub;
        }

        @Override
        @SuppressLint("InflateParams")
        public @NonNull View getView(int position, View convertView, @NonNull ViewGroup parent) {

            // The inflater is taken from the stored context, which is the activity passed in
            // onCreate.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ImageView mainImage = null;
            TextView heading = null;
            TextView explainer = null;
            // A non-null convertView is a recycled row, so it is reused and every field below is
            // set again for the new position.
            if (convertView == null) {
                // from the mainrow layout goes to the convertView level which will go to the ListView
                convertView = inflater.inflate(R.layout.mainrow, null);
            }
            // The null checks below let the adapter work with a row layout that lacks any of these
            // three views.
            mainImage = (ImageView) convertView.findViewById(R.id.rowImage);
            heading = (TextView) convertView.findViewById(R.id.rowmaintext);
            explainer = (TextView) convertView.findViewById(R.id.rowexplainertext);
            convertView.setEnabled(true);

            // Font sizes depend on the screen type worked out in onCreate
            if (screenType == 1) {
                if (heading != null) {
                    // setTextSize with a plain float uses scaled pixels, so 12 here means 12 sp.
                    heading.setTextSize(12);
                }
                if (explainer != null) {
                    explainer.setTextSize(10);
                }
            }
            else if (screenType == 2) {
                if (heading != null) {
                    heading.setTextSize(14);
                }
                if (explainer != null) {
                    explainer.setTextSize(12);
                }
            }
            else if (screenType == 3) {
                if (heading != null) {
                    heading.setTextSize(16);
                }
                if (explainer != null) {
                    explainer.setTextSize(14);
                }
            }
            else if (screenType == 4) {
                if (heading != null) {
                    heading.setTextSize(20);
                }
                if (explainer != null) {
                    explainer.setTextSize(18);
                }
            }
            else if (screenType == 5) {
                if (heading != null) {
                    heading.setTextSize(22);
                }
                if (explainer != null) {
                    explainer.setTextSize(20);
                }
            }
            else if (screenType == 6) {
                // Bucket 6 uses the same sizes as bucket 1.
                if (heading != null) {
                    heading.setTextSize(12);
                }
                if (explainer != null) {
                    explainer.setTextSize(10);
                }
            }
            if (mainImage != null)
                mainImage.setImageResource(rowPictures[position]);
            if (heading != null)
                heading.setText(values[position]);
            if (explainer != null)
                explainer.setText(sub[position]);

            // The filled row, new or recycled, is handed back to the ListView for display.
            return convertView;
        }
    }
}
