/*
 * Binds the views of the inflated search layout to a THSearchView's package-private fields and
 * wires two click handlers, then clears those same fields on reset. inject looks each view up by
 * id through the finder, casting where the field type is narrower than View, and reset undoes
 * every assignment inject makes.
 */
package com.taltevan.app.widget;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class THSearchView$$ViewInjector<T extends THSearchView> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for the two views that need both a field and a click listener, so
        // each listener is attached to the exact view that was stored.
        View view;
        target.mRootView = finder.findRequiredView(source, R.id.mEvmeRexSearchRootView, "field 'mRootView'");
        target.mSearchTopView = finder.findRequiredView(source, R.id.mSearchTopView, "field 'mSearchTopView'");
        target.mSuggestionRecyclerView = finder.castView(finder.findRequiredView(source, R.id.mSearchSuggestionRecyclerView, "field 'mSuggestionRecyclerView'"), R.id.mSearchSuggestionRecyclerView, "field 'mSuggestionRecyclerView'");
        target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.mSearchRecyclerView, "field 'mRecyclerView'"), R.id.mSearchRecyclerView, "field 'mRecyclerView'");
        target.mSearchEmptyView = finder.findRequiredView(source, R.id.mSearchEmptyView, "field 'mSearchEmptyView'");
        target.edtSearch = finder.castView(finder.findRequiredView(source, R.id.mSearchEditSearch, "field 'edtSearch'"), R.id.mSearchEditSearch, "field 'edtSearch'");
        view = finder.findRequiredView(source, R.id.mSearchClearButton, "field 'btnClear' and method 'onClearClicked'");
        target.btnClear = finder.castView(view, R.id.mSearchClearButton, "field 'btnClear'");
        // DebouncingOnClickListener filters rapid repeat taps before forwarding to doClick, which
        // calls onClearClicked on the target.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClearClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.mSearchBackButton, "field 'btnBack' and method 'onBackClicked'");
        target.btnBack = finder.castView(view, R.id.mSearchBackButton, "field 'btnBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClicked();
            }
        });
        target.indicatorView = finder.castView(finder.findRequiredView(source, R.id.mSearchIndicatorView, "field 'indicatorView'"), R.id.mSearchIndicatorView, "field 'indicatorView'");
    }

    @Override
    public void reset(T target) {
        // Nulls each of the nine fields inject set, releasing the view references held by the
        // target.
        target.mRootView = null;
        target.mSearchTopView = null;
        target.mSuggestionRecyclerView = null;
        target.mRecyclerView = null;
        target.mSearchEmptyView = null;
        target.edtSearch = null;
        target.btnClear = null;
        target.btnBack = null;
        target.indicatorView = null;
    }
}
