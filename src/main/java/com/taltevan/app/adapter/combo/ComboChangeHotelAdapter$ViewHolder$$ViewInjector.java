/*
 * Extends the hotel search holder's binding. The parent binds its fields first, then the partner
 * text, price view and select button are located and cast. `reset` clears the parent's fields and
 * then these three. The select button's click handler is attached in
 * ComboChangeHotelAdapter.ViewHolder's constructor, not here.
 */
package com.taltevan.app.adapter.combo;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.adapter.viewholders.HotelSearchViewHolder$$ViewInjector;

public class ComboChangeHotelAdapter$ViewHolder$$ViewInjector<T extends ComboChangeHotelAdapter.ViewHolder> extends HotelSearchViewHolder$$ViewInjector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.mItemHotelSearchPartner, "field 'mPartner'");
    target.mPartner = finder.castView(view, R.id.mItemHotelSearchPartner, "field 'mPartner'");
    view = finder.findRequiredView(source, R.id.mItemHotelSearchHotelPriceView, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.mItemHotelSearchHotelPriceView, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.mItemHotelSearchViewDealButton, "field 'mSelectButton'");
    target.mSelectButton = finder.castView(view, R.id.mItemHotelSearchViewDealButton, "field 'mSelectButton'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    target.mPartner = null;
    target.tvPrice = null;
    target.mSelectButton = null;
  }
}
