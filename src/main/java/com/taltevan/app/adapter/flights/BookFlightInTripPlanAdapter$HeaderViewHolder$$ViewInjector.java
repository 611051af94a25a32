/*
 * Binds the header row of the trip-plan flight list. It finds the origin, destination, metadata,
 * filter-bar and result-count views in the inflated header layout and stores them in the holder's
 * fields. It also wires the change and filter buttons to the holder's click methods. inject must
 * run before any field is read, since the fields start out null, and reset only nulls the fields
 * again.
 */
package com.taltevan.app.adapter.flights;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;
import com.taltevan.app.widget.THTextView;

public class BookFlightInTripPlanAdapter$HeaderViewHolder$$ViewInjector<T extends BookFlightInTripPlanAdapter.HeaderViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description in its message when the id is absent from
    // the layout, so every view bound here must exist in the header layout.
    view = finder.findRequiredView(source, R.id.mItemHeaderFlightInTripPlanOrigin, "field 'mOrigin'");
    target.mOrigin = finder.castView(view, R.id.mItemHeaderFlightInTripPlanOrigin, "field 'mOrigin'");
    view = finder.findRequiredView(source, R.id.mItemHeaderFlightInTripPlanDestination, "field 'mDestination'");
    target.mDestination = finder.castView(view, R.id.mItemHeaderFlightInTripPlanDestination, "field 'mDestination'");
    view = finder.findRequiredView(source, R.id.mItemHeaderFlightInTripPlanMetadata, "field 'mMetadata'");
    target.mMetadata = finder.castView(view, R.id.mItemHeaderFlightInTripPlanMetadata, "field 'mMetadata'");
    view = finder.findRequiredView(source, R.id.mItemFlightFilterView, "field 'mItemFlightFilterView'");
    // Stored without castView because the field is a plain View, used only to toggle its
    // visibility.
    target.mItemFlightFilterView = view;
    view = finder.findRequiredView(source, R.id.mItemFlightResultText, "field 'mFlightResultText'");
    target.mFlightResultText = finder.castView(view, R.id.mItemFlightResultText, "field 'mFlightResultText'");
    // The change button gets no field, and this listener is its only binding.
    // DebouncingOnClickListener drops a second tap that arrives in quick succession, so a double
    // tap calls onMetadataChangeClicked once.
    view = finder.findRequiredView(source, R.id.mItemHeaderFlightInTripPlanChange, "method 'onMetadataChangeClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onMetadataChangeClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.mItemFlightFilterButton, "method 'onFilterViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onFilterViewClicked();
        }
      });
  }

  @Override public void reset(T target) {
    target.mOrigin = null;
    target.mDestination = null;
    target.mMetadata = null;
    target.mItemFlightFilterView = null;
    target.mFlightResultText = null;
  }
}
