/*
 * Summary row for one passenger in a flight booking. It shows the name and birthday once the
 * passenger model is valid, and otherwise a numbered type label as a hint. It fills mTitle,
 * mSubTitle and mIcon, which it inherits from FlightItemAdditionalView. initData stores the model
 * and redraws the row.
 */
package com.taltevan.app.customviews.flight;

import android.content.Context;
import android.util.AttributeSet;

import com.taltevan.app.R;
import com.taltevan.app.interfaces.IView;
import com.taltevan.app.models.PassengerModel;
import com.taltevan.app.utils.DateTimeUtil;

public class FlightPassengerItemView extends FlightItemAdditionalView implements IView<PassengerModel> {

    private PassengerModel mPassengerModel;

    public FlightPassengerItemView(Context context) {
        super(context);
    }

    public FlightPassengerItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void createdView() {
        super.createdView();
    }

    /**
     * Stores the model without redrawing; call updateUI afterwards to show it.
     */
    public void setPassengerModel(PassengerModel value) {
        mPassengerModel = value;
    }


    @Override
    public void initData(PassengerModel item) {
        mPassengerModel = item;
        updateUI();
    }

    /**
     * The zero-based index shows as number 1 onward; every type other than ADULT and CHILDREN is
     * labelled as an infant.
     */
    private String getTitleText() {
        switch (mPassengerModel.getType()) {
            case ADULT:
                return getContext().getString(R.string.adult) + " " + (mPassengerModel.getIndex() + 1);
            case CHILDREN:
                return getContext().getString(R.string.child_number, (mPassengerModel.getIndex() + 1));
            default:
                return getContext().getString(R.string.infant) + " " + (mPassengerModel.getIndex() + 1);
        }
    }

    public void updateUI() {
        // Valid: the title shows first name then last name, and the subtitle shows the birthday as
        // dd/MM/yyyy. Invalid: the text is cleared so the hint appears, and the subtitle is
        // hidden. The icon is visible in both cases.
        if (mPassengerModel.isValid()) {
            mSubTitle.setVisibility(VISIBLE);
            mIcon.setVisibility(VISIBLE);
            mTitle.setText(mPassengerModel.getFirstName() + " " + mPassengerModel.getLastName());
            String description = getContext().getString(R.string.birth_day) + ": " + DateTimeUtil.getDateTime(mPassengerModel.getBirthday(), "dd/MM/yyyy");
            mSubTitle.setText(description);
        } else {
            mTitle.setText("");
            mTitle.setHint(getTitleText());
            mSubTitle.setVisibility(GONE);
            mIcon.setVisibility(VISIBLE);
        }

    }
}
