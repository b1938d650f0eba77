/*
 * Stand-in for the Facebook SDK's share dialog (the real SDK needs a Facebook app id and sign-in).
 * It opens Facebook's web share page for the link instead.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {

    public static void show(Activity activity, ShareLinkContent content) {
        Uri page = Uri.parse("https://www.facebook.com/sharer/sharer.php?u="
                + Uri.encode(String.valueOf(content.getContentUrl())));
        activity.startActivity(new Intent(Intent.ACTION_VIEW, page));
    }
}
