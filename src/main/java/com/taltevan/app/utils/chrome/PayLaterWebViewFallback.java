package com.taltevan.app.utils.chrome;

import android.app.Activity;
import android.net.Uri;

import com.taltevan.app.R;
import com.taltevan.app.activity.WebViewActivity;

// Opens the payment page in the in-app browser when no Custom Tabs browser exists.
public class PayLaterWebViewFallback implements CustomTabActivityHelper.CustomTabFallback {

    @Override
    public void openUri(Activity activity, Uri uri) {
        if (activity == null || uri == null) {
            return;
        }
        WebViewActivity.openBrowser(activity, activity.getString(R.string.app_name), uri.toString());
    }
}
