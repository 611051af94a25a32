/*
 * Holds one flight ticket as read by Gson from JSON, with some fields accepting an alternate key
 * so two payload shapes fill the same object. Most getters return stored values unchanged. The
 * flight number, airline code and duration getters derive their results, filling a missing airline
 * code from the flight number and trimming the airline prefix off the number. Date strings become
 * Date objects through DateTimeUtil on each call.
 */
package com.taltevan.app.models.hatikaflight;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.utils.DateTimeUtil;

import java.io.Serializable;
import java.util.Date;

public class FlightTicketModel implements Serializable {

    @SerializedName("airline_code")
    @Expose
    private String airlineCode;

    @SerializedName("flight_id")
    @Expose
    private String flightId;
    /**
     * Filled from either flight_number or selected_value; the getters below parse it both with and
     * without a space between the airline letters and the digits.
     */
    @SerializedName(value = "flight_number", alternate = "selected_value")
    @Expose
    private String flightNumber;

    //  =>FIRM  ID
    @SerializedName("firm_id")
    @Expose
    private String firmId;
    //  =>ID Nhóm
    @SerializedName("group_id")
    @Expose
    private String groupId;
    //  => Code của chuyến đi
    @SerializedName(value = "depart_airport_code", alternate = "start_point")
    @Expose
    private String departAirportCode;
    //  => Code của chuyến về
    @SerializedName(value = "return_airport_code", alternate = "end_point")
    @Expose
    private String returnAirportCode;
    //  => Ngày ĐI hoặc MỘT Chiều
    @SerializedName("start_date")
    @Expose
    private String startDate;
    //  => Ngày về
    @SerializedName("end_date")
    @Expose
    private String endDate;
    @SerializedName("adult_price")
    @Expose
    private int adultPrice;
    @SerializedName("children_price")
    @Expose
    private int childrenPrice;
    @SerializedName("infant_price")
    @Expose
    private int infantPrice;
    @SerializedName("is_pay_now")
    @Expose
    private boolean isPayNow;
    @SerializedName("class")
    @Expose
    private String _class;
    @SerializedName("stop_number")
    @Expose
    private int stopNumber;

    @SerializedName("duration")
    @Expose
    private long duration;

    @SerializedName("fare_source_code")
    @Expose
    private String fareSourceCode;

    /**
     * Only the flight number is set here; every other field keeps its default until Gson fills it,
     * which is why getAirlineCode can fall back to parsing this number.
     */
    public FlightTicketModel(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getFlightId() {
        return flightId;
    }

    /**
     * Cuts the stored airline code and any underscores out of the number, e.g. "XY_123" with code
     * "XY" gives "123". When the code does not occur in the number, only underscores are removed.
     * When either value is empty the number comes back unchanged, null included.
     */
    public String getFlightNumber() {
        if (!TextUtils.isEmpty(flightNumber) && !TextUtils.isEmpty(airlineCode)) {
            String code = airlineCode;
            int index = flightNumber.indexOf(code);
            String number = index < 0 ? flightNumber : flightNumber.substring(index + code.length());
            return number.replace("_", "").trim();
        } else {
            return flightNumber;
        }
    }

    /**
     * With a space, the second token is returned ("XY 123" gives "123"); otherwise every non-digit
     * is dropped ("XY123" gives "123"). An empty or null number yields an empty string.
     */
    public String getFlightNumberOnlyDigit() {
        if (!TextUtils.isEmpty(flightNumber)) {
            String[] split = flightNumber.split(" ");
            if (split.length > 1) {
                return split[1];
            } else {
                return flightNumber.replaceAll("\\D", "").trim().toUpperCase();
            }
        }
        return "";
    }

    public String get_class() {
        return _class;
    }

    public String getDepartAirportCode() {
        return departAirportCode;
    }

    public String getReturnAirportCode() {
        return returnAirportCode;
    }

    public String getFirmId() {
        return firmId;
    }

    public String getStartDate() {
        return startDate;
    }

    /**
     * Parses on every call rather than caching, so the result always follows the current startDate
     * string.
     */
    public Date getStartDateObj() {
        return DateTimeUtil.parseIso8601DateTime(startDate);
    }

    public Date getEndDateObj() {
        return DateTimeUtil.parseIso8601DateTime(endDate);
    }

    public String getEndDate() {
        return endDate;
    }

    public int getAdultPrice() {
        return adultPrice;
    }

    public int getChildrenPrice() {
        return childrenPrice;
    }

    public int getInfantPrice() {
        return infantPrice;
    }

    public boolean isPayNow() {
        return isPayNow;
    }

    /**
     * Prefers the stored code. Otherwise it takes the first token of a spaced flight number ("XY
     * 123" gives "XY"), else only that number's capital letters ("XY123" gives "XY"). With no
     * flight number it returns an empty string.
     */
    public String getAirlineCode() {
        if (!TextUtils.isEmpty(airlineCode)) {
            return airlineCode;
        } else if (flightNumber != null) {
            String[] split = flightNumber.split(" ");
            if (split.length > 1) {
                return split[0];
            } else {
                return flightNumber.replaceAll("[^A-Z]", "");
            }
        } else {
            return "";
        }
    }

    public int getStopNumber() {
        return stopNumber;
    }

    public void setStopNumber(int stopNumber) {
        this.stopNumber = stopNumber;
    }

    /**
     * A stored value below 100 is multiplied by 60, e.g. 2 becomes 120, while 100 and above pass
     * through; the field itself is never changed.
     */
    public long getDuration() {
        if (duration < 100) {
            return duration * 60;
        } else {
            return duration;
        }
    }

    public String getGroupId() {
        return groupId;
    }

    public String getFareSourceCode() {
        return fareSourceCode;
    }
}
