/*
 * Binds DiscoveryCollectionsActivity's annotated view fields and its back-button click handler for
 * ButterKnife. inject looks up six views in the source by id, casts each to its field's type and
 * assigns it, then sets a debouncing click listener that calls onBackSearchBtnClicked. reset nulls
 * the same six fields, but the click listener stays on the view.
 */
package com.taltevan.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class DiscoveryCollectionsActivity$$ViewInjector<T extends DiscoveryCollectionsActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is absent from the source; the quoted string names the
        // field in that error, so a layout without one of these ids fails here.
        view = finder.findRequiredView(source, R.id.mActivityBaseRecyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.mActivityBaseRecyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.mSearchS2R, "field 'mSearchS2R'");
        target.mSearchS2R = finder.castView(view, R.id.mSearchS2R, "field 'mSearchS2R'");
        view = finder.findRequiredView(source, R.id.mDiscoveryCollectionsSearchRV, "field 'mSearchRV'");
        target.mSearchRV = finder.castView(view, R.id.mDiscoveryCollectionsSearchRV, "field 'mSearchRV'");
        view = finder.findRequiredView(source, R.id.mAppBarLayout, "field 'mAppBarLayout'");
        target.mAppBarLayout = finder.castView(view, R.id.mAppBarLayout, "field 'mAppBarLayout'");
        view = finder.findRequiredView(source, R.id.mDiscoveryCollectionsSearchLN, "field 'mSearchLN'");
        target.mSearchLN = finder.castView(view, R.id.mDiscoveryCollectionsSearchLN, "field 'mSearchLN'");
        view = finder.findRequiredView(source, R.id.mDiscoveryCollectionsSearchBackEdt, "field 'mEditText'");
        target.mEditText = finder.castView(view, R.id.mDiscoveryCollectionsSearchBackEdt, "field 'mEditText'");
        // A missing back button fails here too; the string names the bound method, not a field.
        view = finder.findRequiredView(source, R.id.mDiscoveryCollectionsSearchBackBtn, "method 'onBackSearchBtnClicked'");
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled, so rapid taps toggle the search view once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onBackSearchBtnClicked();
            }
        });
    }

    /**
     * Only fields are cleared; nothing is done to the back button's listener.
     */
    @Override public void reset(T target) {
        target.mRecyclerView = null;
        target.mSearchS2R = null;
        target.mSearchRV = null;
        target.mAppBarLayout = null;
        target.mSearchLN = null;
        target.mEditText = null;
    }
}
