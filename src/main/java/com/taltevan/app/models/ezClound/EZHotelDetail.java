/*
 * Holds one hotel's detail as Gson reads it from the JSON keys in @SerializedName, and derives
 * per-night prices, availability and an HTML cancellation text from it. Prices come from the first
 * room after sorting when rooms is non-empty, and otherwise from the hotel-level priceFrom
 * together with roomAvail. getTopRoom sorts rooms in place by EZRoom.getTotalPrice, so every
 * daily-rate call can reorder the shared list. Makeup and currency choice come from the
 * UserSettings.INSTANCE singleton, and cancellation text combines EZPolicy deadlines with Android
 * string resources.
 */
package com.taltevan.app.models.ezClound;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.R;
import com.taltevan.app.customviews.WebViewDescriptionView;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Utils;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.commons.collections4.CollectionUtils;

public class EZHotelDetail implements Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("descriptions")
    private String descriptions;

    @SerializedName("checkinHour")
    private String checkinHour;

    @SerializedName("checkoutHour")
    private String checkoutHour;

    @SerializedName("taxIncluded")
    private boolean taxIncluded;

    @SerializedName("star")
    private double star;

    @SerializedName("serviceTaxPercent")
    private float serviceTaxPercent;

    @SerializedName("valueAddedTaxPercent")
    private float valueAddedTaxPercent;

    @SerializedName("numberOfRooms")
    private int numberOfRooms;

    @SerializedName("numberOfFloors")
    private int numberOfFloors;

    @SerializedName("roomAvail")
    private int roomAvail;

    @SerializedName("paymentPolicies")
    private List<EZPolicy> paymentPolicies;

    @SerializedName("cancellationPolicies")
    private List<EZPolicy> cancellationPolicies;

    @SerializedName("rooms")
    private List<EZRoom> rooms;

    @SerializedName("amenityGroups")
    private List<Amenity> amenityGroups;

    @SerializedName("nearByLocationGroups")
    private List<EZNearbyLocation> nearByLocationGroups;

    @SerializedName("currency")
    private String currency;

    @SerializedName("priceFrom")
    private float priceFrom;
    /**
     * Has no JSON annotation and is changed here only by setRefundable; while it is false,
     * getCancellationPolicy returns the non-refundable text.
     */
    boolean isRefundable;

    private static final int ID_EMPTY = -102;

    /**
     * Only id is set, to ID_EMPTY, and every list stays null: getRooms() returns null, while
     * getCancellationPolicies() and getNearByLocationGroups() return empty lists.
     */
    public static EZHotelDetail empty() {
        EZHotelDetail empty = new EZHotelDetail();
        empty.id = ID_EMPTY;
        return empty;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public String getCheckinHour() {
        return checkinHour;
    }

    public String getCheckoutHour() {
        return checkoutHour;
    }

    public double getStar() {
        return star;
    }

    public float getServiceTaxPercent() {
        return serviceTaxPercent;
    }

    public float getValueAddedTaxPercent() {
        return valueAddedTaxPercent;
    }

    public int getNumberOfRooms() {
        return numberOfRooms;
    }

    public int getNumberOfFloors() {
        return numberOfFloors;
    }

    public List<EZPolicy> getPaymentPolicies() {
        return paymentPolicies;
    }

    public boolean isTaxIncluded() {
        return taxIncluded;
    }

    public List<EZPolicy> getCancellationPolicies() {
        return cancellationPolicies == null ? Collections.emptyList() : cancellationPolicies;
    }

    public List<EZRoom> getRooms() {
        return rooms;
    }

    public void setRooms(List<EZRoom> rooms) {
        this.rooms = rooms;
    }

    /**
     * Reports the user's currency when the hotel's differs, matching EZRoom.getTotalPrice, which
     * converts room totals into that currency.
     */
    public String getCurrency() {
        return isDifferentCurrencyCode() ? UserSettings.INSTANCE.getCurrency() : currency;
    }

    public List<Amenity> getAmenityGroups() {
        return amenityGroups;
    }

    /**
     * Applies the UserSettings makeup to priceFrom. getPriceNet returns the raw value, and the two
     * daily-rate methods each pick one of them.
     */
    public float getPrice() {
        return UserSettings.INSTANCE.eZCloudMakeupPrice(priceFrom);
    }

    public float getPriceNet() {
        return priceFrom;
    }

    /**
     * Per-room, per-night rate without makeup; a null info falls back to the search stored in
     * UserSettings. With rooms, the top room's net total is divided by rooms and nights, then
     * getPerPrice strips the included tax: a total of 3000 for 2 rooms and 3 nights gives 500
     * before stripping. Without rooms but with roomAvail > 0, priceFrom is divided the same way,
     * and tax is stripped only when taxIncluded.
     */
    public double getDailyRate(MetadataSearch info) {
        if (info == null) {
            info = UserSettings.INSTANCE.getMetadataSearch();
        }
        if (CollectionUtils.isNotEmpty(rooms)) {
            EZRoom top = getTopRoom();
            // The division stays in float, so a zero room or night count gives an infinite or NaN
            // rate, not an exception.
            float totalPerNight = top.getTotalNet() / info.getRooms() / info.getNightNumber();
            return top.getPerPrice(totalPerNight, getServiceTaxPercent(), getValueAddedTaxPercent());
        }
        else if (roomAvail > 0) {
            float totalPerNight = getPriceNet() / info.getRooms() / info.getNightNumber();
            return isTaxIncluded() ? totalPerNight - Utils
                    .getTaxFeeIncluded(totalPerNight, getServiceTaxPercent(), getValueAddedTaxPercent())
                    : totalPerNight;
        }
        return 0;
    }

    /**
     * Same branches as getDailyRate, but it uses the prices with makeup (getTotalPrice, or
     * getPrice() from priceFrom), so the result is the shown rate.
     */
    public float getDailyRateDisplay(MetadataSearch info) {
        if (info == null) {
            info = UserSettings.INSTANCE.getMetadataSearch();
        }
        if (CollectionUtils.isNotEmpty(rooms)) {
            EZRoom top = getTopRoom();
            float totalPerNight = top.getTotalPrice() / info.getRooms() / info.getNightNumber();
            return top.getPerPrice(totalPerNight, getServiceTaxPercent(), getValueAddedTaxPercent());
        }
        else if (roomAvail > 0) {
            float totalPerNight = getPrice() / info.getRooms() / info.getNightNumber();
            if (isTaxIncluded()) {
                return totalPerNight - Utils.getTaxFeeIncluded(totalPerNight, getServiceTaxPercent(), getValueAddedTaxPercent());
            }
            return totalPerNight;
        }
        return 0;
    }

    /**
     * True exactly when the daily-rate methods take a branch other than returning 0.
     */
    public boolean isRoomAvailable() {
        return CollectionUtils.isNotEmpty(rooms) || roomAvail > 0;
    }

    public boolean isDifferentCurrencyCode() {
        return UserSettings.INSTANCE.isDifferentCurrencyCode(currency);
    }

    public boolean isNonRefundable() {
        return !isRefundable;
    }

    /**
     * Sorts ascending by getTotalPrice, in place. Any exception, such as from a null or
     * unmodifiable list, is swallowed, and getTopRoom then takes whatever element is first.
     */
    public void sortRooms() {
        try {
            Collections.sort(rooms, (o1, o2) -> Float.valueOf(o1.getTotalPrice()).compareTo(o2.getTotalPrice()));
        }
        catch (Exception ignored) {
        }
    }

    /**
     * Returns null when rooms is null or empty. The callers in this class check emptiness first.
     */
    public EZRoom getTopRoom() {
        if (CollectionUtils.isNotEmpty(rooms)) {
            sortRooms();
            return rooms.get(0);
        }
        return null;
    }

    public List<EZNearbyLocation> getNearByLocationGroups() {
        return nearByLocationGroups == null ? Collections.emptyList() : nearByLocationGroups;
    }

    /**
     * When refundable, each policy with a before date, or failing that an after date, adds one
     * HTML line; a policy with neither date is skipped. An amount of exactly 0 reads as free
     * cancellation. Any other amount is shown in bold with no decimals and a percent sign, so 25.4
     * shows as 25%.
     */
    public String getCancellationPolicy(Context context) {
        String cancelPolicy = "";
        if (isRefundable) {
            if (CollectionUtils.isNotEmpty(getCancellationPolicies())) {
                for (EZPolicy policy : getCancellationPolicies()) {
                    if (policy.getBeforeDate() != null) {
                        String date = policy.getBeforeDateDisplay();
                        if (policy.getAmount() == 0) {
                            cancelPolicy = cancelPolicy.concat(WebViewDescriptionView.formatHtmlNormal("",
                                    context.getString(R.string.free_cancellation_before, context.getString(R.string.before_format, String.format("<b>%s</b>.", date)))));
                        }
                        else {
                            cancelPolicy = cancelPolicy.concat(WebViewDescriptionView.formatHtmlNormal("",
                                    context.getString(R.string.cancellation_refunable_with_percent,
                                            context.getString(R.string.before_format, String.format("<b>%s</b>", date)),
                                            String.format(Locale.getDefault(), "<b>%.0f</b>", policy.getAmount()) + "%")));
                        }
                    }
                    else if (policy.getAfterDate() != null) {
                        String date = policy.getAfterDateDisplay();
                        if (policy.getAmount() == 0) {
                            cancelPolicy = cancelPolicy.concat(WebViewDescriptionView.formatHtmlNormal("",
                                    context.getString(R.string.free_cancellation_after, String.format("<b>%s</b>.", date))));
                        }
                        else {
                            cancelPolicy = cancelPolicy.concat(WebViewDescriptionView.formatHtmlNormal("",
                                    context.getString(R.string.cancellation_refunable_with_percent,
                                            context.getString(R.string.after_format, String.format("<b>%s</b>", date)),
                                            String.format(Locale.getDefault(), "<b>%.0f</b>", policy.getAmount()) + "%")));
                        }
                    }
                }

                // The local-time note is added only after at least one line, so a refundable hotel
                // with no dated policy returns an empty string.
                if (!cancelPolicy.isEmpty()) {
                    cancelPolicy = cancelPolicy.concat(" " + WebViewDescriptionView
                            .formatHtmlDescription(context.getString(R.string.date_time_base_on_local_time)));
                }
            }
        }
        else {
            // Plain resource text, not wrapped by WebViewDescriptionView like the refundable
            // lines.
            cancelPolicy = context.getString(R.string.non_refundable_desc);
        }
        return cancelPolicy;
    }

    public void setRefundable(boolean refundable) {
        isRefundable = refundable;
    }
}
