/*
 * Models the flight part of a combo package, which starts as a manual placeholder built from
 * search metadata and is later filled with flight details and an advertised package. Flight
 * details arrive through setFlightInfo or mapValueFrom, and either one clears the
 * manual-placeholder flag. Price, discount, booking and availability checks read the held
 * FlightInfoModel and return 0 or false when there is none. Estimated prices and the package ID
 * come from the PackagesAdvertisement instead.
 */
package com.taltevan.app.models.bookComboPackage;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.taltevan.app.enums.EFlightPartner;
import com.taltevan.app.enums.EServiceType;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.FlightRoundTripOneWayModel;
import com.taltevan.app.models.MetadataFlightSearch;
import com.taltevan.app.models.bookComboPackage.response.PackageResponse;
import com.taltevan.app.models.bookComboPackage.response.PackagesAdvertisement;

import java.io.Serializable;

public class PackageFlightModel implements Serializable {

    private FlightInfoModel flightInfo;

    private MetadataFlightSearch metadataSearch;

    private boolean checked = true;

    private boolean addManualPackage;

    private PackagesAdvertisement packagesAds;

    private String errorMessage;

    private boolean requesting;

    private boolean forceUpdate;

    /**
     * A model built from search metadata alone has no flight yet, so it is marked as a manual
     * package until flight info is set.
     */
    public PackageFlightModel(MetadataFlightSearch metadataSearch) {
        this.metadataSearch = metadataSearch;
        this.setAddManualPackage(true);
    }

    public MetadataFlightSearch getMetadataSearch() {
        return metadataSearch;
    }

    /**
     * Returns 0 when no advertisement has been attached.
     */
    public int getPackageID() {
        if (this.packagesAds != null) {
            return this.packagesAds.getId();
        }
        return 0;
    }

    public void setMetadataSearch(MetadataFlightSearch metadataSearch) {
        this.metadataSearch = metadataSearch;
    }

    /**
     * The flight's total is cast to float, and the method returns 0 when there is no flight.
     */
    public float getTotalPrice() {
        return this.hasFlight() ? (float) this.getFlightInfo().getTotalPrice() : 0;
    }

    public float getPriceEst() {
        return getPackagesAds() != null ? getPackagesAds().getPrice() : 0;
    }

    public float getSaleOffPriceEst() {
        return getPackagesAds() != null ? getPackagesAds().getSaleOffPrice() : 0;
    }

    /**
     * Setting flight info, even to null, clears the manual flag, so after that isChecked depends
     * only on checked.
     */
    public void setFlightInfo(FlightInfoModel flightInfo) {
        this.flightInfo = flightInfo;
        this.setAddManualPackage(false);
    }

    public FlightInfoModel getFlightInfo() {
        return flightInfo;
    }

    public boolean hasFlight() {
        return this.getFlightInfo() != null;
    }

    /**
     * Returns true as soon as any departure flight has a non-empty fare source code, and false
     * when there is no flight or no such segment.
     */
    public boolean isCanBookNow() {
        if (this.hasFlight()) {
            for (FlightRoundTripOneWayModel departureFlight : this.getFlightInfo().getDepartureFlights()) {
                if (!TextUtils.isEmpty(departureFlight.getFareSourceCode())) {
                    return true;
                }
            }
        }
        return false;
    }

    public float getDiscount(JsonObject initialSystemConfig) {
        return flightInfo != null ? this.flightInfo.getComboFareDiscount(initialSystemConfig) : 0;
    }


    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isAddManualPackage() {
        return addManualPackage;
    }

    public void setAddManualPackage(boolean addManualPackage) {
        this.addManualPackage = addManualPackage;
    }

    public PackagesAdvertisement getPackagesAds() {
        return packagesAds;
    }

    public boolean isRequesting() {
        return requesting;
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    public void setPackagesAds(PackagesAdvertisement packagesAds) {
        this.packagesAds = packagesAds;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Unlike isUserSelected, a manual placeholder never counts as checked: with checked true and
     * addManualPackage true, this returns false while isUserSelected returns true.
     */
    public boolean isChecked() {
        return this.checked && !isAddManualPackage();
    }

    public boolean isUserSelected() {
        return this.checked;
    }

    /**
     * Needs a flight plus either a non-empty session key or the GOTADI partner, which passes even
     * without a session key.
     */
    public boolean canCheckAvail() {
        return this.hasFlight() && (!TextUtils.isEmpty(this.getFlightInfo().getSessionKey()) || this.getFlightInfo().getFlightPartner() == EFlightPartner.GOTADI);
    }


    /**
     * Uses only the first advertisement whose service type is Flight, builds flight info from it
     * and stops; if none matches, the model is left unchanged.
     */
    public void mapValueFrom(PackageResponse packageResponse) {
        for (PackagesAdvertisement ads : packageResponse.getPackagesAdvertisements()) {
            if (ads.getServiceType() == EServiceType.Flight) {
                this.setPackagesAds(ads);
                this.setAddManualPackage(false);
                this.setFlightInfo(FlightInfoModel.newInstance(ads));
                break;
            }
        }
    }

}
