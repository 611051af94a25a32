/*
 * Binds the views of a room information card to the fields of RoomInformationView and wires its
 * two click handlers, following ButterKnife's injector contract. inject looks up each id in the
 * source with findRequiredView, casts it to the field's type where that type is narrower than
 * View, and assigns it. reset later clears those field references. RoomInformationView.init calls
 * ButterKnife.inject right after inflating its layout, and ButterKnife resolves this class from
 * the target's class name.
 */
package com.taltevan.app.customviews.hotel;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class RoomInformationView$$ViewInjector<T extends RoomInformationView> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so an id missing from the inflated tree makes the call fail, and the
   * quoted string names the field or method in the error. The lookups do not depend on one
   * another, so their order only decides which missing view is reported first.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This container is typed plain View and is assigned with no castView step. The same holds for
    // the free-cancellation view and the per-night view.
    view = finder.findRequiredView(source, R.id.mRoomInfoPhotosRL, "field 'mRoomInfoPhotosRL'");
    target.mRoomInfoPhotosRL = view;
    view = finder.findRequiredView(source, R.id.mRoomInfoPhotos, "field 'mRoomPhotos'");
    target.mRoomPhotos = finder.castView(view, R.id.mRoomInfoPhotos, "field 'mRoomPhotos'");
    view = finder.findRequiredView(source, R.id.mRoomInfoNumberOfPhotosTV, "field 'mRoomInfoNumberOfPhotos'");
    target.mRoomInfoNumberOfPhotos = finder.castView(view, R.id.mRoomInfoNumberOfPhotosTV, "field 'mRoomInfoNumberOfPhotos'");
    view = finder.findRequiredView(source, R.id.mRoomInfoName, "field 'mRoomName'");
    target.mRoomName = finder.castView(view, R.id.mRoomInfoName, "field 'mRoomName'");
    view = finder.findRequiredView(source, R.id.mRoomInfoRefund, "field 'mRoomRefund'");
    target.mRoomRefund = finder.castView(view, R.id.mRoomInfoRefund, "field 'mRoomRefund'");
    view = finder.findRequiredView(source, R.id.mRoomInfoFreeCancellationView, "field 'mFreeCancellationView'");
    target.mFreeCancellationView = view;
    view = finder.findRequiredView(source, R.id.mRoomInfoFreeCancellationText, "field 'mFreeCancellationTextView'");
    target.mFreeCancellationTextView = finder.castView(view, R.id.mRoomInfoFreeCancellationText, "field 'mFreeCancellationTextView'");
    view = finder.findRequiredView(source, R.id.mRoomInfoAmenities, "field 'mRoomInfoAmenities'");
    target.mRoomInfoAmenities = finder.castView(view, R.id.mRoomInfoAmenities, "field 'mRoomInfoAmenities'");
    view = finder.findRequiredView(source, R.id.mRoomInfoCurrentAllotment, "field 'mRoomCurrentAllotment'");
    target.mRoomCurrentAllotment = finder.castView(view, R.id.mRoomInfoCurrentAllotment, "field 'mRoomCurrentAllotment'");
    view = finder.findRequiredView(source, R.id.mRoomInfoTotalPrice, "field 'mTotalPrice'");
    target.mTotalPrice = finder.castView(view, R.id.mRoomInfoTotalPrice, "field 'mTotalPrice'");
    view = finder.findRequiredView(source, R.id.mRoomInfoIncludeTaxesFees, "field 'mIncludeTaxesFees'");
    target.mIncludeTaxesFees = finder.castView(view, R.id.mRoomInfoIncludeTaxesFees, "field 'mIncludeTaxesFees'");
    view = finder.findRequiredView(source, R.id.mRoomInfoPromoDescription, "field 'mPromoDescription'");
    target.mPromoDescription = finder.castView(view, R.id.mRoomInfoPromoDescription, "field 'mPromoDescription'");
    view = finder.findRequiredView(source, R.id.mRoomInfoTotalPricePerNight, "field 'mRoomPerNight'");
    target.mRoomPerNight = view;
    // The book-now view is both a field and a click target, which is why its description names
    // both the field and the method.
    view = finder.findRequiredView(source, R.id.mRoomInfoBookNow, "field 'mRoomBookNow' and method 'onBookNowClicked'");
    target.mRoomBookNow = finder.castView(view, R.id.mRoomInfoBookNow, "field 'mRoomBookNow'");
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, so a fast double tap reaches onBookNowClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onBookNowClicked();
      }
    });
    // This click target is mRoomInfoNumberOfPhotos, an id distinct from the
    // mRoomInfoNumberOfPhotosTV text view bound above, and it gets no field of its own.
    view = finder.findRequiredView(source, R.id.mRoomInfoNumberOfPhotos, "method 'onRoomPhotoClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRoomPhotoClicked();
      }
    });
  }

  /**
   * Only the fourteen field references are set to null; the click listeners stay attached to the
   * views themselves.
   */
  @Override public void reset(T target) {
    target.mRoomInfoPhotosRL = null;
    target.mRoomPhotos = null;
    target.mRoomInfoNumberOfPhotos = null;
    target.mRoomName = null;
    target.mRoomRefund = null;
    target.mFreeCancellationView = null;
    target.mFreeCancellationTextView = null;
    target.mRoomInfoAmenities = null;
    target.mRoomCurrentAllotment = null;
    target.mTotalPrice = null;
    target.mIncludeTaxesFees = null;
    target.mPromoDescription = null;
    target.mRoomPerNight = null;
    target.mRoomBookNow = null;
  }
}
