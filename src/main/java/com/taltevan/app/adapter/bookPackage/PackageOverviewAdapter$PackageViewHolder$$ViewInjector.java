/*
 * Connects a PackageOverviewAdapter.PackageViewHolder to its collapsible row layout. It looks up
 * the title, subtitle, arrow icon, divider and nested list by id. It also makes both the arrow and
 * the whole collapse area call onCollapseClicked when tapped. findRequiredView fails with the
 * given description when an id is absent, so the layout must contain all six ids. reset clears
 * only the five field references.
 */
package com.taltevan.app.adapter.bookPackage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class PackageOverviewAdapter$PackageViewHolder$$ViewInjector<T extends PackageOverviewAdapter.PackageViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.mTourActivitiesCollapseTitle, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.mTourActivitiesCollapseTitle, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.mTourActivitiesCollapseSubTitle, "field 'mSubTitle'");
        target.mSubTitle = finder.castView(view, R.id.mTourActivitiesCollapseSubTitle, "field 'mSubTitle'");
        view = finder.findRequiredView(source, R.id.mTourActivitiesCollapseIconArrow, "field 'mArrowIcon' and method 'onCollapseClicked'");
        target.mArrowIcon = finder.castView(view, R.id.mTourActivitiesCollapseIconArrow, "field 'mArrowIcon'");
        // Both click targets get debouncing listeners whose doClick forwards to the same toggle,
        // so tapping the arrow or the row body behaves identically.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onCollapseClicked();
                    }
                });
        view = finder.findRequiredView(source, R.id.mTourActivitiesCollapseDividerView, "field 'mDividerView'");
        target.mDividerView = view;
        view = finder.findRequiredView(source, R.id.mTourActivitiesListItem, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.mTourActivitiesListItem, "field 'mRecyclerView'");
        // The collapse container has no field of its own; it is looked up only so the click
        // listener can be attached.
        view = finder.findRequiredView(source, R.id.mTourActivitiesCollapseView, "method 'onCollapseClicked'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.onCollapseClicked();
                    }
                });
    }

    /**
     * Click listeners attached in inject stay on the views; only the holder's references are
     * dropped here.
     */
    @Override public void reset(T target) {
        target.mTitle = null;
        target.mSubTitle = null;
        target.mArrowIcon = null;
        target.mDividerView = null;
        target.mRecyclerView = null;
    }
}
