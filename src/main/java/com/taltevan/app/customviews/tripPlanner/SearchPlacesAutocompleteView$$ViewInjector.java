/*
 * Binds the text view and edit button of a SearchPlacesAutocompleteView and wires the button so a
 * tap starts the place search.
 */
package com.taltevan.app.customviews.tripPlanner;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class SearchPlacesAutocompleteView$$ViewInjector<T extends com.taltevan.app.customviews.tripPlanner.SearchPlacesAutocompleteView>
implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view = finder.findRequiredView(source, R.id.mSearchPATextView,
                "field 'mTextView'");
        target.mTextView = finder.castView(view, R.id.mSearchPATextView, "field 'mTextView'");
        view = finder.findRequiredView(source, R.id.mSearchPAEditButton,
                "field 'mEditButton' and method 'onStartSearch'");
        target.mEditButton = finder.castView(view, R.id.mSearchPAEditButton, "field 'mEditButton'");
        // The debouncing listener collapses rapid repeated taps into a single onStartSearch call,
        // so one press does not launch several autocomplete screens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onStartSearch();
            }
        });
    }

    /**
     * Clears only the two fields; the click listener set in inject stays on the button view.
     */
    @Override
    public void reset(T target) {
        target.mTextView = null;
        target.mEditButton = null;
    }
}
