/*
 * Publishes one post to Facebook through the share SDK for a start whose SENDTYPE extra is 3, then
 * reports the outcome in a notification and stops. onStartCommand copies the intent's message,
 * title, link and up to six media slots into fields and runs updateFacebookStatus. Its background
 * step picks link, photo, video or mixed-media content from those fields and hands it to
 * ShareApi.share with shareCallback. A success with a post id goes to displaySendNotice, and
 * errors go to displayErrorNotice. Both update cumulative sent and unsent counters in MyPref, post
 * notification 5, clear the entry named by the start's PrefName extra, and stop the service.
 */
package com.dalranix.missedcallmessenger;

import android.app.Notification;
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
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareMedia;
import com.facebook.share.model.ShareMediaContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;

import java.util.ArrayList;

/**
 * State flows from onStartCommand to the background task and then to shareCallback through
 * instance fields, not parameters, so the fields describe only the most recent start. A second
 * start that arrives before the first share reports back replaces myIntent, prefLocal, the media
 * slots and the flags that the pending notice will use. The service offers no binding. Its work
 * ends when a notice method calls stopSelf, or when onSuccess does so for a result without a post
 * id.
 */
public class FacebookPostIntent extends Service {

     /**
      * The six media slots, one per pictures1 to pictures6 extra, parsed into Uri values by
      * onStartCommand. A slot stays null when its extra is missing, when it holds its own index as
      * a placeholder, or when it fails to parse. The background task reads the slots in order 1 to
      * 6 and treats a slot as a video whenever its string form contains "video".
      */
     Uri picx1,picx2,picx3,picx4,picx5,picx6;
     /**
      * The intent of the current start. The notice methods and the callback pass it to
      * AlarmManagerBroadcastReceiver.completeWakefulIntent once the share has reported back, which
      * is later than onStartCommand returns.
      */
     private Intent myIntent;
     /**
      * Preference keys of the twenty stored post entries. The notice methods only test whether
      * each one holds a non-empty string. When all twenty are empty or absent, the reboot receiver
      * is disabled.
      */
     private static final String POSTMESSAGE1 = "fbpostmessage1";
     private static final String POSTMESSAGE2 = "fbpostmessage2";
     private static final String POSTMESSAGE3 = "fbpostmessage3";
     private static final String POSTMESSAGE4 = "fbpostmessage4";
     private static final String POSTMESSAGE5 = "fbpostmessage5";
     private static final String POSTMESSAGE6 = "fbpostmessage6";
     private static final String POSTMESSAGE7 = "fbpostmessage7";
     private static final String POSTMESSAGE8 = "fbpostmessage8";
     private static final String POSTMESSAGE9 = "fbpostmessage9";
     private static final String POSTMESSAGE10 = "fbpostmessage10";
     private static final String POSTMESSAGE11 = "fbpostmessage11";
     private static final String POSTMESSAGE12 = "fbpostmessage12";
     private static final String POSTMESSAGE13 = "fbpostmessage13";
     private static final String POSTMESSAGE14 = "fbpostmessage14";
     private static final String POSTMESSAGE15 = "fbpostmessage15";
     private static final String POSTMESSAGE16 = "fbpostmessage16";
     private static final String POSTMESSAGE17 = "fbpostmessage17";
     private static final String POSTMESSAGE18 = "fbpostmessage18";
     private static final String POSTMESSAGE19 = "fbpostmessage19";
     private static final String POSTMESSAGE20 = "fbpostmessage20";
     /**
      * Preference flag, read with a default of true, that decides whether the signature block is
      * added to the status text. When the status equals its marker string, the block replaces the
      * status instead of being appended to it.
      */
     private static final String FACEBOOK_POST_SIGNATURE = "facebookpostsignature";
     /**
      * Running totals of reported successes and failures in MyPref. Each notice increments its own
      * counter and reads the other to build a combined message, so the totals keep growing across
      * starts. Nothing in this class resets them.
      */
     private static final String FB_SENT_POST_NOTICE_COUNT = "facebooksentpostnoticecount";
     private static final String FB_UNSENT_POST_NOTICE_COUNT = "facebookunsentpostnoticecount";
     /**
      * Keys of the summary strings written beside the counters. The sent list gets "N posts sent"
      * or "1 post sent", and the unsent list gets "Could not send N posts" or "Could not send 1
      * post".
      */
     private static final String FB_SENT_POST_DIALOG_LIST = "facebooksentpostdialoglist";
     private static final String FB_UNSENT_POST_DIALOG_LIST = "facebookunsentpostdialoglist";
     /**
      * Set to true by both notice methods on every report. This class never sets it back to false.
      */
     private static final String FB_POSTNOTICE = "facebookpostnotice";
     /**
      * Number of non-empty POSTMESSAGE entries found by the latest scan in a notice method. It is
      * reset to zero before each scan.
      */
     private int entrycount = 0;
     /**
      * Name of the preferences file used by the task and both notices. The notice methods assign
      * it again before reading.
      */
     private String prefName = "MyPref";
     /**
      * Key copied from the PrefName extra. Both notice methods write an empty string under this
      * key, clearing whatever entry the start referred to.
      */
     private String prefLocal = "";
     /**
      * Both flags come from how many slots parsed. includesImages selects the media paths over the
      * link path, and multipleImages selects the list-building path over the single-slot path.
      * Both are cleared on every type-3 start before being set again.
      */
     private boolean multipleImages = false;
     private boolean includesImages = false;
     private boolean includesVideos = false;
     /**
      * Vibration pattern in the platform's format: the first value is the delay before vibrating,
      * and the rest alternate on and off. Here that is no delay, then 100 ms on, 200 ms off and
      * 300 ms on.
      */
     private long[] pattern = {0, 100, 200, 300};
     /**
      * Default notification sound from RingtoneManager, used by both notices.
      */
     private Uri notificationSound = RingtoneManager
             .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

     /**
      * Binding is not supported. The service is only ever started, and returning null gives a bind
      * request no interface.
      */
     @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

     /**
      * Runs on each start. A start whose SENDTYPE extra is not 3 only returns START_STICKY, so the
      * service keeps running without posting. For send type 3 it resets and fills the shared
      * fields, launches the background task and returns at once. The outcome arrives later through
      * shareCallback or a notice method.
      */
     @Override
     public int onStartCommand(Intent intent, int flags, int startId) {
         // a sticky restart delivers a null intent
         if (intent != null && intent.getIntExtra("SENDTYPE", 0) == 3) {
             // Stored first, because every exit of this run hands this intent to
             // completeWakefulIntent: both notice methods and the no-post-id branch of onSuccess.
             myIntent = intent;
             String preflocal = intent.getStringExtra("PrefName");
             String message = intent.getStringExtra("message");
             String title = intent.getStringExtra("title");
             String url = intent.getStringExtra("url");
             // Each slot extra is absent, a Uri string, or the slot's own index as text. The index
             // form marks an unused slot and is skipped below.
             String image1 = intent.getStringExtra("pictures1");
             String image2 = intent.getStringExtra("pictures2");
             String image3 = intent.getStringExtra("pictures3");
             String image4 = intent.getStringExtra("pictures4");
             String image5 = intent.getStringExtra("pictures5");
             String image6 = intent.getStringExtra("pictures6");
             // A later start on the same instance must not reuse the slots and flags of an
             // earlier post.
             picx1 = picx2 = picx3 = picx4 = picx5 = picx6 = null;
             multipleImages = includesImages = false;
             // Counts only slots that actually parsed, so a placeholder or a parse failure leaves
             // the count unchanged.
             int imageCount = 0;
             // Against a single digit, equalsIgnoreCase is an exact match. A value of "1" in slot
             // 1 is skipped, while "1" in slot 2 would still be parsed as a Uri and counted.
             if (image1 != null) {
                 if (!image1.equalsIgnoreCase("1")) {
                     try {
                         picx1 = Uri.parse(image1);
                         imageCount++;
                     } catch (Exception e) {
                     }
                 }
             }
             if (image2 != null) {
                 if (!image2.equalsIgnoreCase("2")) {
                     try {
                         picx2 = Uri.parse(image2);
                         imageCount++;
                     } catch (Exception e) {
                     }
                 }
             }
             if (image3 != null) {
                 if (!image3.equalsIgnoreCase("3")) {
                     try {
                         picx3 = Uri.parse(image3);
                         imageCount++;
                     } catch (Exception e) {
                     }
                 }
             }
             if (image4 != null) {
                 if (!image4.equalsIgnoreCase("4")) {
                     try {
                         picx4 = Uri.parse(image4);
                         imageCount++;
                     } catch (Exception e) {
                     }
                 }
             }
             if (image5 != null) {
                 if (!image5.equalsIgnoreCase("5")) {
                     try {
                         picx5 = Uri.parse(image5);
                         imageCount++;
                     } catch (Exception e) {
                     }
                 }
             }
             if (image6 != null) {
                 if (!image6.equalsIgnoreCase("6")) {
                     try {
                         picx6 = Uri.parse(image6);
                         imageCount++;
                     } catch (Exception e) {
                     }
                 }
             }
             // Example: pictures1 holds a photo Uri, pictures2 is "2" and pictures3 holds a video
             // Uri. That gives a count of 2, so both flags become true and the list-building path
             // runs. A count of 1 sets only includesImages, and a count of 0 leaves both false, so
             // the post goes out as link content. Videos count here too, so includesImages means
             // any media at all.
             if (imageCount > 1) {
                 multipleImages = true;
                 includesImages = true;
             } else if (imageCount > 0) {
                 includesImages = true;
             }
             // Saved so that whichever notice ends this run clears the entry named by PrefName.
             prefLocal = preflocal;
             // If the task cannot be started, the error notice is shown at once and the service is
             // stopped, since no callback will arrive for this start.
             try {
                 // The arguments are positional: doInBackground reads them back as args[0]
                 // message, args[1] title and args[2] url.
                 new updateFacebookStatus().execute(message, title, url);
             } catch (Exception e) {
                 displayErrorNotice();
                 stopSelf();
             }
         }
         return Service.START_STICKY;
     }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

     /**
      * Does the share off the main thread. It reads the media slots and flags set by
      * onStartCommand instead of taking them as arguments. Its result string is unused, and
      * success or failure is reported only through shareCallback and the notice methods.
      */
     private class updateFacebookStatus extends AsyncTask<String, Void, String> {
         /**
          * Chooses one content type from the flags. Several slots build a photo list, a video list
          * or a mixed ShareMediaContent; one slot builds a single photo or video content; no slots
          * build ShareLinkContent from title, message and url. A text field equal to its own fixed
          * marker string, one each for message, title and link, is left off the builder. Any
          * exception that escapes the branches ends in displayErrorNotice.
          */
         @Override
         protected String doInBackground(String... args) {

             String status = args[0];
             String title = args[1];
             String link = args[2];
             String response = "";
             // Read in this method only for the signature flag.
             SharedPreferences prefs = getSharedPreferences(
                     prefName, MODE_PRIVATE);
             try {

                 if (includesImages) {

                     // More than one slot parsed. Photos and videos are gathered into separate
                     // lists in slot order, and which lists end up non-empty decides the content
                     // type afterwards.
                     if (multipleImages) {
                         ArrayList<ShareMedia> photos = new ArrayList<ShareMedia>();
                         // videos and sendvideos always receive the same ShareVideo objects.
                         // videos is typed for ShareMediaContent.addMedia, while sendvideos is
                         // typed for ShareVideoContent.setVideo and the size count.
                         ArrayList<ShareMedia> videos = new ArrayList<ShareMedia>();
                         ArrayList<ShareVideo> sendvideos = new ArrayList<ShareVideo>();

                         // Signature handling comes before any photo is built. With the flag on, a
                         // real status gets a blank line and the signature block appended. A
                         // status equal to the marker becomes the signature block alone, so it no
                         // longer matches the marker and is used as a caption. With the flag off,
                         // the status is left as it came.
                         if (!status.equalsIgnoreCase("\ua7a8")) {
                             if (prefs.getBoolean(FACEBOOK_POST_SIGNATURE, true)) {
                                 status = status + "\n\n" + "Sent by" + "\n"
                                         + "Missed Call Messenger App."
                                         + "\n" + "https://short.example/app";
                             }
                         } else {
                             if (prefs.getBoolean(FACEBOOK_POST_SIGNATURE, true)) {
                                 status = "Sent by" + "\n"
                                         + "Missed Call Messenger App."
                                         + "\n" + "https://short.example/app";
                             }
                         }

                         // Every slot is handled the same way: video Uris go to both video lists,
                         // and other Uris become photos. A failure inside one slot is caught and
                         // ignored, so the remaining slots are still processed and the post goes
                         // out with whatever was gathered.
                         if (picx1 != null) {
                             try {
                                 // The test is a substring match on the whole Uri string. Any Uri
                                 // containing "video" anywhere, in its authority, path or file
                                 // name, is treated as a video, and everything else as a photo.
                                 if (picx1.toString().contains("video")) {
                                     ShareVideo video = new ShareVideo.Builder()
                                             .setLocalUrl(picx1).build();
                                     videos.add(video);
                                     sendvideos.add(video);

                                 } else {
                                     // Only the first photo in slot order receives the status as
                                     // its caption.
                                     if (!status.equalsIgnoreCase("\ua7a8")) {
                                         SharePhoto photo = new SharePhoto.Builder()
                                                 .setImageUrl(picx1)
                                                 .setCaption(status)
                                                 .build();
                                         photos.add(photo);
                                         // Setting status to the marker after captioning sends
                                         // every later slot down the caption-less branch. Example:
                                         // with the signature flag off, photos in slots 1 and 3
                                         // and status "Hi" give slot 1 the caption "Hi" and slot 3
                                         // none.
                                         status = "\ua7a8";
                                     } else {
                                         SharePhoto photo = new SharePhoto.Builder()
                                                 .setImageUrl(picx1)
                                                 .build();
                                         photos.add(photo);

                                     }
                                 }
                             } catch (Exception e) {

                             }
                         }
                         if (picx2 != null) {
                             try {
                                 if (picx2.toString().contains("video")) {
                                     ShareVideo video = new ShareVideo.Builder()
                                             .setLocalUrl(picx2).build();
                                     videos.add(video);
                                     sendvideos.add(video);
                                 } else {
                                     if (!status.equalsIgnoreCase("\ua7a8")) {
                                         SharePhoto photo = new SharePhoto.Builder()
                                                 .setImageUrl(picx2)
                                                 .setCaption(status)
                                                 .build();
                                         photos.add(photo);
                                         status = "\ua7a8";
                                     } else {
                                         SharePhoto photo = new SharePhoto.Builder()
                                                 .setImageUrl(picx2)
                                                 .build();
                                         photos.add(photo);
                                     }
                                 }
                             } catch (Exception e) {
                                 // no image available
                             }
                         }
                         if (picx3 != null) {
                             try {
                                 if (picx3.toString().contains("video")) {
                                     ShareVideo video = new ShareVideo.Builder()
                                             .setLocalUrl(picx3).build();
                                     videos.add(video);
                                     sendvideos.add(video);
                                 } else {
                                     if (!status.equalsIgnoreCase("\ua7a8")) {
                                         SharePhoto photo = new SharePhoto.Builder()
                                                 .setImageUrl(picx3)
                                                 .setCaption(status)
                                                 .build();
                                         photos.add(photo);
                                         status = "\ua7a8";
                                     } else {
                                         SharePhoto photo = new SharePhoto.Builder()
                                                 .setImageUrl(picx3)
                                                 .build();
                                         photos.add(photo);

                                     }
                                 }
                             } catch (Exception e) {
                                 // no image available
                             }
                         }
                         if (picx4 != null) {
                             try {
                                 if (picx4.toString().contains("video")) {
                                     ShareVideo video = new ShareVideo.Builder()
                                             .setLocalUrl(picx4).build();
                                     videos.add(video);
                                     sendvideos.add(video);
                                 } else {
                                     if (!status.equalsIgnoreCase("\ua7a8")) {
                                         SharePhoto photo = new SharePhoto.Builder()
                                                 .setImageUrl(picx4)
                                                 .setCaption(status)
                                                 .build();
                                         photos.add(photo);
                                         status = "\ua7a8";
                                     } else {
                                         SharePhoto photo = new SharePhoto.Builder()
                                                 .setImageUrl(picx4)
                                                 .build();
                                         photos.add(photo);

                                     }
                                 }
                             } catch (Exception e) {
                                 // no image available
                             }
                         }
                         if (picx5 != null) {
                             try {
                                 if (picx5.toString().contains("video")) {
                                     ShareVideo video = new ShareVideo.Builder()
                                             .setLocalUrl(picx5).build();
                                     videos.add(video);
                                     sendvideos.add(video);
                                 } else {
                                     if (!status.equalsIgnoreCase("\ua7a8")) {
                                         SharePhoto photo = new SharePhoto.Builder()
                                                 .setImageUrl(picx5)
                                                 .setCaption(status)
                                                 .build();
                                         photos.add(photo);
                                         status = "\ua7a8";
                                     } else {
                                         SharePhoto photo = new SharePhoto.Builder()
                                                 .setImageUrl(picx5)
                                                 .build();
                                         photos.add(photo);

                                     }
                                 }
                             } catch (Exception e) {
                                 // no image available
                             }
                         }
                         // Being the last slot, this one does not reset status after captioning,
                         // because no later slot reads it. The video-only branch that reads status
                         // afterwards runs only when no photo was gathered.
                         if (picx6 != null) {
                            try {
                                if (picx6.toString().contains("video")) {
                                    ShareVideo video = new ShareVideo.Builder()
                                            .setLocalUrl(picx6).build();
                                    videos.add(video);
                                    sendvideos.add(video);
                                } else {
                                    if (!status.equalsIgnoreCase("\ua7a8")) {
                                        SharePhoto photo = new SharePhoto.Builder()
                                                .setImageUrl(picx6)
                                                .setCaption(status)
                                                .build();
                                        photos.add(photo);
                                    } else {
                                        SharePhoto photo = new SharePhoto.Builder()
                                                .setImageUrl(picx6)
                                                .build();
                                        photos.add(photo);

                                    }
                                }
                            } catch (Exception e) {
                                // no image available
                            }
                        }

                        // Both lists are non-empty, so one ShareMediaContent carries every video
                        // followed by every photo. Videos are added first whatever their slot
                        // order. No title or description is set, so the only text in the post is
                        // the caption on the first photo.
                        if (!videos.isEmpty() && !photos.isEmpty()) {
                             ShareContent content = new ShareMediaContent.Builder()
                                     .addMedia(videos)
                                     .addMedia(photos)
                                     .build();
                             ShareApi.share(content, shareCallback);

                         } else if (!videos.isEmpty()) {
                             // Videos only, so status was never replaced by the marker on this
                             // path. The four branches choose which of title and description to
                             // set: both when neither matches its marker, then description only,
                             // then title only, then neither.
                             if (!status.equalsIgnoreCase("\ua7a8")
                                     && !title.equalsIgnoreCase("\ua7a6")) {
                                 // The size selects how many setVideo calls are chained, one per
                                 // gathered video, from one up to the six slots.
                                 int videocount = sendvideos.size();
                                 ShareVideoContent content = null;
                                 if (videocount == 1) {
                                     content = new ShareVideoContent.Builder()
                                             .setContentTitle(title)
                                             .setContentDescription(status)
                                             .setVideo(sendvideos.get(0))
                                             .build();

                                 } else if (videocount == 2) {
                                     content = new ShareVideoContent.Builder()
                                             .setContentTitle(title)
                                             .setContentDescription(status)
                                             .setVideo(sendvideos.get(0))
                                             .setVideo(sendvideos.get(1))
                                             .build();
                                 } else if (videocount == 3) {
                                     content = new ShareVideoContent.Builder()
                                             .setContentTitle(title)
                                             .setContentDescription(status)
                                             .setVideo(sendvideos.get(0))
                                             .setVideo(sendvideos.get(1))
                                             .setVideo(sendvideos.get(2))
                                             .build();
                                 } else if (videocount == 4) {
                                     content = new ShareVideoContent.Builder()
                                             .setContentTitle(title)
                                             .setContentDescription(status)
                                             .setVideo(sendvideos.get(0))
                                             .setVideo(sendvideos.get(1))
                                             .setVideo(sendvideos.get(2))
                                             .setVideo(sendvideos.get(3))
                                             .build();
                                 } else if (videocount == 5) {
                                     content = new ShareVideoContent.Builder()
                                             .setContentTitle(title)
                                             .setContentDescription(status)
                                             .setVideo(sendvideos.get(0))
                                             .setVideo(sendvideos.get(1))
                                             .setVideo(sendvideos.get(2))
                                             .setVideo(sendvideos.get(3))
                                             .setVideo(sendvideos.get(4))
                                             .build();
                                 } else if (videocount == 6) {
                                     content = new ShareVideoContent.Builder()
                                             .setContentTitle(title)
                                             .setContentDescription(status)
                                             .setVideo(sendvideos.get(0))
                                             .setVideo(sendvideos.get(1))
                                             .setVideo(sendvideos.get(2))
                                             .setVideo(sendvideos.get(3))
                                             .setVideo(sendvideos.get(4))
                                             .setVideo(sendvideos.get(5))
                                             .build();
                                 }
                                 ShareApi.share(content,shareCallback);
                             } else if (!status.equalsIgnoreCase("\ua7a8")) {
                                 int videocount = sendvideos.size();
                                 ShareVideoContent content = null;
                                 if (videocount == 1) {
                                     content = new ShareVideoContent.Builder()
                                             .setContentDescription(status)
                                             .setVideo(sendvideos.get(0))
                                             .build();
                                 } else if (videocount == 2) {
                                     content = new ShareVideoContent.Builder()
                                             .setContentDescription(status)
                                             .setVideo(sendvideos.get(0))
                                             .setVideo(sendvideos.get(1))
                                             .build();
                                 } else if (videocount == 3) {
                                     content = new ShareVideoContent.Builder()
                                             .setContentDescription(status)
                                             .setVideo(sendvideos.get(0))
                                             .setVideo(sendvideos.get(1))
                                             .setVideo(sendvideos.get(2))
                                             .build();
                                 } else if (videocount == 4) {
                                     content = new ShareVideoContent.Builder()
                                             .setContentDescription(status)
                                             .setVideo(sendvideos.get(0))
                                             .setVideo(sendvideos.get(1))
                                             .setVideo(sendvideos.get(2))
                                             .setVideo(sendvideos.get(3))
                                             .build();
                                 } else if (videocount == 5) {
                                     content = new ShareVideoContent.Builder()
                                             .setContentDescription(status)
                                             .setVideo(sendvideos.get(0))
                                             .setVideo(sendvideos.get(1))
                                             .setVideo(sendvideos.get(2))
                                             .setVideo(sendvideos.get(3))
                                             .setVideo(sendvideos.get(4))
                                             .build();
                                 } else if (videocount == 6) {
                                     content = new ShareVideoContent.Builder()
                                             .setContentDescription(status)
                                             .setVideo(sendvideos.get(0))
                                             .setVideo(sendvideos.get(1))
                                             .setVideo(sendvideos.get(2))
                                             .setVideo(sendvideos.get(3))
                                             .setVideo(sendvideos.get(4))
                                             .setVideo(sendvideos.get(5))
                                             .build();
                                 }
                                 ShareApi.share(content,shareCallback);
                             } else if (!title.equalsIgnoreCase("\ua7a6")){
                                 int videocount = sendvideos.size();
                                 ShareVideoContent content = null;
                                 if (videocount == 1) {
                                     content = new ShareVideoContent.Builder()
                                             .setContentTitle(title)
                                             .setVideo(sendvideos.get(0))
                                             .build();
                                 } else if (videocount == 2) {
                                     content = new ShareVideoContent.Builder()
                                             .setContentTitle(title)
                                             .setVideo(sendvideos.get(0))
                                             .setVideo(sendvideos.get(1))
                                             .build();
                                 } else if (videocount == 3) {
                                     content = new ShareVideoContent.Builder()
                                             .setContentTitle(title)
                                             .setVideo(sendvideos.get(0))
                                             .setVideo(sendvideos.get(1))
                                             .setVideo(sendvideos.get(2))
                                             .build();
                                 } else if (videocount == 4) {
                                     content = new ShareVideoContent.Builder()
                                             .setContentTitle(title)
                                             .setVideo(sendvideos.get(0))
                                             .setVideo(sendvideos.get(1))
                                             .setVideo(sendvideos.get(2))
                                             .setVideo(sendvideos.get(3))
                                             .build();
                                 } else if (videocount == 5) {
                                     content = new ShareVideoContent.Builder()
                                             .setContentTitle(title)
                                             .setVideo(sendvideos.get(0))
                                             .setVideo(sendvideos.get(1))
                                             .setVideo(sendvideos.get(2))
                                             .setVideo(sendvideos.get(3))
                                             .setVideo(sendvideos.get(4))
                                             .build();
                                 } else if (videocount == 6) {
                                     content = new ShareVideoContent.Builder()
                                             .setContentTitle(title)
                                             .setVideo(sendvideos.get(0))
                                             .setVideo(sendvideos.get(1))
                                             .setVideo(sendvideos.get(2))
                                             .setVideo(sendvideos.get(3))
                                             .setVideo(sendvideos.get(4))
                                             .setVideo(sendvideos.get(5))
                                             .build();
                                 }
                                 ShareApi.share(content,shareCallback);
                                 } else {
                                 // Neither text is present. A fresh ShareVideo is built from the
                                 // first gathered video's local Uri, and only that video is
                                 // shared.
                                 ShareVideo video = new ShareVideo.Builder()
                                         .setLocalUrl(sendvideos.get(0).getLocalUrl()).build();
                                 ShareVideoContent content = new ShareVideoContent.Builder()
                                         .setVideo(video)
                                         .build();
                                 ShareApi.share(content,shareCallback);

                             }
                         } else if (!photos.isEmpty()){
                             // Photos only. They go out as one SharePhotoContent, one upload
                             // each, and only the first photo carries the caption.
                             SharePhotoContent.Builder content = new SharePhotoContent.Builder();
                             // The cast holds because this list only receives SharePhoto objects;
                             // video slots go to the other two lists.
                             for (ShareMedia photo : photos) {
                                 content.addPhoto((SharePhoto) photo);
                             }
                             ShareApi.share(content.build(), shareCallback);
                         }

                     } else {
                         // Single-slot path. The same signature rule as the list path is applied
                         // before the slot is read, so the video description or photo caption
                         // below sees the signed status.
                         if (!status.equalsIgnoreCase("\ua7a8")) {
                             if (prefs.getBoolean(FACEBOOK_POST_SIGNATURE, true)) {
                                 status = status + "\n\n" + "Sent by" + "\n"
                                         + "Missed Call Messenger App."
                                         + "\n" + "https://short.example/app";
                             }
                         } else {
                             if (prefs.getBoolean(FACEBOOK_POST_SIGNATURE, true)) {
                                 status = "Sent by" + "\n"
                                     + "Missed Call Messenger App."
                                     + "\n" + "https://short.example/app";
                             }
                         }

                         // imageCount was 1 and the slots are cleared on each start, so exactly
                         // one slot is non-null and this chain finds it in order 1 to 6. Unlike
                         // the list path, a failure while building or sharing this slot is
                         // reported through displayErrorNotice rather than ignored.
                         if (picx1 != null) {
                             try {
                                 if (picx1.toString().contains("video")) {
                                     // For a video, the same four-way choice as the list path
                                     // decides whether title, description, both or neither are set
                                     // on the ShareVideoContent.
                                     if (!status.equalsIgnoreCase("\ua7a8")
                                             && !title.equalsIgnoreCase("\ua7a6")) {
                                         ShareVideo video = new ShareVideo.Builder()
                                                 .setLocalUrl(picx1)
                                                 .build();
                                         ShareVideoContent content = new ShareVideoContent.Builder()
                                                 .setContentTitle(title)
                                                 .setContentDescription(status)
                                                 .setVideo(video)
                                                 .build();
                                         ShareApi.share(content,shareCallback);
                                     } else if (!status.equalsIgnoreCase("\ua7a8")) {
                                         ShareVideo video = new ShareVideo.Builder()
                                                 .setLocalUrl(picx1)
                                                 .build();
                                         ShareVideoContent content = new ShareVideoContent.Builder()
                                                 .setContentDescription(status)
                                                 .setVideo(video)
                                                 .build();
                                         ShareApi.share(content,shareCallback);
                                     } else if (!title.equalsIgnoreCase("\ua7a6")){
                                         ShareVideo video = new ShareVideo.Builder()
                                                 .setLocalUrl(picx1)
                                                 .build();
                                         ShareVideoContent content = new ShareVideoContent.Builder()
                                                 .setContentTitle(title)
                                                 .setVideo(video)
                                                 .build();
                                         ShareApi.share(content,shareCallback);                                    }
                                     else {
                                         ShareVideo video = new ShareVideo.Builder()
                                                 .setLocalUrl(picx1)
                                                 .build();
                                         ShareVideoContent content = new ShareVideoContent.Builder()
                                                 .setVideo(video)
                                                 .build();
                                         ShareApi.share(content,shareCallback);
                                     }
                                 } else {
                                     // For a photo, the status becomes the caption unless it
                                     // equals the marker. The content holds just this one photo.
                                     if (!status.equalsIgnoreCase("\ua7a8")) {
                                         SharePhoto photo = new SharePhoto.Builder()
                                                 .setImageUrl(picx1)
                                                 .setCaption(status)
                                                 .build();
                                         SharePhotoContent content = new SharePhotoContent.Builder()
                                                 .addPhoto(photo)
                                                 .build();
                                         ShareApi.share(content, shareCallback);
                                     } else {
                                         SharePhoto photo = new SharePhoto.Builder()
                                                 .setImageUrl(picx1)
                                                 .build();
                                         SharePhotoContent content = new SharePhotoContent.Builder()
                                                 .addPhoto(photo)
                                                 .build();
                                         ShareApi.share(content, shareCallback);

                                     }
                                 }
                             } catch (Exception e) {
                                 // no image available
                                 displayErrorNotice();
                             }
                         } else if (picx2 != null) {
                             try {
                                 if (picx2.toString().contains("video")) {
                                     if (!status.equalsIgnoreCase("\ua7a8")
                                             && !title.equalsIgnoreCase("\ua7a6")) {
                                         ShareVideo video = new ShareVideo.Builder()
                                                 .setLocalUrl(picx2)
                                                 .build();
                                         ShareVideoContent content = new ShareVideoContent.Builder()
                                                 .setContentTitle(title)
                                                 .setContentDescription(status)
                                                 .setVideo(video)
                                                 .build();
                                         ShareApi.share(content, shareCallback);
                                     } else if (!status.equalsIgnoreCase("\ua7a8")) {
                                         ShareVideo video = new ShareVideo.Builder()
                                                 .setLocalUrl(picx2)
                                                 .build();
                                         ShareVideoContent content = new ShareVideoContent.Builder()
                                                 .setContentDescription(status)
                                                 .setVideo(video)
                                                 .build();
                                         ShareApi.share(content, shareCallback);
                                     } else if (!title.equalsIgnoreCase("\ua7a6")){
                                         ShareVideo video = new ShareVideo.Builder()
                                                 .setLocalUrl(picx2)
                                                 .build();
                                         ShareVideoContent content = new ShareVideoContent.Builder()
                                                 .setContentTitle(title)
                                                 .setVideo(video)
                                                 .build();
                                         ShareApi.share(content, shareCallback);                                    }
                                     else {
                                         ShareVideo video = new ShareVideo.Builder()
                                                 .setLocalUrl(picx2)
                                                 .build();
                                         ShareVideoContent content = new ShareVideoContent.Builder()
                                                 .setVideo(video)
                                                 .build();
                                         ShareApi.share(content, shareCallback);
                                     }
                                 } else {
                                     if (!status.equalsIgnoreCase("\ua7a8")) {
                                         SharePhoto photo = new SharePhoto.Builder()
                                                 .setImageUrl(picx2)
                                                 .setCaption(status)
                                                 .build();
                                         SharePhotoContent content = new SharePhotoContent.Builder()
                                                 .addPhoto(photo)
                                                 .build();
                                         ShareApi.share(content, shareCallback);
                                     } else {
                                         SharePhoto photo = new SharePhoto.Builder()
                                                 .setImageUrl(picx2)
                                                 .build();
                                         SharePhotoContent content = new SharePhotoContent.Builder()
                                                 .addPhoto(photo)
                                                 .build();
                                         ShareApi.share(content, shareCallback);
                                     }
                                 }
                             } catch (Exception e) {
                                 // no image available
                                 displayErrorNotice();
                             }
                         } else if (picx3 != null) {
                             try {
                                 if (picx3.toString().contains("video")) {
                                     if (!status.equalsIgnoreCase("\ua7a8")
                                             && !title.equalsIgnoreCase("\ua7a6")) {
                                         ShareVideo video = new ShareVideo.Builder()
                                                 .setLocalUrl(picx3)
                                                 .build();
                                         ShareVideoContent content = new ShareVideoContent.Builder()
                                                 .setContentTitle(title)
                                                 .setContentDescription(status)
                                                 .setVideo(video)
                                                 .build();
                                         ShareApi.share(content, shareCallback);
                                     } else if (!status.equalsIgnoreCase("\ua7a8")) {
                                         ShareVideo video = new ShareVideo.Builder()
                                                 .setLocalUrl(picx3)
                                                 .build();
                                         ShareVideoContent content = new ShareVideoContent.Builder()
                                                 .setContentDescription(status)
                                                 .setVideo(video)
                                                 .build();
                                         ShareApi.share(content, shareCallback);
                                     } else if (!title.equalsIgnoreCase("\ua7a6")){
                                         ShareVideo video = new ShareVideo.Builder()
                                                 .setLocalUrl(picx3)
                                                 .build();
                                         ShareVideoContent content = new ShareVideoContent.Builder()
                                                 .setContentTitle(title)
                                                 .setVideo(video)
                                                 .build();
                                         ShareApi.share(content, shareCallback);                                    }
                                     else {
                                         ShareVideo video = new ShareVideo.Builder()
                                                 .setLocalUrl(picx3)
                                                 .build();
                                         ShareVideoContent content = new ShareVideoContent.Builder()
                                                 .setVideo(video)
                                                 .build();
                                         ShareApi.share(content, shareCallback);
                                     }
                                 } else {
                                     if (!status.equalsIgnoreCase("\ua7a8")) {
                                         SharePhoto photo = new SharePhoto.Builder()
                                                 .setImageUrl(picx3)
                                                 .setCaption(status)
                                                 .build();
                                         SharePhotoContent content = new SharePhotoContent.Builder()
                                                 .addPhoto(photo)
                                                 .build();
                                         ShareApi.share(content, shareCallback);
                                     } else {
                                         SharePhoto photo = new SharePhoto.Builder()
                                                 .setImageUrl(picx3)
                                                 .build();
                                         SharePhotoContent content = new SharePhotoContent.Builder()
                                                 .addPhoto(photo)
                                                 .build();
                                         ShareApi.share(content, shareCallback);
                                     }
                                 }
                             } catch (Exception e) {
                                 // no image available
                                 displayErrorNotice();
                             }
                         } else if (picx4 != null) {
                             try {
                                 if (picx4.toString().contains("video")) {
                                     if (!status.equalsIgnoreCase("\ua7a8")
                                             && !title.equalsIgnoreCase("\ua7a6")) {
                                         ShareVideo video = new ShareVideo.Builder()
                                                 .setLocalUrl(picx4)
                                                 .build();
                                         ShareVideoContent content = new ShareVideoContent.Builder()
                                                 .setContentTitle(title)
                                                 .setContentDescription(status)
                                                 .setVideo(video)
                                                 .build();
                                         ShareApi.share(content, shareCallback);
                                     } else if (!status.equalsIgnoreCase("\ua7a8")) {
                                         ShareVideo video = new ShareVideo.Builder()
                                                 .setLocalUrl(picx4)
                                                 .build();
                                         ShareVideoContent content = new ShareVideoContent.Builder()
                                                 .setContentDescription(status)
                                                 .setVideo(video)
                                                 .build();
                                         ShareApi.share(content, shareCallback);
                                     } else if (!title.equalsIgnoreCase("\ua7a6")){
                                         ShareVideo video = new ShareVideo.Builder()
                                                 .setLocalUrl(picx4)
                                                 .build();
                                         ShareVideoContent content = new ShareVideoContent.Builder()
                                                 .setContentTitle(title)
                                                 .setVideo(video)
                                                 .build();
                                         ShareApi.share(content, shareCallback);                                    }
                                     else {
                                         ShareVideo video = new ShareVideo.Builder()
                                                 .setLocalUrl(picx4)
                                                 .build();
                                         ShareVideoContent content = new ShareVideoContent.Builder()
                                                 .setVideo(video)
                                                 .build();
                                         ShareApi.share(content, shareCallback);
                                     }
                                 } else {
                                     if (!status.equalsIgnoreCase("\ua7a8")) {
                                         SharePhoto photo = new SharePhoto.Builder()
                                                 .setImageUrl(picx4)
                                                 .setCaption(status)
                                                 .build();
                                         SharePhotoContent content = new SharePhotoContent.Builder()
                                                 .addPhoto(photo)
                                                 .build();
                                         ShareApi.share(content, shareCallback);
                                     } else {
                                         SharePhoto photo = new SharePhoto.Builder()
                                                 .setImageUrl(picx4)
                                                 .build();
                                         SharePhotoContent content = new SharePhotoContent.Builder()
                                                 .addPhoto(photo)
                                                 .build();
                                         ShareApi.share(content, shareCallback);
                                     }
                                 }
                             } catch (Exception e) {
                                 // no image available
                                 displayErrorNotice();
                             }
                         } else if (picx5 != null) {
                             try {
                                 if (picx5.toString().contains("video")) {
                                     if (!status.equalsIgnoreCase("\ua7a8")
                                             && !title.equalsIgnoreCase("\ua7a6")) {
                                         ShareVideo video = new ShareVideo.Builder()
                                                 .setLocalUrl(picx5)
                                                 .build();
                                         ShareVideoContent content = new ShareVideoContent.Builder()
                                                 .setContentTitle(title)
                                                 .setContentDescription(status)
                                                 .setVideo(video)
                                                 .build();
                                         ShareApi.share(content, shareCallback);
                                     } else if (!status.equalsIgnoreCase("\ua7a8")) {
                                         ShareVideo video = new ShareVideo.Builder()
                                                 .setLocalUrl(picx5)
                                                 .build();
                                         ShareVideoContent content = new ShareVideoContent.Builder()
                                                 .setContentDescription(status)
                                                 .setVideo(video)
                                                 .build();
                                         ShareApi.share(content, shareCallback);
                                     } else if (!title.equalsIgnoreCase("\ua7a6")){
                                         ShareVideo video = new ShareVideo.Builder()
                                                 .setLocalUrl(picx5)
                                                 .build();
                                         ShareVideoContent content = new ShareVideoContent.Builder()
                                                 .setContentTitle(title)
                                                 .setVideo(video)
                                                 .build();
                                         ShareApi.share(content, shareCallback);                                    }
                                     else {
                                         ShareVideo video = new ShareVideo.Builder()
                                                 .setLocalUrl(picx5)
                                                 .build();
                                         ShareVideoContent content = new ShareVideoContent.Builder()
                                                 .setVideo(video)
                                                 .build();
                                         ShareApi.share(content, shareCallback);
                                     }
                                 } else {
                                     if (!status.equalsIgnoreCase("\ua7a8")) {
                                         SharePhoto photo = new SharePhoto.Builder()
                                                 .setImageUrl(picx5)
                                                 .setCaption(status)
                                                 .build();
                                         SharePhotoContent content = new SharePhotoContent.Builder()
                                                 .addPhoto(photo)
                                                 .build();
                                         ShareApi.share(content, shareCallback);
                                     } else {
                                         SharePhoto photo = new SharePhoto.Builder()
                                                 .setImageUrl(picx5)
                                                 .build();
                                         SharePhotoContent content = new SharePhotoContent.Builder()
                                                 .addPhoto(photo)
                                                 .build();
                                         ShareApi.share(content, shareCallback);
                                     }
                                 }
                             } catch (Exception e) {
                                 // no image available
                                 displayErrorNotice();
                             }
                         } else if (picx6 != null) {
                            try {
                                if (picx6.toString().contains("video")) {
                                    if (!status.equalsIgnoreCase("\ua7a8")
                                            && !title.equalsIgnoreCase("\ua7a6")) {
                                        ShareVideo video = new ShareVideo.Builder()
                                                .setLocalUrl(picx6)
                                                .build();
                                        ShareVideoContent content = new ShareVideoContent.Builder()
                                                .setContentTitle(title)
                                                .setContentDescription(status)
                                                .setVideo(video)
                                                .build();
                                        ShareApi.share(content, shareCallback);
                                    } else if (!status.equalsIgnoreCase("\ua7a8")) {
                                        ShareVideo video = new ShareVideo.Builder()
                                                .setLocalUrl(picx6)
                                                .build();
                                        ShareVideoContent content = new ShareVideoContent.Builder()
                                                .setContentDescription(status)
                                                .setVideo(video)
                                                .build();
                                        ShareApi.share(content, shareCallback);
                                    } else if (!title.equalsIgnoreCase("\ua7a6")) {
                                        ShareVideo video = new ShareVideo.Builder()
                                                .setLocalUrl(picx6)
                                                .build();
                                        ShareVideoContent content = new ShareVideoContent.Builder()
                                                .setContentTitle(title)
                                                .setVideo(video)
                                                .build();
                                        ShareApi.share(content, shareCallback);
                                    } else {
                                        ShareVideo video = new ShareVideo.Builder()
                                                .setLocalUrl(picx6)
                                                .build();
                                        ShareVideoContent content = new ShareVideoContent.Builder()
                                                .setVideo(video)
                                                .build();
                                        ShareApi.share(content, shareCallback);
                                    }
                                } else {
                                    if (!status.equalsIgnoreCase("\ua7a8")) {
                                        SharePhoto photo = new SharePhoto.Builder()
                                                .setImageUrl(picx6)
                                                .setCaption(status)
                                                .build();
                                        SharePhotoContent content = new SharePhotoContent.Builder()
                                                .addPhoto(photo)
                                                .build();
                                        ShareApi.share(content, shareCallback);
                                    } else {
                                        SharePhoto photo = new SharePhoto.Builder()
                                                .setImageUrl(picx6)
                                                .build();
                                        SharePhotoContent content = new SharePhotoContent.Builder()
                                                .addPhoto(photo)
                                                .build();
                                        ShareApi.share(content, shareCallback);
                                    }
                                }
                            } catch (Exception e) {
                                // no image available
                                displayErrorNotice();
                            }
                        }

                     }

                 } else {
                     // No media, so the post is link content. The link must differ from its marker
                     // for anything to be shared. The first matching branch sets, in this order of
                     // preference, title and description, title only, description only, or just
                     // the url. The signature block is not added on this path.
                     if (!status.equalsIgnoreCase("\ua7a8")
                             && !title.equalsIgnoreCase("\ua7a6")
                             && !link.equalsIgnoreCase("\ua7a4")) {
                         ShareLinkContent content = new ShareLinkContent.Builder()
                                 .setContentTitle(title)
                                 .setContentDescription(status)
                                 .setContentUrl(Uri.parse(link))
                                 .build();
                         ShareApi.share(content, shareCallback);
                     } else if (!title.equalsIgnoreCase("\ua7a6")
                             && !link.equalsIgnoreCase("\ua7a4")) {
                         ShareLinkContent content = new ShareLinkContent.Builder()
                                 .setContentTitle(title)
                                 .setContentUrl(Uri.parse(link))
                                 .build();
                         ShareApi.share(content, shareCallback);
                     } else if (!status.equalsIgnoreCase("\ua7a8")
                             && !link.equalsIgnoreCase("\ua7a4")) {
                         ShareLinkContent content = new ShareLinkContent.Builder()
                                 .setContentDescription(status)
                                 .setContentUrl(Uri.parse(link))
                                 .build();
                         ShareApi.share(content, shareCallback);
                     } else if (!link.equalsIgnoreCase("\ua7a4")) {
                         ShareLinkContent content = new ShareLinkContent.Builder()
                                 .setContentUrl(Uri.parse(link))
                                 .build();
                         ShareApi.share(content, shareCallback);
                     } else {
                         // With no media and a link equal to its marker there is nothing to share,
                         // so the run is reported as unsent.
                         displayErrorNotice();
                     }
                 }
             } catch (Exception e) {
                 // Any exception not caught inside a branch, whether from a builder or from the
                 // share call, counts as an unsent post.
                 displayErrorNotice();
             }
             return response;
         }

         @Override
         protected void onPostExecute(String res) {

         }
     }


     /**
      * Receives the outcome of every ShareApi.share call made by the task. onError, and a success
      * with a post id, each lead to a notice method that completes the wakeful intent and stops
      * the service. onCancel does nothing, so a cancelled share leaves the counters unchanged and
      * the service running.
      */
     private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<com.facebook.share.Sharer.Result>() {
         @Override
         public void onCancel() {

         }

         // A reported error counts as an unsent post through the same path as exceptions caught in
         // the task.
         @Override
         public void onError(FacebookException error) {
             displayErrorNotice();
         }

         @Override
         public void onSuccess(Sharer.Result result) {

         // A success result without a post id is not counted or notified, but it still completes
         // the wakeful intent and stops the service.
         if (result.getPostId() != null) {
                // The counting path ends with the same completeWakefulIntent and stopSelf calls,
                // which is why the other branch needs only those two.
                displaySendNotice();
             } else {
                 AlarmManagerBroadcastReceiver.completeWakefulIntent(myIntent);
                 stopSelf();
             }
         }
     };


     /**
      * Records one sent post and shows the combined status notification. Order matters here. The
      * counter and the cleared entry are applied before the POSTMESSAGE scan, and the scan
      * finishes before the wakeful intent is completed and the service stops.
      */
     private void displaySendNotice() {
         // Reassigned so the notice writes to MyPref whatever the field held before.
         prefName = "MyPref";
         SharedPreferences prefs = getSharedPreferences(prefName, MODE_PRIVATE);
         SharedPreferences.Editor editor = prefs.edit();

         // The tap target is built as a back stack: MainPageListview with its declared parents,
         // then OtherServices on top carrying notificationID 5. Request code 5 with
         // FLAG_UPDATE_CURRENT means the success and error notices share one PendingIntent whose
         // extras are updated each time.
         Intent parentIntent = new Intent(getApplicationContext(),
                 MainPageListview.class);
         Intent resultIntent = new Intent(getApplicationContext(),
                 OtherServices.class);
         resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         resultIntent.putExtra("notificationID",5);

         TaskStackBuilder stackBuilder = TaskStackBuilder
                 .create(getApplicationContext());
         stackBuilder.addNextIntentWithParentStack(parentIntent);
         stackBuilder.addNextIntent(resultIntent);
         // Gets a PendingIntent containing the entire
         // back stack
         PendingIntent resultPendingIntent = stackBuilder
                 .getPendingIntent(5, PendingIntent.FLAG_UPDATE_CURRENT);

         NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
         CharSequence from = "Facebook Post Scheduler - MCM";
         CharSequence message;
         // Both counters are read before either changes. Only the sent counter is written here;
         // the unsent count is shown as stored.
         int sentcount = prefs.getInt(FB_SENT_POST_NOTICE_COUNT,0);
         int unsentcount = prefs.getInt(FB_UNSENT_POST_NOTICE_COUNT,0);
         editor.putInt(FB_SENT_POST_NOTICE_COUNT, sentcount + 1);
         // sentcount is the value before this success, so sentcount + 1 is the new total, and
         // sentcount > 0 means that total is at least 2, which picks the plural. Example: stored
         // sent 2 and unsent 1 give "3 posts sent / 1 post unsent". Stored sent 0 and unsent 0
         // give "1 post sent".
         if (sentcount > 0) {
             if (unsentcount > 1) {
                 message = "" + (sentcount + 1) + " posts sent / " + unsentcount + " posts unsent";
             } else if (unsentcount == 1) {
                 message = "" + (sentcount + 1) + " posts sent / " + unsentcount + " post unsent";
             } else {
                 message = "" + (sentcount + 1) + " posts sent";
             }
             // The dialog summary carries only the sent total, without the unsent part shown in
             // the notification.
             editor.putString(FB_SENT_POST_DIALOG_LIST, "" + (sentcount + 1) + " posts sent");
         } else {
             if (unsentcount > 1) {
                 message = "" + (sentcount + 1) + " post sent / " + unsentcount + " posts unsent";
             } else if (unsentcount == 1) {
                 message = "" + (sentcount + 1) + " post sent / " + unsentcount + " post unsent";
             } else {
                 message = "" + (sentcount + 1) + " post sent";
             }
             editor.putString(FB_SENT_POST_DIALOG_LIST, "1 post sent");
         }
         editor.putBoolean(FB_POSTNOTICE, true);
         // Clears the entry named by the PrefName extra of the latest start. apply updates the
         // in-memory preferences at once, so the POSTMESSAGE scan below already sees this entry as
         // empty if prefLocal is one of those twenty keys.
         editor.putString(prefLocal, "");
         editor.apply();

         // Notification id 5 is shared with displayErrorNotice, so each report replaces the
         // previous one, and its text carries the running totals rather than only this post.
         Notification notification = new NotificationCompat.Builder(this)
                 .setSmallIcon(
                         R.drawable.mcm_icon)
                 .setContentTitle(from)
                 .setContentText(message)
                 .setVibrate(pattern)
                 .setSound(notificationSound)
                 .setAutoCancel(false)
                 .setContentIntent(
                         resultPendingIntent).build();
                 // notificationID allows you to update the notification later on.
         mNotificationManager.notify(5, notification);

         // Counts how many of the twenty post entries still hold text; a missing or empty value
         // adds nothing. Example: if only POSTMESSAGE4 and POSTMESSAGE9 are non-empty, the count
         // is 2 and the receiver stays enabled.
         entrycount = 0;
         if (!prefs.getString(POSTMESSAGE1, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE2, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE3, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE4, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE5, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE6, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE7, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE8, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE9, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE10, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE11, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE12, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE13, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE14, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE15, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE16, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE17, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE18, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE19, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE20, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         // With no entries left, FacebookRebootReceiver is disabled through PackageManager.
         // DONT_KILL_APP keeps the running process alive while the component state changes.
         // Nothing in this class enables the receiver again.
         if (entrycount == 0) {
             ComponentName receiver = new ComponentName(this, FacebookRebootReceiver.class);

             PackageManager pm = this.getPackageManager();

             pm.setComponentEnabledSetting(receiver,
                     PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                     PackageManager.DONT_KILL_APP);
         }
         // Last steps of the report: the wakeful intent of the latest start is completed, then the
         // service stops itself.
         AlarmManagerBroadcastReceiver.completeWakefulIntent(myIntent);
         stopSelf();
     }

     /**
      * Records one unsent post. It follows displaySendNotice step for step, with the same
      * notification id, cleared entry, POSTMESSAGE scan and stop, but increments the unsent
      * counter instead. It is called from onError, the task's catch blocks, the link path when the
      * link equals its marker, and onStartCommand when the task cannot start.
      */
     private void displayErrorNotice() {
         prefName = "MyPref";
         SharedPreferences prefs = getSharedPreferences(prefName, MODE_PRIVATE);
         SharedPreferences.Editor editor = prefs.edit();

         Intent parentIntent = new Intent(getApplicationContext(),
                 MainPageListview.class);
         Intent resultIntent = new Intent(getApplicationContext(),
                 OtherServices.class);
         resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
         resultIntent.putExtra("notificationID",5);

         TaskStackBuilder stackBuilder = TaskStackBuilder
                 .create(getApplicationContext());
         stackBuilder.addNextIntentWithParentStack(parentIntent);
         stackBuilder.addNextIntent(resultIntent);
         // Gets a PendingIntent containing the entire
         // back stack
         PendingIntent resultPendingIntent = stackBuilder
                 .getPendingIntent(5, PendingIntent.FLAG_UPDATE_CURRENT);

         NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
         CharSequence from = "Facebook Post Scheduler - MCM";
         CharSequence message;
         int sentcount = prefs.getInt(FB_SENT_POST_NOTICE_COUNT,0);
         int unsentcount = prefs.getInt(FB_UNSENT_POST_NOTICE_COUNT,0);
         // Only the unsent counter advances; the sent count is shown as stored.
         editor.putInt(FB_UNSENT_POST_NOTICE_COUNT, unsentcount + 1);
         // unsentcount is the value before this failure, so unsentcount + 1 is the new total.
         // Example: stored sent 1 and unsent 2 give "1 post sent / 3 posts unsent". Stored sent 3
         // and unsent 0 give "3 posts sent / 1 post unsent". With sent 0 the text names only the
         // failures.
         if (unsentcount > 0) {
             if (sentcount > 1) {
                 message = "" + sentcount + " posts sent / " + (unsentcount + 1) + " posts unsent";
             } else if (sentcount == 1) {
                 message = "" + sentcount + " post sent / " + (unsentcount + 1) + " posts unsent";
             } else {
                 message = "Could not send " + (unsentcount + 1) + " posts";
             }
             // As on the sent side, the dialog summary stores only this side's total.
             editor.putString(FB_UNSENT_POST_DIALOG_LIST, "Could not send " + (unsentcount + 1) + " posts");
         } else {
             if (sentcount > 1) {
                 message = "" + sentcount + " posts sent / " + (unsentcount + 1) + " post unsent";
             } else if (sentcount == 1) {
                 message = "" + sentcount + " post sent / " + (unsentcount + 1) + " post unsent";
             } else {
                 message = "Could not send " + (unsentcount + 1) + " post ";
             }
             editor.putString(FB_UNSENT_POST_DIALOG_LIST, "Could not send 1 post");
         }
         editor.putBoolean(FB_POSTNOTICE, true);
         // The PrefName entry is cleared on failure as well, so it ends empty whether or not the
         // share succeeded.
         editor.putString(prefLocal, "");
         editor.apply();

         int icon;
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
             icon = R.drawable.mcm_icon;
         } else {
             icon = R.drawable.mcm_icon;
         }
         // Posted under the same id 5 as the success notice, so it replaces any earlier report.
         Notification notification = new NotificationCompat.Builder(this)
                 .setSmallIcon(
                         icon)
                 .setContentTitle(from)
                 .setContentText(message)
                 .setVibrate(pattern)
                 .setSound(notificationSound)
                 .setAutoCancel(false)
                 .setContentIntent(
                         resultPendingIntent).build();
         // notificationID allows you to update the notification later on.
         mNotificationManager.notify(5, notification);

         // Same scan as in displaySendNotice. It runs after the apply above, so a cleared
         // prefLocal entry is not counted.
         entrycount = 0;
         if (!prefs.getString(POSTMESSAGE1, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE2, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE3, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE4, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE5, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE6, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE7, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE8, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE9, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE10, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE11, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE12, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE13, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE14, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE15, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE16, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE17, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE18, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE19, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         if (!prefs.getString(POSTMESSAGE20, "").equalsIgnoreCase("")) {
             entrycount = entrycount + 1;
         }
         // Disables the reboot receiver when no post entry holds text, exactly as after a success.
         if (entrycount == 0) {
             ComponentName receiver = new ComponentName(this, FacebookRebootReceiver.class);

             PackageManager pm = this.getPackageManager();

             pm.setComponentEnabledSetting(receiver,
                     PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                     PackageManager.DONT_KILL_APP);
         }
         // Completion and stopSelf happen here for every failure route, including a run whose
         // share call threw before any callback could fire.
         AlarmManagerBroadcastReceiver.completeWakefulIntent(myIntent);
         stopSelf();
     }

}
