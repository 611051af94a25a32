/*
 * Binds the views of the hotel metadata search layout to the package-visible fields of a
 * MetadataSearchHotelView, and routes taps on the date area and the rooms-and-people area to the
 * view's two click methods. inject has to run after the layout is inflated, because
 * findRequiredView throws when an id is not in the hierarchy. reset later clears the bound fields.
 */
package com.taltevan.app.customviews.hotel;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class MetadataSearchHotelView$$ViewInjector<T extends com.taltevan.app.customviews.hotel.MetadataSearchHotelView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The field name given in each message is only used in the error text when the lookup fails.
    // The content view and the divider stay plain Views; the three text views are cast to the
    // target's field type.
    view = finder.findRequiredView(source, R.id.mMetadataContentView, "field 'mMetadataContentView'");
    target.mMetadataContentView = view;
    view = finder.findRequiredView(source, R.id.mMetadataDividerView, "field 'mDividerView'");
    target.mDividerView = view;
    view = finder.findRequiredView(source, R.id.mMetadataDateTimeTextView, "field 'mDateTime'");
    target.mDateTime = finder.castView(view, R.id.mMetadataDateTimeTextView, "field 'mDateTime'");
    view = finder.findRequiredView(source, R.id.mMetadataRoomsTextView, "field 'mRooms'");
    target.mRooms = finder.castView(view, R.id.mMetadataRoomsTextView, "field 'mRooms'");
    view = finder.findRequiredView(source, R.id.mMetadataPeopleTextView, "field 'mPeople'");
    target.mPeople = finder.castView(view, R.id.mMetadataPeopleTextView, "field 'mPeople'");
    // This view is only looked up to attach a listener, so nothing is stored on the target for it.
    view = finder.findRequiredView(source, R.id.mMetadataDateTimeView, "method 'onCheckInOutClicked'");
    // ButterKnife's debouncing listener drops a second click that comes before the first has been
    // handled, so a double tap does not open the picker twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCheckInOutClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.mMetadataRoomsAndPeopleView, "method 'onRoomsAndPeopleClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onRoomsAndPeopleClicked();
        }
      });
  }

  /**
   * Only the fields are nulled; the click listeners set in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.mMetadataContentView = null;
    target.mDividerView = null;
    target.mDateTime = null;
    target.mRooms = null;
    target.mPeople = null;
  }
}
