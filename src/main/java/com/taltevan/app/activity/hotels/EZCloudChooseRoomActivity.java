/*
 * Lists the bookable rooms of one hotel for the current date and guest search, and hands a chosen
 * room on to booking. One of two open overloads puts the place data and search into the intent,
 * along with either the hotel itself or the index of its advertisement. onCreate wires the views
 * and adapter, then starts a load through onRefresh. Pull-to-refresh and search edits both take
 * the same path: the list is cleared and the placeholder animates while callHotelDetail fetches
 * fresh detail. That fetch writes the result back into the matching advertisement and refills the
 * adapter. The activity stays on the event bus from onCreate until onDestroy.
 */
package com.taltevan.app.activity.hotels;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.adapter.hotels.EZCloudRoomAdapter;
import com.taltevan.app.customviews.PlaceHolderView;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.customviews.hotel.MetadataSearchHotelView;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.ezClound.EZHotelDetail;
import com.taltevan.app.models.ezClound.EZRoom;
import com.taltevan.app.networkings.observables.RxApiWapper;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.PaddingItemDecoration;
import com.evmerex.datepicker.DatePickerActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.apache.commons.collections4.CollectionUtils;

/**
 * Serves as both the search bar's change listener and the pull-to-refresh listener, and both lead
 * to the same reload.
 */
public class EZCloudChooseRoomActivity extends CommonActivity implements MetadataSearchHotelView.MetadataSearchListener
        , SwipeRefreshLayout.OnRefreshListener {

    Toolbar toolbar;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    MetadataSearchHotelView mMetadataSearchHotelView;
    PlaceHolderView mPlaceHolderView;

    EZCloudRoomAdapter mAdapter;
    /**
     * Hotel whose rooms are shown; each successful detail fetch replaces it.
     */
    EZHotelDetail mHotelDetailModel;
    PlaceDataDto mPlaceDataDto;
    /**
     * Advertisement sent with the detail request. When a hotel was passed directly, this is a new
     * AdsDto that carries only that hotel's id as partner_id.
     */
    AdsDto mAdvertisements;

    /**
     * Used when the hotel is already loaded. The BUNDLE_OBJECT_3rd extra makes onCreate build a
     * minimal advertisement from it.
     */
    public static void open(Context context, PlaceDataDto data, EZHotelDetail hotel, MetadataSearch search){
        Intent intent = new Intent(context,EZCloudChooseRoomActivity.class);
        intent.putExtra("BUNDLE_OBJECT",data);
        intent.putExtra("BUNDLE_OBJECT_2nd",search);
        intent.putExtra("BUNDLE_OBJECT_3rd",hotel);
        context.startActivity(intent);
    }

    /**
     * Used for the advertisement at hotelIndex in data.advertisements. No 3rd extra is set, so
     * onCreate looks the hotel up by this index. The extra params travel as JSON text and only
     * when non-null.
     */
    public static void open(Context context, PlaceDataDto data,int hotelIndex, MetadataSearch search, JsonObject lookupAdditionalParams){
        Intent intent = new Intent(context,EZCloudChooseRoomActivity.class);
        intent.putExtra("BUNDLE_OBJECT",data);
        intent.putExtra("BUNDLE_INT",hotelIndex);
        intent.putExtra("BUNDLE_OBJECT_2nd",search);
        if(lookupAdditionalParams != null){
            intent.putExtra("BUNDLE_OBJECT_4th",lookupAdditionalParams.toString());
        }
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_room_of_hotel);

        ButterKnife.inject(this);

        initToolBarThemeLight(toolbar);
        setTitle(R.string.choose_a_room);

        THEvents.getEventBus().register(this);

        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(this,R.color.colorAccent));
        mRecyclerView.setPadding(0,0,0,0);
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(this,R.color.background_second));

        mPlaceDataDto = (PlaceDataDto) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        MetadataSearch search = (MetadataSearch) getIntent().getSerializableExtra("BUNDLE_OBJECT_2nd");
        // The 3rd extra takes precedence. Otherwise the index, which defaults to 0, selects an
        // advertisement, so mPlaceDataDto must be non-null and hold that index.
        if(getIntent().hasExtra("BUNDLE_OBJECT_3rd")){
            mHotelDetailModel = (EZHotelDetail) getIntent().getSerializableExtra("BUNDLE_OBJECT_3rd");
            mAdvertisements = new AdsDto();
            mAdvertisements.partner_id = String.valueOf(mHotelDetailModel.getId());
        }else{
            mAdvertisements = mPlaceDataDto.advertisements.get(getIntent().getIntExtra("BUNDLE_INT",0));
            mHotelDetailModel = mAdvertisements.getEZHotelDetail();
        }

        mSwipeRefreshLayout.setOnRefreshListener(this);


        // The search view is the only holder of the current search, and getMetadataSearch reads it
        // back from there. That is why it is set before the adapter is built with it.
        mMetadataSearchHotelView.setMetadataSearch(search);
        mMetadataSearchHotelView.notifyDataChanged(false);
        mMetadataSearchHotelView.setListener(this);

        // Book now opens booking with the room. View room opens the room screen for a result, and
        // that result is handled in onActivityResult.
        mAdapter = new EZCloudRoomAdapter(this, mHotelDetailModel, getMetadataSearch(), mHotelDetailModel.getRooms(), new EZCloudRoomAdapter.Listener() {

            @Override
            public void onBookNow(EZRoom data) {
                BookNowHotelOfEZCloudActivity.open(getActivity(),mPlaceDataDto,data, getMetadataSearch());
            }

            @Override
            public void onViewRoom(int pos) {
                EZCloudViewRoomInfoActivity.openFromMetaSearch(getActivity(),mHotelDetailModel,pos,getMetadataSearch());
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new THLinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new PaddingItemDecoration(DeviceDimensionsHelper.convertDpToPixel(6, this)));


        // A tap on a whole row books that row's room directly. A null item from getItem is
        // skipped.
        ItemClickSupport.addTo(mRecyclerView).setOnItemClickListener((recyclerView, position, v) -> {
            EZRoom data = mAdapter.getItem(position);
            if(data != null){
                BookNowHotelOfEZCloudActivity.open(getActivity(),mPlaceDataDto,data, getMetadataSearch());
            }
        });

        // Runs the first load right away, taking the same path as a pull-to-refresh.
        onRefresh();
    }

    private MetadataSearch getMetadataSearch(){
        return mMetadataSearchHotelView.getMetadataSearch();
    }

    @Override
    public void onMetadataSearchChanged() {
        // Nothing reloads without a hotel. Otherwise the list is emptied first, so the placeholder
        // animation shows during the request. The swipe spinner is turned off through post, so it
        // is hidden on the next pass of the view's queue.
        if(mHotelDetailModel != null){
            mAdapter.getItems().clear();
            mAdapter.setMetadataSearch(getMetadataSearch());
            mAdapter.notifyDataSetChanged();

            mSwipeRefreshLayout.post(() -> mSwipeRefreshLayout.setRefreshing(false));
            mPlaceHolderView.startAnimation();

            callHotelDetail();
        }
    }

    /**
     * Results are observed on the main thread before any view is touched. Success only swaps the
     * data. The spinner and placeholder animation are stopped in the error and completion
     * handlers, and either one shows the no-availability placeholder if the list is still empty.
     */
    private void callHotelDetail() {
        RxApiWapper.ezcloudHotelDetail(getActivity(), mAdvertisements, getMetadataSearch())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    mHotelDetailModel = model;
                    // Store the updated detail in the matching hotel advertisement
                    for (AdsDto advertisements : mPlaceDataDto.advertisements){
                        // Ids are compared as decimal strings; for example, hotel id 42 is matched
                        // against "42". Every matching advertisement receives the new detail.
                        if(advertisements.equalHotelID(mHotelDetailModel.getId()+"")){
                            advertisements.setEZHotelDetail(model);
                        }
                    }

                    mAdapter.setHotelDetail(mHotelDetailModel);
                    mAdapter.setItems(model.getRooms());
                    mAdapter.notifyDataSetChanged();
                }, e -> {
                    CommonDialog.showToastLong(getActivity(), e.getMessage());
                    mSwipeRefreshLayout.setRefreshing(false);
                    mPlaceHolderView.stopAnimation();
                    if(CollectionUtils.isEmpty(mAdapter.getItems())){
                        mPlaceHolderView.showNoData(R.drawable.ic_data_empty,R.string.no_availability_for_your_dates);
                    }
                }, () -> {
                    mSwipeRefreshLayout.setRefreshing(false);
                    mPlaceHolderView.stopAnimation();
                    if(CollectionUtils.isEmpty(mAdapter.getItems())){
                        mPlaceHolderView.showNoData(R.drawable.ic_data_empty,R.string.no_availability_for_your_dates);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are acted on. A date picker result is forwarded to the search
        // view, which owns the dates.
        if (resultCode == Activity.RESULT_OK){
            if(requestCode == DatePickerActivity.REQUEST_CODE){
                mMetadataSearchHotelView.onActivityResult(requestCode,resultCode,data);
            }
            // The room screen returns the index it was opened with. That index is read against the
            // adapter's current items; an index past them (the list was cleared for a reload) is
            // ignored.
            if(requestCode == EZCloudViewRoomInfoActivity.RC_VIEW_ROOM_DETAIL){
                // The booking screen is opened from a posted task, after this callback has
                // returned.
                mRecyclerView.post(() -> {
                    int pos = data.getIntExtra("BUNDLE_INDEX",0);
                    if(pos >= 0 && pos < mAdapter.getItems().size()){
                        BookNowHotelOfEZCloudActivity.open(getActivity(),mPlaceDataDto,mAdapter.getItems().get(pos), getMetadataSearch());
                    }
                });
            }

        }
    }

    @Override
    public void onRefresh() {
        // Refresh and a search change share one reload path.
        onMetadataSearchChanged();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering events to this
        // destroyed screen.
        THEvents.getEventBus().unregister(this);
    }


    /**
     * Only sets the base class's update flag; no reload happens here.
     */
    public void onEvent(THEvent.BookHotelSessionExpried event){
        setNeedUpdate(true);
    }

    /**
     * A completed booking closes this room list.
     */
    public void onEvent(THEvent.HotelBookingSuccess event){
        finish();
    }
}
