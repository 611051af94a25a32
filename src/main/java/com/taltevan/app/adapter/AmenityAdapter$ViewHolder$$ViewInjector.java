/*
 * Fills the three view fields of an AmenityAdapter row holder by resource id, as Butter Knife
 * generated code. reset nulls those same fields again.
 */
package com.taltevan.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class AmenityAdapter$ViewHolder$$ViewInjector<T extends AmenityAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mItemNameBullet, "field 'mBullet'");
    // The bullet field is a plain View, so no cast is needed.
    target.mBullet = view;
    view = finder.findRequiredView(source, R.id.mItemNameIcon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.mItemNameIcon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.mItemNameView, "field 'mName'");
    target.mName = finder.castView(view, R.id.mItemNameView, "field 'mName'");
  }

  @Override public void reset(T target) {
    target.mBullet = null;
    target.mIcon = null;
    target.mName = null;
  }
}
