/*
 * Binds the trip-planner transportation row to its views using ButterKnife: inject looks up each
 * view by resource id in the inflated layout, stores it in the matching field of
 * ChooseTransportationView, and wires click handlers to that view's methods, and reset later nulls
 * the stored fields. ChooseTransportationView calls ButterKnife.inject on itself right after
 * inflating its layout, so every field and handler below is ready before any of its other methods
 * run. The field names and ids here must match those declared in the view class and its layout, or
 * lookup fails at runtime.
 */
package com.taltevan.app.customviews.tripPlanner;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

public class ChooseTransportationView$$ViewInjector<T extends ChooseTransportationView> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView throws if the id is absent from source, using the quoted text to name
   * the field or method in the error, so a layout that drops any of these ids fails at inflate
   * time rather than later with a null field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mRouteIconRL is declared as a plain View, so it is assigned directly without castView.
    view = finder.findRequiredView(source, R.id.mRouteIconRL, "field 'mRouteIconRL'");
    target.mRouteIconRL = view;
    view = finder.findRequiredView(source, R.id.mItemChooseType_ContainerLN, "field 'mContainer'");
    // castView converts the found View to the field's declared type (here LinearLayout) and
    // reports the quoted field name if the cast fails.
    target.mContainer = finder.castView(view, R.id.mItemChooseType_ContainerLN, "field 'mContainer'");
    view = finder.findRequiredView(source, R.id.mItemChooseTransType_RB, "field 'mRadioButton'");
    target.mRadioButton = finder.castView(view, R.id.mItemChooseTransType_RB, "field 'mRadioButton'");
    view = finder.findRequiredView(source, R.id.mItemChooseTransType_TitleTypeTV, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.mItemChooseTransType_TitleTypeTV, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.mItemChooseTransType_ArrowIcon, "field 'mArrow'");
    target.mArrow = finder.castView(view, R.id.mItemChooseTransType_ArrowIcon, "field 'mArrow'");
    view = finder.findRequiredView(source, R.id.mItemChooseTransType_ChildRV, "field 'mChildRV'");
    // mChildRV is also a plain View; it is the block that onSelectTransportType expands and
    // collapses.
    target.mChildRV = view;
    view = finder.findRequiredView(source, R.id.mItemTransRoute_Start, "field 'mStartView'");
    target.mStartView = finder.castView(view, R.id.mItemTransRoute_Start, "field 'mStartView'");
    view = finder.findRequiredView(source, R.id.mItemTransRoute_End, "field 'mEndView'");
    target.mEndView = finder.castView(view, R.id.mItemTransRoute_End, "field 'mEndView'");
    view = finder.findRequiredView(source, R.id.mItemTransRoute_StartDate, "field 'mStartDateTV'");
    target.mStartDateTV = finder.castView(view, R.id.mItemTransRoute_StartDate, "field 'mStartDateTV'");
    // This view is both stored and clicked, so the lookup message names the field and the handler
    // together.
    view = finder.findRequiredView(source, R.id.mItemTransRoute_StartTime, "field 'mStartTimeTV' and method 'onStartTimeClicked'");
    target.mStartTimeTV = finder.castView(view, R.id.mItemTransRoute_StartTime, "field 'mStartTimeTV'");
    // DebouncingOnClickListener ignores rapid repeat taps, so a double tap opens at most one time
    // picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onStartTimeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.mItemTransRoute_EndDate, "field 'mEndDateTV'");
    target.mEndDateTV = finder.castView(view, R.id.mItemTransRoute_EndDate, "field 'mEndDateTV'");
    view = finder.findRequiredView(source, R.id.mItemTransRoute_EndTime, "field 'mEndTimeTV' and method 'onEndTimeClicked'");
    target.mEndTimeTV = finder.castView(view, R.id.mItemTransRoute_EndTime, "field 'mEndTimeTV'");
    // The end-time handler is always attached; onEndTimeClicked itself decides by transportation
    // type whether a picker opens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onEndTimeClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.mItemTransRoute_IconMode, "field 'mIconMode'");
    target.mIconMode = finder.castView(view, R.id.mItemTransRoute_IconMode, "field 'mIconMode'");
    view = finder.findRequiredView(source, R.id.mItemTransRoute_DurationTV, "field 'mDurationTV'");
    target.mDurationTV = finder.castView(view, R.id.mItemTransRoute_DurationTV, "field 'mDurationTV'");
    view = finder.findRequiredView(source, R.id.mItemChooseTransType_ListTrans_ContainerLN, "field 'mListTransLN'");
    target.mListTransLN = finder.castView(view, R.id.mItemChooseTransType_ListTrans_ContainerLN, "field 'mListTransLN'");
    view = finder.findRequiredView(source, R.id.mItemChooseTransType_ListTrans_SectionTransTitle, "field 'mListTransSectionTransTitle'");
    target.mListTransSectionTransTitle = finder.castView(view, R.id.mItemChooseTransType_ListTrans_SectionTransTitle, "field 'mListTransSectionTransTitle'");
    view = finder.findRequiredView(source, R.id.mItemChooseTransType_ListTrans_SectionTransIcon, "field 'mListTransSectionTransIcon'");
    target.mListTransSectionTransIcon = finder.castView(view, R.id.mItemChooseTransType_ListTrans_SectionTransIcon, "field 'mListTransSectionTransIcon'");
    view = finder.findRequiredView(source, R.id.mItemChooseTransType_ListTrans_SectionLN, "field 'mListTransSectionLN' and method 'onListTransClicked'");
    target.mListTransSectionLN = finder.castView(view, R.id.mItemChooseTransType_ListTrans_SectionLN, "field 'mListTransSectionLN'");
    // Tapping the vehicle section header toggles the list of vehicle items open or closed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onListTransClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.mItemChooseTransType_ListTrans_SectionIcon, "field 'mListTransSectionIcon'");
    target.mListTransSectionIcon = finder.castView(view, R.id.mItemChooseTransType_ListTrans_SectionIcon, "field 'mListTransSectionIcon'");
    view = finder.findRequiredView(source, R.id.mItemChooseTransType_ListTrans_ItemContainerLN, "field 'mListTransItem'");
    target.mListTransItem = finder.castView(view, R.id.mItemChooseTransType_ListTrans_ItemContainerLN, "field 'mListTransItem'");
    view = finder.findRequiredView(source, R.id.mItemChooseTransType_CurrencyTV, "field 'mCurrencyTV' and method 'onCurrencyTVClicked'");
    target.mCurrencyTV = finder.castView(view, R.id.mItemChooseTransType_CurrencyTV, "field 'mCurrencyTV'");
    // Opens the currency chooser; the chosen code ends up in both mCurrencyTV and the view's
    // currency field.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onCurrencyTVClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.mItemChooseTransType_ExpensesEdt, "field 'mExpensesEdt'");
    target.mExpensesEdt = finder.castView(view, R.id.mItemChooseTransType_ExpensesEdt, "field 'mExpensesEdt'");
    view = finder.findRequiredView(source, R.id.mShowFlightInfoLN, "field 'mShowPriceInfoLN'");
    target.mShowPriceInfoLN = finder.castView(view, R.id.mShowFlightInfoLN, "field 'mShowPriceInfoLN'");
    view = finder.findRequiredView(source, R.id.mShowFlightInfo_PriceTV, "field 'mPriceTV'");
    target.mPriceTV = finder.castView(view, R.id.mShowFlightInfo_PriceTV, "field 'mPriceTV'");
    view = finder.findRequiredView(source, R.id.mShowFlightInfo_FlightCodeTV, "field 'mCodeTV'");
    target.mCodeTV = finder.castView(view, R.id.mShowFlightInfo_FlightCodeTV, "field 'mCodeTV'");
    view = finder.findRequiredView(source, R.id.mShowFlightInfo_ChangeFlightBtn, "field 'mChangeFlightBtn' and method 'onChangeFlightBtnClicked'");
    target.mChangeFlightBtn = finder.castView(view, R.id.mShowFlightInfo_ChangeFlightBtn, "field 'mChangeFlightBtn'");
    // Only the flight layout shows this button; onChangeFlightBtnClicked opens the flight chooser
    // for the current places and start date.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onChangeFlightBtnClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.mItemChooseTransType_ProgressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.mItemChooseTransType_ProgressBar, "field 'mProgressBar'");
    // The seven vehicle item views from here on are not stored in fields; each one only gets a
    // listener that passes the tapped view, so onClickViews can pick the vehicle type by comparing
    // its id.
    view = finder.findRequiredView(source, R.id.mItemChooseTransType_ListTrans_ItemCycling, "method 'onClickViews'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickViews(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mItemChooseTransType_ListTrans_ItemCar, "method 'onClickViews'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickViews(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mItemChooseTransType_ListTrans_ItemBus, "method 'onClickViews'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickViews(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mItemChooseTransType_ListTrans_ItemMotobike, "method 'onClickViews'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickViews(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mItemChooseTransType_ListTrans_ItemTrain, "method 'onClickViews'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickViews(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mItemChooseTransType_ListTrans_ItemFlight, "method 'onClickViews'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickViews(p0);
      }
    });
    // Last of the vehicle items; any new item needs both a listener here and a case in
    // onClickViews, or a tap on it changes nothing.
    view = finder.findRequiredView(source, R.id.mItemChooseTransType_ListTrans_ItemTaxi, "method 'onClickViews'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClickViews(p0);
      }
    });
  }

  /**
   * Nulls every field that inject assigned, so the view can drop its child views, but the click
   * listeners set above stay attached to those views.
   */
  @Override public void reset(T target) {
    target.mRouteIconRL = null;
    target.mContainer = null;
    target.mRadioButton = null;
    target.mTitle = null;
    target.mArrow = null;
    target.mChildRV = null;
    target.mStartView = null;
    target.mEndView = null;
    target.mStartDateTV = null;
    target.mStartTimeTV = null;
    target.mEndDateTV = null;
    target.mEndTimeTV = null;
    target.mIconMode = null;
    target.mDurationTV = null;
    target.mListTransLN = null;
    target.mListTransSectionTransTitle = null;
    target.mListTransSectionTransIcon = null;
    target.mListTransSectionLN = null;
    target.mListTransSectionIcon = null;
    target.mListTransItem = null;
    target.mCurrencyTV = null;
    target.mExpensesEdt = null;
    target.mShowPriceInfoLN = null;
    target.mPriceTV = null;
    target.mCodeTV = null;
    target.mChangeFlightBtn = null;
    target.mProgressBar = null;
  }
}
