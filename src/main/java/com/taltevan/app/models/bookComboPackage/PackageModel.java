/*
 * Holds one combo booking package for a trip. It has a flight part, one or more hotel parts,
 * optional tour-type extras, and the package's currency, ETag and estimated prices. The static
 * factories build it either blank from search metadata or from a PackageResponse, whose
 * advertisements are routed by service type into the flight, hotel and tour models. Price and
 * discount totals are then summed from whichever parts are checked. updateTravelMetadata pushes a
 * new search's dates and traveller counts into the flight metadata and into the TripModel this
 * package shares.
 */
package com.taltevan.app.models.bookComboPackage;

import com.google.gson.JsonObject;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.enums.EServiceType;
import com.taltevan.app.models.ChildrenModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.MetadataFlightSearch;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.models.bookComboPackage.response.PackageAdvertisement;
import com.taltevan.app.models.bookComboPackage.response.PackageInfo;
import com.taltevan.app.models.bookComboPackage.response.PackageResponse;
import com.taltevan.app.models.bookComboPackage.response.PackagesAdvertisement;
import com.taltevan.app.models.vleisurehotel.RoomRateDetailsList;
import com.taltevan.app.models.vleisurehotel.VLHotelDetailModel;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.DateTimeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class PackageModel implements Serializable, Cloneable {
    private TripModel tripModel;
    private PackageFlightModel flight;
    private List<PackageHotelModel> hotels;
    /**
     * Default currency code, kept unless the response factory overwrites it with the response's
     * currency.
     */
    private String currency = "VND";
    private PackageTourActivityModel tourActivity;
    /**
     * Set to true only by the response factory; the blank factories leave it false.
     */
    private boolean hasPackage;
    private String mETag = "";
    private float estPrice;
    private float estSaleOffPrice;
    private boolean shouldRequestNewPackage;
    /**
     * Zero means unset, so getNoAdults falls back to the trip's count.
     */
    private int mNoAdults;
    private int mNoChildren;
    /**
     * Created lazily by getAgeOfChildren, so that getter never returns null.
     */
    private List<Integer> mAgeOfChildren;

    public enum Type {NORMAL, TRAVEL_EXPERT}

    /**
     * Builds a blank package: the flight takes the given flight metadata, and a single hotel slot
     * is seeded from the same metadata, aimed at the trip's first route destination.
     */
    public static PackageModel newInstance(TripModel tripModel, MetadataFlightSearch metadataSearch) {
        PackageModel packageModel = new PackageModel();
        packageModel.tripModel = tripModel;
        PackageFlightModel flightModel = new PackageFlightModel(metadataSearch);
        packageModel.flight = flightModel;

        PackageHotelModel hotelModel = new PackageHotelModel().initMetadataSearch(metadataSearch)
                .initDestination(tripModel.getFirstPlanRoute().getDestination());
        // A growable list, as on the response path, since hotels are added and removed later.
        packageModel.hotels = new ArrayList<>(Arrays.asList(hotelModel));

        return packageModel;
    }

    /**
     * Same as the two-argument factory, except the hotel slot gets its own hotel search metadata
     * instead of reusing the flight's.
     */
    public static PackageModel newInstance(TripModel tripModel,
                                           MetadataFlightSearch metadataFlights,
                                           MetadataSearch metadataHotels) {
        PackageModel packageModel = new PackageModel();
        packageModel.tripModel = tripModel;
        PackageFlightModel flightModel = new PackageFlightModel(metadataFlights);
        packageModel.flight = flightModel;

        PackageHotelModel hotelModel = new PackageHotelModel().initMetadataSearch(metadataHotels)
                .initDestination(tripModel.getFirstPlanRoute().getDestination());
        packageModel.hotels = new ArrayList<>(Arrays.asList(hotelModel));
        return packageModel;
    }

    /**
     * Rebuilds a package from a server response. Each advertisement is dispatched by service type:
     * a flight entry fills the flight model, and a later flight entry overwrites an earlier one.
     * Each hotel entry appends a new hotel model. Tour, ticket, SIM, bus, insurance and custom
     * entries share one lazily created tour model.
     */
    public static PackageModel newInstance(TripModel tripModel, PackageResponse response) {
        PackageModel packageModel = new PackageModel();
        // The ETag is copied first, so the package keeps the response's version tag.
        packageModel.setETag(response.getETag());
        PackageFlightModel flightModel =
                new PackageFlightModel(response.getMetadataFlightSearch(tripModel));

        PackageTourActivityModel tourActivityModel = null;
        for (PackagesAdvertisement packagesAdvertisement : response.getPackagesAdvertisements()) {
            if (packagesAdvertisement.getServiceType() == EServiceType.Flight) {
                flightModel.setPackagesAds(packagesAdvertisement);
                flightModel.setAddManualPackage(false);
                flightModel.setFlightInfo(FlightInfoModel.newInstance(packagesAdvertisement));
                // The flight search metadata is refreshed from this entry's package info so dates
                // and travellers match the advertised offer.
                flightModel.getMetadataSearch().initData(packagesAdvertisement.getPackageInfo());

            } else if (packagesAdvertisement.getServiceType() == EServiceType.Hotel) {
                PackageHotelModel hotelModel = packageModel.createPackageHotel(tripModel, packagesAdvertisement)
                        .initDestination(tripModel.getFirstPlanRoute().getDestination());
                hotelModel.setPackagesAds(packagesAdvertisement);
                hotelModel.setAddManualPackage(false);
                hotelModel.setUpdatedAt(packagesAdvertisement.getUpdatedAt().getTime());
                hotelModel.setMarkup(packagesAdvertisement.getMarkup());
                if (packagesAdvertisement.getAdvertisement() != null) {
                    hotelModel.setAdsType(packagesAdvertisement.getAdvertisement().getAdsType());
                    // Bed-linker hotels take their availability flag from the package info, and
                    // only when both the info and its bed-linker part are present.
                    if (hotelModel.getAdsType() == EPartnerType.BED_LINKER) {
                        if (packagesAdvertisement.getPackageInfo() != null && packagesAdvertisement.getPackageInfo().getBedLinker() != null) {
                            hotelModel.setCheckAvail(packagesAdvertisement.getPackageInfo().getBedLinker().isCanBookNow());
                        }
                    } else if (hotelModel.getAdsType() == EPartnerType.VLEISURE) {
                        // VLeisure hotels get a detail model holding exactly one room-rate entry
                        // built from this advertisement. That entry is also passed to setData with
                        // the hotel's current place.
                        VLHotelDetailModel detailModel = new VLHotelDetailModel(packagesAdvertisement);
                        RoomRateDetailsList dto = new RoomRateDetailsList(hotelModel.getMetadataSearch(), packagesAdvertisement);
                        detailModel.setRoomRateDetailsList(new ArrayList<>(Arrays.asList(dto)));
                        hotelModel.setData(hotelModel.getPlace(), detailModel, dto);
                        hotelModel.setUpdatedAt(packagesAdvertisement.getUpdatedAt().getTime());
                    }
                }

                if (packageModel.hotels == null) {
                    packageModel.hotels = new ArrayList<>();
                }
                packageModel.hotels.add(hotelModel);
            } else if (packagesAdvertisement.getServiceType() == EServiceType.Tour
                    || packagesAdvertisement.getServiceType() == EServiceType.Ticket
                    || packagesAdvertisement.getServiceType() == EServiceType.Sim
                    || packagesAdvertisement.getServiceType() == EServiceType.Bus
                    || packagesAdvertisement.getServiceType() == EServiceType.Insurance
                    || packagesAdvertisement.getServiceType() == EServiceType.Custom
            ) {
                if (tourActivityModel == null) {
                    tourActivityModel = new PackageTourActivityModel();
                }
                // Each extra's quantity is set to the response's head count before it is added.
                packagesAdvertisement.setQuantity(response.getPeople());
                tourActivityModel.addPackagesAd(packagesAdvertisement);
                // Re-sorting after every add keeps the extras ordered by from-date at each step.
                tourActivityModel.sort();
            }

            // This runs for every entry whatever its type. It stamps the advertisement's price and
            // currency onto its package info.
            if (packagesAdvertisement.getPackageInfo() != null) {
                PackageInfo packageInfo = packagesAdvertisement.getPackageInfo();
                packageInfo.setTotalPrice(packagesAdvertisement.getPrice());
                packageInfo.setCurrency(packagesAdvertisement.getCurrency());
            }
        }
        packageModel.hasPackage = true;
        packageModel.currency = response.getCurrency();
        packageModel.tripModel = tripModel;
        packageModel.flight = flightModel;
        // Always keep at least one (empty) hotel slot in the package
        if (CollectionUtils.isEmpty(packageModel.hotels)) {
            PackageHotelModel hotelModel = packageModel.createPackageHotel(tripModel, null)
                    .initDestination(tripModel.getFirstPlanRoute().getDestination());
            packageModel.hotels = new ArrayList<>(Arrays.asList(hotelModel));
        }
        // Hotels from the response are put in check-in order, so getHotel returns the earliest
        // stay.
        packageModel.sortHotels();
        packageModel.tourActivity = tourActivityModel;
        packageModel.estPrice = response.getTotalPrice();
        packageModel.estSaleOffPrice = response.getSaleOffPrice();
        return packageModel;
    }

    /**
     * With no advertisement, the hotel gets no place, and its metadata is a new MetadataSearch
     * built from the trip. A non-hotel advertisement still sets an empty place. A hotel
     * advertisement sets its name, and if an advertisement record is present, the item id and one
     * AdsDto. Its package info's general metadata is used when available.
     */
    public PackageHotelModel createPackageHotel(TripModel tripModel, PackagesAdvertisement packagesAdvertisement) {
        PackageHotelModel hotelModel = new PackageHotelModel();
        MetadataSearch metadataSearch = null;
        if (packagesAdvertisement != null) {
            PlaceDataDto place = new PlaceDataDto();
            if (packagesAdvertisement.getServiceType() == EServiceType.Hotel) {
                place.name = packagesAdvertisement.getName();
                if (packagesAdvertisement.getPackageInfo() != null) {
                    metadataSearch = packagesAdvertisement.getPackageInfo()
                            .generalMetadata();
                }
                PackageAdvertisement packageAdvertisement = packagesAdvertisement.getAdvertisement();
                if (packageAdvertisement != null) {
                    place.id = packageAdvertisement.getItemID();
                    AdsDto adsDto = new AdsDto();
                    adsDto.id = packageAdvertisement.getId();
                    adsDto.ads_type = packageAdvertisement.getAdsType();
                    adsDto.partner_id = packageAdvertisement.getPartnerID();
                    // Arrays.asList gives a fixed-size list, so this advertisements list cannot be
                    // grown.
                    place.advertisements = Arrays.asList(adsDto);
                }
            }
            hotelModel.setPlace(place);
        }
        hotelModel.setMetadataSearch(metadataSearch == null ?
                new MetadataSearch(tripModel) : metadataSearch);
        return hotelModel;
    }

    public TripModel getTripModel() {
        return tripModel;
    }

    public void setTripModel(TripModel tripModel) {
        this.tripModel = tripModel;
    }

    public PackageFlightModel getFlight() {
        return flight;
    }

    public PackageTourActivityModel getTourActivity() {
        return tourActivity;
    }

    public void setTourActivity(PackageTourActivityModel tourActivity) {
        this.tourActivity = tourActivity;
    }

    /**
     * Returns the first hotel, or null when the list is null or empty.
     */
    public PackageHotelModel getHotel() {
        if (hotels != null && !hotels.isEmpty()) {
            return hotels.get(0);
        }
        return null;
    }

    public List<PackageHotelModel> getHotels() {
        return hotels;
    }

    public void setHotels(List<PackageHotelModel> hotels) {
        this.hotels = hotels;
    }

    public void setFlight(PackageFlightModel flight) {
        this.flight = flight;
    }

    /**
     * Sums the checked flight, every checked hotel, and the tour extras (the extras only on
     * travel-expert trips). For example, a checked flight at 100, checked hotels at 200 and 50,
     * and an unchecked hotel at 80 give 350. A 30 tour is added only on a travel-expert trip,
     * giving 380.
     */
    public float getTotalPrice() {
        float total = 0;
        if (flight != null && flight.isChecked()) {
            total += flight.getTotalPrice();
        }
        if (CollectionUtils.isNotEmpty(hotels)) {
            for (PackageHotelModel hotelModel : hotels) {
                if (hotelModel.isChecked()) {
                    total += hotelModel.getTotalPrice();
                }
            }
        }
        if (tripModel.isTravelExpertType() && tourActivity != null) {
            total += tourActivity.getTotalPrice();
        }
        return total;
    }

    /**
     * Returns 0 unless the sale-off rule holds. Otherwise it adds the discount of the flight and
     * of each checked hotel, each computed against the Firebase config read from UserSettings.
     */
    public float getSaleOffPrice() {
        if (!shouldApplySaleOff()) {
            return 0;
        }
        float total = 0;
        JsonObject fireBaseConfig = UserSettings.INSTANCE.getFireBaseConfig();
        // The flight is dereferenced without a null check here, so this relies on a flight being
        // set.
        if (flight.isChecked()) {
            total += flight.getDiscount(fireBaseConfig);
        }
        if (CollectionUtils.isNotEmpty(hotels)) {
            for (PackageHotelModel hotelModel : hotels) {
                if (hotelModel.isChecked()) {
                    total += hotelModel.getDiscount(fireBaseConfig);
                }
            }
        }
        return total;
    }

    /**
     * Counts parts that actually hold a booking: one for a flight with data, plus one per hotel
     * with data. A flight plus two hotels, one of them empty, gives 2.
     */
    public int countHasData() {
        int count = 0;
        if (flight.hasFlight()) {
            count++;
        }
        if (CollectionUtils.isNotEmpty(hotels)) {
            for (PackageHotelModel hotelModel : hotels) {
                if (hotelModel.hasHotel()) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * The discount needs at least two checked, non-manual parts and at least two parts with data.
     * A checked flight alone never qualifies.
     */
    public boolean shouldApplySaleOff() {
        return hasCheckFull() && countHasData() > 1;
    }

    /**
     * Manually added hotels are not counted here, though a checked flight always is. For example,
     * a checked flight plus one checked manual hotel counts 1 and returns false.
     */
    public boolean hasCheckFull() {
        int count = 0;
        if (flight.isChecked()) {
            count++;
        }
        if (CollectionUtils.isNotEmpty(hotels)) {
            for (PackageHotelModel hotelModel : hotels) {
                if (hotelModel.isChecked() && !hotelModel.isAddManualPackage()) {
                    count++;
                }
            }
        }
        return count > 1;
    }

    public String getCurrency() {
        return currency;
    }

    public boolean isHasPackage() {
        return hasPackage;
    }

    public String getTitle() {
        return tripModel.getName();
    }

    /**
     * Applies the same manual flag to the flight and to every hotel.
     */
    public void setAddManualPackage(boolean addManualPackage) {
        if (flight != null) {
            flight.setAddManualPackage(addManualPackage);
        }
        if (CollectionUtils.isNotEmpty(hotels)) {
            for (PackageHotelModel hotel : hotels) {
                hotel.setAddManualPackage(addManualPackage);
            }
        }
    }

    public void setETag(String eTag) {
        this.mETag = eTag;
    }

    public String getETag() {
        return mETag;
    }

    public float getEstPrice() {
        return estPrice;
    }

    public float getEstSaleOffPrice() {
        return estSaleOffPrice;
    }

    public void setShouldRequestNewPackage(boolean shouldRequestNewPackage) {
        this.shouldRequestNewPackage = shouldRequestNewPackage;
    }

    public boolean isShouldRequestNewPackage() {
        return shouldRequestNewPackage;
    }

    /**
     * True as soon as the flight or any hotel is flagged as manually added.
     */
    public boolean isAddManual() {
        if (flight != null && flight.isAddManualPackage()) {
            return true;
        }
        if (CollectionUtils.isNotEmpty(hotels)) {
            for (PackageHotelModel hotel : hotels) {
                if (hotel.isAddManualPackage()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * super.clone is a shallow copy, so the clone shares the trip, flight, hotel list and tour
     * model with this instance.
     */
    @Override
    public PackageModel clone() {
        try {
            return (PackageModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return PackageModel.this;
    }

    /**
     * Orders hotels by check-in. Any exception thrown while comparing, such as from missing
     * metadata, is caught and ignored, so it never escapes to the caller.
     */
    private void sortHotels() {
        if (CollectionUtils.isNotEmpty(hotels)) {
            try {
                Collections.sort(hotels, (o1, o2) -> o1.getMetadataSearch().getCheckIn()
                        .compareTo(o2.getMetadataSearch().getCheckIn()));

            } catch (Exception ex) {
            }
        }
    }

    /**
     * Synchronized so concurrent updates of the flight metadata and trip fields do not interleave.
     * It reuses the flight's metadata or builds one from the trip, applies the new search to it,
     * and stores it back on the flight.
     */
    public synchronized void updateTravelMetadata(MetadataSearch search) {
        MetadataFlightSearch f = null;
        if (flight != null) {
            if (flight.getMetadataSearch() != null) {
                f = flight.getMetadataSearch();
            } else {
                f = new MetadataFlightSearch(getTripModel());
            }
            if (f != null) {
                f.updateMetadata(search);
                flight.setMetadataSearch(f);
            }
        }

        setNoAdults(search.getAdults());
        // Child count and ages change only when the search carries a children model; otherwise the
        // earlier values stay.
        if (search.getChildren() != null) {
            ChildrenModel childrenModel = search.getChildren();
            setNoChildren(childrenModel.getChildren());
            setAgeOfChildren(childrenModel.getAgeOfChild());
        }


        TripModel tripModel = getTripModel();
        // The trip's start and end come from the search's check-in and check-out dates, which must
        // be non-null.
        tripModel.setStartAt(DateTimeUtil.convertDateToLocale(search.getCheckIn().getTime()));
        tripModel.setEndAt(DateTimeUtil.convertDateToLocale(search.getCheckOut().getTime()));
        // Without a flight, a throwaway flight metadata is built and updated here, only so the
        // trip's traveller counts can be read from it.
        if (f == null) {
            f = new MetadataFlightSearch(getTripModel());
            f.updateMetadata(search);
        }
        // The trip's adult, child and infant counts are taken from the flight metadata after the
        // update, not from the search directly.
        tripModel.setNoAdults(f.getAdults());
        tripModel.setNoChildren(f.getChildren());
        tripModel.setNoInfants(f.getInfant());
        tripModel.updateTravelTime();
        setTripModel(tripModel);
    }

    /**
     * Returns the stored adult count when positive, otherwise the trip's count, or 0 when there is
     * no trip.
     */
    public int getNoAdults() {
        if (mNoAdults > 0) return mNoAdults;
        return tripModel != null ? tripModel.getNoAdults() : 0;
    }

    /**
     * Uses the same fallback as getNoAdults: a stored zero defers to the trip's child count.
     */
    public int getNoChildren() {
        if (mNoChildren > 0) return mNoChildren;
        return tripModel != null ? tripModel.getNoChildren() : 0;
    }

    public List<Integer> getAgeOfChildren() {
        if (mAgeOfChildren == null) {
            mAgeOfChildren = new ArrayList<>();
        }
        return mAgeOfChildren;
    }

    public void setNoAdults(int noAdults) {
        mNoAdults = noAdults;
    }

    public void setNoChildren(int noChildren) {
        mNoChildren = noChildren;
    }

    public void setAgeOfChildren(List<Integer> ageOfChildren) {
        mAgeOfChildren = ageOfChildren;
    }
}
