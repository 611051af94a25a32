/*
 * Holds app-wide constants read directly by class name: paging sizes, day and hour limits,
 * currency codes, request codes, Bundle extra keys, network status codes, adapter view types,
 * storage keys, map zoom levels, date patterns and booking strings. There are no methods and no
 * mutable state; every field is static final.
 */
package com.taltevan.app.utils;

public class Constant {
    /**
     * HOME
     */
    public final static int TOP_PLACE_ID = 1;
    /**
     * Page sizes are Strings, not ints, so any caller that needs a number must parse them;
     * HOME_PER_PAGE_DEFAULT parses to 5.
     */
    public static final String HOME_PER_PAGE_DEFAULT = "5";
    public static final String HOME_LIMIT_ITEM = "6"; //HOME SCREEN


    public static final String EACH_PAGE_DEFAULT = "20";
    public static final String EACH_PAGE_SEARCH = "20";
    public static final String LAGER_PER_ITEM = "25";
    public static final String TOUR_ITEM = "2";

    public static final String ADD_PLACE_FOOTER = "FOOTER";
    public static final int HOURS_START_TRIP_DAY = 8;
    public static final int HOTEL_CHECKOUT_MAX_DAY = 7;
    public static final int TRIP_PLAN_MAX_DAY = 30;



    public static final String VND_CURRENCY_CODE = "VND";
    public static final String USD_CURRENCY_CODE = "USD";

    /**
     * REQUEST CODE
     */
    public static final int REQUEST_LOGIN = 101;
    /**
     * Together with REQUEST_LOGIN (101), the request codes 101, 102 and 300 are distinct, so a
     * result handler can tell which request returned. A new code must not reuse any of them.
     */
    public static final int REQUEST_ADD_ITEM_INTO_TRIP_PLAN = 102;
    public static final int REQUEST_CODE_FILTER = 300;

    /**
     * BUNDLE CODE
     */
    public static final String BUNDLE_OFFLINE_ID = "BUNDLE_OFFLINE_ID";
    /**
     * Each Bundle key's string equals its own field name, which keeps the keys unique. The
     * exceptions are BUNDLE_CHECK_AVAILABILITY and the aliased BUNDLE_HOTEL_ID.
     */
    public static final String BUNDLE_OFFLINE_MODE = "BUNDLE_OFFLINE_MODE";
    public static final String BUNDLE_SHOW_SIGN_IN_DESCRIPTION = "BUNDLE_SHOW_SIGN_IN_DESCRIPTION";
    public static final String BUNDLE_OBJECT = "BUNDLE_OBJECT";
    public static final String BUNDLE_OBJECT_2nd = "BUNDLE_OBJECT_2nd";
    public static final String BUNDLE_OBJECT_3rd = "BUNDLE_OBJECT_3rd";
    public static final String BUNDLE_OBJECT_4th = "BUNDLE_OBJECT_4th";
    public static final String BUNDLE_OBJECT_5th = "BUNDLE_OBJECT_5th";
    public static final String BUNDLE_VIEW_DETAIL_ONLY = "BUNDLE_VIEW_DETAIL_ONLY";
    public static final String BUNDLE_EDIT_MODE = "BUNDLE_EDIT_MODE";
    public static final String BUNDLE_PLACE_ID = "BUNDLE_PLACE_ID";
    public static final String BUNDLE_PLAN_SUGGEST = "BUNDLE_PLAN_SUGGEST";
    /**
     * The key string is CheckAvailability, not the field name, so senders and readers must both go
     * through this constant rather than a typed literal.
     */
    public static final String BUNDLE_CHECK_AVAILABILITY = "CheckAvailability";

    public static final String BUNDLE_PACKAGE_MODEL = "BUNDLE_PACKAGE_MODEL";
    public static final String BUNDLE_COMBO_MODEL = "BUNDLE_COMBO_MODEL";
    public static final String BUNDLE_CALL_DETAIL = "BUNDLE_CALL_DETAIL";
    public static final String BUNDLE_GO_DETAIL = "BUNDLE_GO_DETAIL";
    public static final String BUNDLE_DATE_CHECK_IN = "BUNDLE_DATE_CHECK_IN";
    public static final String BUNDLE_DATE_CHECK_OUT = "BUNDLE_DATE_CHECK_OUT";

    public static final String BUNDLE_HANDLE_CLICK = "BUNDLE_HANDLE_CLICK";
    public static final String BUNDLE_NEED_CHANGE_HOTEL = "BUNDLE_NEED_CHANGE_HOTEL";

    public static final String BUNDLE_BOOKMARK_ID = "BUNDLE_BOOKMARK_ID";
    public static final String BUNDLE_SHOW_DETAIL_ONLY = "BUNDLE_SHOW_DETAIL_ONLY";

    public static final String BUNDLE_JUST_START_APP = "BUNDLE_JUST_START_APP";

    public static final String BUNDLE_NOTIFICATION = "BUNDLE_NOTIFICATION";

    public static final String BUNDLE_VIEW_HOTEL = "BUNDLE_VIEW_HOTEL";
    public static final String BUNDLE_CHOOSE_ANOTHER_FLIGHT = "BUNDLE_CHOOSE_ANOTHER_FLIGHT";
    /**
     * Aliases BUNDLE_BOOKMARK_ID, so both names write the same Bundle entry. If a bookmark id and
     * a hotel id go into one Bundle, only the last one put survives.
     */
    public static final String BUNDLE_HOTEL_ID = BUNDLE_BOOKMARK_ID;
    public static final String BUNDLE_START_DATE = "BUNDLE_START_DATE";

    public static final String BUNDLE_INDEX = "BUNDLE_INDEX";
    public static final String BUNDLE_INDEX_2nd = "BUNDLE_INDEX_2nd";
    public static final String BUNDLE_ARRIVAL_DATE = "BUNDLE_ARRIVAL_DATE";
    public static final String BUNDLE_PACKAGE_VIEW = "BUNDLE_PACKAGE_VIEW";

    public static final String BUNDLE_PARAMS_POST = "BUNDLE_PARAMS_POST";

    public static final String BUNDLE_BOOK_VIA_EVMEREX = "BUNDLE_BOOK_VIA_EVMEREX";
    public static final String BUNDLE_APP_LINK = "BUNDLE_APP_LINK";

    public static final String BUNDLE_TYPE = "BUNDLE_TYPE";
    public static final String BUNDLE_FORCE_BOOK_NOW = "BUNDLE_FORCE_BOOK_NOW";

    public static final String BUNDLE_TO_PACKAGE = "BUNDLE_TO_PACKAGE";
    public static final String BUNDLE_DESTINATION = "BUNDLE_DESTINATION";
    public static final String BUNDLE_OPEN_SEARCH = "BUNDLE_OPEN_SEARCH";
    public static final String BUNDLE_FROM_CREATION = "BUNDLE_FROM_CREATION";
    public static final String BUNDLE_SELECT_COMBO = "BUNDLE_SELECT_COMBO";
    public static final String BUNDLE_STRANSPROTATION = "BUNDLE_STRANSPROTATION";
    public static final String BUNDLE_START_POINT = "BUNDLE_START_POINT";
    public static final String BUNDLE_BUTTON_TITLE = "BUNDLE_BUTTON_TITLE";
    public static final String BUNDLE_TITLE = "BUNDLE_TITLE";
    public static final String BUNDLE_ADD_TO_PLAN = "BUNDLE_ADD_TO_PLAN";

    public static final String BUNDLE_SAVE_MY_TRIP = "BUNDLE_SAVE_MY_TRIP";
    public static final String BUNDLE_ADD_NEW_ITEM = "BUNDLE_ADD_NEW_ITEM";
    public static final String BUNDLE_COLLECTION_OBJECT = "BUNDLE_COLLECTION_OBJECT";
    public static final String BUNDLE_TRAVEL_TYPE = "BUNDLE_TRAVEL_TYPE";
    public static final String BUNDLE_FROM_TAB_TOUR = "BUNDLE_FROM_TAB_TOUR";
    public static final String BUNDLE_POST_PLAN_ROUTE = "BUNDLE_POST_PLAN_ROUTE";

    public static final String BUNDLE_SLUG = "BUNDLE_SLUG";
    public static final String BUNDLE_COUNTRY = "BUNDLE_COUNTRY";

    public static final String BUNDLE_DATA_RESULT = "BUNDLE_DATA_RESULT";
    public static final String BUNDLE_NAVIGATE_TO = "BUNDLE_NAVIGATE_TO";
    public static final String BUNDLE_IS_MODE_COPY = "BUNDLE_IS_MODE_COPY";
    public static final String BUNDLE_NAVIGATE_DISABLE_ANIMATE = "BUNDLE_NAVIGATE_DISABLE_ANIMATE";


    public static final String BUNDLE_BOOLEAN = "BUNDLE_BOOLEAN";
    public static final String BUNDLE_FROM_META_SEARCH = "BUNDLE_FROM_META_SEARCH";
    public static final String BUNDLE_ARTICLE_TYPE = "BUNDLE_ARTICLE_TYPE";
    public static final String BUNDLE_NO_ACTION_BAR = "BUNDLE_NO_ACTION_BAR";
    public static final String BUNDLE_INT = "BUNDLE_INT";
    public static final String BUNDLE_OBJ_FLAG = "BUNDLE_OBJ_FLAG";
    public static final String BUNDLE_OBJ_ID = "BUNDLE_OBJ_ID";
    public static final String BUNDLE_TRIP_MODEL = "BUNDLE_TRIP_MODEL";
    public static final String BUNDLE_DOUBLE = "BUNDLE_DOUBLE";

    /**
     * NETWORK ERROR
     */
    public static final int HTTP_DISCONNECTION = -10;
    /**
     * 304 and 401 are the standard HTTP Not Modified and Unauthorized status codes. The negative
     * values lie outside the HTTP status range, so they cannot clash with a real response code.
     */
    public static final int HTTP_NOT_MODIFIED = 304;
    public static final int HTTP_UNAUTHORIZED = 401;
    public static final int HTTP_TIMEOUT = -11;
    /**
     * Shares the value -11 with HTTP_TIMEOUT, so a comparison against either constant also matches
     * the other.
     */
    public static final int ERROR_CODE_EXCEPTION = -11;



    /**
     * ADAPTER TYPE
     */
    public final static int TYPE_ITEMS = 0;
    /**
     * View-type ids for list adapters. All five values, from -2 to 2, are distinct, which lets a
     * view-type switch pick exactly one layout per row; a new type needs a value not already used.
     */
    public final static int TYPE_HEADER = -1;
    public final static int TYPE_LOAD_MORE = 1;
    public final static int TYPE_FOOTER = 2;
    public final static int TYPE_NO_DATA = -2;

    public static final String ACTIVITY_LEADER_BOARD_ETAG_KEY = "ACTIVITY_LEADER_BOARD_ETAG_KEY";
    public static final String ACTIVITY_TRIP_PLAN_ETAG_KEY = "ACTIVITY_TRIP_PLAN_ETAG_KEY";
    public static final String ACTIVITY_PHOTOS_REVIEW_ETAG_KEY = "ACTIVITY_PHOTOS_REVIEW_ETAG_KEY";

    /**
     * FILE STORE
     */
    public static final String MY_FOLLOWING_KEY = "MY_FOLLOWING_KEY";
    public static final String MY_TRIBES_KEY = "MY_TRIBES_KEY";
    public static final String LATITUDE = "LATITUDE";
    public static final String LONGITUDE = "LONGITUDE";
    public static final String PLACE_SAVE_RECENT = "PLACE_SAVE_RECENT";
    public static final String TRIPS_VIEWED_RECENTLY = "TRIPS_VIEWED_RECENTLY";


    /**
     * The stored key string is TRIPS_OFFLINE_INDEX_KEY, not the field's name. Changing the string
     * changes which stored entry is read.
     */
    public static final String TRIPS_CACHE_TAB_KEY = "TRIPS_OFFLINE_INDEX_KEY";
    public static final String PLACE_SAVE_OFFLINE_KEY = "PLACE_SAVE_OFFLINE_KEY";
    public static final String TRIP_SAVE_OFFLINE_KEY = "TRIP_SAVE_OFFLINE_KEY";
    public static final String COLLECTIONS_CACHE_KEY = "COLLECTIONS_CACHE_KEY";
    public static final String COLLECTIONS_TOUR_TOP_DESTINATION = "COLLECTIONS_TOUR_TOP_DESTINATION";


    public static final float MAP_ZOOM = 10;
    public static final float MAP_ZOOM_CENTER = 17;

    public static final int RERECNT_MAX_ITEM = 10;
    public final static int DEFAULT_ITEM_START_HOUR = 8;
    public final static int DEFAULT_ITEM_END_HOUR = 18;

    public final static int BOOKING_SESSION_EXPIRE = 25;
    /**
     * In standard Java date-pattern syntax, the quoted T is a literal separator and HH is the
     * 24-hour clock. The pattern has no zone field, so a parsed value takes the formatter's
     * default zone.
     */
    public static final String ALOTRIP_DATETIME_FORMAT_ISO = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * Month comes first, then day, with no time part. Letter case matters: MM is month, while mm
     * would be minutes.
     */
    public static final String BED_LINKER_DATETIME_FORMAT_ISO = "MM-dd-yyyy";
    /**
     * Slash-separated and month first, with a 24-hour time part that includes seconds.
     */
    public static final String VLEISURE_DATETIME_FORMAT_ISO = "MM/dd/yyyy HH:mm:ss";


    public static final int MAX_DISTANCE_FROM_CITY_CENTER = 50;

    /**
     * The two picker labels differ only in their final word, so code comparing them must use the
     * exact strings.
     */
    public static final String PICKER_FROM = "date from";
    public static final String PICKER_TO = "date to";

    public static final String HOTLINE_EVMEREX = "0900 000 000";

    public static final String ALOTRIP_PAGE = "vemaybay.alotrip.vn";
    /**
     * The string ends with the = of a query parameter, so callers append the search parameters
     * directly after it, URL-encoded.
     */
    public static final String ALOTRIP_REDIRECT_LINK = "https://vemaybay.alotrip.vn/Book.aspx?SearchParams=";
}
