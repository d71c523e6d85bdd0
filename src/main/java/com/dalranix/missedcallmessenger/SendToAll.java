/*
 * Holds a form for one text message that is saved, with the confirmation "Message will be sent to
 * all missed calls", to the private "MyPref" shared preferences, optionally limited by a time
 * range, a set of weekdays and a weekly repeat. Pressing the send button writes the message and
 * every SEND_TO_ALL_* schedule key, then returns to MainPageListview. Started with the
 * "editMessage" extra, onCreate copies the stored message and schedule into the form and then
 * resets those keys, and the back key and action bar handlers show a toast instead of leaving. The
 * two time buttons share one TimePickerDialog through the holder and actualSelector fields, and
 * the days button opens a multi-choice dialog whose choices live in selectedItems.
 * onSaveInstanceState and onRestoreInstanceState carry the form across recreation.
 */
package com.dalranix.missedcallmessenger;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Suppresses the lint warning for the locale-less SimpleDateFormat instances created in
 * timePickerListener.
 */
@SuppressLint("SimpleDateFormat")
public class SendToAll extends AppCompatActivity {
	
    /**
     * Keys in the "MyPref" preferences file. Times are stored twice: as the text shown on the
     * buttons, which may be 12-hour, and as the 24-hour calc values kept by the picker listener.
     */
    private static final String SEND_TO_ALL_KEY = "sendtoall";
    private static final String SEND_TO_LIST_NOTICE = "sendtolistnotice";
    private static final String SEND_TO_ALL_MESSAGE = "sendtoallmessage";
    private static final String SEND_TO_ALL_SCHED_ENABLE = "sendtoallscheduleenable";
    private static final String SEND_TO_ALL_SCHED_TIME_FROM = "sendtoallscheduletimefrom";
    private static final String SEND_TO_ALL_SCHED_TIME_TO = "sendtoallscheduletimeto";
    private static final String SEND_TO_ALL_SCHED_DAYS = "sendtoallscheduledays";
    private static final String SEND_TO_ALL_SCHED_DAYS_NAMES = "sendtoallscheduledaysnames";
    private static final String SEND_TO_ALL_SCHED_REPEAT = "sendtoallschedulerepeat";
    /**
     * Week of the year at save time, written only for a schedule without weekly repeat; reset to 0
     * by undo, edit-load and an unscheduled save.
     */
    private static final String SEND_TO_ALL_SCHED_REPEAT_WOY = "sendtoallschedulerepeatwoy";
    private static final String SEND_TO_ALL_CALC_TIME_FROM = "sendtoallcalctimefrom";
    private static final String SEND_TO_ALL_CALC_TIME_TO = "sendtoallcalctimeto";
    
    private String prefName = "MyPref";
    /**
     * Screen height in pixels, read in onCreate and used only to pick text sizes there.
     */
    private static int height;
    private EditText message;
    private Button sendToAllButton, Days, fromTime, toTime;  
    /**
     * The time button that the next picker result is written to; the from and to click handlers
     * set it before calling showDialog(1).
     */
    private Button holder;
    /**
     * Last hour and minute used by the picker; shared by onCreateDialog and timePickerListener.
     */
    private int hour;
    private int minute;
    private AlertDialog daysDialog;
    
    private TextView textWatcher, time, to, daysTextview, divider1, divider2;
    private android.widget.CheckBox enableScheduling, weeklyRepeat;
    private SharedPreferences prefs;
    /**
     * True when a message is already stored; chooses between the alt_main and main menus.
     */
    private boolean sendToAllKey=false;
    /**
     * Decides in onPrepareOptionsMenu whether the contact_list item is shown.
     */
    private boolean sendToListNotice=false;
    private boolean enableSchedule=false;
    /**
     * Which time button the picker is serving: true for from, false for to.
     */
    private boolean actualSelector=false;
    /**
     * Set from the "editMessage" extra; while true the form was loaded from preferences, those
     * keys were reset, and leaving through back, logo or home only shows a toast.
     */
    private boolean editSendToAll=false;
    /**
     * Scratch buffer for the short day labels, built and reset inside the days dialog's Ok
     * handler.
     */
    private String days="";
    /**
     * Picked times in 24-hour form, kept apart from the button text, which may be 12-hour; empty
     * when no time is set.
     */
    private String actualTimeFrom="";
    private String actualTimeTo="";
    /**
     * Comma-joined full day names written on save and read back in edit mode with contains().
     */
    private String actualDaysNames="";
    private String mesg = new String();
    /**
     * Chosen day indexes, 0 for Sunday through 6 for Saturday by the mapping used throughout, in
     * the order they were ticked; the dialog listener keeps them free of duplicates.
     */
    private ArrayList<Integer> selectedItems = new ArrayList<Integer>();
    
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_to_all);
       
        // Extras may be absent; editSendToAll then stays false.
        Bundle extras = getIntent().getExtras(); 
        if(extras != null){
        	editSendToAll = extras.getBoolean("editMessage");
        }
        // Inflated with no parent and handed to the action bar as its custom view, replacing the
        // default title and home icon.
        ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(
        		 R.layout.actionbar_layout,
                 null);
        
        ActionBar actionBar = getSupportActionBar();
    	actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        
        actionBar.setCustomView(actionBarLayout);
        
        actionBar.setBackgroundDrawable(new ColorDrawable(
        		Color.parseColor("#FF8C00")));
        
        // The back arrow and the logo behave alike: outside edit mode they start MainPageListview
        // and close this screen; in edit mode they only show a toast.
        ImageView actionBarBack = (ImageView) findViewById(R.id.action_bar_back);
        actionBarBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!editSendToAll){
					startActivity(new Intent(SendToAll.this, MainPageListview.class));
					finish();
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}else{
					Toast.makeText(getBaseContext(), "Edit or save old message", Toast.LENGTH_LONG).show();
				}
			}
        });
        
        ImageView actionBarlogo = (ImageView) findViewById(R.id.action_bar_logo);
        actionBarlogo.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(!editSendToAll){
					startActivity(new Intent(SendToAll.this, MainPageListview.class));
					finish();
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}else{
					Toast.makeText(getBaseContext(), "Edit or save old message", Toast.LENGTH_LONG).show();
				}
			}
        });
        
        TextView actionBarText = (TextView) findViewById(R.id.action_bar_text);
        actionBarText.setText("Selected Contacts");
        actionBarText.setTextColor(Color.BLACK);
        
		// All remaining setup in onCreate sits in one try with an empty catch, so an exception at
		// any step skips every later step without a message.
		try{
			DisplayMetrics metrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metrics);
			height = metrics.heightPixels;
			// prefs is reused by the edit-mode load further down; the send handler and undo fetch
			// it again.
			prefs = getSharedPreferences(prefName, MODE_PRIVATE);
			
			try{
				sendToAllKey = prefs.getBoolean(SEND_TO_ALL_KEY, false);
			}catch(Exception e){}
    		try{
    			sendToListNotice = prefs.getBoolean(SEND_TO_LIST_NOTICE, false);
    		}catch(Exception e){}
    		
        	sendToAllButton = (Button) findViewById(R.id.send_to_all_button);
	        textWatcher = (TextView) findViewById(R.id.textViewWatcher);
	        divider1 = (TextView) findViewById(R.id.sta_divider1);
	        divider2 = (TextView) findViewById(R.id.sta_divider2);
	        weeklyRepeat = (android.widget.CheckBox) findViewById(R.id.allRepeat);
	        enableScheduling = (android.widget.CheckBox) findViewById(R.id.allEnableDateNtime);
	        fromTime = (Button) findViewById(R.id.allTimeButtonFrom);
	        // Both time buttons open dialog id 1; each first records itself in holder and sets
	        // actualSelector so timePickerListener knows which button and which 24-hour field to
	        // fill.
	        fromTime.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					actualSelector = true;
					holder= (Button) v;
					// showDialog builds the dialog through onCreateDialog only the first time for
					// an id and reuses it afterwards, so both buttons share one picker that keeps
					// its last time.
					showDialog(1);
				}
	        });
	        to = (TextView) findViewById(R.id.allTimeTextview2);
	        time = (TextView) findViewById(R.id.allTimeTextview1);
	        daysTextview = (TextView) findViewById(R.id.allDaysTextview);
	        toTime = (Button) findViewById(R.id.allTimeButtonTo);
	        toTime.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					actualSelector = false;
					holder= (Button) v;
					showDialog(1);
			        
				}
	        });
	        Days = (Button) findViewById(R.id.allDaysButton);
	        Days.setOnClickListener(new View.OnClickListener(){

				@Override
					public void onClick(View v) {
						// A new dialog is built on every click with no row preset; after show()
						// the rows found in selectedItems are ticked, e.g. {1, 3} ticks rows 1 and
						// 3.
						daysDialog = createDialog();
						daysDialog.show();
						if(selectedItems.contains(0)){
						daysDialog.getListView().setItemChecked(0, true);
						}
						if(selectedItems.contains(1)){
							daysDialog.getListView().setItemChecked(1, true);
						}
						if(selectedItems.contains(2)){
							daysDialog.getListView().setItemChecked(2, true);
						}
						if(selectedItems.contains(3)){
							daysDialog.getListView().setItemChecked(3, true);
						}
						if(selectedItems.contains(4)){
							daysDialog.getListView().setItemChecked(4, true);
						}
						if(selectedItems.contains(5)){
							daysDialog.getListView().setItemChecked(5, true);
						}
						if(selectedItems.contains(6)){
							daysDialog.getListView().setItemChecked(6, true);
						}
						 	 
					}
	        });
	        
	        message = (EditText) findViewById(R.id.message_to_all);
	        message.addTextChangedListener(new TextWatcher(){

				@Override
				public void afterTextChanged(Editable s) {}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Shows characters left against 160; for example 25 characters shows 135.
					textWatcher.setText(String.valueOf(160 - s.length()));
					
				}
	        	
	        });
	        // Checking shows the schedule widgets, moves the send button below the days button and
	        // puts the placeholder on both time buttons; unchecking hides them, moves the button
	        // back below divider1 and clears the picked schedule.
	        enableScheduling.setOnClickListener(new View.OnClickListener() {
	        	 
	            @Override
	            public void onClick(View v) {
	                // is the CheckBox checked?
	                if (enableScheduling.isChecked()) {
	                        // Enable Things
	                        fromTime.setVisibility(View.VISIBLE);
	    			        toTime.setVisibility(View.VISIBLE);
	    			        Days.setVisibility(View.VISIBLE);
	    			        weeklyRepeat.setVisibility(View.VISIBLE);
	    			        to.setVisibility(View.VISIBLE);
	    			        time.setVisibility(View.VISIBLE);
	    			        divider2.setVisibility(View.VISIBLE);
	    			        daysTextview.setVisibility(View.VISIBLE);
	    			        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    			        params.addRule(RelativeLayout.BELOW,  R.id.allDaysButton);
	    			        params.setMargins(10, 10,  10,  10);
	    			        sendToAllButton.setLayoutParams(params);
	    			    	// "99:99" marks a time not yet picked; the send handler and edit-load
	    			    	// both test for it.
	    			    	fromTime.setText("99:99");
	    			    	toTime.setText("99:99");
	                } else {
	                        // Disable Things
	                	fromTime.setText("");
	    		    	toTime.setText("");
	    		    	Days.setText("");
	    		    	weeklyRepeat.setChecked(false);
	    		    	actualTimeFrom="";
	    		    	actualTimeTo="";
	    		    	if(!selectedItems.isEmpty()){
	    		    	selectedItems.clear();
	    		    	}
	                	fromTime.setVisibility(View.INVISIBLE);
	    		        toTime.setVisibility(View.INVISIBLE);
	    		        Days.setVisibility(View.INVISIBLE);
	    		        weeklyRepeat.setVisibility(View.INVISIBLE);
	    		        to.setVisibility(View.INVISIBLE);
	    		        time.setVisibility(View.INVISIBLE);
	    		        divider2.setVisibility(View.INVISIBLE);
	    		        daysTextview.setVisibility(View.INVISIBLE);
	    		        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	   			        params.addRule(RelativeLayout.BELOW,  R.id.sta_divider1);
	   			        params.setMargins(10, 10,  10,  10);
	   			        sendToAllButton.setLayoutParams(params);
	                }
	            }
	        });

	        sendToAllButton.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	            	// Any non-empty text is accepted; an empty message only shows a toast and
	            	// saves nothing.
	            	mesg = message.getText().toString();
	            	if(mesg.length() < 1){
	            	  Toast.makeText(getBaseContext(), "Please enter text message" , Toast.LENGTH_LONG).show();
	            	}else{
	            		prefs = getSharedPreferences(prefName, MODE_PRIVATE);
	    		        SharedPreferences.Editor editor = prefs.edit();
	    		        
	            		// Read from the box at press time; the branch either writes the full
	            		// schedule or resets every schedule key to its empty value.
	            		enableSchedule = enableScheduling.isChecked();
	            		if(enableSchedule){
	            		String fromText = fromTime.getText().toString();
	            		String toText = toTime.getText().toString();
	            		// If either button still shows the "99:99" placeholder, both stored
	            		// display and calculated times are blanked, so a half-set range is never stored.
	            		if(fromText.equalsIgnoreCase("99:99")| toText.equalsIgnoreCase("99:99")){
	            			actualTimeFrom = "";
	            			actualTimeTo = "";
	            			try{
	            			editor.putString(SEND_TO_ALL_SCHED_TIME_FROM, "");
	            			}catch(Exception e){}
	            			try{
	        	            editor.putString(SEND_TO_ALL_SCHED_TIME_TO, "");
	        	            }catch(Exception e){}
	            		}else{
	            			try{
	            			editor.putString(SEND_TO_ALL_SCHED_TIME_FROM, fromText);
	            			}catch(Exception e){}
	        	            try{
	        	            editor.putString(SEND_TO_ALL_SCHED_TIME_TO, toText);
	        	            }catch(Exception e){}
	            		}
	            		// The short labels shown on the days button are stored as they are, e.g.
	            		// "M,W".
	            		String daysText = Days.getText().toString();
	            		try{
	                	editor.putString(SEND_TO_ALL_SCHED_DAYS, daysText);
	                	}catch(Exception e){}
	            		// Full names follow a fixed Sunday-to-Saturday order whatever order the
	            		// boxes were ticked in; e.g. {3, 0} gives "Sunday,Wednesday,". A trailing
	            		// comma is left in place, which the contains() checks in edit-load ignore.
	            		if(!selectedItems.isEmpty()){
		            		if(selectedItems.contains(0)){
		            			actualDaysNames = "Sunday,";
		            		}
		            		if(selectedItems.contains(1)){
		            			actualDaysNames = actualDaysNames+"Monday,";
		            		}
		            		if(selectedItems.contains(2)){
		            			actualDaysNames = actualDaysNames+"Tuesday,";
		            		}
		            		if(selectedItems.contains(3)){
		            			actualDaysNames = actualDaysNames + "Wednesday,";
		            		}
		            		if(selectedItems.contains(4)){
		            			actualDaysNames = actualDaysNames + "Thursday,";
		            		}
		            		if(selectedItems.contains(5)){
		            			actualDaysNames = actualDaysNames + "Friday,";
		            		}
		            		if(selectedItems.contains(6)){
		            			actualDaysNames = actualDaysNames+"Saturday";
		            		}
	            		}
	            		try{
	            		editor.putString(SEND_TO_ALL_SCHED_DAYS_NAMES, actualDaysNames);
	            		}catch(Exception e){}
	            		// With weekly repeat off, the current WEEK_OF_YEAR is stored as well, e.g.
	            		// a save in week 12 writes 12; with repeat on, that key is not written.
	            		boolean repeatWeekly = weeklyRepeat.isChecked();
	                	try{
	            		editor.putBoolean(SEND_TO_ALL_SCHED_REPEAT, repeatWeekly);
	                	}catch(Exception e){}
	                	if(!repeatWeekly){
	                	Calendar sCalendar = Calendar.getInstance();
	                	int week = sCalendar.get(Calendar.WEEK_OF_YEAR);
	                	try{
	                		editor.putInt(SEND_TO_ALL_SCHED_REPEAT_WOY, week);
	                	}catch(Exception e){}
	                	}
	                	// The calc times are written empty only when both are empty; otherwise
	                	// both are written as they are.
	                	if(actualTimeFrom.equalsIgnoreCase("")& actualTimeTo.equalsIgnoreCase("")){
	                		try{
	                			editor.putString(SEND_TO_ALL_CALC_TIME_FROM, "");
	                		}catch(Exception e){}
	                		try{
	                			editor.putString(SEND_TO_ALL_CALC_TIME_TO, "");
	                		}catch(Exception e){}
	                	}else{
	                		try{
	                		editor.putString(SEND_TO_ALL_CALC_TIME_FROM, actualTimeFrom);
	                		}catch(Exception e){}
	                		try{
	                		editor.putString(SEND_TO_ALL_CALC_TIME_TO, actualTimeTo);
	                		}catch(Exception e){}
	                	}
	            	        // This flag is set only when scheduling is checked. An unchecked save,
	            	        // undo and edit-load set it false.
	            	        editor.putBoolean(SEND_TO_ALL_SCHED_ENABLE, true);
	            		}else{
	            			// Without scheduling, a schedule stored with an earlier message is cleared.
	            			editor.putBoolean(SEND_TO_ALL_SCHED_ENABLE, false);
	            			editor.putString(SEND_TO_ALL_SCHED_TIME_FROM, "");
	            			editor.putString(SEND_TO_ALL_SCHED_TIME_TO, "");
	            			editor.putString(SEND_TO_ALL_SCHED_DAYS, "");
	            			editor.putString(SEND_TO_ALL_SCHED_DAYS_NAMES, "");
	            			editor.putBoolean(SEND_TO_ALL_SCHED_REPEAT, false);
	            			editor.putInt(SEND_TO_ALL_SCHED_REPEAT_WOY, 0);
	            			editor.putString(SEND_TO_ALL_CALC_TIME_FROM, "");
	            			editor.putString(SEND_TO_ALL_CALC_TIME_TO, "");
	            		}
	            		
	            		// The message and its on flag are written for both branches; apply() saves
	            		// in the background before the main page is started.
	            		try{
	                    editor.putBoolean(SEND_TO_ALL_KEY, true);
	            		}catch(Exception e){}
	            		try{
	                    editor.putString(SEND_TO_ALL_MESSAGE, mesg);
	            		}catch(Exception e){}
	                    editor.apply();
	                    
	            	Toast.makeText(getBaseContext(), "Message will be sent to all missed calls" , Toast.LENGTH_LONG).show();
	            	Intent i = new Intent(SendToAll.this, MainPageListview.class);
	                // CLEAR_TOP brings back a MainPageListview already in the task, closing what
	                // sits above it, instead of stacking a new copy.
	                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                try{
	                    startActivity(i); 
	            		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	            	    finish();
	                }catch(Exception e){}
	            	}
	            }
	          });
 
	        
	        // Edit mode copies the stored message and schedule into the form, then resets every
	        // SEND_TO_ALL_* key below, so nothing stays stored until the send button is pressed
	        // again.
	        if(editSendToAll){
	        	try{
	        	message.setText(prefs.getString(SEND_TO_ALL_MESSAGE, ""));
	        	}catch(Exception e){}
	        	// Defaults to false, so a missing key loads only the message.
	        	boolean scheduleEnabled = prefs.getBoolean(SEND_TO_ALL_SCHED_ENABLE, false);
	    		if(scheduleEnabled){
	    		// setChecked does not fire the OnClickListener above, so the widgets are shown and
	    		// the button moved by hand below.
	    		enableScheduling.setChecked(true);
	    		
	    		String timeFrom = prefs.getString(SEND_TO_ALL_SCHED_TIME_FROM, "");
	            // An empty stored from-time means a placeholder was saved, so the placeholders
	            // come back; otherwise both the shown and the 24-hour times are restored.
	            if(!timeFrom.equalsIgnoreCase("")){
	            fromTime.setText(timeFrom);
	            toTime.setText(prefs.getString(SEND_TO_ALL_SCHED_TIME_TO, ""));
	            actualTimeFrom = prefs.getString(SEND_TO_ALL_CALC_TIME_FROM, "");
	            actualTimeTo = prefs.getString(SEND_TO_ALL_CALC_TIME_TO, "");
	            }else{
	            	fromTime.setText("99:99");
			    	toTime.setText("99:99");
	            }
	            fromTime.setVisibility(View.VISIBLE);
		        toTime.setVisibility(View.VISIBLE);
		        Days.setVisibility(View.VISIBLE);
		        weeklyRepeat.setVisibility(View.VISIBLE);
		        to.setVisibility(View.VISIBLE);
		        time.setVisibility(View.VISIBLE);
		        divider2.setVisibility(View.VISIBLE);
		        daysTextview.setVisibility(View.VISIBLE);
		        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		        params.addRule(RelativeLayout.BELOW,  R.id.allDaysButton);
		        params.setMargins(10, 10,  10,  10);
		        sendToAllButton.setLayoutParams(params);
		    	String daysText = prefs.getString(SEND_TO_ALL_SCHED_DAYS, "");
	            if(!daysText.equalsIgnoreCase("")){
	            Days.setText(daysText);
	            // Names are turned back into indexes with contains(), so order and trailing commas
	            // in the stored string do not matter; e.g. "Sunday,Wednesday," restores {0, 3}.
	            String daysNames = prefs.getString(SEND_TO_ALL_SCHED_DAYS_NAMES, "");
	            if(daysNames.contains("Sunday")){
					selectedItems.add(0);
					}
					if(daysNames.contains("Monday")){
					selectedItems.add(1);
					}
					if(daysNames.contains("Tuesday")){
					selectedItems.add(2);
					}
					if(daysNames.contains("Wednesday")){
					selectedItems.add(3);
					}
					if(daysNames.contains("Thursday")){
					selectedItems.add(4);
					}
					if(daysNames.contains("Friday")){
					selectedItems.add(5);
					}
					if(daysNames.contains("Saturday")){
					selectedItems.add(6);
					}
	            }
	            boolean repeat = prefs.getBoolean(SEND_TO_ALL_SCHED_REPEAT, false);
	            if(repeat){
	            weeklyRepeat.setChecked(true);
	            }
	    		}
		        // Same reset as the undo menu action, but saved with apply() instead of commit().
		        SharedPreferences.Editor editor = prefs.edit();
		        try{
                editor.putBoolean(SEND_TO_ALL_KEY, false);
                }catch(Exception e){}
		        try{editor.putString(SEND_TO_ALL_MESSAGE, "");
                }catch(Exception e){}
                try{
                editor.putString(SEND_TO_ALL_SCHED_TIME_FROM, "");
                }catch(Exception e){}
                try{
                 editor.putString(SEND_TO_ALL_SCHED_TIME_TO, "");
                 }catch(Exception e){}
                 try{
                 editor.putString(SEND_TO_ALL_SCHED_DAYS, "");
                 }catch(Exception e){}
                 try{
                 editor.putString(SEND_TO_ALL_SCHED_DAYS_NAMES, "");
                 }catch(Exception e){}
                 try{
                 editor.putBoolean(SEND_TO_ALL_SCHED_REPEAT, false);
                 }catch(Exception e){}
                 try{
                 editor.putBoolean(SEND_TO_ALL_SCHED_ENABLE, false);
                 }catch(Exception e){}
                 try{
                 editor.putInt(SEND_TO_ALL_SCHED_REPEAT_WOY, 0);
                 }catch(Exception e){}
                 try{
                 editor.putString(SEND_TO_ALL_CALC_TIME_FROM, "");
                 }catch(Exception e){}
                 try{
                 editor.putString(SEND_TO_ALL_CALC_TIME_TO, "");
                 }catch(Exception e){}
                editor.apply();
	        }
	        // Text size depends on the screen height in pixels
			if(height < 320){
				textWatcher.setTextSize(10);
	            enableScheduling.setTextSize(10);
	            time.setTextSize(10);
	            to.setTextSize(10);
	            fromTime.setTextSize(10);
	            toTime.setTextSize(10);
	            Days.setTextSize(10);
	            weeklyRepeat.setTextSize(10);
			}else if(height >= 320 & height < 600){
				textWatcher.setTextSize(12);
				enableScheduling.setTextSize(12);
				time.setTextSize(12);
				to.setTextSize(12);
				fromTime.setTextSize(12);
				toTime.setTextSize(12);
				Days.setTextSize(12);
				weeklyRepeat.setTextSize(12);
			}else if(height >= 600 & height < 800){
				textWatcher.setTextSize(14);
				enableScheduling.setTextSize(14);
				time.setTextSize(14);
				to.setTextSize(14);
				fromTime.setTextSize(14);
				toTime.setTextSize(14);
				Days.setTextSize(14);
				weeklyRepeat.setTextSize(14);
			}else if(height >= 800 & height < 1280){
				textWatcher.setTextSize(16);
				enableScheduling.setTextSize(16);
				time.setTextSize(16);
				to.setTextSize(16);
				fromTime.setTextSize(16);
				toTime.setTextSize(16);
				Days.setTextSize(16);
				weeklyRepeat.setTextSize(16);
			}else if(height >= 1280){
				textWatcher.setTextSize(18);
				enableScheduling.setTextSize(18);
				time.setTextSize(18);
				to.setTextSize(18);
				fromTime.setTextSize(18);
				toTime.setTextSize(18);
				Days.setTextSize(18);
				weeklyRepeat.setTextSize(18);
			}else{
				textWatcher.setTextSize(10);
				enableScheduling.setTextSize(10);
				time.setTextSize(10);
				to.setTextSize(10);
				fromTime.setTextSize(10);
				toTime.setTextSize(10);
				Days.setTextSize(10);
				weeklyRepeat.setTextSize(10);
			}
		}catch(Exception e){}
	}
	/**
	 * Only non-default state is saved: the message if longer than one character, the counter if it
	 * is not "160", and the schedule fields only while the box is checked.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    String text = message.getText().toString();
	    if(text.length() >1){
	    outState.putString("mssg", text);
	    }
	    String counter = textWatcher.getText().toString();
	    if(!counter.equalsIgnoreCase("160")){
	    outState.putString("txtwatch", counter);
	    }
	    if(enableScheduling.isChecked()){
	    outState.putBoolean("schedule", true);
    	outState.putString("msg1", fromTime.getText().toString());
		outState.putString("msg2", toTime.getText().toString());
		outState.putString("msg3", Days.getText().toString());
		// Stored only when non-empty; restore then keeps the existing empty list.
		if(!selectedItems.isEmpty()){
    	outState.putIntegerArrayList("arrayList", selectedItems);
		}
        outState.putBoolean("weekly", weeklyRepeat.isChecked());
        outState.putString("msg4", actualTimeFrom);
        outState.putString("msg5", actualTimeTo);
	    }
	    super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
	    // Restore repeats the checked-box layout change by hand because setChecked does not fire
	    // the click listener; absent keys read as null or false and skip their steps.
	    super.onRestoreInstanceState(savedInstanceState);
	    String text = savedInstanceState.getString("mssg");
	    if(text != null){
	    message.setText(text);
	    }
	    String counter = savedInstanceState.getString("txtwatch");
	    if(counter != null){
	    textWatcher.setText(counter);
	    }
	    boolean schedule = savedInstanceState.getBoolean("schedule");
	    if(schedule){
	    enableScheduling.setChecked(schedule);
	    
	    // Enable Things
        fromTime.setVisibility(View.VISIBLE);
        toTime.setVisibility(View.VISIBLE);
        Days.setVisibility(View.VISIBLE);
        weeklyRepeat.setVisibility(View.VISIBLE);
        to.setVisibility(View.VISIBLE);
        time.setVisibility(View.VISIBLE);
        divider2.setVisibility(View.VISIBLE);
        daysTextview.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW,  R.id.allDaysButton);
        params.setMargins(10, 10,  10,  10);
        sendToAllButton.setLayoutParams(params);
        
    	fromTime.setText(savedInstanceState.getString("msg1"));
		toTime.setText(savedInstanceState.getString("msg2"));
		Days.setText(savedInstanceState.getString("msg3"));
		ArrayList<Integer> savedDays = savedInstanceState.getIntegerArrayList("arrayList");
		if(savedDays!=null){
		// The restored list replaces the field; the days dialog ticks its rows from selectedItems
		// the next time it opens.
		selectedItems = savedDays;
		}
		boolean weekly = savedInstanceState.getBoolean("weekly");
        weeklyRepeat.setChecked(weekly);
		// Put back into the fields so a save after recreation still writes the picked 24-hour
		// times.
		actualTimeFrom = savedInstanceState.getString("msg4");
		actualTimeTo = savedInstanceState.getString("msg5");
	    }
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
	public void onBackPressed() {
		// Outside edit mode super.onBackPressed() finishes this activity and MainPageListview is
		// started; in edit mode the key only shows a toast, keeping the user on a form whose
		// stored copy onCreate reset.
		if(!editSendToAll){
		    super.onBackPressed();
		    Intent i = new Intent(this, MainPageListview.class);
		    startActivity(i);
		    finish();
		    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}else{
			Toast.makeText(getBaseContext(), "Edit or save old message", Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// In edit mode returning false shows no menu at all; otherwise alt_main is used when a
		// message is already stored and main when not.
		if(!editSendToAll){
			if(sendToAllKey){
				MenuInflater inflater = getMenuInflater();
				inflater.inflate(R.menu.alt_main, menu);	

				}else{
		        MenuInflater inflater = getMenuInflater();
		        inflater.inflate(R.menu.main, menu);
				}
		return true;
		}
		return false;
	}
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// contact_list appears as an action when room allows only while the notice flag is set,
		// and is hidden in edit mode either way. The SDK checks guard setShowAsAction, which
		// exists from Honeycomb on.
		if(sendToListNotice){
				MenuItem m = menu.findItem(R.id.contact_list);
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					m.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
					}
				if(editSendToAll){
					MenuItem contactListItem = menu.findItem(R.id.contact_list);
					menu.findItem(R.id.view_message_to_all);
					contactListItem.setVisible(false);
			        }
			}else {
				MenuItem m = menu.findItem(R.id.contact_list);
				m.setVisible(false);
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					m.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
					}
				if(editSendToAll){
				    MenuItem contactListItem = menu.findItem(R.id.contact_list);
				    contactListItem.setVisible(false);
				}
			}

			return true;
		}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()){
	    // Undo resets every SEND_TO_ALL_* key with commit(), which writes synchronously before the
	    // main page is started; this activity is not finished.
	    case R.id.undo_message_to_all:
	    	prefs = getSharedPreferences(prefName, MODE_PRIVATE);
	        SharedPreferences.Editor editor = prefs.edit();
	        try{
	        editor.putBoolean(SEND_TO_ALL_KEY, false);
	        }catch(Exception e){}
	        try{
	        editor.putString(SEND_TO_ALL_MESSAGE, "");
	        }catch(Exception e){}
	        try{
	        editor.putString(SEND_TO_ALL_SCHED_TIME_FROM, "");
	        }catch(Exception e){}
	        try{
	        editor.putString(SEND_TO_ALL_SCHED_TIME_TO, "");
	        }catch(Exception e){}
	        try{
	        editor.putString(SEND_TO_ALL_SCHED_DAYS, "");
	        }catch(Exception e){}
	        try{
	        editor.putString(SEND_TO_ALL_SCHED_DAYS_NAMES, "");
	        }catch(Exception e){}
	        try{
	        editor.putBoolean(SEND_TO_ALL_SCHED_REPEAT, false);
	        }catch(Exception e){}
	        try{
	        editor.putBoolean(SEND_TO_ALL_SCHED_ENABLE, false);
	        }catch(Exception e){}
	        try{
	        editor.putInt(SEND_TO_ALL_SCHED_REPEAT_WOY, 0);
	        }catch(Exception e){}
	        try{
	        editor.putString(SEND_TO_ALL_CALC_TIME_FROM, "");
	        }catch(Exception e){}
	        try{
	        editor.putString(SEND_TO_ALL_CALC_TIME_TO, "");
	        }catch(Exception e){}
	       
	        editor.commit();
	        try{
	        startActivity(new Intent(SendToAll.this, MainPageListview.class));
	        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	        }catch(Exception e){}
	        return true;
	    case R.id.contact_list:
	        try{
	        startActivity(new Intent(SendToAll.this, ContactsList.class));
	        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	        }catch(Exception e){}
	        return true;
	    case R.id.view_message_to_all:
	        try{
	        startActivity(new Intent(SendToAll.this, ViewSendToAllMessage.class));
	        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	        }catch(Exception e){}
	        return true;
	    // The home item follows the same edit-mode rule as the back key.
	    case android.R.id.home: 
		    	if(!editSendToAll){
					Intent i = new Intent(SendToAll.this, MainPageListview.class);
				    startActivity(i);
				    finish();
				    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);	
				}else{
					Toast.makeText(getBaseContext(), "Edit or save old message", Toast.LENGTH_LONG).show();
				}
	    	   return true;
	    default:
	    return super.onOptionsItemSelected(item);
	    }
	}

    @Override
    protected Dialog onCreateDialog(int id) 
    {
       // Only id 1 is handled; any other id returns null.
       Dialog dialog =null;
       switch (id)
       {
          case 1:
          {
             // The picker opens at the current time; it takes the hour of the day in either mode.
             Calendar c = Calendar.getInstance();
             boolean is24Hour = DateFormat.is24HourFormat(this);
             if(is24Hour){
             hour = c.get(Calendar.HOUR_OF_DAY);
             minute = c.get(Calendar.MINUTE);
             }else{
             hour = c.get(Calendar.HOUR_OF_DAY);
             minute = c.get(Calendar.MINUTE);
             }
             // is24Hour follows the device setting, so the picker matches the format
             // timePickerListener writes back.
             dialog = new TimePickerDialog(this,  timePickerListener, hour, minute, is24Hour);
             break;
          }
       }
       return dialog;
    }
    
    /**
     * Writes the picked time to the button in holder and to actualTimeFrom or actualTimeTo as
     * actualSelector says. The calc field is always 24-hour: in 24-hour mode it equals the button
     * text, e.g. "09:05"; in 12-hour mode the hour is unpadded, so 21:05 gives "21:05" and 9:05
     * gives "9:05", while the button shows the 12-hour form.
     */
    private TimePickerDialog.OnTimeSetListener timePickerListener =new TimePickerDialog.OnTimeSetListener() 
    {
       @Override
       public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) 
       {
          hour = selectedHour;
          minute = selectedMinute;
          boolean is24Hour = DateFormat.is24HourFormat(SendToAll.this);
          if(is24Hour){
        	  holder.setText(new StringBuilder().append(pad(hour)).append(":").append(pad(minute)));
        	  if(actualSelector){
        	  actualTimeFrom = holder.getText().toString();
        	  }else{
        	  actualTimeTo = holder.getText().toString();
        	  }
          }else{
        	  try{
          	  // The calc field is set before parsing, so it is filled even when the conversion
          	  // below fails.
          	  String _24HourTime = hour+":"+pad(minute);
          	  if(actualSelector){
          	  actualTimeFrom = _24HourTime;
          	  }else{
          	  actualTimeTo = _24HourTime;
          	  }
          	  SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm");
          	  SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm a");
          	  // Parse then format turns 24-hour text into 12-hour text with the locale's AM/PM
          	  // marker: "21:05" becomes "09:05 PM" in an English locale.
          	  Date _24HourDt = _24HourSDF.parse(_24HourTime);
          	  holder.setText(_12HourSDF.format(_24HourDt));
              }
              catch(Exception e){
               // On failure the button shows the unconverted 24-hour text, e.g. "21:05".
               holder.setText(new StringBuilder().append(hour).append(":").append(pad(minute)));
              }       
          }
       }
    };
    
   /**
    * Left-pads values below 10 with a zero: 7 gives "07", 12 gives "12".
    */
   private static String pad(int c) {
     if (c >= 10)
       return String.valueOf(c);
     else
       return "0" + String.valueOf(c);
     }
   /**
    * Ticking and unticking edit selectedItems directly while the dialog is open; Ok turns the list
    * into the short label text on the days button.
    */
   private AlertDialog createDialog(){
	// Cancel puts back the days chosen before the dialog opened.
	final ArrayList<Integer> shown = new ArrayList<Integer>(selectedItems);
    return new AlertDialog.Builder(this)
    .setIcon(R.drawable.calendar)
    .setTitle("Select days")
    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
    public void onClick(DialogInterface dialog, int whichButton) {
    // Labels are appended in fixed Sunday-to-Saturday order and a trailing comma dropped: {3, 1}
    // gives "M,W," and then "M,W"; {0, 6} gives "Su,S" with nothing to drop.
    if(!selectedItems.isEmpty()){
        
    	if(selectedItems.contains(0)){
    	days = "Su,";
    	}
    	if(selectedItems.contains(1)){
    	days = days+"M,";	
    	}
    	if(selectedItems.contains(2)){
    	days = days+"Te,";	
    	}
    	if(selectedItems.contains(3)){
    	days = days + "W,";	
    	}
    	if(selectedItems.contains(4)){
    	days = days + "T,";	
    	}
    	if(selectedItems.contains(5)){
    	days = days + "F,";	
    	}
    	if(selectedItems.contains(6)){
    	days = days+"S";	
    	}
    	// days is reset after each use so the next Ok starts from an empty string.
    	if(days.substring(days.length()-1, days.length()).equalsIgnoreCase(",")){
    	Days.setText(days.substring(0, days.length() - 1));
    	days = "";
    	}else{
    	Days.setText(days);
    	days = "";
        }
    }else{
    	// With nothing ticked the label is cleared, and a later save stores an empty days string.
    	Days.setText("");
    	days = "";
    }
    }
    })
    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
    	public void onClick(DialogInterface dialog, int whichButton) {
    	selectedItems.clear();
    	selectedItems.addAll(shown);
    	}
    })
    .setMultiChoiceItems(R.array.schedule_days, null, new DialogInterface.OnMultiChoiceClickListener() {
    	public void onClick(DialogInterface dialog, int which,
    	boolean isChecked) {
    	if (isChecked) {
    	// If the user checked the item, add it to the selected items
    	if(!selectedItems.contains(which)){
    	selectedItems.add(which);
    	}
    	} else if (selectedItems.contains(which)) {
    	// Else, if the item is already in the array, remove it 
    	selectedItems.remove(Integer.valueOf(which));
    	}
    	}
    	
    })
    .create();
      }

}
