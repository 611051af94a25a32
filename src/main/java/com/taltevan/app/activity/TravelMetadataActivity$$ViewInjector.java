/*
 * Binds the activity's layout views to its package-visible fields and wires its click handlers,
 * looking each view up in the given source through ButterKnife's Finder. Every lookup uses
 * findRequiredView, which fails if the id is absent, so inject has to run after the layout is set.
 * reset later clears only the field references and leaves the listeners on the views.
 */
package com.taltevan.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class TravelMetadataActivity$$ViewInjector<T extends TravelMetadataActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.mTravelMetadataChooseOption, "field 'mChooseOptions'");
    // mChooseOptions and mChooseTravellerDetail are plain View fields, so they are assigned
    // directly; the other fields go through castView, which checks that the view has the field's
    // type.
    target.mChooseOptions = view;
    view = finder.findRequiredView(source, R.id.mTravelMetadataChooseTravellerDetail, "field 'mChooseTravellerDetail'");
    target.mChooseTravellerDetail = view;
    view = finder.findRequiredView(source, R.id.mTravelMetadataChooseDateText, "field 'mChooseDateText'");
    target.mChooseDateText = finder.castView(view, R.id.mTravelMetadataChooseDateText, "field 'mChooseDateText'");
    view = finder.findRequiredView(source, R.id.mTravelMetadataChooseTravellerText, "field 'mChooseTravellerText'");
    target.mChooseTravellerText = finder.castView(view, R.id.mTravelMetadataChooseTravellerText, "field 'mChooseTravellerText'");
    view = finder.findRequiredView(source, R.id.mTravelMetadataAdultView, "field 'mAdultView'");
    target.mAdultView = finder.castView(view, R.id.mTravelMetadataAdultView, "field 'mAdultView'");
    view = finder.findRequiredView(source, R.id.mTravelMetadataChildrenView, "field 'mChildrenView'");
    target.mChildrenView = finder.castView(view, R.id.mTravelMetadataChildrenView, "field 'mChildrenView'");
    view = finder.findRequiredView(source, R.id.mTravelMetadataChildAgesRecyclerView, "field 'mChildAgesRecyclerView'");
    target.mChildAgesRecyclerView = finder.castView(view, R.id.mTravelMetadataChildAgesRecyclerView, "field 'mChildAgesRecyclerView'");
    // The date row and its button both call onChooseDateClicked. DebouncingOnClickListener drops
    // clicks that arrive in quick succession, so a double tap opens the picker only once.
    view = finder.findRequiredView(source, R.id.mTravelMetadataChooseDate, "method 'onChooseDateClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onChooseDateClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.mTravelMetadataChooseDateButton, "method 'onChooseDateClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onChooseDateClicked();
        }
      });
    // The traveller row and its button likewise share onChooseTravelerDetailClicked.
    view = finder.findRequiredView(source, R.id.mTravelMetadataChooseTraveller, "method 'onChooseTravelerDetailClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onChooseTravelerDetailClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.mTravelMetadataChooseTravellerButton, "method 'onChooseTravelerDetailClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onChooseTravelerDetailClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.mTravelMetadataNextButton, "method 'onNextClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onNextClicked();
        }
      });
  }

  /**
   * Only the eight view fields are nulled. The click targets above were never stored in fields, so
   * there is nothing to clear for them.
   */
  @Override public void reset(T target) {
    target.toolbar = null;
    target.mChooseOptions = null;
    target.mChooseTravellerDetail = null;
    target.mChooseDateText = null;
    target.mChooseTravellerText = null;
    target.mAdultView = null;
    target.mChildrenView = null;
    target.mChildAgesRecyclerView = null;
  }
}
