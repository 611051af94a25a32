/*
 * One row in a promotion list: a label, a price shown as a discount, and an optional remove
 * button. The constructor stores the display type and the removal listener before inflating,
 * because init reads the type. It then applies view-only styling. One of two initData overloads
 * fills the row, and a tap on remove hands the bound model back to the listener.
 */
package com.taltevan.app.customviews.promotions;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.models.PromoCodeModel;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THTextView;

public class PromoCodeItemView extends LinearLayout {
    View mLabelView;
    THTextView mLabelText;
    THTextView mPrice;
    ImageButton mRemoveButton;

    private PromotionCodeView.Type mType;
    private OnListener mListener;

    /**
     * The row is sized to match its parent's width and to wrap its own height. The type and
     * listener are set before init because the switch there reads mType.
     */
    public PromoCodeItemView(Context context, PromotionCodeView.Type type, OnListener listener) {
        super(context);
        mType = type;
        mListener = listener;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.promo_code_item_view, this);
        ButterKnife.inject(this, this);
        // Only MODE_VIEW changes anything: it removes the label background and padding and hides
        // the remove button. Every other type keeps the layout's defaults.
        switch (mType) {
            case MODE_VIEW:
                mLabelView.setBackgroundColor(Color.TRANSPARENT);
                mLabelView.setPadding(0, 0, 0, 0);
                mRemoveButton.setVisibility(GONE);
                break;

        }
    }

    private PromoCodeModel mPromoCodeModel;

    /**
     * The label is shown in all caps unless shouldDisplayTotal is set. The price gets a leading
     * minus, for example "-" followed by the formatted discount.
     */
    public void initData(PromoCodeModel promoCodeModel, String currency) {
        mPromoCodeModel = promoCodeModel;
        mLabelText.setText(promoCodeModel.getCode());
        mLabelText.setAllCaps(!promoCodeModel.isShouldDisplayTotal());
        mPrice.setText(String.format("-%s", Utils.getPrice(promoCodeModel.getDiscountAmount(), currency)));
    }

    /**
     * Sets text only and does not touch mPromoCodeModel, which keeps its value from any earlier
     * model-based call.
     */
    public void initData(String label, String price) {
        mLabelText.setText(label);
        mPrice.setText(price);

    }

    /**
     * Gives the row plain black text without caps, no label background and no remove button. It is
     * used for rows that list a fee rather than a code.
     */
    public void setTypeNormal() {
        mLabelText.setTextColor(ContextCompat.getColor(getContext(), R.color.black_87));
        mLabelText.setAllCaps(false);
        mLabelView.setBackgroundColor(Color.TRANSPARENT);
        mLabelView.setPadding(0, 0, 0, 0);
        mRemoveButton.setVisibility(GONE);

        mPrice.setTextColor(ContextCompat.getColor(getContext(), R.color.black_87));
    }

    /**
     * Passes the model from the last initData(PromoCodeModel, String) call to the listener.
     */
    public void onRemoveClicked() {
        mListener.onRemoved(mPromoCodeModel);
    }

    public interface OnListener {
        void onRemoved(PromoCodeModel item);
    }
}
