/*
 * Binds the dialog's header and list views by id into its fields through ButterKnife, and clears
 * both fields again on reset.
 */
package com.taltevan.app.dialogs;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.customviews.ActionBarHeaderView;

public class ChooseTourDestinationDialog$$ViewInjector<T extends ChooseTourDestinationDialog> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This is a required lookup: if the layout lacks this id, inject fails with the quoted field
    // name in its message instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.mChooseTourDesDialogActionBar, "field 'mActionBar'");
    target.mActionBar = finder.castView(view, R.id.mChooseTourDesDialogActionBar, "field 'mActionBar'");
    view = finder.findRequiredView(source, R.id.mChooseTourDesDialog_RecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mChooseTourDesDialog_RecyclerView, "field 'mRecyclerView'");
  }

  /**
   * Nulls both fields so the dialog keeps no view references after reset.
   */
  @Override public void reset(T target) {
    target.mActionBar = null;
    target.mRecyclerView = null;
  }
}
