/*
 * Holds one hotel from a BedLinker availability response and derives the prices shown for it.
 * parseJson turns the AvailabilityRS object into hotels and stamps each with the search key and
 * currency found beside HotelResult, optionally copying that currency to every room. Price getters
 * either return the raw start price or add the configured BedLinker makeup from the application
 * settings. The per-night rates prefer a room from the options and fall back to the start price. A
 * prebook response can be attached later and read back.
 */
package com.taltevan.app.models.bedLinkerHotel;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.dto.config.ConfigObjectDto;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BedLinkerHotelModel implements Serializable, Cloneable{
    @Expose
    @SerializedName("HotelId")
    private String id;
    @Expose
    @SerializedName("StartPrice")
    private float startPrice;
    @Expose
    @SerializedName("HotelOption")
    private List<HotelOption> hotelOption = null;
    /**
     * Not part of the HotelResult JSON; parseJson fills searchKey and currency from the enclosing
     * AvailabilityRS.
     */
    private String searchKey = "";
    private String currency = "";
    private PreBookRSModel preBookRSModel;

    /**
     * Rebuilds each option from its id, minimum price and combine flag only, so the copied options
     * have no room lists and the prebook response is not carried over; dto.hotelOption must be
     * non-null.
     */
    public BedLinkerHotelModel(BedLinkerHotelModel dto) {
        this.id = dto.id;
        this.startPrice = dto.startPrice;
        this.hotelOption = new ArrayList<>();
        for (HotelOption h: dto.hotelOption){
            this.hotelOption.add(new HotelOption(h.getHotelOptionId(), h.getMinPrice(), h.isCombineRoom()));
        }
        this.searchKey = dto.searchKey;
        this.currency = dto.currency;
    }

    public BedLinkerHotelModel(String id) {
        this.id = id;
    }

    public BedLinkerHotelModel(String id, float startPrice, List<HotelOption> hotelOption, String searchKey, String currency) {
        this.id = id;
        this.startPrice = startPrice;
        this.hotelOption = hotelOption;
        this.searchKey = searchKey;
        this.currency = currency;
    }

    public void setPreBook(PreBookRSModel preBookRSModel) {
        this.preBookRSModel = preBookRSModel;
    }

    public PreBookRSModel getPreBookRSModel() {
        return preBookRSModel;
    }

    public void setPreBookRSModel(PreBookRSModel preBookRSModel) {
        this.preBookRSModel = preBookRSModel;
    }

    public void setStartPrice(float startPrice) {
        this.startPrice = startPrice;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Adds the makeup as a fraction of the start price only when it is positive: 100 with makeup
     * 0.1 returns 110, while zero or negative makeup or missing settings return 100.
     */
    public float getStartPrice() {
        ConfigObjectDto dto = ProjectApplication.getInstance().getSettings();
        if (dto != null && dto.getBedLinkerMakeup() > 0){
            return startPrice + dto.getBedLinkerMakeup() * startPrice;
        }
        return startPrice;
    }

    public float getStartPriceOriginal() {
        return startPrice;
    }

    public String getHotelId() {
        return id;
    }

    public List<HotelOption> getHotelOption() {
        return hotelOption;
    }

    /**
     * Uses the net price, without makeup, of the first room in the first option that has any
     * combination, skipping options whose combination list is empty. With 300 and 3 nights the
     * value is 100 minus getTaxesFeesTotal(100). When no option has a combination, the raw start
     * price is divided the same way. A null searchModel is replaced by the search stored in
     * UserSettings.
     */
    public float getDailyRate(MetadataSearch searchModel) {
        if (searchModel == null){
            searchModel = UserSettings.INSTANCE.getMetadataSearch();
        }
        if (hotelOption != null){
            for (HotelOption o : hotelOption){
                List<List<BedLinkerRoom>> rooms = o.getHotelRooms();
                for (List<BedLinkerRoom> list: rooms){
                    float total = list.get(0).getPriceNet() / searchModel.getNightNumber();
                    total -= list.get(0).getTaxesFeesTotal(total);
                    return total;
                }
            }
        }

        float total = getStartPriceOriginal() / searchModel.getNightNumber();
        total -= getTaxesFeesTotal(total);
        return total;
    }
    /**
     * Same selection as getDailyRate but with makeup-adjusted prices, from the room's
     * getPricePerNight or from getStartPrice.
     */
    public float getDailyRateDisplay(MetadataSearch searchModel) {
        if (searchModel == null){
            searchModel = UserSettings.INSTANCE.getMetadataSearch();
        }
        if (hotelOption != null){
            for (HotelOption o : hotelOption){
                List<List<BedLinkerRoom>> rooms = o.getHotelRooms();
                for (List<BedLinkerRoom> list: rooms){
                    return list.get(0).getPricePerNight(searchModel);
                }
            }
        }
        float total = getStartPrice() / searchModel.getNightNumber();
        total -= getTaxesFeesTotal(total);
        return total;
    }

    /**
     * Non-positive totals return 0 without calling Utils.getTaxFeeIncluded; BedLinkerRoom computes
     * the same value with the same arguments.
     */
    public float getTaxesFeesTotal(float total) {
        if (total > 0){
            return Utils.getTaxFeeIncluded(total, 5,10);
        }
        return 0;
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the option list and prebook object;
     * if cloning fails the same instance is returned.
     */
    @Override
    public BedLinkerHotelModel clone() {
        try {
            return (BedLinkerHotelModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return this;
    }

    // Only the first room combination of each option is counted.
    public float getTotal() {
        // Sums makeup-adjusted room prices: an option with combinations [[50, 60], [40]] adds 110.
        float total = 0;
        for (HotelOption o: hotelOption){
            for (List<BedLinkerRoom> rooms: o.getHotelRooms()){
                for (BedLinkerRoom obj: rooms){
                    total += obj.getPrice();
                }
                break;
            }
        }
        return total;
    }

    /**
     * Mirrors getTotal but adds each room's makeup share, so rooms of 50 and 60 with makeup 0.1
     * add 11.
     */
    public float getCommission() {
        float total = 0;
        for (HotelOption o: hotelOption){
            for (List<BedLinkerRoom> rooms: o.getHotelRooms()){
                for (BedLinkerRoom obj: rooms){
                    total += obj.getCommission();
                }
                break;
            }
        }
        return total;
    }

    /**
     * Null input, an empty object or a JSON-null AvailabilityRS give an empty list, and so does a
     * missing HotelResult, because Gson returns null for it. With cloneFromRoom set, every room
     * gets the response currency, which isDifferentCurrencyCode later compares with the user's
     * currency.
     */
    public static List<BedLinkerHotelModel> parseJson(boolean cloneFromRoom, JsonObject jsonObject) {
        List<BedLinkerHotelModel> result;
        if (jsonObject != null && jsonObject.size() > 0 && !jsonObject.get("AvailabilityRS").isJsonNull()) {
            JsonObject avai_obj = jsonObject.getAsJsonObject("AvailabilityRS");
            String searchKey = avai_obj.get("SearchKey").getAsString();
            String currency = avai_obj.get("Currency").getAsString();
            result = new Gson().fromJson(avai_obj.get("HotelResult"), new TypeToken<List<BedLinkerHotelModel>>() {
            }.getType());
            if (result == null){
                result = new ArrayList<>();
            }
            for (BedLinkerHotelModel m: result){
                m.setSearchKey(searchKey);
                m.setCurrency(currency);
                if (cloneFromRoom && m.getHotelOption() != null){
                    for (HotelOption op: m.getHotelOption()){
                        if (op.getHotelRooms() != null){
                            for (List<BedLinkerRoom> rooms: op.getHotelRooms()){
                                if (rooms != null){
                                    for (BedLinkerRoom room: rooms){
                                        room.setCurrencyCode(currency);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            result = new ArrayList<>();
        }
        return result;
    }
}
