/*
 * Lets a signed-in user write a tweet, optionally attach a picture or video, pick a date and time,
 * and schedule it. saveRecord stores the post in the first empty one of twenty SharedPreferences
 * slots, and setTweetMessage sets an AlarmManager alarm that broadcasts to
 * AlarmManagerBroadcastReceiver with that slot's name. Sign-in uses twitter4j OAuth:
 * loginToTwitter gets a request token and opens TwitterLoginActivity, then onActivityResult, or
 * onCreate for a callback URI, exchanges the verifier for an access token that saveTwitterInfo
 * persists. The static client, request token and preferences object carry this state between those
 * steps, so loginToTwitter must run before the exchange. Started with an editMessage extra, the
 * activity loads a stored record into the form and frees its slot; logging out clears the tokens
 * and every slot.
 */
package com.dalranix.missedcallmessenger;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

/**
 * Activity that is its own click listener only for the share button. The other buttons get
 * anonymous listeners in onCreate, and the date and time pickers report through the two listener
 * fields further down.
 */
public class TwitterPostScheduler extends AppCompatActivity implements  View.OnClickListener{

    private Button loginButton;
    private Button dateButton;
    private Button timeButton;
    private TextView userName;
    private EditText mShareEditText;
    private TextView wordCount;
    private Button removeButton;
    private ImageView imageView;
    private ProgressDialog pDialog;
    private View loginLayout;
    private View shareLayout;
    /**
     * Static, so the client made in loginToTwitter is still there when the verifier comes back in
     * onActivityResult, or in a new onCreate through the callback URI, for as long as the process
     * lives.
     */
    private static Twitter twitter;
    /**
     * Request token from loginToTwitter. The verifier exchange needs this same token, so it is
     * kept statically next to the client.
     */
    private static RequestToken requestToken;
    /**
     * initTwitterConfigs fills these four strings from resources, and onCreate calls it before the
     * key check reads them.
     */
    private String consumerKey = null;
    private String consumerSecret = null;
    private String callbackUrl = null;
    /**
     * Holds a name, not a verifier: the query parameter in the callback URI, and the extras key in
     * the login result, under which the verifier arrives.
     */
    private String oAuthVerifier = null;
    /**
     * Supplies the random second, 0 to 59, that setTweetMessage puts on each alarm.
     */
    private Random random = new Random();
    /**
     * True when the launching intent asks onCreate to load an existing scheduled record into the
     * form for editing.
     */
    private boolean editTweetMessage = false;
    /**
     * Static, and assigned in onCreate only after the consumer key check passes. Every method that
     * reads the login state or the slots goes through it.
     */
    private static SharedPreferences mSharedPreferences;
    /**
     * Last hour and minute, set both when the time picker opens and when the user confirms a time.
     */
    private int hour;
    private int minute;

    // Shared Preferences
    private static final String PREF_NAME = "MyPref";

    /**
     * Keys under PREF_NAME for the access token, its secret, the signed-in flag and the display
     * name. saveTwitterInfo writes them together and logoutOfTwitter blanks them together.
     */
    private static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
    private static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
    private static final String PREF_KEY_TWITTER_LOGIN = "is_twitter_loggedin";
    private static final String PREF_USER_NAME = "twitter_user_name";

    /**
     * Request code for TwitterLoginActivity.
     */
    public static final int WEBVIEW_REQUEST_CODE = 100;
    /**
     * Request code for the media picker. onActivityResult uses it to tell the picker's result
     * apart from the login screen's.
     */
    public static final int PHOTO_PICKER_CODE_1 = 31;

    /**
     * Twenty slot keys, each holding one scheduled record, with an empty string marking a free
     * slot. saveRecord fills them in this order and logoutOfTwitter empties them all.
     */
    private static final String TWEETMESSAGE1 = "tweetmessage1";
    private static final String TWEETMESSAGE2 = "tweetmessage2";
    private static final String TWEETMESSAGE3 = "tweetmessage3";
    private static final String TWEETMESSAGE4 = "tweetmessage4";
    private static final String TWEETMESSAGE5 = "tweetmessage5";
    private static final String TWEETMESSAGE6 = "tweetmessage6";
    private static final String TWEETMESSAGE7 = "tweetmessage7";
    private static final String TWEETMESSAGE8 = "tweetmessage8";
    private static final String TWEETMESSAGE9 = "tweetmessage9";
    private static final String TWEETMESSAGE10 = "tweetmessage10";
    private static final String TWEETMESSAGE11 = "tweetmessage11";
    private static final String TWEETMESSAGE12 = "tweetmessage12";
    private static final String TWEETMESSAGE13 = "tweetmessage13";
    private static final String TWEETMESSAGE14 = "tweetmessage14";
    private static final String TWEETMESSAGE15 = "tweetmessage15";
    private static final String TWEETMESSAGE16 = "tweetmessage16";
    private static final String TWEETMESSAGE17 = "tweetmessage17";
    private static final String TWEETMESSAGE18 = "tweetmessage18";
    private static final String TWEETMESSAGE19 = "tweetmessage19";
    private static final String TWEETMESSAGE20 = "tweetmessage20";


    /**
     * Sets up the custom action bar and the widgets. Then it picks the login or the compose layout
     * from the stored flag or a callback URI, and last loads a record for editing if asked.
     * Everything after the key check is skipped when the consumer key or secret resource is empty.
     */
    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            // getBoolean gives false when the extra is absent, so a plain launch opens an empty
            // form.
            editTweetMessage = extras.getBoolean("editMessage");
            // Writes false back into the activity's intent, so later reads of getIntent() no
            // longer ask for an edit.
            getIntent().putExtra("editMessage", false);
        }
        // The inflated layout becomes the action bar's custom view, in place of the home icon and
        // title hidden below.
        ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(
                R.layout.actionbar_layout, null);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {

            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(actionBarLayout);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF8C00")));
        }
        ImageView actionBarBack = (ImageView) findViewById(R.id.action_bar_back);
        actionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow asks before leaving only when the box holds non-blank text. Text
                // of only spaces counts as empty, and the activity then closes at once.
                String message = mShareEditText.getText().toString();
                if(message.trim().length()>0) {
                    new AlertDialog.Builder(TwitterPostScheduler.this)
                            .setIcon(R.drawable.twitter_b)
                            .setTitle("Discard")
                            .setMessage("Your message will be discarded if you exist")
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            finish();
                                            // The fade replaces the default activity transition,
                                            // as on the other confirm-and-close paths and after a
                                            // save.
                                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        }
                                    })
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                                    {
                                        // Cancel does nothing, so the user stays on the form with
                                        // the text unchanged.
                                        public void onClick(DialogInterface dialog, int which)
                                        {}
                                    })
                            .show();
                }else{
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        });
        ImageView actionBarlogo = (ImageView) findViewById(R.id.action_bar_logo);
        actionBarlogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logo acts exactly like the back arrow: confirm the discard when there is
                // text, otherwise close.
                if(mShareEditText.getText().toString().trim().length()>0){
                    new AlertDialog.Builder(TwitterPostScheduler.this)
                            .setIcon(R.drawable.twitter_b)
                            .setTitle("Discard")
                            .setMessage("Your message will be discarded if you exist")
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            finish();
                                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        }
                                    })
                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                                    {
                                        public void onClick(DialogInterface dialog, int which)
                                        {}
                                    })
                            .show();
                }else{
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        });
        TextView actionBarText = (TextView) findViewById(R.id.action_bar_text);
        actionBarText.setText("Twitter Post Scheduler");
        actionBarText.setTextColor(Color.BLACK);

        // Must come before the key check below and before callbackUrl is matched against the
        // intent data.
        initTwitterConfigs();


        // permitAll allows network calls on the main thread. The OAuth request token, the token
        // exchange and the showUser calls in this activity all run there, and StrictMode would
        // otherwise stop them.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();

        StrictMode.setThreadPolicy(policy);
        // The layout is set here, so every findViewById for the form widgets has to come after
        // this line.
        setContentView(R.layout.twitter_main_activity);

        loginLayout = (RelativeLayout) findViewById(R.id.login_layout);
        shareLayout = (RelativeLayout) findViewById(R.id.share_layout);
        mShareEditText = (EditText) findViewById(R.id.share_text);
        userName = (TextView) findViewById(R.id.user_name);
        timeButton = (Button) findViewById(R.id.btn_time);
        dateButton = (Button) findViewById(R.id.btn_date);
        wordCount = (TextView) findViewById(R.id.wordCountTwitterText);
        imageView = (ImageView) findViewById(R.id.imageView);
        removeButton =(Button) findViewById(R.id.imageView1RemoveButton);

        loginButton = (Button) findViewById(R.id.btn_login);
        findViewById(R.id.btn_share).setOnClickListener(this);
        // The remove button stays hidden until a picture or video is chosen.
        removeButton.setVisibility(View.GONE);

        dateButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The date picker opens on today's date; the chosen date goes to
                // onDateSetListener.
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                new DatePickerDialog(TwitterPostScheduler.this, onDateSetListener, year, month, day).show();
            }
        });

        timeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Calendar c = Calendar.getInstance();
                // The picker opens at the current time and uses a 24-hour dial when the device is
                // set that way. timePickerListener handles the chosen time.
                boolean is24Hour = DateFormat.is24HourFormat(TwitterPostScheduler.this);
                if(is24Hour){
                    hour = c.get(Calendar.HOUR_OF_DAY);
                    minute = c.get(Calendar.MINUTE);
                }else{
                    hour = c.get(Calendar.HOUR_OF_DAY);
                    minute = c.get(Calendar.MINUTE);
                }
                @SuppressWarnings("deprecation")
                TimePickerDialog tpd = new TimePickerDialog(TwitterPostScheduler.this, timePickerListener, hour, minute, is24Hour);
                tpd.show();
            }
        });
        mShareEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows how many characters are left out of 140. The value goes negative past the
                // limit: a 150-character text shows -10.
                wordCount.setText(String.valueOf(140 - s.length()));
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }	
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks any app that can pick image content. The chosen URI comes back to
                // onActivityResult under PHOTO_PICKER_CODE_1.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");

                startActivityForResult(intent, PHOTO_PICKER_CODE_1);
            }
        });
        removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts the add-photo icon back and clears pictureName1, so a save then writes "1"
                // in the record's media field.
                imageView.setImageResource(R.drawable.ic_add_a_photo_black);
                pictureName1 = null;
                removeButton.setVisibility(View.GONE);
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toast shows before loginToTwitter, which may block on the network before the
                // login screen opens.
                Toast.makeText(getBaseContext(),"Loading...",Toast.LENGTH_LONG).show();
                loginToTwitter();
            }
        });

        // Check if twitter keys are set
        if (TextUtils.isEmpty(consumerKey)
                || TextUtils.isEmpty(consumerSecret)) {
            // Without both keys the method ends here, so the login state, the callback handling
            // and the edit reload below never run.
            Toast.makeText(this, "Twitter key and secret not configured",
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Shared pref object which will be used to save and
        // retrieve data
        mSharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);
        // Check if user is already logged in or not
        if (mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false)) {
            loginLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.VISIBLE);
            String username = mSharedPreferences.getString(PREF_USER_NAME, "");
            // Displaying in xml ui
            userName.setText(new StringBuilder().append(getResources().getString(R.string.hello)).append(" ").append(username).toString());
        } else {
            // user is not logged in show login button
            loginLayout.setVisibility(View.VISIBLE);
            shareLayout.setVisibility(View.GONE);
            // Handles a return to this activity through the callback URL. The verifier is read
            // from the query parameter named by oAuthVerifier and exchanged using the static
            // client and request token set up in loginToTwitter.
            Uri uri = getIntent().getData();
            if (uri != null && uri.toString().startsWith(callbackUrl)) {
                String verifier = uri.getQueryParameter(oAuthVerifier);
                try {
                    // Getting oAuth authentication token
                    AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, verifier);

                    // Getting user id from access token
                    long userID = accessToken.getUserId();
                    // saveTwitterInfo calls showUser again itself; this lookup only supplies the
                    // name for the greeting.
                    final User user = twitter.showUser(userID);
                    final String username = user.getName();

                    // save user name and token
                    saveTwitterInfo(accessToken);

                    // hiding login button and share button is visible
                    loginLayout.setVisibility(View.GONE);
                    shareLayout.setVisibility(View.VISIBLE);
                    // Same greeting as the stored-login branch, built from the freshly fetched
                    // name.
                    userName.setText(new StringBuilder().append(getString(R.string.hello)).append(" ").append(username).toString());
                } catch (Exception e) {
                    // Check log for login errors
                    Log.e("Failed to login Twitter", e.getMessage());
                }
            }
        }
        // A record holds the message, time, date, alarm id and media, joined by a three-character
        // separator. Each indexOf starts three past the previous match to skip that separator.
        // With message "Hi" and time "09:30": idx1 is 2, the time is read from 5 up to idx2 = 10,
        // and the date starts at 13.
        if(editTweetMessage){
            String prefname = extras.getString("prefname");
            String record = mSharedPreferences.getString(prefname,"");
            int idx1= record.indexOf("\u2195$\u2195");
            int idx2= record.indexOf("\u2195$\u2195",idx1+3);
            int idx3= record.indexOf("\u2195$\u2195",idx2+3);
            int idx4= record.indexOf("\u2195$\u2195",idx3+3);
            String message = record.substring(0,idx1);
            String time = record.substring(idx1+3, idx2);
            String date = record.substring(idx2+3, idx3);
            // The alarm id field is skipped; the reloaded form does not keep it.
            record.substring(idx3+3,idx4);
            String image = record.substring(idx4+3);
            // The placeholder stands for the empty text of a media-only tweet, so the box is left
            // empty.
            if(message.equalsIgnoreCase("\ua7a8")){
                mShareEditText.setText(null);
            }else{
                mShareEditText.setText(message);
            }
            timeButton.setText(time);
            dateButton.setText(date);
            // "1" in the media field means no media. A URI containing "video" gets a thumbnail
            // made from its file path; any other URI is shown directly.
            if(!image.equalsIgnoreCase("1")){
                pictureName1 = Uri.parse(image);
                if(image.contains("video")){
                    String videoPath = getRealPathFromURI(this,pictureName1,"VIDEO");
                    imageView.setImageBitmap(ThumbnailUtils.createVideoThumbnail(videoPath,MediaStore.Images.Thumbnails.FULL_SCREEN_KIND));
                }else{
                    imageView.setImageURI(pictureName1);
                }
            }
            // Frees the slot as soon as the record is in the form. Saving again takes the first
            // free slot, which may be a different one.
            SharedPreferences.Editor editor = mSharedPreferences.edit();
            editor.putString(prefname, "");
            editor.apply();
            editTweetMessage = false;
        }
    }
    /**
     * Each start with media selected checks its size again. available() gives bytes, and integer
     * division by 1048576 truncates: 5767168 bytes counts as 5 MB and passes, while 6291456 counts
     * as 6 and is rejected.
     */
    @Override
    public void onStart() {
        super.onStart();
        if(pictureName1!=null){
            removeButton.setVisibility(View.VISIBLE);
            InputStream is = null;
            long sizeInMB=0;
            try {
                is = getContentResolver().openInputStream(pictureName1);
                if(is!=null){
                    long sizeInBytes = is.available();
                    sizeInMB = sizeInBytes / 1048576;
                    is.close();
                }
            } catch (IOException e) {
                imageView.setImageResource(R.drawable.ic_add_a_photo_black);
                pictureName1 = null;
                removeButton.setVisibility(View.GONE);
            }
            // Anything over 5 whole megabytes clears the selection in the same way as the remove
            // button.
            if(sizeInMB>5){
                Toast.makeText(getBaseContext(), "Selected file size is too large. File must be 5 MB or less", Toast.LENGTH_LONG).show();
                imageView.setImageResource(R.drawable.ic_add_a_photo_black);
                pictureName1 = null;
                removeButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Hardware back follows the same rule as the action bar arrow: confirm only when the text
        // is non-blank, otherwise the default back handling.
        String message = mShareEditText.getText().toString();
        if(message.trim().length()>0){
            new AlertDialog.Builder(TwitterPostScheduler.this)
                    .setIcon(R.drawable.twitter_b)
                    .setTitle("Discard")
                    .setMessage("Your message will be discarded if you exist")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    finish();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {}
                            })
                    .show();
        }else{
            super.onBackPressed();
        }
    }
    @Override
    public void onSaveInstanceState(Bundle outState){
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        String post = mShareEditText.getText().toString();
        // Only text longer than one character is saved. A one-character post, or a one-digit
        // counter such as "9", is not carried over.
        if(post.length()>1){
            outState.putString("tweetpost",post);
        }
        String words = wordCount.getText().toString();
        if(words.length()>1){
            outState.putString("wordcount",words);
        }
        // The time and date labels are saved without a check, unset texts included, and restored
        // as they are.
        outState.putString("time", timeButton.getText().toString());
        outState.putString("date", dateButton.getText().toString());
        // The media URI is saved as a string and parsed back in onRestoreInstanceState.
        if(pictureName1!=null){
            outState.putString("image1", pictureName1.toString());
        }
        super.onSaveInstanceState(outState);
    }
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState){
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key gives null and leaves the widget as onCreate set it.
        String post = savedInstanceState.getString("tweetpost");
        if(post != null){
            mShareEditText.setText(post);
        }
        String words = savedInstanceState.getString("wordcount");
        if(words != null){
            wordCount.setText(words);
        }
        timeButton.setText(savedInstanceState.getString("time"));
        dateButton.setText(savedInstanceState.getString("date"));
        String image1 = savedInstanceState.getString("image1");
        if(image1 != null){
            pictureName1 = Uri.parse(image1);
            // A video URI gets a thumbnail through getRealPathFromURI and an image is shown from
            // its URI. In both cases the remove button becomes visible.
            if(image1.contains("video")){
                String videoPath = getRealPathFromURI(this,pictureName1,"VIDEO");
                imageView.setImageBitmap(ThumbnailUtils.createVideoThumbnail(videoPath,MediaStore.Images.Thumbnails.FULL_SCREEN_KIND));
                removeButton.setVisibility(View.VISIBLE);
            }else{
                imageView.setImageURI(pictureName1);
                removeButton.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Function to update status
     * */
    class updateTwitterStatus extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows a dialog the user cannot cancel for the whole background post; onPostExecute
            // dismisses it.
            pDialog = new ProgressDialog(TwitterPostScheduler.this);
            pDialog.setMessage("Posting to twitter...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Posting the status to Twitter
         * */
        protected String doInBackground(String... args) {
            // Needs at least three arguments, or args[2] throws. The status text is the first one.
            String status = args[0];
            String s = args[1];
            String s1 = args[2];
            String result ="";
            try {
                // A new client is built from the stored token and secret, not the static one, so
                // posting also works in a process where login happened earlier.
                ConfigurationBuilder builder = new ConfigurationBuilder();
                builder.setOAuthConsumerKey(consumerKey);
                builder.setOAuthConsumerSecret(consumerSecret);

                // Access Token
                String access_token = mSharedPreferences.getString(PREF_KEY_OAUTH_TOKEN, "");
                // Access Token Secret
                String access_token_secret = mSharedPreferences.getString(PREF_KEY_OAUTH_SECRET, "");

                AccessToken accessToken = new AccessToken(access_token, access_token_secret);
                Twitter twitter = new TwitterFactory(builder.build()).getInstance(accessToken);

                // Update status
                StatusUpdate statusUpdate = new StatusUpdate(status);
                twitter4j.Status response = twitter.updateStatus(statusUpdate);
                // result stays empty when updateStatus throws, so the toast then reads just
                // "Status ".
                result = response.getText();
                Log.d("Status", response.getText());

            } catch (TwitterException e) {
                // Error in updating status
                Log.d("Failed to post!", e.getMessage());
            }
            return result;
        }

        /**
         * After completing background task Dismiss the progress dialog and show
         * the result
         * **/
        protected void onPostExecute(String result) {
            // dismiss the dialog after posting
            pDialog.dismiss();
            Toast.makeText(TwitterPostScheduler.this, "Status " + result,
                    Toast.LENGTH_SHORT).show();
            // The box is cleared after the post whether it succeeded or not.
            mShareEditText.setText("");

        }
    }


    /**
     * Expects the static twitter client and mSharedPreferences to be set. A second showUser
     * fetches the name, then the token, secret, signed-in flag and name are written in one apply.
     * A TwitterException writes none of them, so the flag stays false.
     */
    private void saveTwitterInfo(AccessToken accessToken) {



        long userID = accessToken.getUserId();

        User user = null;
        try {
            user = twitter.showUser(userID);
            String username = user.getName();

            /* Storing oAuth tokens to shared preferences */
            SharedPreferences.Editor e = mSharedPreferences.edit();
            e.putString(PREF_KEY_OAUTH_TOKEN, accessToken.getToken());
            e.putString(PREF_KEY_OAUTH_SECRET, accessToken.getTokenSecret());
            e.putBoolean(PREF_KEY_TWITTER_LOGIN, true);
            e.putString(PREF_USER_NAME, username);
            e.apply();
        } catch (TwitterException e1) {
            e1.printStackTrace();
        }


    }

    /**
     * Reads the Twitter keys and callback settings from resources
     * */
    private void initTwitterConfigs() {
        // An empty resource string passes here; the key check in onCreate catches an empty key or
        // secret.
        consumerKey = getString(R.string.twitter_consumer_key);
        consumerSecret = getString(R.string.twitter_consumer_secret);
        callbackUrl = getString(R.string.twitter_callback);
        oAuthVerifier = getString(R.string.twitter_oauth_verifier);
    }

    /**
     * With no stored login, builds a client without user tokens, requests a token tied to
     * callbackUrl and opens TwitterLoginActivity at its authentication URL. onActivityResult later
     * uses the static client and token set here. With a stored login it only shows the compose
     * layout.
     */
    private void loginToTwitter() {
        // Check if already logged in
        boolean isLoggedIn = mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false);

        if (!isLoggedIn) {
            // The login button stays disabled while the login screen is open. onActivityResult
            // re-enables it when the result is not RESULT_OK or the sign-in fails; a failed
            // request token re-enables it below.
            findViewById(R.id.btn_login).setEnabled(false);
            findViewById(R.id.btn_login).setClickable(false);
            ConfigurationBuilder builder = new ConfigurationBuilder();
            builder.setOAuthConsumerKey(consumerKey);
            builder.setOAuthConsumerSecret(consumerSecret);

            Configuration configuration = builder.build();
            TwitterFactory factory = new TwitterFactory(configuration);
            twitter = factory.getInstance();

            try {
                // Runs on the main thread, which the StrictMode policy set in onCreate allows.
                requestToken = twitter.getOAuthRequestToken(callbackUrl);

                Intent intent = new Intent(this, TwitterLoginActivity.class);
                intent.putExtra(TwitterLoginActivity.EXTRA_URL, requestToken.getAuthenticationURL());
                // The result comes back to onActivityResult under WEBVIEW_REQUEST_CODE.
                startActivityForResult(intent, WEBVIEW_REQUEST_CODE);

            } catch (TwitterException e) {
                // No request token, e.g. without a network: the login button is enabled again.
                Toast.makeText(getBaseContext(), "Service is currently unavailable ", Toast.LENGTH_LONG).show();
                findViewById(R.id.btn_login).setEnabled(true);
                findViewById(R.id.btn_login).setClickable(true);
            }
        }else{
            // user already logged into twitter
            Toast.makeText(getBaseContext(), "Already logged in", Toast.LENGTH_LONG).show();
            loginLayout.setVisibility(View.GONE);
            shareLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Blanks the stored token, secret, flag and name and empties every slot in one editor. Then it
     * clears session cookies and restarts this activity so it opens on the login layout.
     */
    private void logoutOfTwitter() {
        SharedPreferences.Editor e = mSharedPreferences.edit();
        e.putString(PREF_KEY_OAUTH_TOKEN, "");
        e.putString(PREF_KEY_OAUTH_SECRET, "");
        e.putBoolean(PREF_KEY_TWITTER_LOGIN, false);
        e.putString(PREF_USER_NAME, "");

        // A slot is blanked only when it holds something; the end state is the same as blanking
        // all twenty.
        if(!(mSharedPreferences.getString(TWEETMESSAGE1,"")).equalsIgnoreCase("")){
            e.putString(TWEETMESSAGE1, "");
        }
        if(!(mSharedPreferences.getString(TWEETMESSAGE2,"")).equalsIgnoreCase("")){
            e.putString(TWEETMESSAGE2, "");
        }
        if(!(mSharedPreferences.getString(TWEETMESSAGE3,"")).equalsIgnoreCase("")){
            e.putString(TWEETMESSAGE3, "");
        }
        if(!(mSharedPreferences.getString(TWEETMESSAGE4,"")).equalsIgnoreCase("")){
            e.putString(TWEETMESSAGE4, "");
        }
        if(!(mSharedPreferences.getString(TWEETMESSAGE5,"")).equalsIgnoreCase("")){
            e.putString(TWEETMESSAGE5, "");
        }
        if(!(mSharedPreferences.getString(TWEETMESSAGE6,"")).equalsIgnoreCase("")){
            e.putString(TWEETMESSAGE6, "");
        }
        if(!(mSharedPreferences.getString(TWEETMESSAGE7,"")).equalsIgnoreCase("")){
            e.putString(TWEETMESSAGE7, "");
        }
        if(!(mSharedPreferences.getString(TWEETMESSAGE8,"")).equalsIgnoreCase("")){
            e.putString(TWEETMESSAGE8, "");
        }
        if(!(mSharedPreferences.getString(TWEETMESSAGE9,"")).equalsIgnoreCase("")){
            e.putString(TWEETMESSAGE9, "");
        }
        if(!(mSharedPreferences.getString(TWEETMESSAGE10,"")).equalsIgnoreCase("")){
            e.putString(TWEETMESSAGE10, "");
        }
        if(!(mSharedPreferences.getString(TWEETMESSAGE11,"")).equalsIgnoreCase("")){
            e.putString(TWEETMESSAGE11, "");
        }
        if(!(mSharedPreferences.getString(TWEETMESSAGE12,"")).equalsIgnoreCase("")){
            e.putString(TWEETMESSAGE12, "");
        }
        if(!(mSharedPreferences.getString(TWEETMESSAGE13,"")).equalsIgnoreCase("")){
            e.putString(TWEETMESSAGE13, "");
        }
        if(!(mSharedPreferences.getString(TWEETMESSAGE14,"")).equalsIgnoreCase("")){
            e.putString(TWEETMESSAGE14, "");
        }
        if(!(mSharedPreferences.getString(TWEETMESSAGE15,"")).equalsIgnoreCase("")){
            e.putString(TWEETMESSAGE15, "");
        }
        if(!(mSharedPreferences.getString(TWEETMESSAGE16,"")).equalsIgnoreCase("")){
            e.putString(TWEETMESSAGE16, "");
        }
        if(!(mSharedPreferences.getString(TWEETMESSAGE17,"")).equalsIgnoreCase("")){
            e.putString(TWEETMESSAGE17, "");
        }
        if(!(mSharedPreferences.getString(TWEETMESSAGE18,"")).equalsIgnoreCase("")){
            e.putString(TWEETMESSAGE18, "");
        }
        if(!(mSharedPreferences.getString(TWEETMESSAGE19,"")).equalsIgnoreCase("")){
            e.putString(TWEETMESSAGE19, "");
        }
        if(!(mSharedPreferences.getString(TWEETMESSAGE20,"")).equalsIgnoreCase("")){
            e.putString(TWEETMESSAGE20, "");
        }
        // One apply commits the token removal and all slot removals together.
        e.apply();

        // Clearing the session cookies
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeSessionCookie();

        // Starts a fresh instance and finishes this one. The new onCreate reads the cleared flag
        // and shows the login layout.
        startActivity(new Intent(TwitterPostScheduler.this,
                TwitterPostScheduler.class));
        finish();
    }
    /**
     * URI of the chosen picture or video, or null. Set by the picker result, the edit reload and
     * state restore; read by onStart, onSaveInstanceState, onClick and setTweetMessage.
     */
    private Uri pictureName1 =  null;
    /**
     * Handles the media picker and login screen results, then passes every result on to the
     * superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case PHOTO_PICKER_CODE_1:
                // A cancelled pick delivers null data and keeps the current selection.
                if(data == null){
                }else{
                    Uri uriPicture1 = data.getData();
                    // The kind is decided by substrings of the URI. A URI with neither "images"
                    // nor "video" is ignored, and the previous selection stays.
                    if(uriPicture1.toString().contains("images")){
                        pictureName1 = uriPicture1;
                        imageView.setImageURI(uriPicture1);
                        removeButton.setVisibility(View.VISIBLE);
                    }else if(uriPicture1.toString().contains("video")){
                        pictureName1 = uriPicture1;
                        String videoPath = getRealPathFromURI(this,uriPicture1,"VIDEO");
                        imageView.setImageBitmap(ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND));
                        removeButton.setVisibility(View.VISIBLE);
                    }
                }
                break;

            case WEBVIEW_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // On success the login screen returns the verifier in its extras under the
                    // oAuthVerifier name. It is exchanged with the static client and request token
                    // from loginToTwitter.
                    String oauthVerifier = data.getExtras().getString(oAuthVerifier);
                    try {
                        AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, oauthVerifier);

                        long userID = accessToken.getUserId();
                        final User user = twitter.showUser(userID);
                        final String username = user.getName();

                        saveTwitterInfo(accessToken);
                        // The layout switches only after saveTwitterInfo, so a later onCreate sees
                        // the stored flag if the save succeeded.
                        loginLayout.setVisibility(View.GONE);
                        shareLayout.setVisibility(View.VISIBLE);
                        userName.setText(getResources().getString(R.string.hello) + " "
                                + username);

                    } catch (Exception e) {
                        // Check log for login errors
                        Log.e("Twitter Login Failed", e.getMessage());
                        // Any failure in the exchange or the lookup enables the login button again
                        // so the user can retry.
                        Toast.makeText(getBaseContext(), "Service is currently unavailable ", Toast.LENGTH_LONG).show();
                        findViewById(R.id.btn_login).setEnabled(true);
                        findViewById(R.id.btn_login).setClickable(true);
                    }
                }else{
                    // A cancelled or failed login screen also enables the login button again.
                    Toast.makeText(getBaseContext(), "Service is currently unavailable ", Toast.LENGTH_LONG).show();
                    findViewById(R.id.btn_login).setEnabled(true);
                    findViewById(R.id.btn_login).setClickable(true);
                }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stores the chosen time and writes it on the time button. A 24-hour device gets "HH:mm";
     * otherwise it is "hh:mm a", so 14 and 5 become "02:05 PM", with a locale-dependent marker.
     * setTweetMessage tells the two forms apart by the space.
     */
    private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {

        @SuppressLint("SimpleDateFormat")
		public void onTimeSet(TimePicker view, int selectedHour,
                              int selectedMinute) {
            hour = selectedHour;
            minute = selectedMinute;
            boolean is24Hour = DateFormat.is24HourFormat(TwitterPostScheduler.this);
            if(is24Hour){
                timeButton.setText(new StringBuilder()
                        .append(pad(hour)).append(":").append(pad(minute)));
            }else{
                try {
                    // The 24-hour string is parsed into a Date only so the 12-hour format can
                    // render it. If that fails, the button gets the unpadded hour, such as "9:05".
                    String _24HourTime = hour + ":" + pad(minute);
                    SimpleDateFormat _24HourSDF =
                            new SimpleDateFormat("HH:mm");
                    SimpleDateFormat _12HourSDF =
                            new SimpleDateFormat("hh:mm a");
                    Date _24HourDt = _24HourSDF.parse(_24HourTime);
                    timeButton.setText(_12HourSDF.format(_24HourDt));
                } catch (Exception e) {
                    timeButton.setText(new StringBuilder()
                            .append(hour).append(":").append(pad(minute)));
                }
            }
        }
    };

    /**
     * Finds a file path for a content URI by querying the resolver and reading the DATA column for
     * the type "IMAGE", "VIDEO" or "AUDIO". With no cursor it returns the URI's own path, and any
     * other type reads column 0. Any exception is logged and gives null, and the cursor is closed
     * in every case.
     */
    public static String getRealPathFromURI(
            Context context,
            Uri contentURI,
            String type)
    {
        String result = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    contentURI, null, null, null, null);
            if (cursor == null) {
                result = contentURI.getPath();
                Log.d("TAG", "result******************" + result);
            } else {
                // On an empty result getString throws, the catch logs it, and null is returned.
                cursor.moveToFirst();
                int idx = 0;
                if (type.equalsIgnoreCase("IMAGE")) {
                    // getColumnIndex gives -1 when the column is absent, which also ends in the
                    // catch with a null result.
                    idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                } else if (type.equalsIgnoreCase("VIDEO")) {
                    idx = cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA);
                } else if (type.equalsIgnoreCase("AUDIO")) {
                    idx = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);
                }

                result = cursor.getString(idx);
                Log.d("TAG", "result*************else*****" + result);
            }

        }catch(Exception e){
            Log.e("TAG", "Exception ", e);
        }finally{
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Checks in order: some text or media, then a chosen time, then a chosen date. It shows
        // the message for the first check that fails, and only hands the post to saveRecord when
        // all three pass.
        switch (v.getId()) {
            // schedule the tweet
            case R.id.btn_share:
                String status = mShareEditText.getText().toString();
                String time = timeButton.getText().toString();
                String date = dateButton.getText().toString();
                if (status.trim().length() < 1 && pictureName1==null) {
                    Toast.makeText(getBaseContext(), "Please enter the tweet", Toast.LENGTH_SHORT).show();
                }else if(time.equalsIgnoreCase("--:--")){
                    Toast.makeText(getBaseContext(), "Please select a time to send the tweet", Toast.LENGTH_SHORT).show();
                }else if(date.equalsIgnoreCase("dd-mm-yy")){
                    Toast.makeText(getBaseContext(), "Please select a date to send the tweet", Toast.LENGTH_SHORT).show();
                }else{
                    if(status.trim().length()==0){
                        // A media-only post gets the placeholder as its message, so the record's
                        // first field is not empty. onCreate turns it back into an empty box when
                        // editing.
                        status ="\ua7a8";
                    }
                    saveRecord(status,time,date);
                }
                break;

        }
    }
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // Writes day-month-year without padding and turns the 0-based month into 1-based: day
            // 5 of month index 2 becomes "5-3-" followed by the year. setTweetMessage splits it on
            // the dashes and subtracts the 1 again.
            dateButton.setText(dayOfMonth +"-"+(month+1)+"-"+year);
        }
    };

    /**
     * Zero-pads to two digits: 7 gives "07", and 12 stays "12".
     */
    private static String pad(int c) {
        if (c >= 10){
            return String.valueOf(c);}
        else{
            return "0" + String.valueOf(c);
        }
    }
    /**
     * Schedules one alarm from the date and time labels and returns its request code, or 0 when
     * the time has passed. The PendingIntent carries the slot name, message and media URI to
     * AlarmManagerBroadcastReceiver.
     */
    private int setTweetMessage(String prefName, String time, String date,String message){
        Context context = this.getApplicationContext();
        AlarmManager am=( AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        // The cast keeps only the low 32 bits of the milliseconds. Distinct request codes keep one
        // PendingIntent from replacing another with the same intent.
        int id = (int) System.currentTimeMillis();
        intent.putExtra("SENDTYPE", 2);
        intent.putExtra("PrefName", prefName);
        intent.putExtra("message", message);
        if(pictureName1!=null){
            intent.putExtra("picture1", pictureName1.toString());
        }
        PendingIntent pi = PendingIntent.getBroadcast(context, id, intent, 0);

        // "5-3-" plus a year gives day "5", month "3" and the year. The month becomes "2" because
        // Calendar months start at 0.
        int idx= date.indexOf("-");
        int idx2=date.indexOf("-", idx+1);
        String day = date.substring(0, idx);
        String month = date.substring(idx+1, idx2);
        String year = date.substring(idx2+1);
        month = String.valueOf(Integer.valueOf(month)-1);
        String newTime;
        // A space marks the 12-hour form, which is parsed and rewritten as "HH:mm", so "02:05 PM"
        // becomes "14:05". A parse failure leaves newdate null, and format then throws.
        if(time.contains(" ")){
            SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm");
            SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm a");
            Date newdate = null;
            try {
                newdate = parseFormat.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            newTime = displayFormat.format(newdate);
        }else{
            newTime = time;
        }
        // The colon is found in the original label but used on newTime. With two-digit hours, both
        // forms put it at index 2.
        int colon = time.indexOf(":");
        String hour = newTime.substring(0, colon);
        String minute = newTime.substring(colon+1);
        // With a random second, alarms set for the same minute can go off at different seconds.
        int randomSecond = random.nextInt(60);
        Calendar calendar = Calendar.getInstance();
        // Starting from now means any field not set below, such as the milliseconds, comes from
        // the current time.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.YEAR, Integer.valueOf(year));
        calendar.set(Calendar.MONTH, Integer.valueOf(month));
        calendar.set(Calendar.DATE, Integer.valueOf(day));
        calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
        calendar.set(Calendar.MINUTE, Integer.valueOf(minute));
        calendar.set(Calendar.SECOND, randomSecond);
        long alarmTime = calendar.getTimeInMillis();

        // A time at or before now is refused. Returning 0 tells saveRecord not to store the
        // record.
        if(System.currentTimeMillis()>=alarmTime){
            Toast.makeText(context, "The time you have set is past", Toast.LENGTH_LONG).show();
            id=0;
        }else{
            // API 22 and up use setAlarmClock, which fires exactly and links to MainPageListview
            // as the alarm's show intent. API 19 to 21 use setExact, and older versions use set,
            // which was exact on those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                Intent i2 = new Intent(context, MainPageListview.class);
                PendingIntent pi2 = PendingIntent.getActivity(context, 0, i2, 0);
                AlarmManager.AlarmClockInfo alarmClockInfo =new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pi2);
                am.setAlarmClock(alarmClockInfo, pi);
            }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                am.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
            } else {
                am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
            }
            // Enables the TwitterRebootReceiver component; DONT_KILL_APP keeps the app running
            // through the change.
            ComponentName receiver = new ComponentName(context, TwitterRebootReceiver.class);
            PackageManager pm = context.getPackageManager();
            pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
        return id;
    }
    /**
     * Puts the post in the first empty slot, TWEETMESSAGE1 to TWEETMESSAGE20. Only that one slot
     * is tried: if its alarm is refused, nothing is written and the activity stays open. With all
     * twenty slots full, nothing happens. Any exception from parsing or scheduling ends the save
     * with no message.
     */
    private void saveRecord(String message, String time, String date){
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        int id;
        String record;
        String pic1;
        try{
            if((mSharedPreferences.getString(TWEETMESSAGE1,"")).equalsIgnoreCase("")){
                id = setTweetMessage(TWEETMESSAGE1,time,date,message);
                if(id!=0){
                    pic1 ="1";
                    if(pictureName1!=null){
                        pic1 =pictureName1.toString();
                    }
                    // The layout onCreate reads back: message, time, date, alarm id, then the
                    // media URI or "1" when there is none, with the separator between fields.
                    record = message+"\u2195$\u2195"+time+"\u2195$\u2195"+date+"\u2195$\u2195"+id+"\u2195$\u2195"+pic1;
                    editor.putString(TWEETMESSAGE1, record);
                    // apply commits to memory at once and writes to disk in the background, so the
                    // record is readable before finish closes the activity.
                    editor.apply();
                    Toast.makeText(getBaseContext(),"Tweet saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
            else if((mSharedPreferences.getString(TWEETMESSAGE2,"")).equalsIgnoreCase("")){
                id = setTweetMessage(TWEETMESSAGE2,time,date,message);
                if(id!=0){
                    pic1 = "1";
                    if(pictureName1!=null){
                        pic1 = pictureName1.toString();
                    }
                    record = message+"\u2195$\u2195"+time+"\u2195$\u2195"+date+"\u2195$\u2195"+id+"\u2195$\u2195"+pic1;
                    editor.putString(TWEETMESSAGE2, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(),"Tweet saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
            else if((mSharedPreferences.getString(TWEETMESSAGE3,"")).equalsIgnoreCase("")){
                id = setTweetMessage(TWEETMESSAGE3,time,date,message);
                if(id!=0){
                    pic1 ="1";
                    if(pictureName1!=null){
                        pic1 = pictureName1.toString();
                    }
                    record = message+"\u2195$\u2195"+time+"\u2195$\u2195"+date+"\u2195$\u2195"+id+"\u2195$\u2195"+pic1;
                    editor.putString(TWEETMESSAGE3, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(),"Tweet saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
            else if((mSharedPreferences.getString(TWEETMESSAGE4,"")).equalsIgnoreCase("")){
                id = setTweetMessage(TWEETMESSAGE4,time,date,message);
                if(id!=0){
                    pic1 = "1";
                    if(pictureName1!=null){
                        pic1 = pictureName1.toString();
                    }
                    record = message+"\u2195$\u2195"+time+"\u2195$\u2195"+date+"\u2195$\u2195"+id+"\u2195$\u2195"+pic1;
                    editor.putString(TWEETMESSAGE4, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(),"Tweet saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
            else if((mSharedPreferences.getString(TWEETMESSAGE5,"")).equalsIgnoreCase("")){
                id = setTweetMessage(TWEETMESSAGE5,time,date,message);
                if(id!=0){
                    pic1 = "1";
                    if(pictureName1!=null){
                        pic1 = pictureName1.toString();
                    }
                    record = message+"\u2195$\u2195"+time+"\u2195$\u2195"+date+"\u2195$\u2195"+id+"\u2195$\u2195"+pic1;
                    editor.putString(TWEETMESSAGE5, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(),"Tweet saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
            else if((mSharedPreferences.getString(TWEETMESSAGE6,"")).equalsIgnoreCase("")){
                id = setTweetMessage(TWEETMESSAGE6,time,date,message);
                if(id!=0){
                    pic1 = "1";
                    if(pictureName1!=null){
                        pic1 = pictureName1.toString();
                    }
                    record = message+"\u2195$\u2195"+time+"\u2195$\u2195"+date+"\u2195$\u2195"+id+"\u2195$\u2195"+pic1;
                    editor.putString(TWEETMESSAGE6, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(),"Tweet saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
            else if((mSharedPreferences.getString(TWEETMESSAGE7,"")).equalsIgnoreCase("")){
                id = setTweetMessage(TWEETMESSAGE7,time,date,message);
                if(id!=0){
                    pic1 = "1";
                    if(pictureName1!=null){
                        pic1 = pictureName1.toString();
                    }
                    record = message+"\u2195$\u2195"+time+"\u2195$\u2195"+date+"\u2195$\u2195"+id+"\u2195$\u2195"+pic1;
                    editor.putString(TWEETMESSAGE7, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(),"Tweet saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
            else if((mSharedPreferences.getString(TWEETMESSAGE8,"")).equalsIgnoreCase("")){
                id = setTweetMessage(TWEETMESSAGE8,time,date,message);
                if(id!=0){
                    pic1 = "1";
                    if(pictureName1!=null){
                        pic1 = pictureName1.toString();
                    }
                    record = message+"\u2195$\u2195"+time+"\u2195$\u2195"+date+"\u2195$\u2195"+id+"\u2195$\u2195"+pic1;
                    editor.putString(TWEETMESSAGE8, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(),"Tweet saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
            else if((mSharedPreferences.getString(TWEETMESSAGE9,"")).equalsIgnoreCase("")){
                id = setTweetMessage(TWEETMESSAGE9,time,date,message);
                if(id!=0){
                    pic1 = "1";
                    if(pictureName1!=null){
                        pic1 = pictureName1.toString();
                    }
                    record = message+"\u2195$\u2195"+time+"\u2195$\u2195"+date+"\u2195$\u2195"+id+"\u2195$\u2195"+pic1;
                    editor.putString(TWEETMESSAGE9, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(),"Tweet saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
            else if((mSharedPreferences.getString(TWEETMESSAGE10,"")).equalsIgnoreCase("")){
                id = setTweetMessage(TWEETMESSAGE10,time,date,message);
                if(id!=0){
                    pic1 = "1";
                    if(pictureName1!=null){
                        pic1 = pictureName1.toString();
                    }
                    record = message+"\u2195$\u2195"+time+"\u2195$\u2195"+date+"\u2195$\u2195"+id+"\u2195$\u2195"+pic1;
                    editor.putString(TWEETMESSAGE10, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(),"Tweet saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
            else if((mSharedPreferences.getString(TWEETMESSAGE11,"")).equalsIgnoreCase("")){
                id = setTweetMessage(TWEETMESSAGE11,time,date,message);
                if(id!=0){
                    pic1 = "1";
                    if(pictureName1!=null){
                        pic1 = pictureName1.toString();
                    }
                    record = message+"\u2195$\u2195"+time+"\u2195$\u2195"+date+"\u2195$\u2195"+id+"\u2195$\u2195"+pic1;
                    editor.putString(TWEETMESSAGE11, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(),"Tweet saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
            else if((mSharedPreferences.getString(TWEETMESSAGE12,"")).equalsIgnoreCase("")){
                id = setTweetMessage(TWEETMESSAGE12,time,date,message);
                if(id!=0){
                    pic1 = "1";
                    if(pictureName1!=null){
                        pic1 = pictureName1.toString();
                    }
                    record = message+"\u2195$\u2195"+time+"\u2195$\u2195"+date+"\u2195$\u2195"+id+"\u2195$\u2195"+pic1;
                    editor.putString(TWEETMESSAGE12, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(),"Tweet saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
            else if((mSharedPreferences.getString(TWEETMESSAGE13,"")).equalsIgnoreCase("")){
                id = setTweetMessage(TWEETMESSAGE13,time,date,message);
                if(id!=0){
                    pic1 = "1";
                    if(pictureName1!=null){
                        pic1 = pictureName1.toString();
                    }
                    record = message+"\u2195$\u2195"+time+"\u2195$\u2195"+date+"\u2195$\u2195"+id+"\u2195$\u2195"+pic1;
                    editor.putString(TWEETMESSAGE13, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(),"Tweet saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
            else if((mSharedPreferences.getString(TWEETMESSAGE14,"")).equalsIgnoreCase("")){
                id = setTweetMessage(TWEETMESSAGE14,time,date,message);
                if(id!=0){
                    pic1 = "1";
                    if(pictureName1!=null){
                        pic1 = pictureName1.toString();
                    }
                    record = message+"\u2195$\u2195"+time+"\u2195$\u2195"+date+"\u2195$\u2195"+id+"\u2195$\u2195"+pic1;
                    editor.putString(TWEETMESSAGE14, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(),"Tweet saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
            else if((mSharedPreferences.getString(TWEETMESSAGE15,"")).equalsIgnoreCase("")){
                id = setTweetMessage(TWEETMESSAGE15,time,date,message);
                if(id!=0){
                    pic1 = "1";
                    if(pictureName1!=null){
                        pic1 = pictureName1.toString();
                    }
                    record = message+"\u2195$\u2195"+time+"\u2195$\u2195"+date+"\u2195$\u2195"+id+"\u2195$\u2195"+pic1;
                    editor.putString(TWEETMESSAGE15, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(),"Tweet saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
            else if((mSharedPreferences.getString(TWEETMESSAGE16,"")).equalsIgnoreCase("")){
                id = setTweetMessage(TWEETMESSAGE16,time,date,message);
                if(id!=0){
                    pic1 = "1";
                    if(pictureName1!=null){
                        pic1 = pictureName1.toString();
                    }
                    record = message+"\u2195$\u2195"+time+"\u2195$\u2195"+date+"\u2195$\u2195"+id+"\u2195$\u2195"+pic1;
                    editor.putString(TWEETMESSAGE16, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(),"Tweet saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
            else if((mSharedPreferences.getString(TWEETMESSAGE17,"")).equalsIgnoreCase("")){
                id = setTweetMessage(TWEETMESSAGE17,time,date,message);
                if(id!=0){
                    pic1 = "1";
                    if(pictureName1!=null){
                        pic1 = pictureName1.toString();
                    }
                    record = message+"\u2195$\u2195"+time+"\u2195$\u2195"+date+"\u2195$\u2195"+id+"\u2195$\u2195"+pic1;
                    editor.putString(TWEETMESSAGE17, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(),"Tweet saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
            else if((mSharedPreferences.getString(TWEETMESSAGE18,"")).equalsIgnoreCase("")){
                id = setTweetMessage(TWEETMESSAGE18,time,date,message);
                if(id!=0){
                    pic1 = "1";
                    if(pictureName1!=null){
                        pic1 = pictureName1.toString();
                    }
                    record = message+"\u2195$\u2195"+time+"\u2195$\u2195"+date+"\u2195$\u2195"+id+"\u2195$\u2195"+pic1;
                    editor.putString(TWEETMESSAGE18, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(),"Tweet saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
            else if((mSharedPreferences.getString(TWEETMESSAGE19,"")).equalsIgnoreCase("")){
                id = setTweetMessage(TWEETMESSAGE19,time,date,message);
                if(id!=0){
                    pic1 = "1";
                    if(pictureName1!=null){
                        pic1 = pictureName1.toString();
                    }
                    record = message+"\u2195$\u2195"+time+"\u2195$\u2195"+date+"\u2195$\u2195"+id+"\u2195$\u2195"+pic1;
                    editor.putString(TWEETMESSAGE19, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(),"Tweet saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
            else if((mSharedPreferences.getString(TWEETMESSAGE20,"")).equalsIgnoreCase("")){
                // The last slot. When this one is taken too, no branch runs and the post is
                // neither saved nor scheduled.
                id = setTweetMessage(TWEETMESSAGE20,time,date,message);
                if(id!=0){
                    pic1 = "1";
                    if(pictureName1!=null){
                        pic1 = pictureName1.toString();
                    }
                    record = message+"\u2195$\u2195"+time+"\u2195$\u2195"+date+"\u2195$\u2195"+id+"\u2195$\u2195"+pic1;
                    editor.putString(TWEETMESSAGE20, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(),"Tweet saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        }catch(Exception e){
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The logout item appears only while the signed-in flag is stored; returning false shows
        // no menu.
        boolean returnValue = false;
        final boolean isLoggedIn = mSharedPreferences.getBoolean(PREF_KEY_TWITTER_LOGIN, false);
        if(isLoggedIn) {
            getMenuInflater().inflate(R.menu.twitter_logout, menu);
            returnValue = true;
        }
        return returnValue;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        if (item.getItemId() == R.id.twitter_logout) {
            // Logout asks for confirmation first, because logoutOfTwitter also deletes every
            // scheduled record.
            new AlertDialog.Builder(TwitterPostScheduler.this)
                    .setIcon(R.drawable.twitter_b)
                    .setTitle("Logging out")
                    .setMessage("All your scheduled Twitter messages will be deleted. Continue?")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    logoutOfTwitter();
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which)
                                {}
                            })
                    .show();
            returnValue = true;
        }else {
            // Any other item goes to the default handling.
            returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }
}
