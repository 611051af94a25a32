/*
 * Top-level Gson envelope for hotel partner responses: a status string plus either a hotel list
 * (hotelListRS) or one hotel's room availability (roomAvailRS).
 */
package com.taltevan.app.models.vleisurehotel;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VLeisureResponseModel {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("hotelListRS")
    @Expose
    private HotelListRS hotelListRS;

    @SerializedName("roomAvailRS")
    @Expose
    private VLHotelDetailModel roomAvailRS;

    /**
     * Case-sensitive exact match; a null or differently cased status gives false.
     */
    public boolean isSuccess(){
        return TextUtils.equals(status,"SUCCESS");
    }

    public VLHotelDetailModel getHotelDetails(){
        return roomAvailRS;
    }

    /**
     * Never returns null: an absent hotelListRS or an absent summary both yield an empty list.
     */
    public List<VLHotelDetailModel> getHotels(){
        if (hotelListRS != null){
            return hotelListRS.getHotelSummary();
        }
        return new ArrayList<>();
    }

    public class HotelListRS{

        @SerializedName("hotelSummary")
        @Expose
        private List<VLHotelDetailModel> hotelSummary ;

        /**
         * The empty list is stored, so later reads return the same list.
         */
        public List<VLHotelDetailModel> getHotelSummary() {
            if (hotelSummary == null){
                hotelSummary = new ArrayList<>();
            }
            return hotelSummary;
        }
    }
}
