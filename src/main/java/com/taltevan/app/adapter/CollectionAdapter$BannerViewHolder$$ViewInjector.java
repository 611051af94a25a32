/*
 * ButterKnife injector for the banner row holder: inject finds the required banner list view in
 * the source and stores it on the holder's field, and reset clears that reference again.
 */
package com.taltevan.app.adapter;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class CollectionAdapter$BannerViewHolder$$ViewInjector<T extends CollectionAdapter.BannerViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mBannerRecyclerView = finder.castView(finder.findRequiredView(source, R.id.mItemHomeHeaderBannerView, "field 'mBannerRecyclerView'"), R.id.mItemHomeHeaderBannerView, "field 'mBannerRecyclerView'");
  }

  @Override public void reset(T target) {
    target.mBannerRecyclerView = null;
  }
}
