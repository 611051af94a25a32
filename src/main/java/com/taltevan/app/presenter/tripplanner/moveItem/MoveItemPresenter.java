/*
 * Moves a trip day item from one cell of a grid of days and rows to another, then saves the
 * result. updateItem works on a Gson deep copy of the plan route. It clears travel timing around
 * the source and target, then either swaps items within a day or flags the item destroyed and
 * inserts a fresh copy into another day, and recomputes start times. It then asks MoveItemMakeApi
 * for travel changes of each affected day: one request for a move within a day, two for a move
 * between days. onUpdateTravelChangeSuccess counts the replies and triggers the save, and the View
 * then gets onMoveSuccess or onMoveFailure with the move's Position.
 */
package com.taltevan.app.presenter.tripplanner.moveItem;

import android.content.Context;

import com.google.gson.Gson;
import com.taltevan.app.R;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.PlanRouteModel;
import com.taltevan.app.models.TripDayItemModel;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.NetworkUtil;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class MoveItemPresenter implements MoveItemMakeApi.View {

    public interface View {

        void onMoveSuccess(Position position, PlanRouteModel planRoute);

        void onMoveFailure(Position position, CommonErrorModel error);
    }

    private Context mContext;

    private View mView;

    /**
     * Private copy of the route where every edit happens; it is replaced by a copy of the server's
     * route after a save.
     */
    private PlanRouteModel mPlanRoute;
    private MoveItemMakeApi mMoveItemMakeCallApi;

    private Position mPosition;

    /**
     * Travel change replies still expected for the current move: 1 for a move within a day, 2 for
     * a move between days.
     */
    private int mPendingTravelChanges;
    /**
     * True once any reply for the current move asked for a save; reset by updateItem.
     */
    private boolean mSubmitPlanRoute;

    public MoveItemPresenter(Context context, PlanRouteModel planRoute, View view) {
        mContext = context;
        clonePlanRoute(planRoute);
        mView = view;
        mMoveItemMakeCallApi = new MoveItemMakeApi(mContext, this);
    }

    /**
     * Each call clones the passed route again, discarding edits left from an earlier move. fromRow
     * must be a valid index in the source day; toRow may lie past the end, which appends.
     */
    public void updateItem(PlanRouteModel planRouteModel, int fromColumn, int fromRow, int toColumn, int toRow) {

        clonePlanRoute(planRouteModel);

        mPosition = new Position(fromColumn, fromRow, toColumn, toRow);
        mPendingTravelChanges = fromColumn == toColumn ? 1 : 2;
        mSubmitPlanRoute = false;

        // Without a mobile network the move fails at once with a locally built error, before the
        // copy is edited.
        if (!NetworkUtil.isMobileNetworkAvailable(mContext)) {
            CommonErrorModel error = new CommonErrorModel(500, mContext.getString(R.string.error_disconnection));
            mView.onMoveFailure(mPosition, error);
            return;
        }

        TripDayModel oldTripDay = mPlanRoute.getTripDays().get(fromColumn);
        TripDayModel newTripDay = mPlanRoute.getTripDays().get(toColumn);
        TripDayItemModel itemRemove = mPlanRoute.getTripDays().get(fromColumn).getTripDaysItems().get(fromRow);

        // Both start times are read before any item moves: the first item's start, or the second's
        // if the first is destroyed.
        Calendar calendarOldTripDay = DateTimeUtil.getNewCalendar(getStartAtInDay(oldTripDay).getTime());
        Calendar calendarNewTripDay = DateTimeUtil.getNewCalendar(getStartAtInDay(newTripDay).getTime());

        // reset time moving of the item following the moved one
        checkStartPoint(fromColumn, fromRow);

        // reset time moving of the moved item
        checkStopPoint(fromColumn, fromRow);

        // reset time moving of the item at the target position
        checkStopNextPoint(toColumn, toRow);

        // Within one day, oldTripDay and newTripDay are the same object, so both calendars hold
        // the same start and the two swapped items receive the same start time before the day is
        // retimed.
        if (fromColumn == toColumn) {
            // swap the two items in the same day and reorder their times
            try {
                TripDayItemModel origin = mPlanRoute.getTripDays().get(toColumn).getTripDaysItems().get(fromRow);
                TripDayItemModel destination = mPlanRoute.getTripDays().get(toColumn).getTripDaysItems().get(toRow);
                destination.setStartAt(DateTimeUtil.convertDateToServer(calendarOldTripDay.getTime()));
                origin.setStartAt(DateTimeUtil.convertDateToServer(calendarNewTripDay.getTime()));

                Collections.swap(newTripDay.getTripDaysItems(), fromRow, toRow);

            } catch (IndexOutOfBoundsException exception) {
                exception.printStackTrace();
            }

            TripDayItemModel first = newTripDay.getFirstTripDayItem();
            // The day is retimed from its start plus the first item's stay; e.g. a 09:00 start
            // with a 90-minute stay passes 10:30 and index 0 to updateTimeAt.
            long timeAdd = TimeUnit.MINUTES.toMillis(first.getStayFor());
            newTripDay.updateTimeAt(new Date(calendarNewTripDay.getTime().getTime() + timeAdd), 0);

            mMoveItemMakeCallApi.updateTravelChanges(newTripDay, true);

        } else {
            // move the item from one day to another and reorder times of both days

            itemRemove.setDestroy(true);

            // when the removed item is the first of the old day, the start point stays as is
            TripDayItemModel itemFirstRemove = oldTripDay.getFirstTripDayItem();
            Date startAtAdd;
            // The moved item stays in the old day's list, flagged destroyed. If it is still the
            // old day's first item, retiming starts at the day's start; otherwise it starts at the
            // day's start plus the first item's stay.
            if (itemFirstRemove.getId() == itemRemove.getId()) {
                startAtAdd = calendarOldTripDay.getTime();
            } else {
                long timeAdd = TimeUnit.MINUTES.toMillis(itemFirstRemove.getStayFor());
                startAtAdd = new Date(calendarOldTripDay.getTime().getTime() + timeAdd);

            }
            oldTripDay.updateTimeAt(startAtAdd, 0);
            // This request carries false, so its reply alone never triggers the save; the new
            // day's request carries true.
            mMoveItemMakeCallApi.updateTravelChanges(oldTripDay, false);

            // add new trip day item into new trip day
            TripDayItemModel moveItem = makeAsNewItem(newTripDay, itemRemove);


            // toRow is compared with the new day's size before insertion. A negative row appends
            // here; a row at or past the size takes the else branch, which also appends, e.g.
            // dropping onto row 0 of an empty day.
            if (toRow < newTripDay.getTripDaysItems().size()) {
                if (toRow >= 0) {
                    newTripDay.getTripDaysItems().add(toRow, moveItem);
                } else {
                    newTripDay.getTripDaysItems().add(moveItem);
                }
                // recalculate start point
                TripDayItemModel mustRecalculateItem = null;
                // Dropped on top: the item takes the start of the item it displaced, and retiming
                // uses that item's stay.
                if (toRow == 0) {
                    TripDayItemModel nextItem = newTripDay.getTripDayItemNext(toRow);
                    if (nextItem != null) {
                        mustRecalculateItem = nextItem;
                        moveItem.setStartAt(mustRecalculateItem.getStartAt());
                    } else {
                        startAtAdd = new Date(newTripDay.getStartAtInDayFirstItem().getTime() + TimeUnit.MINUTES.toMillis(moveItem.getStayFor()));
                        moveItem.setStartAt(DateTimeUtil.convertDateToServer(newTripDay.getStartAtInDayFirstItem()));
                    }
                } else {
                    // Dropped lower down: retiming uses the first item's stay.
                    mustRecalculateItem = newTripDay.getFirstTripDayItem();
                }

                if (mustRecalculateItem != null) {
                    // E.g. a day starting at 08:00 whose reference item stays 60 minutes is
                    // retimed from 09:00.
                    startAtAdd = new Date(calendarNewTripDay.getTimeInMillis() + TimeUnit.MINUTES.toMillis(mustRecalculateItem.getStayFor()));
                }
            } else {

                // Appended: the item starts at the day's first-item start, and retiming adds the
                // first item's stay.
                moveItem.setStartAt(DateTimeUtil.convertDateToServer(newTripDay.getStartAtInDayFirstItem()));
                newTripDay.getTripDaysItems().add(moveItem);
                long timeAdd = TimeUnit.MINUTES.toMillis(newTripDay.getFirstTripDayItem().getStayFor());
                startAtAdd = new Date(newTripDay.getStartAtInDayFirstItem().getTime() + timeAdd);
            }

            newTripDay.updateTimeAt(startAtAdd, 0);
            mMoveItemMakeCallApi.updateTravelChanges(newTripDay, true);
        }
    }

    /**
     * Clears the travel timing of the item right after the source row, if there is one, since the
     * item before it is about to leave.
     */
    private void checkStartPoint(int fromColumn, int fromRow) {
        TripDayModel newTripDayModel = mPlanRoute.getTripDays().get(fromColumn);
        int index = fromRow + 1;
        if (index >= 0 && index < newTripDayModel.getTripDaysItems().size()) {
            TripDayItemModel itemNext = newTripDayModel.getTripDaysItems().get(index);
            itemNext.resetTimeMoving();
        }
    }

    /**
     * fromRow must be in range; an invalid row throws out of updateItem.
     */
    private void checkStopPoint(int fromColumn, int fromRow) {
        TripDayModel oldTripDayModel = mPlanRoute.getTripDays().get(fromColumn);
        oldTripDayModel.getTripDaysItems().get(fromRow).resetTimeMoving();
    }

    private void checkStopNextPoint(int toColumn, int toRow) {
        TripDayModel newTripDayModel = mPlanRoute.getTripDays().get(toColumn);
        // Rows past the end, and a row equal to the size, reset nothing.
        if (toRow > newTripDayModel.getTripDaysItems().size()) {
            toRow = -1;
        }
        if (toRow >= 0 && toRow < newTripDayModel.getTripDaysItems().size()) {
            TripDayItemModel itemNext = newTripDayModel.getTripDaysItems().get(toRow);
            itemNext.resetTimeMoving();
        }
    }

    /**
     * Recomputes the day's times after the travel changes arrive. The route is saved once every
     * pending day has returned and one of them set the flag.
     */
    @Override
    public void onUpdateTravelChangeSuccess(TripDayModel tripDay, boolean submitUpdatePlanRoute) {

        tripDay.updateTimeInDay();

        // E.g. for a move between days, whichever reply comes first leaves 1 pending, so no save
        // yet; the second reply brings the count to 0 with the flag already true from the new day,
        // so the save runs exactly once.
        mPendingTravelChanges--;
        mSubmitPlanRoute |= submitUpdatePlanRoute;
        if (mSubmitPlanRoute && mPendingTravelChanges <= 0) {
            mMoveItemMakeCallApi.updatePlanRoute(mPlanRoute);
        }
    }

    @Override
    public void onUpdatePlanRouteSuccess(PlanRouteModel planRoute) {
        // The stored copy is refreshed from the server's route, and the View receives the route
        // object as returned.
        clonePlanRoute(planRoute);
        mView.onMoveSuccess(mPosition, planRoute);
    }

    @Override
    public void onMakeCallApiFailure(MoveItemMakeApi.Api api, CommonErrorModel error) {
        // A travel change failure only shows an alert: the View is not told and the pending count
        // is not lowered, so this move is not saved.
        switch (api) {
            case GET_TRAVEL_CHANGE:
                CommonDialog.showAlertDialog(mContext, "", error.getMessage());
                break;
            case POST_PLAN_ROUTE:
                mView.onMoveFailure(mPosition, error);
                break;
        }
    }

    /**
     * Start of the day's first item, or of the second item when the first is destroyed; a
     * destroyed sole item still supplies its own start, and an empty day falls back to
     * getStartAtInDayFirstItem.
     */
    private Date getStartAtInDay(TripDayModel tripDay) {
        Date startAtInDay;
        if (!tripDay.getTripDaysItems().isEmpty()) {
            TripDayItemModel item = tripDay.getTripDaysItems().get(0);

            if (item.isDestroy()) {
                if (tripDay.getTripDaysItems().size() > 1) {
                    TripDayItemModel itemNext = tripDay.getTripDaysItems().get(1);
                    startAtInDay = DateTimeUtil.parseIso8601DateTime(itemNext.getStartAt());
                } else {
                    startAtInDay = DateTimeUtil.parseIso8601DateTime(item.getStartAt());
                }
            } else {
                startAtInDay = DateTimeUtil.parseIso8601DateTime(item.getStartAt());
            }
        } else {
            startAtInDay = tripDay.getStartAtInDayFirstItem();
        }
        return startAtInDay;
    }


    /**
     * A JSON round trip through Gson yields a deep copy, so edits here do not reach the caller's
     * model.
     */
    private void clonePlanRoute(PlanRouteModel planRouteModel) {
        mPlanRoute = new Gson().fromJson(new Gson().toJson(planRouteModel), PlanRouteModel.class);
    }

    private TripDayItemModel makeAsNewItem(TripDayModel tripDay, TripDayItemModel item) {
        // Keeps the moved item's time of day on the new day's date, e.g. 14:30:15 on the old day
        // becomes 14:30:15 on the new date.
        Calendar calendarNewDay = DateTimeUtil.getCalendarZeroTime(tripDay.getStarAtInDay());
        Calendar calendarOldItem = DateTimeUtil.getNewCalendar(DateTimeUtil.parseIso8601DateTime(item.getStartAt()).getTime());

        // copy hour, minute, second from old item into new calendar
        calendarNewDay.set(Calendar.HOUR_OF_DAY, calendarOldItem.get(Calendar.HOUR_OF_DAY));
        calendarNewDay.set(Calendar.MINUTE, calendarOldItem.get(Calendar.MINUTE));
        calendarNewDay.set(Calendar.SECOND, calendarOldItem.get(Calendar.SECOND));

        Gson gson = new Gson();

        // The Gson copy gets id 0 and a cleared destroyed flag, while the original keeps its id
        // and stays flagged in the old day.
        TripDayItemModel moveItem = gson.fromJson(gson.toJson(item), TripDayItemModel.class);
        moveItem.setStartAt(DateTimeUtil.convertDateToServer(calendarNewDay.getTime()));
        moveItem.setDestroy(false);
        moveItem.setId(0);

        moveItem.resetTimeMoving();

        return moveItem;
    }

    /**
     * Indices of one move as passed to updateItem; stored per move and handed back to the View in
     * both success and failure callbacks.
     */
    public class Position {
        public int fromColumn;
        public int fromRow;
        public int toColumn;
        public int toRow;

        public Position(int fromColumn, int fromRow, int toColumn, int toRow) {
            this.fromColumn = fromColumn;
            this.fromRow = fromRow;
            this.toColumn = toColumn;
            this.toRow = toRow;
        }
    }
}
