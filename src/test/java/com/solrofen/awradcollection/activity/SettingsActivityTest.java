/*
 * Checks the settings screen's actions. The middle entry shares the store link through a chooser.
 * Each of the three setting entries opens the page activity with the clicked entry's own text as
 * its title, and the bottom entry opens the feedback screen. The side menu opens the other five
 * screens by row and starts nothing for the sixth row. Each click's started intent is taken from
 * the Robolectric shadow right after the click.
 */
package com.solrofen.awradcollection.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.solrofen.awradcollection.AppTestSupport;
import com.solrofen.awradcollection.R;
import com.solrofen.awradcollection.alarm.AlarmActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private SettingsActivity settings;

    @Before
    public void setUp() {
        AppTestSupport.reset();
        // A fresh settings activity per test means no started intents are left over from earlier
        // clicks.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private Intent click(int id) {
        settings.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each click sees only the
        // activity it started, or null if it started none.
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void sharesTheStoreLinkOpensEachEntryTitledAndTheFeedbackScreen() {
        Intent chooser = click(R.id.middleText);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share intent sits inside the chooser as its EXTRA_INTENT; the text is the store
        // link, a newline, then the app name.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.solrofen.awradcollection\nAwrad Collection",
                share.getStringExtra(Intent.EXTRA_TEXT));

        for (int entry : new int[] {R.id.settingone, R.id.settingtwo, R.id.settingthree}) {
            Intent page = click(entry);
            assertEquals(SettingPDfActivity.class.getName(), page.getComponent().getClassName());
            // The page activity is built from the clicked intent, so its title must arrive through
            // that intent's extras.
            SettingPDfActivity shown = Robolectric.buildActivity(SettingPDfActivity.class, page).setup().get();
            String title = ((TextView) settings.findViewById(entry)).getText().toString();
            assertEquals(title, ((TextView) shown.findViewById(R.id.textView1)).getText().toString());
        }

        assertEquals(EmailFeedBackActivity.class.getName(), click(R.id.bottomText).getComponent().getClassName());
    }

    @Test
    public void menuRowsOpenTheOtherScreensAndSkipSettings() {
        ListView menu = settings.findViewById(R.id.list);
        // Row positions 0 to 4 must open these screens in exactly this order.
        Class<?>[] screens = {MainActivity.class, FavoriteActivity.class, RosaryActivity.class, FetchedListActivity.class, AlarmActivity.class};
        for (int row = 0; row < screens.length; row++) {
            menu.performItemClick(null, row, row);
            assertEquals(screens[row].getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        }
        // Row 5 is the settings row itself, so clicking it starts nothing.
        menu.performItemClick(null, 5, 5);
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}
