/*
 * Caches app data on the device by turning models into JSON with Gson, storing the text under
 * fixed preference keys and parsing it back on read. Offline trips and offline places are kept as
 * lists with the newest entry first; each add or delete reads the whole list, changes it and
 * writes it all back, with no in-memory copy. Collections, top destinations, the recent place,
 * recently viewed trips, tribes and following lists are stored whole, the last four through
 * AppPreferences. The single enum constant also holds a notification listener and a weather lookup
 * that turns coordinates into a place name before calling the weather service.
 */
package com.taltevan.app.common;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltevan.app.app.AppPreferences;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.interfaces.INotificationListener;
import com.taltevan.app.models.CollectionsModel;
import com.taltevan.app.models.PlaceOfflineModel;
import com.taltevan.app.models.TribeModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.models.unit.DegreeUnit;
import com.taltevan.app.models.weather.Channel;
import com.taltevan.app.utils.LogUtil;
import com.taltevan.app.utils.PreferenceUtil;
import com.taltevan.app.utils.weather.YahooWeatherService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * This singleton use to cache data on device
 */
public enum GlobalInfo {
    INSTANCE;

    /**
     * Lives as long as the process in the enum constant; null until set.
     */
    private INotificationListener mNotificationListener;

    public INotificationListener getNotificationListener() {
        return mNotificationListener;
    }

    public void setNotificationListener(INotificationListener pNotificationListener) {
        mNotificationListener = pNotificationListener;
    }

    //region ================OFFLINE TRIP=================================
    public void saveTripsOfflineForTab(int pIndex, List<TripModel> pTripModels) {
        // The index becomes part of the key, e.g. tab 2 uses "TRIPS_OFFLINE_2_KEY", so each tab's
        // list is kept apart from the others and from TRIP_SAVE_OFFLINE_KEY.
        String key = "TRIPS_OFFLINE_INDEX_KEY".replace("INDEX", String.valueOf(pIndex));
        PreferenceUtil.save(ProjectApplication.getInstance().getApplicationContext(), key, new Gson().toJson(pTripModels));
    }

    public boolean isHasOffline(TripModel pTripModel) {
        // Matches by trip id, not by object identity.
        return getTripOffline(pTripModel) != null;
    }

    /**
     * Parses the stored list again on its own, so callers get an index into a separately parsed
     * copy of the same text.
     */
    private int getIndexOfTripOffline(int pId) {
        List<TripModel> tripModels = getTripsOffline();
        if (tripModels != null) {
            for (TripModel tripModel : tripModels) {
                if (tripModel.getId() == pId) {
                    return tripModels.indexOf(tripModel);
                }
            }
        }

        // -1 when nothing is stored or no trip has the id.
        return -1;
    }

    public List<TripModel> getTripsOfflineForTab(int pIndex) {
        String key = "TRIPS_OFFLINE_INDEX_KEY".replace("INDEX", String.valueOf(pIndex));
        Type listType = new TypeToken<List<TripModel>>() {
        }.getType();
        // If the "" default comes back, Gson returns null, so callers must handle null as well as
        // an empty list.
        return new Gson().fromJson(PreferenceUtil.getString(ProjectApplication.getInstance().getApplicationContext(),
                key, ""), listType);

    }

    public void saveTripOffline(TripModel pTripModel) {
        List<TripModel> tripModels = getTripsOffline();

        // A null list means nothing has been stored yet.
        if (tripModels == null)
            tripModels = new ArrayList<>();

        // Both branches put the new trip first: stored [B, A] plus C becomes [C, B, A]. Ids are
        // not checked, so saving the same trip twice stores it twice.
        if (tripModels.isEmpty()) {
            tripModels.add(pTripModel);
        } else {
            tripModels.add(0, pTripModel);
        }

        PreferenceUtil.save(ProjectApplication.getInstance().getApplicationContext(),
                "TRIP_SAVE_OFFLINE_KEY", new Gson().toJson(tripModels));
    }

    public List<TripModel> getTripsOffline() {
        Type listType = new TypeToken<List<TripModel>>() {
        }.getType();
        // As with the per-tab lists, the "" default parses to null.
        return new Gson().fromJson(PreferenceUtil.getString(ProjectApplication.getInstance().getApplicationContext(),
                "TRIP_SAVE_OFFLINE_KEY", ""), listType);
    }

    public void deleteTripOffline(TripModel pTripModel) {
        List<TripModel> tripModels = getTripsOffline();

        if (tripModels != null) {
            // The index comes from a second read of the same key, so it matches this list as long
            // as nothing writes in between.
            int position = getIndexOfTripOffline(pTripModel.getId());
            // An unknown id gives -1, and nothing is written back.
            if (position >= 0 && position < tripModels.size()) {
                tripModels.remove(position);
                PreferenceUtil.save(ProjectApplication.getInstance().getApplicationContext(),
                        "TRIP_SAVE_OFFLINE_KEY", new Gson().toJson(tripModels));
            }
        }
    }

    //endregion

    //region ================ COLLECTION CACHE=================================
    public void saveCollections(CollectionsModel pCollections) {
        PreferenceUtil.save(ProjectApplication.getInstance().getApplicationContext(),
                "COLLECTIONS_CACHE_KEY", new Gson().toJson(pCollections));
    }

    public CollectionsModel getCollections() {
        // Each save overwrites the whole value; a "" default parses to null.
        return new Gson().fromJson(PreferenceUtil.getString(ProjectApplication.getInstance().getApplicationContext(),
                "COLLECTIONS_CACHE_KEY", ""), CollectionsModel.class);
    }
    //endregion

    //region ================ COLLECTION TOUR TOP DESTINATION=================================
    public void saveTourTopDestination(CollectionsModel pCollections) {
        // Uses its own key, so this and the collection cache hold separate data.
        PreferenceUtil.save(ProjectApplication.getInstance().getApplicationContext(),
                "COLLECTIONS_TOUR_TOP_DESTINATION", new Gson().toJson(pCollections));
    }

    public CollectionsModel getTourTopDestination() {
        return new Gson().fromJson(PreferenceUtil.getString(ProjectApplication.getInstance().getApplicationContext(),
                "COLLECTIONS_TOUR_TOP_DESTINATION", ""), CollectionsModel.class);
    }
    //endregion

    //region ================ WEATHER DATA=================================
    public void getWeather(final Context pContext, final String pPlaceName, double pLatitude, double pLongitude, final YahooWeatherService.Callback pCallback) {
        try {
            Geocoder geocoder;
            List<Address> addressList;
            // The geocoder turns the coordinates into at most one address, using the device
            // locale.
            geocoder = new Geocoder(pContext, Locale.getDefault());
            addressList = geocoder.getFromLocation(pLatitude, pLongitude, 1);
            // If no address comes back, get(0) throws, and the catch below ends the call without
            // invoking pCallback.
            Address anAddress = addressList.get(0);
            // Missing address parts are left out of the location text.
            List<String> parts = new ArrayList<>();
            for (String part : new String[]{anAddress.getLocality(), anAddress.getSubAdminArea(),
                    anAddress.getAdminArea(), anAddress.getCountryCode()}) {
                if (!TextUtils.isEmpty(part)) parts.add(part);
            }
            // Example: locality "Hanoi", no sub-admin area, admin area "Hanoi" and country "VN"
            // give "Hanoi, Hanoi, VN".
            String theLocation = TextUtils.join(", ", parts);
            LogUtil.d("weather", theLocation);
            YahooWeatherService.getInstance().requestForLocation(theLocation, DegreeUnit.CELSIUS)
                    .execute(new YahooWeatherService.Callback() {
                        @Override
                        public void callback(List<Channel> pChannel) {
                            // Every returned channel takes pPlaceName as its title, or the
                            // geocoded locality when the name is empty; an empty list passes
                            // through unchanged.
                            if (!pChannel.isEmpty()) {
                                for (Channel item : pChannel) {
                                    if (!TextUtils.isEmpty(pPlaceName)) {
                                        item.setTitle(pPlaceName);
                                    } else {
                                        item.setTitle(addressList.get(0).getLocality());
                                    }
                                }
                            }
                            // Invoked for every weather response, including an empty one.
                            pCallback.callback(pChannel);
                        }
                    });
        } catch (Exception e) {
            // Any failure in geocoding or building the request is only printed; pCallback is then
            // never called.
            e.printStackTrace();
        }
    }
    //endregion

    //region ================OFFLINE PLACE=================================
    public void savePlaceOffline(PlaceOfflineModel pPlaceOfflineModel) {
        List<PlaceOfflineModel> placeOfflineModels = getPlacesOffline();
        // An empty result is replaced too, because the fallback Collections.emptyList() from
        // getPlacesOffline cannot be added to.
        if (placeOfflineModels == null || placeOfflineModels.isEmpty())
            placeOfflineModels = new ArrayList<>();

        // New places go first, as with trips, and ids are not checked for duplicates.
        if (placeOfflineModels.isEmpty())
            placeOfflineModels.add(pPlaceOfflineModel);
        else
            placeOfflineModels.add(0, pPlaceOfflineModel);
        PreferenceUtil.save(ProjectApplication.getInstance().getApplicationContext(),
                "PLACE_SAVE_OFFLINE_KEY", new Gson().toJson(placeOfflineModels));
    }

    public List<PlaceOfflineModel> getPlacesOffline() {
        try {
            Type listType = new TypeToken<List<PlaceOfflineModel>>() {
            }.getType();
            return new Gson().fromJson(PreferenceUtil.getString(ProjectApplication.getInstance().getApplicationContext(),
                    "PLACE_SAVE_OFFLINE_KEY", ""), listType);
        } catch (Exception e) {
            // Text that fails to parse yields an immutable empty list instead of an exception; a
            // "" default still gives null from Gson.
            return Collections.emptyList();
        }
    }

    public void deletePlacesOffline(PlaceOfflineModel pPlaceOfflineModels) {
        List<PlaceOfflineModel> placeOfflineModels = getPlacesOffline();

        // An entry without a place cannot be matched by id, so it is left as it is.
        if (placeOfflineModels != null && pPlaceOfflineModels.getPlace() != null) {
            int position = getIndexOfPlaceOffline(pPlaceOfflineModels.getPlace().id);
            // The position comes from a second read of the same key, as with trips; -1 leaves the
            // stored list untouched.
            if (position >= 0) {
                placeOfflineModels.remove(position);
                PreferenceUtil.save(ProjectApplication.getInstance().getApplicationContext(),
                        "PLACE_SAVE_OFFLINE_KEY", new Gson().toJson(placeOfflineModels));
            }
        }
    }

    // The stored list is ordered newest first, not by id, so it is searched linearly
    private int getIndexOfPlaceOffline(final int pId) {
        List<PlaceOfflineModel> placeOfflineModels = getPlacesOffline();
        if (placeOfflineModels != null) {
            for (int i = 0; i < placeOfflineModels.size(); i++) {
                PlaceOfflineModel item = placeOfflineModels.get(i);
                if (item != null && item.getPlace() != null && item.getPlace().id == pId) {
                    return i;
                }
            }
        }

        return -1;
    }

    public PlaceOfflineModel getPlaceOffline(int pId) {
        int position = getIndexOfPlaceOffline(pId);
        List<PlaceOfflineModel> placeOfflineModels = getPlacesOffline();
        // When nothing is stored, position is -1, so size() is never called on a null list.
        if (position >= 0 && position < placeOfflineModels.size()) {
            return placeOfflineModels.get(position);
        }
        return null;
    }
    //endregion

    public TripModel getTripOffline(TripModel pTripModel) {
        List<TripModel> tripModels = getTripsOffline();
        // Returns null both when the store is empty and when no trip has the id.
        if (tripModels != null && !tripModels.isEmpty()) {
            int position = getIndexOfTripOffline(pTripModel.getId());
            if (position >= 0 && position < tripModels.size()) {
                return tripModels.get(position);
            }
            return null;
        }
        return null;
    }

    //region ================PLACE RECENT=================================
    public void savePlaceRecent(PlaceDataDto pPlaceDataDto) {
        // Only one recent place is kept; each save replaces the previous one.
        AppPreferences.getInstance().put("PLACE_SAVE_RECENT", pPlaceDataDto);
    }

    public void saveTripsViewedRecently(List<TripModel> tripModels) {
        // The given list replaces whatever was stored, with the caller's order and length.
        AppPreferences.getInstance().put("TRIPS_VIEWED_RECENTLY", tripModels);
    }

    public List<TripModel> getTripsViewedRecently(){
        Type listType = new TypeToken<List<TripModel>>() {
        }.getType();
        // Parsed from the text under the same key that saveTripsViewedRecently writes, so the two
        // keys must stay equal; a "" default gives null.
        return new Gson().fromJson(AppPreferences.getInstance().getStringValue(
                "TRIPS_VIEWED_RECENTLY", ""), listType);
    }

    public PlaceDataDto getPlaceRecent() {
        // Read back as a single PlaceDataDto from the key savePlaceRecent writes.
        return AppPreferences.getInstance().get("PLACE_SAVE_RECENT",
                PlaceDataDto.class);
    }
    //endregion

    //region ================MY TRIBES CACHE=================================

    public void saveMyTribes(List<TribeModel> pTribeModels) {
        AppPreferences.getInstance().put("MY_TRIBES_KEY", pTribeModels);
    }

    public List<TribeModel> getMyTribes() {
        Type listType = new TypeToken<List<TribeModel>>() {
        }.getType();
        // Pairs with saveMyTribes through the same key; a "" default gives null.
        return new Gson().fromJson(AppPreferences.getInstance().getStringValue(
                "MY_TRIBES_KEY", ""), listType);
    }
    //endregion

    //region ================MY FOLLOWING CACHE=================================

    public void saveMyFollowing(List<UserObjectDto> pUserModels) {
        AppPreferences.getInstance().put("MY_FOLLOWING_KEY", pUserModels);
    }

    public List<UserObjectDto> getMyFollowing() {
        Type listType = new TypeToken<List<UserObjectDto>>() {
        }.getType();
        // Pairs with saveMyFollowing through the same key; a "" default gives null.
        return new Gson().fromJson(AppPreferences.getInstance().getStringValue(
                "MY_FOLLOWING_KEY", ""), listType);
    }
    //endregion
}
