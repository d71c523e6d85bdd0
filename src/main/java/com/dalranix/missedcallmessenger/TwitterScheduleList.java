package com.dalranix.missedcallmessenger;

/**
 * Lists the scheduled tweets kept by TwitterPostScheduler in the slots "tweetmessage1..20". The
 * FAB opens TwitterPostScheduler for a new tweet; a row offers Delete or Edit. Both first cancel
 * the tweet's alarm. The list is reloaded in onResume, because TwitterPostIntent empties a slot
 * once the tweet has a result. When no tweet is left, the reboot receiver is disabled, as
 * TwitterPostIntent does.
 */
public class TwitterScheduleList extends ScheduledItemList {

    /*
    A record is "message↕$↕time↕$↕date↕$↕id↕$↕picture", as TwitterPostScheduler writes it. The id
    is the request code of the tweet's alarm. U+A7A8 stands for no message, "1" for no picture.
     */
    private static final String TWEETMESSAGE = "tweetmessage";
    private static final String NO_MESSAGE = "\ua7a8";

    @Override
    protected String titleText() {
        return "Twitter Post Scheduler";
    }

    @Override
    protected String slotPrefix() {
        return TWEETMESSAGE;
    }

    @Override
    protected int rowIcon() {
        return R.drawable.twitter_b;
    }

    @Override
    protected Class<?> schedulerClass() {
        return TwitterPostScheduler.class;
    }

    @Override
    protected Class<?> rebootReceiverClass() {
        return TwitterRebootReceiver.class;
    }

    @Override
    protected int timeField() {
        return 1;
    }

    /**
     * The tweet text, or a note that it is a picture only.
     */
    @Override
    protected String heading(String[] fields) {
        String message = field(fields, 0);
        if (!message.equalsIgnoreCase("") && !message.equals(NO_MESSAGE)) {
            return message;
        } else {
            return "Picture tweet";
        }
    }

    @Override
    protected String sentText() {
        return "This tweet has already been sent";
    }
}
