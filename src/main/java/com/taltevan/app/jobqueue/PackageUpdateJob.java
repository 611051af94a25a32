/*
 * Sends a trip's package, its flight and its hotels, to the server from a background job. start
 * queues the job, and onRun first loads the package the server already holds for the trip. It
 * attaches the returned advertisement records to the flight or hotel model. It then builds one
 * JSON entry per item that is usable and due, adds a name, total price and currency, and posts the
 * update. On success it clears the force-update flags and posts a PackageUpdated event. Failed
 * runs are retried by the job manager through shouldReRunOnThrowable.
 */
package com.taltevan.app.jobqueue;

import android.text.TextUtils;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.enums.EBookingType;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.models.AirportModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.FlightRoundTripOneWayModel;
import com.taltevan.app.models.MetadataFlightSearch;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.models.bedLinkerHotel.BedLinkerHotelModel;
import com.taltevan.app.models.bedLinkerHotel.BedLinkerRoom;
import com.taltevan.app.models.bedLinkerHotel.HotelOption;
import com.taltevan.app.models.bookComboPackage.PackageFlightModel;
import com.taltevan.app.models.bookComboPackage.PackageHotelModel;
import com.taltevan.app.models.bookComboPackage.PackageModel;
import com.taltevan.app.models.bookComboPackage.response.PackageResponse;
import com.taltevan.app.models.bookComboPackage.response.PackagesAdvertisement;
import com.taltevan.app.models.vleisurehotel.RoomRateDetailsList;
import com.taltevan.app.models.vleisurehotel.ValueAdds;
import com.taltevan.app.networkings.RestClient;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DateTimeUtil;

import java.util.Iterator;
import java.util.List;

import retrofit2.Response;

public class PackageUpdateJob extends Job {
    /**
     * The model that onRun reads and writes back into: advertisement records are set on it and
     * force-update flags are cleared on it.
     */
    private PackageModel mPackage;

    /**
     * Queues a new job on the application's job manager; addJobInBackground returns without
     * waiting for the job to be stored or run.
     */
    public static void start(PackageModel zPackage) {
        ProjectApplication.getInstance().getJobManager().addJobInBackground(new PackageUpdateJob(zPackage));
    }

    public PackageUpdateJob(PackageModel zPackage) {
        // Priority 1; the job waits for a network connection, is kept by the job manager across
        // restarts, and carries TAG so it can be looked up by tag.
        super(new Params(1)
                .requireNetwork()
                .persist()
                .addTags(TAG));
        this.mPackage = zPackage;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        // Every exception is caught, printed and thrown again, so a failing request or a missing
        // field ends the run and is retried according to shouldReRunOnThrowable.
        try {
            TripModel tripModel = mPackage.getTripModel();
            // Only the trip's owner, while logged in, may update the package; otherwise onRun
            // returns normally, so the job counts as done and is not retried.
            if (!tripModel.isOwner() || !Common.isLogin()) {
                return;
            }
            // execute() makes the call synchronously on the job's worker thread, so this request
            // finishes before the update below is built.
            Response<DataResult<PackageResponse>> result = RestClient.getGowApi(getApplicationContext())
                    .getPackageInPlan(tripModel.getId())
                    .execute();
            // A failed or empty fetch is not an error: the update below still goes ahead with the
            // advertisement records the models already hold.
            if (result.isSuccessful() && result.body() != null) {
                List<PackagesAdvertisement> packagesAds = result.body().getObject().getPackagesAdvertisements();
                for (PackagesAdvertisement ads : packagesAds) {
                    // Each record goes to the hotel or the flight by its service type, and other
                    // types are ignored; if two records share a type, the later one stays.
                    switch (ads.getServiceType()) {
                        case Hotel:
                            mPackage.getHotel().setPackagesAds(ads);
                            break;
                        case Flight:
                            mPackage.getFlight().setPackagesAds(ads);
                            break;
                    }
                }
            }
            JsonArray packagesAdsAttributes = new JsonArray();
            //===flight===
            PackageFlightModel flight = mPackage.getFlight();
            // The flight is sent only when one is selected and it carries no error message.
            if (flight.hasFlight() && TextUtils.isEmpty(flight.getErrorMessage())) {
                // A forced flight is always sent; otherwise it is sent only while its flight info
                // is not expired by isExpired(5).
                if (flight.isForceUpdate() || !flight.getFlightInfo().isExpired(5)) {
                    packagesAdsAttributes.add(createPackageFlight(flight));
                }
            }

            //===hotel===
            for (PackageHotelModel hotel : mPackage.getHotels()) {
                // Each hotel follows the same rule as the flight: it must be selected and
                // error-free, then forced or not expired.
                if (hotel.hasHotel() && TextUtils.isEmpty(hotel.getErrorMessage())) {
                    if (hotel.isForceUpdate() || !hotel.isExpired(5)) {
                        packagesAdsAttributes.add(createHotel(hotel));
                    }
                }
            }

            // With nothing to send, no request is made and the force-update flags stay as they
            // are, so forced items are tried again on a later run.
            if (packagesAdsAttributes.size() == 0) {
                return;
            }

            JsonObject packageObj = new JsonObject();
            packageObj.addProperty("name", tripModel.getName());
            // prices[0] is the summed total and prices[1] the summed discount, both from
            // getPrices.
            float[] prices = getPrices();
            // total_price is the total minus the discount when the sale-off applies, as the items
            // are priced. For example, 3,000,000 with a 200,000 discount gives 2,800,000.
            packageObj.addProperty("total_price", prices[0] - (mPackage.shouldApplySaleOff() ? prices[1] : 0));
            packageObj.addProperty("currency", mPackage.getCurrency());
            packageObj.add("packages_advertisements_attributes", packagesAdsAttributes);
            result = RestClient.getGowApi(getApplicationContext())
                    .updatePackageInPlan(tripModel.getId(), packageObj)
                    .execute();
            // Flags are cleared and the event posted only when the server returns a package
            // object; the event carries that server copy.
            if (result.isSuccessful()) {
                DataResult<PackageResponse> data = result.body();
                if (data.getObject() != null) {
                    THEvent.PackageUpdated event = new THEvent.PackageUpdated();
                    event.setResult(data.getObject());
                    // The flight's flag is cleared only when a flight is selected, while every
                    // hotel's flag is cleared, including hotels that were skipped above.
                    if (mPackage.getFlight().hasFlight()) {
                        mPackage.getFlight().setForceUpdate(false);
                    }
                    if (mPackage.getHotels() != null) {
                        for (PackageHotelModel hotel : mPackage.getHotels()) {
                            hotel.setForceUpdate(false);
                        }
                    }
                    THEvents.getEventBus().post(event);
                }
            }
        } catch (Exception ex) {
            // The exception is rethrown after printing so the job manager sees the failure and
            // applies shouldReRunOnThrowable.
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Returns {total, discount}. The flight and each hotel of the package add to both values. A
     * tour activity adds to the total only.
     */
    private float[] getPrices() {
        // The same remote config is passed to each getDiscount call, so every item's discount is
        // worked out from one config.
        JsonObject config = UserSettings.INSTANCE.getFireBaseConfig();
        float totalPrice = 0;
        float discount = 0f;
        PackageFlightModel flight = mPackage.getFlight();
        // The flight's price and discount are always added, while hotels without a selected hotel
        // are skipped below.
        totalPrice += flight.getTotalPrice();
        discount += flight.getDiscount(config);

        for (PackageHotelModel hotel : mPackage.getHotels()) {
            if (!hotel.hasHotel()) continue;
            float hotelPrice = 0;
            // The markup is applied as a fraction. For example, a total of 1,000,000, a commission
            // of 100,000 and a markup of 0.1 give 900,000 + 90,000 = 990,000.
            if (hotel.getMarkup() > 0) {
                //Lấy giá đã trừ commission
                hotelPrice = hotel.getTotalPrice() - hotel.getCommission();
                //Tính giá với markup %
                hotelPrice += hotel.getMarkup() * hotelPrice;
            } else {
                hotelPrice = hotel.getTotalPrice();
            }
            totalPrice += hotelPrice;
            discount += hotel.getDiscount(config);
        }

        if (mPackage.getTourActivity() != null) {
            totalPrice += mPackage.getTourActivity().getTotalPrice();
        }
        return new float[]{totalPrice, discount};
    }

    /**
     * Builds the flight entry with its price, sale-off amount, passenger counts, partner session,
     * a readable route name and the legs in server format.
     */
    private JsonObject createPackageFlight(final PackageFlightModel pa) {
        MetadataFlightSearch metadata = pa.getMetadataSearch();
        FlightInfoModel flightInfo = pa.getFlightInfo();

        JsonObject packageFlightObj = new JsonObject();
        // The id is sent only for a positive package ID, and left out for zero or negative IDs.
        if (pa.getPackageID() > 0) {
            packageFlightObj.addProperty("id", pa.getPackageID());
        }
        JsonObject config = UserSettings.INSTANCE.getFireBaseConfig();
        // With the sale-off applied, price is net of the discount. For example, 2,000,000 with a
        // 150,000 discount sends price 1,850,000 and sale_off_price 150,000.
        if (mPackage.shouldApplySaleOff()) {
            packageFlightObj.addProperty("price", pa.getTotalPrice() - pa.getDiscount(config));
            packageFlightObj.addProperty("sale_off_price", pa.getDiscount(config));
        } else {
            packageFlightObj.addProperty("price", pa.getTotalPrice());
            packageFlightObj.addProperty("sale_off_price", 0);
        }
        packageFlightObj.addProperty("currency", "VND");
        packageFlightObj.addProperty("service_type", EBookingType.FLIGHT_TYPE.getType());
        JsonObject packageInfo = new JsonObject();
        packageInfo.addProperty("no_adults", metadata.getAdults());
        packageInfo.addProperty("no_children", metadata.getChildren());
        packageInfo.addProperty("no_infants", metadata.getInfant());
        packageInfo.addProperty("session_key", flightInfo.getSessionKey());
        packageInfo.addProperty("partner_type", flightInfo.getFlightPartner().getType());
        String flightName = "";
        // Only the first departure leg is used, both for the name and for departure_flight. With
        // no departure legs the name stays empty.
        Iterator<FlightRoundTripOneWayModel> it = flightInfo.getDepartureFlights().iterator();
        if (it.hasNext()) {
            FlightRoundTripOneWayModel flightRoundTripOneWayModel = it.next();
            AirportModel startPoint = Common.getAirport(getApplicationContext()
                    , flightRoundTripOneWayModel.getStartPoint());
            AirportModel endPoint = Common.getAirport(getApplicationContext()
                    , flightRoundTripOneWayModel.getEndPoint());
            // The name takes the form "City (CODE) - City (CODE)", built from the airports found
            // for the start and end points.
            flightName = String.format("%s (%s)", startPoint.getCity(), startPoint.getAirportCode());
            flightName += String.format(" - %s (%s)", endPoint.getCity(), endPoint.getAirportCode());
            packageInfo.add("departure_flight", createPlanWay(flightRoundTripOneWayModel));
        }
        // Only the first return leg is sent; a one-way trip leaves return_flight out.
        it = flightInfo.getReturnFlights().iterator();
        if (it.hasNext()) {
            packageInfo.add("return_flight", createPlanWay(it.next()));
        }
        packageFlightObj.addProperty("name", flightName);

        packageFlightObj.add("package_info", packageInfo);
        return packageFlightObj;
    }

    /**
     * Starts from the leg's own JSON and drops four keys. It then writes the airline code and the
     * flight number under the names used here (airline_code, selected_value), and the dates in the
     * given pattern with no time zone.
     */
    private JsonObject createPlanWay(FlightRoundTripOneWayModel fa) {
        JsonObject result = fa.createJson();
        result.remove("depart_airport_code");
        result.remove("return_airport_code");
        result.remove("airlineCode");
        result.remove("flight_number");
        result.addProperty("start_date", DateTimeUtil
                .convertDate(fa.getStartDate(), "yyyy-MM-dd'T'HH:mm:ss"));
        result.addProperty("end_date", DateTimeUtil
                .convertDate(fa.getEndDate(), "yyyy-MM-dd'T'HH:mm:ss"));
        result.addProperty("airline_code", fa.getAirlineCode());
        result.addProperty("selected_value", fa.getFlightNumber());
        result.addProperty("duration", fa.getDuration());
        result.addProperty("start_point", fa.getStartPoint());
        result.addProperty("end_point", fa.getEndPoint());
        // group_id and fare_source_code are added only when non-empty, so null or blank values
        // never reach the body.
        if (!TextUtils.isEmpty(fa.getGroupId())) {
            result.addProperty("group_id", fa.getGroupId());
        }
        if (!TextUtils.isEmpty(fa.getFareSourceCode())) {
            result.addProperty("fare_source_code", fa.getFareSourceCode());
        }
        return result;
    }

    /**
     * Builds a hotel entry: advertisement link, price and sale-off, guests, rooms and stay dates.
     * Partner booking details follow, and their layout depends on the hotel's ads type.
     */
    private JsonObject createHotel(final PackageHotelModel ph) {
        MetadataSearch metadata = ph.getMetadataSearch();
        JsonObject packageHotelObj = new JsonObject();
        if (ph.getPackageID() > 0) {
            packageHotelObj.addProperty("id", ph.getPackageID());
        }

        // Every advertisement whose partner type matches the hotel's ads type writes ads_type and
        // advertisement_id. addProperty replaces an existing key, so the last match wins, and with
        // no match neither key is sent.
        for (AdsDto ads : ph.getPlace().advertisements) {
            if (ads.getPartnerType() == ph.getAdsType()) {
                packageHotelObj.addProperty("ads_type", ph.getAdsType().getType());
                packageHotelObj.addProperty("advertisement_id", ads.id);
            }
        }
        packageHotelObj.addProperty("name", ph.getPlace().name);
        if (mPackage.shouldApplySaleOff()) {
            float discount = ph.getDiscount(UserSettings.INSTANCE.getFireBaseConfig());
            packageHotelObj.addProperty("price", ph.getTotalPrice() - discount);
            packageHotelObj.addProperty("sale_off_price", discount);
        } else {
            packageHotelObj.addProperty("price", ph.getTotalPrice());
            packageHotelObj.addProperty("sale_off_price", 0);
        }
        packageHotelObj.addProperty("currency", "VND");
        packageHotelObj.addProperty("service_type", EBookingType.HOTEL_TYPE.getType());
        JsonObject packageInfo = new JsonObject();
        int children = 0;
        // The loop counts the entries of the child-age list, so no_children equals the number of
        // ages listed.
        for (int age : metadata.getChildren().getAgeOfChild()) {
            children++;
        }
        packageInfo.addProperty("no_adults", metadata.getAdults());
        packageInfo.addProperty("no_children", children);
        packageInfo.addProperty("no_infants", 0);
        packageInfo.addProperty("no_rooms", metadata.getRooms());
        packageInfo.addProperty("check_in_at", DateTimeUtil.convertDateToServer(metadata.getCheckIn().getTime()));
        packageInfo.addProperty("check_out_at", DateTimeUtil.convertDateToServer(metadata.getCheckOut().getTime()));

        // For VLEISURE, room and rate codes go as arrays. Only the last bed type and the last room
        // description remain, because each addProperty overwrites the one before.
        if (ph.getAdsType() == EPartnerType.VLEISURE) {
            RoomRateDetailsList room = ph.getRoom();
            if (room != null) {
                JsonArray roomTypeCodes = new JsonArray();
                for (String roomTypeCode : room.getRoomTypeCode()) {
                    roomTypeCodes.add(roomTypeCode);
                }
                packageInfo.add("roomTypeCode", roomTypeCodes);
                JsonArray rateCodes = new JsonArray();
                for (String rateCode : room.getRateCode()) {
                    rateCodes.add(rateCode);
                }
                packageInfo.add("rateCode", rateCodes);
                if (room.getBedTypes() != null) {
                    for (ValueAdds value : room.getBedTypes()) {
                        packageInfo.addProperty("bedType", value.getDescription());
                    }
                }
                for (String value : room.getRoomDescription()) {
                    packageInfo.addProperty("roomName", value);
                }
                String rateKey = room.getRateKey();
                // token is added only when the rate key is empty, while rateKey itself is always
                // written, even when empty.
                if (TextUtils.isEmpty(rateKey)) {
                    packageInfo.addProperty("token", room.getToken());
                }
                packageInfo.addProperty("rateKey", rateKey);
            }
            // sessionId is written even when no room is selected, and commision only when one is.
            packageInfo.addProperty("sessionId", ph.getHotelDetail().getSessionId());
            if (room != null) {
                packageHotelObj.addProperty("commision", room.getCommission());
            }
        } else {
            // For other partners, only the first hotel option and its first room list are used.
            // Every room adds a token, while roomName and the commission end up as the last room's
            // values.
            JsonObject hotelJs = new JsonObject();
            BedLinkerHotelModel bedLinker = ph.getBedLinkerHotelDetail();
            HotelOption option = bedLinker.getHotelOption().get(0);
            hotelJs.addProperty("HotelOptionId", option.getHotelOptionId());
            hotelJs.addProperty("SearchKey", bedLinker.getSearchKey());
            JsonArray roomTokens = new JsonArray();
            Iterator<List<BedLinkerRoom>> room = option.getHotelRooms().iterator();
            float commission = 0f;
            if (room.hasNext()) {
                List<BedLinkerRoom> rooms = room.next();
                for (BedLinkerRoom hotelRoom : rooms) {
                    JsonObject roomTokenJs = new JsonObject();
                    roomTokenJs.addProperty("RoomToken", hotelRoom.getRoomToken());
                    packageInfo.addProperty("roomName", hotelRoom.getRoomTypeName());
                    roomTokens.add(roomTokenJs);
                    commission = hotelRoom.getCommission();
                }
                packageHotelObj.addProperty("commision", commission);
            }
            hotelJs.add("HotelRooms", roomTokens);
            // The partner block is stored under the ads type's own type string, so its key changes
            // with the partner.
            packageInfo.add(ph.getAdsType().getType(), hotelJs);
        }
        packageHotelObj.add("package_info", packageInfo);
        return packageHotelObj;
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // The first argument is fixed at 1, so each retry waits the same initial 1000 ms instead
        // of doubling.
        return RetryConstraint.createExponentialBackoff(1, 1000);
    }

    /**
     * Tag added in the constructor's Params, marking every job of this class.
     */
    public static final String TAG = "PackageUpdateJob";
}
