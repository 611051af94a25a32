package com.taltevan.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.evmerex.datepicker.DatePickerActivity;
import com.evmerex.datepicker.adapter.CalendarAdapter;
import com.evmerex.datepicker.models.CalendarModel;
import com.evmerex.datepicker.utils.DatePickerOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.EPlanType;
import com.taltevan.app.enums.ETravelMode;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.TransportModel;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.presenter.tripplanner.createTripPlan.CreateTripPlanPresenter;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.CustomPlusSubView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * First step of a trip plan: where from, where to, the dates, the travellers, a suggested or a
 * manual plan, and the transport to get there. Create sends the plan to the server (a suggested
 * plan also gets its days filled in) and goes on to the day grid of CreationTripAddTripDayActivity.
 *
 * Opened with a plan to copy, it only asks for the new dates and travellers: the copy becomes the
 * user's own plan and opens the same way, or the bookings step when asked for.
 */
public class CreationTripActivity extends CommonActivity implements CreateTripPlanPresenter.View {

    private static final int CHOOSE_START_POINT_RC = 1;
    private static final int CHOOSE_DESTINATION_RC = 2;

    private PlaceDataDto mStartPoint;
    private PlaceDataDto mDestination;
    private List<Calendar> mDates;
    private List<TransportModel> mTransports;
    private TripModel mCopyFrom;

    private TextView mStartPointTV;
    private TextView mDestinationTV;
    private TextView mDatesTV;
    private TextView mTransportTV;
    private CustomPlusSubView mAdultsView;
    private RadioGroup mTypeRG;

    private CreateTripPlanPresenter mPresenter;

    public static void openForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, CreationTripActivity.class), CHOOSE_START_POINT_RC);
    }

    public static void open(FragmentActivity activity) {
        activity.startActivity(new Intent(activity, CreationTripActivity.class));
    }

    /** Opened again after a sign-in, on top of what is open. */
    public static void pushTop(Activity activity) {
        Intent intent = new Intent(activity, CreationTripActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    public static void createWithDestination(FragmentActivity activity, PlaceDataDto destination) {
        createWithDestination(activity, destination, null);
    }

    /** dates, when given, hold the first and the last day of the trip. */
    public static void createWithDestination(FragmentActivity activity, PlaceDataDto destination, List<Calendar> dates) {
        Intent intent = new Intent(activity, CreationTripActivity.class);
        intent.putExtra("BUNDLE_OBJECT", destination);
        if (dates != null && dates.size() >= 2) {
            intent.putExtra("BUNDLE_OBJECT_2nd", new ArrayList<>(dates));
        }
        activity.startActivity(intent);
    }

    /** A suggested plan, copied into a plan of the user's own. */
    public static void openEdit(Activity activity, TripModel tripModel) {
        openCopyEditWithBooking(activity, tripModel, false, false);
    }

    /** isUserPlan: the plan is another user's plan rather than a suggestion. */
    public static void openCopyEdit(Activity activity, TripModel tripModel, boolean isUserPlan) {
        openCopyEditWithBooking(activity, tripModel, isUserPlan, false);
    }

    /** withBooking: the copy opens on the bookings step. */
    public static void openCopyEditWithBooking(Activity activity, TripModel tripModel, boolean isUserPlan, boolean withBooking) {
        Intent intent = new Intent(activity, CreationTripActivity.class);
        intent.putExtra("BUNDLE_TRIP", tripModel);
        intent.putExtra("BUNDLE_BOOLEAN", isUserPlan);
        intent.putExtra("BUNDLE_BOOLEAN_2nd", withBooking);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation_trip);
        initToolBarThemeLight((Toolbar) findViewById(R.id.toolbar));
        THEvents.getEventBus().register(this);
        mPresenter = new CreateTripPlanPresenter(this, this);

        mStartPointTV = findViewById(R.id.mCreationTripStartPointTV);
        mDestinationTV = findViewById(R.id.mCreationTripDestinationTV);
        mDatesTV = findViewById(R.id.mCreationTripDatesTV);
        mTransportTV = findViewById(R.id.mCreationTripTransportTV);
        mAdultsView = findViewById(R.id.mCreationTripAdultsView);
        mTypeRG = findViewById(R.id.mCreationTripTypeRG);
        mAdultsView.setMin(1);
        mAdultsView.setEditTextValue(2);

        mCopyFrom = (TripModel) getIntent().getSerializableExtra("BUNDLE_TRIP");
        List<Calendar> dates = (List<Calendar>) getIntent().getSerializableExtra("BUNDLE_OBJECT_2nd");
        if (mCopyFrom != null) {
            setTitle(R.string.trips_copy_plan);
            mStartPoint = mCopyFrom.getFirstPlanRoute().getSource();
            mDestination = mCopyFrom.getFirstPlanRoute().getDestination();
            if (mCopyFrom.getNoAdults() > 0) {
                mAdultsView.setEditTextValue(mCopyFrom.getNoAdults());
            }
            // The copy keeps the plan's length; only its first day is chosen.
            Calendar from = DateTimeUtil.getSuggestionCalendarFromForTripPlan();
            Calendar to = DateTimeUtil.getNewCalendar(from.getTimeInMillis());
            to.add(Calendar.DATE, Math.max(1, mCopyFrom.getTravelDays()) - 1);
            setDates(from, to);
            mTypeRG.setVisibility(View.GONE);
            mTransportTV.setVisibility(View.GONE);
        } else {
            setTitle(R.string.create_trip_plan);
            mDestination = (PlaceDataDto) getIntent().getSerializableExtra("BUNDLE_OBJECT");
            if (dates != null) {
                setDates(dates.get(0), dates.get(dates.size() - 1));
            } else {
                Calendar from = DateTimeUtil.getSuggestionCalendarFromForTripPlan();
                Calendar to = DateTimeUtil.getNewCalendar(from.getTimeInMillis());
                to.add(Calendar.DATE, 2);
                setDates(from, to);
            }
            mStartPointTV.setOnClickListener(v -> SearchSelectPlaceActivity.openChoosePlaceWithRC(this,
                    getString(R.string.trips_choose_start_point), CHOOSE_START_POINT_RC));
            mDestinationTV.setOnClickListener(v -> SearchSelectPlaceActivity.openChoosePlaceWithRC(this,
                    getString(R.string.where_are_you_go), CHOOSE_DESTINATION_RC));
            mTransportTV.setOnClickListener(v -> onChooseTransportClicked());
        }
        mDatesTV.setOnClickListener(v -> openCalendar());
        findViewById(R.id.mCreationTripCreateBtn).setOnClickListener(v -> onCreateClicked());
        showPlaces();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        THEvents.getEventBus().unregister(this);
    }

    private void showPlaces() {
        mStartPointTV.setText(mStartPoint == null ? getString(R.string.start_point) : mStartPoint.name);
        mDestinationTV.setText(mDestination == null ? getString(R.string.choose_destination) : mDestination.name);
    }

    private void setDates(Calendar from, Calendar to) {
        mDates = new ArrayList<>();
        mDates.add(DateTimeUtil.getCalendarZeroTime(from));
        mDates.add(DateTimeUtil.getCalendarZeroTime(to));
        mDatesTV.setText(getString(R.string.trips_dates_format,
                DateTimeUtil.convertDate(mDates.get(0).getTime(), "dd/MM/yyyy"),
                DateTimeUtil.convertDate(mDates.get(1).getTime(), "dd/MM/yyyy")));
    }

    private void openCalendar() {
        DatePickerOptions options = DatePickerOptions.builder()
                .setTitle(getString(R.string.choose_dates))
                .setMode(CalendarAdapter.ModeSelect.RANGE);
        options.setCalendarFirst(DateTimeUtil.getNewCalendar(mDates.get(0).getTimeInMillis()));
        options.setCalendarLast(DateTimeUtil.getNewCalendar(mDates.get(1).getTimeInMillis()));
        DatePickerActivity.open(this, options);
    }

    private void onChooseTransportClicked() {
        if (mStartPoint == null || mDestination == null) {
            CommonDialog.showAlertDialog(this, getString(R.string.trips_missing_places));
            return;
        }
        ChooseTransportationActivity.openChooseTransportation(this, mStartPoint, mDestination,
                mDates.get(0).getTimeInMillis(), mDates.get(1).getTimeInMillis(), mTransports, true, ETravelMode.DRIVING);
    }

    private EPlanType getPlanType() {
        return mTypeRG.getCheckedRadioButtonId() == R.id.mCreationTripManualRB ? EPlanType.MANUAL : EPlanType.AUTOMATION;
    }

    private void onCreateClicked() {
        if (mStartPoint == null || mDestination == null) {
            CommonDialog.showAlertDialog(this, getString(R.string.trips_missing_places));
            return;
        }
        String startAt = DateTimeUtil.convertDateToServer(mDates.get(0).getTime());
        Calendar end = DateTimeUtil.getNewCalendar(mDates.get(1).getTimeInMillis());
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        String endAt = DateTimeUtil.convertDateToServer(end.getTime());

        JsonObject params = new JsonObject();
        params.addProperty("start_at", startAt);
        params.addProperty("end_at", endAt);
        params.addProperty("no_adults", mAdultsView.getValue());
        params.addProperty("no_children", 0);
        params.addProperty("no_infants", 0);
        CommonDialog.showProgressDialog(this);
        if (mCopyFrom != null) {
            if (getIntent().getBooleanExtra("BUNDLE_BOOLEAN", false)) {
                mPresenter.copyAndEditPlan(mCopyFrom, params);
            } else {
                mPresenter.copyAndEditPlanSuggestion(mCopyFrom, params);
            }
            return;
        }
        params.addProperty("name", mDestination.name);
        params.addProperty("plan_type", getPlanType().getType());
        JsonObject route = new JsonObject();
        route.addProperty("source_id", mStartPoint.id);
        route.addProperty("destination_id", mDestination.id);
        route.addProperty("start_at", startAt);
        route.addProperty("end_at", endAt);
        JsonArray routes = new JsonArray();
        routes.add(route);
        params.add("plan_routes_attributes", routes);
        mPresenter.createTripPlan(getPlanType(), params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == CHOOSE_START_POINT_RC || requestCode == CHOOSE_DESTINATION_RC) {
            PlaceDataDto place = (PlaceDataDto) data.getSerializableExtra("BUNDLE_OBJECT");
            if (requestCode == CHOOSE_START_POINT_RC) {
                mStartPoint = place;
            } else {
                mDestination = place;
            }
            // Transport chosen for other places no longer fits.
            mTransports = null;
            mTransportTV.setText(R.string.transportation);
            showPlaces();
        } else if (requestCode == DatePickerActivity.REQUEST_CODE) {
            List<CalendarModel> days = (List<CalendarModel>) data.getSerializableExtra(DatePickerActivity.REQUEST_RESULT);
            if (days != null && !days.isEmpty()) {
                if (mCopyFrom != null) {
                    // The copy keeps the plan's length; only its first day is taken.
                    Calendar to = DateTimeUtil.getNewCalendar(days.get(0).getCalendar().getTimeInMillis());
                    to.add(Calendar.DATE, Math.max(1, mCopyFrom.getTravelDays()) - 1);
                    setDates(days.get(0).getCalendar(), to);
                } else {
                    setDates(days.get(0).getCalendar(), days.get(days.size() - 1).getCalendar());
                }
            }
        } else if (requestCode == ChooseTransportationActivity.CHOOSE_TRANSPORTATION_RC) {
            mTransports = (List<TransportModel>) data.getSerializableExtra("BUNDLE_STRANSPROTATION");
            if (mTransports != null && !mTransports.isEmpty()) {
                TransportModel leg = mTransports.get(0);
                mTransportTV.setText(getString(R.string.trips_transport_chosen,
                        getString(Common.getTransportationDisplay(leg.getTravelMode())), leg.getName()));
            }
        }
    }

    /********************************************************************************
     *                      CreateTripPlanPresenter.View
     ********************************************************************************/
    @Override
    public void onTripPlanShowIndicator(String pMessage) {
        if (!TextUtils.isEmpty(pMessage)) {
            CommonDialog.showProgressDialog(this, pMessage);
        }
    }

    @Override
    public void onTripPlanCreated(TripModel pTripModel) {
        if (mTransports != null && !mTransports.isEmpty() && pTripModel.getFirstPlanRoute().hasTripDays()) {
            // The legs to and from the destination are kept on the first day of the plan.
            TripDayModel firstDay = pTripModel.getFirstPlanRoute().getTripDays().get(0);
            firstDay.setTransports(mTransports);
            ApiWrapper.updateTripDayItems(this, pTripModel.getId(), firstDay, new IApiCallback<TripDayModel>() {
                @Override
                public void onCompleted() {
                    showCreatedPlan(pTripModel);
                }

                @Override
                public void onSuccess(TripDayModel day) {
                    pTripModel.getFirstPlanRoute().getTripDays().set(0, day);
                }

                @Override
                public void onFailure(CommonErrorModel error) {
                    CommonDialog.showToastLong(CreationTripActivity.this, error.getMessage());
                }
            });
        } else {
            showCreatedPlan(pTripModel);
        }
    }

    private void showCreatedPlan(TripModel tripModel) {
        CommonDialog.dismissProgressDialog();
        if (Utils.isDestroyedOrFinishing(this)) {
            return;
        }
        if (mCopyFrom != null && getIntent().getBooleanExtra("BUNDLE_BOOLEAN_2nd", false)) {
            CreationTripPlanBookingsActivity.open(this, tripModel, true);
        } else {
            // The days are already filled in by the server, so the grid only loads them (the
            // manual path); a copy finishes through the copy flow of the last step.
            CreationTripAddTripDayActivity.openCreateTrip(this, tripModel, 1, mCopyFrom != null);
        }
        finish();
    }

    @Override
    public void onTripPlanFailed(CreateTripPlanPresenter.Data pData, CommonErrorModel pError) {
        CommonDialog.dismissProgressDialog();
        CommonDialog.showAlertDialog(this, "", pError.getMessage());
    }

    @SuppressWarnings("unused")
    public void onEvent(THEvent.OnTripCreated event) {
        finish();
    }
}
