/*
 * One service line inside a package: price, sale-off price, currency, markup, commission, service
 * type, dates and an optional PackageInfo with the booking details. Gson fills it from JSON, and
 * the constructors and update let client code create or reprice an entry. Getters derive their
 * values: an EServiceType from the raw type string, a quantity that falls back to the party size,
 * and dates parsed through DateTimeUtil.parseIso8601DateTime on each call.
 */
package com.taltevan.app.models.bookComboPackage.response;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.enums.EServiceType;
import com.taltevan.app.models.bookComboPackage.TravelServiceModel;
import com.taltevan.app.utils.DateTimeUtil;

import java.io.Serializable;
import java.util.Date;

public class PackagesAdvertisement implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("package_id")
    private int packageId;
    @Expose
    @SerializedName("advertisement")
    private PackageAdvertisement advertisement;
    @Expose
    @SerializedName("travel_service_id")
    private String travelServiceId;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("price")
    private float price;
    @Expose
    @SerializedName("quantity")
    private int quantity;
    @Expose
    @SerializedName("currency")
    private String currency;
    @Expose
    @SerializedName("sale_off_price")
    private float saleOffPrice;
    @Expose
    @SerializedName("commision")
    private float commision;
    @Expose
    @SerializedName("markup")
    private float markup;
    @Expose
    @SerializedName("service_type")
    private String serviceType;
    @Expose
    @SerializedName("tour_operator_id")
    private String tourOperatorId;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("updated_at")
    private String updatedAt;
    @Expose
    @SerializedName("travel_service")
    private TravelServiceModel travelService;

    @Expose
    @SerializedName("from_date")
    private String fromDate;

    @Expose
    @SerializedName("to_date")
    private String toDate;

    @Expose
    @SerializedName("package_info")
    private PackageInfo packageInfo;

    @Expose
    @SerializedName("number_of_adults")
    private int noAdults;
    @Expose
    @SerializedName("number_of_children")
    private int noChildren;

    /**
     * Leaves packageInfo null; setPackageInfo can attach it later.
     */
    public PackagesAdvertisement(int id, float price, String currency, float saleOffPrice) {
        this(id, price, currency, saleOffPrice, null);
    }

    public PackagesAdvertisement(int id, float price, String currency, float saleOffPrice, PackageInfo packageInfo) {
        this.id = id;
        this.price = price;
        this.currency = currency;
        this.saleOffPrice = saleOffPrice;
        this.packageInfo = packageInfo;
    }

    /**
     * Overwrites only the three price fields; quantity, dates and packageInfo keep their values.
     */
    public void update(float price, String currency, float saleOffPrice) {
        this.price = price;
        this.currency = currency;
        this.saleOffPrice = saleOffPrice;
    }

    public int getId() {
        return id;
    }

    public int getPackageId() {
        return packageId;
    }

    public PackageAdvertisement getAdvertisement() {
        return advertisement;
    }

    public String getName() {
        return name;
    }

    public float getPrice() {
        return price;
    }

    /**
     * A quantity of 0 counts as unset and falls back to adults plus children, so quantity 0 with 2
     * adults and 1 child gives 3. An explicit quantity of 0 cannot be told apart from an unset
     * one.
     */
    public int getQuantity() {
        if (quantity == 0) {
            return noAdults + noChildren;
        }
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getCurrency() {
        return currency;
    }

    public float getSaleOffPrice() {
        return saleOffPrice;
    }

    /**
     * Maps the raw string on every call, so the result always follows the current serviceType.
     */
    public EServiceType getServiceType() {
        return EServiceType.from(serviceType);
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    /**
     * Parses on each call, without the empty check that getFromDate uses.
     */
    public Date getUpdatedAt() {
        return DateTimeUtil.parseIso8601DateTime(updatedAt);
    }

    public Date getCreatedAt() {
        return DateTimeUtil.parseIso8601DateTime(createdAt);
    }

    public TravelServiceModel getTravelService() {
        return travelService;
    }

    public float getMarkup() {
        return markup;
    }

    public float getCommision() {
        return commision;
    }

    public void setFromDate(String dateString) {
        this.fromDate = dateString;
    }

    /**
     * A null or empty string gives null without any parsing; getToDate follows the same rule.
     */
    public Date getFromDate() {
        if(!TextUtils.isEmpty(fromDate)) {
            return DateTimeUtil.parseIso8601DateTime(fromDate);
        }
        return null;
    }
    /**
     * Returns "" instead of null so callers can use the string directly; getToDateString follows
     * the same rule.
     */
    public String getFromDateString() {
        if(!TextUtils.isEmpty(fromDate)) {
            return fromDate;
        }
        return "";
    }
    public String getToDateString() {
        if(!TextUtils.isEmpty(toDate)) {
            return toDate;
        }
        return "";
    }

    public Date getToDate() {
        if(!TextUtils.isEmpty(toDate)) {
            return DateTimeUtil.parseIso8601DateTime(toDate);
        }
        return null;
    }

    public String getTourOperatorId(){
        return tourOperatorId;
    }

    public String getTravelServiceId(){
        return travelServiceId;
    }
}
