/*
 * Binds each child view of the inflated transport-item layout to its matching field on a
 * CustomizeTransportItemView, and wires the flight booking button's clicks to that view's
 * onBookingFlightClicked. CustomizeTransportItemView.init() calls ButterKnife.inject(this, this),
 * which reaches inject here with the view serving as both the target and the source to search. So
 * inject must run after the layout is inflated, or the lookups find nothing. reset clears the same
 * set of fields, so code that touches a field after reset sees null.
 */
package com.taltevan.app.customviews;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

/**
 * The T bound lets one injector serve CustomizeTransportItemView and any subclass of it. Fields
 * are assigned directly, so each one on the target must be visible from this package.
 */
public class CustomizeTransportItemView$$ViewInjector<T extends CustomizeTransportItemView> implements ButterKnife.Injector<T> {
  /**
   * Walks the fields top card, middle route info, flight info, middle continue route, second card,
   * then lock buttons and finally the booking button. Each field takes two calls: findRequiredView
   * looks the id up under source, and castView converts the result to the field's declared type.
   * target is final because the anonymous click listener below captures it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes the description string when the id is
    // absent. castView does the same when the view's class does not match the field type, so a
    // layout change that removes or retypes a view surfaces here, naming the field.
    view = finder.findRequiredView(source, R.id.mConnectedLine_TopContinueRoute_ContainerRL, "field 'mTopContinueRoute_ContainerRL'");
    target.mTopContinueRoute_ContainerRL = finder.castView(view, R.id.mConnectedLine_TopContinueRoute_ContainerRL, "field 'mTopContinueRoute_ContainerRL'");
    // Several ids differ from their field names, for example mCustomTransportItem_FirstMainItemCV
    // bound to mFirstMainItemCV. The quoted description always names the field, not the id.
    view = finder.findRequiredView(source, R.id.mCustomTransportItem_FirstMainItemCV, "field 'mFirstMainItemCV'");
    target.mFirstMainItemCV = finder.castView(view, R.id.mCustomTransportItem_FirstMainItemCV, "field 'mFirstMainItemCV'");
    view = finder.findRequiredView(source, R.id.mFirstDurationDistanceInfoView, "field 'mFirstDurationDistanceInfoView'");
    target.mFirstDurationDistanceInfoView = finder.castView(view, R.id.mFirstDurationDistanceInfoView, "field 'mFirstDurationDistanceInfoView'");
    view = finder.findRequiredView(source, R.id.mFirstMainItem_ItemTitleTV, "field 'mFirstMainItem_TitleTV'");
    target.mFirstMainItem_TitleTV = finder.castView(view, R.id.mFirstMainItem_ItemTitleTV, "field 'mFirstMainItem_TitleTV'");
    view = finder.findRequiredView(source, R.id.mFirstMainItem_ItemSubTitleTV, "field 'mFirstMainItem_SubTitleTV'");
    target.mFirstMainItem_SubTitleTV = finder.castView(view, R.id.mFirstMainItem_ItemSubTitleTV, "field 'mFirstMainItem_SubTitleTV'");
    view = finder.findRequiredView(source, R.id.mFirstMainItem_Note, "field 'mFirstMainItem_Note'");
    target.mFirstMainItem_Note = finder.castView(view, R.id.mFirstMainItem_Note, "field 'mFirstMainItem_Note'");
    view = finder.findRequiredView(source, R.id.mFirstMainItem_Nearby, "field 'mFirstMainItem_Nearby'");
    target.mFirstMainItem_Nearby = finder.castView(view, R.id.mFirstMainItem_Nearby, "field 'mFirstMainItem_Nearby'");
    view = finder.findRequiredView(source, R.id.mFirstMainItem_ImageContainer_ImageView, "field 'mFirstMainItem_ImageContainer_ImageView'");
    target.mFirstMainItem_ImageContainer_ImageView = finder.castView(view, R.id.mFirstMainItem_ImageContainer_ImageView, "field 'mFirstMainItem_ImageContainer_ImageView'");
    view = finder.findRequiredView(source, R.id.mFirstMainItem_ImageContainer_TimeSpinner, "field 'mFirstMainItem_ImageContainer_TimeSpinner'");
    target.mFirstMainItem_ImageContainer_TimeSpinner = finder.castView(view, R.id.mFirstMainItem_ImageContainer_TimeSpinner, "field 'mFirstMainItem_ImageContainer_TimeSpinner'");
    // The route-info ids carry a mMiddleConnectedLine_ prefix while their fields start with
    // mRouteInfo_. Keep both sides in step when renaming either one.
    view = finder.findRequiredView(source, R.id.mMiddleConnectedLine_RouteInfo_ContainerRL, "field 'mRouteInfo_ContainerRL'");
    target.mRouteInfo_ContainerRL = finder.castView(view, R.id.mMiddleConnectedLine_RouteInfo_ContainerRL, "field 'mRouteInfo_ContainerRL'");
    view = finder.findRequiredView(source, R.id.mMiddleConnectedLine_RouteInfo_TravelModeLN, "field 'mRouteInfo_TravelModeLN'");
    target.mRouteInfo_TravelModeLN = finder.castView(view, R.id.mMiddleConnectedLine_RouteInfo_TravelModeLN, "field 'mRouteInfo_TravelModeLN'");
    view = finder.findRequiredView(source, R.id.mMiddleConnectedLine_RouteInfo_TransportImgV, "field 'mRouteInfo_TransportImgV'");
    target.mRouteInfo_TransportImgV = finder.castView(view, R.id.mMiddleConnectedLine_RouteInfo_TransportImgV, "field 'mRouteInfo_TransportImgV'");
    view = finder.findRequiredView(source, R.id.mMiddleConnectedLine_RouteInfo_DropDownIcon, "field 'mRouteInfo_DropDownIcon'");
    target.mRouteInfo_DropDownIcon = finder.castView(view, R.id.mMiddleConnectedLine_RouteInfo_DropDownIcon, "field 'mRouteInfo_DropDownIcon'");
    view = finder.findRequiredView(source, R.id.mMiddleConnectedLine_RouteInfo_DistanceDurationLN, "field 'mDistanceDurationLN'");
    target.mDistanceDurationLN = finder.castView(view, R.id.mMiddleConnectedLine_RouteInfo_DistanceDurationLN, "field 'mDistanceDurationLN'");
    view = finder.findRequiredView(source, R.id.mConnectedLine_RouteInfo_DistanceTV, "field 'mDistanceTV'");
    target.mDistanceTV = finder.castView(view, R.id.mConnectedLine_RouteInfo_DistanceTV, "field 'mDistanceTV'");
    view = finder.findRequiredView(source, R.id.mConnectedLine_RouteInfo_DurationTV, "field 'mDurationTV'");
    target.mDurationTV = finder.castView(view, R.id.mConnectedLine_RouteInfo_DurationTV, "field 'mDurationTV'");
    view = finder.findRequiredView(source, R.id.mShowFlightInfoLN, "field 'mShowFlightInfoLN'");
    target.mShowFlightInfoLN = finder.castView(view, R.id.mShowFlightInfoLN, "field 'mShowFlightInfoLN'");
    view = finder.findRequiredView(source, R.id.mShowFlightInfo_FlightCodeTV, "field 'mShowFlightInfo_FlightCodeTV'");
    target.mShowFlightInfo_FlightCodeTV = finder.castView(view, R.id.mShowFlightInfo_FlightCodeTV, "field 'mShowFlightInfo_FlightCodeTV'");
    view = finder.findRequiredView(source, R.id.mShowFlightInfo_PriceTV, "field 'mShowFlightInfo_PriceTV'");
    target.mShowFlightInfo_PriceTV = finder.castView(view, R.id.mShowFlightInfo_PriceTV, "field 'mShowFlightInfo_PriceTV'");
    // The middle continue-route container and its text are bound separately from the route-info
    // block. The view toggles the two blocks independently depending on how many transport entries
    // it shows.
    view = finder.findRequiredView(source, R.id.mConnectedLine_MiddleContinueRoute_ContainerLN, "field 'mMiddleContinueRoute_ContainerLN'");
    target.mMiddleContinueRoute_ContainerLN = finder.castView(view, R.id.mConnectedLine_MiddleContinueRoute_ContainerLN, "field 'mMiddleContinueRoute_ContainerLN'");
    view = finder.findRequiredView(source, R.id.mConnectedLine_MiddleContinueRoute_TextDisplay, "field 'mMiddleContinueRoute_TextDisplay'");
    target.mMiddleContinueRoute_TextDisplay = finder.castView(view, R.id.mConnectedLine_MiddleContinueRoute_TextDisplay, "field 'mMiddleContinueRoute_TextDisplay'");
    view = finder.findRequiredView(source, R.id.mCustomTransportItem_SecondMainItemCV, "field 'mSecondMainItemCV'");
    target.mSecondMainItemCV = finder.castView(view, R.id.mCustomTransportItem_SecondMainItemCV, "field 'mSecondMainItemCV'");
    view = finder.findRequiredView(source, R.id.mSecondMainItem_ItemTitleTV, "field 'mSecondMainItem_TitleTV'");
    target.mSecondMainItem_TitleTV = finder.castView(view, R.id.mSecondMainItem_ItemTitleTV, "field 'mSecondMainItem_TitleTV'");
    view = finder.findRequiredView(source, R.id.mSecondMainItem_ItemSubTitleTV, "field 'mSecondMainItem_SubTitleTV'");
    target.mSecondMainItem_SubTitleTV = finder.castView(view, R.id.mSecondMainItem_ItemSubTitleTV, "field 'mSecondMainItem_SubTitleTV'");
    view = finder.findRequiredView(source, R.id.mSecondMainItem_Note, "field 'mSecondMainItem_Note'");
    target.mSecondMainItem_Note = finder.castView(view, R.id.mSecondMainItem_Note, "field 'mSecondMainItem_Note'");
    view = finder.findRequiredView(source, R.id.mSecondMainItem_Nearby, "field 'mSecondMainItem_Nearby'");
    target.mSecondMainItem_Nearby = finder.castView(view, R.id.mSecondMainItem_Nearby, "field 'mSecondMainItem_Nearby'");
    view = finder.findRequiredView(source, R.id.mSecondMainItem_ImageContainer_ImageView, "field 'mSecondMainItem_ImageContainer_ImageView'");
    target.mSecondMainItem_ImageContainer_ImageView = finder.castView(view, R.id.mSecondMainItem_ImageContainer_ImageView, "field 'mSecondMainItem_ImageContainer_ImageView'");
    view = finder.findRequiredView(source, R.id.mSecondMainItem_ImageContainer_TimeSpinner, "field 'mSecondMainItem_ImageContainer_TimeSpinner'");
    target.mSecondMainItem_ImageContainer_TimeSpinner = finder.castView(view, R.id.mSecondMainItem_ImageContainer_TimeSpinner, "field 'mSecondMainItem_ImageContainer_TimeSpinner'");
    // The two lock buttons are bound last among the plain fields, after the second card. Their
    // position here only sets which missing id is reported first; it does not change what gets
    // bound.
    view = finder.findRequiredView(source, R.id.mFirstMainItem_LockItemBtn, "field 'mFirstLockItemBtn'");
    target.mFirstLockItemBtn = finder.castView(view, R.id.mFirstMainItem_LockItemBtn, "field 'mFirstLockItemBtn'");
    view = finder.findRequiredView(source, R.id.mSecondMainItem_LockItemBtn, "field 'mSecondLockItemBtn'");
    target.mSecondLockItemBtn = finder.castView(view, R.id.mSecondMainItem_LockItemBtn, "field 'mSecondLockItemBtn'");
    // This description names both the field and the click method, so a missing booking button
    // reports that both bindings failed. The castView call below uses the field-only description.
    view = finder.findRequiredView(source, R.id.mShowFlightInfo_BookButton, "field 'mBookingFlightButton' and method 'onBookingFlightClicked'");
    target.mBookingFlightButton = finder.castView(view, R.id.mShowFlightInfo_BookButton, "field 'mBookingFlightButton'");
    // A DebouncingOnClickListener drops further clicks until the current one has been handed off.
    // This keeps a double tap from opening the booking page twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        // Delegates straight to the target. The URL it needs comes from the button tag that the
        // view sets in initData.
        @Override public void doClick(View p0) {
          target.onBookingFlightClicked();
        }
      });
  }

  /**
   * Sets every field that inject assigned back to null, in the same order, so the target no longer
   * holds its child views. The click listener attached in inject stays on the button view itself.
   */
  @Override public void reset(T target) {
    target.mTopContinueRoute_ContainerRL = null;
    target.mFirstMainItemCV = null;
    target.mFirstDurationDistanceInfoView = null;
    target.mFirstMainItem_TitleTV = null;
    target.mFirstMainItem_SubTitleTV = null;
    target.mFirstMainItem_Note = null;
    target.mFirstMainItem_Nearby = null;
    target.mFirstMainItem_ImageContainer_ImageView = null;
    target.mFirstMainItem_ImageContainer_TimeSpinner = null;
    target.mRouteInfo_ContainerRL = null;
    target.mRouteInfo_TravelModeLN = null;
    target.mRouteInfo_TransportImgV = null;
    target.mRouteInfo_DropDownIcon = null;
    target.mDistanceDurationLN = null;
    target.mDistanceTV = null;
    target.mDurationTV = null;
    target.mShowFlightInfoLN = null;
    target.mShowFlightInfo_FlightCodeTV = null;
    target.mShowFlightInfo_PriceTV = null;
    target.mMiddleContinueRoute_ContainerLN = null;
    target.mMiddleContinueRoute_TextDisplay = null;
    target.mSecondMainItemCV = null;
    target.mSecondMainItem_TitleTV = null;
    target.mSecondMainItem_SubTitleTV = null;
    target.mSecondMainItem_Note = null;
    target.mSecondMainItem_Nearby = null;
    target.mSecondMainItem_ImageContainer_ImageView = null;
    target.mSecondMainItem_ImageContainer_TimeSpinner = null;
    target.mFirstLockItemBtn = null;
    target.mSecondLockItemBtn = null;
    target.mBookingFlightButton = null;
  }
}
