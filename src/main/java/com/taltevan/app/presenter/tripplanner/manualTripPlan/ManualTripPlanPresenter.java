/*
 * Inserts one selected hotel at the top of each day of a trip's first plan route, then saves that
 * route through ApiWrapper. addHotelEachDay and addHotelIntoTripDayNow call each other to walk the
 * days in order from index 0. For each day, addHotelEachDay picks the hotel, uses the shared start
 * and return transport lists to decide whether and when to place it, and hands off to the next
 * day. When a day needs a driving distance lookup, the walk pauses and resumes in that lookup's
 * callback. After the last day, updatePlanRoute sends the route and reports the server's answer to
 * the View.
 */
package com.taltevan.app.presenter.tripplanner.manualTripPlan;

import android.content.Context;
import android.util.Log;

import com.google.gson.JsonObject;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ETravelMode;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.PlanRouteModel;
import com.taltevan.app.models.TransportModel;
import com.taltevan.app.models.TripDayItemModel;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.DateTimeUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ManualTripPlanPresenter {

    /**
     * Receives the server's response to the final plan route save, or its error.
     */
    public interface View {

        void onManualTripPlanAddHotelSuccess(PlanRouteModel planRouteModel);

        void onManualTripPlanAddHotelFailed(CommonErrorModel error);

    }

    private Context mContext;

    private View mView;

    /**
     * Set by addHotelPlanRouteInDay and read throughout the walk; only its first plan route is
     * used and modified.
     */
    private TripModel mTripModel;
    /**
     * Start transports of every day, gathered in day order, so index 0 comes from the first day
     * that has any; rebuilt on each call of addHotelPlanRouteInDay.
     */
    private List<TransportModel> mStartTransports;
    /**
     * End transports of every day, gathered the same way; only index 0 is ever consulted.
     */
    private List<TransportModel> mReturnTransports;
    private List<PlaceDataDto> mListSelectedHotel;

    public ManualTripPlanPresenter(Context context, View view) {
        mContext = context;
        mView = view;
    }

    /**
     * Resets the shared state and starts the walk at day 0, so the first plan route must have at
     * least one day. When a distance lookup is needed, the call returns before the save, and
     * results arrive later through the View.
     */
    public void addHotelPlanRouteInDay(TripModel tripModel, List<PlaceDataDto> selectedHotels) {
        mTripModel = tripModel;
        mStartTransports = new ArrayList<>();
        mReturnTransports = new ArrayList<>();

        for (TripDayModel tripDayModel : mTripModel.getFirstPlanRoute().getTripDays()) {
            mStartTransports.addAll(tripDayModel.getStartTransports());
            mReturnTransports.addAll(tripDayModel.getEndTransports());
        }
        mListSelectedHotel = selectedHotels;

        addHotelEachDay(mTripModel.getFirstPlanRoute().getTripDays().get(0), 0);
    }

    private void addHotelEachDay(final TripDayModel tripDay, final int tripDayIndex) {
        try {
            PlaceDataDto hotel;
            // Day i gets hotel i, and days past the end of the list reuse the last hotel; e.g.
            // with 2 hotels and 4 days, days 2 and 3 both get hotel 1. An empty list makes get
            // throw, which the catch below turns into skipping the day.
            if (tripDayIndex < mListSelectedHotel.size()) {
                hotel = mListSelectedHotel.get(tripDayIndex);
            } else {
                hotel = mListSelectedHotel.get(mListSelectedHotel.size() - 1);
            }

            int position = 0;
            TripDayItemModel hotelItem = initTripDayItem(hotel, position);

            // No transports anywhere in the trip: the hotel starts at midnight of this day.
            if (mStartTransports.isEmpty() && mReturnTransports.isEmpty()) {
                Date start = getStartAtInDayForHotel(tripDay);
                addHotelIntoTripDayNow(tripDay, tripDayIndex, start, hotelItem);
                return;
            }

            // The first start transport departs on this calendar day. With exactly one start
            // transport, only day 1 gets a hotel, anchored at its arrival; day 0 and days from 2
            // on are skipped. With two, the hotel is anchored at the second one's arrival, and
            // with more the day is skipped.
            if (checkTransportInDay(mStartTransports.get(0), tripDay)) {
                if (mStartTransports.size() == 1) {
                    if (tripDayIndex == 0) {
                        if (mTripModel.getFirstPlanRoute().getTripDays().size() > tripDayIndex + 1) {
                            addHotelEachDay(mTripModel.getFirstPlanRoute().getTripDays().get(tripDayIndex + 1), tripDayIndex + 1);
                        } else {
                            updatePlanRoute();
                        }
                    } else if (tripDayIndex == 1) {
                        addHotelWithTransport(tripDay, tripDayIndex, mStartTransports.get(0), hotelItem);
                    } else {
                        if (mTripModel.getFirstPlanRoute().getTripDays().size() > tripDayIndex + 1) {
                            addHotelEachDay(mTripModel.getFirstPlanRoute().getTripDays().get(tripDayIndex + 1), tripDayIndex + 1);
                        } else {
                            updatePlanRoute();
                        }
                    }
                } else if (mStartTransports.size() == 2) {
                    addHotelWithTransport(tripDay, tripDayIndex, mStartTransports.get(1), hotelItem);
                } else {
                    if (mTripModel.getFirstPlanRoute().getTripDays().size() > tripDayIndex + 1) {
                        addHotelEachDay(mTripModel.getFirstPlanRoute().getTripDays().get(tripDayIndex + 1), tripDayIndex + 1);
                    } else {
                        updatePlanRoute();
                    }
                }

                // Every branch above has already moved the walk on, so this day must not also
                // reach the default insertion below.
                return;
            }

            // A return transport departs this day: the hotel goes in at midnight only if midnight
            // is earlier than the departure; otherwise the day is skipped.
            if (!mReturnTransports.isEmpty() && checkTransportInDay(mReturnTransports.get(0), tripDay)) {
                TransportModel transportModel = mReturnTransports.get(0);
                Date start = getStartAtInDayForHotel(tripDay);
                Date end = DateTimeUtil.parseIso8601DateTime(transportModel.getDepartureTime());
                if (start.compareTo(end) < 0) {
                    addHotelIntoTripDayNow(tripDay, tripDayIndex, start, hotelItem);
                } else {
                    if (mTripModel.getFirstPlanRoute().getTripDays().size() > tripDayIndex + 1) {
                        addHotelEachDay(mTripModel.getFirstPlanRoute().getTripDays().get(tripDayIndex + 1), tripDayIndex + 1);
                    } else {
                        updatePlanRoute();
                    }
                }

                return;
            }

            // Any other day gets the hotel at midnight.
            Date start = getStartAtInDayForHotel(tripDay);
            addHotelIntoTripDayNow(tripDay, tripDayIndex, start, hotelItem);
        } catch (Exception e) {
            if (mTripModel.getFirstPlanRoute().getTripDays().size() > tripDayIndex + 1) {
                addHotelEachDay(mTripModel.getFirstPlanRoute().getTripDays().get(tripDayIndex + 1), tripDayIndex + 1);
            } else {
                updatePlanRoute();
            }
        }
    }

    /**
     * Check if this transport is in this tripDay
     */
    private boolean checkTransportInDay(TransportModel transportModel, TripDayModel tripDayModel) {
        // Both dates are cut to their calendar day, so a transport at 23:50 and a day starting at
        // 08:00 on the same date count as a match.
        Date startAtTripDay = DateTimeUtil.parseIso8601DateTime(tripDayModel.getStartAt());
        Date startAtTransport = DateTimeUtil.parseIso8601DateTime(transportModel.getDepartureTime());
        Calendar calTripDay = DateTimeUtil.getCalendarZeroTime(startAtTripDay);
        Calendar calTransport = DateTimeUtil.getCalendarZeroTime(startAtTransport);
        return calTripDay.compareTo(calTransport) == 0;
    }

    /**
     * Add hotel into trip day after the given transport
     */
    private void addHotelWithTransport(final TripDayModel tripDay,
                                       final int tripDayIndex,
                                       final TransportModel transportStartAt,
                                       final TripDayItemModel startAtItemHotel) {
        // Transport coordinates are joined with a comma and a space, hotel coordinates with a
        // comma only; they become the origin and destination of the lookup.
        String transportCoordinate = null, hotelCoordinate = null;

        if (transportStartAt != null) {
            transportCoordinate = transportStartAt.getLat() + ", " + transportStartAt.getLng();
        }

        if (startAtItemHotel != null && startAtItemHotel.getItem() != null) {
            hotelCoordinate = startAtItemHotel.getItem().lat + "," + startAtItemHotel.getItem().lng;
        }

        if (transportCoordinate != null && hotelCoordinate != null) {
            // Asynchronous: the walk to the next day continues only inside this callback.
            calculatorDistance(transportCoordinate, hotelCoordinate, new ICallback<JsonObject>() {
                @Override
                public void onCallback(JsonObject data) {
                    // A failed lookup arrives as null and leaves the item's distance and duration
                    // as they were; a JSON null field counts as 0.
                    if (data != null) {
                        int distance = !data.get("distance").isJsonNull() ? data.get("distance").getAsInt() : 0;
                        long duration = !data.get("duration").isJsonNull() ? data.get("duration").getAsLong() : 0;
                        startAtItemHotel.setDuration(duration);
                        startAtItemHotel.setDistance(distance);
                    }
                    // After the lookup, the hotel is anchored at the arrival time, whether or
                    // not the lookup succeeded.
                    Date transportArriveTime = DateTimeUtil.parseIso8601DateTime(transportStartAt.getArrivalTime());
                    addHotelIntoTripDayNow(tripDay, tripDayIndex, transportArriveTime, startAtItemHotel);
                }
            });
        } else if (transportStartAt != null && startAtItemHotel != null) {
            Date transportArriveTime = DateTimeUtil.parseIso8601DateTime(transportStartAt.getArrivalTime());
            addHotelIntoTripDayNow(tripDay, tripDayIndex, transportArriveTime, startAtItemHotel);
        }
    }

    /**
     * Add hotel startAt into trip day
     */
    private void addHotelIntoTripDayNow(TripDayModel tripDay, int tripDayIndex, Date startAt, TripDayItemModel startAtItemHotel) {
        Date start = DateTimeUtil.parseIso8601DateTime(tripDay.getStartAt());

        // The item's start is the given time with its second field replaced by the duration;
        // Calendar is lenient by default, so overflow carries into minutes and hours, e.g.
        // 10:00:00 with a duration of 125 gives 10:02:05.
        Calendar calEndItem = Calendar.getInstance();
        calEndItem.setTime(startAt);
        calEndItem.set(Calendar.SECOND, (int) startAtItemHotel.getDuration());
        String startAtConverted = DateTimeUtil.convertDateToServer(calEndItem.getTime());
        startAtItemHotel.setStartAt(startAtConverted);

        // The hotel is inserted at the top only if its computed start falls on the same calendar
        // date as the day's start; a duration that pushes it past midnight leaves the day without
        // a hotel.
        Calendar calTripDay = DateTimeUtil.getCalendarZeroTime(start);
        Calendar calItem = DateTimeUtil.getCalendarZeroTime(calEndItem);
        if (calTripDay.compareTo(calItem) == 0) {
            tripDay.getTripDaysItems().add(0, startAtItemHotel);
            Log.d("add hotel", "yes");

        } else {
            Log.d("add hotel", "no " + start.toString() + "   " + calEndItem.getTime().toString());
        }

        // Whether or not the hotel was inserted, the walk moves on to the next day or, after the
        // last one, saves the route.
        if (mTripModel.getFirstPlanRoute().getTripDays().size() > tripDayIndex + 1) {
            addHotelEachDay(mTripModel.getFirstPlanRoute().getTripDays().get(tripDayIndex + 1), tripDayIndex + 1);
        } else {
            updatePlanRoute();
        }
    }

    /**
     * Wraps a place as a trip day item; the only caller passes position 0, placing the hotel
     * first.
     */
    private TripDayItemModel initTripDayItem(PlaceDataDto placeDto, int position) {
        TripDayItemModel item = new TripDayItemModel();
        item.setPosition(position);
        item.setItem(placeDto);
        item.setItemId(placeDto.id);

        return item;
    }

    /**
     * Requests a driving distance matrix between two coordinate strings and funnels both outcomes
     * into one callback: the response object on success, null on failure.
     */
    private void calculatorDistance(String origin, String destination, final ICallback<JsonObject> callback) {
        ApiWrapper.getDistanceMatrix(mContext, origin, destination, ETravelMode.DRIVING, new IApiCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject object) {
                callback.onCallback(object);
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                callback.onCallback(null);
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    /**
     * Sends the first plan route with all inserted hotels and forwards the server's route or error
     * to the View; this is the only place the View is called.
     */
    private void updatePlanRoute() {
        ApiWrapper.updatePlanRoute(mContext, mTripModel.getFirstPlanRoute(), new IApiCallback<PlanRouteModel>() {
            @Override
            public void onSuccess(PlanRouteModel planRouteResponse) {
                mView.onManualTripPlanAddHotelSuccess(planRouteResponse);
            }

            @Override
            public void onFailure(CommonErrorModel error) {
                mView.onManualTripPlanAddHotelFailed(error);
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Midnight, in the device's default time zone, of the day's start date; e.g. a start of 08:30
     * becomes 00:00 on that date.
     */
    private Date getStartAtInDayForHotel(TripDayModel tripDay) {
        Date date = DateTimeUtil.parseIso8601DateTime(tripDay.getStartAt());

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime();
    }
}
