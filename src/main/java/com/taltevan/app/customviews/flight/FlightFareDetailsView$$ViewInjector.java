/*
 * Binds the widgets of an inflated fare details layout onto the matching package-private fields of
 * a FlightFareDetailsView, and clears those fields again. inject runs once the layout is in place,
 * and reset undoes it. Each field is paired with exactly one resource id. Adding a widget field to
 * the view therefore means adding a lookup here and a null assignment in reset.
 */
package com.taltevan.app.customviews.flight;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class FlightFareDetailsView$$ViewInjector<T extends FlightFareDetailsView> implements ButterKnife.Injector<T> {
  /**
   * Looks up each id under source, which FlightFareDetailsView passes as itself. findRequiredView
   * fails when an id is absent, and the quoted field name is the text used in that failure. Each
   * assignment stands alone, so the order of lookups has no effect on the result.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mFareDetailsContent, "field 'mFareDetailsContent'");
    target.mFareDetailsContent = view;
    view = finder.findRequiredView(source, R.id.mFareDetailsDepartureInfo, "field 'mDepartureInfoView'");
    // castView converts the found View to the field's declared type, so the layout element for
    // this id has to be a THTextView. Fields declared as plain View, such as mFareDetailsContent,
    // take the found view without a cast.
    target.mDepartureInfoView = finder.castView(view, R.id.mFareDetailsDepartureInfo, "field 'mDepartureInfoView'");
    view = finder.findRequiredView(source, R.id.mFareDetailsDepartureAirlineIcon, "field 'mDepartureAirlineIconView'");
    target.mDepartureAirlineIconView = finder.castView(view, R.id.mFareDetailsDepartureAirlineIcon, "field 'mDepartureAirlineIconView'");
    view = finder.findRequiredView(source, R.id.mFareDetailsDepartureView, "field 'mDepartureView'");
    target.mDepartureView = finder.castView(view, R.id.mFareDetailsDepartureView, "field 'mDepartureView'");
    view = finder.findRequiredView(source, R.id.mFareDetailsReturnInfo, "field 'mReturnInfoView'");
    target.mReturnInfoView = finder.castView(view, R.id.mFareDetailsReturnInfo, "field 'mReturnInfoView'");
    view = finder.findRequiredView(source, R.id.mFareDetailsReturnAirlineIcon, "field 'mReturnAirlineIconView'");
    target.mReturnAirlineIconView = finder.castView(view, R.id.mFareDetailsReturnAirlineIcon, "field 'mReturnAirlineIconView'");
    view = finder.findRequiredView(source, R.id.mFareDetailsReturnView, "field 'mReturnView'");
    target.mReturnView = finder.castView(view, R.id.mFareDetailsReturnView, "field 'mReturnView'");
    view = finder.findRequiredView(source, R.id.mFareDetailsTotalPrice, "field 'mFareDetailsTotalPrice'");
    target.mFareDetailsTotalPrice = view;
    view = finder.findRequiredView(source, R.id.mFareDetailsPromotionCodeView, "field 'mPromotionCodeView'");
    target.mPromotionCodeView = finder.castView(view, R.id.mFareDetailsPromotionCodeView, "field 'mPromotionCodeView'");
    view = finder.findRequiredView(source, R.id.mFareDetailsTotalPriceView, "field 'mTotalPriceView'");
    target.mTotalPriceView = finder.castView(view, R.id.mFareDetailsTotalPriceView, "field 'mTotalPriceView'");
    view = finder.findRequiredView(source, R.id.line_separate_price, "field 'lineSeparatePrice'");
    target.lineSeparatePrice = view;
    view = finder.findRequiredView(source, R.id.line_separate_promotion, "field 'linePromotion'");
    target.linePromotion = view;
  }

  /**
   * Sets all twelve fields assigned in inject back to null, so the target no longer holds
   * references to its widgets.
   */
  @Override public void reset(T target) {
    target.mFareDetailsContent = null;
    target.mDepartureInfoView = null;
    target.mDepartureAirlineIconView = null;
    target.mDepartureView = null;
    target.mReturnInfoView = null;
    target.mReturnAirlineIconView = null;
    target.mReturnView = null;
    target.mFareDetailsTotalPrice = null;
    target.mPromotionCodeView = null;
    target.mTotalPriceView = null;
    target.lineSeparatePrice = null;
    target.linePromotion = null;
  }
}
