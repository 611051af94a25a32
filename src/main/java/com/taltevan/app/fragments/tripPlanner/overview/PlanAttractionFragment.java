/*
 * Lists the ticketed things-to-do places of a trip plan in a RecyclerView hosted by
 * TripPlanOverviewActivity, and opens article detail or the add-attraction screen from its taps.
 * initView injects the view, wires the adapter and then calls updateData, which rebuilds
 * mAttractionList from the trip's first plan route and hands it to the adapter. Repeated visits to
 * one place collapse into a single AttractionModel whose continueAt holds the later day's start.
 * The adapter shows one row beyond the items, or two rows when there are none.
 */
package com.taltevan.app.fragments.tripPlanner.overview;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.activity.DetailArticleActivity;
import com.taltevan.app.activity.tripPlanner.PlanOverviewAddAttractionActivity;
import com.taltevan.app.activity.tripPlanner.TripPlanOverviewActivity;
import com.taltevan.app.adapter.planOverview.PlanServiceAdapter;
import com.taltevan.app.adapter.viewholders.PlanOverviewServiceViewHolder;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.enums.EBookingType;
import com.taltevan.app.fragments.GFragment;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.TripDayItemModel;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.PaddingItemDecoration;
import com.taltevan.app.utils.Utils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PlanAttractionFragment extends GFragment {
    /**
     * Filled by the view injector from the layout and read by initView to attach the adapter.
     */
    RecyclerView mRecyclerView;

    /**
     * Kept across updateData calls: it is cleared in place and passed to the adapter again on each
     * rebuild.
     */
    private List<AttractionModel> mAttractionList;
    private Adapter mAdapter;
    /**
     * Created on the first add tap and reused by later taps.
     */
    private MetadataSearch mMetadataSearch;

    public static PlanAttractionFragment newInstance() {
        Bundle args = new Bundle();
        PlanAttractionFragment fragment = new PlanAttractionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The cast throws ClassCastException if the fragment is attached to any other activity type.
     */
    public TripPlanOverviewActivity getParentActivity() {
        return (TripPlanOverviewActivity) getActivity();
    }

    @Override
    protected void initView(View view) {
        // Injection must come first because the following lines use mRecyclerView.
        ButterKnife.inject(this, view);
        mAdapter = new Adapter(getParentActivity());
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new THLinearLayoutManager(getParentActivity()));
        // Spaces rows by 4 dp, converted to pixels for the current display.
        mRecyclerView.addItemDecoration(new PaddingItemDecoration(DeviceDimensionsHelper.convertDpToPixel(4.0F, getParentActivity())));
        // Data loads only after mAdapter exists, because updateData calls setItems and
        // notifyDataSetChanged on it.
        updateData();
    }

    @Override
    protected int getLayoutResource() {
        // Reuses the flight layout, which must hold the RecyclerView id that the injector looks
        // up.
        return R.layout.fragment_plan_flight;
    }

    public void updateData() {
        // Skips the rebuild when detached or when the host is finishing, so the previous rows stay
        // on screen.
        if (getActivity() == null || Utils.isDestroyedOrFinishing(getActivity())) {
            return;
        }
        TripModel tripModel = getParentActivity().getTripModel();
        if (mAttractionList == null) {
            mAttractionList = new ArrayList<>();
        } else {
            mAttractionList.clear();
        }

        // Without full trip data the list stays empty and the adapter falls back to its empty row.
        if (tripModel.hasFullData()) {
            for (TripDayModel tripDayModel : tripModel.getFirstPlanRoute().getTripDays()) {
                for (TripDayItemModel tripDayItemModel : tripDayModel.getTripDaysItems()) {
                    // Only items whose place has the things-to-do article type are kept; items
                    // with no place are skipped.
                    if (tripDayItemModel.getItem() == null || tripDayItemModel.getItem().getArticleType() != ArticleType.ArticleTypeThingsToDo) {
                        continue;
                    }
                    PlaceDataDto dto = tripDayItemModel.getItem();
                    // Places with no tickets are left out. For a place already listed, continueAt
                    // is overwritten with this day's start, so a place on days 1, 2 and 4 keeps
                    // day 1 as startAt and ends with day 4 as continueAt.
                    if (!dto.getTickets().isEmpty()) {
                        int position = getIndexHotel(dto);
                        if (position >= 0) {
                            mAttractionList.get(position).setContinueAt(tripDayModel.getStarAtInDay());
                        } else {
                            AttractionModel model = new AttractionModel(tripDayItemModel.getItem(), tripDayModel.getStarAtInDay());
                            mAttractionList.add(model);
                        }
                    }
                }
            }
        }
        mAdapter.setItems(mAttractionList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Linear search by place id that returns the first matching position, or -1 when the place is
     * not yet listed.
     */
    private int getIndexHotel(PlaceDataDto dto) {
        for (AttractionModel attractionModel : mAttractionList) {
            if (attractionModel.getPlace().id == dto.id) {
                return mAttractionList.indexOf(attractionModel);
            }
        }
        return -1;
    }

    /**
     * Row data for one attraction: its place, the start of the first day it appears, and the start
     * of the latest later day it appears, which stays null when it appears on only one day.
     */
    public class AttractionModel {
        private PlaceDataDto placeDataDto;
        private Date startAt;
        private Date continueAt;

        public AttractionModel(PlaceDataDto placeDataDto, Date startAt) {
            this.placeDataDto = placeDataDto;
            this.startAt = startAt;
        }

        public PlaceDataDto getPlace() {
            return placeDataDto;
        }

        public Date getStartAt() {
            return startAt;
        }

        public Date getContinueAt() {
            return continueAt;
        }

        public void setContinueAt(Date continueAt) {
            this.continueAt = continueAt;
        }
    }

    class Adapter extends PlanServiceAdapter<AttractionModel> {
        public Adapter(CommonActivity activity) {
            super(activity, EBookingType.TICKET_TYPE);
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
            // The base class binds first; attraction data is added only to service holders with a
            // non-null item at this position.
            if (holder instanceof PlanOverviewServiceViewHolder) {
                PlanOverviewServiceViewHolder planOverviewServiceViewHolder = (PlanOverviewServiceViewHolder) holder;
                AttractionModel attractionModel = getItem(position);
                if (attractionModel != null) {
                    planOverviewServiceViewHolder.initDataForAttraction(attractionModel);
                }
            }
        }

        @Override
        public void onViewDetailClicked(int position) {
            AttractionModel attractionModel = getItem(position);
            if (attractionModel != null) {
                DetailArticleActivity.launch(PlanAttractionFragment.this.getActivity(), attractionModel.getPlace());
            }
        }

        @Override
        public void onAddServiceClicked(EBookingType type) {
            TripModel tripModel = getParentActivity().getTripModel();

            if (tripModel.hasFullData()) {
                // Built once from the trip and then reused, so later taps pass the same search
                // object.
                if (mMetadataSearch == null) {
                    mMetadataSearch = new MetadataSearch(getParentActivity().getTripModel());
                }
                // Nothing opens unless the trip has full data.
                PlanOverviewAddAttractionActivity.openForResult(getParentActivity(), tripModel, tripModel.isCanEdit(), mMetadataSearch);
            }
        }

        @Override
        public int getItemCount() {
            // Example: 0 items give 2 rows, an empty row and a trailing row; 3 items give 4 rows.
            return getItems().size() == 0 ? 2 : getItems().size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                // Position 0 is type -2 when the list is empty and an item otherwise; any position
                // at or past the item count is type 2. With 3 items, positions 0 to 2 are items
                // and position 3 is type 2.
                return getItems().isEmpty() ? -2 : 0;
            }
            if (position >= getItems().size()) {
                return 2;
            }

            return 0;
        }
    }
}
