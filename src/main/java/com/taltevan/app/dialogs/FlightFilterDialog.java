/*
 * Shows a full-screen Android dialog that narrows a list of flights by airline, departure and
 * return time windows, price range and cabin class, then passes the result to an ICallback. The
 * static create factories store the flights in UserSettings.INSTANCE, and the constructors read
 * them back from there. The two constructors differ in how the price bounds are set and which
 * cabin classes are offered. Choices made in sub-dialogs stay in temporary lists and become the
 * committed selection only after a successful filter or a call to getFilterAvailability. For the
 * GOTADI partner, no local filtering runs; getFilterAvailability instead turns the current choices
 * into a JSON object.
 */
package com.taltevan.app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.customviews.ActionBarHeaderView;
import com.taltevan.app.customviews.flight.FlightFilterTimeView;
import com.taltevan.app.enums.ECabinClass;
import com.taltevan.app.enums.EDirection;
import com.taltevan.app.enums.EFlightPartner;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THTabItemView;
import com.taltevan.app.widget.THTextView;

import io.reactivex.Observable;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FlightFilterDialog extends Dialog {

    @InjectView(R.id.mActionBarHeaderView)
    ActionBarHeaderView mActionBar;

    @InjectView(R.id.mDialogFlightFilterDepartureTimeSection)
    THTextView mDepartureTimeSection;

    @InjectView(R.id.mDialogFlightFilterDepartureTimeFilter)
    FlightFilterTimeView mDepartureTimeFilter;

    @InjectView(R.id.mDialogFlightFilterReturnTimeSection)
    THTextView mReturnTimeSection;

    @InjectView(R.id.mDialogFlightFilterReturnTimeFilter)
    FlightFilterTimeView mReturnTimeFilter;

    @InjectView(R.id.mDialogFlightFilterAirline)
    THTabItemView mFilterAirlineTab;

    @InjectView(R.id.mChooseAirlineSearchButton)
    THButton mSearchButton;

    @InjectView(R.id.mDialogFlightFilterPriceSection)
    THTextView mFilterPriceSection;

    @InjectView(R.id.mDialogFlightFilterPriceView)
    View mFilterPriceView;

    @InjectView(R.id.mRangeSeekbar)
    CrystalRangeSeekbar mRangeSeekbar;

    @InjectView(R.id.mMinPriceTV)
    THTextView mMinPriceTV;

    @InjectView(R.id.mMaxPriceTV)
    THTextView mMaxPriceTV;

    @InjectView(R.id.mDialogFlightFilterCabinClass)
    THTabItemView mFilterCabinClass;

    /**
     * Read by initViews during onCreate to decide which time sections are visible, so setFlightWay
     * must be called before the dialog is first shown to change that. getFilterAvailability also
     * reads it to choose which JSON keys to write.
     */
    private EDirection mFlightWay = EDirection.TRIP;
    private EFlightPartner mFlightPartner = EFlightPartner.HATIKA;
    private Activity mActivity;
    /**
     * Source list for every search; initResults copies it into mFlightResultList, so filtering
     * never changes this list.
     */
    private List<FlightInfoModel> mFlights;
    /**
     * Working list, null until the first search; it is replaced by the filtered list in onSuccess
     * and sent as is on the GOTADI path.
     */
    private List<FlightInfoModel> mFlightResultList;
    private String mOriginCode, mDestinationCode;
    private boolean isRoundTrip;
    /**
     * Keys are compared with FlightInfoModel.getAirlines() keys during filtering and sent as
     * airlineOptions in RETURN mode. An empty map hides the airline tab.
     */
    private HashMap<String, String> mAllAirline;
    private ICallback<List<FlightInfoModel>> mListener;
    private double maxFlightTicketPrice; // maximum flight ticket price
    private double minFlightTicketPrice; // minimum flight ticket price
    /**
     * Committed airline choice, updated only after a successful filter or by
     * getFilterAvailability. reloadData copies it back into airLineTempSelected, so picks the user
     * did not confirm are dropped.
     */
    private List<String> mAirlineSelectedList;
    private List<String> airLineTempSelected; // used to keep state of airline has been chosen on dialog
    private List<String> seatClassTempSelected; // used to keep state of seatclass has been chosen on dialog
    /**
     * Each pair is {start, end} in hours; {0, 24} is the default full-day window.
     */
    private int[][] rangeTimeSelected; // { {depart range time}, {return range time}}
    /**
     * Price bounds last applied; resetAll sets them back to the full min/max range, and
     * setUpSeekBar uses them as the thumb start values.
     */
    private double minPriceSelected;
    private double maxPriceSelected;
    /**
     * The order of this list sets the order of the entries in the seat class chooser, because
     * onFilterSeatClassTabClicked copies it into a LinkedHashMap.
     */
    private List<ECabinClass> mSeatClass;
    private boolean filterDiffFare; // dùng filter giá diff fare hay tổng giá vé


    /**
     * The caller supplies the price bounds directly, and this variant offers four cabin classes,
     * including FIRST.
     */
    public FlightFilterDialog(Activity activity, String originCode, String destinationCode,  boolean isRoundTrip,
                              HashMap<String, String> allAirline, double minFlightTicketPrice, double maxFlightTicketPrice,
                              ICallback<List<FlightInfoModel>> listener){
        super(activity, R.style.AlertDialogNoneBG);
        this.mOriginCode = originCode;
        this.mDestinationCode = destinationCode;
        this.mActivity = activity;
        this.mListener = listener;
        this.isRoundTrip = isRoundTrip;
        this.mAllAirline = allAirline;
        this.minFlightTicketPrice = minFlightTicketPrice;
        this.maxFlightTicketPrice = maxFlightTicketPrice;
        // Reads the list that create stored just before calling this constructor.
        mFlights = UserSettings.INSTANCE.getFlightInfoList();
        mSeatClass = Arrays.asList(ECabinClass.FIRST, ECabinClass.BUSINESS, ECabinClass.PROMO, ECabinClass.ECONOMY);
    }

    /**
     * Derives the price bounds from the different fare of the first and last flights, so the range
     * matches the data only when the stored list is sorted by that fare in ascending order. An
     * empty list gives a 0..0 range.
     */
    public FlightFilterDialog(Activity activity, String originCode, String destinationCode, boolean isRoundTrip,
                              HashMap<String, String> allAirline, boolean fitlerDiffFare, ICallback<List<FlightInfoModel>> listener){
        super(activity, R.style.AlertDialogNoneBG);
        this.mActivity = activity;
        this.mOriginCode = originCode;
        this.mDestinationCode = destinationCode;
        this.mListener = listener;
        this.isRoundTrip = isRoundTrip;
        // A null map becomes an empty one, so showAirlines hides the airline tab instead of
        // reading a null map.
        this.mAllAirline =  (allAirline == null) ? new HashMap<>() : allAirline;
        this.filterDiffFare = fitlerDiffFare;
        mFlights = UserSettings.INSTANCE.getFlightInfoList();
        minFlightTicketPrice = mFlights.isEmpty() ? 0 : mFlights.get(0).getDifferentFare();
        maxFlightTicketPrice = mFlights.isEmpty() ? 0 : mFlights.get(mFlights.size() - 1).getDifferentFare();
        mSeatClass = Arrays.asList(ECabinClass.PROMO, ECabinClass.BUSINESS, ECabinClass.ECONOMY);
    }

    public static FlightFilterDialog create(Activity activity, String originCode, String destinationCode,
                                            boolean isRoundTrip, List<FlightInfoModel> flights,
                                            HashMap<String, String> allAirline, double minFlightTicketPrice, double maxFlightTicketPrice,
                                            ICallback<List<FlightInfoModel>> listener){
        // The flights are stored before the activity check, so they are kept even when this
        // returns null. Callers must check for null.
        UserSettings.INSTANCE.setFlightInfoList(flights);
        if(!Utils.isDestroyedOrFinishing(activity)){
            return new FlightFilterDialog(activity, originCode, destinationCode, isRoundTrip, allAirline, minFlightTicketPrice, maxFlightTicketPrice, listener);
        }else{
            return null;
        }
    }

    public static FlightFilterDialog create(Activity activity, String originCode, String destinationCode,
                                            boolean isRoundTrip, List<FlightInfoModel> flights,
                                            HashMap<String, String> allAirline, boolean fitlerDiffFare,
                                            ICallback<List<FlightInfoModel>> listener){
        UserSettings.INSTANCE.setFlightInfoList(flights);
        if(!Utils.isDestroyedOrFinishing(activity)){
            return new FlightFilterDialog(activity, originCode, destinationCode, isRoundTrip, allAirline, fitlerDiffFare, listener);
        }else{
            return null;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_flight_filter_layout);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        getWindow().setWindowAnimations(R.style.AnimationPresentStyle);

        // initViews injects the views and must run before any step below touches them.
        initViews();

        if(mAirlineSelectedList == null){
            mAirlineSelectedList = new ArrayList<>();
        }
        // Each onCreate restores full-day time windows and the full price range; earlier choices
        // are brought back only through reloadData.
        rangeTimeSelected = new int[][] {{0, 24}, {0, 24}};
        minPriceSelected = minFlightTicketPrice;
        maxPriceSelected = maxFlightTicketPrice;

        initFilterTime();
        setUpSeekBar();
    }

    /**
     * setup price seek bar with price ranges
     */
    private void setUpSeekBar(){
        // The seek bar bounds come from the full ticket price range, and its thumbs start at the
        // last applied selection. apply() is needed for these values to take effect on the widget.
        mRangeSeekbar.setCornerRadius(10);
        mRangeSeekbar.setMinValue((float) minFlightTicketPrice);
        mRangeSeekbar.setMaxValue((float) maxFlightTicketPrice);

        mRangeSeekbar.setMinStartValue((float) minPriceSelected);
        mRangeSeekbar.setMaxStartValue((float) maxPriceSelected);

        // Refreshes the two price labels as the thumbs move; the selected values are read back
        // from the seek bar later, at search time.
        mRangeSeekbar.setOnRangeSeekbarChangeListener((minValue, maxValue) -> {
            mMinPriceTV.setText(Utils.getPrice(minValue.doubleValue()));
            mMaxPriceTV.setText(Utils.getPrice(maxValue.doubleValue()));
        });

        mRangeSeekbar.apply();
    }

    public void setFlightWay(EDirection flightWay) {
        this.mFlightWay = flightWay;
    }

    public void setFlights(List<FlightInfoModel> flights){
        // Replaces the source list for the next search only; the price bounds and seek bar range
        // are not recomputed.
        this.mFlights = flights;
    }

    public void reloadData(){
        // Restores the airline choice from the committed list and redraws every section. This
        // touches the injected views, so it is only usable after onCreate has run.
        if(airLineTempSelected == null){
            airLineTempSelected = new ArrayList<>();
        }else{
            airLineTempSelected.clear();
        }

        if(mAirlineSelectedList != null) {
            airLineTempSelected.addAll(mAirlineSelectedList);
        }


        if(rangeTimeSelected == null){
            rangeTimeSelected = new int[][] {{0, 24}, {0, 24}};
        }

        showAirlines();
        showCabinClass();
        initFilterTime();
        setUpSeekBar();
    }

    @Override
    public void show() {
        super.show();
        // For GOTADI, the price section is hidden and the cabin class tab shown; in RETURN mode
        // the airline tab is also hidden.
        if(getFlightPartner() == EFlightPartner.GOTADI){
            mFilterPriceSection.setVisibility(View.GONE);
            mFilterPriceView.setVisibility(View.GONE);
            mFilterCabinClass.setVisibility(View.VISIBLE);
            if(mFlightWay == EDirection.RETURN){
                mFilterAirlineTab.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Set up views
     */
    private void initViews() {
        // Binds every @InjectView field to its view in the content view set just before, so this
        // must come after setContentView.
        ButterKnife.inject(this);

        mActionBar.setTitle(R.string.filter);
        mActionBar.setBackButton(R.drawable.ic_action_navigation_close);
        mActionBar.setLeftListener(view -> {
            FlightFilterDialog.this.dismiss();
        });

        mActionBar.setRightButton(mActivity.getString(R.string.reset));
        // Reset clears every selection and redraws the dialog through reloadData.
        mActionBar.setRightListener(view -> {
            resetAll(true);
        });

        // The return time filter's visibility set here later decides whether processFiltering
        // checks return times at all. TRIP shows it only for a round trip.
        switch (mFlightWay) {
            case DEPARTURE:
                mReturnTimeSection.setVisibility(View.GONE);
                mReturnTimeFilter.setVisibility(View.GONE);
                break;
            case RETURN:
                mDepartureTimeSection.setVisibility(View.GONE);
                mDepartureTimeFilter.setVisibility(View.GONE);
                break;
            case TRIP:
            default:
                mReturnTimeSection.setVisibility(isRoundTrip ? View.VISIBLE : View.GONE);
                mReturnTimeFilter.setVisibility(isRoundTrip ? View.VISIBLE : View.GONE);
        }
    }

    private void initFilterTime(){
        // The departure filter goes from origin to destination and the return filter uses the
        // reversed pair. Each gets its own saved {start, end} window.
        mDepartureTimeFilter.initData(mOriginCode, mDestinationCode);
        mDepartureTimeFilter.setRangTime(rangeTimeSelected[0]);

        mReturnTimeFilter.initData(mDestinationCode, mOriginCode);
        mReturnTimeFilter.setRangTime(rangeTimeSelected[1]);
    }

    /**
     * Retrieve all airlines in this journey and display them on button
     */
    private void showAirlines(){
        // Without any airlines, the tab is hidden and nothing else is drawn.
        if(mAllAirline.isEmpty()){
            mFilterAirlineTab.setVisibility(View.GONE);
            return;
        }
        String addedDesc = "";
        if(airLineTempSelected == null){
            airLineTempSelected = new ArrayList<>();
        }

        // Builds the subtitle from display names, for example two chosen codes become "NameA,
        // NameB". An empty choice shows the "all" label.
        for (String eachV: airLineTempSelected) {
            eachV = Common.getAirlineName(mActivity, eachV);
            if (addedDesc.isEmpty()) {
                addedDesc = eachV;
            } else {
                addedDesc += (", " + eachV);
            }
        }
        if(addedDesc.isEmpty()){
            mFilterAirlineTab.setSubText(mActivity.getString(R.string.tab_all));
        } else {
            mFilterAirlineTab.setSubText(addedDesc);
        }
    }

    private void showCabinClass(){
        // Lazily created so the chooser and the JSON export always have a list to read.
        if (seatClassTempSelected == null) {
            seatClassTempSelected = new ArrayList<>();
        }

        String addedDesc = "";
        for (String eachV : seatClassTempSelected) {
            // "all" is skipped. Every other entry is upper-cased and passed to
            // ECabinClass.valueOf, so it must match an enum name ignoring case, or valueOf throws
            // IllegalArgumentException.
            if (!eachV.equalsIgnoreCase("all")) {
                String value = ECabinClass.valueOf(eachV.toUpperCase()).getFlightClassName(mActivity);
                if (addedDesc.isEmpty()) {
                    addedDesc = value;
                } else {
                    addedDesc += (", " + value);
                }
            }
        }

        if (addedDesc.isEmpty()) {
            mFilterCabinClass.setSubText(mActivity.getString(R.string.tab_all));
        } else {
            mFilterCabinClass.setSubText(addedDesc);
        }
    }

    /**
     * Perform filtering operation:
     * 1) First, will filter flight that match airlines has been chosen
     * 2) Second, will filter flight has arrivalTime, departTime suit requirement
     * 3) Third, will filter flight with appropriate price
     * 4) Final, send the filtered data to the listener
     */

    public void onSearchButtonClicked() {
        // Outside GOTADI, the source list is copied into the working list and filtered with the
        // temporary airline choice; callback and dismiss happen later in onSuccess. GOTADI passes
        // the current working list straight to the listener.
        if(mFlightPartner != EFlightPartner.GOTADI){
            initResults();
            processFiltering(airLineTempSelected);
        }else {
            mListener.onCallback(mFlightResultList);
            dismiss();
        }
    }

    public void onFilterAirlineTabClicked() {
        // The chooser opens pre-checked with the temporary choice. Its result replaces that
        // choice, which is committed only when a search succeeds.
        ChooseAirlineDialog.create(mActivity, mActivity.getString(R.string.airlines), mAllAirline, airLineTempSelected,
                new ICallback<List<String>>() {
                    @Override
                    public void onCallback(List<String> data) {
                        airLineTempSelected = data;
                        showAirlines();
                    }
                }).show();
    }

    public void onFilterSeatClassTabClicked() {
        // Keys are lower-case enum names, for example PROMO becomes "promo", which showCabinClass
        // upper-cases back for valueOf.
        HashMap<String,String> listClass = new LinkedHashMap<>();
        for (ECabinClass ecc: mSeatClass) {
            listClass.put(ecc.name().toLowerCase(), ecc.getFlightClassName(mActivity));
        }
        ChooseAirlineDialog dialog = ChooseAirlineDialog.create(mActivity, mActivity.getString(R.string.seat_class),
                listClass, seatClassTempSelected,
                seatClassTempSelected -> {
                    FlightFilterDialog.this.seatClassTempSelected = seatClassTempSelected;
                    showCabinClass();
                });
        dialog.setSingleMode(true);
        dialog.show();
    }

    private void initResults(){
        // Reuses the existing list object if there is one; otherwise it creates a list, then
        // refills it with every source flight.
        if(mFlightResultList != null){
            mFlightResultList.clear();
        } else {
            mFlightResultList = new ArrayList<>();
        }
        mFlightResultList.addAll(mFlights);
    }

    /**
     *
     * @param airLineSelected list of chosen airlines
     */
    private void processFiltering(List<String> airLineSelected){
        // The selected prices are truncated to int, for example 1250000.75 becomes 1250000. They
        // are stored so that a reopened dialog restores the thumbs.
        final int min = mRangeSeekbar.getSelectedMinValue().intValue();
        final int max = mRangeSeekbar.getSelectedMaxValue().intValue();
        minPriceSelected = min;
        maxPriceSelected = max;


        // The filters run in order: airline, then time, then price. toList gathers the survivors,
        // and an error emits the unfiltered working list instead. The work runs on the io
        // scheduler and the result is delivered on the Android main thread.
        Observable.fromIterable(mFlightResultList)
                .filter(model -> {
                    // A null or empty airline choice keeps every flight. Otherwise a flight is
                    // kept if its airline map holds any chosen key.
                    if(airLineSelected == null || airLineSelected.isEmpty()) return true;

                    for (String each : airLineSelected) {
                        if (model.getAirlines().containsKey(each)) return true;
                    }
                    return false;
                })
                .filter(model -> {
                    // Flights with no time range are dropped. The departure window must match, and
                    // the return window is checked only while the return filter view is visible.
                    if(model.getRangeTimeOfFlight() == null) return false;
                    int[][] rangeTime = model.getRangeTimeOfFlight();
                    int[] departTime = rangeTime[0];
                    int[] returnTime = rangeTime[1];

                    if(mDepartureTimeFilter.checkTime(departTime)){
                        if(mReturnTimeFilter.getVisibility() == View.VISIBLE){
                            return mReturnTimeFilter.checkTime(returnTime);
                        } else {
                            return true;
                        }
                    }
                    return false;
                }).filter(model -> {
                    // Both bounds are inclusive. filterDiffFare picks between total price and
                    // different fare; with bounds 500..900, a price of 900 is kept and 901 is
                    // dropped.
                    if (!filterDiffFare ) {
                        if (model.getTotalPrice() > maxPriceSelected || model.getTotalPrice() < minPriceSelected) {
                            return false;
                        } else {
                            return true;
                        }
                    } else {
                        if (model.getDifferentFare() > maxPriceSelected || model.getDifferentFare() < minPriceSelected) {
                            return false;
                        } else {
                            return true;
                        }
                    }
                    }
                ).flatMap(model -> Observable.defer(() -> Observable.just(model)))
                .toList()
                .onErrorReturnItem(mFlightResultList)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<FlightInfoModel>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<FlightInfoModel> flightModels) {
                        try {
                            // Runs on the main thread. It keeps the result, then commits the
                            // airline choice and the current time windows so reloadData can
                            // restore them.
                            mFlightResultList = flightModels;
                            Log.d("", "");
                            if (mAirlineSelectedList != null) {
                                mAirlineSelectedList.clear();
                                if (airLineSelected != null) {
                                    mAirlineSelectedList.addAll(airLineSelected);
                                }
                            }
                            // Snapshots both filters' current windows, which initFilterTime later
                            // applies again.
                            rangeTimeSelected = new int[][]{
                                    mDepartureTimeFilter.getRangeTime(),
                                    mReturnTimeFilter.getRangeTime()
                            };
                        }catch (Exception e){

                        }

                        // The listener gets the filtered list before the dialog closes.
                        mListener.onCallback(mFlightResultList);
                        FlightFilterDialog.this.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * reset all status into default status
     * @param reload reload info filter dialog
     */
    public void resetAll(boolean reload){

        // Puts every choice back to its default: full-day windows, the full price range and empty
        // lists. The time arrays are replaced inside the existing outer array. With reload false,
        // only the state changes and the views are left as they are.
        if(rangeTimeSelected != null){
            rangeTimeSelected[0] = new int[]{0, 24};
            rangeTimeSelected[1] = new int[]{0, 24};
        }
        maxPriceSelected = maxFlightTicketPrice;
        minPriceSelected = minFlightTicketPrice;
        if (mAirlineSelectedList != null) {
            mAirlineSelectedList.clear();
        }

        if (airLineTempSelected != null) {
            airLineTempSelected.clear();
        }

        if (seatClassTempSelected != null) {
            seatClassTempSelected.clear();
        }

        if(reload){
            reloadData();
        }
    }

    public EFlightPartner getFlightPartner() {
        return mFlightPartner;
    }

    public void setFlightPartner(EFlightPartner flightPartner){
        mFlightPartner = flightPartner;
    }

    /**
     * Builds the JSON filter request and also commits state: the airline choice (outside RETURN
     * mode), the time windows and the truncated seek bar prices, just as a successful search does.
     */
    public JsonObject getFilterAvailability(){
        JsonObject filterAvailabilityList = new JsonObject();
        // RETURN mode sends every known airline key, whatever the user chose. Other modes send the
        // temporary choice and copy it into the committed list.
        if (mFlightWay == EDirection.RETURN) {
            JsonArray airlines = new JsonArray();
            Set<Map.Entry<String, String>> entries = mAllAirline.entrySet();
            for (Map.Entry<String, String> entry: entries) {
                airlines.add(entry.getKey());
            }
            filterAvailabilityList.add("airlineOptions", airlines);
        } else {
            if (airLineTempSelected != null) {
                JsonArray airlines = new JsonArray();
                for (String airLine : airLineTempSelected) {
                    airlines.add(airLine);
                }
                mAirlineSelectedList.clear();
                mAirlineSelectedList.addAll(airLineTempSelected);
                filterAvailabilityList.add("airlineOptions", airlines);
            }
        }

        switch (mFlightWay) {
            case DEPARTURE:
                JsonArray departTimes = new JsonArray();
                JsonArray arriveTimes = new JsonArray();

                // The window is written as strings; a leave value of 6 gives "+6-24" and an arrive
                // value of 18 gives "+0-18".
                departTimes.add("+" + mDepartureTimeFilter.getLeaveTime() + "-24");
                arriveTimes.add("+0-" + mDepartureTimeFilter.getArriveTime());

                filterAvailabilityList.add("departureDateTimeOptions", departTimes);
                filterAvailabilityList.add("arrivalDateTimeOptions", arriveTimes);
                break;
            // RETURN has no break, so it falls through into TRIP, which has no statements, and
            // TRIP writes no time options.
            case RETURN:
                JsonArray departTimes1 = new JsonArray();
                JsonArray arriveTimes1 = new JsonArray();

                departTimes1.add("+" + mReturnTimeFilter.getLeaveTime() + "-24");
                arriveTimes1.add("+0-" + mReturnTimeFilter.getArriveTime());

                filterAvailabilityList.add("departureDateTimeOptions", departTimes1);
                filterAvailabilityList.add("arrivalDateTimeOptions", arriveTimes1);
            case TRIP:
        }

        // Entries are sent as chosen, including any "all" entry, under cabinClassOptions.
        if (seatClassTempSelected != null) {
            JsonArray seatClasses = new JsonArray();
            for (String seatClass : seatClassTempSelected) {
                seatClasses.add(seatClass);
            }

            filterAvailabilityList.add("cabinClassOptions", seatClasses);
        }

        rangeTimeSelected = new int[][]{
                mDepartureTimeFilter.getRangeTime(),
                mReturnTimeFilter.getRangeTime()
        };
        // The truncated seek bar values are stored as doubles and written as numbers, for example
        // 1500000 becomes 1500000.0.
        final int min = mRangeSeekbar.getSelectedMinValue().intValue();
        final int max = mRangeSeekbar.getSelectedMaxValue().intValue();
        minPriceSelected = min;
        maxPriceSelected = max;
        filterAvailabilityList.addProperty("minPrice", minPriceSelected);
        filterAvailabilityList.addProperty("maxPrice", maxPriceSelected);

        return filterAvailabilityList;
    }
}
