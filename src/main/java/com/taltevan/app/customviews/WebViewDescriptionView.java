/*
 * Renders HTML text in an embedded WebView and resizes the view to fit the page's content height.
 * Callers either pass fragments, which are joined and wrapped in one of two body templates, or
 * pass a complete document that is loaded as is. The static format helpers build those fragments.
 * When a page finishes loading, injected JavaScript reports the body height through the
 * WebViewNative bridge, and MyJavascript sets the WebView's layout height from it. Optional
 * expand/collapse reloads a shortened or a full version on each tap, reusing the stored content
 * and the padding flag.
 */
package com.taltevan.app.customviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.taltevan.app.R;
import com.taltevan.app.interfaces.IWebViewClickListener;
import com.taltevan.app.utils.Utils;

public class WebViewDescriptionView extends LinearLayout {
    WebView mWebView;
    String mDataHtmlContent;
    /**
     * Both templates hold one %s for the content. HTML_PADDING adds 15px side padding and is used
     * unless isNonePadding is set.
     */
    public static final String HTML = "<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\"></head><body style=\"font-size:16px;line-height:1.6;\">%s</body></html>";
    public static final String HTML_PADDING = "<!DOCTYPE html><html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\"></head><body style=\"font-size:16px;line-height:1.6;padding-left:15px;padding-right:15px\">%s</body></html>";
    /**
     * Holds the current expand/collapse state; a tap flips it before the page is rebuilt.
     */
    boolean isCollapse = true;
    boolean isNonePadding = false;

    public int getMaxLengthText() {
        return maxLengthText;
    }

    public void setMaxLengthText(int maxLengthText) {
        this.maxLengthText = maxLengthText;
    }

    /**
     * Content longer than this many characters gets the collapsed form.
     */
    int maxLengthText = 150;
    public WebViewDescriptionView(Context context) {
        super(context);
        init();
    }

    public WebViewDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mWebView = new WebView(getContext());
        // JavaScript has to stay enabled, or the resize call injected in onPageFinished never
        // runs.
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Ask the page for its rendered height so the view can size itself
                mWebView.loadUrl("javascript:WebViewNative.resize(document.body.getBoundingClientRect().height)");
            }
        });
        mWebView.addJavascriptInterface(new MyJavascript(), "WebViewNative");
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        // The height starts as wrap-content; MyJavascript.resize later replaces it with an
        // explicit pixel value.
        addView(mWebView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);



    }

    /**
     * Affects only pages loaded after this call, because the template is picked at load time.
     */
    public void setNonePadding(boolean nonePadding) {
        isNonePadding = nonePadding;
    }

    /**
     * Null or empty pieces are skipped and the rest are joined in order. Every occurrence of the
     * substring "null" is removed from each piece, so "annulled" becomes "aned".
     */
    public void setLoadContent(String ...data) {
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < data.length; i++) {
            if (!TextUtils.isEmpty(data[i])) {
                builder.append(data[i].replace("null", ""));
            }
        }

        mDataHtmlContent = builder.toString();

        mWebView.loadDataWithBaseURL(null, String.format(isNonePadding ? HTML : HTML_PADDING, mDataHtmlContent), "text/html", "UTF-8", "");
    }

    /**
     * Loads the string as a complete document with no template, but still stores it so
     * expand/collapse can work from it.
     */
    public void setLoadContentHtml(String data) {
        mDataHtmlContent = data;

        mWebView.loadDataWithBaseURL(null, mDataHtmlContent, "text/html", "UTF-8", "");
    }

    /**
     * Content must have been loaded first, because this reads the stored content's length. Only
     * content longer than maxLengthText gets the tap listener; shorter content stays as it was
     * loaded.
     */
    public void setEnableExpandCollapse() {
        if (mDataHtmlContent.length() > maxLengthText) {
            isCollapse = true;
            mWebView.setOnTouchListener(new IWebViewClickListener(mWebView.getContext()) {
                @Override
                public void onWebClick() {
                    // The state is flipped before the rebuild, so the first tap after setup
                    // switches from collapsed to full text.
                    isCollapse = !isCollapse;
                    setExpandCollapse();
                }
            });

            setExpandCollapse();
        }
    }

    public void setExpandCollapse() {
        String htmlcontent = "";

        // With the default limit of 150, content of 200 characters is cut by Utils.getDataCollapse
        // and followed by an ellipsis and a blue read-more label. Content of 120 characters skips
        // this block and nothing is reloaded.
        if (mDataHtmlContent.length() > maxLengthText) {
            if (isCollapse) {
                htmlcontent = Utils.getDataCollapse(mDataHtmlContent, maxLengthText);
                htmlcontent += String.format("<span> ... </span>");
                htmlcontent +=String.format("<span style=\"color:#3897F1\">%s</span></p>", getContext().getString(R.string.read_more));
            }
            else {
                htmlcontent = mDataHtmlContent;
            }

            String html = String.format(isNonePadding ? HTML : HTML_PADDING, htmlcontent);
            mWebView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", "");
        }
    }

    /**
     * Builds an optional bold title paragraph that holds a bullet list. Null or empty rows are
     * dropped, and the list is left out if no rows remain. For example, title "Rooms" with rows
     * "A", "" and null gives the bold title, a line break and a one-item list, all inside one
     * paragraph.
     */
    public static String formatHtmlBullets(String title, String... rows) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            builder.append(String.format("<p><b>%s</b><br/>", title.replace("null", "")));
        }

        if (rows.length > 0) {
            StringBuilder rowBuilder = new StringBuilder();

            for (int i = 0; i < rows.length; i++) {
                if (!TextUtils.isEmpty(rows[i])) {
                    rowBuilder.append(String.format("<li>%s</li>", rows[i].replace("null", "")));
                }
            }

            if (!rowBuilder.toString().isEmpty()) {
                builder.append("<ul>");
                builder.append(rowBuilder.toString());
                builder.append("</ul>");
            }
        }

        if (!TextUtils.isEmpty(title)) {
            builder.append("</p>");
        }

        return builder.toString();
    }

    /**
     * Content must be non-null because replace is called on it. When a title is present, it opens
     * a paragraph that is closed after the content paragraph.
     */
    public static String formatHtmlNormal(String title, String content) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            builder.append(String.format("<p><b>%s</b><br/>", title));
        }

        builder.append(String.format("<p>%s</p>", content.replace("null", "")));

        if (!TextUtils.isEmpty(title)) {
            builder.append("</p>");
        }

        return builder.toString();
    }

    /**
     * The description must be non-null; it is shown smaller and in italics.
     */
    public static String formatHtmlDescription(String description) {
        String html = "";
        html += String.format("<p style='font-size:14px'><i>%s</i></p>", description.replace("null", ""));

        return html;
    }

    public static String formatHtmlH3(String title) {
        return String.format("<h3 style=\"padding-top:8px;\">%s</h3>", title);
    }

    public static String formatTitleNormal(String title) {
        return String.format("<p style='font-size:18px'>%s</p>", title);
    }

    public static String formatHtmlTD(String data, boolean isBold) {
        if (isBold) {
            return String.format("<td height=\"50\"><b>%s</b></td>", data);
        } else {
            return String.format("<td height=\"50\">%s</td>", data);
        }
    }

    /**
     * Wraps a stylesheet and table markup into one document; getCSSTable supplies a matching
     * stylesheet.
     */
    public static String formatHtmlBase(String styleCss, String tailTables) {
        return "<html><head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-1\"><style>"
                + styleCss
                + "</style><body>"
                + tailTables
                + "</body></head></html>";
    }

    public static String getCSSTable() {
        return "table { border-collapse: collapse; width:100%; padding-left:15px; padding-right:15px;} th, td { border: 1px solid black; padding: 10px; text-align: left;}";
    }

    class MyJavascript {
        @JavascriptInterface
        public void resize(final float height) {
            // The page reports CSS pixels, so the height plus a 20px margin is scaled by screen
            // density. A 300px body on a density-2.0 screen gives (300 + 20) × 2 = 640 device
            // pixels, and the cast drops any fraction.
            int newheight = (int) ((height + 20) * getContext().getResources().getDisplayMetrics().density);
            // Bridge methods are invoked on a WebView background thread, but layout changes must
            // happen on the UI thread.
            Utils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ViewGroup.LayoutParams webviewLayoutParam = mWebView.getLayoutParams();
                    if (webviewLayoutParam == null) {
                        webviewLayoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, newheight);
                    } else {
                        webviewLayoutParam.height = newheight;
                    }
                    mWebView.setLayoutParams(webviewLayoutParam);
                }
            });
        }

    }
}
