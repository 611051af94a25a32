/*
 * Binds the airline dialog's views when ButterKnife.inject runs on it: it finds the header and
 * list by id, casts them into the dialog's fields, and sends taps on the search button to
 * onSearchButtonClicked through a debouncing listener. reset clears the two view fields.
 */
package com.taltevan.app.dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;
import com.taltevan.app.customviews.ActionBarHeaderView;

public class ChooseAirlineDialog$$ViewInjector<T extends ChooseAirlineDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout lacking the id makes injection fail with an error
    // naming the quoted member.
    view = finder.findRequiredView(source, R.id.mActionBarHeaderView, "field 'mActionBar'");
    target.mActionBar = finder.castView(view, R.id.mActionBarHeaderView, "field 'mActionBar'");
    view = finder.findRequiredView(source, R.id.mChooseAirlineRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mChooseAirlineRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.mChooseAirlineSearchButton, "method 'onSearchButtonClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSearchButtonClicked();
        }
      });
  }

  @Override public void reset(T target) {
    target.mActionBar = null;
    target.mRecyclerView = null;
  }
}
