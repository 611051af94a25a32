package com.taltevan.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.taltevan.app.R;
import com.taltevan.app.utils.Utils;

/**
 * In-app browser. Shows the page at BUNDLE_URL, or, with KEY_DATA_HTML, the HTML held in
 * BUNDLE_URL. With BUNDLE_HANDLE_CLICK, tapped links of another host leave for the system browser.
 */
public class WebViewActivity extends CommonActivity {
    private WebView mWebView;
    private ProgressBar mProgressBar;

    public static void openBrowser(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("BUNDLE_TITLE", title);
        intent.putExtra("BUNDLE_URL", url);
        Utils.startActivity(context, intent, null);
    }

    public static void openBrowserWithData(Context context, String title, String html) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("BUNDLE_TITLE", title);
        intent.putExtra("BUNDLE_URL", html);
        intent.putExtra("KEY_DATA_HTML", true);
        Utils.startActivity(context, intent, null);
    }

    /**
     * With isDescription the HTML is a fragment of text and is shown inside a page that fits it
     * to the screen.
     */
    public static void openBrowserWithData(Context context, String title, String html, boolean isDescription) {
        String data = html;
        if (isDescription) {
            data = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"></head><body>"
                    + (html == null ? "" : html) + "</body></html>";
        }
        openBrowserWithData(context, title, data);
    }

    public static void openBrowserAndHandleClick(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("BUNDLE_TITLE", title);
        intent.putExtra("BUNDLE_URL", url);
        intent.putExtra("BUNDLE_HANDLE_CLICK", true);
        Utils.startActivity(context, intent, null);
    }

    public static void openPromotion(Activity activity, String url) {
        openBrowserAndHandleClick(activity, activity.getString(R.string.promotion), url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Toolbar toolbar = findViewById(R.id.toolbar);
        initToolBarThemeLight(toolbar);
        String title = getIntent().getStringExtra("BUNDLE_TITLE");
        if (title != null) {
            setTitle(title);
        }
        mProgressBar = findViewById(R.id.progress_bar);
        mWebView = findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        final boolean handleClick = getIntent().getBooleanExtra("BUNDLE_HANDLE_CLICK", false);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri uri = request.getUrl();
                String host = Uri.parse(String.valueOf(view.getUrl())).getHost();
                if (handleClick && host != null && !host.equals(uri.getHost())) {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                showLoading(false);
            }
        });
        String url = getIntent().getStringExtra("BUNDLE_URL");
        if (!TextUtils.isEmpty(url)) {
            startWebView(url);
        }
    }

    /** Loads a URL, or HTML when the screen was opened with KEY_DATA_HTML. */
    public void startWebView(String url) {
        showLoading(true);
        if (getIntent().getBooleanExtra("KEY_DATA_HTML", false)) {
            mWebView.loadDataWithBaseURL(null, url, "text/html", "UTF-8", null);
        } else {
            mWebView.loadUrl(url);
        }
    }

    public void showLoading(boolean isShow) {
        mProgressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
