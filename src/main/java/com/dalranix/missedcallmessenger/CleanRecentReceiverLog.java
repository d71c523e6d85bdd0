package com.dalranix.missedcallmessenger;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;

import java.util.ArrayList;

/**
 * Started by MissedCallToAllService when all ten recent-receiver slots are full. The slots
 * "currentreceiver0".."currentreceiver9" hold "number/epochMillis" or "". This drops the entries
 * older than the resend interval, packs the rest from slot 0 (the service's lookup stops at the
 * first empty slot), writes the waiting number from "currentreceiverextra" with the current time
 * into the first free slot, dropping the oldest entry when none is free, and stops.
 */
public class CleanRecentReceiverLog extends Service {

    private String prefName = "MyPref";
    private static final String RESEND_KEY = "mcmresendkey";
    private static final String CURRENT_RECEIVER = "currentreceiver";
    private static final String CURRENT_RECEIVER_EXTRA = "currentreceiverextra";
    private static final int SLOTS = 10;
    /**
     * A resend interval of 0 means "Never"; MissedCallToAllService then waits 24 h.
     */
    private static final long NEVER_INTERVAL = 86400000;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            cleanLog();
        } catch (Exception e) {
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void cleanLog() {
        SharedPreferences prefs = getSharedPreferences(prefName, MODE_PRIVATE);
        long now = System.currentTimeMillis();
        long resendTime = 900000;
        try {
            resendTime = prefs.getLong(RESEND_KEY, 900000);
        } catch (Exception e) {
        }
        if (resendTime == 0) {
            resendTime = NEVER_INTERVAL;
        }

        // Entries still inside the resend interval, in slot order. Malformed ones are dropped.
        ArrayList<String> numbers = new ArrayList<String>();
        ArrayList<Long> stamps = new ArrayList<Long>();
        for (int i = 0; i < SLOTS; i++) {
            String entry = prefs.getString(CURRENT_RECEIVER + i, "");
            int idx = entry.indexOf("/");
            if (idx < 1) {
                continue;
            }
            long stamp;
            try {
                stamp = Long.valueOf(entry.substring(idx + 1));
            } catch (Exception e) {
                continue;
            }
            if (now - stamp <= resendTime) {
                numbers.add(entry.substring(0, idx));
                stamps.add(stamp);
            }
        }

        String extra = prefs.getString(CURRENT_RECEIVER_EXTRA, "");
        if (!extra.equalsIgnoreCase("")) {
            int known = -1;
            for (int i = 0; i < numbers.size(); i++) {
                if (numbers.get(i).equalsIgnoreCase(extra)) {
                    known = i;
                }
            }
            if (known >= 0) {
                // Already logged: only its time is renewed.
                stamps.set(known, now);
            } else {
                if (numbers.size() >= SLOTS) {
                    // No slot is free: the oldest entry makes room.
                    int oldest = 0;
                    for (int i = 1; i < stamps.size(); i++) {
                        if (stamps.get(i) < stamps.get(oldest)) {
                            oldest = i;
                        }
                    }
                    numbers.remove(oldest);
                    stamps.remove(oldest);
                }
                numbers.add(extra);
                stamps.add(now);
            }
        }

        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < SLOTS; i++) {
            if (i < numbers.size()) {
                editor.putString(CURRENT_RECEIVER + i, numbers.get(i) + "/" + stamps.get(i));
            } else {
                editor.putString(CURRENT_RECEIVER + i, "");
            }
        }
        editor.putString(CURRENT_RECEIVER_EXTRA, "");
        editor.apply();
    }
}
