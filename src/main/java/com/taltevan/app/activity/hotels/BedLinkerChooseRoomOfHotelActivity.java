/*
 * Shows the room options of one hotel and lets the user pick one. A static open variant writes the
 * intent extras. onCreate reads them to get the hotel, either passed whole or taken from one of
 * the place's advertisements, then builds the room adapter and a BedLinkerApi whose callback
 * refills the list. Search edits, pull-to-refresh and a session-expired event all lead to a new
 * search. Each non-empty answer is followed by a cancellation list request that replaces the rows
 * again. Picking a room either returns it to the caller in package mode or opens the booking
 * screen.
 */
package com.taltevan.app.activity.hotels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.adapter.hotels.BedLinkerChooseRoomAdapter;
import com.taltevan.app.customviews.PlaceHolderView;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.customviews.hotel.MetadataSearchHotelView;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.bedLinkerHotel.BedLinkerHotelModel;
import com.taltevan.app.models.bedLinkerHotel.HotelOption;
import com.taltevan.app.models.bookComboPackage.PackageModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.presenter.metaSearch.hotel.BedLinkerApi;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.PaddingItemDecoration;
import com.evmerex.datepicker.DatePickerActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Both listener interfaces end in onMetadataSearchChanged, since onRefresh only forwards to it.
 */
public class BedLinkerChooseRoomOfHotelActivity extends CommonActivity implements MetadataSearchHotelView.MetadataSearchListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * The hotel is passed whole and package mode stays off, so picking a room opens the booking
     * screen.
     */
    public static void open(Context context, PlaceDataDto placeDataDto, BedLinkerHotelModel hotelDto, MetadataSearch metadataSearch) {
        Intent intent = new Intent(context, BedLinkerChooseRoomOfHotelActivity.class);
        intent.putExtra("BUNDLE_OBJECT", placeDataDto);
        intent.putExtra("BUNDLE_OBJECT_2nd", metadataSearch);
        intent.putExtra("BUNDLE_OBJECT_3rd", hotelDto);
        context.startActivity(intent);
    }

    /**
     * Starts for a result with request code 10. The type's ordinal is stored under
     * BUNDLE_INDEX_2nd and decoded by getType. type must be non-null because ordinal() is called
     * on it.
     */
    public static void open(Activity activity, PlaceDataDto placeDataDto, BedLinkerHotelModel hotelDto, MetadataSearch metadataSearch, boolean isPackageMode, PackageModel.Type type) {
        Intent intent = new Intent(activity, BedLinkerChooseRoomOfHotelActivity.class);
        intent.putExtra("BUNDLE_OBJECT", placeDataDto);
        intent.putExtra("BUNDLE_OBJECT_2nd", metadataSearch);
        intent.putExtra("BUNDLE_OBJECT_3rd", hotelDto);
        intent.putExtra("BUNDLE_PACKAGE_MODEL", isPackageMode);
        intent.putExtra("BUNDLE_INDEX_2nd", type.ordinal());
        activity.startActivityForResult(intent, 10);
    }

    /**
     * No BUNDLE_OBJECT_3rd is written, so onCreate takes the hotel from the place's advertisement
     * at this index. The JSON is stored as text only when it is present.
     */
    public static void open(Context context, PlaceDataDto placeDataDto, int indexOfAdvertisement, MetadataSearch metadataSearch, JsonObject hotelJsonObj) {
        Intent intent = new Intent(context, BedLinkerChooseRoomOfHotelActivity.class);
        intent.putExtra("BUNDLE_OBJECT", placeDataDto);
        intent.putExtra("BUNDLE_INDEX", indexOfAdvertisement);
        intent.putExtra("BUNDLE_OBJECT_2nd", metadataSearch);
        if (hotelJsonObj != null)
            intent.putExtra("BUNDLE_OBJECT_4th", hotelJsonObj.toString());
        context.startActivity(intent);
    }

    /**
     * Package mode with a result, like the second open, but no type is stored, so getType returns
     * NORMAL.
     */
    public static void openFromPackageFlow(Activity activity, PlaceDataDto placeDataDto, int indexOfAdvertisement, MetadataSearch metadataSearch) {
        Intent intent = new Intent(activity, BedLinkerChooseRoomOfHotelActivity.class);
        intent.putExtra("BUNDLE_OBJECT", placeDataDto);
        intent.putExtra("BUNDLE_INDEX", indexOfAdvertisement);
        intent.putExtra("BUNDLE_PACKAGE_MODEL", true);
        intent.putExtra("BUNDLE_OBJECT_2nd", metadataSearch);
        activity.startActivityForResult(intent, 10);
    }

    /*Variable*/
    PlaceDataDto mPlaceDataDto;
    /**
     * Holds the passed or advertisement hotel at first, then is replaced by the first hotel of
     * each search answer. onRoomClicked and callCancellationList read it.
     */
    BedLinkerHotelModel mHotelDetailModel;
    AdsDto mAdvertisements;
    /**
     * Handed to the booking screen with each non-package room pick.
     */
    long timeRemaining = 0;
    CountDownTimer mCountDownTimer;
    /*End Variable*/

    Toolbar toolbar;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    MetadataSearchHotelView mMetadataSearchHotelView;
    PlaceHolderView mPlaceHolderView;

    BedLinkerChooseRoomAdapter mAdapter;

    /*Api*/
    BedLinkerApi mBedLinkerApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_room_of_hotel);
        ButterKnife.inject(this);

        initToolBarThemeLight(toolbar);
        setTitle(R.string.choose_a_room);
        THEvents.getEventBus().register(this);

        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorAccent));
        mRecyclerView.setPadding(0, 0, 0, 0);
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(this, R.color.background_second));

        // Keys match the ones the open methods write.
        mPlaceDataDto = (PlaceDataDto) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        MetadataSearch metadataSearch = (MetadataSearch) getIntent().getSerializableExtra("BUNDLE_OBJECT_2nd");

        // The presence of BUNDLE_OBJECT_3rd picks the source. Otherwise the place must have
        // advertisements, and the index defaults to 0.
        if (getIntent().hasExtra("BUNDLE_OBJECT_3rd")) {
            mHotelDetailModel = (BedLinkerHotelModel) getIntent().getSerializableExtra("BUNDLE_OBJECT_3rd");
        } else {
            mAdvertisements = mPlaceDataDto.advertisements.get(getIntent().getIntExtra("BUNDLE_INDEX", 0));
            mHotelDetailModel = mAdvertisements.getBedLinkerHotelModel();
            // A model built from the hotel id alone has no hotel options, so the check at the end
            // of onCreate starts a search.
            if (mHotelDetailModel == null) {
                mHotelDetailModel = new BedLinkerHotelModel(mAdvertisements.getHotelId());
            }
        }

        mAdapter = new BedLinkerChooseRoomAdapter(this, metadataSearch, isPackageMode(), new BedLinkerChooseRoomAdapter.Listener() {
            @Override
            public void onBookNow(int position) {
                onRoomClicked(position);
            }

            @Override
            public void onViewRoom(int position) {

            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new THLinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new PaddingItemDecoration(DeviceDimensionsHelper.convertDpToPixel(6, this)));
        // Tapping a row does the same as Book now. Positions with no item are skipped.
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener((recyclerView, position, v) -> {
            if (mAdapter.getItem(position) != null) {
                onRoomClicked(position);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The list is cleared first, so a null or empty answer leaves it empty and shows the
        // no-data placeholder. Only the first hotel's first option supplies rooms. For example, if
        // two hotels come back, only hotels.get(0) is kept.
        mBedLinkerApi = new BedLinkerApi((List<BedLinkerHotelModel> hotels) -> {
            mSwipeRefreshLayout.setRefreshing(false);
            mAdapter.getItems().clear();
            if (hotels != null && !hotels.isEmpty() && hotels.get(0) != null) {
                mHotelDetailModel = hotels.get(0);
                if (mHotelDetailModel.getHotelOption() != null && !mHotelDetailModel.getHotelOption().isEmpty()) {
                    mAdapter.setItems(mHotelDetailModel.getHotelOption().get(0).getHotelRooms());
                }
            }

            mAdapter.notifyDataSetChanged();
            mPlaceHolderView.stopAnimation();
            // The cancellation list is requested only when rooms were found.
            if (mAdapter.getItems().isEmpty()) {
                mPlaceHolderView.showNoData(R.drawable.ic_data_empty, R.string.no_availability_for_your_dates);
            } else {
                callCancellationList();
            }
        });
        mMetadataSearchHotelView.setMetadataSearch(metadataSearch);
        mMetadataSearchHotelView.notifyDataChanged(false);
        mMetadataSearchHotelView.setListener(this);
        // A search runs on open in package mode or when the hotel has no options. Otherwise the
        // cancellation request alone fills the rows, because the adapter is still empty at this
        // point.
        if (isPackageMode() || mHotelDetailModel == null || mHotelDetailModel.getHotelOption() == null || mHotelDetailModel.getHotelOption().isEmpty()) {
            onRefresh();
        } else {
            callCancellationList();
        }
    }

    private MetadataSearch getMetadataSearch() {
        return mMetadataSearchHotelView.getMetadataSearch();
    }

    /**
     * In package mode, the chosen room becomes the only room of the first option of the shared
     * model. Place, hotel and current criteria then go back to the caller with RESULT_OK.
     * Otherwise a clone of the hotel, not the field itself, goes to the booking screen.
     */
    private void onRoomClicked(int position) {
        if (isPackageMode()) {
            mHotelDetailModel.getHotelOption().get(0).setHotelRooms(new ArrayList<>(Arrays.asList(mAdapter.getItem(position))));
            Intent intent = new Intent();
            intent.putExtra("BUNDLE_OBJECT", mPlaceDataDto);
            intent.putExtra("BUNDLE_OBJECT_2nd", mHotelDetailModel);
            intent.putExtra("BUNDLE_OBJECT_3rd", getMetadataSearch());
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            BookNowHotelOfBedLinkerActivity.open(getActivity(), mPlaceDataDto, mHotelDetailModel.clone(), mAdapter.getItem(position), getMetadataSearch(), timeRemaining);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set by the session-expired event. It is cleared before refreshing, so one
        // event causes one search.
        if (isNeedUpdate()) {
            setNeedUpdate(false);
            onRefresh();
        }
    }

    private boolean isPackageMode() {
        return getIntent().getBooleanExtra("BUNDLE_PACKAGE_MODEL", false);
    }

    private String getHotelInformation() {
        return getIntent().getStringExtra("BUNDLE_OBJECT_4th");
    }

    @Override
    public void onMetadataSearchChanged() {
        if (mHotelDetailModel != null) {
            // Prices are hidden only for the TRAVEL_EXPERT type.
            mAdapter.setHidePrice(getType() == PackageModel.Type.TRAVEL_EXPERT);
            mAdapter.getItems().clear();
            mAdapter.notifyDataSetChanged();
            // The swipe spinner is turned off in a posted call and the placeholder animation shows
            // progress instead.
            mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(false));
            mPlaceHolderView.startAnimation();
            // Searches this one hotel id in the place's city with the criteria currently in the
            // view. The answer arrives in the callback built in onCreate. mPlaceDataDto and its
            // place must be non-null.
            mBedLinkerApi.searchDetailViaBedLinker(this, mPlaceDataDto.place.getBedLinkerCityID(), Arrays.asList(mHotelDetailModel.getHotelId()), getMetadataSearch());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Date picker results belong to the metadata search view. They are forwarded so it can
            // update its criteria.
            if (requestCode == DatePickerActivity.REQUEST_CODE) {
                mMetadataSearchHotelView.onActivityResult(requestCode, resultCode, data);
            }
            // A result for request 10 carries a room index, defaulting to 0. The pick is deferred
            // through the recycler view's message queue rather than run inside onActivityResult.
            if (requestCode == 10) {
                mRecyclerView.post(() -> {
                    onRoomClicked(data.getIntExtra("BUNDLE_INDEX", 0));
                });
            }
        }
    }

    /**
     * Sends the current hotel model. A success replaces the rows with the first option's rooms
     * from the response. onCompleted stops both the swipe spinner and the placeholder animation.
     */
    public void callCancellationList() {
        ApiWrapper.getBedLinkerCancellationList(context, mHotelDetailModel, new IApiCallback<BedLinkerHotelModel>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.setRefreshing(false);
                mPlaceHolderView.stopAnimation();
            }

            @Override
            public void onSuccess(BedLinkerHotelModel response) {
                mAdapter.setItems(response.getHotelOption().get(0).getHotelRooms());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(CommonErrorModel commonErrorModel) {

            }
        });
    }

    @Override
    public void onRefresh() {
        onMetadataSearchChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so bus events stop reaching this activity once it
        // is destroyed.
        THEvents.getEventBus().unregister(this);
    }

    /**
     * Expiry only marks the screen stale. onResume then runs the new search.
     */
    public void onEvent(THEvent.BookHotelSessionExpried expried) {
        setNeedUpdate(true);
    }

    /**
     * A finished booking closes this chooser as well.
     */
    public void onEvent(THEvent.HotelBookingSuccess hotelBookingSuccess) {
        finish();
    }

    /**
     * An ordinal outside the enum's range throws, and the catch falls back to NORMAL. For example,
     * a stored 99 yields NORMAL. A missing extra yields NORMAL's own ordinal.
     */
    public PackageModel.Type getType() {
        PackageModel.Type type;
        try {
            type = PackageModel.Type.values()[getIntent().getIntExtra("BUNDLE_INDEX_2nd", PackageModel.Type.NORMAL.ordinal())];
        } catch (Exception e) {
            type = PackageModel.Type.NORMAL;
            e.printStackTrace();

        }
        return type;
    }

}
