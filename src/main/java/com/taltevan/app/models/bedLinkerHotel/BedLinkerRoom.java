/*
 * Represents one room inside a BedLinker option or prebook response, read by Gson from its
 * serialized names. The price getters add the configured BedLinker makeup from application
 * settings to the raw Price. The per-night, total, refundability and discount figures all build on
 * that adjusted price, and getPriceNet is the only getter for the raw value. The currency code is
 * written by the hotel parser and compared with the user's selected currency.
 */
package com.taltevan.app.models.bedLinkerHotel;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.dto.config.ConfigObjectDto;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.vleisurehotel.CancellationList;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Utils;

import java.io.Serializable;
import java.util.List;

public class BedLinkerRoom implements Serializable {

    @Expose
    @SerializedName("Price")
    private float priceOriginal;
    @Expose
    @SerializedName("RoomTypeName")
    private String roomTypeName;
    @Expose
    @SerializedName("EssentialInformation")
    private String EssentialInformation;
    @Expose
    @SerializedName("MealName")
    private String mealName;
    @Expose
    @SerializedName("BookingStatus")
    private String bookingStatus;
    @Expose
    @SerializedName("RoomToken")
    private String roomToken;
    @Expose
    @SerializedName("RoomNo")
    private String roomNo;
    @Expose
    @SerializedName("UniqueId")
    private String uniqueId;
    @Expose
    @SerializedName("currencyCode")
    private String currencyCode;

    /**
     * Not read from the room JSON; it is filled through setCancellationLists.
     */
    private List<CancellationList> cancellationLists;

    public void setRoomToken(String roomToken) {
        this.roomToken = roomToken;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public String getRoomTypeName() {
        return roomTypeName;
    }

    public String getMealName() {
        return mealName;
    }

    public void setEssentialInformation(String essentialInformation) {
        EssentialInformation = essentialInformation;
    }

    public String getEssentialInformation() {
        return EssentialInformation;
    }

    public String getBookingStatus() {
        return bookingStatus;
    }

    public String getRoomToken() {
        return roomToken;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setCancellationLists(List<CancellationList> cancellationLists) {
        this.cancellationLists = cancellationLists;
    }

    public List<CancellationList> getCancellationLists() {
        return cancellationLists;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * True when there are no cancellation entries, or when every entry's amount exactly equals the
     * makeup-adjusted price: with price 120, amounts [120, 120] give true and [120, 60] give
     * false.
     */
    public boolean isNoneRefundable() {
        boolean isNoneRefundable = true;
        if (cancellationLists != null){
            for (CancellationList l : cancellationLists){
                if (l.getAmount() != getPrice()) {
                    isNoneRefundable = false;
                }
            }
        }
        return isNoneRefundable;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public float getTaxesFeesTotal(float total) {
        if (total > 0){
            return Utils.getTaxFeeIncluded(total, 5,10);
        }
        return 0;
    }

    /**
     * Divides the adjusted price by the night count, then subtracts the tax and fee amount: 300
     * over 3 nights gives 100 minus getTaxesFeesTotal(100).
     */
    public float getPricePerNight(MetadataSearch searchModel) {
        float total = getPrice() / (searchModel != null ? searchModel.getNightNumber() : 0);
        total -= getTaxesFeesTotal(total);
        return total;
    }

    /**
     * Whether the room's currency differs from the user's selected currency.
     */
    public boolean isDifferentCurrencyCode() {
        return !TextUtils.equals(getCurrencyCode(), UserSettings.INSTANCE.getCurrency());
    }

    /**
     * Adjusted price multiplied by the number of rooms in the search.
     */
    public float getTotal(MetadataSearch searchModel) {
        return getPrice() * searchModel.getRooms();
    }

    /**
     * Applies any non-zero makeup, so a negative one lowers the price: 200 gives 220 with makeup
     * 0.1 and 180 with -0.1, while zero makeup or missing settings give 200.
     */
    public float getPrice() {
        ConfigObjectDto dto = ProjectApplication.getInstance().getSettings();
        if (dto == null || dto.getBedLinkerMakeup() != 0){
            return priceOriginal + (dto != null ? dto.getBedLinkerMakeup() * priceOriginal : 0);
        }
        return priceOriginal;
    }

    /**
     * Only the makeup share of the raw price: 20 for 200 with makeup 0.1, and 0 when settings are
     * missing or the makeup is zero.
     */
    public float getCommission() {
        ConfigObjectDto dto = ProjectApplication.getInstance().getSettings();
        if (dto == null || dto.getBedLinkerMakeup() != 0){
            return dto != null ? dto.getBedLinkerMakeup() * priceOriginal : 0;
        }
        return 0;
    }

    public float getPriceNet() {
        return priceOriginal;
    }

    /**
     * Multiplies getTotal by the hotel_sale factor: price 100, 2 rooms and hotel_sale 0.05 give
     * 10. Any exception while reading the factor, such as a missing key or a null object, leaves
     * the result at 0.
     */
    public float getComboFareDiscount(JsonObject jsonObject, MetadataSearch searchModel) {
        float commission = 0;
        try {
            float hotel_sale = jsonObject.get("hotel_sale").getAsFloat();
            commission += getTotal(searchModel) * hotel_sale;
        }catch (Exception e){

        }
        return commission;
    }
}
