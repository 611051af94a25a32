/*
 * Binds the eight child views of a PackageHotelOverviewView from its inflated layout into the
 * view's fields, and unbinds them again. The collapse row, the arrow and the expanded details
 * panel each get a click listener, and all three call the same onCollapseViewClicked. inject must
 * run after the layout has been inflated into the source, because findRequiredView throws when an
 * id is not found. The text passed with each lookup is only used to name the field or method in
 * that error. reset clears the same eight fields.
 */
package com.taltevan.app.customviews.planPackage;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class PackageHotelOverviewView$$ViewInjector<T extends com.taltevan.app.customviews.planPackage.PackageHotelOverviewView> implements ButterKnife.Injector<T> {
  /**
   * Each lookup first finds the view by id, and castView then turns it into the field's type. Two
   * fields (the collapse row and the divider) are plain View, so they are stored without a cast.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mPackageHotelOverviewCollapseView, "field 'mOverviewCollapseView' and method 'onCollapseViewClicked'");
    target.mOverviewCollapseView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a fast double tap toggles the panel only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCollapseViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.mPackageHotelOverviewIcon, "field 'mOverviewIcon'");
    target.mOverviewIcon = finder.castView(view, R.id.mPackageHotelOverviewIcon, "field 'mOverviewIcon'");
    view = finder.findRequiredView(source, R.id.mPackageHotelOverviewTitle, "field 'mOverviewTitle'");
    target.mOverviewTitle = finder.castView(view, R.id.mPackageHotelOverviewTitle, "field 'mOverviewTitle'");
    view = finder.findRequiredView(source, R.id.mPackageHotelOverviewDateTime, "field 'mOverviewDateTime'");
    target.mOverviewDateTime = finder.castView(view, R.id.mPackageHotelOverviewDateTime, "field 'mOverviewDateTime'");
    view = finder.findRequiredView(source, R.id.mPackageHotelOverviewTraveller, "field 'mOverviewTraveller'");
    target.mOverviewTraveller = finder.castView(view, R.id.mPackageHotelOverviewTraveller, "field 'mOverviewTraveller'");
    // The arrow button shares the collapse handler, so tapping the arrow or the row around it
    // gives the same toggle.
    view = finder.findRequiredView(source, R.id.mPackageHotelOverviewIconArrow, "field 'mOverviewIconArrow' and method 'onCollapseViewClicked'");
    target.mOverviewIconArrow = finder.castView(view, R.id.mPackageHotelOverviewIconArrow, "field 'mOverviewIconArrow'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCollapseViewClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.mPackageHotelOverviewExpandedDividerView, "field 'mDividerView'");
    target.mDividerView = view;
    // Tapping the expanded panel also calls the toggle, which collapses the panel again.
    view = finder.findRequiredView(source, R.id.mPackageHotelOverviewExpandedView, "field 'mOverviewExpandedView' and method 'onCollapseViewClicked'");
    target.mOverviewExpandedView = finder.castView(view, R.id.mPackageHotelOverviewExpandedView, "field 'mOverviewExpandedView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCollapseViewClicked();
        }
      });
  }

  /**
   * Clears every bound field, so the view holds no child references until inject runs again.
   */
  @Override public void reset(T target) {
    target.mOverviewCollapseView = null;
    target.mOverviewIcon = null;
    target.mOverviewTitle = null;
    target.mOverviewDateTime = null;
    target.mOverviewTraveller = null;
    target.mOverviewIconArrow = null;
    target.mDividerView = null;
    target.mOverviewExpandedView = null;
  }
}
