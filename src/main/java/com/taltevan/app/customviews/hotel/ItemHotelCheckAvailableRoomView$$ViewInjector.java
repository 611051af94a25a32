/*
 * Binds each annotated field of ItemHotelCheckAvailableRoomView to its view in the inflated
 * layout, and clears those bindings again. The view calls ButterKnife.inject(this, this) right
 * after inflating its layout, so every id below must already exist in that hierarchy. inject looks
 * each id up through the Finder, whose findRequiredView throws if a view is missing, and casts the
 * result wherever the field type is narrower than View. It also gives the see-room button a
 * debouncing click listener that calls onTopPriceClicked. reset nulls the same fourteen fields
 * that inject assigns.
 */
package com.taltevan.app.customviews.hotel;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ItemHotelCheckAvailableRoomView$$ViewInjector<T extends com.taltevan.app.customviews.hotel.ItemHotelCheckAvailableRoomView> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // castView checks the found view against the field's declared type,
        // MetadataSearchHotelView here. The description string only appears in the error raised
        // when the lookup or the cast fails.
        target.mMetadataView = finder.castView(finder.findRequiredView(source, com.taltevan.app.R.id.mHotelDetailsMetadataView, "field 'mMetadataView'"), com.taltevan.app.R.id.mHotelDetailsMetadataView, "field 'mMetadataView'");
        // Fields declared as plain View take the lookup result directly, with no cast.
        target.mSearchingPriceView = finder.findRequiredView(source, com.taltevan.app.R.id.mHotelDetailsSearchingPriceView, "field 'mSearchingPriceView'");
        target.mPartnerContent = finder.findRequiredView(source, com.taltevan.app.R.id.mPartnerContent, "field 'mPartnerContent'");
        View view;
        // The button is looked up once into a local, so the same instance both fills the field and
        // receives the listener. The description names both uses so that a missing view reports
        // each of them.
        view = finder.findRequiredView(source, com.taltevan.app.R.id.mSeeRoomBtn, "field 'mPartnerSeeRoom' and method 'onTopPriceClicked'");
        target.mPartnerSeeRoom = finder.castView(view, com.taltevan.app.R.id.mSeeRoomBtn, "field 'mPartnerSeeRoom'");
        // DebouncingOnClickListener ignores further clicks until the current one has been
        // dispatched, so a rapid double tap triggers onTopPriceClicked only once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View view) {
                        target.onTopPriceClicked();
                    }
                });
        target.mPartnerPrice = finder.castView(finder.findRequiredView(source, com.taltevan.app.R.id.mPriceTV, "field 'mPartnerPrice'"), com.taltevan.app.R.id.mPriceTV, "field 'mPartnerPrice'");
        target.mPartnerFrom = finder.castView(finder.findRequiredView(source, com.taltevan.app.R.id.mFromTV, "field 'mPartnerFrom'"), com.taltevan.app.R.id.mFromTV, "field 'mPartnerFrom'");
        target.mPartnerNight = finder.castView(finder.findRequiredView(source, com.taltevan.app.R.id.mNightTV, "field 'mPartnerNight'"), com.taltevan.app.R.id.mNightTV, "field 'mPartnerNight'");
        target.mPartnerLogoIV = finder.castView(finder.findRequiredView(source, com.taltevan.app.R.id.mPartnerLogoIV, "field 'mPartnerLogoIV'"), com.taltevan.app.R.id.mPartnerLogoIV, "field 'mPartnerLogoIV'");
        target.mSaleOffTV = finder.castView(finder.findRequiredView(source, com.taltevan.app.R.id.mSaleOffTV, "field 'mSaleOffTV'"), com.taltevan.app.R.id.mSaleOffTV, "field 'mSaleOffTV'");
        target.mPartnerPriceContainer = finder.castView(finder.findRequiredView(source, com.taltevan.app.R.id.mPartnerPriceContainer, "field 'mPartnerPriceContainer'"), com.taltevan.app.R.id.mPartnerPriceContainer, "field 'mPartnerPriceContainer'");
        target.mAdsPartnerListView = finder.castView(finder.findRequiredView(source, com.taltevan.app.R.id.mHotelDetailsAdsPartnerListView, "field 'mAdsPartnerListView'"), com.taltevan.app.R.id.mHotelDetailsAdsPartnerListView, "field 'mAdsPartnerListView'");
        target.mIncludeTaxesFeesTxt = finder.findRequiredView(source, com.taltevan.app.R.id.mPartnerPriceContainerIncludeTaxesFeesTxt, "field 'mIncludeTaxesFeesTxt'");
        target.mNoAvailabilityView = finder.castView(finder.findRequiredView(source, com.taltevan.app.R.id.mHotelDetailsNoAvailabilityView, "field 'mNoAvailabilityView'"), com.taltevan.app.R.id.mHotelDetailsNoAvailabilityView, "field 'mNoAvailabilityView'");
        target.mHotelDetailsPriceDesc = finder.findRequiredView(source, com.taltevan.app.R.id.mHotelDetailsPriceDesc, "field 'mHotelDetailsPriceDesc'");
    }

    @Override
    public void reset(T target) {
        target.mMetadataView = null;
        target.mSearchingPriceView = null;
        target.mPartnerContent = null;
        target.mPartnerSeeRoom = null;
        target.mPartnerPrice = null;
        target.mPartnerFrom = null;
        target.mPartnerNight = null;
        target.mPartnerLogoIV = null;
        target.mSaleOffTV = null;
        target.mPartnerPriceContainer = null;
        target.mAdsPartnerListView = null;
        target.mIncludeTaxesFeesTxt = null;
        target.mNoAvailabilityView = null;
        target.mHotelDetailsPriceDesc = null;
    }
}
