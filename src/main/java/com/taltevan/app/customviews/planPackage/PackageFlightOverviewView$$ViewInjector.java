/*
 * Binds the views of the inflated flight overview layout into the fields of a
 * PackageFlightOverviewView and attaches its expand and collapse toggle to three of them. inject
 * looks up each id through the Finder, which requires the view to exist, and casts typed views to
 * their field types. It gives the header, the expanded panel and the arrow debounced click
 * listeners that all call onCollapseViewClicked. reset nulls the same eleven fields that inject
 * fills.
 */
package com.taltevan.app.customviews.planPackage;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;
import com.taltevan.app.widget.THTextView;

public class PackageFlightOverviewView$$ViewInjector<T extends PackageFlightOverviewView> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and the method, so an error for a missing id points at
    // both bindings that depend on it.
    view = finder.findRequiredView(source, R.id.mPackageFlightOverviewCollapseView, "field 'mOverviewCollapseView' and method 'onCollapseViewClicked'");
    target.mOverviewCollapseView = view;
    // Debounced, so a rapid double tap does not toggle the panel twice and cancel itself out.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View clickedView
      ) {
        target.onCollapseViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.mPackageFlightOverviewTitle, "field 'mOverviewTitle'");
    // castView converts the found view to the field's declared type, here THTextView, and reports
    // the id and field if the types do not match.
    target.mOverviewTitle = finder.castView(view, R.id.mPackageFlightOverviewTitle, "field 'mOverviewTitle'");
    target.mOverviewRoundTrip = finder.castView(finder.findRequiredView(source, R.id.mPackageFlightOverviewRoundTrip, "field 'mOverviewRoundTrip'"), R.id.mPackageFlightOverviewRoundTrip, "field 'mOverviewRoundTrip'");
    target.mOverviewTitleSecond = finder.castView(finder.findRequiredView(source, R.id.mPackageFlightOverviewTitleSecond, "field 'mOverviewTitleSecond'"), R.id.mPackageFlightOverviewTitleSecond, "field 'mOverviewTitleSecond'");
    target.mOverviewDateTime = finder.castView(finder.findRequiredView(source, R.id.mPackageFlightOverviewDateTime, "field 'mOverviewDateTime'"), R.id.mPackageFlightOverviewDateTime, "field 'mOverviewDateTime'");
    target.mOverviewTraveller = finder.castView(finder.findRequiredView(source, R.id.mPackageFlightOverviewTraveller, "field 'mOverviewTraveller'"), R.id.mPackageFlightOverviewTraveller, "field 'mOverviewTraveller'");
    // The divider field is a plain View, so it is assigned without a cast.
    target.mOverviewExpandedDividerView = finder.findRequiredView(source, R.id.mPackageFlightOverviewExpandedDividerView, "field 'mOverviewExpandedDividerView'");
    // The expanded panel also toggles, so tapping the open content collapses it again.
    view = finder.findRequiredView(source, R.id.mPackageFlightOverviewExpandedView, "field 'mOverviewExpandedView' and method 'onCollapseViewClicked'");
    target.mOverviewExpandedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View clickedView
      ) {
        target.onCollapseViewClicked();
      }
    });
    // All three listeners call the same method, so any of them flips the same selected state on
    // the header view.
    view = finder.findRequiredView(source, R.id.mPackageFlightOverviewIconArrow, "field 'mOverviewIconArrow' and method 'onCollapseViewClicked'");
    target.mOverviewIconArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          android.view.View clickedView
      ) {
        target.onCollapseViewClicked();
      }
    });
    // The two leg views are cast to PackageFlightOverviewExpandedView so the target can call their
    // data and condition methods.
    target.mOverviewDepartureView = finder.castView(finder.findRequiredView(source, R.id.mPackageFlightOverviewExpandedDepartureView, "field 'mOverviewDepartureView'"), R.id.mPackageFlightOverviewExpandedDepartureView, "field 'mOverviewDepartureView'");
    target.mOverviewReturnView = finder.castView(finder.findRequiredView(source, R.id.mPackageFlightOverviewExpandedReturnView, "field 'mOverviewReturnView'"), R.id.mPackageFlightOverviewExpandedReturnView, "field 'mOverviewReturnView'");
  }

  /**
   * Only the field references are cleared here, and the click listeners set in inject stay on the
   * views.
   */
  @Override public void reset(T target) {
    target.mOverviewCollapseView = null;
    target.mOverviewTitle = null;
    target.mOverviewRoundTrip = null;
    target.mOverviewTitleSecond = null;
    target.mOverviewDateTime = null;
    target.mOverviewTraveller = null;
    target.mOverviewExpandedDividerView = null;
    target.mOverviewExpandedView = null;
    target.mOverviewIconArrow = null;
    target.mOverviewDepartureView = null;
    target.mOverviewReturnView = null;
  }
}
