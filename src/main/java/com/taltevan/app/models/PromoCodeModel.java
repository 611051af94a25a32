/*
 * Holds one promotion code read from JSON through the Gson-annotated fields, plus two local fields
 * (discountAmount and isShouldDisplayTotal) that have no serialized name. The accessors turn the
 * raw values into what the screen shows: a discount label, a share link, a date period and an
 * expiry check. getDiscountAmount may convert the stored amount into the user's currency, and
 * getDiscountValueText falls back to that amount when the discount type and value give nothing
 * better. Dates stay as strings until a getter parses them through DateTimeUtil.
 */
package com.taltevan.app.models;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.R;
import com.taltevan.app.dto.place.PlaceDataPhotoDto;
import com.taltevan.app.enums.EBookingType;
import com.taltevan.app.enums.EServiceType;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.Utils;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

public class PromoCodeModel implements Serializable {
    @Expose
    @SerializedName("code")
    private String code;

    @Expose
    @SerializedName("currency")
    private String currency;

    @Expose
    @SerializedName("min_price")
    private float minPrice;

    @Expose
    @SerializedName("max_price")
    private float maxPrice;

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("mobile_cover_photo")
    private PlaceDataPhotoDto coverPhoto;

    @Expose
    @SerializedName("content")
    private String content;

    @Expose
    @SerializedName("slug")
    private String slug;

    @Expose
    @SerializedName("service_type")
    private String serviceType;

    @Expose
    @SerializedName("id")
    private String id;

    @Expose
    @SerializedName("discount_value")
    private float discountValue;

    @Expose
    @SerializedName("discount_type")
    private String discountType;

    @Expose
    @SerializedName("max_discount_amount")
    private float maxDiscountAmount;

    @Expose
    @SerializedName("start_date")
    private String startDate;


    private float discountAmount;

    @Expose
    @SerializedName("end_date")
    private String endDate;

    private boolean isShouldDisplayTotal;

    public PromoCodeModel(String code) {
        this.code = code;
    }

    public PromoCodeModel() {
    }

    public String getCode() {
        return code;
    }

    /**
     * Conversion applies only when both conditions hold: the service type maps to HOTEL_TYPE, and
     * the user's currency differs from this promo's currency (ignoring case). In every other case
     * the stored amount comes back unchanged.
     */
    public float getDiscountAmount() {
        if (
                EBookingType.from(serviceType) == EBookingType.HOTEL_TYPE &&
                        !UserSettings.INSTANCE.getCurrency().equalsIgnoreCase(currency)) {
            return Utils.currencyConvert(discountAmount, UserSettings.INSTANCE.getCurrency());
        }
        return discountAmount;
    }

    public void setDiscountAmount(float discountAmount) {
        this.discountAmount = discountAmount;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isShouldDisplayTotal() {
        return isShouldDisplayTotal;
    }

    public void setShouldDisplayTotal(boolean shouldDisplayTotal) {
        isShouldDisplayTotal = shouldDisplayTotal;
    }

    public String getName() {
        return name;
    }

    public PlaceDataPhotoDto getCoverPhoto() {
        return coverPhoto;
    }

    public String getContent() {
        return content;
    }

    /**
     * An empty or null slug gives an empty string rather than a half-built link; otherwise the
     * link is the server domain, then "/promotions/", then the slug.
     */
    public String getLinkShare() {
        return !TextUtils.isEmpty(this.slug) ? Common.mDomainServer + "/promotions/" + slug : "";
    }

    public String getShortDesc(Context context) {
        return context.getString(R.string.receive_voucher) + " " + getDiscountValueText();
    }


    public EServiceType getServiceType() {
        return EServiceType.from(this.serviceType);
    }

    /**
     * discountType must be non-null, or the first comparison throws. "amount" types are formatted
     * as a price. Other types with a positive value become a whole percentage, e.g. 15.0 gives
     * "15%". A zero or negative value falls back to the local discountAmount as plain text.
     */
    public String getDiscountValueText() {
        if (discountType.equalsIgnoreCase("amount")) {
            return Utils.getPrice(discountValue);
        } else if (discountValue > 0) {
            return String.format(Locale.getDefault(), "%.0f", discountValue) + "%";
        }

        return String.valueOf(discountAmount);
    }

    public Date getStartDate() {
        return DateTimeUtil.parseIso8601DateTime(startDate);
    }

    public Date getEndDate() {
        return DateTimeUtil.parseIso8601DateTime(endDate);
    }

    /**
     * With an end date the text is "start - end", both as dd MMM yyyy. Without one, the start date
     * is put into the R.string.from resource.
     */
    public String getPeriod(Context context) {
        return !TextUtils.isEmpty(endDate) ? DateTimeUtil.convertDate(getStartDate(), "dd MMM yyyy") + " - "
                + DateTimeUtil.convertDate(getEndDate(), "dd MMM yyyy") : context.getString(R.string.from,
                DateTimeUtil.convertDate(getStartDate(), "dd MMM yyyy"));
    }

    /**
     * A promo missing either date never counts as expired; only a present end date that is behind
     * the current time makes this true.
     */
    public boolean isExpired() {
        return !TextUtils.isEmpty(endDate) && !TextUtils.isEmpty(startDate) && DateTimeUtil.currentCompareTo(getEndDate()) > 0;
    }
}
