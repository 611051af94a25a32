/*
 * Carries the hotel search key, option id and room list for a package's bed-linker hotel, and
 * isCanBookNow decides from these whether the hotel can be booked.
 */
package com.taltevan.app.models.bookComboPackage.response;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.models.bedLinkerHotel.BedLinkerRoom;

import java.io.Serializable;
import java.util.List;

public class PackageInfoBedLinker implements Serializable {

    @Expose
    @SerializedName("SearchKey")
    private String searchKey;
    @Expose
    @SerializedName("HotelOptionId")
    private String hotelOptionId;
    @SerializedName("HotelRooms")
    private List<BedLinkerRoom> hotelRoom;

    public String getSearchKey() {
        return searchKey;
    }

    public String getHotelOptionId() {
        return hotelOptionId;
    }

    public List<BedLinkerRoom> getHotelRoom() {
        return hotelRoom;
    }

    public boolean isCanBookNow() {
        // Bookable only with an option id, a search key, and at least one room.
        return !TextUtils.isEmpty(hotelOptionId) && !TextUtils.isEmpty(searchKey) && (hotelRoom != null && !hotelRoom.isEmpty());

    }
}
