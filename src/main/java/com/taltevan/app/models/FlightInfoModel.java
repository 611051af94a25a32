/*
 * Represents one flight fare offer, either parsed from a search response through the
 * SerializedName fields or built by newInstance from a combo package advertisement. It holds
 * departure and optional return legs, a total price with its currency, and per-partner ads in a
 * map keyed by partner type, from which the lowest-priced ad is picked. Prices for a passenger mix
 * and combo discounts are derived from the first leg of each direction. refreshAt, set at
 * creation, decides through isExpired when the fare must be fetched again.
 */
package com.taltevan.app.models;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.enums.EFlightPartner;
import com.taltevan.app.models.bookComboPackage.response.PackageInfo;
import com.taltevan.app.models.bookComboPackage.response.PackagesAdvertisement;
import com.taltevan.app.models.hatikaflight.FlightAds;
import com.taltevan.app.models.hatikaflight.PriceCollection;
import com.taltevan.app.models.hatikaflight.SelectTicketModel;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FlightInfoModel implements Serializable, Comparable<FlightInfoModel> {

    @SerializedName("FareDataId")
    @Expose
    private String fareDataId;

    @SerializedName("TotalFare")
    @Expose
    private double totalPrice;

    @SerializedName("CurrencyCode")
    @Expose
    private String currencyCode;

    @SerializedName("SearchParams")
    @Expose
    private String searchParams;

    @SerializedName("DepartureDate")
    @Expose
    private String departureDate;

    @SerializedName("ReturnDate")
    @Expose
    private String returnDate;

    @SerializedName("ListDepartureFlight")
    @Expose
    List<FlightRoundTripOneWayModel> departureFlights;

    @SerializedName("ListReturnFlight")
    @Expose
    List<FlightRoundTripOneWayModel> returnFlights;

    /**
     * Becomes true in newInstance when the package has a return flight, or through setRound.
     */
    private boolean round;
    private SelectTicketModel selectTicket;
    private HashMap<String, String> mAirlines;
    private String sessionKey;
    /**
     * Null until set; it is read through getFlightPartner, which fills in a default.
     */
    private EFlightPartner mFlightPartner;
    private double differentFare;
    /**
     * Packs the passenger counts as decimal digits: hundreds are infants, tens are children and
     * ones are adults, as decoded in getSavedPrice.
     */
    private int paxCountCode;
    private HashMap<String, PriceCollection> mClassList;
    private String mFlightNumberText;
    private HashMap<String, FlightAds> mFlightAdsList;
    private String mComboFare;
    private int[][] rangeTimeOfFlight;
    /**
     * Starts at construction time, so a freshly parsed or built model is not expired.
     */
    private long refreshAt = System.currentTimeMillis();
    public static FlightInfoModel newInstance(PackagesAdvertisement advertisement) {
        PackageInfo packageInfo = advertisement.getPackageInfo();
        FlightInfoModel item = new FlightInfoModel();
        try {
            // Any step here may throw; fields set before the failure stay, and the catch backdates
            // refreshAt by one day, so isExpired reports the model as stale for any limit below
            // 1440 minutes.
            item.refreshAt = advertisement.getUpdatedAt().getTime();
            item.paxCountCode = packageInfo.getPaxCount();
            // The advertised price and its sale-off amount are added to give the total.
            item.totalPrice = advertisement.getPrice() + advertisement.getSaleOffPrice();
            item.currencyCode = advertisement.getCurrency();
            if (!TextUtils.isEmpty(packageInfo.getSessionKey())) {
                item.sessionKey = packageInfo.getSessionKey();
                item.mFlightPartner = EFlightPartner.HATIKA;
                // The ads map is still empty here, so getAdsLowestPrice builds an ad from this
                // model's price, partner and currency, and that ad is stored under HATIKA.
                item.getFlightAdsList().put(item.mFlightPartner.getType(), item.getAdsLowestPrice());
            }
            item.departureDate = DateTimeUtil.convertDate(packageInfo.getDepartureFlight().getStartDateObj(), "yyyy-MM-dd'T'HH:mm:ss");
            FlightRoundTripOneWayModel flight = new FlightRoundTripOneWayModel(advertisement.getPackageInfo().getDepartureFlight());
            item.departureFlights = Arrays.asList(flight);
            // A group id on the departure leg switches the partner to GOTADI; if a HATIKA ad was
            // stored above, it is the only and so the lowest ad, and it is also stored under the
            // GOTADI key.
            if (!TextUtils.isEmpty(flight.getGroupId())) {
                item.mFlightPartner = EFlightPartner.GOTADI;
                item.getFlightAdsList().put(item.mFlightPartner.getType(), item.getAdsLowestPrice());
            }
            // Without a return flight, round stays false and returnDate and returnFlights stay
            // null.
            if (packageInfo.getReturnFlight() != null) {
                item.round = true;
                item.returnDate = DateTimeUtil.convertDate(packageInfo.getReturnFlight().getStartDateObj(), "yyyy-MM-dd'T'HH:mm:ss");
                item.returnFlights = Arrays.asList(new FlightRoundTripOneWayModel(advertisement.getPackageInfo().getReturnFlight()));
            }
        } catch (Exception e) {
            item.refreshAt = (System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1));
        }
        return item;
    }

    public String getFareDataId() {
        return fareDataId;
    }

    public double getDifferentFare() {
        return differentFare;
    }

    public void setDifferentFare(double differentFare) {
        this.differentFare = differentFare;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public double getTotalPrice(String currency) {
        // Converts through Utils.currencyConvert only when the codes differ ignoring case; a null
        // currencyCode throws at this comparison.
        if (!getCurrencyCode().equalsIgnoreCase(currency)) {
            return Utils.currencyConvert((float) totalPrice, currency);
        }
        return totalPrice;
    }

    public String getSearchParams() {
        return searchParams;
    }

    public String getDepartureDate() {
        return departureDate;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public List<FlightRoundTripOneWayModel> getDepartureFlights() {
        // A null list yields a new empty list on each call, so adding to the returned list does
        // not change the model until setDepartureFlights is called.
        return departureFlights != null ? departureFlights : new ArrayList<>();
    }

    public List<FlightRoundTripOneWayModel> getReturnFlights() {
        return returnFlights != null ? returnFlights : new ArrayList<>();
    }

    public void setSearchParams(String searchParams) {
        this.searchParams = searchParams;
    }

    public HashMap<String, String> getAirlines() {
        if (mAirlines == null) {
            mAirlines = new HashMap<>();
        }
        return mAirlines;
    }

    public void setAirlines(HashMap<String, String> mAirlines) {
        this.mAirlines = mAirlines;
    }

    /**
     * Copies only pricing and dates. The flight lists are new and empty: each caller adds the legs
     * of the itinerary it builds. Airlines, ads, class list, combo fare, selected ticket and round
     * are not copied. refreshAt is reset, so the copy counts as fresh.
     */
    @Override
    public FlightInfoModel clone() {
        FlightInfoModel item = new FlightInfoModel();
        item.sessionKey = getSessionKey();
        item.paxCountCode = getPaxCountCode();
        item.mFlightPartner = getFlightPartner();
        item.fareDataId = getFareDataId();
        item.totalPrice = getTotalPrice();
        item.currencyCode = getCurrencyCode();
        item.searchParams = getSearchParams();
        item.departureDate = getDepartureDate();
        item.returnDate = getReturnDate();
        item.currencyCode = getCurrencyCode();
        item.departureFlights = new ArrayList<>();
        item.returnFlights = new ArrayList<>();
        item.refreshAt = System.currentTimeMillis();
        return item;
    }

    public void setRound(boolean round) {
        this.round = round;
    }

    public boolean isRound() {
        return round;
    }

    /**
     * Only the first departure leg and the first return leg add their flight ids; with no legs
     * those parameters are left out.
     */
    public String getBookingUrl() {
        StringBuilder url = new StringBuilder("https://booking.example/Book.aspx?");
        url.append("SearchParams=" + getSearchParams());
        url.append("&FareDataId=" + getFareDataId());
        for (FlightRoundTripOneWayModel modelFlight : getDepartureFlights()) {
            url.append("&DepartFlight=" + modelFlight.getFlightId());
            break;
        }
        if (getReturnFlights() != null) {
            for (FlightRoundTripOneWayModel modelFlight : getReturnFlights()) {
                url.append("&ReturnFlight=" + modelFlight.getFlightId());
                break;
            }
        }
        url.append("&Type=API");
        return url.toString();
    }

    public String getSessionKey() {
        return sessionKey;
    }

    /**
     * Orders by the start date of the first departure flight. A model without a departure
     * flight compares as equal.
     */
    @Override
    public int compareTo(FlightInfoModel o) {
        if (o != null && !getDepartureFlights().isEmpty() && !o.getDepartureFlights().isEmpty()) {
            return getDepartureFlights().get(0).getStartDate().compareTo(o.getDepartureFlights().get(0).getStartDate());
        }
        return 0;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public double calculateTotalPrice(MetadataFlightSearch metadataFlightSearch) {
        // Adds the price of only the first leg in each direction for the search's passenger count,
        // so a round trip whose legs cost 1,200,000 and 1,000,000 gives 2,200,000; a null list
        // adds nothing.
        double totalPrice = 0.0;
        if (departureFlights != null) {
            for (FlightRoundTripOneWayModel model : departureFlights) {
                totalPrice += model.getTotalPrice(metadataFlightSearch.getPaxCount());
                break;
            }
        }
        if (returnFlights != null) {
            for (FlightRoundTripOneWayModel model : returnFlights) {
                totalPrice += model.getTotalPrice(metadataFlightSearch.getPaxCount());
                break;
            }
        }
        return totalPrice;
    }

    public void setDepartureDate(String departureDate) {
        this.departureDate = departureDate;
    }

    public void setDepartureDate(Date departureDate) {
        this.departureDate = DateTimeUtil.convertDate(departureDate, "yyyy-MM-dd'T'HH:mm:ss");
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    public void setReturnDate(Date returnDate) {
        this.returnDate = DateTimeUtil.convertDate(returnDate, "yyyy-MM-dd'T'HH:mm:ss");
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public void setDepartureFlights(List<FlightRoundTripOneWayModel> departureFlights) {
        this.departureFlights = departureFlights;
    }

    public void setReturnFlights(List<FlightRoundTripOneWayModel> returnFlights) {
        this.returnFlights = returnFlights;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public EFlightPartner getFlightPartner() {
        // Defaults to ALOTRIP and stores it, so a model with no partner set reports that partner
        // from then on.
        if (mFlightPartner == null) {
            mFlightPartner = EFlightPartner.ALOTRIP;
        }
        return mFlightPartner;
    }

    public void setFlightPartner(EFlightPartner mFlightPartner) {
        this.mFlightPartner = mFlightPartner;
    }

    public void setPaxCountCode(int paxCountCode) {
        this.paxCountCode = paxCountCode;
    }

    public int getPaxCountCode() {
        return paxCountCode;
    }

    public HashMap<String, PriceCollection> getClassList() {
        if (mClassList == null) {
            mClassList = new HashMap<>();
        }
        return mClassList;
    }

    public void setClassList(HashMap<String, PriceCollection> mClassList) {
        this.mClassList = mClassList;
    }

    public void setFlightNumberText(String mFlightNumberText) {
        this.mFlightNumberText = mFlightNumberText;
    }

    public String getFlightNumberText() {
        return mFlightNumberText;
    }

    public HashMap<String, FlightAds> getFlightAdsList() {
        if (mFlightAdsList == null) {
            mFlightAdsList = new HashMap<>();
        }
        return mFlightAdsList;
    }

    public void setFlightAdsList(HashMap<String, FlightAds> mFlightAdsList) {
        this.mFlightAdsList = mFlightAdsList;
    }

    public FlightAds getAdsLowestPrice() {
        // Sorts a copy of the map's ads by ascending price. When the map is empty, a fallback ad
        // built from this model's search params, total price, partner type and currency is
        // returned without being stored in the map.
        List<FlightAds> adsList = new ArrayList<>(getFlightAdsList().values());
        Collections.sort(adsList, new Comparator<FlightAds>() {
            @Override
            public int compare(FlightAds o1, FlightAds o2) {
                return Double.valueOf(o1.getPrice()).compareTo(o2.getPrice());
            }
        });
        if (adsList.isEmpty()) {
            adsList.add(new FlightAds(getSearchParams(), getTotalPrice(), getFlightPartner().getType(), getCurrencyCode()));
        }
        return adsList.get(0);
    }

    public void setSelectTicket(SelectTicketModel selectTicket) {
        this.selectTicket = selectTicket;
    }

    public SelectTicketModel getSelectTicket() {
        return selectTicket;
    }

    public void setComboFare(String mComboFare) {
        this.mComboFare = mComboFare;
    }

    public String getComboFare() {
        return mComboFare;
    }

    public float getSavedPrice(FlightRoundTripOneWayModel flightInfo, JsonObject objCombo) {
        // adultFee is the discount fee of the leg's base price tax after the combo settings are
        // applied to it.
        float adultFee = flightInfo.getFlightBasePriceTax().setDiscountFee(objCombo).getDiscountFee();
        int paxCode = getPaxCountCode();
        // With paxCode 213, numberOfInfant is 200, numberOfChildren is (213 - 200) / 10 = 1 and
        // numberOfAdult is 213 - 200 - 10 = 3. The result is then 2 × adultFee + 1 × adultFee,
        // plus 3 × adultFee only when the leg's infant price fee is positive.
        int numberOfInfant = (paxCode / 100) * 100;
        int numberOfChildren = (paxCode - numberOfInfant) / 10;
        int numberOfAdult = paxCode - numberOfInfant - (numberOfChildren * 10);
        return adultFee * (numberOfInfant / 100)
                + adultFee * (numberOfChildren)
                + (flightInfo.getInfantPriceFee() > 0 ? adultFee : 0) * numberOfAdult;
    }

    /**
     * @return total price, discount price
     */
    public float[] getComboFare(JsonObject objCombo) {
        float discountedPrice = 0;
        // When free tickets are enabled for this combo, the discount stays 0 and the first element
        // is the full total price.
        if (UserSettings.INSTANCE.isEnableFreeTicketInCombo(objCombo) == false) {
            discountedPrice = getComboFareDiscount(objCombo);
        }
        // A total of 2,000,000 with a discount of 150,000 returns {1,850,000, 150,000}.
        return new float[]{(float) getTotalPrice() - discountedPrice, discountedPrice};
    }

    public float getComboFareDiscount(JsonObject combo) {
        float discountedPrice = 0;
        // Requires at least one departure leg, since get(0) on an empty list throws; the return
        // leg adds its own saving only when one is present.
        discountedPrice += getSavedPrice(getDepartureFlights().get(0), combo);
        if (getReturnFlights() != null && !getReturnFlights().isEmpty()) {
            discountedPrice += getSavedPrice(getReturnFlights().get(0), combo);
        }
        return discountedPrice;
    }

    /**
     * @return time of the last price refresh, in milliseconds
     */
    public long getRefreshAt() {
        return refreshAt;
    }

    public int[][] getRangeTimeOfFlight() {
        return rangeTimeOfFlight;
    }

    public void setRangeTimeOfFlight(int[][] rangeTimeOfFlight) {
        this.rangeTimeOfFlight = rangeTimeOfFlight;
    }

    @Override
    public String toString() {
        return totalPrice + " " + getFlightNumberText();
    }

    public boolean isExpired(int minutes) {
        // A HATIKA fare without a session key counts as expired, whatever its age.
        if (TextUtils.isEmpty(getSessionKey()) && getFlightPartner() == EFlightPartner.HATIKA) {
            return true;
        }

        // The age is counted in whole minutes since refreshAt, truncated, and it must exceed the
        // limit: a fare refreshed 60.5 minutes ago with a limit of 60 has an age of 60 and is not
        // expired.
        long expiredAt = TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - getRefreshAt());
        return expiredAt > minutes;
    }

    public void setRefreshAt(long refreshAt) {
        this.refreshAt = refreshAt;

    }

    public void addPartner(EFlightPartner hatika) {
        // Switches the partner and stores the current lowest ad under the new partner's key; on an
        // empty map that ad is built from this model's own price.
        mFlightPartner = hatika;
        getFlightAdsList().put(mFlightPartner.getType(), getAdsLowestPrice());
    }

    public void updatePartner(EFlightPartner partner, double price) {
        FlightAds ads = getFlightAdsList().get(partner.getType());
        if (ads == null) {
            // A new ad gets the given price in VND, and an existing ad is updated in place; either
            // way the ad is stored under the key taken from its own partner type.
            ads = new FlightAds(price, partner.getType(), "VND");
        } else {
            ads.setPrice(price);
        }
        getFlightAdsList().put(ads.getPartnerType().getType(), ads);
    }
}
