/*
 * One room offer: its codes, occupancy data, description, bed types and a RateInfos holding price
 * and room groups. It is either filled by Gson or built from a combo package with the second
 * constructor. Price methods all go through getChargeableRateInfo and return 0 when it is absent.
 * Nightly prices take the total, subtract the estimated taxes and fees, then divide by the nights
 * and rooms of a MetadataSearch, falling back to the one kept in UserSettings. Combo methods read
 * the raw, unconverted total and a sale fraction from an order JSON.
 */
package com.taltevan.app.models.vleisurehotel;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.bookComboPackage.response.PackageInfo;
import com.taltevan.app.models.bookComboPackage.response.PackagesAdvertisement;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RoomRateDetailsList implements Serializable{
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("roomTypeCode")
    private List<String> roomTypeCode = null;
    @Expose
    @SerializedName("rateCode")
    private List<String> rateCode = null;
    @Expose
    @SerializedName("maxRoomOccupancy")
    private String maxRoomOccupancy;
    @Expose
    @SerializedName("quotedRoomOccupancy")
    private String quotedRoomOccupancy;
    @Expose
    @SerializedName("minGuestAge")
    private String minGuestAge;
    @Expose
    @SerializedName("roomDescription")
    private List<String> roomDescription = null;
    @Expose
    @SerializedName("rateInfos")
    private RateInfos rateInfos;

    @Expose
    @SerializedName("valueAdds")
    private List<ValueAdds> valueAdds;

    @Expose
    @SerializedName("bedTypes")
    private List<ValueAdds> bedTypes = null;

    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;



    public RoomRateDetailsList() {
    }

    /**
     * Builds an offer from a combo package. The package's rate key is written into every RoomGroup
     * that the search returns, and the list is then attached to a new RateInfos. The stored total
     * is the package price plus its sale-off price. bedTypes is always a new list, holding one
     * entry only when the package has a bed description.
     */
    public RoomRateDetailsList(MetadataSearch metadataSearch, PackagesAdvertisement comboPackageModel) {
        PackageInfo packageInfo = comboPackageModel.getPackageInfo();
        this.token = packageInfo.getToken();
        this.roomTypeCode = packageInfo.getRoomTypeCode();
        this.rateCode = packageInfo.getRateCode();
        this.roomDescription = Arrays.asList(packageInfo.getRoomName());

        this.rateInfos = new RateInfos();
        List<RoomGroup> roomGroup = metadataSearch.getRoomGuest();
        for(RoomGroup group : roomGroup){
            group.setRateKey(packageInfo.getRateKey());
        }
        this.rateInfos.setRoomGroup(roomGroup);

        this.rateInfos.setChargeableRateInfo(new ChargeableRateInfo(comboPackageModel.getCurrency(),
                comboPackageModel.getPrice() + comboPackageModel.getSaleOffPrice(),
                comboPackageModel.getCommision()));

        this.bedTypes = new ArrayList<>();
        if(!TextUtils.isEmpty(packageInfo.getBedTypeDesc())){
            bedTypes.add(new ValueAdds(packageInfo.getBedTypeDesc()));
        }
    }

    /**
     * Returns the first room type code, or the token when the code list is null or empty.
     */
    public String getId() {
        if (roomTypeCode != null) {
            for (String type : roomTypeCode) {
                return type;
            }
        }
        return token;
    }

    public String getToken() {
        return token;
    }

    public List<String> getRoomTypeCode() {
        return roomTypeCode;
    }

    public List<String> getRateCode() {
        return rateCode;
    }

    public String getMaxRoomOccupancy() {
        return maxRoomOccupancy;
    }

    public String getQuotedRoomOccupancy() {
        return quotedRoomOccupancy;
    }

    public String getMinGuestAge() {
        return minGuestAge;
    }

    public List<String> getRoomDescription() {
        return roomDescription;
    }

    public List<ValueAdds> getBedTypes() {
        return bedTypes;
    }

    public RateInfos getRateInfos() {
        return rateInfos;
    }

    public List<ValueAdds> getValueAdds() {
        return valueAdds;
    }

    public ChargeableRateInfo getChargeableRateInfo(){
        if(rateInfos.getChargeableRateInfo() != null){
            return getRateInfos().getChargeableRateInfo();
        }
        return null;
    }

    /**
     * Converted total for the whole stay, or 0 when there is no rate info.
     */
    public float getTotalPrice() {
        if (getChargeableRateInfo() != null) {
            return getChargeableRateInfo().getTotal();
        }

        return 0;
    }

    /**
     * Average price per night per room, before taxes. With a total T, 2 nights and 1 room, the
     * result is (T - getTaxesFeesTotal(T)) / 2 / 1. If both the argument and the stored search are
     * null, it returns 0. Because the arithmetic is in float, a zero night or room count gives an
     * infinite or NaN value rather than an exception.
     */
    public float getPrice(MetadataSearch search){
        if(search == null){
            search = UserSettings.INSTANCE.getMetadataSearch();
        }
        ChargeableRateInfo info = getChargeableRateInfo();
        if (info != null && search != null) {
            int night = search.getNightNumber();
            float money = info.getTotal();
            float taxFee = getTaxesFeesTotal(money);
            return (money - taxFee)/night/search.getRooms();
        }
        return 0;
    }

    /**
     * Same as getPrice, but it starts from the converted net total, with the commission already
     * removed.
     */
    public float getPriceNet(MetadataSearch search){
        if(search == null){
            search = UserSettings.INSTANCE.getMetadataSearch();
        }
        if(search !=  null) {
            ChargeableRateInfo info = getChargeableRateInfo();
            if (info != null) {
                int night = search.getNightNumber();
                float money = info.getTotalNet();
                float taxFee = getTaxesFeesTotal(money);
                return (money - taxFee) / night / search.getRooms();
            }
        }
        return 0;
    }

    /**
     * Totals of zero or less return 0 without calling Utils.getTaxFeeIncluded.
     */
    public float getTaxesFeesTotal(float total){
        if(total > 0) {
            return Utils.getTaxFeeIncluded(total, 5.0F, 10.0F);
        }
        return 0;
    }

    /**
     * Splits the total across nights and rooms first, then estimates taxes and fees on that share.
     */
    public float getTaxesFeesPerNight(MetadataSearch metadataSearch, float total){
        if(total > 0) {
            return getTaxesFeesTotal(total / metadataSearch.getNightNumber() / metadataSearch.getRooms());
        }
        return 0;
    }

    public float getOriginTotal() {
        ChargeableRateInfo info = getChargeableRateInfo();
        if(info != null){
            return info.getOriginTotal();
        }
        return 0;
    }

    /**
     * Falls back to "VND" when there is no rate info.
     */
    public String getCurrency() {
        ChargeableRateInfo info = getChargeableRateInfo();
        if(info != null){
            return info.getCurrencyCode();
        }
        return "VND";
    }

    public float getCommission() {
        ChargeableRateInfo info = getChargeableRateInfo();
        if(info != null){
            return info.getCommission();
        }
        return 0;
    }

    /**
     * The discount is the raw total times the order's "hotel_sale" value. For example, 2,000,000
     * times 0.1 gives 200,000. A missing or non-numeric key, or a null order, leaves it at 0.
     */
    public float getComboFareDiscount(JsonObject order) {
        float discount = 0.0F;
        try {
            float percentage = order.get("hotel_sale").getAsFloat();
            discount = getOriginTotal() * percentage;
        } catch (Exception ignored) {
        }
        return discount;
    }

    /**
     * Returns a pair of {raw total minus discount, discount}. The discount stays 0 when
     * UserSettings says free tickets are enabled for this order.
     */
    public float[] getComboFareDetail(JsonObject order) {
        float price = getOriginTotal();
        float percentage = 0.0F;
        if (!UserSettings.INSTANCE.isEnableFreeTicketInCombo( order)) {
            percentage = getComboFareDiscount( order);
        }
        return new float[]{price - percentage, percentage};
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setBedTypes(List<ValueAdds> bedTypes) {
        this.bedTypes = bedTypes;
    }

    /**
     * Key of the first room group. It returns "" when the list is empty, or when rateInfos or its
     * list is null, since the resulting exception is swallowed.
     */
    public String getRateKey() {
        try{
            for(RoomGroup roomGroup : getRateInfos().getRoomGroup()){
                return roomGroup.getRateKey();
            }
        }catch(Exception e){

        }
        return "";
    }
}
