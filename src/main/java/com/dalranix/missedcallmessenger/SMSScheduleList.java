package com.dalranix.missedcallmessenger;

import android.content.SharedPreferences;

/**
 * Lists the scheduled text messages kept by SMSTimer in the slots "smstimermessage1..20". The FAB
 * opens SMSTimer for a new message; a row offers Delete or Edit. Both first cancel the message's
 * alarm. The list is reloaded in onResume, because SMSScheduler empties a slot once it is sent.
 */
public class SMSScheduleList extends ScheduledItemList {

    /*
    A record is "number↕$↕message↕$↕time↕$↕date↕$↕id", as SMSTimer writes it. The id is the
    request code of the message's alarm.
     */
    private static final String SMSTIMERMESSAGE = "smstimermessage";
    /*
    Flags SMSScheduler clears when the last scheduled message is gone.
     */
    private static final String USERUSINGSMSMESSENGER = "userisusingsmsmessager";
    private static final String SMSNOTICE = "smsnotice";

    @Override
    protected String titleText() {
        return "SMS Scheduler";
    }

    @Override
    protected String slotPrefix() {
        return SMSTIMERMESSAGE;
    }

    @Override
    protected int rowIcon() {
        return R.drawable.message;
    }

    @Override
    protected Class<?> schedulerClass() {
        return SMSTimer.class;
    }

    @Override
    protected Class<?> rebootReceiverClass() {
        return AlarmManagerRebootReceiver.class;
    }

    @Override
    protected int timeField() {
        return 2;
    }

    /**
     * The number and message.
     */
    @Override
    protected String heading(String[] fields) {
        return field(fields, 0) + ": " + field(fields, 1);
    }

    @Override
    protected String sentText() {
        return "This message has already been sent";
    }

    /**
     * When no message is left, the usage flags are cleared too, as SMSScheduler does.
     */
    @Override
    protected void lastEntryDeleted(SharedPreferences prefs) {
        SharedPreferences.Editor editor1 = prefs.edit();
        editor1.putBoolean(USERUSINGSMSMESSENGER, false);
        editor1.putBoolean(SMSNOTICE, false);
        editor1.apply();
    }
}
