/*
 * A WebView that sizes its own height to the HTML it shows and sends link clicks to app screens, a
 * browser, the dialer or a mail app instead of navigating itself. Each time a page finishes
 * loading, the client injects JavaScript that calls back into resize with the page body's height,
 * and resize then sets the view's layout height. Navigation and dialing use the activity stored by
 * setActivity, so that activity must be set before the user can click a link.
 */
package com.taltevan.app.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Patterns;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.taltevan.app.activity.WebViewActivity;
import com.taltevan.app.enums.EAppLink;
import com.taltevan.app.utils.Utils;

public class WebViewWrapContent extends WebView {
    private FragmentActivity mActivity;

    public WebViewWrapContent(Context context) {
        super(context);
        init();
    }

    public WebViewWrapContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Loads an HTML string directly, with empty base and history URLs, as UTF-8 text/html.
     */
    public void loadData(String data) {
        this.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        this.setWebViewClient(new MyClient());
        // Exposes this view to page JavaScript as WebViewNative; on Android 4.2 and later only
        // methods annotated with @JavascriptInterface, here resize, can be called from the page.
        this.addJavascriptInterface(this, "WebViewNative");
    }


    public void setActivity(FragmentActivity activity) {
        this.mActivity = activity;
    }

    // This method will be called when the HTML page's JavaScript calls WebViewNative.resize(height)
    @JavascriptInterface
    public void resize(final float height) {
        // put the webview's height = content's height (plus a small margin), converted to pixels
        int cssHeight = (int) ((height + 20) * getContext().getResources().getDisplayMetrics().density);
        // JavaScript bridge calls arrive off the UI thread, so the layout change is posted to it;
        // for example, a 300 CSS px body at density 2.0 gives (300 + 20) * 2 = 640 px.
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Replaces the existing layout params outright, always with full parent width,
                // which assumes a LinearLayout parent.
                WebViewWrapContent.this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cssHeight));
            }
        });
    }

    private boolean isHandleClicked() {
        return true;
    }

    class MyClient extends WebViewClient {

        // This is called when WebView has finished loading a WebPage
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            WebViewWrapContent.this.loadUrl("javascript:WebViewNative.resize(document.body.getBoundingClientRect().height)"); // make the HTML page call resize() above
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null URL is consumed and nothing is loaded.
            if (url == null) {
                return true;
            }
            // For a web URL that has a path and a last segment, EAppLink maps it to an in-app
            // screen; if the result is ENUM, control falls through to the logging step below and
            // the URL is loaded in this view.
            if (Patterns.WEB_URL.matcher(url).matches()) {
                if (isHandleClicked()) {
                    Uri uri = Uri.parse(url);
                    if (uri != null) {
                        if (uri.getPath() != null && uri.getLastPathSegment() != null) {
                            EAppLink eObject = EAppLink.from(uri, uri.getPath(), uri.getLastPathSegment());
                            if (eObject != EAppLink.ENUM) {
                                eObject.navigationTo(mActivity, uri, uri.getLastPathSegment());
                                return true;
                            }
                        } else {
                            // A URL with no path segment opens through WebViewActivity.openBrowser
                            // unless its host is the fixed host, in which case loading is just
                            // stopped.
                            if (!uri.getHost().equalsIgnoreCase("webapp.example")) {
                                WebViewActivity.openBrowser(mActivity, "", url);
                                return true;
                            } else {
                                stopLoading();
                                return true;
                            }
                        }
                    }
                }
            } else if (url.startsWith("tel:")) {
                // ACTION_DIAL only fills in the dialer with the number; it does not place the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                mActivity.startActivity(intent);
                return true;
            } else if (url.startsWith("mailto:")) {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                // The whole "mailto:" URL is passed as the intent data; mail apps read the
                // address from it.
                getContext().startActivity(intent);
                return true;
            }
            // Reached for unmapped web links and for any other scheme; only http and https are
            // loaded in this view and everything else is dropped, and the method always returns
            // true, so the WebView never navigates on its own.
            Log.d("UrlLoading", url);
            String scheme = Uri.parse(url).getScheme();
            if (scheme != null && (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
                WebViewWrapContent.this.loadUrl(url);
            }
            return true;
        }
    }
}
