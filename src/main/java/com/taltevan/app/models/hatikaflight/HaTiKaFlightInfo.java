/*
 * Holds a flight search response and turns its raw entries into a list of FlightInfoModel
 * itineraries. Entries are sorted by type into departing legs, returning legs and the rest, then
 * combined. createFlightInfo builds each itinerary from one or two legs via addPlanWay and sums
 * their prices. addPlanWay picks the cheapest price set for the passenger code, adds one of the
 * three response-level fees chosen by route, and rebuilds the leg's segments with flight and stop
 * times. The asynchronous mergeData wraps the synchronous one, so both share this logic.
 */
package com.taltevan.app.models.hatikaflight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.enums.EFlightBasePriceTax;
import com.taltevan.app.enums.EFlightPartner;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.FlightRoundTripOneWayModel;
import com.taltevan.app.models.ListAvailFltModel;
import com.taltevan.app.utils.DateTimeUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import lombok.Getter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HaTiKaFlightInfo implements Serializable {

    @SerializedName("status")
    @Expose
    @Getter
    private int status;
    @SerializedName("message")
    @Expose
    @Getter
    private String message;
    @SerializedName("session_key")
    @Expose
    @Getter
    private String sessionKey;
    /**
     * Entries of every kind share this one list; mergeData separates them by type ID and produces
     * nothing while it is null.
     */
    @SerializedName("data")
    @Expose
    @Getter
    private List<Datum> data = null;
    /**
     * The three fees below are added once per passenger on top of each price; addPlanWay uses
     * exactly one of them per leg, chosen by EFlightBasePriceTax.from.
     */
    @SerializedName("native_inland_fee")
    @Expose
    @Getter
    private float nativeInlandFee;
    @SerializedName("native_outbound_fee")
    @Expose
    @Getter
    private float nativeOutboundFee;
    @SerializedName("international_fee")
    @Getter
    @Expose
    private float internationalFee;


    /**
     * The merge runs on the io scheduler and the callback runs on the main thread. A merge that
     * throws reaches onFailure with code 0, as a local parsing error. Returns null when data is
     * null, so callers must check before disposing.
     */
    public Disposable mergeData(int paxCountCode, String currencyCode, String sessionKey, IApiCallback<List<FlightInfoModel>> apiCallback) {
        if (data != null) {
            // fromCallable defers the synchronous merge until subscription, and the returned
            // Disposable lets the caller stop delivery of the result.
            return Observable.fromCallable(() -> mergeData(paxCountCode, currencyCode, sessionKey))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(apiCallback::onSuccess,
                            e -> apiCallback.onFailure(new CommonErrorModel(0, e.getLocalizedMessage())));
        } else {
            return null;
        }
    }

    public List<FlightInfoModel> mergeData(int paxCountCode, String currencyCode, String sessionKey) {
        List<FlightInfoModel> flightInfoModels = new ArrayList<>();
        if (data != null) {
            List<Datum> departs = new ArrayList<>();
            List<Datum> returns = new ArrayList<>();
            List<Datum> oneWays = new ArrayList<>();
            // Type ID 1 marks a departing leg and 2 a returning leg; any other value, 0 included,
            // is treated as an entry carrying its own tickets.
            for (Datum datum : data) {
                if (datum.getTypeID() == 1) {
                    //  Chuyến đi
                    departs.add(datum);
                } else if (datum.getTypeID() == 2) {
                    //  Chuyến về
                    returns.add(datum);
                } else {
                    //  Một chiều
                    oneWays.add(datum);
                }
            }

            // Every departing leg is paired with every returning leg, e.g. 2 departs and 3 returns
            // give 6 itineraries. With no returns each depart stands alone, and returns with no
            // departs produce nothing.
            for (Datum depart : departs) {
                if (returns.isEmpty()) {
                    flightInfoModels.add(createFlightInfo(paxCountCode, currencyCode, sessionKey, depart, null));
                } else {
                    for (Datum aReturn : returns) {
                        flightInfoModels.add(createFlightInfo(paxCountCode, currencyCode, sessionKey, depart, aReturn));
                    }
                }
            }
            // Each remaining entry yields one itinerary from its own depart and return tickets. A
            // null return ticket gives a depart-only itinerary, since createFlightInfo skips a
            // null return leg.
            for (Datum oneWay : oneWays) {
                //FIXME: Khả năng là khứ hồi
                flightInfoModels.add(createFlightInfo(paxCountCode, currencyCode, sessionKey, oneWay.getDepartTicket(), oneWay.getReturnTicket()));
            }
        }
        return flightInfoModels;
    }

    /**
     * departDatum must not be null, as both addPlanWay and the departure date read it directly;
     * returnDatum may be null.
     */
    private FlightInfoModel createFlightInfo(int paxCountCode, String currencyCode, String sessionKey, Datum departDatum, Datum returnDatum) {
        FlightInfoModel flightInfoModel = new FlightInfoModel();
        flightInfoModel.setFlightPartner(EFlightPartner.HATIKA);
        flightInfoModel.setSessionKey(sessionKey);
        flightInfoModel.setPaxCountCode(paxCountCode);
        flightInfoModel.setCurrencyCode(currencyCode);
        // The itinerary total is the sum of the leg totals, each already multiplied out over all
        // passengers; a leg with no price set adds 0.
        double totalPrice = addPlanWay(flightInfoModel, departDatum, true);
        flightInfoModel.setDepartureDate(DateTimeUtil.convertDate(departDatum.getStartDate(), "yyyy-MM-dd'T'HH:mm:ss"));
        if (returnDatum != null) {
            totalPrice += addPlanWay(flightInfoModel, returnDatum, false);
            flightInfoModel.setReturnDate(DateTimeUtil.convertDate(returnDatum.getStartDate(), "yyyy-MM-dd'T'HH:mm:ss"));
        }
        flightInfoModel.setTotalPrice(totalPrice);
        return flightInfoModel;
    }

    private double addPlanWay(FlightInfoModel flightInfoModel, Datum datum, boolean isDepart) {
        // A departure leg starts from an empty airline map, while a return leg starts from a copy
        // of what the departure leg stored. Legs must therefore be added depart first, then
        // return.
        HashMap<String, String> airlines = isDepart || flightInfoModel.getAirlines() == null ? new HashMap<>() : new HashMap<>(flightInfoModel.getAirlines());
        HashMap<String, PriceCollection> classList = new HashMap<>();
        // When no price set is found, everything below is skipped: the leg is still stored, but
        // empty, and the method returns 0.
        PriceCollection lowestPriceCollection = datum.getLowestPriceCollection(flightInfoModel.getPaxCountCode());
        FlightRoundTripOneWayModel flightRoundTripOneWayModel = new FlightRoundTripOneWayModel();
        float basePrice = 0;
        double totalPrice = 0;
        if (lowestPriceCollection != null) {
            // Keyed by ticket class, so a later entry with the same class replaces an earlier one.
            // The map is set on the whole itinerary, so a return leg's classes replace the
            // departure leg's.
            for (PriceCollection priceCollection : datum.getPriceCollection()) {
                classList.put(priceCollection.getTicketClass(), priceCollection);
            }
            flightInfoModel.setClassList(classList);
            flightRoundTripOneWayModel.setFirmID(datum.getFirmID());
            flightRoundTripOneWayModel.setFlightId(datum.getTicketID());
            final EFlightBasePriceTax flightBasePriceTax = EFlightBasePriceTax.from(datum.getFirmID(), datum.getFromCityCode(), datum.getToCityCode());
            // A fee type outside these three cases leaves the base price at 0.
            switch (flightBasePriceTax) {
                case NativeInlandFee:
                    basePrice = getNativeInlandFee();
                    break;
                case NativeOutboundFee:
                    basePrice = getNativeOutboundFee();
                    break;
                case InternationalFee:
                    basePrice = getInternationalFee();
                    break;
            }
            flightBasePriceTax.setBaseFee(basePrice);
            // Totals the whole passenger mix with the base fee added once per passenger;
            // PriceCollection.getTotalPrice shows how the code is split.
            totalPrice = lowestPriceCollection.getTotalPrice(flightInfoModel.getPaxCountCode(), basePrice);
            flightRoundTripOneWayModel.setFlightBasePriceTax(flightBasePriceTax);
            flightRoundTripOneWayModel.setAdultPriceFee(lowestPriceCollection.getAdultTaxAndFee());
            flightRoundTripOneWayModel.setAdultPrice(lowestPriceCollection.getAdultTotalPrice() + basePrice);
            flightRoundTripOneWayModel.setChildrenPriceFee(lowestPriceCollection.getChildTaxAndFee());
            flightRoundTripOneWayModel.setChildrenPrice(lowestPriceCollection.getChildTotalPrice() + basePrice);
            flightRoundTripOneWayModel.setInfantPriceFee(lowestPriceCollection.getBabyTaxAndFee());
            // Infants get the base fee only when their own tax and fee is above 0, e.g. a baby tax
            // of 0 keeps the infant price at the bare BabyTotalPrice.
            if (lowestPriceCollection.getBabyTaxAndFee() > 0) {
                flightRoundTripOneWayModel.setInfantPrice(lowestPriceCollection.getBabyTotalPrice() + basePrice);
            } else {
                flightRoundTripOneWayModel.setInfantPrice(lowestPriceCollection.getBabyTotalPrice());
            }
            //  Ticket Class được chọn
            flightRoundTripOneWayModel.setTicketClass(lowestPriceCollection.getTicketClass());
            flightRoundTripOneWayModel.setStartDate(DateTimeUtil.convertDate(datum.getStartDate(), "yyyy-MM-dd'T'HH:mm:ss"));
            flightRoundTripOneWayModel.setEndDate(DateTimeUtil.convertDate(datum.getEndDate(), "yyyy-MM-dd'T'HH:mm:ss"));
            flightRoundTripOneWayModel.setStartPoint(datum.getFromCityCode());
            flightRoundTripOneWayModel.setEndPoint(datum.getToCityCode());
            flightRoundTripOneWayModel.setPayNow(lowestPriceCollection.isPayNow());

            // Without segment data the leg gets no segment list, stop count or duration.
            if (datum.getPlanInfoCollection() != null) {
                List<ListAvailFltModel> listAvailFlts = new ArrayList<>();
                int totalTime = 0;
                ListAvailFltModel oldListAvailFlt = null;
                for (PlanInfoCollection planInfoCollection : datum.getPlanInfoCollection()) {
                    //  Trung gian
                    ListAvailFltModel listAvailFlt = new ListAvailFltModel();
                    //  Code nhà hãng bay
                    String split[] = planInfoCollection.getPlanName().split(" ");
                    String airlineCode;
                    // The airline code is the first word of the plan name ("XY 123" gives "XY") or
                    // the name with its digits removed ("XY123" gives "XY"). The leg's own airline
                    // code is overwritten on each pass, so the last segment's code wins.
                    if (split.length > 1) {
                        airlineCode = split[0];
                    } else {
                        airlineCode = planInfoCollection.getPlanName().replaceAll("\\d", "").trim().toUpperCase();
                    }
                    airlines.put(airlineCode, airlineCode);

                    listAvailFlt.setAirlineCode(airlineCode);
                    flightRoundTripOneWayModel.setAirlineCode(airlineCode);
                    listAvailFlt.setStartDate(DateTimeUtil.convertDate(planInfoCollection.getStartDate(), "yyyy-MM-dd'T'HH:mm:ss"));
                    listAvailFlt.setEndDate(DateTimeUtil.convertDate(planInfoCollection.getEndDate(), "yyyy-MM-dd'T'HH:mm:ss"));
                    //  Số hiệu chuyến bay
                    listAvailFlt.setFlightNumber(planInfoCollection.getPlanName());
                    //  Điểm đi
                    listAvailFlt.setStartPoint(planInfoCollection.getFromCity());
                    //  Điểm đến
                    listAvailFlt.setEndPoint(planInfoCollection.getToCity());
                    //  Ticket Class được chọn
                    listAvailFlt.setTicketClass(lowestPriceCollection.getTicketClass());

                    // Segment times are read as millisecond instants and reduced to whole minutes,
                    // e.g. 08:00 to 10:15 gives 135.
                    int flightTime = (int) (listAvailFlt.getEndDate().getTime() - listAvailFlt.getStartDate().getTime());
                    listAvailFlt.setFlightTime((int) TimeUnit.MILLISECONDS.toMinutes(flightTime));

                    totalTime += (int) TimeUnit.MILLISECONDS.toMinutes(flightTime);
                    // From the second segment on, the gap since the previous arrival becomes that
                    // previous segment's stop time and joins the total. For example, 08:00–10:00
                    // then 11:30–13:00 gives 120 + 90 + 90 = 300 minutes. The final segment never
                    // receives a stop time.
                    if (oldListAvailFlt != null) {
                        int stopTime = (int) (listAvailFlt.getStartDate().getTime() - oldListAvailFlt.getEndDate().getTime());
                        oldListAvailFlt.setStopTime((int) TimeUnit.MILLISECONDS.toMinutes(stopTime));
                        totalTime += (int) TimeUnit.MILLISECONDS.toMinutes(stopTime);
                    }

                    oldListAvailFlt = listAvailFlt;
                    listAvailFlts.add(listAvailFlt);
                }
                // Stops are segments minus one, so one segment gives 0 and an empty segment list
                // gives -1.
                int stopNumber = listAvailFlts.size() - 1;
                flightRoundTripOneWayModel.setStopNum(stopNumber);
                flightRoundTripOneWayModel.setDuration(totalTime);
                flightRoundTripOneWayModel.setListAvailFlt(listAvailFlts);
            }
        }
        // Each call replaces the leg list with a one-element list, so one option per direction is
        // kept.
        if (isDepart) {
            flightInfoModel.setDepartureFlights(new ArrayList<>(Arrays.asList(flightRoundTripOneWayModel)));
        } else {
            flightInfoModel.setReturnFlights(new ArrayList<>(Arrays.asList(flightRoundTripOneWayModel)));
        }
        // This runs once per leg, and a return leg adds its airlines to those of the departure leg.
        flightInfoModel.setAirlines(airlines);
        return totalPrice;
    }
}
