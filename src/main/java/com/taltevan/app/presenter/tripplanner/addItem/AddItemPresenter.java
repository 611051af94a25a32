/*
 * Adds a place, a free-time gap or an accommodation to a trip plan, checks that the day still fits
 * in one day, and hands the result back to a View. Day items are worked on in a clone held in
 * mTripDay, with per-request details in mData, so each add should finish before the next one
 * starts. Adding a day item runs as a chain of callbacks: updateTravelChanges leads to
 * onUpdateTravelChangeSuccess, then callAddItem, then updateTripDay, then onUpdateTripDay.
 * Accommodation requests go to AddItemHotelPresenter, which answers through onAddItemHotelSuccess
 * or onAddItemHotelFailure.
 */
package com.taltevan.app.presenter.tripplanner.addItem;

import android.content.Context;

import com.taltevan.app.R;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.TransportModel;
import com.taltevan.app.models.TripDayItemModel;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.THTimeZone;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AddItemPresenter implements AddItemMakeApi.View, AddItemHotelPresenter.View {
    /**
     * Default length of a new item or free-time gap, in minutes, since stayFor values are turned
     * into milliseconds with TimeUnit.MINUTES.
     */
    private static final int DEFAULT_ITEM_STAY_FOR = 30;
    private Context mContext;
    private View mView;
    /**
     * Working copy of the day being edited; callbacks replace it with the day the server sends
     * back.
     */
    private TripDayModel mTripDay;
    /**
     * Details of the current request; each add call replaces it, and callbacks read it later.
     */
    private Data mData;
    private AddItemMakeApi makeApi;
    private AddItemHotelPresenter mAddItemHotelPresenter;

    public interface View {
        void onAddItemSuccess(TripDayModel tripDayModel, Data data, boolean isJustUpdateTime);

        void onAddItemJustUpdateTime(TripDayModel tripDayModel, Data data);

        void onAddItemFailure(CommonErrorModel commonErrorModel);
    }

    public AddItemPresenter(Context context, View view) {
        mContext = context;
        mView = view;
        makeApi = new AddItemMakeApi(context, this);
        mAddItemHotelPresenter = new AddItemHotelPresenter(mContext, this);
    }

    /**
     * Sends an already edited day straight to the range check and save, skipping travel
     * recalculation. The progress dialog is closed on success only on this path. newItem is not
     * inserted here, so tripDayModel is expected to contain it already.
     */
    public void addItemIntoTripDay(int planId, TripDayModel tripDayModel, int tripDayIndex, TripDayItemModel newItem) {
        mTripDay = tripDayModel.clone();
        mData = new Data(planId, tripDayIndex);
        mData.isNeedCloseIndicator = true;
        callAddItem(newItem, false);
    }

    /**
     * position is the index of the item the new one should follow, or -1 to append. With 3 items,
     * position 0 gives insertPosition 1, and both -1 and 2 give 3.
     */
    public void addItemIntoTripDay(int planId, TripDayModel tripDayModel, int tripDayIndex, int position, PlaceDataDto item, boolean isTransport) {
        mTripDay = tripDayModel.clone();
        mTripDay.generalName(mContext, tripDayIndex);
        mData = new Data(planId, tripDayIndex);
        int itemCount = mTripDay.getTripDaysItems().size();
        boolean isLastItem = position == -1 || position == itemCount - 1;
        int insertPosition = isLastItem ? itemCount : position + 1;
        // validate not allowed multi free time
        if (isTransport && isPreviousFreeTime(mTripDay, insertPosition)) {
            TripDayItemModel freeTime = mTripDay.getTripDaysItems().get(insertPosition - 1);
            freeTime.setStayFor(freeTime.getStayFor() + DEFAULT_ITEM_STAY_FOR);
            makeApi.justUpdateTimeInDay(planId, mTripDay);
            return;
        }
        // Validate for adding more than 24hrs
        if (mTripDay.isHavingTransport()) {
            if (mTripDay.isHavingStartTransport()) {
                TransportModel lastStartTransport = mTripDay.getStartTransports().get(mTripDay.getStartTransports().size() - 1);
                Date startAtDate = DateTimeUtil.parseIso8601DateTime(mTripDay.getStartAt());
                Date arrivalTime = DateTimeUtil.parseIso8601DateTime(lastStartTransport.getArrivalTime());
                // This rejects the day when the last start transport arrives on a date after the
                // day's startAt date, which is reported as going past 24 hours.
                if (DateTimeUtil.getZeroTimeDate(arrivalTime).after(startAtDate)) {
                    String strError = mContext.getString(R.string.trip_day_add_more_than_24h, mTripDay.getName());
                    mView.onAddItemFailure(new CommonErrorModel(500, strError));
                    return;
                }
            } else if (mTripDay.isHavingEndTransport()) {
                // The first end transport is the one used. The day is rejected when it is the only
                // end transport, its departure and arrival strings are equal ignoring case, and
                // its departure date equals the day's startAt.
                TransportModel lastEndTransport = mTripDay.getEndTransports().get(0);
                Date startAtDate = DateTimeUtil.parseIso8601DateTime(mTripDay.getStartAt());
                Date endTransportDate = DateTimeUtil.getZeroTimeDate(DateTimeUtil.parseIso8601DateTime(lastEndTransport.getDepartureTime()));
                if (mTripDay.getEndTransports().size() == 1
                        && lastEndTransport.getDepartureTime().equalsIgnoreCase(lastEndTransport.getArrivalTime())
                        && endTransportDate.equals(startAtDate)) {
                    String strError = mContext.getString(R.string.trip_day_add_more_than_24h, mTripDay.getName());
                    mView.onAddItemFailure(new CommonErrorModel(500, strError));
                    return;
                }
            }
        }

        // Construct and Sort new item to TripDay
        TripDayItemModel newItem = new TripDayItemModel();
        // A transport request inserts a 30-minute free-time gap instead of a place; a place keeps
        // its own stayFor when that is above zero, or else gets 30.
        if (isTransport) {
            newItem.setFreeTime(true);
            newItem.setStayFor(DEFAULT_ITEM_STAY_FOR);
        } else {
            newItem.setItemId(item.id);
            newItem.setItem(item);
            if (item.getStayFor() > 0) {
                newItem.setStayFor(item.getStayFor());
            } else {
                newItem.setStayFor(DEFAULT_ITEM_STAY_FOR);
            }
        }
        // Stored position is one more than the list index; the lone-real-item case below lowers it
        // to insertPosition.
        newItem.setPosition(insertPosition + 1);
        mTripDay.getTripDaysItems().add(insertPosition, newItem);
        mData.setNewItem(newItem);

        // Update new Time for the entire trip day item if it needed
        if (insertPosition == 0 || isTransport || (mTripDay.getRealItemCount() == 1 && isPreviousFreeTime(mTripDay, insertPosition))) {
            if (insertPosition == 0) {
                newItem.setStartAt(DateTimeUtil.convertDateToServer(getStartAtInDayFirstItem(mTripDay)));
            } else {
                if (isTransport) {
                    // The gap starts when the previous item ends: an item at 10:00 staying 45
                    // minutes puts the gap at 10:45.
                    TripDayItemModel beforeFreeTimeItem = mTripDay.getTripDaysItems().get(insertPosition - 1);
                    newItem.setStartAt(DateTimeUtil.convertDateToServer(
                            DateTimeUtil.parseIso8601DateTime(beforeFreeTimeItem.getStartAt()).getTime()
                                    + TimeUnit.MINUTES.toMillis(beforeFreeTimeItem.getStayFor())));
                } else {
                    TripDayItemModel beforeNewItem = mTripDay.getTripDaysItems().get(insertPosition - 1);
                    // The new item starts the gap's length before the day's first-item start, and
                    // the gap is marked for removal, so the place takes its slot.
                    newItem.setStartAt(DateTimeUtil.convertDateToServer(
                            getStartAtInDayFirstItem(mTripDay).getTime() - TimeUnit.MINUTES.toMillis(beforeNewItem.getStayFor())));
                    newItem.setPosition(insertPosition);
                    beforeNewItem.setDestroy(true);
                }
            }
            // When the new item lands at the end of a day that had more than one real item before
            // this call (counted on the original, not the clone), the first end transport's
            // distance and duration are set to zero.
            if (insertPosition >= mTripDay.getTripDaysItems().size() - 1 && tripDayModel.getRealItemCount() > 1) {
                if (mTripDay.isHavingEndTransport()) {
                    TransportModel lastEndTransport = mTripDay.getEndTransports().get(0);
                    lastEndTransport.setDistance(0);
                    lastEndTransport.setDuration(0);
                }
            }
            makeApi.updateTravelChanges(mTripDay, isLastItem);
        } else {
            // Travel timing is cleared for the new item and for the item that now follows it, so
            // both legs are worked out again.
            newItem.resetTimeMoving();
            if (!isLastItem) {
                mTripDay.getTripDaysItems().get(insertPosition + 1).resetTimeMoving();
            }
            if (insertPosition >= mTripDay.getTripDaysItems().size() - 1 && tripDayModel.getRealItemCount() > 1) {
                if (mTripDay.isHavingEndTransport()) {
                    TransportModel lastEndTransport = mTripDay.getEndTransports().get(0);
                    lastEndTransport.setDistance(0);
                    lastEndTransport.setDuration(0);
                }
            }
            makeApi.updateTravelChanges(mTripDay, isLastItem);
        }
    }

    /**
     * Trip-wide insert: tripDayIndex is fixed at 0 and the old trip model is kept in mData until
     * the hotel presenter replies.
     */
    public void addAccommodationIntoTripDay(final TripModel oldTripModel, final int location, PlaceDataDto newItem) {
        mData = new Data(oldTripModel.getId(), 0);
        mData.tripModel = oldTripModel;
        mAddItemHotelPresenter.addAccommodationIntoTripDay(oldTripModel, location, newItem, null);
    }

    /**
     * Same as the location-based variant, but passes -1 as the location together with the dates to
     * fill.
     */
    public void addAccommodationIntoTripDay(final TripModel oldTripModel, PlaceDataDto newItem,
                                            List<Date> freeDate) {
        mData = new Data(oldTripModel.getId(), 0);
        mData.tripModel = oldTripModel;
        mAddItemHotelPresenter.addAccommodationIntoTripDay(oldTripModel, -1, newItem, freeDate);
    }

    /**
     * newItem is not read here; the check and the save both use mTripDay, and on success the
     * server's reply goes to onUpdateTripDay.
     */
    private void callAddItem(TripDayItemModel newItem, boolean isLastItem) {
        // The last item must still start within the trip day
        if (!DateTimeUtil.compareDateInDay(mTripDay.getStarAtInDay(), DateTimeUtil.parseIso8601DateTime(mTripDay.getTripDaysItems().get(mTripDay.getTripDaysItems().size() - 1).getStartAt()), mTripDay.getEndAtInDay())) {
            String strError = mContext.getString(R.string.trip_day_add_more_than_24h, mTripDay.getName());
            mView.onAddItemFailure(new CommonErrorModel(500, strError));
            return;
        }
        makeApi.updateTripDay(mData.planId, mTripDay, isLastItem);
    }

    /**
     * Returns 08:00 on the day's start date in the day's time zone. When there are start
     * transports, the last one's departure replaces it with only the minutes cut off, so a 14:37
     * departure gives 14:00.
     */
    private Date getStartAtInDayFirstItem(TripDayModel tripDayModel) {
        Date date = DateTimeUtil.parseIso8601DateTime(tripDayModel.getStartAt());
        Calendar calendar = Calendar.getInstance(THTimeZone.newInstance(tripDayModel.getTimeZone()));
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        if (tripDayModel.getStartTransports() != null && !tripDayModel.getStartTransports().isEmpty()) {
            calendar.setTime(DateTimeUtil.parseIso8601DateTime(tripDayModel.getStartTransports().get(tripDayModel.getStartTransports().size() - 1).getDepartureTime()));
        }
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * True only when a real item sits just before insertPosition and is a free-time gap; inserting
     * at 0 or past the end gives false.
     */
    private boolean isPreviousFreeTime(TripDayModel tripDayModel, int insertPosition) {
        int itemCount = tripDayModel.getTripDaysItems().size();
        int pre = insertPosition - 1;
        if (pre >= 0 && insertPosition <= itemCount) {
            return tripDayModel.getTripDaysItems().get(pre).isFreeTime();
        }
        return false;
    }

    /* Callback */

    @Override
    public void onUpdateTravelChangeSuccess(TripDayModel tripDayModel, boolean isLastItem) {
        // The day the server returns is prepared with initTimeInDayWithHotel before it replaces
        // the working copy and goes through the range check.
        tripDayModel.initTimeInDayWithHotel();
        mTripDay = tripDayModel;
        callAddItem(mData.newItem, isLastItem);
    }

    @Override
    public void onJustUpdateTimeSuccess(TripDayModel tripDayModel) {
        mView.onAddItemJustUpdateTime(tripDayModel, mData);
    }

    @Override
    public void onUpdateTripDay(TripDayModel newTripDay, boolean isLastItem) {
        // Only the pre-built item path sets this flag, so on the other path the caller closes the
        // progress dialog.
        if (mData.isNeedCloseIndicator) {
            CommonDialog.dismissProgressDialog();
        }
        // Keeps its own clone while the View gets the server's instance, so later edits through
        // the View do not change the working copy.
        mTripDay = newTripDay.clone();
        mView.onAddItemSuccess(newTripDay, mData, isLastItem);
    }

    @Override
    public void onMakeCallApiFailure(CommonErrorModel error) {
        // API failures are shown as an alert here and are not passed to the View's
        // onAddItemFailure.
        CommonDialog.dismissProgressDialog();
        CommonDialog
                .showAlertDialog(mContext, "", error.getMessage());
    }

    @Override
    public void onAddItemHotelSuccess(TripModel newTripModel, AddItemHotelPresenter.Data data) {
        mData.tripModel = newTripModel;
        mData.newItem = data.newItemHotel;
        // Accommodation success sends a null trip day; the View reads the updated trip from
        // data.tripModel.
        mView.onAddItemSuccess(null, mData, false);
    }

    @Override
    public void onAddItemHotelFailure(CommonErrorModel error) {
        mView.onAddItemFailure(error);
    }

    /**
     * Inner, non-static class, so each instance is tied to the presenter that created it; it
     * carries the request's identity and its results to the View.
     */
    public class Data {
        public int planId;
        public int tripDayIndex;
        public boolean isNeedCloseIndicator;
        public TripDayItemModel newItem;
        public TripModel tripModel;

        public Data(int planId, int tripDayIndex) {
            super();
            this.planId = planId;
            this.tripDayIndex = tripDayIndex;
        }

        public void setNewItem(TripDayItemModel newItem) {
            this.newItem = newItem;
        }
    }
}
