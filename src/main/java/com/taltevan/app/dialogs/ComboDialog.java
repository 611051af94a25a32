/*
 * A full-screen dialog that collects a flight search and a hotel search for one trip and returns
 * both together. onCreate builds a MetadataFlightSearch from the trip's first route, using its
 * origin, destination and dates, set to round trip. It builds a MetadataSearch whose check-in and
 * check-out come from the flight's departure and return, and whose place is the route destination.
 * It then fills the views from those two objects. The airport, passenger and guest handlers open
 * dialogs that write into the two searches directly. The date and hotel-place handlers start
 * Activities for result, and the public update methods write picked dates or places into the
 * searches and redraw their labels. onFindComboClick validates both searches and passes them to
 * IComboDialog.onConfirm.
 */
package com.taltevan.app.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.taltevan.app.R;
import com.taltevan.app.activity.SearchSelectPlaceActivity;
import com.taltevan.app.customviews.ActionBarHeaderView;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.AirportModel;
import com.taltevan.app.models.MetadataFlightSearch;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THTextView;
import com.evmerex.datepicker.DatePickerActivity;
import com.evmerex.datepicker.adapter.CalendarAdapter;
import com.evmerex.datepicker.models.CalendarModel;
import com.evmerex.datepicker.utils.DatePickerOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ComboDialog extends Dialog {
    /**
     * Request codes handed to the date and place pickers. They differ so that the results can be
     * told apart by code.
     */
    public static final int OPEN_CALENDAR_FOR_FLIGHT = 222;
    public static final int OPEN_CALENDAR_FOR_HOTEL = 333;
    public static final int OPEN_PLACE_FOR_HOTEL = 444;

    @InjectView(R.id.mActionBarHeaderView) ActionBarHeaderView mHeaderView;

//    Flight
    @InjectView(R.id.choose_way_flight_rg) RadioGroup mChooseWayFlightRG;
    @InjectView(R.id.round_trip_way_rb) RadioButton mRoundTripWayRB;
    @InjectView(R.id.one_way_rb) RadioButton mOneWayRB;
    @InjectView(R.id.flight_from_lnl) LinearLayout mFromTerminalLN;
    @InjectView(R.id.flight_from_tv) THTextView mFromTerminalChosenTV;
    @InjectView(R.id.to_terminal_lnl) LinearLayout mToTerminalLN;
    @InjectView(R.id.to_terminal_chosen_tv) THTextView mToTerminalChosenTV;
    @InjectView(R.id.pick_date_from_lnl) LinearLayout mPickDateFromLN;
    @InjectView(R.id.pick_date_from_tv) THTextView mPickDateFromTV;
    @InjectView(R.id.pick_date_to_lnl) LinearLayout mPickDateToLN;
    @InjectView(R.id.pick_date_to_tv) THTextView mPickDateToTV;
    @InjectView(R.id.guest_flight_lnl) LinearLayout mGuestFlightLN;
    @InjectView(R.id.guest_flight_tv) THTextView mGuestFlightTV;
    //    Hotel
    @InjectView(R.id.hotel_place_tv) THTextView mHotelPlaceTV;
    @InjectView(R.id.hotel_check_in_out_tv) THTextView mHotelCheckInOutTV;
    @InjectView(R.id.hotel_guest_room_tv) THTextView mHotelGuestTV;

    @InjectView(R.id.mTripPlanBookNow) THButton mTripPlanBookNow;

    /**
     * onFindComboClick calls this without a null check, so it must be non-null once Find can be
     * pressed.
     */
    private IComboDialog mListener;
    /**
     * Kept as passed in. The picker handlers cast it to Activity or FragmentActivity, so those
     * rows only work if the dialog is built with such a context.
     */
    private Context mContext;
    private MetadataFlightSearch metadataFlightSearch;
    private MetadataSearch metadataHotelSearch;
    private TripModel mTripModel;
    /**
     * Mirrors the round-trip radio button through the group listener. The flight date picker and
     * updateNewDateTimeForFlight read it to choose between a range and a single date.
     */
    private boolean isRoundTrip;

    public interface IComboDialog {
        void onConfirm(MetadataFlightSearch metadataFlightSearch, MetadataSearch metadataHotelSearch);
    }

    public ComboDialog(Context context, TripModel tripModel, IComboDialog listener) {
        super(context);
        this.mContext = context;
        this.mTripModel = tripModel;
        this.mListener = listener;
    }

    /**
     * show() runs onCreate on the first show, so the returned dialog already has its views
     * injected and both searches built.
     */
    public static ComboDialog createAndShow(Context context, TripModel tripModel, IComboDialog listener) {
        ComboDialog dialog = new ComboDialog(context, tripModel, listener);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.combo_dialog);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setWindowAnimations(R.style.AnimationPresentStyle);

        // Must follow setContentView, because the injector searches the inflated layout. Must
        // precede initViews, which writes into the injected fields.
        ButterKnife.inject(this);

        metadataFlightSearch = new MetadataFlightSearch();
        // The trip must have a first plan route with a source and a destination at this point,
        // because they are dereferenced here without checks.
        metadataFlightSearch.originCode = mTripModel.getFirstPlanRoute().getSource().atadiDestinationCode;
        metadataFlightSearch.destinationCode = mTripModel.getFirstPlanRoute().getDestination().atadiDestinationCode;
        metadataFlightSearch.setDateTime(mTripModel);
        // Starts as round trip to match the radio button that initViews checks.
        metadataFlightSearch.setRoundTrip(true);

        metadataHotelSearch = new MetadataSearch();
        // The hotel stay defaults to the flight span: check-in from the departure's millisecond
        // time and check-out from the return's.
        metadataHotelSearch.setCheckIn(DateTimeUtil.getNewCalendar(metadataFlightSearch.getDepartureTime().getTimeInMillis()));
        metadataHotelSearch.setCheckOut(DateTimeUtil.getNewCalendar(metadataFlightSearch.getReturnTime().getTimeInMillis()));
        metadataHotelSearch.setDestination(mTripModel.getFirstPlanRoute().getDestination());

        // initViews reads both searches, so it has to run after they are built.
        initViews();
    }

    private void initViews() {
        mHeaderView.setTitle(mContext.getString(R.string.find_best_price));
        mHeaderView.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

//        Flight
        PlaceDataDto source = mTripModel.getFirstPlanRoute().getSource();
        PlaceDataDto destination = mTripModel.getFirstPlanRoute().getDestination();
        // Each code is turned into a display name through the airport lookup; an unknown code
        // shows as empty text.
        mFromTerminalChosenTV.setText((source == null) ? "" : getNameCity(source.atadiDestinationCode));
        mToTerminalChosenTV.setText((destination == null) ? "" : getNameCity(destination.atadiDestinationCode));

        setFlightDateTimeViews();
        // The listener is registered before check() below. That way, when check() changes the
        // selection, isRoundTrip, the return-date row and the search's round-trip flag all follow
        // the default.
        mChooseWayFlightRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                isRoundTrip = mRoundTripWayRB.isChecked();
                Log.d("ChooseWayFlightRB: ", isRoundTrip + "");
                // A one-way trip hides the return-date row, but the search keeps its earlier
                // return time.
                if (isRoundTrip) mPickDateToLN.setVisibility(View.VISIBLE);
                else mPickDateToLN.setVisibility(View.GONE);
                metadataFlightSearch.setRoundTrip(isRoundTrip);
            }
        });
        mChooseWayFlightRG.check(mRoundTripWayRB.getId());
        // Formats the default passenger count and stores the same value back into the search.
        setPaxCount(metadataFlightSearch.getPaxCount());

//        Hotel
        mHotelPlaceTV.setText(destination != null ? destination.name : "");
        setHotelCheckInOutViews();
        setHotelGuest();
    }

    private String getNameCity(String atadiCode) {
        AirportModel airportModel = Common.getAirport(mContext, atadiCode);
        return airportModel != null ? airportModel.toString() : "";
    }

    //    Flight
    private void setFlightDateTimeViews() {
        // Both dates are shown as dd/MM/yyyy. The return text is set even when its row is hidden.
        mPickDateFromTV.setText(DateTimeUtil.getDateTime(metadataFlightSearch.getDepartureTime().getTime(), "dd/MM/yyyy"));
        mPickDateToTV.setText(DateTimeUtil.getDateTime(metadataFlightSearch.getReturnTime().getTime(), "dd/MM/yyyy"));
    }

    private void setHotelCheckInOutViews() {
        // The label joins check-in and check-out as "dd/MM/yyyy - dd/MM/yyyy".
        String hotelCheckInOut = DateTimeUtil.getDateTime(metadataHotelSearch.getCheckIn().getTime(), "dd/MM/yyyy")
                + " - " + DateTimeUtil.getDateTime(metadataHotelSearch.getCheckOut().getTime(), "dd/MM/yyyy");
        mHotelCheckInOutTV.setText(hotelCheckInOut);
    }

    // Pax count is encoded as adults * 100 + children * 10 + infants
    private void setPaxCount(Integer paxCount) {
        // Example: 213 gives adult = 2, child = (213 - 200) / 10 = 1, infant = 213 - 210 = 3. The
        // decoding holds only while children and infants each stay within 0 to 9.
        Integer adult = paxCount / 100;
        Integer child = (paxCount - adult * 100) / 10;
        Integer infant = paxCount - (adult * 100 + child * 10);
        // Adults are always listed. Children and infants are appended only when their count is
        // above zero.
        String flightGuestDetail = adult + " " + getContext().getString(R.string.adults);
        if (child > 0) flightGuestDetail += ", " + child + " " + getContext().getString(R.string.children);
        if (infant > 0) flightGuestDetail += ", " + infant + " " + getContext().getString(R.string.infant);

        // Storing the value here keeps the search and the label in step. The passenger dialog is
        // later seeded from this stored value.
        metadataFlightSearch.setPaxCount(paxCount);
        mGuestFlightTV.setText(flightGuestDetail);
    }

    //    Hotel
    private void setHotelGuest() {
        // Each part is added only for a count above zero, and the plural resources choose the
        // wording from that count.
        int numAdult = metadataHotelSearch.getAdults();
        int numChild = metadataHotelSearch.getChildren().getChildren();
        int numRoom = metadataHotelSearch.getRooms();

        String guestDetail = "";
        if (numAdult > 0) {
            guestDetail += getContext().getResources().getQuantityString(R.plurals.number_of_adults, numAdult, numAdult);
        }
        if (numChild > 0) {
            guestDetail += ", " + getContext().getResources().getQuantityString(R.plurals.number_of_children, numChild, numChild);
        }
        if (numRoom > 0) {
            guestDetail += ", " + getContext().getResources().getQuantityString(R.plurals.number_of_rooms, numRoom, numRoom);
        }
        mHotelGuestTV.setText(guestDetail);
    }

//    Flight
    public void updateNewDateTimeForFlight(List<CalendarModel> calendarModels) {
        // Keeps the picker's order, so position 0 is the first date picked.
        List<Calendar> calendars = new ArrayList<>();
        for (CalendarModel calendarModel : calendarModels) calendars.add(calendarModel.getCalendar());

        // A range needs two picks. When round trip is off, or only one date came back, only the
        // departure changes and the return keeps its earlier value. The list must hold at least
        // one entry.
        if (isRoundTrip && calendars.size() > 1) {
            metadataFlightSearch.setDepartureTime(calendars.get(0));
            metadataFlightSearch.setReturnTime(calendars.get(1));
        } else {
            metadataFlightSearch.setDepartureTime((calendars.get(0)));
        }
        setFlightDateTimeViews();
    }

//    Hotel
    public void updateNewPlaceHotel(PlaceDataDto placeDataDto) {
        metadataHotelSearch.setDestination(placeDataDto);
        mHotelPlaceTV.setText(placeDataDto.name);
        // Clears the destination error that onFindComboClick may have set on this field.
        mHotelPlaceTV.setError(null);
    }

    public void updateNewDateTimeForHotel(List<CalendarModel> calendarModels) {
        for (CalendarModel calendarModel : calendarModels) {
            // Null entries or entries with a null calendar are skipped without changing any date.
            if (calendarModel == null || calendarModel.getCalendar() == null) continue;
            // An entry found by indexOf at position 0 becomes check-in, and any later entry
            // becomes check-out, so with more than two entries the last one wins.
            if (calendarModels.indexOf(calendarModel) == 0)
                metadataHotelSearch.setCheckIn(calendarModel.getCalendar());
            else metadataHotelSearch.setCheckOut(calendarModel.getCalendar());
        }
        setHotelCheckInOutViews();
    }

//  Flight
    // Event
    @OnClick(R.id.flight_from_lnl) public void onChooseFromTerminalClick()
    {
        ChooseAirportDialog.create(getContext(), true, new ICallback<AirportModel>() {
            @Override
            public void onCallback(AirportModel data) {
                // A pick with no city or no code is ignored, and the previous origin stays.
                if (data != null && data.getCity() != null && data.getAirportCode() != null) {
//                    to check if chosen airport from == destination --> the same to airport, then back to origin to let user choose again
                    if (TextUtils.equals(data.getAirportCode(), metadataFlightSearch.destinationCode)) {
                        CommonDialog.showToastLong(mContext, mContext.getString(R.string.flight_the_same_airport));
                        metadataFlightSearch.originCode = null;
                        mFromTerminalChosenTV.setText("");
                        mFromTerminalChosenTV.setError(null);
                        return;
                    }
                    metadataFlightSearch.originCode = data.getAirportCode();
                    mFromTerminalChosenTV.setText(data.toString());
                    mFromTerminalChosenTV.setError(null);
                }
            }
        }).show();
    }

    @OnClick(R.id.to_terminal_lnl) public void onChooseToTerminalClick() {
        ChooseAirportDialog.create(getContext(), false, new ICallback<AirportModel>() {
            @Override
            public void onCallback(AirportModel data) {
                if (data != null && data.getCity() != null && data.getAirportCode() != null) {
//                    to check if chosen airport to == from airport --> the same from airport, then back to destination (this) to let user choose again
                    if (TextUtils.equals(data.getAirportCode(), metadataFlightSearch.originCode)) {
                        CommonDialog.showToastLong(mContext, mContext.getString(R.string.flight_the_same_airport));
                        metadataFlightSearch.destinationCode = null;
                        mToTerminalChosenTV.setText("");
                        return;
                    }
                    metadataFlightSearch.destinationCode = data.getAirportCode();
                    mToTerminalChosenTV.setText(data.toString());
                    mToTerminalChosenTV.setError(null);
                }
            }
        }).show();
    }

    /**
     * Round trip opens a range preselected from departure to return. One-way opens single-date
     * mode with no last date. Both report back under OPEN_CALENDAR_FOR_FLIGHT.
     */
    @OnClick({R.id.pick_date_from_lnl, R.id.pick_date_to_lnl}) public void onPickDateFromClick() {
        DatePickerOptions datePickerOptions = DatePickerOptions.builder().setTitle(getContext().getString(R.string.choose_dates));
        if (isRoundTrip) {
            datePickerOptions.setCalendarFirst(metadataFlightSearch.getDepartureTime())
                    .setMode(CalendarAdapter.ModeSelect.RANGE)
                    .setCalendarLast(metadataFlightSearch.getReturnTime());
        } else {
            datePickerOptions.setCalendarFirst(metadataFlightSearch.getDepartureTime()).
                    setMode(CalendarAdapter.ModeSelect.SINGLE).setCalendarLast(null);
        }
        DatePickerActivity.openForResult((Activity) mContext, datePickerOptions, OPEN_CALENDAR_FOR_FLIGHT);
    }

    @OnClick(R.id.guest_flight_lnl) public void onSelectPassengerClick() {
        // The dialog is seeded with the encoded passenger count. A null result leaves the current
        // count unchanged.
        ChoosePassengerCountDialog.create((FragmentActivity) mContext, metadataFlightSearch.getPaxCount(), new ICallback<Integer>() {
            @Override
            public void onCallback(Integer data) {
                if (data != null) setPaxCount(data);
            }
        }).show();
    }

    @OnClick(R.id.hotel_place_lnl) public void onSelectStayAtHotelClick() {
        // The chosen place comes back under OPEN_PLACE_FOR_HOTEL, and updateNewPlaceHotel is the
        // method that stores one.
        SearchSelectPlaceActivity.openForResult((FragmentActivity) mContext, mContext.getString(R.string.city_place), OPEN_PLACE_FOR_HOTEL);
    }

    @OnClick(R.id.hotel_check_in_out_lnl) public void onPickCheckInOutDate() {
        // Hotel dates are always picked as a range, preselected from the current check-in to
        // check-out.
        DatePickerOptions datePickerOptions = DatePickerOptions.builder().setTitle(getContext().getString(R.string.choose_dates))
                .setCalendarFirst(metadataHotelSearch.getCheckIn())
                .setMode(CalendarAdapter.ModeSelect.RANGE)
                .setCalendarLast(metadataHotelSearch.getCheckOut());

        DatePickerActivity.openForResult((Activity) mContext, datePickerOptions, OPEN_CALENDAR_FOR_HOTEL);
    }

    @OnClick(R.id.hotel_guest_room_lnl) public void onHotelGuestClick() {
        MetadataSearchHotelDialog.create(getContext(), metadataHotelSearch, false, false, new ICallback<MetadataSearch>() {
            @Override
            public void onCallback(MetadataSearch data) {
                if (data != null) {
                    // The returned object replaces the whole hotel search, but only the guest
                    // label is redrawn here; the place and date labels keep their current text.
                    metadataHotelSearch = data;
                    setHotelGuest();
                }
            }
        }).show();
    }

    @OnClick(R.id.mTripPlanBookNow) public void onFindComboClick() {
        // Checks run in order: origin, destination, distinct airports, hotel place. The first
        // failure marks its field, shows a toast and returns without calling the listener.
        if (TextUtils.isEmpty(metadataFlightSearch.originCode)) {
            mFromTerminalChosenTV.requestFocus();
            mFromTerminalChosenTV.setError(mContext.getString(R.string.msg_start_point));
            CommonDialog.showToastLong(mContext, mContext.getString(R.string.msg_start_point));
            return;
        }

        if (TextUtils.isEmpty(metadataFlightSearch.destinationCode)) {
            mToTerminalChosenTV.requestFocus();
            mToTerminalChosenTV.setError(mContext.getString(R.string.msg_destination));
            CommonDialog.showToastLong(mContext, mContext.getString(R.string.msg_destination));
            return;
        }

        // Also catches equal codes that came from the trip's route, because the airport handlers
        // compare only new picks.
        if (TextUtils.equals(metadataFlightSearch.originCode, metadataFlightSearch.destinationCode)) {
            mToTerminalChosenTV.requestFocus();
            mToTerminalChosenTV.setError(mContext.getString(R.string.flight_the_same_airport));
            CommonDialog.showToastLong(mContext, mContext.getString(R.string.flight_the_same_airport));
            return;
        }

        if (metadataHotelSearch.getDestination() == null) {
            mHotelPlaceTV.requestFocus();
            mHotelPlaceTV.setError(mContext.getString(R.string.msg_destination));
            CommonDialog.showToastLong(mContext, mContext.getString(R.string.msg_destination));
            return;
        }

        Log.d("combo", metadataFlightSearch.getMetadataDisplayFullText(mContext));
        Log.d("combo", metadataHotelSearch.getMetadataDisplay(mContext));
        // The dialog does not dismiss itself after confirming, so closing it is left to the
        // listener or to the back button in the header.
        mListener.onConfirm(metadataFlightSearch, metadataHotelSearch);
    }
}
