/*
 * A compound LinearLayout where the user enters promotion codes, has them validated through
 * PromoCodePresenter, and sees the accepted codes with their discounts in a
 * PromotionCodeListItemView. Construction inflates the layout, binds the views and applies the
 * display mode. One of the initData overloads must run before a code is applied or discounts are
 * reported, because it creates the pricing DataSource and stores the Callback. An apply click runs
 * checkPromotionCode, then the presenter answers through onPromoCodeResult, which adds the code
 * and refreshes the list view. The list view's listener callback onUpdateTotalSaleOffPrice turns
 * the discount total into a net price for the Callback.
 */
package com.taltevan.app.customviews.promotions;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.taltevan.app.R;
import com.taltevan.app.activity.WebViewActivity;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.dto.config.ConfigObjectDto;
import com.taltevan.app.enums.EBookingType;
import com.taltevan.app.interfaces.ITextChanged;
import com.taltevan.app.models.PromoCodeModel;
import com.taltevan.app.presenter.promo.PromoCodePresenter;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THEditView;
import com.taltevan.app.widget.THTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The class is both the presenter's view, receiving onPromoCodeResult, and the list view's
 * listener, receiving onUpdateTotalSaleOffPrice.
 */
@SuppressWarnings("FieldCanBeLocal")
public class PromotionCodeView extends LinearLayout implements PromoCodePresenter.IView, PromotionCodeListItemView.OnPromoListListener {

    public static enum Type {
        DEFAULT(0),
        MODE_VIEW(1),
        ENTER_BOX_ONLY(2);

        int type;

        Type(int value) {
            this.type = value;
        }

        /**
         * Unknown codes fall back to DEFAULT, so an attribute value of 5 yields DEFAULT rather
         * than an error.
         */
        public static Type from(int code) {
            for (Type type : values()) {
                if (type.type == code) return type;
            }
            return DEFAULT;
        }
    }

    public static interface Callback {
        /**
         * totalPrice is the price after discount and totalPromo is the summed discount. For
         * example, a price of 100 with 15 off reports (85, 15, currency).
         */
        void onPromotionValid(float totalPrice, float totalPromo, String currency);
    }

    @InjectView(R.id.mPromotionCodeEnterView)
    View mEnterView;
    @InjectView(R.id.mPromotionCodeEdtView)
    THEditView mEditView;
    @InjectView(R.id.mPromotionCodeApplyButton)
    View mApplyButton;
    @InjectView(R.id.mPromotionCodeTextButton)
    THTextView mTextButton;
    @InjectView(R.id.mPromotionCodeMessageTextView)
    THTextView mMessageTextView;
    @InjectView(R.id.mPromotionCodeFirstPriceView)
    View mPriceView;
    @InjectView(R.id.mPromotionCodeFirstPriceTextView)
    THTextView mFirstPriceTextView;
    @InjectView(R.id.mPromotionCodePromotionView)
    View mPromotionView;
    @InjectView(R.id.mPromotionCodeLabelView)
    View mPromotionCodeLabelView;
    @InjectView(R.id.mPromotionCodeLabel)
    THTextView mPromotionCodeLabel;
    @InjectView(R.id.mPromotionClearCode)
    View mPromotionClearCode;
    @InjectView(R.id.mPromotionCodePromotionTextView)
    THTextView mPricePromotionView;
    @InjectView(R.id.mPromotionCodeProgressBar)
    ProgressBar mProgressBar;
    @InjectView(R.id.mPromotionCodeClearButton)
    ImageButton mClearButton;
    @InjectView(R.id.mPromotionCodeInfoButton)
    View mPromotionCodeInfoButton;
    @InjectView(R.id.mPromotionCodeListItemView)
    PromotionCodeListItemView mPromotionCodeListItemView;

    private Callback mCallback;
    /**
     * Holds the accepted codes. setPromoCodeList can swap in a caller's list, and getPromoCodeList
     * hands out this same reference, so changes are shared both ways.
     */
    private List<PromoCodeModel> mPromoCodeList;
    private Type modeView;

    /**
     * Stays null until an initData overload runs. checkPromotionCode, reset and
     * onUpdateTotalSaleOffPrice all dereference it.
     */
    private DataSource mDataSource;
    private PromoCodePresenter mPresenter;

    public PromotionCodeView(Context context) {
        super(context);
        this.modeView = Type.DEFAULT;
        init();
    }

    public PromotionCodeView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.PromotionCodeView);
        // Attribute index 0 of the styleable, defaulting to 0, maps to DEFAULT when the attribute
        // is absent. The array is recycled before init, since only the integer is needed.
        int code = typedArray.getInt(0, 0);
        this.modeView = Type.from(code);
        typedArray.recycle();
        init();
    }


    /**
     * Inflation must come before inject, because binding looks up the inflated children. setMode
     * runs last, because it touches bound views.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.promotion_code_view, this);
        ButterKnife.inject(this, this);
        mPromoCodeList = new ArrayList<PromoCodeModel>();

        mPresenter = new PromoCodePresenter(getContext(), this);

        mEditView.addTextChangedListener(new ITextChanged() {
            @Override
            public void onTextChanged(String text) {
                // Apply is enabled only while the box has text, and any edit hides the previous
                // error, since showError treats "" as no message.
                mApplyButton.setEnabled(!TextUtils.isEmpty(text));
                showError("");
            }
        });
        mApplyButton.setEnabled(false);
        mPromotionCodeListItemView.setListener(this);
        setMode(modeView);
    }

    /**
     * MODE_VIEW hides the entry box, the clear control and the list view and flattens the label.
     * Every other mode only shows the entry box again.
     */
    public void setMode(Type modeView) {
        this.modeView = modeView;
        switch (this.modeView) {
            case MODE_VIEW:
                mEnterView.setVisibility(GONE);
                mPromotionCodeLabelView.setBackgroundColor(Color.TRANSPARENT);
                mPromotionCodeLabelView.setPadding(0, 0, 0, 0);
                mPromotionClearCode.setVisibility(GONE);
                mPromotionCodeListItemView.setVisibility(GONE);
                break;
            default:
                mEnterView.setVisibility(VISIBLE);
                break;
        }
        mPromotionCodeListItemView.setType(modeView);
    }

    public boolean isCheckPromoCode() {
        if (mPromoCodeList != null) {
            // Returns true when the input box is empty. Upper-casing does not change emptiness,
            // and the result is false only if the list is null.
            return mEditView.getInputValue().toUpperCase().isEmpty();
        }
        return false;
    }

    /**
     * Here the booking type is inferred by DataSource from which ids are non-empty. With no codes
     * yet this overload does not call the Callback.
     */
    public void initData(float firstPrice, String currency, String placeOfItemId, String airportCode, Callback callback) {
        mDataSource = new DataSource(firstPrice, currency, placeOfItemId, airportCode);
        this.mCallback = callback;

        mFirstPriceTextView.setText(Utils.getPrice(mDataSource.getTotalPrice(), mDataSource.getCurrency()));
        if (!mPromoCodeList.isEmpty()) {
            showSaleOffPrice();
        }
    }

    /**
     * The explicit type replaces the one DataSource inferred from the ids.
     */
    public void initData(EBookingType type, float firstPrice, String currency, String placeOfItemId, String airportCode, Callback callback) {
        mDataSource = new DataSource(firstPrice, currency, placeOfItemId, airportCode);
        mDataSource.type = type;
        this.mCallback = callback;

        mFirstPriceTextView.setText(Utils.getPrice(mDataSource.getTotalPrice(), mDataSource.getCurrency()));
        if (!mPromoCodeList.isEmpty()) {
            showSaleOffPrice();
        }
    }

    /**
     * With no ids given, DataSource infers FLIGHT_TYPE, which the given type then overrides. When
     * no codes exist yet, the Callback immediately receives the full price with zero discount.
     */
    public void initData(EBookingType type, float firstPrice, String currency, Callback callback) {
        mDataSource = new DataSource(firstPrice, currency, null, null);
        mDataSource.type = type;
        this.mCallback = callback;

        mFirstPriceTextView.setText(Utils.getPrice(mDataSource.getTotalPrice(), mDataSource.getCurrency()));
        if (!mPromoCodeList.isEmpty()) {
            showSaleOffPrice();
        } else {
            mCallback.onPromotionValid(mDataSource.getTotalPrice(), 0f, mDataSource.getCurrency());
        }
    }

    public void initData(EBookingType type, float firstPrice, String currency, boolean shouldShowLocalPrice, Callback callback) {
        mDataSource = new DataSource(firstPrice, currency, null, null);
        // If shouldShowLocalPrice is true, a hotel price stays in its original currency instead of
        // being converted to the user's currency.
        mDataSource.setShowLocalPrice(shouldShowLocalPrice);
        mDataSource.type = type;
        this.mCallback = callback;

        mFirstPriceTextView.setText(Utils.getPrice(mDataSource.getTotalPrice(), mDataSource.getCurrency()));
        if (!mPromoCodeList.isEmpty()) {
            showSaleOffPrice();
        } else {
            mCallback.onPromotionValid(mDataSource.getTotalPrice(), 0f, mDataSource.getCurrency());
        }
    }

    public void addFee(String feeName, float fee, String currency) {
        // Adding a fee forces the whole view visible, in case it was hidden.
        if (this.getVisibility() != View.VISIBLE) {
            this.setVisibility(View.VISIBLE);
        }

        mPromotionCodeListItemView.addFee(feeName, fee, currency);
    }

    @OnClick(R.id.mPromotionCodeApplyButton)
    public void onApplyClicked() {
        checkPromotionCode();
    }

    @OnClick(R.id.mPromotionClearCode)
    public void onClearButtonClicked(View button) {
        // The tag must be an Integer index. The cast to int selects List.remove(int) rather than
        // remove(Object), so a tag of 1 removes the second code. Only the list changes here; the
        // list view is not refreshed.
        mPromoCodeList.remove((int) (Integer) button.getTag());
    }

    @OnClick(R.id.mPromotionCodeInfoButton)
    public void onInfoClicked() {
        // When settings are null the click does nothing.
        ConfigObjectDto settings = ProjectApplication.getInstance().getSettings();
        if (settings != null) {
            WebViewActivity.openBrowserAndHandleClick(getContext(), getContext().getString(R.string.promotion), settings.getPromotionUrl());
        }
    }

    /**
     * Clears every code and reports the full price with zero discount, so both mCallback and
     * mDataSource must already be set.
     */
    private void reset() {
        mPromotionView.setVisibility(GONE);
        mClearButton.setVisibility(GONE);
        mPromoCodeList.clear();
        mApplyButton.setEnabled(true);
        mTextButton.setText(getContext().getString(R.string.origin_apply));
        mEditView.setText("");
        mCallback.onPromotionValid(mDataSource.getTotalPrice(), 0f, mDataSource.getCurrency());
        Utils.showKeyboard(mEditView);
        mPromotionCodeListItemView.reset();
    }

    /**
     * Replaces the whole list with one code. A comma marks a combined code, so "A,B" is shown
     * under the discount_code label rather than its raw text.
     */
    public void setPromoCode(String promoCode) {
        mPromoCodeList.clear();
        PromoCodeModel promoCodeModel = new PromoCodeModel(promoCode);
        promoCodeModel.setShouldDisplayTotal(promoCode.contains(","));
        if (promoCodeModel.isShouldDisplayTotal()) {
            promoCodeModel.setCode(getContext().getString(R.string.discount_code));
        }
        mPromoCodeList.add(promoCodeModel);
    }

    public void setPromoCode(List<String> promoCodeList, List<Float> moneyPromoCodeList) {
        for (String code : promoCodeList) {
            PromoCodeModel promoCodeModel = new PromoCodeModel(code);
            // Each amount is looked up by indexOf, so a repeated code takes the first match's
            // amount. For codes [X, Y, X] with amounts [5, 3, 7], both X entries get 5.
            promoCodeModel.setDiscountAmount(moneyPromoCodeList.get(promoCodeList.indexOf(code)));
            mPromoCodeList.add(promoCodeModel);
        }
    }

    public void setPromoCodeList(List<PromoCodeModel> promoCodeList) {
        this.mPromoCodeList = promoCodeList;
    }

    /**
     * A code already in the list, compared without regard to case, only clears the box and sends
     * no request. Otherwise the spinner shows and apply is disabled until a result or further
     * typing.
     */
    private void checkPromotionCode() {
        String code = mEditView.getInputValue().toUpperCase();
        if (checkExistCode(code)) {
            mEditView.setText("");
            mEditView.clearFocus();
            return;
        }
        mProgressBar.setVisibility(VISIBLE);
        mApplyButton.setEnabled(false);

        // This passes the raw totalPrice field rather than getTotalPrice(), so any hotel currency
        // conversion is not applied to the amount sent.
        mPresenter.checkPromoCode(mDataSource.type, code, mDataSource.totalPrice, mDataSource.currency, mDataSource.placeOfItemId, mDataSource.airportCode);
    }

    public void showTotalSaleOffPrice(float discountAmount) {
        for (PromoCodeModel item : mPromoCodeList) {
            // The same amount is set on every code rather than split between them, so two codes
            // with 10 each sum to 20 in getTotalSaleOffPrice.
            item.setDiscountAmount(discountAmount);
        }
        showSaleOffPrice();
    }

    public float getTotalSaleOffPrice() {
        float total = 0f;
        for (PromoCodeModel item : mPromoCodeList) {
            total += item.getDiscountAmount();
        }
        // An empty list yields 0.
        return total;
    }

    public float getTotalPrice() {
        return mDataSource.getTotalPrice();
    }

    public void showSaleOffPrice() {

        if (this.getVisibility() != View.VISIBLE) {
            this.setVisibility(View.VISIBLE);
        }

        // In ENTER_BOX_ONLY mode the list of applied codes stays hidden even though the codes are
        // kept.
        if (modeView == Type.ENTER_BOX_ONLY) {
            mPromotionCodeListItemView.setVisibility(View.GONE);
        } else {
            mPromotionCodeListItemView.setVisibility(View.VISIBLE);
        }
        mProgressBar.setVisibility(GONE);
        mPromotionCodeListItemView.initData(mPromoCodeList, mDataSource.getCurrency());
        mEditView.setText("");
        mEditView.clearFocus();
    }

    public void hideFirstPrice() {
        mPriceView.setVisibility(GONE);
    }

    @Override
    public void onPromoCodeResult(boolean valid, String messageError, PromoCodeModel promocodeModel) {
        if (valid && promocodeModel != null) {
            mPromoCodeList.add(promocodeModel);
            showSaleOffPrice();
            showError(null);
        } else {
            mProgressBar.setVisibility(GONE);
            showError(messageError);
        }
    }

    public void showError(String message) {
        // Both null and "" hide the message line.
        if (TextUtils.isEmpty(message)) {
            mMessageTextView.setVisibility(GONE);
            mMessageTextView.setText("");
        } else {
            mMessageTextView.setVisibility(VISIBLE);
            mMessageTextView.setText(message);
        }
    }

    public void checkPromoCode(Callback callback) {
        // Stores the callback and then validates whatever is currently typed, exactly as an apply
        // click would.
        this.mCallback = callback;
        checkPromotionCode();
    }

    /**
     * Joins the codes with commas, so ["AB", "CD"] becomes "AB,CD", and an empty list gives "".
     */
    public String getCodeValid() {
        String string = "";
        for (PromoCodeModel promoCodeModel : mPromoCodeList) {
            if (!string.isEmpty()) {
                string += ",";
            }
            string += promoCodeModel.getCode();
        }
        return string;
    }

    public List<PromoCodeModel> getPromoCodeList() {
        return mPromoCodeList;
    }

    @Override
    public void onUpdateTotalSaleOffPrice(float totalSaleOff) {
        // For a price of 100 and a total discount of 15, this reports 85, 15 and the display
        // currency.
        mCallback.onPromotionValid(mDataSource.getTotalPrice() - totalSaleOff, totalSaleOff, mDataSource.getCurrency());
    }

    private boolean checkExistCode(String code) {
        for (PromoCodeModel promoCode : mPromoCodeList) {
            // checkPromotionCode already upper-cases the input. Upper-casing both sides again
            // makes the comparison case-insensitive for any caller.
            if (promoCode.getCode().toUpperCase().equals(code.toUpperCase())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Holds the pricing inputs. The constructor infers the type: both ids give COMBO_TYPE, only
     * placeOfItemId gives HOTEL_TYPE, and anything else gives FLIGHT_TYPE. initData overloads may
     * overwrite it afterwards.
     */
    private class DataSource {
        private float totalPrice;
        private String currency;
        private String placeOfItemId;
        private String airportCode;
        private EBookingType type;
        private boolean showLocalPrice;

        public DataSource(float totalPrice, String currency, String placeOfItemId, String airportCode) {
            if (!TextUtils.isEmpty(placeOfItemId) && !TextUtils.isEmpty(airportCode)) {
                type = EBookingType.COMBO_TYPE;
            } else if (!TextUtils.isEmpty(placeOfItemId)) {
                type = EBookingType.HOTEL_TYPE;
            } else {
                type = EBookingType.FLIGHT_TYPE;
            }

            this.totalPrice = totalPrice;
            this.currency = currency;
            this.placeOfItemId = placeOfItemId;
            this.airportCode = airportCode;
        }

        public void setShowLocalPrice(boolean showLocalPrice) {
            this.showLocalPrice = showLocalPrice;
        }

        public float getTotalPrice() {
            // Converts only for hotels when the local price is not requested and the user's
            // currency differs, ignoring case. For example, a "EUR" price with the user on "USD"
            // is converted to USD.
            if (!showLocalPrice && type == EBookingType.HOTEL_TYPE && (!UserSettings.INSTANCE.getCurrency().equalsIgnoreCase(currency))) {
                return Utils.currencyConvert(totalPrice, UserSettings.INSTANCE.getCurrency());
            }
            return totalPrice;
        }

        public String getCurrency() {
            // Under the same hotel condition the label is always the user's currency, which keeps
            // it consistent with the converted price from getTotalPrice.
            if (!showLocalPrice && type == EBookingType.HOTEL_TYPE) {
                return UserSettings.INSTANCE.getCurrency();
            }
            return currency;
        }
    }

    /**
     * Replaces the receiver of onPromotionValid without touching the current codes or prices.
     */
    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }
}
