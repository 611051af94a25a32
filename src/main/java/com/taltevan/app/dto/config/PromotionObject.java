/*
 * One promotion entry from the configuration, with image, price, link, service type, code,
 * description and a date range. Its getters adapt the raw values: dates are parsed with a
 * day/month/year pattern and the link gets a device marker. The image path is made absolute
 * against the current server, and checkValid tests whether now lies within the range.
 */
package com.taltevan.app.dto.config;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.enums.EServiceType;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DateTimeUtil;

import java.io.Serializable;
import java.util.Date;

public class PromotionObject implements Serializable {
    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    @SerializedName("price")
    @Expose
    private float price;

    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("promotion_code")
    @Expose
    private
    String promotionCode;

    @SerializedName("promo_description")
    @Expose
    private String promoDescription;

    @SerializedName("start_at")
    @Expose
    private String startAt;

    @SerializedName("end_at")
    @Expose
    private String endAt;

    public EServiceType getType() {
        return EServiceType.from(type);
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public float getPrice() {
        return price;
    }

    public Date getStartAt() {
        // Parsed on each call through DateTimeUtil.getDate with the dd/MM/yyy pattern; a missing
        // or malformed string gives whatever that helper returns.
        return DateTimeUtil.getDate(startAt,"dd/MM/yyy");
    }

    public Date getEndAt() {
        return DateTimeUtil.getDate(endAt,"dd/MM/yyy");

    }

    public String getUrl() {
        // A null or empty url yields "" rather than null; otherwise "?" or "&" is chosen as in
        // ConfigObjectDto.getPromotionUrl.
        if (!TextUtils.isEmpty(url)) {
            return url + (url.contains("?") ? "&" : "?") + "device_type=android";
        }
        return "";
    }

    /**
     * Uses the same inclusive window check as ConfigEventDto.checkValid, applied to the dates
     * parsed from the day/month/year strings.
     */
    public boolean checkValid() {
        return DateTimeUtil.currentCompareTo(getStartAt()) >= 0
                && DateTimeUtil.currentCompareTo(getEndAt()) <= 0;
    }

    public String getPromoDescription() {
        return promoDescription;
    }

    public String getImageUrl() {
        // Rewrites the field in place on the first call, so the stored value becomes absolute.
        // Later calls see the http prefix (which also covers https) and skip the concatenation, so
        // the server is never prefixed twice. Null or empty values are returned unchanged.
        if (!TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith("http")) {
            imageUrl = Common.mCurrentServer + imageUrl;
        }
        return imageUrl;
    }
}
