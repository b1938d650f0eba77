/*
 * Checks that the image list adapter builds one row per item, sizes each row's image from the
 * screen size in Constants, and reuses a recycled row by swapping in the next item's drawable. The
 * screen size is static, so it is set inside the test and cleared afterwards.
 */
package com.solrofen.awradcollection.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.solrofen.awradcollection.AppTestSupport;
import com.solrofen.awradcollection.R;
import com.solrofen.awradcollection.controller.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ListAdapterrrTest {

    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    @After
    public void clearScreenSize() {
        // Constants holds the screen size in static fields, so a value left here would change how
        // other tests size their views.
        Constants.SCREEN_WIDTH = 0;
        Constants.SCREEN_HEIGHT = 0;
    }

    @Test
    public void showsOneImageRowPerItemScaledToTheScreen() {
        // The screen size must be set before getView runs, because the row's image size is
        // computed from these fields.
        Constants.SCREEN_WIDTH = 1080;
        Constants.SCREEN_HEIGHT = 1776;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ListView parent = new ListView(activity);
        ListAdapterrr adapter = new ListAdapterrr(activity,
                new ArrayList<>(Arrays.asList(new Wrapper(R.drawable.bead), new Wrapper(R.drawable.email))),
                activity.getLayoutInflater());
        assertEquals(2, adapter.getCount());
        View row = adapter.getView(0, null, parent);
        ImageView image = row.findViewById(R.id.imageView);
        assertEquals(R.drawable.bead, shadowOf(image.getDrawable()).getCreatedFromResId());
        // The width is scaled from the screen width by the factor 800/830 in integer arithmetic:
        // 800 * 1080 = 864000, and 864000 / 830 gives 1040. The height is the full screen height.
        assertEquals(800 * 1080 / 830, image.getLayoutParams().width);
        assertEquals(1776, image.getLayoutParams().height);
        // Passing the first row back as the recycled view returns that same row, and its ImageView
        // now shows the second item's drawable.
        assertSame(row, adapter.getView(1, row, parent));
        assertEquals(R.drawable.email, shadowOf(image.getDrawable()).getCreatedFromResId());
    }
}
