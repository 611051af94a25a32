/*
 * Wires the service summary row's five views into its holder and releases them later. inject finds
 * each required id in the source view and casts the icon, name and metadata views to their field
 * types. reset sets all five fields back to null.
 */
package com.taltevan.app.adapter.planOverview;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

// Generated code from Butter Knife. Do not modify!
public class ServiceIncludeAdapter$ServiceIncludeViewHolder$$ViewInjector<T extends com.taltevan.app.adapter.planOverview.ServiceIncludeAdapter.ServiceIncludeViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mItemServiceIncludeIcon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.mItemServiceIncludeIcon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.mItemServiceIncludeName, "field 'mName'");
    target.mName = finder.castView(view, R.id.mItemServiceIncludeName, "field 'mName'");
    view = finder.findRequiredView(source, R.id.mItemServiceIncludeMetadata, "field 'mMetadata'");
    target.mMetadata = finder.castView(view, R.id.mItemServiceIncludeMetadata, "field 'mMetadata'");
    // The divider and the loading view are plain View fields, so they need no cast step.
    view = finder.findRequiredView(source, R.id.mItemServiceIncludeDivider, "field 'mDivider'");
    target.mDivider = view;
    // The loading id is the same one that the add-flight row binds, so both row layouts define a
    // view with it.
    view = finder.findRequiredView(source, R.id.mItemServiceLoading, "field 'mLoadingView'");
    target.mLoadingView = view;
  }

  @Override public void reset(T target) {
    target.mIcon = null;
    target.mName = null;
    target.mMetadata = null;
    target.mDivider = null;
    target.mLoadingView = null;
  }
}
