/*
 * Opens the reader activity with a seeded category and checks its behaviour. Pages run right to
 * left, so it opens on the last page, which holds the first invocation. The dot rows follow the
 * current page, and favourites, audio, the index, sharing and printing work from the page being
 * read. Every open idles the main looper so that delayed setup runs. assertOnPage finds out which
 * invocation is current by pressing print in the share dialog and reading the invocation the print
 * intent carries. Robolectric shadows stand in for the media player, the network, the package
 * manager and the print manager.
 */
package com.solrofen.awradcollection.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.solrofen.awradcollection.AppTestSupport;
import com.solrofen.awradcollection.R;
import com.solrofen.awradcollection.data.CategoryDetailObject;
import com.solrofen.awradcollection.data.CategoryObject;
import com.solrofen.awradcollection.print.PrintMainActivity;
import com.solrofen.awradcollection.sqlite.MyDataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

/** The reader as the home, the index, favourites and search open it, on the stand-in server's data. */
@RunWith(RobolectricTestRunner.class)
public class ShowPdfActivityTest {

    // Evening (display order 1) holds 201 (audio), 202 and 203; morning holds 101 (audio) and 102.
    private static final String EVENING_1 = "الاستغفار", LINK_1 = "https://audio.awrad.example/evening-1.mp3";
    /**
     * This toast text is what the reader shows when a network target is tapped with no connection.
     */
    private static final String OFFLINE = "Please connect to working internet connection";
    private Context app;
    private List<CategoryObject> categories;

    @Before
    public void setUp() throws Exception {
        app = AppTestSupport.reset();
        // seed fills the database the reader loads from and returns the categories in display
        // order; index 0 is the evening category.
        categories = AppTestSupport.seed().getCategory();
    }

    private ShowPdfActivity open(Intent intent) {
        ShowPdfActivity reader = Robolectric.buildActivity(ShowPdfActivity.class, intent).setup().get();
        // Idling for 600 ms lets the reader's delayed setup run before the test reads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return reader;
    }

    /** Opens the reader as the app does: the category as "object", and an optional extra naming the page. */
    private ShowPdfActivity open(int category, String... extra) {
        Intent intent = new Intent(app, ShowPdfActivity.class).putExtra("object", categories.get(category));
        // The optional extra is a key followed by its value, so the varargs must hold exactly two
        // strings when given.
        return open(extra.length == 0 ? intent : intent.putExtra(extra[0], extra[1]));
    }

    private Dialog share(ShowPdfActivity reader) {
        // FeedbackClick opens the share dialog; the latest shown dialog is the one it created.
        reader.FeedbackClick(null);
        return ShadowDialog.getLatestDialog();
    }

    private Intent click(ShowPdfActivity reader, View view) {
        view.performClick();
        // Idling runs any work the click posted before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(reader).getNextStartedActivity();
    }

    /** The pager, the dot indicator and the row of dots are on page, and it is the invocation read. */
    private void assertOnPage(ShowPdfActivity reader, int page, int invocationId) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = reader.findViewById(R.id.pager);
        assertEquals(page, pager.getCurrentItem());
        ViewGroup indicator = reader.findViewById(R.id.indicator), dots = reader.findViewById(R.id.linearbootem);
        // There must be one dot per page in each row, so the three counts must match.
        assertEquals(pager.getAdapter().getCount(), dots.getChildCount());
        assertEquals(dots.getChildCount(), indicator.getChildCount());
        for (int i = 0; i < dots.getChildCount(); i++) {
            // Only the current page's indicator is fully opaque, at 1, and its button is wide, at
            // 15; every other page is at 0.5 and 8.
            assertEquals(i == page ? 1f : 0.5f, indicator.getChildAt(i).getAlpha(), 0.01);
            assertEquals(i == page ? 15 : 8, ((Button) dots.getChildAt(i)).getMinWidth());
        }
        // The print intent carries the invocation on screen, which identifies the page being read.
        // This call also uses up one started intent.
        Intent print = click(reader, share(reader).findViewById(R.id.btnprint));
        assertEquals(invocationId, ((CategoryDetailObject) print.getSerializableExtra("invocation")).getId());
    }

    private static String title(ViewPager pager, int page) {
        // The page view is instantiated into a throwaway container, so its title and detail can be
        // read without scrolling the pager.
        View view = (View) pager.getAdapter().instantiateItem(new FrameLayout(pager.getContext()), page);
        return ((TextView) view.findViewById(R.id.pageTitle)).getText() + "|" + ((TextView) view.findViewById(R.id.pageDetail)).getText();
    }

    @Test
    public void pagesShowTheCategoryRightToLeftAndFollowTheSwipe() {
        // The evening category has three invocations. Page 2 holds the first, 201, and page 0
        // holds the third.
        ShowPdfActivity reader = open(0);
        assertEquals("أذكار المساء", ((TextView) reader.findViewById(R.id.textView1)).getText().toString());
        ViewPager pager = reader.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("التكبير|الله أكبر كبيرا", title(pager, 0));
        assertEquals(EVENING_1 + "|أستغفر الله وأتوب إليه", title(pager, 2));
        assertOnPage(reader, 2, 201);

        View slideView = ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0);
        int menuClosed = slideView.getScrollX();
        // Dragging right by 60% of the width moves to the lower page index, which is the next
        // invocation in this right-to-left order.
        AppTestSupport.drag(reader, pager, pager.getWidth() * 0.6f, 0);
        assertOnPage(reader, 1, 202);
        // The slide menu's scroll is unchanged, so the pager's swipe did not also open the menu.
        assertEquals(menuClosed, slideView.getScrollX());
    }

    @Test
    public void aCategoryWithNoInvocationsOpensOnItsTitleWithNoPages() {
        // The category's index matches no seeded invocation, so the reader has nothing to page
        // through.
        CategoryObject empty = new CategoryObject();
        empty.setTitle("فارغ");
        empty.setIndex("empty");
        ShowPdfActivity reader = open(new Intent(app, ShowPdfActivity.class).putExtra("object", empty));
        assertEquals("فارغ", ((TextView) reader.findViewById(R.id.textView1)).getText().toString());
        // With no pages, the reader sets no adapter on the pager at all.
        assertNull(((ViewPager) reader.findViewById(R.id.pager)).getAdapter());
    }

    @Test
    public void favouriteSetsAndClearsTheFlagAndTheFavouritesListShowsIt() throws Exception {
        ShowPdfActivity reader = open(0);
        View toggle = reader.findViewById(R.id.imageViewfavourite);
        // A click marks the page's invocation as a favourite and swaps the button to the selected
        // drawable.
        toggle.performClick();
        assertEquals(R.drawable.fav_selected, shadowOf(toggle.getBackground()).getCreatedFromResId());
        ListView favourites = Robolectric.buildActivity(FavoriteActivity.class).setup().get().findViewById(R.id.listViewinvocation);
        assertEquals(1, favourites.getAdapter().getCount());
        assertEquals(EVENING_1, ((CategoryDetailObject) favourites.getAdapter().getItem(0)).getInvocationTitle());

        // A second click clears the flag, so the database's favourite list is empty again.
        toggle.performClick();
        assertEquals(R.drawable.i_favourite, shadowOf(toggle.getBackground()).getCreatedFromResId());
        MyDataSource data = new MyDataSource(app);
        // The data source must be opened before it is queried.
        data.Open();
        assertTrue(data.MyAllInvocationFavourite().isEmpty());
    }

    @Test
    public void audioPlaysPausesSeeksSetsTheVolumeAndStopsWhenThePageTurns() {
        // The morning audio is given a 5000 ms duration and no preparing delay, so it plays as
        // soon as it is started.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://audio.awrad.example/morning-1.mp3"),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        MediaPlayer[] created = new MediaPlayer[1];
        // The listener captures the player the reader creates, because the test has no other
        // handle on it.
        ShadowMediaPlayer.setCreateListener((newPlayer, shadow) -> created[0] = newPlayer);
        // The morning category opens on its last page, which holds invocation 101 and its audio.
        ShowPdfActivity reader = open(1);
        View panel = reader.findViewById(R.id.musicfile), volumePanel = reader.findViewById(R.id.musicvolume);
        MediaPlayer player = created[0];

        reader.findViewById(R.id.imageView3).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        reader.findViewById(R.id.btnPlay).performClick();
        // After 1100 ms of playing, the elapsed label shows 0:01 and the total label shows 0:05
        // from the 5000 ms duration.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(player.isPlaying());
        assertEquals("0:01", ((TextView) reader.findViewById(R.id.txttimeElapsednew)).getText().toString());
        assertEquals("0:05", ((TextView) reader.findViewById(R.id.txttimenew)).getText().toString());
        reader.findViewById(R.id.btnPlay).performClick();
        assertFalse(player.isPlaying());

        SeekBar bar = reader.findViewById(R.id.seekBar1);
        // Progress is read as a percentage of the duration, so 60 on a 5000 ms track seeks to 3000
        // ms once tracking stops.
        bar.setProgress(60);
        reader.onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3000, player.getCurrentPosition());

        reader.findViewById(R.id.btnSound).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, volumePanel.getVisibility());
        ((SeekBar) reader.findViewById(R.id.seekvolume)).setProgress(2);
        assertEquals(2, ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
        reader.findViewById(R.id.btnClose).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.GONE, volumePanel.getVisibility());

        // Turning to page 0, invocation 102 with no audio, ends the player and hides the panel.
        // The audio button then no longer shows the panel.
        reader.findViewById(R.id.btnPlay).performClick();
        ((ViewPager) reader.findViewById(R.id.pager)).setCurrentItem(0);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertEquals(View.GONE, panel.getVisibility());
        reader.findViewById(R.id.imageView3).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void indexListsTheTitlesAndATapOpensThatInvocation() {
        ShowPdfActivity reader = open(0);
        // The index lists titles in reading order, so row 0 is invocation 201 and row 2 is
        // invocation 203, the title on page 0.
        reader.SelectedInvocationClick(null);
        Intent toIndex = shadowOf(reader).getNextStartedActivity();
        assertEquals(SelectedFetchedList.class.getName(), toIndex.getComponent().getClassName());
        SelectedFetchedList index = Robolectric.buildActivity(SelectedFetchedList.class, toIndex).setup().get();
        ListView list = index.findViewById(R.id.listViewinvocation);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(EVENING_1, list.getAdapter().getItem(0));
        assertEquals("التكبير", list.getAdapter().getItem(2));

        list.performItemClick(null, 2, 2);
        // Row 2 opens the reader on the mirrored page, 2 - 2 = 0, which holds invocation 203.
        assertOnPage(open(shadowOf(index).getNextStartedActivity()), 0, 203);
    }

    @Test
    public void shareDialogHandsTitleAndLinkToEachTarget() {
        ShowPdfActivity reader = open(0);
        // Every target but Facebook and Twitter shares the invocation title, a newline, then its
        // audio link.
        String text = EVENING_1 + "\n" + LINK_1;
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, mailApp("com.google.android.gm", "ComposeActivityGmail"));
        // Two mail apps answer the plain-text send intent, and the email button must pick the
        // Gmail one by its package.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, mailApp("org.example.mail", "Compose"));
        Dialog dialog = share(reader);

        Intent chooser = click(reader, dialog.findViewById(R.id.btnshare));
        assertEquals(text, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        Intent facebook = click(reader, dialog.findViewById(R.id.btnfacebook));
        assertEquals("www.facebook.com", facebook.getData().getHost());
        // Facebook gets only the audio link as its "u" parameter; Twitter gets the title and link
        // joined by a space.
        assertEquals(LINK_1, facebook.getData().getQueryParameter("u"));
        assertEquals("https://twitter.com/intent/tweet?text=" + EVENING_1 + " " + LINK_1,
                click(reader, dialog.findViewById(R.id.btntwitter)).getData().toString());
        Intent email = click(reader, dialog.findViewById(R.id.btnemail));
        assertEquals("com.google.android.gm", email.getComponent().getPackageName());
        assertEquals(text, email.getStringExtra(Intent.EXTRA_TEXT));
        Intent sms = click(reader, dialog.findViewById(R.id.btnmessage));
        assertEquals("sms:", sms.getDataString());
        assertEquals(text, sms.getStringExtra("sms_body"));
        Intent whatsapp = click(reader, dialog.findViewById(R.id.btnwatsup)).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertEquals(text, whatsapp.getStringExtra(Intent.EXTRA_TEXT));

        dialog.findViewById(R.id.feedback_cancel).performClick();
        // Cancel dismisses the share dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void smsWithNoMessagingAppLeavesTheDialogOpen() {
        ShowPdfActivity reader = open(0);
        Dialog dialog = share(reader);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // When no app takes the SMS intent, nothing is recorded and the dialog stays open.
        assertNull(click(reader, dialog.findViewById(R.id.btnmessage)));
        assertTrue(dialog.isShowing());
    }

    private static ResolveInfo mailApp(String packageName, String name) {
        // Only the package and the activity name are set, which is enough for the package
        // manager's shadow to list the app.
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = name;
        return info;
    }

    @Test
    public void offlineTheNetworkTargetsShowTheToastInstead() {
        // Both network types are marked disconnected before the reader opens.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        ShowPdfActivity reader = open(0);
        Dialog dialog = share(reader);
        // SMS is left out, since it opens even without a connection.
        for (int button : new int[]{R.id.btnfacebook, R.id.btntwitter, R.id.btnemail, R.id.btnwatsup}) {
            // Resetting before each tap ties the toast that is checked to that tap alone.
            ShadowToast.reset();
            assertNull(click(reader, dialog.findViewById(button)));
            assertEquals(OFFLINE, ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * This shadow records the job name and document adapter that print receives and returns no
     * job, so nothing is really printed. Its fields are static and keep the last values passed.
     */
    @Implements(PrintManager.class)
    public static class ShadowRecordingPrintManager {
        static String jobName;
        static PrintDocumentAdapter adapter;

        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
            jobName = printJobName;
            adapter = documentAdapter;
            return null;
        }
    }

    @Test
    @Config(shadows = ShadowRecordingPrintManager.class)
    public void printHandsTheInvocationReadToThePrintFramework() {
        ShowPdfActivity reader = open(0);
        Dialog dialog = share(reader);
        Intent print = click(reader, dialog.findViewById(R.id.btnprint));
        // Print closes the dialog before it starts the print screen.
        assertFalse(dialog.isShowing());
        assertEquals(PrintMainActivity.class.getName(), print.getComponent().getClassName());

        // Building the print screen calls print. The job is named after the invocation title, and
        // the adapter's text is the title, a blank line, then the detail.
        Robolectric.buildActivity(PrintMainActivity.class, print).setup();
        assertEquals(EVENING_1, ShadowRecordingPrintManager.jobName);
        assertEquals(EVENING_1 + "\n\nأستغفر الله وأتوب إليه", ReflectionHelpers.getField(ShadowRecordingPrintManager.adapter, "text"));
    }

    @Test
    public void theIndexAndTheFileExtrasLandOnTheMirroredPage() {
        // Invocation i + 1 in reading order is reached both by its audio file name and by page
        // index 2 - i. Both lead to page 2 - i; for example "evening-1" and index "2" both land on
        // page 2 with invocation 201.
        int[] ids = {201, 202, 203};
        for (int i = 0; i < 3; i++) {
            assertOnPage(open(0, "catSelectedFile", "evening-" + (i + 1)), 2 - i, ids[i]);
            assertOnPage(open(0, "catSelectedIndex", String.valueOf(2 - i)), 2 - i, ids[i]);
        }
    }
}
