/*
 * Shows either a web page or a string of HTML in a WebView, with a progress bar that is visible
 * while a page loads. The content and a flag that picks between the two modes come in through the
 * arguments bundle and are read in onCreate. initView finds the views, sets up the WebView and
 * loads the content. startWebView can be called again later to load other content. The
 * WebViewClient keeps link navigation inside the same view and shows or hides the progress bar
 * from its page start and page finish callbacks.
 */
package com.taltevan.app.fragments;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.taltevan.app.R;

@SuppressWarnings("deprecation")
public class WebFragment extends GFragment {

    private ProgressBar progressBar;
    private WebView webView;
    private String mUrl;
    /**
     * When true, mUrl is treated as HTML markup rather than as an address; startWebView reads this
     * flag on every load.
     */
    private boolean mHasUrlData;

    public WebFragment() {
    }

    /**
     * onCreate reads these two keys back, so the fragment must be created here; otherwise
     * getArguments() returns null and onCreate cannot read them.
     */
    public static WebFragment newInstance(String url, boolean hasUrlData) {
        Bundle args = new Bundle();
        args.putString("BUNDLE_OBJECT", url);
        args.putBoolean("BUNDLE_BOOLEAN", hasUrlData);
        WebFragment fragment = new WebFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Changes only the mode; the change takes effect on the next startWebView call.
     */
    public void setHasUrlData(boolean mHasUrlData) {
        this.mHasUrlData = mHasUrlData;
    }

    public WebView getWebView() {
        return webView;
    }

    public String getUrl() {
        return mUrl;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUrl = getArguments().getString("BUNDLE_OBJECT");
        mHasUrlData = getArguments().getBoolean("BUNDLE_BOOLEAN");
    }

    @Override
    protected void initView(View rootView) {
        webView = rootView.findViewById(R.id.webview);
        progressBar = rootView.findViewById(R.id.webview_progressBar);
        // SRC_IN keeps the spinner's shape and replaces its colour with the accent colour.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent),
            PorterDuff.Mode.SRC_IN);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads each clicked link in this same WebView, and returns true so the system
                // does not pass the link to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoading(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showLoading(false);
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Pages loaded from file: URLs may not read other files or content from any origin;
            // these setters exist only from API 16, hence the version check.
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        // Loads the argument content only now, because any earlier call would find webView still
        // null.
        startWebView(mUrl);
    }

    public void startWebView(String url) {
        mUrl = url;
        // Empty or null content, or a call made before initView, loads nothing and just hides the
        // progress bar.
        if (!TextUtils.isEmpty(mUrl) && webView != null) {
            Log.d("load url", mUrl);
            if (!mHasUrlData) {
                webView.loadUrl(mUrl);
            } else {
                // mUrl holds raw HTML content in this mode
                webView.loadDataWithBaseURL(null, mUrl, "text/html", "UTF-8", "");

            }
        } else {
            showLoading(false);
        }
    }


    public void showLoading(boolean show) {
        // progressBar stays null until initView runs, so earlier calls do nothing here.
        if (progressBar != null) {
            progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_web_view;
    }
}
