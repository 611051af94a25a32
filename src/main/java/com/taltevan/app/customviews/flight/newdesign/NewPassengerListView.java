/*
 * A clickable card that holds a booking's passenger list and opens a dialog to edit it. initData
 * reads adult, child and infant counts from a packed code and fills the list with blank passenger
 * models. updateDefaultInfo stores names that a click copies into the first passenger's empty
 * fields. The dialog is built once, shares the same list, and its callback refreshes the label
 * with the passenger count. isValid checks each passenger; on the first failure it shows an alert
 * whose dismissal reopens the dialog.
 */
package com.taltevan.app.customviews.flight.newdesign;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dialogs.PassengerInformationDialog;
import com.taltevan.app.enums.EPassengerType;
import com.taltevan.app.interfaces.IView;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.PassengerModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NewPassengerListView extends CardView implements
        IView<FlightInfoModel>, View.OnClickListener {

    TextView mPassengerTextView;

    private FlightInfoModel mFlightInfoModel;
    private List<PassengerModel> mPassengerList;
    private PassengerInformationDialog mInformationDialog;
    private String mFirstName, mLastName;

    public NewPassengerListView(Context context) {
        super(context);
        init();
    }

    public NewPassengerListView(Context context,
                                AttributeSet attrs) {
        super(context, attrs);
        init();
        // Only this constructor registers the card as its own click listener.
        this.setOnClickListener(this);
    }

    private void init() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.view_new_passenger_list_layout, this);

        ButterKnife.inject(this, this);

        // The list is created empty once and kept for the view's lifetime, so the dialog, isValid
        // and getPassengerList all work on the same instance.
        mPassengerList = new ArrayList<>();
    }

    public List<PassengerModel> getPassengerList() {
        return mPassengerList;
    }

    public boolean isValid() {
        // An empty list passes. Checking stops at the first invalid passenger, so only one alert
        // is shown however many entries are incomplete.
        for (PassengerModel passenger : getPassengerList()) {
            if (!passenger.isValid()) {
                AlertDialog alertDialog = CommonDialog
                        .showAlertDialog(getContext(),
                                getContext().getString(R.string.passenger_information_is_required));
                if (alertDialog != null) {
                    // Dismissing the alert calls onClick, which takes the user back into the
                    // passenger dialog to fill in the missing details.
                    alertDialog.setOnDismissListener(dialog -> onClick(null));
                }

                return false;
            }
        }

        return true;
    }

    @Override
    public void initData(FlightInfoModel flightInfoModel) {
        this.mFlightInfoModel = flightInfoModel;
        int adultCount, childCount, infantCount, mPaxCountCode;

        mPaxCountCode = this.mFlightInfoModel.getPaxCountCode();
        // Counts are packed as decimal digits: hundreds for adults, tens for children, units for
        // infants. For example, 213 gives 2 adults, (213 - 200) / 10 = 1 child and 213 - 200 - 10
        // = 3 infants.
        adultCount = mPaxCountCode / 100;
        childCount = (mPaxCountCode - adultCount * 100) / 10;
        infantCount = mPaxCountCode - adultCount * 100 - childCount * 10;

        // Add adult list
        mPassengerList.addAll(initPassenger(adultCount, EPassengerType.ADULT, mFlightInfoModel.isRound()));

        // Add child list
        mPassengerList.addAll(initPassenger(childCount, EPassengerType.CHILDREN, mFlightInfoModel.isRound()));

        // Add infant list
        mPassengerList.addAll(initPassenger(infantCount, EPassengerType.INFANT, mFlightInfoModel.isRound()));
    }

    /**
     * The stored names are used only on a later click, and only for name fields that are still
     * empty.
     */
    public void updateDefaultInfo(String firstName, String lastName) {
        this.mFirstName = firstName;
        this.mLastName = lastName;
    }

    private List<PassengerModel> initPassenger(int perList,
                                               EPassengerType passengerType,
                                               boolean isRound) {
        List<PassengerModel> passengerList = new ArrayList<>();
        for (int i = 0; i < perList; i++) {
            // The index restarts at 0 for each passenger type, so adults, children and infants are
            // numbered separately. Each model also receives the round-trip flag.
            PassengerModel model = new PassengerModel(isRound);
            model.setIndex(i);
            model.setType(passengerType);
            passengerList.add(model);
        }

        return passengerList;
    }

    @Override
    public void onClick(View v) {
        // Suggest passenger name
        for (PassengerModel model : mPassengerList) {
            // The break ends the loop after the first passenger, so only that entry receives the
            // default names, and only in empty fields. Before updateDefaultInfo runs, those
            // defaults are null. The entry is flagged as suggested either way.
            if (TextUtils.isEmpty(model.getFirstName())) {
                model.setFirstName(mFirstName);
            }
            if (TextUtils.isEmpty(model.getLastName())) {
                model.setLastName(mLastName);
            }
            model.setInfoSuggested(true);
            break;
        }

        // The dialog is created on the first click and then reused, so it keeps the flight model
        // and list it was first built with. initData should therefore run before the card is
        // tapped.
        if (mInformationDialog == null) {
            mInformationDialog = PassengerInformationDialog
                    .create(getContext(), mFlightInfoModel, mPassengerList, list -> {
                        updateUI();
                    });
        }
        mInformationDialog.show();
    }

    private void updateUI() {
        // Shows the total passenger count followed by the pax string, formatted in the default
        // locale. Three passengers give 3 and then that label.
        mPassengerTextView
                .setText(String.format(Locale.getDefault(), "%d %s", mPassengerList.size(), getContext().getString(R.string.pax)));
    }
}
