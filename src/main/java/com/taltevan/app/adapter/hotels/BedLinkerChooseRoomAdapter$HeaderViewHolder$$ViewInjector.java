/*
 * Binds the header row's description text view to HeaderViewHolder.mTextView, and reset clears it
 * again. findRequiredView and castView fail with the quoted field name if the id is missing or the
 * view has the wrong type.
 */
package com.taltevan.app.adapter.hotels;

import android.view.View;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.widget.THTextView;

public class BedLinkerChooseRoomAdapter$HeaderViewHolder$$ViewInjector<T extends BedLinkerChooseRoomAdapter.HeaderViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mItemVLeisureRoomHeaderDescription, "field 'mTextView'");
    target.mTextView = finder.castView(view, R.id.mItemVLeisureRoomHeaderDescription, "field 'mTextView'");
  }
  @Override public void reset(T target) {
    target.mTextView = null;
  }
}
