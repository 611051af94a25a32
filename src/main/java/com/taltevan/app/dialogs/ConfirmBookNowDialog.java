/*
 * Shows a modal summary of a pending booking built from a JSON params object and reports the
 * user's choice through DialogCallback: 1 for book now and 0 for edit. The keys it reads are
 * email, country_code, phone_number and booking_type, plus check_in_at and check_out_at under
 * booking_info, which are read only for non-flight bookings. Every value line has a plain label
 * followed by a bold value, built with SpannableString and StyleSpan. Views are bound in onCreate,
 * so the view fields stay null until the dialog is first shown.
 */
package com.taltevan.app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.enums.EBookingType;
import com.taltevan.app.widget.THTextView;
import com.rilixtech.CountryUtils;

public class ConfirmBookNowDialog extends Dialog {
    THTextView mStartDate;

    THTextView mEndDate;

    THTextView mEmail;

    THTextView mPhone;

    Button mBookNowButton;

    private Context mContext;
    private CharSequence mButtonText;
    private JsonObject mParams;

    /**
     * The constructor only stores its arguments and reads nothing from params. Both button
     * handlers call the callback without a null check, so it must be supplied.
     */
    public ConfirmBookNowDialog(Context main, JsonObject params, CharSequence buttonText, DialogCallback callback) {
        super(main);
        mContext = main;
        mButtonText = buttonText;
        mDialogCallback = callback;
        mParams = params;
    }

    private DialogCallback mDialogCallback;

    public static void createAndShow(Context main, JsonObject params, CharSequence buttonText, DialogCallback callback) {
        ConfirmBookNowDialog dialog = new ConfirmBookNowDialog(main, params, buttonText, callback);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A tap outside the dialog does not close it. The back key is left at the Dialog default,
        // and dismissing that way skips the callback.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_confirm_book_now_layout);

        // Injection must come after setContentView, because the binder looks the views up in the
        // layout that call inflates.
        ButterKnife.inject(this);

        mBookNowButton.setText(mButtonText);

        mEmail.setText(getEmail());

        mPhone.setText(getPhone());

        // Flight bookings skip the date rows, so those views keep whatever visibility the layout
        // gives them.
        if (getBookingType() != EBookingType.FLIGHT_TYPE) {
            mStartDate.setVisibility(View.VISIBLE);
            mEndDate.setVisibility(View.VISIBLE);
            JsonObject bookingInfo = mParams.getAsJsonObject("booking_info");
            String startDate = bookingInfo.get("check_in_at").getAsString();
            String endDate = bookingInfo.get("check_out_at").getAsString();

            // The text becomes the localized check-in label, then ": ", then the raw date string,
            // and getDate bolds only the part that matches the raw date.
            mStartDate.setText(
                    getDate(String.format("%s: %s",
                            mContext.getString(R.string.check_in),
                            startDate),
                            startDate));

            mEndDate.setText(getDate(
                    String.format("%s: %s",
                            mContext.getString(R.string.check_out),
                            endDate),
                    endDate));
        }
    }

    /**
     * The bold span runs from the end of the label to the end of the text. For example, a label
     * "Email: " has length 7, so characters from index 7 onward are bold.
     */
    private CharSequence getEmail() {
        String label = mContext.getString(R.string.email) + ": ";
        String email = mParams.get("email").getAsString();

        SpannableString ss = new SpannableString(label + email);

        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        ss.setSpan(boldSpan, label.length(), ss.length(), 0);

        return ss;
    }

    private CharSequence getPhone() {
        String label = mContext.getString(R.string.phone_number) + ": ";
        String code = mParams.get("country_code").getAsString();
        String phone = getFormatPhoneNumber(code, mParams.get("phone_number").getAsString());

        SpannableString ss = new SpannableString(label + phone);

        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        ss.setSpan(boldSpan, label.length(), ss.length(), 0);

        return ss;
    }

    /**
     * The country code is resolved to a dialling code, and one leading zero is dropped from the
     * number. For example, a dialling code "44" with the number "0123" gives "+44123", while
     * "00123" keeps one zero and gives "+440123".
     */
    private String getFormatPhoneNumber(String code, String number) {
        String phoneCode = CountryUtils.getByNameCodeFromAllCountries(mContext, code).getPhoneCode();

        phoneCode = "+" + phoneCode;

        if (number.startsWith("0")) {
            number = number.substring(1);
        }

        return phoneCode + number;
    }

    /**
     * The span covers the first place the date string occurs in text. Because callers append the
     * date after the label, the bold part is the value.
     */
    private CharSequence getDate(String text, String date) {
        SpannableString ss = new SpannableString(text);

        int startIndex = text.indexOf(date);
        int endIndex = startIndex + date.length();

        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        ss.setSpan(boldSpan, startIndex, endIndex, 0);

        return ss;
    }

    /**
     * The callback runs before dismiss, so the receiver sees the choice while the dialog is still
     * showing.
     */
    public void onBookNowButtonClicked() {
        mDialogCallback.onDialogCallback(1);
        dismiss();
    }

    public void onEditButtonClicked() {
        mDialogCallback.onDialogCallback(0);
        dismiss();
    }

    /**
     * The raw booking_type string is mapped by EBookingType.from, and onCreate compares the result
     * with FLIGHT_TYPE.
     */
    public EBookingType getBookingType() {
        String bookingType = mParams.get("booking_type").getAsString();
        return EBookingType.from(bookingType);
    }

    public interface DialogCallback {
        void onDialogCallback(int confirm);
    }
}
