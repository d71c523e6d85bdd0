package com.dalranix.missedcallmessenger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

/**
 * Detects missed calls from android.intent.action.PHONE_STATE and starts MissedCallToAllService
 * with the caller's number. A call that rang and went back to idle without going off-hook is a
 * missed call. The service checks the call log itself, and counts starts for its reminder when
 * both reply modes are off, so it is started in every case.
 */
public class IncomingCall extends BroadcastReceiver {

    /*
    A new receiver object handles each broadcast, so the call in progress is kept in static
    fields.
     */
    private static boolean ringing = false;
    private static boolean answered = false;
    private static String ringingNumber = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        if (state == null) {
            return;
        }
        // Newer releases send each state twice, once without the number, so an empty number never
        // replaces a known one.
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);

        if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            if (!ringing) {
                ringing = true;
                answered = false;
            }
            if (number != null && !number.equalsIgnoreCase("")) {
                ringingNumber = number;
            }
        } else if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            // Answered if it was ringing; an outgoing call only goes off-hook and is ignored.
            if (ringing) {
                answered = true;
            }
        } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            if (ringing && !answered && ringingNumber != null) {
                // The number goes on raw, as the phone shows it; the service compares it with the
                // call log as it is.
                try {
                    context.startService(new Intent(context, MissedCallToAllService.class)
                            .putExtra("number", ringingNumber));
                } catch (Exception e) {
                }
            }
            ringing = false;
            answered = false;
            ringingNumber = null;
        }
    }
}
