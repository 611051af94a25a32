/*
 * Binds HeaderViewHolder's mTextView to the view with id mItemVLeisureRoomHeaderDescription
 * through ButterKnife, and clears that field again on reset.
 */
package com.taltevan.app.adapter.hotels;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.widget.THTextView;

public class VLeisureRoomAdapter$HeaderViewHolder$$ViewInjector<T extends VLeisureRoomAdapter.HeaderViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the inflated header layout, so the layout
    // must keep this id.
    view = finder.findRequiredView(source, R.id.mItemVLeisureRoomHeaderDescription, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.mItemVLeisureRoomHeaderDescription, "field 'mTextView'");
  }

  @Override public void reset(T target) {
    target.mTextView = null;
  }
}
