/*
 * Builds a scheduler screen where a signed-in user writes a post (text, a link, or up to six
 * pictures or videos), picks a date and time, and arms an exact alarm that later fires a broadcast
 * receiver carrying the post. Each scheduled post is also stored as one delimited string in the
 * first free of twenty shared-preference slots, so it can be reopened for editing. onCreate binds
 * views and, in edit mode, parses a stored record back into the form and empties its slot.
 * createUI runs on every start, restore and token change; it toggles views by login state, rejects
 * oversized media, loads cached or downloaded profile data and wires every listener. The share
 * button validates the form and calls saveRecord, which asks setFacebookPost to arm the alarm and
 * keeps the record only when a nonzero id comes back.
 */
package com.dalranix.missedcallmessenger;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.ShareApi;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * Form state lives in the views and in six slot URIs. Each picture view's String tag tells the
 * share button whether its slot is filled: the bare digit ("1" to "6") means empty, and the
 * doubled digit ("11" to "66") means filled. createUI sets the doubled tag, and the remove buttons
 * and failed size checks reset it to the digit. A maintainer adding a slot must keep the URI, tag,
 * remove button and request code in step.
 */
public class FacebookScheduler extends AppCompatActivity{

    /** constants
    **/
    public static final int PHOTO_PICKER_CODE_1 = 31;
    /**
     * Request codes 31 to 36 map one to one onto slots 1 to 6 in onActivityResult. Any other code
     * falls through to the login callback manager, so a new request code must not reuse these
     * values.
     */
    public static final int PHOTO_PICKER_CODE_2 = 32;
    public static final int PHOTO_PICKER_CODE_3 = 33;
    public static final int PHOTO_PICKER_CODE_4 = 34;
    public static final int PHOTO_PICKER_CODE_5 = 35;
    public static final int PHOTO_PICKER_CODE_6 = 36;
    /**
     * Boolean key for the stored login flag. It is written by the token tracker, by onPause, and
     * by the login callback, and it is read before the login toast is shown.
     */
    private static final String FB_LOGGEDIN_NOTICE = "facebookloggedinnotice";
    /**
     * The profile name, the Base64 PNG of the profile picture, the Base64 PNG of the cover and the
     * profile's toString text are cached under these four keys. createUI trusts the cached values
     * only while the stored state string equals the current profile's text, and onPause empties
     * all four when no token exists.
     */
    private static final String FACEBOOKPROFILENAME = "facebookprofilename";
    private static final String FACEBOOKPROFILEPICTURE = "facebookprofilepicture";
    private static final String FACEBOOKCOVERPICTURE = "facebookcoverpicture";
    private static final String FACEBOOKPROFILESTATE = "facebookprofilestate";
    /**
     * Twenty slot keys, each holding one scheduled post. An empty string marks a free slot. A used
     * slot holds twelve fields joined by the three-character separator "↕$↕", in the order
     * message, time, date, alarm id, title, url and then images 1 to 6.
     */
    private static final String POSTMESSAGE1 = "fbpostmessage1";
    private static final String POSTMESSAGE2 = "fbpostmessage2";
    private static final String POSTMESSAGE3 = "fbpostmessage3";
    private static final String POSTMESSAGE4 = "fbpostmessage4";
    private static final String POSTMESSAGE5 = "fbpostmessage5";
    private static final String POSTMESSAGE6 = "fbpostmessage6";
    private static final String POSTMESSAGE7 = "fbpostmessage7";
    private static final String POSTMESSAGE8 = "fbpostmessage8";
    private static final String POSTMESSAGE9 = "fbpostmessage9";
    private static final String POSTMESSAGE10 = "fbpostmessage10";
    private static final String POSTMESSAGE11 = "fbpostmessage11";
    private static final String POSTMESSAGE12 = "fbpostmessage12";
    private static final String POSTMESSAGE13 = "fbpostmessage13";
    private static final String POSTMESSAGE14 = "fbpostmessage14";
    private static final String POSTMESSAGE15 = "fbpostmessage15";
    private static final String POSTMESSAGE16 = "fbpostmessage16";
    private static final String POSTMESSAGE17 = "fbpostmessage17";
    private static final String POSTMESSAGE18 = "fbpostmessage18";
    private static final String POSTMESSAGE19 = "fbpostmessage19";
    private static final String POSTMESSAGE20 = "fbpostmessage20";

    /**
     * Reassigned in onStart, coverPhoto and LoadProfileImage, always to the same private
     * preferences file named by prefName, so every read and write in this class targets one store.
     */
    private SharedPreferences prefs;
    /**
     * setFacebookPost has a parameter with this same name. Inside that method the parameter (a
     * slot key) hides this field.
     */
    private String prefName = "MyPref";

    /** Facebook SDK for Android
     *
     * */
    private boolean isLoggedIn = false;
    /**
     * Created once in onCreate. onActivityResult hands it every result whose request code is not
     * one of the six picker codes, which is how login results reach the LoginButton callback
     * registered in createUI.
     */
    private CallbackManager callbackManager;
    private AccessToken accessToken;
    /**
     * Watches for access token changes and is stopped in onDestroy. Its callback rebuilds the
     * screen through createUI.
     */
    private AccessTokenTracker accessTokenTracker;

    private EditText facebookPost;
    private TextView wordCount;
    private EditText postTitle;
    private EditText postURL;
    private TextView postNotice;
    private TextView facebookGreetings;
    private ImageView profilePicture;
    private Button timeButton;
    private Button shareButton;
    private Button dateButton;
    private Button removeimg1;
    private Button removeimg2;
    private Button removeimg3;
    private Button removeimg4;
    private Button removeimg5;
    private Button removeimg6;
    private RelativeLayout welcomeLayout;
    private HorizontalScrollView pictureLayout;
    private ImageView imageView1;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView imageView4;
    private ImageView imageView5;
    private ImageView imageView6;
    /**
     * Shared between the time button's click handler, which seeds them with the current time, and
     * timePickerListener, which overwrites them with the user's choice before formatting the
     * button text.
     */
    private int hour;
    private int minute;
    /**
     * Becomes true only when the launching intent carries editMessage=true. It is reset to false
     * once the stored record has been loaded into the form.
     */
    private boolean editfacebookPost = false;

    /** for storing size
     */
    private long sizeInMB = 0;

    /** Random generator for generating seconds
     */
    private Random random = new Random();

    /** URIs of the selected videos/images
      * */
    private Uri pictureName1 = null;
    /**
     * Slot URIs for the chosen media. Null means the slot is empty. They are set by the picker
     * result, by edit mode or by state restore, and cleared by the remove buttons or by a failed
     * size check in createUI. The share button copies them into the record only when the matching
     * tag says the slot is filled.
     */
    private Uri pictureName2 = null;
    private Uri pictureName3 = null;
    private Uri pictureName4 = null;
    private Uri pictureName5 = null;
    private Uri pictureName6 = null;

    /** Pads a number below 10 with a leading zero
     *
     * */
    private static String pad(int c)
    {
        // Two-digit padding for time display: 7 gives "07" and 12 gives "12". The time listener
        // relies on this so the 24-hour text is always in HH:mm form.
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    /** Override onCreate method
     *
     * */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, and both action-bar click handlers
        // read facebookPost, which is bound further down in this method.
        setContentView(R.layout.facebook_scheduler);

        // Extras are null when the screen is opened without any. In that case edit mode stays off
        // and the later branch that dereferences extras is never reached.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            editfacebookPost = extras.getBoolean("editMessage");
            // Writes false back into the activity's own intent, so later reads of getIntent() no
            // longer see the edit request.
            getIntent().putExtra("editMessage",false);
        }

        // The custom bar view is inflated with no parent and then handed to the support action
        // bar. The back, logo and title views found below live inside it.
        ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.actionbar_layout, null);
        ActionBar actionBar = getSupportActionBar();

        // getSupportActionBar returns null when the theme provides no action bar. The custom view
        // is then never attached, and the findViewById calls that follow depend on it being
        // present.
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(actionBarLayout);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF8C00")));
        }

        ImageView actionBarBack = (ImageView)findViewById(R.id.action_bar_back);
        // The back icon asks for confirmation only when the message box holds non-whitespace text.
        // A blank or whitespace-only message finishes at once with a fade.
        actionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String message = facebookPost.getText().toString();

                if (message.trim().length() > 0){

                    // Choosing Ok finishes with the same fade transition. Choosing Cancel only
                    // closes the dialog and keeps the draft.
                    new AlertDialog.Builder(FacebookScheduler.this)
                            .setIcon(R.drawable.facebook)
                            .setTitle("Discard")
                            .setMessage("Your message will be discarded if you exist")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {

                                    finish();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                }

                else{
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

            }
        });
        // The logo repeats the back icon's discard check exactly, and onBackPressed uses the same
        // rule, so all three exits behave alike.
        ImageView actionBarlogo = (ImageView)findViewById(R.id.action_bar_logo);
        actionBarlogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String message = facebookPost.getText().toString();

                if (message.trim().length() > 0){

                    new AlertDialog.Builder(FacebookScheduler.this)
                            .setIcon(R.drawable.facebook)
                            .setTitle("Discard")
                            .setMessage("Your message will be discarded if you exist")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {

                                    finish();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .show();
                }

                else{
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

            }
        });
        // The title text and colour are set in code, so the shared custom action bar layout can
        // serve other screens.
        TextView actionBarText = (TextView)findViewById(R.id.action_bar_text);
        actionBarText.setText("Facebook Post Scheduler");
        actionBarText.setTextColor(Color.BLACK);

        // Initialize the Facebook SDK
        FacebookSdk.sdkInitialize(getApplicationContext());

        //Initialize shared preferences
        prefs = getSharedPreferences(prefName,
                Context.MODE_PRIVATE);

        //Check if user is already logged in
        isLoggedIn = prefs.getBoolean(FB_LOGGEDIN_NOTICE, false);

        // Must exist before the first onActivityResult can arrive, because the default branch
        // calls it without a null check.
        callbackManager = CallbackManager.Factory.create();
        // This is only a snapshot. createUI, the share button, onPause and loadCoverPicture each
        // re-read the current token rather than trusting this field.
        accessToken = AccessToken.getCurrentAccessToken();

        // Any token change, whether a login, a logout or a refresh, stores the matching login flag
        // and calls createUI to rebuild the screen. createUI touches the view fields assigned
        // below, so this callback relies on those fields being bound before it first runs.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {

                // A non-null token means signed in. The flag is written with apply(), which
                // returns at once, so a read made right after may see either value.
                if (currentAccessToken != null) {
                    //Store login information
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean(FB_LOGGEDIN_NOTICE, true);
                    editor.apply();

                    //load user profile
                    createUI();

                } else {
                    //clear shared preference
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean(FB_LOGGEDIN_NOTICE, false);
                    editor.apply();
                    createUI();
                }
            }
        };

        // Reference all the buttons
        facebookPost = (EditText) findViewById(R.id.schedule_facebook_post);
        timeButton = (Button) findViewById(R.id.btn_time);
        dateButton = (Button) findViewById(R.id.btn_date);
        shareButton = (Button) findViewById(R.id.share_button);
        wordCount = (TextView) findViewById(R.id.wordCountTwitterText);
        postTitle = (EditText) findViewById(R.id.schedule_facebook_post_title);
        postURL = (EditText) findViewById(R.id.schedule_facebook_post_webaddress);
        postNotice = (TextView) findViewById(R.id.facebook_post_notice);
        facebookGreetings = (TextView) findViewById(R.id.facebook_greetings_text);
        profilePicture = (ImageView) findViewById(R.id.facebook_profile_picture);
        imageView1 = (ImageView) findViewById(R.id.imageView1);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        imageView3 = (ImageView) findViewById(R.id.imageView3);
        imageView4 = (ImageView) findViewById(R.id.imageView4);
        imageView5 = (ImageView) findViewById(R.id.imageView5);
        imageView6 = (ImageView) findViewById(R.id.imageView6);
        pictureLayout = (HorizontalScrollView) findViewById(R.id.pictureLayout);
        welcomeLayout = (RelativeLayout) findViewById(R.id.facebook_greetings_relativelayout);
        removeimg1 = (Button) findViewById(R.id.imageView1RemoveButton);
        removeimg2 = (Button) findViewById(R.id.imageView2RemoveButton);
        removeimg3 = (Button) findViewById(R.id.imageView3RemoveButton);
        removeimg4 = (Button) findViewById(R.id.imageView4RemoveButton);
        removeimg5 = (Button) findViewById(R.id.imageView5RemoveButton);
        removeimg6 = (Button) findViewById(R.id.imageView6RemoveButton);

        // Every remove button starts hidden. createUI shows one only for a slot that holds media
        // and passes its size check.
        removeimg1.setVisibility(View.GONE);
        removeimg2.setVisibility(View.GONE);
        removeimg3.setVisibility(View.GONE);
        removeimg4.setVisibility(View.GONE);
        removeimg5.setVisibility(View.GONE);
        removeimg6.setVisibility(View.GONE);

        // The edit branch dereferences extras without a check. That is only reached through the
        // editMessage extra, so extras is non-null here.
        if (editfacebookPost) {

            String prefname = extras.getString("prefname");

            // A missing key yields an empty string. The indexOf chain below then finds no
            // separator, and the substring calls would throw.
            String savedRecord = prefs.getString(prefname, "");

            // Each search starts three characters past the previous hit, which is the separator's
            // length. Example: in "Hi↕$↕09:30↕$↕…", idx1 is 2, so the time field starts at index
            // 5.
            int idx1 = savedRecord.indexOf("↕$↕");
            int idx2 = savedRecord.indexOf("↕$↕", idx1 + 3);
            int idx3 = savedRecord.indexOf("↕$↕", idx2 + 3);
            int idx4 = savedRecord.indexOf("↕$↕", idx3 + 3);
            int idx5 = savedRecord.indexOf("↕$↕", idx4 + 3);
            int idx6 = savedRecord.indexOf("↕$↕", idx5 + 3);
            int idx7 = savedRecord.indexOf("↕$↕", idx6 + 3);
            int idx8 = savedRecord.indexOf("↕$↕", idx7 + 3);
            int idx9 = savedRecord.indexOf("↕$↕", idx8 + 3);
            int idx10 = savedRecord.indexOf("↕$↕", idx9 + 3);
            int idx11 = savedRecord.indexOf("↕$↕", idx10 + 3);

            // The field order must match the string built in saveRecord: message, time, date, id,
            // title, url, then image 1 to 6. The last field runs to the end of the string.
            String message = savedRecord.substring(0, idx1);
            String time = savedRecord.substring(idx1 + 3, idx2);
            String date = savedRecord.substring(idx2 + 3, idx3);
            String id = savedRecord.substring(idx3 + 3, idx4);
            String title = savedRecord.substring(idx4 + 3, idx5);
            String url = savedRecord.substring(idx5 + 3, idx6);
            String image1 = savedRecord.substring(idx6 + 3, idx7);
            String image2 = savedRecord.substring(idx7 + 3, idx8);
            String image3 = savedRecord.substring(idx8 + 3, idx9);
            String image4 = savedRecord.substring(idx9 + 3, idx10);
            String image5 = savedRecord.substring(idx10 + 3, idx11);
            String image6 = savedRecord.substring(idx11 + 3);

            // The share button stores these single-character markers in place of an empty message,
            // title or url. Here they are turned back into empty fields, and any other text is
            // restored as written.
            if (message.equalsIgnoreCase("Ꞩ"))
                facebookPost.setText(null);
            else
                facebookPost.setText(message);

            if (title.equalsIgnoreCase("Ꞧ"))
                postTitle.setText(null);
            else
                postTitle.setText(title);

            if (url.equalsIgnoreCase("Ꞥ"))
                postURL.setText(null);
            else
                postURL.setText(url);

            // The stored time and date texts are put back on the buttons as-is. The share button's
            // checks for "--:--" and "dd-mm-yy" then pass without a new pick.
            timeButton.setText(time);
            dateButton.setText(date);

            // An empty image slot is stored as its own digit. Any other value is a URI string: one
            // that contains "video" gets a thumbnail built from the file path, and anything else
            // is shown directly from the URI.
            if (!image1.equalsIgnoreCase("1")) {

                pictureName1 = Uri.parse(image1);

                if (image1.contains("video")) {
                    // ThumbnailUtils needs a file path rather than a content URI, so the media
                    // store is queried for the video's DATA column. A null path makes the
                    // thumbnail call yield no bitmap.
                    String videoPath = getRealPathFromURI(FacebookScheduler.this, pictureName1, "VIDEO");
                    Bitmap bMap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                    imageView1.setImageBitmap(bMap);
                }
                else
                    imageView1.setImageURI(pictureName1);
            }

            if (!image2.equalsIgnoreCase("2")) {

                pictureName2 = Uri.parse(image2);

                if (image2.contains("video")) {
                    String videoPath = getRealPathFromURI(FacebookScheduler.this, pictureName2, "VIDEO");
                    Bitmap bMap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                    imageView2.setImageBitmap(bMap);
                }
                else
                    imageView2.setImageURI(pictureName2);
            }

            if (!image3.equalsIgnoreCase("3")) {

                pictureName3 = Uri.parse(image3);

                if (image3.contains("video")) {
                    String videoPath = getRealPathFromURI(FacebookScheduler.this, pictureName3, "VIDEO");
                    Bitmap bMap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                    imageView3.setImageBitmap(bMap);
                }
                else
                    imageView3.setImageURI(pictureName3);
            }

            if (!image4.equalsIgnoreCase("4")) {

                pictureName4 = Uri.parse(image4);

                if (image4.contains("video")) {
                    String videoPath = getRealPathFromURI(FacebookScheduler.this, pictureName4, "VIDEO");
                    Bitmap bMap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                    imageView4.setImageBitmap(bMap);
                }
                else
                    imageView4.setImageURI(pictureName4);
            }

            if (!image5.equalsIgnoreCase("5")) {

                pictureName5 = Uri.parse(image5);

                if (image5.contains("video")) {
                    String videoPath = getRealPathFromURI(FacebookScheduler.this, pictureName5, "VIDEO");
                    Bitmap bMap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                    imageView5.setImageBitmap(bMap);
                }
                else
                    imageView5.setImageURI(pictureName5);
            }

            if (!image6.equalsIgnoreCase("6")) {

                pictureName6 = Uri.parse(image6);

                if (image6.contains("video")) {
                    String videoPath = getRealPathFromURI(FacebookScheduler.this, pictureName6, "VIDEO");
                    Bitmap bMap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                    imageView6.setImageBitmap(bMap);
                }
                else
                    imageView6.setImageURI(pictureName6);
            }

            // Empties the slot right away, so saveRecord's first-free search can reuse it when the
            // edited post is saved. From this point the post exists only in the form.
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(prefname, "");
            editor.apply();

            // Cleared so the stale flag is never read again during this activity's life.
            editfacebookPost = false;
        }
    }

    /**
     * Shares a bundled app icon as one captioned photo through ShareApi with no callback. The
     * toast therefore appears as soon as the request is issued, not when it completes.
     */
    private void publishImage() {

        Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.mcm_icon);
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(image)
                .setCaption("Missed Call Messenger")
                .build();

        ShareApi.share(new SharePhotoContent.Builder().addPhoto(photo).build(), null);

        Toast.makeText(this, "picture sent", Toast.LENGTH_SHORT).show();
    }

    private void publishText() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The superclass call comes first. The switch then sends each picker request code to its
        // slot.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case PHOTO_PICKER_CODE_1:
                // resultCode is not checked, so only a null intent leaves the slot unchanged.
                if (data != null) {

                    Uri uriPicture1 = data.getData();
                    if (uriPicture1.toString().contains("images")) {
                        pictureName1 = uriPicture1;
                        imageView1.setImageURI(uriPicture1);
                    } else if (uriPicture1.toString().contains("video")) {
                        pictureName1 = uriPicture1;
                        // A video gets a full-screen-kind thumbnail built from its resolved file
                        // path, because the image view cannot show a video URI directly.
                        String videoPath = getRealPathFromURI(FacebookScheduler.this, uriPicture1, "VIDEO");
                        Bitmap bMap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                        imageView1.setImageBitmap(bMap);
                    }
                }
                break;

            // Slots 2 to 6 repeat slot 1's logic, each writing only its own URI field and image
            // view. The tag and size check are applied later by createUI.
            case PHOTO_PICKER_CODE_2:
                if (data != null) {

                    Uri uriPicture2 = data.getData();
                    if (uriPicture2.toString().contains("images")) {
                        pictureName2 = uriPicture2;
                        imageView2.setImageURI(uriPicture2);
                    } else if (uriPicture2.toString().contains("video")) {
                        pictureName2 = uriPicture2;
                        String videoPath = getRealPathFromURI(FacebookScheduler.this, uriPicture2, "VIDEO");
                        Bitmap bMap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                        imageView2.setImageBitmap(bMap);
                    }
                }
                break;

            case PHOTO_PICKER_CODE_3:
                if (data != null) {

                    Uri uriPicture3 = data.getData();
                    if (uriPicture3.toString().contains("images")) {
                        pictureName3 = uriPicture3;
                        imageView3.setImageURI(uriPicture3);
                    } else if (uriPicture3.toString().contains("video")) {
                        pictureName3 = uriPicture3;
                        String videoPath = getRealPathFromURI(FacebookScheduler.this, uriPicture3, "VIDEO");
                        Bitmap bMap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                        imageView3.setImageBitmap(bMap);
                    }
                }
                break;

            case PHOTO_PICKER_CODE_4:
                if (data != null) {

                    Uri uriPicture4 = data.getData();
                    if (uriPicture4.toString().contains("images")) {
                        pictureName4 = uriPicture4;
                        imageView4.setImageURI(uriPicture4);
                    } else if (uriPicture4.toString().contains("video")) {
                        pictureName4 = uriPicture4;
                        String videoPath = getRealPathFromURI(FacebookScheduler.this, uriPicture4, "VIDEO");
                        Bitmap bMap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                        imageView4.setImageBitmap(bMap);
                    }
                }
                break;

            case PHOTO_PICKER_CODE_5:
                if (data != null) {

                    Uri uriPicture5 = data.getData();
                    if (uriPicture5.toString().contains("images")) {
                        pictureName5 = uriPicture5;
                        imageView5.setImageURI(uriPicture5);
                    } else if (uriPicture5.toString().contains("video")) {
                        pictureName5 = uriPicture5;
                        String videoPath = getRealPathFromURI(FacebookScheduler.this, uriPicture5, "VIDEO");
                        Bitmap bMap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                        imageView5.setImageBitmap(bMap);
                    }
                }
                break;

            case PHOTO_PICKER_CODE_6:
                if (data != null) {

                    Uri uriPicture6 = data.getData();
                    if (uriPicture6.toString().contains("images")) {
                        pictureName6 = uriPicture6;
                        imageView6.setImageURI(uriPicture6);
                    } else if (uriPicture6.toString().contains("video")) {
                        pictureName6 = uriPicture6;
                        String videoPath = getRealPathFromURI(FacebookScheduler.this, uriPicture6, "VIDEO");
                        Bitmap bMap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                        imageView6.setImageBitmap(bMap);
                    }
                }
                break;

            // Every other request code, including the one the login flow uses, goes to the
            // Facebook callback manager. That is what triggers the LoginButton callback registered
            // in createUI.
            default:
                //pass the callback to facebook sdk callback manager for verification
                callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Convert the content URI to the direct file system path of the file
    public static String
    getRealPathFromURI(Context context, Uri contentUri,String type){
        // Resolves a content URI to a file-system path by reading the media store's DATA column
        // for the given type ("IMAGE", "VIDEO" or "AUDIO", matched without regard to case). Any
        // exception is logged and null is returned, so callers must accept a null path.
        String result=null;
        Cursor cursor = null;

        try {
            // A null projection asks the provider for all of its columns.
            cursor = context.getContentResolver().query(contentUri, null, null, null, null);
            if (cursor == null) { // No provider row, fall back to the URI path
                result = contentUri.getPath();
                Log.d("TAG","result******************"+result);
            } else {
                // Only the first row is read. If the cursor is empty, getString below throws, and
                // the catch turns that into a null result.
                cursor.moveToFirst();

                // For a type string that matches none of the three names, the index stays 0 and
                // the first column's value is returned as the path.
                int idx = 0;

                if(type.equalsIgnoreCase("IMAGE")){
                    idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                }

                else if(type.equalsIgnoreCase("VIDEO")){
                    idx = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                }

                else if(type.equalsIgnoreCase("AUDIO")){
                    idx = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
                }
                // getColumnIndex returns -1 when the column is missing. getString(-1) then throws
                // into the catch, so the method returns null.
                result = cursor.getString(idx);

                Log.d("TAG","result*************else*****"+result);

            }
        } catch (Exception e) {
            Log.e("TAG", "Exception ", e);
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Returns the DATA column for the URI through managedQuery. It falls back to the URI's own
     * path when the query gives no cursor, and returns null for a null URI.
     */
    private String getPath(Uri uri) {
        String path = null;
        if (uri != null) {
            String[] projection = { MediaStore.Files.FileColumns.DATA };
            Cursor cursor = managedQuery(uri, projection, null, null, null);
            if (cursor != null) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no
                // DATA column. Nothing here catches it, so it reaches the caller.
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                cursor.moveToFirst();

                path = cursor.getString(column_index);
                cursor.close();
            } else
                path = uri.getPath();
        }
        return path;
    }

    /**
     * Rebuilds the screen from the current state. It shows or hides the editor by token presence,
     * checks each filled slot's size, adjusts the title field, fills the greeting from the cache
     * or the network, and attaches every listener again. It runs from onStart, from
     * onRestoreInstanceState and from token changes, so it must stay safe to run many times.
     */
    private void createUI() {

        accessToken = AccessToken.getCurrentAccessToken();

        // With a token, the editor views and the greeting are shown. The remove buttons are left
        // alone here, and the per-slot checks below decide them.
        if (accessToken != null) {

            facebookPost.setVisibility(View.VISIBLE);
            timeButton.setVisibility(View.VISIBLE);
            dateButton.setVisibility(View.VISIBLE);
            shareButton.setVisibility(View.VISIBLE);
            imageView1.setVisibility(View.VISIBLE);
            imageView2.setVisibility(View.VISIBLE);
            imageView3.setVisibility(View.VISIBLE);
            imageView4.setVisibility(View.VISIBLE);
            imageView5.setVisibility(View.VISIBLE);
            imageView6.setVisibility(View.VISIBLE);
            postNotice.setVisibility(View.VISIBLE);
            postURL.setVisibility(View.VISIBLE);
            postTitle.setVisibility(View.VISIBLE);
            welcomeLayout.setVisibility(View.VISIBLE);
        }

        else {
            // Without a token, the whole editor is hidden, including every remove button. The slot
            // checks below can still show a remove button for a filled slot.
            facebookPost.setVisibility(View.GONE);
            timeButton.setVisibility(View.GONE);
            dateButton.setVisibility(View.GONE);
            shareButton.setVisibility(View.GONE);
            imageView1.setVisibility(View.GONE);
            imageView2.setVisibility(View.GONE);
            imageView3.setVisibility(View.GONE);
            imageView4.setVisibility(View.GONE);
            imageView5.setVisibility(View.GONE);
            imageView6.setVisibility(View.GONE);
            postNotice.setVisibility(View.GONE);
            postURL.setVisibility(View.GONE);
            postTitle.setVisibility(View.GONE);
            removeimg1.setVisibility(View.GONE);
            removeimg2.setVisibility(View.GONE);
            removeimg3.setVisibility(View.GONE);
            removeimg4.setVisibility(View.GONE);
            removeimg5.setVisibility(View.GONE);
            removeimg6.setVisibility(View.GONE);
            welcomeLayout.setVisibility(View.GONE);
        }

        // A filled slot hides the title and url fields and clears the url, because a media post
        // carries no link. It then shows the slot's remove button and marks the tag "11" so the
        // share button counts this slot as filled.
        if (pictureName1 != null) {

            postTitle.setVisibility(View.GONE);
            postURL.setVisibility(View.GONE);
            postURL.setText(null);
            removeimg1.setVisibility(View.VISIBLE);
            imageView1.setTag("11");

            try {
                // Reset for each slot, so a failed open here is not judged by the previous slot's
                // size.
                sizeInMB = 0;
                InputStream is = getContentResolver().openInputStream(pictureName1);
                if (is != null) {
                    // InputStream.available() gives the bytes readable without blocking, which for
                    // many content streams is the whole file. Integer division floors to whole
                    // megabytes: 12.9 MB gives 12 and passes, while 13.0 MB gives 13 and is
                    // rejected.
                    sizeInMB = is.available()/ (1024 * 1024);
                    is.close();
                }
            } catch (IOException e) {
                imageView1.setImageResource(R.drawable.ic_add_a_photo_black);
                imageView1.setTag("1");
                pictureName1 = null;
                removeimg1.setVisibility(View.GONE);
                showTitleUrl();
            }

            // The limit is on whole megabytes, so anything from 13 MB up fails. The slot is then
            // reset the same way as on a failed open.
            if (sizeInMB > 12) {

                Toast.makeText(getBaseContext(), "Selected file size is too large. File must be 12 MB or less", Toast.LENGTH_LONG).show();
                imageView1.setImageResource(R.drawable.ic_add_a_photo_black);
                imageView1.setTag("1");
                pictureName1 = null;
                removeimg1.setVisibility(View.GONE);
                showTitleUrl();
            }
        }

        // Slots 2 to 6 go through the same show-then-validate steps, each with its own doubled tag
        // ("22" to "66"). When validation fails, the tag goes back to the bare digit.
        if (pictureName2 != null) {

            postTitle.setVisibility(View.GONE);
            postURL.setVisibility(View.GONE);
            postURL.setText(null);
            removeimg2.setVisibility(View.VISIBLE);
            imageView2.setTag("22");

            try {
                sizeInMB = 0;
                InputStream is = getContentResolver().openInputStream(pictureName2);
                if (is != null) {
                    sizeInMB = is.available()/ (1024 * 1024);
                    is.close();
                }
            } catch (IOException e) {
                imageView2.setImageResource(R.drawable.ic_add_a_photo_black);
                imageView2.setTag("2");
                pictureName2 = null;
                removeimg2.setVisibility(View.GONE);
                showTitleUrl();
            }

            if (sizeInMB > 12) {

                Toast.makeText(getBaseContext(), "Selected file size is too large. File must be 12 MB or less", Toast.LENGTH_LONG).show();
                imageView2.setImageResource(R.drawable.ic_add_a_photo_black);
                imageView2.setTag("2");
                pictureName2 = null;
                removeimg2.setVisibility(View.GONE);
                showTitleUrl();
            }
        }

        if (pictureName3 != null) {

            postTitle.setVisibility(View.GONE);
            postURL.setVisibility(View.GONE);
            postURL.setText(null);
            removeimg3.setVisibility(View.VISIBLE);
            imageView3.setTag("33");

            try {
                sizeInMB = 0;
                InputStream is = getContentResolver().openInputStream(pictureName3);
                if (is != null) {
                    sizeInMB = is.available()/ (1024 * 1024);
                    is.close();
                }
            } catch (IOException e) {
                imageView3.setImageResource(R.drawable.ic_add_a_photo_black);
                imageView3.setTag("3");
                pictureName3 = null;
                removeimg3.setVisibility(View.GONE);
                showTitleUrl();
            }

            if (sizeInMB > 12) {

                Toast.makeText(getBaseContext(), "Selected file size is too large. File must be 12 MB or less", Toast.LENGTH_LONG).show();
                imageView3.setImageResource(R.drawable.ic_add_a_photo_black);
                imageView3.setTag("3");
                pictureName3 = null;
                removeimg3.setVisibility(View.GONE);
                showTitleUrl();
            }
        }

        if (pictureName4 != null) {

            postTitle.setVisibility(View.GONE);
            postURL.setVisibility(View.GONE);
            postURL.setText(null);
            removeimg4.setVisibility(View.VISIBLE);
            imageView4.setTag("44");

            try {
                sizeInMB = 0;
                InputStream is = getContentResolver().openInputStream(pictureName4);
                if (is != null) {
                    sizeInMB = is.available()/ (1024 * 1024);
                    is.close();
                }
            } catch (IOException e) {
                imageView4.setImageResource(R.drawable.ic_add_a_photo_black);
                imageView4.setTag("4");
                pictureName4 = null;
                removeimg4.setVisibility(View.GONE);
                showTitleUrl();
            }

            if (sizeInMB > 12) {

                Toast.makeText(getBaseContext(), "Selected file size is too large. File must be 12 MB or less", Toast.LENGTH_LONG).show();
                imageView4.setImageResource(R.drawable.ic_add_a_photo_black);
                imageView4.setTag("4");
                pictureName4 = null;
                removeimg4.setVisibility(View.GONE);
                showTitleUrl();
            }
        }

        if (pictureName5 != null) {

            postTitle.setVisibility(View.GONE);
            postURL.setVisibility(View.GONE);
            postURL.setText(null);
            removeimg5.setVisibility(View.VISIBLE);
            imageView5.setTag("55");

            try {
                sizeInMB = 0;
                InputStream is = getContentResolver().openInputStream(pictureName5);
                if (is != null) {
                    sizeInMB = is.available()/ (1024 * 1024);
                    is.close();
                }
            } catch (IOException e) {
                imageView5.setImageResource(R.drawable.ic_add_a_photo_black);
                imageView5.setTag("5");
                pictureName5 = null;
                removeimg5.setVisibility(View.GONE);
                showTitleUrl();
            }

            if (sizeInMB > 12) {

                Toast.makeText(getBaseContext(), "Selected file size is too large. File must be 12 MB or less", Toast.LENGTH_LONG).show();
                imageView5.setImageResource(R.drawable.ic_add_a_photo_black);
                imageView5.setTag("5");
                pictureName5 = null;
                removeimg5.setVisibility(View.GONE);
                showTitleUrl();
            }
        }

        if (pictureName6 != null) {

            postTitle.setVisibility(View.GONE);
            postURL.setVisibility(View.GONE);
            postURL.setText(null);
            removeimg6.setVisibility(View.VISIBLE);
            imageView6.setTag("66");

            try {
                sizeInMB = 0;
                InputStream is = getContentResolver().openInputStream(pictureName6);
                if (is != null) {
                    sizeInMB = is.available()/ (1024 * 1024);
                    is.close();
                }
            } catch (IOException e) {
                imageView6.setImageResource(R.drawable.ic_add_a_photo_black);
                imageView6.setTag("6");
                pictureName6 = null;
                removeimg6.setVisibility(View.GONE);
                showTitleUrl();
            }

            if (sizeInMB > 12) {

                Toast.makeText(getBaseContext(), "Selected file size is too large. File must be 12 MB or less", Toast.LENGTH_LONG).show();
                imageView6.setImageResource(R.drawable.ic_add_a_photo_black);
                imageView6.setTag("6");
                pictureName6 = null;
                removeimg6.setVisibility(View.GONE);
                showTitleUrl();
            }
        }

        // While logged in, show or hide the title depending on the selected media
        if (accessToken != null)
            showTitle();

        // getCurrentProfile can be null even while a token exists. In that case the greeting block
        // is skipped and the welcome area keeps whatever it showed before.
        Profile profile = Profile.getCurrentProfile();

        // If we currently have an access token and a Profile, load the user info
        if ((accessToken != null) && (profile != null)){

            // The cached name and images are used only when the stored state string matches this
            // profile's toString text exactly. Any difference takes the download branch and
            // rewrites the cache.
            String profilestate = prefs.getString(FACEBOOKPROFILESTATE,"");

            if (profilestate.contentEquals(profile.toString())){
                facebookGreetings.setText("Hello, "+prefs.getString(FACEBOOKPROFILENAME, ""));
                // Empty or undecodable cache entries make StringToBitmap return null. The picture
                // then falls back to a download and the cover to a Graph request.
                Bitmap bitmap = StringToBitmap(prefs.getString(FACEBOOKPROFILEPICTURE,""));
                Bitmap coverbitmap = StringToBitmap(prefs.getString(FACEBOOKCOVERPICTURE,""));
                if (bitmap != null){
                    profilePicture.setImageBitmap(bitmap);
                    profilePicture.setVisibility(View.VISIBLE);
                }
                else {
                    // A 200 by 200 picture URI is requested. LoadProfileImage scales whatever it
                    // receives to 200 by 200 anyway.
                    Uri uri = profile.getProfilePictureUri(200,200);
                    if (uri != null)
                        new LoadProfileImage(profilePicture).execute(uri.toString());
                    else
                        profilePicture.setVisibility(View.GONE);
                }

                if(coverbitmap != null){
                    // The single-argument BitmapDrawable constructor applies no display density.
                    Drawable drawable = new BitmapDrawable(coverbitmap);
                    welcomeLayout.setBackground(drawable);
                }

                else loadCoverPicture();
            }
            else {
                // Set the profile url and name
                Uri uri = profile.getProfilePictureUri(200,200);
                // The name and state are cached only when a picture URI exists. With a null URI
                // the greeting text is left unchanged and the next createUI takes this branch
                // again.
                if (uri != null){
                    new LoadProfileImage(profilePicture).execute(uri.toString());
                    facebookGreetings.setText("Hello, "+profile.getName());

                    //save profile to shared preference
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(FACEBOOKPROFILENAME, profile.getName());
                    String facebookState = profile.toString();
                    editor.putString(FACEBOOKPROFILESTATE, facebookState);
                    editor.apply();
                }

                // In this branch the cover is always fetched again, because the cached cover may
                // belong to a different profile.
                loadCoverPicture();
            }

        }

        // Connect to facebook when user clicks the login button
        final LoginButton loginButton = (LoginButton) findViewById(R.id.fb_login_button);
        // The LoginButton is set up to ask for publish permission rather than read permission.
        loginButton.setPublishPermissions("publish_actions");


        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The flag is re-read at click time, because the token tracker, onPause or the
                // login callback may have changed it since createUI ran.
                isLoggedIn = prefs.getBoolean(FB_LOGGEDIN_NOTICE, false);
                if (!isLoggedIn)
                    Toast.makeText(getBaseContext(), "logging in", Toast.LENGTH_SHORT).show();
            }
        });

        // The share button works in three steps: it confirms a token, decides between a link post
        // and a media post from the image tags, checks that a time and a date were picked, then
        // hands placeholder-filled fields to saveRecord. With no token it starts a
        // publish-permission login instead.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                accessToken = AccessToken.getCurrentAccessToken();

                if (accessToken != null){

                    // A slot counts as filled when its tag is anything other than its bare digit.
                    // createUI writes "11" to "66" for filled slots. Every image view must
                    // therefore carry a String tag before a click, or the cast and comparison
                    // fail.
                    boolean image1 = false;
                    boolean image2 = false;
                    boolean image3 = false;
                    boolean image4 = false;
                    boolean image5 = false;
                    boolean image6 = false;

                    String post = facebookPost.getText().toString();
                    String title = postTitle.getText().toString();
                    String postUrl = postURL.getText().toString();
                    String postTime = timeButton.getText().toString();
                    String postDate = dateButton.getText().toString();

                    if (!(((String)imageView1.getTag()).equalsIgnoreCase("1")))
                        image1 = true;

                    if (!(((String)imageView2.getTag()).equalsIgnoreCase("2")))
                        image2 = true;

                    if (!(((String)imageView3.getTag()).equalsIgnoreCase("3")))
                        image3 = true;

                    if (!(((String)imageView4.getTag()).equalsIgnoreCase("4")))
                        image4 = true;

                    if (!(((String)imageView5.getTag()).equalsIgnoreCase("5")))
                        image5 = true;

                    if (!(((String)imageView6.getTag()).equalsIgnoreCase("6")))
                        image6 = true;

                    // With no media, the post is valid only as a link. A message or title without
                    // a url gets the toast asking for media or a link.
                    if (!image1 && !image2 && !image3 && !image4 && !image5 && !image6){

                        if (postUrl.trim().length() > 0){

                            // "--:--" and "dd-mm-yy" are the button texts before a time or date
                            // has been chosen. The pickers replace them, and edit mode restores
                            // stored values.
                            if (postTime.equalsIgnoreCase("--:--")){
                                Toast.makeText(getBaseContext(),"Please select a time to send the post",Toast.LENGTH_SHORT).show();
                            }
                            else if (postDate.equalsIgnoreCase("dd-mm-yy"))
                                Toast.makeText(getBaseContext(),"Please select a date to send the post",Toast.LENGTH_SHORT).show();
                            else{

                                String img1 = "1"; String img2 = "2"; String img3 = "3";
                                String img4 = "4"; String img5 = "5"; String img6 = "6";

                                // Empty fields become the single-character markers that edit mode
                                // maps back to empty. The markers also keep every field non-empty
                                // between the separators.
                                if (post.trim().length() == 0)
                                    post = "Ꞩ";
                                if (title.trim().length() == 0)
                                    title = "Ꞧ";
                                if (postUrl.trim().length() == 0)
                                    postUrl = "Ꞥ";

                                // This check always passes here, because the branch is entered
                                // only with a non-blank url. A link post therefore always stores
                                // the message and title markers, whatever was typed.
                                if (postUrl.trim().length() > 0){
                                    post = "Ꞩ";
                                    title = "Ꞧ";
                                }
                                saveRecord(post,postTime,postDate,title,postUrl, img1, img2, img3, img4, img5, img6);
                            }
                        }
                        else {
                            Toast.makeText(getBaseContext(), "Please add video(s)/picture(s) to your post or share the link to a website", Toast.LENGTH_LONG).show();
                        }
                    }
                    else if (postTime.equalsIgnoreCase("--:--")){
                        Toast.makeText(getBaseContext(),"Please select a time to send the post",Toast.LENGTH_SHORT).show();
                    }
                    else if (postDate.equalsIgnoreCase("dd-mm-yy"))
                        Toast.makeText(getBaseContext(),"Please select a date to send the post",Toast.LENGTH_SHORT).show();
                    else {

                        // Each slot defaults to its own digit, which edit mode reads as empty. The
                        // URI string is stored only when both the tag and the URI show the slot is
                        // filled.
                        String img1 = "1"; String img2 = "2"; String img3 = "3";
                        String img4 = "4"; String img5 = "5"; String img6 = "6";

                        if (image1 && pictureName1 != null)
                            img1 = pictureName1.toString();

                        if (image2 && pictureName2 != null)
                            img2 = pictureName2.toString();

                        if (image3 && pictureName3 != null)
                            img3 = pictureName3.toString();

                        if (image4 && pictureName4 != null)
                            img4 = pictureName4.toString();

                        if (image5 && pictureName5 != null)
                            img5 = pictureName5.toString();

                        if (image6 && pictureName6 != null)
                            img6 = pictureName6.toString();

                        if (post.trim().length() == 0)
                            post = "Ꞩ";
                        if (title.trim().length() == 0)
                            title = "Ꞧ";
                        if (postUrl.trim().length() == 0)
                            postUrl = "Ꞥ";

                        saveRecord(post,postTime,postDate,title,postUrl,img1,img2,img3,img4,img5,img6);
                    }

                } else {
                    // With no token, a click starts a publish-permission login. The result comes
                    // back through onActivityResult's default branch to the callback manager.
                    LoginManager.getInstance().logInWithPublishPermissions(FacebookScheduler.this, Arrays.asList("publish_actions"));
                }

            }
        });

        // Handle the result of the login button
        loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {

            // The stored flag decides how a success is handled. If the flag is already true, the
            // event is treated as a logout: the flag is cleared and a short "out" toast is shown.
            // Otherwise the flag is set and a success toast is shown. The token tracker writes the
            // same flag, so the order of the two callbacks affects the value seen here.
            @Override
            public void onSuccess(LoginResult loginResult) {

                //check if it's logged out
                if(prefs.getBoolean(FB_LOGGEDIN_NOTICE, false)){
                    isLoggedIn = false;
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean(FB_LOGGEDIN_NOTICE, false);
                    editor.apply();
                    Toast.makeText(getBaseContext(), "out", Toast.LENGTH_SHORT).show();

                }

                else{

                    Toast.makeText(getBaseContext(), "Logged in successfully", Toast.LENGTH_SHORT).show();
                    // Store login information
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean(FB_LOGGEDIN_NOTICE, true);
                    editor.apply();
                    isLoggedIn = true;
                }
            }

            @Override
            public void onCancel() {

            }

            // Every login error gets the same connectivity toast. The exception's details are
            // dropped.
            @Override
            public void onError(FacebookException error) {

                Toast.makeText(getBaseContext(), "Action could not be completed. Please check your Internet connection", Toast.LENGTH_SHORT).show();
            }
        });

        // The date dialog opens on today's date. The result is formatted by onDateSetListener.
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(FacebookScheduler.this,onDateSetListener,year,month,day);
                datePickerDialog.show();
            }
        });

        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both branches seed the shared hour and minute fields with the current time in
                // 24-hour form. The device's 24-hour setting only changes how the dialog displays
                // them.
                final Calendar c = Calendar.getInstance();
                boolean is24Hour = DateFormat.is24HourFormat(FacebookScheduler.this);
                if (is24Hour){
                    hour = c.get(Calendar.HOUR_OF_DAY);
                    minute = c.get(Calendar.MINUTE);
                }
                else{
                    hour = c.get(Calendar.HOUR_OF_DAY);
                    minute = c.get(Calendar.MINUTE);
                }

                TimePickerDialog timePickerDialog = new TimePickerDialog
                        (FacebookScheduler.this, timePickerListener, hour, minute, is24Hour);

                timePickerDialog.show();
            }
        });

        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/* video/*");
                startActivityForResult(intent, PHOTO_PICKER_CODE_1);
            }
        });

        // Slots 2 to 6 use the same intent with request codes 32 to 36, so the result always lands
        // in the slot that was tapped.
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/* video/*");
                startActivityForResult(intent, PHOTO_PICKER_CODE_2);
            }
        });

        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/* video/*");
                startActivityForResult(intent, PHOTO_PICKER_CODE_3);
            }
        });

        imageView4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/* video/*");
                startActivityForResult(intent, PHOTO_PICKER_CODE_4);
            }
        });

        imageView5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/* video/*");
                startActivityForResult(intent, PHOTO_PICKER_CODE_5);
            }
        });

        imageView6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/* video/*");
                startActivityForResult(intent, PHOTO_PICKER_CODE_6);
            }
        });

        // Link and content are mutually exclusive. Any url text hides the picture row, the message
        // and the title, and clears the title. Emptying the url shows all three again.
        postURL.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if(text.length() > 0){
                    pictureLayout.setVisibility(View.GONE);
                    facebookPost.setVisibility(View.GONE);
                    postTitle.setVisibility(View.GONE);
                    postTitle.setText(null);
                }
                else {
                    pictureLayout.setVisibility(View.VISIBLE);
                    facebookPost.setVisibility(View.VISIBLE);
                    postTitle.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });


        // Typing a message clears and hides the url, then lets showTitle decide the title field.
        // Emptying the message calls showTitleUrl, which shows the fields again only as far as the
        // current media allow.
        facebookPost.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (text.length() > 0){
                    postURL.setVisibility(View.GONE);
                    postURL.setText(null);
                    showTitle();
                }
                else {
                    showTitleUrl();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        // Removing a slot restores the placeholder icon and the digit tag that marks the slot as
        // empty, and drops the URI. The title and url fields then come back if no remaining media
        // rule them out.
        removeimg1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                imageView1.setImageResource(R.drawable.ic_add_a_photo_black);
                imageView1.setTag("1");
                pictureName1 = null;
                removeimg1.setVisibility(View.GONE);
                showTitleUrl();
            }
        });

        removeimg2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                imageView2.setImageResource(R.drawable.ic_add_a_photo_black);
                imageView2.setTag("2");
                pictureName2 = null;
                removeimg2.setVisibility(View.GONE);
                showTitleUrl();
            }
        });

        removeimg3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                imageView3.setImageResource(R.drawable.ic_add_a_photo_black);
                imageView3.setTag("3");
                pictureName3 = null;
                removeimg3.setVisibility(View.GONE);
                showTitleUrl();
            }
        });
        removeimg4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                imageView4.setImageResource(R.drawable.ic_add_a_photo_black);
                imageView4.setTag("4");
                pictureName4 = null;
                removeimg4.setVisibility(View.GONE);
                showTitleUrl();
            }
        });
        removeimg5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                imageView5.setImageResource(R.drawable.ic_add_a_photo_black);
                imageView5.setTag("5");
                pictureName5 = null;
                removeimg5.setVisibility(View.GONE);
                showTitleUrl();
            }
        });
        removeimg6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                imageView6.setImageResource(R.drawable.ic_add_a_photo_black);
                imageView6.setTag("6");
                pictureName6 = null;
                removeimg6.setVisibility(View.GONE);
                showTitleUrl();
            }
        });

    }

    /**
     * Formats the chosen time onto the button. With a 24-hour device setting the text is padded
     * HH:mm, so 9:05 gives "09:05". Otherwise the unpadded hour is parsed as 24-hour time and
     * reformatted as "hh:mm a", so 14:05 gives "02:05" plus the locale's PM marker.
     * setFacebookPost later detects this form by its space.
     */
    private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener() {
        @SuppressLint("SimpleDateFormat")
        @Override
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {
            hour = selectedHour;
            minute = selectedMinute;

            boolean is24Hour = DateFormat.is24HourFormat(FacebookScheduler.this);
            if (is24Hour){
                // set current time into textview
                timeButton.setText(new StringBuilder().append(pad(hour))
                        .append(":").append(pad(minute)));
            }
            else {
                try {
                    // The hour is not padded here. The "HH" pattern still parses a single digit,
                    // so "9:05" parses correctly.
                    String _24HourTime = hour+":"+pad(minute);
                    SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm a");
                    Date _24HourDt = _24HourSDF.parse(_24HourTime);
                    timeButton.setText(_12HourSDF.format(_24HourDt));
                }
                catch (Exception e) {
                    // If parsing or formatting fails, the button gets the raw 24-hour text without
                    // a space, which setFacebookPost then treats as 24-hour time.
                    timeButton.setText(new StringBuilder().append(hour)
                            .append(":").append(pad(minute)));
                }
            }
        }
    };

    /**
     * DatePicker months are zero-based, so one is added, and nothing is padded. Day 5 with month
     * index 2 gives the text "5-3-" followed by the year. setFacebookPost splits on the two dashes
     * and subtracts one again.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int mYear, int mMonth, int mDay) {
            mMonth = mMonth + 1;
            dateButton.setText(mDay+"-"+mMonth+"-"+mYear);
        }
    };

    /**
     * Asks the Graph API for the "cover" field of "me" with redirect off. When the request
     * completes, a new thread downloads the cover image URL and passes the decoded bitmap back to
     * the UI thread.
     */
    private void loadCoverPicture(){

        accessToken = AccessToken.getCurrentAccessToken();

        Bundle params = new Bundle();
        params.putBoolean("redirect", false);
        params.putString("fields", "cover");

        new GraphRequest(
                accessToken,
                "me",
                params,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    // The work is moved to a new thread because the next step opens a network
                    // connection, which Android does not allow on the main thread.
                    public void onCompleted(final GraphResponse response) {

                        Thread thread = new Thread(new Runnable(){
                            @Override
                            public void run() {
                                try {

                                    // This throws when there is no JSON body, no cover field or no
                                    // source. The empty catch below swallows it, so a user without
                                    // a cover keeps the current background.
                                    String picUrlString = (String) response.getJSONObject().getJSONObject("cover").get("source");
                                    URL coverUrl = new URL(picUrlString);
                                    InputStream in = coverUrl.openConnection().getInputStream();
                                    final Bitmap coverBitmap = BitmapFactory.decodeStream(in);
                                    in.close();
                                    if (coverBitmap != null) {
                                        // Views may only be changed on the UI thread, so the
                                        // background change and the caching are posted there.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                coverPhoto(coverBitmap);
                                            }
                                        });
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                        thread.start();
                    }
                }
        ).executeAsync();
    }

    /**
     * Uses the downloaded cover as the greeting background and caches it as Base64 so the next
     * createUI can reuse it. The download thread posts it to the UI thread.
     */
    private void coverPhoto(Bitmap bitmap){
        Drawable d = new BitmapDrawable(bitmap);

        if(welcomeLayout != null){
            welcomeLayout.setBackground(d);

            // The preferences are fetched again before the cover is cached, which gives the same
            // private file as the prefs field.
            prefs = getSharedPreferences(prefName,
                    Context.MODE_PRIVATE);

            // saving coverpicture
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(FACEBOOKCOVERPICTURE,BitMapToString(bitmap));
            editor.apply();
        }
    }

    /**
     * Re-reads the login flag and rebuilds the screen on every start, so a token change made while
     * the screen was stopped shows up here. App activation is logged after that.
     */
    @Override
    public void onStart(){
        super.onStart();
        prefs = getSharedPreferences(prefName,
                Context.MODE_PRIVATE);
        isLoggedIn = prefs.getBoolean(FB_LOGGEDIN_NOTICE, false);
        createUI();

        // Logs 'install' and 'app activate' App Events.
        AppEventsLogger.activateApp(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        accessToken = AccessToken.getCurrentAccessToken();
        // While a token exists, only the login flag is written.
        if (accessToken != null){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(FB_LOGGEDIN_NOTICE, true);
            editor.apply();
        }
        else{
            // With no token, the flag and all four profile caches are emptied, together with every
            // one of the twenty scheduled-post records. Logging out therefore removes the stored
            // form of every scheduled post.
            SharedPreferences.Editor e = prefs.edit();
            e.putBoolean(FB_LOGGEDIN_NOTICE, false);
            e.putString(FACEBOOKPROFILENAME, "");
            e.putString(FACEBOOKPROFILEPICTURE, "");
            e.putString(FACEBOOKPROFILESTATE, "");
            e.putString(FACEBOOKCOVERPICTURE, "");
            // Each slot is written only when it currently holds text. The end result matches
            // blanking all twenty slots.
            if(!prefs.getString(POSTMESSAGE1,"").equalsIgnoreCase(""))
                e.putString(POSTMESSAGE1, "");
            if(!prefs.getString(POSTMESSAGE2,"").equalsIgnoreCase(""))
                e.putString(POSTMESSAGE2, "");
            if(!prefs.getString(POSTMESSAGE3,"").equalsIgnoreCase(""))
                e.putString(POSTMESSAGE3, "");
            if(!prefs.getString(POSTMESSAGE4,"").equalsIgnoreCase(""))
                e.putString(POSTMESSAGE4, "");
            if(!prefs.getString(POSTMESSAGE5,"").equalsIgnoreCase(""))
                e.putString(POSTMESSAGE5, "");
            if(!prefs.getString(POSTMESSAGE6,"").equalsIgnoreCase(""))
                e.putString(POSTMESSAGE6, "");
            if(!prefs.getString(POSTMESSAGE7,"").equalsIgnoreCase(""))
                e.putString(POSTMESSAGE7, "");
            if(!prefs.getString(POSTMESSAGE8,"").equalsIgnoreCase(""))
                e.putString(POSTMESSAGE8, "");
            if(!prefs.getString(POSTMESSAGE9,"").equalsIgnoreCase(""))
                e.putString(POSTMESSAGE9, "");
            if(!prefs.getString(POSTMESSAGE10,"").equalsIgnoreCase(""))
                e.putString(POSTMESSAGE10, "");
            if(!prefs.getString(POSTMESSAGE11,"").equalsIgnoreCase(""))
                e.putString(POSTMESSAGE11, "");
            if(!prefs.getString(POSTMESSAGE12,"").equalsIgnoreCase(""))
                e.putString(POSTMESSAGE12, "");
            if(!prefs.getString(POSTMESSAGE13,"").equalsIgnoreCase(""))
                e.putString(POSTMESSAGE13, "");
            if(!prefs.getString(POSTMESSAGE14,"").equalsIgnoreCase(""))
                e.putString(POSTMESSAGE14, "");
            if(!prefs.getString(POSTMESSAGE15,"").equalsIgnoreCase(""))
                e.putString(POSTMESSAGE15, "");
            if(!prefs.getString(POSTMESSAGE16,"").equalsIgnoreCase(""))
                e.putString(POSTMESSAGE16, "");
            if(!prefs.getString(POSTMESSAGE17,"").equalsIgnoreCase(""))
                e.putString(POSTMESSAGE17, "");
            if(!prefs.getString(POSTMESSAGE18,"").equalsIgnoreCase(""))
                e.putString(POSTMESSAGE18, "");
            if(!prefs.getString(POSTMESSAGE19,"").equalsIgnoreCase(""))
                e.putString(POSTMESSAGE19, "");
            if(!prefs.getString(POSTMESSAGE20,"").equalsIgnoreCase(""))
                e.putString(POSTMESSAGE20, "");
            e.apply();
        }
        AppEventsLogger.deactivateApp(this);
    }

    /**
     * The back key uses the same non-blank test as the action-bar icons. A blank draft goes to the
     * default back handling, which finishes without the fade transition.
     */
    @Override
    public void onBackPressed() {

        String message = facebookPost.getText().toString();

        if (message.trim().length() > 0){

            new AlertDialog.Builder(this)
                    .setIcon(R.drawable.facebook)
                    .setTitle("Discard")
                    .setMessage("Your message will be discarded if you exist")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                            finish();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }

        else{
            super.onBackPressed();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // The message, title and url are saved only when they are longer than one character.
        // Restore skips missing keys, so a one-character field is not carried across.
        String post = facebookPost.getText().toString();

        if (post.length() > 1)
            outState.putString("facebookpost",post);

        String title = postTitle.getText().toString();
        if (title.length() > 1)
            outState.putString("posttitle",title);

        String url = postURL.getText().toString();
        if (url.length() > 1)
            outState.putString("posturl",url);

        // The time and date texts are always saved, even before any pick, so restore can put them
        // back with no null check.
        outState.putString("time",timeButton.getText().toString());
        outState.putString("date",dateButton.getText().toString());

        // Only filled slots are written. Restore leaves a missing slot with its field and view as
        // they are after the new onCreate.
        if (pictureName1 != null) {
            outState.putString("image1",pictureName1.toString());
        }

        if (pictureName2 != null) {
            outState.putString("image2",pictureName2.toString());
        }

        if (pictureName3 != null) {
            outState.putString("image3",pictureName3.toString());
        }

        if (pictureName4 != null) {
            outState.putString("image4",pictureName4.toString());
        }

        if (pictureName5 != null) {
            outState.putString("image5",pictureName5.toString());
        }

        if (pictureName6 != null) {
            outState.putString("image6",pictureName6.toString());
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // The superclass runs first, so the framework's own view-state restore happens before
        // these values are applied on top.
        super.onRestoreInstanceState(savedInstanceState);

        // getString returns null for fields that were not saved, and the form then keeps what
        // onCreate set.
        String post = savedInstanceState.getString("facebookpost");
        if(post != null)
            facebookPost.setText(post);

        String title = savedInstanceState.getString("posttitle");
        if(title != null)
            postTitle.setText(title);

        String url = savedInstanceState.getString("posturl");
        if (url != null)
            postURL.setText(url);

        // Saved unconditionally, so these keys are present whenever this bundle came from
        // onSaveInstanceState.
        timeButton.setText(savedInstanceState.getString("time"));
        dateButton.setText(savedInstanceState.getString("date"));

        // Please note that the naming of the URI string is important. It should be unique
        // on each image. Otherwise, one image will overwrite the other.
        String image1 = savedInstanceState.getString("image1");
        if (image1 != null) {
            // The restored URIs go through the same video-or-picture display choice as edit mode.
            // Their tags are set by the createUI call at the end.
            pictureName1 = Uri.parse(image1);
            if (image1.contains("video")){
                String videoPath = getRealPathFromURI(FacebookScheduler.this,pictureName1,"VIDEO");
                Bitmap bMap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                imageView1.setImageBitmap(bMap);
            }
            else
                imageView1.setImageURI(pictureName1);
        }

        String image2 = savedInstanceState.getString("image2");
        if (image2 != null) {
            pictureName2 = Uri.parse(image2);
            if (image2.contains("video")){
                String videoPath = getRealPathFromURI(FacebookScheduler.this,pictureName2,"VIDEO");
                Bitmap bMap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                imageView2.setImageBitmap(bMap);
            }
            else
                imageView2.setImageURI(pictureName2);
        }

        String image3 = savedInstanceState.getString("image3");
        if (image3 != null) {
            pictureName3 = Uri.parse(image3);
            if (image3.contains("video")){
                String videoPath = getRealPathFromURI(FacebookScheduler.this,pictureName3,"VIDEO");
                Bitmap bMap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                imageView3.setImageBitmap(bMap);
            }
            else
                imageView3.setImageURI(pictureName3);
        }

        String image4 = savedInstanceState.getString("image4");
        if (image4 != null) {
            pictureName4 = Uri.parse(image4);
            if (image4.contains("video")){
                String videoPath = getRealPathFromURI(FacebookScheduler.this,pictureName4,"VIDEO");
                Bitmap bMap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                imageView4.setImageBitmap(bMap);
            }
            else
                imageView4.setImageURI(pictureName4);
        }

        String image5 = savedInstanceState.getString("image5");
        if (image5 != null) {
            pictureName5 = Uri.parse(image5);
            if (image5.contains("video")){
                String videoPath = getRealPathFromURI(FacebookScheduler.this,pictureName5,"VIDEO");
                Bitmap bMap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                imageView5.setImageBitmap(bMap);
            }
            else
                imageView5.setImageURI(pictureName5);
        }

        String image6 = savedInstanceState.getString("image6");
        if (image6 != null) {
            pictureName6 = Uri.parse(image6);
            if (image6.contains("video")){
                String videoPath = getRealPathFromURI(FacebookScheduler.this,pictureName6,"VIDEO");
                Bitmap bMap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                imageView6.setImageBitmap(bMap);
            }
            else
                imageView6.setImageURI(pictureName6);
        }
        // createUI runs again so the restored slots get their doubled tags, their remove buttons
        // and their size checks, and so the title and url visibility matches the restored media.
        createUI();
    }

    /**
     * Only ever shows fields, never hides them. Title and url come back when every slot is empty.
     * The title alone comes back when each slot is empty or holds a video. Example: with only slot
     * 1 filled by a video, the title is shown and the url is left as it was.
     */
    private void showTitleUrl(){

        if (pictureName1 == null && pictureName2 == null && pictureName3 == null &&
                pictureName4 == null && pictureName5 == null && pictureName6 == null){
            postTitle.setVisibility(View.VISIBLE);
            postURL.setVisibility(View.VISIBLE);
        }

        if ((pictureName1 == null || pictureName1.toString().contains("video")) &&
                (pictureName2 == null || pictureName2.toString().contains("video")) &&
                (pictureName3 == null || pictureName3.toString().contains("video")) &&
                (pictureName4 == null || pictureName4.toString().contains("video")) &&
                (pictureName5 == null || pictureName5.toString().contains("video")) &&
                (pictureName6 == null || pictureName6.toString().contains("video"))) {
            postTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides and clears the title as soon as any slot holds a non-video item. Otherwise it shows
     * the title. Example: one picture plus one video hides the title, while a video alone keeps it
     * visible.
     */
    private void showTitle(){

        if ((pictureName1 != null && !pictureName1.toString().contains("video")) ||
                (pictureName2 != null && !pictureName2.toString().contains("video")) ||
                (pictureName3 != null && !pictureName3.toString().contains("video")) ||
                (pictureName4 != null && !pictureName4.toString().contains("video")) ||
                (pictureName5 != null && !pictureName5.toString().contains("video")) ||
                (pictureName6 != null && !pictureName6.toString().contains("video"))) {
            postTitle.setVisibility(View.GONE);
            postTitle.setText(null);
        }
        else
            postTitle.setVisibility(View.VISIBLE);
    }

        /**
         * Stops the token tracker so its callback cannot reach createUI after this activity is
         * gone.
         */
        @Override
    public void onDestroy() {
        super.onDestroy();
        accessTokenTracker.stopTracking();
    }

    /**
     * Fills the first empty slot of twenty. Only when setFacebookPost returns a nonzero id does it
     * save the record, confirm with a toast and finish. A zero id keeps the form open, and
     * setFacebookPost has already shown the reason. When all twenty slots are taken, nothing
     * happens and no message is shown. Any exception, such as a date or time that cannot be
     * parsed, is swallowed the same way.
     */
    private void saveRecord(String message,String time,String date,String title,String url,String img1,String img2,String img3,String img4,String img5,String img6){

        SharedPreferences.Editor editor = prefs.edit();

        try {

            String record;
            int id;

            // The alarm is armed before the record is written. The id the alarm returns becomes
            // the fourth field, which ties the stored record to its alarm request code.
            if (prefs.getString(POSTMESSAGE1, "").equalsIgnoreCase("")) {
                id = setFacebookPost(POSTMESSAGE1, time, date, message, title, url, img1, img2, img3, img4, img5, img6);
                if (id != 0) {
                    // The joined string has twelve fields and must match the parser in onCreate
                    // field for field. A field that itself contains the separator would shift
                    // every later field.
                    record = message + "↕$↕" + time + "↕$↕" + date + "↕$↕" + id + "↕$↕" + title + "↕$↕" + url + "↕$↕" + img1 + "↕$↕" + img2 + "↕$↕" + img3 + "↕$↕" + img4 + "↕$↕" + img5 + "↕$↕" + img6;
                    editor.putString(POSTMESSAGE1, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(), "Post saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    // The screen closes only after the record has been queued with apply().
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }

            else if (prefs.getString(POSTMESSAGE2, "").equalsIgnoreCase("")) {
                id = setFacebookPost(POSTMESSAGE2, time, date, message, title, url, img1, img2, img3, img4, img5, img6);
                if (id != 0) {
                    record = message + "↕$↕" + time + "↕$↕" + date + "↕$↕" + id + "↕$↕" + title + "↕$↕" + url + "↕$↕" + img1 + "↕$↕" + img2 + "↕$↕" + img3 + "↕$↕" + img4 + "↕$↕" + img5 + "↕$↕" + img6;
                    editor.putString(POSTMESSAGE2, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(), "Post saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }

            else if (prefs.getString(POSTMESSAGE3, "").equalsIgnoreCase("")) {
                id = setFacebookPost(POSTMESSAGE3, time, date, message, title, url, img1, img2, img3, img4, img5, img6);
                if (id != 0) {
                    record = message + "↕$↕" + time + "↕$↕" + date + "↕$↕" + id + "↕$↕" + title + "↕$↕" + url + "↕$↕" + img1 + "↕$↕" + img2 + "↕$↕" + img3 + "↕$↕" + img4 + "↕$↕" + img5 + "↕$↕" + img6;
                    editor.putString(POSTMESSAGE3, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(), "Post saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }

            else if (prefs.getString(POSTMESSAGE4, "").equalsIgnoreCase("")) {
                id = setFacebookPost(POSTMESSAGE4, time, date, message, title, url, img1, img2, img3, img4, img5, img6);
                if (id != 0) {
                    record = message + "↕$↕" + time + "↕$↕" + date + "↕$↕" + id + "↕$↕" + title + "↕$↕" + url + "↕$↕" + img1 + "↕$↕" + img2 + "↕$↕" + img3 + "↕$↕" + img4 + "↕$↕" + img5 + "↕$↕" + img6;
                    editor.putString(POSTMESSAGE4, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(), "Post saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }

            else if (prefs.getString(POSTMESSAGE5, "").equalsIgnoreCase("")) {
                id = setFacebookPost(POSTMESSAGE5, time, date, message, title, url, img1, img2, img3, img4, img5, img6);
                if (id != 0) {
                    record = message + "↕$↕" + time + "↕$↕" + date + "↕$↕" + id + "↕$↕" + title + "↕$↕" + url + "↕$↕" + img1 + "↕$↕" + img2 + "↕$↕" + img3 + "↕$↕" + img4 + "↕$↕" + img5 + "↕$↕" + img6;
                    editor.putString(POSTMESSAGE5, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(), "Post saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }

            else if (prefs.getString(POSTMESSAGE6, "").equalsIgnoreCase("")) {
                id = setFacebookPost(POSTMESSAGE6, time, date, message, title, url, img1, img2, img3, img4, img5, img6);
                if (id != 0) {
                    record = message + "↕$↕" + time + "↕$↕" + date + "↕$↕" + id + "↕$↕" + title + "↕$↕" + url + "↕$↕" + img1 + "↕$↕" + img2 + "↕$↕" + img3 + "↕$↕" + img4 + "↕$↕" + img5 + "↕$↕" + img6;
                    editor.putString(POSTMESSAGE6, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(), "Post saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }

            else if (prefs.getString(POSTMESSAGE7, "").equalsIgnoreCase("")) {
                id = setFacebookPost(POSTMESSAGE7, time, date, message, title, url, img1, img2, img3, img4, img5, img6);
                if (id != 0) {
                    record = message + "↕$↕" + time + "↕$↕" + date + "↕$↕" + id + "↕$↕" + title + "↕$↕" + url + "↕$↕" + img1 + "↕$↕" + img2 + "↕$↕" + img3 + "↕$↕" + img4 + "↕$↕" + img5 + "↕$↕" + img6;
                    editor.putString(POSTMESSAGE7, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(), "Post saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }

            else if (prefs.getString(POSTMESSAGE8, "").equalsIgnoreCase("")) {
                id = setFacebookPost(POSTMESSAGE8, time, date, message, title, url, img1, img2, img3, img4, img5, img6);
                if (id != 0) {
                    record = message + "↕$↕" + time + "↕$↕" + date + "↕$↕" + id + "↕$↕" + title + "↕$↕" + url + "↕$↕" + img1 + "↕$↕" + img2 + "↕$↕" + img3 + "↕$↕" + img4 + "↕$↕" + img5 + "↕$↕" + img6;
                    editor.putString(POSTMESSAGE8, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(), "Post saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }

            else if (prefs.getString(POSTMESSAGE9, "").equalsIgnoreCase("")) {
                id = setFacebookPost(POSTMESSAGE9, time, date, message, title, url, img1, img2, img3, img4, img5, img6);
                if (id != 0) {
                    record = message + "↕$↕" + time + "↕$↕" + date + "↕$↕" + id + "↕$↕" + title + "↕$↕" + url + "↕$↕" + img1 + "↕$↕" + img2 + "↕$↕" + img3 + "↕$↕" + img4 + "↕$↕" + img5 + "↕$↕" + img6;
                    editor.putString(POSTMESSAGE9, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(), "Post saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }

            else if (prefs.getString(POSTMESSAGE10, "").equalsIgnoreCase("")) {
                id = setFacebookPost(POSTMESSAGE10, time, date, message, title, url, img1, img2, img3, img4, img5, img6);
                if (id != 0) {
                    record = message + "↕$↕" + time + "↕$↕" + date + "↕$↕" + id + "↕$↕" + title + "↕$↕" + url + "↕$↕" + img1 + "↕$↕" + img2 + "↕$↕" + img3 + "↕$↕" + img4 + "↕$↕" + img5 + "↕$↕" + img6;
                    editor.putString(POSTMESSAGE10, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(), "Post saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }

            else if (prefs.getString(POSTMESSAGE11, "").equalsIgnoreCase("")) {
                id = setFacebookPost(POSTMESSAGE11, time, date, message, title, url, img1, img2, img3, img4, img5, img6);
                if (id != 0) {
                    record = message + "↕$↕" + time + "↕$↕" + date + "↕$↕" + id + "↕$↕" + title + "↕$↕" + url + "↕$↕" + img1 + "↕$↕" + img2 + "↕$↕" + img3 + "↕$↕" + img4 + "↕$↕" + img5 + "↕$↕" + img6;
                    editor.putString(POSTMESSAGE11, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(), "Post saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }

            else if (prefs.getString(POSTMESSAGE12, "").equalsIgnoreCase("")) {
                id = setFacebookPost(POSTMESSAGE12, time, date, message, title, url, img1, img2, img3, img4, img5, img6);
                if (id != 0) {
                    record = message + "↕$↕" + time + "↕$↕" + date + "↕$↕" + id + "↕$↕" + title + "↕$↕" + url + "↕$↕" + img1 + "↕$↕" + img2 + "↕$↕" + img3 + "↕$↕" + img4 + "↕$↕" + img5 + "↕$↕" + img6;
                    editor.putString(POSTMESSAGE12, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(), "Post saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }

            else if (prefs.getString(POSTMESSAGE13, "").equalsIgnoreCase("")) {
                id = setFacebookPost(POSTMESSAGE13, time, date, message, title, url, img1, img2, img3, img4, img5, img6);
                if (id != 0) {
                    record = message + "↕$↕" + time + "↕$↕" + date + "↕$↕" + id + "↕$↕" + title + "↕$↕" + url + "↕$↕" + img1 + "↕$↕" + img2 + "↕$↕" + img3 + "↕$↕" + img4 + "↕$↕" + img5 + "↕$↕" + img6;
                    editor.putString(POSTMESSAGE13, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(), "Post saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }

            else if (prefs.getString(POSTMESSAGE14, "").equalsIgnoreCase("")) {
                id = setFacebookPost(POSTMESSAGE14, time, date, message, title, url, img1, img2, img3, img4, img5, img6);
                if (id != 0) {
                    record = message + "↕$↕" + time + "↕$↕" + date + "↕$↕" + id + "↕$↕" + title + "↕$↕" + url + "↕$↕" + img1 + "↕$↕" + img2 + "↕$↕" + img3 + "↕$↕" + img4 + "↕$↕" + img5 + "↕$↕" + img6;
                    editor.putString(POSTMESSAGE14, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(), "Post saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }

            else if (prefs.getString(POSTMESSAGE15, "").equalsIgnoreCase("")) {
                id = setFacebookPost(POSTMESSAGE15, time, date, message, title, url, img1, img2, img3, img4, img5, img6);
                if (id != 0) {
                    record = message + "↕$↕" + time + "↕$↕" + date + "↕$↕" + id + "↕$↕" + title + "↕$↕" + url + "↕$↕" + img1 + "↕$↕" + img2 + "↕$↕" + img3 + "↕$↕" + img4 + "↕$↕" + img5 + "↕$↕" + img6;
                    editor.putString(POSTMESSAGE15, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(), "Post saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }

            else if (prefs.getString(POSTMESSAGE16, "").equalsIgnoreCase("")) {
                id = setFacebookPost(POSTMESSAGE16, time, date, message, title, url, img1, img2, img3, img4, img5, img6);
                if (id != 0) {
                    record = message + "↕$↕" + time + "↕$↕" + date + "↕$↕" + id + "↕$↕" + title + "↕$↕" + url + "↕$↕" + img1 + "↕$↕" + img2 + "↕$↕" + img3 + "↕$↕" + img4 + "↕$↕" + img5 + "↕$↕" + img6;
                    editor.putString(POSTMESSAGE16, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(), "Post saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }

            else if (prefs.getString(POSTMESSAGE17, "").equalsIgnoreCase("")) {
                id = setFacebookPost(POSTMESSAGE17, time, date, message, title, url, img1, img2, img3, img4, img5, img6);
                if (id != 0) {
                    record = message + "↕$↕" + time + "↕$↕" + date + "↕$↕" + id + "↕$↕" + title + "↕$↕" + url + "↕$↕" + img1 + "↕$↕" + img2 + "↕$↕" + img3 + "↕$↕" + img4 + "↕$↕" + img5 + "↕$↕" + img6;
                    editor.putString(POSTMESSAGE17, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(), "Post saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }

            else if (prefs.getString(POSTMESSAGE18, "").equalsIgnoreCase("")) {
                id = setFacebookPost(POSTMESSAGE18, time, date, message, title, url, img1, img2, img3, img4, img5, img6);
                if (id != 0) {
                    record = message + "↕$↕" + time + "↕$↕" + date + "↕$↕" + id + "↕$↕" + title + "↕$↕" + url + "↕$↕" + img1 + "↕$↕" + img2 + "↕$↕" + img3 + "↕$↕" + img4 + "↕$↕" + img5 + "↕$↕" + img6;
                    editor.putString(POSTMESSAGE18, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(), "Post saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }

            else if (prefs.getString(POSTMESSAGE19, "").equalsIgnoreCase("")) {
                id = setFacebookPost(POSTMESSAGE19, time, date, message, title, url, img1, img2, img3, img4, img5, img6);
                if (id != 0) {
                    record = message + "↕$↕" + time + "↕$↕" + date + "↕$↕" + id + "↕$↕" + title + "↕$↕" + url + "↕$↕" + img1 + "↕$↕" + img2 + "↕$↕" + img3 + "↕$↕" + img4 + "↕$↕" + img5 + "↕$↕" + img6;
                    editor.putString(POSTMESSAGE19, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(), "Post saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }

            else if (prefs.getString(POSTMESSAGE20, "").equalsIgnoreCase("")) {
                id = setFacebookPost(POSTMESSAGE20, time, date, message, title, url, img1, img2, img3, img4, img5, img6);
                if (id != 0) {
                    record = message + "↕$↕" + time + "↕$↕" + date + "↕$↕" + id + "↕$↕" + title + "↕$↕" + url + "↕$↕" + img1 + "↕$↕" + img2 + "↕$↕" + img3 + "↕$↕" + img4 + "↕$↕" + img5 + "↕$↕" + img6;
                    editor.putString(POSTMESSAGE20, record);
                    editor.apply();
                    Toast.makeText(getBaseContext(), "Post saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }


        }catch (Exception e){}
    }

    /**
     * Builds the broadcast intent for one post, parses the date and time texts into a Calendar
     * with a random second, and arms the alarm. It returns the request code, or 0 when the moment
     * is not in the future. The prefName parameter is the slot key; it hides the field of the same
     * name and travels with the intent so the slot can be identified later.
     */
    private int setFacebookPost(String prefName,String time,String date,String message,String title,String url,String img1,String img2,String img3,String img4,String img5,String img6){

        Context context = getApplicationContext();

        //AlarmManager provides access to the system alarm services.
        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);

        // The broadcast receiver is run when the alarm triggers and publishes the post
        Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);

        // request code of the pending intent
        int id = (int)System.currentTimeMillis();
        // The extras carry the slot key, a send-type number and every post field, in the same
        // placeholder form as the stored record.
        intent.putExtra("SENDTYPE",3);
        intent.putExtra("PrefName",prefName);
        intent.putExtra("message",message);
        intent.putExtra("title",title);
        intent.putExtra("url",url);
        intent.putExtra("pictures1",img1);
        intent.putExtra("pictures2",img2);
        intent.putExtra("pictures3",img3);
        intent.putExtra("pictures4",img4);
        intent.putExtra("pictures5",img5);
        intent.putExtra("pictures6",img6);

        // pending intent fired by the alarm
        PendingIntent pi = PendingIntent.getBroadcast(context, id, intent,0);

        // The date must be "day-month-year" with two dashes, as onDateSetListener writes it. For
        // example, "5-3-" plus the year gives day "5" and month "3". A text without dashes makes
        // substring throw, and saveRecord swallows that.
        int idx = date.indexOf("-");
        int idx2 = date.indexOf("-",idx + 1);

        String day = date.substring(0,idx);
        String month = date.substring(idx+1,idx2);
        String year = date.substring(idx2+1);

        // The displayed month is one-based, so it is turned back into the zero-based value
        // Calendar expects: "3" becomes 2.
        int imonth = Integer.valueOf(month) - 1;
        month = String.valueOf(imonth);

        String newTime;

        // A space marks the 12-hour form, such as "02:05 PM", which is turned into "14:05". If
        // parsing fails, newdate stays null and format throws, and that exception ends in
        // saveRecord's catch.
        if (time.contains(" ")) {
            SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm");
            SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm a");
            Date newdate = null;
            try {
                newdate = parseFormat.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            newTime = displayFormat.format(newdate);
        }

        else {
            newTime = time;
        }

        // The colon's index is taken from the original text but used on the 24-hour text. Both
        // "02:05 PM" and "14:05" have it at index 2, so they agree when the hour has two digits.
        int colon = time.indexOf(":");
        String hour = newTime.substring(0,colon);
        String minute = newTime.substring(colon+1);

        // A random second from 0 to 59 is used, so the post goes out at some point within the
        // chosen minute rather than at its first second.
        int second = random.nextInt(60);

        Calendar calendar = Calendar.getInstance();
        // Starting from now and then overwriting year, month, day, hour, minute and second leaves
        // only the milliseconds from the current time.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.YEAR, Integer.valueOf(year));
        calendar.set(Calendar.MONTH,Integer.valueOf(month));
        calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
        calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
        calendar.set(Calendar.MINUTE, Integer.valueOf(minute));
        calendar.set(Calendar.SECOND, second);
        //set the desired date/time in your Calendar object then call .getTimeInMillis() to
        //get its time as a long then pass that to the AlarmManager.

        long scheduledTime = calendar.getTimeInMillis();

        // A chosen moment at or before now is refused with a toast and reported as id 0, which
        // saveRecord treats as "do not store".
        if (System.currentTimeMillis() >= scheduledTime) {
            Toast.makeText(context, "The time you have set is past", Toast.LENGTH_LONG).show();
            id = 0;
        }else {

            // On API 22 and later an alarm clock is used; its show intent opens MainPageListview
            // when the system alarm UI is tapped. API 19 to 21 use setExact, and older systems use
            // set. All three fire the same broadcast at the same time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1){
                Intent showIntent = new Intent(context, MainPageListview.class);
                PendingIntent showPendingIntent = PendingIntent.getActivity(context, 0, showIntent, 0);
                AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), showPendingIntent);
                am.setAlarmClock(alarmClockInfo, pi);
            }

            else {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    am.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
                else
                    am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
            }

            // Enables the FacebookRebootReceiver component each time a post is scheduled.
            // DONT_KILL_APP keeps the running app alive through the component change.
            ComponentName receiver = new ComponentName(context,FacebookRebootReceiver.class);
            PackageManager pm = context.getPackageManager();

            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
        }
        return id;
    }

    /**
     * Stores a bitmap as Base64 text in preferences. PNG is lossless, so the quality value 100
     * does not change the output. Base64.DEFAULT adds line breaks, which StringToBitmap's matching
     * DEFAULT decode accepts.
     */
    private String BitMapToString(Bitmap bitmap){

        ByteArrayOutputStream baos=new  ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG,100,baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    //Get Bitmap from String
    private Bitmap StringToBitmap(String encodedString) {

        // Any failure, such as text that is not Base64, gives null, and callers then fall back to
        // downloading. Bytes that decode but do not form an image also give null from
        // decodeByteArray.
        Bitmap bitmap = null;
        try{
            byte [] encodeByte = Base64.decode(encodedString,Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        }catch(Exception e){

        }
        return bitmap;
    }

    /**
     * Downloads a profile picture URL on a background thread, then on the UI thread scales it to
     * 200 by 200, shows a rounded version in the target view and caches the scaled square bitmap
     * as Base64.
     */
    private class LoadProfileImage extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        private LoadProfileImage(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        /**
         * Runs off the UI thread. Any failure in opening or decoding is logged, and the null
         * result makes onPostExecute do nothing.
         */
        protected Bitmap doInBackground(String... uri) {
            String url = uri[0];
            Bitmap picture = null;
            try {
                // The stream is closed only on success. An exception thrown during decoding goes
                // straight to the catch.
                InputStream in = new java.net.URL(url).openStream();
                picture = BitmapFactory.decodeStream(in);
                in.close();
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
            }
            return picture;
        }

        /**
         * Runs on the UI thread. A null result leaves the view and the cache unchanged, so the
         * picture stays as it was.
         */
        protected void onPostExecute(Bitmap result) {

            if (result != null) {
                prefs = getSharedPreferences(prefName,
                        Context.MODE_PRIVATE);

                // The filter flag gives smoother scaling. The same 200 by 200 bitmap feeds both
                // the rounded display and the cache.
                Bitmap resized = Bitmap.createScaledBitmap(result, 200, 200, true);
                bmImage.setVisibility(View.VISIBLE);
                bmImage.setImageBitmap(ImageHelper.getRoundedCornerBitmap(FacebookScheduler.this,resized,250,200,200, false,false, false, false));

                // saving FB profile picture to Shared-preferences
                SharedPreferences.Editor editor = prefs.edit();
                // The square bitmap from before rounding is cached. On a later cache hit, createUI
                // shows it directly without calling ImageHelper.
                editor.putString(FACEBOOKPROFILEPICTURE,BitMapToString(resized));
                editor.apply();
            }
        }
    }
}
