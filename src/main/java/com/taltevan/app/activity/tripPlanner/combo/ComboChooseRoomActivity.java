/*
 * Shows the rooms of one hotel so the user can pick one, then returns that pick to the caller.
 * Callers start it for a result through one of four static openers, and the extras each one sets
 * decide the path taken. onCreate reads either a ComboModel or a separate place and search, builds
 * the room adapter, and fills it either from a room list passed in or from a VLeisureApi
 * hotel-details request. The adapter reports the chosen room through onCallback, which packs the
 * result, may open the booking overview, and finishes. A hotel-change or booking-success event on
 * the bus also closes the screen.
 */
package com.taltevan.app.activity.tripPlanner.combo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.adapter.combo.ComboChooseRoomAdapter;
import com.taltevan.app.customviews.PlaceHolderView;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.ComboModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.bookComboPackage.PackageModel;
import com.taltevan.app.models.vleisurehotel.RoomRateDetailsList;
import com.taltevan.app.models.vleisurehotel.VLHotelDetailModel;
import com.taltevan.app.presenter.metaSearch.hotel.VLeisureApi;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.PaddingItemDecoration;

import java.io.Serializable;
import java.util.List;

public class ComboChooseRoomActivity extends CommonActivity implements ICallback<RoomRateDetailsList> {
    Toolbar toolbar;
    RecyclerView mRecyclerView;
    PlaceHolderView mPlaceHolderView;

    VLeisureApi mVLeisureApi;
    PlaceDataDto mPlaceDataDto;
    ComboChooseRoomAdapter mAdapter;
    MetadataSearch metadataSearch;
    String hotelId;
    RoomRateDetailsList roomSelected;


    /**
     * Request code that every opener passes to startActivityForResult; onActivityResult also
     * matches it for screens started from here.
     */
    public static final int RC_RESULT_CHANGE_ROOM = 10;

    /**
     * Combo path: the ComboModel carries the place, the search and the current room, and since
     * BUNDLE_BOOLEAN is not set, picking a room opens the booking overview.
     */
    public static void open(Activity activity, ComboModel comboModel, JsonObject vlHotelDetailModel) {
        Intent intent = new Intent(activity, ComboChooseRoomActivity.class);
        intent.putExtra("BUNDLE_OBJECT", comboModel);
        if (vlHotelDetailModel != null) {
            // The hotel JSON is passed as its string form, then given to the adapter and handed on
            // unchanged by onCallback.
            intent.putExtra("BUNDLE_OBJECT_5th", vlHotelDetailModel.toString());
        }
        activity.startActivityForResult(intent, RC_RESULT_CHANGE_ROOM);
    }

    /**
     * Place path with no ComboModel: the pick comes back as place plus room, and the package type
     * decides whether prices are hidden.
     */
    public static void openChooseRoom(Activity activity, PlaceDataDto placeModel, MetadataSearch metadataSearch, JsonObject vlHotelDetailModel, PackageModel.Type type) {
        Intent intent = new Intent(activity, ComboChooseRoomActivity.class);
        intent.putExtra("BUNDLE_OBJECT_3rd", placeModel);
        intent.putExtra("BUNDLE_OBJECT_4th", metadataSearch);
        if (vlHotelDetailModel != null) {
            intent.putExtra("BUNDLE_OBJECT_5th", vlHotelDetailModel.toString());
        }
        intent.putExtra("BUNDLE_BOOLEAN", true);
        // The type is stored as its ordinal and getType maps it back, so reordering
        // PackageModel.Type changes which type is read.
        intent.putExtra("BUNDLE_INT", type.ordinal());
        activity.startActivityForResult(intent, RC_RESULT_CHANGE_ROOM);
    }

    /**
     * Combo path with the rooms already known: the list is shown directly and no hotel-details
     * request is made. The runtime list must be Serializable or the cast throws
     * ClassCastException.
     */
    public static void openChooseRoom(Activity activity, ComboModel comboModel, List<RoomRateDetailsList> roomRateDetails, JsonObject vlHotelDetailModel) {
        Intent intent = new Intent(activity, ComboChooseRoomActivity.class);
        intent.putExtra("BUNDLE_OBJECT", comboModel);
        intent.putExtra("BUNDLE_OBJECT_2nd", (Serializable) roomRateDetails);
        if (vlHotelDetailModel != null) {
            intent.putExtra("BUNDLE_OBJECT_5th", vlHotelDetailModel.toString());
        }
        activity.startActivityForResult(intent, RC_RESULT_CHANGE_ROOM);
    }

    /**
     * Change-room path: like open, but the flag is set, so onCallback returns the updated combo
     * without opening the booking overview. Here the hotel info already arrives as a string.
     */
    public static void openChangeRoom(Activity activity, ComboModel comboModel, String vlHotelDetailModel) {
        Intent intent = new Intent(activity, ComboChooseRoomActivity.class);
        intent.putExtra("BUNDLE_OBJECT", comboModel);
        intent.putExtra("BUNDLE_BOOLEAN", true);
        if (vlHotelDetailModel != null) {
            intent.putExtra("BUNDLE_OBJECT_5th", vlHotelDetailModel);
        }
        activity.startActivityForResult(intent, RC_RESULT_CHANGE_ROOM);
    }

    private boolean isFlagChangeRoom() {
        return getIntent().getBooleanExtra("BUNDLE_BOOLEAN", false);
    }

    private String getHotelInformation() {
        return getIntent().getStringExtra("BUNDLE_OBJECT_5th");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_combo_choose_room_of_hotel);
        ButterKnife.inject(this);
        initToolBarThemeLight(toolbar);
        setTitle(R.string.choose_a_room);
        THEvents.getEventBus().register(this);

        // The presence of BUNDLE_OBJECT selects the combo path; otherwise the place and search
        // extras from the first openChooseRoom are read.
        if (getIntent().hasExtra("BUNDLE_OBJECT")) {
            ComboModel comboModel = (ComboModel) getIntent().getSerializableExtra("BUNDLE_OBJECT");
            mPlaceDataDto = comboModel.getHotelDetail();
            // hotelId stays null when the place has no VLeisure daily rate, and it is still sent
            // to searchHotelDetails on the request path.
            if (mPlaceDataDto.getVLeisureDailyRate() != null) {
                hotelId = mPlaceDataDto.getVLeisureDailyRate().getHotelId();
            }
            metadataSearch = comboModel.getMetadataSearch();
            // Only the combo path has a current room; on the place path roomSelected stays null.
            roomSelected = comboModel.getRoomRateDetails();
        } else {
            mPlaceDataDto = (PlaceDataDto) getIntent().getSerializableExtra("BUNDLE_OBJECT_3rd");
            if (mPlaceDataDto.getVLeisureDailyRate() != null) {
                hotelId = mPlaceDataDto.getVLeisureDailyRate().getHotelId();
            }
            metadataSearch = (MetadataSearch) getIntent().getSerializableExtra("BUNDLE_OBJECT_4th");
        }
        mAdapter = new ComboChooseRoomAdapter(this, mPlaceDataDto, roomSelected, metadataSearch, this);
        // Prices are hidden only for TRAVEL_EXPERT, and getType falls back to NORMAL when no type
        // was passed.
        mAdapter.setHidePrice(getType() == PackageModel.Type.TRAVEL_EXPERT);
        mAdapter.setHotelInformation(getHotelInformation());
        // Non-combo callers get the no-compare mode, decided by the same BUNDLE_OBJECT check used
        // above.
        mAdapter.setIsNoneCompare(!getIntent().hasExtra("BUNDLE_OBJECT"));
        mRecyclerView.setLayoutManager(new THLinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new PaddingItemDecoration(DeviceDimensionsHelper.convertDpToPixel(8.0F, this)));
        // Spacing between rows comes from the 8dp decoration, so the list's own padding is
        // cleared.
        mRecyclerView.setPadding(0, 0, 0, 0);
        mRecyclerView.setBackgroundResource(R.color.background_second);

        // Reply handler for the details request: the first hotel in the reply supplies the rooms,
        // and the placeholder animation stops whether or not any hotel came back.
        mVLeisureApi = new VLeisureApi(listVlHotels -> {
            if (listVlHotels != null && !listVlHotels.isEmpty()) {
                VLHotelDetailModel vlHotelDetailModel = listVlHotels.get(0);

                //set vlesiure hotel detail to the place model
                for (AdsDto dto : mPlaceDataDto.advertisements) {
                    if (dto.getPartnerType() == EPartnerType.VLEISURE) {
                        dto.setVLeisureDailyRate(vlHotelDetailModel);
                        break;
                    }
                }

                mAdapter.getItems().clear();
                mAdapter.setItems(vlHotelDetailModel.getRoomRateDetailsList());
                mAdapter.notifyDataSetChanged();
            }
            mPlaceHolderView.stopAnimation();
        });

        // A passed-in list is shown as is and no request is made. A null or empty list also skips
        // the request and leaves the adapter as it was built.
        if (getIntent().hasExtra("BUNDLE_OBJECT_2nd")) {
            mPlaceHolderView.stopAnimation();
            List<RoomRateDetailsList> list = (List<RoomRateDetailsList>) getIntent().getSerializableExtra("BUNDLE_OBJECT_2nd");
            if (list != null && !list.isEmpty()) {
                //set the room list on the vleisure hotel detail of the place model
                for (AdsDto dto : mPlaceDataDto.advertisements) {
                    if (dto.getPartnerType() == EPartnerType.VLEISURE) {
                        // A VLEISURE advertisement with no details gets no list, but the loop
                        // still stops at it.
                        if (dto.getVLeisureDailyRate() != null) {
                            dto.getVLeisureDailyRate().setRoomRateDetailsList(list);
                        }
                        break;
                    }
                }

                mAdapter.getItems().clear();
                mAdapter.setItems(list);
                mAdapter.notifyDataSetChanged();

                return;
            }
        } else {
            // The placeholder keeps animating until the VLeisureApi reply handler stops it.
            mPlaceHolderView.startAnimation();
            mVLeisureApi.searchHotelDetails(this, hotelId, metadataSearch);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops delivering events to a
        // destroyed activity.
        THEvents.getEventBus().unregister(this);
    }

    /**
     * Delivered through the bus registration made in onCreate; it closes the screen without
     * setting a result.
     */
    public void onEvent(THEvent.ComboChangeHotel event) {
        finish();
    }

    public void onEvent(THEvent.ComboBookingSuccess event) {
        finish();
    }

    /**
     * Called by the adapter with the chosen room. Opened through open, the combo gets the room and
     * a recomputed total, the overview opens, and the combo is also set as the result. Opened
     * through openChangeRoom, only the result is set.
     */
    @Override
    public void onCallback(RoomRateDetailsList result) {
        Intent intent = new Intent();
        if (getIntent().hasExtra("BUNDLE_OBJECT")) {
            ComboModel comboModel = (ComboModel) getIntent().getSerializableExtra("BUNDLE_OBJECT");
            comboModel.setRoomRateDetails(result);
            comboModel.updateTotalPrice();
            intent.putExtra("BUNDLE_OBJECT", comboModel);
            if (!isFlagChangeRoom()) {
                ComboBookingOverviewActivity.open(getActivity(), comboModel, getHotelInformation());
            }
        } else {
            // The non-combo result carries the place, the chosen room and, if present, the hotel
            // string, for the caller to rebuild its own state.
            intent.putExtra("BUNDLE_OBJECT", mPlaceDataDto);
            intent.putExtra("BUNDLE_OBJECT_2nd", result);
            if (getHotelInformation() != null) {
                intent.putExtra("BUNDLE_OBJECT_5th", getHotelInformation());
            }
        }
        // RESULT_OK is set on both paths before finish, including when the overview was started.
        setResult(Activity.RESULT_OK, intent);
        setAnimateTransaction(false);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == RC_RESULT_CHANGE_ROOM) {
            // The child screen reports a row index, with 0 used when none is given, and the
            // adapter row at that index becomes the pick.
            final int pos = data.getIntExtra("BUNDLE_INDEX", 0);
            // Posting to the list runs the pick from the view's message queue, after
            // onActivityResult has returned.
            mRecyclerView.post(() -> onCallback(mAdapter.getItems().get(pos)));

        }
    }

    public PackageModel.Type getType() {
        // With BUNDLE_INT absent, the default is NORMAL's ordinal, so the result is NORMAL.
        return PackageModel.Type.values()[getIntent().getIntExtra("BUNDLE_INT", PackageModel.Type.NORMAL.ordinal())];
    }
}
