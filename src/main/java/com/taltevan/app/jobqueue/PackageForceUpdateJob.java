/*
 * Pushes a trip's package of a flight and hotels, plus an optional tour activity, to the server as
 * an update of the trip's plan, from a persisted background job. start enqueues the job, and the
 * constructor snapshots a clone of the package with the given hotel list. onRun fetches the plan's
 * current advertisements and attaches them to hotels by position. It then builds a JSON array of
 * entries with createPackageFlight, createPlanWay and createHotel, adds totals from getPrices, and
 * sends the update. On success it clears the force-update flags and posts a PackageUpdated event;
 * exceptions are rethrown so shouldReRunOnThrowable schedules a retry.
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
import com.taltevan.app.enums.EServiceType;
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

import java.util.List;

import retrofit2.Response;

public class PackageForceUpdateJob extends Job {
    /**
     * Snapshot that onRun reads and mutates; its hotel list is the list object passed to the
     * constructor, so setPackagesAds and setForceUpdate act on those same hotel instances.
     */
    private PackageModel mPackage;
    public static final String TAG = "PackageForceUpdateJob";


    /**
     * The constructor runs on the caller's thread, so the clone is taken at call time, while onRun
     * runs later on the job manager's thread.
     */
    public static void start(PackageModel bookingPackage, List<PackageHotelModel> listHotel) {
        ProjectApplication
            .getInstance()
            .getJobManager()
            .addJobInBackground(new PackageForceUpdateJob(bookingPackage, listHotel));
    }

    public PackageForceUpdateJob(PackageModel bookingPackage, List<PackageHotelModel> listHotel) {
        // Priority 1; requireNetwork holds the job until there is connectivity, persist keeps it
        // stored across process restarts, and the tag lets jobs of this kind be found or cancelled
        // together.
        super(new Params(1).requireNetwork().persist().addTags(TAG));

        // Cloning keeps later edits to the caller's package out of what this job sends; the hotels
        // are then replaced by listHotel.
        this.mPackage = bookingPackage.clone();
        this.mPackage.setHotels(listHotel);
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        try {
            TripModel trip = mPackage.getTripModel();
            // Returning normally marks the job done, so a trip that is not owned or a logged-out
            // user causes no retry.
            if (!trip.isOwner() || !Common.isLogin()){
                return;
            }
            // execute blocks, which suits onRun because the job manager calls it off the main
            // thread.
            Response<DataResult<PackageResponse>> responsePlan = RestClient.getGowApi(getApplicationContext())
                .getPackageInPlan(trip.getId())
                .execute();
            // If this fetch fails, the update still goes ahead, only without the ads being
            // attached.
            if (responsePlan.isSuccessful() && responsePlan.body() != null) {
                // count counts only hotel-type ads, so the nth hotel ad goes to the nth hotel;
                // with ads [Hotel, Flight, Hotel, Hotel] and two hotels, hotel 0 gets ad 0, hotel
                // 1 gets ad 2, and ad 3 is dropped because 2-1 >= 2 fails.
                int count = 0;
                List<PackagesAdvertisement> listPackageAds = responsePlan.body().getObject().getPackagesAdvertisements();
                for (PackagesAdvertisement item: listPackageAds){
                    if (item.getServiceType() == EServiceType.Hotel){
                        if (mPackage.getHotels().size()-1 >= count){
                            mPackage.getHotels().get(count).setPackagesAds(item);
                        }
                        count++;
                    }
                }
            }

            JsonArray janPkg = new JsonArray();
            PackageFlightModel flightModel = mPackage.getFlight();
            // The flight entry is sent only when a flight exists with no error message and it is
            // either forced or isExpired(5) returns false.
            if (flightModel.hasFlight() && TextUtils.isEmpty(flightModel.getErrorMessage())){
                if (flightModel.isForceUpdate() || !flightModel.getFlightInfo().isExpired(5)){
                    JsonObject objFligth = createPackageFlight(flightModel);
                    janPkg.add(objFligth);
                }
            }

            // Hotel entries follow the flight entry in the array, in list order, skipping hotels
            // where hasHotel is false.
            for (PackageHotelModel itemHotel: mPackage.getHotels()) {
                if (itemHotel.hasHotel()){
                    JsonObject objHotel = createHotel(itemHotel);
                    janPkg.add(objHotel);
                }
            }
            // With nothing to send, no update request is made and no event is posted.
            if (janPkg.size() == 0) return;
            JsonObject data = new JsonObject();
            data.addProperty("name", trip.getName());
            // Index 0 is the total price and index 1 the total discount.
            float[] price = getPrices();
            // The discount is subtracted from total_price only when shouldApplySaleOff holds, as
            // the items are priced.
            data.addProperty("total_price", price[0] - (mPackage.shouldApplySaleOff() ? price[1] : 0));
            data.addProperty("currency", mPackage.getCurrency());
            data.add("packages_advertisements_attributes", janPkg);

            Response<DataResult<PackageResponse>> response = RestClient.getGowApi(getApplicationContext())
                .updatePackageInPlan(trip.getId(), data)
                .execute();
            // A non-successful response ends the job without an exception, so only thrown errors
            // such as network failures lead to a retry.
            if (response.isSuccessful()) {
                DataResult<PackageResponse> dataResult = response.body();
                if (dataResult.getObject() != null) {
                    THEvent.PackageUpdated event = new THEvent.PackageUpdated();
                    event.setResult(dataResult.getObject());
                    // Clearing the flags means a later run sends the flight only if it has not
                    // expired.
                    if (mPackage.getFlight().hasFlight()){
                        mPackage.getFlight().setForceUpdate(false);
                    }
                    if (mPackage.getHotels() != null){
                        for (PackageHotelModel itemHotel: mPackage.getHotels()) {
                            itemHotel.setForceUpdate(false);
                        }
                    }
                    // The event is posted after the flags are cleared, so listeners see the reset
                    // state.
                    THEvents.getEventBus().post(event);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing hands the failure to the job manager, which calls shouldReRunOnThrowable.
            throw e;
        }
    }

    /**
     * Returns {total, discount}; the total includes the flight, each hotel with a hotel, and the
     * tour activity, while the discount covers only the flight and hotels.
     */
    private float[] getPrices(){

        JsonObject firebaseConfig = UserSettings.INSTANCE.getFireBaseConfig();
        PackageFlightModel packageFlight = mPackage.getFlight();
        // The flight's price and discount are counted even when onRun left the flight out of the
        // array.
        float flightPrice = packageFlight.getTotalPrice();
        float flightDiscount = packageFlight.getDiscount(firebaseConfig);

        // The price sums each entry of the hotel list that has a hotel, as those are the ones sent.
        float hotelPrice = 0;
        float hotelDiscount = 0;
        for (PackageHotelModel hotel : mPackage.getHotels()) {
            if (!hotel.hasHotel()) continue;
            // With a markup, the price is the net price after commission, raised by the markup
            // factor; for example, a total of 1,000,000, a commission of 100,000 and a markup of
            // 0.1 give 900,000 + 90,000 = 990,000. With no markup, the raw total is used.
            // createHotel sends getTotalPrice, so the two figures can differ when a markup is set.
            hotelPrice += hotel.getMarkup() > 0 ? (
                                  (hotel.getTotalPrice() - hotel.getCommission()) + hotel.getMarkup() * (hotel.getTotalPrice() - hotel.getCommission())) : hotel.getTotalPrice();
            hotelDiscount += hotel.getDiscount(firebaseConfig);
        }


        float totalPrice =  flightPrice + hotelPrice;
        float totalDiscount = flightDiscount + hotelDiscount;

        // The tour activity adds to the price but contributes no discount.
        if (mPackage.getTourActivity() != null){
            totalPrice += mPackage.getTourActivity().getTotalPrice();
        }
        return new float[]{totalPrice, totalDiscount};

    }

    /**
     * Builds the flight entry: an optional id, net price and discount, service type, passenger
     * counts, partner session and the legs.
     */
    private JsonObject createPackageFlight(PackageFlightModel flightModel){
        MetadataFlightSearch meta = flightModel.getMetadataSearch();
        FlightInfoModel flightInfoModel = flightModel.getFlightInfo();

        JsonObject objFlight = new JsonObject();

        // id is written only for a positive package ID; otherwise the entry has no id field.
        if (flightModel.getPackageID() > 0){
            objFlight.addProperty("id", flightModel.getPackageID());
        }
        JsonObject firebaseConfig = UserSettings.INSTANCE.getFireBaseConfig();
        // price is net of the discount; a total of 2,000,000 with a discount of 200,000 sends
        // price 1,800,000 and sale_off_price 200,000.
        if (mPackage.shouldApplySaleOff()){
            objFlight.addProperty("price", flightModel.getTotalPrice() - flightModel.getDiscount(firebaseConfig));
            objFlight.addProperty("sale_off_price", flightModel.getDiscount(firebaseConfig));
        } else{
            objFlight.addProperty("price", flightModel.getTotalPrice());
            objFlight.addProperty("sale_off_price", 0);
        }
        // Currency is fixed to VND here, while onRun's total uses mPackage.getCurrency().
        objFlight.addProperty("currency", "VND");
        objFlight.addProperty("service_type", EBookingType.FLIGHT_TYPE.getType());

        JsonObject packageInfo = new JsonObject();
        packageInfo.addProperty("no_adults", meta.getAdults());
        packageInfo.addProperty("no_children", meta.getChildren());
        packageInfo.addProperty("no_infants", meta.getInfant());

        packageInfo.addProperty("session_key", flightInfoModel.getSessionKey());
        packageInfo.addProperty("partner_type", flightInfoModel.getFlightPartner().getType());

        // Only the first departure and return legs are sent
        String name = "";
        // name becomes "City (CODE) - City (CODE)" from the first departure leg, and stays empty
        // when there are no departure flights.
        for(FlightRoundTripOneWayModel item: flightInfoModel.getDepartureFlights()){
            AirportModel startPoint = Common.getAirport(getApplicationContext(), item.getStartPoint());
            AirportModel endPoint = Common.getAirport(getApplicationContext(), item.getEndPoint());
            name = String.format("%s (%s)", startPoint.getCity(), startPoint.getAirportCode()) +
                        String.format(" - %s (%s)", endPoint.getCity(), endPoint.getAirportCode());
            packageInfo.add("departure_flight", createPlanWay(item));
            break;
        }
        for(FlightRoundTripOneWayModel item: flightInfoModel.getReturnFlights()){
            packageInfo.add("return_flight", createPlanWay(item));
            break;
        }
        objFlight.addProperty("name", name);
        objFlight.add("package_info", packageInfo);

        return objFlight;
    }

    /**
     * Starts from the leg's own JSON, removes four keys and writes the values back under the field
     * names the plan update uses, with the flight number sent as selected_value.
     */
    private JsonObject createPlanWay(FlightRoundTripOneWayModel plan){

        JsonObject planWay = plan.createJson();

        planWay.remove("depart_airport_code");
        planWay.remove("return_airport_code");
        planWay.remove("airlineCode");
        planWay.remove("flight_number");

        // Add start_date, format %Y-%m-%dT%H:%M:%S
        String formattedStartDate = DateTimeUtil.convertDate(plan.getStartDate(), "yyyy-MM-dd'T'HH:mm:ss");
        planWay.addProperty("start_date", formattedStartDate);

        // Add end_date
        // Format %Y-%m-%dT%H:%M:%S
        String formattedEndDate = DateTimeUtil.convertDate(plan.getEndDate(), "yyyy-MM-dd'T'HH:mm:ss");
        planWay.addProperty("end_date", formattedEndDate);

        // Add airline_code
        planWay.addProperty("airline_code", plan.getAirlineCode());

        // Add selected_value
        planWay.addProperty("selected_value", plan.getFlightNumber());

        // Add duration
        planWay.addProperty("duration", plan.getDuration());

        // Add start_point
        planWay.addProperty("start_point", plan.getStartPoint());

        // Add end_point
        planWay.addProperty("end_point", plan.getEndPoint());

        // group_id and fare_source_code are added only when non-empty, so absent values leave no
        // key at all.
        if (!TextUtils.isEmpty(plan.getGroupId())){
            planWay.addProperty("group_id", plan.getGroupId());
        }

        if (!TextUtils.isEmpty(plan.getFareSourceCode())){
            planWay.addProperty("fare_source_code", plan.getFareSourceCode());
        }
        return  planWay;
    }

    /**
     * Builds a hotel entry, with partner-specific booking details inside package_info; VLEISURE
     * has its own branch and every other partner type goes through the BedLinker branch.
     */
    private JsonObject createHotel(PackageHotelModel hotelModel){

        MetadataSearch meta = hotelModel.getMetadataSearch();
        JsonObject objHotel = new JsonObject();

        if (hotelModel.getPackageID() > 0){
            objHotel.addProperty("id", hotelModel.getPackageID());
        }

        // Every matching advertisement overwrites ads_type and advertisement_id, so when several
        // match, the last one in the list wins; with none, both keys are absent.
        for(AdsDto item: hotelModel.getPlace().advertisements){
            if (item.getPartnerType() == hotelModel.getAdsType()){
                objHotel.addProperty("ads_type", hotelModel.getAdsType().getType());
                objHotel.addProperty("advertisement_id", item.id);
            }
        }
        objHotel.addProperty("name", hotelModel.getPlace().name);

        if (mPackage.shouldApplySaleOff()){
            float discount = hotelModel.getDiscount(UserSettings.INSTANCE.getFireBaseConfig());
            // Same net-price rule as the flight: price is the total minus the discount, and
            // sale_off_price is the discount.
            objHotel.addProperty("price", hotelModel.getTotalPrice() - discount);
            objHotel.addProperty("sale_off_price", discount);
        } else {
            objHotel.addProperty("price", hotelModel.getTotalPrice());
            objHotel.addProperty("sale_off_price", 0);
        }
        objHotel.addProperty("currency", "VND");
        objHotel.addProperty("service_type", EBookingType.HOTEL_TYPE.getType());

        JsonObject packageInfo = new JsonObject();
        int childs = 0;
        // The child count is the number of entries in the age list, and infants are always sent as
        // 0.
        for (int item: meta.getChildren().getAgeOfChild()){
            childs++;
        }
        packageInfo.addProperty("no_adults", meta.getAdults());
        packageInfo.addProperty("no_children", childs);
        packageInfo.addProperty("no_infants", 0);
        packageInfo.addProperty("no_rooms", meta.getRooms());
        packageInfo.addProperty("check_in_at", DateTimeUtil.convertDateToServer(meta.getCheckIn().getTime()));
        packageInfo.addProperty("check_out_at", DateTimeUtil.convertDateToServer(meta.getCheckOut().getTime()));

        if (hotelModel.getAdsType() == EPartnerType.VLEISURE){
            RoomRateDetailsList room = hotelModel.getRoom();
            if (room != null){
                JsonArray janRoomTypeCode = new JsonArray();
                for (String item: room.getRoomTypeCode()) {
                    janRoomTypeCode.add(item);
                }
                packageInfo.add("roomTypeCode", janRoomTypeCode);

                JsonArray janRateCode = new JsonArray();
                for (String item: room.getRateCode()) {
                    janRateCode.add(item);
                }
                packageInfo.add("rateCode", janRateCode);
                if (room.getBedTypes() != null){
                    // addProperty replaces an existing key, so only the last bed type's
                    // description remains; roomName below behaves the same way.
                    for (ValueAdds item: room.getBedTypes()) {
                        packageInfo.addProperty("bedType", item.getDescription());
                    }
                }


                for (String item: room.getRoomDescription()) {
                    packageInfo.addProperty("roomName", item);
                }
                String rateKey = room.getRateKey();
                // token is sent only when rateKey is empty, and rateKey is added in either case.
                if (TextUtils.isEmpty(rateKey)){
                    packageInfo.addProperty("token", room.getToken());
                }
                packageInfo.addProperty("rateKey", rateKey);
            }
            // sessionId is read from the hotel detail even when room is null.
            packageInfo.addProperty("sessionId", hotelModel.getHotelDetail().getSessionId());

            if (room != null){
                objHotel.addProperty("commision", room.getCommission());
            }
        } else {

            JsonObject objBedLinker = new JsonObject();

            BedLinkerHotelModel bedLinkerHotelModel = hotelModel.getBedLinkerHotelDetail();
            // Only the first hotel option is used; an empty option list throws here, and onRun
            // rethrows that so the job is retried.
            HotelOption option = bedLinkerHotelModel.getHotelOption().get(0);
            objBedLinker.addProperty("HotelOptionId", option.getHotelOptionId());
            objBedLinker.addProperty("SearchKey", bedLinkerHotelModel.getSearchKey());

            JsonArray janHotelRooms = new JsonArray();
            float commission = 0;
            // Only the first group of rooms is sent because of the break. Every room in it adds
            // its token, while roomName and commission end up with the last room's values.
            for (List<BedLinkerRoom> listRoom: option.getHotelRooms()){
                for (BedLinkerRoom roomModel: listRoom){
                    JsonObject objRoom = new JsonObject();
                    objRoom.addProperty("RoomToken", roomModel.getRoomToken());
                    packageInfo.addProperty("roomName", roomModel.getRoomTypeName());
                    janHotelRooms.add(objRoom);
                    commission = roomModel.getCommission();
                }
                objHotel.addProperty("commision", commission);
                break;
            }
            objBedLinker.add("HotelRooms", janHotelRooms);
            // The BedLinker object is keyed by the partner type's string value.
            packageInfo.add(hotelModel.getAdsType().getType(), objBedLinker);
        }
        objHotel.add("package_info", packageInfo);
        return objHotel;
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }

    /**
     * Every throwable leads to a retry; the third argument is not read here.
     */
    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int i, int i1) {
        // The first argument is the run count, so each retry waits twice as long as the one
        // before, starting at 1000 ms.
        return RetryConstraint.createExponentialBackoff(i, 1000);
    }


}
