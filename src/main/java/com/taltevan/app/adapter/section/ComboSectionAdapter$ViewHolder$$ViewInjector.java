/*
 * Binds each view field of ComboSectionAdapter.ViewHolder that the hotel row injector does not
 * already bind, and wires the select button to onHotelChooseClicked. Every lookup is required, so
 * a layout missing any id fails during injection with a message naming the field. reset clears the
 * same fields after the parent's reset, but it does not remove the button's click listener.
 */
package com.taltevan.app.adapter.section;

import android.view.View;
import android.widget.ProgressBar;

import androidx.cardview.widget.CardView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;
import com.taltevan.app.adapter.viewholders.HotelSearchViewHolder$$ViewInjector;
import com.taltevan.app.customviews.flight.FlightInfoAllWayView;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THTextView;

public class ComboSectionAdapter$ViewHolder$$ViewInjector<T extends ComboSectionAdapter.ViewHolder> extends HotelSearchViewHolder$$ViewInjector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent injector runs first and binds the fields that HotelSearchViewHolder declares, so
    // this injector only adds the combo views.
    super.inject(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.mComboFlightInfoAllWay, "field 'mComboFlightInfoAllWay'");
    target.mComboFlightInfoAllWay = finder.castView(view, R.id.mComboFlightInfoAllWay, "field 'mComboFlightInfoAllWay'");
    view = finder.findRequiredView(source, R.id.mComboFlightInfoNoData, "field 'mComboFlightInfoNoData'");
    // The view is stored without castView because the field is declared as a plain View;
    // mComboHotelSavingView is handled the same way.
    target.mComboFlightInfoNoData = view;
    view = finder.findRequiredView(source, R.id.mComboHotelList, "field 'mComboHotelList'");
    target.mComboHotelList = finder.castView(view, R.id.mComboHotelList, "field 'mComboHotelList'");
    view = finder.findRequiredView(source, R.id.mComboHotelBuySeparate, "field 'mComboHotelBuySeparate'");
    target.mComboHotelBuySeparate = finder.castView(view, R.id.mComboHotelBuySeparate, "field 'mComboHotelBuySeparate'");
    view = finder.findRequiredView(source, R.id.mComboHotelSavingView, "field 'mComboHotelSavingView'");
    target.mComboHotelSavingView = view;
    view = finder.findRequiredView(source, R.id.mComboHotelSavedDesc, "field 'mComboHotelSavedDesc'");
    target.mComboHotelSavedDesc = finder.castView(view, R.id.mComboHotelSavedDesc, "field 'mComboHotelSavedDesc'");
    view = finder.findRequiredView(source, R.id.mComboHotelProgressBar, "field 'mLoadingIndicatorView'");
    target.mLoadingIndicatorView = finder.castView(view, R.id.mComboHotelProgressBar, "field 'mLoadingIndicatorView'");
    view = finder.findRequiredView(source, R.id.mComboHotelPrice, "field 'mComboHotelPrice'");
    target.mComboHotelPrice = finder.castView(view, R.id.mComboHotelPrice, "field 'mComboHotelPrice'");
    // A single lookup serves both the btnSelect field and the click binding, so the message for a
    // missing view names both.
    view = finder.findRequiredView(source, R.id.mComboBookingSectionHotelChoose, "field 'btnSelect' and method 'onHotelChooseClicked'");
    target.btnSelect = finder.castView(view, R.id.mComboBookingSectionHotelChoose, "field 'btnSelect'");
    // The debouncing listener ignores further taps until the main thread has run once more, so a
    // quick double tap calls onHotelChooseClicked only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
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
    // The parent's reset runs first, in the same order as inject.
    super.reset(target);

    target.mComboFlightInfoAllWay = null;
    target.mComboFlightInfoNoData = null;
    target.mComboHotelList = null;
    target.mComboHotelBuySeparate = null;
    target.mComboHotelSavingView = null;
    target.mComboHotelSavedDesc = null;
    target.mLoadingIndicatorView = null;
    target.mComboHotelPrice = null;
    target.btnSelect = null;
    target.mComboPriceDesc = null;
  }
}
