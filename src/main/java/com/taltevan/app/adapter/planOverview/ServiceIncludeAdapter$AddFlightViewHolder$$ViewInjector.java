/*
 * Wires the add-flight row's four views into its holder and clears them again. inject finds each
 * required id in the source view and casts it to the field's type. reset sets every field back to
 * null so that the holder no longer keeps those views.
 */
package com.taltevan.app.adapter.planOverview;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

// Generated code from Butter Knife. Do not modify!
public class ServiceIncludeAdapter$AddFlightViewHolder$$ViewInjector<T extends com.taltevan.app.adapter.planOverview.ServiceIncludeAdapter.AddFlightViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mServiceFlightAddIntoPackage, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.mServiceFlightAddIntoPackage, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.mServiceFlightAddIntoPackageHint, "field 'mHintText'");
    target.mHintText = finder.castView(view, R.id.mServiceFlightAddIntoPackageHint, "field 'mHintText'");
    view = finder.findRequiredView(source, R.id.mServiceFlightAddIntoCheckBox, "field 'mCheckBox'");
    target.mCheckBox = finder.castView(view, R.id.mServiceFlightAddIntoCheckBox, "field 'mCheckBox'");
    // The loading view is stored as a plain View, so it is assigned straight from the lookup with
    // no cast.
    view = finder.findRequiredView(source, R.id.mItemServiceLoading, "field 'mLoadingView'");
    target.mLoadingView = view;
  }

  @Override public void reset(T target) {
    target.mDescription = null;
    target.mHintText = null;
    target.mCheckBox = null;
    target.mLoadingView = null;
  }
}
