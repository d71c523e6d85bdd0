/*
 * Posts one scheduled tweet, with an optional picture, then reports the outcome. onStartCommand
 * reads the start intent's message, picture and entry key, adds a signature when the stored
 * setting allows, and hands the text to an AsyncTask. The task builds a twitter4j client from
 * string resources and stored OAuth tokens. onPostExecute puts that post's own intent and entry
 * key back into the shared fields and calls displaySendNotice or displayErrorNotice. Those update
 * running sent and unsent counters in the "MyPref" preferences, blank the entry, refresh one
 * notification, disable the reboot receiver once all twenty tweet keys are empty, and stop the
 * service.
 */
package com.dalranix.missedcallmessenger;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import java.io.FileNotFoundException;
import java.io.InputStream;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterPostIntent extends Service
{
    /**
     * Name of the preference file. Both notice methods set it back to the same value before
     * reading, so every read and write in this class goes to one file.
     */
    private String prefName = "MyPref";
    /**
     * Preference key of the entry being posted, taken from the PrefName extra. The notice methods
     * store an empty string under it so the entry no longer counts as scheduled.
     */
    private String prefLocal = "";
    /**
     * Number of non-empty tweet keys. Each notice method recounts it from zero, and a result of
     * zero disables the reboot receiver.
     */
    private int entrycount = 0;
    /**
     * Vibration pattern in milliseconds: wait 0, vibrate 100, pause 200, vibrate 300.
     */
    private long[] pattern = {0, 100, 200, 300};
    private Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
    /**
     * Start intent of the post being finished. Each notice method passes it to
     * completeWakefulIntent as its last step before stopSelf.
     */
    private Intent myIntent;
    private static final String TWEET_UNSENT_DIALOG_LIST = "tweetunsentdialoglist";
    private static final String TWEET_SENT_DIALOG_LIST = "tweetsentdialoglist";
    private static final String TWEETNOTICE = "tweetnotice";
    /**
     * Running counters read by both notice methods. Each notice adds one to its own counter and
     * prints both, so the notification text adds up over posts.
     */
    private static final String TWEET_SENT_NOTICE_COUNT = "tweetsentnoticecount";
    private static final String TWEET_UNSENT_NOTICE_COUNT = "tweetunsentnoticecount";
    /**
     * Keys of twenty scheduled tweets. A key counts as scheduled when its stored string is
     * non-empty.
     */
    private static final String TWEETMESSAGE1 = "tweetmessage1";
    private static final String TWEETMESSAGE2 = "tweetmessage2";
    private static final String TWEETMESSAGE3 = "tweetmessage3";
    private static final String TWEETMESSAGE4 = "tweetmessage4";
    private static final String TWEETMESSAGE5 = "tweetmessage5";
    private static final String TWEETMESSAGE6 = "tweetmessage6";
    private static final String TWEETMESSAGE7 = "tweetmessage7";
    private static final String TWEETMESSAGE8 = "tweetmessage8";
    private static final String TWEETMESSAGE9 = "tweetmessage9";
    private static final String TWEETMESSAGE10 = "tweetmessage10";
    private static final String TWEETMESSAGE11 = "tweetmessage11";
    private static final String TWEETMESSAGE12 = "tweetmessage12";
    private static final String TWEETMESSAGE13 = "tweetmessage13";
    private static final String TWEETMESSAGE14 = "tweetmessage14";
    private static final String TWEETMESSAGE15 = "tweetmessage15";
    private static final String TWEETMESSAGE16 = "tweetmessage16";
    private static final String TWEETMESSAGE17 = "tweetmessage17";
    private static final String TWEETMESSAGE18 = "tweetmessage18";
    private static final String TWEETMESSAGE19 = "tweetmessage19";
    private static final String TWEETMESSAGE20 = "tweetmessage20";
    /**
     * Signature setting. It counts as on when it was never stored.
     */
    private static final String TWITTER_POST_SIGNATURE = "twitterpostsignature";
    /**
     * The access token and secret are only read here, with an empty default; this class never
     * writes them.
     */
    private static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
    private static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
    /**
     * Set from string resources on each SENDTYPE 2 start, before the task is created, because
     * doInBackground reads them.
     */
    private String consumerKey = null;
    private String consumerSecret = null;

    /**
     * Content Uri of the picture to attach, or null for a text-only tweet.
     */
    Uri picture = null;

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        // The service is only started, never bound, so binding gets no interface.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // Only SENDTYPE 2 posts to Twitter; any other start, and a sticky restart's null intent,
        // returns without work. The "message" extra must be present for this path.
        if(intent != null && intent.getIntExtra("SENDTYPE", 0) == 2)
        {
            myIntent = intent;
            consumerKey = getString(R.string.twitter_consumer_key);
            consumerSecret = getString(R.string.twitter_consumer_secret);
            String prefX = intent.getStringExtra("PrefName");
            String msg = intent.getStringExtra("message");
            // After a reboot TwitterRebootReceiver hands the picture on as "pictures1".
            String pic1 = intent.hasExtra("picture1") ? intent.getStringExtra("picture1") : intent.getStringExtra("pictures1");

            // A lone placeholder character stands for an empty message
            if(msg.equalsIgnoreCase("\ua7a8"))
            {
               msg = "";
            }

            SharedPreferences prefsX = getSharedPreferences(prefName, MODE_PRIVATE);
            boolean useSignature = prefsX.getBoolean(TWITTER_POST_SIGNATURE, true);

            // Example: the message "Hi" becomes "Hi", a blank line, then the three signature
            // lines. An empty message, including one that was the placeholder, becomes the
            // signature alone, with no blank line before it.
            if(useSignature)
            {
                if(msg.equalsIgnoreCase(""))
                {
                    msg = "Sent by\nMissed Call Messenger App.\nhttps://link.example/app";
                }
                else
                {
                    msg = msg + "\n\nSent by\nMissed Call Messenger App.\nhttps://link.example/app";
                }
            }

            // A picture left by an earlier start of this instance must not go with this tweet.
            picture = null;
            if(pic1 != null)
            {
                // The value "1" means no picture is attached. Any other non-null value is parsed
                // as a Uri.
                if(!pic1.equalsIgnoreCase("1"))
                {
                    try
                    {
                        // Parsing does not open the picture. A Uri that cannot be read only shows
                        // up later, in doInBackground, and the tweet then goes out as text.
                        picture = Uri.parse(pic1);
                    }
                    catch(Exception e)
                    {
                    }
                }
            }

            // This must be set before the task is constructed, because the task's field
            // initialisers copy prefLocal, myIntent and picture at that moment.
            prefLocal = prefX;

            try
            {
                // execute runs doInBackground off the main thread. Only exceptions thrown by the
                // execute call itself reach the catch below; errors while posting do not.
                new updateTwitterStatus().execute(msg);
            }
            catch(Exception e)
            {
                // The task never ran, so this start is reported as unsent here, its entry is
                // blanked and the service stops.
                displayErrorNotice();
                stopSelf();
            }
        }

        // The system may restart this service after it is killed, with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Posts one status. It takes the message text and returns the posted tweet's text, or an empty
     * string when twitter4j reports an error.
     */
    private class updateTwitterStatus extends AsyncTask<String, String, String>
    {
        // A second alarm may start the service while this post runs, so the post keeps its own
        // start intent, entry and picture.
        private final Intent postIntent = myIntent;
        private final String postPrefLocal = prefLocal;
        private final Uri postPicture = picture;

        @Override
        protected String doInBackground(String... args)
        {
            // Only the first argument is used; onStartCommand passes exactly one.
            String status = args[0];
            String rStatus = "";
            try
            {
                // Each post builds a new client from the resource consumer key and secret plus the
                // stored access token.
                ConfigurationBuilder builder = new ConfigurationBuilder();
                builder.setOAuthConsumerKey(consumerKey);
                builder.setOAuthConsumerSecret(consumerSecret);

                SharedPreferences mSharedPreferences = getSharedPreferences(prefName, MODE_PRIVATE);
                String access_token = mSharedPreferences.getString(PREF_KEY_OAUTH_TOKEN, "");
                String access_token_secret = mSharedPreferences.getString(PREF_KEY_OAUTH_SECRET, "");

                AccessToken accessToken = new AccessToken(access_token, access_token_secret);
                Twitter twitter = new TwitterFactory(builder.build()).getInstance(accessToken);

                StatusUpdate statusUpdate = new StatusUpdate(status);

                if(postPicture != null)
                {
                    try
                    {
                        // twitter4j reads the stream during updateStatus. "image1.jpg" is only the
                        // file name sent with the upload.
                        InputStream is = getContentResolver().openInputStream(postPicture);
                        statusUpdate.setMedia("image1.jpg", is);
                    }
                    catch(FileNotFoundException e)
                    {
                        // When the picture cannot be opened, the tweet still goes out, as text
                        // only.
                        e.printStackTrace();
                    }
                }

                // Network call. On an API or network error twitter4j throws TwitterException, and
                // rStatus stays empty.
                twitter4j.Status response = twitter.updateStatus(statusUpdate);
                rStatus = response.getText();
            }
            catch(TwitterException e)
            {
            }

            // An empty result tells onPostExecute that the post failed.
            return rStatus;
        }

        @Override
        protected void onPostExecute(String status)
        {
            // Runs on the main thread. A reply whose text is only whitespace is treated as a
            // failure. The notice methods release and clear this post's intent and entry.
            myIntent = postIntent;
            prefLocal = postPrefLocal;
            // Example: a TwitterException leaves "", which trims to length 0, so
            // displayErrorNotice runs.
            if(status.trim().length() > 0)
            {
                displaySendNotice();
            }
            else
            {
                displayErrorNotice();
            }
        }
    }

    /**
     * Records one sent tweet, refreshes the shared notification, blanks the entry, recounts what
     * is still scheduled and stops the service.
     */
    private void displaySendNotice()
    {
        // Setting the file name again means this method does not depend on the field's earlier
        // value.
        prefName = "MyPref";

        SharedPreferences prefs = getSharedPreferences(prefName, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        Intent parentIntent = new Intent(getApplicationContext(), MainPageListview.class);
        Intent resultIntent = new Intent(getApplicationContext(),OtherServices.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        resultIntent.putExtra("notificationID", 4);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());

        // Builds a back stack with MainPageListview as parent. Request code 4, the notification
        // id, with FLAG_UPDATE_CURRENT makes both notice paths reuse one PendingIntent and refresh
        // its extras, apart from the taps of other notices.
        PendingIntent resultPendingIntent =
                stackBuilder.addNextIntentWithParentStack(parentIntent)
                        .addNextIntent(resultIntent)
                        .getPendingIntent(
                                4,
                                PendingIntent.FLAG_UPDATE_CURRENT
                        );

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        CharSequence from = "Twitter Scheduler - MCM";
        CharSequence msg;
        // c and b are the counts before this post. Only the sent count goes up here; b is shown as
        // stored.
        int c = prefs.getInt(TWEET_SENT_NOTICE_COUNT, 0);
        int b = prefs.getInt(TWEET_UNSENT_NOTICE_COUNT, 0);
        editor.putInt(TWEET_SENT_NOTICE_COUNT, c + 1);

        // Example: c=2 and b=1 stores 3 and shows "3 tweets sent / 1 tweet unsent", with "3 posts
        // sent" stored for the dialog list.
        if(c > 0)
        {
            if(b > 1)
            {
                msg = (c + 1) + " tweets sent / " + b + " tweets unsent";
            }
            else if(b == 1)
            {
                msg = (c + 1) + " tweets sent / " + b + " tweet unsent";
            }
            else
            {
                msg = (c + 1) + " tweets sent";
            }

            editor.putString(TWEET_SENT_DIALOG_LIST, (c + 1) + " posts sent");
        }
        else
        {
            // c is 0 on this branch, so c+1 is always 1 and the singular form is used, for example
            // "1 tweet sent" when b is also 0.
            if(b > 1)
            {
                msg = (c + 1) + " tweet sent / " + b + " tweets unsent";
            }
            else if(b == 1)
            {
                msg = (c + 1) + " tweet sent / " + b + " tweet unsent";
            }
            else
            {
                msg = (c + 1) + " tweet sent";
            }

            editor.putString(TWEET_SENT_DIALOG_LIST, "1 tweet sent");
        }

        editor.putBoolean(TWEETNOTICE, true);
        // Blanks this post's entry. apply updates the in-memory preferences at once, so the count
        // below already reads this key as empty.
        editor.putString(prefLocal, "");
        editor.apply();

        // displayErrorNotice uses the same id 4, so each notice replaces the one before.
        // Auto-cancel is off, so tapping leaves the notice shown.
        mNotificationManager.notify(4,new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.mcm_icon)
                .setContentTitle(from)
                .setContentText(msg)
                .setVibrate(pattern)
                .setSound(notificationSound)
                .setAutoCancel(false)
                .setContentIntent(resultPendingIntent)
                .build()
        );

        // The count starts from zero on every call. A key that was never stored reads as "" and is
        // not counted.
        entrycount = 0;
        if(!prefs.getString(TWEETMESSAGE1, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE2, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE3, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE4, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE5, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE6, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE7, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE8, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE9, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE10, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE11, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE12, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE13, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE14, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE15, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE16, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE17, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE18, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE19, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE20, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }

        // No scheduled tweets left: stop listening for reboots
        if(entrycount == 0)
        {
            ComponentName receiver = new ComponentName(this, TwitterRebootReceiver.class);
            PackageManager pm = this.getPackageManager();

            // DONT_KILL_APP keeps the running process, and this service, alive while the
            // receiver's state changes.
            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }

        // Completes the start intent of the post just finished: the one restored in onPostExecute,
        // or the one set in onStartCommand when execute failed.
        AlarmManagerBroadcastReceiver.completeWakefulIntent(myIntent);
        stopSelf();
    }

    /**
     * Does the same as displaySendNotice for a failed post, except that the unsent counter goes up
     * instead of the sent one.
     */
    private void displayErrorNotice()
    {
        prefName = "MyPref";

        SharedPreferences prefs = getSharedPreferences(prefName, MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        Intent parentIntent = new Intent(getApplicationContext(), MainPageListview.class);
        Intent resultIntent = new Intent(getApplicationContext(),OtherServices.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        resultIntent.putExtra("notificationID", 4);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());

        // Uses the same request code and flags as displaySendNotice, so both outcomes share one
        // PendingIntent.
        PendingIntent resultPendingIntent =
                stackBuilder.addNextIntentWithParentStack(parentIntent)
                        .addNextIntent(resultIntent)
                        .getPendingIntent(
                                4,
                                PendingIntent.FLAG_UPDATE_CURRENT
                        );

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        CharSequence from = "Twitter Scheduler - MCM";
        CharSequence msg;
        // Example: c=1 and b=0 stores an unsent count of 1 and shows "1 tweet sent / 1 tweet
        // unsent". With c=0 and b=2 it shows "Could not send 3 tweets".
        int c = prefs.getInt(TWEET_SENT_NOTICE_COUNT, 0);
        int b = prefs.getInt(TWEET_UNSENT_NOTICE_COUNT, 0);
        editor.putInt(TWEET_UNSENT_NOTICE_COUNT, b + 1);

        if(b > 0)
        {
            if(c > 1)
            {
                msg = c + " tweets sent / " + (b + 1) + " tweets unsent";
            }
            else if(c == 1)
            {
                msg = c + " tweet sent / " + (b + 1) + " tweets unsent";
            }
            else
            {
                msg = "Could not send " + (b + 1) + " tweets";
            }

            editor.putString(TWEET_UNSENT_DIALOG_LIST, "Could not send " + (b + 1) + " tweets");
        }
        else
        {
            // b is 0 on this branch, so the unsent part is always 1 and singular, as in "Could not
            // send 1 tweet" when c is also 0.
            if(c > 1)
            {
                msg = c + " tweets sent / " + (b + 1) + " tweet unsent";
            }
            else if(c == 1)
            {
                msg = c + " tweet sent / " + (b + 1) + " tweet unsent";
            }
            else
            {
                msg = "Could not send " + (b + 1) + " tweet";
            }

            editor.putString(TWEET_UNSENT_DIALOG_LIST, "Could not send 1 tweet");
        }

        editor.putBoolean(TWEETNOTICE, true);
        // The entry is blanked even though the tweet was not sent, so it no longer counts as
        // scheduled in the count below.
        editor.putString(prefLocal, "");
        editor.apply();

        mNotificationManager.notify(4,new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.mcm_icon)
                .setContentTitle(from)
                .setContentText(msg)
                .setVibrate(pattern)
                .setSound(notificationSound)
                .setAutoCancel(false)
                .setContentIntent(resultPendingIntent)
                .build()
        );

        // Same recount as after a sent tweet. The failed entry has just been blanked and is not
        // counted.
        entrycount = 0;
        if(!prefs.getString(TWEETMESSAGE1, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE2, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE3, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE4, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE5, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE6, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE7, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE8, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE9, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE10, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE11, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE12, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE13, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE14, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE15, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE16, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE17, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE18, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE19, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }
        if(!prefs.getString(TWEETMESSAGE20, "").equalsIgnoreCase(""))
        {
            entrycount = entrycount + 1;
        }

        // No scheduled tweets left: stop listening for reboots
        if(entrycount == 0)
        {
            ComponentName receiver = new ComponentName(this, TwitterRebootReceiver.class);
            PackageManager pm = this.getPackageManager();

            // The receiver gets no broadcasts until something turns it back on.
            pm.setComponentEnabledSetting(receiver,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        }

        // A failed post ends the same way as a sent one, by completing its start intent and then
        // stopping the service.
        AlarmManagerBroadcastReceiver.completeWakefulIntent(myIntent);
        stopSelf();
    }
}
