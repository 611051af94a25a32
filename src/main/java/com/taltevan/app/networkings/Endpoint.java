/*
 * Holds endpoint paths and URLs as string constants, grouped by feature. Most are paths under
 * /api/v1 or /api/v2 with a leading slash, meant to be joined to a server base URL. Segments in
 * braces such as {id} are placeholders filled in per request, while a few constants use %s for
 * String.format instead. Constants beginning with https are complete URLs to outside services and
 * don't depend on the base URL. The SHARE_ paths carry no /api prefix and build shareable links
 * rather than API calls.
 */
package com.taltevan.app.networkings;

/**
 * Only static constants; there is no state and no need to create an instance.
 */
public class Endpoint {

    // Ahoy
    public static final String API_AHOY_EVENTS = "/api/v1/users/ahoy/events";

    // Account SignIn - SignUp - SignOut
    public static final String SIGN_IN = "/api/v1/users/sign_in";
    /**
     * Like the other account paths, these hold no placeholder and can be used as they are.
     */
    public static final String SIGN_OUT = "/api/v1/users/sign_out";
    public static final String SIGN_UP = "/api/v1/users/sign_up";
    /**
     * Social sign-in has its own path rather than a parameter on SIGN_IN.
     */
    public static final String SIGN_IN_SOCIAL = "/api/v1/users/sign_in_via_social_account";


    // Location tracking
    public static final String API_LOCATION_TRACKING = "/api/v1/configuration/track_place_changed";

    // Trip day items
    public static final String API_TRIP_DAYS_ITEMS = "/api/v1/trip_days_items/get_travel_changes";

    // Plan Suggestion
    public static final String API_PLAN_SUGGESTIONS = "/api/v1/plan_suggestions";

    // Plan and Plan Routes
    public static final String API_PLANS = "/api/v1/plans";
    /**
     * No placeholder, unlike the {id} templates that follow, so no plan id goes in the path here.
     */
    public static final String API_CHECK_USER_LIKED = "/api/v1/plans/check_user_liked";
    /**
     * {id} must be replaced with a plan id before use, e.g. 42 gives /api/v1/plans/42; the
     * following plan templates add an action after the same segment.
     */
    public static final String API_PLANS_ID = "/api/v1/plans/{id}";
    public static final String API_PLANS_CREATE = "/api/v1/plans/create";
    public static final String API_PLANS_GUESTS = "/api/v1/plans/{id}/plans_guests";
    public static final String API_PLANS_MESSAGES = "/api/v1/plans/{id}/messages";
    public static final String API_PLANS_DELETE_GUEST = "/api/v1/plans/{id}/delete_guest";
    public static final String API_PLANS_RESEND_GUEST = "/api/v1/plans/{id}/resend_email_invite";
    public static final String API_PLANS_INVITE = "/api/v1/plans/{id}/invite";
    public static final String API_PLANS_DUP_PLAN = "/api/v1/plans/{id}/duplicate";
    public static final String API_UPDATE_PACKAGE_IN_PLAN = "/api/v1/plans/{id}/update_package";
    public static final String API_PLANS_UPDATE = "/api/v1/plans/{id}/update";
    /**
     * The {id} here sits under plan_suggestions, so it identifies a suggestion, not a plan.
     */
    public static final String API_PLANS_SUGGESTION_DUP_PLAN = "/api/v1/plan_suggestions/{id}/duplicate";
    /**
     * These two act on a plans_guests entry, so {id} names that entry rather than the plan used by
     * API_PLANS_GUESTS.
     */
    public static final String API_PLAN_GUEST_ACCEPT = "/api/v1/plans_guests/{id}/accept";
    public static final String API_PLAN_GUEST_REJECT = "/api/v1/plans_guests/{id}/decline";
    public static final String API_PLAN_ROUTES = "/api/v1/plan_routes";
    /**
     * Same resource as API_PLAN_ROUTES under the v2 prefix; choosing the constant chooses the API
     * version.
     */
    public static final String API_PLAN_ROUTES_V2 = "/api/v2/plan_routes";
    /**
     * Uses the literal me segment instead of a user id, so no substitution is needed.
     */
    public static final String API_MY_PLANS = "/api/v1/users/me/plans";
    public static final String API_MY_GROUP_PLANS = "/api/v1/users/me/group_plans";

    // Plan Like
    public static final String API_LIKE_A_PLAN = "/api/v1/plans/{id}/like";
    public static final String API_UNLIKE_A_PLAN = "/api/v1/plans/{id}/unlike";


    // Places
    public static final String API_PLACES_PLACE = "/api/v2/places/{id}/items";
    public static final String API_PLACES = "/api/v1/places";
    /**
     * Places exist in v1 and v2 forms; API_PLACES_PLACE is also v2, while the detail and nearby
     * templates stay on v1.
     */
    public static final String API_PLACES_V2 = "/api/v2/places";
    public static final String API_PLACES_DETAILS = "/api/v1/places/{id}";
    public static final String API_PLACES_NEAR_BY = "/api/v1/places/{id}/nearby";
    /**
     * Two placeholders: {id} takes the place id and {like_or_unlike} the final segment. One
     * template thus covers both actions, unlike the separate plan like and unlike constants.
     */
    public static final String API_PLACES_LIKE_OR_UNLIKE = "/api/v1/places/{id}/{like_or_unlike}";

    // Places Details
    public static final String API_ITEMS = "/api/v1/items";
    public static final String API_ITEMS_DETAIL = "/api/v1/items/{id}";
    public static final String ITEMS_COMMENT_PHOTO = "/api/v1/items/{id}/comment_photos";
    /**
     * Both {id} and {comment_id} must be substituted, e.g. 7 and 15 give
     * /api/v1/items/7/rating/15/photos.
     */
    public static final String API_ITEM_REVIEW_PHOTOS = "/api/v1/items/{id}/rating/{comment_id}/photos";
    public static final String API_ITEM_PHOTOS = "/api/v1/items/{id}/photos";
    public static final String API_ITEMS_HOTELS = "/api/v1/items/hotels";
    public static final String API_ITEMS_NEARBY = "/api/v1/items/{id}/nearby";
    public static final String API_REPORT_ITEMS = "/api/v1/report_items";

    // Search
    public static final String API_SEARCHES = "/api/v1/searches";
    public static final String API_SEARCH_NEAR_BY = "/api/v1/searches/nearby";
    /**
     * Version 2 path with two placeholders, {id} and {article_type}, both filled per request.
     */
    public static final String API_SEARCH_PLACE_WITH_ARTICLE = "/api/v2/places/{id}/{article_type}/items";

    // Trip Days
    public static final String API_TRIP_DAYS = "/api/v1/trip_days/{id}";

    // Tours
    public static final String API_TOURS = "/api/v1/tours";
    /**
     * Tour requests hang off a plan, so {id} is a plan id.
     */
    public static final String API_REQUEST_TOUR = "/api/v1/plans/{id}/request_tour";

    // My Bookings
    public static final String API_MY_BOOKINGS = "/api/v1/bookings";
    public static final String API_BOOKING_DETAIL = "/api/v1/bookings/{id}";

    // Create package combo
    public static final String API_BOOKINGS_CREATE_PACKAGE_DRAFT = "/api/v1/bookings/create_package_draft";
    /**
     * The on-request draft has its own path; API_BOOKINGS_BOOK_DRAFTED_BOOKING takes a booking id
     * in {id}.
     */
    public static final String API_BOOKINGS_CREATE_PACKAGE_DRAFT_ON_REQUEST = "/api/v1/bookings/create_on_request_package_draft";
    public static final String API_BOOKINGS_BOOK_COMBO = "/api/v1/bookings/book_combo";
    public static final String API_BOOKINGS_BOOK_DRAFTED_BOOKING = "/api/v1/bookings/{id}/book_drafted_booking";

    // Profile
    public static final String API_USERS = "/api/v1/users";
    public static final String API_USER_ME = "/api/v1/users/me";
    /**
     * Uses %s instead of a brace placeholder, so it must go through String.format, e.g.
     * String.format(API_USER_PROFILE, "12") gives /api/v1/users/12/profile; brace substitution
     * would leave it unchanged.
     */
    public static final String API_USER_PROFILE = "/api/v1/users/%s/profile";
    public static final String API_FOLLOW = "/api/v1/users/{id}/follow";
    public static final String API_UNFOLLOW = "/api/v1/users/{id}/unfollow";
    public static final String API_FOLLOWING = "/api/v1/users/{id}/following";
    public static final String API_FOLLOWERS = "/api/v1/users/{id}/followers";
    public static final String API_PROFILE_COMMENTS = "/api/v1/users/{id}/comments";
    /**
     * Grouped under Profile but addresses a package; its {id} is filled in like the other
     * templates.
     */
    public static final String API_PACKAGES_CHECK_TE_PACKAGE_PRICE = "/api/v1/packages/{id}/check_te_package_price";

    // Collections
    public static final String API_COLLECTIONS = "/api/v1/collections";
    public static final String API_COLLECTIONS_DETAILS = "/api/v1/collections/{id}/items";

    // Plan combo package
    public static final String API_PACKAGE_IN_PLAN = "/api/v1/plans/{id}/package";

    // Services
    public static final String API_SERVICES ="/api/v1/services";
    public static final String API_AIRPORTS_AUTOCOMPLETE = "/api/v1/airports/autocomplete";

    // Auth social
    public static final String GET_FRIENDS_VIA_SOCIAL = "/api/v1/users/get_friends_via_social_account";

    // User Tribes
    public static final String API_USER_TRIBES = "/api/v1/users/me/tribes";

    // Hatika
    public static final String API_HATIKA_INIT_SEARCH = "/api/v1/services/hatika/init_search_info";
    /**
     * These service paths carry no placeholder, so request data travels outside the path.
     */
    public static final String API_HATIKA_INIT_SESSION = "/api/v1/services/hatika/init_session";
    public static final String API_HATIKA_GET_TICKET_INFO = "/api/v1/services/hatika/get_ticket_info";
    public static final String API_HATIKA_SELECT_TICETKS = "/api/v1/services/hatika/select_tickets";
    public static final String API_HATIKA_BOOKING = "/api/v1/services/hatika/book_now";

    // GOTADI
    public static final String API_GOTADI_AIR_TICKETS = "/api/v1/gotadi/air_tickets/low_fare_search_async";
    public static final String API_GOTADI_TICKET_DETAIL = "/api/v1/gotadi/air_tickets/group_itinerary";
    public static final String API_GOTADI_FILTER_OPTIONS = "/api/v1/gotadi/air_tickets/filter_options";
    public static final String API_GOTADI_FILTER_AVAILABILITY = "/api/v1/gotadi/air_tickets/filter_availability";
    public static final String API_GOTADI_SELECT_TICKETS = "/api/v1/gotadi/air_tickets/select_tickets";
    public static final String API_GOTADI_REVALIDATE = "/api/v1/gotadi/air_tickets/revalidate";
    /**
     * Unlike its neighbours this path needs {bookingNumber} substituted, e.g. ABC123 gives a path
     * ending in ssr_offer/ABC123.
     */
    public static final String API_GOTADI_SSR_OFFER = "/api/v1/gotadi/air_tickets/ssr_offer/{bookingNumber}";
    public static final String API_GOTADI_FARE_RULE = "/api/v1/gotadi/air_tickets/fare_rules";
    public static final String API_GOTADI_CREATE_DRAFT_BOOKING = "/api/v1/gotadi/air_tickets/create_drafted_flight";

    // Flight Info
    public static final String API_FLIGHT_INFO = "/api/v1/services/flightInfo";

    // notification
    public static final String API_NOTIFICATIONS = "/api/v1/notifications";
    /**
     * Same base as API_NOTIFICATIONS plus {id}, addressing a single notification.
     */
    public static final String API_DELETE_NOTIFICATIONS = "/api/v1/notifications/{id}";

    // Configure
    public static final String API_CONFIGURATION = "/api/v1/configuration/users";

    // VleisureHotel
    public static final String API_VLEISURE_HOTEL_INFO = "/api/v1/hotel_partners/vleisure/hotel_info";
    /**
     * Hotel partner paths share /api/v1/hotel_partners/, then a partner segment, then an action;
     * the partner groups here and below differ only in that segment and in which actions they
     * list.
     */
    public static final String API_VLEISURE_LIST = "/api/v1/hotel_partners/vleisure/list";
    public static final String API_VLEISURE_DETAIL = "/api/v1/hotel_partners/vleisure/detail";
    public static final String API_VLEISURE_ROOMS_AVAIL = "/api/v1/hotel_partners/vleisure/roomavail";
    public static final String API_VLEISURE_SUBMIT_BOOK_NOW = "/api/v1/hotel_partners/vleisure/submit";

    // Promotions
    public static final String API_PROMOTIONS = "/api/v1/promotions";
    /**
     * {id} sits before the details segment, so substitution targets the middle of the path.
     */
    public static final String API_PROMOTIONS_DETAIL = "/api/v1/promotions/{id}/details";
    public static final String API_PROMOTIONS_VALIDATE_CODE = "/api/v1/promotions/validate_code";

    // EZCloud
    public static final String API_EZCLOUND_LIST = "/api/v1/hotel_partners/ezcloud/list";
    public static final String API_EZCLOUND_DETAIL = "/api/v1/hotel_partners/ezcloud/detail";
    public static final String API_EZCLOUND_CHECK_ROOM_AVAIL = "/api/v1/hotel_partners/ezcloud/roomavail";
    public static final String API_EZCLOUND_SUBMIT = "/api/v1/hotel_partners/ezcloud/submit";

    public static final String API_TRIES = "/api/v1/tribes";


    // Bookmarks
    public static final String API_BOOKMARKS = "/api/v1/bookmarks";
    /**
     * Adding and removing favourites use separate fixed paths rather than one template with an
     * action placeholder.
     */
    public static final String API_BOOKMARKS_FAVORITE = "/api/v1/bookmarks/add_items";
    public static final String API_BOOKMARKS_REMOVE_FAVORITE = "/api/v1/bookmarks/remove_items";

    // Bedlinker
    public static final String API_BEDLINKER_LIST_AVAILABILITY = "/api/v1/hotel_partners/bedlinker/availability";
    public static final String API_BEDLINKER_PREBOOK = "/api/v1/hotel_partners/bedlinker/prebook";
    public static final String API_BEDLINKER_SUBMIT = "/api/v1/hotel_partners/bedlinker/submit";
    public static final String API_BEDLINKER_CANCELATION_POLICY ="/api/v1/hotel_partners/bedlinker/cancelation_policy_multi";

    // Booking hotel partner
    public static final String API_BOOKING_CHECK_HOTEL_AVAI = "/api/v1/hotel_partners/booking/hotel_avail";

    /**
     * Complete URL whose query string is fixed in the constant, so it is used as is rather than
     * joined to the server base URL.
     */
    public static final String API_CURRENCY_CONVERT_USD_VND = "https://free.currencyconverterapi.com/api/v5/convert?q=USD_VND&compact=ultra&apiKey=YOUR_API_KEY";

    public static final String API_PHOTOS = "/api/v1/photos";


    // MAP API
    public static final String MAP_DISTANCE_MATRIX_URL = "https://maps.googleapis.com/maps/api/distancematrix/json?";
    /**
     * The distance matrix, autocomplete and details URLs end in ?, so parameters can be appended
     * directly; this one has no trailing ?, so a caller appending a query must add it.
     */
    public static final String MAP_DIRECTIONS_URL = "https://maps.googleapis.com/maps/api/directions/json";
    public static final String MAP_PLACES_AUTOCOMPLETE = "https://maps.googleapis.com/maps/api/place/autocomplete/json?";
    public static final String MAP_PLACES_DETAILS = "https://maps.googleapis.com/maps/api/place/details/json?";

    ////////**** Sharing  Endpoints ***/////////////////////
    public static final String SHARE_PLAN = "/plans/";
    /**
     * Share paths end in /, so an id is appended directly, e.g. plan 42 gives /plans/42.
     */
    public static final String SHARE_PLAN_SUGGESTION = "/plan_suggestions/";
    /**
     * Takes two %s values for String.format, place id then item id, e.g. 3 and 8 give
     * /places/3/items/8.
     */
    public static final String SHARE_PLACE_ITEM = "/places/%s/items/%s";

}
