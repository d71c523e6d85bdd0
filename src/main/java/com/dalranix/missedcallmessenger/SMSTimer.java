/*
 * Lets the user write an SMS, choose a recipient by typing it or picking a contact, and choose a
 * date and a time. It then stores the message in one of twenty shared-preference slots and
 * schedules an AlarmManager broadcast to AlarmManagerBroadcastReceiver for that moment. The done
 * button checks the four inputs and calls saveRecord. saveRecord strips the number to digits,
 * finds the first empty slot and calls sendTextMessage; the record is written and the screen
 * closed only when that call returns a nonzero alarm id. The date and time buttons also act as
 * storage: their labels hold placeholders until a picker writes a value, and those label strings
 * are what get validated, parsed and saved. When started with the editMessage extra, onCreate
 * loads a stored record into the inputs and blanks its slot, so saving it again goes through the
 * normal slot search.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 *Class that deals with sms timer message
 */

public class SMSTimer extends AppCompatActivity {
    //Sets the preference File name
    private final String PREF_NAME = "MyPref";
    /**
     * Opened in onCreate on the MyPref file in private mode. It holds the twenty message slots
     * plus the two boolean flags, and saveRecord, sendTextMessage and the edit-loading path all
     * read and write through it.
     */
    private SharedPreferences prefs;

    /**
     * Kept as a field but registered only once, on textMessage. It rewrites wordCount on every
     * change, including changes made by setText during edit loading and state restore.
     */
    private TextWatcher txtWatch;
    private EditText textMessage;
    private EditText phoneNumber;
    private ImageView addContact;
    /**
     * Its label is the selected time, not just a caption: "--:--" means unset, otherwise a 24-hour
     * "HH:mm" or a 12-hour "hh:mm a" string, depending on the device setting when the time was
     * picked.
     */
    private Button timeToSend;
    /**
     * Its label is the selected date: "dd-mm-yy" means unset, otherwise day-month-year with no
     * zero padding, as written by onDateSetListener and split apart by sendTextMessage.
     */
    private Button dateToSend;

    //Will hold the phone numbers of the selected contact
    private ArrayList<String> contactNumbers = new ArrayList<>();
    /**
     * Used only to choose the seconds value (0 to 59) of each scheduled alarm.
     */
    private Random random = new Random();

    //Request code
    int request_Code = 1;
    //Will hold the hour and minute selected to send the message
    private int hour, minute;
    //Will show the number of characters typed
    private TextView wordCount;

    //Will hold if the user come to this page to edit a message
    private boolean editSMSMessage = false;


    //Preference name
    private final String SMSTIMERMESSAGE1 = "smstimermessage1";
    /**
     * Keys smstimermessage1 to smstimermessage20 are the twenty storage slots. A slot whose stored
     * string is empty or absent counts as free, and saveRecord fills the lowest-numbered free slot
     * first.
     */
    private final String SMSTIMERMESSAGE2 = "smstimermessage2";
    private final String SMSTIMERMESSAGE3 = "smstimermessage3";
    private final String SMSTIMERMESSAGE4 = "smstimermessage4";
    private final String SMSTIMERMESSAGE5 = "smstimermessage5";
    private final String SMSTIMERMESSAGE6 = "smstimermessage6";
    private final String SMSTIMERMESSAGE7 = "smstimermessage7";
    private final String SMSTIMERMESSAGE8 = "smstimermessage8";
    private final String SMSTIMERMESSAGE9 = "smstimermessage9";
    private final String SMSTIMERMESSAGE10 = "smstimermessage10";
    private final String SMSTIMERMESSAGE11 = "smstimermessage11";
    private final String SMSTIMERMESSAGE12 = "smstimermessage12";
    private final String SMSTIMERMESSAGE13 = "smstimermessage13";
    private final String SMSTIMERMESSAGE14 = "smstimermessage14";
    private final String SMSTIMERMESSAGE15 = "smstimermessage15";
    private final String SMSTIMERMESSAGE16 = "smstimermessage16";
    private final String SMSTIMERMESSAGE17 = "smstimermessage17";
    private final String SMSTIMERMESSAGE18 = "smstimermessage18";
    private final String SMSTIMERMESSAGE19 = "smstimermessage19";
    private final String SMSTIMERMESSAGE20 = "smstimermessage20";
    /**
     * Boolean set to true the first time any message is successfully scheduled, and never set back
     * to false here.
     */
    private final String USERUSINGSMSMESSENGER = "userisusingsmsmessager";
    /**
     * Boolean raised alongside USERUSINGSMSMESSENGER on every successful schedule where it is not
     * already true.
     */
    private final String SMSNOTICE = "smsnotice";


    /**
     * Builds the screen in a fixed order. First the edit flag is read from the extras, then the
     * action bar and its three buttons are wired, then the views, placeholders, watcher and
     * pickers are set up, and only then is a record loaded for editing. The loading has to come
     * last because it writes into views that are looked up earlier in this method.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_timer);
        // Null when the activity is started without extras, in which case the edit flag keeps its
        // default of false.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            //Gets the value passed by the activity that want to edit a message
            editSMSMessage = extras.getBoolean("editMessage");
            //Reset the value. This is use to track if this activity is started from an activity which wants to edit a message
            getIntent().putExtra("editMessage", false);
        }

        //Customizing Actionbar
        ViewGroup actionBarLayout = (ViewGroup) getLayoutInflater().inflate(R.layout.actionbar_layout_smstimer, null);
        // getSupportActionBar can return null when the theme has no action bar, so the custom
        // layout is applied only if one exists; the back, logo and done image views are still
        // looked up by id right after.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(actionBarLayout);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF8C00")));
        }

        //Listen for actionbar back button click
        ImageView actionBarBack = (ImageView) findViewById(R.id.action_bar_back);
        // Back arrow in the custom bar. It leaves at once only when nothing has been entered;
        // otherwise the user must confirm that the draft will be lost.
        actionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Checks to confirm if the user wants to discard message before going back
                String message = textMessage.getText().toString();
                String number = phoneNumber.getText().toString();
                // The form counts as untouched only when the message and number are blank after
                // trimming and both buttons still show the exact placeholder texts set further
                // down. Picking any date or time, or typing a single non-space character, makes
                // the dialog appear.
                if ((message.trim().length() <= 0) && (number.trim().length() <= 0) && (timeToSend.getText().toString().equalsIgnoreCase("--:--")) && (dateToSend.getText().toString().equalsIgnoreCase("dd-mm-yy")))
                {
                    finish();
                    overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                }
                else {
                    // Ok finishes with a fade. Cancel only dismisses the dialog, which AlertDialog
                    // buttons do by default, so the draft stays on screen.
                    new AlertDialog.Builder(SMSTimer.this)
                            .setIcon(R.drawable.message)
                            .setTitle("Discard")
                            .setMessage("Your message will be discarded if you exist")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                }

                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                // Left empty on purpose: the default button dismissal is all that
                                // is needed.
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                }
            }
        });

        //Listen for actionbar logo back button click
        ImageView actionBarlogo = (ImageView) findViewById(R.id.action_bar_logo);
        // The logo behaves exactly like the back arrow, with the same emptiness test and the same
        // confirmation dialog.
        actionBarlogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Checks to confirm if the user wants to discard message before going back
                if ((textMessage.getText().toString().trim().length() <= 0) && (phoneNumber.getText().toString().trim().length() <= 0) && (timeToSend.getText().toString().equalsIgnoreCase("--:--")) && (dateToSend.getText().toString().equalsIgnoreCase("dd-mm-yy")))
                {
                    finish();
                    overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                }
                else {
                    new AlertDialog.Builder(SMSTimer.this)
                            .setIcon(R.drawable.message)
                            .setTitle("Discard")
                            .setMessage("Your message will be discarded if you exist")
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    finish();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                }

                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                }
            }
        });

        //Listen for actionbar done button click
        ImageView actionBarSet = (ImageView) findViewById(R.id.action_bar_set);
        // Done button: the only path that leads to saveRecord and so to scheduling.
        actionBarSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                //Check if fields are complete before saving the sms message.
                String number = phoneNumber.getText().toString();
                String message = textMessage.getText().toString();
                String time = timeToSend.getText().toString();
                String date = dateToSend.getText().toString();
                // Checks run in order (number, message, time, date) and only the first failure is
                // reported. Here the number and message must be non-empty but may be whitespace,
                // unlike the trimmed test used for the discard prompt.
                if (number.isEmpty())
                {
                    Toast.makeText(getBaseContext(), "Please enter a number", Toast.LENGTH_SHORT).show();
                }
                else if(message.isEmpty())
                {
                    Toast.makeText(getBaseContext(),"Please enter the message", Toast.LENGTH_SHORT).show();
                }
                else if(time.equalsIgnoreCase("--:--"))
                {
                    Toast.makeText(getBaseContext(),"Please select a time to send the message", Toast.LENGTH_SHORT).show();
                }
                else if(date.equalsIgnoreCase("dd-mm-yy"))
                {
                    Toast.makeText(getBaseContext(),"Please select a date to send the message", Toast.LENGTH_SHORT).show();
                }
                else {
                    //If complete save the message
                    saveRecord(number, message, time, date);
                }
            }
        });

        //Initialize preference
        prefs = getSharedPreferences(PREF_NAME, MODE_PRIVATE);

        // The title text is set in code and shares the custom action bar layout inflated above.
        TextView actionBarText = (TextView) findViewById(R.id.action_bar_text);
        actionBarText.setText("SMS Scheduler");
        actionBarText.setTextColor(Color.BLACK);

        textMessage = (EditText) findViewById(R.id.schedule_sms);
        phoneNumber = (EditText) findViewById(R.id.contact_smsTimer);

        //Will be displaying the total number of characters left
        wordCount = (TextView) findViewById(R.id.wordCountText);

        //Starting our time picker dialog
        timeToSend = (Button) findViewById(R.id.sms_timer_button_time);

        //Starting our date picker dialog
        dateToSend = (Button) findViewById(R.id.sms_timer_button_date);

        //Insitalized the text of time and date picker buttons
        timeToSend.setText("--:--");
        // These two placeholder strings are the sentinels that the discard checks and the
        // done-button validation compare against, so changing them here requires changing every
        // comparison.
        dateToSend.setText("dd-mm-yy");

        //Creating a text watcher to listen for number of characters typed
        txtWatch = new TextWatcher() {
            // Counts characters, not words, in SMS-sized blocks of 160 and shows "part
            // number/characters left in that part". For example, 0 characters shows "1/160", 160
            // shows "1/0", 200 falls in the 161–320 band and shows "2/120", and 1200 passes every
            // band and shows "1200 characters".
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int words = s.length();
                // Each band's lower bound is implied by the failed test before it, so the explicit
                // "words > N" checks in later branches never change the outcome.
                if (words <= 160)
                {
                    wordCount.setText("1/" + String.valueOf(160 - words));
                }
                else if(words > 160 && words <= 320)
                {
                    wordCount.setText("2/" + String.valueOf(320 - words));
                }
                else if (words > 320 && words <= 480)
                {
                    wordCount.setText("3/" + String.valueOf(480 - words));
                }
                else if (words > 480 && words <= 640)
                {
                    wordCount.setText("4/" + String.valueOf(640 - words));
                }
                else if (words > 640 && words <= 800)
                {
                    wordCount.setText("5/" + String.valueOf(800 - words));
                }
                else if (words > 800 && words <= 960)
                {
                    wordCount.setText("6/" + String.valueOf(960 - words));
                }
                else if (words > 960 && words <= 1120)
                {
                    wordCount.setText("7/" + String.valueOf(1120 - words));
                }
                else if (words > 1120)
                {
                    wordCount.setText(String.valueOf(words) + " characters");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        // Registered after wordCount is assigned, because the watcher writes into it on the first
        // change.
        textMessage.addTextChangedListener(txtWatch);

        //Listening for date picker
        dateToSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date picker always opens on today, not on any date already chosen; the
                // result is delivered to onDateSetListener.
                final Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDate = new DatePickerDialog(SMSTimer.this, onDateSetListener, year, month, day);
                mDate.show();
            }
        });

        //Listening for time picker
        timeToSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar c = Calendar.getInstance();
                // The device's 12/24-hour setting controls only how the dialog displays and how
                // onTimeSet formats the label. Both branches store HOUR_OF_DAY (0 to 23), because
                // TimePickerDialog takes an hour of day in either mode.
                boolean is24Hour = DateFormat.is24HourFormat(SMSTimer.this);
                // Using 24HR format
                if (is24Hour) {
                    hour = c.get(Calendar.HOUR_OF_DAY);
                    minute = c.get(Calendar.MINUTE);
                }
                else{
                    hour = c.get(Calendar.HOUR_OF_DAY);
                    minute = c.get(Calendar.MINUTE);

                }
                // Create a new instance of TimePickerDialog
                TimePickerDialog timePickerDialog = new TimePickerDialog(SMSTimer.this,
                        timePickerListener, hour, minute, is24Hour);
                // Show the TimePickerDialog
                timePickerDialog.show();

            }
        });

        //Listening for adding contacts to send to
        addContact = (ImageView) findViewById(R.id.addContactSmsTimer);

        //Adding onclick listener
        addContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cleared before each pick so that numbers from a previously picked contact do not
                // join the next selection list in onActivityResult.
                contactNumbers.clear();
                // ACTION_PICK on the contacts URI returns the chosen contact's URI in
                // onActivityResult, and request_Code is what that method matches to recognise this
                // result.
                Intent i = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(i, request_Code);
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
            }
        });

        //Check if user is try to edit a message that is already in the sharedpreference file, if yes load it into the fields
        if (editSMSMessage)
        {
            // The slot key comes from the "prefname" extra, and it is read only when the edit flag
            // was set from the same extras bundle.
            String prefname = null;
            if (extras != null)
            {
                prefname = extras.getString("prefname");
            }
            String msgFromPref = prefs.getString(prefname, "");
            // The stored record is five fields joined by the separator string, in the order
            // number, message, time, date, alarm id. Each indexOf starts just past the previous
            // separator, so the four separator positions come out in order.
            int numberEnd = msgFromPref.indexOf("\u2195$\u2195");
            int messageEnd = msgFromPref.indexOf("\u2195$\u2195", numberEnd + "\u2195$\u2195".length());
            int timeEnd = msgFromPref.indexOf("\u2195$\u2195", messageEnd + "\u2195$\u2195".length());
            int dateEnd = msgFromPref.indexOf("\u2195$\u2195", timeEnd + "\u2195$\u2195".length());
            // For a record "442071" sep "Hi" sep "21:05" sep date sep id, number becomes "442071"
            // and message becomes "Hi", and each later field is cut between the next pair of
            // separators. The id is whatever follows the last separator.
            String number = msgFromPref.substring(0, numberEnd);
            String message = msgFromPref.substring(numberEnd + "\u2195$\u2195".length(), messageEnd);
            String timeToS = msgFromPref.substring(messageEnd + "\u2195$\u2195".length(), timeEnd);
            String dateToS = msgFromPref.substring(timeEnd + "\u2195$\u2195".length(), dateEnd);
            String id = msgFromPref.substring(dateEnd + "\u2195$\u2195".length());
            // Setting the message fires the watcher, so the character count reflects the loaded
            // text immediately.
            textMessage.setText(message);
            phoneNumber.setText(number);
            timeToSend.setText(timeToS);
            dateToSend.setText(dateToS);
            //Clear the edited message from the sharedpreference file
            SharedPreferences.Editor editor = prefs.edit();
            // Writing "" marks the slot free for saveRecord's scan, so saving the edited message
            // can land in this slot or in any lower-numbered slot that is free. If the user leaves
            // without saving, the slot stays empty.
            editor.putString(prefname, "");
            editor.apply();
            // Cleared so later reads of the field see that the load has already happened.
            editSMSMessage = false;
        }
    }

    /**
     * Saves each of the four values only if it is longer than one character. An empty field is
     * skipped, and so is a one-character message or number. The placeholders "--:--" and
     * "dd-mm-yy" are long enough to be saved, and restoring them writes back the same text.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        String message = textMessage.getText().toString();
        if (message.length() > 1){
            outState.putString("mssg", message);
        }

        String phone = phoneNumber.getText().toString();
        if (phone.length() > 1){
            outState.putString("phone", phone);
        }

        // The button labels are saved because they are the only place the chosen time and date are
        // kept; the hour and minute fields are not saved.
        String time = timeToSend.getText().toString();
        if (time.length() > 1){
            outState.putString("time", time);
        }

        String date = dateToSend.getText().toString();
        if (date.length() > 1){
            outState.putString("date", date);
        }
        // The superclass call comes last, so the keys added above go into the same bundle that is
        // passed to onRestoreInstanceState after recreation.
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs after onCreate during recreation, so values restored here replace the placeholders
     * onCreate wrote. A key absent because of the length rule in onSaveInstanceState leaves
     * whatever onCreate set.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String phone = savedInstanceState.getString("phone");
        if (phone != null){
            phoneNumber.setText(phone);
        }
        String message = savedInstanceState.getString("mssg");
        if (message != null){
            // Goes through setText, so the watcher recomputes the character count for the restored
            // message.
            textMessage.setText(message);
        }

        String time = savedInstanceState.getString("time");
        if (time != null){
            timeToSend.setText(time);
        }

        String date = savedInstanceState.getString("date");
        if (date != null){
            dateToSend.setText(date);
        }
    }

    /**
     * System back uses the same emptiness test as the two action-bar buttons. The only difference
     * is that the untouched case goes through super.onBackPressed, without the fade transition
     * used elsewhere.
     */
    @Override
    public void onBackPressed() {
        if ((textMessage.getText().toString().trim().length() <= 0) && (phoneNumber.getText().toString().trim().length() <= 0) && (timeToSend.getText().toString().equalsIgnoreCase("--:--")) && (dateToSend.getText().toString().equalsIgnoreCase("dd-mm-yy")))
        {
            super.onBackPressed();  //Back key pressed
        }
        else {
            new AlertDialog.Builder(SMSTimer.this)
                    .setIcon(R.drawable.message)
                    .setTitle("Discard")
                    .setMessage("Your message will be discarded if you exist")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            finish();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }

                    })
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        // Returning does nothing beyond the default dismissal, so the draft is
                        // kept.
                        public void onClick(DialogInterface dialog,int which) {
                            return;
                        }
                    }).show();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Handles only the contact-pick result that was started with request_Code and returned
     * RESULT_OK; cancelled picks and other codes fall through with no effect. The number shown
     * comes either directly from the loop below or from the user's choice in a dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        //Check if contact screen return successfully
        if(requestCode == (request_Code) && resultCode == RESULT_OK)
        {
            //Gets the uri of the contact selected.
            Uri contactData = data.getData();
            try
            {
                // phoneNum carries the last number read in the loop, which the single-number
                // branch writes into the field.
                String phoneNum = "";
                String id = "";
                //Creates a cursor that holds the details of contact selected
                Cursor cursor = managedQuery(contactData, null, null, null, null);
                //Checks if the cursor is not empty.
                if (cursor.moveToFirst())
                {
                    //Gets the id of contact selected
                    try {
                        // If the column lookup or read throws, id stays "", and the phone query
                        // below then uses that empty value in its selection.
                        id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                    }
                    catch (Exception e)
                    {

                    }
                    //Determines if the selected contact has a phone number.
                    int hasPhone = 0;
                    try {
                        // HAS_PHONE_NUMBER is 1 when the contact has at least one number. A failed
                        // read leaves hasPhone at 0, which leads to the "No contact number
                        // available" toast.
                        hasPhone = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                    }
                    catch (Exception e)
                    {

                    }
                    //If there is a phone number proceed to get the phone number
                    if (hasPhone == 1)
                    {
                        //Using the Id of the contact selected to get the number
                        Cursor phoneCursor = null;
                        try {
                            // Each Phone row for this contact id is one number, and every number
                            // read is appended to contactNumbers.
                            phoneCursor = getContentResolver()
                                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                            null,
                                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, null,
                                            null);
                        }
                        catch (Exception e)
                        {

                        }
                        //Looks through cursor for available numbers and add them to the array list
                        while (phoneCursor.moveToNext())
                        {
                            // A row whose number cannot be read resets phoneNum to "" and adds
                            // nothing to the list, so the list only holds numbers that were read
                            // successfully.
                            try {
                                phoneNum = phoneCursor.getString(phoneCursor
                                        .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                try
                                {
                                    contactNumbers.add(phoneNum);
                                }
                                catch (Exception e)
                                {

                                }
                            }
                            catch (Exception e)
                            {
                                phoneNum = "";
                            }

                        }
                        //Closes the phone number cursor
                        phoneCursor.close();
                        //Checks if the array list contains more than one phone number
                        if (contactNumbers.size() > 1)
                        {
                            //If more than one number alert the user to select one number from the ones available
                            CharSequence[] phoneNumberArray = new CharSequence[contactNumbers.size()];
                            // With two or more numbers the user picks one, and the dialog's
                            // position indexes contactNumbers in the same order. With exactly one, phoneNum
                            // still holds it from the loop. With none, phoneNum is "" and the
                            // field is cleared.
                            phoneNumberArray = contactNumbers.toArray(phoneNumberArray);
                            // The dialog is asynchronous: this method returns while it is showing,
                            // and the field is set later inside the item callback.
                            new AlertDialog.Builder(SMSTimer.this)
                                    .setIcon(R.drawable.contact_card)
                                    .setTitle("Select Number")
                                    .setItems(phoneNumberArray, new DialogInterface.OnClickListener(){
                                        public void onClick(DialogInterface dialog, int position)
                                        {
                                            // contactNumbers is cleared only by the next
                                            // addContact click, so the list still matches the
                                            // dialog's items when this callback runs.
                                            phoneNumber.setText(contactNumbers.get(position));
                                        }
                                    }).show();

                        }
                        else
                        {
                            //If only one number add the number to the phone number field
                            phoneNumber.setText(phoneNum);
                        }
                    } else
                    {
                        //If contact doesnt have a phone number
                        Toast.makeText(getBaseContext(),
                                "No contact number available", Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    // Reached when the returned contact URI yields no rows.
                    Toast.makeText(this,"no entry", Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e)
            {
                // Any exception not caught by the inner blocks, including one from a null phone
                // cursor, ends here. It is printed and reported with a short "ERROR" toast, and
                // the number field is left unchanged.
                e.printStackTrace();
                Toast.makeText(this,"ERROR", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Method that will save message and schedule it to send
     */
    private void saveRecord(String number, String message, String time, String date)
    {
        //Holds the sharedpreference
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // Only the digits of the number are kept and stored, e.g. "+44 (20) 7-1" becomes "442071".
        // A number with no digits becomes an empty string. The done button calls this only after
        // all four fields have passed its checks.
        // Extracting the digits of the phone number alone
        int startNums = 0;
        // getChars copies the whole string into validNumber, and the loop then keeps its digit
        // characters in their original order. Character.isDigit also accepts non-ASCII Unicode
        // digits, and those are kept as typed.
        int endNums = number.length();
        char[] validNumber = new char[endNums];
        number.getChars(startNums, endNums, validNumber, startNums);
        String msgNumeric = "";
        for (int m = 0; m < validNumber.length; m++) {
            if (Character.isDigit(validNumber[m])) {
                msgNumeric = msgNumeric + validNumber[m];
            }
        }
        //Checks for available slot if available save it.
        try {
            // The slot scan below is twenty near-identical branches tried in order, slot 1 first.
            // Only the first free slot is tried: if scheduling fails there, the method does not
            // move on to the next slot.
            String prefName = "";
            // getString returns the default "" both for a key never written and for one blanked by
            // the edit path, so both count as free.
            if (prefs.getString(SMSTIMERMESSAGE1, "").equalsIgnoreCase("")) {
                prefName = SMSTIMERMESSAGE1;
                // The alarm is scheduled before the record is written, so the broadcast intent
                // already carries the name of the slot the record will occupy.
                int id = sendTextMessage(prefName, time, date, msgNumeric, message);
                // sendTextMessage returns 0 when the chosen moment is not in the future. In that
                // case nothing is stored and the screen stays open so the date or time can be
                // changed; the toast comes from sendTextMessage.
                if (id != 0) {
                    // Stores the digits-only number, not the typed one, together with the raw
                    // button labels and the alarm id. This is the same five-field layout that the
                    // edit path in onCreate splits apart.
                    String msgToStore = msgNumeric + "\u2195$\u2195" + message + "\u2195$\u2195" + time + "\u2195$\u2195" + date + "\u2195$\u2195" + id;
                    prefsEditor.putString(prefName, msgToStore);
                    // apply writes to disk asynchronously, but the in-memory preferences are
                    // updated at once, so a later scan in this process sees the slot as taken.
                    prefsEditor.apply();
                    Toast.makeText(getBaseContext(), "Message saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    // Closes the editor only after a successful save; finish followed by
                    // overridePendingTransition gives the fade used throughout.
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            } else if (prefs.getString(SMSTIMERMESSAGE2, "").equalsIgnoreCase("")) {
                prefName = SMSTIMERMESSAGE2;
                int id = sendTextMessage(prefName, time, date, msgNumeric, message);
                if (id !=0) {
                    String msgToStore = msgNumeric + "\u2195$\u2195" + message + "\u2195$\u2195" + time + "\u2195$\u2195" + date + "\u2195$\u2195" + id;
                    prefsEditor.putString(prefName, msgToStore);
                    prefsEditor.apply();
                    Toast.makeText(getBaseContext(), "Message saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

            } else if (prefs.getString(SMSTIMERMESSAGE3, "").equalsIgnoreCase("")) {
                prefName = SMSTIMERMESSAGE3;
                int id = sendTextMessage(prefName, time, date, msgNumeric, message);
                if (id !=0) {
                    String msgToStore = msgNumeric + "\u2195$\u2195" + message + "\u2195$\u2195" + time + "\u2195$\u2195" + date + "\u2195$\u2195" + id;
                    prefsEditor.putString(prefName, msgToStore);
                    prefsEditor.apply();
                    Toast.makeText(getBaseContext(), "Message saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

            } else if (prefs.getString(SMSTIMERMESSAGE4, "").equalsIgnoreCase("")) {
                prefName = SMSTIMERMESSAGE4;
                int id = sendTextMessage(prefName, time, date, msgNumeric, message);
                if (id !=0) {
                    String msgToStore = msgNumeric + "\u2195$\u2195" + message + "\u2195$\u2195" + time + "\u2195$\u2195" + date + "\u2195$\u2195" + id;
                    prefsEditor.putString(prefName, msgToStore);
                    prefsEditor.apply();
                    Toast.makeText(getBaseContext(), "Message saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

            } else if (prefs.getString(SMSTIMERMESSAGE5, "").equalsIgnoreCase("")) {
                prefName = SMSTIMERMESSAGE5;
                int id = sendTextMessage(prefName, time, date, msgNumeric, message);
                if (id !=0) {
                    String msgToStore = msgNumeric + "\u2195$\u2195" + message + "\u2195$\u2195" + time + "\u2195$\u2195" + date + "\u2195$\u2195" + id;
                    prefsEditor.putString(prefName, msgToStore);
                    prefsEditor.apply();
                    Toast.makeText(getBaseContext(), "Message saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

            } else if (prefs.getString(SMSTIMERMESSAGE6, "").equalsIgnoreCase("")) {
                prefName = SMSTIMERMESSAGE6;
                int id = sendTextMessage(prefName, time, date, msgNumeric, message);
                if (id !=0) {
                    String msgToStore = msgNumeric + "\u2195$\u2195" + message + "\u2195$\u2195" + time + "\u2195$\u2195" + date + "\u2195$\u2195" + id;
                    prefsEditor.putString(prefName, msgToStore);
                    prefsEditor.apply();
                    Toast.makeText(getBaseContext(), "Message saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

            } else if (prefs.getString(SMSTIMERMESSAGE7, "").equalsIgnoreCase("")) {
                prefName = SMSTIMERMESSAGE7;
                int id = sendTextMessage(prefName, time, date, msgNumeric, message);
                if (id !=0) {
                    String msgToStore = msgNumeric + "\u2195$\u2195" + message + "\u2195$\u2195" + time + "\u2195$\u2195" + date + "\u2195$\u2195" + id;
                    prefsEditor.putString(prefName, msgToStore);
                    prefsEditor.apply();
                    Toast.makeText(getBaseContext(), "Message saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

            } else if (prefs.getString(SMSTIMERMESSAGE8, "").equalsIgnoreCase("")) {
                prefName = SMSTIMERMESSAGE8;
                int id = sendTextMessage(prefName, time, date, msgNumeric, message);
                if (id !=0) {
                    String msgToStore = msgNumeric + "\u2195$\u2195" + message + "\u2195$\u2195" + time + "\u2195$\u2195" + date + "\u2195$\u2195" + id;
                    prefsEditor.putString(prefName, msgToStore);
                    prefsEditor.apply();
                    Toast.makeText(getBaseContext(), "Message saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

            } else if (prefs.getString(SMSTIMERMESSAGE9, "").equalsIgnoreCase("")) {
                prefName = SMSTIMERMESSAGE9;
                int id = sendTextMessage(prefName, time, date, msgNumeric, message);
                if (id !=0) {
                    String msgToStore = msgNumeric + "\u2195$\u2195" + message + "\u2195$\u2195" + time + "\u2195$\u2195" + date + "\u2195$\u2195" + id;
                    prefsEditor.putString(prefName, msgToStore);
                    prefsEditor.apply();
                    Toast.makeText(getBaseContext(), "Message saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

            } else if (prefs.getString(SMSTIMERMESSAGE10, "").equalsIgnoreCase("")) {
                prefName = SMSTIMERMESSAGE10;
                int id = sendTextMessage(prefName, time, date, msgNumeric, message);
                if (id !=0) {
                    String msgToStore = msgNumeric + "\u2195$\u2195" + message + "\u2195$\u2195" + time + "\u2195$\u2195" + date + "\u2195$\u2195" + id;
                    prefsEditor.putString(prefName, msgToStore);
                    prefsEditor.apply();
                    Toast.makeText(getBaseContext(), "Message saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

            } else if (prefs.getString(SMSTIMERMESSAGE11, "").equalsIgnoreCase("")) {
                prefName = SMSTIMERMESSAGE11;
                int id = sendTextMessage(prefName, time, date, msgNumeric, message);
                if (id !=0) {
                    String msgToStore = msgNumeric + "\u2195$\u2195" + message + "\u2195$\u2195" + time + "\u2195$\u2195" + date + "\u2195$\u2195" + id;
                    prefsEditor.putString(prefName, msgToStore);
                    prefsEditor.apply();
                    Toast.makeText(getBaseContext(), "Message saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

            } else if (prefs.getString(SMSTIMERMESSAGE12, "").equalsIgnoreCase("")) {
                prefName = SMSTIMERMESSAGE12;
                int id = sendTextMessage(prefName, time, date, msgNumeric, message);
                if (id !=0) {
                    String msgToStore = msgNumeric + "\u2195$\u2195" + message + "\u2195$\u2195" + time + "\u2195$\u2195" + date + "\u2195$\u2195" + id;
                    prefsEditor.putString(prefName, msgToStore);
                    prefsEditor.apply();
                    Toast.makeText(getBaseContext(), "Message saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

            } else if (prefs.getString(SMSTIMERMESSAGE13, "").equalsIgnoreCase("")) {
                prefName = SMSTIMERMESSAGE13;
                int id = sendTextMessage(prefName, time, date, msgNumeric, message);
                if (id !=0) {
                    String msgToStore = msgNumeric + "\u2195$\u2195" + message + "\u2195$\u2195" + time + "\u2195$\u2195" + date + "\u2195$\u2195" + id;
                    prefsEditor.putString(prefName, msgToStore);
                    prefsEditor.apply();
                    Toast.makeText(getBaseContext(), "Message saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

            } else if (prefs.getString(SMSTIMERMESSAGE14, "").equalsIgnoreCase("")) {
                prefName = SMSTIMERMESSAGE14;
                int id = sendTextMessage(prefName, time, date, msgNumeric, message);
                if (id !=0) {
                    String msgToStore = msgNumeric + "\u2195$\u2195" + message + "\u2195$\u2195" + time + "\u2195$\u2195" + date + "\u2195$\u2195" + id;
                    prefsEditor.putString(prefName, msgToStore);
                    prefsEditor.apply();
                    Toast.makeText(getBaseContext(), "Message saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

            } else if (prefs.getString(SMSTIMERMESSAGE15, "").equalsIgnoreCase("")) {
                prefName = SMSTIMERMESSAGE15;
                int id = sendTextMessage(prefName, time, date, msgNumeric, message);
                if (id !=0) {
                    String msgToStore = msgNumeric + "\u2195$\u2195" + message + "\u2195$\u2195" + time + "\u2195$\u2195" + date + "\u2195$\u2195" + id;
                    prefsEditor.putString(prefName, msgToStore);
                    prefsEditor.apply();
                    Toast.makeText(getBaseContext(), "Message saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

            } else if (prefs.getString(SMSTIMERMESSAGE16, "").equalsIgnoreCase("")) {
                prefName = SMSTIMERMESSAGE16;
                int id = sendTextMessage(prefName, time, date, msgNumeric, message);
                if (id !=0) {
                    String msgToStore = msgNumeric + "\u2195$\u2195" + message + "\u2195$\u2195" + time + "\u2195$\u2195" + date + "\u2195$\u2195" + id;
                    prefsEditor.putString(prefName, msgToStore);
                    prefsEditor.apply();
                    Toast.makeText(getBaseContext(), "Message saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

            } else if (prefs.getString(SMSTIMERMESSAGE17, "").equalsIgnoreCase("")) {
                prefName = SMSTIMERMESSAGE17;
                int id = sendTextMessage(prefName, time, date, msgNumeric, message);
                if (id !=0) {
                    String msgToStore = msgNumeric + "\u2195$\u2195" + message + "\u2195$\u2195" + time + "\u2195$\u2195" + date + "\u2195$\u2195" + id;
                    prefsEditor.putString(prefName, msgToStore);
                    prefsEditor.apply();
                    Toast.makeText(getBaseContext(), "Message saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

            } else if (prefs.getString(SMSTIMERMESSAGE18, "").equalsIgnoreCase("")) {
                prefName = SMSTIMERMESSAGE18;
                int id = sendTextMessage(prefName, time, date, msgNumeric, message);
                if (id !=0) {
                    String msgToStore = msgNumeric + "\u2195$\u2195" + message + "\u2195$\u2195" + time + "\u2195$\u2195" + date + "\u2195$\u2195" + id;
                    prefsEditor.putString(prefName, msgToStore);
                    prefsEditor.apply();
                    Toast.makeText(getBaseContext(), "Message saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

            } else if (prefs.getString(SMSTIMERMESSAGE19, "").equalsIgnoreCase("")) {
                prefName = SMSTIMERMESSAGE19;
                int id = sendTextMessage(prefName, time, date, msgNumeric, message);
                if (id !=0) {
                    String msgToStore = msgNumeric + "\u2195$\u2195" + message + "\u2195$\u2195" + time + "\u2195$\u2195" + date + "\u2195$\u2195" + id;
                    prefsEditor.putString(prefName, msgToStore);
                    prefsEditor.apply();
                    Toast.makeText(getBaseContext(), "Message saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

            } else if (prefs.getString(SMSTIMERMESSAGE20, "").equalsIgnoreCase("")) {
                // Last slot. If slot 20 is also taken, no branch runs: nothing is scheduled or
                // stored, no toast appears, and the screen stays open.
                prefName = SMSTIMERMESSAGE20;
                int id = sendTextMessage(prefName, time, date, msgNumeric, message);
                if (id !=0) {
                    String msgToStore = msgNumeric + "\u2195$\u2195" + message + "\u2195$\u2195" + time + "\u2195$\u2195" + date + "\u2195$\u2195" + id;
                    prefsEditor.putString(prefName, msgToStore);
                    prefsEditor.apply();
                    Toast.makeText(getBaseContext(), "Message saved. Will be delivered when it's time.", Toast.LENGTH_SHORT).show();
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }

            }
        }
        catch (Exception e)
        {

        }
    }

    /**
     * An instance field, so it is created during construction and is ready before onCreate's click
     * listener hands it to TimePickerDialog. onDateSetListener is set up the same way.
     */
    private TimePickerDialog.OnTimeSetListener timePickerListener = new TimePickerDialog.OnTimeSetListener()
    {
        @SuppressLint("SimpleDateFormat")
        @Override
        public void onTimeSet(TimePicker view, int selectedHour, int selectedMinute)
        {
            // Stores the picked values in the activity's hour and minute fields, which the click
            // listener overwrites with the current time each time the picker opens.
            hour = selectedHour;
            minute = selectedMinute;
            // The format is chosen again at selection time, from the same device setting the
            // dialog was opened with.
            boolean is24Hour = DateFormat.is24HourFormat(SMSTimer.this);
            if (is24Hour) {
                // 24-hour label with both parts padded, for example 9 and 5 become "09:05";
                // sendTextMessage later splits it at the colon.
                timeToSend.setText(new StringBuilder().append(pad(hour)).append(":").append(pad(minute)));
            }

            else {
                try {
                    // Builds "hour:mm" from the 24-hour values, for example "21:05", then
                    // reformats it through the two patterns into a 12-hour label such as "09:05
                    // PM". The AM/PM marker text comes from the default locale.
                    String time = hour+":"+pad(minute);

                    SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm");
                    SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm a");
                    Date _24HourDt = _24HourSDF.parse(time);

                    // The space before the marker is what sendTextMessage looks for to tell a
                    // 12-hour label from a 24-hour one.
                    timeToSend.setText(_12HourSDF.format(_24HourDt));

                } catch (Exception e) {
                    // If parsing or formatting throws, the label falls back to the unconverted
                    // 24-hour text with an unpadded hour, for example "21:05".
                    timeToSend.setText(new StringBuilder().append(hour).append(":").append(pad(minute)));
                }
            }
        }
    };

    // Pads single digit values with a leading zero
    private static String pad(int c)
    {
        // Adds a leading zero below 10, so 7 becomes "07" and 12 stays "12". The pickers only pass
        // values from 0 to 59, so the input is never negative here.
        if (c >= 10)
        {
            return String.valueOf(c);
        }
        else
        {
            return "0" + String.valueOf(c);
        }
    }

    /**
     * Turns the two label strings into a calendar moment and, if that moment is still ahead,
     * schedules a broadcast carrying the slot name, number, message and id. It returns the id on
     * success or 0 when the moment is not in the future, and saveRecord relies on 0 meaning that
     * nothing was scheduled.
     */
    private int sendTextMessage(String prefName, String time, String date, String number, String message) {
        Context context = getApplicationContext();
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        // The cast keeps the low 32 bits of the current time in milliseconds, so the id can be any
        // int, including a negative one. It serves as the PendingIntent request code and is also
        // stored as the record's last field.
        int alarmId = (int)System.currentTimeMillis();
        // The receiver gets SENDTYPE 1 together with the slot name, so the broadcast carries
        // enough to identify the record it was scheduled for.
        intent.putExtra("SENDTYPE", 1);
        intent.putExtra("PrefName", prefName);
        intent.putExtra("number", number);
        intent.putExtra("message", message);
        intent.putExtra("id", String.valueOf(alarmId));
        // A distinct request code per alarm keeps each message's PendingIntent separate, so
        // scheduling a second message does not replace the first one's intent.
        PendingIntent pi = PendingIntent.getBroadcast(context, alarmId, intent, 0);
        // Splits the "day-month-year" label at its first two hyphens. A day-5, month-3 label gives
        // day "5" and month "3", and everything after the second hyphen is the year.
        int ind = date.indexOf("-");
        int ind2 = date.indexOf("-", ind + 1);
        String day = date.substring(0, ind);
        String month = date.substring(ind + 1, ind2);
        String year = date.substring(ind2 + 1);
        // setting the calendar class month value
        int prevMonth = Integer.valueOf(month);
        // Calendar.MONTH is zero-based, so the one-based month from the label is reduced by one,
        // for example "3" becomes 2; the stored label keeps the one-based value.
        prevMonth = prevMonth - 1;
        month = String.valueOf(prevMonth);
        String twentyFourHourTime = time;
        // Only 12-hour labels contain a space, before the AM/PM marker. They are parsed with
        // "hh:mm a" and rewritten as "HH:mm", so "09:05 PM" becomes "21:05" and both label styles
        // reach the colon split in the same form.
        if (time.contains(" ")) {
            final String OLD_FORMAT2 = "hh:mm a";
            final String NEW_FORMAT = "HH:mm";
            SimpleDateFormat sdf2 = new SimpleDateFormat(NEW_FORMAT);
            SimpleDateFormat sdf = new SimpleDateFormat(OLD_FORMAT2);
            Date d = null;
            try {
                d = sdf.parse(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            twentyFourHourTime = sdf2.format(d);
        }
        // Splits "HH:mm" at the colon into the hour and minute strings that are parsed into the
        // calendar below; these locals shadow the activity's hour and minute fields.
        int colon = twentyFourHourTime.indexOf(":");
        String hour = twentyFourHourTime.substring(0, colon);
        String minute = twentyFourHourTime.substring(colon + 1);
        // Generating random number for second
        int randomSecond = random.nextInt(60);

        //setting calendar parameter
        Calendar calendar = Calendar.getInstance();
        // The calendar starts from the present and every field except milliseconds is overwritten,
        // so the scheduled instant also carries the current millisecond (0 to 999).
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.YEAR, Integer.valueOf(year));
        calendar.set(Calendar.MONTH, Integer.valueOf(month));
        calendar.set(Calendar.DAY_OF_MONTH, Integer.valueOf(day));
        calendar.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hour));
        calendar.set(Calendar.MINUTE, Integer.valueOf(minute));
        // The random second means the past-time check and the firing moment fall somewhere within
        // the chosen minute, not exactly at its start.
        calendar.set(Calendar.SECOND, randomSecond);

        long calTime = calendar.getTimeInMillis();
        // The comparison includes the random second. At 10:30:20, choosing 10:30 succeeds if the
        // random second is 45 (firing at 10:30:45) and fails if it is 10, so picking the current
        // minute can go either way.
        if (System.currentTimeMillis() >= calTime) {
            Toast.makeText(context, "The time you have set is past", Toast.LENGTH_LONG).show();
            // Zero is the failure signal saveRecord checks. The PendingIntent created above is
            // never handed to AlarmManager on this path.
            alarmId = 0;
        } else {
            // From API 22 the alarm is set as an alarm clock, which is exact and treated by the
            // system as user-visible. The AlarmClockInfo's show intent opens MainPageListview when
            // the user looks at the alarm's details.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                Intent intentClock = new Intent(context, MainPageListview.class);
                // The show intent uses request code 0 and the same target for every message, so
                // all scheduled alarms share one show intent.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentClock, 0);
                AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pendingIntent);
                am.setAlarmClock(alarmClockInfo, pi);
            }
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // From API 19 plain set() may be delayed for batching, so setExact is used to fire
                // at the chosen moment; RTC_WAKEUP wakes the device if it is asleep.
                am.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
            } else {
                // Before API 19 set() is already exact, so the older call gives the same timing.
                am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
            }

            //Marks that the user is using the sms messenger
            if (!prefs.getBoolean(USERUSINGSMSMESSENGER, false))
            {
                // Written only when the flag is not already true, which avoids a preference write
                // on every save.
                SharedPreferences.Editor prefsEditor = prefs.edit();
                prefsEditor.putBoolean(USERUSINGSMSMESSENGER, true);
                prefsEditor.apply();
            }
            //Sets sms notice to true
            if (!prefs.getBoolean(SMSNOTICE, false))
            {
                // Same pattern as the flag above: raised once and left true afterwards by this
                // class.
                SharedPreferences.Editor prefsEditor = prefs.edit();
                prefsEditor.putBoolean(SMSNOTICE, true);
                prefsEditor.apply();
            }

            //Enabling the reboot receiver for scheduled alarms
            ComponentName receiver = new ComponentName(context, AlarmManagerRebootReceiver.class);
            PackageManager pm = context.getPackageManager();
            // Enables the AlarmManagerRebootReceiver component on every successful schedule.
            // DONT_KILL_APP keeps the running app from being stopped by the component-state
            // change.
            pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
        // Returns the id built from the clock on success, or 0 if it was reset on the past-time
        // path.
        return alarmId;
    }

    /**
     * Receives a zero-based month, so one is added before writing the label. Picking the 5th of
     * the third month yields "5-3-" followed by the four-digit year, with no zero padding.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The label uses hyphens as the only separators, which is what lets sendTextMessage
            // find the day, month and year with two indexOf calls.
            dateToSend.setText(day +"-"+(month + 1)+"-"+year);
        }
    };
}
