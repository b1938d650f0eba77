/*
 * Drives the feedback screen's send action and checks the mailto address it opens: a fixed
 * recipient and subject, and a body made of a name line and a suggestion line taken from the two
 * text fields. With both fields empty, the body still holds both labels, with nothing after them.
 */
package com.solrofen.awradcollection.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.solrofen.awradcollection.AppTestSupport;
import com.solrofen.awradcollection.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EmailFeedBackActivityTest {

    /** Fills the name and suggestion, sends; gives the decoded mailto: the send opens. */
    private static String send(EmailFeedBackActivity feedback, String name, String suggestion) {
        ((EditText) feedback.findViewById(R.id.emailIdEditText)).setText(name);
        ((EditText) feedback.findViewById(R.id.contentEditText)).setText(suggestion);
        feedback.SendClick(null);
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        // Decoded so the comparison sees the body's spaces, newlines and Arabic labels as plain
        // text instead of percent escapes.
        return Uri.decode(mail.getDataString());
    }

    @Test
    public void sendOpensAMailtoWithTheNameAndSuggestion() {
        AppTestSupport.reset();
        EmailFeedBackActivity feedback = Robolectric.buildActivity(EmailFeedBackActivity.class).setup().get();
        String head = "mailto:feedback@awrad-mail.example?&subject=Awrad Collection&body=";
        assertEquals(head + "الإسم :Ali\nالإقتراح :More audio, please", send(feedback, "Ali", "More audio, please"));
        assertEquals(head + "الإسم :\nالإقتراح :", send(feedback, "", ""));
    }
}
