/*
 * Shows a package's tour activities as one collapsible card. The header shows a pluralized count
 * of the tour activity's ads and the trip's date and time. Below it, a nested list reuses
 * PackageAdapter cut down to the tour activity section. Each ViewHolder builds its own
 * PackageAdapter from the adapter's shared mPackageModel, removes the other sections and then
 * renders once in its constructor, so binding by position adds nothing. Tapping the header flips
 * the arrow's selected state, and that state drives the visibility of the list and divider and the
 * arrow's rotation.
 */
package com.taltevan.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.WebViewActivity;
import com.taltevan.app.adapter.bookPackage.PackageAdapter;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.SectionModel;
import com.taltevan.app.models.bookComboPackage.PackageModel;
import com.taltevan.app.models.bookComboPackage.PackageTourActivityModel;
import com.taltevan.app.models.bookComboPackage.TravelServiceModel;
import com.taltevan.app.models.bookComboPackage.response.PackagesAdvertisement;
import com.taltevan.app.widget.RecyclerWrapContentView;
import com.taltevan.app.widget.THTextView;
import com.taltevan.app.widget.WrapContentStickyLayoutManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class TourActivityCollapseAdapter extends BaseAdapter<PackageTourActivityModel, TourActivityCollapseAdapter.ViewHolder> {

    PackageModel mPackageModel;

    /**
     * The list holds exactly one element, the package's tour activity model, because Arrays.asList
     * wraps the single object as its only vararg. It is copied into an ArrayList so the list stays
     * mutable.
     */
    public TourActivityCollapseAdapter(Context context, PackageModel packageModel) {
        super(context);
        this.mPackageModel = packageModel;
        setItems(new ArrayList<>(Arrays.asList(mPackageModel.getTourActivity())));
    }

    @Override
    public ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        View content = LayoutInflater.from(getContext()).inflate(R.layout.item_tour_activity_collapse_layout, viewGroup, false);
        return new ViewHolder(content);
    }

    @Override
    public void onBindItemViewHolder(ViewHolder holder, int position) {

    }

    /**
     * Inner and non-static, so it reads the enclosing adapter's mPackageModel and getContext()
     * directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        THTextView mTitle;

        THTextView mSubTitle;

        ImageView mArrowIcon;

        View mDividerView;

        RecyclerWrapContentView mRecyclerView;

        PackageAdapter mPackageAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
            // This has to run first, because the nested list, arrow and text fields stay null
            // until inject sets them.
            ButterKnife.inject(this, itemView);
            (mPackageAdapter = new PackageAdapter(getContext(), mPackageModel, new PackageAdapter.OnListener() {
                @Override
                public void onItemCheckedChange(int position, boolean isAdded) {

                }

                @Override
                public void onSectionChangeClicked(int sectionIndex) {

                }

                @Override
                public void onRetryClicked(int sectionIndex) {

                }

                @Override
                public void onItemClicked(int sectionIndex, int position) {
                    // sectionIndex is not used; the click position is taken as an index straight
                    // into the tour activity's full ads list.
                    PackagesAdvertisement packagesAdvertisement = mPackageModel.getTourActivity().getPackagesAds().get(position);
                    if (packagesAdvertisement != null) {
                        TravelServiceModel section = packagesAdvertisement.getTravelService();
                        // The web view opens only when the ad has a travel service with a
                        // non-empty description, and it receives the ad's name and that
                        // description.
                        if (section != null && !TextUtils.isEmpty(section.getDescription())) {
                            WebViewActivity.openBrowserWithData(getContext(), packagesAdvertisement.getName(), section.getDescription(), true);
                        }
                    }
                }
            })).setDoseSectionHeader(false);
            mRecyclerView.setAdapter(mPackageAdapter);
            mRecyclerView.setLayoutManager(new WrapContentStickyLayoutManager(getContext()));
            // The list starts shown whatever the arrow's selected state is. onCollapseClicked
            // later derives visibility from that state after flipping it.
            mRecyclerView.setVisibility(View.VISIBLE);

            // Keep only the tour activity section
            for (Iterator iterator = mPackageAdapter.getSections().iterator(); iterator.hasNext(); ) {
                // Removing through the iterator rather than the list avoids a
                // ConcurrentModificationException while walking the sections.
                SectionModel section = (SectionModel) iterator.next();
                if (section.getTag() != SectionModel.SectionTag.TOUR_ACTIVITY) {
                    iterator.remove();
                }
            }

            // This runs after the filter, so the refresh at its end redraws only the remaining
            // tour activity section.
            renderTourActivity();
        }

        public void onCollapseClicked() {
            // The state is flipped first and then read back by the next three lines. Selected
            // therefore means expanded: the list and divider are shown and the arrow is turned 180
            // degrees.
            mArrowIcon.setSelected(!mArrowIcon.isSelected());
            mRecyclerView.setVisibility(mArrowIcon.isSelected() ? View.VISIBLE : View.GONE);
            mDividerView.setVisibility(mArrowIcon.isSelected() ? View.VISIBLE : View.GONE);
            mArrowIcon.animate().rotation(mArrowIcon.isSelected() ? 180f : 0f).start();
        }

        public void renderTourActivity() {
            final PackageTourActivityModel tourActivityModel = mPackageModel.getTourActivity();
            // The ad count serves as both the plural selector and the format argument; for 3 ads,
            // the plural form for 3 is chosen and filled with 3.
            mTitle.setText(getContext().getResources().getQuantityString(R.plurals.activities, tourActivityModel.getPackagesAds().size(), tourActivityModel.getPackagesAds().size()));
            // The subtitle is the trip's date and time as MetadataSearch formats it from the
            // package's trip model.
            MetadataSearch metadataSearch = new MetadataSearch(mPackageModel.getTripModel());
            mSubTitle.setText(metadataSearch.getDateTimeDisplay());
            mPackageAdapter.notifyAllSectionsDataSetChanged();
        }

    }

}
