/*
 * Handles paying for a booking through a partner's redirect page. The static open sends the
 * booking's redirect URL to a Custom Tab, with PayLaterWebViewFallback passed as the fallback. The
 * activity itself shows the same URL in an embedded AdvancedWebView under a refresh spinner and
 * asks for confirmation before closing. Closing, from either toolbar button or the back key, sets
 * RESULT_OK and opens the booking success screen when the booking was just made.
 */
package com.taltevan.app.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.models.bookings.BookingModel;
import com.taltevan.app.utils.VNCharacterUtils;
import com.taltevan.app.utils.chrome.ChromeUtils;
import com.taltevan.app.utils.chrome.CustomTabActivityHelper;
import com.taltevan.app.utils.chrome.PayLaterWebViewFallback;
import com.taltevan.app.widget.AdvancedWebView;

public class PayViaPayLaterActivity extends CommonActivity {

    /**
     * Does not start this activity: the page opens in a Custom Tab built by ChromeUtils, and
     * CustomTabActivityHelper is given the fallback. The booking must carry a payment with a
     * redirect URL.
     */
    public static void open(FragmentActivity activity, final BookingModel pBookingModel) {

        String url = pBookingModel.getPayment().getRedirectUrl();

        final PayLaterWebViewFallback fallback = new PayLaterWebViewFallback();
        CustomTabsIntent customTabsIntent = ChromeUtils.buildCustomTabsForPayLater(activity);
        CustomTabActivityHelper.openCustomTab(activity, customTabsIntent, Uri.parse(url), fallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        setContentView(R.layout.activity_booking_pay_via_partner);
        // Injection must follow setContentView, because the injector looks the views up in the
        // inflated layout.
        ButterKnife.inject(this);

        // The intent must carry a BookingModel under BUNDLE_OBJECT whose payment and payment type
        // are set, since each is dereferenced without a check.
        mBookingModel = (BookingModel) getIntent().getSerializableExtra("BUNDLE_OBJECT");

        String type = mBookingModel.getPayment().getPaymentType().getType();
        final String url = mBookingModel.getPayment().getRedirectUrl();
        // The title is the pay_via string filled with the payment type, first letter capitalized.
        titleTextView.setText(getString(R.string.pay_via, VNCharacterUtils.toCapitalizeFirst(type)));

        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.PrimaryColor));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startWebView(url);
            }
        });
        // With the pull gesture disabled, the layout serves only as a loading spinner, and pulling
        // never reaches onRefresh.
        mSwipeRefreshLayout.setEnabled(false);

        initWebView();
        // initWebView runs first so that the client which hides the spinner is in place before the
        // first load.
        startWebView(url);
    }

    /**
     * Cookies, including third-party ones, are allowed for the partner page. Mixed content and
     * geolocation are turned off.
     */
    private void initWebView() {
        webView.setGeolocationEnabled(false);
        webView.setMixedContentAllowed(false);
        webView.setCookiesEnabled(true);
        webView.setThirdPartyCookiesEnabled(true);

        // Using a custom WebViewClient
        webView.setWebViewClient(new WebViewClient() {
            // Ends the spinner that startWebView started.
            @Override public void onPageFinished(WebView view, String url) {
                showLoading(false);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        // Send an empty X-Requested-With header
        webView.addHttpHeader("X-Requested-With", "");
    }

    public void showLoading(final boolean pShow) {
        // The null check covers a call made before injection has set the field.
        if (null != mSwipeRefreshLayout) {
            mSwipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeRefreshLayout.setRefreshing(pShow);
                }
            });
        }
    }

    public void startWebView(final String url) {
        showLoading(true);

        webView.loadUrl(url);
    }

    /**
     * Set by the caller under BUNDLE_BOOLEAN; false when absent.
     */
    private boolean isJustBooking() { return getIntent().getBooleanExtra("BUNDLE_BOOLEAN", false); }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The web view receives every result too, after the activity's own handling.
        webView.onActivityResult(requestCode, resultCode, intent);
    }

    public void onCloseClicked(View view) {
        CommonDialog.showConfirmDialog(PayViaPayLaterActivity.this, getString(R.string.msg_confirm_close_pay), getString(R.string.im_sure), new DialogInterface.OnClickListener() {
            @Override public void onClick(final DialogInterface dialog, final int which) {
                exit();
            }
        });
    }

    private void exit() {
        // RESULT_OK is set on every close. The success screen opens only when isJustBooking is
        // true, and finish runs in both cases.
        setResult(Activity.RESULT_OK);
        if (isJustBooking()) {
            BookingSuccessActivity.open(getActivity(), mBookingModel);
        }
        finish();
    }

    @Override protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override protected void onPause() {
        // The web view is paused before the activity's own onPause, and in onDestroy it is
        // destroyed before super.onDestroy.
        webView.onPause();
        super.onPause();
    }

    @Override protected void onDestroy() {
        webView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {

        // A false result means the web view has taken the press; only a true result moves on to
        // the close confirmation.
        if (!webView.onBackPressed()) { return; }

        // exit runs from the dialog's listener, so leaving by the back key asks for confirmation
        // just as the toolbar buttons do.
        CommonDialog.showConfirmDialog(PayViaPayLaterActivity.this, getString(R.string.msg_confirm_close_pay), getString(R.string.im_sure), new DialogInterface.OnClickListener() {
            @Override public void onClick(final DialogInterface dialog, final int which) {
                exit();
            }
        });
    }

    public static final int RC_PAY_VIA_PARTNER = 11;

    Toolbar toolbar;
    TextView titleTextView;
    AdvancedWebView webView;
    SwipeRefreshLayout mSwipeRefreshLayout;

    private BookingModel mBookingModel;
}
