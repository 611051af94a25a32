/*
 * Wires the six menu items of MenuSearchForViewNew so that a tap on any of them calls
 * target.onMenuClicked with the tapped view. Each id is a required lookup, so inject fails with
 * the quoted description if the layout lacks one. No fields are assigned, so reset has nothing to
 * clear.
 */
package com.taltevan.app.customviews;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class MenuSearchForViewNew$$ViewInjector<T extends MenuSearchForViewNew> implements ButterKnife.Injector<T> {
  /**
   * target is final so that the anonymous listeners can capture it.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mMainServiceTripPlan, "method 'onMenuClicked'");
    // Debouncing ignores a repeated tap that comes in quick succession.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onMenuClicked(p0);
        }
      });
    // All six listeners share one handler, which tells the items apart by view id.
    view = finder.findRequiredView(source, R.id.mMainServiceHotel, "method 'onMenuClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onMenuClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mMainServiceFlights, "method 'onMenuClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onMenuClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mMainServiceRestaurant, "method 'onMenuClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onMenuClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mMainServiceThingsToDo, "method 'onMenuClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onMenuClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mMainServiceTour, "method 'onMenuClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onMenuClicked(p0);
        }
      });
  }

  /**
   * The click listeners set in inject stay attached after reset.
   */
  @Override public void reset(T target) {
  }
}
