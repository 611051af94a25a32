/*
 * Binds a destination row's section-title text view and nested RecyclerView into a
 * DestinationTourVH, and reset clears both fields.
 */
package com.taltevan.app.adapter;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class DestinationTourAdapter$DestinationTourVH$$ViewInjector<T extends DestinationTourAdapter.DestinationTourVH> implements ButterKnife.Injector<T> {
  @Override
  public void inject(final ButterKnife.Finder finder, T target, Object source) {
    target.mSectionTitleTV = finder.castView(finder.findRequiredView(source, R.id.mItemSectionTourDestination_TitleTV, "field 'mSectionTitleTV'"), R.id.mItemSectionTourDestination_TitleTV, "field 'mSectionTitleTV'");
    // The nested RecyclerView must be bound here, because the holder's constructor sets its layout
    // manager and adapter immediately after injection.
    target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.mItemSectionTourDestination_ItemCityRV, "field 'mRecyclerView'"), R.id.mItemSectionTourDestination_ItemCityRV, "field 'mRecyclerView'");
  }

  @Override
  public void reset(T target) {
    target.mSectionTitleTV = null;
    target.mRecyclerView = null;
  }
}
