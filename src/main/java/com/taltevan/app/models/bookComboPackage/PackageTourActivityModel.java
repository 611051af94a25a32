/*
 * Collects a package's tour-type extras (tours, tickets, SIMs, buses, insurance, custom items). It
 * reports their summed price and a currency code, and orders them by from-date.
 */
package com.taltevan.app.models.bookComboPackage;

import android.text.TextUtils;
import android.util.Log;

import com.taltevan.app.models.bookComboPackage.response.PackagesAdvertisement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class PackageTourActivityModel implements Serializable {
    private List<PackagesAdvertisement> mPackagesAds;
    private String mCurrencyCode;

    /**
     * The list is created on first add, and a null entry is stored as well. The currency code
     * follows the last non-null entry added.
     */
    public void addPackagesAd(PackagesAdvertisement ad) {
        if (mPackagesAds == null) {
            mPackagesAds = new ArrayList<>();
        }
        mPackagesAds.add(ad);
        if (ad != null) {
            mCurrencyCode = ad.getCurrency();
        }
    }

    public List<PackagesAdvertisement> getPackagesAds() {
        return mPackagesAds;
    }

    /**
     * Null entries are skipped. This needs at least one prior addPackagesAd call, since the list
     * stays null until then.
     */
    public float getTotalPrice() {
        float total = 0;
        for (PackagesAdvertisement advertisement : getPackagesAds()) {
            if (advertisement == null) continue;
            total += advertisement.getPrice();
            Log.d("package_tour", advertisement.getName() + " " + advertisement.getPrice());
        }
        return total;
    }

    public String getCurrencyCode() {
        // Falls back to a default code when no added entry supplied a currency.
        if (TextUtils.isEmpty(mCurrencyCode)) return "VND";
        return mCurrencyCode;
    }

    public void sort() {
        if (CollectionUtils.isNotEmpty(mPackagesAds)) {
            try {
                // Pairs where either from-date is null compare as equal, so those entries keep
                // their relative order. Any exception thrown while sorting is caught and ignored.
                Collections.sort(mPackagesAds, (o1, o2) -> {
                    if (o1.getFromDate() != null && o2.getFromDate() != null)
                        return o1.getFromDate().compareTo(o2.getFromDate());
                    return 0;
                });
            } catch (Exception ex) {
            }
        }
    }
}
