/*
 * Connects the combo hotel row's views to the ViewHolder fields by resource id, and wires the
 * choose button to onHotelChooseClicked. The superclass injector first fills the inherited
 * hotel-search fields. Then each view is looked up as required, and the text passed with it names
 * the field or method in the error raised when the view is absent. reset runs the superclass reset
 * and then clears the same fields that inject set.
 */
package com.taltevan.app.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;
import com.taltevan.app.adapter.viewholders.HotelSearchViewHolder$$ViewInjector;

public class ComboHotelListAdapter$ViewHolder$$ViewInjector<T extends ComboHotelListAdapter.ViewHolder> extends HotelSearchViewHolder$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.mComboHotelBuySeparate, "field 'mComboHotelBuySeparate'");
    target.mComboHotelBuySeparate = finder.castView(view, R.id.mComboHotelBuySeparate, "field 'mComboHotelBuySeparate'");
    view = finder.findRequiredView(source, R.id.mComboHotelSavingView, "field 'mComboHotelSavingView'");
    // The saving view is kept as a plain View, so it is assigned without a cast.
    target.mComboHotelSavingView = view;
    view = finder.findRequiredView(source, R.id.mComboHotelSavedDesc, "field 'mComboHotelSavedDesc'");
    target.mComboHotelSavedDesc = finder.castView(view, R.id.mComboHotelSavedDesc, "field 'mComboHotelSavedDesc'");
    // The layout id and the field name differ here, so a missing view is reported under the field
    // name mLoadingIndicatorView.
    view = finder.findRequiredView(source, R.id.mComboHotelProgressBar, "field 'mLoadingIndicatorView'");
    target.mLoadingIndicatorView = finder.castView(view, R.id.mComboHotelProgressBar, "field 'mLoadingIndicatorView'");
    view = finder.findRequiredView(source, R.id.mComboHotelPrice, "field 'mComboHotelPrice'");
    target.mComboHotelPrice = finder.castView(view, R.id.mComboHotelPrice, "field 'mComboHotelPrice'");
    view = finder.findRequiredView(source, R.id.mComboBookingSectionHotelChoose, "field 'btnSelect' and method 'onHotelChooseClicked'");
    target.btnSelect = finder.castView(view, R.id.mComboBookingSectionHotelChoose, "field 'btnSelect'");
    // The debouncing listener ignores clicks that follow one another very closely, so a rapid
    // double tap calls onHotelChooseClicked once instead of sending two combos to the callback.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onHotelChooseClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.mComboHotelPriceDesc, "field 'mComboPriceDesc'");
    target.mComboPriceDesc = finder.castView(view, R.id.mComboHotelPriceDesc, "field 'mComboPriceDesc'");
  }

  @Override public void reset(T target) {
    super.reset(target);

    // Nulling every injected field drops the holder's references to its views.
    target.mComboHotelBuySeparate = null;
    target.mComboHotelSavingView = null;
    target.mComboHotelSavedDesc = null;
    target.mLoadingIndicatorView = null;
    target.mComboHotelPrice = null;
    target.btnSelect = null;
    target.mComboPriceDesc = null;
  }
}
