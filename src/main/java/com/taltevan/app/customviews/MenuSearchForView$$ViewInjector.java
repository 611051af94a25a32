/*
 * Binds MenuSearchForView to its inflated layout: inject looks up the title view and the two row
 * layouts and stores them in the target's fields. It then attaches a click listener to each of
 * seven menu items, and each listener passes the clicked view to target.onMenuClicked. Every
 * lookup is required, so a layout missing any of these ids makes inject fail with the quoted
 * description. reset clears only the three stored fields.
 */
package com.taltevan.app.customviews;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class MenuSearchForView$$ViewInjector<T extends MenuSearchForView> implements ButterKnife.Injector<T> {
  /**
   * target is final because each anonymous listener below captures it and calls back into it on
   * every click.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    target.mMainServiceTitle = finder.findRequiredView(source, R.id.mMainServiceTitle, "field 'mMainServiceTitle'");
    // castView checks the found view against the field's LinearLayout type and reports the id and
    // field description if the types do not match.
    target.mMainServiceRowOne = finder.castView(finder.<View>findRequiredView(source, R.id.mMainServiceRowOne, "field 'mMainServiceRowOne'"), R.id.mMainServiceRowOne, "field 'mMainServiceRowOne'");
    target.mMainServiceRowTwo = finder.castView(finder.<View>findRequiredView(source, R.id.mMainServiceRowTwo, "field 'mMainServiceRowTwo'"), R.id.mMainServiceRowTwo, "field 'mMainServiceRowTwo'");
    View view;
    view = finder.findRequiredView(source, R.id.mMainServiceTripPlan, "method 'onMenuClicked'");
    // The debouncing listener ignores a repeated click that comes in quick succession, so one tap
    // gives one onMenuClicked call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onMenuClicked(p0);
        }
      });
    // The same local variable is reused for each menu item; all seven items share one handler,
    // which tells them apart by view id.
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
    view = finder.findRequiredView(source, R.id.mMainServicePackage, "method 'onMenuClicked'");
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
   * Only the fields are cleared; the listeners set in inject stay attached and still refer to
   * target.
   */
  @Override public void reset(T target) {
    target.mMainServiceTitle = null;
    target.mMainServiceRowOne = null;
    target.mMainServiceRowTwo = null;
  }
}
