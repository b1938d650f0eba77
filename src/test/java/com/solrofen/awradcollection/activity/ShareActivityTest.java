/*
 * Checks the share list's five targets: Facebook, Twitter, email, SMS and WhatsApp. Each builds
 * its intent around the store link. The three tests cover the online case, the offline case, where
 * only SMS still opens and the others show a toast, and the case where no app can take the SMS
 * intent. Each tap's started intent is taken from the shadow and is consumed when it is read.
 */
package com.solrofen.awradcollection.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.ListView;

import com.solrofen.awradcollection.AppTestSupport;
import com.solrofen.awradcollection.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private static final String LINK = "https://play.google.com/store/apps/details?id=com.solrofen.awradcollection";
    private ShareActivity share;

    @Before
    public void setUp() {
        AppTestSupport.reset();
        share = Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    /**
     * The row position and id passed are the same; the view is null, since only the position picks
     * the target.
     */
    private Intent tap(int target) {
        ((ListView) share.findViewById(R.id.listviewsharing)).performItemClick(null, target, target);
        return shadowOf(share).getNextStartedActivity();
    }

    @Test
    public void listsFiveTargetsThatEachOpenWithTheLink() {
        assertEquals(5, ((ListView) share.findViewById(R.id.listviewsharing)).getAdapter().getCount());
        // Facebook gets the link URL-encoded as its "u" parameter, while Twitter gets the app name
        // and the link appended as they are.
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(LINK), tap(0).getDataString());
        assertEquals("https://twitter.com/intent/tweet?text=Awrad Collection " + LINK, tap(1).getDataString());
        Intent email = tap(2);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals(LINK, email.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Awrad Collection", email.getStringExtra(Intent.EXTRA_SUBJECT));
        Intent sms = tap(3);
        assertEquals("sms:", sms.getDataString());
        assertEquals(LINK + "\nAwrad Collection", sms.getStringExtra("sms_body"));
        // WhatsApp is reached through a chooser, and the inner send intent is pinned to the
        // WhatsApp package.
        Intent whatsApp = tap(4).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals(LINK + "\nAwrad Collection", whatsApp.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void offlineOnlySmsOpensAndTheOthersShowTheToast() {
        // Both Wi-Fi and mobile are marked disconnected, so the activity's connectivity check
        // reports no network.
        ConnectivityManager cm = (ConnectivityManager) share.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        // Every target except SMS, at position 3, needs the network, so each of these taps starts
        // nothing.
        for (int target : new int[] {0, 1, 2, 4}) {
            assertNull(tap(target));
        }
        // Each blocked tap shows one toast, giving four in all.
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals("Please connect to working internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(LINK + "\nAwrad Collection", tap(3).getStringExtra("sms_body"));
    }

    @Test
    public void smsWithNoMessagingAppStaysOnTheScreen() {
        // With activity checking on, a start that resolves to no app fails. The tap then records
        // no intent, and the screen must not close.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(tap(3));
        assertFalse(share.isFinishing());
    }
}
