/*
 * Wires the promo card's seven views into its holder: inject finds each view by id in the source
 * and stores it in the matching field, and reset nulls them all so the holder drops its
 * references.
 */
package com.taltevan.app.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.widget.THTextView;

public class PromoAdapter$ViewHolder$$ViewInjector<T extends PromoAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name when the id is missing from the item
    // layout, so every one of these ids must exist there.
    view = finder.findRequiredView(source, R.id.mItemPromoRootView, "field 'mRootView'");
    target.mRootView = finder.castView(view, R.id.mItemPromoRootView, "field 'mRootView'");
    view = finder.findRequiredView(source, R.id.mItemPromoCoverPhoto, "field 'mCoverPhoto'");
    target.mCoverPhoto = finder.castView(view, R.id.mItemPromoCoverPhoto, "field 'mCoverPhoto'");
    // The content area is stored without a cast because its field is a plain View, so any view
    // type with this id is accepted.
    view = finder.findRequiredView(source, R.id.mItemPromoDataContent, "field 'mDataContent'");
    target.mDataContent = view;
    view = finder.findRequiredView(source, R.id.mItemPromoTitle, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.mItemPromoTitle, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.mItemPromoPeriod, "field 'mPeriod'");
    target.mPeriod = finder.castView(view, R.id.mItemPromoPeriod, "field 'mPeriod'");
    view = finder.findRequiredView(source, R.id.mItemPromoDate, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.mItemPromoDate, "field 'mDate'");
    view = finder.findRequiredView(source, R.id.mItemPromoExpiredDate, "field 'mExpired'");
    target.mExpired = finder.castView(view, R.id.mItemPromoExpiredDate, "field 'mExpired'");
  }

  @Override public void reset(T target) {
    target.mRootView = null;
    target.mCoverPhoto = null;
    target.mDataContent = null;
    target.mTitle = null;
    target.mPeriod = null;
    target.mDate = null;
    target.mExpired = null;
  }
}
