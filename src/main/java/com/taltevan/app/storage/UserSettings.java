/*
 * Keeps user preferences and app-wide state in one enum singleton. Persistent values go through
 * AppPreferences under the key constants: the notification switch, currency, app-open counter,
 * rate-app choice, saved searches, route-optimized trip ids, airport list and USD rate. Some of
 * these entries get a matching "_updated_at" timestamp key written with them, and language is
 * delegated to LocaleManager. Other fields are in-memory only and are lost with the process: the
 * Remote Config snapshot from FirebaseConfigUtil, the combo being assembled, hand-off lists, and
 * airport JSON read lazily from raw resources. shouldShowRateApp() only turns true once
 * saveNumberOpenApp() has been called enough times.
 */
package com.taltevan.app.storage;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.taltevan.app.R;
import com.taltevan.app.app.AppPreferences;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.dto.config.ConfigObjectDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ERateType;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.AirportModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.ItemModel;
import com.taltevan.app.models.MetadataFlightSearch;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.PrepareComboModel;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.JSONResourceReader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Enum singleton; every field below is shared by all callers of INSTANCE.
 */
public enum UserSettings {
    INSTANCE;

    public static final String SETTING_NOTIFICATION = "SETTING_NOTIFICATION";
    public static final String SETTING_LANGUAGE = "SETTING_LANGUAGE";
    public static final String SETTING_CURRENCY = "SETTING_CURRENCY";

    public static final String SETTING_OPEN_APP = "SETTING_OPEN_APP";
    public static final String SETTING_RATE_APP = "SETTING_RATE_APP";
    /**
     * Open count at which shouldShowRateApp() starts returning true for the LATER and FIRST_LOAD
     * states.
     */
    public static final int NUMBER_OPEN_APP_TO_RATE = 5;

    public static final String METADATA_SEARCH = "METADATA_SEARCH";
    public static final String METADATA_FLIGHT_SEARCH = "METADATA_FLIGHT_SEARCH";

    public static final String TRIP_PLANNER_OPTIMIZE_ROUTE = "TRIP_PLANNER_OPTIMIZE_ROUTE";
    public static final String FLIGHT_AIRPORT_LIST = "FLIGHT_AIRPORT_LIST";

    public static final String USD_EXCHANGE = "USD_EXCHANGE";

    public void saveNotification(boolean isOn) {
        AppPreferences.getInstance().putBooleanValue(SETTING_NOTIFICATION, isOn);
    }

    public boolean getNotificationOn() {
        // Notifications count as on until the user saves a choice.
        return AppPreferences.getInstance().getBooleanValue(SETTING_NOTIFICATION, true);
    }

    public void saveLanguage(Context context, String lang) {
        LocaleManager.setNewLocale(context, lang);
    }

    public String getLanguage(Context context) {
        return LocaleManager.getLanguage(context);
    }

    /**
     * Maps the LocaleManager language to a locale tag: "en" in any case gives en_US, and every
     * other value, including "vi", gives vi_VN.
     */
    public String getLanguageCode(Context context) {
        String code = getLanguage(context).toLowerCase();
        switch (code) {
            case "en": return "en_US";
            case "vi":
            default: return "vi_VN";
        }
    }

    public void saveCurrency(String currencyCode) {
        AppPreferences.getInstance().putStringValue(SETTING_CURRENCY, currencyCode);
    }

    public String getCurrency() {
        return AppPreferences.getInstance().getStringValue(SETTING_CURRENCY, "VND");
    }

    /**
     * TextUtils.equals also handles null; because getCurrency() falls back to "VND", passing "VND"
     * before any currency is saved returns false.
     */
    public boolean isDifferentCurrencyCode(String currencyCode) {
        return !TextUtils.equals(currencyCode, UserSettings.INSTANCE.getCurrency());
    }

    public int getNumberOpenApp() {
        return AppPreferences.getInstance().getIntValue(SETTING_OPEN_APP, 0);
    }

    /**
     * Adds one to the stored count, e.g. 4 becomes 5, which is enough for shouldShowRateApp() in
     * the LATER or FIRST_LOAD state.
     */
    public void saveNumberOpenApp() {
        int count = getNumberOpenApp() + 1;
        AppPreferences.getInstance().putIntValue(SETTING_OPEN_APP, count);
    }

    public void resetNumberOpenApp() {
        AppPreferences.getInstance().putIntValue(SETTING_OPEN_APP, 0);
    }

    /**
     * Stores the user's rate-app answer; choosing LATER also zeroes the open counter, so the
     * prompt waits for another NUMBER_OPEN_APP_TO_RATE counted opens.
     */
    public void saveActionForRateApp(ERateType type) {
        AppPreferences.getInstance().putIntValue(SETTING_RATE_APP, type.getType());
        if (type == ERateType.LATER) {
            resetNumberOpenApp();
        }
    }

    public boolean shouldShowRateApp() {
        // With nothing stored, ERateType.from(0) decides the state. Only LATER and FIRST_LOAD can
        // show the prompt, and only after 5 counted opens; any other stored answer suppresses it
        // for as long as it stays stored.
        ERateType type = ERateType.from(AppPreferences.getInstance().getIntValue(SETTING_RATE_APP, 0));
        switch (type) {
            case LATER: case FIRST_LOAD: return getNumberOpenApp() >= NUMBER_OPEN_APP_TO_RATE;
            default: return false;
        }
    }

    public List<ItemModel> getListLanguages(Context context) {
        // The order of R.array.languages matters: index 0 is paired with the Vietnam flag and code
        // "vi", index 1 with the US flag and "en", so the array needs at least two entries.
        String[] strings = context.getResources().getStringArray(R.array.languages);
        return Arrays.asList(
                ItemModel.init(R.drawable.flag_vietnam, strings[0], "vi"),
                ItemModel.init(R.drawable.flag_united_states_of_america, strings[1], "en"));
    }

    public List<ItemModel> getCurrencies(Context context) {
        return Arrays.asList(
                ItemModel.init(R.drawable.ic_vietnamese_dong, context.getString(R.string.vietnamese_dong), "VND"),
                ItemModel.init(R.drawable.ic_dollar, context.getString(R.string.us_dollar), "USD"));
    }

    public boolean checkOptimizeRoute(String tripId) {
        Type type = new TypeToken<List<String>>(){}.getType();
        // The ids are stored as a JSON string array; Gson returns null for the empty default,
        // which reads as no trip optimized.
        List<String> optimizeRoute = new Gson().fromJson(AppPreferences.getInstance().getStringValue(TRIP_PLANNER_OPTIMIZE_ROUTE, ""), type);
        return optimizeRoute != null && optimizeRoute.contains(tripId);
    }

    public void saveOptimizeRoute(String tripId) {
        Type type = new TypeToken<List<String>>(){}.getType();
        List<String> optimizeRoute = new Gson().fromJson(AppPreferences.getInstance().getStringValue(TRIP_PLANNER_OPTIMIZE_ROUTE, ""), type);
        if (optimizeRoute == null) {
            optimizeRoute = new ArrayList<>();
        }
        // Appends without checking for an existing entry, so saving the same id twice stores it
        // twice; checkOptimizeRoute() only uses contains(), so duplicates do not change its
        // answer.
        optimizeRoute.add(tripId);
        AppPreferences.getInstance().put(TRIP_PLANNER_OPTIMIZE_ROUTE, optimizeRoute);
    }


    /**
     * Returns null when no list has been saved, because Gson yields null for the empty default
     * string.
     */
    public List<AirportModel> getAirportList() {
        Type type = new TypeToken<List<AirportModel>>(){}.getType();
        return new Gson().fromJson(AppPreferences.getInstance().getStringValue(FLIGHT_AIRPORT_LIST, ""), type);
    }

    public void saveAirportList(List<AirportModel> airportList) {
        AppPreferences.getInstance().put(FLIGHT_AIRPORT_LIST, airportList);
    }

    public void setMetadataSearch(MetadataSearch metadataSearch) {
        // The timestamp is written before the object; isJustNowUpdatedMetadata() reads only this
        // timestamp, not the flight one.
        AppPreferences.getInstance().putLongValue(METADATA_SEARCH+ "_updated_at", System.currentTimeMillis());
        AppPreferences.getInstance().put(METADATA_SEARCH, metadataSearch);
    }

    public void setMetadataFlightSearch(MetadataFlightSearch metadataFlightSearch) {
        AppPreferences.getInstance().putLongValue(METADATA_FLIGHT_SEARCH+ "_updated_at", System.currentTimeMillis());
        AppPreferences.getInstance().put(METADATA_FLIGHT_SEARCH, metadataFlightSearch);
    }

    public long getUserUpdatedMetadataSearchAt() {
        return AppPreferences.getInstance().getLongValue(METADATA_SEARCH+ "_updated_at", 0);
    }

    public boolean isJustNowUpdatedMetadata() {
        long lastUpdatedUser = getUserUpdatedMetadataSearchAt();
        // toDays truncates, so an update 3 days 23 hours ago still counts (3 <= 3) while one 4
        // days ago does not; a stored 0 means never saved.
        return lastUpdatedUser > 0 && TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - lastUpdatedUser) <= 3;
    }

    public MetadataSearch getMetadataSearch() {
        MetadataSearch metadataSearch = AppPreferences.getInstance().get(METADATA_SEARCH, MetadataSearch.class);
        // With nothing stored a new MetadataSearch is returned; when the stored check-in is
        // earlier than today's midnight, suggestionDate() is applied to the loaded copy, which is
        // not written back.
        if (metadataSearch == null) {
            metadataSearch = new MetadataSearch();
        } else if (metadataSearch.getCheckIn().getTime().before(DateTimeUtil.getZeroTimeDate(new Date()))) {
            metadataSearch.suggestionDate();
        }
        return metadataSearch;
    }

    public MetadataFlightSearch getMetadataFlightSearch() {
        MetadataFlightSearch metadataFlightSearch = AppPreferences.getInstance().get(METADATA_FLIGHT_SEARCH, MetadataFlightSearch.class);
        // Same rule as getMetadataSearch(), but based on the departure time.
        if (metadataFlightSearch == null) {
            metadataFlightSearch = new MetadataFlightSearch();
        } else if (metadataFlightSearch.getDepartureTime().getTime().before(DateTimeUtil.getZeroTimeDate(new Date()))) {
            metadataFlightSearch.suggestionDate();
        }
        return metadataFlightSearch;
    }

    public void saveUSDExchangeValue(float exchange) {
        // The rate and its save time are stored together; getUSDExchangeUpdatedAt() returns 0
        // until the first save.
        AppPreferences.getInstance().putFloatValue(USD_EXCHANGE, exchange);
        AppPreferences.getInstance().putLongValue(USD_EXCHANGE + "_updated_at", System.currentTimeMillis());
    }

    public float getUSDExchangeValue() {
        // The fixed fallback is returned until saveUSDExchangeValue() has stored a rate.
        return AppPreferences.getInstance().getFloatValue(USD_EXCHANGE, 23200.4f);
    }

    public long getUSDExchangeUpdatedAt() {
        return AppPreferences.getInstance().getLongValue(USD_EXCHANGE +"_updated_at", 0);
    }

    private List<PlaceDataDto> mHotelList;
    public void setDataHotelList(List<PlaceDataDto> placeDataDtos) {
        mHotelList = placeDataDtos;
    }

    /**
     * One-shot hand-off: the list is returned once and the field is cleared, so a second call
     * returns null until setDataHotelList() runs again.
     */
    public List<PlaceDataDto> getDataHotelList() {
        List<PlaceDataDto> result = mHotelList;
        mHotelList = null;
        return result;
    }

    private List<FlightInfoModel> flightInfoList;
    public List<FlightInfoModel> getFlightInfoList() {
        if (flightInfoList == null) {
            flightInfoList = new ArrayList<>();
        }
        return flightInfoList;
    }

    /**
     * Refills the existing list instead of replacing it, so references obtained earlier from
     * getFlightInfoList() see the new contents.
     */
    public void setFlightInfoList(List<FlightInfoModel> list) {
        getFlightInfoList().clear();
        getFlightInfoList().addAll(list);
    }

    //region Firebase config
    private JsonObject mFireBaseConfig;
    /**
     * The first call stores an empty JsonObject and starts a fetch, so it and any call made before
     * the callback return an empty object; the fetch result then replaces the field. Setting the
     * field before fetching keeps repeated calls from starting more fetches.
     */
    public JsonObject getFireBaseConfig() {
        if (mFireBaseConfig == null) {
            mFireBaseConfig = new JsonObject();
            FirebaseConfigUtil.INSTANCE.fetchDataConfig(new ICallback<JsonObject>() {
                @Override
                public void onCallback(JsonObject result) {
                    mFireBaseConfig = result;
                    UserSettings.INSTANCE.setFireBaseConfig(mFireBaseConfig);
                }
            });
        }
        return mFireBaseConfig;
    }

    public void setFireBaseConfig(JsonObject object) {
        mFireBaseConfig = object;
    }

    public boolean isEnableFreeTicketInCombo(JsonObject object) {
        // Overwrites the cached config with the argument before reading. Passing null makes
        // getFireBaseConfig() start a new fetch and return an empty object, which gives false.
        // After a failed fetch the flag is the string "false", which getAsBoolean() also reads as
        // false.
        mFireBaseConfig = object;
        if (getFireBaseConfig().has(FirebaseConfigUtil.COMBO_ENABLE_FREE_TICKET)) {
            return getFireBaseConfig().get(FirebaseConfigUtil.COMBO_ENABLE_FREE_TICKET).getAsBoolean();
        }
        return false;
    }
    //endregion

    //region Combo
    private PrepareComboModel mPrepareComboModel;
    public PrepareComboModel getPrepareCombo() {
        return mPrepareComboModel;
    }

    /**
     * Only one PrepareComboModel is held at a time; checkTripPlan() decides whether selectedTrip
     * belongs to it.
     */
    public void comboSaveHotel(TripModel selectedTrip, MetadataSearch metadata, SearchResultModel model) {
        // Saves for another trip start a new combo, so each trip keeps only its own results.
        if (mPrepareComboModel == null || !mPrepareComboModel.checkTripPlan(selectedTrip)) {
            mPrepareComboModel = new PrepareComboModel(selectedTrip, metadata, model);
        } else {
            mPrepareComboModel.saveHotel(metadata, model);
        }
    }

    /**
     * Same rule as comboSaveHotel(): a first or different trip replaces the whole combo, including
     * any hotel saved for an earlier trip, while a matching trip only updates the flight part.
     */
    public void comboSaveFlight(TripModel selectedTrip, MetadataFlightSearch metadata, List<FlightInfoModel> flightModels) {
        if (mPrepareComboModel == null || !mPrepareComboModel.checkTripPlan(selectedTrip)) {
            mPrepareComboModel = new PrepareComboModel(selectedTrip, metadata, flightModels);
        } else {
            mPrepareComboModel.saveFlight(metadata, flightModels);
        }
    }
    //endregion

    private JsonArray jsAirportList;
    /**
     * Parsed once from the raw resource and cached; after that, the context argument is not used.
     */
    public JsonArray getAirportAsJsonObject(Context context) {
        if (jsAirportList == null) {
            jsAirportList = new JSONResourceReader(context.getResources(), R.raw.alotrip_airport_list).getJsonArray();
        }
        return jsAirportList;
    }

    private JsonObject jsAirportForSearch;
    /**
     * Cached like getAirportAsJsonObject(); this object is looked up by airport code, which
     * migrateAirport() relies on.
     */
    public JsonObject getAirportForSearchAsJsonObject(Context context) {
        if (jsAirportForSearch == null) {
            jsAirportForSearch = new JSONResourceReader(context.getResources(), R.raw.search_airport_list).getJsonObject();
        }
        return jsAirportForSearch;
    }

    private FlightInfoModel mFlightCombo;
    public FlightInfoModel getFlightCombo() {
        return mFlightCombo;
    }

    public void setFlightCombo(FlightInfoModel flightCombo) {
        mFlightCombo = flightCombo;
    }

    private HashMap<Integer, Float> tripPlanHashMap;
    /**
     * Created on first access and held only in memory.
     */
    public HashMap<Integer, Float> getTripPlanHashMap() {
        if (tripPlanHashMap == null) {
            tripPlanHashMap = new HashMap<>();
        }
        return tripPlanHashMap;
    }

    /**
     * Copies the "place" of each airport into the matching entry of the search airport list.
     */
    public JsonArray migrateAirport(Context context) {
        // Changes the cached search object in place, so later getAirportForSearchAsJsonObject()
        // calls see the added "place" values; the array returned is the cached airport list
        // itself.
        JsonArray lst = getAirportAsJsonObject(context);
        JsonObject searchAirportList = getAirportForSearchAsJsonObject(context);
        for (JsonElement element : lst) {
            JsonObject airport = element.getAsJsonObject();
            // Every airport entry must have a "code"; codes with no search entry, and airports
            // without "place", are skipped.
            JsonElement searchAirport = searchAirportList.get(airport.get("code").getAsString());
            JsonObject oSearchAirport = searchAirport != null ? searchAirport.getAsJsonObject() : null;
            if (oSearchAirport != null && airport.has("place")) {
                oSearchAirport.add("place", airport.get("place"));
            }
        }
        return lst;
    }

    /**
     * Grosses the amount up so that the makeup fraction of the result is taken off to get back the
     * input, then rounds to a whole number. For example, 90000 with makeup 0.1 gives 90000 / 0.9 =
     * 100000. With no settings loaded, a default ConfigObjectDto supplies the makeup.
     */
    public float eZCloudMakeupPrice(float amount) {
        ConfigObjectDto settings = ProjectApplication.getInstance().getSettings();
        if (settings == null) {
            settings = new ConfigObjectDto();
        }
        return (float)Math.round(amount / (1 - settings.getEZCloudMakeup()));
    }
}
