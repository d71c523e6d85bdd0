/*
 * Runs the home screen: a seven-row menu list that opens the other screens, with a switch in row 0
 * that turns the send-to-all mode on or off. onCreate asks for five runtime permissions, reads
 * flags from one shared preferences file, clears or shows pending notification state, and checks
 * the call log once for a SIM column. When a network is available, it also starts a weekly version
 * check and a device lookup that can lead to a second upload. The list is rebuilt in onStart
 * through createUI and LVAdapter, whose EntryHolder adds the switch to row 0 and sizes text by
 * screen height. The switch listener, the undo menu item and onNewIntent all reset the same
 * preference keys and cancel notification id 1.
 */
package com.dalranix.missedcallmessenger;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the preferences handle and the flags read from it in fields, so the list holder, the
 * switch listener, the menu callbacks and the background tasks' onPostExecute methods all see the
 * same values on the UI thread.
 */
public class MainPageListview extends AppCompatActivity {

    /**
     * Set in onCreate and set again by the switch listener and the undo item. The async tasks'
     * onPostExecute also uses it, so it must be set before any of them finishes.
     */
    private SharedPreferences prefs;
    /**
     * Display height in pixels, measured in onCreate and used only to pick screenType. It is
     * static, so every instance overwrites the same value.
     */
    private static int height;
    /**
     * Text-size bucket from 1 to 6, chosen from the display height in onCreate and read by
     * EntryHolder.populateFrom. For example, a 1080-pixel-high display gives 4, which sets heading
     * and explainer sizes of 20 and 18.
     */
    private int screenType;

    /**
     * Name of the preferences file. Every read and write in this class goes to this one file.
     */
    private String prefName = "MyPref";
    private static final String DIALOG_LIST ="dialoglist";
    /**
     * Text of the sent-message list shown in the "Sent Message List" dialog. An empty string means
     * there is nothing to show, and the no-extras path in onCreate tests exactly that.
     */
    private String dialogList = "";

    private static final String SEND_TO_ALL_KEY ="sendtoall";
    /**
     * Send-to-all flag, read once in onCreate. The handlers that clear the stored flag leave this
     * field unchanged and relaunch the activity instead. It decides row 0's switch state, whether
     * row 0 can be clicked, and which menu is inflated.
     */
    private boolean sendToAllKey = false;

    private static final String SEND_TO_LIST_NOTICE ="sendtolistnotice";
    /**
     * When true, onPrepareOptionsMenu shows the contact_list action. Otherwise that item is
     * hidden.
     */
    private boolean sendToListNotice = false;

    /**
     * Only one of these two widgets is created, chosen by API level in populateFrom. The switch
     * listener reads the same one, using the same API check.
     */
    private Switch aSwitch;
    private ToggleButton toggleButton;
    /**
     * Row 0's text views, kept after row 0 is built so the switch listener can re-enable and
     * recolour them when send-to-all is turned off.
     */
    private TextView sendToAllHeading;
    private TextView sendToAllExplainer;

    /**
     * Preference keys for the pending-notification flag and its counter. Every reset path here
     * stores false and 0.
     */
    private static final String NOTICE ="notice";
    private static final String NOTICE_COUNT ="notificationcount";

    private ListView list;
    private LVAdapter adapter;

    /**
     * Key for the epoch-millisecond time of the last version check that matched the installed
     * version. A missing value reads as 0, which means "never checked".
     */
    private static final String LASTUPDATECHECKDAY ="lastupdatecheckday";

    /**
     * Request codes passed to requestPermissions. They must stay distinct, because
     * onRequestPermissionsResult switches on them to tell the answers apart.
     */
    private static final int READ_CONTACTS = 101;
    private static final int READ_PHONE_STATE = 102;
    private static final int READ_CALL_LOG = 103;
    private static final int SEND_SMS = 104;
    private static final int RECEIVE_SMS = 105;

    /**
     * FIRST_TIME_USE gates the one-time call-log probe. TWO_SIM_PHONE is written as true only when
     * that probe finds a sim_id column.
     */
    private static final String FIRST_TIME_USE ="firsttimeuse";
    private static final String TWO_SIM_PHONE ="twosimphone";

    /**
     * Defaults to true, so a fresh install runs the call-log probe once.
     */
    private boolean firstTimeUse = true;

    /**
     * Installed versionName. It stays empty if the package lookup fails, and then any non-empty
     * server version counts as different.
     */
    private String currentVersion = "";

    /**
     * Keys of the send-to-all configuration. The switch-off path and the undo menu item both reset
     * all eleven keys, from SEND_TO_ALL_KEY to SEND_TO_ALL_CALC_TIME_TO, to false, 0 or "".
     */
    private static final String SEND_TO_ALL_MESSAGE = "sendtoallmessage";
    private static final String SEND_TO_ALL_SCHED_TIME_FROM = "sendtoallscheduletimefrom";
    private static final String SEND_TO_ALL_SCHED_TIME_TO = "sendtoallscheduletimeto";
    private static final String SEND_TO_ALL_SCHED_DAYS = "sendtoallscheduledays";
    private static final String SEND_TO_ALL_SCHED_DAYS_NAMES = "sendtoallscheduledaysnames";
    private static final String SEND_TO_ALL_SCHED_REPEAT = "sendtoallschedulerepeat";
    private static final String SEND_TO_ALL_SCHED_REPEAT_WOY = "sendtoallschedulerepeatwoy";
    private static final String SEND_TO_ALL_SCHED_ENABLE = "sendtoallscheduleenable";

    private static final String SEND_TO_ALL_CALC_TIME_FROM = "sendtoallcalctimefrom";
    private static final String SEND_TO_ALL_CALC_TIME_TO = "sendtoallcalctimeto";

    /**
     * Backing list of LVAdapter. adapter.clear() and adapter.add() change this same list, and
     * getView reads rows from it by position.
     */
    List<MainListEntry> model = new ArrayList<>();

    /**
     * Records which row-0 widget exists: 0 before row 0 is built, 1 for the Switch, 2 for the
     * ToggleButton. The switch listener re-enables the row text only when it is non-zero.
     */
    private int toggleSwitcher = 0;

    /**
     * Icons in row order. They must line up index for index with maintext and explainertext in
     * createUI, which read all three arrays with the same i.
     */
    private int rowPictures[] = {R.drawable.add_group, R.drawable.add_user, R.drawable.mailbox, R.drawable.automatic, R.drawable.info, R.drawable.infosquared, R.drawable.privacy};

    /**
     * Order matters here: setContentView comes first, the list and FAB are found later, and the
     * list contents are filled only in onStart. The network check can return early without
     * skipping list creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_list);

        // Runtime permissions exist only from API 23. Below that, the permissions are granted at
        // install and this block is skipped.
        if (Build.VERSION.SDK_INT >= 23) {
            int contactsPermission = ContextCompat.checkSelfPermission(MainPageListview.this,
                    Manifest.permission.READ_CONTACTS);

            int phoneStatePermission = ContextCompat.checkSelfPermission(MainPageListview.this,
                    Manifest.permission.READ_PHONE_STATE);

            int callLogPermission = ContextCompat.checkSelfPermission(MainPageListview.this,
                    Manifest.permission.READ_CALL_LOG);

            int sendSmsPermission = ContextCompat.checkSelfPermission(MainPageListview.this,
                    Manifest.permission.SEND_SMS);

            int receiveSmsPermission = ContextCompat.checkSelfPermission(MainPageListview.this,
                    Manifest.permission.RECEIVE_SMS);

            // The same pattern repeats for each of the five permissions. If the system says a
            // rationale should be shown, the request waits for the dialog's OK. Otherwise the
            // permission is requested at once.
            if (contactsPermission != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(MainPageListview.this,
                        Manifest.permission.READ_CONTACTS)) {

                    // The request is made only from the positive button. If the dialog is
                    // dismissed another way, this permission is not requested again in this run.
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MainPageListview.this);
                    builder.setMessage("Permission to access the Phone book is required for this app to display your contacts.")
                            .setTitle("Permission required");

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            requestReadContacts();
                        }
                    });

                    android.app.AlertDialog dialog = builder.create();
                    dialog.show();

                } else {
                    // No explanation needed, we can request the permission.
                    requestReadContacts();
                }
            }

            if (phoneStatePermission != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(MainPageListview.this,
                        Manifest.permission.READ_PHONE_STATE)) {

                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MainPageListview.this);
                    builder.setMessage("Permission to access the State of the phone is required for this app to function properly.")
                            .setTitle("Permission required");

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            requestReadPhoneState();
                        }
                    });

                    android.app.AlertDialog dialog = builder.create();
                    dialog.show();

                } else {
                    // No explanation needed, we can request the permission.
                    requestReadPhoneState();
                }

            }

            if (callLogPermission != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(MainPageListview.this,
                        Manifest.permission.READ_CALL_LOG)) {

                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MainPageListview.this);
                    builder.setMessage("Permission to access the Call Log is required for this app.")
                            .setTitle("Permission required");

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            requestReadCallLog();
                        }
                    });

                    android.app.AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    // No explanation needed, we can request the permission.
                    requestReadCallLog();
                }
            }

            if (sendSmsPermission != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(MainPageListview.this,
                        Manifest.permission.SEND_SMS)) {

                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MainPageListview.this);
                    builder.setMessage("Permission to send SMS is required for this app.")
                            .setTitle("Permission required");

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            requestSendSms();
                        }
                    });

                    android.app.AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    // No explanation needed, we can request the permission.
                    requestSendSms();
                }
            }

            if (receiveSmsPermission != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(MainPageListview.this,
                        Manifest.permission.RECEIVE_SMS)) {

                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(MainPageListview.this);
                    builder.setMessage("Permission to receive SMS is required for this app.")
                            .setTitle("Permission required");

                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            requestReceiveSms();
                        }
                    });

                    android.app.AlertDialog dialog = builder.create();
                    dialog.show();
                } else {
                    // No explanation needed, we can request the permission.
                    requestReceiveSms();
                }
            }
        }

        // getSupportActionBar() is used without a null check, so the activity's theme must provide
        // an action bar.
        getSupportActionBar().setIcon(R.drawable.mcm_icon);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF8C00")));

        // Any exception thrown inside this block reaches the catch at its end, which starts a new
        // instance of this activity and finishes this one.
        try {

            // Check screen height
            DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            height = displaymetrics.heightPixels;

            // Buckets by pixel height: below 320 gives 1, 320–599 gives 2, 600–799 gives 3,
            // 800–1279 gives 4, and 1280 or more gives 5. For example, a height of 720 gives 3.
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

            // Restore preferences
            prefs = getSharedPreferences(prefName, MODE_PRIVATE);

            // Each read has its own try. If one key was stored with another type, getBoolean or
            // getString throws and only that field keeps its default.
            try {
                sendToAllKey = prefs.getBoolean(SEND_TO_ALL_KEY, false);
            } catch (Exception ex) {}

            try {
                sendToListNotice = prefs.getBoolean(SEND_TO_LIST_NOTICE, false);
            } catch (Exception ex) {}

            try {
                dialogList = prefs.getString(DIALOG_LIST, "");
            } catch (Exception ex) {}

            try {
                firstTimeUse = prefs.getBoolean(FIRST_TIME_USE, true);
            } catch (Exception ex) {}

            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                // getInt returns 0 when the key is absent, so an intent with extras but no
                // notificationID matches neither branch and nothing is cleared.
                final int notificationID = extras.getInt("notificationID");

                // The savedInstanceState check keeps the dialog from appearing again when the
                // activity is recreated, for example after rotation, from the same notification
                // intent.
                if (notificationID == 1 && savedInstanceState == null) {

                    NotificationManager nm = (NotificationManager)
                            getSystemService(NOTIFICATION_SERVICE);

                    // The stored list is cleared here, but the dialogList field still holds the
                    // text read earlier, and that is what the dialog below shows.
                    SharedPreferences.Editor editor = prefs.edit();

                    try {
                        editor.putInt(NOTICE_COUNT, 0);
                    } catch (Exception ex) {
                    }

                    try {
                        editor.putBoolean(NOTICE, false);
                    } catch (Exception ex) {
                    }

                    try {
                        editor.putString(DIALOG_LIST, "");
                    } catch (Exception ex) {
                    }

                    try {
                        editor.apply();
                    } catch (Exception ex) {
                    }

                    try {
                        new android.app.AlertDialog.Builder(MainPageListview.this)
                                .setIcon(R.drawable.info)
                                .setTitle("Sent Message List")
                                .setMessage(dialogList)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        Toast.makeText(getBaseContext(), "History cleared", Toast.LENGTH_LONG).show();
                                    }
                                })
                                .show();
                    } catch (Exception ex) {}

                    // Cancels the notification whose id was delivered in the intent, which is 1 on
                    // this branch.
                    nm.cancel(notificationID);

                } else if (notificationID == 2) {
                    // Id 2 only removes its notification. No preferences change and no dialog is
                    // shown.
                    NotificationManager nm = (NotificationManager)
                            getSystemService(NOTIFICATION_SERVICE);

                    nm.cancel(notificationID);
                }
            } else {

                // With no extras, a pending sent-message list still gets shown once. After that it
                // is cleared from preferences, together with the notice counter and flag.
                if (!dialogList.equals("")) {

                    //Popup dialog list
                    new AlertDialog.Builder(MainPageListview.this)
                            .setIcon(R.drawable.info)
                            .setTitle("Sent Message List")
                            .setMessage(dialogList)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    Toast.makeText(getBaseContext(), "History cleared", Toast.LENGTH_LONG).show();
                                }
                            })
                            .show();

                    // The notification id is fixed at 1 here because no intent supplied one. It
                    // matches the id used by the other reset paths.
                    final int notificationID = 1;

                    try {
                        NotificationManager nm = (NotificationManager)
                                getSystemService(NOTIFICATION_SERVICE);

                        SharedPreferences.Editor editor = prefs.edit();

                        editor.putInt(NOTICE_COUNT, 0);
                        editor.putBoolean(NOTICE, false);
                        editor.putString(DIALOG_LIST, "");
                        editor.apply();

                        nm.cancel(notificationID);

                    } catch (Exception ex) {}

                } else {

                    // With no list pending but send-to-all on, only the counter and flag are
                    // reset, and notification 1 is cancelled. DIALOG_LIST is left as it is.
                    if (sendToAllKey) {
                        int notificationID = 1;

                        try {
                            NotificationManager nm = (NotificationManager)
                                    getSystemService(NOTIFICATION_SERVICE);

                            SharedPreferences.Editor editor = prefs.edit();

                            editor.putInt(NOTICE_COUNT, 0);
                            editor.putBoolean(NOTICE, false);

                            editor.apply();

                            nm.cancel(notificationID);
                        } catch (Exception ex) {
                        }
                    }
                }
            }

            // The adapter is created empty here. createUI fills it in onStart, which runs after
            // onCreate returns.
            list = (ListView) findViewById(R.id.mainlisting);
            adapter = new LVAdapter();

            FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
            // Opens a chooser to share a fixed text resource. The same text is also passed as the
            // chooser's title.
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    String shareBodyText = getResources().getString(R.string.share_mcm_text);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                    Intent shareIntent = Intent.createChooser(sendIntent, shareBodyText);

                    // The resolveActivity check avoids ActivityNotFoundException when nothing can
                    // handle the intent. The fade transition below still runs either way.
                    if (shareIntent.resolveActivity(getPackageManager()) != null) {
                        startActivity(shareIntent);
                    }

                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            });

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions follow the maintext order in createUI. A click on row 0 does
                    // nothing while send-to-all is on, because the switch in that row is then the
                    // only way to change it.
                    if (position == 0) {
                        if (!sendToAllKey) {
                            startActivity(new Intent(MainPageListview.this, SendToAll.class));
                            // finish() removes this screen from the back stack when SendToAll
                            // opens, just as the switch listener does. The other rows keep it.
                            finish();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                    } else if (position == 1) {
                        startActivity(new Intent(MainPageListview.this, SendToList.class));
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else if (position == 2) {
                        startActivity(new Intent(MainPageListview.this, OtherServices.class));
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else if (position == 3) {
                        startActivity(new Intent(MainPageListview.this, Settings.class));
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else if (position == 4) {
                        startActivity(new Intent(MainPageListview.this, Help.class));
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else if (position == 5) {
                        startActivity(new Intent(MainPageListview.this, About.class));
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    } else if (position == 6) {
                        // Opens the privacy page in whatever app handles ACTION_VIEW for that URI,
                        // and only if one exists.
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        sendIntent.setData(Uri.parse("http://www.app-vendor.example/privacyandhelp/mcmprivacypolicy.php"));
                        if (sendIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(sendIntent);
                        }

                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }
            });

            ////////////////////////////////////////////////
            //Check if two SIM phone
            try{

                // One-time probe for a sim_id column in the call log. Column names come from the
                // cursor itself, so moveToNext is not needed to read them and an empty log still
                // reports its columns.
                if (firstTimeUse) {

                    SharedPreferences.Editor editor = prefs.edit();

                    Cursor managedCursor;

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                        managedCursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DATE + " DESC");

                        if (managedCursor != null) {
                            managedCursor.moveToNext();
                        }

                        if(managedCursor != null) {
                            for (int i = 0; i < managedCursor.getColumnCount(); i++) {
                                // The name is lowercased before comparing, so SIM_ID or Sim_Id
                                // also match.
                                String columnName = managedCursor.getColumnName(i).toLowerCase();
                                if (columnName.equals("sim_id")) {
                                    editor.putBoolean(TWO_SIM_PHONE, true);
                                }
                            }
                        }

                        // FIRST_TIME_USE is cleared only after a successful query. If the query
                        // throws, for example without call-log permission, the catch skips this
                        // and the probe runs again next launch.
                        editor.putBoolean(FIRST_TIME_USE, false);
                        editor.apply();

                        if(managedCursor != null) {
                            managedCursor.close();
                        }
                    } else{

                        managedCursor = getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, CallLog.Calls.DATE + " DESC");

                        if (managedCursor != null) {
                            managedCursor.moveToNext();
                        }

                        if(managedCursor != null) {
                            for (int i = 0; i < managedCursor.getColumnCount(); i++) {
                                String columnName = managedCursor.getColumnName(i).toLowerCase();
                                if (columnName.equals("sim_id")) {
                                    editor.putBoolean(TWO_SIM_PHONE, true);
                                }
                            }
                        }

                        editor.putBoolean(FIRST_TIME_USE, false);
                        editor.apply();

                        if(managedCursor != null) {
                            managedCursor.close();
                        }
                    }

                }
            }catch(Exception ex){}
            ////////////////////////////////////////////////

            //Checking for Update on app
            try {
                // If this lookup fails, currentVersion stays empty.
                currentVersion = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            }catch(Exception ex){}

            // No active network, or a network that is not connecting, returns from onCreate. That
            // skips the version check and the device lookup below, while onStart still builds the
            // list.
            ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conMgr.getActiveNetworkInfo();

            if (netInfo == null) {
                return;
            }
            if (!netInfo.isConnectedOrConnecting()) {
                return;
            }

        }catch(Exception ex) {

            // Recovery for any exception in the block above: a fresh instance of this activity
            // replaces this one.
            Intent mainIntent = new Intent(MainPageListview.this, MainPageListview.class);
            MainPageListview.this.startActivity(mainIntent);
            finish();

            return;
        }

        // Runs the version check when it has never been recorded or when more than 604800000 ms
        // have passed, which is 7 × 24 × 3600 × 1000, exactly seven days. Only a matching version
        // stores a new time, so a mismatch or a failed download means the check runs again on the
        // next launch.
        try {
            long now, lastCheck;

            // Restore preferences
            lastCheck = prefs.getLong(LASTUPDATECHECKDAY, 0);
            now = System.currentTimeMillis();

            if(lastCheck == 0){
                new GetVersionCode().execute();
            } else if ((now - lastCheck) > 604800000) {
                new GetVersionCode().execute();
            }

        } catch (Exception ex) {}

        // Picks an identifier: the telephony device id if there is one, otherwise
        // Settings.Secure.ANDROID_ID. An empty string is treated the same as null.
        String deviceId = null;

        //Get IMEI number
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));

            if(telephonyManager != null) {
                // Without the phone-state permission this throws, and the Android id is used.
                try {
                    deviceId = telephonyManager.getDeviceId();
                } catch (SecurityException ex) {}
            }

            if (deviceId == null || deviceId.length() == 0) {
                deviceId = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            }

            // Passes only the identifier. UpdateLastLoginValue reads args[0] and nothing else.
            new UpdateLastLoginValue().execute(deviceId);

        } catch (Exception ex) {}

    }

    /**
     * Called from every onStart. It clears the adapter first so the seven rows are not added twice
     * when the activity comes back to the foreground, then reattaches the adapter to the list.
     */
    private void createUI() {

        adapter.clear();

        // maintext, explainertext and rowPictures must have the same length, since the loop takes
        // its bound from maintext and indexes the other two with the same i.
        String maintext[] = {"All Contacts", "Selected Contacts", "Other Services", "Settings", "Help", "About", "Privacy"};

        String explainertext[] = {"Text message to all missed calls", "Text message to selected missed calls",
                "SMS scheduler, Facebook post scheduler, Twitter post scheduler",
                "Add Signature | Rate App", "How to use app", "About the app", "Privacy policy"};

        for (int i=0; i < maintext.length; i++) {

            MainListEntry entry = new MainListEntry();

            entry.setMainMenu(maintext[i]);
            entry.setSubMenu(explainertext[i]);
            entry.setImage(rowPictures[i]);

            adapter.add(entry);

        }

        list.setAdapter(adapter);
    }

    /**
     * Adapter over the shared model list. It declares two view types so that the view built for
     * row 0, which gets the extra switch, is never reused for another row.
     */
    private class LVAdapter extends ArrayAdapter<MainListEntry> {

        LVAdapter() {
            super(MainPageListview.this, R.layout.mainrow, model);
        }

        // Row 0 carries the switch, so its view is only recycled for row 0
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // For example, position 0 returns type 0 and positions 1 to 6 return type 1, so the
            // list keeps a separate recycle pool for row 0.
            return position == 0 ? 0 : 1;
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {

            View row = convertView;
            EntryHolder holder;

            if (row == null) {

                LayoutInflater inflater = getLayoutInflater();
                row = inflater.inflate(R.layout.mainrow, parent, false);

                holder = new EntryHolder(row, position);
                row.setTag(holder);
            } else {
                holder = (EntryHolder) row.getTag();
            }

            // A recycled row keeps its old text and icon, so the holder is filled again on every
            // call.
            holder.populateFrom(model.get(position));

            return (row);
        }
    }

    /**
     * Caches one row's child views, together with the position the row was built for. The switch
     * is added to row 0 through the row's root view.
     */
    private class EntryHolder {

        private ImageView mainImage = null;
        private TextView heading = null;
        private TextView explainer = null;
        private View view;
        private int position;

        EntryHolder(View view, int position) {

            this.mainImage = (ImageView) view.findViewById(R.id.rowImage);
            this.heading = (TextView) view.findViewById(R.id.rowmaintext);
            this.explainer = (TextView) view.findViewById(R.id.rowexplainertext);
            this.position = position;
            this.view = view;
        }

        /**
         * Runs on every bind. The findViewById test for R.id.switchtoggle makes sure the switch is
         * added to row 0's layout only once, even though this method is called many times.
         */
        void populateFrom(MainListEntry mainEntry) {

            this.heading.setText(mainEntry.getMainMenu());
            this.explainer.setText(mainEntry.getSubMenu());
            this.mainImage.setImageResource(mainEntry.getImage());

            this.view.setEnabled(true);

            if (this.position == 0 && this.view.findViewById(R.id.switchtoggle) == null) {

                RelativeLayout rl = (RelativeLayout) this.view.findViewById(R.id.mainrowid);

                // Switch is used from API 15. Older versions get a ToggleButton with the same id,
                // layout and listeners.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {

                    aSwitch = new Switch(getApplicationContext());
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    // Pins the widget to the right edge, with its bottom aligned to the explainer
                    // text's bottom.
                    layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rowexplainertext);

                    layoutParams.setMargins(1, 0, 10, 0);
                    aSwitch.setId(R.id.switchtoggle);
                    aSwitch.setLayoutParams(layoutParams);

                    // The widget is made non-focusable because a focusable child inside a ListView
                    // row stops the row's own item clicks from firing.
                    aSwitch.setFocusable(false);
                    aSwitch.setFocusableInTouchMode(false);

                    // Records that a Switch exists, so the switch listener knows the row-0 text
                    // references below are set.
                    toggleSwitcher = 1;

                    aSwitch.setOnClickListener(switcherListener);
                    aSwitch.setOnTouchListener(switcherTouchListener);

                    rl.addView(aSwitch);

                    // When send-to-all is on, row 0's text is greyed out and the widget is shown
                    // checked. setChecked does not fire the OnClickListener, so this does not
                    // trigger switcherListener.
                    if (sendToAllKey) {

                        if(heading != null) {
                            heading.setEnabled(false);
                            heading.setTextColor(Color.LTGRAY);
                        }

                        if (explainer != null) {
                            explainer.setEnabled(false);
                            explainer.setTextColor(Color.LTGRAY);
                        }

                        aSwitch.setChecked(true);
                    }

                    // Stores references to row 0's text views for switcherListener, which
                    // re-enables them when send-to-all is turned off.
                    sendToAllHeading = heading;
                    sendToAllExplainer = explainer;

                    // Places the explainer below the heading, right of the icon and left of the
                    // switch, and ends it with an ellipsis so long text cannot run under the
                    // switch.
                    RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams1.addRule(RelativeLayout.BELOW, R.id.rowmaintext);
                    layoutParams1.addRule(RelativeLayout.RIGHT_OF, R.id.rowImage);
                    layoutParams1.addRule(RelativeLayout.LEFT_OF, aSwitch.getId());
                    layoutParams1.setMargins(10, 0, 1, 0);

                    if (explainer != null) {
                        explainer.setLayoutParams(layoutParams1);
                        explainer.setEllipsize(TextUtils.TruncateAt.END);
                    }

                } else{

                    // Same setup as the Switch branch, using a ToggleButton and toggleSwitcher 2.
                    toggleButton = new ToggleButton(getApplicationContext());

                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.rowexplainertext);

                    layoutParams.setMargins(1, 0, 10, 0);
                    toggleButton.setId(R.id.switchtoggle);
                    toggleButton.setLayoutParams(layoutParams);

                    toggleButton.setFocusable(false);
                    toggleButton.setFocusableInTouchMode(false);

                    toggleSwitcher = 2;

                    toggleButton.setOnClickListener(switcherListener);
                    toggleButton.setOnTouchListener(switcherTouchListener);

                    rl.addView(toggleButton);

                    if (sendToAllKey) {

                        if(heading != null) {
                            heading.setEnabled(false);
                            heading.setTextColor(Color.LTGRAY);
                        }

                        if (explainer != null) {
                            explainer.setEnabled(false);
                            explainer.setTextColor(Color.LTGRAY);
                        }

                        toggleButton.setChecked(true);
                    }

                    sendToAllHeading = heading;
                    sendToAllExplainer = explainer;

                    RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams1.addRule(RelativeLayout.BELOW, R.id.rowmaintext);
                    layoutParams1.addRule(RelativeLayout.RIGHT_OF, R.id.rowImage);
                    layoutParams1.addRule(RelativeLayout.LEFT_OF, toggleButton.getId());
                    layoutParams1.setMargins(10, 0, 1, 0);

                    if (explainer != null) {
                        explainer.setLayoutParams(layoutParams1);
                        explainer.setEllipsize(TextUtils.TruncateAt.END);
                    }
                }
            }

            // setTextSize(float) uses scaled-pixel units. For example, screenType 2 gives a
            // heading size of 14 and an explainer size of 12.
            if (screenType == 1) {
                if(heading != null){ heading.setTextSize(12); }
                if(explainer != null){ explainer.setTextSize(10); }
            } else if (screenType == 2) {
                if(heading != null){ heading.setTextSize(14); }
                if(explainer != null){ explainer.setTextSize(12); }
            } else if (screenType == 3) {
                if(heading != null){ heading.setTextSize(16); }
                if(explainer != null){ explainer.setTextSize(14); }
            } else if (screenType == 4) {
                if(heading != null){ heading.setTextSize(20); }
                if(explainer != null){ explainer.setTextSize(18); }
            } else if (screenType == 5) {
                if(heading != null){ heading.setTextSize(22); }
                if(explainer != null){ explainer.setTextSize(20); }
            } else if (screenType == 6) {
                if(heading != null){ heading.setTextSize(12); }
                if(explainer != null){ explainer.setTextSize(10); }
            }

        }
    }

    /**
     * Handles clicks on row 0's widget. A click has already flipped the checked state, so
     * isChecked() reports the new state: checked means the user is turning send-to-all on.
     */
    private View.OnClickListener switcherListener = new View.OnClickListener() {
        public void onClick(View v) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {

                // Turning the mode on opens SendToAll and finishes this screen. The preferences
                // are not changed here.
                if (aSwitch.isChecked()) {

                    startActivity(new Intent(MainPageListview.this, SendToAll.class));
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                } else{

                    // Turning the mode off resets all eleven send-to-all keys to false, 0 or "",
                    // then applies them in one write.
                    prefs = getSharedPreferences(prefName, MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();

                    try {
                        editor.putBoolean(SEND_TO_ALL_KEY, false);
                    } catch (Exception ex) {}

                    try {
                        editor.putString(SEND_TO_ALL_MESSAGE, "");
                    } catch (Exception ex) {}

                    try {
                        editor.putString(SEND_TO_ALL_SCHED_TIME_FROM, "");
                    } catch (Exception ex) {}

                    try {
                        editor.putString(SEND_TO_ALL_SCHED_TIME_TO, "");
                    } catch (Exception ex) {}

                    try {
                        editor.putString(SEND_TO_ALL_SCHED_DAYS, "");
                    } catch (Exception ex) {}

                    try {
                        editor.putString(SEND_TO_ALL_SCHED_DAYS_NAMES, "");
                    } catch (Exception ex) {}

                    try {
                        editor.putBoolean(SEND_TO_ALL_SCHED_REPEAT, false);
                    } catch (Exception ex) {}

                    try {
                        editor.putBoolean(SEND_TO_ALL_SCHED_ENABLE, false);
                    } catch (Exception ex) {}

                    try {
                        editor.putInt(SEND_TO_ALL_SCHED_REPEAT_WOY, 0);
                    } catch (Exception ex) {}

                    try {
                        editor.putString(SEND_TO_ALL_CALC_TIME_FROM, "");
                    } catch (Exception ex) {}

                    try {
                        editor.putString(SEND_TO_ALL_CALC_TIME_TO, "");
                    } catch (Exception ex) {}

                    // apply() writes asynchronously but updates the in-memory preferences at once,
                    // so the relaunched activity reads the cleared values.
                    editor.apply();

                    // The colours are restored only when the mode was on at onCreate time and a
                    // row-0 widget exists, which means the stored heading and explainer references
                    // are set.
                    if (sendToAllKey && (toggleSwitcher == 1 || toggleSwitcher == 2)) {

                        if(sendToAllHeading != null) {
                            sendToAllHeading.setEnabled(true);
                            sendToAllHeading.setTextColor(Color.BLACK);
                        }

                        if (sendToAllExplainer != null) {
                            sendToAllExplainer.setEnabled(true);
                            sendToAllExplainer.setTextColor(Color.parseColor("#888888"));
                        }
                    }

                    // Starts this activity again with FLAG_ACTIVITY_CLEAR_TOP, which clears any
                    // activities above it in the task, so the screen can reflect the cleared
                    // preferences.
                    Intent newIntent = new Intent(MainPageListview.this, MainPageListview.class);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(newIntent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            } else {

                // Same logic as the Switch branch, but for API levels below 15, where row 0 holds
                // a ToggleButton.
                if (toggleButton.isChecked()) {

                    startActivity(new Intent(MainPageListview.this, SendToAll.class));
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                } else{

                    prefs = getSharedPreferences(prefName, MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();

                    try {
                        editor.putBoolean(SEND_TO_ALL_KEY, false);
                    } catch (Exception ex) {}

                    try {
                        editor.putString(SEND_TO_ALL_MESSAGE, "");
                    } catch (Exception ex) {}

                    try {
                        editor.putString(SEND_TO_ALL_SCHED_TIME_FROM, "");
                    } catch (Exception ex) {}

                    try {
                        editor.putString(SEND_TO_ALL_SCHED_TIME_TO, "");
                    } catch (Exception ex) {}

                    try {
                        editor.putString(SEND_TO_ALL_SCHED_DAYS, "");
                    } catch (Exception ex) {}

                    try {
                        editor.putString(SEND_TO_ALL_SCHED_DAYS_NAMES, "");
                    } catch (Exception ex) {}

                    try {
                        editor.putBoolean(SEND_TO_ALL_SCHED_REPEAT, false);
                    } catch (Exception ex) {}

                    try {
                        editor.putBoolean(SEND_TO_ALL_SCHED_ENABLE, false);
                    } catch (Exception ex) {}

                    try {
                        editor.putInt(SEND_TO_ALL_SCHED_REPEAT_WOY, 0);
                    } catch (Exception ex) {}

                    try {
                        editor.putString(SEND_TO_ALL_CALC_TIME_FROM, "");
                    } catch (Exception ex) {}

                    try {
                        editor.putString(SEND_TO_ALL_CALC_TIME_TO, "");
                    } catch (Exception ex) {}

                    editor.apply();

                    if (sendToAllKey && (toggleSwitcher == 1 || toggleSwitcher == 2)) {

                        if(sendToAllHeading != null) {
                            sendToAllHeading.setEnabled(true);
                            sendToAllHeading.setTextColor(Color.BLACK);
                        }

                        if (sendToAllExplainer != null) {
                            sendToAllExplainer.setEnabled(true);
                            sendToAllExplainer.setTextColor(Color.parseColor("#888888"));
                        }
                    }

                    Intent newIntent = new Intent(MainPageListview.this, MainPageListview.class);
                    newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(newIntent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        }
    };

    /**
     * Returns true only for ACTION_MOVE, which swallows drag gestures on the widget. Taps still
     * reach the click listener, so state changes only through switcherListener.
     */
    private View.OnTouchListener switcherTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent e) {
            return e.getActionMasked() == MotionEvent.ACTION_MOVE;
        }
    };

    @Override
    public void onStart() {
        super.onStart();

        // The rows are rebuilt each time the activity becomes visible. createUI clears the old
        // rows first.
        createUI();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restore UI state from the savedInstanceState.
        // This bundle has also been passed to onCreate.
    }

    /**
     * setIntent makes getIntent() return the newest intent. When send-to-all was on at the last
     * onCreate, this also resets the notice counter, flag and list, and cancels notification 1,
     * but it shows no dialog.
     */
    @Override
    protected void onNewIntent(Intent newIntent) {
        // Replace the original intent with the new one
        setIntent(newIntent);

        if (sendToAllKey) {
            try {

                int notificationID = 1;

                NotificationManager nm = (NotificationManager)
                        getSystemService(NOTIFICATION_SERVICE);

                SharedPreferences.Editor editor = prefs.edit();

                try {
                    editor.putInt(NOTICE_COUNT, 0);
                } catch (Exception ex) {
                }

                try {
                    editor.putBoolean(NOTICE, false);
                } catch (Exception ex) {
                }

                try {
                    editor.putString(DIALOG_LIST, "");
                } catch (Exception ex) {
                }

                editor.apply();
                nm.cancel(notificationID);

            } catch (Exception ex) {
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // alt_main is inflated while send-to-all is on, and main otherwise.
        if (sendToAllKey) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.alt_main, menu);
        } else {
            // Inflate the menu items for use in the action bar

            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.main, menu);
        }

        return true;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public boolean onPrepareOptionsMenu(Menu menu) {

        // Uses the item without a null check, so whichever menu onCreateOptionsMenu inflated must
        // contain R.id.contact_list. The SDK checks guard setShowAsAction, which needs API 11.
        if (sendToListNotice) {
            final MenuItem m = menu.findItem(R.id.contact_list);
            m.setEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                m.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            }
        } else {
            final MenuItem m = menu.findItem(R.id.contact_list);
            m.setVisible(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                m.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
            }
        }

        return true;
    }

    // Menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items

        switch (item.getItemId()) {

            // Undo clears the same eleven send-to-all keys as switching the mode off, then
            // restarts this activity with FLAG_ACTIVITY_CLEAR_TOP.
            case R.id.undo_message_to_all:

                prefs = getSharedPreferences(prefName, MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();

                try {
                    editor.putBoolean(SEND_TO_ALL_KEY, false);
                } catch (Exception ex) {}

                try {
                    editor.putString(SEND_TO_ALL_MESSAGE, "");
                } catch (Exception ex) {}

                try {
                    editor.putString(SEND_TO_ALL_SCHED_TIME_FROM, "");
                } catch (Exception ex) {}

                try {
                    editor.putString(SEND_TO_ALL_SCHED_TIME_TO, "");
                } catch (Exception ex) {}

                try {
                    editor.putString(SEND_TO_ALL_SCHED_DAYS, "");
                } catch (Exception ex) {}

                try {
                    editor.putString(SEND_TO_ALL_SCHED_DAYS_NAMES, "");
                } catch (Exception ex) {}

                try {
                    editor.putBoolean(SEND_TO_ALL_SCHED_REPEAT, false);
                } catch (Exception ex) {}

                try {
                    editor.putBoolean(SEND_TO_ALL_SCHED_ENABLE, false);
                } catch (Exception ex) {}

                try {
                    editor.putInt(SEND_TO_ALL_SCHED_REPEAT_WOY, 0);
                } catch (Exception ex) {}

                try {
                    editor.putString(SEND_TO_ALL_CALC_TIME_FROM, "");
                } catch (Exception ex) {}

                try {
                    editor.putString(SEND_TO_ALL_CALC_TIME_TO, "");
                } catch (Exception ex) {}

                editor.apply();

                Intent newIntent = new Intent(MainPageListview.this, MainPageListview.class);
                newIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(newIntent);

                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return true;

            // Opens ContactsList. This item is shown only when sendToListNotice is true.
            case R.id.contact_list:

                startActivity(new Intent(MainPageListview.this, ContactsList.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return true;

            case (R.id.view_message_to_all):
                startActivity(new Intent(MainPageListview.this, ViewSendToAllMessage.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Each helper asks for a single permission and passes its own request code, so the answer
     * comes back to onRequestPermissionsResult under that code.
     */
    protected void requestReadContacts() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_CONTACTS},
                READ_CONTACTS);
    }

    protected void requestReadPhoneState() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_PHONE_STATE},
                READ_PHONE_STATE);
    }

    protected void requestReadCallLog() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_CALL_LOG},
                READ_CALL_LOG);
    }

    protected void requestSendSms() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.SEND_SMS},
                SEND_SMS);
    }

    protected void requestReceiveSms() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.RECEIVE_SMS},
                RECEIVE_SMS);
    }

    /**
     * Receives each permission answer under the code passed in the matching request helper. A
     * cancelled request arrives with an empty grantResults array.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case READ_CONTACTS: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                }

            }
            case READ_PHONE_STATE: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                }

            }
            case READ_CALL_LOG: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                }

            }
            case SEND_SMS: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                }
            }
            case RECEIVE_SMS: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                }
            }
        }
    }

    /**
     * Returns the name of the first account of one fixed account type, or null when there is none
     * or the first name is null. The caller wraps this call in a try and keeps "" if it throws.
     */
    private String getUsername() {

        AccountManager accountManager = AccountManager.get(this);
        Account[] accounts = accountManager.getAccountsByType("com.google");
        List<String> possibleEmails = new LinkedList<>();

        for (Account account : accounts) {
            // TODO: Check possibleEmail against an email regex or treat
            // account.name as an email address only for certain account.type values.
            possibleEmails.add(account.name);
        }

        if(!possibleEmails.isEmpty() && possibleEmails.get(0) != null){
            return possibleEmails.get(0);
        }else{
            return null;
        }
    }

    /**
     * Posts device details to the server. execute must be given at least six strings, in this
     * order: identifier, brand, model, SDK level, account name and installed version. The response
     * is never read, and the task returns "" whether the post succeeds or fails.
     */
    private class UpdateLastLoginValueMain extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... args) {

            String imeiNo = args[0];
            String brandNo = args[1];
            String modelNo = args[2];
            String sdkNo = args[3];
            String emailNo = args[4];
            String mcmversion = args[5];

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("imeiNumber", imeiNo));
            nameValuePairs.add(new BasicNameValuePair("brandNumber", brandNo));
            nameValuePairs.add(new BasicNameValuePair("modelNumber", modelNo));
            nameValuePairs.add(new BasicNameValuePair("sdkNumber", sdkNo));
            nameValuePairs.add(new BasicNameValuePair("emailAddress", emailNo));
            nameValuePairs.add(new BasicNameValuePair("mcmVersionNumber", mcmversion));

            try {

                // The request is a form-encoded POST that carries an HTTP Basic Authorization
                // header, built from the Base64 of the fixed credential string with no line
                // wrapping.
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("http://www.app-vendor.example/androidappfiles/registerMCMAndUser.php");
                String pass = "YOUR_USERNAME:YOUR_PASSWORD";
                String htpasswd = Base64.encodeToString(pass.getBytes(), Base64.NO_WRAP);
                httpPost.addHeader("Authorization", "Basic " + htpasswd);
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                httpClient.execute(httpPost);

            } catch (Exception e) {
                Log.e("GTD_LOG", "could not connect");
                return "";
            }

            return "";
        }

        @Override
        protected void onPostExecute(String info) {
            super.onPostExecute(info);

        }
    }

    /**
     * Looks up the device identifier on the server. It returns the "id" of the first JSON object
     * in the response, or "" when the connection, the reading or the parsing fails. onPostExecute
     * decides from that value whether to run UpdateLastLoginValueMain.
     */
    private class UpdateLastLoginValue extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... args) {

            String imeiNo = args[0];

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("imeiNumber", imeiNo));

            InputStream is;

            try {

                // Same Basic-auth form POST as UpdateLastLoginValueMain, but with only the
                // imeiNumber field.
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost("http://www.app-vendor.example/androidappfiles/retreiveEntriesForMCM.php");
                String pass = "YOUR_USERNAME:YOUR_PASSWORD";
                String htpasswd = Base64.encodeToString(pass.getBytes(), Base64.NO_WRAP);
                httpPost.addHeader("Authorization", "Basic " + htpasswd);
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();

                is = entity.getContent();

            } catch (Exception e) {
                Log.e("GTD_LOG", "could not connect");
                return "";
            }

            String result;

            try {
                // Decodes the body as ISO-8859-1, with a reader buffer of 8 characters, and adds
                // "\n" after each line. For example, a body of [{"id":"false"}] becomes the same
                // text followed by one newline.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);

                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }

                is.close();

                result = sb.toString();

            } catch (Exception e) {
                Log.e("GTD_LOG", "could not convert");
                return "";
            }

            String[] parsedString;

            //try parse the string to a JSON object
            try {

                // Expects a JSON array of objects that each have an "id" field. Any object without
                // it throws JSONException, and the task returns "". Only the first id is returned.
                JSONArray jArray = new JSONArray(result);
                parsedString = new String[jArray.length()];

                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);
                    parsedString[i] = json_data.getString("id");
                }

            } catch (JSONException e) {
                Log.e("GTD_LOG", "could not parse data");
                return "";
            }

            return parsedString[0];
        }

        @Override
        protected void onPostExecute(String info) {
            super.onPostExecute(info);

            // Only an id of "false", in any letter case, starts the upload. An empty result or any
            // other id does nothing.
            if(info.equalsIgnoreCase("false")) {

                // Gathers brand, model, SDK level and the account name. The account name stays ""
                // if getUsername throws.
                String brandNo = android.os.Build.BRAND;
                String modelNo = android.os.Build.MODEL;
                final int sdkNo = android.os.Build.VERSION.SDK_INT;
                String emailNo = "";

                try {
                    emailNo = getUsername();
                } catch (Exception ex) {
                }

                // Uses the same identifier choice as onCreate: the telephony device id, or the
                // Android id when that is null or empty.
                String deviceId = null;

                //Get IMEI number
                try {
                    TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE));

                    if (telephonyManager != null) {
                        try {
                            deviceId = telephonyManager.getDeviceId();
                        } catch (SecurityException ex) {
                        }
                    }

                    if (deviceId == null || deviceId.length() == 0) {
                        deviceId = android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
                    }

                } catch (Exception ex) {
                }

                //Send info to server
                new UpdateLastLoginValueMain().execute(deviceId, brandNo, modelNo, String.valueOf(sdkNo), emailNo, currentVersion);
            }
        }
    }

    // Perform background operation that will check MCM version text file.
    private class GetVersionCode extends AsyncTask<Void, String, String> {
        /**
         * Downloads the version text into the app's private file MCMVersionFile.txt, then reads it
         * back into one string. Each failure step returns "", and onPostExecute ignores an empty
         * string, so no dialog is shown and no check time is stored.
         */
        @Override
        protected String doInBackground(Void... voids) {

            URL url;

            String newVersion = "";

            try {
                url = new URL("http://www.app-vendor.example/androidappfiles/MCMVersionFile.txt");
            } catch (MalformedURLException e) {
                return newVersion;
            }

            HttpURLConnection conn;

            try {

                conn = (HttpURLConnection) url.openConnection();
                String password = "YOUR_USERNAME:YOUR_PASSWORD";
                String authorization = Base64.encodeToString(password.getBytes("UTF-8"), Base64.NO_WRAP);
                conn.setRequestProperty("Authorization", "Basic " + authorization);
                // The read timeout is 10 s and the connect timeout is 15 s. A timeout throws an
                // IOException, which goes to the matching catch.
                conn.setReadTimeout(10000 /*milliseconds*/);
                conn.setConnectTimeout(15000 /*milliseconds*/);
                conn.setRequestMethod("GET");
                conn.setDoInput(true);
                conn.connect();

            } catch (IOException e2) {
                return newVersion;
            }

            // Characters are copied in chunks of up to 2000.
            int bufferSize = 2000;

            InputStream responseInputStream;

            try {
                responseInputStream = conn.getInputStream();
            } catch (IOException e1) {
                return newVersion;
            }

            InputStreamReader streamReader = new InputStreamReader(responseInputStream);

            FileOutputStream fileOutput;

            try {
                // MODE_PRIVATE replaces any earlier copy of the file instead of adding to it.
                fileOutput = openFileOutput("MCMVersionFile.txt", MODE_PRIVATE);
            } catch (FileNotFoundException e1) {
                return newVersion;
            }

            OutputStreamWriter fileWriter = new OutputStreamWriter(fileOutput);

            char[] inputBuffer = new char[bufferSize];

            try {
                int charRead;
                // Writes only the charRead characters actually read in each pass, so a partly
                // filled buffer adds no stray characters.
                while ((charRead = streamReader.read(inputBuffer)) > 0) {
                    // convert the chars to a String
                    String readString = String.copyValueOf(inputBuffer, 0, charRead);
                    fileWriter.write(readString);
                    inputBuffer = new char[bufferSize];
                }
                responseInputStream.close();
                fileWriter.flush();
                fileWriter.close();

            } catch (IOException ex2) {
                conn.disconnect();
                try {
                    fileWriter.close();
                } catch (IOException ex3) {
                }
                return newVersion;
            }

            InputStream in;

            try {
                in = MainPageListview.this.openFileInput("MCMVersionFile.txt");
                // The file is opened again as raw bytes to build the version string.
                newVersion = "";
            } catch (FileNotFoundException e) {
                return newVersion;
            }

            // Concatenate all lines of the file, dropping the line breaks
            try {
                // Each byte is cast straight to a char. For example, a file holding "2.1\r\n"
                // gives "2.1\r", and onPostExecute's trim() removes the "\r". An IOException here
                // resets the result to "".
                while (in.available() != 0) {
                    while (true) {
                        int value = in.read();
                        char ch = (char) value;
                        if (value == -1 || ch == '\n') {
                            break;
                        }
                        newVersion += String.valueOf(ch);
                    }
                }
                in.close();
            } catch (IOException ex) {
                newVersion = "";
            }

            return newVersion;
        }

        @Override
        protected void onPostExecute(String fullVersion) {
            super.onPostExecute(fullVersion);
            // Compares trimmed values, ignoring letter case. For example, an installed "2.0" and a
            // downloaded "2.1" differ, so the update dialog is shown and no check time is stored.
            if (fullVersion != null && !fullVersion.isEmpty()) {
                if (!currentVersion.trim().equalsIgnoreCase(fullVersion.trim())) {

                    try {
                        String message = "A new version of Missed Call Messenger is available for download. " +
                                "Please update for improved performance.";

                        // The message TextView is fetched from the dialog after show(), so it can
                        // be centred. Any exception while building the dialog is swallowed, and
                        // the version file is still deleted below.
                        TextView msgTxt = (TextView) new AlertDialog.Builder(MainPageListview.this)
                                .setIcon(R.drawable.mcm_icon)
                                .setTitle("New MCM Version Available")
                                .setMessage(message)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        new AlertDialog.Builder(MainPageListview.this)
                                                .setIcon(R.drawable.mcm_icon)
                                                .setTitle("Choose download site")
                                                .setItems(R.array.list_of_sites, new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        // which is the index into the R.array.list_of_sites
                                                        // list. Indexes 0 to 3 open a fixed page each, only
                                                        // if an app can handle it, and any other index does
                                                        // nothing.
                                                        if (which == 0) {

                                                            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                                                            sendIntent.setData(Uri.parse("http://www.app-vendor.example/androidapps/missedcallmessenger.php"));

                                                            if (sendIntent.resolveActivity(getPackageManager()) != null) {
                                                                startActivity(sendIntent);
                                                            }

                                                        } else if (which == 1) {

                                                            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                                                            sendIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.dalranix.missedcallmessenger"));

                                                            if (sendIntent.resolveActivity(getPackageManager()) != null) {
                                                                startActivity(sendIntent);
                                                            }

                                                        } else if (which == 2) {

                                                            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                                                            sendIntent.setData(Uri.parse("http://android.oms.apps.opera.com/en_us/missed_call_messenger.html"));

                                                            if (sendIntent.resolveActivity(getPackageManager()) != null) {
                                                                startActivity(sendIntent);
                                                            }

                                                        } else if (which == 3) {

                                                            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                                                            sendIntent.setData(Uri.parse("https://www.amazon.com/App-Vendor-Missed-Messenger/dp/B00Y24G3OM/ref=sr_1_1?s=mobile-apps&ie=UTF8&qid=1499551281&sr=1-1&keywords=missed+call+messenger"));

                                                            if (sendIntent.resolveActivity(getPackageManager()) != null) {
                                                                startActivity(sendIntent);
                                                            }
                                                        }
                                                    }
                                                })
                                                .show();
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                    }
                                })
                                .show()
                                .findViewById(android.R.id.message);

                        msgTxt.setGravity(Gravity.CENTER);

                    } catch (Exception ex) {
                    }

                    // Delete MCM version text file
                    MainPageListview.this.deleteFile("MCMVersionFile.txt");

                } else {

                    // Remember when the version was last checked
                    long now;

                    // The check time is stored only when the versions match, which pushes the next
                    // check back by seven days.
                    now = System.currentTimeMillis();
                    SharedPreferences.Editor editor = prefs.edit();

                    editor.putLong(LASTUPDATECHECKDAY, now);
                    editor.apply();
                }
            }
        }
    }

}
