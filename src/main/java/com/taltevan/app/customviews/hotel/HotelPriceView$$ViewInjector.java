/*
 * Binds the four child views of an inflated HotelPriceView layout to its fields, and nulls them
 * again in reset. inject throws if any id is missing from the layout. The ids and types must match
 * the @InjectView declarations on the target class.
 */
package com.taltevan.app.customviews.hotel;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class HotelPriceView$$ViewInjector<T extends com.taltevan.app.customviews.hotel.HotelPriceView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mPriceFromTV, "field 'mPriceFromTV'");
    target.mPriceFromTV = finder.castView(view, R.id.mPriceFromTV, "field 'mPriceFromTV'");
    view = finder.findRequiredView(source, R.id.mPriceTextView, "field 'mPriceTextView'");
    target.mPriceTextView = finder.castView(view, R.id.mPriceTextView, "field 'mPriceTextView'");
    // Although the field name ends in TV, castView here yields the target's ImageView type.
    view = finder.findRequiredView(source, R.id.mPriceInfoTV, "field 'mPriceInfoTV'");
    target.mPriceInfoTV = finder.castView(view, R.id.mPriceInfoTV, "field 'mPriceInfoTV'");
    view = finder.findRequiredView(source, R.id.mPriceIncludeTaxesFreesTV, "field 'mPriceIncludeTaxesFreesTV'");
    target.mPriceIncludeTaxesFreesTV = finder.castView(view, R.id.mPriceIncludeTaxesFreesTV, "field 'mPriceIncludeTaxesFreesTV'");
  }

  @Override public void reset(T target) {
    target.mPriceFromTV = null;
    target.mPriceTextView = null;
    target.mPriceInfoTV = null;
    target.mPriceIncludeTaxesFreesTV = null;
  }
}
