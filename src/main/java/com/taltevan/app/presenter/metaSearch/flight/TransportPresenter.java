/*
 * Builds the flight part of a trip plan between two places. getDistanceAndDuration fills the
 * shared DataSource with route distance, duration, terminal names and coordinates, taken from two
 * bundled JSON resources. searchFlight then gets the day's flights, first from a
 * preferences-backed cache keyed by route and day, and otherwise through FlightPresenter. Results
 * come back through onFlightInfoDisplay, which sorts and caches them and gives the View two
 * TransportModel entries built from one flight. getDistanceAndDuration must therefore run before
 * results arrive, or the models carry stale or default route data.
 */
package com.taltevan.app.presenter.metaSearch.flight;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.taltevan.app.R;
import com.taltevan.app.app.AppPreferences;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.models.AirlineRoute;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.ParamObjectFactory;
import com.taltevan.app.models.Terminal;
import com.taltevan.app.models.TransportModel;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.JSONResourceReader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;

public class TransportPresenter implements FlightPresenter.View {
  public static final String TRANSPORTATION_KEY = "TRANSPORTATION_KEY";
  /**
   * Holds every network call started by searchFlight, exposed through getApiFlightRequest; entries
   * are never removed in this class.
   */
  private List<Call<List<FlightInfoModel>>> mApiFlights;
  private FlightPresenter mPresenter;
  private Context mContext;
  private JSONResourceReader mReadAirlineRoute;
  private View mView;

  private DataSource mDataSource;

  private boolean isSearching = false;

  public interface View {
    void onFlightInfoDisplay(DataSource dataSource, List<TransportModel> flightRow);

    void onFlightInfoShowError(DataSource dataSource, CommonErrorModel errorModel);
  }

  /**
   * Mutable state shared across calls: written by getDistanceAndDuration and searchFlight, read by
   * create, and handed to the View with each result. Fields that a lookup does not find keep their
   * previous values.
   */
  public class DataSource {
    public long durationFrom;
    public int distanceFrom;
    public PlaceDataDto startPoint;
    public PlaceDataDto returnPoint;
    public LatLng mStartTransLatLng;
    public LatLng mEndTransLatLng;
    public String terminalNameFrom;
    public String terminalReturn;
    public boolean isReturnFlight;
    public String mCacheKey;
    public List<Terminal> mTerminal;
  }

  /**
   * The whole airport list is parsed once here, while the route table is parsed per lookup, one
   * origin entry at a time.
   */
  public TransportPresenter(Context context, View view) {
    mContext = context;
    mView = view;
    mApiFlights = new ArrayList<>();
    mPresenter = new FlightPresenter(mContext, this);
    mReadAirlineRoute =
        new JSONResourceReader(mContext.getResources(), R.raw.domestic_airline_route);
    JSONResourceReader processTerminal =
        new JSONResourceReader(mContext.getResources(), R.raw.airport_list);
    mDataSource = new DataSource();
    mDataSource.mTerminal =
        (List<Terminal>) processTerminal.constructUsingGson(new TypeToken<List<Terminal>>() {}.getType());
  }

  public List<Call<List<FlightInfoModel>>> getApiFlightRequest() {
    return mApiFlights;
  }

  public void getDistanceAndDuration(
      PlaceDataDto startPoint, PlaceDataDto returnPoint, boolean isReturnFlight) {
    mDataSource.startPoint = startPoint;
    mDataSource.returnPoint = returnPoint;
    mDataSource.isReturnFlight = isReturnFlight;
    // For the return trip the ends are swapped, so route and terminals are looked up from
    // returnPoint to startPoint.
    PlaceDataDto start = isReturnFlight ? returnPoint : startPoint;
    PlaceDataDto end = isReturnFlight ? startPoint : returnPoint;
    JsonArray arrayAirline = mReadAirlineRoute.getMemberAsJsonArray(start.atadiDestinationCode);
    // An origin missing from the route table skips both the route and the terminal lookups,
    // leaving values from any earlier call in place.
    if (arrayAirline == null) {
      return;
    }
    Type listType = new TypeToken<List<AirlineRoute>>() {}.getType();
    List<AirlineRoute> airlines =
        (ArrayList<AirlineRoute>) mReadAirlineRoute.constructUsingGson(arrayAirline, listType);

    for (AirlineRoute route : airlines) {
      if (route.code.equals(end.atadiDestinationCode)) {
        // Route values are stored as strings and parsed here; a non-numeric value throws
        // NumberFormatException.
        mDataSource.durationFrom = Long.parseLong(route.duration);
        mDataSource.distanceFrom = Integer.parseInt(route.distance);
        break;
      }
    }
    // Counts matches, not distinct ends. When start and end codes are equal, one terminal counts
    // twice and the loop stops there.
    int countCheckTerminalCheckOut = 0;
    for (Terminal terminal : mDataSource.mTerminal) {
      if (terminal.getCode().equals(start.atadiDestinationCode)) {
        mDataSource.mStartTransLatLng = new LatLng(terminal.getLatitude(), terminal.getLongitude());
        mDataSource.terminalNameFrom = terminal.getTerminalName();
        countCheckTerminalCheckOut++;
      }
      if (terminal.getCode().equals(end.atadiDestinationCode)) {
        mDataSource.mEndTransLatLng = new LatLng(terminal.getLatitude(), terminal.getLongitude());
        mDataSource.terminalReturn = terminal.getTerminalName();
        countCheckTerminalCheckOut++;
      }
      if (countCheckTerminalCheckOut == 2) {
        break;
      }
    }
  }

  /**
   * The key holds only the day; for codes A and B it is A-B- followed by the day as dd-MM-yyyy. A
   * cache hit is delivered synchronously, while a miss queues a request for that single day.
   */
  public void searchFlight(String fromCode, String toCode, long departureTime) {
    mDataSource.mCacheKey = getCacheKey(fromCode, toCode, departureTime);
    List<FlightInfoModel> cachedFlightInfo = getCacheFlightInfo(mDataSource.mCacheKey);
    if (cachedFlightInfo == null || cachedFlightInfo.isEmpty()) {
      isSearching = true;
      mApiFlights.add(
          mPresenter.getFlightInfoForTripPlan(
              fromCode,
              toCode,
              new ArrayList<>(Arrays.asList(DateTimeUtil.getNewCalendar(departureTime))),
              100,
              false));
    } else {
      // This path sorts the cached list again and rewrites the same cache entry.
      onFlightInfoDisplay(mPresenter.getData(), cachedFlightInfo);
    }
  }

  @Override
  public void onFlightInfoDisplay(
      FlightPresenter.Data data, List<FlightInfoModel> flightInfoModels) {
    isSearching = false;
    if (flightInfoModels == null || flightInfoModels.isEmpty()) {
      mView.onFlightInfoDisplay(mDataSource, new ArrayList<>());
      return;
    }
    sortFlights(flightInfoModels);
    cacheFlightInfo(mDataSource.mCacheKey, flightInfoModels);
    // After sorting by FlightInfoModel's natural order, the outbound trip takes the first entry
    // and the return trip the last.
    int index = mDataSource.isReturnFlight ? flightInfoModels.size() - 1 : 0;
    // Both models come from the same flight and differ only in which terminal coordinate is used
    // and in the isReturn flag.
    TransportModel startModel = create(flightInfoModels.get(index), false);
    TransportModel returnModel = create(flightInfoModels.get(index), true);
    mView.onFlightInfoDisplay(
        mDataSource, new ArrayList<>(Arrays.asList(startModel, returnModel)));
  }

  private TransportModel create(FlightInfoModel flightInfoModel, boolean isReturn) {
    return ParamObjectFactory.createTransportModel(
        mDataSource.durationFrom,
        mDataSource.distanceFrom,
        isReturn ? mDataSource.mEndTransLatLng : mDataSource.mStartTransLatLng,
        mDataSource.startPoint,
        mDataSource.returnPoint,
        mDataSource.terminalNameFrom,
        mDataSource.terminalReturn,
        flightInfoModel,
        100,
        mDataSource.isReturnFlight,
        isReturn);
  }

  @Override
  public void onFlightInfoShowError(FlightPresenter.Data data, CommonErrorModel errorModel) {
    isSearching = false;
    mView.onFlightInfoShowError(mDataSource, errorModel);
  }

  /**
   * Reads, modifies and writes back one JSON object stored under TRANSPORTATION_KEY. An existing
   * entry for the key is replaced, and no entry is ever removed here.
   */
  public static void cacheFlightInfo(String cacheKey, List<FlightInfoModel> flightInfoModels) {
    JsonObject cache = AppPreferences.getInstance().get(TRANSPORTATION_KEY, JsonObject.class);
    if (cache == null) {
      cache = new JsonObject();
    }
    cache.add(cacheKey, new Gson().toJsonTree(flightInfoModels));
    AppPreferences.getInstance().put(TRANSPORTATION_KEY, cache);
  }

  /**
   * Returns null when nothing is stored or the entry is JSON null. An empty list can also come
   * back, and searchFlight treats it as a miss.
   */
  public static List<FlightInfoModel> getCacheFlightInfo(String cacheKey) {
    JsonObject cache = AppPreferences.getInstance().get(TRANSPORTATION_KEY, JsonObject.class);
    if (cache != null && cache.has(cacheKey) && !cache.get(cacheKey).isJsonNull()) {
      JsonElement cacheFlightInfo = cache.get(cacheKey);
      Type listType = new TypeToken<List<FlightInfoModel>>() {}.getType();
      return new Gson().fromJson(cacheFlightInfo, listType);
    }
    return null;
  }

  public static void sortFlights(List<FlightInfoModel> flightInfoModels) {
    Collections.sort(flightInfoModels);
  }

  public static String getCacheKey(String fromCode, String toCode, long departureTime) {
    return String.format(
        "%s-%s-%s", fromCode, toCode, DateTimeUtil.convertDate(departureTime, "dd-MM-yyyy"));
  }
}
