/*
 * Shows the items of one day of a trip's first plan route as a list, or a "free day" view when
 * that day has nothing to show. onCreate reads the day index from the arguments and registers with
 * the event bus, and onDestroy unregisters. setTripModel reads the day at that index, so it relies
 * on onCreate having run first. The fragment and its adapter share one TripModel. An OnTripChanged
 * event writes the changed day into that model, redraws the list and posts OnTripRefresh. Tapping
 * an item opens its article detail, and the add button opens the add-item screen for this day.
 */
package com.taltevan.app.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.activity.CustomizeTripDayActivity;
import com.taltevan.app.activity.DetailArticleActivity;
import com.taltevan.app.adapter.TripDayItemAdapter;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.models.TripDayItemModel;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.PaddingItemTopBottomDecoration;

public class TripPlanDetailsFragment extends GFragment implements View.OnClickListener {

    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    View mFreeDayView;
    FloatingActionButton btnAddItem;

    private TripDayItemAdapter mAdapter;
    private TripDayModel mTripDayModel;
    /**
     * Position of this day within the first plan route's trip days. It is also handed to the
     * adapter and to the add-item screen.
     */
    private int mTripDayIndex;

    /**
     * Shared with the adapter. onEvent changes this object in place rather than replacing it.
     */
    private TripModel mTripModel;

    /**
     * Only the day index goes into the bundle. The trip itself must be given later through
     * setTripModel.
     */
    public static TripPlanDetailsFragment newInstance(int tripDayIndex) {
        Bundle args = new Bundle();
        args.putInt("BUNDLE_INDEX", tripDayIndex);

        TripPlanDetailsFragment fragment = new TripPlanDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes arguments were set, as newInstance does.
        mTripDayIndex = getArguments().getInt("BUNDLE_INDEX");
        THEvents.getEventBus().register(this);
    }

    public void setTripModel(TripModel tripModel) {
        this.mTripModel = tripModel;

        // Throws if the index is past the end of the route's day list.
        mTripDayModel = mTripModel.getFirstPlanRoute().getTripDays().get(mTripDayIndex);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_trip_day_details;
    }

    @Override
    protected void initView(View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.mTripDayDetailsSwipeRefreshLayout);
        mRecyclerView = view.findViewById(R.id.mTripDayDetailsRecyclerView);
        mFreeDayView = view.findViewById(R.id.mTripDayDetailsFreeDay);
        btnAddItem = view.findViewById(R.id.mTripDayDetailsAddItemView);

        // Pull-to-refresh is switched off. The list here refreshes only through onEvent and
        // onResume.
        mSwipeRefreshLayout.setEnabled(false);

        btnAddItem.setOnClickListener(this);

        mAdapter = new TripDayItemAdapter(getActivity(), mTripModel, mTripDayIndex);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new THLinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new PaddingItemTopBottomDecoration(
                DeviceDimensionsHelper.convertDpToPixel(4.0F, getActivity())));

        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                int viewType = mAdapter.getItemViewType(position);
                // header and footer rows are not clickable
                if (viewType == -1 || viewType == 2) {
                    return;
                }

                // Null items and free-time slots have no place to open, so taps on them do
                // nothing.
                TripDayItemModel itemModel = mAdapter.getItem(position);
                if (itemModel != null && !itemModel.isFreeTime()) {
                    PlaceDataDto dataDto = itemModel.getItem();

                    // Hotels in travel-expert trips open in details-only mode. Every other item
                    // opens with the trip's start and end dates.
                    if (mTripModel.isTravelExpertType() && dataDto.getArticleType() == ArticleType.ArticleTypeHotel) {
                        DetailArticleActivity.comboViewDetailsOnly(getContext(), dataDto);
                    } else {
                        DetailArticleActivity.launchFromTripPlan(getActivity(), dataDto, mTripModel.getStartAt(), mTripModel.getEndAt());
                    }
                }
            }
        });
        checkEmptyData();
    }

    private void checkEmptyData() {
        // The free-day view shows only when the day exists, has no real items, and the adapter has
        // no header or footer. For example, zero items but a header still shows the list. A null
        // day always shows the list.
        boolean shouldShowEmpty = mAdapter.getTripDay() != null && mAdapter.getTripDay().getRealItemCount() == 0
                && !mAdapter.hasHeader() && !mAdapter.hasFooter();

        if (mAdapter.getTripDay() != null) {
            // A day with a starting transport still counts as having content.
            shouldShowEmpty = shouldShowEmpty && !mAdapter.getTripDay().isHavingStartTransport();
        }

        if (shouldShowEmpty) {
            mFreeDayView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mFreeDayView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set by onEvent, so after a trip change the list is redrawn and re-checked
        // once more on the next resume.
        if (isNeedUpdate()) {
            setNeedUpdate(false);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }

            // check empty data
            checkEmptyData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        THEvents.getEventBus().unregister(this);
    }

    public void onEvent(THEvent.OnTripChanged event) {

        try {
            // Copies the changed day from the event's trip into the held trip at the same index,
            // so the adapter sees it through the same model.
            this.mTripDayModel = event.getResult().getFirstPlanRoute().getTripDays().get(mTripDayIndex);
            this.mTripModel.getFirstPlanRoute().getTripDays().set(mTripDayIndex, mTripDayModel);
            mAdapter.setTripModel(this.mTripModel);
            mAdapter.notifyDataSetChanged();
            checkEmptyData();
            setNeedUpdate(true);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Posted even when the update above failed.
        THEvents.getEventBus().post(new THEvent.OnTripRefresh());
    }

    @Override
    public void onClick(View v) {
        if (v == btnAddItem) {

            // The host activity is cast to CommonActivity.
            CustomizeTripDayActivity.openAddItem((CommonActivity) getActivity(), mTripModel, mTripDayIndex);
            TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlan_TripDayDetailsEditPress");

        }
    }

}
