/*
 * Checks that the home screen opens with all nine category image views and a side menu of six
 * rows, with the first row labelled "CM SPEECHES".
 */
package com.solrofen.awradcollection.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;

import com.solrofen.awradcollection.AppTestSupport;
import com.solrofen.awradcollection.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.reset();
    }

    @Test
    public void opensWithNineCategoryImagesAndTheSixMenuRows() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The ids are only checked for being present in the layout, not for what they show.
        int[] images = {R.id.imgA, R.id.imgB, R.id.imgC, R.id.imgD, R.id.imgE, R.id.imgF, R.id.imgG, R.id.imgH, R.id.imgNC};
        for (int image : images) {
            assertNotNull(home.findViewById(image));
        }
        ListView menu = home.findViewById(R.id.list);
        assertEquals(6, menu.getAdapter().getCount());
        assertEquals("CM SPEECHES", menu.getAdapter().getItem(0).toString());
    }
}
