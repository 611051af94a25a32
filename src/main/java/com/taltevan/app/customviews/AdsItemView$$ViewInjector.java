/*
 * Binds the booking item's child views by resource id into the target's fields and nulls them on
 * reset. Each of nine required views is looked up in source, cast when its field is narrower than
 * View, and stored. The item view calls inject once after inflating its layout.
 */
package com.taltevan.app.customviews;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class AdsItemView$$ViewInjector<T extends AdsItemView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_contact_img, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.item_contact_img, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.item_booking_from, "field 'mFromText'");
    target.mFromText = finder.castView(view, R.id.item_booking_from, "field 'mFromText'");
    view = finder.findRequiredView(source, R.id.item_booking_price_txt, "field 'mPrice'");
    target.mPrice = finder.castView(view, R.id.item_booking_price_txt, "field 'mPrice'");
    view = finder.findRequiredView(source, R.id.item_booking_per_night, "field 'mPerNight'");
    target.mPerNight = finder.castView(view, R.id.item_booking_per_night, "field 'mPerNight'");
    view = finder.findRequiredView(source, R.id.item_booking_see_room, "field 'btnBook'");
    target.btnBook = finder.castView(view, R.id.item_booking_see_room, "field 'btnBook'");
    // The container with this id becomes mRootView, which the item returns from getRootView and
    // uses as the holder for its URL tag.
    view = finder.findRequiredView(source, R.id.detail_article_contact_lnl, "field 'mRootView'");
    target.mRootView = view;
    // The taxes-and-fees view and the divider are kept as plain Views, with no cast.
    view = finder.findRequiredView(source, R.id.item_booking_include_taxes_fees_txt, "field 'mIncludeTaxesFeesView'");
    target.mIncludeTaxesFeesView = view;
    view = finder.findRequiredView(source, R.id.mSaleOffTV, "field 'mSaleOffTV'");
    target.mSaleOffTV = finder.castView(view, R.id.mSaleOffTV, "field 'mSaleOffTV'");
    view = finder.findRequiredView(source, R.id.mBookingItemDivider, "field 'mDivider'");
    target.mDivider = view;
  }

  /**
   * Nulls exactly the nine fields set by inject.
   */
  @Override public void reset(T target) {
    target.mIcon = null;
    target.mFromText = null;
    target.mPrice = null;
    target.mPerNight = null;
    target.btnBook = null;
    target.mRootView = null;
    target.mIncludeTaxesFeesView = null;
    target.mSaleOffTV = null;
    target.mDivider = null;
  }
}
