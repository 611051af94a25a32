/*
 * Shows one booking offer: an icon, a price with optional "from" and "per night" labels, a sale
 * label and a book button. Both constructors inflate the same layout and bind its children. The
 * three price methods differ only in which labels they show. The offer's partner type and URL are
 * stored for callers: the type in a field, and the URL as the tag of the inner root view.
 */
package com.taltevan.app.customviews;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.widget.THTextView;

public class AdsItemView extends LinearLayout {

    ImageView mIcon;

    TextView mFromText;

    TextView mPrice;

    TextView mPerNight;

    ImageButton btnBook;

    View mRootView;

    View mIncludeTaxesFeesView;

    THTextView mSaleOffTV;

    View mDivider;

    private EPartnerType mPartnerType;

    public AdsItemView(Context context) {
        super(context);
        initLayout();
    }

    public AdsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.include_detail_booking_item, this);
        // Target and source are both this, so views are found among the children just inflated
        // into this layout.
        ButterKnife.inject(this,this);
    }

    public TextView getFromTextView() {
        return mFromText;
    }

    public ImageView getIcon() {
        return mIcon;
    }

    public ImageButton getBookButton() {
        return btnBook;
    }

    public TextView getPriceTextView() {
        return mPrice;
    }

    public TextView getPerNightTextView() {
        return mPerNight;
    }

    /**
     * Overrides View.getRootView, so callers receive the inflated inner container rather than the
     * top of the window's hierarchy.
     */
    @Override
    public View getRootView() {
        return mRootView;
    }

    public void setIcon(int iconId){
        mIcon.setImageResource(iconId);
    }

    /**
     * An estimate shows "from … per night"; setFinalPrice hides "from" but keeps "per night".
     */
    public void setPrice(String s){
        showPrice(s);
        mFromText.setVisibility(VISIBLE);
        mPerNight.setVisibility(VISIBLE);
    }

    public void showSaleOff(String sale){
      mSaleOffTV.setText(sale);
      // An empty or null sale string hides the label instead of showing a blank one.
      mSaleOffTV.setVisibility(TextUtils.isEmpty(sale) ? GONE : VISIBLE);
    }

    public void setFinalPrice(String s){
        showPrice(s);
        mFromText.setVisibility(GONE);
        mPerNight.setVisibility(VISIBLE);
    }

    /**
     * Replaces the price with a fixed string, so both unit labels are hidden.
     */
    public void showViewOnWeb(){
        mPrice.setText(getContext().getString(R.string.view_on_web));
        mFromText.setVisibility(View.GONE);
        mPerNight.setVisibility(View.GONE);
    }

    // Shows the price with its non-numeric part (e.g. the currency) in a smaller size
    private void showPrice(String s){
        // Strips digits, commas and dots to leave the non-numeric text. For "1,250 USD" this gives
        // " USD", found at index 5, so characters 5 to 9 get the 14dp span. For "$1,250" it gives
        // "$" at index 0.
        String trimIt = s.replaceAll("\\d", "");
            trimIt = trimIt.replaceAll(",","");
            trimIt = trimIt.replaceAll("\\.","");
        SpannableString priceTrimContent = new SpannableString(s);
        int startSpan = s.indexOf(trimIt);
        // The true flag makes the size density-independent pixels rather than raw pixels.
        AbsoluteSizeSpan zoomTrim = new AbsoluteSizeSpan(14, true);
        priceTrimContent.setSpan(zoomTrim, startSpan, startSpan+trimIt.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPrice.setText(priceTrimContent);
    }

    public EPartnerType getAdsType() {
        return mPartnerType;
    }

    public void setAdsType(String mAdsType) {
        // The raw string is converted once here, and getAdsType returns the converted value.
        this.mPartnerType = EPartnerType.equalPartnerType(mAdsType);
    }

    public void setUrl(String url) {
        // The URL is kept as the root view's tag, so a click handler on that view can read it
        // back.
        mRootView.setTag(url);
    }

    public void hideDivider() {
        mDivider.setVisibility(GONE);
    }
}
