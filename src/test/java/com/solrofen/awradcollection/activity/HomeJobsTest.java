/*
 * Tests the home screen's start-up work and its slide menu. Each test clears the app's statics and
 * points the categories URL at an unreachable local port. A test that needs a sync starts a local
 * HTTP server on a free port, swaps in its address, and waits on the home's isLoading flag while
 * the server answers. Other tests seed PrayApi.db directly. The helpers tap views and return the
 * intent each tap starts, find the SlideView as the first child of the content frame, and step its
 * smooth scroll frame by frame so that scroll positions can be asserted.
 */
package com.solrofen.awradcollection.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.solrofen.awradcollection.AppTestSupport;
import com.solrofen.awradcollection.R;
import com.solrofen.awradcollection.alarm.AlarmActivity;
import com.solrofen.awradcollection.connection.DemoAppApiUrl;
import com.solrofen.awradcollection.connection.ResponseHandler;
import com.solrofen.awradcollection.controller.Constants;
import com.solrofen.awradcollection.data.CategoryObject;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import prayerapi.PrayerApiServer;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Nothing listens on loopback port 1, so a sync with no server set up gets no data and leaves
     * the database as it was.
     */
    private static final String GONE = "http://127.0.0.1:1/category/categories";

    @Before
    public void setUp() {
        AppTestSupport.reset();
        DemoAppApiUrl.strUrlCategories = GONE;
    }

    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps a view of the activity and returns the started intent, or null. */
    private static Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling first runs work the click posted to the main looper, so intents started from
        // posted code are caught as well.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static CategoryObject tapped(Activity home, int id) {
        return (CategoryObject) tap(home, id).getSerializableExtra("object");
    }

    private static View slideView(Activity home) {
        // The SlideView is the root of the content view, so it sits first in the content frame.
        return ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Starts the home with the permission held, the stand-in serving data, and waits for the sync. */
    private static MainActivity syncedHome(Path data) throws Exception {
        // Port 0 lets the system choose a free port; url(server) then gives the address actually
        // bound.
        HttpServer server = PrayerApiServer.start(0, data);
        try {
            DemoAppApiUrl.strUrlCategories = PrayerApiServer.url(server);
            AppTestSupport.grantStorage();
            MainActivity home = home();
            // Volley answers on its own threads, so the main looper is driven until the home stops
            // loading, for up to twenty seconds.
            AppTestSupport.idleUntil(() -> !home.isLoading);
            return home;
        } finally {
            // Stopped only after the sync has finished, because the home requests the data just
            // once, during this start.
            server.stop(0);
        }
    }

    @Test
    public void startSetsTheAppConstantsAndShowsTheHomeBesideTheMenu() {
        MainActivity home = home();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(home.getString(R.string.app_name), Constants.strAppName);
        assertEquals("1.1", Constants.strAppversion);
        assertEquals(8, Constants.nAppversionCode);
        assertEquals("com.solrofen.awradcollection", Constants.strPackageName);
        assertTrue(slideView(home) instanceof SlideView);
        // The starting scroll equals the menu list's width, so the home child fills the screen and
        // the menu sits fully off to the left.
        assertEquals(home.findViewById(R.id.list).getWidth(), slideView(home).getScrollX());
    }

    @Test
    public void syncFillsTheDatabaseAndTheHomeInDisplayOrder() throws Exception {
        MainActivity home = syncedHome(PrayerApiServer.DATA);
        ResponseHandler db = new ResponseHandler(home);
        assertEquals(3, db.getCategory().size());
        assertEquals(3, db.getCategoryItem("evening").size());
        assertEquals("evening", tapped(home, R.id.imgA).getIndex());
    }

    @Test
    public void resyncUpdatesRowsByIdAndKeepsFavourites() throws Exception {
        AppTestSupport.seed();
        // Set before the resync, to check that updating rows keeps a favourite flag.
        ResponseHandler.myDb.updateStatusFavourite("101");
        JSONArray data = AppTestSupport.serverData();
        JSONObject morning = data.getJSONObject(0);
        morning.put("CategoryTitle", "new title");
        morning.getJSONArray("categoryDetails").getJSONObject(0).put("InvocationTitle", "new item");
        Path file = Files.createTempFile("categories", ".json");
        // The changed copy edits the first category's title and its first invocation's title but
        // keeps the ids, so the sync must update those rows rather than add new ones.
        Files.write(file, data.toString().getBytes("UTF-8"));
        MainActivity home = syncedHome(file);
        ResponseHandler db = new ResponseHandler(home);
        assertEquals(3, db.getCategory().size());
        // Morning still has two items, because the edited invocation replaced its old row by id.
        assertEquals(2, db.getCategoryItem("morning").size());
        assertEquals("new item", db.getCategoryItem("morning").get(0).getInvocationTitle());
        assertTrue(db.getCategoryItem("morning").get(0).isFavourite());
        // imgB opens morning, so the new category title reaches that tile.
        assertEquals("new title", tapped(home, R.id.imgB).getTitle());
    }

    @Test
    public void failedSyncsChangeNothingAndALaterSyncStillRuns() throws Exception {
        AppTestSupport.grantStorage();
        MainActivity home = home();
        AppTestSupport.idleUntil(() -> !home.isLoading);
        ResponseHandler db = new ResponseHandler(home);
        // With no server, the first sync leaves the database empty.
        assertTrue(db.getCategory().isEmpty());
        HttpServer server = PrayerApiServer.start(0, PrayerApiServer.DATA);
        DemoAppApiUrl.strUrlCategories = PrayerApiServer.url(server);
        String name = Constants.strAppName;
        // With the app name blanked, a sync against a live server still stores nothing. Restoring
        // the name lets the next sync fill the three categories.
        Constants.strAppName = "";
        home.getCategory();
        AppTestSupport.idleUntil(() -> !home.isLoading);
        assertTrue(db.getCategory().isEmpty());
        Constants.strAppName = name;
        home.getCategory();
        AppTestSupport.idleUntil(() -> !home.isLoading);
        server.stop(0);
        assertEquals(3, db.getCategory().size());
    }

    @Test
    public void tapOpensTheCategoryAtItsPlaceOnlyWithPermission() throws Exception {
        AppTestSupport.seed();
        AppTestSupport.grantStorage();
        MainActivity home = home();
        assertEquals("evening", tapped(home, R.id.imgA).getIndex());
        assertEquals("morning", tapped(home, R.id.imgB).getIndex());
        assertEquals("sleep", tapped(home, R.id.imgC).getIndex());
        // The fourth tile starts no screen with the seeded data.
        assertNull(tap(home, R.id.imgD));
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once permission is denied, a tap requests it instead of opening the category, and that
        // request is the only intent started.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", tap(home, R.id.imgA).getAction());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void slideMenuTogglesAndItsRowsOpenTheirScreens() {
        AppTestSupport.grantStorage();
        MainActivity home = home();
        shadowOf(Looper.getMainLooper()).idle();
        View slide = slideView(home);
        int closed = slide.getScrollX();
        tap(home, R.id.BtnSlide);
        settle(slide);
        // Opening scrolls left by the home's width, clamped at zero, to reveal the menu; while it
        // is open, the home tiles are disabled.
        assertEquals(Math.max(0, closed - home.width), slide.getScrollX());
        assertFalse(home.findViewById(R.id.imgA).isEnabled());
        tap(home, R.id.BtnSlide);
        settle(slide);
        assertEquals(closed, slide.getScrollX());
        assertTrue(home.findViewById(R.id.imgNC).isEnabled());

        // Row 0 is the home itself, so clicking it from the home starts nothing, while every other
        // row starts the screen listed at its index.
        Class<?>[] screens = {null, FavoriteActivity.class, RosaryActivity.class, FetchedListActivity.class,
                AlarmActivity.class, SettingsActivity.class};
        for (int row = 0; row < screens.length; row++) {
            Intent started = clickRow(home, row);
            assertEquals(screens[row] == null ? null : screens[row].getName(),
                    started == null ? null : started.getComponent().getClassName());
        }
        FavoriteActivity favourites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        // On the favourites screen, its own row 1 starts nothing and row 0 returns to the home.
        assertNull(clickRow(favourites, 1));
        assertEquals(MainActivity.class.getName(), clickRow(favourites, 0).getComponent().getClassName());
    }

    @Test
    public void theButtonTheHeaderAndTheScreensOwnRowShareOneMenuOnEveryMenuScreen() throws Exception {
        AppTestSupport.seed();
        Intent reader = new Intent().putExtra("object", new ResponseHandler(RuntimeEnvironment.getApplication()).getCategory().get(0));
        Class<?>[] screens = {MainActivity.class, ShowPdfActivity.class, FavoriteActivity.class,
                FetchedListActivity.class, RosaryActivity.class, SettingsActivity.class};
        // For each screen, ownRow is the menu row that names that screen, and content is a view
        // that the open menu must disable.
        int[] ownRow = {0, 0, 1, 3, 2, 5};
        int[] content = {R.id.imgA, R.id.BtnSlide, R.id.listViewinvocation, R.id.listViewinvocation, R.id.imgsound, R.id.settingone};
        for (int i = 0; i < screens.length; i++) {
            // The "object" extra carries the first seeded category, for the screens that read one.
            Activity activity = (Activity) Robolectric.buildActivity((Class<? extends Activity>) screens[i], reader).setup().get();
            // Advances 600 ms so delayed start-up work finishes before the closed scroll position
            // is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            View slide = slideView(activity);
            int closed = slide.getScrollX();
            String name = screens[i].getSimpleName();
            tap(activity, R.id.BtnSlide);
            settle(slide);
            assertTrue(name, slide.getScrollX() < closed);
            // While the menu is open, either the reader or the rosary reports itself inactive, or
            // the content view is disabled, so the screen under the menu takes no input.
            assertFalse(name, ShowPdfActivity.misActive && RosaryActivity.isActive && activity.findViewById(content[i]).isEnabled());
            // Tapping the header closes the menu.
            tap(activity, R.id.linearlay);
            settle(slide);
            assertEquals(name, closed, slide.getScrollX());
            tap(activity, R.id.BtnSlide);
            // Choosing the screen's own row closes the menu and makes the screen usable again.
            clickRow(activity, ownRow[i]);
            settle(slide);
            assertEquals(name, closed, slide.getScrollX());
            assertTrue(name, ShowPdfActivity.misActive && RosaryActivity.isActive && activity.findViewById(content[i]).isEnabled());
            tap(activity, R.id.BtnSlide);
            settle(slide);
            assertTrue(name, slide.getScrollX() < closed);
            tap(activity, R.id.BtnSlide);
        }
    }

    /** Runs the smooth scroll's frames (the device's draw pass calls computeScroll each frame). */
    private static void settle(View slide) {
        // Forty 16 ms frames, about 640 ms in all, cover the scroll animation. Each frame advances
        // the clock and then calls computeScroll, as a draw pass would, so scrollX follows the
        // scroller.
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            slide.computeScroll();
        }
    }

    private static Intent clickRow(Activity activity, int row) {
        ListView menu = activity.findViewById(R.id.list);
        // Clicks by position through the list's item-click listener; no row view is needed.
        menu.performItemClick(null, row, row);
        return shadowOf(activity).getNextStartedActivity();
    }
}
