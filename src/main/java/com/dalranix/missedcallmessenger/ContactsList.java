/*
 * Shows the saved message entries as a list and lets the user delete or edit them. onCreate builds
 * a custom action bar and picks a text-size category from the screen height. It reads the
 * send-to-all flag from private preferences and opens DBAdapter. It then fills CustomListAdapter
 * with a first cursor from db.getAllContacts and starts loader 1, whose CursorLoader queries
 * ListContentProvider and replaces that cursor in onLoadFinished. Tapping a row stores its id in
 * rowid and offers delete (deleteCon) or edit (SendToList). onPause closes the database, onRestart
 * reopens it and restarts the loader, and the undo menu action resets every send-to-all preference
 * and relaunches the activity.
 */
package com.dalranix.missedcallmessenger;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.sql.SQLException;
import java.util.Calendar;

/**
 * Acts as the callbacks for its own loader: onCreateLoader supplies the provider query,
 * onLoadFinished hands each result cursor to the adapter, and onLoaderReset detaches it. Loader id
 * 1 is the only id initialised or restarted here.
 */
public class ContactsList extends AppCompatActivity implements LoaderManager.LoaderCallbacks<Cursor>  {
    /**
     * Preference keys in the private file named by prefName. The undo menu action resets all
     * eleven send-to-all keys below, and deleteCon writes false to this notice key once the last
     * entry is gone.
     */
    private static final String SEND_TO_LIST_NOTICE = "sendtolistnotice";
    private static final String SEND_TO_ALL_KEY = "sendtoall";
    private static final String SEND_TO_ALL_MESSAGE = "sendtoallmessage";
    private static final String SEND_TO_ALL_SCHED_ENABLE = "sendtoallscheduleenable";
    private static final String SEND_TO_ALL_SCHED_TIME_FROM = "sendtoallscheduletimefrom";
    private static final String SEND_TO_ALL_SCHED_TIME_TO = "sendtoallscheduletimeto";
    private static final String SEND_TO_ALL_SCHED_DAYS = "sendtoallscheduledays";
    private static final String SEND_TO_ALL_SCHED_DAYS_NAMES = "sendtoallscheduledaysnames";
    private static final String SEND_TO_ALL_SCHED_REPEAT = "sendtoallschedulerepeat";
    private static final String SEND_TO_ALL_SCHED_REPEAT_WOY = "sendtoallschedulerepeatwoy";
    private static final String SEND_TO_ALL_CALC_TIME_FROM = "sendtoallcalctimefrom";
    private static final String SEND_TO_ALL_CALC_TIME_TO = "sendtoallcalctimeto";

    /**
     * Database row id of the most recently tapped list row, set by the item click listener and
     * read by deleteCon's Yes handler. A delete therefore acts on whichever row was tapped last,
     * not on a value passed in.
     */
    private long rowid;
    /**
     * Text-size category from 1 to 5, set in onCreate from the screen height. newView and bindView
     * map it to a font size; if onCreate fails before setting it, it stays 0, no size branch
     * matches, and the layout's own sizes remain.
     */
    private int screenType;
    /**
     * First cursor given to the adapter, from db.getAllContacts, so the list has rows before the
     * loader delivers. onLoadFinished closes it once the adapter has swapped it out.
     */
    private Cursor model=null;
    /**
     * Short-lived cursor used only by deleteCon to see whether any entry is left; it is closed on
     * both paths straight after moveToFirst.
     */
    private Cursor check=null;
    private DBAdapter db=null;
    /**
     * Result of the last deleteContact call; forced to false when that call throws, so the failure
     * toast is shown.
     */
    private boolean status=false;
    private SharedPreferences prefs;
    /**
     * Name of the private preferences file read for the send-to-all flag and written by the undo
     * action and by deleteCon.
     */
    private String prefName="MyPref";
    /**
     * Read only in onCreate, and it decides which menu onCreateOptionsMenu inflates. The undo
     * action therefore relaunches the activity rather than changing this field, so the new
     * instance reads the reset value.
     */
    private boolean sendToAllKey=false;
    /**
     * Screen height in pixels, taken in onCreate. Being static, it is shared by all instances and
     * holds the value from the most recent onCreate.
     */
    private static int height;
    /**
     * Captured when the instance is constructed and not refreshed later. Rows compare their stored
     * weekofyear with this week number to decide whether to show the expired marker.
     */
    Calendar calendar = Calendar.getInstance();
    int week=calendar.get(Calendar.WEEK_OF_YEAR);
    /**
     * Loader last built by onCreateLoader and returned to the loader manager.
     */
    private CursorLoader cursorLoader;
    private CustomListAdapter adapter;
    /**
     * Support loader manager that initialises loader 1 in onCreate and restarts it in onRestart
     * and after a delete that leaves rows.
     */
    private LoaderManager loadermanager;

    /**
     * Builds the screen, loads the list and wires the row dialog; the overview gives the order of
     * steps.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listings);
        // The layout is inflated with no parent and then installed as the action bar's custom
        // view. This must happen before findViewById, because the back and logo views looked up
        // below live in that custom view.
        ViewGroup actionBarLayout = (ViewGroup)getLayoutInflater().inflate(R.layout.actionbar_layout,null);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(actionBarLayout);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FF8C00")));
        ImageView actionBarBack = (ImageView)findViewById(R.id.action_bar_back);
        // Both the back arrow and the logo simply finish the activity, returning to whatever
        // started it.
        actionBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ImageView actionBarlogo = (ImageView)findViewById(R.id.action_bar_logo);
        actionBarlogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView actionBarText = (TextView)findViewById(R.id.action_bar_text);
        actionBarText.setText("Selected Contacts");
        actionBarText.setTextColor(Color.BLACK);
        // Any exception in the setup below is caught and dropped without a message, so every step
        // after the failing one is skipped. For example, an error before the loader manager is
        // fetched leaves loadermanager null and no loader started.
        try {
            final DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Example: a height of 720 pixels passes 600 <= 720 < 800, so screenType is 3. newView
            // would then set 14 and bindView 16 as the text size.
            height = metrics.heightPixels;
            // Text size category chosen from the screen height in pixels
            if(height<320){
                screenType=1;
            }else if((height>=320) & (height<600)){
                screenType=2;
            }else if((height>=600) & (height<800)){
                screenType=3;
            }else if((height>=800) & (height<1280)){
                screenType=4;
            }else if(height>=1280){
                screenType=5;
            }else{
                screenType=6;
            }
            // The flag is read once here. Its own try/catch makes a bad stored type fall back to
            // false instead of aborting the rest of onCreate.
            prefs = getSharedPreferences(prefName, Context.MODE_PRIVATE );
            try{sendToAllKey=prefs.getBoolean(SEND_TO_ALL_KEY,false);}catch(Exception e){}
            // The database is opened before the first query. An SQLException from open is ignored,
            // and getAllContacts still runs next.
            db=new DBAdapter(this);
            try{
                db.open();
            }catch(SQLException e){}
            // This cursor is shown until the loader's first result arrives. After that,
            // onLoadFinished closes it.
            model = db.getAllContacts();
            loadermanager = getSupportLoaderManager();
            String[] from = { "name","number","message","picture" };
            int[] to = { R.id.contactName, R.id.contactNumber, R.id.contactMessage, R.id.contactPicture };
            adapter = new CustomListAdapter(this,R.layout.row,model,from,to);
            ListView lv = (ListView)findViewById(R.id.contactList);
            lv.setAdapter(adapter);
            // Starts loader 1 with this activity as callbacks. The same id is restarted in
            // onRestart and deleteCon, so the provider is queried again there.
            loadermanager.initLoader(1, null, this);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, final long id) {
                    rowid = id;
                    TextView numberView = (TextView) view.findViewById(R.id.contactNumber);
                    TextView nameView = (TextView) view.findViewById(R.id.contactName);
                    String label;
                    // The dialog title is the name text the row shows, falling back to the number
                    // text when the name is empty. For example, a stored empty name with no
                    // phone-contacts match leaves the name blank, so the title becomes the number.
                    if (!nameView.getText().toString().equalsIgnoreCase(""))
                        label = nameView.getText().toString();
                    else
                        label = numberView.getText().toString();
                    new AlertDialog.Builder(ContactsList.this).setIcon(R.drawable.add_user).
                            setTitle(label).
                            setItems(R.array.dialog_options, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // which is the index of the chosen entry in
                                    // R.array.dialog_options: 0 asks to delete, 1 opens the
                                    // editor, and any other index does nothing.
                                    if (which == 0) {
                                        deleteCon();
                                    } else if (which == 1) {
                                        // Opens SendToList in edit mode for the tapped row's id.
                                        // When the user comes back, onRestart reloads the list.
                                        Intent i = new Intent(ContactsList.this, SendToList.class);
                                        i.putExtra("editMessage", true);
                                        i.putExtra("id", id);
                                        startActivity(i);
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    }
                                }
                            }).show();
                }
            });
        }catch(Exception e){}
    }

    /**
     * The database is closed on every pause. It is reopened only in onRestart, which runs when the
     * activity returns after being stopped, not after a pause that goes straight back to resume.
     */
    @Override
    public void onPause(){
        super.onPause();
        if(db != null){
            try {
                db.close();
            }catch(Exception e){}
        }
    }

    /**
     * Restarts loader 1 so the list requeries the provider with any changes made elsewhere, such
     * as in SendToList, and then reopens the database that onPause closed.
     */
    @Override
    public void onRestart(){
        super.onRestart();
        loadermanager.restartLoader(1, null, this);
        try{
            db.open();
        }catch(SQLException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    /**
     * After the default back handling, finish is called again and the fade animation is applied to
     * the exit.
     */
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * The menu depends on sendToAllKey: alt_list_menu when a send-to-all message is set, otherwise
     * list_menu. Both return true so the menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        if(sendToAllKey)
            getMenuInflater().inflate(R.menu.alt_list_menu, menu);
        else
            getMenuInflater().inflate(R.menu.list_menu, menu);
        return true;
    }

    /**
     * Handles the undo-to-all action and the home button. Any other item goes to the default
     * handling, whose return value is passed back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
            // Every send-to-all key is reset to an empty string, false or 0. Each put has its own
            // try, so an error on one key does not stop the others from being written.
            if(item.getItemId() == R.id.undo_message_to_all) {
                prefs = getSharedPreferences(prefName, Context.MODE_PRIVATE);
                SharedPreferences.Editor e = prefs.edit();
                try {
                    e.putBoolean(SEND_TO_ALL_KEY, false);
                } catch (Exception ex) {
                }
                try {
                    e.putString(SEND_TO_ALL_MESSAGE, "");
                } catch (Exception ex) {
                }
                try {
                    e.putString(SEND_TO_ALL_SCHED_TIME_FROM, "");
                } catch (Exception ex) {
                }
                try {
                    e.putString(SEND_TO_ALL_SCHED_TIME_TO, "");
                } catch (Exception ex) {
                }
                try {
                    e.putString(SEND_TO_ALL_SCHED_DAYS, "");
                } catch (Exception ex) {
                }
                try {
                    e.putString(SEND_TO_ALL_SCHED_DAYS_NAMES, "");
                } catch (Exception ex) {
                }
                try {
                    e.putBoolean(SEND_TO_ALL_SCHED_REPEAT, false);
                } catch (Exception ex) {
                }
                try {
                    e.putBoolean(SEND_TO_ALL_SCHED_ENABLE, false);
                } catch (Exception ex) {
                }
                try {
                    e.putInt(SEND_TO_ALL_SCHED_REPEAT_WOY, 0);
                } catch (Exception ex) {
                }
                try {
                    e.putString(SEND_TO_ALL_CALC_TIME_FROM, "");
                } catch (Exception ex) {
                }
                try {
                    e.putString(SEND_TO_ALL_CALC_TIME_TO, "");
                } catch (Exception ex) {
                }
                // commit writes synchronously before the restart, so the fresh instance started
                // next reads SEND_TO_ALL_KEY as false and inflates list_menu. The current instance
                // then finishes, leaving one copy of the screen.
                e.commit();
                startActivity(new Intent(this, ContactsList.class));
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            } else if (item.getItemId() == android.R.id.home) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }else{
                result = super.onOptionsItemSelected(item);
            }
        return result;
    }

    /**
     * Asks for confirmation and then deletes the entry whose id is in rowid, so it must run after
     * a row tap has set rowid. On success with rows left, the list reloads; when the last row is
     * gone, the send-to-list notice flag is cleared and the activity closes.
     */
    public void deleteCon(){
        new AlertDialog.Builder(this).
                setIcon(R.drawable.delete_bin).
                setTitle("Delete this entry?").
                setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // If deleteContact throws, status becomes false and MainPageListview
                            // is started with CLEAR_TOP. The code below then also shows the
                            // failure toast, because status is false.
                            status = db.deleteContact(rowid);
                        } catch (Exception e) {
                            status = false;
                            Intent i = new Intent(ContactsList.this,MainPageListview.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(i);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                        if (status) {
                            Toast.makeText(getApplicationContext(), "Record deleted ", Toast.LENGTH_LONG).show();
                            // The database is queried again just to learn whether any row remains.
                            // moveToFirst is false on an empty result, which selects the branch
                            // that clears the notice flag and closes the screen.
                            check = db.getAllContacts();
                            if(check.moveToFirst()) {
                                check.close();
                                // With rows left, restarting loader 1 makes the provider query
                                // again, so the deleted row disappears from the list.
                                loadermanager.restartLoader(1, null, ContactsList.this);
                            }else {
                                check.close();
                                prefs = getSharedPreferences(prefName, Context.MODE_PRIVATE);
                                SharedPreferences.Editor e = prefs.edit();
                                // Written with commit so the flag is stored before the activity
                                // finishes.
                                e.putBoolean(SEND_TO_LIST_NOTICE, false);
                                e.commit();
                                finish();
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Could not delete record", Toast.LENGTH_LONG).show();
                        }
                    }
                }).
                setNegativeButton("No", new DialogInterface.OnClickListener() {
                    // Choosing No does nothing more; the dialog just closes and rowid keeps its
                    // value.
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * Builds a CursorLoader for ListContentProvider.CONTENT_URI with every column and no selection
     * or sort order. id and args are ignored, so any loader id would get the same query.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = ListContentProvider.CONTENT_URI;
        cursorLoader = new CursorLoader(this, uri, null, null, null, null);
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Results are only handed over when the adapter exists, which is not the case if onCreate
        // failed before creating it.
        if (adapter != null && data != null) {
            // swapCursor does not close the cursor it replaces; the first one, opened in
            // onCreate, is closed here, while the loader closes its own.
            if (adapter.swapCursor(data) == model && model != null) {
                model.close();
            }
        }
    }

    /**
     * Swapping in null detaches the adapter from the loader's cursor before the loader closes it,
     * leaving the list empty.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (adapter != null) {
            adapter.swapCursor(null);
        }
    }

    /**
     * Cursor adapter that draws each row itself from the entry columns. It fills the name and
     * photo from the phone's contacts when a contact id or a number match is found, and shows the
     * schedule text and an expired marker. CursorAdapter calls newView only for a row with no
     * reusable view, and then bindView on the same view, so bindView's sizes and fonts are what
     * finally shows.
     */
    class CustomListAdapter extends SimpleCursorAdapter {

        /**
         * Context and row layout are kept because newView inflates the layout itself.
         */
        private Context context;
        private int layout;

        public CustomListAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
            // FLAG_AUTO_REQUERY asks CursorAdapter to observe the cursor and requery it when its
            // content changes, in addition to the loader's reloads.
            super(context, layout, c, from, to, CursorAdapter.FLAG_AUTO_REQUERY);
            this.context = context;
            this.layout = layout;

        }

        @SuppressWarnings("deprecation")
        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // getCursor returns the adapter's own cursor, already moved to the row being built.
            // Its position picks the stripe colour.
            Cursor c = getCursor();
            LayoutInflater inflater = LayoutInflater.from(context);
            View rowView = inflater.inflate(layout, parent, false);
            // Even positions get the first colour and odd positions the second. For example, rows
            // 0, 1 and 2 come out first, second, first.
            int position = c.getPosition();
            rowView.setBackgroundColor(position % 2 == 0 ? Color.parseColor("#ccffff") : Color.parseColor("#66ffff"));
            TextView contactName = (TextView)rowView.findViewById(R.id.contactName);
            TextView contactNumber = (TextView)rowView.findViewById(R.id.contactNumber);
            TextView contactMessage = (TextView)rowView.findViewById(R.id.contactMessage);
            ImageView contactImage = (ImageView)rowView.findViewById(R.id.contactPicture);
            ImageView expiredImage = (ImageView)rowView.findViewById(R.id.expiredPicture);
            TextView contactDays = (TextView)rowView.findViewById(R.id.contactDays);
            TextView contactRepeat = (TextView)rowView.findViewById(R.id.contactRepeat);
            TextView contactTime1 = (TextView)rowView.findViewById(R.id.contactTime1);
            TextView contactTime2 = (TextView)rowView.findViewById(R.id.contactTime2);

            // In newView the size categories 1 to 5 map to 10, 12, 14, 16 and 18, and 6 maps to
            // 10. bindView then applies its own larger set.
            if(screenType == 1){
                contactName.setTextSize(10);
                contactNumber.setTextSize(10);
                contactMessage.setTextSize(10);
                contactDays.setTextSize(10);
                contactRepeat.setTextSize(10);
                contactTime1.setTextSize(10);
                contactTime2.setTextSize(10);
            }else if(screenType == 2){
                contactName.setTextSize(12);
                contactNumber.setTextSize(12);
                contactMessage.setTextSize(12);
                contactDays.setTextSize(12);
                contactRepeat.setTextSize(12);
                contactTime1.setTextSize(12);
                contactTime2.setTextSize(12);
            }else if(screenType == 3){
                contactName.setTextSize(14);
                contactNumber.setTextSize(14);
                contactMessage.setTextSize(14);
                contactDays.setTextSize(14);
                contactRepeat.setTextSize(14);
                contactTime1.setTextSize(14);
                contactTime2.setTextSize(14);
            }else if(screenType == 4) {
                contactName.setTextSize(16);
                contactNumber.setTextSize(16);
                contactMessage.setTextSize(16);
                contactDays.setTextSize(16);
                contactRepeat.setTextSize(16);
                contactTime1.setTextSize(16);
                contactTime2.setTextSize(16);
            }else if(screenType == 5) {
                contactName.setTextSize(18);
                contactNumber.setTextSize(18);
                contactMessage.setTextSize(18);
                contactDays.setTextSize(18);
                contactRepeat.setTextSize(18);
                contactTime1.setTextSize(18);
                contactTime2.setTextSize(18);
            }else if(screenType == 6){
                contactName.setTextSize(10);
                contactNumber.setTextSize(10);
                contactMessage.setTextSize(10);
                contactDays.setTextSize(10);
                contactRepeat.setTextSize(10);
                contactTime1.setTextSize(10);
                contactTime2.setTextSize(10);
            }

            // Each column is read in its own try, so a missing column or a failed read leaves that
            // value's default. For example, a missing message column shows <NO MESSAGE>.
            String number="";
            try{number=c.getString(c.getColumnIndex("number"));}catch(Exception e){}
            String message="<NO MESSAGE>";
            try{message=c.getString(c.getColumnIndex("message"));}catch(Exception e){}
            String picture="";
            try{picture=c.getString(c.getColumnIndex("picture"));}catch(Exception e){}
            // -1122 marks an unknown contact id
            long id = -1122;
            String idStr="-1122";
            try{idStr=c.getString(c.getColumnIndex("contactid"));}catch(Exception e){}
            String days="";
            try{days=c.getString(c.getColumnIndex("days"));}catch(Exception e){}
            int repeat=0;
            try{repeat=c.getInt(c.getColumnIndex("repeat"));}catch(Exception e){}
            String from="";
            try{from=c.getString(c.getColumnIndex("fromtime"));}catch(Exception e){}
            String to="";
            try{to=c.getString(c.getColumnIndex("totime"));}catch(Exception e){}
            // The stored contactid string becomes the contact id. For example, "57" gives 57,
            // while an empty or non-numeric string throws and keeps -1122.
            try{id=Long.valueOf(idStr);}catch(Exception e){}
            // With no stored id, the number is looked up through PhoneLookup, and the first
            // match's _ID becomes the id. If there is no match, the id stays -1122.
            if(id == -1122){
                Uri lookupUri= Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
                Cursor idCursor= getContentResolver().query(lookupUri, new String[] {ContactsContract.Contacts._ID},
                        null, null, null);
                if (idCursor.moveToFirst()) {
                    String lookupId = idCursor.getString(idCursor.getColumnIndex(ContactsContract.Contacts._ID));
                    try{id = Long.valueOf(lookupId);}catch(Exception e){id = -1122;}
                }
                idCursor.close();
            }
            // With an id, the display name comes from that contact. If no contact row exists, the
            // stored name column is used, with a trailing space. A read error resets the id to
            // -1122, so the number lookup below runs as a fallback.
            if(id != -1122) {
                Uri contentUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
                Cursor contactNameCursor = getContentResolver().query(contentUri, new String[]{ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
                if (contactNameCursor.moveToFirst()) {
                    try {
                        String cName = contactNameCursor.getString(contactNameCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        contactName.setText(cName + " ");
                    } catch (Exception e) {
                        id = -1122;
                    }
                } else {
                    try {
                        String contactname = c.getString(c.getColumnIndex("name"));
                        contactName.setText(contactname + " ");
                    } catch (Exception e) {
                        id = -1122;
                    }
                }
                contactNameCursor.close();
            }
            // With still no usable id, the name comes from a number lookup, then from the stored
            // name without a trailing space, and finally becomes <NO NAME>. An empty number goes
            // straight to <NO NAME>.
            if(id == -1122){
                if(!number.equalsIgnoreCase("")) {
                    Uri contentUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
                    Cursor contactNameCursor = getContentResolver().query(contentUri, new String[]{ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
                    if (contactNameCursor.moveToFirst()) {
                        try {
                            String cName = contactNameCursor.getString(contactNameCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            contactName.setText(cName + " ");
                        } catch (Exception e) {
                            contactName.setText("<NO NAME> ");
                        }
                    } else {
                        try {
                            String contactname = c.getString(c.getColumnIndex("name"));
                            contactName.setText(contactname);
                        } catch (Exception e) {
                            contactName.setText("<NO NAME> ");
                        }
                    }
                    contactNameCursor.close();
                }else{
                    contactName.setText("<NO NAME> ");
                }
            }
            // With a stored picture, the contact's own photo for id is tried first; when id is
            // -1122 that URI names no contact. Next comes the stored picture parsed as a URI, and
            // last the user_pic drawable.
            if(!picture.equalsIgnoreCase("")) {
                Uri contactP = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
                InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), contactP);
                if (input == null) {
                    try {
                        Bitmap pictureBitmap = BitmapFactory.decodeStream(ContactsContract.Contacts.openContactPhotoInputStream(
                                getContentResolver(),
                                Uri.parse(picture)));
                        if (pictureBitmap != null) {
                            contactImage.setImageBitmap(pictureBitmap);
                        } else {
                            Bitmap phoneback = BitmapFactory.decodeResource(getResources(), R.drawable.user_pic);
                            contactImage.setImageBitmap(phoneback);
                        }
                    } catch (Exception ex) {
                        Bitmap phoneback = BitmapFactory.decodeResource(getResources(), R.drawable.user_pic);
                        contactImage.setImageBitmap(phoneback);
                    }
                } else {
                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                    if (bitmap != null) {
                        contactImage.setImageBitmap(bitmap);
                    } else {
                        try {
                            Bitmap pictureBitmap = BitmapFactory.decodeStream(ContactsContract.Contacts.openContactPhotoInputStream(
                                    getContentResolver(),
                                    Uri.parse(picture)));
                            if (pictureBitmap != null) {
                                contactImage.setImageBitmap(pictureBitmap);
                            } else {
                                Bitmap phoneback = BitmapFactory.decodeResource(getResources(), R.drawable.user_pic);
                                contactImage.setImageBitmap(phoneback);
                            }
                        } catch (Exception ex) {
                            Bitmap phoneback = BitmapFactory.decodeResource(getResources(), R.drawable.user_pic);
                            contactImage.setImageBitmap(phoneback);
                        }
                    }
                }
            } else if(id != -1122) {
                    Uri contactP = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
                    InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), contactP);
                    if (input != null) {
                        Bitmap bitmap = BitmapFactory.decodeStream(input);
                        if (bitmap != null) {
                            contactImage.setImageBitmap(bitmap);
                        }else{
                            Bitmap phoneback = BitmapFactory.decodeResource(getResources(), R.drawable.user_pic);
                            contactImage.setImageBitmap(phoneback);
                        }
                    }else{
                        Bitmap phoneback = BitmapFactory.decodeResource(getResources(), R.drawable.user_pic);
                        contactImage.setImageBitmap(phoneback);
                    }
                }else{
                    Bitmap phoneback = BitmapFactory.decodeResource(getResources(), R.drawable.user_pic);
                    contactImage.setImageBitmap(phoneback);
                }
            // The number is put in parentheses when a name is shown beside it. For example, name
            // "Ann " and number "123" read as "Ann (123)", while an empty name leaves just "123".
            if(contactName.getText().toString().equalsIgnoreCase("")){
                contactNumber.setText(number);
            }else{
                contactNumber.setText("("+number+")");
            }
            contactMessage.setText(message);
            contactDays.setText(days);
            // Same expiry rule as in bindView. For example, with the current week at 12 and a
            // non-repeating row with days stored for week 11, the expired marker is shown.
            if(repeat == 0) {
                contactRepeat.setText("");
                if (!days.equalsIgnoreCase("")) {
                    int weekofyear=0;
                    try{weekofyear=c.getInt(c.getColumnIndex("weekofyear"));}catch(Exception e){}
                    if(week != weekofyear)
                        expiredImage.setBackgroundResource(R.drawable.expired);
                }else if(!from.equalsIgnoreCase("")){
                    int weekofyear=0;
                    try{weekofyear=c.getInt(c.getColumnIndex("weekofyear"));}catch(Exception e){}
                    if(week != weekofyear)
                        expiredImage.setBackgroundResource(R.drawable.expired);
                }
            }else{
                // Repeating rows get a repeat label; when days text is shown, the label starts
                // with " / " to separate it from the days.
                if(days.equalsIgnoreCase("")){
                    contactRepeat.setText("Every week repeat");
                }else{
                    contactRepeat.setText(" / Every week repeat");
                }
                // Color.TRANSPARENT is 0, and resource id 0 removes the background, so repeating
                // rows show no expired marker.
                expiredImage.setBackgroundResource(Color.TRANSPARENT);
            }
            // The time range reads as from + " - " + to. For example, "09:00" and "17:00" show
            // "09:00 - 17:00"; an empty from time hides the first part and its dash.
            if(from.equalsIgnoreCase(""))
                contactTime1.setText("");
            else
                contactTime1.setText(from + " - ");
            contactTime2.setText(to);
            return(rowView);
        }

        /**
         * Fills a new or recycled row for the cursor's current position. It repeats newView's
         * lookups, sets fonts and larger sizes, and clears the expired marker before deciding it
         * again, because a recycled view may still carry the last row's marker.
         */
        @Override
        public void bindView(View v, Context context, Cursor c) {
            // The stripe is recomputed here because a recycled view may come from a row of the
            // other parity.
            int position = c.getPosition();
            v.setBackgroundColor(position % 2 == 0 ? Color.parseColor("#ccffff") : Color.parseColor("#66ffff"));

            TextView contactName = (TextView)v.findViewById(R.id.contactName);
            TextView contactNumber = (TextView)v.findViewById(R.id.contactNumber);
            TextView contactMessage = (TextView)v.findViewById(R.id.contactMessage);
            ImageView contactImage = (ImageView)v.findViewById(R.id.contactPicture);
            ImageView expiredImage = (ImageView)v.findViewById(R.id.expiredPicture);
            TextView contactDays = (TextView)v.findViewById(R.id.contactDays);
            TextView contactRepeat = (TextView)v.findViewById(R.id.contactRepeat);
            TextView contactTime1 = (TextView)v.findViewById(R.id.contactTime1);
            TextView contactTime2 = (TextView)v.findViewById(R.id.contactTime2);

            // Both fonts are loaded from assets on every bind. Bold is used for all text except
            // the message, which uses the light font.
            Typeface headings2 = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
            Typeface normalText = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
            contactName.setTypeface(headings2);
            contactNumber.setTypeface(headings2);
            contactDays.setTypeface(headings2);
            contactRepeat.setTypeface(headings2);
            contactTime1.setTypeface(headings2);
            contactTime2.setTypeface(headings2);
            contactMessage.setTypeface(normalText);
            // Here the size categories 1 to 5 map to 12, 14, 16, 18 and 24, and 6 maps to 12. For
            // example, screenType 5 from a height of 1280 or more gives 24.
            if(screenType == 1){
                contactName.setTextSize(12);
                contactNumber.setTextSize(12);
                contactMessage.setTextSize(12);
                contactDays.setTextSize(12);
                contactRepeat.setTextSize(12);
                contactTime1.setTextSize(12);
                contactTime2.setTextSize(12);
            }else if(screenType == 2){
                contactName.setTextSize(14);
                contactNumber.setTextSize(14);
                contactMessage.setTextSize(14);
                contactDays.setTextSize(14);
                contactRepeat.setTextSize(14);
                contactTime1.setTextSize(14);
                contactTime2.setTextSize(14);
            }else if(screenType == 3){
                contactName.setTextSize(16);
                contactNumber.setTextSize(16);
                contactMessage.setTextSize(16);
                contactDays.setTextSize(16);
                contactRepeat.setTextSize(16);
                contactTime1.setTextSize(16);
                contactTime2.setTextSize(16);
            }else if(screenType == 4) {
                contactName.setTextSize(18);
                contactNumber.setTextSize(18);
                contactMessage.setTextSize(18);
                contactDays.setTextSize(18);
                contactRepeat.setTextSize(18);
                contactTime1.setTextSize(18);
                contactTime2.setTextSize(18);
            }else if(screenType == 5) {
                contactName.setTextSize(24);
                contactNumber.setTextSize(24);
                contactMessage.setTextSize(24);
                contactDays.setTextSize(24);
                contactRepeat.setTextSize(24);
                contactTime1.setTextSize(24);
                contactTime2.setTextSize(24);
            }else if(screenType == 6){
                contactName.setTextSize(12);
                contactNumber.setTextSize(12);
                contactMessage.setTextSize(12);
                contactDays.setTextSize(12);
                contactRepeat.setTextSize(12);
                contactTime1.setTextSize(12);
                contactTime2.setTextSize(12);
            }

            // Column reads mirror newView. Each falls back to its default when the column is
            // missing or the read throws.
            String number="";
            try{number=c.getString(c.getColumnIndex("number"));}catch(Exception e){}
            String message = "<NO MESSAGE>";
            try{message=c.getString(c.getColumnIndex("message"));}catch(Exception e){}
            String picture = "";
            try{picture=c.getString(c.getColumnIndex("picture"));}catch(Exception e){}
            // -1122 marks an unknown contact id
            long id = -1122;
            String idStr="-1122";
            try{idStr=c.getString(c.getColumnIndex("contactid"));}catch(Exception e){}
            String days="";
            try{days=c.getString(c.getColumnIndex("days"));}catch(Exception e){}
            int repeat=0;
            try{repeat=c.getInt(c.getColumnIndex("repeat"));}catch(Exception e){}
            String from="";
            try{from=c.getString(c.getColumnIndex("fromtime"));}catch(Exception e){}
            String to="";
            try{to=c.getString(c.getColumnIndex("totime"));}catch(Exception e){}
            // Same id rule as newView: a numeric contactid is used, and anything else keeps -1122
            // and triggers the number lookup below.
            try{id=Long.valueOf(idStr);}catch(Exception e){}
            if(id == -1122){
                Uri lookupUri= Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
                Cursor idCursor= getContentResolver().query(lookupUri, new String[] {ContactsContract.Contacts._ID},
                        null, null, null);
                if (idCursor.moveToFirst()) {
                    String lookupId = idCursor.getString(idCursor.getColumnIndex(ContactsContract.Contacts._ID));
                    try{id = Long.valueOf(lookupId);}catch(Exception e){id = -1122;}
                }
                idCursor.close();
            }
            // Each name query cursor is closed on every path after it is read. Errors set the id
            // back to -1122 so the name falls through to the number lookup.
            if(id != -1122) {
                Uri contentUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
                Cursor contactNameCursor = getContentResolver().query(contentUri, new String[]{ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
                if (contactNameCursor.moveToFirst()) {
                    try {
                        String cName = contactNameCursor.getString(contactNameCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        contactName.setText(cName + " ");
                    } catch (Exception e) {
                        id = -1122;
                    }
                } else {
                    try {
                        String contactname = c.getString(c.getColumnIndex("name"));
                        contactName.setText(contactname + " ");
                    } catch (Exception e) {
                        id = -1122;
                    }
                }
                contactNameCursor.close();
            }
            // Every path here sets the name view. Otherwise a recycled view could keep the
            // previous row's name, and a blank name would change the number formatting below.
            if(id == -1122){
                if(!number.equalsIgnoreCase("")) {
                    Uri contentUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
                    Cursor contactNameCursor = getContentResolver().query(contentUri, new String[]{ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
                    if (contactNameCursor.moveToFirst()) {
                        try {
                            String cName = contactNameCursor.getString(contactNameCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            contactName.setText(cName + " ");
                        } catch (Exception e) {
                            contactName.setText("<NO NAME> ");
                        }
                    } else {
                        try {
                            String contactname = c.getString(c.getColumnIndex("name"));
                            contactName.setText(contactname);
                        } catch (Exception e) {
                            contactName.setText("<NO NAME> ");
                        }
                    }
                    contactNameCursor.close();
                }else{
                    contactName.setText("<NO NAME> ");
                }
            }
            // Every branch sets an image, either a contact photo, the stored picture or user_pic,
            // so a recycled view never keeps another row's picture.
            if(!picture.equalsIgnoreCase("")) {
                Uri contactP = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
                InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), contactP);
                if (input == null) {
                    try {
                        Bitmap pictureBitmap = BitmapFactory.decodeStream(ContactsContract.Contacts.openContactPhotoInputStream(
                                getContentResolver(),
                                Uri.parse(picture)));
                        if (pictureBitmap != null) {
                            contactImage.setImageBitmap(pictureBitmap);
                        } else {
                            Bitmap phoneback = BitmapFactory.decodeResource(getResources(), R.drawable.user_pic);
                            contactImage.setImageBitmap(phoneback);
                        }
                    } catch (Exception ex) {
                        Bitmap phoneback = BitmapFactory.decodeResource(getResources(), R.drawable.user_pic);
                        contactImage.setImageBitmap(phoneback);
                    }
                } else {
                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                    if (bitmap != null) {
                        contactImage.setImageBitmap(bitmap);
                    } else {
                        try {
                            Bitmap pictureBitmap = BitmapFactory.decodeStream(ContactsContract.Contacts.openContactPhotoInputStream(
                                    getContentResolver(),
                                    Uri.parse(picture)));
                            if (pictureBitmap != null) {
                                contactImage.setImageBitmap(pictureBitmap);
                            } else {
                                Bitmap phoneback = BitmapFactory.decodeResource(getResources(), R.drawable.user_pic);
                                contactImage.setImageBitmap(phoneback);
                            }
                        } catch (Exception ex) {
                            Bitmap phoneback = BitmapFactory.decodeResource(getResources(), R.drawable.user_pic);
                            contactImage.setImageBitmap(phoneback);
                        }
                    }
                }
            } else if(id != -1122) {
                Uri contactP = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id);
                InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(getContentResolver(), contactP);
                if (input != null) {
                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                    if(bitmap != null) {
                        contactImage.setImageBitmap(bitmap);
                    }else{
                        Bitmap phoneback = BitmapFactory.decodeResource(getResources(), R.drawable.user_pic);
                        contactImage.setImageBitmap(phoneback);
                    }
                }else{
                    Bitmap phoneback = BitmapFactory.decodeResource(getResources(), R.drawable.user_pic);
                    contactImage.setImageBitmap(phoneback);
                }
            }else{
                Bitmap phoneback = BitmapFactory.decodeResource(getResources(), R.drawable.user_pic);
                contactImage.setImageBitmap(phoneback);
            }
            // The decision relies on the name text set just above for this row, so the parentheses
            // follow the current row's name, not a recycled one.
            if(contactName.getText().toString().equalsIgnoreCase("")){
                contactNumber.setText(number);
            }else{
                contactNumber.setText("("+number+")");
            }
            contactMessage.setText(message);
            contactDays.setText(days);
            // A non-repeating entry with days or a from time is marked expired when its stored
            // weekofyear differs from the current week. A missing weekofyear column leaves 0, and
            // WEEK_OF_YEAR is never 0, so such rows always show the marker. Rows with neither days
            // nor a from time get no marker from this branch, and a recycled row's marker is cleared.
            if(repeat == 0) {
                contactRepeat.setText("");
                expiredImage.setBackgroundResource(Color.TRANSPARENT);
                if (!days.equalsIgnoreCase("")) {
                    int weekofyear=0;
                    try{weekofyear=c.getInt(c.getColumnIndex("weekofyear"));}catch(Exception e){}
                    if(week != weekofyear)
                        expiredImage.setBackgroundResource(R.drawable.expired);
                }else if(!from.equalsIgnoreCase("")){
                    int weekofyear=0;
                    try{weekofyear=c.getInt(c.getColumnIndex("weekofyear"));}catch(Exception e){}
                    if(week != weekofyear)
                        expiredImage.setBackgroundResource(R.drawable.expired);
                }
            }else{
                if(days.equalsIgnoreCase("")){
                    contactRepeat.setText("Every week repeat");
                }else{
                    contactRepeat.setText(" / Every week repeat");
                }
                expiredImage.setBackgroundResource(Color.TRANSPARENT);
            }
            // Both time views are always set, emptied when there is no from time, so stale text
            // from a recycled view is overwritten.
            if(from.equalsIgnoreCase(""))
                contactTime1.setText("");
            else
                contactTime1.setText(from + " - ");
            contactTime2.setText(to);
        }
    }
}
