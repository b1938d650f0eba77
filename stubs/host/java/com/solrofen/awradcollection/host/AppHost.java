/*
 * Plays the host program for the app here (a phone can't be had): starts the prayer API stand-in
 * on a loopback port, then runs the app under Robolectric as a user starts it, AwradApplication
 * and then MainActivity with the storage permission granted and DemoAppApiUrl.strUrlCategories
 * pointed at the stand-in, and prints the categories the home holds once the sync is done.
 */
package com.solrofen.awradcollection.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.solrofen.awradcollection.activity.MainActivity;
import com.solrofen.awradcollection.connection.DemoAppApiUrl;
import com.solrofen.awradcollection.connection.ResponseHandler;
import com.solrofen.awradcollection.data.CategoryObject;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import prayerapi.PrayerApiServer;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

    public static void main(String[] args) throws Exception {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        HttpServer server = PrayerApiServer.start(0, PrayerApiServer.DATA);
        System.setProperty("prayer.api.url", PrayerApiServer.url(server));
        Result result = JUnitCore.runClasses(AppHost.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        server.stop(0);
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        DemoAppApiUrl.strUrlCategories = System.getProperty("prayer.api.url");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ResponseHandler categories = new ResponseHandler(home);
        List<CategoryObject> synced = categories.getCategory();
        for (long end = System.currentTimeMillis() + 30000; synced.isEmpty() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
            synced = categories.getCategory();
        }
        System.out.println("Home categories (" + synced.size() + "), in display order:");
        for (CategoryObject category : synced) {
            System.out.println("  " + category.getIndex() + ": " + category.getTitle() + ", "
                    + categories.getCategoryItem(category.getIndex()).size() + " invocations");
        }
        if (synced.isEmpty()) {
            throw new AssertionError("no categories came from " + DemoAppApiUrl.strUrlCategories);
        }
    }
}
