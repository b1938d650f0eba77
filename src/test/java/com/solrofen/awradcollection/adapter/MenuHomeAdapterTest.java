/*
 * Checks that MenuHomeAdapter offers nine rows and that each row shows the matching home image.
 * The check runs inside a Robolectric activity, with a ListView as parent. Every row is inflated
 * from custom_share_row and read through its img1 view.
 */
package com.solrofen.awradcollection.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ListView;

import com.solrofen.awradcollection.AppTestSupport;
import com.solrofen.awradcollection.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuHomeAdapterTest {

    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    @Test
    public void showsTheNineHomeImagesInOrderInTheCallersRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView parent = new ListView(activity);
        // The layout passed in must contain an img1 ImageView, because each row is searched for
        // that id.
        MenuHomeAdapter adapter = new MenuHomeAdapter(activity, R.layout.custom_share_row);
        int[] images = {R.drawable.home_set, R.drawable.home2drawble, R.drawable.home3drawble, R.drawable.home4drawble,
                R.drawable.home5drawble, R.drawable.home6drawble, R.drawable.home7drawble, R.drawable.home8drawble,
                R.drawable.home9drawble};
        assertEquals(images.length, adapter.getCount());
        for (int i = 0; i < images.length; i++) {
            ImageView image = adapter.getView(i, null, parent).findViewById(R.id.img1);
            // The Robolectric shadow reports the resource id the drawable was built from, so the
            // test compares ids, not pixels.
            assertEquals(images[i], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }
}
