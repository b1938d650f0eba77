/*
 * Tests ResponseHandler's JSON readers and its sync of server category data into MyDataSource.
 * setUp resets the app and builds a handler on the application. Sync tests feed
 * AppTestSupport.serverData() to addCategory, then read the results back through getCategory and
 * getCategoryItem. One test swaps the static myDb for a subclass that records every query cursor.
 */
package com.solrofen.awradcollection.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.solrofen.awradcollection.AppTestSupport;
import com.solrofen.awradcollection.sqlite.MyDataSource;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResponseHandlerTest {

    private ResponseHandler handler;

    @Before
    public void setUp() {
        AppTestSupport.reset();
        new MyDataSource(RuntimeEnvironment.getApplication());
        handler = new ResponseHandler(RuntimeEnvironment.getApplication());
        handler.getCategory();
    }

    @Test
    public void jsonReadersGiveDefaultsForMissingNullAndWrongTypes() throws Exception {
        // One key of each JSON type, plus an explicit null, so every reader meets a match, a wrong
        // type, a null and a missing key.
        JSONObject json = new JSONObject("{\"s\": \"x\", \"n\": 7, \"b\": true, \"nul\": null,"
                + " \"a\": [1], \"o\": {\"k\": 1}}");
        assertEquals("x", ResponseHandler.getString(json, "s"));
        assertEquals("", ResponseHandler.getString(json, "missing"));
        // An explicit JSON null reads as an empty string, the same as a missing key.
        assertEquals("", ResponseHandler.getString(json, "nul"));
        assertEquals(7, ResponseHandler.getInt(json, "n"));
        assertEquals(0, ResponseHandler.getInt(json, "s"));
        assertEquals(0, ResponseHandler.getInt(json, "nul"));
        assertTrue(ResponseHandler.getBool(json, "b"));
        // Only a real boolean reads true; the number 7 reads false.
        assertFalse(ResponseHandler.getBool(json, "n"));
        assertFalse(ResponseHandler.getBool(json, "missing"));
        assertEquals(7f, ResponseHandler.getFloat(json, "n"), 0f);
        assertEquals(0f, ResponseHandler.getFloat(json, "s"), 0f);
        assertEquals(1, ResponseHandler.getJSONArray(json, "a").length());
        // A key holding the wrong type gives an empty array rather than null, so callers can
        // iterate without a check.
        assertEquals(0, ResponseHandler.getJSONArray(json, "o").length());
        assertEquals(0, ResponseHandler.getJSONArray(json, "nul").length());
        assertEquals(1, ResponseHandler.getJSONObject(json, "o").length());
        assertEquals(0, ResponseHandler.getJSONObject(json, "a").length());
        assertEquals(0, ResponseHandler.getJSONObject(json, "missing").length());
    }

    @Test
    public void categoryLookupByIndexGivesABlankObjectForAnUnknownOne() throws Exception {
        handler.addCategory(AppTestSupport.serverData());
        assertEquals("أذكار النوم", handler.getCategoryObject("sleep").getTitle());
        // An unknown index gives an object with null fields rather than null itself.
        assertNull(handler.getCategoryObject("it's none").getTitle());
        assertNull(handler.getCategoryObject("it's none").getIndex());
    }

    @Test
    public void theSyncClosesEveryCursorItOpens() throws Exception {
        List<Cursor> opened = new ArrayList<>();
        // Replacing the static myDb makes the handler query through this subclass, which keeps
        // each cursor it hands out.
        ResponseHandler.myDb = new MyDataSource(RuntimeEnvironment.getApplication()) {
            @Override
            public Cursor getQueryResult(String strQuery) {
                Cursor cursor = super.getQueryResult(strQuery);
                opened.add(cursor);
                return cursor;
            }
        };
        handler.getCategory();
        handler.addCategory(AppTestSupport.serverData());
        // The server data holds three categories.
        assertEquals(3, handler.getCategory().size());
        for (Cursor cursor : opened) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void aBadEntryRollsBackTheWholeSync() throws Exception {
        // A string entry is appended after the valid categories; the whole sync must roll back,
        // leaving no categories and no items.
        JSONArray data = AppTestSupport.serverData().put("not a category");
        handler.addCategory(data);
        assertTrue(handler.getCategory().isEmpty());
        assertTrue(handler.getCategoryItem("evening").isEmpty());
    }
}
