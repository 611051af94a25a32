/*
 * Binds the section header of the airport list by finding the title text view in the header layout
 * and storing it in tvTitle. reset clears that reference.
 */
package com.taltevan.app.adapter.flights;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.widget.THTextView;

public class ChooseAirportAdapter$SectionViewHolder$$ViewInjector<T extends ChooseAirportAdapter.SectionViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mSectionTextView, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.mSectionTextView, "field 'tvTitle'");
  }

  @Override public void reset(T target) {
    target.tvTitle = null;
  }
}
