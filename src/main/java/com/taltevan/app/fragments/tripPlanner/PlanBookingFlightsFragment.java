/*
 * Searches for flights on the first route of a trip plan and lists them; the user can open a
 * flight's details, change the search or filter the results. onCreate builds the search criteria
 * from one of three sources, in this order: a MetadataFlightSearch passed in the activity intent,
 * a prepared combo in UserSettings that matches this trip and contains flights, or the trip's own
 * first route and dates. initView either shows the combo's stored flights or asks FlightPresenter
 * for new ones. New results arrive through onFlightInfoDisplay or onFlightInfoShowError. updatedAt
 * is set only from the stored combo, and onResume uses it to search again once that data has aged.
 */
package com.taltevan.app.fragments.tripPlanner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.taltevan.app.R;
import com.taltevan.app.activity.flights.FlightDetailsActivity;
import com.taltevan.app.adapter.flights.BookFlightInTripPlanAdapter;
import com.taltevan.app.customviews.PlaceHolderView;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.customviews.flight.FlightInputView;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dialogs.FlightFilterDialog;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.MetadataFlightSearch;
import com.taltevan.app.models.PlanRouteModel;
import com.taltevan.app.models.PrepareComboModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.presenter.metaSearch.flight.FlightPresenter;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.PaddingItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PlanBookingFlightsFragment extends TripPlanBookingsFragment implements FlightPresenter.View {

    private BookFlightInTripPlanAdapter mAdapter;
    private TripModel mTripModel;
    private FlightPresenter mFlightPresenter;
    /**
     * Holds the full, unfiltered result of the latest search or the combo's stored list;
     * filterClicked takes its first and last total prices as the dialog's price bounds.
     */
    private List<FlightInfoModel> mFlightInfoResult;
    private MetadataFlightSearch mFlightMetadataSearch;
    /**
     * Holds the airline ids to keep; while it is empty, filterFlightInfo shows every result.
     */
    private List<String> mFilterList;
    /**
     * Holds the stored combo's flight time in epoch milliseconds, compared with
     * System.currentTimeMillis; 0 means no stored data, and onResume then never searches again.
     */
    private long updatedAt = 0;
    /**
     * Keeps the input view of the open change-search dialog so onActivityResult can pass results
     * on to it.
     */
    private FlightInputView mFlightInputView;

    public PlanBookingFlightsFragment() {}

    public static PlanBookingFlightsFragment newInstance(TripModel model) {
        Bundle args = new Bundle();
        args.putSerializable("BUNDLE_OBJECT", model);
        PlanBookingFlightsFragment fragment = new PlanBookingFlightsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTripModel = (TripModel) getArguments().getSerializable("BUNDLE_OBJECT");
        mFilterList = new ArrayList<>();
        mFlightPresenter = new FlightPresenter(getActivity(), this);
        if (getActivity().getIntent().hasExtra("BUNDLE_OBJECT_2nd")) {
            // Criteria passed in by the caller take precedence over the combo and the trip, and
            // are cloned before use.
            mFlightMetadataSearch = ((MetadataFlightSearch) getActivity().getIntent().getSerializableExtra("BUNDLE_OBJECT_2nd")).clone();
        } else {
            mFlightMetadataSearch = new MetadataFlightSearch();
            PrepareComboModel prepareComboModel = UserSettings.INSTANCE.getPrepareCombo();
            // The combo is used only when it exists, matches this trip plan and has flights;
            // otherwise the criteria come from the trip's first route.
            if (prepareComboModel == null || !prepareComboModel.checkTripPlan(mTripModel) || !prepareComboModel.isHasFlight()) {
                PlanRouteModel planRouteModel = mTripModel.getFirstPlanRoute();
                mFlightMetadataSearch.setOriginCode(planRouteModel.getSource().atadiDestinationCode);
                mFlightMetadataSearch.setDestinationCode(planRouteModel.getDestination().atadiDestinationCode);
                // Trip already started: suggest a new departure date and keep the trip length
                if (DateTimeUtil.getCalendarZeroTime(mTripModel.getDateStart()).compareTo(DateTimeUtil.getCalendarZeroTime(new Date())) < 0) {
                    mFlightMetadataSearch.suggestionDate();
                    Calendar c = mFlightMetadataSearch.getDepartureTime();
                    Calendar cReturn = Calendar.getInstance();
                    cReturn.setTime(c.getTime());
                    // The return date keeps the trip's length: with 4 trip days, the return falls
                    // 3 days after the suggested departure.
                    cReturn.add(Calendar.DATE, planRouteModel.getTripDays().size() - 1);
                    mFlightMetadataSearch.setReturnTime(cReturn);
                } else {
                    mFlightMetadataSearch.setDepartureTime(DateTimeUtil.getNewCalendar(mTripModel.getDateStart().getTime()));
                    mFlightMetadataSearch.setReturnTime(DateTimeUtil.getNewCalendar(mTripModel.getDateReturn().getTime()));
                }
            } else {
                // Reuses the combo's own criteria, so they belong to the flight list initView
                // shows from the same combo.
                mFlightMetadataSearch = prepareComboModel.getMetadataFlightSearch();
            }
        }

    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // Moves the placeholder 70dp down from the top of its RelativeLayout parent.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPlaceHolderView.getLayoutParams();
        params.topMargin = DeviceDimensionsHelper.convertDpToPixel(70f, getActivity());
        mPlaceHolderView.setLayoutParams(params);
        mPlaceHolderView.setType(PlaceHolderView.Type.LIST_FLIGHT);

        mAdapter = new BookFlightInTripPlanAdapter(getActivity(), mFlightMetadataSearch, new BookFlightInTripPlanAdapter.Listener() {
            @Override
            public void onBookingClicked(int position) {
                // A position with no item is ignored.
                FlightInfoModel model = mAdapter.getItem(position);
                if (model != null) {
                    FlightDetailsActivity.open(getActivity(), mFlightMetadataSearch.getOriginCode(), mFlightMetadataSearch.getDestinationCode(), model);
                }
            }

            @Override
            public void onMetadataClicked() {
                mFlightInputView = CommonDialog.showFlightChangeMetadataSearchDialog(getActivity(), mFlightMetadataSearch, new ICallback<MetadataFlightSearch>() {
                    @Override
                    public void onCallback(MetadataFlightSearch item) {
                        // The new criteria replace the old ones, the adapter is given them and
                        // redrawn, and a fresh search runs with null input, the same value used
                        // for a first load.
                        mFlightMetadataSearch = item;
                        mAdapter.setMetadataFlightSearch(mFlightMetadataSearch);
                        mAdapter.notifyDataSetChanged();
                        onMakeCallApi(null);
                    }
                });
            }

            @Override
            public void onFilterClicked() {
                filterClicked();
            }
        });
        THLinearLayoutManager layoutManager = new THLinearLayoutManager(getActivity());
        mBaseRecyclerView.setLayoutManager(layoutManager);
        mBaseRecyclerView.setAdapter(mAdapter);
        mBaseRecyclerView.addItemDecoration(new PaddingItemDecoration(DeviceDimensionsHelper.convertDpToPixel(6f, getActivity())));
        PrepareComboModel model = UserSettings.INSTANCE.getPrepareCombo();
        // Checks the same three combo conditions as onCreate, plus no criteria in the intent, so
        // stored flights are shown only when the criteria also came from that combo.
        if (!getActivity().getIntent().hasExtra("BUNDLE_OBJECT_2nd") && model != null && model.checkTripPlan(mTripModel) && model.isHasFlight()) {
            // Only this branch sets updatedAt, so onResume refreshes only data that came from a
            // stored combo.
            updatedAt = model.getFlightUpdatedAt();
            mFlightInfoResult = model.getFlightInfoList();
            loadData();
            mPlaceHolderView.stopAnimation();
        } else {
            onMakeCallApi(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reload prepared combo flights once they are older than 25 minutes
        if (updatedAt != 0) {
            // Example: data stored 30 minutes ago gives 30, which is over 25, so a new search
            // starts; at exactly 25 minutes no search starts.
            long diffMinutes = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - updatedAt);
            if (diffMinutes > 25) {
                onMakeCallApi(null);
            }
        }
    }

    @Override
    protected void onMakeCallApi(String input) {
        super.onMakeCallApi(input);
        mPlaceHolderView.startAnimation();
        // Results arrive later through onFlightInfoDisplay or onFlightInfoShowError, which stop
        // the placeholder animation started above.
        mFlightPresenter.getFlightInfoForComboPackage(mFlightMetadataSearch.getOriginCode(), mFlightMetadataSearch.getDestinationCode(), mFlightMetadataSearch.getFlightDateTime(), mFlightMetadataSearch.getPaxCount(), mFlightMetadataSearch.isRoundTrip());
    }

    public void filterClicked() {
        // With no results nothing opens, which also keeps get(0) from running on an empty list.
        if (mFlightInfoResult != null && !mFlightInfoResult.isEmpty()) {
            FlightFilterDialog.create(getActivity(), mFlightMetadataSearch.getOriginCode(), mFlightMetadataSearch.getDestinationCode(), mFlightMetadataSearch.isRoundTrip(), mFlightInfoResult, mFlightPresenter.getAllAirlineResult(),
                mFlightInfoResult.get(0).getTotalPrice(), mFlightInfoResult.get(mFlightInfoResult.size() - 1).getTotalPrice(), new ICallback<List<FlightInfoModel>>() {
                    @Override
                    public void onCallback(List<FlightInfoModel> results) {
                        // A null result from the dialog leaves the shown list as it is.
                        if (results != null) {
                            mAdapter.setItems(results);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }).show();
        }
    }


    private void filterFlightInfo() {
        // With no airline ids, the whole result is shown. Otherwise a flight is kept if any of its
        // airline keys matches any id. Example: with ids [A, B], a flight with airlines {B, C} is
        // kept on B, and the break stops the inner loop so it is added only once.
        if (mFilterList.isEmpty()) {
            mAdapter.setItems(mFlightInfoResult);
        } else {
            List<FlightInfoModel> list = new ArrayList<>();
            for (FlightInfoModel model : mFlightInfoResult) {
                for (String id : mFilterList) {
                    if (model.getAirlines().containsKey(id)) {
                        list.add(model);
                        break;
                    }
                }
            }
            mAdapter.setItems(list);
        }
        mBaseRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
        // If nothing is left after filtering, the no-availability placeholder is shown.
        if (mAdapter.getItems().isEmpty()) {
            mPlaceHolderView.showNoData(R.drawable.ic_data_empty, R.string.flight_no_availability_for_your_dates);
        }
    }


    @Override
    public void onFlightInfoDisplay(FlightPresenter.Data searchData, List<FlightInfoModel> results) {
        // The full list is stored first so that later filters always start from it.
        mFlightInfoResult = results;
        loadData();
        mSwipeRefreshLayout.setRefreshing(false);
        mPlaceHolderView.stopAnimation();
    }

    private void loadData() {
        // Filtering is posted so it runs on the RecyclerView's UI thread at a later turn of its
        // message queue, not inside this callback.
        mBaseRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                filterFlightInfo();
            }
        });
    }

    @Override
    public void onFlightInfoShowError(FlightPresenter.Data flightSearchData, CommonErrorModel error) {
        mSwipeRefreshLayout.setRefreshing(false);
        mPlaceHolderView.stopAnimation();
        // On an error the no-availability placeholder is shown, whatever list the adapter still
        // holds.
        mAdapter.notifyDataSetChanged();
        mPlaceHolderView.showNoData(R.drawable.ic_data_empty, R.string.flight_no_availability_for_your_dates);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go first to the change-search input view, if that dialog has been opened, and
        // then to the base class.
        if (mFlightInputView != null) {
            mFlightInputView.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
