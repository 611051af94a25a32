/*
 * Binds the six views of a three-step progress bar into a ProgressBarStepByStep's package-private
 * fields, and clears them again. inject looks up each id in the source view with findRequiredView,
 * which is given the field name to report if that view is absent. castView converts the icon views
 * to the target's TextView field type. reset nulls the same six fields so the target no longer
 * holds references to those views.
 */
package com.taltevan.app.customviews;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taltevan.app.R;

public class ProgressBarStepByStep$$ViewInjector<T extends ProgressBarStepByStep> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each step supplies an icon, cast to TextView, and a container kept as a plain View; the
    // pairs are bound in step order from 1 to 3.
    view = finder.findRequiredView(source, R.id.progressStep1stIcon, "field 'progressStep1stIcon'");
    target.progressStep1stIcon = finder.castView(view, R.id.progressStep1stIcon, "field 'progressStep1stIcon'");
    view = finder.findRequiredView(source, R.id.progressStep1st, "field 'progressStep1st'");
    target.progressStep1st = view;
    view = finder.findRequiredView(source, R.id.progressStep2ndIcon, "field 'progressStep2ndIcon'");
    target.progressStep2ndIcon = finder.castView(view, R.id.progressStep2ndIcon, "field 'progressStep2ndIcon'");
    view = finder.findRequiredView(source, R.id.progressStep2nd, "field 'progressStep2nd'");
    target.progressStep2nd = view;
    view = finder.findRequiredView(source, R.id.progressStep3rdIcon, "field 'progressStep3rdIcon'");
    target.progressStep3rdIcon = finder.castView(view, R.id.progressStep3rdIcon, "field 'progressStep3rdIcon'");
    view = finder.findRequiredView(source, R.id.progressStep3rd, "field 'progressStep3rd'");
    target.progressStep3rd = view;
  }

  @Override public void reset(T target) {
    target.progressStep1stIcon = null;
    target.progressStep1st = null;
    target.progressStep2ndIcon = null;
    target.progressStep2nd = null;
    target.progressStep3rdIcon = null;
    target.progressStep3rd = null;
  }
}
