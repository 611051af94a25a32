/*
 * Looks up every child view of the general input row and stores it on an
 * InputSimpleAdapter.ViewHolder. No click handlers are attached here, so the holder's own
 * constructor sets up listeners for each row type. All nine views are required, so the shared
 * layout must contain each of them even though a given row type shows only some.
 */
package com.taltevan.app.adapter;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.widget.GroupCheckBox;
import com.taltevan.app.widget.GroupRadioButton;
import com.taltevan.app.widget.THEditView;

// Generated code from Butter Knife. Do not modify!
public class InputSimpleAdapter$ViewHolder$$ViewInjector<T extends InputSimpleAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each castView reuses the view found just before it; if any id fails, injection stops and the
   * fields before it are already set.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mItemInputSection, "field 'mSection'");
    target.mSection = finder.castView(view, R.id.mItemInputSection, "field 'mSection'");
    view = finder.findRequiredView(source, R.id.mItemInputTitle, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.mItemInputTitle, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.mItemInputEdit, "field 'mEdit'");
    target.mEdit = finder.castView(view, R.id.mItemInputEdit, "field 'mEdit'");
    view = finder.findRequiredView(source, R.id.mItemInputMoreView, "field 'mInputMoreView'");
    // The more-view and the divider are stored as plain View, so they skip castView and can be any
    // widget type.
    target.mInputMoreView = view;
    view = finder.findRequiredView(source, R.id.mItemInputGroupCheckBox, "field 'mGroupCheckBox'");
    target.mGroupCheckBox = finder.castView(view, R.id.mItemInputGroupCheckBox, "field 'mGroupCheckBox'");
    view = finder.findRequiredView(source, R.id.mItemInputGroupRadioButton, "field 'mGroupRadioButton'");
    target.mGroupRadioButton = finder.castView(view, R.id.mItemInputGroupRadioButton, "field 'mGroupRadioButton'");
    view = finder.findRequiredView(source, R.id.mItemInputRecyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.mItemInputRecyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.mItemInputSpinner, "field 'mSpinner'");
    target.mSpinner = finder.castView(view, R.id.mItemInputSpinner, "field 'mSpinner'");
    view = finder.findRequiredView(source, R.id.mItemInputDivider, "field 'mDivider'");
    target.mDivider = view;
  }

  /**
   * Nulls all nine references so the holder no longer refers to its views after reset.
   */
  @Override public void reset(T target) {
    target.mSection = null;
    target.mTitle = null;
    target.mEdit = null;
    target.mInputMoreView = null;
    target.mGroupCheckBox = null;
    target.mGroupRadioButton = null;
    target.mRecyclerView = null;
    target.mSpinner = null;
    target.mDivider = null;
  }
}
