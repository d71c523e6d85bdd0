/*
 * Lets the user edit settings held in the shared preferences file "MyPref". These are a resend
 * interval stored in milliseconds, an on/off signature flag plus three per-channel signature
 * flags, and a spinner that opens app-store pages. onCreate builds a custom action bar, then loads
 * each stored value into its widget before attaching that widget's listener. Every later user
 * change is written straight back to the preferences, so no separate save step exists.
 */
package com.dalranix.missedcallmessenger;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

public class Settings extends AppCompatActivity {

    /**
     * Preference keys in the "MyPref" file. The four signature keys hold booleans and RESEND_KEY
     * holds a long.
     */
    private static final String SIGNATURE_KEY = "mcmsignaturekey";
    private static final String FACEBOOK_POST_SIGNATURE = "facebookpostsignature";
    private static final String TWITTER_POST_SIGNATURE = "twitterpostsignature";
    private static final String SMS_MESSAGE_SIGNATURE = "smsmessagesignature";
    /**
     * RESEND_KEY holds 0 for "Never" or one of 5, 10, 15, 20, 30, 45 or 60 minutes in
     * milliseconds. For example, 30 minutes is 30 * 60000 = 1,800,000.
     */
    private static final String RESEND_KEY = "mcmresendkey";
    /**
     * Assigned in onCreate before any listener is attached, so every listener below can read and
     * edit it.
     */
    private SharedPreferences prefs;
    private String prefName = "MyPref";

    /**
     * Loaded from string-array resources. Both spinner listeners map by index, so the order of
     * R.array.resend_intervals must match the 0 to 7 mapping below, and R.array.app_stores must
     * keep the no-op entry first.
     */
    private String[] resend_intervals, app_stores;

    private CheckBox signatureCheck, facebookSignature, twitterSignature, smsSignature;
    private Spinner resendSpinner, rateAppSpinner;
    private TextView settingsSignText , settingsResendText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);

        // Replaces the default action bar title with a custom layout. The back arrow and logo
        // views looked up below come from that layout once it is set.
        final ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.actionbar_layout, null);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(actionBarLayout);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF8C00")));

        final ImageView actionBarBack = (ImageView) findViewById(R.id.action_bar_back);
        actionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The logo closes the screen like the back arrow, and adds a fade transition.
        final ImageView actionBarlogo = (ImageView) findViewById(R.id.action_bar_logo);
        actionBarlogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Settings.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        final TextView actionBarText = (TextView) findViewById(R.id.action_bar_text);
        actionBarText.setText("Settings");
        actionBarText.setTextColor(Color.BLACK);


        try {
            prefs = getSharedPreferences(prefName, MODE_PRIVATE);
            app_stores = getResources().getStringArray(R.array.app_stores);
            resend_intervals = getResources().getStringArray(R.array.resend_intervals);

            signatureCheck = (CheckBox) findViewById(R.id.add_signature);
            facebookSignature = (CheckBox) findViewById(R.id.add_signature_to_facebook);
            twitterSignature = (CheckBox) findViewById(R.id.add_signature_to_twitter);
            smsSignature = (CheckBox) findViewById(R.id.add_signature_to_sms);

            resendSpinner = (Spinner) findViewById(R.id.resend_interval);
            rateAppSpinner = (Spinner) findViewById(R.id.rate_app);

            settingsSignText = (TextView) findViewById(R.id.settingsSign);
            settingsResendText = (TextView) findViewById(R.id.settingsResend);
            settingsResendText = (TextView) findViewById(R.id.settingsRate);

            final ArrayAdapter<String> resendIntervalAdapter = new ArrayAdapter<>(
                    this, android.R.layout.simple_list_item_1, resend_intervals);

            final ArrayAdapter<String> rateAppAdapter = new ArrayAdapter<>(
                    this, android.R.layout.simple_list_item_1, app_stores);

            // The adapter must be set before setSelection, or there would be no positions to
            // select.
            resendSpinner.setAdapter(resendIntervalAdapter);
            try {
                // With nothing stored, the default is 15 minutes, 900,000 ms, which selects
                // position 2. A stored value matching none of the eight cases leaves the spinner
                // at its adapter default.
                long resendKeyValue = prefs.getLong(RESEND_KEY, 15 * 60000);
                if (resendKeyValue == 5 * 60000) {
                    resendSpinner.setSelection(0, false);
                } else if (resendKeyValue == 10 * 60000) {
                    resendSpinner.setSelection(1, false);
                } else if (resendKeyValue == 15 * 60000) {
                    resendSpinner.setSelection(2, false);
                } else if (resendKeyValue == 20 * 60000) {
                    resendSpinner.setSelection(3, false);
                } else if (resendKeyValue == 30 * 60000) {
                    resendSpinner.setSelection(4, false);
                } else if (resendKeyValue == 45 * 60000) {
                    resendSpinner.setSelection(5, false);
                } else if (resendKeyValue == 60 * 60000) {
                    resendSpinner.setSelection(6, false);
                } else if (resendKeyValue == 0) {
                    // Position 7 is "Never", stored as 0 rather than as a duration.
                    resendSpinner.setSelection(7, false);
                }
            } catch (Exception e) {
            }

            // setSelection(position, false) above lays the spinner out at once, before this
            // listener is set, so opening the screen neither rewrites the stored value nor shows
            // the "Never" notice again.
            resendSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                    // Reads the position from the spinner itself; it equals the position argument
                    // for this callback.
                    int myIndex = parent.getSelectedItemPosition();
                    // Fallback of 15 minutes, kept for any index outside 0 to 7.
                    long longValue = 15 * 60000;
                    if (myIndex == 0) {
                        longValue = 5 * 60000;
                    } else if (myIndex == 1) {
                        longValue = 10 * 60000;
                    } else if (myIndex == 2) {
                        longValue = 15 * 60000;
                    } else if (myIndex == 3) {
                        longValue = 20 * 60000;
                    } else if (myIndex == 4) {
                        longValue = 30 * 60000;
                    } else if (myIndex == 5) {
                        longValue = 45 * 60000;
                    } else if (myIndex == 6) {
                        longValue = 60 * 60000;
                    } else if (myIndex == 7) {
                        // Choosing "Never" stores 0 and also shows the explanation dialog. The
                        // dialog only informs the user and does not cancel the choice.
                        longValue = 0;
                        new AlertDialog.Builder(Settings.this)
                                .setIcon(R.drawable.high_priority)
                                .setTitle("Notice")
                                .setMessage("Selecting 'Never' means messages will never be resent to contacts after the first time of sending. " +
                                        "The app will only respond with a message if " +
                                        "a call comes from such contacts 24 hours from the first time.")
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .show();
                    }

                    // commit writes synchronously, unlike the apply calls used for the checkboxes.
                    // Its boolean result is not checked.
                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putLong(RESEND_KEY, longValue);
                    edit.commit();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Position 0 of app_stores is a placeholder that triggers nothing. Selecting it here
            // keeps the spinner idle when the screen opens.
            rateAppSpinner.setAdapter(rateAppAdapter);
            rateAppSpinner.setSelection(0);

            rateAppSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    int curIndex = parent.getSelectedItemPosition();
                    // Index 0 is the placeholder; each of indexes 1 to 3 opens one store page with
                    // an ACTION_VIEW intent, which hands the link to whatever app can show it.
                    if (curIndex == 0) {
                    } else if (curIndex == 1) {
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dalranix.missedcallmessenger"));
                        startActivity(intent1);
                    } else if (curIndex == 2) {
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://android.oms.apps.opera.com/en_us/missed_call_messenger.html"));
                        startActivity(intent1);
                    } else if (curIndex == 3) {
                        Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/Midnight-Work-Studios-Missed-Messenger/dp/B00Y24G3OM/ref=sr_1_1?s=mobile-apps&ie=UTF8&qid=1432313630&sr=1-1&keywords=missed+call+messenger"));
                        startActivity(intent1);
                    }

                    // Back on the placeholder, so a rotation does not reopen the store and the
                    // same store can be picked again.
                    rateAppSpinner.setSelection(0, false);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            try {
                // The main signature flag defaults to off when unset. The three per-channel flags
                // below default to on.
                signatureCheck.setChecked(prefs.getBoolean(SIGNATURE_KEY, false));
            } catch (Exception e) {
            }

            // Each checkbox listener stores the new checked state under its own key. apply writes
            // in the background, so the in-memory preferences change at once even before the file
            // is written.
            signatureCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked == true) {
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putBoolean(SIGNATURE_KEY, true);
                        edit.apply();
                    } else {
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putBoolean(SIGNATURE_KEY, false);
                        edit.apply();
                    }
                }
            });

            try {
                // First per-channel signature flag; unset means checked.
                facebookSignature.setChecked(prefs.getBoolean(FACEBOOK_POST_SIGNATURE, true));
            } catch (Exception e) {
            }

            facebookSignature.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked == true) {

                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putBoolean(FACEBOOK_POST_SIGNATURE, true);
                        edit.apply();

                    } else {
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putBoolean(FACEBOOK_POST_SIGNATURE, false);
                        edit.apply();

                    }
                }
            });

            try {
                // Second per-channel signature flag, with the same default of true and the same
                // write-through listener.
                twitterSignature.setChecked(prefs.getBoolean(TWITTER_POST_SIGNATURE, true));
            } catch (Exception e) {
            }

            twitterSignature.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked == true) {
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putBoolean(TWITTER_POST_SIGNATURE, true);
                        edit.apply();

                    } else {
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putBoolean(TWITTER_POST_SIGNATURE, false);
                        edit.apply();

                    }
                }
            });

            try {
                // SMS signature flag; unset means checked, matching the other per-channel flags.
                smsSignature.setChecked(prefs.getBoolean(SMS_MESSAGE_SIGNATURE, true));
            } catch (Exception e) {
            }

            smsSignature.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    if (isChecked == true) {
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putBoolean(SMS_MESSAGE_SIGNATURE, true);
                        edit.apply();

                    } else {
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putBoolean(SMS_MESSAGE_SIGNATURE, false);
                        edit.apply();

                    }
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Closes the screen with the same fade transition the logo uses. overridePendingTransition
     * runs after finish so the fade applies to this exit.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The action bar's home item closes the screen with a fade. The item is still passed to the
     * superclass, and its result is returned for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if(item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        return super.onOptionsItemSelected(item);
    }
}
