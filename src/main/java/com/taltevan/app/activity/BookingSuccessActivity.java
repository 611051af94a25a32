package com.taltevan.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.customviews.book.BookingDetailInfoView;
import com.taltevan.app.enums.EPaymentMethod;
import com.taltevan.app.models.bookings.BookingModel;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THTextView;

/**
 * Shown after a booking is submitted. It summarises the booking and leads on to what the chosen
 * payment method still needs: the bank accounts for a transfer, the partner page for pay-later,
 * or the card gateway for OnePay.
 */
public class BookingSuccessActivity extends CommonActivity {
    Toolbar mToolbar;
    BookingDetailInfoView mBookingDetailInfoView;
    THTextView mMessageTV;
    THButton mPayButton;

    private BookingModel mBookingModel;

    public static void open(Activity activity, BookingModel bookingModel) {
        Intent intent = new Intent(activity, BookingSuccessActivity.class);
        intent.putExtra("BUNDLE_OBJECT", bookingModel);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_success);
        ButterKnife.inject(this);
        initToolBarThemeLight(mToolbar);
        setTitle(R.string.booking_success_title);

        mBookingModel = (BookingModel) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        if (mBookingModel == null) {
            finish();
            return;
        }
        mBookingDetailInfoView.initData(mBookingModel, false);

        // Without a payment there is nothing left to pay here.
        EPaymentMethod method = mBookingModel.getPayment() != null ? mBookingModel.getPayment().getPaymentType() : null;
        if (method == EPaymentMethod.PAY_BY_TRANSFER) {
            mMessageTV.setText(R.string.booking_success_transfer_message);
            mPayButton.setText(R.string.booking_success_view_bank_info);
            mPayButton.setVisibility(View.VISIBLE);
        } else if (method == EPaymentMethod.PAY_WITH_CASH) {
            mMessageTV.setText(R.string.booking_success_cash_message);
            mPayButton.setVisibility(View.GONE);
        } else {
            mMessageTV.setText(R.string.booking_success_message);
            mPayButton.setVisibility(View.GONE);
        }
    }

    public void onPayClicked() {
        BankInfoActivity.open(this, mBookingModel);
    }

    public void onMyBookingsClicked() {
        MyBookingActivity.openMyBooking(this);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The user says the transfer is made; the server confirms it later.
        if (requestCode == BankInfoActivity.RC_PAID && resultCode == Activity.RESULT_OK) {
            mMessageTV.setText(R.string.booking_success_transfer_sent);
            mPayButton.setVisibility(View.GONE);
        }
    }
}
