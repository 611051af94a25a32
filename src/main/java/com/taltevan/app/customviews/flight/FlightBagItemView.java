/*
 * A row that shows one passenger's free baggage allowance in kilograms for the outbound and return
 * legs. initData takes the amounts from the passenger's bag service requests when there are any,
 * and otherwise from the passenger's stored bag values. It then shows each positive amount, a
 * divider only when both legs show, and the information block when either leg does.
 */
package com.taltevan.app.customviews.flight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.StringRes;

import com.taltevan.app.R;
import com.taltevan.app.interfaces.IView;
import com.taltevan.app.models.PassengerModel;
import com.taltevan.app.models.hatikaflight.Bag;
import com.taltevan.app.widget.THTextView;

import java.util.Locale;

public class FlightBagItemView extends FlightItemAdditionalView implements IView<PassengerModel> {

    View mInformation;
    THTextView mDepartureView;
    THTextView mReturnView;
    View mDivider;
    private PassengerModel mPassengerModel;

    public FlightBagItemView(Context pContext) {
        super(pContext);
    }

    public FlightBagItemView(Context pContext, AttributeSet pAs) {
        super(pContext, pAs);
    }

    /**
     * Turns the inherited row into a bag row: the icon shows the bag drawable and the subtitle is
     * hidden.
     */
    @Override
    protected void createdView() {
        super.createdView();
        mIcon.setVisibility(VISIBLE);
        mIcon.setImageResource(R.drawable.ic_bag);
        mSubTitle.setVisibility(GONE);
    }

    @Override
    public void initData(PassengerModel pModel) {
        mPassengerModel = pModel;
        mTitle.setText(getTitleText());
        int freeBag = 0;
        int freeBagBack = 0;
        if (mPassengerModel.getServiceRequests() != null) {
            int bagForWays;
            for (Bag bag : mPassengerModel.getServiceRequests()) {
                // Value 1 marks the departure leg and 2 the return leg. Other values are ignored,
                // and a later bag for the same leg replaces an earlier one.
                bagForWays = bag.getBagForWays();
                switch (bagForWays) {
                    case 1:
                        // Keeps only the digits, e.g. "20 kg" gives 20. Text with no digits gives
                        // 0.
                        freeBag = parseBagKg(bag.getText());
                        break;
                    case 2:
                        freeBagBack = parseBagKg(bag.getText());
                        break;
                }
            }
        } else {
            // Without service requests the stored values are used. Only a value above zero is
            // shown below, so a zero that passes these tests leaves that leg hidden.
            if (pModel.getDepartBagValue() > 0 || (pModel.getDepartBagValue() == 0 && pModel.getFreeBag() > 1)) {
                freeBag = pModel.getDepartBagValue();
            }

            if (pModel.getReturnBagValue() > 0 || (pModel.getReturnBagValue() == 0 && pModel.getFreeBag() > 2)) {
                freeBagBack = pModel.getReturnBagValue();
            }
        }


        boolean isShown = false;

        if(freeBag > 0){
            mDepartureView.setText(String.format(Locale.getDefault(), "%dkg", freeBag));
            mDepartureView.setVisibility(VISIBLE);
            isShown = true;
        } else {
            mDepartureView.setVisibility(GONE);
        }

        if(freeBagBack > 0){
            mReturnView.setText(String.format(Locale.getDefault(), "%dkg", freeBagBack));
            mReturnView.setVisibility(VISIBLE);
            if(mDepartureView.getVisibility() == View.VISIBLE){
                mDivider.setVisibility(View.VISIBLE);
            } else {
                mDivider.setVisibility(View.GONE);
            }
            isShown = true;
        } else {
            mReturnView.setVisibility(GONE);
            mDivider.setVisibility(View.GONE);
        }

        // The information block is only made visible here and never hidden, so a reused row keeps
        // it visible.
        if(isShown){
            mInformation.setVisibility(VISIBLE);
        }
    }

    /**
     * Shows a plain title in place of passenger data, with the subtitle hidden and the title
     * allowed to wrap.
     */
    public void setDataDefault(@StringRes int pTitle) {
        mTitle.setText(pTitle);
        mSubTitle.setVisibility(GONE);
        mTitle.setSingleLine(false);
    }

    public void setDataDefault(CharSequence pTitle) {
        mTitle.setText(pTitle);
        mSubTitle.setVisibility(GONE);
        mTitle.setSingleLine(false);
    }

    /**
     * All non-digit characters are removed first, so "2x23kg" becomes 223. A digit run too long
     * for an int makes parseInt throw.
     */
    private static int parseBagKg(String pText) {
        String digits = pText.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /**
     * The zero-based index is shown one-based, so the first adult reads as the adult string
     * followed by " 1". Children use a formatted string, and every other type reads as infant.
     */
    private String getTitleText() {
        String key;
        switch (mPassengerModel.getType()) {
            case ADULT:
                key = getContext().getString(R.string.adult);
                key += " " + (mPassengerModel.getIndex() + 1);
                return key;

            case CHILDREN:
                return getContext().getString(R.string.child_number, (mPassengerModel.getIndex() + 1));

            default:
                key = getContext().getString(R.string.infant);
                key += " " + (mPassengerModel.getIndex() + 1);
                return key;
        }
    }
}
