/*
 * Binds the airport dialog's header, search box and list into its fields when ButterKnife.inject
 * runs on it. Each lookup is required, so a layout without one of these ids makes injection fail
 * with an error naming the quoted field. reset nulls the three fields, and no click handlers are
 * attached.
 */
package com.taltevan.app.dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.customviews.ActionBarHeaderView;
import com.taltevan.app.widget.BoxSearchView;

public class ChooseAirportDialog$$ViewInjector<T extends ChooseAirportDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mActionBarHeaderView, "field 'mActionBar'");
    target.mActionBar = finder.castView(view, R.id.mActionBarHeaderView, "field 'mActionBar'");
    // castView casts to the field's type, so the view with this id must be a BoxSearchView.
    view = finder.findRequiredView(source, R.id.mChooseAirportSearchView, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.mChooseAirportSearchView, "field 'mSearchView'");
    view = finder.findRequiredView(source, R.id.mChooseAirportRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mChooseAirportRecyclerView, "field 'mRecyclerView'");
  }

  @Override public void reset(T target) {
    target.mActionBar = null;
    target.mSearchView = null;
    target.mRecyclerView = null;
  }
}
