package com.dalranix.missedcallmessenger;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;
import java.util.Map;

import vendor.VendorServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's update check and device registration against the vendor stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VendorServerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final PausedExecutorService background = new PausedExecutorService();
    private VendorServer vendor;

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(background);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
    }

    @After
    public void tearDown() {
        background.shutdownNow();
        if (vendor != null) {
            vendor.stop();
        }
    }

    /** Starts the main screen as the launcher does and lets its AsyncTasks run to their end. */
    private void startMainScreen() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(MainPageListview.class, launch).setup();
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (background.runAll() > 0);
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
    }

    @Test
    public void newVersionOnServerOffersTheUpdateThenTheDownloadSites() throws Exception {
        vendor = VendorServer.start("2.0");
        startMainScreen();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New MCM Version Available", shadowOf(offer).getTitle().toString());
        offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Choose download site", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void sameVersionOnServerShowsNoDialogAndRemembersTheCheck() throws Exception {
        vendor = VendorServer.start("1.0\n");
        startMainScreen();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNotEquals(0L, prefs().getLong("lastupdatecheckday", 0));
    }

    @Test
    public void firstStartRegistersTheDevice() throws Exception {
        vendor = VendorServer.start("1.0");
        startMainScreen();
        List<Map<String, String>> registered = vendor.registrations();
        assertEquals(1, registered.size());
        assertEquals("356938035643809", registered.get(0).get("imeiNumber"));
        assertEquals(Build.BRAND, registered.get(0).get("brandNumber"));
        assertEquals(Build.MODEL, registered.get(0).get("modelNumber"));
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), registered.get(0).get("sdkNumber"));
        assertEquals("1.0", registered.get(0).get("mcmVersionNumber"));
    }

    @Test
    public void registeredDeviceIsNotRegisteredAgain() throws Exception {
        vendor = VendorServer.start("1.0");
        startMainScreen();
        startMainScreen();
        assertEquals(1, vendor.registrations().size());
    }
}
