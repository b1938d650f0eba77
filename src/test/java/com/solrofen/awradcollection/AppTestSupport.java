package com.solrofen.awradcollection;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.solrofen.awradcollection.activity.FavoriteActivity;
import com.solrofen.awradcollection.activity.RosaryActivity;
import com.solrofen.awradcollection.activity.ShowPdfActivity;
import com.solrofen.awradcollection.alarm.AlarmActivity;
import com.solrofen.awradcollection.connection.ResponseHandler;
import com.solrofen.awradcollection.controller.Constants;
import com.solrofen.awradcollection.sqlite.MyDataSource;

import org.json.JSONArray;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import prayerapi.PrayerApiServer;

/**
 * Shared set-up: the app's static state starts fresh in each test (Robolectric keeps statics
 * between tests), and the stand-in server's data file seeds PrayApi.db.
 */
public final class AppTestSupport {

    public static Application reset() {
        ResponseHandler.myDb = null;
        Constants.SELECTED_MENU = "";
        Constants.msound = true;
        ShowPdfActivity.misActive = true;
        FavoriteActivity.misActive = true;
        RosaryActivity.isActive = true;
        AlarmActivity.PendingIdSet = 0;
        return RuntimeEnvironment.getApplication();
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The categories and invocations of stubs/prayer-api/categories.json, as the JSON the sync reads. */
    public static JSONArray serverData() throws Exception {
        return new JSONArray(new String(Files.readAllBytes(PrayerApiServer.DATA), StandardCharsets.UTF_8));
    }

    /**
     * Upserts the server's data into PrayApi.db the way the sync does, after the home's own start:
     * its MyDataSource copies the database on first start, then its ResponseHandler reads it.
     */
    public static ResponseHandler seed() throws Exception {
        new MyDataSource(RuntimeEnvironment.getApplication());
        ResponseHandler handler = new ResponseHandler(RuntimeEnvironment.getApplication());
        handler.getCategory();
        handler.addCategory(serverData());
        return handler;
    }

    /** Runs the main looper until the condition holds (Volley answers on its own threads). */
    public static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Drags a finger by (dx, dy) pixels in 20 ms from the view's centre, through the activity as a user's touch goes. */
    public static void drag(Activity activity, View view, float dx, float dy) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i < 5; i++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 5 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4, y + dy * i / 4, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    private AppTestSupport() {
    }
}
