/*
 * Binds the title and metadata text views of ComboSectionAdapter.ComboHeader and wires the change
 * control to onChangeClicked. Each of the three lookups is required, so a layout missing any id
 * fails during injection with a message naming the field or method. reset clears only the two text
 * fields and leaves the click listener on the view.
 */
package com.taltevan.app.adapter.section;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;
import com.taltevan.app.widget.THTextView;

public class ComboSectionAdapter$ComboHeader$$ViewInjector<T extends ComboSectionAdapter.ComboHeader> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mItemHeaderComboTitle, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.mItemHeaderComboTitle, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.mItemHeaderComboMetaData, "field 'mMetadata'");
    target.mMetadata = finder.castView(view, R.id.mItemHeaderComboMetaData, "field 'mMetadata'");
    view = finder.findRequiredView(source, R.id.mItemHeaderComboMetaDataChange, "method 'onChangeClicked'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onChangeClicked();
        }
      });
  }

  @Override public void reset(T target) {
    target.mTitle = null;
    target.mMetadata = null;
  }
}
