/*
 * Binds the six view fields of a ChangeFlightActivity to the views with matching ids in its
 * layout, and clears them again on reset. ButterKnife calls inject after the layout is set and
 * reset when the binding is dropped.
 */
package com.taltevan.app.activity.tripPlanner.bookPackage;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.taltevan.app.R;
import com.taltevan.app.customviews.PlaceHolderView;
import com.taltevan.app.customviews.flight.FlightInputView;

public class ChangeFlightActivity$$ViewInjector<T extends ChangeFlightActivity> implements ButterKnife.Injector<T> {
    /**
     * Each field is looked up by id through the finder and cast to the field's type. The
     * description string names the field, so a missing or wrong-typed view fails with an error
     * that points at it.
     */
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.mAppBarLayout = finder.castView(finder.findRequiredView(source, R.id.mFlightAppBarLayout, "field 'mAppBarLayout'"), R.id.mFlightAppBarLayout, "field 'mAppBarLayout'");
        target.mCollapsingToolbarLayout = finder.castView(finder.findRequiredView(source, R.id.mFlightCollapsingToolbarLayout, "field 'mCollapsingToolbarLayout'"), R.id.mFlightCollapsingToolbarLayout, "field 'mCollapsingToolbarLayout'");
        target.mFlightPlaceHolderView = finder.castView(finder.findRequiredView(source, R.id.mFlightPlaceHolderView, "field 'mFlightPlaceHolderView'"), R.id.mFlightPlaceHolderView, "field 'mFlightPlaceHolderView'");
        target.mFlightInputView = finder.castView(finder.findRequiredView(source, R.id.mFlightInputView, "field 'mFlightInputView'"), R.id.mFlightInputView, "field 'mFlightInputView'");
        target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.mFlightRecyclerView, "field 'mRecyclerView'"), R.id.mFlightRecyclerView, "field 'mRecyclerView'");
    }

    /**
     * Nulls every field set in inject, so the target no longer holds references to the old views.
     */
    public void reset(T target) {
        target.toolbar = null;
        target.mAppBarLayout = null;
        target.mCollapsingToolbarLayout = null;
        target.mFlightPlaceHolderView = null;
        target.mFlightInputView = null;
        target.mRecyclerView = null;
    }
}
