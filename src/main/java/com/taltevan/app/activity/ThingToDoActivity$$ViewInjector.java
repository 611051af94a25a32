/*
 * Binds the views of a ThingToDoActivity layout to the activity's fields and connects two
 * clickable views to its onClicked handler. Each view is found in the given source through
 * ButterKnife's Finder. inject must run after the layout is in place, because every lookup is
 * required and fails when the id is absent. reset clears the three view fields again.
 */
package com.taltevan.app.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class ThingToDoActivity$$ViewInjector<T extends com.taltevan.app.activity.ThingToDoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mThingToDoContent, "field 'mCardView'");
    target.mCardView = view;
    // Only this field and the next need castView, because mCardView is a plain View while these
    // two fields are ImageViews.
    view = finder.findRequiredView(source, R.id.mThingToDoTourBackground, "field 'mTourBackground'");
    target.mTourBackground = finder.castView(view, R.id.mThingToDoTourBackground, "field 'mTourBackground'");
    view = finder.findRequiredView(source, R.id.mThingToDoActivityBackground, "field 'mActivityBackground'");
    target.mActivityBackground = finder.castView(view, R.id.mThingToDoActivityBackground, "field 'mActivityBackground'");
    view = finder.findRequiredView(source, R.id.mThingToDoTour, "method 'onClicked'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a quick double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mThingToDoActivity, "method 'onClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners set in inject stay on their views.
   */
  @Override public void reset(T target) {
    target.mCardView = null;
    target.mTourBackground = null;
    target.mActivityBackground = null;
  }
}
