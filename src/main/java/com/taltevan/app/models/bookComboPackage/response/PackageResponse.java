/*
 * Represents a combo package from the server: its name, totals and a list of advertisements, each
 * holding one service and its PackageInfo. Derived values come from walking that list: the summed
 * sale-off price, the first flight or hotel price pair, the largest party size, and flight search
 * metadata rebuilt from the flight entry's tickets, with the TripModel as fallback. parser passes
 * the whole response and the trip to PackageModel.newInstance.
 */
package com.taltevan.app.models.bookComboPackage.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.enums.EServiceType;
import com.taltevan.app.models.MetadataFlightSearch;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.models.bookComboPackage.PackageModel;
import com.taltevan.app.models.hatikaflight.FlightTicketModel;
import com.taltevan.app.utils.DateTimeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PackageResponse implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("packageable_id")
    private int packageableId;
    @Expose
    @SerializedName("packageable_type")
    private String packageableType;
    @Expose
    @SerializedName("total_price")
    private float totalPrice;
    @Expose
    @SerializedName("currency")
    private String currency;
    @Expose
    @SerializedName("created_at")
    private String createdAt;
    @Expose
    @SerializedName("packages_advertisements")
    private List<PackagesAdvertisement> packagesAdvertisements = null;
    @Expose
    @SerializedName("people_number")
    private int peopleNumber;

    /**
     * Has no Gson annotations; the caller fills it through setETag.
     */
    private String eTag;


    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public float getTotalPrice() {
        return totalPrice;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCreatedAt() {
        return createdAt;
    }


    /**
     * Creates and stores an empty list when the JSON had none, so the loops below iterate an empty
     * list instead of hitting null.
     */
    public List<PackagesAdvertisement> getPackagesAdvertisements() {
        if (packagesAdvertisements == null) {
            packagesAdvertisements = new ArrayList<>();
        }
        return packagesAdvertisements;
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    public String getETag() {
        return eTag;
    }

    /**
     * Sums every entry's sale-off price and gives 0 when there are no entries; entries at 50 and
     * 30 give 80.
     */
    public float getSaleOffPrice() {
        float total = 0;
        for (PackagesAdvertisement advertisement : getPackagesAdvertisements()) {
            total += advertisement.getSaleOffPrice();
        }

        return total;
    }

    /**
     * Each flight entry replaces the metadata built so far, so the last flight in the list wins.
     * With no flight entry at all, the metadata comes from MetadataFlightSearch(tripModel).
     */
    public MetadataFlightSearch getMetadataFlightSearch(TripModel tripModel){
        MetadataFlightSearch metadata = null;
        for (PackagesAdvertisement advertisement : getPackagesAdvertisements()) {
            PackageInfo info = advertisement.getPackageInfo();
            if (advertisement.getServiceType() == EServiceType.Flight) {

                metadata = new MetadataFlightSearch();

                metadata.setAdults(info.getNoAdults());
                metadata.setChildren(info.getNoChildren());
                metadata.setInfant(info.getNoInfants());

                if (info.getDepartureFlight() != null) {
                    FlightTicketModel flight = info.getDepartureFlight();
                    metadata.setDepartureTime(DateTimeUtil.getCalendarZeroTime(flight.getStartDateObj()));
                    metadata.setOriginCode(flight.getDepartAirportCode());
                    // The destination starts as the departure ticket's return airport code and is
                    // overwritten by the return ticket's departure airport when a return flight
                    // exists.
                    metadata.setDestinationCode(flight.getReturnAirportCode());
                    metadata.getAirlineCodes().add(flight.getAirlineCode());
                }

                if (info.getReturnFlight() != null) {
                    metadata.setRoundTrip(true);
                    FlightTicketModel flight = info.getReturnFlight();
                    metadata.setDestinationCode(flight.getDepartAirportCode());
                    metadata.setReturnTime(DateTimeUtil.getCalendarZeroTime(flight.getStartDateObj()));
                    // The return airline is added only if it is not already in the list, so the
                    // codes hold no duplicates.
                    if(!metadata.getAirlineCodes().contains(flight.getAirlineCode())) {
                        metadata.getAirlineCodes().add(flight.getAirlineCode());
                    }
                }else{
                    metadata.setRoundTrip(false);
                    // For a one-way trip, the return date is the departure plus (the first plan
                    // route's day number − 1) days, so day number 3 gives departure + 2 days. This
                    // reads the departure time set above.
                    Calendar c = DateTimeUtil.getNewCalendar(metadata.getDepartureTime().getTimeInMillis());
                    c.add(Calendar.DATE, tripModel.getFirstPlanRoute().getDayNumber()-1);
                    metadata.setReturnTime(c);
                }
            }
        }

        if(metadata == null){
            metadata = new MetadataFlightSearch(tripModel);
        }
        return metadata ;
    }
    public PackageModel parser(TripModel tripModel) {
        return PackageModel.newInstance(tripModel, this);
    }

    /**
     * Returns {price, saleOffPrice} of the first flight entry, or {0, 0} when there is none;
     * getHotelPrice follows the same rule for hotel entries.
     */
    public float[] getFlightPrice() {
        float price[] = new float[]{0, 0};
        for (PackagesAdvertisement advertisement : getPackagesAdvertisements()) {
            if (advertisement.getServiceType() == EServiceType.Flight) {
                price = new float[]{advertisement.getPrice(), advertisement.getSaleOffPrice()};
                break;
            }
        }
        return price;
    }

    public float[] getHotelPrice() {
        float price[] = new float[]{0, 0};
        for (PackagesAdvertisement advertisement : getPackagesAdvertisements()) {
            if (advertisement.getServiceType() == EServiceType.Hotel) {
                price = new float[]{advertisement.getPrice(), advertisement.getSaleOffPrice()};
                break;
            }
        }
        return price;
    }

    public int getPeopleNumber() {
        return peopleNumber;
    }

    // largest people count among the package infos
    public int getPeople() {
        // Entries without a PackageInfo are skipped, and the result is 0 when none has one.
        // Infants are not counted, because PackageInfo.getPeople counts only adults and children.
        int pax = 0;
        for (PackagesAdvertisement advertisement : getPackagesAdvertisements()) {
            PackageInfo info = advertisement.getPackageInfo();
            if (info != null) {
                if (pax <= info.getPeople()) {
                    pax = info.getPeople();
                }
            }
        }
        return pax;
    }

}
