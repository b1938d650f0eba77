/*
 * Tests DataController's static helpers and the player helpers of one instance under Robolectric.
 * Covered are the alert dialog, the network check driven by shadowed ConnectivityManager states,
 * the email pattern, single-line file reading, and time and progress conversions. setUp keeps the
 * application from AppTestSupport.reset() for the tests that need a Context.
 */
package com.solrofen.awradcollection.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;

import com.solrofen.awradcollection.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class DataControllerTest {

    private Application app;
    /**
     * The player conversions are instance methods, unlike the other helpers.
     */
    private final DataController controller = new DataController();

    @Before
    public void setUp() {
        app = AppTestSupport.reset();
    }

    @Test
    public void showsThePrayDialogThatOnlyOkCloses() {
        DataController.showDialogwithTitle(Robolectric.buildActivity(Activity.class).setup().get(), "No network");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Pray", shadowOf(dialog).getTitle().toString());
        assertEquals("No network", shadowOf(dialog).getMessage().toString());
        // The back press must not dismiss the dialog; only the OK button closes it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Dismissal is posted, so the main looper must run before isShowing turns false.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void connectedWithWifiOrMobileOnly() {
        assertTrue(connected(true, false));
        assertTrue(connected(false, true));
        assertFalse(connected(false, false));
        // A Wi-Fi-only tablet has no mobile network info.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // Wi-Fi was left disconnected by the previous call, so with no mobile info the check must
        // answer false rather than fail.
        assertFalse(DataController.CheckInternetConnection(app));
    }

    @Test
    public void emailPatternAcceptsAndRefuses() {
        assertTrue(DataController.isValidEmailAddress("name@example.com"));
        assertTrue(DataController.isValidEmailAddress("first.last@mail.Example.ORG"));
        // A six-letter top-level domain is accepted.
        assertTrue(DataController.isValidEmailAddress("ab@example.museum"));
        // Refused, in order: no top-level domain, a one-letter one, a space in the local part, no
        // @.
        String[] refused = {"name@example", "name@example.c", "na me@example.com", "name.example.com"};
        for (String address : refused) {
            assertFalse(address, DataController.isValidEmailAddress(address));
        }
    }

    @Test
    public void readsBackTheFirstLineWritten() {
        // As on Android 7 and newer, which refuse to open a file other apps may read.
        app.getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.N;
        // A file not yet written reads as an empty string.
        assertEquals("", DataController.ReadFile(app, "cache.txt"));
        DataController.WriteFile(app, "cache.txt", "{\"result\":true}\nsecond line");
        // Only the first line of the written text comes back.
        assertEquals("{\"result\":true}", DataController.ReadFile(app, "cache.txt"));
        DataController.WriteFile(app, "cache.txt", "new");
        // A second write replaces the file's content rather than appending to it.
        assertEquals("new", DataController.ReadFile(app, "cache.txt"));
    }

    @Test
    public void countTimeGivesMinutesAndPaddedSeconds() {
        assertEquals("0:00", DataController.countTime(0));
        // Part seconds are dropped: 9999 ms is 9 s, shown "0:09"; 3730000 ms is 3730 s, which is
        // 62 min 10 s, with no hour field.
        assertEquals("0:09", DataController.countTime(9999));
        assertEquals("2:05", DataController.countTime(125000));
        assertEquals("62:10", DataController.countTime(3730000));
    }

    /** The reader's player timers and seek bar: time strings and the 0..100 progress scale. */
    @Test
    public void timerShowsHoursOnlyWhenPresentPadsAndDropsPartSeconds() {
        assertEquals("0:00", controller.milliSecondsToTimer(0));
        // 5999 ms gives 5 whole seconds.
        assertEquals("0:05", controller.milliSecondsToTimer(5999));
        assertEquals("12:34", controller.milliSecondsToTimer(754000));
        // 3725000 ms is 3725 s = 1 h 2 min 5 s, so the hour appears and the minutes are padded.
        assertEquals("1:02:05", controller.milliSecondsToTimer(3725000));
        assertEquals("10:00:00", controller.milliSecondsToTimer(36000000));
    }

    @Test
    public void progressAndSeekPositionConvertOnWholeSeconds() {
        assertEquals(25, controller.getProgressPercentage(30000, 120000));
        // Both values are cut to whole seconds first: 1999 ms becomes 1 s and 4999 ms becomes 4 s,
        // so 1/4 = 25.
        assertEquals(25, controller.getProgressPercentage(1999, 4999));
        assertEquals(100, controller.getProgressPercentage(5000, 5000));
        // 50% of 185 s is 92.5 s and comes back as 92000 ms; 60% of 5 s (5999 cut down) is 3 s, or
        // 3000 ms.
        assertEquals(92000, controller.progressToTimer(50, 185000));
        assertEquals(3000, controller.progressToTimer(60, 5999));
        assertEquals(0, controller.progressToTimer(0, 5000));
    }

    private boolean connected(boolean wifi, boolean mobile) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network(ConnectivityManager.TYPE_WIFI, wifi));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, network(ConnectivityManager.TYPE_MOBILE, mobile));
        return DataController.CheckInternetConnection(app);
    }

    private static NetworkInfo network(int type, boolean connected) {
        // Builds a NetworkInfo whose detailed state and state both agree with the connected flag.
        return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }
}
