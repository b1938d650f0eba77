/*
 * Exercises the application's request-queue and header helpers on the test application instance.
 * Requests queued with tag 0 receive tag 111, and other tags stay as given. Queued requests skip
 * the cache and get a 30-second timeout with no retries. Cancelling by tag affects only that tag.
 * The Cookie header appears only while a cookie is stored: saving null keeps the stored value, and
 * removal leaves an empty string.
 */
package com.solrofen.awradcollection.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solrofen.awradcollection.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AwradApplicationTest {

    private AwradApplication app;

    @Before
    public void setUp() {
        app = (AwradApplication) AppTestSupport.reset();
    }

    /**
     * Port 1 on the loopback address has no listener; these tests only inspect the request
     * objects, not any response.
     */
    private static Request<String> request() {
        return new StringRequest("http://127.0.0.1:1/", response -> { }, error -> { });
    }

    @Test
    public void queuedRequestsGetATagNoRetriesAndCancelByTag() throws Exception {
        Request<String> untagged = request();
        Request<String> category = request();
        app.addToRequestQueue(untagged, 0);
        app.addToRequestQueue(category, 1);
        assertEquals(111, untagged.getTag());
        assertEquals(1, category.getTag());
        assertFalse(untagged.shouldCache());
        RetryPolicy policy = untagged.getRetryPolicy();
        assertEquals(30000, policy.getCurrentTimeout());
        assertEquals(0, policy.getCurrentRetryCount());
        // With no retries left, retry rethrows the error instead of counting another attempt.
        assertThrows(VolleyError.class, () -> policy.retry(new VolleyError()));

        app.cancelPendingRequests(111);
        assertTrue(untagged.isCanceled());
        assertFalse(category.isCanceled());
    }

    @Test
    public void headersCarryTheStoredCookieOnlyWhileOneIsStored() {
        Map<?, ?> header = app.getHeader();
        assertEquals("application/json; charset=utf-8", header.get("Content-Type"));
        assertFalse(header.containsKey("Cookie"));

        app.saveCookie("session=1");
        app.saveCookie(null);
        assertEquals("session=1", app.getCookie());
        assertEquals("session=1", app.getHeader().get("Cookie"));

        app.removeCookie();
        assertEquals("", app.getCookie());
        assertNull(app.getHeader().get("Cookie"));
    }
}
