/*
 * Stores the hotel budget card's eight views on its holder and clears them again in reset. The
 * Finder looks each id up in the source view. Fields with a widget type are then cast through
 * castView. A missing id makes findRequiredView fail, with the quoted field name in the message.
 * The holder's constructor needs these fields filled before it attaches listeners and sets the
 * dotted line's visibility.
 */
package com.taltevan.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class TripBudgetItemAdapter$HotelBudgetViewHolder$$ViewInjector<T extends TripBudgetItemAdapter.HotelBudgetViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mItemHotelBudgetNameTV, "field 'mItemHotelBudgetNameTV'");
    target.mItemHotelBudgetNameTV = finder.castView(view, R.id.mItemHotelBudgetNameTV, "field 'mItemHotelBudgetNameTV'");
    view = finder.findRequiredView(source, R.id.mItemHotelBudgetRatePriceTV, "field 'mItemHotelBudgetRatePriceTV'");
    target.mItemHotelBudgetRatePriceTV = finder.castView(view, R.id.mItemHotelBudgetRatePriceTV, "field 'mItemHotelBudgetRatePriceTV'");
    view = finder.findRequiredView(source, R.id.mItemHotelBudgetRoomTV, "field 'mItemHotelBudgetRoomTV'");
    target.mItemHotelBudgetRoomTV = finder.castView(view, R.id.mItemHotelBudgetRoomTV, "field 'mItemHotelBudgetRoomTV'");
    view = finder.findRequiredView(source, R.id.mItemHotelBudgetTotalPriceTV, "field 'mItemHotelBudgetTotalPriceTV'");
    target.mItemHotelBudgetTotalPriceTV = finder.castView(view, R.id.mItemHotelBudgetTotalPriceTV, "field 'mItemHotelBudgetTotalPriceTV'");
    view = finder.findRequiredView(source, R.id.mItemHotelBudgetTripDatesTV, "field 'mItemHotelBudgetTripDatesTV'");
    target.mItemHotelBudgetTripDatesTV = finder.castView(view, R.id.mItemHotelBudgetTripDatesTV, "field 'mItemHotelBudgetTripDatesTV'");
    view = finder.findRequiredView(source, R.id.mItemHotelBudgetBookBtn, "field 'mItemHotelBudgetBookBtn'");
    target.mItemHotelBudgetBookBtn = finder.castView(view, R.id.mItemHotelBudgetBookBtn, "field 'mItemHotelBudgetBookBtn'");
    // The room container and the dotted line are plain View fields, so they are stored without a
    // cast.
    view = finder.findRequiredView(source, R.id.mItemHotelBudgetRoomLN, "field 'mItemHotelBudgetRoomLN'");
    target.mItemHotelBudgetRoomLN = view;
    // The layout id mItemHotelBudgetRoomDotLine fills the field mDotLine. Renaming either side
    // must keep this pairing. The holder shows this line only for editable trips.
    view = finder.findRequiredView(source, R.id.mItemHotelBudgetRoomDotLine, "field 'mDotLine'");
    target.mDotLine = view;
  }

  /**
   * Nulls all eight fields that inject set.
   */
  @Override public void reset(T target) {
    target.mItemHotelBudgetNameTV = null;
    target.mItemHotelBudgetRatePriceTV = null;
    target.mItemHotelBudgetRoomTV = null;
    target.mItemHotelBudgetTotalPriceTV = null;
    target.mItemHotelBudgetTripDatesTV = null;
    target.mItemHotelBudgetBookBtn = null;
    target.mItemHotelBudgetRoomLN = null;
    target.mDotLine = null;
  }
}
