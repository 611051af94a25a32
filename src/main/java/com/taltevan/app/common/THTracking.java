/*
 * Sends analytics events for viewed content and bookings to an Ahoy events endpoint. A single
 * shared instance from getInstance sets up the Ahoy library with a Retrofit2 delegate and device
 * info. Each public track method builds a JSON properties object and hands it to the private track
 * method. That method wraps the properties with the event name, a timestamp, device fields and
 * visit tokens, then posts them asynchronously. Events go out only for logged-in users once a
 * visit exists, and a call made before init only runs init and drops that event.
 */
package com.taltevan.app.common;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.github.galvolia.ahoy.AhoySingleton;
import com.github.galvolia.ahoy.Visit;
import com.github.galvolia.ahoy.delegate.DeviceInfo;
import com.github.galvolia.ahoy.delegate.retrofit2.Retrofit2Delegate;
import com.github.galvolia.ahoy.utils.SimpleDeviceInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.enums.EBookingableType;
import com.taltevan.app.models.ChildrenModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.FlightRoundTripOneWayModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.RestClient;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DateTimeUtil;

import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

public class THTracking {
    private Retrofit2Delegate retrofit2Delegate;
    private AhoyApi mAhoyApi;
    private static THTracking instance;
    /**
     * Static and set only in init, yet read by every track call, so track must not reach its body
     * before init has run.
     */
    private static DeviceInfo deviceInfo;

    public static class THEventConstants {
        public static final String VIEW_CONTENT = "view_content";
        public static final String BOOK_HOTEL = "book_hotel";
        public static final String BOOK_FLIGHT = "book_flight";
        public static final String BOOK_PACKAGE = "book_package";
    }

    /**
     * The first call builds the delegate and initialises AhoySingleton. Any later call only starts
     * a fresh visit with no extra parameters, so calling init again is how a new visit is begun.
     */
    public void init(Application application) {
        if (retrofit2Delegate == null) {
            // Cookies kept for 30 days, which is 30 × 86,400,000 = 2,592,000,000 ms.
            long cookieExpMillis = TimeUnit.DAYS.toMillis(30);
            deviceInfo = new SimpleDeviceInfo();
            retrofit2Delegate = new Retrofit2Delegate(Common.mCurrentServer, RestClient.getHttpClient("").build(),
                    cookieExpMillis, deviceInfo);

            AhoySingleton.init(application, retrofit2Delegate, true);

            // Logs the token of each new visit under the tag "addVisit".
            AhoySingleton.addVisitListener(visit -> Log.d("addVisit", visit.visitToken()));
        } else {
            AhoySingleton.newVisit(Collections.emptyMap());
        }
    }

    /**
     * The guards run in order: login, then initialisation, then an active visit. Failing any of
     * them drops the event silently.
     */
    private void track(String name, JsonObject properties) {
        if (!Common.isLogin())
            return;
        // The event that triggers lazy initialisation is discarded, and only later calls reach the
        // post.
        if (null == retrofit2Delegate) {
            init(ProjectApplication.getInstance());
            return;
        }
        Visit visit = AhoySingleton.visit();

        // The visit can be null before Ahoy has created one, and the event is then skipped.
        if (visit == null) {
            return;
        }

        if (null == mAhoyApi)
            mAhoyApi = RestClient.getRetrofit("").create(AhoyApi.class);

        // Body shape is {"events":[{"name","properties","time"}], "user_agent", "screen_width",
        // "screen_height", "os", and optionally "visit_token" and "visitor_token"}, with one event
        // per request.
        JsonObject data = new JsonObject();
        JsonArray events = new JsonArray();

        JsonObject event = new JsonObject();
        event.addProperty("name", name);
        event.add("properties", properties);
        event.addProperty("time", DateTimeUtil.convertDateToLocale(new Date()));
        events.add(event);

        data.add("events", events);

        data.addProperty("user_agent", deviceInfo.getUserAgent());
        data.addProperty("screen_width", deviceInfo.getScreenWidthDp());
        data.addProperty("screen_height", deviceInfo.getScreenHeightDp());
        data.addProperty("os", deviceInfo.getOs());
        String visitToken = visit.visitToken();
        // The visitor token is sent only together with a non-empty visit token.
        if (!TextUtils.isEmpty(visitToken)) {
            data.addProperty("visit_token", visitToken);
            data.addProperty("visitor_token", AhoySingleton.visitorToken());
        }

        // The device user agent is sent both as the User-Agent header and inside the body.
        mAhoyApi.track(deviceInfo.getUserAgent(), data).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    private interface AhoyApi {
        /**
         * With its leading slash, Retrofit resolves this path against the host root of the base
         * URL rather than the base path.
         */
        @POST("/ahoy/events")
        Call<JsonObject> track(
                @Header("User-Agent") String userAgent,
                @Body JsonObject data);
    }

    /**
     * Lazily created on first use and shared by all callers.
     */
    public static THTracking getInstance() {
        if (null == instance) {
            instance = new THTracking();
        }
        return instance;
    }

    /**
     * All the view_content methods send the same pair, trackable_id plus a trackable_type taken
     * from EBookingableType.
     */
    public void trackPlace(int placeId) {
        JsonObject data = new JsonObject();
        data.addProperty("trackable_id", placeId);
        data.addProperty("trackable_type", EBookingableType.PLACE.getType());
        track(THEventConstants.VIEW_CONTENT, data);
    }

    public void trackItem(int itemId) {
        JsonObject data = new JsonObject();
        data.addProperty("trackable_id", itemId);
        data.addProperty("trackable_type", EBookingableType.ITEM.getType());
        track(THEventConstants.VIEW_CONTENT, data);
    }

    /**
     * plan must be non-null, because its id is read without a check.
     */
    public void trackPlan(TripModel plan) {
        JsonObject data = new JsonObject();
        data.addProperty("trackable_id", plan.getId());
        data.addProperty("trackable_type", EBookingableType.PLAN.getType());
        track(THEventConstants.VIEW_CONTENT, data);
    }

    public void trackPlanSuggestion(int packageId) {
        JsonObject data = new JsonObject();
        data.addProperty("trackable_id", packageId);
        data.addProperty("trackable_type", EBookingableType.PLAN_SUGGESTION.getType());
        track(THEventConstants.VIEW_CONTENT, data);
    }

    /**
     * travel_start and travel_end are the check-in and check-out times as epoch milliseconds.
     * age_of_child is added only when at least one child is booked.
     */
    public void trackBookHotel(int hotelId, MetadataSearch metadataSearch, double totalPrice) {

        JsonObject data = new JsonObject();
        data.addProperty("trackable_id", hotelId);
        data.addProperty("trackable_type", EBookingableType.ITEM.getType());
        data.addProperty("total_price", totalPrice);
        data.addProperty("currency", "VND");
        data.addProperty("travel_start", metadataSearch.getCheckIn().getTimeInMillis());
        data.addProperty("travel_end", metadataSearch.getCheckOut().getTimeInMillis());
        data.addProperty("no_rooms", metadataSearch.getRooms());
        data.addProperty("no_adults", metadataSearch.getAdults());
        ChildrenModel childrenModel = metadataSearch.getChildren();
        data.addProperty("no_children", childrenModel.getChildren());

        if (childrenModel.getChildren() > 0) {
            JsonArray ages = new JsonArray();
            for (Integer age : childrenModel.getAgeOfChild()) {
                ages.add(age);
            }

            data.add("age_of_child", ages);
        }

        track(THEventConstants.BOOK_HOTEL, data);
    }

    public void trackBookFlight(FlightInfoModel flightInfoModel) {
        JsonObject data = new JsonObject();
        // The advertised lowest price, when present, takes precedence over the flight's total
        // price.
        if (null == flightInfoModel.getAdsLowestPrice()) {
            data.addProperty("total_price", flightInfoModel.getTotalPrice());
        } else {
            data.addProperty("total_price", flightInfoModel.getAdsLowestPrice().getPrice());
        }

        data.addProperty("currency", "VND");

        // Each pass overwrites the same keys, so the last departure flight's codes and date are
        // the ones sent. Likewise, travel_end ends up as the start date of the last return flight,
        // and it is absent when there are none.
        for (FlightRoundTripOneWayModel start : flightInfoModel.getDepartureFlights()) {
            data.addProperty("origin_code", start.getStartPoint());
            data.addProperty("destination_code", start.getEndPoint());
            data.addProperty("travel_start", start.getStartDate().getTime());
        }

        for (FlightRoundTripOneWayModel end : flightInfoModel.getReturnFlights()) {
            data.addProperty("travel_end", end.getStartDate().getTime());
        }

        // The pax count code packs adults, children and infants as hundreds, tens and units digits
        int pax = flightInfoModel.getPaxCountCode();
        // For example, 213 gives adult = 2, leaves 13, so child = 1, leaves 3, so infant = 3.
        int adult = pax / 100;
        pax -= (adult * 100);
        int child = pax / 10;
        pax -= (child * 10);
        int infant = pax;

        data.addProperty("no_adults", adult);
        data.addProperty("no_children", child);
        data.addProperty("no_infants", infant);

        track(THEventConstants.BOOK_FLIGHT, data);
    }

    public void trackBookPackage(TripModel plan, double totalPrice) {
        // A missing plan or a non-positive id sends no event.
        if (null == plan || plan.getId() <= 0)
            return;

        JsonObject data = new JsonObject();
        data.addProperty("total_price", totalPrice);
        data.addProperty("currency", "VND");
        data.addProperty("trackable_id", plan.getId());
        EBookingableType bookingableType;
        // Suggested packages are reported as PLAN_SUGGESTION and all other plans as PLAN, with the
        // same id field.
        if (plan.isPlanSuggestionType()) {
            bookingableType = EBookingableType.PLAN_SUGGESTION;
        } else {
            bookingableType = EBookingableType.PLAN;
        }

        data.addProperty("trackable_type", bookingableType.getType());

        track(THEventConstants.BOOK_PACKAGE, data);
    }
}
