/*
 * Shows one partner's fare for a flight: the price, the partner name and a booking button whose
 * text comes from the partner type. initData fills it. checkAvailability then swaps the booking
 * button for a checking view and confirms the fare by a fresh search, a ticket selection or an
 * availability check. It ends by showing the booking button again, or an error dialog that offers
 * to change the flight. Booking opens the in-app flow for two partners and the partner's page in a
 * browser for the rest.
 */
package com.taltevan.app.customviews.flight;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonActivity;
import com.taltevan.app.activity.ReDirectPartnerActivity;
import com.taltevan.app.activity.flights.BookNowFlightActivity;
import com.taltevan.app.activity.tripPlanner.bookPackage.ChangeFlightActivity;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.enums.EFlightPartner;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.MetadataFlightSearch;
import com.taltevan.app.models.bookComboPackage.PackageFlightModel;
import com.taltevan.app.models.hatikaflight.FlightAds;
import com.taltevan.app.models.hatikaflight.SelectTicketModel;
import com.taltevan.app.presenter.metaSearch.flight.PackageSearchFlightPresenter;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.THButton;
import com.taltevan.app.widget.THTextView;

public class FlightAdsView extends LinearLayout {

    THTextView mTotalPrice;
    THTextView mPartnerName;
    THButton mBookButton;
    View mCheckAvailabilityButton;
    private FlightAds mFlightAds;
    private FlightInfoModel mFlightInfo;
    private PackageSearchFlightPresenter mFlightPresenter;
    private MetadataFlightSearch mMetadataFlightSearch;

    public FlightAdsView(Context pContext) {
        super(pContext);
        init();
    }

    public FlightAdsView(Context pContext, AttributeSet pAs) {
        super(pContext, pAs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.flight_ads_view, this);
        ButterKnife.inject(this, this);
    }

    /**
     * Supplies the search metadata that onBookingClicked passes to the in-app booking screen; the
     * non-search path of checkAvailability also replaces it.
     */
    public void setMetadataFlightSearch(MetadataFlightSearch pMetadataFlightSearch) {
        mMetadataFlightSearch = pMetadataFlightSearch;
    }

    /**
     * Must be called before onBookingClicked, which reads both stored models. The partner type
     * must be non-null, and the price is formatted with the flight info's currency code.
     */
    public void initData(FlightInfoModel pFlightInfo, FlightAds pFlightAds) {
        mFlightInfo = pFlightInfo;
        mFlightAds = pFlightAds;
        mPartnerName.setText(pFlightAds.getPartnerType().getName());
        mBookButton.setText(getContext().getString(pFlightAds.getPartnerType().getResButtonText()));
        mTotalPrice.setText(Utils.getPrice(pFlightAds.getPrice(), mFlightInfo.getCurrencyCode()));
    }

    public void checkAvailability(final CommonActivity pActivity, final PackageFlightModel pPackageFlightModel,
                                  final ICallback<FlightInfoModel> pCallback) {
        mBookButton.setVisibility(GONE);
        mCheckAvailabilityButton.setVisibility(VISIBLE);
        // The presenter and its callback are built only on the first call. Later searches
        // therefore report to the activity, package model and callback captured at that point.
        if (mFlightPresenter == null) {
            mFlightPresenter = new PackageSearchFlightPresenter(getContext(), pPackageFlightModel,
                    new PackageSearchFlightPresenter.Callback() {
                        @Override
                        public void onPackageSearchFlightCompleted(FlightInfoModel pFlightInfoModel) {
                            if (pFlightInfoModel == null) {
                                mCheckAvailabilityButton.setVisibility(GONE);
                                mBookButton.setVisibility(GONE);
                                showError(pActivity, pPackageFlightModel.getMetadataSearch(),
                                        pActivity.getString(R.string.msg_package_flight_not_available));
                            } else {
                                // The fresh flight info is stored on the package model before the
                                // caller is told, so a later check reads it.
                                pPackageFlightModel.setFlightInfo(pFlightInfoModel);
                                mBookButton.setVisibility(VISIBLE);
                                mCheckAvailabilityButton.setVisibility(GONE);
                                pCallback.onCallback(pFlightInfoModel);
                            }
                        }

                        @Override
                        public void onPackageSearchFlightFailed(CommonErrorModel pError) {
                            showError(pActivity, pPackageFlightModel.getMetadataSearch(), pError.getMessage());
                        }
                    });
        }

        FlightInfoModel flightInfo = pPackageFlightModel.getFlightInfo();
        // Searches again when the partner is unknown or ALOTRIP, when there is no flight, or when
        // the fare is more than 5 minutes old. getFlightInfo must be non-null here.
        if (flightInfo.getFlightPartner() == null ||
                flightInfo.getFlightPartner() == EFlightPartner.ALOTRIP ||
                !pPackageFlightModel.hasFlight() ||
                flightInfo.isExpired(5)) {
            mFlightPresenter.search(pPackageFlightModel.getMetadataSearch());
        } else {
            mMetadataFlightSearch = pPackageFlightModel.getMetadataSearch();
            if (flightInfo.getFlightPartner() == EFlightPartner.HATIKA) {
                // For HATIKA the ticket is selected, and the result is stored on the model's
                // flight info before the caller is told.
                mFlightPresenter.selectTicket(flightInfo, new IApiCallback<SelectTicketModel>() {
                    @Override
                    public void onSuccess(SelectTicketModel pResult) {
                        pPackageFlightModel.getFlightInfo().setSelectTicket(pResult);
                        mCheckAvailabilityButton.setVisibility(GONE);
                        mBookButton.setVisibility(VISIBLE);
                        pCallback.onCallback(pPackageFlightModel.getFlightInfo());
                    }

                    @Override
                    public void onFailure(CommonErrorModel error) {
                        showError(pActivity, pPackageFlightModel.getMetadataSearch(), error.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
            } else {
                // A false result shows the not-available dialog; otherwise the book button is
                // restored and the flight info reported.
                mFlightPresenter.checkAvailability(flightInfo, new ICallback<Boolean>() {
                    @Override
                    public void onCallback(Boolean pResult) {
                        // Only an explicit false counts as unavailable; a null result carries on
                        // as available.
                        if (Boolean.FALSE.equals(pResult)) {
                            showError(pActivity, pPackageFlightModel.getMetadataSearch(),
                                    pActivity.getString(R.string.msg_package_flight_not_available));
                            return;
                        }
                        mCheckAvailabilityButton.setVisibility(GONE);
                        mBookButton.setVisibility(VISIBLE);
                        pCallback.onCallback(pPackageFlightModel.getFlightInfo());
                    }
                });
            }
        }
    }

    /**
     * Hides both buttons so the fare cannot be booked, then shows a confirm dialog whose action
     * opens the change-flight flow with the given search metadata.
     */
    private void showError(final CommonActivity pActivity, final MetadataFlightSearch pMetadataSearch, String pError) {
        mBookButton.setVisibility(GONE);
        mCheckAvailabilityButton.setVisibility(GONE);
        CommonDialog.showConfirmDialog(getContext(), pError, getContext().getString(R.string.change_flight),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ChangeFlightActivity.openMetaSearchFlow(pActivity, pMetadataSearch);
                    }
                });
    }

    public void onBookingClicked() {
        // HATIKA and GOTADI book inside the app with the stored flight info, metadata and partner.
        // Every other partner opens its ad URL in the partner redirect screen.
        switch (mFlightAds.getPartnerType()) {
            case HATIKA:
            case GOTADI:
                BookNowFlightActivity.open(getContext(), mFlightInfo, mMetadataFlightSearch, mFlightAds.getPartnerType());
                break;

            default:
                ReDirectPartnerActivity.openBrowser(getContext(), getContext().getString(R.string.book_flight),
                        mFlightAds.getUrl());
        }
    }
}
