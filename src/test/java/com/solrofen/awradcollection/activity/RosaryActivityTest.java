package com.solrofen.awradcollection.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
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

    private SharedPreferences prefs;

    @Before
    public void setUp() {
        prefs = AppTestSupport.reset().getSharedPreferences("Mydata", Context.MODE_PRIVATE);
    }

    private static String count(RosaryActivity rosary) {
        return ((TextView) rosary.findViewById(R.id.txtcurrentcount)).getText().toString();
    }

    /** Flings by (dx, dy) pixels in 20 ms on the bead screen, left of the beads (a bead Button takes its own touches). */
    private static void fling(RosaryActivity rosary, float dx, float dy) {
        View beads = rosary.findViewById(R.id.mainrel);
        long t = SystemClock.uptimeMillis();
        beads.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i < 5; i++) {
            beads.dispatchTouchEvent(MotionEvent.obtain(t, t + 5 * i, MotionEvent.ACTION_MOVE, 20 + dx * i / 4, 20 + dy * i / 4, 0));
        }
        beads.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 20 + dx, 20 + dy, 0));
    }

    /** Lets the bead move's worker thread end and its SecondMove run. */
    private static void settle() throws InterruptedException {
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDownwardFlingCountsABeadThatSurvivesReopening() throws Exception {
        prefs.edit().putInt("TotalMove", 2).commit();
        ActivityController<RosaryActivity> controller = Robolectric.buildActivity(RosaryActivity.class).setup();
        RosaryActivity rosary = controller.get();
        assertEquals("0000", count(rosary));
        fling(rosary, 300, 100);
        assertEquals("0000", count(rosary));
        rosary.findViewById(R.id.BtnSlide).performClick();
        fling(rosary, 0, 300);
        assertEquals("0000", count(rosary));
        rosary.findViewById(R.id.BtnSlide).performClick();
        fling(rosary, 0, 300);
        assertEquals("0001", count(rosary));
        settle();
        controller.pause().stop().destroy();

        rosary = Robolectric.buildActivity(RosaryActivity.class).setup().get();
        assertEquals("0001", count(rosary));
        ImageView sound = rosary.findViewById(R.id.imgsound);
        sound.performClick();
        assertFalse(Constants.msound);
        assertEquals(R.drawable.mute, shadowOf(sound.getDrawable()).getCreatedFromResId());
        rosary.refreshclick(null);
        assertEquals("0000", count(rosary));
        assertEquals(0, prefs.getInt("CurrrentMove", -1));
        assertEquals(2, prefs.getInt("TotalMove", -1));
    }

    @Test
    public void bead108WrapsToOneAndAddsARound() throws Exception {
        prefs.edit().putInt("CurrrentMove", 107).putInt("TotalMove", 2).commit();
        RosaryActivity rosary = Robolectric.buildActivity(RosaryActivity.class).setup().get();
        rosary.MoveMala();
        assertEquals("0108", count(rosary));
        assertEquals(2, prefs.getInt("TotalMove", -1));
        rosary.MoveMala();
        assertEquals("0001", count(rosary));
        assertEquals(1, prefs.getInt("CurrrentMove", -1));
        assertEquals(3, prefs.getInt("TotalMove", -1));
        settle();
    }
}
