/*
 * Shows a hotel price in a horizontal block made up of the amount with a smaller currency symbol,
 * an optional leading "from" label and an optional taxes-and-fees note. The constructors inflate
 * the layout and inject the fields before any setter can be used. The setPrice overloads show the
 * "from" label and hide the taxes note. setPriceFinal hides the label and leaves the note
 * unchanged. When no currency is passed, the one from UserSettings is used.
 */
package com.taltevan.app.customviews.hotel;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltevan.app.R;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THTextView;

public class HotelPriceView extends LinearLayout {
    @InjectView(R.id.mPriceFromTV)
    THTextView mPriceFromTV;
    @InjectView(R.id.mPriceTextView)
    THTextView mPriceTextView;
    @InjectView(R.id.mPriceInfoTV)
    ImageView mPriceInfoTV;
    @InjectView(R.id.mPriceIncludeTaxesFreesTV)
    THTextView mPriceIncludeTaxesFreesTV;

    public HotelPriceView(Context context) {
        super(context);
        init();
    }

    public HotelPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.hotel_price_view, this);
        ButterKnife.inject(this, this);
    }

    /**
     * Sets the given text with no currency styling and leaves the taxes note's visibility
     * unchanged.
     */
    public void setPriceNormal(String price){
        mPriceTextView.setText(price);
        mPriceFromTV.setVisibility(GONE);
    }

    public void setPriceFinal(double price) {
        String currency = UserSettings.INSTANCE.getCurrency();
        setDisplayPrice(price, currency);
        mPriceFromTV.setVisibility(GONE);
    }

    public void setPrice(double price) {
        String currency = UserSettings.INSTANCE.getCurrency();
        setDisplayPrice(price, currency);
        mPriceFromTV.setVisibility(View.VISIBLE);
        mPriceIncludeTaxesFreesTV.setVisibility(GONE);
    }

    public void setPrice(double price, String currency) {
        setDisplayPrice(price, currency);
        mPriceFromTV.setVisibility(View.VISIBLE);
        mPriceIncludeTaxesFreesTV.setVisibility(GONE);
    }

    /**
     * Formats the amount, then shrinks the first occurrence of the currency symbol to 70% size.
     * For example, if the formatted price is "$120", the span covers index 0 to 1. The formatted
     * text must contain the symbol; otherwise startIndex is -1 and setSpan rejects the range.
     */
    private void setDisplayPrice(double price, String currency) {
        String priceDisplay = Utils.getPrice(price, currency);
        String currencySymbol = Utils.getCurrencySymbol(currency);

        SpannableString string;
        int startIndex = priceDisplay.indexOf(currencySymbol);
        int endIndex = priceDisplay.indexOf(currencySymbol) + currencySymbol.length();
        string = new SpannableString(priceDisplay);
        string.setSpan(new RelativeSizeSpan(0.7f), startIndex, endIndex, 0);
        mPriceTextView.setText(string);
    }

    /**
     * Only setPrice(double) and setPrice(double, String) hide the note again, so call this after
     * them.
     */
    public void setPriceHasIncludeTaxesAndFrees(){
        mPriceIncludeTaxesFreesTV.setVisibility(VISIBLE);
    }

    /**
     * Exposes the inner views so callers can restyle them directly.
     */
    public THTextView getPriceTextView() {
        return mPriceTextView;
    }

    public THTextView getPriceIncludeTaxesFreesTV() {
        return mPriceIncludeTaxesFreesTV;
    }
}
