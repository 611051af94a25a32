/*
 * Form block for one flight passenger's name, birthday and sex. The constructors inflate the
 * layout, bind the views and register on the event bus. initData must be called before renderData,
 * isValid or onBirthDayClicked, because those read the passenger and flight models it stores. A
 * birthday tap opens a DatePickerFragment tagged with this block's title, and the chosen date
 * returns as an OnDatePicked event. The block accepts that event only when the tag matches its own
 * title, so several forms on one screen each take only their own date.
 */
package com.taltevan.app.customviews.flight;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.customviews.InputNameView;
import com.taltevan.app.dialogs.DatePickerFragment;
import com.taltevan.app.enums.ESexual;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.PassengerModel;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THEditView;
import com.taltevan.app.widget.THTextView;

import java.util.Date;

public class FlightPassengerInputView extends LinearLayout {

    THTextView mTitle;
    InputNameView mInputNameView;
    THEditView mBirthDay;
    THTextView mBirthDayDesc;
    AppCompatRadioButton mSexualMale;
    AppCompatRadioButton mSexualFemale;

    private FragmentActivity mActivity;
    private PassengerModel mPassengerModel;
    private FlightInfoModel mFlightInfo;

    public FlightPassengerInputView(Context context) {
        super(context);
        init();
    }

    public FlightPassengerInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.passenger_input_form, this);
        ButterKnife.inject(this, this);
        // Registering lets onEvent receive picked dates; onRecycled undoes it and onResume repeats
        // it.
        THEvents.getEventBus().register(this);
        Utils.loadFont(getContext(), mSexualMale, getContext().getString(R.string.sf_pro_regular));
        Utils.loadFont(getContext(), mSexualFemale, getContext().getString(R.string.sf_pro_regular));
    }

    public void initData(FragmentActivity activity, FlightInfoModel flightInfo, PassengerModel value) {
        mActivity = activity;
        mFlightInfo = flightInfo;
        mPassengerModel = value;
        renderData();
    }

    /**
     * Also sets mBirthDayDesc for the passenger type as a side effect. The index is zero-based, so
     * index 0 shows as number 1.
     */
    private String getTitleText() {
        switch (mPassengerModel.getType()) {
            case ADULT:
                mBirthDayDesc.setText(R.string.adult_passenger_desc);
                return getContext().getString(R.string.adults) + " " + (mPassengerModel.getIndex() + 1);
            case CHILDREN:
                mBirthDayDesc.setText(R.string.children_passenger_desc);
                return getContext().getString(R.string.child_number, (mPassengerModel.getIndex() + 1));
            // Every type other than ADULT and CHILDREN is treated as an infant.
            default:
                mBirthDayDesc.setText(R.string.infant_passenger_desc);
                return getContext().getString(R.string.infant) + " " + (mPassengerModel.getIndex() + 1);
        }
    }

    public void renderData() {
        mTitle.setText(getTitleText());
        // Null or empty names are skipped, leaving whatever the name view already holds.
        if (!TextUtils.isEmpty(mPassengerModel.getFirstName())) {
            mInputNameView.setFirstName(mPassengerModel.getFirstName());
        }
        if (!TextUtils.isEmpty(mPassengerModel.getLastName())) {
            mInputNameView.setLastName(mPassengerModel.getLastName());
        }
        if (mPassengerModel.getBirthday() != null) {
            mBirthDay.setText(DateTimeUtil.getDateTime(mPassengerModel.getBirthday(), "dd/MM/yyyy"));
        }
        // Compares the sex's label with the male button's text, ignoring case; any sex that does
        // not match checks the female button.
        if (mPassengerModel.getSex() != null) {
            if (mSexualMale.getText().toString().equalsIgnoreCase(getContext().getString(mPassengerModel.getSex().getResName()))) {
                mSexualMale.setChecked(true);
            } else {
                mSexualFemale.setChecked(true);
            }
        }
    }

    /**
     * When the name view is invalid it returns false before writing anything. Otherwise names and
     * sex are written to the model even if the birthday check then fails. The full name is built
     * as last name, space, first name, and the sex becomes FEMALE whenever the male button is
     * unchecked.
     */
    public boolean isValid() {
        if (!mInputNameView.isValid()) {
            return false;
        }
        mPassengerModel.setFirstName(mInputNameView.getFirstName());
        mPassengerModel.setLastName(mInputNameView.getLastName());
        mPassengerModel.setName(mInputNameView.getLastName() + " " + mInputNameView.getFirstName());
        mPassengerModel.setSex(mSexualMale.isChecked() ? ESexual.MALE : ESexual.FEMALE);
        return mBirthDay.isValidInput();
    }

    /**
     * The reference date is the return date if one is set, else the departure date, parsed as ISO
     * 8601. The title passed as the fragment tag is what onEvent later matches against.
     */
    public void onBirthDayClicked() {
        Date refDate = DateTimeUtil.parseIso8601DateTime(mFlightInfo.getReturnDate() != null ?
                mFlightInfo.getReturnDate() : mFlightInfo.getDepartureDate());
        new DatePickerFragment(true, mPassengerModel.getType(), DateTimeUtil.getNewCalendar(refDate.getTime())).show
                (mActivity.getSupportFragmentManager()
                        , getTitleText());
    }

    public void onResume() {
        THEvents.getEventBus().register(this);
    }

    public void onRecycled() {
        THEvents.getEventBus().unregister(this);
    }

    /**
     * Events with no result, or with another form's tag, are ignored. setError(null) clears any
     * earlier validation error on the birthday field.
     */
    public void onEvent(THEvent.OnDatePicked event) {
        Log.d("onDateSet", "onEvent trigger");
        if (event.mResult != null && TextUtils.equals(event.tag, getTitleText())) {
            mPassengerModel.setBirthday(event.mResult.getTime());
            if (mPassengerModel.getBirthday() != null) {
                mBirthDay.setText(DateTimeUtil.getDateTime(mPassengerModel.getBirthday(), "dd/MM/yyyy"));
                mBirthDay.setError(null);
            }
        }
    }
}
