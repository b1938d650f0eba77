/*
 * Tests MyDataSource's invocation queries after ResponseHandler syncs AppTestSupport.serverData()
 * into the database in setUp. The checks cover the order of all invocations, exclusion of items
 * whose category is missing, marking and unmarking favourites, reopening after Close, and a source
 * built after the database file is deleted.
 */
package com.solrofen.awradcollection.sqlite;

import static org.junit.Assert.assertEquals;

import com.solrofen.awradcollection.AppTestSupport;
import com.solrofen.awradcollection.connection.ResponseHandler;
import com.solrofen.awradcollection.data.CategoryDetailObject;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyDataSourceTest {

    private MyDataSource source;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        source = new MyDataSource(RuntimeEnvironment.getApplication());
        // The source is opened before the sync, so the tests query through an already open
        // connection.
        source.Open();
        ResponseHandler handler = new ResponseHandler(RuntimeEnvironment.getApplication());
        handler.getCategory();
        handler.addCategory(AppTestSupport.serverData());
    }

    private static List<Integer> ids(List<CategoryDetailObject> invocations) {
        List<Integer> ids = new ArrayList<>();
        for (CategoryDetailObject invocation : invocations) {
            ids.add(invocation.getId());
        }
        return ids;
    }

    @Test
    public void allInvocationsComeInCategoryOrderThenIdAndOnlyWithTheirCategory() throws Exception {
        // This item points at a category index that the synced data does not contain.
        new ResponseHandler(RuntimeEnvironment.getApplication()).addCategoryItem(new JSONArray(
                "[{\"Id\": 100, \"CategoryIndex\": \"orphan\", \"InvocationTitle\": \"none\"}]"));
        // Items come grouped in category order and by id within each group; item 100 is absent
        // because its category is missing.
        assertEquals(List.of(201, 202, 203, 101, 102, 301), ids(source.MyAllInvocation()));
    }

    @Test
    public void favouriteQueriesListWhatIsMarkedUntilUnmarked() {
        assertEquals(List.of(), ids(source.MyAllInvocationFavourite()));
        source.updateStatusFavourite("301");
        source.updateStatusFavourite("202");
        // Favourites come back by id, not in marking order: 301 was marked before 202.
        assertEquals(List.of(202, 301), ids(source.MyAllInvocationFavourite()));
        source.updateStatusunFavourite("202");
        assertEquals(List.of(301), ids(source.MyAllInvocationFavourite()));
    }

    @Test
    public void opensAgainAfterClose() {
        source.Close();
        source.Open();
        // The six synced invocations are still there after reopening.
        assertEquals(6, source.MyAllInvocation().size());
    }

    @Test
    public void theFirstSourceOfAFirstStartReadsTheCopiedTables() {
        source.Close();
        // Deleting the database file forces the next source to create the database anew.
        RuntimeEnvironment.getApplication().deleteDatabase("PrayApi.db");
        MyDataSource first = new MyDataSource(RuntimeEnvironment.getApplication());
        first.Open();
        // A fresh database opened by the first source holds no invocations.
        assertEquals(List.of(), first.MyAllInvocation());
    }
}
