package com.taltevan.app.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.DetailArticleActivity;
import com.taltevan.app.activity.DetailDiscoveryActivity;
import com.taltevan.app.activity.PlaceDetailsActivity;
import com.taltevan.app.activity.TourActivity;
import com.taltevan.app.activity.hotels.HotelSearchActivity;
import com.taltevan.app.app.AppPreferences;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.enums.ETravelMode;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.models.AirportModel;
import com.taltevan.app.storage.UserSettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

// Static helpers shared across the app: server settings, the signed-in user kept in the "GOW"
// preferences, shared dialogs and navigation.
public class Common {

    // API base (scheme and host, no trailing slash) and the public web host used in share links.
    public static String mCurrentServer = "";
    public static String mDomainServer = "";

    // The request code the Facebook SDK uses for its login activity.
    public static final int REQUEST_CODE_FACEBOOK = 64206;

    private static final String PROPERTY_SERVER = "app.server";
    private static final String PROPERTY_DOMAIN = "app.domain";

    // The whole user object as last saved, kept beside the single LOGIN_* keys (its role is needed).
    private static final String LOGIN_USER = "LOGIN_USER";

    private static final String FCM_TOKEN = "FCM-Token";

    private Common() {
    }

    //region Server
    public static void initSeverURL() {
        Context context = ProjectApplication.getContext();

        String server = System.getProperty(PROPERTY_SERVER);
        if (TextUtils.isEmpty(server) && context != null) {
            server = context.getString(R.string.server_url);
        }
        mCurrentServer = trimSlash(server);

        String domain = System.getProperty(PROPERTY_DOMAIN);
        if (TextUtils.isEmpty(domain) && context != null) {
            domain = context.getString(R.string.domain_server);
        }
        domain = trimSlash(domain);
        mDomainServer = TextUtils.isEmpty(domain) ? mCurrentServer : domain;

        ApiConfig.build(mCurrentServer);
    }

    private static String trimSlash(String url) {
        if (url == null) {
            return "";
        }
        url = url.trim();
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }
    //endregion

    //region Login
    private static Context appContext() {
        return ProjectApplication.getContext();
    }

    private static String getLoginValue(String key) {
        Context context = appContext();
        if (context == null) {
            return "";
        }
        String value = PreferenceUtil.getString(context, key);
        return value == null ? "" : value;
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getLoginValue(PreferenceUtil.LOGIN_ACCESS_TOKEN));
    }

    public static int getCurrentUserId() {
        try {
            return Integer.parseInt(getLoginValue(PreferenceUtil.LOGIN_ID));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getCurrentUserName() {
        return getLoginValue(PreferenceUtil.LOGIN_NAME);
    }

    public static String getCurrentEmail() {
        return getLoginValue(PreferenceUtil.LOGIN_EMAIL);
    }

    public static String getCurrentPhone() {
        return getLoginValue(PreferenceUtil.LOGIN_PHONE);
    }

    public static String getCurrentUserPhoto() {
        return getLoginValue(PreferenceUtil.LOGIN_AVATAR);
    }

    public static UserObjectDto getCurrentUser() {
        if (!isLogin()) {
            return null;
        }
        UserObjectDto user = null;
        String json = getLoginValue(LOGIN_USER);
        if (!TextUtils.isEmpty(json)) {
            user = new Gson().fromJson(json, UserObjectDto.class);
        }
        if (user == null) {
            user = new UserObjectDto();
        }
        // The single keys are the current values, a profile update writes them too.
        user.id = getLoginValue(PreferenceUtil.LOGIN_ID);
        user.name = getCurrentUserName();
        user.email = getCurrentEmail();
        user.phone = getCurrentPhone();
        user.avatar_url = getCurrentUserPhoto();
        user.access_token = getLoginValue(PreferenceUtil.LOGIN_ACCESS_TOKEN);
        return user;
    }

    // isLogin is true right after a sign-in or sign-up, false after a profile update. A profile
    // update carries no token, so the stored token is only replaced by a non-empty one.
    public static void saveLogin(UserObjectDto user, boolean isLogin) {
        Context context = appContext();
        if (context == null || user == null) {
            return;
        }
        if (!TextUtils.isEmpty(user.access_token)) {
            PreferenceUtil.setString(context, PreferenceUtil.LOGIN_ACCESS_TOKEN, user.access_token);
        }
        PreferenceUtil.setString(context, PreferenceUtil.LOGIN_ID, user.id);
        PreferenceUtil.setString(context, PreferenceUtil.LOGIN_NAME, user.name);
        PreferenceUtil.setString(context, PreferenceUtil.LOGIN_AVATAR, user.getAvatarUrl());
        PreferenceUtil.setString(context, PreferenceUtil.LOGIN_EMAIL, user.email);
        PreferenceUtil.setString(context, PreferenceUtil.LOGIN_PHONE, user.phone);
        PreferenceUtil.setString(context, LOGIN_USER, new Gson().toJson(user));
    }

    public static void logout(Context context) {
        Context prefsContext = context != null ? context.getApplicationContext() : appContext();
        if (prefsContext == null) {
            prefsContext = context;
        }
        if (prefsContext != null) {
            PreferenceUtil.removeKey(prefsContext, PreferenceUtil.LOGIN_ACCESS_TOKEN);
            PreferenceUtil.removeKey(prefsContext, PreferenceUtil.LOGIN_ID);
            PreferenceUtil.removeKey(prefsContext, PreferenceUtil.LOGIN_NAME);
            PreferenceUtil.removeKey(prefsContext, PreferenceUtil.LOGIN_AVATAR);
            PreferenceUtil.removeKey(prefsContext, PreferenceUtil.LOGIN_EMAIL);
            PreferenceUtil.removeKey(prefsContext, PreferenceUtil.LOGIN_PHONE);
            PreferenceUtil.removeKey(prefsContext, LOGIN_USER);
        }
        THEvents.getEventBus().post(new THEvent.OnUserLoggedOut().setResult(true));
    }

    public static void signOutFromGoogle() {
        GoogleApiClient client = ProjectApplication.getInstance().getGoogleApiClient();
        if (client != null && client.isConnected()) {
            Auth.GoogleSignInApi.signOut(client);
        }
    }
    //endregion

    //region Device
    // Header values must be plain ASCII and never null.
    private static String ascii(String value) {
        if (value == null) {
            return "";
        }
        return value.replaceAll("[^\\x20-\\x7E]", "").trim();
    }

    public static String getIMEI(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return ascii(id);
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        if (model.toLowerCase(Locale.US).startsWith(manufacturer.toLowerCase(Locale.US))) {
            return ascii(model);
        }
        return ascii(manufacturer + " " + model);
    }

    public static String getAppVersion(Context context) {
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return ascii(info.versionName);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDeviceToken() {
        if (ProjectApplication.getContext() == null) {
            return "";
        }
        return ascii(AppPreferences.getInstance().getStringValue(FCM_TOKEN, ""));
    }
    //endregion

    //region Query filters (only[] fields)
    public static String[] getTripsOnly() {
        return new String[]{"id", "user_id", "name", "status", "start_at", "end_at", "created_at",
                "cover_photo_url", "slug", "plan_type", "no_adults", "no_children", "no_infants",
                "liked", "plan_purpose", "description", "timezone", "plan_routes", "user", "guests"};
    }

    public static String[] getTripsPlanRouteOnly() {
        return new String[]{"id", "plan_id", "source_id", "destination_id", "source", "destination",
                "day_number", "start_at", "end_at", "order_number", "timezone"};
    }

    public static String[] getTripsUserOnly() {
        return new String[]{"id", "name", "avatar_url", "role"};
    }

    public static String[] getTripsGuestsOnly() {
        return new String[]{"id", "name", "email", "avatar_url"};
    }

    public static String[] getHotelOnly() {
        return new String[]{"id", "name", "subtitle", "lat", "lng", "article_type", "slug",
                "cover_photo", "cover_photo_thumb", "cover_photo_url", "contact_info", "rating_star",
                "rating_count", "min_rate", "max_rate", "advertisements", "liked", "favorite",
                "bedlinker_city_id"};
    }

    public static String[] getAirportOnly() {
        return new String[]{"id", "code", "name", "city_name", "country_code", "country_name",
                "region", "place"};
    }

    public static String[] getAirportPlaceOnly() {
        return new String[]{"id", "name", "lat", "lng", "slug", "cover_photo_thumb",
                "atadi_destination_code", "divui_destinationid"};
    }
    //endregion

    //region Flights
    public static AirportModel getAirport(Context context, String code) {
        if (context == null || TextUtils.isEmpty(code)) {
            return null;
        }
        JsonObject airports = UserSettings.INSTANCE.getAirportForSearchAsJsonObject(context);
        if (airports == null) {
            return null;
        }
        JsonElement element = airports.get(code.trim());
        if (element == null) {
            element = airports.get(code.trim().toUpperCase(Locale.US));
        }
        if (element == null || !element.isJsonObject()) {
            return null;
        }
        return new Gson().fromJson(element, AirportModel.class);
    }

    public static String getAirportCity(Context context, String code) {
        AirportModel airport = getAirport(context, code);
        if (airport != null && !TextUtils.isEmpty(airport.getCity())) {
            return airport.getCity();
        }
        return code == null ? "" : code;
    }

    public static String getAirlineName(Context context, String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        switch (code.trim().toUpperCase(Locale.US)) {
            case "VN":
                return "Vietnam Airlines";
            case "VJ":
                return "Vietjet Air";
            case "BL":
                return "Jetstar Pacific";
            case "QH":
                return "Bamboo Airways";
            default:
                return code;
        }
    }

    // Logos are drawables named "airline_" + the lower-case code; "airline_" is the generic one.
    public static Drawable getAirlineIcon(Context context, String code) {
        int resId = 0;
        if (!TextUtils.isEmpty(code)) {
            resId = context.getResources().getIdentifier("airline_" + code.trim().toLowerCase(Locale.US),
                    "drawable", context.getPackageName());
        }
        if (resId == 0) {
            resId = R.drawable.airline_;
        }
        return ContextCompat.getDrawable(context, resId);
    }
    //endregion

    //region Icons and labels by article type
    public static int getMarkerIcon(int articleType) {
        return getArticleIcon(articleType);
    }

    public static int getSearchIcon(int articleType) {
        return getArticleIcon(articleType);
    }

    public static int getReviewIcon(int articleType) {
        return getArticleIcon(articleType);
    }

    private static int getArticleIcon(int articleType) {
        switch (ArticleType.from(articleType)) {
            case ArticleTypeHotel:
                return R.drawable.ic_main_hotel;
            case ArticleTypeRestaurant:
                return R.drawable.ic_main_restaurant;
            case ArticleTypeTransport:
                return R.drawable.ic_transport;
            case ArticleTypeFlight:
                return R.drawable.ic_flight;
            default:
                return R.drawable.ic_main_thingstodo;
        }
    }

    public static int getPlaceHoderIcon(int articleType) {
        if (ArticleType.ArticleTypeHotel.isType(articleType)) {
            return R.drawable.img_hotel_default;
        }
        return R.drawable.draw_image_default;
    }

    public static int getNameType(int articleType) {
        switch (ArticleType.from(articleType)) {
            case ArticleTypeIntroduction:
                return R.string.introduce_title;
            case ArticleTypeRestaurant:
                return R.string.restaurants;
            case ArticleTypeTransport:
                return R.string.transportation;
            case ArticleTypeHotel:
                return R.string.hotels;
            case ArticleTypeTourActivity:
                return R.string.tour_activities;
            case ArticleTypeFlight:
                return R.string.transportation_flight;
            case ArticleTypeNearBy:
                return R.string.nearby;
            case ArticleTypeThingsToDo:
            default:
                return R.string.things_to_do;
        }
    }

    public static int getTransportationDisplay(ETravelMode travelMode) {
        if (travelMode == null) {
            return R.string.transportation;
        }
        switch (travelMode) {
            case FLIGHT:
                return R.string.transportation_flight;
            case DRIVING:
                return R.string.passenger_car;
            case WALKING:
                return R.string.walking_mode;
            case BICYCLING:
                return R.string.cycling_mode;
            case CUSTOMIZE:
                return R.string.customize_transportation;
            case TRANSIT:
            default:
                return R.string.transportation;
        }
    }
    //endregion

    //region Formatting
    public static String getDistance(Location current, String lat, String lng) {
        if (current == null || TextUtils.isEmpty(lat) || TextUtils.isEmpty(lng)) {
            return "";
        }
        try {
            Location target = new Location("");
            target.setLatitude(Double.parseDouble(lat));
            target.setLongitude(Double.parseDouble(lng));
            return getDistance(current.distanceTo(target));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    // Metres, e.g. 850 gives "850 m" and 1250 gives "1.3 km".
    public static String getDistance(float metres) {
        if (metres < 1000) {
            return String.format(Locale.US, "%d m", Math.round(metres));
        }
        return String.format(Locale.US, "%.1f km", metres / 1000f);
    }

    public static String getFormatedDate(String iso) {
        if (TextUtils.isEmpty(iso)) {
            return "";
        }
        Date date = DateTimeUtil.parseIso8601DateTime(iso);
        return new SimpleDateFormat(DateTimeUtil.DATETIME_FORMAT_DATE_TIME, Locale.getDefault()).format(date);
    }

    public static String getShareContent(Context context, String content) {
        return content == null ? "" : content;
    }
    //endregion

    //region UI
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static boolean canShow(Context context) {
        Activity activity = findActivity(context);
        return activity != null && !Utils.isDestroyedOrFinishing(activity);
    }

    public static void hide_keyboard(Context context) {
        Activity activity = findActivity(context);
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean isLocationEnabled(Context context) {
        if (context == null) {
            return false;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public static boolean checkInternetConnect(Context context) {
        return NetworkUtil.isMobileNetworkAvailable(context);
    }

    public static void handleErrorConnect(Context context) {
        dialogConfirmOk(context, R.string.network_error_title, R.string.network_error_msg, null);
    }

    // Shown at once and returned, so callers can attach a dismiss listener.
    public static Dialog handleErrorApi(Context context, String message) {
        if (TextUtils.isEmpty(message)) {
            message = context.getString(R.string.common_error);
        }
        return dialogConfirmOk(context, "", message, null);
    }

    public static boolean isEmailValid(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static AlertDialog dialogConfirmYesNo(Context context, String title, String message, String yes, String no,
                                                 DialogInterface.OnClickListener yesListener,
                                                 DialogInterface.OnClickListener noListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(yes, yesListener);
        builder.setNegativeButton(no, noListener);
        AlertDialog dialog = builder.create();
        if (canShow(context)) {
            dialog.show();
        }
        return dialog;
    }

    // Shows itself.
    public static AlertDialog dialogConfirmOk(Context context, String title, String message,
                                              DialogInterface.OnClickListener listener) {
        AlertDialog dialog = buildOkDialog(context, title, message, listener);
        if (canShow(context)) {
            dialog.show();
        }
        return dialog;
    }

    // Shows itself.
    public static AlertDialog dialogConfirmOk(Context context, int title, int message,
                                              DialogInterface.OnClickListener listener) {
        return dialogConfirmOk(context, context.getString(title), context.getString(message), listener);
    }

    // Returned unshown; the caller calls show().
    public static AlertDialog dialogConfirmOk(Context context, int message, DialogInterface.OnClickListener listener) {
        return buildOkDialog(context, "", context.getString(message), listener);
    }

    private static AlertDialog buildOkDialog(Context context, String title, String message,
                                             DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        builder.setPositiveButton(R.string.ok, listener);
        return builder.create();
    }

    public static void rate(Context context) {
        openStorePage(context);
    }

    public static void startGooglePlay(Activity activity) {
        openStorePage(activity);
    }

    private static void openStorePage(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.d("Common", "No store app to open");
        }
    }
    //endregion

    //region Navigation
    public static void goToDetailPlace(Context context, PlaceDataDto place) {
        if (context == null || place == null) {
            return;
        }
        PlaceDetailsActivity.launch(context, place);
    }

    public static void goToDetailItem(Context context, PlaceDataDto item) {
        if (context == null || item == null) {
            return;
        }
        DetailArticleActivity.launch(context, item);
    }

    // Opens the list of one article type inside a place.
    public static void moveDiscoverDetails(Context context, ArticleType articleType, PlaceDataDto place) {
        if (context == null || place == null) {
            return;
        }
        if (articleType == ArticleType.ArticleTypeHotel) {
            HotelSearchActivity.open(context, place);
        } else if (articleType == ArticleType.ArticleTypeTourActivity) {
            TourActivity.open(context, place, false);
        } else {
            int type = articleType == null ? ArticleType.ArticleTypeThingsToDo.getType() : articleType.getType();
            Activity activity = findActivity(context);
            if (activity != null) {
                DetailDiscoveryActivity.openArticle(activity, place.id, type);
            } else {
                Intent intent = new Intent(context, DetailDiscoveryActivity.class);
                intent.putExtra("KEY_ID_INTENT", place.id);
                intent.putExtra("KEY_ARTICLE_TYPE", type);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }
    //endregion

    // Names of request parameters. Nested names follow the server's bracket style, for example
    // "sort[sort_by]". The plain ones double as field names for only[] lists.
    public static class ApiKey {
        public static final String PAGE = "page";
        public static final String PER_PAGE = "per_page";
        public static final String SEARCH_TEXT = "search_text";

        public static final String SORT_BY = "sort[sort_by]";
        public static final String SORT_DIR = "sort[sort_dir]";
        public static final String SORT_DISTANCE_LAT = "sort[lat]";
        public static final String SORT_DISTANCE_LNG = "sort[lng]";

        public static final String FILTER_MIN_PRICE = "filter[min_rate]";
        public static final String FILTER_MAX_PRICE = "filter[max_rate]";
        // Sent comma-joined ("3,4"); searchHotel re-sends it as filter[rating_star][].
        public static final String FILTER_STAR = "filter[rating_star]";
        public static final String FILTER_RATE = "filter[review_score]";
        public static final String FILTER_DISTANCE_RADIUS = "filter[distance][radius]";
        public static final String FILTER_DISTANCE_LAT = "filter[distance][lat]";
        public static final String FILTER_DISTANCE_LNG = "filter[distance][lng]";

        public static final String ARTICLE_TYPE = "article_type";
        public static final String CURRENT_LAT = "current_lat";
        public static final String CURRENT_LNG = "current_lng";
        public static final String LAT = "lat";
        public static final String LNG = "lng";
        public static final String RADIUS = "radius";
        public static final String REGION = "region";

        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String TITLE = "title";
        public static final String SUBTITLE = "subtitle";
        public static final String CONTENT = "content";
        public static final String RATING = "rating";
        public static final String COVER_PHOTO = "cover_photo";
        public static final String CONTACK_INFO = "contact_info";

        public static final String EMAIL = "email";
        public static final String PHONE = "phone";
        public static final String PASSWORD = "password";
        public static final String CURRENT_PASSWORD = "current_password";
        public static final String PASSWORD_CONFIRMATION = "password_confirmation";
        public static final String LOGIN_KEY = "login";
        public static final String AVATAR_PHOTO = "avatar";

        public static final String CONTACT_INFO_ATTRIBUTES_PHONE = "contact_info_attributes[phone]";
        public static final String CONTACT_INFO_ATTRIBUTES_ADDRESS = "contact_info_attributes[address]";
        public static final String PLACE_INFO_PLACE_ID = "place_info[place_id]";
        public static final String PLACE_INFO_ARTICLE_TYPE = "place_info[article_type]";
        public static final String PHOTO_ATTRIBUTES_IMAGE = "photo_attributes[][image]";
        public static final String PHOTO_ATTRIBUTES_CAPTION = "photo_attributes[][caption]";
        public static final String BOOKMARK_ATTRIBUTES = "bookmarks_attributes[][item_id]";
        public static final String ITEM_IDS = "item_ids[]";
        public static final String EXCEPT_MINE = "except_mine";

        // Fields asked for in place searches.
        public static final String[] SEARCH_ONLYS = new String[]{ID, NAME, SUBTITLE, LAT, LNG, ARTICLE_TYPE,
                COVER_PHOTO, "cover_photo_thumb", CONTACK_INFO, "slug", REGION, "parent_id",
                "atadi_destination_code"};
    }

    // HTTP settings of http/HttpPostTask and the absolute URLs it calls. The URLs depend on the
    // server, so they are filled in by initSeverURL.
    public static class ApiConfig {
        public static final String METHOD_GET = "GET";
        public static final String METHOD_POST = "POST";
        public static final String METHOD_PUT = "PUT";
        public static final String METHOD_DELETE = "DELETE";

        public static final String CONNECT_TIME_OUT = "Connection timed out";
        public static final String SOCKET_TIME_OUT = "Socket timed out";
        public static final String CONNECT_ERROR = "Connection error";

        public static final String ERROR_CLIENT_NOT_FOUND_NUM = "404";
        public static final String ERROR_PARSE_NUM = "1001";

        public static String FORGOT_PASSRORD;
        public static String CHANGE_PASSWORD;
        public static String DELETE_ACCOUNT;
        public static String BOOKMARKS;
        public static String PLACES;
        public static String CONFIGURATION;
        public static String SEARCHES_NEARBY;
        // String.format templates with one placeholder.
        public static String PROFILE_LIKES;
        public static String COMMENTS_LIST;
        public static String COMMENTS_ACTION;
        public static String RATING;
        public static String ITEMS_PHOTO;

        static {
            build(mCurrentServer);
        }

        static void build(String server) {
            FORGOT_PASSRORD = server + "/api/v1/users/forgot_password";
            CHANGE_PASSWORD = server + "/api/v1/users/change_password";
            DELETE_ACCOUNT = server + "/api/v1/users/me";
            BOOKMARKS = server + "/api/v1/bookmarks";
            PLACES = server + "/api/v1/places";
            CONFIGURATION = server + "/api/v1/configuration/users";
            SEARCHES_NEARBY = server + "/api/v1/searches/nearby";
            // The profile screen passes the user id as a String, so %s rather than %d.
            PROFILE_LIKES = server + "/api/v1/users/%s/likes";
            COMMENTS_LIST = server + "/api/v1/items/%d/comments";
            COMMENTS_ACTION = server + "/api/v1/items/%d/comments";
            RATING = server + "/api/v1/items/%d/rating";
            ITEMS_PHOTO = server + "/api/v1/items/%d/photos";
        }
    }
}
