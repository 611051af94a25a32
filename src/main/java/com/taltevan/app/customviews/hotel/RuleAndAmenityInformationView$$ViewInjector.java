/*
 * Binds the amenity section, the amenity grid, the See all button and the check-in/check-out rule
 * block of the hotel information layout to a RuleAndAmenityInformationView. Taps on the grid and
 * on the button both go to the view's onSeeAllClick. Each required lookup throws when its id is
 * missing, so the layout must contain all six ids. reset clears the bound fields.
 */
package com.taltevan.app.customviews.hotel;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class RuleAndAmenityInformationView$$ViewInjector<T extends com.taltevan.app.customviews.hotel.RuleAndAmenityInformationView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mHotelAmenityView, "field 'mAmenityView'");
    target.mAmenityView = finder.castView(view, R.id.mHotelAmenityView, "field 'mAmenityView'");
    // The RecyclerView gets a plain click listener in addition to being bound as a field. The
    // message names both uses so a failed lookup is easy to trace.
    view = finder.findRequiredView(source, R.id.mHotelAmenitiesRecyclerView, "field 'mRecyclerView' and method 'onSeeAllClick'");
    target.mRecyclerView = finder.castView(view, R.id.mHotelAmenitiesRecyclerView, "field 'mRecyclerView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSeeAllClick();
        }
      });
    // The button's id and field name differ, but both the button and the grid call the same
    // toggle. A tap on either one expands or collapses the list.
    view = finder.findRequiredView(source, R.id.mHotelAmenitiesSellAll, "field 'btnSeeAll' and method 'onSeeAllClick'");
    target.btnSeeAll = finder.castView(view, R.id.mHotelAmenitiesSellAll, "field 'btnSeeAll'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSeeAllClick();
        }
      });
    // The rule container stays an untyped View; only its two text children are cast.
    view = finder.findRequiredView(source, R.id.mHotelRuleView, "field 'mHotelRuleView'");
    target.mHotelRuleView = view;
    view = finder.findRequiredView(source, R.id.mHotelRuleCheckInView, "field 'mRuleCheckInView'");
    target.mRuleCheckInView = finder.castView(view, R.id.mHotelRuleCheckInView, "field 'mRuleCheckInView'");
    view = finder.findRequiredView(source, R.id.mHotelRuleCheckOutView, "field 'mRuleCheckOutView'");
    target.mRuleCheckOutView = finder.castView(view, R.id.mHotelRuleCheckOutView, "field 'mRuleCheckOutView'");
  }

  /**
   * Fields are nulled, but the click listeners set in inject remain on the grid and the button.
   */
  @Override public void reset(T target) {
    target.mAmenityView = null;
    target.mRecyclerView = null;
    target.btnSeeAll = null;
    target.mHotelRuleView = null;
    target.mRuleCheckInView = null;
    target.mRuleCheckOutView = null;
  }
}
