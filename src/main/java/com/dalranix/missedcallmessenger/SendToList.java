/*
 * Builds a message addressed to one contact, with an optional schedule of a time window, weekdays
 * and weekly repeat, and saves it as a database row through DBAdapter. A new row is inserted,
 * unless the intent carries the editMessage extra, in which case the row whose id is passed is
 * loaded into the form and later updated. onCreate wires every view, and the time picker, the days
 * dialog and the contact picker result then write into shared fields (holder, actualSelector,
 * selectedItems, actualTimeFrom/To, name, id, photo). The set button's handler reads those fields
 * and looks up the contact by its digits before writing. The options menu opens other screens and
 * can reset the stored send-to-all preferences.
 */
package com.dalranix.missedcallmessenger;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Menu;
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

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The activity's fields are shared between its listeners and callbacks, so a value written by one
 * dialog is read later by the set button handler.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SendToList extends AppCompatActivity {
	
	private String msg; // message		
	private CheckBox enableScheduling; // check box to go with scheduling enable/disable
	private EditText message; // message edittext		
	private Button Days; // days button
	private Button fromTime; // time from button
	private Button toTime;// time to button
	private AlertDialog daysDialog; // for dialog creation
	/**
	 * Holds the last hour and minute, set to the current time when the time dialog is built and
	 * overwritten by onTimeSet with the picked values.
	 */
	private int hour;
	private int minute;
	private TextView time; // from text view
	private TextView toText; // to text view
	private TextView divider2; // divider
	private TextView daysTextview; // days text view
	private Button setMessage;	// add message button				    
	/**
	 * The time button that opened the picker; it must be assigned before showDialog(1), because
	 * onTimeSet writes the formatted time into whichever button it points to.
	 */
	private Button holder; // holder for updating time text box
	private CheckBox weeklyRepeat; // check box for weekly repeat
	private TextView textWatcher; // text watcher for updating remaining characters available
	/**
	 * Matched in onActivityResult so that only the contact picker's result is handled there.
	 */
	int request_Code = 1; // for picking contact intent
	private EditText contact; // contact edit text
	private ImageView addContact; // contact button
	private String prefName = "MyPref"; // preferences identifier 
	private SharedPreferences prefs; // shared preferences for accessing user perferences 
	/**
	 * Base64 text of the contact photo, filled by the set handler's lookup and cleared to empty by
	 * each contact pick.
	 */
	private String photo = ""; // contact photo holder
	private String phoneNumber = ""; // temp holder for contact number
	private String num; // contact number holder
	private String number; // actual contact number
	private String name = ""; // contact name
	/**
	 * Contact _ID kept as a string, taken from the picked contact or from the phone lookup, and
	 * passed on to insertContact/updateContact.
	 */
	private String id; // contact id holder 
	private boolean usewhatsapp = false; // use whatsapp flag
	private String days = ""; // temp holder for days	
	/**
	 * Always holds the time as hour:minute in 24-hour form while the button may show a 12-hour
	 * text; the hour is unpadded when picked in 12-hour mode, so 8:05 in the evening is stored as
	 * "20:05" and 8:05 in the morning as "8:05".
	 */
	private String actualTimeFrom = ""; // actual time from
	private String actualTimeTo = ""; // actual time to						
	private int screenType; // screen resolution type
	private static int height; // screen resolution height
	private String actualDaysNames = ""; // actual days names
	private static final String SEND_TO_ALL_SCHED_DAYS = "sendtoallscheduledays"; // schedule days id for preferences
	private static final String SEND_TO_ALL_SCHED_TIME_FROM = "sendtoallscheduletimefrom"; // schedule time from id for preferences							 
	private static final String SEND_TO_ALL_SCHED_TIME_TO = "sendtoallscheduletimeto"; // schedule time to id for preferences
	private static final String SEND_TO_ALL_CALC_TIME_FROM = "sendtoallcalctimefrom"; // calculated time from id for preferences
	private static final String SEND_TO_ALL_CALC_TIME_TO = "sendtoallcalctimeto"; // calculated time to id for preferences
	private static final String SEND_TO_ALL_SCHED_REPEAT = "sendtoallschedulerepeat"; // schedule repeat id for preferences						   
	private static final String SEND_TO_ALL_SCHED_ENABLE = "sendtoallscheduleenable"; // schedule enable id for preferences
	private static final String SEND_TO_ALL_KEY = "sendtoall"; // send to all id for preferences
	private static final String SEND_TO_ALL_SCHED_REPEAT_WOY = "sendtoallschedulerepeatwoy"; // schedule repeat week of year id for preferences
	private static final String SEND_TO_ALL_SCHED_DAYS_NAMES = "sendtoallscheduledaysnames"; // schedule days names id for preferences
	private static final String SEND_TO_ALL_MESSAGE = "sendtoallmessage"; // send to all message id for preferences
	private static final String SEND_TO_LIST_NOTICE = "sendtolistnotice"; // send to list notice id for preferences
	private boolean sendToAllKey = false; // flag for send to all
	private boolean sendToListNotice = false; // flag for send to list
	/**
	 * True when the From button opened the picker and false for the To button; onTimeSet uses it
	 * to choose between actualTimeFrom and actualTimeTo.
	 */
	private boolean actualSelector = false; // flag for from and to buttons
	private boolean enableSchedule = false; // flag for enabling schedule
	private boolean editSendToList = false; // flag for editing send to list 
	private DBAdapter db = null; // database adapter
	private Cursor model = null; // cursor
	private long rowId; // row id
	/**
	 * Day indexes 0 for Sunday through 6 for Saturday, matching the name mapping used when loading
	 * and saving; the dialog listeners add an index only if it is absent, so each index appears at
	 * most once.
	 */
	private ArrayList<Integer> selectedItems = new ArrayList<Integer>(); // arraylist for holding selected items in days dialog
	/**
	 * Every number of the last picked contact, cleared before each new pick so the choice dialog
	 * lists only that contact's numbers.
	 */
	private ArrayList<String> contactNumbers = new ArrayList<String>(); // arraylist for holding contact numbers
	
	@SuppressLint("CutPasteId")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);	
		
		// get intent extras
		Bundle extras = getIntent().getExtras();
		// Without extras the activity stays in create mode and editSendToList keeps its false
		// default.
		if (extras != null) {
			editSendToList = extras.getBoolean("editMessage");
		}
		
		// create action bar views     		    		
	    ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.actionbar_layout, null);
	    // The inflated actionbar_layout replaces the default title and home views, so the back,
	    // logo and text views below are found inside that custom view.
	    ActionBar actionBar = getSupportActionBar();
	    actionBar.setDisplayShowHomeEnabled(false);
	    actionBar.setDisplayShowTitleEnabled(false);
	    actionBar.setDisplayShowCustomEnabled(true);
	    actionBar.setCustomView(actionBarLayout);
	    actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF8C00")));
	    
	    ImageView actionBarBack = (ImageView)findViewById(R.id.action_bar_back);
	    actionBarBack.setOnClickListener(new View.OnClickListener() {
	      public void onClick (View view) {
			    // Asks for confirmation only when the contact or the message holds non-blank text;
			    // an empty form leaves at once, except in edit mode.
			    if(contact.getText().toString().trim().length() > 0 ||
						   message.getText().toString().trim().length() > 0){
				  		    new AlertDialog.Builder(SendToList.this)
				  		    .setIcon(R.drawable.add_user)
				  		    .setTitle("Discard")
				  		    .setMessage("Your message will be discarded if you exist")
				  		    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				  		    public void onClick(DialogInterface dialog, int which) {
			  		    		// In edit mode leaving is refused even after confirming, so an
			  		    		// edited row can only be left through the set button.
			  		    		if(editSendToList){
			  		    			Toast.makeText(getBaseContext(), "Please save old message", Toast.LENGTH_LONG).show();
			  		    		}else{
			  		    			finish();
					  				// create exit animation
							    	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);    		 
			  		    		}
					        }
					    })
					   .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					   public void onClick(DialogInterface dialog, int which) {
					   }}).show();
				   }else{
					  		if(editSendToList){
				  		    	Toast.makeText(getBaseContext(), "Please save old message", Toast.LENGTH_LONG).show();
				  		    }else{  		    		     		    	
						    	finish();
						    	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					        }				 
				   }
	      }
	    });
	    // The logo behaves exactly like the back image: confirm when text was entered, refuse to
	    // leave in edit mode.
	    ImageView actionBarlogo = (ImageView)findViewById(R.id.action_bar_logo);
	    actionBarlogo.setOnClickListener(new View.OnClickListener() {
	      public void onClick (View view) {
	    	  if(contact.getText().toString().trim().length() > 0 ||
					   message.getText().toString().trim().length() > 0){
			  		    new AlertDialog.Builder(SendToList.this)
			  		    .setIcon(R.drawable.add_user)
			  		    .setTitle("Discard")
			  		    .setMessage("Your message will be discarded if you exist")
			  		    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			  		    public void onClick(DialogInterface dialog, int which) {
		  		    		if(editSendToList){
		  		    			Toast.makeText(getBaseContext(), "Please save old message", Toast.LENGTH_LONG).show();
		  		    		}else{
		  		    			finish();
				  				// create exit animation
						    	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);    		 
		  		    		}
				        }
				    })
				   .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int which) {
				   }}).show();
			   }else{
				  		if(editSendToList){
			  		    	Toast.makeText(getBaseContext(), "Please save old message", Toast.LENGTH_LONG).show();
			  		    }else{  		    		     		    	
					    	finish();
					    	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				        }				 
			   }
	      }
	    });
	    TextView actionBarText = (TextView)findViewById(R.id.action_bar_text);
	    actionBarText.setText("Selected Contacts");
	    actionBarText.setTextColor(Color.BLACK);

			
		// determine the screen resolution
		// detect screen type
		try{
			// Sorts the display height into a screenType that later picks the text size, for
			// example 480 pixels gives type 2 and exactly 320 gives type 1 because the first test
			// uses <=.
			DisplayMetrics metrics = new DisplayMetrics();
		    getWindowManager().getDefaultDisplay().getMetrics(metrics);
		    height = metrics.heightPixels;
		    if(height <= 320){
		    	screenType = 1;
		    }else if(height >= 320 & height < 600){
		    	screenType = 2;
		    }else if(height >= 600 & height < 800){
		    	screenType = 3;
		    }else if(height >= 800 & height < 1280){
		    	screenType = 4;
		    }else if(height >= 1280){
		    	screenType = 5;
		    }else{
		    	screenType = 6;
		    }	    	    
		    
			// Both flags read here feed only the options menu callbacks.
			prefs = getSharedPreferences(prefName, MODE_PRIVATE);  // getting my preferences
			
			// get send to all key preference
			try{
				sendToAllKey = prefs.getBoolean(SEND_TO_ALL_KEY, false);
			}catch(Exception e){
				
			}
			
			// get send to list notice preference
			try{
				sendToListNotice = prefs.getBoolean(SEND_TO_LIST_NOTICE, false);
			}catch(Exception e){
				
			}
			
			// create instance of database
			db = new DBAdapter(this);
			 
		    // check box
		    weeklyRepeat = (CheckBox)findViewById(R.id.listRepeat);
		    
		    // text views
	        time = (TextView) findViewById(R.id.listTimeTextview1);
	        toText = (TextView) findViewById(R.id.listTimeTextview2);
	        daysTextview = (TextView) findViewById(R.id.listDaysTextview);
	        divider2 = (TextView)findViewById(R.id.list_divider2);
	        
	        // time from button
	        fromTime = (Button) findViewById(R.id.listTimeButtonFrom);
	        // create time from button click listener
	        fromTime.setOnClickListener(new View.OnClickListener() {
		          public void onClick (View view) {
		        	actualSelector = true;
		        	holder = (Button)view;
		        	showDialog(1);
		          }
		        });
	        
	        // time to button
	        toTime = (Button) findViewById(R.id.listTimeButtonTo);
	        // create time to button click listener
	        toTime.setOnClickListener(new View.OnClickListener() {
		          public void onClick (View view) {
		        	actualSelector = false;
		        	holder = (Button)view;
		        	showDialog(1);
		          }
		        });
	        
	        // days button	    		    
	        Days = (Button) findViewById(R.id.listDaysButton);
	        // create days button click listener
	        Days.setOnClickListener(new View.OnClickListener() {
		          public void onClick (View view) {
		        	  // A fresh dialog is built on every tap, and its check marks start empty, so
		        	  // each index already in selectedItems is checked again by position on the
		        	  // list view.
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
			    
		    // contact edit text
			contact = (EditText)findViewById(R.id.contact);
			// add contact button
			addContact = (ImageView)findViewById(R.id.addContact);
			// The picked contact comes back through onActivityResult with request_Code; the number
			// list is cleared first so numbers of an earlier pick are not offered again.
			addContact.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// starting contact picker intent
				    contactNumbers.clear();
					Intent i = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI); 
				    startActivityForResult(i,request_Code);
				    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				}
				
			});
			
			// obtain phone number from intent data
 		    Uri data = getIntent().getData();
 		    // Only the digits of the intent data are kept, so data such as "tel:12-34" fills the
 		    // contact field with "1234".
 		    if(data != null){
 			  String phone = data.toString(); // convert to string
 			  char[] chars = new char[phone.length()]; // convert to char
 			  phone.getChars(0, chars.length, chars, 0); // get chars from phone string
 			  String digits = ""; 
 			  // loop through char array and construct phone string
 			  for(int i = 0; i < chars.length; i++){
 				  if(Character.isDigit(chars[i])){
 					  digits += chars[i];
 				  }
 			  }		  
 			  contact.setText(digits); // set contact number		  
            }
 		    
 		    // text watcher	    
		    textWatcher = (TextView)findViewById(R.id.textViewWatcher2);// 	Text watcher text view
		    // message edit text
		    message = (EditText) findViewById(R.id.listMessage);	
		    message.addTextChangedListener(new TextWatcher(){

				@Override
				public void afterTextChanged(Editable s) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {
					// Counts down from 160 as the message grows, so 20 typed characters show 140;
					// nothing stops the value from going below zero.
					textWatcher.setText(String.valueOf(160 - s.length()));
				}
			    
		    });
		    // enable schedule check box
		    enableScheduling = (CheckBox)findViewById(R.id.listEnableDateNtime);		    
		    // set message button
		    setMessage = (Button) findViewById(R.id.set);

		    if(editSendToList){  	    
			    // load the stored record to edit
			    try{
			    	// Edit mode loads the row with the id passed in the extras and copies its
			    	// message, number and schedule into the views.
			    	db.open();
		    		rowId = extras.getLong("id");
		    		model = db.getContact(rowId);
		    		if(model.moveToFirst()){
		    			message.setText(model.getString(model.getColumnIndex("message")));		    			
		    			contact.setText(model.getString(model.getColumnIndex("number")));
		    			String day = model.getString(model.getColumnIndex("days"));
		    			String fr = model.getString(model.getColumnIndex("fromtime"));
		    			String to = model.getString(model.getColumnIndex("totime"));
		    			int repeat = model.getInt(model.getColumnIndex("repeat"));
		    			// Scheduling is shown as on when the repeat flag is 1, the days text is
		    			// non-empty or the to time is non-empty; the from time alone does not turn
		    			// it on.
		    			if(repeat == 1 | !day.equalsIgnoreCase("") | !to.equalsIgnoreCase("")){
		    				enableScheduling.setChecked(true);
		    				fromTime.setVisibility(Button.VISIBLE);
					        toTime.setVisibility(Button.VISIBLE);
					        Days.setVisibility(Button.VISIBLE);
					        weeklyRepeat.setVisibility(CheckBox.VISIBLE);
					        toText.setVisibility(TextView.VISIBLE);
					        time.setVisibility(TextView.VISIBLE);
					        divider2.setVisibility(TextView.VISIBLE);
					        daysTextview.setVisibility(TextView.VISIBLE);
					        // Places the set button below the days button so that it follows the
					        // schedule views that were just made visible.
					        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					        params.addRule(RelativeLayout.BELOW, R.id.listDaysButton);
					        params.setMargins(10, 10, 10, 10);

				            setMessage.setLayoutParams(params);
				            // An empty stored time shows "99:99", which the set handler treats as
				            // no time chosen.
				            if(!fr.equalsIgnoreCase("")){
				            	fromTime.setText(fr);
				            	actualTimeFrom = model.getString(model.getColumnIndex("actualfromtime"));		    
				            }else{
				            	fromTime.setText("99:99");
				            }				    
				            if(!to.equalsIgnoreCase("")){
				            	toTime.setText(to);
				            	actualTimeTo = model.getString(model.getColumnIndex("actualtotime"));
				            }else{
				            	toTime.setText("99:99");
				            }
				            // The button shows the stored short day text, while the full names in
				            // actualdays are turned back into indexes, so "Monday,Friday," gives
				            // selectedItems [1, 5].
				            if(!day.equalsIgnoreCase("")){
				            	Days.setText(day);	
				            	String daysNames = model.getString(model.getColumnIndex("actualdays"));
				            	if(daysNames.contains("Sunday")){
				            		selectedItems.add(0);
				            	}if(daysNames.contains("Monday")){
				            		selectedItems.add(1);
				            	}if(daysNames.contains("Tuesday")){
				            		selectedItems.add(2);
				            	}if(daysNames.contains("Wednesday")){
				            		selectedItems.add(3);
				            	}if(daysNames.contains("Thursday")){
				            		selectedItems.add(4);
				            	}if(daysNames.contains("Friday")){
				            		selectedItems.add(5);
				            	}if(daysNames.contains("Saturday")){
				            		selectedItems.add(6);
				            	}
				            }
				            if(repeat == 1){
				            	weeklyRepeat.setChecked(true);
				            }
		    			}
		    			
		    		}else{
		    			// A missing row cannot be edited, so the activity closes after the
		    			// message.
		    			Toast.makeText(getBaseContext(), "Error. No record found", Toast.LENGTH_LONG).show();
		    			finish();
		    		}		    		
			    }catch(SQLException e){
			    	Toast.makeText(getBaseContext(), "Error. Could not open database", Toast.LENGTH_LONG).show();
			    	finish();
					return;
			    }		    	
		    }
			
		    // close database if open
			if(db != null){
				// The catch keeps any failure while closing, such as model being null when no row
				// was loaded, from ending the rest of the setup.
				try{
					model.close();
					db.close();
				}catch(Exception e){
					
				}				
			}
			
		    // create add to list button click listener
		    setMessage.setOnClickListener(new View.OnClickListener() {
		          public void onClick (View view) {
			          // The message must be non-empty and the contact text at least two characters
			          // long, so a single character falls through to "Enter or choose a contact".
			          msg = message.getText().toString(); // get message		
			          num = contact.getText().toString(); // get contact			          
			          if(msg.length() < 1){
				          Toast.makeText(getBaseContext(), "Please enter text message", Toast.LENGTH_LONG).show();
			          }else if(num.length() > 1){ // check input contact length
			        	// parse the contact number to get the correct contact
			      		number = num;			      		
			    		  // get string for contact number
			    		char[] chars = new char[number.length()]; // convert to char
			    		number.getChars(0, chars.length, chars, 0); // get chars from phone string
			    		String digits = ""; 
			    		// loop through char array and construct phone string
			    		for(int j = 0; j < chars.length; j++){
			    			if(Character.isDigit(chars[j])){
			    			  digits += chars[j]; 
			    			}		
			    		}
			    		number = digits; // get phone number
			    		
			    		try{
			    	        // Looks up the contact that owns this number; when nothing matches,
			    	        // name, id and photo keep the values left by the last pick or lookup.
			    	        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
					    	Cursor contact_lookup = null;
					    	try{
					    	   contact_lookup = getContentResolver().query(uri, null, null, null, null);
					    	}catch(Exception e){
					    		
					    	}
					    	if(contact_lookup.moveToFirst()){
					    		try{
					    			name = contact_lookup.getString(contact_lookup.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
				    			}catch(Exception e){
				    				
				    			}
				    			try{
				    				id = contact_lookup.getString(contact_lookup.getColumnIndex(ContactsContract.PhoneLookup._ID));
				    			}catch(Exception e){
				    				
				    			}	
				    			// The id from the lookup is turned into the contact URI whose
				    			// photo stream is read.
				    			long contactId = Long.valueOf(id);
				    		    try{
					    		    Uri person = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
					    	        // The contact photo is read completely and kept as a Base64
					    	        // string, which is how it is passed to the database.
					    	        InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), person);
					    	        // The whole photo is read into memory and stored as Base64
					    	        // text; any failure here leaves photo as it was.
					    	        photo = getStringFromInputStream(input); // set contact photo
					    	        input.close();
				    		    }catch(Exception e){
				    		    	
				    		    }
					    	}				    		
				    		contact_lookup.close();
			    		}catch(Exception e){
			    			
			    		}
			    		if(number.equalsIgnoreCase("")){
				    		Toast.makeText(getBaseContext(), "No contact number available", Toast.LENGTH_LONG).show();        		
			    		}else{		    		    
			    			// retrieve information for recording
			    	    	// get whether to use whatsapp or not
			    	    	int usewhats = 0;
			    	    	if(usewhatsapp){
			    	    		usewhats = 1;
			    	    	}
			    			String fr = "";
			    			String to = "";
			    			String day = "";
			    			int repeat = 0;
			    			int woy = 0;
			    			enableSchedule = enableScheduling.isChecked();
			    			if(enableSchedule){ // if scheduling is checked
					    		 fr = fromTime.getText().toString(); // get from time
					    		 to = toTime.getText().toString(); // get to time
					    		// If either button still shows the "99:99" placeholder, both times
					    		// and both 24-hour copies are cleared, so a half-set window is
					    		// never stored.
					    		if(fr.equalsIgnoreCase("99:99") | to.equalsIgnoreCase("99:99")){
					    			fr = "";
					    			to = "";
					    			actualTimeFrom = "";
					    			actualTimeTo = "";
					    		}
					    		day = Days.getText().toString(); // get days
					    		actualDaysNames = "";
					    		// Full day names are built in Sunday-first order with a comma
					    		// after every name except Saturday, so indexes {1, 3} give
					    		// "Monday,Wednesday," and {0, 6} give "Sunday,Saturday".
					    		if(!day.equalsIgnoreCase("")){
					    			if(selectedItems.contains(0)){
					    				actualDaysNames = "Sunday,";
					    			}
					    			if(selectedItems.contains(1)){
					    				actualDaysNames = actualDaysNames + "Monday,";
					    			}
					    			if(selectedItems.contains(2)){
					    				actualDaysNames = actualDaysNames + "Tuesday,";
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
					    				actualDaysNames = actualDaysNames + "Saturday";
					    			}	    			
					    		}				    		 
	 		    				// A weekly repeat stores repeat 1 with week 0; a one-off schedule
	 		    				// stores repeat 0 with the current week of the year, for example
	 		    				// 12.
	 		    				boolean repeatWeekly = weeklyRepeat.isChecked();
	 		    				if(repeatWeekly){
				    				repeat = 1;
				    			}
				    			if(!repeatWeekly){
				    				Calendar sCalendar = Calendar.getInstance();
				    				woy = sCalendar.get(Calendar.WEEK_OF_YEAR);
				    			}			    			
					    	 }else{ // scheduling not checked
					    		 // Without scheduling every schedule field is written empty or
					    		 // zero, whatever the hidden views still hold.
					    		 fr = "";
					    		 to = "";
					    		 day = "";
					    		 repeat = 0;
					    		 actualTimeFrom = "";
					    		 actualTimeTo = "";
					    		 actualDaysNames = "";
					    		 woy = 0;
					    	 }
			    			// try opening database
					    	try {
					    		// The database is reopened on each save because onPause closes it;
					    		// if opening fails the form stays on screen unchanged.
					    		db.open();						    		
					    	} catch (SQLException e) {
					    		Toast.makeText(getBaseContext(), "Error. Could not open database", Toast.LENGTH_LONG).show();
					    		return;
					    	}
			    			
			    			// check if editing is enabled
			    			if(editSendToList){
			    				// Updates the row loaded in onCreate, reusing rowId from the
			    				// extras.
			    				boolean result = db.updateContact(rowId, name, number, msg, photo, fr, to, day, repeat, actualTimeFrom, actualTimeTo, actualDaysNames, woy, usewhats, id);		    				
			    				if(!result){
			    					Toast.makeText(getBaseContext(), "Could not update record", Toast.LENGTH_LONG).show();
					    		}else{
				    				// Setting the notice flag lets onPrepareOptionsMenu show the
				    				// contact list item the next time this activity is created.
				    				Toast.makeText(getBaseContext(), "Record updated successfully", Toast.LENGTH_LONG).show();
				    				// save send to list notice preferences
							        SharedPreferences.Editor editor = prefs.edit();
							        editor.putBoolean(SEND_TO_LIST_NOTICE, true);
							        editor.apply();
				    				// finish
				    				finish();
				    				// create exit animation
							    	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					    		} 
			    			}else{
			    				// insert message in sqlite database
						    	long insertId = db.insertContact(name, number, msg, photo, fr, to, day, repeat, actualTimeFrom, actualTimeTo, actualDaysNames, woy, usewhats, id);
						    	// insertContact returns -1 on failure, in which case the form
						    	// stays open so the user can retry.
						    	if(insertId == -1){
						    		Toast.makeText(getBaseContext(), "Could not save record", Toast.LENGTH_LONG).show();
						    	}else{
						    		Toast.makeText(getBaseContext(), "Record saved successfully", Toast.LENGTH_LONG).show();
						    		// save send to list notice preferences
							        SharedPreferences.Editor editor = prefs.edit();
							        editor.putBoolean(SEND_TO_LIST_NOTICE, true);
							        editor.apply();
						    		// create exit animation
						    		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
						    		// finish this activity
						    		finish(); 
						    	}
			    			}
			    		} 
			          }else{
			        	  Toast.makeText(getBaseContext(), "Enter or choose a contact", Toast.LENGTH_LONG).show();
			          }		     	
		          }
		        });
		    
		    // set enable scheduling click listener
		    enableScheduling.setOnClickListener(new View.OnClickListener() {
		          public void onClick (View view) {
		        	  // Turning scheduling on resets both times to the "99:99" placeholder and
		        	  // shows the schedule views; earlier day choices and days text are kept.
		        	  if(enableScheduling.isChecked()){
		        		  fromTime.setText("99:99");
				          toTime.setText("99:99");
				          fromTime.setVisibility(Button.VISIBLE);
				          toTime.setVisibility(Button.VISIBLE);
				          Days.setVisibility(Button.VISIBLE);
				          weeklyRepeat.setVisibility(CheckBox.VISIBLE);
				          toText.setVisibility(TextView.VISIBLE);
				          time.setVisibility(TextView.VISIBLE);
				          divider2.setVisibility(TextView.VISIBLE);
				          daysTextview.setVisibility(TextView.VISIBLE); 
				                 
				          // set set message button layout params
				          RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				          params.addRule(RelativeLayout.BELOW, R.id.listDaysButton);
				          params.setMargins(10, 10, 10, 10);

				          setMessage.setLayoutParams(params);
				      }else{
				    	  // Turning scheduling off clears the times, days, repeat check and
				    	  // selectedItems, so switching it back on starts from an empty schedule.
				    	  fromTime.setText(""); // fromTime text
					      toTime.setText(""); // toTime text
				          Days.setText(""); // days text
				          weeklyRepeat.setChecked(false); // weekly repeat checkbox
				          actualTimeFrom = ""; // actual time from
				    	  actualTimeTo = ""; // actual time to
				          if(!selectedItems.isEmpty()){
				        	  selectedItems.clear(); // selected items array list checks
				          }					        
				          // INVISIBLE keeps the views' space in the layout, and the set button is
				          // then placed below list_divider1 instead of the days button.
				          fromTime.setVisibility(Button.INVISIBLE);
				          toTime.setVisibility(Button.INVISIBLE);
				          Days.setVisibility(Button.INVISIBLE);
				          weeklyRepeat.setVisibility(CheckBox.INVISIBLE);
				          toText.setVisibility(TextView.INVISIBLE);
				          time.setVisibility(TextView.INVISIBLE);
				          divider2.setVisibility(TextView.INVISIBLE);
				          daysTextview.setVisibility(TextView.INVISIBLE); 
				          RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				          params.addRule(RelativeLayout.BELOW, R.id.list_divider1);
				          params.setMargins(10, 10, 10, 10);

				          setMessage.setLayoutParams(params);
				      }
		          }
		        });
		    // Text size grows with screenType, from 10 for type 1 up to 18 for type 5, with type 6
		    // using 10.
		    if(screenType == 1){
				  textWatcher.setTextSize(10);
				  enableScheduling.setTextSize(10);
				  time.setTextSize(10);
				  toText.setTextSize(10);
				  fromTime.setTextSize(10);
				  toTime.setTextSize(10);
				  Days.setTextSize(10);
				  weeklyRepeat.setTextSize(10);
			  }else if(screenType == 2){
				  textWatcher.setTextSize(12);
				  enableScheduling.setTextSize(12);
				  time.setTextSize(12);
				  toText.setTextSize(12);
				  fromTime.setTextSize(12);
				  toTime.setTextSize(12);
				  Days.setTextSize(12);
				  weeklyRepeat.setTextSize(12);
			  }else if(screenType == 3){
				  textWatcher.setTextSize(14);
				  enableScheduling.setTextSize(14);
				  time.setTextSize(14);
				  toText.setTextSize(14);
				  fromTime.setTextSize(14);
				  toTime.setTextSize(14);
				  Days.setTextSize(14);
				  weeklyRepeat.setTextSize(14);
			  }else if(screenType == 4){
				  textWatcher.setTextSize(16);
				  enableScheduling.setTextSize(16);
				  time.setTextSize(16);
				  toText.setTextSize(16);
				  fromTime.setTextSize(16);
				  toTime.setTextSize(16);
				  Days.setTextSize(16);
				  weeklyRepeat.setTextSize(16);
			  }else if(screenType == 5){
				  textWatcher.setTextSize(18);
				  enableScheduling.setTextSize(18);
				  time.setTextSize(18);
				  toText.setTextSize(18);
				  fromTime.setTextSize(18);
				  toTime.setTextSize(18);
				  Days.setTextSize(18);
				  weeklyRepeat.setTextSize(18);
			  }else if(screenType == 6){
				  textWatcher.setTextSize(10);
				  enableScheduling.setTextSize(10);
				  time.setTextSize(10);
				  toText.setTextSize(10);
				  fromTime.setTextSize(10);
				  toTime.setTextSize(10);
				  Days.setTextSize(10);
				  weeklyRepeat.setTextSize(10);
			  }
			
		}catch(Exception e){
			
	    }
		
	}
	
	/**
	 * Only fields that differ from the blank form are saved, and the keys written here are read
	 * back in onRestoreInstanceState.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    // check which element of the screen have modified	   
		String text = message.getText().toString();
	    // A message of one character is not saved, because the test needs more than one.
	    if(text.length() > 1){
	    	outState.putString("mssg", text);
	    }	    
	    String counter = textWatcher.getText().toString();
	    // The counter is saved only when it differs from the starting value "160".
	    if(!counter.equalsIgnoreCase("160")){
	    	outState.putString("txtwatch", counter);
	    }	    
	    String contactText = contact.getText().toString();
	    if(contactText.length() > 1){
	    	outState.putString("contact", contactText);
	    }	    
	    boolean schedule = enableScheduling.isChecked();
	    // The schedule values are saved only while scheduling is checked, and the day list only
	    // when it holds at least one index.
	    if(schedule){
	    	outState.putBoolean("schedule", true);
	    	outState.putString("msg1", fromTime.getText().toString());
	    	outState.putString("msg2", toTime.getText().toString());
	    	outState.putString("msg3", Days.getText().toString());
	    	if(!selectedItems.isEmpty()){
	    		outState.putIntegerArrayList("arrayList", selectedItems);
	    	}
	    	outState.putBoolean("weekly", weeklyRepeat.isChecked());
	    	outState.putString("msg4", actualTimeFrom);
	    	outState.putString("msg5", actualTimeTo);
	    }	    

	    super.onSaveInstanceState(outState);
	}
	
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		// The views and listeners already exist from onCreate, so each saved value is only copied
		// back into them.
		super.onRestoreInstanceState(savedInstanceState);
		
		// Restore UI state from the savedInstanceState.
		String cont = savedInstanceState.getString("contact");	
		if(cont != null){
	    	contact.setText(cont);
		}
		String text = savedInstanceState.getString("mssg");		
		if(text != null){
	    	message.setText(text);
		}		
		String counter = savedInstanceState.getString("txtwatch");		
		if(counter != null){
	    	textWatcher.setText(counter);
		}		
		// getBoolean returns false for a missing key, so a state saved with scheduling off skips
		// this block.
		boolean schedule = savedInstanceState.getBoolean("schedule");
		if(schedule){
			enableScheduling.setChecked(schedule);
			fromTime.setVisibility(Button.VISIBLE);
	        toTime.setVisibility(Button.VISIBLE);
	        Days.setVisibility(Button.VISIBLE);
	        weeklyRepeat.setVisibility(CheckBox.VISIBLE);
	        toText.setVisibility(TextView.VISIBLE);
	        time.setVisibility(TextView.VISIBLE);
	        divider2.setVisibility(TextView.VISIBLE);
	        daysTextview.setVisibility(TextView.VISIBLE); 
	        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        params.addRule(RelativeLayout.BELOW, R.id.listDaysButton);
	        params.setMargins(10, 10, 10, 10);

            setMessage.setLayoutParams(params);
			fromTime.setText(savedInstanceState.getString("msg1"));
			toTime.setText(savedInstanceState.getString("msg2"));
			Days.setText(savedInstanceState.getString("msg3"));
			ArrayList<Integer> savedDays = savedInstanceState.getIntegerArrayList("arrayList");
			if(savedDays != null){
				// The saved list replaces the selectedItems object itself; when no list was saved,
				// the current one is kept.
				selectedItems = savedDays;
			}
			boolean weekly = savedInstanceState.getBoolean("weekly");
			weeklyRepeat.setChecked(weekly);
			actualTimeFrom = savedInstanceState.getString("msg4");
			actualTimeTo = savedInstanceState.getString("msg5");
		}			
	}
	
	@Override
    public void onPause() {
        super.onPause();
        
        // The database is closed on every pause; the set handler opens it again before writing.
        if(db != null){
			try{
				db.close();
			}catch(Exception e){
				
			}				
		}
    }
	
	@Override
    public void onDestroy() {
        super.onDestroy();
       
    }
	
	public void onBackPressed() {
	    // Applies the same discard rules as the back image and logo.
	    if(contact.getText().toString().trim().length() > 0 ||
				   message.getText().toString().trim().length() > 0){
		  		    new AlertDialog.Builder(this)
		  		    .setIcon(R.drawable.add_user)
		  		    .setTitle("Discard")
		  		    .setMessage("Your message will be discarded if you exist")
		  		    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		  		    public void onClick(DialogInterface dialog, int which) {
	  		    		if(editSendToList){
	  		    			Toast.makeText(getBaseContext(), "Please save old message", Toast.LENGTH_LONG).show();
	  		    		}else{
	  		    			finish();
			  				// create exit animation
					    	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);    		 
	  		    		}
			        }
			    })
			   .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int which) {
			   }}).show();
		   }else{
			  		if(editSendToList){
		  		    	Toast.makeText(getBaseContext(), "Please save old message", Toast.LENGTH_LONG).show();
		  		    }else{
		  		    	// super.onBackPressed already finishes the activity, and the fade
		  		    	// transition is applied afterwards.
		  		    	super.onBackPressed();
				    	finish();
				    	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			        }				 
		   }
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		// A cancelled pick or a result from another request leaves the form unchanged.
		if (requestCode == request_Code && resultCode == RESULT_OK){
    		Uri contactData = data.getData(); 
    		// Clears the state of the previous contact; name and photo stay empty until the set
    		// handler looks them up by number.
    		phoneNumber = "";
    		photo = "";
    		name = "";
    		id = "";
    		try{
		        // managedQuery ties the cursor to the activity's lifecycle, and the contact URI
		        // from the picker returns one row.
		        Cursor c = managedQuery(contactData, null, null, null, null);
		        if (c.moveToFirst()) {
		        	try{
		        		id = c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
			        }catch(Exception e){
			        	
			        }
			        // retrieving phone numbers of the contact
			        int hasPhoneNumber = 0;
			        try{		    	
			    		 // HAS_PHONE_NUMBER is 1 when the contact has at least one number; a
			    		 // failed read keeps 0 and gives the "No contact number" message.
			    		 hasPhoneNumber = c.getInt(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
			        }catch(Exception e){
			        	
			        }
			        if(hasPhoneNumber == 1){
			    		Cursor phones = null;
			    		try{
			    		   	// Reads every phone row whose CONTACT_ID equals the picked id.
			    		   	phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, 
			    	                ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = "+ id, null, null);		
			    		}catch(Exception e){
			    		   		
			    		}
			    		    
			    		// Each number is appended to contactNumbers, and phoneNumber ends up
			    		// holding the last one read.
			    		while (phones.moveToNext()) {
			    			try{
			    			    phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));		    			        	  
			    				// extending the number arraylist
			    				try{
			    				    contactNumbers.add(phoneNumber); // adding number to the list				
			    				}catch(Exception e){
			    				        	 
			    				}
				    		}catch(Exception e){
				    		    phoneNumber = ""; 
				    		}		    	
			    		}
                        phones.close();
			    		// displaying alert dialog for numbers
    				    if(contactNumbers.size() > 1){
	    			        CharSequence[] phoneNumberArray = new CharSequence[contactNumbers.size()];
	    			        phoneNumberArray = contactNumbers.toArray(phoneNumberArray);
				    		new AlertDialog.Builder(this)
					   		.setIcon(R.drawable.contact_card)
					   		.setTitle("Select Number")
					   		.setItems(phoneNumberArray, new DialogInterface.OnClickListener() {
					   	 	    public void onClick(DialogInterface dialog, int which) {
					   	 	        // get phone number
					   	 	        contact.setText(contactNumbers.get(which));
					   	        }})
					   	    .show();
    				    }else{
    				        contact.setText(phoneNumber);
    				    }
			    	}else{
			    		Toast.makeText(getBaseContext(), "No contact number available", Toast.LENGTH_LONG).show(); 
			    	}
			     }else{
			    	 Toast.makeText(this, "no entry", Toast.LENGTH_SHORT).show();
			     }
	    	} catch (Exception e) {
	    		// Any failure in the lookup ends in the same "ERROR" message, and the contact
	    		// field keeps its previous text.
	    		e.printStackTrace();
		        Toast.makeText(this, "ERROR", Toast.LENGTH_SHORT).show(); // toast error
      	    }
			
		}	
		}
		// get a Base64 string from input stream
		public static String getStringFromInputStream(InputStream stream) throws IOException{
		    // Reads in 1024-byte chunks and writes only the count returned, so 2500 bytes arrive
		    // as 1024, 1024 and 452; Base64.DEFAULT wraps the output into lines, and the caller
		    // closes the stream.
		    ByteArrayOutputStream baos = new ByteArrayOutputStream();
		    byte[] buffer = new byte[1024];
		    while (true) {
		        int length = stream.read(buffer);
		        if (length == -1) {
		            return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
		        }
		        baos.write(buffer, 0, length);
		    }
		}
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			// In edit mode no menu is inflated and false is returned, so no options menu is shown;
			// otherwise alt_main is used when send-to-all is on and main when it is off.
			boolean result = false;
			// Inflate the menu; this adds items to the action bar if it is present.
			if(!editSendToList){
				if(sendToAllKey){
					getMenuInflater().inflate(R.menu.alt_main, menu);
				}else{
					getMenuInflater().inflate(R.menu.main, menu);
				}
				result = true;
			}		
			return result;
		}
		@SuppressLint("NewApi")
		@Override
		public boolean onPrepareOptionsMenu(Menu menu) {
		    // Once a message has been saved, the contact list item is offered as an action when
		    // there is room; before that it is hidden and never shown as an action.
		    if(sendToListNotice){
		    	MenuItem m =menu.findItem(R.id.contact_list);
		    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
		    		m.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		    	}
		    	// While editing, the contact list item is hidden, and when send-to-all is on the
		    	// item for viewing that message is hidden too.
		    	if(editSendToList){
		    		MenuItem contactListItem =menu.findItem(R.id.contact_list);
		    		MenuItem viewMessageItem =menu.findItem(R.id.view_message_to_all);
		    		contactListItem.setVisible(false);
		    		if(sendToAllKey){
		    			viewMessageItem.setVisible(false);
		    		}
		    		
		    	}
		    }else{
		    	MenuItem m =menu.findItem(R.id.contact_list);
		    	m.setVisible(false);
		    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
		    		m.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		    	}
		    	if(editSendToList){
		    		MenuItem contactListItem =menu.findItem(R.id.contact_list);
		    		MenuItem viewMessageItem =menu.findItem(R.id.view_message_to_all);
		    		contactListItem.setVisible(false);
		    		if(sendToAllKey){
		    			viewMessageItem.setVisible(false);
		    		}
		    	}		    	
		    }
		    return true;
		}
		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			// Handle item selection
			boolean result = true;
			int id = item.getItemId();
		    // Undo writes empty, false or zero to every send-to-all preference and then restarts
		    // this activity, so onCreate reads sendToAllKey as false and the main menu is
		    // inflated.
		    if (id == R.id.undo_message_to_all) {
		    	// reset send to all message in shared preferences
		    	prefs = getSharedPreferences(prefName, MODE_PRIVATE);  // getting my preferences
		    	SharedPreferences.Editor editor = prefs.edit();
				try{
					editor.putBoolean(SEND_TO_ALL_KEY, false);
				}catch(Exception e){					
					
				}
				try{
					// reset send to all message
					editor.putString(SEND_TO_ALL_MESSAGE, "");
				}catch(Exception e){		
					
				}
				try{
					// reset schedule time from
					editor.putString(SEND_TO_ALL_SCHED_TIME_FROM, "");
				}catch(Exception e){					
					
				}
				try{
					// reset schedule time to
					editor.putString(SEND_TO_ALL_SCHED_TIME_TO, "");
				}catch(Exception e){					
					
				}
				try{
					// reset schedule days
					editor.putString(SEND_TO_ALL_SCHED_DAYS, "");
				}catch(Exception e){					
					
				}
				try{
					// reset schedule days names
					editor.putString(SEND_TO_ALL_SCHED_DAYS_NAMES, "");
				}catch(Exception e){					
					
				}
				try{
					// reset schedule repeat
					editor.putBoolean(SEND_TO_ALL_SCHED_REPEAT, false);
				}catch(Exception e){					
					
				}
				try{
					// reset schedule enable
					editor.putBoolean(SEND_TO_ALL_SCHED_ENABLE, false);
				}catch(Exception e){					
					
				}
				try{
					// reset schedule repeat week of year
					editor.putInt(SEND_TO_ALL_SCHED_REPEAT_WOY, 0);
				}catch(Exception e){					
					
				}
				try{
					// reset calculated time from
					editor.putString(SEND_TO_ALL_CALC_TIME_FROM, "");
				}catch(Exception e){					
					
				}
				try{
					// reset calculated time to
					editor.putString(SEND_TO_ALL_CALC_TIME_TO, "");
				}catch(Exception e){					
					
				}
				editor.apply();
		    	try{
		    		startActivity(new Intent(this, SendToList.class));
					overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					finish();
		    	}catch(Exception e){	    		
		    		
		    	}
		    }else if(id == R.id.contact_list){
		    	try{
		    		startActivity(new Intent(this, ContactsList.class));
		    		// create exit animation
		    		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		    	}catch(Exception e){	    		
		    		
		    	}
		    	
		    }else if(id == R.id.view_message_to_all){
		    	try{
		    		startActivity(new Intent(this, ViewSendToAllMessage.class));
		    		// create exit animation
		    		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		    	}catch(Exception e){	    		
		    		
		    	}
		    	
		    }else if(id == android.R.id.home){
		    	// Home leaves only outside edit mode, matching the back button rule.
		    	if(!editSendToList){
		    		finish();
			    	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		    	}else{
		    		Toast.makeText(getBaseContext(), "Edit or save old message", Toast.LENGTH_LONG).show();
		    	}
		    	
		    }else{
		    	result = super.onOptionsItemSelected(item);
		    }
			return result;
		}
		@Override
		protected Dialog onCreateDialog(int id) {
			AlertDialog dialog = null;
			switch(id){
			// The picker opens at the current time; TimePickerDialog takes the hour in 0 to 23
			// form whether or not the clock uses 24 hours.
			case 1: // time dialog creator
				final Calendar c = Calendar.getInstance();
		    	boolean is24Hour = android.text.format.DateFormat.is24HourFormat(this);
		    	if(is24Hour){
		    		hour = c.get(Calendar.HOUR_OF_DAY);
		    	    minute = c.get(Calendar.MINUTE);
		    	}else{
		    		// The picker takes the hour of the day in 12-hour mode too.
		    		hour = c.get(Calendar.HOUR_OF_DAY);
		    		minute = c.get(Calendar.MINUTE);
		    	}		    		  	    
			  	// launch the time picker
		    	dialog = new TimePickerDialog(this, timePickerListener, hour, minute, is24Hour);
		    	break;
		    // Builds a days dialog like createDialog's, but Cancel keeps whatever boxes were
		    // toggled, since no snapshot is taken.
		    case 2:
		    	// create days dialog
				dialog = new AlertDialog.Builder(this)
				.setIcon(R.drawable.calendar)
			    .setTitle("Select days")			    
			    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
			        	if(!selectedItems.isEmpty()){
			        		if(selectedItems.contains(0)){
			        			days = "Su,";
			        		}
			        		if(selectedItems.contains(1)){
			        			days = days + "M,";
			        		}
			        		if(selectedItems.contains(2)){
			        			days = days + "Te,";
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
			        			days = days + "S";
			        		}
			        		// Drops a trailing comma, so indexes {1, 3} build "M,W," and show
			        		// "M,W", while {6} builds "S" and shows it unchanged.
			        		String lastChar = days.substring(days.length() -1, days.length() );
			    			if(lastChar.equalsIgnoreCase(",")){
			    			   String newStr = days.substring(0, days.length() - 1);
			    			   Days.setText(newStr);
			    			   days = ""; // reset
			    			}else{
			    				Days.setText(days);
			    				days = ""; // reset
			    			}
			    			
			        	}else{
			        		Days.setText("");
			        		days = ""; // reset
			        	}      
			        }
			    })
			    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
			        }
			    })
			    .setMultiChoiceItems(R.array.schedule_days, null, new DialogInterface.OnMultiChoiceClickListener() {
			    	public void onClick(DialogInterface dialog, int which,
                            boolean isChecked) {
			    		// Check and uncheck events update selectedItems at once, before Ok or
			    		// Cancel is pressed.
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
			    }).create();
			    break;
			}
			return dialog;
		}
		
		private AlertDialog createDialog(){
			// Cancel puts back the days chosen before the dialog opened.
			final ArrayList<Integer> shown = new ArrayList<Integer>(selectedItems);
			AlertDialog dialog = new AlertDialog.Builder(this)
			.setIcon(R.drawable.calendar)
		    .setTitle("Select days")			    
		    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		        	// An empty selection clears the days text; otherwise short names are joined in
		        	// Sunday-first order, for example {0, 5} gives "Su,F".
		        	if(!selectedItems.isEmpty()){
		        		if(selectedItems.contains(0)){
		        			days = "Su,";
		        		}
		        		if(selectedItems.contains(1)){
		        			days = days + "M,";
		        		}
		        		if(selectedItems.contains(2)){
		        			days = days + "Te,";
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
		        			days = days + "S";
		        		}
		        		String lastChar = days.substring(days.length() -1, days.length() );
		    			if(lastChar.equalsIgnoreCase(",")){
		    			   String newStr = days.substring(0, days.length() - 1);
		    			   Days.setText(newStr);
		    			   days = ""; // reset
		    			}else{
		    				Days.setText(days);
		    				days = ""; // reset
		    			}
		    			
		        	}else{
		        		Days.setText("");
		        		days = ""; // reset
		        	}      
		        }
		    })
		    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int which) {
		        	// Cancel undoes every toggle made while the dialog was open, for example
		        	// removing a box checked just before.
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
		    }).create();
			return dialog;
		}
		
		
		/**
		 * Pads to two digits, so 7 gives "07" and 12 stays "12".
		 */
		private static String pad(int c) {
		    if (c >= 10)
		       return String.valueOf(c);
		    else
		       return "0" + String.valueOf(c);
		}		
		// the callback received when the user "sets" the time in the dialog
	    private TimePickerDialog.OnTimeSetListener timePickerListener = 
	        new TimePickerDialog.OnTimeSetListener() {
	        	@SuppressLint("SimpleDateFormat")
				public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute) {			
	        		// The picked values are kept so that later code reads the last chosen hour and
	        		// minute.
	        		hour = selectedHour;
	        		minute = selectedMinute;
	        		boolean is24Hour = android.text.format.DateFormat.is24HourFormat(SendToList.this);
			    	// In 24-hour mode the button and the stored time share one padded text, for
			    	// example 20:05 gives "20:05".
			    	if(is24Hour){
			    		// show time
			    		holder.setText(new StringBuilder().append(pad(hour)).append(":").append(pad(minute)));
				        if(actualSelector){
				        	actualTimeFrom = holder.getText().toString();
				        }else{
				        	actualTimeTo = holder.getText().toString();
				        }
			    	}else{
			    		try{
				        	// In 12-hour mode the stored time keeps the unpadded 24-hour hour,
				        	// while the button shows the 12-hour form, for example "20:05" is
				        	// stored and "08:05 PM" is shown, with the AM/PM marker following the
				        	// default locale.
				        	String _24HourTime = hour + ":" + pad(minute);
				            if(actualSelector){
					        	actualTimeFrom = _24HourTime;
					        }else{
					        	actualTimeTo = _24HourTime;
					        }
				        	SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm");
				        	SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm a");
				        	Date _24HourDt = _24HourSDF.parse(_24HourTime);
				        	holder.setText(_12HourSDF.format(_24HourDt));
			        	}catch (Exception e){
			        		// show time
				    		holder.setText(new StringBuilder().append(hour).append(":").append(pad(minute)));
			        	}
			    		
			    	}	        		       
	        }
	    };
}
