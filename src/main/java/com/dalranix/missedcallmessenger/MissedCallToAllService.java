/*
 * Answers a missed call with an SMS, either the general send-to-all message or the messages stored
 * for that caller in the database. onStartCommand reads the preference flags, handles the
 * usage-counter reminder, and when either feature is on it creates a DBAdapter and starts
 * DoBackgroundTask with the caller's number from the "number" extra. The task's background step
 * waits, checks that the newest call-log entry is a missed call from that number, finds the
 * caller's database rows and display name. onPostExecute then applies the day, week and time
 * schedule and the resend interval, and calls sendSMS. The sent-result broadcast leads to
 * displayNotice or displayErrorNotice, which record the send in the preferences, post a
 * notification and stop the service.
 */
package com.dalranix.missedcallmessenger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.support.v4.app.NotificationCompat;
import android.telephony.SmsManager;
import android.text.format.DateUtils;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MissedCallToAllService extends Service {

	/**
	 * Assigned on every start in onStartCommand. sendSMS, the notice methods and the task all read
	 * it, so they rely on a start having run first.
	 */
	private SharedPreferences prefs;
	/**
	 * Name of the preferences file that every read and write in this service uses.
	 */
	private String prefName = "MyPref";

	/**
	 * Reloaded on each start. When true, callers with no database rows get the general message. It
	 * also takes priority over sendToListNotice when onStartCommand picks a path.
	 */
	private boolean sendToAllKey = false;
	private String sendToAllMessage = "";

	/**
	 * Keys into the preferences file. Renaming one changes which stored value is read, and the
	 * stored value stays under the old name.
	 */
	private static String SEND_TO_ALL_KEY = "sendtoall";
	private static String SEND_TO_ALL_MESSAGE = "sendtoallmessage";
	private static String SIGNATURE_KEY = "mcmsignaturekey";

	/**
	 * Schedule keys. A non-empty days value turns on the weekday and week checks. The names value
	 * is searched for today's weekday name. The repeat flag and week-of-year value limit sending
	 * to one week unless repeat is set.
	 */
	private static String SEND_TO_ALL_SCHED_DAYS = "sendtoallscheduledays";
	private static String SEND_TO_ALL_SCHED_DAYS_NAMES = "sendtoallscheduledaysnames";
	private static String SEND_TO_ALL_SCHED_REPEAT = "sendtoallschedulerepeat";
	private static String SEND_TO_ALL_SCHED_REPEAT_WOY = "sendtoallschedulerepeatwoy";
	
	/**
	 * Start and end of the daily send window, stored as "H:M" strings. Either one empty means no
	 * time limit.
	 */
	private static String SEND_TO_ALL_CALC_TIME_FROM = "sendtoallcalctimefrom";
	private static String SEND_TO_ALL_CALC_TIME_TO = "sendtoallcalctimeto";
	
	/**
	 * Minimum wait in milliseconds before the same caller is answered again. It defaults to 900000
	 * when unset.
	 */
	private static String RESEND_KEY = "mcmresendkey";
	
	/**
	 * Key of the usage counter that drives the reminder notification in onStartCommand.
	 */
	private static String USE_MCMA = "usemissedcallmessenger";
	private int usageCount = 0;
	
	/**
	 * Holds the stored notice count as read before this notice adds one. The notice text is chosen
	 * from this pre-increment value.
	 */
	private int notificationCount = 0;
	private String daysNames = "";
	private String days = "";
	
	private long resendTime = 0;
	
	/**
	 * Text built up one line per notice, such as "Name: X Number: N\n" or "Could not send message
	 * to: N\n", and stored under DIALOG_LIST.
	 */
	private String dialogList = "";
	
	private static String DIALOG_LIST = "dialoglist";
	private static String NOTICE = "notice";
	private static String NOTICE_COUNT = "notificationcount";
	
	private static String SEND_TO_LIST_NOTICE = "sendtolistnotice";
	/**
	 * When true, the service runs the lookup-and-send path even with send-to-all off. It also
	 * stops skipped calls from counting toward the usage counter.
	 */
	private boolean sendToListNotice = false;
	
	/**
	 * Ten slots of recently answered numbers, each stored as "number/millis". displayNotice fills
	 * the first empty one in order 0 to 9. The resend check reads the time part to measure how
	 * long ago that number was answered.
	 */
	private static String CURRENT_RECEIVER0 = "currentreceiver0";
	private static String CURRENT_RECEIVER1 = "currentreceiver1";
	private static String CURRENT_RECEIVER2 = "currentreceiver2";
	private static String CURRENT_RECEIVER3 = "currentreceiver3";
	private static String CURRENT_RECEIVER4 = "currentreceiver4";
	private static String CURRENT_RECEIVER5 = "currentreceiver5";
	private static String CURRENT_RECEIVER6 = "currentreceiver6";
	private static String CURRENT_RECEIVER7 = "currentreceiver7";
	private static String CURRENT_RECEIVER8 = "currentreceiver8";
	private static String CURRENT_RECEIVER9 = "currentreceiver9";

	/**
	 * Gets the bare number (no time) when all ten slots are full, just before
	 * CleanRecentReceiverLog is started.
	 */
	private static String CURRENT_RECEIVER_EXTRA = "currentreceiverextra";

	private boolean sendToAllSignature = false;
	/**
	 * Outcome of the schedule checks in onPostExecute. approvedTime false means the day or week
	 * check already failed, so the time window is not evaluated.
	 */
	private boolean approved = true;
	private boolean approvedTime = true;
	
	/**
	 * Set when the caller's number was found in a recent-receiver slot. displayNotice then
	 * overwrites that slot, named by prefKey, instead of taking a new one.
	 */
	private boolean already = false;
	
	private String actualTimeFrom = "";
	private String actualTimeTo = "";

	private String prefKey = "";
	
	private boolean countSkippedCall = false;

	/**
	 * Static, so the counter keeps rising across service instances in the same process and each
	 * send's broadcast actions differ from earlier ones.
	 */
	private static int sendCount = 0;

	/**
	 * Returning null means clients cannot bind; the service is only started.
	 */
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		/*
		 * get variables from preferences
		 */
		prefs = getSharedPreferences(prefName, MODE_PRIVATE);
		// Each read is wrapped because getBoolean and getInt throw ClassCastException when the
		// stored value has another type. The field then keeps its current value, which is the
		// initializer's value on a fresh instance.
		try {
			sendToAllKey = prefs.getBoolean(SEND_TO_ALL_KEY, false);
		} catch (Exception e) {
		}
		try {
			usageCount = prefs.getInt(USE_MCMA, 0);
		} catch (Exception e) {
		}
		try {
			sendToListNotice = prefs.getBoolean(SEND_TO_LIST_NOTICE, false);
		} catch (Exception e) {
		}

		/*
		 * Send a reminder notification if the usage counter is more than three
		 */
		if (!sendToAllKey && !sendToListNotice) {
			if (usageCount > 3) {
				try {
					Intent resultIntent = new Intent(this,
							MainPageListview.class);
					resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Extra 2 matches the notification id used below, so the opened page can tell
					// which notice launched it.
					resultIntent.putExtra("notificationID", 2);
					PendingIntent resultPendingIntent = PendingIntent
							.getActivity(this, 0, resultIntent,
									PendingIntent.FLAG_ONE_SHOT);

					// Gets an instance of the NotificationManager service
					NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					// Builds the notification and issues it.
					NotificationCompat.Builder notif = new NotificationCompat.Builder(
							this)
							.setSmallIcon(R.drawable.mcm_icon)
							.setContentTitle("Missed Call Messenger")
							.setContentText(
									"Automatically respond to missed calls with SMS");
					notif.setContentIntent(resultPendingIntent);
					// Id 2 differs from the id 1 used by the send notices, so the reminder and a
					// send notice do not replace each other.
					mNotificationManager.notify(2, notif.build());
					Editor editor = prefs.edit();
					editor.putInt(USE_MCMA, 0);
					editor.apply();
				} catch (Exception e) {
				}
			} else {
				try {
					Editor editor = prefs.edit();
					editor.putInt(USE_MCMA, usageCount + 1);
					editor.apply();
				} catch (Exception e) {
				}
			}
		}

		// The two enabled paths differ only in order. If the intent or its extras are null, the
		// exception is caught and no task starts.
		if (sendToAllKey) {
			try {
				/*
				 * Connect to SQLite DataBase
				 */
				db = new DBAdapter(this);
				String number = (String) intent.getExtras().get("number");
				new DoBackgroundTask().execute(number);
			} catch (Exception e) {
			}
		} else if (sendToListNotice) {
			try {
				String number = (String) intent.getExtras().get("number");
				/*
				 * Connect to SQLite DataBase
				 */
				db = new DBAdapter(this);
				new DoBackgroundTask().execute(number);
			} catch (Exception e) {
			}
			
		} else {
			// Neither feature is on, so there is nothing to send.
			stopSelf();
		}
		// START_STICKY asks the system to recreate the service after it is killed. A recreated
		// start can carry a null intent, which the catches above absorb.
		return START_STICKY;
	}

	/*
	 * General Methods...
	 */

	@Override
	public void onDestroy() {
		// Closes the adapter made by the latest start. Each task also closes the adapter it
		// captured.
		super.onDestroy();
		if (db != null) {
			try {
				db.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns true when getPackageInfo finds the package and false when it throws
	 * NameNotFoundException.
	 */
	private boolean whatsappInstalledOrNot(String packageName) {
		PackageManager packageManager = getPackageManager();
		boolean app_installed = false;
		try {
			packageManager.getPackageInfo(packageName,
					PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	/*
	 * This method will check if the mobile data connection is available or not
	 */
	private boolean connectionChecking() {
		// Looks only at the mobile network. It returns true only when mobile data is available and
		// either connected or connecting, whatever the Wi-Fi state.
		ConnectivityManager cm = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean isMobileAvailable = ni.isAvailable();
		if (isMobileAvailable) {
			return ni.isConnectedOrConnecting();
		} else {
			return false;
		}
	}

	// ---sends an SMS message to another user---
	public void sendSMS(final String phoneNumber, String message,
			final String name) {

		// Each send has its own actions, so its receivers hear only its own results.
		String SENT = "SMS_SENT" + sendCount;
		// The post-increment happens after both names are built, so they share a number. With
		// sendCount 3, the actions are "SMS_SENT3" and "SMS_DELIVERED3", and sendCount becomes 4.
		String DELIVERED = "SMS_DELIVERED" + sendCount++;

		// Both PendingIntents use request code 0. They still stay distinct because their Intents
		// have different actions.
		PendingIntent sentIntent = PendingIntent.getBroadcast(this, 0,
				new Intent(SENT), 0);

		PendingIntent deliveryIntent = PendingIntent.getBroadcast(this, 0,
				new Intent(DELIVERED), 0);

		// ---when the SMS has been sent---
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				// Unregistering on the first broadcast limits each receiver to one result.
				unregisterReceiver(this);
				// Only RESULT_OK gives the success notice. Any other code gives the error notice.
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					displayNotice(name, phoneNumber);
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					displayErrorNotice(name, phoneNumber);
					break;
				case SmsManager.RESULT_ERROR_NO_SERVICE:
					displayErrorNotice(name, phoneNumber);
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:
					displayErrorNotice(name, phoneNumber);
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
				default:
					displayErrorNotice(name, phoneNumber);
					break;
				}
			}
		}, new IntentFilter(SENT));

		// ---when the SMS has been delivered---
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context arg0, Intent arg1) {
				// The delivery report only unregisters its receiver. Neither outcome changes the
				// stored log or the notification.
				unregisterReceiver(this);
				switch (getResultCode()) {
				case Activity.RESULT_OK:
					break;
				case Activity.RESULT_CANCELED:
					break;
				}
			}
		}, new IntentFilter(DELIVERED));

		SmsManager sms = SmsManager.getDefault();

		// Add a signature to message received
		try {
			// Read on each send, so a change to the signature setting applies from the next
			// message.
			sendToAllSignature = prefs.getBoolean(SIGNATURE_KEY, false);
		} catch (Exception e) {
		}
		if (sendToAllSignature) {
			// The signature counts toward the message length and can push it into more SMS parts.
			message += "\n\nSent by\nMissed Call Messenger App";
		}

		// If sending throws, no sent broadcast arrives, so neither displayNotice nor
		// displayErrorNotice runs for this message.
		try {
			// A message longer than one SMS goes in parts.
			SMSScheduler.sendTextOrParts(sms, phoneNumber, message, sentIntent,
					deliveryIntent);
		} catch (Exception e) {
		}

	}

	/*
	 * Display notice referring that the message was delivered
	 */
	int notificationID = 1;

	/**
	 * Runs from the sent-result receiver on success. It records the number as recently answered,
	 * adds to the notice count and dialog list, and posts the notice.
	 */
	protected void displayNotice(String name, String number) {
		try {
			Intent resultIntent = new Intent(this, MainPageListview.class);
			resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			resultIntent.putExtra("notificationID", notificationID);
			PendingIntent resultPendingIntent = PendingIntent
					.getActivity(this, 0, resultIntent,
							PendingIntent.FLAG_ONE_SHOT);

			// Gets an instance of the NotificationManager service
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			// Insert current contact to recent list

			long time = System.currentTimeMillis();

			Editor editor = prefs.edit();
			if (!already) {
				// An equalsIgnoreCase with "" is only an emptiness test. If slots 0 and 1 are
				// filled and slot 2 is empty, the number is stored in slot 2 as "number/time".
				if (prefs.getString(CURRENT_RECEIVER0, "").equalsIgnoreCase("")) {
					editor.putString(CURRENT_RECEIVER0, number + "/" + time);
				} else if (prefs.getString(CURRENT_RECEIVER1, "")
						.equalsIgnoreCase("")) {
					editor.putString(CURRENT_RECEIVER1, number + "/" + time);
				} else if (prefs.getString(CURRENT_RECEIVER2, "")
						.equalsIgnoreCase("")) {
					editor.putString(CURRENT_RECEIVER2, number + "/" + time);
				} else if (prefs.getString(CURRENT_RECEIVER3, "")
						.equalsIgnoreCase("")) {
					editor.putString(CURRENT_RECEIVER3, number + "/" + time);
				} else if (prefs.getString(CURRENT_RECEIVER4, "")
						.equalsIgnoreCase("")) {
					editor.putString(CURRENT_RECEIVER4, number + "/" + time);
				} else if (prefs.getString(CURRENT_RECEIVER5, "")
						.equalsIgnoreCase("")) {
					editor.putString(CURRENT_RECEIVER5, number + "/" + time);
				} else if (prefs.getString(CURRENT_RECEIVER6, "")
						.equalsIgnoreCase("")) {
					editor.putString(CURRENT_RECEIVER6, number + "/" + time);
				} else if (prefs.getString(CURRENT_RECEIVER7, "")
						.equalsIgnoreCase("")) {
					editor.putString(CURRENT_RECEIVER7, number + "/" + time);
				} else if (prefs.getString(CURRENT_RECEIVER8, "")
						.equalsIgnoreCase("")) {
					editor.putString(CURRENT_RECEIVER8, number + "/" + time);
				} else if (prefs.getString(CURRENT_RECEIVER9, "")
						.equalsIgnoreCase("")) {
					editor.putString(CURRENT_RECEIVER9, number + "/" + time);
				} else {
					// All ten slots are full. The number goes to the extra key without a time, and
					// CleanRecentReceiverLog is started.
					editor.putString(CURRENT_RECEIVER_EXTRA, number);
					Intent i = new Intent(this,
							CleanRecentReceiverLog.class);
					startService(i);
				}
			} else {
				// For a caller already in a slot, the same slot gets the new time, so the next
				// resend interval is measured from this reply.
				editor.putString(prefKey, number + "/" + time);
			}
			
			notificationCount = prefs.getInt(NOTICE_COUNT, 0);
			
			editor.putBoolean(NOTICE, true);
			
			// When the caller matched more than one database row, several replies can go out. This
			// reply then adds nothing to the notice count or the dialog list.
			if (!multipleEntries) {
				editor.putInt(NOTICE_COUNT, notificationCount + 1);
			}
			
			if (!multipleEntries) {
				// Each notice appends one line. An empty name gives "Number: N", otherwise "Name:
				// X Number: N".
				dialogList = prefs.getString(DIALOG_LIST, "");
				if (dialogList.equals("")) {
					if (name.equalsIgnoreCase("")) {
						editor.putString(DIALOG_LIST, "Number: " + number + "\n");
					}
					else {
						editor.putString(DIALOG_LIST, "Name: " + name + " Number: " + number + "\n");
					}
				} else {
					if (name.equalsIgnoreCase("")) {
						editor.putString(DIALOG_LIST, dialogList + "Number: " + number + "\n");
					}
					else {
						editor.putString(DIALOG_LIST, dialogList + "Name: " + name + " Number: " + number + "\n");
					}
				}
			}
			// apply writes in the background. The text below uses the local pre-increment count,
			// not a re-read.
			editor.apply();
			
			CharSequence from = "Missed Call Messenger";
			CharSequence msg;
			// With a stored count of 0 the notice names the single contact. With a stored count of
			// 2 it reads "3 messages sent ".
			if (notificationCount == 0) {
				if (name.equalsIgnoreCase("")) {
					msg = "Number: " + number;
				}
				else {
					msg = "Name: " + name + " Number: " + number;
				}
			} else {
				msg = (notificationCount + 1) + " messages sent ";
			}

			// Builds the notification and issues it.
			NotificationCompat.Builder notif = new NotificationCompat.Builder(
					this).setSmallIcon(R.drawable.mcm_icon)
					.setContentTitle(from).setContentText(msg);
			notif.setContentIntent(resultPendingIntent);
			mNotificationManager.notify(notificationID, notif.build());

			// Stops the service after the first notice, whether or not other sends are still
			// pending.
			stopSelf();
		} catch (Exception e) {
		}
	}

	/*
	 * Display notice referring that the message was NOT delivered
	 */
	protected void displayErrorNotice(String name, String number) {
		try {
			Intent resultIntent = new Intent(this, MainPageListview.class);
			resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			resultIntent.putExtra("notificationID", notificationID);
			PendingIntent resultPendingIntent = PendingIntent
					.getActivity(this, 0, resultIntent,
							PendingIntent.FLAG_ONE_SHOT);

			// Gets an instance of the NotificationManager service
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			Editor editor = prefs.edit();
			// Unlike displayNotice, a failure always adds to the count and never writes a
			// recent-receiver slot. A number that could not be reached is therefore answered on
			// its next call without waiting for the resend interval.
			notificationCount = prefs.getInt(NOTICE_COUNT, 0);			
			editor.putBoolean(NOTICE, true);
			editor.putInt(NOTICE_COUNT, notificationCount + 1);

			dialogList = prefs.getString(DIALOG_LIST, "");
			if (dialogList.equals("")) {
				editor.putString(DIALOG_LIST, "Could not send message to: " + number + "\n");
			}
			else {
				editor.putString(DIALOG_LIST, dialogList + "Could not send message to: " + number + "\n");
			}
			editor.apply();
			
			CharSequence from = "Missed Call Messenger";
			CharSequence msg;
			if (notificationCount == 0) {
				if (name.equalsIgnoreCase("")) {
					msg = "Number: " + number;
				}
				else {
					msg = "Name: " + name + " Number: " + number;
				}
			} else {
				// Once any notice is already counted, the text switches to the total, for example
				// "2 messages, not all sent ".
				msg = (notificationCount + 1) + " messages, not all sent ";
			}

			// Builds the notification and issues it.
			NotificationCompat.Builder notif = new NotificationCompat.Builder(
					this).setSmallIcon(R.drawable.mcm_icon)
					.setContentTitle(from).setContentText(msg);
			notif.setContentIntent(resultPendingIntent);
			mNotificationManager.notify(notificationID, notif.build());

			stopSelf();
		} catch (Exception e) {
		}
	}


	/**
	 * Reads the most recent call from the Call Log and checks whether it
	 * was a missed call from the given number.
	 */
	private String logType = "";
	private String logName = "";
	private String logNumber = "";
	
	/**
	 * Queries the whole call log newest first and looks only at the first row. It returns "MISSED"
	 * when that row's number equals the given number, ignoring case, and its type is MISSED_TYPE.
	 * Any other newest row returns "IGNORE", and an empty log returns "". The number must match as
	 * an exact string, so the same number in another format does not count.
	 */
	private String getCallDetails(String number) {
		
		Cursor managedCursor = this.getContentResolver().query(
				CallLog.Calls.CONTENT_URI, null, null, null,
				android.provider.CallLog.Calls.DATE + " DESC");
		// If getColumnIndex throws, the index stays 0 and the first column is read instead.
		int numberColumn = 0;
		int typeColumn = 0;
		try {
			numberColumn = managedCursor
					.getColumnIndex(android.provider.CallLog.Calls.NUMBER);
		} catch (Exception e) {
		}
		try {
			typeColumn = managedCursor
					.getColumnIndex(android.provider.CallLog.Calls.TYPE);
		} catch (Exception e) {
		}
		String callType = "";
		if (managedCursor.moveToFirst()) {
			try {
				// The newest number is kept in the logNumber field as well as being compared here.
				logNumber = managedCursor.getString(numberColumn);
			} catch (Exception e) {
			}
			if (number.equalsIgnoreCase(logNumber)) {
				String typeValue = "";
				try {
					typeValue = managedCursor.getString(typeColumn);
				} catch (Exception e) {
				}
				// TYPE holds an integer. It is read as a string and parsed before being compared
				// with MISSED_TYPE.
				int typenumber = Integer.parseInt(typeValue);
				if (typenumber == CallLog.Calls.MISSED_TYPE) {
					callType = "MISSED";
				} else {
					callType = "IGNORE";
				}
			}
			else {
				callType = "IGNORE";
			}
		}
		managedCursor.close();
		return callType;
	}

	/*==============================================================================================================
	 * 
	 * This class runs as AsyncTask to keep the work off the main thread
	 * 
	 ==============================================================================================================*/

	/*
	 * Connect to DataBase
	 * Check if number exists in DB or not.
	 * If it exists then send the stored message, otherwise fall back to send to all
	 */
	private DBAdapter db = null;
	/**
	 * Holds the caller's rows from getContact. It is filled in the background and walked and
	 * closed in onPostExecute.
	 */
	private Cursor model = null;
	private Cursor check = null;
	/**
	 * Set to true when the contacts table is empty or has no row for the caller, which sends the
	 * call down the send-to-all path. Set to false when rows exist.
	 */
	private boolean permit = true;
	/**
	 * Holds connectionChecking's result. It is computed only when the caller has rows.
	 */
	boolean checkInternetConnection = false;
	/**
	 * Reset on each run and set when getContact returns more than one row. displayNotice reads it.
	 */
	private boolean multipleEntries = false;
	
	/**
	 * Takes the caller's number and returns it together with the looked-up display name as a
	 * two-element array. The fields it sets (logType, permit, model, multipleEntries) are read in
	 * onPostExecute, and AsyncTask makes them visible there.
	 */
	private class DoBackgroundTask extends
			AsyncTask<String, Void, String[]> {

		// The adapter made for this start, so a later start's adapter neither replaces it nor is
		// closed by this task.
		private final DBAdapter db = MissedCallToAllService.this.db;

		@Override
		protected String[] doInBackground(String... content) {
			String number = "";
			try {
				// With no argument, number stays "", which matches no call-log row, so nothing is
				// sent.
				number = content[0];
			} catch (Exception e) {
			}
			try {
				// The three-second wait comes before the call-log read, so an entry written during
				// that time is seen.
				Thread.sleep(3000);
			} catch (InterruptedException e) {
			}
			
			logType = getCallDetails(number);

			try {
				// Opens the adapter this task captured. A SQLException from open is caught and the
				// queries still run.
				db.open();
			} catch (SQLException e) {
			}
			check = db.getAllContacts();
			multipleEntries = false;
			// An empty contacts table means no caller can have rows, so the per-number query is
			// skipped.
			if (!check.moveToFirst()) {
				permit = true;
			} else {
				try {
					model = db.getContact(number);
					if (!model.moveToFirst()) {
						permit = true;
					} else { // sending message by SQL if exists
						permit = false;
						// More than one row means several stored messages may each be sent for
						// this one call.
						if (model.getCount() > 1) {
							multipleEntries = true;
						}
						checkInternetConnection = connectionChecking();
					}
				} catch (SQLException e) {
				}
			}
			// Only the all-contacts cursor is closed here. model stays open for onPostExecute,
			// which closes it.
			check.close();
			check = null;
			/*
			 * look up the display name of the contact
			 */
			Uri uri = Uri.withAppendedPath(
					ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
					Uri.encode(number));
			Cursor nameCursor = getContentResolver().query(uri,
					new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME },
					null, null, null);
			int nameColumn = 0;
			try {
				nameColumn = nameCursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
			} catch (Exception e) {}
			// Every matching contact row is read, so the last display name wins. With no match,
			// logName stays "".
			logName = "";
			// The cursor is walked to its end, so for a number that matches several contacts the
			// last display name is returned.
			while (nameCursor.moveToNext()) {
				try {
					logName = nameCursor.getString(nameColumn);
				} catch (Exception e) {}
			}
			nameCursor.close();
			return new String[] {number, logName};
		}

		@SuppressLint("DefaultLocale")
		@Override
		protected void onPostExecute(String result [] ) {
			// Only a missed call whose number matches the newest call-log entry goes on. Anything
			// else closes the adapter and stops the service.
			if (logType.equals("MISSED")) {
				if (permit) {	/* Current number not found in SQLite DB */
					
					// Send to All feature
					if (sendToAllKey) {
						
						model = null;
						/*
						 * Apply method to send to all numbers
						 * Get schedule
						 */
						Calendar calendar = Calendar.getInstance();
						// Send-to-all takes its schedule from the preferences. The database path
						// below reads the same kinds of values from each row.
						boolean weeklyRe = prefs.getBoolean(SEND_TO_ALL_SCHED_REPEAT, false);
						int weeklyWoy = prefs.getInt(SEND_TO_ALL_SCHED_REPEAT_WOY, 0);
						days = prefs.getString(SEND_TO_ALL_SCHED_DAYS, "");
						daysNames = prefs.getString(SEND_TO_ALL_SCHED_DAYS_NAMES, "");
						approved = true;
						approvedTime = true;
						
						// An empty days value turns off the weekday and week checks, leaving only
						// the time window.
						if (!days.equalsIgnoreCase("")) {
							
							// "EEEE" gives the full weekday name in the default locale. It is
							// matched as a case-insensitive substring, so "Friday" is approved by
							// stored names such as "Monday, Friday".
							SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
							String weekDay = dayFormat.format(calendar.getTime());
							
							if (!daysNames.toLowerCase().contains(weekDay.toLowerCase())) {
								// approved and approvedTime start true for each call. A false
								// approvedTime skips the time check below.
								approved = false;
								approvedTime = false;
							}
							// Without weekly repeat, only the stored week of the year is approved.
							// With woy 12, a call in week 13 is refused.
							if (!weeklyRe) {
								int week = calendar.get(Calendar.WEEK_OF_YEAR);
								if (week != weeklyWoy) {
									approved = false;
									approvedTime = false;
									// countSkippedCall is set only by this week mismatch. It makes the
									// skipped call count toward the usage counter below.
									countSkippedCall = true;
								}
							}
						}
						/* Time schedule check */
						
						if (approvedTime) {
							
							actualTimeFrom = prefs.getString(SEND_TO_ALL_CALC_TIME_FROM, "");
							actualTimeTo = prefs.getString(SEND_TO_ALL_CALC_TIME_TO, "");
							
							// Both ends must be set for the window to apply. Otherwise approved
							// keeps the result of the day check.
							boolean timeApproved = !actualTimeFrom.equalsIgnoreCase("") & !actualTimeTo.equalsIgnoreCase("");
	
							if (timeApproved) {
								int hour = calendar.get(Calendar.HOUR_OF_DAY);
								int minute = calendar.get(Calendar.MINUTE);
								int idx1 = actualTimeFrom.indexOf(":");
								String fromHour = actualTimeFrom.substring(0, idx1);
								String fromMinute = actualTimeFrom.substring(idx1+1);
								int idx2 = actualTimeTo.indexOf(":");
								String toHour = actualTimeTo.substring(0, idx2);
								String toMinute = actualTimeTo.substring(idx2+1);
	
								// Times are "H:M" strings split at the first colon, and the window
								// is inclusive to the minute. From 09:30 to 17:15 approves 12:00,
								// 09:30 and 17:15, but not 09:29 or 17:16. A window past midnight
								// such as 22:00 to 06:00 holds the hours after its start or before
								// its end, so it approves 23:30 and 05:00 but not 12:00.
								if ((Integer.parseInt(fromHour) < hour & hour < Integer.parseInt(toHour)) | (Integer.parseInt(fromHour) > Integer.parseInt(toHour) & (Integer.parseInt(fromHour) < hour | hour < Integer.parseInt(toHour)))) {
									approved = true;
									if (!weeklyRe) {
										int week = calendar.get(Calendar.WEEK_OF_YEAR);
										if (week != weeklyWoy) {
											approved = false;
										}
									}
								} else if (Integer.parseInt(fromHour) == Integer.parseInt(toHour)) {
									if (hour == Integer.parseInt(fromHour) & Integer.parseInt(fromMinute) <= minute & minute <=Integer.parseInt(toMinute)) {
										approved = true;
										if (!weeklyRe) {
											int week = calendar.get(Calendar.WEEK_OF_YEAR);
											if (week != weeklyWoy) {
												approved = false;
											}
										}
									} else {
										approved = false;
									}
								} else if (Integer.parseInt(fromHour) == hour) {
									if (Integer.parseInt(fromMinute) <= minute) {
										approved = true;
										if (!weeklyRe) {
											int week = calendar.get(Calendar.WEEK_OF_YEAR);
											if (week != weeklyWoy) {
												approved = false;
											}
										}
									} else {
										approved = false;
									}
								} else if (hour == Integer.parseInt(toHour)) {
									if (minute <= Integer.parseInt(toMinute)) {
										approved = true;
										if (!weeklyRe) {
											int week = calendar.get(Calendar.WEEK_OF_YEAR);
											if (week != weeklyWoy) {
												approved = false;
											}
										}
									} else {
										approved = false;
									}
								} else {
									approved = false;
								}
							}
						}
						
						// Stays 0 for a caller with no slot. That case is sent by the !already
						// branch before elapsed matters.
						long stamp = 0;
						if (approved) {

							// Reset for each call, so a match left from an earlier call does not
							// carry over.
							already = false;
							try {
								// Slots are checked from 0 to 9, and the first slot whose number
								// part equals the caller's number gives the stored time and
								// prefKey. Because & does not short-circuit, an empty slot reaches
								// substring with index -1, which throws. The catch then ends the
								// search, so slots after the first empty one are not examined.
								if (!prefs.getString(CURRENT_RECEIVER0, "").equalsIgnoreCase("") & prefs.getString(CURRENT_RECEIVER0, "").substring(0,prefs.getString(CURRENT_RECEIVER0, "").indexOf("/")).equalsIgnoreCase(result[0])) {
									already = true;
									String ti = prefs.getString(CURRENT_RECEIVER0, "");
									int idx1 = ti.indexOf("/");
									stamp = Long.valueOf(ti.substring(idx1+1));
									prefKey = CURRENT_RECEIVER0;
								} else if (!prefs.getString(CURRENT_RECEIVER1, "").equalsIgnoreCase("") & prefs.getString(CURRENT_RECEIVER1, "").substring(0,prefs.getString(CURRENT_RECEIVER1, "").indexOf("/")).equalsIgnoreCase(result[0])) {
									already = true;
									String ti = prefs.getString(CURRENT_RECEIVER1, "");
									int idx1 = ti.indexOf("/");
									stamp = Long.valueOf(ti.substring(idx1+1));
									prefKey = CURRENT_RECEIVER1;
								}else if (!prefs.getString(CURRENT_RECEIVER2, "").equalsIgnoreCase("") & prefs.getString(CURRENT_RECEIVER2, "").substring(0,prefs.getString(CURRENT_RECEIVER2, "").indexOf("/")).equalsIgnoreCase(result[0])) {
									already = true;
									String ti = prefs.getString(CURRENT_RECEIVER2, "");
									int idx1 = ti.indexOf("/");
									stamp = Long.valueOf(ti.substring(idx1+1));
									prefKey = CURRENT_RECEIVER2;
								}else if (!prefs.getString(CURRENT_RECEIVER3, "").equalsIgnoreCase("") & prefs.getString(CURRENT_RECEIVER3, "").substring(0,prefs.getString(CURRENT_RECEIVER3, "").indexOf("/")).equalsIgnoreCase(result[0])) {
									already = true;
									String ti = prefs.getString(CURRENT_RECEIVER3, "");
									int idx1 = ti.indexOf("/");
									stamp = Long.valueOf(ti.substring(idx1+1));
									prefKey = CURRENT_RECEIVER3;
								}else if (!prefs.getString(CURRENT_RECEIVER4, "").equalsIgnoreCase("") & prefs.getString(CURRENT_RECEIVER4, "").substring(0,prefs.getString(CURRENT_RECEIVER4, "").indexOf("/")).equalsIgnoreCase(result[0])) {
									already = true;
									String ti = prefs.getString(CURRENT_RECEIVER4, "");
									int idx1 = ti.indexOf("/");
									stamp = Long.valueOf(ti.substring(idx1+1));
									prefKey = CURRENT_RECEIVER4;
								}else if (!prefs.getString(CURRENT_RECEIVER5, "").equalsIgnoreCase("") & prefs.getString(CURRENT_RECEIVER5, "").substring(0,prefs.getString(CURRENT_RECEIVER5, "").indexOf("/")).equalsIgnoreCase(result[0])) {
									already = true;
									String ti = prefs.getString(CURRENT_RECEIVER5, "");
									int idx1 = ti.indexOf("/");
									stamp = Long.valueOf(ti.substring(idx1+1));
									prefKey = CURRENT_RECEIVER5;
								}else if (!prefs.getString(CURRENT_RECEIVER6, "").equalsIgnoreCase("") & prefs.getString(CURRENT_RECEIVER6, "").substring(0,prefs.getString(CURRENT_RECEIVER6, "").indexOf("/")).equalsIgnoreCase(result[0])) {
									already = true;
									String ti = prefs.getString(CURRENT_RECEIVER6, "");
									int idx1 = ti.indexOf("/");
									stamp = Long.valueOf(ti.substring(idx1+1));
									prefKey = CURRENT_RECEIVER6;
								}else if (!prefs.getString(CURRENT_RECEIVER7, "").equalsIgnoreCase("") & prefs.getString(CURRENT_RECEIVER7, "").substring(0,prefs.getString(CURRENT_RECEIVER7, "").indexOf("/")).equalsIgnoreCase(result[0])) {
									already = true;
									String ti = prefs.getString(CURRENT_RECEIVER7, "");
									int idx1 = ti.indexOf("/");
									stamp = Long.valueOf(ti.substring(idx1+1));
									prefKey = CURRENT_RECEIVER7;
								}else if (!prefs.getString(CURRENT_RECEIVER8, "").equalsIgnoreCase("") & prefs.getString(CURRENT_RECEIVER8, "").substring(0,prefs.getString(CURRENT_RECEIVER8, "").indexOf("/")).equalsIgnoreCase(result[0])) {
									already = true;
									String ti = prefs.getString(CURRENT_RECEIVER8, "");
									int idx1 = ti.indexOf("/");
									stamp = Long.valueOf(ti.substring(idx1+1));
									prefKey = CURRENT_RECEIVER8;
								}else if (!prefs.getString(CURRENT_RECEIVER9, "").equalsIgnoreCase("") & prefs.getString(CURRENT_RECEIVER9, "").substring(0,prefs.getString(CURRENT_RECEIVER9, "").indexOf("/")).equalsIgnoreCase(result[0])) {
									already = true;
									String ti = prefs.getString(CURRENT_RECEIVER9, "");
									int idx1 = ti.indexOf("/");
									stamp = Long.valueOf(ti.substring(idx1+1));
									prefKey = CURRENT_RECEIVER9;
								}
							} catch (Exception e) {}
						
							long time = System.currentTimeMillis();

							long elapsed = time - stamp;
							
							/* Send here message */

							try {
								// The general message is read at send time, so an edit applies to
								// the next call.
								sendToAllMessage = prefs.getString(SEND_TO_ALL_MESSAGE, "");
							} catch (Exception e) {
							}

							try {
								resendTime = prefs.getLong(RESEND_KEY, 900000);
							} catch (Exception e) {
							}

							// A new caller is always answered. A known caller is answered again
							// once more than resendTime ms have passed since the stored time. When
							// resendTime is 0, the wait is more than 86400000 ms (24 h) instead.
							// With the default of 900000 (15 min), a call 10 min after the last
							// reply gets nothing and one 20 min after gets a reply. When elapsed equals
							// resendTime, nothing is sent and the service is not stopped here.
							if (!already) {
								
								sendSMS(result[0],
										sendToAllMessage, result[1]);
								
							} else if (elapsed > resendTime & resendTime != 0) {

								sendSMS(result[0],
										sendToAllMessage, result[1]);
								
							} else if (resendTime == 0) {

								if (elapsed > DateUtils.DAY_IN_MILLIS) {
									sendSMS(result[0], sendToAllMessage, result[1]);
								} else {
									stopSelf();
								}
							} else if (elapsed < resendTime) {
								
								stopSelf();
								
							}
							
						} else {
							// onStartCommand leaves the counter alone while send-to-all is on, so
							// this is where such skipped calls raise it. It writes the value read
							// at the start plus one.
							if (countSkippedCall & !sendToListNotice) {
								/*
								 * Count this call towards the usage counter
								 */
								Editor editor = prefs.edit();
								editor.putInt(USE_MCMA, usageCount + 1);
								editor.apply();
							}
							stopSelf();
						}
					} else {
						/*
						 * Number not in DB and send to all is disabled
						 */
						stopSelf();
						
					}

				} else if (model != null) {

					// Number found in DB: send the stored messages by SMS.

					if (model.moveToFirst()) {
						do {

							/*
							 * get schedule
							 */
							Calendar calendar = Calendar.getInstance();
							// Each row starts approved and is checked against its own schedule.
							approved = true;
							approvedTime = true;
							boolean weeklyRe = false;
							// Row columns are used by position: 1 fallback name, 2 number for the
							// name lookup, 3 message text, 4 days (empty turns off the day check),
							// 5 weekly repeat when equal to 1, 6 and 7 window start and end, 8 day
							// names, and 9 week of year.
							if (model.getInt(5) == 1) {
								weeklyRe = true;
							}
							int weeklyWoy = model.getInt(9);
						
							if (!model.getString(4).equalsIgnoreCase("")) {
								SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE", Locale.getDefault());
								String weekDay = dayFormat.format(calendar.getTime());				
								if (!model.getString(8).toLowerCase().contains(weekDay.toLowerCase())) {
									approved = false;
									approvedTime = false;
								}
								if (!weeklyRe) {
									int week = calendar.get(Calendar.WEEK_OF_YEAR);
									if (week != weeklyWoy) {
										approved = false;
										approvedTime = false;
									}
								}
							} 
							/* Time schedule check*/

							
							if (approvedTime) {
								actualTimeFrom = model.getString(6);
								actualTimeTo = model.getString(7);
								boolean timeApproved = !actualTimeFrom.equalsIgnoreCase("") & !actualTimeTo.equalsIgnoreCase("");
								if (timeApproved) {
									int hour = calendar.get(Calendar.HOUR_OF_DAY);
									int minute = calendar.get(Calendar.MINUTE);
									int idx1 = actualTimeFrom.indexOf(":");
									String fromHour = actualTimeFrom.substring(0, idx1);
									String fromMinute = actualTimeFrom.substring(idx1+1);
									int idx2 = actualTimeTo.indexOf(":");
									String toHour = actualTimeTo.substring(0, idx2);
									String toMinute = actualTimeTo.substring(idx2+1);

									if ((Integer.parseInt(fromHour) < hour & hour < Integer.parseInt(toHour)) | (Integer.parseInt(fromHour) > Integer.parseInt(toHour) & (Integer.parseInt(fromHour) < hour | hour < Integer.parseInt(toHour)))) {
										approved = true;
										if (!weeklyRe) {
											int week = calendar.get(Calendar.WEEK_OF_YEAR);
											if (week != weeklyWoy) {
												approved = false;
											}
										}
									} else if (Integer.parseInt(fromHour) == Integer.parseInt(toHour)) {
										if (hour == Integer.parseInt(fromHour) & Integer.parseInt(fromMinute) <= minute & minute <=Integer.parseInt(toMinute)) {
											approved = true;
											if (!weeklyRe) {
												int week = calendar.get(Calendar.WEEK_OF_YEAR);
												if (week != weeklyWoy) {
													approved = false;
												}
											}
										} else {
											approved = false;
										}
									} else if (Integer.parseInt(fromHour) == hour) {
										if (Integer.parseInt(fromMinute) <= minute) {
											approved = true;
											if (!weeklyRe) {
												int week = calendar.get(Calendar.WEEK_OF_YEAR);
												if (week != weeklyWoy) {
													approved = false;
												}
											}
										} else {
											approved = false;
										}
									} else if (hour == Integer.parseInt(toHour)) {
										if (minute <= Integer.parseInt(toMinute)) {
											approved = true;
											if (!weeklyRe) {
												int week = calendar.get(Calendar.WEEK_OF_YEAR);
												if (week != weeklyWoy) {
													approved = false;
												}
											}
										} else {
											approved = false;
										}
									} else {
										approved = false;
									}
								}
							}
											
							if (approved) {
								
								// Extract here name from contact index
								
								Uri uri = Uri
										.withAppendedPath(
												ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
												Uri.encode(model.getString(2)));
								// The name comes from the contacts lookup of the row's stored
								// number. If no contact matches or the read fails, it falls back
								// to the name stored in the row.
								Cursor nameCur = getContentResolver().query(
										uri,
										new String[] { PhoneLookup.DISPLAY_NAME },
										null, null, null);
								String name;
								if (nameCur.moveToFirst()) {
									try {
										name = nameCur
												.getString(nameCur
														.getColumnIndex(PhoneLookup.DISPLAY_NAME));
									} catch (Exception e) {
										name = model.getString(1);
									}
								} else {
									name = model.getString(1);
								}
								nameCur.close();
								
								long stamp = 0;
								already = false;
								
								// The same slot search as in send-to-all, run again for every row.
								// The sent-result broadcasts are handled on the main thread only
								// after this method returns, so no slot changes between rows of
								// one call.
								try {
									if (!prefs.getString(CURRENT_RECEIVER0, "").equalsIgnoreCase("") & prefs.getString(CURRENT_RECEIVER0, "").substring(0,prefs.getString(CURRENT_RECEIVER0, "").indexOf("/")).equalsIgnoreCase(result[0])) {
										already = true;
										String ti = prefs.getString(CURRENT_RECEIVER0, "");
										int idx1 = ti.indexOf("/");
										stamp = Long.valueOf(ti.substring(idx1+1));
										prefKey = CURRENT_RECEIVER0;
									} else if (!prefs.getString(CURRENT_RECEIVER1, "").equalsIgnoreCase("") & prefs.getString(CURRENT_RECEIVER1, "").substring(0,prefs.getString(CURRENT_RECEIVER1, "").indexOf("/")).equalsIgnoreCase(result[0])) {
										already = true;
										String ti = prefs.getString(CURRENT_RECEIVER1, "");
										int idx1 = ti.indexOf("/");
										stamp = Long.valueOf(ti.substring(idx1+1));
										prefKey = CURRENT_RECEIVER1;
									}else if (!prefs.getString(CURRENT_RECEIVER2, "").equalsIgnoreCase("") & prefs.getString(CURRENT_RECEIVER2, "").substring(0,prefs.getString(CURRENT_RECEIVER2, "").indexOf("/")).equalsIgnoreCase(result[0])) {
										already = true;
										String ti = prefs.getString(CURRENT_RECEIVER2, "");
										int idx1 = ti.indexOf("/");
										stamp = Long.valueOf(ti.substring(idx1+1));
										prefKey = CURRENT_RECEIVER2;
									}else if (!prefs.getString(CURRENT_RECEIVER3, "").equalsIgnoreCase("") & prefs.getString(CURRENT_RECEIVER3, "").substring(0,prefs.getString(CURRENT_RECEIVER3, "").indexOf("/")).equalsIgnoreCase(result[0])) {
										already = true;
										String ti = prefs.getString(CURRENT_RECEIVER3, "");
										int idx1 = ti.indexOf("/");
										stamp = Long.valueOf(ti.substring(idx1+1));
										prefKey = CURRENT_RECEIVER3;
									}else if (!prefs.getString(CURRENT_RECEIVER4, "").equalsIgnoreCase("") & prefs.getString(CURRENT_RECEIVER4, "").substring(0,prefs.getString(CURRENT_RECEIVER4, "").indexOf("/")).equalsIgnoreCase(result[0])) {
										already = true;
										String ti = prefs.getString(CURRENT_RECEIVER4, "");
										int idx1 = ti.indexOf("/");
										stamp = Long.valueOf(ti.substring(idx1+1));
										prefKey = CURRENT_RECEIVER4;
									}else if (!prefs.getString(CURRENT_RECEIVER5, "").equalsIgnoreCase("") & prefs.getString(CURRENT_RECEIVER5, "").substring(0,prefs.getString(CURRENT_RECEIVER5, "").indexOf("/")).equalsIgnoreCase(result[0])) {
										already = true;
										String ti = prefs.getString(CURRENT_RECEIVER5, "");
										int idx1 = ti.indexOf("/");
										stamp = Long.valueOf(ti.substring(idx1+1));
										prefKey = CURRENT_RECEIVER5;
									}else if (!prefs.getString(CURRENT_RECEIVER6, "").equalsIgnoreCase("") & prefs.getString(CURRENT_RECEIVER6, "").substring(0,prefs.getString(CURRENT_RECEIVER6, "").indexOf("/")).equalsIgnoreCase(result[0])) {
										already = true;
										String ti = prefs.getString(CURRENT_RECEIVER6, "");
										int idx1 = ti.indexOf("/");
										stamp = Long.valueOf(ti.substring(idx1+1));
										prefKey = CURRENT_RECEIVER6;
									}else if (!prefs.getString(CURRENT_RECEIVER7, "").equalsIgnoreCase("") & prefs.getString(CURRENT_RECEIVER7, "").substring(0,prefs.getString(CURRENT_RECEIVER7, "").indexOf("/")).equalsIgnoreCase(result[0])) {
										already = true;
										String ti = prefs.getString(CURRENT_RECEIVER7, "");
										int idx1 = ti.indexOf("/");
										stamp = Long.valueOf(ti.substring(idx1+1));
										prefKey = CURRENT_RECEIVER7;
									}else if (!prefs.getString(CURRENT_RECEIVER8, "").equalsIgnoreCase("") & prefs.getString(CURRENT_RECEIVER8, "").substring(0,prefs.getString(CURRENT_RECEIVER8, "").indexOf("/")).equalsIgnoreCase(result[0])) {
										already = true;
										String ti = prefs.getString(CURRENT_RECEIVER8, "");
										int idx1 = ti.indexOf("/");
										stamp = Long.valueOf(ti.substring(idx1+1));
										prefKey = CURRENT_RECEIVER8;
									}else if (!prefs.getString(CURRENT_RECEIVER9, "").equalsIgnoreCase("") & prefs.getString(CURRENT_RECEIVER9, "").substring(0,prefs.getString(CURRENT_RECEIVER9, "").indexOf("/")).equalsIgnoreCase(result[0])) {
										already = true;
										String ti = prefs.getString(CURRENT_RECEIVER9, "");
										int idx1 = ti.indexOf("/");
										stamp = Long.valueOf(ti.substring(idx1+1));
										prefKey = CURRENT_RECEIVER9;
									}
								} catch (Exception e) {}
									
								long time = System.currentTimeMillis();

								long elapsed = time - stamp;

								try {
									resendTime = prefs
											.getLong(RESEND_KEY, 900000);
								} catch (Exception e) {
								}

								// Same resend rule as the send-to-all branch. The reply goes to the caller's
								// number as the phone gave it (the stored one is digits only), which the
								// recent-receiver lookup above compares.
								if (!already) {
									// Each approved row triggers its own sendSMS. Because
									// multipleEntries is set in that case, displayNotice does not
									// add these replies to the count or the dialog list.
									sendSMS(result[0],
											model.getString(3), name);
								} else if (elapsed > resendTime & resendTime != 0) {

									sendSMS(result[0],
											model.getString(3), name);
								} else if (resendTime == 0) {

									if (elapsed > DateUtils.DAY_IN_MILLIS) {
										sendSMS(result[0],
												model.getString(3), name);
									} else {
										stopSelf();
									}
								} else if (elapsed < resendTime) {
									stopSelf();
								}
							} else {
								
								stopSelf();
								
							}
						} while (model.moveToNext());
					}
					// db here is the task's own captured adapter. Closing it leaves any adapter
					// made by a later start open.
					model.close();
					if (db != null) {
						db.close();
					}

				} else {
					// Neither path applies, so the adapter is closed and the service stops without
					// sending.
					if (db != null) {
						db.close();
					}
					stopSelf();
				}
			} else {
				if (db != null) {
					db.close();
				}
				stopSelf();
			}
		}
	}
}
