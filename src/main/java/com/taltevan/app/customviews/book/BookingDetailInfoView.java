/*
 * Shows a booking's summary: id, order date, status and payment method, then either a total fee or
 * a continue-payment button, plus booking codes. initData stores the model and fills the fields
 * from it. The button's click, bound by the injector to onContinuePaymentClicked, later reads that
 * stored model to choose a payment screen. initData must have run with a non-null model before the
 * button can be tapped, because the click handler reads the model without a null check.
 */
package com.taltevan.app.customviews.book;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.PayViaPayLaterActivity;
import com.taltevan.app.activity.paymentGateway.PaymentOnlineActivity;
import com.taltevan.app.enums.EBookingStatus;
import com.taltevan.app.enums.EBookingType;
import com.taltevan.app.enums.EPaymentMethod;
import com.taltevan.app.models.bookings.BookingModel;
import com.taltevan.app.models.bookings.PaymentModel;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THTextView;

import java.util.concurrent.TimeUnit;

public class BookingDetailInfoView extends LinearLayout {
    /**
     * These fields are package-private so the injector in the same package can assign them.
     */
    THTextView mBookingID;

    THTextView mBookingOrderDateTV;

    THTextView mBookingStatusTV;

    THTextView mTotalFeeTV;

    THTextView mPaymentMethodTV;

    THTextView mBookingCodeTV;

    THTextView mBookingCode2ndTV;

    THTextView mBookingCodeRemindPayTV;

    THButton mContinuePaymentTV;

    private BookingModel mBookingModel;

    public BookingDetailInfoView(Context context) {
        super(context);
        initLayout();
    }

    public BookingDetailInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.booking_info_detail_layout, this);
        ButterKnife.inject(this, this);
    }

    /**
     * Null data returns at once, leaving the view and any earlier model unchanged.
     */
    public void initData(BookingModel data, boolean isSuggestion) {
        if (data == null) {
            return;
        }

        mBookingModel = data;

        // Suggestion mode shows the total and leaves the continue-payment button at whatever
        // visibility it already had. Hotel totals use the user's chosen currency; other types use
        // the booking's own currency.
        if (isSuggestion) {
            mBookingID.setTextColor(ContextCompat.getColor(getContext(), R.color.black_87));
            String totalFee = getContext().getString(R.string.total) + ": " + Utils.getPrice(mBookingModel.getTotalFee(), mBookingModel.getBookingType() == EBookingType.HOTEL_TYPE ? UserSettings.INSTANCE.getCurrency() : mBookingModel.getCurrency());
            mTotalFeeTV.setText(totalFee);
            mTotalFeeTV.setVisibility(VISIBLE);
        }
        else {
            mTotalFeeTV.setVisibility(GONE);

            // The button is offered only for an open booking whose payment is unpaid and has a
            // redirect URL.
            if (mBookingModel.getBookingStatus() != EBookingStatus.COMPLETED
                && mBookingModel.getBookingStatus() != EBookingStatus.CANCELLED
                && mBookingModel.getBookingStatus() != EBookingStatus.CS_CANCELLED
                && mBookingModel.getPayment() != null
                && mBookingModel.getPayment().getStatus() != PaymentModel.Status.Paid
                    && !TextUtils.isEmpty(mBookingModel.getPayment().getRedirectUrl())) {

                // Pay-later bookings keep the button with no time limit.
                if (mBookingModel.getPayment().getPaymentType() == EPaymentMethod.PAY_VIA_PAYLATER) {
                    mContinuePaymentTV.setVisibility(VISIBLE);
                }
                else if (TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - mBookingModel.getUpdatedAt()) <= 10) {
                    // Other payment methods get a ten-minute window after the last update, with
                    // updatedAt treated as epoch milliseconds. toMinutes truncates, so 10 min 59 s
                    // still counts as 10 and shows the button, while 11 minutes hides it.
                    mContinuePaymentTV.setVisibility(VISIBLE);
                }
                else {
                    mContinuePaymentTV.setVisibility(GONE);
                }
            }
            else {
                mContinuePaymentTV.setVisibility(GONE);
            }
        }

        String bookID = getContext().getString(R.string.booking_id, mBookingModel.getBookingId());
        mBookingID.setText(bookID);

        // createdAt is parsed as ISO 8601 and shown as hours:minutes followed by day/month/year.
        String bookOrderDate = getContext().getString(R.string.order_date, DateTimeUtil.getDateTime(DateTimeUtil.parseIso8601DateTime(mBookingModel.getCreatedAt()), "HH:mm dd/MM/yyyy"));
        mBookingOrderDateTV.setText(bookOrderDate);

        String bookingStatus = getContext().getString(R.string.booking_status, getContext().getString(mBookingModel.getBookingStatus().getResString()));
        mBookingStatusTV.setText(bookingStatus);

        String paymentType = getContext().getString(R.string.payment_method, getPaymentMethod(mBookingModel.getPayment()));
        mPaymentMethodTV.setText(paymentType);

        // Combo and package bookings carry their parts in getBookings. If several parts share a
        // type, the last one in the list wins.
        if (mBookingModel.getBookingType() == EBookingType.COMBO_TYPE || mBookingModel.getBookingType() == EBookingType.PACKAGE_TYPE) {
            BookingModel hotelBook = null;
            BookingModel flightBook = null;

            for (BookingModel item : mBookingModel.getBookings()) {
                if (item.getBookingType() == EBookingType.HOTEL_TYPE) {
                    hotelBook = item;
                }
                else if (item.getBookingType() == EBookingType.FLIGHT_TYPE) {
                    flightBook = item;
                }
            }

            // A part's code is shown only when that part is completed and its code is non-empty.
            if (hotelBook != null
                    && hotelBook.getBookingStatus() == EBookingStatus.COMPLETED
                    && !TextUtils.isEmpty(hotelBook.getBookingCode())) {

                String content = getContext().getString(R.string.hotel_booking_code, hotelBook.getBookingCode());
                mBookingCodeTV.setText(content);
                mBookingCodeTV.setVisibility(View.VISIBLE);
            }
            else {
                mBookingCodeTV.setVisibility(View.GONE);
            }

            if (flightBook != null
                    && flightBook.getBookingStatus() == EBookingStatus.COMPLETED
                    && !TextUtils.isEmpty(flightBook.getBookingCode())) {

                mBookingCode2ndTV.setText(R.string.flight_booking_code);
                // The flight line is the label, a colon and the code; unlike the hotel line, the
                // code is not formatted into the string resource.
                String content = getContext().getString(R.string.flight_booking_code) + ": " + flightBook.getBookingCode();
                mBookingCode2ndTV.setText(content);
                mBookingCode2ndTV.setVisibility(View.VISIBLE);
            }
            else {
                mBookingCode2ndTV.setVisibility(View.GONE);
            }
        }
        else if (mBookingModel != null
                && mBookingModel.getBookingStatus() == EBookingStatus.COMPLETED
                && !TextUtils.isEmpty(mBookingModel.getBookingCode())) {
            // Any other booking type shows its own code under the hotel label, again only when it
            // is completed and has a code. The second code line is left as it was.
            mBookingCodeTV.setText(getContext().getString(R.string.hotel_booking_code, mBookingModel.getBookingCode()));
            mBookingCodeTV.setVisibility(View.VISIBLE);
        }
        else {
            mBookingCodeTV.setVisibility(View.GONE);
        }
    }

    public void showRemindNote(String message) {
        mBookingCodeRemindPayTV.setVisibility(VISIBLE);
        mBookingCodeRemindPayTV.setText(message);
    }

    public void hideRemindNote() {
        mBookingCodeRemindPayTV.setVisibility(GONE);
    }

    /**
     * A null payment, or any type not listed, falls back to the transfer label.
     */
    private String getPaymentMethod(PaymentModel payment) {
        if (payment != null) {
            switch (payment.getPaymentType()) {
                case PAY_VIA_PAYLATER:
                    return getContext().getString(R.string.payment_via_paylater_short);
                case PAY_VIA_ATM:
                    return getContext().getString(R.string.payment_via_atm_short);
                case PAY_VIA_VISA_MASTER_CARD:
                    return getContext().getString(R.string.payment_via_visa_master_card_short);
                case PAY_WITH_CASH:
                    return getContext().getString(R.string.payment_with_cash_short);
                default:
                    return getContext().getString(R.string.payment_via_transfer_short);
            }
        }

        return getContext().getString(R.string.payment_via_transfer_short);
    }

    /**
     * The context must be a FragmentActivity, or the cast throws. Pay-later opens its own screen,
     * ATM and card payments share the online gateway screen, and any other type does nothing.
     */
    public void onContinuePaymentClicked() {
        if (mBookingModel.getPayment() != null) {
            PaymentModel paymentModel = mBookingModel.getPayment();
            FragmentActivity activity = (FragmentActivity) getContext();
            switch (paymentModel.getPaymentType()) {
                case PAY_VIA_PAYLATER:
                    PayViaPayLaterActivity.open(activity, mBookingModel);
                    break;
                case PAY_VIA_ATM:
                case PAY_VIA_VISA_MASTER_CARD:
                    PaymentOnlineActivity.open(activity, mBookingModel);
                    break;
            }
        }
    }
}
