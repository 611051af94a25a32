/*
 * Shows the flight from a combo package response in a fixed two-row RecyclerView and opens flight
 * detail or a flight meta-search from its taps. initView only wires the view; content arrives when
 * the host calls setPackageFlight, which stores the first flight advertisement as mPackageFlight
 * or clears it on a null response. The adapter reads mPackageFlight directly rather than its own
 * item list, so row 0 switches between the flight and the empty state.
 */
package com.taltevan.app.fragments.tripPlanner.overview;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.activity.flights.FlightDetailsActivity;
import com.taltevan.app.activity.tripPlanner.TripPlanOverviewActivity;
import com.taltevan.app.activity.tripPlanner.bookPackage.ChangeFlightActivity;
import com.taltevan.app.adapter.planOverview.PlanServiceAdapter;
import com.taltevan.app.adapter.viewholders.PlanOverviewServiceViewHolder;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.enums.EBookingType;
import com.taltevan.app.enums.EServiceType;
import com.taltevan.app.fragments.GFragment;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.MetadataFlightSearch;
import com.taltevan.app.models.bookComboPackage.PackageFlightModel;
import com.taltevan.app.models.bookComboPackage.PackageModel;
import com.taltevan.app.models.bookComboPackage.response.PackageResponse;
import com.taltevan.app.models.bookComboPackage.response.PackagesAdvertisement;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.PaddingItemDecoration;
import com.taltevan.app.utils.Utils;

public class PlanFlightFragment extends GFragment {
    RecyclerView mRecyclerView;

    /**
     * Single source for the adapter's first row and for both tap handlers; null means there is no
     * flight.
     */
    PackageFlightModel mPackageFlight;
    Adapter mAdapter;

    public static PlanFlightFragment newInstance() {
        Bundle args = new Bundle();
        PlanFlightFragment fragment = new PlanFlightFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public TripPlanOverviewActivity getParentActivity() {
        return (TripPlanOverviewActivity) getActivity();
    }

    @Override
    protected void initView(View view) {
        ButterKnife.inject(this, view);
        mAdapter = new Adapter(getParentActivity());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new THLinearLayoutManager(getParentActivity()));
        // No data is loaded here; the list stays in its empty state until setPackageFlight runs.
        mRecyclerView.addItemDecoration(new PaddingItemDecoration(DeviceDimensionsHelper.convertDpToPixel(4.0F, getParentActivity())));
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_plan_flight;
    }

    /**
     * Must run after initView because both branches use mAdapter.
     */
    public void setPackageFlight(PackageResponse packageResponse) {
        if (getActivity() == null || Utils.isDestroyedOrFinishing(getActivity())) {
            return;
        }
        if (packageResponse != null) {
            // Only the first advertisement with the flight service type is used; if there is none,
            // mPackageFlight and the display stay as they were.
            for (PackagesAdvertisement advertisement : packageResponse.getPackagesAdvertisements()) {
                if (advertisement.getServiceType() == EServiceType.Flight) {
                    FlightInfoModel flightInfoModel = FlightInfoModel.newInstance(advertisement);
                    // Builds a full PackageModel from the trip and the response only to take its
                    // flight part, then attaches the advertisement's flight info to it.
                    mPackageFlight = PackageModel.newInstance(getParentActivity().getTripModel(), packageResponse).getFlight();
                    mPackageFlight.setFlightInfo(flightInfoModel);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } else {
            mPackageFlight = null;
            // The adapter's own list is cleared as well before the empty state is redrawn.
            mAdapter.getItems().clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    class Adapter extends PlanServiceAdapter<PackageFlightModel> {
        public Adapter(CommonActivity activity) {
            super(activity, EBookingType.FLIGHT_TYPE);
        }

        @Override
        public int getItemCount() {
            // Always two rows: the flight or empty row first, then a row of type 2.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return mPackageFlight != null ? 0 : -2;
            }
            return 2;
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindItemViewHolder(holder, position);
            if (holder instanceof PlanOverviewServiceViewHolder) {
                PlanOverviewServiceViewHolder planOverviewServiceViewHolder = (PlanOverviewServiceViewHolder) holder;
                // Binds the stored flight with VND as the currency code, whatever the position.
                planOverviewServiceViewHolder.initDataForFlight(mPackageFlight, "VND");
            }
        }

        @Override
        public void onViewDetailClicked(int position) {
            // Opens the availability detail for the stored flight whatever row was tapped.
            FlightDetailsActivity.showDetailCheckAvailability(PlanFlightFragment.this.getActivity(), mPackageFlight);
        }

        @Override
        public void onAddServiceClicked(EBookingType type) {
            if (getParentActivity() == null || getParentActivity().getTripModel() == null) {
                return;
            }
            MetadataFlightSearch search;
            // Reuses the current flight's search so its criteria carry over; otherwise a new
            // search is built from the trip.
            if (mPackageFlight != null) {
                search = mPackageFlight.getMetadataSearch();
            } else {
                search = new MetadataFlightSearch();
                search.initData(getParentActivity().getTripModel());
            }

            // Past dates are replaced with suggestions drawn from the trip days before the search
            // is opened.
            if (search.checkDateTimeInPassed()) {
                search.suggestionDateForTripPlan(getParentActivity().getTripModel().getTripDays());
            }
            if (getParentActivity() != null && getParentActivity().getTripModel() != null) {
                // The search is prepared before this check, but the flow opens only for trips with
                // full data.
                if (getParentActivity().getTripModel().hasFullData()) {
                    ChangeFlightActivity.openMetaSearchFlow(getParentActivity(), search);
                }
            }
        }
    }
}
