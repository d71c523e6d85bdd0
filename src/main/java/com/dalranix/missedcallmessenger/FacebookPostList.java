package com.dalranix.missedcallmessenger;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Lists the scheduled Facebook posts kept by FacebookScheduler in the slots "fbpostmessage1..20".
 * The FAB opens FacebookScheduler for a new post; a row offers Delete or Edit. Both first cancel
 * the post's alarm. The list is reloaded in onResume, because FacebookPostIntent empties a slot
 * once the post has a result.
 */
public class FacebookPostList extends AppCompatActivity {

    private String prefName = "MyPref";
    private SharedPreferences prefs;
    /*
    The screen height is used to determine which type of screen the device uses, 1 to 6, small to large.
     */
    private static int height;
    private int screenType;

    /*
    A record is "message↕$↕time↕$↕date↕$↕id↕$↕title↕$↕url↕$↕m1..m6", as FacebookScheduler writes
    it. The id is the request code of the post's alarm. Markers stand for empty fields: U+A7A8 no
    message, U+A7A6 no title, U+A7A4 no url; a media field equal to its number "1".."6" is empty.
     */
    private static final String SEPARATOR = "\u2195$\u2195";
    private static final String POSTMESSAGE = "fbpostmessage";
    private static final int SLOTS = 20;
    private static final String NO_MESSAGE = "\ua7a8";
    private static final String NO_TITLE = "\ua7a6";
    private static final String NO_URL = "\ua7a4";

    /*
    Row i shows maintext[i] and explainertext[i]; rowKeys[i] is the slot it came from.
     */
    private ArrayList<String> rowKeys = new ArrayList<String>();
    private ArrayList<String> maintext = new ArrayList<String>();
    private ArrayList<String> explainertext = new ArrayList<String>();
    LVAdapter adapter = null;
    private ListView list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_list);

        ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.actionbar_layout, null);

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
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF8C00")));
        }

        ImageView actionBarBack = (ImageView) findViewById(R.id.action_bar_back);
        actionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        ImageView actionBarlogo = (ImageView) findViewById(R.id.action_bar_logo);
        actionBarlogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        TextView actionBarText = (TextView) findViewById(R.id.action_bar_text);
        actionBarText.setText("Facebook Post Scheduler");
        actionBarText.setTextColor(Color.BLACK);

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;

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

        prefs = this.getSharedPreferences(prefName, Context.MODE_PRIVATE);

        list = (ListView) findViewById(R.id.mainlisting);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final String key = rowKeys.get(position);
                new AlertDialog.Builder(FacebookPostList.this).setIcon(R.drawable.facebook).
                        setTitle(maintext.get(position)).
                        setItems(R.array.dialog_options, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Indexes follow R.array.dialog_options: 0 deletes, 1 edits.
                                if (which == 0) {
                                    deleteEntry(key);
                                } else if (which == 1) {
                                    editEntry(key);
                                }
                            }
                        }).show();
            }
        });

        // Floating action button: schedule a new post
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setImageResource(android.R.drawable.ic_input_add);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FacebookPostList.this, FacebookScheduler.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Slots change while this screen is away: FacebookScheduler fills one, FacebookPostIntent
        // empties one.
        loadList();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds one row per non-empty slot: the message (or, without one, the title or the url), and
     * below it "time date".
     */
    private void loadList() {
        // New lists each time, so the adapter on screen is never changed under it.
        rowKeys = new ArrayList<String>();
        maintext = new ArrayList<String>();
        explainertext = new ArrayList<String>();
        for (int i = 1; i <= SLOTS; i++) {
            String key = POSTMESSAGE + i;
            String record = prefs.getString(key, "");
            if (record.equalsIgnoreCase("")) {
                continue;
            }
            String[] fields = record.split(Pattern.quote(SEPARATOR), -1);
            rowKeys.add(key);
            String message = field(fields, 0);
            String title = field(fields, 4);
            String url = field(fields, 5);
            if (!message.equalsIgnoreCase("") && !message.equals(NO_MESSAGE)) {
                maintext.add(message);
            } else if (!title.equalsIgnoreCase("") && !title.equals(NO_TITLE)) {
                maintext.add(title);
            } else if (!url.equalsIgnoreCase("") && !url.equals(NO_URL)) {
                maintext.add(url);
            } else {
                maintext.add("Photo/video post");
            }
            explainertext.add(field(fields, 1) + " " + field(fields, 2));
        }
        adapter = new LVAdapter(this, R.layout.mainrow, maintext, explainertext);
        list.setAdapter(adapter);
    }

    /**
     * Asks for confirmation, then cancels the alarm and empties the slot. When no post is left,
     * the reboot receiver is disabled, as FacebookPostIntent does.
     */
    private void deleteEntry(final String key) {
        new AlertDialog.Builder(this).
                setIcon(R.drawable.delete_bin).
                setTitle("Delete this entry?").
                setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String record = prefs.getString(key, "");
                        if (record.equalsIgnoreCase("")) {
                            // Sent while the dialog was open
                            loadList();
                            return;
                        }
                        cancelAlarm(record);
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString(key, "");
                        editor.apply();
                        Toast.makeText(getApplicationContext(), "Record deleted ", Toast.LENGTH_LONG).show();
                        if (!anySlotLeft()) {
                            ComponentName receiver = new ComponentName(FacebookPostList.this, FacebookRebootReceiver.class);
                            PackageManager pm = getPackageManager();
                            pm.setComponentEnabledSetting(receiver,
                                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                                    PackageManager.DONT_KILL_APP);
                        }
                        loadList();
                    }
                }).
                setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * Cancels the alarm and opens FacebookScheduler on the record; FacebookScheduler empties the
     * slot and saves the edited post as a new one.
     */
    private void editEntry(String key) {
        String record = prefs.getString(key, "");
        if (record.equalsIgnoreCase("")) {
            Toast.makeText(getBaseContext(), "This post has already been sent", Toast.LENGTH_LONG).show();
            loadList();
            return;
        }
        cancelAlarm(record);
        Intent i = new Intent(FacebookPostList.this, FacebookScheduler.class);
        i.putExtra("editMessage", true);
        i.putExtra("prefname", key);
        startActivity(i);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * The alarm is matched by its request code (the record's id) and an intent to
     * AlarmManagerBroadcastReceiver; extras take no part in the match.
     */
    private void cancelAlarm(String record) {
        try {
            String[] fields = record.split(Pattern.quote(SEPARATOR), -1);
            int id = Integer.parseInt(field(fields, 3).trim());
            Context context = getApplicationContext();
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pi = PendingIntent.getBroadcast(context, id,
                    new Intent(context, AlarmManagerBroadcastReceiver.class), 0);
            am.cancel(pi);
            pi.cancel();
        } catch (Exception e) {
        }
    }

    private boolean anySlotLeft() {
        for (int i = 1; i <= SLOTS; i++) {
            if (!prefs.getString(POSTMESSAGE + i, "").equalsIgnoreCase("")) {
                return true;
            }
        }
        return false;
    }

    private static String field(String[] fields, int index) {
        return index < fields.length ? fields[index] : "";
    }

    /**
     * Row i shows values[i] and sub[i] with the Facebook icon.
     */
    private class LVAdapter extends ArrayAdapter<String> {

        Context context;
        ArrayList<String> values;
        ArrayList<String> sub;

        LVAdapter(Context context, int resourseId, ArrayList<String> values, ArrayList<String> sub) {
            super(context, resourseId, values);

            this.context = context;
            this.values = values;
            this.sub = sub;
        }

        @Override
        @SuppressLint("InflateParams")
        public @NonNull View getView(int position, View convertView, @NonNull ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.mainrow, null);
            }
            // Looked up every time, because a recycled row shows another record.
            ImageView mainImage = (ImageView) convertView.findViewById(R.id.rowImage);
            TextView heading = (TextView) convertView.findViewById(R.id.rowmaintext);
            TextView explainer = (TextView) convertView.findViewById(R.id.rowexplainertext);

            // Font sizes depend on the screen type worked out in onCreate
            if (screenType == 1 || screenType == 6) {
                heading.setTextSize(12);
                explainer.setTextSize(10);
            } else if (screenType == 2) {
                heading.setTextSize(14);
                explainer.setTextSize(12);
            } else if (screenType == 3) {
                heading.setTextSize(16);
                explainer.setTextSize(14);
            } else if (screenType == 4) {
                heading.setTextSize(20);
                explainer.setTextSize(18);
            } else if (screenType == 5) {
                heading.setTextSize(22);
                explainer.setTextSize(20);
            }
            mainImage.setImageResource(R.drawable.facebook);
            heading.setText(values.get(position));
            explainer.setText(sub.get(position));

            return convertView;
        }
    }
}
