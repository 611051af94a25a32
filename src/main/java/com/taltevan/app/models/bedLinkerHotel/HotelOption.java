/*
 * Describes one BedLinker hotel option: its id, minimum price, combine flag and room combinations.
 * Each inner list of hotelRooms is one combination, and its first room stands for its price. The
 * hotel model reads the first combination for its rates and totals, so the order set by sortRooms
 * decides which combination those figures use.
 */
package com.taltevan.app.models.bedLinkerHotel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HotelOption implements Serializable {
    @Expose
    @SerializedName("HotelOptionId")
    private String hotelOptionId;
    @Expose
    @SerializedName("MinPrice")
    private float minPrice;
    @Expose
    @SerializedName("IsCombineRoom")
    private boolean isCombineRoom;
    /**
     * Null when the JSON has no HotelRooms; sortRooms needs it non-null, with every inner list
     * non-empty.
     */
    @Expose
    @SerializedName("HotelRooms")
    private List<List<BedLinkerRoom>> hotelRooms = null;
    public HotelOption() {
    }

    public HotelOption(String hotelOptionId, float minPrice, boolean isCombineRoom) {
        this.hotelOptionId = hotelOptionId;
        this.minPrice = minPrice;
        this.isCombineRoom = isCombineRoom;
    }

    public String getHotelOptionId() {
        return hotelOptionId;
    }

    public float getMinPrice() {
        return minPrice;
    }

    public boolean isCombineRoom() {
        return isCombineRoom;
    }

    public List<List<BedLinkerRoom>> getHotelRooms() {
        return hotelRooms;
    }

    public void setHotelOptionId(String hotelOptionId) {
        this.hotelOptionId = hotelOptionId;
    }

    public void setMinPrice(float minPrice) {
        this.minPrice = minPrice;
    }

    public void setCombineRoom(boolean combineRoom) {
        isCombineRoom = combineRoom;
    }

    public void setHotelRooms(List<List<BedLinkerRoom>> hotelRooms) {
        this.hotelRooms = hotelRooms;
    }
    /**
     * Sorts in place, cheapest first, by the makeup-adjusted price of each combination's first
     * room. Collections.sort is stable, so combinations with equal prices keep their order.
     */
    public void sortRooms() {
        Collections.sort(hotelRooms, new Comparator<List<BedLinkerRoom>>() {
            @Override
            public int compare(List<BedLinkerRoom> o1, List<BedLinkerRoom> o2) {
                return Float.compare(o1.get(0).getPrice(), o2.get(0).getPrice());
            }
        });

    }
}
