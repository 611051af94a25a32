/*
 * Holds one flight leg of a search result. It is filled in one of three ways: from a
 * FlightTicketModel, from Gson JSON keys, or from a GoTaDi priced itinerary through convertInfo.
 * convertInfo hands one origin-destination option to passInfoPlanWay, which builds the per-segment
 * ListAvailFltModel entries and sets prices, stop count, duration, dates and endpoints. Dates are
 * kept as strings and parsed when read, and duration is kept in minutes and read back in seconds.
 * createJson and goTaDiCreateJson turn the leg into two different JSON request shapes.
 * getTotalPrice multiplies the per-passenger prices by the counts that Utils.getPaxCountCode
 * returns.
 */
package com.taltevan.app.models;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.enums.EAirlineCode;
import com.taltevan.app.enums.ECabinClass;
import com.taltevan.app.enums.EFlightBasePriceTax;
import com.taltevan.app.models.gotadi.AirItineraryPricingInfo;
import com.taltevan.app.models.gotadi.BaggageItem;
import com.taltevan.app.models.gotadi.FlightSegment;
import com.taltevan.app.models.gotadi.GroupPricedItinerary;
import com.taltevan.app.models.gotadi.OperatingAirline;
import com.taltevan.app.models.gotadi.OriginDestinationOption;
import com.taltevan.app.models.gotadi.PricedItinerary;
import com.taltevan.app.models.hatikaflight.FlightTicketModel;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FlightRoundTripOneWayModel implements Serializable {

    @SerializedName("FlightId")
    @Expose
    private String flightId;
    @SerializedName("AirlineCode")
    @Expose
    private String airlineCode;
    @SerializedName("flight_number")
    @Expose
    private String flightNumber;
    @SerializedName("StartPoint")
    @Expose
    private String startPoint;
    @SerializedName("EndPoint")
    @Expose
    private String endPoint;
    @SerializedName("StartDate")
    @Expose
    private String startDate;
    @SerializedName("EndDate")
    @Expose
    private String endDate;
    /**
     * Holds minutes: passInfoPlanWay adds segment journey durations and layover minutes into it,
     * and getDuration multiplies it by 60.
     */
    @SerializedName("Duration")
    @Expose
    private long duration;
    /**
     * After passInfoPlanWay this is the segment count minus one, so three segments give 2; it
     * stays -1 when the chosen option is absent or has no segments.
     */
    @SerializedName("StopNum")
    @Expose
    private int stopNum;
    /**
     * Holds one entry per flight segment; getFlightNumber reads the first entry when flightNumber
     * is empty.
     */
    @SerializedName("ListAvailFlt")
    @Expose
    List<ListAvailFltModel> listAvailFlt;
    /**
     * Last fallback for getFlightNumber, used only when flightNumber is empty and the segment list
     * is empty.
     */
    @SerializedName("SelectedValue")
    @Expose
    private String selectedValue;
    @SerializedName("Promo")
    @Expose
    private boolean promo;
    @SerializedName("NoRefund")
    @Expose
    private boolean noRefund;

    /**
     * The fields below carry no JSON key annotations; the ticket constructor, convertInfo or the
     * setters fill them.
     */
    private String ticketClass;
    private double adultPrice;
    private double childrenPrice;
    private double infantPrice;
    private String firmID;
    /**
     * Only the setters write the fee fields; neither constructor nor convertInfo fills them, so
     * otherwise they stay 0.
     */
    private double adultPriceFee;
    private double childrenPriceFee;
    private double infantPriceFee;
    private boolean isPayNow;
    /**
     * Defaults to NoneFee in the no-argument constructor; the ticket constructor derives it from
     * the firm ID and both endpoints.
     */
    private EFlightBasePriceTax mFlightBasePriceTax;
    // For GoTaDi
    private String fareSourceCode;
    private String groupId;
    private List<BaggageItem> baggageItems;

    public FlightRoundTripOneWayModel() {
        mFlightBasePriceTax = EFlightBasePriceTax.NoneFee;
    }

    public FlightRoundTripOneWayModel(FlightTicketModel flightTicketModel) {
        this.flightId = flightTicketModel.getFlightId();
        this.firmID = flightTicketModel.getFirmId();
        this.airlineCode = flightTicketModel.getAirlineCode();
        this.flightNumber = flightTicketModel.getFlightNumber();
        this.ticketClass = flightTicketModel.get_class();
        this.startPoint = flightTicketModel.getDepartAirportCode();
        this.endPoint = flightTicketModel.getReturnAirportCode();
        this.isPayNow = flightTicketModel.isPayNow();
        this.startDate = flightTicketModel.getStartDate();
        this.endDate = flightTicketModel.getEndDate();
        this.stopNum = flightTicketModel.getStopNumber();
        this.duration = flightTicketModel.getDuration();

        ListAvailFltModel listAvailFltModel = new ListAvailFltModel(flightTicketModel);
        // Arrays.asList returns a fixed-size list, so adding segments to it throws
        // UnsupportedOperationException; use setListAvailFlt to replace it instead.
        List<ListAvailFltModel> listAvailFltModels = Arrays.asList(listAvailFltModel);
        this.listAvailFlt = listAvailFltModels;
        // Must run after firmID, startPoint and endPoint are assigned above, because it reads
        // those fields.
        this.mFlightBasePriceTax = EFlightBasePriceTax.from(firmID, startPoint, endPoint);

        // Fee fields and baggage items are not copied from the ticket.
        adultPrice = flightTicketModel.getAdultPrice();
        childrenPrice = flightTicketModel.getChildrenPrice();
        infantPrice = flightTicketModel.getInfantPrice();

        groupId = flightTicketModel.getGroupId();
        fareSourceCode = flightTicketModel.getFareSourceCode();
    }

    public String getFlightId() {
        return flightId;
    }

    public String getAirlineCode() {
        return airlineCode;
    }

    public String getStartPoint() {
        return startPoint;
    }

    public String getEndPoint() {
        return endPoint;
    }

    /**
     * Parses the stored string as ISO-8601 on every call; setStartDate(Date) writes the matching
     * yyyy-MM-dd'T'HH:mm:ss form.
     */
    public Date getStartDate() {
        return DateTimeUtil.parseIso8601DateTime(startDate);
    }

    public Date getEndDate() {
        return DateTimeUtil.parseIso8601DateTime(endDate);
    }

    /**
     * Converts the stored minutes to seconds, so 95 becomes 5700.
     */
    public long getDuration() {
        return duration * 60;
    }

    public int getStopNum() {
        return stopNum;
    }

    public List<ListAvailFltModel> getListAvailFlt() {
        return listAvailFlt;
    }

    /**
     * Prefers the explicit flightNumber. Otherwise the loop returns the first segment's number on
     * its first pass, and only an empty list reaches the selectedValue fallback. The segment list
     * must be non-null when flightNumber is empty.
     */
    public String getFlightNumber() {
        if (!TextUtils.isEmpty(flightNumber)) return flightNumber;
        for (ListAvailFltModel listAvailFltModel : getListAvailFlt()) {
            return listAvailFltModel.getFlightNumber();
        }
        return selectedValue;
    }

    public String getFlightNumberOnlyDigit() {
        String flightNumber = getFlightNumber();
        if (!TextUtils.isEmpty(flightNumber)) {
            // Removes every occurrence of the airline code and every underscore, then trims;
            // "XY_123" with code "XY" gives "123".
            return flightNumber.replace(getAirlineCode(), "").replace("_", "").trim();
        }
        return "";
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public boolean isNoRefund() {
        return noRefund;
    }

    public void setFlightId(String flightId) {
        this.flightId = flightId;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * Formats the date in the same pattern that getStartDate parses, so the value round-trips
     * through the string field.
     */
    public void setStartDate(Date startDate) {
        this.startDate = DateTimeUtil.convertDate(startDate, "yyyy-MM-dd'T'HH:mm:ss");
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = DateTimeUtil.convertDate(endDate, "yyyy-MM-dd'T'HH:mm:ss");
    }

    /**
     * Takes minutes, which is what passInfoPlanWay passes.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setStopNum(int stopNum) {
        this.stopNum = stopNum;
    }

    public void setListAvailFlt(List<ListAvailFltModel> listAvailFlt) {
        this.listAvailFlt = listAvailFlt;
    }

    public String getTicketClass() {
        return ticketClass;
    }

    public void setTicketClass(String ticketClass) {
        this.ticketClass = ticketClass;
    }

    public double getAdultPrice() {
        return adultPrice;
    }

    public void setAdultPrice(double adultPrice) {
        this.adultPrice = adultPrice;
    }

    public double getChildrenPrice() {
        return childrenPrice;
    }

    public void setChildrenPrice(double childrenPrice) {
        this.childrenPrice = childrenPrice;
    }

    public double getInfantPrice() {
        return infantPrice;
    }

    public void setInfantPrice(double infantPrice) {
        this.infantPrice = infantPrice;
    }

    public void setAdultPriceFee(double adultPriceFee) {
        this.adultPriceFee = adultPriceFee;
    }

    public void setChildrenPriceFee(double childrenPriceFee) {
        this.childrenPriceFee = childrenPriceFee;
    }

    public void setInfantPriceFee(double infantPriceFee) {
        this.infantPriceFee = infantPriceFee;
    }

    public String getFirmID() {
        return firmID;
    }

    public void setFirmID(String firmID) {
        this.firmID = firmID;
    }

    public void setPayNow(boolean payNow) {
        isPayNow = payNow;
    }

    public boolean isPayNow() {
        return isPayNow;
    }

    public EFlightBasePriceTax getFlightBasePriceTax() {
        return mFlightBasePriceTax;
    }

    public void setFlightBasePriceTax(EFlightBasePriceTax mFlightBasePriceTax) {
        this.mFlightBasePriceTax = mFlightBasePriceTax;
    }

    public double getInfantPriceFee() {
        return infantPriceFee;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getFareSourceCode() {
        return fareSourceCode;
    }

    public void setFareSourceCode(String fareSourceCode) {
        this.fareSourceCode = fareSourceCode;
    }

    public List<BaggageItem> getBaggageItems() {
        return baggageItems;
    }

    public void setBaggageItems(List<BaggageItem> baggageItems) {
        this.baggageItems = baggageItems;
    }

    public JsonObject createJson() {
        JsonObject jsonObject = new JsonObject();
        String flightNumber = getFlightNumber();
        // Adds the airline code and a space only when the number lacks the code: "123" with "XY"
        // gives "XY 123", while "XY123" stays as it is. getFlightNumber must not return null here.
        jsonObject.addProperty("flight_number", !flightNumber.contains(getAirlineCode()) ? getAirlineCode() + " " + flightNumber : flightNumber);
        jsonObject.addProperty("class", getTicketClass());
        jsonObject.addProperty("depart_airport_code", getStartPoint());
        jsonObject.addProperty("return_airport_code", getEndPoint());
        jsonObject.addProperty("firm_id", getFirmID());
        jsonObject.addProperty("flight_id", getFlightId());
        // Sent as the string "true" or "false", not as a JSON boolean.
        jsonObject.addProperty("is_pay_now", String.valueOf(isPayNow()));
        // The stored string is parsed by getStartDate or getEndDate and then reformatted by
        // DateTimeUtil.convertDateToLocale.
        jsonObject.addProperty("start_date", DateTimeUtil.convertDateToLocale(getStartDate()));
        jsonObject.addProperty("end_date", DateTimeUtil.convertDateToLocale(getEndDate()));
        jsonObject.addProperty("adult_price", getAdultPrice());
        jsonObject.addProperty("children_price", getChildrenPrice());
        jsonObject.addProperty("infant_price", getInfantPrice());
        jsonObject.addProperty("stop_number", getStopNum());
        jsonObject.addProperty("airline_code", getAirlineCode());
        return jsonObject;
    }

    public JsonObject goTaDiCreateJson() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("fareSourceCode", getFareSourceCode());
        // The flight ID field carries the search ID here, because convertInfo stores its id
        // argument there.
        jsonObject.addProperty("searchId", getFlightId());
        jsonObject.addProperty("groupId", getGroupId());
        return jsonObject;
    }

    /**
     * Fills this object from one GoTaDi itinerary. isRoundTrip is true for a return flight or a
     * domestic search, and then option index 0 is read. Otherwise (an international non-return
     * flight) option index 1 is read and all three prices are zeroed afterwards.
     */
    public void convertInfo(String id, GroupPricedItinerary searchInfo, PricedItinerary itinerary, boolean isReturnFlight) {
        boolean isRoundTrip = isReturnFlight || !searchInfo.isInternational();
        // The airline code must be set before passInfoPlanWay, which derives the firm ID from it.
        setAirlineCode(searchInfo.getAirline());
        setFlightId(id);
        setGroupId(searchInfo.getGroupId());
        FlightRoundTripOneWayModel flightRoundTripOneWayModel = this;
        // The fourth argument is whether the search is international; passInfoPlanWay uses it to
        // decide whether origin and destination may be swapped.
        passInfoPlanWay(flightRoundTripOneWayModel, itinerary, isRoundTrip ? 0 : 1, searchInfo.isInternational());
        // Must run after passInfoPlanWay, which writes the prices last and would otherwise
        // overwrite these zeros.
        if (!isRoundTrip) {
            setAdultPrice(0);
            setChildrenPrice(0);
            setInfantPrice(0);
        }
    }

    /**
     * Reads option plan_way of the itinerary and writes prices, class, pay-now flag, baggage, firm
     * ID, segments, duration, stop count, dates and endpoints. Dates, endpoints and the flight
     * number go to this object rather than to ticket; the two match because convertInfo passes
     * this.
     */
    private void passInfoPlanWay(FlightRoundTripOneWayModel ticket, PricedItinerary itineraryData, int plan_way, boolean isRoundTripPlanWay) {
        List<ListAvailFltModel> planWay = new ArrayList<>();

        AirItineraryPricingInfo airItineraryPricingInfo = itineraryData.getAirItineraryPricingInfo();

        // Each fare price stays 0 when that passenger type has no fare object.
        float adultPrice = 0;
        if (airItineraryPricingInfo.getAdultFare() != null) {
            adultPrice += airItineraryPricingInfo.getAdultFare().getPrice();
        }

        float childPrice = 0;
        if (airItineraryPricingInfo.getChildFare() != null) {
            childPrice += airItineraryPricingInfo.getChildFare().getPrice();
        }

        float infantPrice = 0;
        if (airItineraryPricingInfo.getInfantFare() != null) {
            infantPrice += airItineraryPricingInfo.getInfantFare().getPrice();
        }

        ticket.setFareSourceCode(airItineraryPricingInfo.getFareSourceCode());
        ticket.setTicketClass(ECabinClass.from(itineraryData.getCabinClassName()).getFlightClassCode());
        // Pay-now is the opposite of whether the itinerary allows a hold.
        ticket.setPayNow(!itineraryData.isAllowHold());

        ticket.setBaggageItems(itineraryData.getBaggageItems());

        // FirmID
        EAirlineCode airlineCode = EAirlineCode.fromAirlineCode(ticket.getAirlineCode());
        ticket.setFirmID(String.valueOf(airlineCode.getFirmId()));

        // Starts at -1 so that one increment per segment ends at the segment count minus one.
        int stop_number = -1;
        int duration = 0;

        int oodBoundSize = itineraryData.getOriginDestinationOptions().size();
        // An out-of-range index leaves the segment list empty, duration 0 and stop count -1, but
        // the prices and the fields set above are still written.
        if (oodBoundSize > plan_way) {

            OriginDestinationOption originDestinationOption = itineraryData.getOriginDestinationOptions().get(plan_way);
            if (originDestinationOption != null) {
                ListAvailFltModel prev = null;
                for (FlightSegment flightSegment : originDestinationOption.getFlightSegments()) {
                    OperatingAirline operatingAirline = flightSegment.getOperatingAirline();

                    ListAvailFltModel model = new ListAvailFltModel();

                    model.setAirlineCode(operatingAirline.getCode());
                    model.setStartPoint(flightSegment.getDepartureAirportLocationCode());
                    model.setEndPoint(flightSegment.getArrivalAirportLocationCode());
                    model.setStartDate(DateTimeUtil.convertDate(flightSegment.getDepartureDateTime(), "yyyy-MM-dd'T'HH:mm:ss"));
                    model.setEndDate(DateTimeUtil.convertDate(flightSegment.getArrivalDateTime(), "yyyy-MM-dd'T'HH:mm:ss"));
                    model.setFlightNumber(operatingAirline.getFlightNumber());
                    duration += flightSegment.getJourneyDuration();
                    model.setFlightTime(flightSegment.getJourneyDuration());
                    // Stop time first takes the segment's stop quantity; when another segment
                    // follows, the next pass overwrites it with the layover minutes.
                    model.setStopTime(flightSegment.getStopQuantity());
                    model.setTicketClass(ticket.getTicketClass());

                    planWay.add(model);

                    if (prev != null) {
                        // layover between the previous segment's arrival and this one's departure
                        int diff = (int) (model.getStartDate().getTime() - prev.getEndDate().getTime());
                        // Worked example: the previous segment arrives at 10:00 and this one
                        // departs at 11:30, so the layover is 90; with flight times of 60 and 45
                        // minutes, duration ends at 195.
                        prev.setStopTime((int) TimeUnit.MILLISECONDS.toMinutes(diff));
                        duration += (int) TimeUnit.MILLISECONDS.toMinutes(diff);
                    }

                    stop_number++;

                    // Only the first segment sets the number, because the field is no longer empty
                    // after that.
                    if (TextUtils.isEmpty(flightNumber)) {
                        setFlightNumber(model.getFlightNumber());
                    }
                    prev = model;
                }
                setStartDate(originDestinationOption.getOriginDateTime());
                setEndDate(originDestinationOption.getDestinationDateTime());

                // Origin and destination are swapped only when the flag from convertInfo (whether
                // the search is international) is false and the option's direction is "R".
                if (!isRoundTripPlanWay && originDestinationOption.getFlightDirection().equalsIgnoreCase("R")) {
                    setStartPoint(originDestinationOption.getDestinationLocationCode());
                    setEndPoint(originDestinationOption.getOriginLocationCode());
                } else {
                    setStartPoint(originDestinationOption.getOriginLocationCode());
                    setEndPoint(originDestinationOption.getDestinationLocationCode());
                }
            }
        }

        ticket.setDuration(duration);
        ticket.setStopNum(stop_number);
        ticket.setListAvailFlt(planWay);

        // Prices are written last; convertInfo relies on this order when it zeroes them.
        ticket.setAdultPrice(adultPrice);
        ticket.setChildrenPrice(childPrice);
        ticket.setInfantPrice(infantPrice);
    }

    // to help calculate grand total price
    public double getTotalPrice(int totalAllPax){
        // arr holds the adult, child and infant counts in that order; {2, 1, 0} with prices 100,
        // 75 and 10 gives 275.
        int [] arr = Utils.getPaxCountCode(totalAllPax);
        return ( arr[0]*getAdultPrice() ) + (arr[1]*getChildrenPrice()) + (arr[2]*getInfantPrice());
    }


}
