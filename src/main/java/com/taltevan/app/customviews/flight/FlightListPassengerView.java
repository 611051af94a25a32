/*
 * Vertical list of passenger rows for a booking form. The FlightInfoModel overload of initData
 * decodes the pax count code into adult, child and infant counts and builds one clickable row and
 * one PassengerModel per passenger. Tapping a row prefills the first passenger with the default
 * name, then opens a shared PassengerInformationDialog scrolled to that row; the dialog's callback
 * refreshes every row. isValid checks every model and reopens the dialog once its alert is
 * dismissed.
 */
package com.taltevan.app.customviews.flight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.taltevan.app.R;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dialogs.PassengerInformationDialog;
import com.taltevan.app.enums.EPassengerType;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.interfaces.IView;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.PassengerModel;

import java.util.ArrayList;
import java.util.List;

public class FlightListPassengerView extends LinearLayout implements IView<FlightInfoModel>, View.OnClickListener {

    private FlightInfoModel mFlightInfoModel;
    /**
     * Rows and models are added in pairs by createItem, so a row's tag equals its model's position
     * in mPassengerList; the list overload of initData adds rows only, and those rows have no
     * model here.
     */
    private List<FlightPassengerItemView> mPassengerViews;
    private List<PassengerModel> mPassengerList;
    /**
     * Created on the first click and reused afterwards, so it keeps the flight model and passenger
     * list it was built with.
     */
    private PassengerInformationDialog mInformationDialog;
    private String mFirstName, mLastName;

    public FlightListPassengerView(Context context) {
        super(context);
        init();
    }

    public FlightListPassengerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        mPassengerViews = new ArrayList<>();
        mPassengerList = new ArrayList<>();
    }

    @Override
    public void initData(FlightInfoModel dataSrc) {
        mFlightInfoModel = dataSrc;

        // Counts are packed as decimal digits: 213 gives 2 adults, (213 - 200) / 10 = 1 child and
        // 213 - 210 = 3 infants, so child and infant counts are read as single digits.
        final int adultCount = (dataSrc.getPaxCountCode() / 100);
        final int childrenCount = (dataSrc.getPaxCountCode() - (adultCount * 100)) / 10;
        final int infantCount = dataSrc.getPaxCountCode() - (adultCount * 100 + childrenCount * 10);

        // Clearing the views and both lists first makes a repeated call rebuild the rows rather
        // than append to them.
        removeAllViews();
        mPassengerViews.clear();
        mPassengerList.clear();

        // Adults come first, then children, then infants, so tags run from 0 in that order while
        // each type's index restarts at 0.
        initPassenger(adultCount, EPassengerType.ADULT, mFlightInfoModel.isRound());
        initPassenger(childrenCount, EPassengerType.CHILDREN, mFlightInfoModel.isRound());
        initPassenger(infantCount, EPassengerType.INFANT, mFlightInfoModel.isRound());

    }

    /**
     * Rows added here show an existing PassengerModel, get no click listener, hide the arrow and
     * are not cleared first; isReNewPaxCode is not read.
     */
    public void initData(List<PassengerModel> list, boolean isReNewPaxCode) {
        for (int i = 0; i < list.size(); i++) {
            FlightPassengerItemView passengerItemView = new FlightPassengerItemView(getContext());
            // The tag continues from the rows already present.
            passengerItemView.setTag(mPassengerViews.size());
            LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
            addView(passengerItemView, params);
            passengerItemView.initData(list.get(i));
            passengerItemView.hideBlueArrowImg();
            mPassengerViews.add(passengerItemView);
        }
    }

    private void initPassenger(int passengerNumber, EPassengerType type, boolean isRound) {
        for (int i = 0; i < passengerNumber; i++) {
            createItem(i, type, isRound);
        }
    }

    private void createItem(int index, EPassengerType type, boolean isRound) {
        // The model gets the round-trip flag; its index is the position within its type, whereas
        // the tag is the position in the whole list.
        PassengerModel passengerModel = new PassengerModel(isRound);
        passengerModel.setIndex(index);
        passengerModel.setType(type);

        FlightPassengerItemView itemView = new FlightPassengerItemView(getContext());
        itemView.setTag(mPassengerViews.size());
        // All row taps come to this view's onClick.
        itemView.setOnClickListener(this);
        LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        addView(itemView, params);

        itemView.initData(passengerModel);
        mPassengerViews.add(itemView);
        mPassengerList.add(passengerModel);
    }


    /**
     * Only stored here; the names are applied at the next click.
     */
    public void updateDefaultInfo(String firstName, String lastName) {
        mFirstName = firstName;
        mLastName = lastName;
    }


    @Override
    public void onClick(View v) {
        // Only the first passenger is prefilled with the default name.
        for (PassengerModel mPassengerInfo : mPassengerList) {
            if (TextUtils.isEmpty(mPassengerInfo.getFirstName())) {
                mPassengerInfo.setFirstName(mFirstName);
            }
            if (TextUtils.isEmpty(mPassengerInfo.getLastName())) {
                mPassengerInfo.setLastName(mLastName);
            }
            // The first passenger is marked as suggested even when both names were already filled;
            // an empty list skips the loop.
            mPassengerInfo.setInfoSuggested(true);
            break;
        }

        if (mInformationDialog == null) {
            mInformationDialog = PassengerInformationDialog.create(getContext(),
                    mFlightInfoModel, mPassengerList,
                    new ICallback<List<PassengerModel>>() {
                        @Override
                        public void onCallback(List<PassengerModel> result) {
                            // The result is not read; every row is redrawn through updateUI.
                            for (FlightPassengerItemView view : mPassengerViews) {
                                view.updateUI();
                            }
                        }
                    });
        }

        // A null view, as passed from isValid, opens the dialog without setting a scroll position;
        // a row's tag scrolls to that passenger.
        if (v != null && v.getTag() != null) {
            int index = (int) v.getTag();
            mInformationDialog.setScrollToPosition(index);
        }
        mInformationDialog.show();
    }

    public List<PassengerModel> getPassengerList() {
        return mPassengerList;
    }

    /**
     * Stops at the first invalid passenger, shows one alert and returns false, and dismissing the
     * alert reopens the passenger dialog; an empty list returns true.
     */
    public boolean isValid() {
        for (PassengerModel passengerModel : getPassengerList()) {
            if (!passengerModel.isValid()) {
                AlertDialog alertDialog = CommonDialog.showAlertDialog(getContext(), getContext().getString(R.string.passenger_information_is_required));

                if (alertDialog != null) {
                    alertDialog.setOnDismissListener(dialog -> {
                        onClick(null);
                    });
                }

                return false;
            }
        }
        return true;
    }
}
