package com.taltevan.app.activity.hotels;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.adapter.hotels.VLeisureRoomAdapter;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.bookComboPackage.PackageModel;
import com.taltevan.app.models.bookComboPackage.response.PackagesAdvertisement;
import com.taltevan.app.models.vleisurehotel.RoomRateDetailsList;
import com.taltevan.app.models.vleisurehotel.VLHotelDetailModel;
import com.taltevan.app.networkings.observables.RxApiWapper;
import com.taltevan.app.utils.ImageUtils;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A hotel's page inside a package or combo: the hotel and its rooms, one of which goes back to the
 * caller. The result holds the place (BUNDLE_OBJECT), the chosen room (BUNDLE_OBJECT_2nd, a
 * VLeisure RoomRateDetailsList or a BedLinkerHotelModel cut down to the room) and the stay
 * criteria (BUNDLE_OBJECT_3rd).
 */
public class HotelDetailActivity extends CommonActivity {
    Toolbar mToolbar;
    ImageView mCoverPhoto;
    THTextView mHotelNameTV;
    RecyclerView mRecyclerView;
    THButton mBedLinkerButton;

    private PlaceDataDto mPlaceDataDto;
    private MetadataSearch mMetadataSearch;
    private PackagesAdvertisement mPackagesAds;
    private VLeisureRoomAdapter mAdapter;
    private Disposable mDisposable;

    public static void open(Activity activity, PlaceDataDto place, MetadataSearch metadataSearch,
                            PackagesAdvertisement packagesAds, int requestCode) {
        open(activity, place, metadataSearch, packagesAds, requestCode, PackageModel.Type.NORMAL);
    }

    public static void open(Activity activity, PlaceDataDto place, MetadataSearch metadataSearch,
                            PackagesAdvertisement packagesAds, int requestCode, PackageModel.Type type) {
        Intent intent = new Intent(activity, HotelDetailActivity.class);
        intent.putExtra("BUNDLE_OBJECT", place);
        intent.putExtra("BUNDLE_OBJECT_2nd", metadataSearch);
        intent.putExtra("BUNDLE_OBJECT_3rd", packagesAds);
        intent.putExtra("BUNDLE_INDEX_2nd", type.ordinal());
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_detail);
        ButterKnife.inject(this);
        initToolBarThemeLight(mToolbar);

        mPlaceDataDto = (PlaceDataDto) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        mMetadataSearch = (MetadataSearch) getIntent().getSerializableExtra("BUNDLE_OBJECT_2nd");
        mPackagesAds = (PackagesAdvertisement) getIntent().getSerializableExtra("BUNDLE_OBJECT_3rd");

        mAdapter = new VLeisureRoomAdapter(this, mMetadataSearch, new ArrayList<>(), new VLeisureRoomAdapter.Listener() {
            @Override
            public void onBookNow(RoomRateDetailsList roomRate) {
                returnRoom(roomRate);
            }

            @Override
            public void onViewRoom(int position) {
                returnRoom(mAdapter.getItem(position));
            }
        });
        mRecyclerView.setLayoutManager(new THLinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        if (mPlaceDataDto != null) {
            setTitle(mPlaceDataDto.name);
            mHotelNameTV.setText(mPlaceDataDto.name);
            ImageUtils.loadImageUrl(this, mPlaceDataDto.getCoverPhotoUrl(), mCoverPhoto);
            mBedLinkerButton.setVisibility(mPlaceDataDto.getBedLinkerDailyRate() != null ? View.VISIBLE : View.GONE);
            loadVLeisureRooms();
        } else if (mPackagesAds != null && mPackagesAds.getPackageInfo() != null) {
            // Without a place only the package's own room is known.
            setTitle(mPackagesAds.getName());
            mHotelNameTV.setText(mPackagesAds.getName());
            mBedLinkerButton.setVisibility(View.GONE);
            mAdapter.setItems(new ArrayList<>(Arrays.asList(new RoomRateDetailsList(mMetadataSearch, mPackagesAds))));
            mAdapter.notifyDataSetChanged();
        }
    }

    private void loadVLeisureRooms() {
        List<AdsDto> vleisureAds = new ArrayList<>();
        if (mPlaceDataDto.advertisements != null) {
            for (AdsDto ads : mPlaceDataDto.advertisements) {
                if (ads.getPartnerType() == EPartnerType.VLEISURE) vleisureAds.add(ads);
            }
        }
        mDisposable = RxApiWapper.vleisureHotelDetails(this, vleisureAds, mMetadataSearch)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(hotels -> {
                    if (!hotels.isEmpty() && hotels.get(0) != null) {
                        VLHotelDetailModel hotel = hotels.get(0);
                        hotel.sortRooms();
                        mAdapter.setItems(hotel.getRoomRateDetailsList());
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void returnRoom(RoomRateDetailsList roomRate) {
        Intent intent = new Intent();
        intent.putExtra("BUNDLE_OBJECT", mPlaceDataDto);
        intent.putExtra("BUNDLE_OBJECT_2nd", roomRate);
        intent.putExtra("BUNDLE_OBJECT_3rd", mMetadataSearch);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public void onBedLinkerClicked() {
        PackageModel.Type type = PackageModel.Type.values()[getIntent().getIntExtra("BUNDLE_INDEX_2nd", 0)];
        BedLinkerChooseRoomOfHotelActivity.open(this, mPlaceDataDto, mPlaceDataDto.getBedLinkerDailyRate(), mMetadataSearch, true, type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The BedLinker room screen answers in the same shape, so its result is passed on as is.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (mDisposable != null) mDisposable.dispose();
        super.onDestroy();
    }
}
