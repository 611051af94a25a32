package com.taltevan.app.activity.paymentGateway;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.BookingSuccessActivity;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.bookings.BookingModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.widget.AdvancedWebView;

/**
 * Pays a booking by ATM or Visa/Master card on the OnePay page named by the booking's
 * payment.redirect_url. When OnePay sends the browser back with its vpc_TxnResponseCode, the
 * booking is read again from the server and shown on the success screen.
 */
public class PaymentOnlineActivity extends CommonActivity {

    /** The query parameter OnePay adds to the return URL once the payment is over. */
    private static final String ONEPAY_RESPONSE_CODE = "vpc_TxnResponseCode";

    Toolbar toolbar;
    TextView titleTextView;
    AdvancedWebView webView;
    SwipeRefreshLayout mSwipeRefreshLayout;

    private BookingModel mBookingModel;
    private boolean isFinished;

    public static void open(FragmentActivity activity, BookingModel bookingModel) {
        Intent intent = new Intent(activity, PaymentOnlineActivity.class);
        intent.putExtra("BUNDLE_OBJECT", bookingModel);
        activity.startActivityForResult(intent, 11);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_pay_via_partner);
        ButterKnife.inject(this);

        mBookingModel = (BookingModel) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        titleTextView.setText(R.string.payment_online_title);
        mSwipeRefreshLayout.setEnabled(false);

        webView.setMixedContentAllowed(false);
        webView.setCookiesEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return onPageRequested(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                showLoading(false);
            }
        });
        showLoading(true);
        webView.loadUrl(mBookingModel.getPayment().getRedirectUrl());
    }

    /** Returns true when the URL is OnePay's return, which ends the payment here. */
    boolean onPageRequested(String url) {
        if (isFinished || Uri.parse(url).getQueryParameter(ONEPAY_RESPONSE_CODE) == null) {
            return false;
        }
        isFinished = true;
        showLoading(true);
        ApiWrapper.getBookingDetail(this, Integer.parseInt(mBookingModel.getId()), new IApiCallback<BookingModel>() {
            @Override
            public void onCompleted() {
                showLoading(false);
            }

            @Override
            public void onSuccess(BookingModel booking) {
                setResult(Activity.RESULT_OK);
                BookingSuccessActivity.open(getActivity(), booking);
                finish();
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                CommonDialog.showAlertAndCallCSDialog(getActivity(), error.getMessage());
            }
        });
        return true;
    }

    private void showLoading(final boolean pShow) {
        mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(pShow));
    }

    public void onCloseClicked(View view) {
        CommonDialog.showConfirmDialog(this, getString(R.string.msg_confirm_close_pay), getString(R.string.im_sure), new DialogInterface.OnClickListener() {
            @Override public void onClick(final DialogInterface dialog, final int which) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (!webView.onBackPressed()) { return; }
        onCloseClicked(null);
    }

    @Override protected void onDestroy() {
        webView.onDestroy();
        super.onDestroy();
    }
}
