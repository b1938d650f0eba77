/*
 * Checks that each of the three tappable views on the about screen starts a view intent for the
 * same website address. The started intent is read after each click, so any view that starts
 * nothing fails the test.
 */
package com.solrofen.awradcollection.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solrofen.awradcollection.AppTestSupport;
import com.solrofen.awradcollection.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void theLinkRowFooterAndLinkTextOpenTheWebsite() {
        // Clears app statics that an earlier test in the same JVM could have set.
        AppTestSupport.reset();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        for (int view : new int[] {R.id.urllink, R.id.footer, R.id.txt_link}) {
            about.findViewById(view).performClick();
            Intent site = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, site.getAction());
            assertEquals("http://www.awrad-about.example/", site.getDataString());
        }
    }
}
