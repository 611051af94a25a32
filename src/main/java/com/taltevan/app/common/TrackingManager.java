/*
 * Sends app analytics events to three sinks: Google Analytics through a Tracker, Facebook App
 * Events through an AppEventsLogger, and Firebase Analytics. All three are fetched from the
 * application object on every call, so the enum singleton keeps no state of its own. Generic
 * helpers fan one named event out to one or more sinks, while the booking methods build separate
 * bundles for hotel, flight, destination, plan and package views, checkouts and purchases from the
 * app's search and trip models. Every Facebook bundle first passes through putPersonalInfo, and
 * each booking-specific Facebook bundle then passes through clearEmptyData before logging. The
 * nested Category, Action and Label classes hold the strings used as event categories, event names
 * and parameter keys.
 */
package com.taltevan.app.common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.EBookingType;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.FlightRoundTripOneWayModel;
import com.taltevan.app.models.MetadataFlightSearch;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.LogUtil;
import com.taltevan.app.utils.PreferenceUtil;
import com.taltevan.app.utils.Utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * A single enum constant serves as the process-wide instance, reached as TrackingManager.INSTANCE.
 * The enum declares no fields, so there is nothing to initialise and no per-instance state to keep
 * in sync between callers or threads.
 */
public enum TrackingManager {
    INSTANCE;

    /**
     * Returns the application object itself. putPersonalInfo and the package methods use it to
     * read stored login fields and to get the device ID, so those reads work without an Activity.
     */
    public Context getContext() {
        return ProjectApplication.getInstance();
    }

    /**
     * None of the three sink getters caches its result. Each one asks the application object on
     * every call, so an event is always sent through whatever tracker, logger or Firebase instance
     * the application holds at that moment.
     */
    public Tracker getGoogleAnalyticsTracker() {
        return ProjectApplication.getInstance().getGoogleAnalyticsTracker();
    }

    public AppEventsLogger getFBLogger() {
        return ProjectApplication.getInstance().getLogger();
    }

    public FirebaseAnalytics getFirebaseAnalytics() {
        return ProjectApplication.getInstance().getFirebaseAnalytics();
    }

    /**
     * Builds one event hit from the four fields and sends it at once. Callers in this class always
     * pass 1 as the value. Unlike the Facebook and Firebase paths, nothing here adds personal
     * info, so Google Analytics hits never carry the email, name, phone or device ID from this
     * class.
     */
    public void trackEventGA(String category, String action, String label, long value) {
        getGoogleAnalyticsTracker().send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value)
                .build());
    }

    /**
     * Passes a null bundle. The two-argument overload replaces it with a new empty bundle, so the
     * event still carries the personal-info fields.
     */
    public void trackEventFB(String eventName) {
        trackEventFB(eventName, null);
    }

    /**
     * A null bundle is swapped for a new one so that putPersonalInfo has somewhere to write. A
     * non-null bundle is changed in place, so the caller's bundle still holds the personal fields
     * after the call. clearEmptyData is not applied on this path, so empty strings and zero values
     * are sent unchanged.
     */
    public void trackEventFB(String eventName, Bundle parameters) {
        if (parameters == null) {
            parameters = new Bundle();
        }
        putPersonalInfo(parameters);
        getFBLogger().logEvent(eventName, parameters);
    }

    /**
     * Mirrors trackEventFB for Firebase: a null bundle becomes an empty one, and the personal
     * fields are written into the bundle that is logged. A caller's non-null bundle is modified in
     * place here as well.
     */
    public void trackEventFirebase(String eventName, Bundle parameters) {
        if (parameters == null) {
            parameters = new Bundle();
        }
        putPersonalInfo(parameters);
        getFirebaseAnalytics().logEvent(eventName, parameters);
    }

    /**
     * Does nothing for a logged-out user, so the tracker's user id stays unset and a later
     * checkUserIdIfExist call will try again. For a logged-in user it tags Google Analytics, sends
     * one sign-in hit, and sets the Firebase user id from the same current user id.
     */
    public void trackUserID() {
        if (!Common.isLogin()) {
            return;
        }

        Tracker tracker = getGoogleAnalyticsTracker();
        // The "&uid" field is set on the tracker itself rather than on one hit, so it applies to
        // the hits this tracker sends afterwards. checkUserIdIfExist reads this same field to
        // decide whether trackUserID still needs to run.
        tracker.set("&uid", String.valueOf(Common.getCurrentUserId()));
        tracker.send(new HitBuilders.EventBuilder()
            .setCategory(Category.SignIn)
            .setAction("User Sign In")
            .build());

        FirebaseAnalytics firebaseAnalytics = getFirebaseAnalytics();
        firebaseAnalytics.setUserId(String.valueOf(Common.getCurrentUserId()));
    }

    /**
     * Guards trackUserID so that the sign-in hit is sent only while the tracker has no user id.
     * Example: the first call after login finds "&uid" empty, so trackUserID sets it and sends the
     * hit. A second call finds the id already set and sends nothing. A logged-out user leaves the
     * field empty, so every call goes through to trackUserID, which then returns early.
     */
    public void checkUserIdIfExist() {
        Tracker tracker = getGoogleAnalyticsTracker();
        String uid = tracker.get("&uid");

        if (TextUtils.isEmpty(uid)) {
            trackUserID();
        }
    }

    /**
     * Fans one event out in a fixed order: Facebook, then Google Analytics, then Firebase. The
     * same Bundle object goes to Facebook and to Firebase, so putPersonalInfo writes its fields
     * into it twice with the same values. Google Analytics gets the event name as its action, no
     * label and a value of 1, and does not see the parameters.
     */
    public void trackEvent(String category, String eventName, Bundle parameters) {
        trackEventFB(eventName, parameters);
        trackEventGA(category, eventName, null, 1);
        trackEventFirebase(eventName, parameters);
    }

    /**
     * Starts from a new empty bundle, so the caller has no bundle that could be modified, and each
     * sink that takes parameters still receives the personal-info fields.
     */
    public void trackEvent(String category, String eventName) {
        trackEvent(category, eventName, new Bundle());
    }

    /**
     * Reports a see-all press to Facebook and Google Analytics only, not Firebase. Any exception
     * is swallowed, so a failure here drops the event without affecting the caller. For example, a
     * null collectionName throws at replace, and nothing is logged.
     */
    public void collectionTrackEventSeeAll(String collectionName) {
        try {
            // Only spaces are stripped before the name is put into the template; other characters
            // stay. Example: "Top Hotels" gives the action "ExploreTab_TopHotelsSeeAllPress",
            // while the label and the collectionName parameter keep the original "Top Hotels".
            String action = Action.ExploreTab_SeeAllPress.replace("{name}", collectionName.replace(" ", ""));
            Bundle params = new Bundle();
            params.putString(Label.CollectionName, collectionName);
            trackEventFB(action, params);
            trackEventGA(Category.ExploreTab, action, collectionName, 1);
        } catch (Exception e) {

        }
    }

    /**
     * The event name is built by concatenation as "ExploreTab_ItemPress", the same string as
     * Action.ExploreTab_ItemPress. It goes to Facebook with the name and type parameters, and to
     * Google Analytics with the collection name as the label. Firebase is not called.
     */
    public void collectionTrackEventItemClick(String collectionName, String collectionType) {
        Bundle params = new Bundle();
        params.putString(Label.CollectionName, collectionName);
        params.putString(Label.CollectionType, collectionType);
        trackEventFB(Category.ExploreTab + "_ItemPress", params);
        trackEventGA(Category.ExploreTab, Category.ExploreTab + "_ItemPress", collectionName, 1);
    }

    /**
     * The general form of the item-press event: the caller chooses both the Google Analytics
     * category and the action, which also serves as the Facebook event name. Both parameters are
     * attached on the Facebook side; only the collection name reaches Google Analytics, as its
     * label.
     */
    public void collectionTrackEventItemClick(String category, String action, String collectionName, String collectionType) {
        Bundle params = new Bundle();
        params.putString(Label.CollectionName, collectionName);
        params.putString(Label.CollectionType, collectionType);
        trackEventFB(action, params);
        trackEventGA(category, action, collectionName, 1);
    }

    /**
     * Follows the same pattern as the three single-field methods below. One Label key goes into
     * the Facebook bundle, and the same value becomes the Google Analytics label under a fixed
     * category and action, with value 1. None of these methods calls Firebase.
     */
    public void creationTripAddTripDayTrackEvent(String tripDayName) {
        Bundle params = new Bundle();
        params.putString(Label.TripDayName, tripDayName);
        trackEventFB(Action.TripPlanTab_CreateTrip_TapTripDayToEdit, params);
        trackEventGA(Category.TripPlan, Action.TripPlanTab_CreateTrip_TapTripDayToEdit, tripDayName, 1);
    }
    /**
     * Reports the article type chosen in the filter under the Filter category, using the
     * Filter_ArticlePress action for both sinks.
     */
    public void filterSearchTrackEvent(String articleType) {
        Bundle params = new Bundle();
        params.putString(Label.ArticleType, articleType);
        trackEventFB(Action.Filter_ArticlePress, params);
        trackEventGA(Category.Filter, Action.Filter_ArticlePress, articleType, 1);
    }

    /**
     * Sends the ItemList_ItemPress action under the Search category, not under ItemList, with the
     * article type as both the parameter and the label.
     */
    public void searchItemPressTrackEvent(String articleType) {
        Bundle params = new Bundle();
        params.putString(Label.ArticleType, articleType);
        trackEventFB(Action.ItemList_ItemPress, params);
        trackEventGA(Category.Search, Action.ItemList_ItemPress, articleType, 1);
    }

    /**
     * Reports which booking option was pressed on the item detail screen, keyed by
     * Label.BookingName on Facebook and used as the Google Analytics label.
     */
    public void itemDetailBookingTrackEvent(String bookingName) {
        Bundle params = new Bundle();
        params.putString(Label.BookingName, bookingName);
        trackEventFB(Action.ItemDetail_Booking, params);
        trackEventGA(Category.ItemDetail, Action.ItemDetail_Booking, bookingName, 1);
    }

    /**
     * Skips debug builds and a place id of 0. Otherwise it builds the Facebook event name from the
     * id, for example 42 gives "places_42", so every place gets its own event name. It fills the
     * bundle with putPersonalInfo directly instead of going through trackEventFB, and sends
     * nothing to the other two sinks.
     */
    public void trackEventPlaceFB(int placeId) {
        if (ProjectApplication.getInstance().isDebugMode() || placeId == 0) {
            return;
        }
        Bundle params = new Bundle();
        putPersonalInfo(params);
        getFBLogger().logEvent("places_" + placeId, params);
    }

    /**
     * Sends a Facebook initiated-checkout event with only the booking type string, which comes
     * from the enum's getType. bookingType must be non-null, because getType is called on it
     * before anything is logged.
     */
    public void trackInitiateCheckoutEvent(EBookingType bookingType) {
        Bundle params = new Bundle();
        params.putString("booking_type", bookingType.getType());
        trackEventFB(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, params);
    }
    /**
     * Firebase-only share event. The numeric content id is sent as a string under ITEM_ID, and
     * trackEventFirebase adds the personal-info fields before logging.
     */
    public void trackShare(String contentType, int contentId) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        params.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(contentId));
        trackEventFirebase(FirebaseAnalytics.Event.SHARE, params);
    }

    /**
     * Logs a Facebook searched event for a hotel search; Firebase is not called. metadataSearch,
     * its check-in and check-out dates, its children object, place and hotels must all be
     * non-null, since each is dereferenced without a check. Both dates are formatted as
     * yyyy-MM-dd.
     */
    public void trackHotelSearchEvent(MetadataSearch metadataSearch, PlaceDataDto place, List<PlaceDataDto> hotels) {
        Bundle params = new Bundle();
        putPersonalInfo(params);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "hotel");
        String checkInDate = DateTimeUtil.convertDate(metadataSearch.getCheckIn().getTime(), "yyyy-MM-dd");
        String checkOutDate = DateTimeUtil.convertDate(metadataSearch.getCheckOut().getTime(), "yyyy-MM-dd");
        StringBuilder hotelIds = new StringBuilder("[");

        ArrayList<String> ids = new ArrayList<>();
        int cnt = 0;
        // at most the first 9 hotel ids are reported
        for (int i = 0; i < hotels.size(); i++) {
            PlaceDataDto hotel = hotels.get(i);
            // The comma goes before every id except the first, giving a JSON-like array string.
            // Example: ids 11, 12 and 13 give "[11,12,13]", and an empty hotel list gives "[]".
            // cnt always equals i + 1, so the break fires right after the ninth id is appended.
            if (i > 0) hotelIds.append(",");
            hotelIds.append(hotel.id);
            ids.add(String.valueOf(hotel.id));
            cnt++;
            if (cnt >= 9) {
                break;
            }
        }
        hotelIds.append("]");
        params.putString("fb_content_ids", hotelIds.toString());

        params.putString("fb_checkin_date", checkInDate);
        params.putString("fb_checkout_date", checkOutDate);
        // The city and the region both take the searched place's name, and the country is a fixed
        // string. An empty place name is removed later by clearEmptyData.
        params.putString("fb_city", place.name);
        params.putString("fb_region", place.name);
        params.putString("fb_country", "Việt Nam");
        params.putInt("fb_num_adults", metadataSearch.getAdults());
        params.putInt("fb_num_children", metadataSearch.getChildren().getChildren());
        // Cleaning runs after every field is set. A search with no children therefore loses
        // fb_num_children (0 is not positive), and an empty place name drops fb_city and
        // fb_region. The bundle is then logged with no value to sum.
        clearEmptyData(params);
        getFBLogger().logEvent(AppEventsConstants.EVENT_NAME_SEARCHED, params);
    }

    /**
     * Sends two events for one hotel view: a Facebook viewed-content event with the cleaned
     * bundle, and a Firebase VIEW_ITEM with a separate bundle. Both share the same yyyy-MM-dd
     * check-in and check-out strings computed once at the top.
     */
    public void trackHotelViewContentEvent(MetadataSearch metadataSearch, PlaceDataDto hotel) {
        String checkInDate = DateTimeUtil.convertDate(metadataSearch.getCheckIn().getTime(), "yyyy-MM-dd");
        String checkOutDate = DateTimeUtil.convertDate(metadataSearch.getCheckOut().getTime(), "yyyy-MM-dd");

        Bundle params = new Bundle();
        putPersonalInfo(params);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "hotel");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, String.valueOf(hotel.id));
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "[{\"id:\"" + hotel.id + "}]");
        params.putString("fb_checkin_date", checkInDate);
        params.putString("fb_checkout_date", checkOutDate);

        // City and region are added only when the hotel has a linked place with a non-empty name.
        // Otherwise neither key is present.
        if (hotel.place != null && !TextUtils.isEmpty(hotel.place.name)) {
            params.putString("fb_city", hotel.place.name);
            params.putString("fb_region", hotel.place.name);
        }
        params.putString("fb_country", "Việt Nam");
        params.putInt("fb_num_adults", metadataSearch.getAdults());
        params.putInt("fb_num_children", metadataSearch.getChildren().getChildren());
        clearEmptyData(params);
        getFBLogger().logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, params);

        // The Firebase bundle gets neither putPersonalInfo nor clearEmptyData, so zero counts are
        // sent as 0 rather than dropped. Passenger, room and night counts come from the search
        // metadata, not from the hotel.
        Bundle params2 = new Bundle();
        params2.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(hotel.id));
        params2.putString(FirebaseAnalytics.Param.ITEM_NAME, hotel.name);
        params2.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "hotel");
        params2.putString(FirebaseAnalytics.Param.START_DATE, checkInDate);
        params2.putString(FirebaseAnalytics.Param.END_DATE, checkOutDate);
        params2.putInt(FirebaseAnalytics.Param.NUMBER_OF_PASSENGERS, metadataSearch.getPeople());
        params2.putInt(FirebaseAnalytics.Param.NUMBER_OF_ROOMS, metadataSearch.getRooms());
        params2.putInt(FirebaseAnalytics.Param.NUMBER_OF_NIGHTS, metadataSearch.getNightNumber());
        getFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params2);
    }

    /**
     * Hands the booking to THTracking first, then logs a Facebook initiated-checkout event with
     * price as the value to sum, then a Firebase BEGIN_CHECKOUT. The currency from user settings
     * goes to Facebook as stored but is upper-cased for Firebase, so a stored "usd" would reach
     * Firebase as "USD". Both bundles carry the same price.
     */
    public void trackHotelInitiateCheckoutEvent(MetadataSearch metadataSearch, PlaceDataDto hotel, double price) {
        THTracking.getInstance().trackBookHotel(hotel.id, metadataSearch, price);

        String checkInDate = DateTimeUtil.convertDate(metadataSearch.getCheckIn().getTime(), "yyyy-MM-dd");
        String checkOutDate = DateTimeUtil.convertDate(metadataSearch.getCheckOut().getTime(), "yyyy-MM-dd");

        Bundle params = new Bundle();
        putPersonalInfo(params);
        params.putString("booking_type", "hotel");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "hotel");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, String.valueOf(hotel.id));
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, UserSettings.INSTANCE.getCurrency());
        params.putString("fb_checkin_date", checkInDate);
        params.putString("fb_checkout_date", checkOutDate);
        params.putString("fb_country", "Việt Nam");
        params.putInt("fb_num_adults", metadataSearch.getAdults());
        params.putInt("fb_num_children", metadataSearch.getChildren().getChildren());
        clearEmptyData(params);
        getFBLogger().logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, price, params);

        Bundle params2 = new Bundle();
        params2.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(hotel.id));
        params2.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "hotel");
        params2.putString(FirebaseAnalytics.Param.QUANTITY, "1");
        params2.putString(FirebaseAnalytics.Param.START_DATE, checkInDate);
        params2.putString(FirebaseAnalytics.Param.END_DATE, checkOutDate);
        params2.putInt(FirebaseAnalytics.Param.NUMBER_OF_PASSENGERS, metadataSearch.getPeople());
        params2.putInt(FirebaseAnalytics.Param.NUMBER_OF_ROOMS, metadataSearch.getRooms());
        params2.putInt(FirebaseAnalytics.Param.NUMBER_OF_NIGHTS, metadataSearch.getNightNumber());
        params2.putDouble(FirebaseAnalytics.Param.PRICE, price);
        params2.putString(FirebaseAnalytics.Param.CURRENCY, UserSettings.INSTANCE.getCurrency().toUpperCase());
        getFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, params2);
    }

    /**
     * Takes the hotel id and the currency directly from the caller instead of reading them from a
     * hotel object and user settings. price is logged as the Facebook value to sum. The Firebase
     * ADD_PAYMENT_INFO event is logged with a null bundle, so it carries no hotel, date or price
     * details.
     */
    public void trackHotelAddPaymentEvent(MetadataSearch metadataSearch, int hotelId, double price, String currency) {
        String checkInDate = DateTimeUtil.convertDate(metadataSearch.getCheckIn().getTime(), "yyyy-MM-dd");
        String checkOutDate = DateTimeUtil.convertDate(metadataSearch.getCheckOut().getTime(), "yyyy-MM-dd");

        Bundle paramsAddPayment = new Bundle();
        putPersonalInfo(paramsAddPayment);
        paramsAddPayment.putString("booking_type", "hotel");
        paramsAddPayment.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "hotel");
        paramsAddPayment.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, String.valueOf(hotelId));
        paramsAddPayment.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency);
        paramsAddPayment.putString("fb_checkin_date", checkInDate);
        paramsAddPayment.putString("fb_checkout_date", checkOutDate);
        paramsAddPayment.putString("fb_country", "Việt Nam");
        paramsAddPayment.putInt("fb_num_adults", metadataSearch.getAdults());
        paramsAddPayment.putInt("fb_num_children", metadataSearch.getChildren().getChildren());

        clearEmptyData(paramsAddPayment);
        getFBLogger().logEvent(AppEventsConstants.EVENT_NAME_ADDED_PAYMENT_INFO, price, paramsAddPayment);
        getFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.ADD_PAYMENT_INFO, null);
    }

    /**
     * Logs the Facebook purchase through logPurchase with the amount as a BigDecimal and a fixed
     * VND currency. The fb_currency parameter in the same bundle still holds the user-settings
     * currency, so the two may differ. The Firebase purchase event sets both VALUE and PRICE to
     * the same price.
     */
    public void trackHotelLogPurchaseEvent(MetadataSearch metadataSearch, PlaceDataDto hotel, double price) {
        String checkInDate = DateTimeUtil.convertDate(metadataSearch.getCheckIn().getTime(), "yyyy-MM-dd");
        String checkOutDate = DateTimeUtil.convertDate(metadataSearch.getCheckOut().getTime(), "yyyy-MM-dd");

        Bundle params = new Bundle();
        putPersonalInfo(params);
        params.putString("booking_type", "hotel");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "hotel");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, String.valueOf(hotel.id));
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, UserSettings.INSTANCE.getCurrency());
        params.putString("fb_checkin_date", checkInDate);
        params.putString("fb_checkout_date", checkOutDate);
        params.putInt("fb_num_adults", metadataSearch.getAdults());
        params.putInt("fb_num_children", metadataSearch.getChildren().getChildren());
        clearEmptyData(params);
        getFBLogger().logPurchase(BigDecimal.valueOf(price), Currency.getInstance("VND"), params);

        Bundle params2 = new Bundle();
        params2.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(hotel.id));
        params2.putInt(FirebaseAnalytics.Param.QUANTITY, 1);
        params2.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "hotel");
        params2.putString(FirebaseAnalytics.Param.START_DATE, checkInDate);
        params2.putString(FirebaseAnalytics.Param.END_DATE, checkOutDate);
        params2.putInt(FirebaseAnalytics.Param.NUMBER_OF_PASSENGERS, metadataSearch.getPeople());
        params2.putInt(FirebaseAnalytics.Param.NUMBER_OF_ROOMS, metadataSearch.getRooms());
        params2.putInt(FirebaseAnalytics.Param.NUMBER_OF_NIGHTS, metadataSearch.getNightNumber());
        params2.putDouble(FirebaseAnalytics.Param.PRICE, price);
        params2.putDouble(FirebaseAnalytics.Param.VALUE, price);
        params2.putString(FirebaseAnalytics.Param.CURRENCY, UserSettings.INSTANCE.getCurrency().toUpperCase());
        getFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, params2);
    }

    /**
     * Facebook-only searched event for flights. The departure time must be non-null. The return
     * date is added only for a round trip that has a return time, and each airport code only when
     * it is non-empty. After cleaning, zero children or infants are dropped, while adults stay
     * whenever the count is positive.
     */
    public void trackFlightSearchEvent(MetadataFlightSearch flightSearch) {
        Bundle params = new Bundle();
        putPersonalInfo(params);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "flight");
        String checkInDate = DateTimeUtil.convertDate(flightSearch.getDepartureTime().getTime(), "yyyy-MM-dd");
        params.putString("fb_departing_departure_date", checkInDate);

        if (flightSearch.isRoundTrip() && flightSearch.getReturnTime() != null) {
            String checkOutDate = DateTimeUtil.convertDate(flightSearch.getReturnTime().getTime(), "yyyy-MM-dd");
            params.putString("fb_returning_departure_date", checkOutDate);
        }
        if (!TextUtils.isEmpty(flightSearch.getOriginCode())) {
            params.putString("fb_origin_airport", flightSearch.getOriginCode());
        }
        if (!TextUtils.isEmpty(flightSearch.getDestinationCode())) {
            params.putString("fb_destination_airport", flightSearch.getDestinationCode());
        }
        params.putInt("fb_num_adults", flightSearch.getAdults());
        params.putInt("fb_num_children", flightSearch.getChildren());
        params.putInt("fb_num_infants", flightSearch.getInfant());
        clearEmptyData(params);
        getFBLogger().logEvent(AppEventsConstants.EVENT_NAME_SEARCHED, params);
    }

    /**
     * Logs the caller's Facebook event name for one flight offer, with the chosen price as the
     * value to sum, then mirrors it to Firebase. The Facebook currency parameter is fixed to "VND"
     * here, unlike the hotel methods, which read it from user settings.
     */
    public void trackFlightEvent(String eventName, FlightInfoModel flight) {
        Bundle params = new Bundle();
        putPersonalInfo(params);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "flight");
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "VND");
        // pax code packs the counts as decimal digits: adults * 100 + children * 10 + infants
        int paxCode = flight.getPaxCountCode();
        // Worked example of the decoding: paxCode 213 gives adults 213 / 100 = 2, children (213 -
        // 200) / 10 = 1, and infants 213 - 200 - 10 = 3. Each count can be recovered only while
        // children and infants each stay below 10.
        int adults = paxCode / 100;
        int children = (paxCode - adults * 100) / 10;
        int infant = paxCode - adults * 100 - children * 10;
        params.putInt("fb_num_adults", adults);
        params.putInt("fb_num_children", children);
        params.putInt("fb_num_infants", infant);
        // The advertised lowest price is used when the offer has one, and the offer's total price
        // otherwise. The same number is used for the Facebook value to sum and for the Firebase
        // price.
        double price = flight.getAdsLowestPrice() == null ? flight.getTotalPrice() : flight.getAdsLowestPrice().getPrice();
        int stopCount = 0;
        // Each departure segment overwrites the same three keys, so the last segment wins.
        // Example: segments A→B then B→C leave origin B, destination C and the second segment's
        // date. With no departure segments, none of these keys is set.
        for (FlightRoundTripOneWayModel f : flight.getDepartureFlights()) {
            params.putString("fb_departing_departure_date", DateTimeUtil.convertDate(f.getStartDate(), "yyyy-MM-dd"));
            params.putString("fb_origin_airport", f.getStartPoint());
            params.putString("fb_destination_airport", f.getEndPoint());
            // stopCount is a 0/1 flag, not a count: any departing or returning segment with at
            // least one stop sets it to 1, however many stops there are in total.
            if (f.getStopNum() > 0) stopCount = 1;
        }
        for (FlightRoundTripOneWayModel f : flight.getReturnFlights()) {
            params.putString("fb_returning_departure_date", DateTimeUtil.convertDate(f.getStartDate(), "yyyy-MM-dd"));
            if (f.getStopNum() > 0) stopCount = 1;
        }
        // The comparison ignores case, so only an initiated-checkout event name adds booking_type
        // "flight". A viewed-content call leaves the key out.
        if (eventName.equalsIgnoreCase(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT)) {
            params.putString("booking_type", "flight");
        }
        // A direct itinerary puts 0 here, and clearEmptyData then removes it because non-positive
        // integers are dropped. Facebook therefore sees fb_preferred_num_stops only as 1.
        params.putInt("fb_preferred_num_stops", stopCount);
        clearEmptyData(params);
        getFBLogger().logEvent(eventName, price, params);

        Bundle params2 = new Bundle();
        params2.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "flight");
        // The Firebase values are read back from the cleaned Facebook bundle. Keys that were never
        // set or were removed come back null, for example END_DATE on a one-way flight with no
        // return segments.
        params2.putString(FirebaseAnalytics.Param.ORIGIN, params.getString("fb_origin_airport"));
        params2.putString(FirebaseAnalytics.Param.DESTINATION, params.getString("fb_destination_airport"));
        params2.putString(FirebaseAnalytics.Param.START_DATE, params.getString("fb_departing_departure_date"));
        params2.putString(FirebaseAnalytics.Param.END_DATE, params.getString("fb_returning_departure_date"));
        // The passenger total is the sum of the decoded parts, so paxCode 213 gives 2 + 1 + 3 = 6.
        params2.putInt(FirebaseAnalytics.Param.NUMBER_OF_PASSENGERS, adults + children + infant);
        params2.putDouble(FirebaseAnalytics.Param.PRICE, price);
        params2.putString(FirebaseAnalytics.Param.CURRENCY, "VND");
        // This check is case-sensitive, unlike the booking_type check above. Only the exact
        // viewed-content name maps to VIEW_ITEM, and every other event name, whatever it is, is
        // sent to Firebase as BEGIN_CHECKOUT.
        getFirebaseAnalytics().logEvent(eventName.equals(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT) ? FirebaseAnalytics.Event.VIEW_ITEM : FirebaseAnalytics.Event.BEGIN_CHECKOUT, params2);
    }

    /**
     * Purchase version of trackFlightEvent: it uses the same pax-code decoding and price choice,
     * adds booking_type unconditionally, and reads the Facebook currency parameter from user
     * settings. It does not compute a stop flag. It then logs a Facebook purchase and a Firebase
     * ECOMMERCE_PURCHASE.
     */
    public void trackFlightPurchaseEvent(FlightInfoModel flight) {
        Bundle params = new Bundle();
        putPersonalInfo(params);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "flight");
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, UserSettings.INSTANCE.getCurrency());
        params.putString("booking_type", "flight");
        int paxCode = flight.getPaxCountCode();
        int adults = paxCode / 100;
        int children = (paxCode - adults * 100) / 10;
        int infant = paxCode - adults * 100 - children * 10;
        params.putInt("fb_num_adults", adults);
        params.putInt("fb_num_children", children);
        params.putInt("fb_num_infants", infant);
        // fb_price is stored as a double, and clearEmptyData checks only Integer values. It
        // therefore stays in the bundle even when it is 0.0.
        if (flight.getAdsLowestPrice() == null) {
            params.putDouble("fb_price", flight.getTotalPrice());
        } else {
            params.putDouble("fb_price", flight.getAdsLowestPrice().getPrice());
        }
        // As in trackFlightEvent, the last departure segment's date, origin and destination
        // overwrite the earlier ones, and only the last return segment's date survives.
        for (FlightRoundTripOneWayModel f : flight.getDepartureFlights()) {
            params.putString("fb_departing_departure_date", DateTimeUtil.convertDate(f.getStartDate(), "yyyy-MM-dd"));
            params.putString("fb_origin_airport", f.getStartPoint());
            params.putString("fb_destination_airport", f.getEndPoint());
        }
        for (FlightRoundTripOneWayModel f : flight.getReturnFlights()) {
            params.putString("fb_returning_departure_date", DateTimeUtil.convertDate(f.getStartDate(), "yyyy-MM-dd"));
        }
        // The same choice as the fb_price branch above, repeated into a local variable so it can
        // be passed to logPurchase and to the Firebase price.
        double fl_price = flight.getAdsLowestPrice() == null ? flight.getTotalPrice() : flight.getAdsLowestPrice().getPrice();
        clearEmptyData(params);
        // The purchase amount goes to Facebook in a fixed VND currency, whatever currency the
        // fb_currency parameter above says. BigDecimal.valueOf uses the double's canonical string,
        // so 1500000.0 becomes 1500000.0 exactly.
        getFBLogger().logPurchase(BigDecimal.valueOf(fl_price), Currency.getInstance("VND"), params);

        Bundle params2 = new Bundle();
        params2.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "flight");
        params2.putString(FirebaseAnalytics.Param.ORIGIN, params.getString("fb_origin_airport"));
        params2.putString(FirebaseAnalytics.Param.DESTINATION, params.getString("fb_destination_airport"));
        params2.putString(FirebaseAnalytics.Param.START_DATE, params.getString("fb_departing_departure_date"));
        params2.putString(FirebaseAnalytics.Param.END_DATE, params.getString("fb_returning_departure_date"));
        params2.putInt(FirebaseAnalytics.Param.NUMBER_OF_PASSENGERS, adults + children + infant);
        params2.putDouble(FirebaseAnalytics.Param.PRICE, fl_price);
        params2.putString(FirebaseAnalytics.Param.CURRENCY, "VND");
        getFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, params2);
    }

    /**
     * Facebook-only viewed-content event for a destination, with the place id as the content id.
     * place must be non-null.
     */
    public void trackDestinationViewContentEvent(PlaceDataDto place, Date dateFrom, Date dateTo, int adults, int children) {
        Bundle params = new Bundle();
        putPersonalInfo(params);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "destination");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, String.valueOf(place.id));
        params.putString("fb_city", place.name);
        params.putString("fb_country", "Việt Nam");
        // The traveller counts and yyyy-MM-dd travel dates are added only when both dates are
        // present. If either date is null, the adult and child counts are left out too, even when
        // they are positive.
        if (dateFrom != null && dateTo != null) {
            params.putInt("fb_num_adults", adults);
            params.putInt("fb_num_children", children);
            params.putString("fb_travel_start", DateTimeUtil.convertDate(dateFrom, "yyyy-MM-dd"));
            params.putString("fb_travel_end", DateTimeUtil.convertDate(dateTo, "yyyy-MM-dd"));
        }
        clearEmptyData(params);
        getFBLogger().logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, params);
    }

    /**
     * Reports a plan view to Facebook and Firebase. The city is the destination of the trip's
     * first plan route, so the trip needs at least that route, with a destination. Children and
     * infants are merged into one fb_num_children count, for example 1 child and 2 infants are
     * sent as 3.
     */
    public void trackPlanViewContentEvent(TripModel currentTrip) {
        PlaceDataDto city = currentTrip.getFirstPlanRoute().getDestination();
        String dateStart = DateTimeUtil.convertDate(currentTrip.getDateStart(), "yyyy-MM-dd");
        String dateEnd = DateTimeUtil.convertDate(currentTrip.getDateReturn(), "yyyy-MM-dd");

        Bundle params = new Bundle();
        putPersonalInfo(params);
        params.putString("fb_city", city.name);
        params.putString("fb_country", "Việt Nam");
        params.putInt("fb_num_adults", currentTrip.getNoAdults());
        params.putInt("fb_num_children", currentTrip.getNoChildren() + currentTrip.getNoInfants());
        params.putString("fb_travel_start", dateStart);
        params.putString("fb_travel_end", dateEnd);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "plan");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, String.valueOf(currentTrip.getId()));
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, UserSettings.INSTANCE.getCurrency());

        // Cleaning runs before the price is worked out, but the price is passed separately as the
        // value to sum, so it is never affected by it.
        clearEmptyData(params);

        // The value stays 0 unless the trip has a package, in which case the trip's package price
        // is used.
        double price = 0;
        if (currentTrip.getPackage() != null) price = currentTrip.getPackagePrice();

        getFBLogger().logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, price, params);


        Bundle params2 = new Bundle();
        params2.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(currentTrip.getId()));
        params2.putString(FirebaseAnalytics.Param.ITEM_NAME, currentTrip.getName());
        params2.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "plan");
        params2.putString(FirebaseAnalytics.Param.START_DATE, dateStart);
        params2.putString(FirebaseAnalytics.Param.END_DATE, dateEnd);
        params2.putInt(FirebaseAnalytics.Param.NUMBER_OF_PASSENGERS, currentTrip.getPeople());
        // The night count is the trip day count minus one: a 4-day trip gives 3 nights and a 1-day
        // trip gives 0.
        params2.putInt(FirebaseAnalytics.Param.NUMBER_OF_NIGHTS, currentTrip.getTripDays() - 1);
        getFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params2);
    }

    /**
     * Logs the caller's Facebook event name with the package price as the value to sum, but the
     * Firebase event is VIEW_ITEM whatever eventName is. package_id prefixes the trip id, so trip
     * 57 gives "pkg57", while the content id stays "57".
     */
    public void trackPackageEvent(TripModel currentTrip, String eventName) {
        PlaceDataDto city = currentTrip.getFirstPlanRoute().getDestination();
        String dateStart = DateTimeUtil.convertDate(currentTrip.getDateStart(), "yyyy-MM-dd");
        String dateEnd = DateTimeUtil.convertDate(currentTrip.getDateReturn(), "yyyy-MM-dd");

        Bundle params = new Bundle();
        putPersonalInfo(params);
        params.putString("fb_city", city.name);
        params.putString("fb_country", "Việt Nam");
        params.putInt("fb_num_adults", currentTrip.getNoAdults());
        params.putInt("fb_num_children", currentTrip.getNoChildren() + currentTrip.getNoInfants());
        params.putString("fb_travel_start", dateStart);
        params.putString("fb_travel_end", dateEnd);
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "package");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, String.valueOf(currentTrip.getId()));
        params.putString("package_id", "pkg" + currentTrip.getId());
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, UserSettings.INSTANCE.getCurrency());
        clearEmptyData(params);

        double price = 0;
        if (currentTrip.getPackage() != null) price = currentTrip.getPackagePrice();

        getFBLogger().logEvent(eventName, price, params);

        Bundle params2 = new Bundle();
        params2.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(currentTrip.getId()));
        params2.putString(FirebaseAnalytics.Param.ITEM_NAME, currentTrip.getName());
        params2.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "package");
        params2.putString(FirebaseAnalytics.Param.START_DATE, dateStart);
        params2.putString(FirebaseAnalytics.Param.END_DATE, dateEnd);
        params2.putInt(FirebaseAnalytics.Param.NUMBER_OF_PASSENGERS, currentTrip.getPeople());
        params2.putInt(FirebaseAnalytics.Param.NUMBER_OF_NIGHTS, currentTrip.getTripDays() - 1);
        getFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.VIEW_ITEM, params2);
    }

    /**
     * THTracking is called only when the trip is not of the plan-suggestion type. The Facebook and
     * Firebase events below are logged either way, using the price passed in rather than the
     * trip's package price.
     */
    public void trackPackageInitCheckoutEvent(TripModel currentTrip, double price) {
        if (!currentTrip.isPlanSuggestionType()) {
            THTracking.getInstance().trackBookPackage(currentTrip, price);
        }

        String dateStart = DateTimeUtil.convertDate(currentTrip.getDateStart(), "yyyy-MM-dd");
        String dateEnd = DateTimeUtil.convertDate(currentTrip.getDateReturn(), "yyyy-MM-dd");
        PlaceDataDto city = currentTrip.getFirstPlanRoute().getDestination();
        Bundle params = new Bundle();
        putPersonalInfo(params);
        // putPersonalInfo has already set deviceID. This line writes the same key again from the
        // same lookup, so the value is overwritten, not added twice. This bundle carries no
        // currency parameter, while the Firebase bundle sets a fixed VND currency.
        params.putString("deviceID", Common.getIMEI(getContext()));
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "package");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, String.valueOf(currentTrip.getId()));
        params.putString("package_id", "pkg" + currentTrip.getId());
        params.putString("fb_city", city.name);
        params.putString("fb_country", "Việt Nam");
        params.putInt("fb_num_adults", currentTrip.getNoAdults());
        params.putInt("fb_num_children", currentTrip.getNoChildren() + currentTrip.getNoInfants());
        params.putString("fb_travel_start", dateStart);
        params.putString("fb_travel_end", dateEnd);
        clearEmptyData(params);

        getFBLogger().logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT, price, params);

        Bundle params2 = new Bundle();
        params2.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(currentTrip.getId()));
        params2.putString(FirebaseAnalytics.Param.ITEM_NAME, currentTrip.getName());
        params2.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "package");
        params2.putString(FirebaseAnalytics.Param.START_DATE, dateStart);
        params2.putString(FirebaseAnalytics.Param.END_DATE, dateEnd);
        params2.putString(FirebaseAnalytics.Param.CURRENCY, "VND");
        params2.putDouble(FirebaseAnalytics.Param.VALUE, price);
        params2.putDouble(FirebaseAnalytics.Param.PRICE, price);
        params2.putInt(FirebaseAnalytics.Param.NUMBER_OF_PASSENGERS, currentTrip.getPeople());
        params2.putInt(FirebaseAnalytics.Param.NUMBER_OF_NIGHTS, currentTrip.getTripDays() - 1);
        getFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, params2);
    }

    /**
     * Purchase version of the package checkout: the bundles are the same, but without the
     * THTracking call. It logs a Facebook purchase in a fixed VND currency and a Firebase
     * ECOMMERCE_PURCHASE, with VALUE and PRICE both set to the price passed in.
     */
    public void trackPackagePurchaseEvent(TripModel currentTrip, double price) {
        PlaceDataDto city = currentTrip.getFirstPlanRoute().getDestination();
        String dateStart = DateTimeUtil.convertDate(currentTrip.getDateStart(), "yyyy-MM-dd");
        String dateEnd = DateTimeUtil.convertDate(currentTrip.getDateReturn(), "yyyy-MM-dd");
        Bundle params = new Bundle();
        putPersonalInfo(params);
        params.putString("deviceID", Common.getIMEI(getContext()));
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "package");
        params.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, String.valueOf(currentTrip.getId()));
        params.putString("package_id", "pkg" + currentTrip.getId());
        params.putString("fb_city", city.name);
        params.putString("fb_country", "Việt Nam");
        params.putInt("fb_num_adults", currentTrip.getNoAdults());
        params.putInt("fb_num_children", currentTrip.getNoChildren() + currentTrip.getNoInfants());
        params.putString("fb_travel_start", dateStart);
        params.putString("fb_travel_end", dateEnd);
        clearEmptyData(params);
        getFBLogger().logPurchase(BigDecimal.valueOf(price), Currency.getInstance("VND"), params);

        Bundle params2 = new Bundle();
        params2.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(currentTrip.getId()));
        params2.putString(FirebaseAnalytics.Param.ITEM_NAME, currentTrip.getName());
        params2.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "package");
        params2.putString(FirebaseAnalytics.Param.START_DATE, dateStart);
        params2.putString(FirebaseAnalytics.Param.END_DATE, dateEnd);
        params2.putString(FirebaseAnalytics.Param.CURRENCY, "VND");
        params2.putDouble(FirebaseAnalytics.Param.VALUE, price);
        params2.putDouble(FirebaseAnalytics.Param.PRICE, price);
        params2.putInt(FirebaseAnalytics.Param.NUMBER_OF_PASSENGERS, currentTrip.getPeople());
        params2.putInt(FirebaseAnalytics.Param.NUMBER_OF_NIGHTS, currentTrip.getTripDays() - 1);
        getFirebaseAnalytics().logEvent(FirebaseAnalytics.Event.ECOMMERCE_PURCHASE, params2);
    }

    // removes null values, empty strings and non-positive integers
    private void clearEmptyData(Bundle params) {
        // Cleans a bundle in place by walking its keys. null values are dropped, as are empty
        // strings and Integer values of 0 or less. Other types, such as Double or Long, are kept
        // whatever their value, so fb_num_adults 0 is removed while fb_price 0.0 stays.
        try {
            // Deletion goes through the iterator's remove, the way Java collections allow entries
            // to be removed while they are being iterated.
            Iterator<String> iterator = params.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object obj = params.get(key);
                if (obj == null) {
                    iterator.remove();
                } else {
                    if (obj instanceof String) {
                        if (params.getString(key).isEmpty()) iterator.remove();
                    } else {
                        if (obj instanceof Integer) {
                            if (params.getInt(key) <= 0) iterator.remove();
                        }
                    }
                }
            }
            // Logs the cleaned bundle as JSON under the "travelTracking" tag. Any exception, from
            // the loop or from the conversion, is swallowed. The bundle then keeps whatever
            // removals were done before the failure, and the caller goes on to log it.
            LogUtil.d("travelTracking", Utils.parseMapToJsonObject(params).toString());
        } catch (Exception e) {

        }
    }

    /**
     * Only a logged-in user gets email, name and phone, read from stored preferences. A logged-out
     * user's bundle gets no such keys at all rather than empty ones. deviceID is written in both
     * cases, and any earlier values under these keys in the bundle are overwritten.
     */
    private void putPersonalInfo(Bundle params) {
        if (Common.isLogin()) {
            params.putString("email", PreferenceUtil.getString(getContext(), "LOGIN_EMAIL"));
            params.putString("name", PreferenceUtil.getString(getContext(), "LOGIN_NAME"));
            params.putString("phone", PreferenceUtil.getString(getContext(), "LOGIN_PHONE"));
        }
        params.putString("deviceID", Common.getIMEI(getContext()));
    }

    /**
     * Category names passed as the Google Analytics category. The strings are what appear in
     * reports, and some differ from the field names: Favourite is sent as "FavouriteTab" and
     * TripPlan as "TripPlanTab".
     */
    public static class Category {
        public static final String LaunchApp = "LaunchApp";
        public static final String Tutorial = "Tutorial";
        public static final String Welcome = "Welcome";
        public static final String SignIn = "SignIn";
        public static final String Search = "Search";
        public static final String MenuServices = "MenuServices";
        public static final String Filter = "Filter";
        public static final String ItemList = "ItemList";
        public static final String ItemDetail = "ItemDetail";
        public static final String Home = "Home";
        public static final String Favourite = "FavouriteTab";
        public static final String TripPlan = "TripPlanTab";
        public static final String ExploreTab = "ExploreTab";
        public static final String ActivityTab = "ActivityTab";
        public static final String MoreTab = "MoreTab";
        public static final String ReviewApp = "ReviewApp";
        public static final String PlaceDetail = "PlaceDetail";
        public static final String LeftMenu = "LeftMenu";
        public static final String Review = "Review";
        public static final String AddTab = "AddTab";
    }

    /**
     * Event and action names shared by the Facebook, Google Analytics and Firebase calls. A few
     * values are templates that callers must fill in before sending: the %d and %s ones take
     * String.format arguments, and the {name} or {PartnerName} ones are meant for string
     * replacement, as collectionTrackEventSeeAll does for ExploreTab_SeeAllPress.
     */
    public static class Action {

        public static final String TabNotificationOpen = "TabNotificationOpen";

        public static final String LaunchApp = "LaunchApp";

        //Permision -> LaunchApp
        public static final String Tutorial_AllowGPS = "Tutorial_AllowGPS";
        /**
         * The sent value contains an apostrophe ("Don't") that the constant name leaves out, so
         * searches in reports must use the value.
         */
        public static final String Tutorial_DontAllowGPS = "Tutorial_Don'tAllowGPS";

        //Tutorial -> Screen Name: Tutorial
        public static final String Tutorial_GetStarted = "Tutorial_GetStarted_Page%d";

        //WelcomeScreen -> Screen Name: WelcomeScreen
        public static final String WelcomeScreen = "WelcomeScreen";
        public static final String Welcome_SkipPress = "Welcome_SkipPress";
        public static final String Welcome_SignInFBSuccessful = "Welcome_SignInFBSuccessful";
        public static final String Welcome_SignInFBNotSuccessful = "Welcome_SignInFBNotSuccessful";
        public static final String Welcome_SignInWithGoogleNotSuccessful = "Welcome_SignInWithGoogleNotSuccessful";
        public static final String Welcome_SignInWithGoogleSuccessful = "Welcome_SignInWithGoogleSuccessful";


        //SiginWith(SignIn and SignUp)
        public static final String Welcome_SignInWithFB = "Welcome_SignInWithFB";
        public static final String Welcome_SignInWithGoogle = "Welcome_SignInWithGoogle";
        public static final String Welcome_SignInWithEvmeRex = "Welcome_SignInWithEvmeRex";
        public static final String Welcome_SignUpEvmeRex = "Welcome_SignUpEvmeRex";

        //SearchBox
        public static final String Search_FromHome = "Search_FromHome";
        public static final String Search_FromHome_PlacePress = "Search_FromHome_PlacePress";

        //Cho SiginWithEvmeRex: dung Sigin with FB, Google
        public static final String SignIn_SignInWithFB = "SignIn_SignInWithFB";
        public static final String SignIn_SignInFBSuccessful = "SignIn_SignInFBSuccessful";
        public static final String SignIn_SignInFBNotSuccessful = "SignIn_SignInFBNotSuccessful";
        public static final String SignIn_SignInWithGoogle = "SignIn_SignInWithGoogle";
        public static final String SignIn_SignInWithGoogleNotSuccessful = "SignIn_SignInWithGoogleNotSuccessful";
        public static final String SignIn_SignInWithGoogleSuccessful = "SignIn_SignInWithGoogleSuccessful";

        //SignIn_Screen -> Screen Name: SignIn
        public static final String SignIn_SignInWithEvmeRex = "SignIn_SignInWithEvmeRex";
        public static final String SignIn_SignInWithEvmeRex_SubmitPress = "SignIn_SignInWithEvmeRex_SubmitPress";
        public static final String SignIn_SignInWithEvmeRexSuccessful = "SignIn_SignInWithEvmeRexSuccessful";
        public static final String SignIn_SignInWithEvmeRexNotSuccessful = "SignIn_SignInWithEvmeRexNotSuccessful";

        public static final String SignIn_SignUpEvmeRex = "SignIn_SignUpEvmeRex";
        public static final String SignIn_SignUpEvmeRex_SubmitPress = "SignIn_SignUpEvmeRex_SubmitPress";
        public static final String SignIn_SignUpEvmeRexSuccessful = "SignIn_SignUpEvmeRexSuccessful";
        public static final String SignIn_SignUpEvmeRexNotSuccessful = "SignIn_SignUpEvmeRexNotSuccessful";

        public static final String SignIn_SignInUpdateProfilePopupPressUpdate = "SignIn_SignInUpdateProfilePopupPressUpdate";
        public static final String SignIn_SignInUpdateProfilePopupPressLater = "SignIn_SignInUpdateProfilePopupPressLater";

        //cho SignInScreen
        public static final String SignIn_CancelPress = "SignIn_CancelPress";

        //Home Screen -> Screen Name: Home
        public static final String Home_TourActivityServicePressEvent = "Home_TourActivityServicePressEvent";
        public static final String Home_ThingsToDoServicePressEvent = "Home_ThingsToDoServicePressEvent";
        public static final String Home_PlanServicePressEvent = "Home_PlanServicePressEvent";
        public static final String Home_RestaurantServicePressEvent = "Home_RestaurantServicePressEvent";
        public static final String Home_HotelServicePressEvent = "Home_HotelServicePressEvent";
        public static final String Home_FlightServicePressEvent = "Home_FlightServicePressEvent";
        public static final String Home_PackageServicePressEvent = "Home_PackageServicePressEvent";

        /**
         * A String.format template with one %s slot: formatting it with "Hotel" gives
         * "MenuServices_Hotel_collectionItemPress". The same holds for
         * MenuServices_SearchDestinationPress below.
         */
        public static final String MenuServices_ItemPress = "MenuServices_%s_collectionItemPress";
        public static final String MenuServices_TourDestinationPress = "MenuServices_TourDestinationPress";
        public static final String MenuServices_TourSeeAllDestinationPress = "MenuServices_TourSeeAllDestinationPress";
        public static final String MenuServices_SearchDestinationPress = "MenuServices_%s_SearchDestinationPress";
        public static final String MenuServices_TourItemPress = "MenuServices_TourItemPress";

        public static final String HOME_SHOW_UPDATE_IN_APP = "HOME_SHOW_UPDATE_IN_APP";
        public static final String HOME_CLICKED_INSTALL_AFTER_DOWNLOADED_APP = "HOME_CLICKED_INSTALL_AFTER_DOWNLOADED_APP";


        //Filter -> Screen Name: Filter
        public static final String Filter_ArticlePress = "Filter_ArticlePress";

        //ItemList -> Screen Name: ItemList
        public static final String ItemList_ItemPress = "ItemList_ItemPress";
        public static final String ItemList_PullToRefresh = "ItemList_PullToRefresh";

        //ItemDetail -> Screen Name: ItemDetail
        public static final String ItemDetail_Booking = "ItemDetail_Booking";
        public static final String ItemDetail_LovePress = "ItemDetail_LovePress";
        public static final String ItemDetail_SharePress = "ItemDetail_SharePress";
        public static final String ItemDetail_ReportItemPress = "ItemDetail_ReportItemPress";
        public static final String ItemDetail_RatingPress = "ItemDetail_RatingPress";
        public static final String ItemDetail_RatingListPress = "ItemDetail_RatingListPress";
        public static final String ItemDetail_WrongLocation = "ItemDetail_WrongLocation";
        public static final String ItemDetail_SuggestEditItem = "ItemDetail_SuggestEditItem";
        public static final String ItemDetail_WebsitePress = "ItemDetail_WebsitePress";
        public static final String ItemDetail_PhonePress = "ItemDetail_PhonePress";
        public static final String ItemDetail_MakerPress = "ItemDetail_MakerPress";
        public static final String ItemDetail_ItemIsClosed = "ItemDetail_ItemIsClosed";
        public static final String ItemDetail_SuggestEditItemSendPress = "ItemDetail_SuggestEditItemSendPress";

        //ExploreTab -> Screen Name: ExploreTab
        public static final String ExploreTab_Open = "ExploreTab_Open";
        public static final String ExploreTab_GoHome = "ExploreTab_GoHome";
        public static final String ExploreTab_TripTabCreateTripPress = "ExploreTab_TripTabCreateTripPress";
        public static final String ExploreTab_TripTabPress = "ExploreTab_TripTabPress";
        public static final String ExploreTab_PlaceTabPress = "ExploreTab_PlaceTabPress";
        public static final String ExploreTab_PlaceTabDestinationPress = "ExploreTab_PlaceTabDestinationPress";

        public static final String ExploreTab_PlaceTabSearchPress = "ExploreTab_PlaceTabSearchPress";
        public static final String ExploreTab_DiVuiPress = "ExploreTab_DiVuiPress";
        public static final String ExploreTab_TrippyPress = "ExploreTab_TrippyPressItemPress";

        /**
         * The sent value is "ExploreTab_ChooseDestinationPress", not a string derived from the
         * constant name.
         */
        public static final String ExploreTab_WhereWantToGo = "ExploreTab_ChooseDestinationPress";

        public static final String ExploreTab_SearchPress = "ExploreTab_SearchPress";
        public static final String ExploreTab_TripTabDestinationPress = "ExploreTab_TripTabDestinationPress";
        public static final String ExploreTab_TripTabChooseStartDatePress = "ExploreTab_TripTabChooseStartDatePress";
        public static final String ExploreTab_TripTabChooseEndDatePress = "ExploreTab_TripTabChooseEndDatePress";

        /**
         * collectionTrackEventSeeAll fills the {name} slot with the collection name after removing
         * its spaces.
         */
        public static final String ExploreTab_SeeAllPress = "ExploreTab_{name}SeeAllPress";
        public static final String ExploreTab_ItemPress = "ExploreTab_ItemPress";

        public static final String ExploreTab_SearchForTripPlanPress = "ExploreTab_SearchForTripPlanPress";
        public static final String ExploreTab_SearchForThingToDoPress = "ExploreTab_SearchForThingToDoPress";
        public static final String ExploreTab_SearchForTourPress = "ExploreTab_SearchForTourPress";
        /**
         * This constant and the next one send values whose wording differs from their constant
         * names, so reports list them under the value strings.
         */
        public static final String ExploreTab_SearchForTransportPress = "ExploreTab_SearchForVeXeRePress";
        public static final String ExploreTab_SearchForFlightPress = "ExploreTab_SearchForATaDiPress";
        public static final String ExploreTab_SearchForHotelPress = "ExploreTab_SearchForHotelPress";
        public static final String ExploreTab_SearchForRestaurantPress = "ExploreTab_SearchForRestaurantPress";
        public static final String ExploreTab_SearchForActivitiesPress = "ExploreTab_SearchForActivitiesPress";


        //DetailDestination -> Screen Name: PlaceDetail
        public static final String PlaceDetail_SearchPress = "PlaceDetail_SearchPress";
        public static final String PlaceDetail_MapPress = "PlaceDetail_MapPress";
        public static final String PlaceDetail_MapMarkerPress = "PlaceDetail_MapMarkerPress";
        public static final String PlaceDetail_ChangeDestination = "PlaceDetail_ChangeDestination";
        public static final String PlaceDetail_DIVuiSeeAllPress = "PlaceDetail_DIVuiSeeAllPress";
        public static final String PlaceDetail_DiVuiItemPress = "PlaceDetail_DiVuiItemPress";
        /**
         * Holds a {name} slot like ExploreTab_SeeAllPress. It must be filled with replace before
         * it is sent, or the literal braces go out in the event name.
         */
        public static final String PlaceDetail_CollectionNameSeeAllPress = "PlaceDetail_{name}SeeAllPress";
        public static final String PlaceDetail_ItemPress = "PlaceDetail_ItemPress";
        public static final String PlaceDetail_SaveOfflinePress = "PlaceDetail_SaveOfflinePress";
        public static final String PlaceDetail_ThingsToDoServicePressEvent = "PlaceDetail_ThingsToDoServicePressEvent";
        public static final String PlaceDetail_TourActivityServicePressEvent = "PlaceDetail_TourActivityServicePressEvent";
        public static final String PlaceDetail_PlanServicePressEvent = "PlaceDetail_PlanServicePressEvent";
        public static final String PlaceDetail_RestaurantServicePressEvent = "PlaceDetail_RestaurantServicePressEvent";
        public static final String PlaceDetail_HotelServicePressEvent = "PlaceDetail_HotelServicePressEvent";
        public static final String PlaceDetail_FlightServicePressEvent = "PlaceDetail_FlightServicePressEvent";
        public static final String PlaceDetail_PackageServicePressEvent = "PlaceDetail_PackageServicePressEvent";
        public static final String PlaceDetail_PlanAndCostPress = "PlaceDetail_PlanAndCostPress";
        public static final String PlaceDetail_WeatherPress = "PlaceDetail_WeatherPress";
        public static final String PlaceDetail_ItinerariesByTravelersItemPress = "PlaceDetail_ItinerariesByTravelersItemPress";
        public static final String PlaceDetail_ItinerariesByTravelersSeeAllPress = "PlaceDetail_ItinerariesByTravelersSeeAllPress";
        /**
         * The {PartnerName} slot uses a different placeholder name from the other templates, so a
         * replace call written for "{name}" leaves it untouched.
         */
        public static final String PlaceDetail_PartnerNameItemPress = "PlaceDetail_{PartnerName}ItemPress";
        public static final String PlaceDetail_TrippyPress = "PlaceDetail_TrippyPressItemPress";
        public static final String PlaceDetail_NearbyPlaceSeeAllPress = "PlaceDetail_NearbyPlaceSeeAllPress";
        public static final String PlaceDetail_TourSeeAllPress = "PlaceDetail_TourSeeAllPress";
        public static final String PlaceDetail_CreateTripPlanPress = "PlaceDetail_CreateTripPlanPress";
        public static final String PlaceDetail_PostComment = "PlaceDetail_PostComment";
        public static final String PlaceDetail_TransportationSeeAllPress = "PlaceDetail_TransportationSeeAllPress";
        public static final String PlaceDetail_PlanPopularItinerariesItemPress = "PlaceDetail_PlanPopularItinerariesItemPress";
        /**
         * The sent value uses the Plan_Suggestion wording rather than the constant's
         * PlanPopularItineraries wording.
         */
        public static final String PlaceDetail_PlanPopularItinerariesSeeAllPress = "PlaceDetail_Plan_SuggestionSeeAllPress";


        //TripPlan (Screen Name: TripPlan)
        public static final String TripPlan_TripRouteOpen = "TripPlanTab_TripRouteOpen";
        public static final String TripPlan_AllTripPress = "TripPlanTab_AllTripPress";
        public static final String TripPlan_MyTripPress = "TripPlanTab_MyTripPress";
        public static final String TripPlan_GroupPress = "TripPlanTab_GroupPress";

        public static final String TripPlan_RouteSharePress = "TripPlanTab_RouteSharePress";
        /**
         * The value contains "&", unlike the constant name.
         */
        public static final String TripPlan_RouteCopyAndEditPress = "TripPlanTab_RouteCopy&EditPress";
        public static final String TripPlan_RouteDeleteOfflinePress = "TripPlanTab_RouteDeleteOfflinePress";
        public static final String CreateTripPlan = "CreateTripPlan";
        public static final String EditTripPlan = "EditTripPlan";
        public static final String Favourite_Open = "FavouriteTab_Open";

        public static final String PlanOverview_toPackageButton = "PlanOverview_toPackageButton";

        public static final String CreateTripPlan_UpdatePhoneNumberPressLater = "CreateTripPlan_UpdatePhoneNumberPressLater";
        public static final String CreateTripPlan_UpdatePhoneNumberPressUpdate = "CreateTripPlan_UpdatePhoneNumberPressUpdate";

        public static final String TripPlanTab_AddHotel_BookHotel = "TripPlanTab_AddHotel_BookHotel";
        public static final String TripPlanTab_AddHotel_ClickItem = "TripPlanTab_AddHotel_ClickItem";
        public static final String TripPlanTab_AddHotel_FilterPress = "TripPlanTab_AddHotel_FilterPress";
        public static final String TripPlanTab_AddHotel_MapPress = "TripPlanTab_AddHotel_MapPress";
        public static final String TripPlanTab_AddHotel_NextStep = "TripPlanTab_AddHotel_NextStep";
        public static final String TripPlanTab_AddHotel_SearchHotelPress = "TripPlanTab_AddHotel_SearchHotelPress";
        public static final String TripPlanTab_AddHotel_SelectedHotel = "TripPlanTab_AddHotel_SelectedHotel";
        public static final String TripPlanTab_AddMoreItem_ClickItem_Article = "TripPlanTab_AddMoreItem_ClickItem_Article";
        public static final String TripPlanTab_AddMoreItem_ClickItem_FreeTime = "TripPlanTab_AddMoreItem_ClickItem_FreeTime";
        public static final String TripPlanTab_AddMoreItem_FilterPress = "TripPlanTab_AddMoreItem_FilterPress";
        public static final String TripPlanTab_CreateTrip_AutoGeneratePress = "TripPlanTab_CreateTrip_AutoGeneratePress";
        public static final String TripPlanTab_CreateTrip_CreateYourSelfPress = "TripPlanTab_CreateTrip_CreateYourSelfPress";
        public static final String TripPlanTab_CreateTrip_TapTripDayToEdit = "TripPlanTab_CreateTrip_TapTripDayToEdit";
        public static final String TripPlanTab_EditTrip_ChangeTripName = "TripPlanTab_EditTrip_ChangeTripName";
        public static final String TripPlanTab_EditTrip_DownloadTripOn = "TripPlanTab_EditTrip_DownloadTripOn";
        public static final String TripPlanTab_EditTrip_NextStep = "TripPlanTab_EditTrip_NextStep";
        public static final String TripPlanTab_EditTrip_SavePress = "TripPlanTab_EditTrip_SavePress";
        public static final String TripPlanTab_EditTrip_TapAddMoreItem = "TripPlanTab_EditTrip_TapAddMoreItem";
        public static final String TripPlanTab_InfomationTrip_EditPress = "TripPlanTab_InfomationTrip_EditPress";
        public static final String TripPlanTab_InfomationTrip_NextStep = "TripPlanTab_InfomationTrip_NextStep";
        public static final String TripPlanTab_Private_Off = "TripPlanTab_Private_Off";
        public static final String TripPlanTab_Private_On = "TripPlanTab_Private_On";
        public static final String TripPlan_AddPress = "TripPlanTab_AddPress";
        public static final String TripPlan_DeletePress = "TripPlanTab_DeletePress";
        public static final String TripPlan_Open = "TripPlanTab_Open";
        public static final String TripPlan_RouteEditPress = "TripPlanTab_RouteEditPress";
        public static final String TripPlan_RouteMorePress = "TripPlanTab_RouteMorePress";
        public static final String TripPlan_RouteSaveOfflinePress = "TripPlanTab_RouteSaveOfflinePress";
        public static final String TripPlan_SearchPress = "TripPlanTab_SearchPress";
        public static final String TripPlan_TripDayAddItemPress = "TripPlanTab_TripDayAddItemPress";
        public static final String TripPlan_TripDayChangeStartDay = "TripPlanTab_TripDayChangeStartDay";
        public static final String TripPlan_TripDayChangeVisitTime = "TripPlanTab_TripDayChangeVisitTime";
        public static final String TripPlan_TripDayCreateANoteNotSuccessfull = "TripPlanTab_TripDayCreateANoteNotSuccessfull";
        public static final String TripPlan_TripDayCreateANoteSuccessfull = "TripPlanTab_TripDayCreateANoteSuccessfull";
        public static final String TripPlan_TripDayDetailsEditPress = "TripPlan_TripDayDetailsEditPress";
        public static final String TripPlan_TripDayEditPress = "TripPlanTab_TripDayEditPress";
        public static final String TripPlan_TripDayItemCreateANoteNotSuccessfull = "TripPlanTab_TripDayItemCreateANoteNotSuccessfull";
        public static final String TripPlan_TripDayItemCreateANoteSuccessfull = "TripPlanTab_TripDayItemCreateANoteSuccessfull";
        public static final String TripPlan_TripDayItemNotesPress = "TripPlanTab_TripDayItemNotesPress";
        public static final String TripPlan_TripDayMapPress = "TripPlanTab_TripDayMapPress";
        public static final String TripPlan_TripDayMorePress = "TripPlanTab_TripDayMorePress";
        public static final String TripPlan_TripDayMoveItem = "TripPlanTab_TripDayMoveItem";
        public static final String TripPlan_TripDayNearbyPress = "TripPlanTab_TripDayNearbyPress";
        public static final String TripPlan_TripDayNotesPress = "TripPlanTab_TripDayNotesPress";
        public static final String TripPlan_TripDayPress = "TripPlanTab_TripDayPress";
        public static final String TripPlan_TripDayRemoveItemPress = "TripPlanTab_TripDayRemoveItemPress";


        //MoreTab -> Screen Name: MoreTab
        public static final String MoreTab_ChangePassWordPress = "MoreTab_ChangePassWordPress";
        public static final String MoreTab_FindFriendPress = "MoreTab_FindFriendPress";
        public static final String MoreTab_EditProfilePress = "MoreTab_EditProfilePress";
        public static final String MoreTab_ProfilePress = "MoreTab_ProfilePress";
        public static final String MoreTab_DownloadedPlacePress = "MoreTab_DownloadedPlacePress";
        public static final String MoreTab_SettingPress = "MoreTab_SettingPress";
        public static final String MoreTab_Open = "MoreTab_Open";
        public static final String MoreTab_TribePress = "MoreTab_TribePress";
        public static final String MoreTab_RateEvmeRexPress = "MoreTab_RateEvmeRexPress";
        public static final String MoreTab_CurrencyPress = "MoreTab_CurrencyPress";
        public static final String MoreTab_LanguagePress = "MoreTab_LanguagePress";
        public static final String MoreTab_SettingNotificationPress = "MoreTab_SettingNotificationPress";
        public static final String MoreTab_NotificationPress = "MoreTab_NotificationPress";
        public static final String MoreTab_SignOut = "MoreTab_SignOut";
        public static final String MoreTab_SignInPress = "MoreTab_SignInPress";
        public static final String MoreTab_Feedback = "MoreTab_Feedback";
        public static final String MoreTab_AddPlacePress = "MoreTab_AddPlacePress";
        public static final String MoreTab_AddPhotoPress = "MoreTab_AddPhotoPress";
        public static final String MoreTab_DownloadedPlace_ItemPress = "MoreTab_DownloadedPlace_ItemPress";
        public static final String MoreTab_DownloadedPlanPress = "MoreTab_DownloadedPlanPress";
        public static final String MoreTab_DownloadedPlan_ItemPress = "MoreTab_DownloadedPlan_ItemPress";
        public static final String MoreTab_DeleteAccount = "MoreTab_DeleteAccount";


        //ReviewApp -> Screen Name: ReviewApp
        public static final String ReviewApp_RemindMeLaterPress = "ReviewApp_RemindMeLaterPress";
        public static final String ReviewApp_NoThanksPress = "ReviewApp_NoThanksPress";
        public static final String ReviewApp_ReviewPress = "ReviewApp_ReviewPress";

        //Favourite -> Screen Name FavouriteTab
        public static final String Favourite_DeleteListPress = "FavouriteTab_DeleteListPress";
        public static final String Favourite_DeleteItemPress = "FavouriteTab_DeleteItemPress";
        public static final String Favourite_MapPress = "FavouriteTab_MapPress";
        public static final String Favourite_CreateAListNotSuccessful = "FavouriteTab_CreateAListNotSuccessful";
        public static final String Favourite_CreateAListSuccessful = "FavouriteTab_CreateAListSuccessful";
        public static final String Favourite_MorePress = "FavouriteTab_MorePress";
        public static final String Favourite_CreateAListPress = "FavouriteTab_CreateAListPress";
        public static final String Favourite_CreateAList = "FavouriteTab_CreateAList";
        public static final String Favourite_ItemPress = "FavouriteTab_ItemPress";

        //Add tab -> Screen Name: AddTab
        public static final String AddTab_CreateTripPLanPress = "AddTab_AddPress";
        public static final String AddTab_AddPhotoPress = "AddTab_AddPhotoPress";
        public static final String AddTab_AddPlacePress = "AddTab_AddPlacePress";
        public static final String AddTab_ReviewPress = "AddTab_ReviewPress";
        public static final String AddTab_AddPress = "AddTab_AddPress";

        //Review -> Screen Name: Review
        public static final String Review_WriteReviewPress = "Review_WriteReviewPress";
        public static final String Review_SendReviewSuccessful = "Review_SendReviewSuccessful";
        public static final String Review_SendReviewNotSuccessful = "Review_SendReviewNotSuccessful";


        //ActivityTab -> Screen Name: ActivityTab
        public static final String ActivityTab_LeaderBoardTab = "ActivityTab_LeaderBoardTab";
        public static final String ActivityTab_TripPlanTab = "ActivityTab_TripPlanTab";
        public static final String ActivityTab_ReviewTab = "ActivityTab_ReviewTab";
        public static final String ActivityTab_Open = "ActivityTab_Open";

    }

    /**
     * Parameter keys used in the small event bundles. CollectionType is sent under the key
     * "itemType", not a key derived from its constant name.
     */
    public static class Label {
        public static final String ArticleType = "articleType";
        public static final String CollectionName = "collectionName";
        public static final String CollectionType = "itemType";
        public static final String BookingName = "bookingName";
        public static final String TripDayName = "tripDayName";
    }
}
