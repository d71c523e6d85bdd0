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
 * Lists the scheduled items a scheduler keeps in the slots "prefix1..20" (SMSScheduleList,
 * FacebookPostList, TwitterScheduleList). The FAB opens the scheduler for a new item; a row offers
 * Delete or Edit. Both first cancel the item's alarm. The list is reloaded in onResume, because the
 * item's sender empties a slot once the item is sent.
 */
public abstract class ScheduledItemList extends AppCompatActivity {

    private String prefName = "MyPref";
    private SharedPreferences prefs;
    /*
    The screen height is used to determine which type of screen the device uses, 1 to 6, small to large.
     */
    private static int height;
    private int screenType;

    /*
    A record's fields are joined by SEPARATOR; each subclass says what they hold. Every record has
    "time↕$↕date↕$↕id" in a row, the id being the request code of the item's alarm.
     */
    private static final String SEPARATOR = "\u2195$\u2195";
    private static final int SLOTS = 20;

    /*
    Row i shows maintext[i] and explainertext[i]; rowKeys[i] is the slot it came from.
     */
    private ArrayList<String> rowKeys = new ArrayList<String>();
    private ArrayList<String> maintext = new ArrayList<String>();
    private ArrayList<String> explainertext = new ArrayList<String>();
    LVAdapter adapter = null;
    private ListView list;

    /** The text in the action bar. */
    protected abstract String titleText();

    /** The slots are this prefix followed by 1..20. */
    protected abstract String slotPrefix();

    /** The icon of the rows and of the row dialog. */
    protected abstract int rowIcon();

    /** The activity that schedules a new item and edits one. */
    protected abstract Class<?> schedulerClass();

    /** The reboot receiver that re-arms the alarms; disabled when the last item is deleted. */
    protected abstract Class<?> rebootReceiverClass();

    /** The index of the time field; the date and the alarm id follow it. */
    protected abstract int timeField();

    /** The row's heading, built from the record's fields. */
    protected abstract String heading(String[] fields);

    /** The toast shown when a row's slot was emptied before it could be edited. */
    protected abstract String sentText();

    /** Called once the last item is deleted, before the reboot receiver is disabled. */
    protected void lastEntryDeleted(SharedPreferences prefs) {
    }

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
        actionBarText.setText(titleText());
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
                new AlertDialog.Builder(ScheduledItemList.this).setIcon(rowIcon()).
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

        // Floating action button: schedule a new item
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setImageResource(android.R.drawable.ic_input_add);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ScheduledItemList.this, schedulerClass()));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Slots change while this screen is away: the scheduler fills one, the sender empties one.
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
     * Builds one row per non-empty slot: the heading, and below it "time date".
     */
    private void loadList() {
        // New lists each time, so the adapter on screen is never changed under it.
        rowKeys = new ArrayList<String>();
        maintext = new ArrayList<String>();
        explainertext = new ArrayList<String>();
        for (int i = 1; i <= SLOTS; i++) {
            String key = slotPrefix() + i;
            String record = prefs.getString(key, "");
            if (record.equalsIgnoreCase("")) {
                continue;
            }
            String[] fields = record.split(Pattern.quote(SEPARATOR), -1);
            rowKeys.add(key);
            maintext.add(heading(fields));
            explainertext.add(field(fields, timeField()) + " " + field(fields, timeField() + 1));
        }
        adapter = new LVAdapter(this, R.layout.mainrow, maintext, explainertext);
        list.setAdapter(adapter);
    }

    /**
     * Asks for confirmation, then cancels the alarm and empties the slot. When no item is left,
     * the reboot receiver is disabled, as the sender does.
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
                            lastEntryDeleted(prefs);
                            ComponentName receiver = new ComponentName(ScheduledItemList.this, rebootReceiverClass());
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
     * Cancels the alarm and opens the scheduler on the record; the scheduler empties the slot and
     * saves the edited item as a new one.
     */
    private void editEntry(String key) {
        String record = prefs.getString(key, "");
        if (record.equalsIgnoreCase("")) {
            Toast.makeText(getBaseContext(), sentText(), Toast.LENGTH_LONG).show();
            loadList();
            return;
        }
        cancelAlarm(record);
        Intent i = new Intent(ScheduledItemList.this, schedulerClass());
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
            int id = Integer.parseInt(field(fields, timeField() + 2).trim());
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
            if (!prefs.getString(slotPrefix() + i, "").equalsIgnoreCase("")) {
                return true;
            }
        }
        return false;
    }

    protected static String field(String[] fields, int index) {
        return index < fields.length ? fields[index] : "";
    }

    /**
     * Row i shows values[i] and sub[i] with the row icon.
     */
    private class LVAdapter extends ArrayAdapter<String> {

        Context context;
        ArrayList<String> values;
        ArrayList<String> sub;

        LVAdapter(Context context, int resourceId, ArrayList<String> values, ArrayList<String> sub) {
            super(context, resourceId, values);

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
            mainImage.setImageResource(rowIcon());
            heading.setText(values.get(position));
            explainer.setText(sub.get(position));

            return convertView;
        }
    }
}
