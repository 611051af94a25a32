/*
 * Adds a chosen hotel place as the last item of one trip day, or of every eligible day, on a
 * cloned trip plan, then drives AddItemHotelMakeApi through its steps. The steps are: travel
 * changes fetched per day, local timing fixes in onUpdateTravelChangeSuccess, upload of the plan
 * route, then onUpdateTripPlan hands the result to the view. mData carries the working trip and
 * the newly created item between these asynchronous steps. Starting a new add before the chain
 * finishes replaces that shared state. If no day qualifies, the view gets a failure and no request
 * is sent.
 */
package com.taltevan.app.presenter.tripplanner.addItem;

import android.content.Context;
import android.util.Log;

import com.taltevan.app.R;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.TransportModel;
import com.taltevan.app.models.TripDayItemModel;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.utils.DateTimeUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AddItemHotelPresenter implements AddItemHotelMakeApi.View {

    public interface View {
        void onAddItemHotelSuccess(TripModel response, Data data);

        void onAddItemHotelFailure(CommonErrorModel error);
    }

    private Context mContext;
    private View mView;
    private AddItemHotelMakeApi makeApi;

    /**
     * Holds the working trip plan and the last created hotel item. It is passed to the view
     * together with the trip on success.
     */
    public class Data{
        public TripModel tripPlan;

        //the newly added hotel item
        public TripDayItemModel newItemHotel;
    }
    private Data mData;

    public AddItemHotelPresenter(Context context, View view) {
        this.mContext = context;
        this.mView = view;

        //init api
        makeApi = new AddItemHotelMakeApi(mContext, this);
        mData = new Data();
    }

    /**
     * A negative dayIndexSelected considers every day, and any other value considers only that
     * index. When dateHotel is non-empty it must hold at least two dates, since both index 0 and
     * index 1 are read. Later steps work on this clone, not on the caller's trip.
     */
    public void addAccommodationIntoTripDay(TripModel tripPlan, int dayIndexSelected, PlaceDataDto model, List<Date> dateHotel) {
        mData.tripPlan = tripPlan.clone();
        boolean isHavingTrip = false;

        getHotelSelected(mData.tripPlan);
        mData.tripPlan.getFirstPlanRoute().getTripDays().size();
        List<TripDayModel> tripDays = mData.tripPlan.getFirstPlanRoute().getTripDays();
        for (TripDayModel tripDay : tripDays) {
            // For example, -1 tries every day, while 2 tries only the third day.
            if (dayIndexSelected < 0 || dayIndexSelected == tripDays.indexOf(tripDay)) {
                boolean validDate = true;
                //check end transport
                boolean isAfterEndTransport = false;
                // A day with start transports is blocked when the last one arrives on a later
                // calendar day than the day starts, with times zeroed. Example: the day starts on
                // the 10th and arrival is on the 11th, so the day is skipped.
                if (tripDay.isHavingStartTransport()) {
                    TransportModel transport = tripDay.getStartTransports().get(tripDay.getStartTransports().size()-1);
                    Date dayStartAt = DateTimeUtil.parseIso8601DateTime(tripDay.getStartAt());
                    Date arrivalTransport = DateTimeUtil.parseIso8601DateTime(transport.getArrivalTime());
                    isAfterEndTransport = DateTimeUtil.getCalendarZeroTime(arrivalTransport).after(DateTimeUtil.getCalendarZeroTime(dayStartAt));
                }
                else if (tripDay.isHavingEndTransport()) {
                    TransportModel transport = tripDay.getEndTransports().get(0);
                    isAfterEndTransport = transport.getDepartureTime().equalsIgnoreCase(transport.getArrivalTime());
                }

                //check valid date
                if (dateHotel != null && !dateHotel.isEmpty()) {
                    // The day's date must lie within dateHotel[0]..dateHotel[1], inclusive. With a
                    // range from the 5th to the 7th, a day on the 8th compares above 0 and is
                    // skipped.
                    if (DateTimeUtil.compareNotPart(tripDay.getStartAtDate(), dateHotel.get(0)) < 0
                            || DateTimeUtil.compareNotPart(tripDay.getStartAtDate(), dateHotel.get(1)) > 0) {
                        validDate = false;
                    }
                }

                if (!isAfterEndTransport && validDate) {
                    //always add last items
                    isHavingTrip = true;
                    // The position equals the current item count, so the hotel goes last.
                    // mData.newItemHotel is overwritten for each qualifying day and so ends up
                    // holding the last one created.
                    mData.newItemHotel = creteNewTripDayItem(tripDay, model, tripDay.getTripDaysItems().size());
                    List<TripDayItemModel> tripDaysItems = tripDay.getTripDaysItems();
                    if(tripDaysItems.size() > 0){
                        // A first item with no place attached is marked destroyed, and otherwise
                        // its moving time is reset. The loop below then also resets the first item
                        // that is still live and has a place.
                        TripDayItemModel oldHotel = tripDaysItems.get(0);
                        if(oldHotel.getItem() == null){
                            oldHotel.setDestroy(true);
                        } else {
                            oldHotel.resetTimeMoving();
                        }
                        for (int i = 0; i < tripDaysItems.size(); i++) {
                            TripDayItemModel item = tripDaysItems.get(i);
                            if(!item.isDestroy() && item.getItem() != null){
                                item.resetTimeMoving();
                                break;
                            }
                        }

                        // A placeholder at the end, with no place attached, is marked destroyed
                        // before the new hotel is appended after it.
                        TripDayItemModel oldHotel2 = tripDay.getTripDaysItems().get(tripDay.getTripDaysItems().size() - 1);
                        if(oldHotel2.getItem() == null){
                            oldHotel2.setDestroy(true);
                        }
                        tripDay.getTripDaysItems().add(mData.newItemHotel);
                    } else {
                        tripDay.getTripDaysItems().add(mData.newItemHotel);
                    }


                }
            }
        }
        // The travel-change requests run on the clone's day list, which the later upload also
        // uses.
        if (isHavingTrip) {
            makeApi.updateTravelChanges(tripDays);
        } else {
            mView.onAddItemHotelFailure(new CommonErrorModel(500, mContext.getString(R.string.trip_day_add_more_than_24h, mContext.getString(R.string.trip_plan))));
        }
    }

    /**
     * The item starts at the day's in-day start time in server format and takes its id from the
     * place.
     */
    private TripDayItemModel creteNewTripDayItem(TripDayModel tripDay, PlaceDataDto model, int index) {
        TripDayItemModel item = new TripDayItemModel();
        item.setStartAt(DateTimeUtil.convertDateToServer(tripDay.getStarAtInDay()));
        item.setPosition(index);
        item.setItem(model);
        item.setItemId(model.id);
        return item;
    }

    private HashMap<Integer, PlaceDataDto> getHotelSelected(TripModel tripPlan) {
        HashMap<Integer, PlaceDataDto> results = new HashMap<>();
        for (TripDayModel day : tripPlan.getFirstPlanRoute().getTripDays()) {
            for (TripDayItemModel item : day.getTripDaysItems()) {
                if (item.getItem() != null && item.getItem().getArticleType() == ArticleType.ArticleTypeHotel) {
                    PlaceDataDto hotel = item.getItem();
                    results.put(day.getId(), hotel);
                }
            }
        }
        return results;
    }

    ////////////API

    @Override
    public void onUpdateTravelChangeSuccess(List<TripDayModel> tripDays) {
        //update stay for
        for (TripDayModel tripDay : tripDays){
            //update hotel startAt
            if(tripDay.getTripDaysItems().size() > 0){
                // The first item of each non-empty day is treated as the hotel slot.
                TripDayItemModel hotelIndex = tripDay.getTripDaysItems().get(0);
                // The hotel start equals the last start transport's arrival plus the hotel
                // duration in seconds. Example: arrival at 14:00 with a duration of 1800 gives
                // 14:30.
                if(tripDay.isHavingStartTransport()){
                    TransportModel startTransport = tripDay.getStartTransports().get(tripDay.getStartTransports().size() - 1);
                    Date arrivalTransport = DateTimeUtil.parseIso8601DateTime(startTransport.getArrivalTime());
                    Date startAtHotel = new Date(arrivalTransport.getTime() + TimeUnit.SECONDS.toMillis(hotelIndex.getDuration()));
                    hotelIndex.setStartAt(DateTimeUtil.convertDateToServer(startAtHotel));
                }
                else if(tripDay.getTripDaysItems().size() > 1){
                    TripDayItemModel secondItem = tripDay.getTripDaysItems().get(1);
                    if(secondItem != null && hotelIndex.isAccommodation()){
                        Date dayStartAt = DateTimeUtil.parseIso8601DateTime(hotelIndex.getStartAt());
                        Date startAtNextItem = DateTimeUtil.parseIso8601DateTime(secondItem.getStartAt());

                        long stay = startAtNextItem.getTime() - TimeUnit.SECONDS.toMillis(hotelIndex.getDuration()) - dayStartAt.getTime();
                        Log.d("update_stay_for", startAtNextItem.toString());
                        Log.d("update_stay_for", hotelIndex.getItem().name + " " + TimeUnit.MILLISECONDS.toMinutes(stay));
                        hotelIndex.setStayFor(TimeUnit.MILLISECONDS.toMinutes(stay));
                    }
                }
            }
            // Runs for every day, including empty ones, after the hotel timing fix.
            tripDay.updateTimeInDay();
        }
        // Uploads only after all days are adjusted. The days edited above belong to
        // mData.tripPlan.
        makeApi.updateTripPlan(mData.tripPlan);
    }

    @Override
    public void onMakeCallApiFailure(CommonErrorModel error) {
        mView.onAddItemHotelFailure(error);
    }

    @Override
    public void onUpdateTripPlan(TripModel response) {
        // The view receives mData.tripPlan, which is also the trip inside the Data passed
        // alongside it.
        mData.tripPlan = response.clone();
        mView.onAddItemHotelSuccess(mData.tripPlan, mData);
    }
}
