/*
 * Shows five payment options as a single-choice group, keeps the chosen EPaymentMethod, and
 * reports each choice with its fee to a registered PaymentCallback. Construction inflates the
 * layout, binds the views, preselects bank transfer and derives the Paylater price range from the
 * app config. initTotalPrice must then run with the booking total, so that Paylater is enabled or
 * dimmed and the ATM and card fees are computed. onChoosePaymentClicked is the one path that
 * changes the selection: it marks one row selected, shows its description and shadow, hides the
 * others and calls the callback. A dimmed Paylater row, with alpha below 1, doubles as its
 * disabled state.
 */
package com.taltevan.app.customviews.book;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.WebViewActivity;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.dto.config.ConfigObjectDto;
import com.taltevan.app.enums.EPaymentMethod;
import com.taltevan.app.models.ConfigPayLater;
import com.taltevan.app.models.OnePayModel;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THTextView;

public class SelectPaymentMethodRadioGroupView extends LinearLayout {
    /**
     * Passed to WebViewActivity when the learn-more part of the Paylater description is tapped.
     */
    private final String PAYLATER_LEARN_MORE = "https://travel-booking.example/promotions/du-lich-truoc-tra-tien-sau-paylater?device_type=android";
    /**
     * These view fields stay package-visible so the view injector in this package can assign them.
     */
    View mPayLater;

    View mPayLaterDesc;

    THTextView mPayLaterMsg;

    View mATM;

    THTextView mATMFee;

    View mATMDesc;

    View mVisaMasterCard;

    THTextView mVisaMasterCardFee;

    View mVisaMasterCardDesc;

    View mPayCash;

    View mPayCashDesc;

    View mPayTransfer;

    View mPayTransferDesc;

    THTextView mPayLaterDescText;

    View mPayLaterShadow;

    View mATMShadow;

    View mVisaShadow;

    View mCashShadow;

    View mTransferShadow;

    /**
     * Starts as EPaymentMethod.ENUM, but initLayout replaces it with PAY_BY_TRANSFER before the
     * constructor returns.
     */
    private EPaymentMethod mPaymentMethod;
    /**
     * Null until setPaymentCallback(PaymentCallback) is called; until then, selections update only
     * the UI.
     */
    private PaymentCallback mPaymentCallback;

    /**
     * Read only in initTotalPrice, so a change must come before that call to hide or keep the ATM
     * and card rows.
     */
    private boolean enableOnePAY = true;

    public SelectPaymentMethodRadioGroupView(Context context) {
        super(context);
        initLayout();
    }

    public SelectPaymentMethodRadioGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    /**
     * Default Paylater bounds in VND. Field initializers run before the constructor body, so
     * initLayout already sees these values before it rescales both.
     */
    private float payLaterMin = 1000 * 1000;
    private float payLaterMax = 30 * 1000 * 1000;
    /**
     * Set by intiDescriptionOnePay and reported when ATM or card is chosen; both stay 0 until
     * initTotalPrice has run.
     */
    private float mATMFeeValue = 0f;
    private float mVisaFeeValue = 0f;
    /**
     * Percent of the total paid up front under Paylater; it is 0 unless the config supplies a
     * value.
     */
    private int prepaidPercentage = 0;

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.select_payment_group_view, this);
        // Views must be bound before the preselection below touches them.
        ButterKnife.inject(this, this);

        mPaymentMethod = EPaymentMethod.ENUM;
        // Preselects bank transfer. No callback is registered yet, so nobody is notified of this
        // default.
        onChoosePaymentClicked(mPayTransfer);
        ConfigObjectDto config = ProjectApplication.getInstance().getSettings();
        if (config != null && config.getConfigPayLater() != null) {
            ConfigPayLater configPayLater = config.getConfigPayLater();
            prepaidPercentage = configPayLater.getPrepaidPercentage();
            // Config bounds are turned into bounds on the full price by dividing by the financed
            // share. For example, with prepaid 20 and a minimum of 800,000, 800,000 / 80 * 100
            // gives 1,000,000.
            payLaterMin = (configPayLater.getMinTotalFee() / (100 - prepaidPercentage)) * 100.0f;
            payLaterMax = (configPayLater.getMaxTotalFee() / (100 - prepaidPercentage)) * 100.0f;
        } else {
            // Without a config, prepaidPercentage is 0, so the defaults come out unchanged:
            // 1,000,000 / 100 * 100 = 1,000,000.
            payLaterMin = (payLaterMin / (100 - prepaidPercentage)) * 100;
            payLaterMax = (payLaterMax / (100 - prepaidPercentage)) * 100;
        }

        // The out-of-range message is built once here; initTotalPrice only toggles its visibility.
        mPayLaterMsg.setText(getContext().getString(R.string.pay_via_paylater_not_valid,
                Utils.getPrice(payLaterMin, "VND"),
                Utils.getPrice(payLaterMax, "VND")));

        // The first argument is the financed share, so a prepaid percentage of 20 gives "80%".
        String descText = getContext().getString(R.string.select_payment_pay_later_desc,
                (100 - prepaidPercentage) + "%", "%");

        String learnMore = getContext().getString(R.string.learn_more);
        SpannableString spannableString =
                new SpannableString(descText + " " + learnMore);
        // Bolds the first occurrence of "Paylater" in the description text.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                descText.indexOf("Paylater"), descText.indexOf("Paylater") + "Paylater".length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The clickable range starts after the description and the joining space. A 40-character
        // description with a 10-character label covers 41 to 51.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                WebViewActivity.openBrowserAndHandleClick(getContext(), "Paylater", PAYLATER_LEARN_MORE);
            }
        }, descText.length() + 1, descText.length() + 1 + learnMore.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPayLaterDescText.setText(spannableString);
        // Without LinkMovementMethod, the TextView would not route taps to the ClickableSpan.
        mPayLaterDescText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Init price -> init payment method
     *
     * @param totalPrice : total price
     */
    public void initTotalPrice(float totalPrice, String currencyCode) {
        // The original amount and currency are kept for the fee display; the converted VND amount
        // is used only for the Paylater range check.
        float originalTotalPrice = totalPrice;
        if (UserSettings.INSTANCE.isDifferentCurrencyCode(currencyCode)) {// convert other currencies into VND
            totalPrice = Utils.currencyConvertIntoVND(totalPrice);
        }
        // Both bounds are inclusive, so a total of exactly payLaterMin enables Paylater.
        if ((totalPrice >= payLaterMin) && (totalPrice <= payLaterMax)) {
            mPayLaterMsg.setVisibility(GONE);
            mPayLater.setAlpha(1.0f);
        } else {
            // Alpha 0.5 is the disabled marker that onChoosePaymentClicked checks, so a dimmed row
            // ignores taps.
            mPayLater.setAlpha(0.5f);
            mPayLaterMsg.setVisibility(VISIBLE);
            // If Paylater is selected but no longer fits the total, the choice falls back to
            // transfer, and that switch also notifies the callback.
            if (mPayLater.isSelected()) {
                onChoosePaymentClicked(mPayTransfer);
            }
        }
        // Fees are recomputed on each call, but an ATM or card row that is already selected does
        // not report its new fee until it is chosen again.
        intiDescriptionOnePay(originalTotalPrice, currencyCode);
        //Disable when Onepay disable
        if (!isEnableOnePAY()) {
            ((View) mATM.getParent()).setVisibility(View.GONE);
            ((View) mVisaMasterCard.getParent()).setVisibility(View.GONE);
        }
    }

    /**
     * Set content for One Pay description
     */
    private void intiDescriptionOnePay(float sumValue, String currencyCode) {
        //load feeTranfer
        String txTranFee = getContext().getString(R.string.transaction_fee) + ": ";
        // Fees from the config win when present; otherwise the fallback formulas below apply.
        ConfigObjectDto config = ProjectApplication.getInstance().getSettings();
        if (config != null && config.getOnePayFee() != null) {
            OnePayModel onePayFee = config.getOnePayFee();
            mATMFeeValue = onePayFee.getDomesticFee(sumValue);
            mVisaFeeValue = onePayFee.getInternationalFee(sumValue);
        } else {
            // Fallback fees for a total of 1,000,000: ATM gets (10,000 + 1,600) / 2 = 5,800, and
            // card gets (28,000 + 6,500) / 2 = 17,250.
            mATMFeeValue = (0.01f * sumValue + 1600) / 2;
            mVisaFeeValue = (sumValue * 0.028f + 6500) / 2;
        }

        // Fees are formatted in the booking's own currency because sumValue is the unconverted
        // total.
        mATMFee.setText(Utils.
                getSpannable(txTranFee + Utils.getPrice(mATMFeeValue, currencyCode),
                        txTranFee, new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorAccent))));
        mVisaMasterCardFee.setText(Utils.
                getSpannable(txTranFee + Utils.getPrice(mVisaFeeValue, currencyCode),
                        txTranFee, new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorAccent))));
    }

    /**
     * Select a payment method
     *
     * @param view
     */
    public void onChoosePaymentClicked(View view) {
        // Switches on the view id, so a bound field passed in directly works the same as a clicked
        // view. An unlisted id changes nothing.
        switch (view.getId()) {
            // Each case selects one row, shows only its description and shadow, clears the other
            // four rows, then records the method and reports it.
            case R.id.mBookNowPayByATM:
                mATM.setSelected(true);
                mATMDesc.setVisibility(VISIBLE);
                mATMShadow.setVisibility(VISIBLE);
                mPayLater.setSelected(false);
                mPayLaterDesc.setVisibility(GONE);
                mPayLaterShadow.setVisibility(GONE);
                mVisaMasterCard.setSelected(false);
                mVisaMasterCardDesc.setVisibility(GONE);
                mVisaShadow.setVisibility(GONE);

                mPayTransfer.setSelected(false);
                mPayTransferDesc.setVisibility(GONE);
                mTransferShadow.setVisibility(GONE);
                mPayCash.setSelected(false);
                mPayCashDesc.setVisibility(GONE);
                mCashShadow.setVisibility(GONE);
                mPaymentMethod = EPaymentMethod.PAY_VIA_ATM;
                // ATM and card report their stored fee; the other three methods report 0.
                setPaymentCallback(mATMFeeValue);
                break;
            case R.id.mBookNowPayByPayLater:
                // A dimmed row counts as disabled: the click is dropped, and the previous choice
                // stays with no callback.
                if (view.getAlpha() < 1) {
                    break;
                }
                mPayLater.setSelected(true);
                mPayLaterDesc.setVisibility(VISIBLE);
                mPayLaterShadow.setVisibility(VISIBLE);
                mATM.setSelected(false);
                mATMDesc.setVisibility(GONE);
                mATMShadow.setVisibility(GONE);
                mVisaMasterCard.setSelected(false);
                mVisaMasterCardDesc.setVisibility(GONE);
                mVisaShadow.setVisibility(GONE);
                mPayTransfer.setSelected(false);
                mPayTransferDesc.setVisibility(GONE);
                mTransferShadow.setVisibility(GONE);
                mPayCash.setSelected(false);
                mPayCashDesc.setVisibility(GONE);
                mCashShadow.setVisibility(GONE);
                mPaymentMethod = EPaymentMethod.PAY_VIA_PAYLATER;
                setPaymentCallback(0);
                break;
            case R.id.mBookNowPayByTransfer:
                mPayTransfer.setSelected(true);
                mPayTransferDesc.setVisibility(VISIBLE);
                mTransferShadow.setVisibility(VISIBLE);
                mATM.setSelected(false);
                mATMDesc.setVisibility(GONE);
                mATMShadow.setVisibility(GONE);
                mVisaMasterCard.setSelected(false);
                mVisaMasterCardDesc.setVisibility(GONE);
                mVisaShadow.setVisibility(GONE);
                mPayCash.setSelected(false);
                mPayCashDesc.setVisibility(GONE);
                mCashShadow.setVisibility(GONE);
                mPayLater.setSelected(false);
                mPayLaterDesc.setVisibility(GONE);
                mPayLaterShadow.setVisibility(GONE);
                mPaymentMethod = EPaymentMethod.PAY_BY_TRANSFER;
                setPaymentCallback(0);
                break;
            case R.id.mBookNowPayByCash:
                mPayCash.setSelected(true);
                mPayCashDesc.setVisibility(VISIBLE);
                mCashShadow.setVisibility(VISIBLE);
                mATM.setSelected(false);
                mATMDesc.setVisibility(GONE);
                mATMShadow.setVisibility(GONE);
                mVisaMasterCard.setSelected(false);
                mVisaMasterCardDesc.setVisibility(GONE);
                mVisaShadow.setVisibility(GONE);
                mPayTransfer.setSelected(false);
                mPayTransferDesc.setVisibility(GONE);
                mTransferShadow.setVisibility(GONE);
                mPayLater.setSelected(false);
                mPayLaterDesc.setVisibility(GONE);
                mPayLaterShadow.setVisibility(GONE);
                mPaymentMethod = EPaymentMethod.PAY_WITH_CASH;
                setPaymentCallback(0);
                break;
            case R.id.mBookNowPayByVisaMasterCard:
                mVisaMasterCard.setSelected(true);
                mVisaMasterCardDesc.setVisibility(VISIBLE);
                mVisaShadow.setVisibility(VISIBLE);
                mPayLater.setSelected(false);
                mPayLaterDesc.setVisibility(GONE);
                mPayLaterShadow.setVisibility(GONE);
                mATM.setSelected(false);
                mATMDesc.setVisibility(GONE);
                mATMShadow.setVisibility(GONE);
                mPayCash.setSelected(false);
                mPayCashDesc.setVisibility(GONE);
                mCashShadow.setVisibility(GONE);
                mPayTransfer.setSelected(false);
                mPayTransferDesc.setVisibility(GONE);
                mTransferShadow.setVisibility(GONE);
                mPaymentMethod = EPaymentMethod.PAY_VIA_VISA_MASTER_CARD;
                setPaymentCallback(mVisaFeeValue);
                break;
        }
    }

    /**
     * This private overload does the notifying; the public overload that takes a PaymentCallback
     * only stores the listener.
     */
    private void setPaymentCallback(float feeValue) {
        if (mPaymentCallback != null) {
            mPaymentCallback.onPaymentClicked(getPaymentMethod(), feeValue);
        }
    }

    public EPaymentMethod getPaymentMethod() {
        return mPaymentMethod;
    }

    /**
     * Registering does not report the current selection; the listener hears only choices made
     * afterwards.
     */
    public void setPaymentCallback(PaymentCallback paymentCallback) {
        this.mPaymentCallback = paymentCallback;
    }

    /**
     * Receives the new method and its fee each time a row is selected.
     */
    public interface PaymentCallback {
        void onPaymentClicked(EPaymentMethod paymentMethod, float fee);
    }

    public boolean isEnableOnePAY() {
        return enableOnePAY;
    }

    public void setEnableOnePAY(boolean enableOnePAY) {
        this.enableOnePAY = enableOnePAY;
    }
}
