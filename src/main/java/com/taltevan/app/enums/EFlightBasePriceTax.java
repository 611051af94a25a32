/*
 * Classifies a flight for combo pricing by folder and airports, and carries the discount and base
 * fee for that class. from() picks the constant, then setDiscountFee() fills its discount from a
 * settings JSON object. Both fees are fields on shared enum constants, so they hold the last
 * values set by any caller until set again.
 */
package com.taltevan.app.enums;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.taltevan.app.storage.UserSettings;

import java.util.Arrays;

public enum EFlightBasePriceTax {
    NativeInlandFee,
    NativeOutboundFee,
    InternationalFee,
    NoneFee;

    /**
     * Codes checked by from(); a route counts as inland only when both ends are in this list.
     */
    private static final String[] VIETNAM_AIRPORT_LIST = { "BMV", "CAH", "CXR", "DAD", "DIN", "DLI", "HAN", "PHP",
            "HUI", "KON", "PHA", "PHU", "PQC", "PXU", "SGN", "TBB", "THD", "TMK", "UIH", "VCA", "VCL", "VCS",
            "VDH", "VII", "VKG", "VTG", "XVL", "VDO"};

    private float discountFee;
    private float baseFee;

    /**
     * Only folders "1", "2" and "3" are priced; any other folder, including null, gives NoneFee.
     * For example, folder "1" with HAN to SGN gives NativeInlandFee, and HAN to an airport not in
     * the list gives NativeOutboundFee.
     */
    public static EFlightBasePriceTax from(String folder, String dep, String dest) {

        boolean isNativeOutbound = !(Arrays.asList(VIETNAM_AIRPORT_LIST).contains(dep) && Arrays.asList(VIETNAM_AIRPORT_LIST).contains(dest));

        if (TextUtils.equals(folder, "1") || TextUtils.equals(folder, "2") || TextUtils.equals(folder, "3")) {
            return isNativeOutbound ? NativeOutboundFee : NativeInlandFee;
        }

        return NoneFee;
    }

    /**
     * Returns this so the call can be chained after from().
     */
    public EFlightBasePriceTax setDiscountFee(JsonObject object) {
        try {

            // When free tickets in combos are enabled, the discount is zero and the JSON keys are
            // not read.
            if (UserSettings.INSTANCE.isEnableFreeTicketInCombo(object)) {
                discountFee = 0;
                return this;
            }

            // A missing key or a non-numeric value throws here; the catch below then leaves
            // discountFee at its previous value.
            float inlandDiscountFee = object.get("combo_flight_native_inland_sale").getAsFloat();
            float outboundDiscountFee = object.get("combo_flight_native_outbound_sale").getAsFloat();
            float internationalDiscountFee = object.get("combo_flight_international_sale_off").getAsFloat();

            switch (this) {
                case NativeInlandFee:
                    discountFee = inlandDiscountFee;
                    break;
                case NativeOutboundFee:
                    discountFee = outboundDiscountFee;
                    break;
                case InternationalFee:
                    discountFee = internationalDiscountFee;
                    break;
                default:
                    discountFee = 0;
            }

        } catch (Exception ignore) {
        }

        return this;
    }


    public float getDiscountFee() {
        return discountFee;
    }

    // BASE PRICE
    public void setBaseFee(float baseFee) {
        this.baseFee = baseFee;
    }

    public float getBaseFee() {
        return baseFee;
    }
}
