/*
 * Lists a trip plan's hotels, merged with hotels from a combo package response, and checks their
 * prices through HotelCheckPricePresenter. The host calls setPackage, which builds mPackageModel
 * and runs updateData. updateData clears the adapter and the presenter, rebuilds the trip's hotels
 * with collectHotels, then adds or updates entries from the package. Each accommodation place
 * becomes one PackageHotelModel whose check-out is moved forward when the place recurs on later
 * days. Once the host is not loading a package, the presenter searches prices for the listed
 * hotels and its callback redraws the list.
 */
package com.taltevan.app.fragments.tripPlanner.overview;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.activity.DetailArticleActivity;
import com.taltevan.app.activity.hotels.HotelDetailActivity;
import com.taltevan.app.activity.tripPlanner.PlanOverviewAddHotelActivity;
import com.taltevan.app.activity.tripPlanner.TripPlanOverviewActivity;
import com.taltevan.app.adapter.planOverview.PlanServiceAdapter;
import com.taltevan.app.adapter.viewholders.PlanOverviewServiceViewHolder;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.EBookingType;
import com.taltevan.app.fragments.GFragment;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.TripDayItemModel;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.models.bookComboPackage.PackageHotelModel;
import com.taltevan.app.models.bookComboPackage.PackageModel;
import com.taltevan.app.models.bookComboPackage.response.PackageResponse;
import com.taltevan.app.presenter.tripplanner.overview.HotelCheckPricePresenter;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.PaddingItemDecoration;
import com.taltevan.app.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class PlanHotelFragment extends GFragment {
    RecyclerView mRecyclerView;

    /**
     * Handed to the adapter by collectHotels, then cleared and refilled on each rebuild.
     */
    private List<PackageHotelModel> mTripPlanHotels;
    private Adapter mAdapter;
    private PackageModel mPackageModel;
    /**
     * Created on the first add tap and shared by later taps.
     */
    private MetadataSearch mMetadataSearch;

    /**
     * Created in initView; its callback notifies the adapter, so price results redraw the rows.
     */
    private HotelCheckPricePresenter mPresenter;

    public static PlanHotelFragment newInstance() {
        Bundle args = new Bundle();
        PlanHotelFragment fragment = new PlanHotelFragment();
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
        mRecyclerView.addItemDecoration(new PaddingItemDecoration(DeviceDimensionsHelper.convertDpToPixel(4.0F, getParentActivity())));

        // Needs mAdapter to exist, since the callback refers to it.
        mPresenter = HotelCheckPricePresenter.newInstance(getParentActivity(), () -> {
            mAdapter.notifyDataSetChanged();
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_plan_flight;
    }

    /**
     * Runs only from setPackage, so the list stays empty until a non-null package response
     * arrives.
     */
    private void updateData() {
        if (getParentActivity() == null || Utils.isDestroyedOrFinishing(getParentActivity())) {
            return;
        }
        // Adapter items and presenter are reset and the hotels rebuilt without a redraw; the
        // single redraw happens further down.
        mAdapter.getItems().clear();
        mPresenter.clear();
        collectHotels(false);
        if (mPackageModel != null && CollectionUtils.isNotEmpty(mPackageModel.getHotels())) {
            // check hotel with same place still exist in new package response
            for (PackageHotelModel hotel : mPackageModel.getHotels()) {
                // Package hotels without a place are ignored. A new place is appended, while a
                // place already in the trip keeps its trip entry but takes the package's
                // MetadataSearch.
                if (hotel.getPlace() != null) {
                    int indexHotel = getIndexHotel(hotel.getPlace());
                    if (indexHotel < 0) {
                        mTripPlanHotels.add(hotel);
                    } else {
                        if (indexHotel < mTripPlanHotels.size()) {
                            final PackageHotelModel model = mTripPlanHotels.get(indexHotel);
                            model.setMetadataSearch(hotel.getMetadataSearch());
                        }
                    }
                }
            }
        }

        // While the host is still loading a package, neither the redraw nor the price search runs
        // here.
        if (!getParentActivity().isPackageLoading()) {
            mAdapter.notifyDataSetChanged();
            mPresenter.setPackageModel(mPackageModel);
            mPresenter.search(mAdapter.getItems());
        }

        Log.d("updateData", "updateData");

    }

    /**
     * isNotify controls whether the adapter is redrawn here; updateData passes false and redraws
     * on its own.
     */
    private void collectHotels(boolean isNotify) {
        TripModel tripModel = getParentActivity().getTripModel();
        if (mTripPlanHotels == null) {
            mTripPlanHotels = new ArrayList<>();
        } else {
            mTripPlanHotels.clear();
        }

        // Counts trip days, advancing for every day including days without hotels, and is passed
        // to MetadataSearch as the day index of each new hotel.
        int index = 0;
        for (TripDayModel tripDayModel : tripModel.getFirstPlanRoute().getTripDays()) {
            for (TripDayItemModel tripDayItemModel : tripDayModel.getTripDaysItems()) {
                if (tripDayItemModel.isAccommodation()) {
                    PackageHotelModel hotelModel;
                    int position = getIndexHotel(tripDayItemModel.getItem());
                    // A place seen on an earlier day keeps its first entry, and its check-out
                    // moves to midnight after this day's start. Example: a hotel on days 0, 1 and
                    // 2 yields one entry built with index 0 and a check-out at the start of day 3.
                    if (position >= 0) {
                        final MetadataSearch metadataSearch = mTripPlanHotels.get(position).getMetadataSearch();
                        Calendar zeroTime = DateTimeUtil.getCalendarZeroTime(tripDayModel.getStartAtDate());
                        zeroTime.add(Calendar.DAY_OF_MONTH, 1);
                        metadataSearch.setCheckOut(zeroTime);
                    } else {
                        hotelModel = createPackageHotel(tripModel, index, tripDayItemModel);
                        mTripPlanHotels.add(hotelModel);

                    }

                }
            }
            index++;
        }

        mAdapter.setItems(mTripPlanHotels);
        if (isNotify) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Matches on place id and returns the first matching position, or -1; it dereferences dto, so
     * dto must be non-null.
     */
    private int getIndexHotel(PlaceDataDto dto) {
        for (PackageHotelModel hotel : mTripPlanHotels) {
            if (hotel.getPlaceId() == dto.id) {
                return mTripPlanHotels.indexOf(hotel);
            }
        }
        return -1;
    }

    /**
     * Builds an entry that is neither requested nor added manually, whose search uses the trip and
     * the day index, with the destination of the first plan route.
     */
    private PackageHotelModel createPackageHotel(TripModel tripModel, int index, TripDayItemModel tripDayItemModel) {
        PackageHotelModel hotelModel;
        hotelModel = new PackageHotelModel();
        hotelModel.setAddManualPackage(false);
        hotelModel.setRequesting(false);
        hotelModel.setPlace(tripDayItemModel.getItem());
        hotelModel.setMetadataSearch(new MetadataSearch(tripModel, index));
        hotelModel.initDestination(tripModel.getFirstPlanRoute().getDestination());
        return hotelModel;
    }

    /**
     * A null response is ignored, so the list keeps its last content.
     */
    public void setPackage(PackageResponse packageResponse) {
        if (getActivity() == null || Utils.isDestroyedOrFinishing(getActivity())) {
            return;
        }

        if (packageResponse != null) {
            mPackageModel = PackageModel.newInstance(getParentActivity().getTripModel(), packageResponse);
            updateData();
        }
    }

    class Adapter extends PlanServiceAdapter<PackageHotelModel> {
        public Adapter(CommonActivity activity) {
            super(activity, EBookingType.HOTEL_TYPE);
        }

        /**
         * The add action is offered only when the trip exists and is editable.
         */
        @Override
        protected boolean isAddable() {
            TripModel tripModel = getParentActivity().getTripModel();
            return tripModel != null && tripModel.isCanEdit();
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindItemViewHolder(holder, position);
            if (holder instanceof PlanOverviewServiceViewHolder) {
                PlanOverviewServiceViewHolder planOverviewServiceViewHolder = (PlanOverviewServiceViewHolder) holder;
                PackageHotelModel hotelModel = getItem(position);
                if (hotelModel != null) {
                    // Hotels are bound with VND as the currency code.
                    planOverviewServiceViewHolder.initDataForHotel(hotelModel, "VND");
                }
            }
        }

        @Override
        public void onViewDetailClicked(int position) {
            PackageHotelModel hotelModel = getItem(position);
            // An entry with a place opens the article detail with its search; otherwise an entry
            // whose ad carries package info opens the hotel detail.
            if (hotelModel.getPlace() != null) {
                DetailArticleActivity.launch(getParentActivity(), hotelModel.getPlace(), hotelModel.getMetadataSearch());
            } else if (hotelModel.getPackagesAds() != null && hotelModel.getPackagesAds().getPackageInfo() != null) {
                HotelDetailActivity.open(getParentActivity(), hotelModel.getPlace(), hotelModel.getMetadataSearch(), hotelModel.getPackagesAds(), 11);
            }
        }

        @Override
        public void onAddServiceClicked(EBookingType type) {
            // Opens the add-hotel screen for result only when the trip has full data, passing
            // whether the trip is editable.
            if (getParentActivity().getTripModel().hasFullData()) {
                if (mMetadataSearch == null) {
                    mMetadataSearch = new MetadataSearch(getParentActivity().getTripModel());
                }
                PlanOverviewAddHotelActivity.openForResult(getParentActivity(), getParentActivity().getTripModel().isCanEdit(), mMetadataSearch);
            }
        }

        @Override
        public int getItemCount() {
            int size = getItems().size();
            // Example: 0 hotels give 2 rows; 2 hotels give 3 rows, the last of type 2.
            return size == 0 ? 2 : size + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int size = getItems().size();
            // Row 0 is type -2 when the list is empty; positions from the item count onward are
            // type 2, and the rest are hotels.
            if (position == 0) {
                return size == 0 ? -2 : 0;
            }
            if (position >= getItems().size()) {
                return 2;
            }
            return 0;
        }
    }
}
