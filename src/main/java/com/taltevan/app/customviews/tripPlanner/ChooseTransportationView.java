/*
 * A trip-planner row that lets the user pick how to travel between two places (a customized
 * vehicle, a flight or a car) and shows the start and end places, dates, times, duration and, for
 * flights, price and flight code. The constructor inflates the layout and binds its views through
 * the injector, then initData must run before anything else because it sets the type, places,
 * dates and the listener that a tap on the row calls. setTransport fills the row from a saved
 * start/end pair of TransportModel objects, showRouteInfoBetween stores a distance result that
 * calculateTimeBetween uses to work out one end time from the other, and the time pickers report
 * back through onTimeSet. The caller reads the user's choices back through the getters and
 * isValidated.
 */
package com.taltevan.app.customviews.tripPlanner;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TimePicker;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.ChooseFlightActivity;
import com.taltevan.app.adapter.ItemSimpleAdapter;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dialogs.OptionsBottomDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ETravelMode;
import com.taltevan.app.enums.EVehicleType;
import com.taltevan.app.interfaces.ActivityResultListener;
import com.taltevan.app.models.TransportModel;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.AnimationForUi;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THEditView;
import com.taltevan.app.widget.THTextView;
import com.evmerex.datepicker.utils.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChooseTransportationView extends FrameLayout implements ActivityResultListener, TimePickerDialog.OnTimeSetListener {
    private static final String TAG = "ChooseTransportationView";
    // ============================================================================================
    View mRouteIconRL;
    LinearLayout mContainer;
    // ----- Type Trans -----
    RadioButton mRadioButton;
    THTextView mTitle;
    ImageView mArrow;
    View mChildRV;
    SearchPlacesAutocompleteView mStartView;
    SearchPlacesAutocompleteView mEndView;
    THTextView mStartDateTV;
    THTextView mStartTimeTV;
    THTextView mEndDateTV;
    THTextView mEndTimeTV;
    ImageView mIconMode;
    THTextView mDurationTV;
    // CUSTOMIZE Mode
    LinearLayout mListTransLN;
    THTextView mListTransSectionTransTitle;
    ImageView mListTransSectionTransIcon;
    LinearLayout mListTransSectionLN;
    ImageView mListTransSectionIcon;
    LinearLayout mListTransItem;
    THTextView mCurrencyTV;
    THEditView mExpensesEdt;
    // FLIGHT mode
    LinearLayout mShowPriceInfoLN;
    THTextView mPriceTV;
    THTextView mCodeTV;
    THButton mChangeFlightBtn;
    ProgressBar mProgressBar;

    /**
     * Null until initData runs; setTransport, the time handlers and onTimeSet all branch on it.
     */
    private TransportationType mType;
    private PlaceDataDto mStartPoint;
    private PlaceDataDto mDestination;
    /**
     * Start and arrival instants in epoch milliseconds; initData, setTransport, the time picker,
     * calculateTimeBetween and the setters all overwrite them.
     */
    private long mStartDate;
    private long mArrivalDate;
    /**
     * Starts from the user's saved currency and changes only through the currency dialog or
     * setCurrency.
     */
    private String currency = UserSettings.INSTANCE.getCurrency();

    private ETravelMode mETravelMode;
    private EVehicleType mEVehicleType;
    private ItemSimpleAdapter mItemSimpleAdapter;
    /**
     * Records which time field the last picker was opened for; it also sets the direction of
     * calculateTimeBetween. Its initial false means the start time is derived from the arrival
     * time until a start picker has been opened.
     */
    private boolean isStartTimePicker;
    /**
     * The last distance result that had both distance and duration; it stays null until
     * showRouteInfoBetween accepts one.
     */
    private JsonObject jsDistanceMatrixResult;
    /**
     * Holds the start model at index 0 and the end model at index 1.
     */
    private List<TransportModel> mTransportModels;
    private ITransportType mITransportation;
    // ============================================================================================

    public interface ITransportType {
        void transportChecked(ChooseTransportationView choice);
    }

    @SuppressWarnings("unused")
    public enum TransportationType {
        CUSTOMIZE(R.string.customize_transportation),
        FLIGHT(R.string.transportation_flight),
        CAR(R.string.passenger_car);

        int resName;

        TransportationType(int resName) {
            this.resName = resName;
        }
    }

    public ChooseTransportationView(Context context) {
        super(context);
        init();
    }

    public ChooseTransportationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * The radio button is made non-clickable so that taps fall through to the row's own listener.
     * That listener calls mITransportation, which is set only in initData, so initData must run
     * before the row can be tapped.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_choose_type_trans, this);
        ButterKnife.inject(this, this);
        mRadioButton.setClickable(false);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mRadioButton.isChecked()) mITransportation.transportChecked(ChooseTransportationView.this);
            }
        });
    }

    /**
     * Copies the arguments into the fields and fills the row's views. Place latitude and longitude
     * arrive as strings and go through Double.parseDouble, which throws NumberFormatException on
     * text that is not a number.
     */
    public void initData(TransportationType type,
                         PlaceDataDto pointPlaceSR,
                         PlaceDataDto pointPlaceDES,
                         long startDate,
                         long arrivalDate,
                         ITransportType transportType) {
        mType = type;
        mStartPoint = pointPlaceSR;
        mDestination = pointPlaceDES;
        mStartDate = startDate;
        mArrivalDate = arrivalDate;
        mITransportation = transportType;

        mTitle.setText(type.resName);
        mStartView.setLocationCenter(mStartPoint.id, mStartPoint.getNameCenter(),
                Double.parseDouble(mStartPoint.lat), Double.parseDouble(mStartPoint.lng));
        mEndView.setLocationCenter(mDestination.id, mDestination.getNameCenter(),
                Double.parseDouble(mDestination.lat), Double.parseDouble(mDestination.lng));
        mStartDateTV.setText(DateTimeUtil.convertDate(mStartDate, "dd/MM/yyyy"));
        mStartTimeTV.setText(DateTimeUtil.convertDate(mStartDate, "H:mm"));
        mEndDateTV.setText(DateTimeUtil.convertDate(mArrivalDate, "dd/MM/yyyy"));
        mEndTimeTV.setText(DateTimeUtil.convertDate(mArrivalDate, "H:mm"));

        // CUSTOMIZE shows the vehicle list and hides the mode icon. FLIGHT shows the price block
        // and locks the places and times: the time backgrounds are cleared here and the time click
        // handlers return early for flights. CAR only shows its icon.
        switch (type) {
            case CUSTOMIZE:
                mIconMode.setVisibility(View.GONE);
                mListTransLN.setVisibility(View.VISIBLE);
                break;
            case FLIGHT:
                mIconMode.setImageResource(R.drawable.passenger_flight);
                mIconMode.setVisibility(View.VISIBLE);
                mShowPriceInfoLN.setVisibility(View.VISIBLE);
                mStartTimeTV.setBackgroundDrawable(null);
                mEndTimeTV.setBackgroundDrawable(null);
                mStartView.setDisableEditPlace();
                mEndView.setDisableEditPlace();
                break;
            case CAR:
                mIconMode.setImageResource(R.drawable.passenger_car);
                mIconMode.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The progress bar is hidden before the size check, so it is cleared even when the list is
     * rejected. The list is stored whatever its size, but the views are filled only for exactly
     * two models, read as start and end.
     */
    public void setTransport(List<TransportModel> transportModelsList) {
        showProgress(false);
        mTransportModels = transportModelsList;
        if (mTransportModels == null || mTransportModels.size() != 2) return;

        TransportModel transportModelStart = mTransportModels.get(0);
        TransportModel transportModelEnd = this.mTransportModels.get(1);

        switch (mType) {
            case CUSTOMIZE:
                // For CUSTOMIZE the saved price goes into the expenses field, the currency label
                // changes only when the model has a currency, and the saved vehicle type selects
                // the matching section icon and title.
                mExpensesEdt.setText(String.valueOf(transportModelStart.getPrice()));
                if (!TextUtils.isEmpty(transportModelStart.getCurrency()))
                    mCurrencyTV.setText(transportModelStart.getCurrency());
                EVehicleType eVehicleType = EVehicleType.from(transportModelStart.getVehicle_type());
                onChooseCustomTrans(eVehicleType.getResIcon(), eVehicleType.getResText());
                break;
            case FLIGHT:
                mCodeTV.setText(String.format("%s %s", Common.getAirlineName(getContext(), transportModelStart.getProvider()), transportModelStart.getPartner_id()));
                mPriceTV.setText(Utils.getPrice(transportModelStart.getPrice()));
                mDurationTV.setText(String.format("%s | %s",
                        Utils.convertDistance(transportModelStart.getDistance()),
                        Utils.convertDuration(getContext(), transportModelStart.getDuration())));

                // For flights the model's ISO-8601 departure and arrival replace the dates given
                // to initData, so the date and time fields then show the flight's own schedule.
                Date departureTime = DateTimeUtil.parseIso8601DateTime(transportModelStart.getDepartureTime());
                Date arrivalTime = DateTimeUtil.parseIso8601DateTime(transportModelStart.getArrivalTime());

                this.mStartDate = departureTime.getTime();
                this.mArrivalDate = arrivalTime.getTime();

                mStartDateTV.setText(DateTimeUtil.convertDate(mStartDate, "dd/MM/yyyy"));
                mStartTimeTV.setText(DateTimeUtil.convertDate(mStartDate, "H:mm"));
                mEndDateTV.setText(DateTimeUtil.convertDate(mArrivalDate, "dd/MM/yyyy"));
                mEndTimeTV.setText(DateTimeUtil.convertDate(mArrivalDate, "H:mm"));

                break;
        }
        // For every type the place views take their names and coordinates from the models, but
        // they keep the ids passed to initData.
        mStartView.setLocationCenter(mStartPoint.id, transportModelStart.getName(), transportModelStart.getLat(), transportModelStart.getLng());
        mEndView.setLocationCenter(mDestination.id, transportModelEnd.getName(), transportModelEnd.getLat(), transportModelEnd.getLng());
    }


    /**
     * Builds two empty models on first call, both with the current travel mode (DRIVING if none
     * was chosen), and keeps them. Later calls return the same list, so any edits the caller makes
     * to it persist in this view.
     */
    public List<TransportModel> getTransportModels() {
        if (null == mTransportModels) {
            TransportModel transportModelStart = new TransportModel();
            transportModelStart.setTravelMode(getETravelMode().getType());
            TransportModel transportModelEnd = new TransportModel();
            transportModelEnd.setTravelMode(getETravelMode().getType());
            mTransportModels = new ArrayList<>(Arrays.asList(transportModelStart, transportModelEnd));
        }
        return mTransportModels;
    }

    /**
     * Both place views receive every result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mStartView.onActivityResult(requestCode, resultCode, data);
        mEndView.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rotation is set to an absolute angle, 90 when checked and -90 when not, so calling this
     * twice with the same value leaves the arrow where it is.
     */
    public void onSelectTransportType(boolean check) {
        if (check) {
            mArrow.animate().rotation(90).start();
            mRadioButton.setChecked(true);
            AnimationForUi.expand(mChildRV);
        } else {
            mArrow.animate().rotation(-90).start();
            mRadioButton.setChecked(false);
            AnimationForUi.collapse(mChildRV);
        }
    }

    public boolean isChecked() {
        return mRadioButton.isChecked();
    }

    /**
     * Any vehicle tap switches the travel mode to CUSTOMIZE. An id not in the switch keeps the
     * vehicle chosen before it.
     */
    public void onClickViews(View v) {
        mETravelMode = ETravelMode.CUSTOMIZE;
        switch (v.getId()) {
            case R.id.mItemChooseTransType_ListTrans_ItemBus:
                this.mEVehicleType = EVehicleType.BUS;
                break;
            case R.id.mItemChooseTransType_ListTrans_ItemCar:
                this.mEVehicleType = EVehicleType.CAR;
                break;
            case R.id.mItemChooseTransType_ListTrans_ItemCycling:
                this.mEVehicleType = EVehicleType.BICYCLE;
                break;
            case R.id.mItemChooseTransType_ListTrans_ItemMotobike:
                this.mEVehicleType = EVehicleType.BIKE;
                break;
            case R.id.mItemChooseTransType_ListTrans_ItemTrain:
                this.mEVehicleType = EVehicleType.TRAIN;
                break;
            case R.id.mItemChooseTransType_ListTrans_ItemTaxi:
                this.mEVehicleType = EVehicleType.TAXI;
                break;
            case R.id.mItemChooseTransType_ListTrans_ItemFlight:
                this.mEVehicleType = EVehicleType.FLIGHT;
                break;
            default:

                break;
        }
        onChooseCustomTrans(this.mEVehicleType.getResIcon(), this.mEVehicleType.getResText());
    }

    /**
     * Shows the chosen vehicle's icon and title in the section header. It also marks the list
     * unselected and collapses it with the section icon turned to 180, which matches the closed
     * state in onListTransClicked, so the next header tap opens the list again.
     */
    private void onChooseCustomTrans(int resIcon, int resText) {
        mListTransSectionTransIcon.setVisibility(VISIBLE);
        mListTransSectionTransIcon.setImageResource(resIcon);
        mListTransLN.setSelected(false);
        mListTransSectionIcon.animate().rotation(180);
        mListTransSectionTransTitle.setText(getContext().getString(resText));
        AnimationForUi.collapse(mListTransItem);
    }

    /**
     * A result missing either key is ignored and the previous one is kept. Distance is read as an
     * int and duration as seconds, both formatted for the duration label, and then the dependent
     * time is recomputed.
     */
    public void showRouteInfoBetween(JsonObject jsResult) {
        if (jsResult == null) return;
        if (!jsResult.has("distance")) return;
        if (!jsResult.has("duration")) return;
        jsDistanceMatrixResult = jsResult;
        int distance = jsResult.get("distance").getAsInt();
        long duration = jsResult.get("duration").getAsLong();
        String detail = String.format("%s | %s", Utils.convertDistance(distance), Utils.convertDuration(getContext(), duration));
        mDurationTV.setText(detail);
        this.calculateTimeBetween();
    }

    /**
     * Works out the time that was not last picked. For example, a start of 08:00 with a duration
     * of 5400 s gives an arrival of 09:30, and in the other direction an arrival of 09:30 gives a
     * start of 08:00. With no stored result it only redisplays the current value. This path
     * formats times as HH:mm, while the others use H:mm.
     */
    public void calculateTimeBetween() {
        if (isStartTimePicker) {
            long durationMsDrive = 0;
            if (jsDistanceMatrixResult != null) {
                // duration is in seconds
                durationMsDrive = jsDistanceMatrixResult.get("duration").getAsLong();
                mArrivalDate = mStartDate + durationMsDrive * 1000L;
            }

            String arrivalDateTimeStr = DateTimeUtil.convertDate(mArrivalDate, "dd/MM/yyyy");
            String arrivalHourStr = DateTimeUtil.convertDate(mArrivalDate, "HH:mm");
            mEndDateTV.setText(arrivalDateTimeStr);
            mEndTimeTV.setText(arrivalHourStr);
            Log.d(TAG, "Arrival Date:" + arrivalDateTimeStr);
            Log.d(TAG, "Arrival Time:" + arrivalHourStr);
        } else {
            long durationMsDrive = 0;
            if (jsDistanceMatrixResult != null) {
                durationMsDrive = jsDistanceMatrixResult.get("duration").getAsLong();
                mStartDate = mArrivalDate - durationMsDrive * 1000L;
            }

            String startDateTimeStr = DateTimeUtil.convertDate(mStartDate, "dd/MM/yyyy");
            String startHourStr = DateTimeUtil.convertDate(mStartDate, "HH:mm");
            mStartDateTV.setText(startDateTimeStr);
            mStartTimeTV.setText(startHourStr);
        }

    }

    /**
     * Flight times come from the flight itself, so the picker does not open for them.
     */
    public void onStartTimeClicked() {
        if (this.mType == TransportationType.FLIGHT) return;
        this.isStartTimePicker = true;
        getTimeFromText();
    }

    /**
     * Reads the current hour and minute from the label. For example, "8:05" splits into 8 and 5 to
     * seed the picker. A part that is not a number shows the parse error as a toast instead of
     * opening the picker.
     */
    private void getTimeFromText() {
        THTextView timeTV = isStartTimePicker ? mStartTimeTV : mEndTimeTV;
        String[] time = timeTV.getText().toString().split(":");
        try {
            showTimePickerDialog(Integer.parseInt(time[0]), Integer.parseInt(time[1]));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            CommonDialog.showToastShort(getContext(), e.getMessage());
        }
    }

    /**
     * The flag is cleared before the type check, so tapping the end time of a flight still
     * switches the next calculation to derive the start time, even though no picker opens.
     */
    public void onEndTimeClicked() {
        isStartTimePicker = false;
        if (this.mType == TransportationType.CUSTOMIZE || this.mType == TransportationType.CAR) {
            getTimeFromText();
        }
    }

    /**
     * Opens a 24-hour picker that reports back to onTimeSet on this view.
     */
    private void showTimePickerDialog(int hour, int minute) {
        new TimePickerDialog(getContext(), this, hour, minute, true).show();
    }

    /**
     * Only the hour and minute change; the day and any seconds of the stored instant are kept.
     * Picking a start later than the arrival moves the arrival up to it. For example, start 10:00
     * and arrival 11:00, with 12:30 picked, give 12:30 for both, though the end date label is not
     * rewritten.
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        if (isStartTimePicker) {
            mStartTimeTV.setText(String.format(Locale.getDefault(), "%02d:%02d", hourOfDay, minute));
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mStartDate);
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            mStartDate = calendar.getTimeInMillis();
            if (mArrivalDate < mStartDate) {
                mArrivalDate = mStartDate;
                mEndTimeTV.setText(String.format(Locale.getDefault(), "%02d:%02d", hourOfDay, minute));
            }
        } else {
            // Kept so that a rejected arrival can be put back.
            long previousArrival = mArrivalDate;
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(mArrivalDate);
            calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendar.set(Calendar.MINUTE, minute);
            mArrivalDate = calendar.getTimeInMillis();

            // Only CUSTOMIZE rejects an arrival earlier than the start, restoring the previous
            // value and showing a message. Other types take any time.
            if (mType == TransportationType.CUSTOMIZE) {
                if (mArrivalDate >= mStartDate) {
                    mEndTimeTV.setText(String.format(Locale.getDefault(), "%02d:%02d", hourOfDay, minute));
                } else {
                    mArrivalDate = previousArrival;
                    CommonDialog.showToastShort(getContext(), getContext().getString(R.string.select_time_message));
                }
            } else {
                mEndTimeTV.setText(String.format(Locale.getDefault(), "%02d:%02d", hourOfDay, minute));
            }
        }

        // For CAR the other end is then recomputed from the stored route duration in the direction
        // set by isStartTimePicker.
        if (mType == TransportationType.CAR) {
            calculateTimeBetween();
        }
    }

    public long getStartDate() {
        return mStartDate;
    }

    public long getArrivalDate() {
        return mArrivalDate;
    }

    public String getStartPlaceSelected() {
        return mStartView.getPlaceSelectedName();
    }

    public String getEndPlaceSelected() {
        return mEndView.getPlaceSelectedName();
    }

    public void onListTransClicked() {
        mListTransLN.setSelected(!mListTransLN.isSelected());
        if (mListTransLN.isSelected()) {
            AnimationForUi.expand(mListTransItem);
            mListTransSectionIcon.animate().rotation(0).start();
        } else {
            AnimationForUi.collapse(mListTransItem);
            mListTransSectionIcon.animate().rotation(180).start();
        }
    }

    /**
     * A new adapter is built on every tap and kept in the field so that the dialog's callback can
     * read the code at the chosen position.
     */
    public void onCurrencyTVClicked() {
        mItemSimpleAdapter = new ItemSimpleAdapter(getContext(), UserSettings.INSTANCE.getCurrencies(getContext()));
        OptionsBottomDialog.createAndShow(this.getContext(), mItemSimpleAdapter, (dialog, which) -> {
            String code = mItemSimpleAdapter.getItem(which).getValue();
            currency = code;
            mCurrencyTV.setText(code);
        });
    }

    /**
     * Until onClickViews or the setter picks a mode, DRIVING is reported; getTransportModels
     * relies on this for its default models.
     */
    public ETravelMode getETravelMode() {
        return null == mETravelMode ? ETravelMode.DRIVING : mETravelMode;
    }

    public void setETravelMode(ETravelMode mETravelMode) {
        this.mETravelMode = mETravelMode;
    }

    /**
     * An empty or non-numeric field counts as 0. For example, "12.5" gives 12.5 and "abc" gives 0.
     */
    public double getCustomTransExpenses() {
        String price = mExpensesEdt.getText().toString();
        if (!TextUtils.isEmpty(price)) {
            try {
                return Double.parseDouble(price);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0d;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Updates the labels only; the arrival is not recomputed.
     */
    public void setStartDate(long startDate) {
        this.mStartDate = startDate;
        mStartTimeTV.setText(DateTimeUtil.convertDate(this.mStartDate, "H:mm"));
        mStartDateTV.setText(DateTimeUtil.convertDate(this.mStartDate, "dd/MM/yyyy"));
    }

    public void setArrivalDate(long arrivalDate) {
        this.mArrivalDate = arrivalDate;
        mEndTimeTV.setText(DateTimeUtil.convertDate(this.mArrivalDate, "H:mm"));
        mEndDateTV.setText(DateTimeUtil.convertDate(this.mArrivalDate, "dd/MM/yyyy"));
    }

    public EVehicleType getEVehicleType() {
        return mEVehicleType;
    }

    /**
     * Passes only once a vehicle has been chosen. Otherwise it shows a message and plays the
     * warning animation on the vehicle section header.
     */
    public boolean isValidated() {
        if (null == mEVehicleType) {
            CommonDialog.showToastLong(getContext(), getContext().getString(R.string.msg_choose_transportation));
            Utility.startAnimation(getContext(), mListTransSectionLN, R.anim.warning);
            return false;
        }

        return true;
    }

    /**
     * Does nothing unless both places are set. The context is cast to Activity, so this view must
     * sit inside one. The destination codes, the start date and the request code 100 go to the
     * flight chooser.
     */
    public void onChangeFlightBtnClicked() {
        if (mStartPoint != null && mDestination != null) {
            Calendar mStartDateCal = Calendar.getInstance();
            mStartDateCal.setTimeInMillis(mStartDate);
            ChooseFlightActivity.open((Activity) getContext(),
                    mStartPoint.atadiDestinationCode,
                    mDestination.atadiDestinationCode,
                    mStartDateCal, 100);
        }
    }

    public void showProgress(boolean show) {
        mProgressBar.setVisibility(show ? VISIBLE : GONE);
    }

}
