/*
 * Assigns the collapse view holder's title, subtitle, arrow, divider and nested list fields from
 * views found by id in the item layout. It also sends debounced clicks on the collapse view to the
 * holder's onCollapseClicked. inject runs when the holder calls ButterKnife.inject in its
 * constructor, so the fields are set before the holder renders. reset nulls those fields again but
 * leaves the click listener on the view. Every lookup is required, so a layout lacking one of
 * these ids fails inside inject.
 */
package com.taltevan.app.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class TourActivityCollapseAdapter$ViewHolder$$ViewInjector<T extends TourActivityCollapseAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mTitle = finder.castView(finder.findRequiredView(source, R.id.mTourActivitiesCollapseTitle, "field 'mTitle'"), R.id.mTourActivitiesCollapseTitle, "field 'mTitle'");
        target.mSubTitle = finder.castView(finder.findRequiredView(source, R.id.mTourActivitiesCollapseSubTitle, "field 'mSubTitle'"), R.id.mTourActivitiesCollapseSubTitle, "field 'mSubTitle'");
        target.mArrowIcon = finder.castView(finder.findRequiredView(source, R.id.mTourActivitiesCollapseIconArrow, "field 'mArrowIcon'"), R.id.mTourActivitiesCollapseIconArrow, "field 'mArrowIcon'");
        // The divider is kept as a plain View, so it is stored without a cast.
        target.mDividerView = finder.findRequiredView(source, R.id.mTourActivitiesCollapseDividerView, "field 'mDividerView'");
        target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.mTourActivitiesListItem, "field 'mRecyclerView'"), R.id.mTourActivitiesListItem, "field 'mRecyclerView'");
        (((View) finder.findRequiredView(source, R.id.mTourActivitiesCollapseView, "method 'onCollapseClicked'"))).setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View p0) {
                        // The target is captured as final, so every click calls back into this
                        // same holder.
                        target.onCollapseClicked();
                    }
                }
        );
    }

    @Override
    public void reset(T target) {
        target.mTitle = null;
        target.mSubTitle = null;
        target.mArrowIcon = null;
        target.mDividerView = null;
        target.mRecyclerView = null;
    }
}
