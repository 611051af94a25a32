/*
 * Binds a trip day row's views onto a TripPlanAdapter.ViewHolder and wires its detail button;
 * reset clears the eight bound fields. The view with id mTripPlanViewDetail is not stored in any
 * field. It only gets a debounced click that calls onViewDetailClicked, which the adapter turns
 * into opening that day's screen.
 */
package com.taltevan.app.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class TripPlanAdapter$ViewHolder$$ViewInjector<T extends TripPlanAdapter.ViewHolder> implements ButterKnife.Injector<T> {
   @Override
   public void inject(ButterKnife.Finder finder, final T target, Object source) {
      // These are required lookups: a row layout that lacks any of these ids makes inject fail,
      // and the quoted field description names the missing field.
      target.mTitle = finder.castView(finder.findRequiredView(source, R.id.mTripPlanTitle, "field 'mTitle'"), R.id.mTripPlanTitle, "field 'mTitle'");
      target.mDate = finder.castView(finder.findRequiredView(source, R.id.mTripPlanDate, "field 'mDate'"), R.id.mTripPlanDate, "field 'mDate'");
      target.mDistance = finder.castView(finder.findRequiredView(source, R.id.mTripPlanDistance, "field 'mDistance'"), R.id.mTripPlanDistance, "field 'mDistance'");
      target.mNumberItems = finder.castView(finder.findRequiredView(source, R.id.mTripPlanNumberItems, "field 'mNumberItems'"), R.id.mTripPlanNumberItems, "field 'mNumberItems'");
      // The indicator and free-day views stay plain Views, because the adapter only switches their
      // visibility.
      target.mIndicatorView = finder.findRequiredView(source, R.id.mTripPlanIndicatorView, "field 'mIndicatorView'");
      target.mIndicatorTextView = finder.castView(finder.findRequiredView(source, R.id.mTripPlanIndicatorTextView, "field 'mIndicatorTextView'"), R.id.mTripPlanIndicatorTextView, "field 'mIndicatorTextView'");
      // This is the nested horizontal list of the day's places; the holder sets its adapter and
      // layout manager right after inject returns.
      target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.mActivityBaseRecyclerView, "field 'mRecyclerView'"), R.id.mActivityBaseRecyclerView, "field 'mRecyclerView'");
      target.mFreeDayView = finder.findRequiredView(source, R.id.mTripPlanFreeDay, "field 'mFreeDayView'");
      ((View) finder.findRequiredView(source, R.id.mTripPlanViewDetail, "method 'onViewDetailClicked'")).setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.onViewDetailClicked();
         }
      });
   }

   /**
    * Only the eight stored fields are cleared; the detail button was never stored, so it has
    * nothing to reset.
    */
   @Override
   public void reset(T target) {
      target.mTitle = null;
      target.mDate = null;
      target.mDistance = null;
      target.mNumberItems = null;
      target.mIndicatorView = null;
      target.mIndicatorTextView = null;
      target.mRecyclerView = null;
      target.mFreeDayView = null;
   }
}
