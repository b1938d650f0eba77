/*
 * Drives the bead counter through simulated finger drags and through direct calls, and checks what
 * it stores in the "Mydata" preferences. The count is shown as four digits and read back from the
 * text view. It is saved across a reopen and wraps after bead 108, which adds one to the round
 * total. The helpers wait for the bead move's worker thread and the main looper, so that no posted
 * work outlives a test.
 */
package com.solrofen.awradcollection.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrofen.awradcollection.AppTestSupport;
import com.solrofen.awradcollection.R;
import com.solrofen.awradcollection.controller.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RosaryActivityTest {

    /**
     * These are the preferences the activity keeps its counts in. The tests seed them and read
     * them through this handle.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = AppTestSupport.reset().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
    }

    private static String count(RosaryActivity rosary) {
        // The count is zero-padded to four digits, for example "0001".
        return ((TextView) rosary.findViewById(R.id.txtcurrentcount)).getText().toString();
    }

    /** Flings by (dx, dy) pixels from the top bead, as a user's finger does. */
    private static void fling(RosaryActivity rosary, float dx, float dy) {
        // The drag starts on the first child of the bead column, which is the top bead.
        AppTestSupport.drag(rosary, ((ViewGroup) rosary.findViewById(R.id.linearmainmala)).getChildAt(0), dx, dy);
    }

    /** Lets the bead move's worker thread end and its SecondMove run. */
    private static void settle() throws InterruptedException {
        // The sleep gives the background thread time to finish. Idling the main looper then runs
        // whatever that thread posted back.
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDownwardFlingCountsABeadThatSurvivesReopening() throws Exception {
        // The round total is seeded to 2 so the test can check that one counted bead and a reset
        // leave it unchanged.
        prefs.edit().putInt("TotalMove", 2).commit();
        ActivityController<RosaryActivity> controller = Robolectric.buildActivity(RosaryActivity.class).setup();
        RosaryActivity rosary = controller.get();
        assertEquals("0000", count(rosary));
        // A drag that is mostly sideways does not count a bead.
        fling(rosary, 300, 100);
        assertEquals("0000", count(rosary));
        // After one click on BtnSlide, a downward drag still leaves the count at zero. Only after
        // the second click does the same drag count a bead.
        rosary.findViewById(R.id.BtnSlide).performClick();
        fling(rosary, 0, 300);
        assertEquals("0000", count(rosary));
        rosary.findViewById(R.id.BtnSlide).performClick();
        fling(rosary, 0, 300);
        assertEquals("0001", count(rosary));
        // Waiting for the move's thread to end before destroying the activity keeps its posted
        // work from running against a dead screen.
        settle();
        controller.pause().stop().destroy();

        // A fresh activity reads the saved current count back from preferences.
        rosary = Robolectric.buildActivity(RosaryActivity.class).setup().get();
        assertEquals("0001", count(rosary));
        ImageView sound = rosary.findViewById(R.id.imgsound);
        sound.performClick();
        // The sound setting is a static flag, so this click also changes it for any code that
        // reads Constants later.
        assertFalse(Constants.msound);
        assertEquals(R.drawable.mute, shadowOf(sound.getDrawable()).getCreatedFromResId());
        // A refresh sets the current bead back to zero, in both the display and the stored
        // "CurrrentMove", but keeps the stored round total.
        rosary.refreshclick(null);
        assertEquals("0000", count(rosary));
        assertEquals(0, prefs.getInt("CurrrentMove", -1));
        assertEquals(2, prefs.getInt("TotalMove", -1));
    }

    @Test
    public void bead108WrapsToOneAndAddsARound() throws Exception {
        // Starting at 107, the first move shows 108 and leaves the total at 2. The next move wraps
        // to 1 and raises the total from 2 to 3.
        prefs.edit().putInt("CurrrentMove", 107).putInt("TotalMove", 2).commit();
        RosaryActivity rosary = Robolectric.buildActivity(RosaryActivity.class).setup().get();
        rosary.MoveMala();
        assertEquals("0108", count(rosary));
        assertEquals(2, prefs.getInt("TotalMove", -1));
        rosary.MoveMala();
        assertEquals("0001", count(rosary));
        assertEquals(1, prefs.getInt("CurrrentMove", -1));
        assertEquals(3, prefs.getInt("TotalMove", -1));
        // Waits for the moves' threads so they do not run into the next test.
        settle();
    }
}
