package com.dalranix.missedcallmessenger;

/**
 * Lists the scheduled Facebook posts kept by FacebookScheduler in the slots "fbpostmessage1..20".
 * The FAB opens FacebookScheduler for a new post; a row offers Delete or Edit. Both first cancel
 * the post's alarm. The list is reloaded in onResume, because FacebookPostIntent empties a slot
 * once the post has a result. When no post is left, the reboot receiver is disabled, as
 * FacebookPostIntent does.
 */
public class FacebookPostList extends ScheduledItemList {

    /*
    A record is "message↕$↕time↕$↕date↕$↕id↕$↕title↕$↕url↕$↕m1..m6", as FacebookScheduler writes
    it. The id is the request code of the post's alarm. Markers stand for empty fields: U+A7A8 no
    message, U+A7A6 no title, U+A7A4 no url; a media field equal to its number "1".."6" is empty.
     */
    private static final String POSTMESSAGE = "fbpostmessage";
    private static final String NO_MESSAGE = "\ua7a8";
    private static final String NO_TITLE = "\ua7a6";
    private static final String NO_URL = "\ua7a4";

    @Override
    protected String titleText() {
        return "Facebook Post Scheduler";
    }

    @Override
    protected String slotPrefix() {
        return POSTMESSAGE;
    }

    @Override
    protected int rowIcon() {
        return R.drawable.facebook;
    }

    @Override
    protected Class<?> schedulerClass() {
        return FacebookScheduler.class;
    }

    @Override
    protected Class<?> rebootReceiverClass() {
        return FacebookRebootReceiver.class;
    }

    @Override
    protected int timeField() {
        return 1;
    }

    /**
     * The message, or, without one, the title or the url.
     */
    @Override
    protected String heading(String[] fields) {
        String message = field(fields, 0);
        String title = field(fields, 4);
        String url = field(fields, 5);
        if (!message.equalsIgnoreCase("") && !message.equals(NO_MESSAGE)) {
            return message;
        } else if (!title.equalsIgnoreCase("") && !title.equals(NO_TITLE)) {
            return title;
        } else if (!url.equalsIgnoreCase("") && !url.equals(NO_URL)) {
            return url;
        } else {
            return "Photo/video post";
        }
    }

    @Override
    protected String sentText() {
        return "This post has already been sent";
    }
}
