/*
 * Binds the child views of an inflated CustomizeItemView layout to the view's package-visible
 * fields and attaches click handlers that forward to its methods. inject looks up each id in the
 * given source through the Finder. Where the field is narrower than View, it casts the view to the
 * field's type. It also wires debounced listeners onto the views that have handlers. reset only
 * nulls the fields, so the listeners stay on the views. CustomizeItemView calls inject from its
 * init with itself as both target and source, so every id used here must exist in
 * customize_item_view_layout or construction fails.
 */
package com.taltevan.app.customviews;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltevan.app.R;

/**
 * The type parameter lets the same binder serve CustomizeItemView or any subclass of it, assigning
 * fields through the target reference.
 */
public class CustomizeItemView$$ViewInjector<T extends com.taltevan.app.customviews.CustomizeItemView> implements ButterKnife.Injector<T> {
    /**
     * Each lookup goes through findRequiredView, so a missing id raises an error whose message
     * carries the description string naming the field or method; castView reports a wrong view
     * type with the same description.
     */
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.mMiddleConnectedLine_RouteInfo_DropDownIcon, "field 'icDropDown'");
        target.icDropDown = finder.castView(view, R.id.mMiddleConnectedLine_RouteInfo_DropDownIcon, "field 'icDropDown'");
        view = finder.findRequiredView(source, R.id.mMiddleConnectedLine_RouteInfo_TransportImgV, "field 'icTravelMode'");
        target.icTravelMode = finder.castView(view, R.id.mMiddleConnectedLine_RouteInfo_TransportImgV, "field 'icTravelMode'");
        view = finder.findRequiredView(source, R.id.mCustomCardView, "field 'mRootView'");
        target.mRootView = finder.castView(view, R.id.mCustomCardView, "field 'mRootView'");
        // The route-info row is both stored and made clickable; its handler onTransportItemClick
        // ignores taps outside customize mode or before a callback is set.
        view = finder.findRequiredView(source, R.id.mMiddleConnectedLine_RouteInfoLN, "field 'mInfoRouteItemToItem' and method 'onTransportItemClick'");
        // Stored without castView because the field's declared type is plain View; the same holds
        // for the other direct assignments below.
        target.mInfoRouteItemToItem = view;
        // The debouncing listener swallows a rapid second tap, so a double tap runs the target
        // method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTransportItemClick();
            }
        });
        view = finder.findRequiredView(source, R.id.mMiddleConnectedLine_RouteInfo_DistanceDurationLN, "field 'mDistanceAndDurationView'");
        target.mDistanceAndDurationView = view;
        view = finder.findRequiredView(source, R.id.mMiddleConnectedLine_RouteInfo_TravelModeLN, "field 'mTravelModeView'");
        target.mTravelModeView = finder.castView(view, R.id.mMiddleConnectedLine_RouteInfo_TravelModeLN, "field 'mTravelModeView'");
        view = finder.findRequiredView(source, R.id.mConnectedLine_RouteInfo_DistanceTV, "field 'mDistanceText'");
        target.mDistanceText = finder.castView(view, R.id.mConnectedLine_RouteInfo_DistanceTV, "field 'mDistanceText'");
        view = finder.findRequiredView(source, R.id.mCustomItemFreeTime, "field 'mItemFreeTime'");
        target.mItemFreeTime = view;
        view = finder.findRequiredView(source, R.id.mCustomItemTravel, "field 'mItemTravel'");
        target.mItemTravel = view;
        view = finder.findRequiredView(source, R.id.mConnectedLine_RouteInfo_DurationTV, "field 'mDurationText'");
        target.mDurationText = finder.castView(view, R.id.mConnectedLine_RouteInfo_DurationTV, "field 'mDurationText'");
        view = finder.findRequiredView(source, R.id.mCustomItemCoverPhoto, "field 'mCoverPhoto'");
        target.mCoverPhoto = finder.castView(view, R.id.mCustomItemCoverPhoto, "field 'mCoverPhoto'");
        view = finder.findRequiredView(source, R.id.mCustomItemName, "field 'mName'");
        target.mName = finder.castView(view, R.id.mCustomItemName, "field 'mName'");
        view = finder.findRequiredView(source, R.id.mCustomItemAddress, "field 'mAddress'");
        target.mAddress = finder.castView(view, R.id.mCustomItemAddress, "field 'mAddress'");
        view = finder.findRequiredView(source, R.id.mCustomItemFreeTimeHours, "field 'mFreeTime'");
        target.mFreeTime = finder.castView(view, R.id.mCustomItemFreeTimeHours, "field 'mFreeTime'");
        view = finder.findRequiredView(source, R.id.mCustomItemFreeTimeDotLineView, "field 'mFreeTimeDotLineView'");
        target.mFreeTimeDotLineView = view;
        view = finder.findRequiredView(source, R.id.mCustomItemStayForView, "field 'mStayForView'");
        target.mStayForView = view;
        view = finder.findRequiredView(source, R.id.mCustomItemStayForDotLineView, "field 'mStayForDotLineView'");
        target.mStayForDotLineView = view;
        view = finder.findRequiredView(source, R.id.mCustomItemStayFor, "field 'mStayFor'");
        target.mStayFor = finder.castView(view, R.id.mCustomItemStayFor, "field 'mStayFor'");
        // The start-time text both displays the time and opens the time picker through
        // onAdjustTimeClicked, which returns at once outside customize mode.
        view = finder.findRequiredView(source, R.id.mCustomItemTimer, "field 'mTimer' and method 'onAdjustTimeClicked'");
        target.mTimer = finder.castView(view, R.id.mCustomItemTimer, "field 'mTimer'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAdjustTimeClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.mCustomItemDeleteButton, "field 'btnTopRight'");
        target.btnTopRight = finder.castView(view, R.id.mCustomItemDeleteButton, "field 'btnTopRight'");
        view = finder.findRequiredView(source, R.id.mCustomItemFreeTimeDeleteButton, "field 'btnFreeTimeTopRight'");
        target.btnFreeTimeTopRight = finder.castView(view, R.id.mCustomItemFreeTimeDeleteButton, "field 'btnFreeTimeTopRight'");
        view = finder.findRequiredView(source, R.id.mCustomItemHotelLN, "field 'mCustomItemHotelLN'");
        target.mCustomItemHotelLN = finder.castView(view, R.id.mCustomItemHotelLN, "field 'mCustomItemHotelLN'");
        view = finder.findRequiredView(source, R.id.mCustomContentPriceInfo, "field 'mCustomContentPriceInfo'");
        target.mCustomContentPriceInfo = view;
        // onBookHotelBtnClicked calls the adapter callback without a null check, so setCallback
        // must have run before this button can be tapped.
        view = finder.findRequiredView(source, R.id.mCustomItemBookHotelBtn, "field 'mBookHotelBtn' and method 'onBookHotelBtnClicked'");
        target.mBookHotelBtn = finder.castView(view, R.id.mCustomItemBookHotelBtn, "field 'mBookHotelBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBookHotelBtnClicked();
            }
        });
        view = finder.findRequiredView(source, R.id.mCustomItemHotelPriceTV, "field 'mHotelPriceTV'");
        target.mHotelPriceTV = finder.castView(view, R.id.mCustomItemHotelPriceTV, "field 'mHotelPriceTV'");
        // The ticket row is bound as a field so initData can toggle its visibility, and it is
        // clickable to open the ticket list.
        view = finder.findRequiredView(source, R.id.mCustomItemTicketLN, "field 'mCustomItemTicketLN' and method 'onTicketClicked'");
        target.mCustomItemTicketLN = finder.castView(view, R.id.mCustomItemTicketLN, "field 'mCustomItemTicketLN'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTicketClicked();
            }
        });
        // Only a listener is attached here and no field is stored, which is why reset has nothing
        // to clear for the add-notes view.
        view = finder.findRequiredView(source, R.id.mCustomItemAddNotes, "method 'onAddNotesClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddNotesClicked();
            }
        });
        // The free-time edit area and the stay-for button below share one handler, so both open
        // the same stay-length editor.
        view = finder.findRequiredView(source, R.id.mCustomItemFreeTimeEditView, "method 'onStayForClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStayForClicked();
            }
        });
        // The second view wired to onStayForClicked, covering the stay-for button of a place item.
        view = finder.findRequiredView(source, R.id.mCustomItemStayForButton, "method 'onStayForClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onStayForClicked();
            }
        });
        // The nearby view has no field, only this listener forwarding to onNearbyClicked.
        view = finder.findRequiredView(source, R.id.mCustomItemNearBy, "method 'onNearbyClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNearbyClicked();
            }
        });
    }

    /**
     * Nulls every field inject assigned, in a different order from inject. Click listeners set on
     * the views are not removed, so those views still call into the target if tapped afterwards.
     */
    @Override public void reset(T target) {
        target.icDropDown = null;
        target.icTravelMode = null;
        target.mRootView = null;
        target.mInfoRouteItemToItem = null;
        target.mDistanceAndDurationView = null;
        target.mDistanceText = null;
        target.mItemFreeTime = null;
        target.mItemTravel = null;
        target.mTravelModeView = null;
        target.mDurationText = null;
        target.mCoverPhoto = null;
        target.mName = null;
        target.mAddress = null;
        target.mFreeTime = null;
        target.mFreeTimeDotLineView = null;
        target.mStayForView = null;
        target.mStayForDotLineView = null;
        target.mStayFor = null;
        target.mTimer = null;
        target.btnTopRight = null;
        target.btnFreeTimeTopRight = null;
        target.mCustomItemHotelLN = null;
        target.mCustomContentPriceInfo = null;
        target.mBookHotelBtn = null;
        target.mHotelPriceTV = null;
        target.mCustomItemTicketLN = null;
    }
}
