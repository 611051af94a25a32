/*
 * Wires a QuantityItemViewHolder to its layout by looking up and casting the title label and the
 * quantity field. Both the decrease and increase buttons call onClicked with the tapped view, so
 * the holder can branch on the view id.
 */
package com.taltevan.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;
import com.taltevan.app.widget.THEditView;

// Generated code from Butter Knife. Do not modify!
public class InputSimpleAdapter$QuantityItemViewHolder$$ViewInjector<T extends InputSimpleAdapter.QuantityItemViewHolder> implements ButterKnife.Injector<T> {
  /**
   * A missing id, or a view of the wrong widget type, throws here with the field or method name in
   * the message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.mItemQuantityTitle, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.mItemQuantityTitle, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.mItemQuantityEdit, "field 'mEdit'");
    target.mEdit = finder.castView(view, R.id.mItemQuantityEdit, "field 'mEdit'");
    view = finder.findRequiredView(source, R.id.mItemQuantityDecrease, "method 'onClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mItemQuantityIncrease, "method 'onClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClicked(p0);
        }
      });
  }

  /**
   * Clears only the two fields; the button listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.mTitle = null;
    target.mEdit = null;
  }
}
