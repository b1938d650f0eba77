/*
 * Checks the favourites screen against the seeded database. Before each test, invocation 101 is
 * marked favourite, so the list starts with one row. A favourite added later appears only after
 * the screen pauses and resumes. Tapping a row opens the reader with that invocation's file index
 * and its category. A long press asks for confirmation: the negative button keeps the row both in
 * the list and in the database, and the positive button removes it from both.
 */
package com.solrofen.awradcollection.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.solrofen.awradcollection.AppTestSupport;
import com.solrofen.awradcollection.R;
import com.solrofen.awradcollection.data.CategoryObject;
import com.solrofen.awradcollection.sqlite.MyDataSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        AppTestSupport.seed();
        favourites("101");
    }

    /** Marks the invocations favourite through the app's data source; gives the favourites' count. */
    private static int favourites(String... ids) {
        // Opens a separate data source, so the returned count reflects what is stored rather than
        // what the list shows.
        MyDataSource ds = new MyDataSource(RuntimeEnvironment.getApplication());
        ds.Open();
        for (String id : ids) {
            ds.updateStatusFavourite(id);
        }
        // Called with no ids, this only reads the count, which is how the tests check the database
        // after a dialog answer.
        int count = ds.MyAllInvocationFavourite().size();
        ds.Close();
        return count;
    }

    private static View row(ListView list, int position) {
        // Builds the row view straight from the adapter, without layout, so that row's click and
        // long-click handlers can be fired.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void listsFavouritesReloadedOnResumeAndTapOpensTheReader() {
        ActivityController<FavoriteActivity> controller = Robolectric.buildActivity(FavoriteActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.listViewinvocation);
        assertEquals(1, list.getAdapter().getCount());
        favourites("203");
        // The pause and resume reload the list, which makes the second favourite appear.
        controller.pause().resume();
        assertEquals(2, list.getAdapter().getCount());

        row(list, 1).performClick();
        Intent reader = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ShowPdfActivity.class.getName(), reader.getComponent().getClassName());
        // Row 1 is the favourite added above; the reader receives its file index and its whole
        // category object.
        assertEquals("evening-3", reader.getStringExtra("catSelectedFile"));
        assertEquals("evening", ((CategoryObject) reader.getSerializableExtra("object")).getIndex());
    }

    @Test
    public void longPressNoKeepsTheFavouriteAndYesRemovesIt() {
        ListView list = Robolectric.buildActivity(FavoriteActivity.class).setup().get().findViewById(R.id.listViewinvocation);
        answer(list, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, favourites());
        answer(list, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, favourites());
    }

    private static void answer(ListView list, int button) {
        row(list, 0).performLongClick();
        // Idles so the long press's dialog is showing before it is fetched, and again after the
        // button click so the removal and the list refresh complete.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
