/*
 * Connects the two text labels and three click targets of SetPreferencesActivity to views found in
 * the given source through ButterKnife's finder, and clears the labels again in reset. inject must
 * run after the layout is set, because every lookup is a required one and so expects each id to
 * exist. Clicks are forwarded to the activity's handler methods with no arguments.
 */
package com.taltevan.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class SetPreferencesActivity$$ViewInjector<T extends SetPreferencesActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    target.tvLanguage = finder.castView(view = finder.findRequiredView(source, R.id.mSetupLanguageText,
        "field 'tvLanguage'"), R.id.mSetupLanguageText, "field 'tvLanguage'");
    target.tvCurrency = finder.castView(view = finder.findRequiredView(source, R.id.mSetupCurrencyText,
        "field 'tvCurrency'"), R.id.mSetupCurrencyText, "field 'tvCurrency'");
    // Each click is wrapped in DebouncingOnClickListener, so a rapid double tap reaches the
    // activity handler once and not twice.
    view = finder.findRequiredView(source, R.id.mSetupLanguage, "method 'onLanguageClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onLanguageClicked(
        );
      }
    });
    view = finder.findRequiredView(source, R.id.mSetupCurrency, "method 'onCurrencyClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onCurrencyClicked(
        );
      }
    });
    view = finder.findRequiredView(source, R.id.mSetupNext, "method 'onNextClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View v
      ) {
        target.onNextClicked(
        );
      }
    });
  }

  /**
   * Only the two label fields are nulled, and the click listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.tvLanguage = null;
    target.tvCurrency = null;
  }
}
