/*
 * Binds the trip header row's views onto a TripPlanAdapter.HeaderViewHolder. inject looks up each
 * view by id in source and stores it in one of the holder's twelve fields, and reset clears the
 * same twelve fields. The photo and the user name both get a click listener that calls
 * onViewProfileUser, so either view opens the same profile flow. inject must run before the holder
 * touches any of these fields; the holder's constructor calls it through ButterKnife.inject before
 * it attaches its budget click listener.
 */
package com.taltevan.app.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class TripPlanAdapter$HeaderViewHolder$$ViewInjector<T extends TripPlanAdapter.HeaderViewHolder> implements ButterKnife.Injector<T> {
   @Override
   public void inject(ButterKnife.Finder finder, final T target, Object source) {
      // Every lookup is required: if the layout lacks one of these ids, findRequiredView fails and
      // the quoted description names the missing field.
      target.mTripPlanName = finder.castView(finder.findRequiredView(source, R.id.mCreateByUserTripPlanName, "field 'mTripPlanName'"), R.id.mCreateByUserTripPlanName, "field 'mTripPlanName'");
      target.mTripPlanSubTitle = finder.castView(finder.findRequiredView(source, R.id.mCreateByUserTripPlanSubTitle, "field 'mTripPlanSubTitle'"), R.id.mCreateByUserTripPlanSubTitle, "field 'mTripPlanSubTitle'");
      View view;
      // The photo view is kept in a local so the same instance can be cast into the field and also
      // given the click listener below; its description names both uses.
      view = finder.findRequiredView(source, R.id.mCreateByUserPhoto, "field 'mPhoto' and method 'onViewProfileUser'");
      target.mPhoto = finder.castView(view, R.id.mCreateByUserPhoto, "field 'mPhoto'");
      // A debouncing listener collapses taps that arrive back to back, so the profile flow is not
      // started twice by one quick double tap.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.onViewProfileUser();
         }
      });
      // Stored as a plain View with no cast, because the adapter only switches its visibility.
      target.mCreateByRouteView = finder.findRequiredView(source, R.id.mCreateByRouteView, "field 'mCreateByRouteView'");
      // The local is reused for the name view, which gets the same profile click as the photo.
      view = finder.findRequiredView(source, R.id.mCreateByUserName, "field 'mName' and method 'onViewProfileUser'");
      target.mName = finder.castView(view, R.id.mCreateByUserName, "field 'mName'");
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View p0) {
            target.onViewProfileUser();
         }
      });
      target.mCreateByLabel = finder.castView(finder.findRequiredView(source, R.id.mCreateByLabel, "field 'mCreateByLabel'"), R.id.mCreateByLabel, "field 'mCreateByLabel'");
      target.mTotalDay = finder.castView(finder.findRequiredView(source, R.id.mCreateByTotal, "field 'mTotalDay'"), R.id.mCreateByTotal, "field 'mTotalDay'");
      target.mStartDate = finder.castView(finder.findRequiredView(source, R.id.mCreateByStartDate, "field 'mStartDate'"), R.id.mCreateByStartDate, "field 'mStartDate'");
      target.tvStartPoint = finder.castView(finder.findRequiredView(source, R.id.mCreateByStartPoint, "field 'tvStartPoint'"), R.id.mCreateByStartPoint, "field 'tvStartPoint'");
      target.tvDestination = finder.castView(finder.findRequiredView(source, R.id.mCreateByDestination, "field 'tvDestination'"), R.id.mCreateByDestination, "field 'tvDestination'");
      target.mCreateByBudgetLN = finder.castView(finder.findRequiredView(source, R.id.mCreateByBudgetLN, "field 'mCreateByBudgetLN'"), R.id.mCreateByBudgetLN, "field 'mCreateByBudgetLN'");
      target.mCreateByBudgetTV = finder.castView(finder.findRequiredView(source, R.id.mCreateByBudgetTV, "field 'mCreateByBudgetTV'"), R.id.mCreateByBudgetTV, "field 'mCreateByBudgetTV'");
   }

   /**
    * Nulls every field that inject set, so the holder stops referencing the row's views; the click
    * listeners stay attached to the views themselves.
    */
   @Override
   public void reset(T target) {
      target.mTripPlanName = null;
      target.mTripPlanSubTitle = null;
      target.mPhoto = null;
      target.mCreateByRouteView = null;
      target.mName = null;
      target.mCreateByLabel = null;
      target.mTotalDay = null;
      target.mStartDate = null;
      target.tvStartPoint = null;
      target.tvDestination = null;
      target.mCreateByBudgetLN = null;
      target.mCreateByBudgetTV = null;
   }
}
