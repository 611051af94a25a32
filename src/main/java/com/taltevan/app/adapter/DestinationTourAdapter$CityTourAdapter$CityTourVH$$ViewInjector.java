/*
 * Binds the city-title text view into a CityTourVH by id, and reset clears it.
 */
package com.taltevan.app.adapter;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class DestinationTourAdapter$CityTourAdapter$CityTourVH$$ViewInjector<T extends DestinationTourAdapter.CityTourAdapter.CityTourVH> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, T target, Object source) {
    target.mItemCityTitleTV = finder.castView(finder.findRequiredView(source, R.id.mItemTourCity_TitleTV, "field 'mItemCityTitleTV'"), R.id.mItemTourCity_TitleTV, "field 'mItemCityTitleTV'");
  }

  @Override
  public void reset(T target) {
    // The field is nulled so the holder no longer references its view after unbinding.
    target.mItemCityTitleTV = null;
  }
}
