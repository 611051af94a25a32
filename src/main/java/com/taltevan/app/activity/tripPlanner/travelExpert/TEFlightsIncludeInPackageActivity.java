/*
 * Reuses the flight details screen to show a travel-expert package's flight with a toggle and a
 * change action. onCreate adds a list above the details that holds only the package's flight
 * section. Toggling the flight, checking an item or swapping the flight marks the package as
 * changed. A new flight picked in ChangeFlightActivity arrives through onActivityResult and
 * replaces the flight in the package. On back, a changed package is returned as the result;
 * otherwise the screen closes normally.
 */
package com.taltevan.app.activity.tripPlanner.travelExpert;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.activity.flights.FlightDetailsActivity;
import com.taltevan.app.activity.tripPlanner.bookPackage.ChangeFlightActivity;
import com.taltevan.app.adapter.bookPackage.PackageAdapter;
import com.taltevan.app.customviews.flight.FlightDetailsTripView;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.MetadataFlightSearch;
import com.taltevan.app.models.SectionModel;
import com.taltevan.app.models.bookComboPackage.PackageFlightModel;
import com.taltevan.app.models.bookComboPackage.PackageModel;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.widget.WrapContentStickyLayoutManager;

import java.util.Iterator;

public class TEFlightsIncludeInPackageActivity extends FlightDetailsActivity {
    /**
     * Read in onCreate and edited in place by the listeners; this is the object returned on back.
     */
    private PackageModel mPackageModel;
    LinearLayout mContentLL;
    FlightDetailsTripView mDepartureView;

    private PackageAdapter mAdapter;
    /**
     * Set by an item click, a check change or a new flight; only then does back return a result.
     */
    private boolean hasChange;

    /**
     * The flight info and both flags are extras for the FlightDetailsActivity part of this screen;
     * 18 is the request code the caller gets BUNDLE_DATA_RESULT under. getFlight() must not be
     * null here.
     */
    public static void open(Activity activity, PackageModel packageModel) {
        Intent intent = new Intent(activity, TEFlightsIncludeInPackageActivity.class);
        intent.putExtra("package_model", packageModel);
        intent.putExtra("BUNDLE_OBJECT", packageModel.getFlight().getFlightInfo());
        intent.putExtra("BUNDLE_SHOW_DETAIL_ONLY", true);
        intent.putExtra("BUNDLE_CALL_DETAIL", true);
        activity.startActivityForResult(intent, 18);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Nothing in this class binds mContentLL or mDepartureView, so both must be set by the
        // time super.onCreate returns.
        super.onCreate(savedInstanceState);

        mPackageModel = (PackageModel) getIntent().getSerializableExtra("package_model");
        RecyclerView rv = new RecyclerView(this);
        rv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Index 0 places the package list above the existing flight details content.
        mContentLL.addView(rv, 0);
        // Only when the departure view has a child does its first child get a 2dp top margin.
        if (mDepartureView.getChildCount() > 0) {
            ((LinearLayout.LayoutParams) ((LinearLayout) mDepartureView.getChildAt(0)).getLayoutParams()).topMargin = DeviceDimensionsHelper.convertDpToPixel(2.0F, this);
        }
        mAdapter = new PackageAdapter(this, mPackageModel, new PackageAdapter.OnListener() {
            @Override
            public void onItemClicked(int sectionPosition, int itemPosition) {
                // Any item click toggles the package flight's checked state, whatever the
                // positions, then redraws that section.
                PackageFlightModel f = mPackageModel.getFlight();
                f.setChecked(!f.isChecked());
                mAdapter.notifySectionDataSetChanged(sectionPosition);
                hasChange = true;
            }

            @Override
            public void onRetryClicked(int sectionPosition) {

            }

            @Override
            public void onSectionChangeClicked(int sectionPosition) {
                SectionModel section = mAdapter.getSection(sectionPosition);
                // Only the FLIGHT tag opens the change screen, which reports back under
                // RC_RESULT_SELECTED_FLIGHT.
                switch (section.getTag()) {
                    case FLIGHT:
                        ChangeFlightActivity.openTravelExpert(getActivity(), mPackageModel.getFlight().getMetadataSearch());
                        break;
                }
            }

            @Override
            public void onItemCheckedChange(int position, boolean isChecked) {
                hasChange = true;
            }
        });

        Iterator<SectionModel> iter = mAdapter.getSections().iterator();

        // keep only the flight section
        while (iter.hasNext()) {
            if (iter.next().getTag() != SectionModel.SectionTag.FLIGHT) {
                iter.remove();
            }
        }
        // A present but unchecked flight gets the adapter's note message.
        if (mPackageModel.getFlight() != null && !mPackageModel.getFlight().isChecked()) {
            mAdapter.setNoteMessageForFlight();
        }
        mAdapter.setHideArrowIcon(true);
        rv.setAdapter(mAdapter);
        rv.setLayoutManager(new WrapContentStickyLayoutManager(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The change screen brings back a new flight. It replaces the flight info and search, and
        // clears the error and the manual-package flag.
        if (resultCode == Activity.RESULT_OK && requestCode == ChangeFlightActivity.RC_RESULT_SELECTED_FLIGHT) {

            FlightInfoModel flightInfoModel = (FlightInfoModel) data.getSerializableExtra("BUNDLE_OBJECT");
            MetadataFlightSearch flightSearch = (MetadataFlightSearch) data.getSerializableExtra("BUNDLE_OBJECT_2nd");

            PackageFlightModel f = mPackageModel.getFlight();

            f.setFlightInfo(flightInfoModel);
            f.setMetadataSearch(flightSearch);
            f.setErrorMessage(null);
            f.setAddManualPackage(false);
            mAdapter.notifyAllSectionsDataSetChanged();
            // The inherited details part receives the new flight info through onUpdateFlight.
            onUpdateFlight(flightInfoModel);
            hasChange = true;
        }
    }

    @Override
    public void onBackPressed() {
        // With no change, the default back handling runs and no result is set here.
        if (hasChange) {
            Intent intent = new Intent();
            intent.putExtra("BUNDLE_DATA_RESULT", mPackageModel);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
