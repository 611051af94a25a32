/*
 * Binds the row views of PlanOverviewServiceViewHolder by resource ID and wires its clicks. inject
 * looks up each required view in the source, casts it into the matching holder field, and attaches
 * debouncing click listeners to the deal button and to the root view, both calling
 * onButtonDealClicked. reset later nulls the eight stored fields. The root view only gets a
 * listener and is never stored, so reset has nothing to clear for it.
 */
package com.taltevan.app.adapter.viewholders;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;

@SuppressWarnings("ALL")
public class PlanOverviewServiceViewHolder$$ViewInjector<T extends com.taltevan.app.adapter.viewholders.PlanOverviewServiceViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      View view;
      // findRequiredView fails with the quoted description when an ID is absent from the inflated
      // layout, so every one of these views must exist in the row layout.
      view = finder.findRequiredView(source, R.id.mItemTLOverviewServerTitle, "field 'mTitle'");
      target.mTitle = finder.castView(view, R.id.mItemTLOverviewServerTitle, "field 'mTitle'");
      view = finder.findRequiredView(source, R.id.mItemTLOverviewServerIcon, "field 'mIcon'");
      target.mIcon = finder.castView(view, R.id.mItemTLOverviewServerIcon, "field 'mIcon'");
      view = finder.findRequiredView(source, R.id.mItemTLOverviewServerTitleSecond, "field 'mTitleSecond'");
      target.mTitleSecond = finder.castView(view, R.id.mItemTLOverviewServerTitleSecond, "field 'mTitleSecond'");
      view = finder.findRequiredView(source, R.id.mItemTLOverviewServerDateTime, "field 'mDateTime'");
      target.mDateTime = finder.castView(view, R.id.mItemTLOverviewServerDateTime, "field 'mDateTime'");
      view = finder.findRequiredView(source, R.id.mItemTLOverviewServerPrice, "field 'mServerPrice'");
      target.mServerPrice = finder.castView(view, R.id.mItemTLOverviewServerPrice, "field 'mServerPrice'");
      view = finder.findRequiredView(source, R.id.mItemTLOverviewServerPerNight, "field 'mPerNight'");
      target.mPerNight = finder.castView(view, R.id.mItemTLOverviewServerPerNight, "field 'mPerNight'");
      view = finder.findRequiredView(source, R.id.mItemTLOverviewServerSoldOut, "field 'mServerSoldOut'");
      target.mServerSoldOut = finder.castView(view, R.id.mItemTLOverviewServerSoldOut, "field 'mServerSoldOut'");
      // The deal button is both stored and clickable, so the same looked-up view receives the
      // listener right after the cast.
      view = finder.findRequiredView(source, R.id.mItemTLOverviewServerButtonDeal, "field 'mButtonDeal' and method 'onButtonDealClicked'");
      target.mButtonDeal = finder.castView(view, R.id.mItemTLOverviewServerButtonDeal, "field 'mButtonDeal'");
      view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onButtonDealClicked();
          }
        });
      // Tapping anywhere on the row has the same effect as tapping the deal button.
      view = finder.findRequiredView(source, R.id.mItemTLOverviewServerRootView, "method 'onButtonDealClicked'");
      view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onButtonDealClicked();
          }
        });
    }

    /**
     * Clears only the view references; the click listeners set in inject stay attached to the
     * views.
     */
    @Override public void reset(T target) {
      target.mTitle = null;
      target.mIcon = null;
      target.mTitleSecond = null;
      target.mDateTime = null;
      target.mServerPrice = null;
      target.mPerNight = null;
      target.mServerSoldOut = null;
      target.mButtonDeal = null;
    }
  }
