/*
 * Tests the search screen over the seeded invocations. All six titles show at first, typing
 * narrows the list, and a tap opens the reader with the tapped invocation's file index and
 * category. Both the cancel button and the image view clear the box and bring back every title.
 * The second test adds an untitled invocation and one whose title repeats an existing one. It
 * shows that a shown row leads back to an invocation through its title, so a repeated title opens
 * the first invocation that has it.
 */
package com.solrofen.awradcollection.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.solrofen.awradcollection.AppTestSupport;
import com.solrofen.awradcollection.R;
import com.solrofen.awradcollection.connection.ResponseHandler;
import com.solrofen.awradcollection.data.CategoryObject;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FetchedListActivityTest {

    private static final String FILE = "catSelectedFile";
    private ResponseHandler handler;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        handler = AppTestSupport.seed();
    }

    /** Taps a shown row; gives the intent it starts. */
    private static Intent tap(FetchedListActivity search, int position) {
        ((ListView) search.findViewById(R.id.listViewinvocation)).performItemClick(null, position, position);
        // Gives null when the tap started nothing.
        return shadowOf(search).getNextStartedActivity();
    }

    private static int shown(FetchedListActivity search) {
        return ((ListView) search.findViewById(R.id.listViewinvocation)).getAdapter().getCount();
    }

    @Test
    public void typingFiltersATapOpensTheReaderAndCancelShowsEveryTitle() {
        FetchedListActivity search = Robolectric.buildActivity(FetchedListActivity.class).setup().get();
        EditText box = search.findViewById(R.id.edittsearch);
        // The seed holds six invocations, each listed by its title.
        assertEquals(6, shown(search));
        box.setText("الت");
        // The list follows the box's text as it changes; no search button is pressed.
        assertEquals(3, shown(search));

        Intent reader = tap(search, 1);
        assertEquals(ShowPdfActivity.class.getName(), reader.getComponent().getClassName());
        // Row 1 of the filtered list opens morning-1, so a tap's position counts within the
        // filtered list, not the full one.
        assertEquals("morning-1", reader.getStringExtra(FILE));
        assertEquals("morning", ((CategoryObject) reader.getSerializableExtra("object")).getIndex());

        search.findViewById(R.id.buttoncancel).performClick();
        assertEquals(6, shown(search));
        assertEquals("", box.getText().toString());
        box.setText("الحمد");
        search.findViewById(R.id.imageView1).performClick();
        assertEquals("", box.getText().toString());
        assertEquals(6, shown(search));
    }

    @Test
    public void aShownRowMapsBackByTitleAndDuplicateTitlesToTheFirst() throws Exception {
        handler.addCategoryItem(new JSONArray("[{Id: 204, CategoryIndex: evening, InvocationIndex: evening-4, InvocationTitle: ''},"
                + "{Id: 302, CategoryIndex: sleep, InvocationIndex: sleep-2, InvocationTitle: 'الحمد'}]"));
        FetchedListActivity search = Robolectric.buildActivity(FetchedListActivity.class).setup().get();
        // After the two additions the list holds seven rows, and positions 5 and 6 are checked
        // against their file indexes.
        assertEquals(7, shown(search));
        assertEquals("sleep-1", tap(search, 5).getStringExtra(FILE));
        assertEquals("evening-2", tap(search, 6).getStringExtra(FILE));
        ((EditText) search.findViewById(R.id.edittsearch)).setText("الحمد");
        assertEquals(2, shown(search));
        // Both filtered rows show the same title, and row 1 also opens evening-2: the lookup by
        // title stops at the first match.
        assertEquals("evening-2", tap(search, 1).getStringExtra(FILE));
    }
}
