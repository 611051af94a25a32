/*
 * Shows a package of a flight and hotels as a sectioned list, opens detail screens for them, and
 * submits the checked hotels. open passes the package under BUNDLE_OBJECT, and onCreate reads it
 * back and builds a PackageAdapter that reports clicks to this activity. A hotel click starts the
 * hotel detail screen with request code 11, and onActivityResult writes the chosen place and rate
 * back into the package's hotel before redrawing. Submitting shows a progress dialog and starts
 * PackageForceUpdateJob. A PackageUpdated event from the bus, registered in onCreate and
 * unregistered in onDestroy, rebuilds model and adapter and closes that dialog.
 */
package com.taltevan.app.activity.tripPlanner;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.activity.flights.FlightDetailsActivity;
import com.taltevan.app.activity.hotels.HotelDetailActivity;
import com.taltevan.app.adapter.bookPackage.PackageAdapter;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.jobqueue.PackageForceUpdateJob;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.SectionModel;
import com.taltevan.app.models.bedLinkerHotel.BedLinkerHotelModel;
import com.taltevan.app.models.bookComboPackage.PackageFlightModel;
import com.taltevan.app.models.bookComboPackage.PackageHotelModel;
import com.taltevan.app.models.bookComboPackage.PackageModel;
import com.taltevan.app.models.vleisurehotel.RoomRateDetailsList;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.WrapContentStickyLayoutManager;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class SubmitHotelIntoPackageActivity extends CommonActivity implements PackageAdapter.OnListener {

    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.mPackageRecyclerView)
    RecyclerView mRecyclerView;
    @InjectView(R.id.mPackageSubmit)
    THButton btnSubmit;

    private PackageAdapter mAdapter;
    /**
     * Read from the intent in onCreate, then swapped for a new instance on each PackageUpdated
     * event, so every handler sees the latest package.
     */
    private PackageModel mPackageModel;

    /**
     * The model must arrive under BUNDLE_OBJECT because onCreate casts that extra and reads its
     * title at once; launching without it gives a null model there.
     */
    public static void open(FragmentActivity activity, PackageModel value) {
        Intent intent = new Intent(activity, SubmitHotelIntoPackageActivity.class);
        intent.putExtra("BUNDLE_OBJECT", value);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_hotel_into_package_layout);
        ButterKnife.inject(this);
        initToolBarThemeLight(toolbar);
        THEvents.getEventBus().register(this);
        mPackageModel = (PackageModel) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        setTitle(mPackageModel.getTitle());
        // The activity is passed twice, once as context and once as the OnListener that receives
        // item clicks.
        mAdapter = new PackageAdapter(this, mPackageModel, this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new WrapContentStickyLayoutManager(this));
    }

    @Override
    public void onItemClicked(int sectionIndex, int itemIndex) {
        SectionModel sectionModel = mAdapter.getSection(sectionIndex);
        // The section's tag picks the detail screen; sections tagged other than FLIGHT or HOTEL do
        // nothing on click.
        switch (sectionModel.getTag()) {
            case FLIGHT:
                PackageFlightModel mPackageModel2 = mPackageModel.getFlight();
                // A booked flight's own info is preferred; otherwise the ads package info is
                // shown, and only when both the ads and their package info are non-null.
                if (mPackageModel2.hasFlight()) {
                    FlightDetailsActivity.showDetailOnly(getActivity(), mPackageModel2.getFlightInfo());
                } else if (mPackageModel2.getPackagesAds() != null && mPackageModel2.getPackagesAds().getPackageInfo() != null) {
                    FlightDetailsActivity.showDetailOnly(getActivity(), mPackageModel2.getPackagesAds().getPackageInfo());

                }
                break;
            case HOTEL:
                PackageHotelModel mModel2 = mPackageModel.getHotel();
                if (mModel2.getPlace() != null) {
                    // Request code 11 is one of the two codes onActivityResult matches, so the
                    // hotel picked there flows back into this package.
                    HotelDetailActivity.open(this, mModel2.getPlace(), mModel2.getMetadataSearch(), mModel2.getPackagesAds(), 11);

                }
                break;
        }
    }

    /**
     * This adapter callback, like the two below it, does nothing on this screen.
     */
    @Override
    public void onItemCheckedChange(int position, boolean isChecked) {

    }

    @Override
    public void onRetryClicked(int position) {

    }

    @Override
    public void onSectionChangeClicked(int sectionPosition) {
    }

    public void onSubmitClicked() {
        CommonDialog.showProgressDialog(this);
        // Unchecked hotels are dropped through iter.remove, which lets the loop delete while
        // walking without a ConcurrentModificationException; with three hotels where only the
        // second is checked, the job gets a list holding just that one.
        List<PackageHotelModel> mHotelModels = mPackageModel.getHotels();
        //only handle for hotel
        for (Iterator<PackageHotelModel> iter = mHotelModels.iterator(); iter.hasNext(); ) {
            PackageHotelModel data = iter.next();
            if (!data.isChecked()) {
                iter.remove();
            }
        }
        //force update
        PackageForceUpdateJob.start(mPackageModel, mHotelModels);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code is ignored here after the base class has seen it.
        if (requestCode == 11 || requestCode == 12) {

            PackageHotelModel mPackageHotelModel = mPackageModel.getHotel();
            Serializable serializable;

            // The result only counts when it carries BUNDLE_OBJECT_2nd; the place itself is read
            // from BUNDLE_OBJECT and marked checked.
            if (data != null && data.hasExtra("BUNDLE_OBJECT_2nd")) {
                serializable = data.getSerializableExtra("BUNDLE_OBJECT");
                PlaceDataDto place = (PlaceDataDto) serializable;
                place.setChecked(true);
                if (data.hasExtra("BUNDLE_OBJECT_3rd")) {
                    serializable = data.getSerializableExtra("BUNDLE_OBJECT_3rd");
                    mPackageHotelModel.setMetadataSearch((MetadataSearch) serializable);
                }
                // The hotel's request state, error message and manual-add flag are cleared before
                // its new data is set.
                mPackageHotelModel.setRequesting(false);
                mPackageHotelModel.setErrorMessage(null);
                mPackageHotelModel.setAddManualPackage(false);
                serializable = data.getSerializableExtra("BUNDLE_OBJECT_2nd");
                // The rate object's type picks the setData form: a RoomRateDetailsList goes with
                // the place's VLeisure daily rate, and a BedLinkerHotelModel goes with the first
                // room of its first hotel option. Any other type leaves the data unchanged but the
                // list is still redrawn.
                if (serializable instanceof RoomRateDetailsList) {
                    RoomRateDetailsList roomRateDetailsList = (RoomRateDetailsList) serializable;
                    mPackageHotelModel.setData(place, place.getVLeisureDailyRate(), roomRateDetailsList);
                } else if (serializable instanceof BedLinkerHotelModel) {
                    BedLinkerHotelModel hotelModel = (BedLinkerHotelModel) serializable;
                    mPackageHotelModel.setData(place, hotelModel, hotelModel.getHotelOption().get(0).getHotelRooms().get(0));
                }
                mAdapter.notifyAllSectionsDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        THEvents.getEventBus().unregister(this);
    }

    public void onEvent(final THEvent.PackageUpdated event) {
        // The update is moved to the UI thread before the views are touched.
        Utils.runOnUiThread(() -> {

            // The trip model carries over from the old package while the rest is built from the
            // event's result; a fresh adapter drops any section state tied to the old model.
            mPackageModel = PackageModel.newInstance(mPackageModel.getTripModel(), event.getResult());
            mAdapter = new PackageAdapter(this, mPackageModel, this);
            mRecyclerView.setAdapter(mAdapter);
            CommonDialog.dismissProgressDialog();
        });

    }
}
