/*
 * Binds an airport list row by finding the name and airport text views in the row layout, casting
 * them to THTextView and storing them in mName and mAirport. It fails with the field name if
 * either id is absent. reset clears both.
 */
package com.taltevan.app.adapter.flights;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.widget.THTextView;

public class ChooseAirportAdapter$ViewHolder$$ViewInjector<T extends ChooseAirportAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mItemAirportName, "field 'mName'");
    target.mName = finder.castView(view, R.id.mItemAirportName, "field 'mName'");
    view = finder.findRequiredView(source, R.id.mItemAirport, "field 'mAirport'");
    target.mAirport = finder.castView(view, R.id.mItemAirport, "field 'mAirport'");
  }

  @Override public void reset(T target) {
    target.mName = null;
    target.mAirport = null;
  }
}
