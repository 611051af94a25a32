// Stand-in for com.facebook.share.widget.ShareDialog (Facebook share). Without the Facebook app, the
// link (and hashtag) go to Android's share sheet as plain text.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(ShareLinkContent content) {
        StringBuilder text = new StringBuilder();
        if (content.getContentUrl() != null) {
            text.append(content.getContentUrl());
        }
        if (content.getShareHashtag() != null && content.getShareHashtag().getHashtag() != null) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(content.getShareHashtag().getHashtag());
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        activity.startActivity(Intent.createChooser(send, null));
    }
}
