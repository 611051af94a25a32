/*
 * Wires the five view fields of a SearchNewAdapter ViewHolder to required views found by id under
 * a source: the section title, title, description, distance and icon. Each view is cast to its
 * field's type. reset sets the same five fields back to null, so the holder keeps no view
 * references.
 */
package com.taltevan.app.adapter;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class SearchNewAdapter$ViewHolder$$ViewInjector<T extends SearchNewAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.mTitleSection = finder.castView(finder.findRequiredView(source, R.id.mLocationTitleSection, "field 'mTitleSection'"), R.id.mLocationTitleSection, "field 'mTitleSection'");
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.mLocationText, "field 'tvTitle'"), R.id.mLocationText, "field 'tvTitle'");
    target.tvDescription = finder.castView(finder.findRequiredView(source, R.id.mLocationDescription, "field 'tvDescription'"), R.id.mLocationDescription, "field 'tvDescription'");
    target.tvDistance = finder.castView(finder.findRequiredView(source, R.id.mLocationDistance, "field 'tvDistance'"), R.id.mLocationDistance, "field 'tvDistance'");
    target.imageView = finder.castView(finder.findRequiredView(source, R.id.mLocationIcon, "field 'imageView'"), R.id.mLocationIcon, "field 'imageView'");
  }

  public void reset(T target) {
    target.mTitleSection = null;
    target.tvTitle = null;
    target.tvDescription = null;
    target.tvDistance = null;
    target.imageView = null;
  }
}
