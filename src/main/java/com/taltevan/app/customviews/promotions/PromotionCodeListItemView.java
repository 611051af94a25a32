/*
 * Builds a vertical list of promo code rows, adds up their discounts, and reports the total to a
 * listener each time the list is rebuilt or a row is removed. setType and setListener must be
 * called before initData, because the rows read the type when they are created and initData calls
 * the listener. addFee rebuilds the code rows and puts a fee row at the top. Each row reports its
 * own removal back here through onRemoved.
 */
package com.taltevan.app.customviews.promotions;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.taltevan.app.models.PromoCodeModel;
import com.taltevan.app.utils.Utils;

import java.util.List;

/**
 * Vertical list of promo rows. The code rows come last, after the fee row that addFee puts first,
 * and onRemoved counts them from there, so they must match mPromoCodeList order one to one.
 */
public class PromotionCodeListItemView extends LinearLayout implements PromoCodeItemView.OnListener {
    private List<PromoCodeModel> mPromoCodeList;
    private OnPromoListListener mListener;
    private PromotionCodeView.Type mType;
    /**
     * Sum of the discounts of the rows currently shown, kept in step by initData, onRemoved and
     * reset.
     */
    private float mTotalSaleOffPrice;
    private String mCurrency;

    public PromotionCodeListItemView(Context context) {
        super(context);
        init();
    }

    public PromotionCodeListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
    }

    public void setType(PromotionCodeView.Type type) {
        mType = type;
    }

    public void setListener(OnPromoListListener listener) {
        mListener = listener;
    }

    /**
     * Rebuilds all rows. On null input it returns after clearing views, keeping the old
     * list and total and sending no update.
     */
    public void initData(List<PromoCodeModel> promoCodeList, String currency) {
        removeAllViews();
        if (promoCodeList == null) return;
        mPromoCodeList = promoCodeList;
        mCurrency = currency;
        mTotalSaleOffPrice = 0;

        // Rows follow the list order. For example, discounts of 10 and 5.5 give a total of 15.5.
        for (PromoCodeModel item : promoCodeList) {
            PromoCodeItemView promoCodeItemView = new PromoCodeItemView(getContext(), mType, this);
            promoCodeItemView.initData(item, currency);
            addView(promoCodeItemView);
            mTotalSaleOffPrice = mTotalSaleOffPrice + item.getDiscountAmount();
        }

        mListener.onUpdateTotalSaleOffPrice(mTotalSaleOffPrice);
    }

    /**
     * The code rows are rebuilt from the stored list and the stored currency, and the listener is
     * notified again. The currency parameter only formats the fee price. A fee of 0 or less adds
     * no row.
     */
    public void addFee(String label , float fee, String mCurrency) {
        initData(mPromoCodeList, this.mCurrency);
        if (fee > 0) {
            PromoCodeItemView itemView = new PromoCodeItemView(getContext(), PromotionCodeView.Type.MODE_VIEW, this);
            itemView.initData(label, Utils.getPrice(fee, mCurrency));
            itemView.setTypeNormal();

            // Index 0 puts the fee row above the code rows, which is the layout that onRemoved's
            // index calculation depends on.
            if (getChildCount() > 0) {
                addView(itemView, 0);
            } else {
                addView(itemView);
            }
        }
    }

    /**
     * The stored list is the one handed to initData, so clearing it also empties the caller's
     * list. The listener is not told that the total has dropped to 0.
     */
    public void reset() {
        if (mPromoCodeList != null)
            mPromoCodeList.clear();
        mTotalSaleOffPrice = 0;
        removeAllViews();
    }

    @Override
    public void onRemoved(PromoCodeModel item) {
        // The code rows start at childCount minus the list size. For example, with 1 fee row and 3
        // codes, the code at index 1 is view 4 - 3 + 1 = 2. The view is removed before the list
        // entry so that the size still includes it.
        int index = mPromoCodeList.indexOf(item);
        removeViewAt(getChildCount() - mPromoCodeList.size() + index);
        mPromoCodeList.remove(index);
        mTotalSaleOffPrice = mTotalSaleOffPrice - item.getDiscountAmount();
        mListener.onUpdateTotalSaleOffPrice(mTotalSaleOffPrice);
    }

    public interface OnPromoListListener {
        void onUpdateTotalSaleOffPrice(float total);
    }
}
