/*
 * Shows only the tour activity sections of a package as a read-only list. open puts the
 * PackageModel in the intent, and onCreate reads it and builds a PackageAdapter in view-only mode
 * without section headers. It then drops every section whose tag is not TOUR_ACTIVITY and attaches
 * the adapter with a sticky-header layout manager. The activity serves as the adapter's listener,
 * and only row clicks act, opening a web view with the tour's name and service description.
 */
package com.taltevan.app.activity.tripPlanner.travelExpert;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.activity.WebViewActivity;
import com.taltevan.app.adapter.bookPackage.PackageAdapter;
import com.taltevan.app.models.SectionModel;
import com.taltevan.app.models.bookComboPackage.PackageModel;
import com.taltevan.app.models.bookComboPackage.response.PackagesAdvertisement;
import com.taltevan.app.utils.DeviceDimensionsHelper;

import java.util.Iterator;

import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

public class TETourActivityIncludedPackageActivity extends CommonActivity implements PackageAdapter.OnListener {

    Toolbar mToolbar;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;

    private PackageAdapter mAdapter;
    private PackageModel mPackageModel;

    public static void open(CommonActivity activity, PackageModel packageModel) {
        Intent i = new Intent(activity, TETourActivityIncludedPackageActivity.class);
        // The model is read back with getSerializableExtra, so it travels as a Serializable.
        i.putExtra("BUNDLE_OBJECT", packageModel);
        activity.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_recycler_view);
        ButterKnife.inject(this);
        initToolBarThemeLight(mToolbar);
        setTitle(R.string.tours_included_in_package);

        getDataIntent();

        mSwipeRefreshLayout.setEnabled(false);
        // 20 dp, converted to pixels, padding both left and right; top and bottom stay zero.
        int paddingHorizontal = DeviceDimensionsHelper.convertDpToPixel(20F, this);
        mRecyclerView.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);

        mAdapter = new PackageAdapter(this, mPackageModel, this);
        mAdapter.setViewOnly(true);
        mAdapter.setDoseSectionHeader(false);
        // Keep only the tour activity sections
        Iterator iterator = mAdapter.getSections().iterator();
        // Removing through the iterator lets the loop drop sections while it walks them without a
        // ConcurrentModificationException.
        while (iterator.hasNext()) {
            SectionModel section = (SectionModel) iterator.next();
            if (section.getTag() != SectionModel.SectionTag.TOUR_ACTIVITY) {
                iterator.remove();
            }
        }
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new StickyHeaderLayoutManager());
    }

    private void getDataIntent() {
        // Yields null if the extra is absent.
        mPackageModel = (PackageModel) getIntent().getSerializableExtra("BUNDLE_OBJECT");
    }


    /**
     * No action on retry.
     */
    @Override
    public void onRetryClicked(int position) {

    }

    /**
     * No action on section change.
     */
    @Override
    public void onSectionChangeClicked(int position) {

    }

    @Override
    public void onItemClicked(int sectionPosition, int rowPosition) {
        // Any failure, such as a bad position, a row that is not a PackagesAdvertisement or a
        // missing travel service, is caught and the tap does nothing.
        try {
            SectionModel section = mAdapter.getSection(sectionPosition);
            PackagesAdvertisement packagesAdvertisements = (PackagesAdvertisement) section.getItems().get(rowPosition);
            WebViewActivity.openBrowserWithData(this, packagesAdvertisements.getName(), packagesAdvertisements.getTravelService().getDescription());
        } catch (Exception e) {
        }
    }

    /**
     * No action when an item's checked state changes.
     */
    @Override
    public void onItemCheckedChange(int sectionPosition, boolean isChecked) {

    }
}
