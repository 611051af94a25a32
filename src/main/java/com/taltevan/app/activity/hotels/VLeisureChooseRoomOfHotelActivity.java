/*
 * Lists the rooms and rates of one hotel, above a search bar that edits the stay criteria. The
 * caller passes either a ready hotel detail model, or a place plus an index into that place's
 * advertisements, whose daily rate supplies the model. The first load and every change to the
 * search or pull-to-refresh take one path: the list is cleared and VLeisureApi is queried again,
 * and its callback refills the adapter or shows an empty state. Tapping a room or Book Now opens
 * BookNowHotelActivity, and a room-info screen that returns OK with an index opens booking for
 * that room.
 */
package com.taltevan.app.activity.hotels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.adapter.hotels.VLeisureRoomAdapter;
import com.taltevan.app.customviews.PlaceHolderView;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.customviews.hotel.MetadataSearchHotelView;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.vleisurehotel.RoomRateDetailsList;
import com.taltevan.app.models.vleisurehotel.VLHotelDetailModel;
import com.taltevan.app.presenter.metaSearch.hotel.VLeisureApi;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.PaddingItemDecoration;
import com.evmerex.datepicker.DatePickerActivity;

import java.util.List;

public class VLeisureChooseRoomOfHotelActivity extends CommonActivity
        implements MetadataSearchHotelView.MetadataSearchListener, SwipeRefreshLayout.OnRefreshListener {

    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.mChooseRoomHotelMetadataView)
    MetadataSearchHotelView mMetadataSearchHotelView;
    @InjectView(R.id.mChooseRoomHotelSwipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @InjectView(R.id.mChooseRoomHotelRecyclerView)
    RecyclerView mRecyclerView;
    @InjectView(R.id.mChooseRoomHotelPlaceHolderView)
    PlaceHolderView mPlaceHolderView;
    /**
     * Set only when the activity was opened with an advertisement index.
     */
    AdsDto mAdvertisements;
    PlaceDataDto mPlaceDataDto;
    VLeisureApi mVLeisureApi;
    /**
     * The model whose hotel id is queried. It is replaced by the first result of each successful
     * search.
     */
    VLHotelDetailModel mHotelDetailModel;
    VLeisureRoomAdapter mAdapter;


    public static void open(Context context, PlaceDataDto placeDataDto, VLHotelDetailModel hotelDetailModel, MetadataSearch metadataSearch) {
        Intent returnIntent = new Intent(context, VLeisureChooseRoomOfHotelActivity.class);
        returnIntent.putExtra("BUNDLE_OBJECT", placeDataDto);
        returnIntent.putExtra("BUNDLE_OBJECT_2nd", metadataSearch);
        returnIntent.putExtra("BUNDLE_OBJECT_3rd", hotelDetailModel);
        context.startActivity(returnIntent);
    }

    /**
     * position is an index into placeDataDto.advertisements. The hotel information JSON is passed
     * on as a string and is later forwarded to the room-info screen.
     */
    public static void open(Context context, PlaceDataDto placeDataDto, int position, MetadataSearch metadataSearch, JsonObject hotelInformation) {
        Intent returnIntent = new Intent(context, VLeisureChooseRoomOfHotelActivity.class);
        returnIntent.putExtra("BUNDLE_OBJECT", placeDataDto);
        returnIntent.putExtra("BUNDLE_INT", position);
        returnIntent.putExtra("BUNDLE_OBJECT_2nd", metadataSearch);
        if (hotelInformation != null)
            returnIntent.putExtra("BUNDLE_OBJECT_4th", hotelInformation.toString());
        context.startActivity(returnIntent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_room_of_hotel);
        ButterKnife.inject(this);
        initToolBarThemeLight(toolbar);
        setTitle(R.string.choose_a_room);

        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        mRecyclerView.setPadding(0, 0, 0, 0);
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.background_second));
        mPlaceDataDto = (PlaceDataDto) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        MetadataSearch metadataSearch = (MetadataSearch) getIntent().getSerializableExtra("BUNDLE_OBJECT_2nd");
        // The presence of the third extra decides which open variant was used. Without it, the
        // index defaults to 0.
        if (isNeedRequestHotelDetails()) {
            mHotelDetailModel = (VLHotelDetailModel) getIntent().getSerializableExtra("BUNDLE_OBJECT_3rd");
        } else {
            mAdvertisements = mPlaceDataDto.advertisements.get(getIntent().getIntExtra("BUNDLE_INT", 0));
            mHotelDetailModel = mAdvertisements.getVLeisureDailyRate();
        }


        mSwipeRefreshLayout.setOnRefreshListener(this);
        mVLeisureApi = new VLeisureApi(new VLeisureApi.Callback() {
            @Override
            public void onVLeisureCompleted(List<VLHotelDetailModel> data) {
                // Every response clears the list first, so a null, empty or null-first result
                // leaves no rooms and shows the "no availability" placeholder.
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapter.getItems().clear();
                if (data != null && !data.isEmpty() && data.get(0) != null) {
                    if (mHotelDetailModel != null) {
                        mHotelDetailModel = data.get(0);
                        mAdapter.setItems(mHotelDetailModel.getRoomRateDetailsList());
                    }
                }
                mAdapter.notifyDataSetChanged();
                mPlaceHolderView.stopAnimation();
                if (mAdapter.getItems().isEmpty()) {
                    mPlaceHolderView.showNoData(R.drawable.ic_data_empty, R.string.no_availability_for_your_dates);
                }
            }
        });
        mMetadataSearchHotelView.setMetadataSearch(metadataSearch);
        mMetadataSearchHotelView.notifyDataChanged(false);
        mMetadataSearchHotelView.setListener(this);

        // mHotelDetailModel is dereferenced here, so one of the two intent paths above must have
        // produced a model.
        mAdapter = new VLeisureRoomAdapter(this, getMetadataSearch(), mHotelDetailModel.getRoomRateDetailsList(), new VLeisureRoomAdapter.Listener() {
            @Override
            public void onBookNow(RoomRateDetailsList roomRate) {
                BookNowHotelActivity.open(getActivity(), mPlaceDataDto, roomRate, getMetadataSearch());
            }

            @Override
            public void onViewRoom(int position) {
                VLeisureViewRoomInfoActivity.openFromMetaSearch(getActivity(), mHotelDetailModel, position, getHotelInformation(), getMetadataSearch());
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new THLinearLayoutManager(this));
        int padding = DeviceDimensionsHelper.convertDpToPixel(6, this);
        mRecyclerView.addItemDecoration(new PaddingItemDecoration(padding));


        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                if (mAdapter.getItem(position) != null) {
                    BookNowHotelActivity.open(getActivity(), mPlaceDataDto, mAdapter.getItem(position), getMetadataSearch());
                }
            }
        });

        // Runs last so that mAdapter exists before the first response arrives.
        onRefresh();
    }

    /**
     * Reads the search from the view, so dates the user has edited are used for booking and for
     * queries.
     */
    private MetadataSearch getMetadataSearch() {
        return mMetadataSearchHotelView.getMetadataSearch();
    }

    private boolean isNeedRequestHotelDetails() {
        return getIntent().hasExtra("BUNDLE_OBJECT_3rd");
    }

    private String getHotelInformation() {
        return getIntent().getStringExtra("BUNDLE_OBJECT_4th");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The date picker's result belongs to the search view, so it is forwarded there.
            if (requestCode == DatePickerActivity.REQUEST_CODE) {
                mMetadataSearchHotelView.onActivityResult(requestCode, resultCode, data);
            }
            if (requestCode == VLeisureViewRoomInfoActivity.RC_VIEW_ROOM_DETAIL) {
                // Deferred to the recycler's message queue. An index outside the current items is
                // ignored.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        final int position = data.getIntExtra("BUNDLE_INDEX", 0);
                        if (position >= 0 && position < mAdapter.getItems().size()) {
                            BookNowHotelActivity.open(getActivity(), mPlaceDataDto, mAdapter.getItems().get(position), getMetadataSearch());
                        }
                    }
                });

            }
        }
    }


    @Override
    public void onMetadataSearchChanged() {
        // With no model there is no hotel id to query, so nothing happens.
        if (mHotelDetailModel != null) {
            mAdapter.getItems().clear();
            mAdapter.setMetadataSearch(getMetadataSearch());
            // Saves the edited search in UserSettings.
            UserSettings.INSTANCE.setMetadataSearch(mMetadataSearchHotelView.getMetadataSearch());
            mAdapter.notifyDataSetChanged();
            // The swipe spinner is stopped and the placeholder animation shows loading instead,
            // until the callback stops it.
            mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(false));
            mPlaceHolderView.startAnimation();
            mVLeisureApi.searchHotelDetails(this, mHotelDetailModel.getHotelId(), getMetadataSearch());
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reruns the same query as a search change.
        onMetadataSearchChanged();
    }
}
