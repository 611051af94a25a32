package com.taltevan.app.networkings;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.taltevan.app.R;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.dto.bookmark.BookmarkDto;
import com.taltevan.app.dto.bookmark.BookmarkListItemDto;
import com.taltevan.app.dto.config.ConfigDto;
import com.taltevan.app.dto.config.ConfigObjectDto;
import com.taltevan.app.dto.detailplace.DetailDto;
import com.taltevan.app.dto.follow.FollowActionDto;
import com.taltevan.app.dto.like.LikeDto;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.RouteModel;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Static helpers that enqueue asynchronous calls on the gow API. onSuccess is reached only when
 * handleOnResponseCompleted returns true. Transport failures are passed to handleOnFailure
 * together with the same callback.
 */
public class ApiWrapper {

  public static void searchPlace(final Context context, final String searchText, final String perPage, final String nextUrl, final String[] filterPlaces, final IApiCallback<SearchResultModel> callback) {
    Call<SearchResultModel> baseCall;
    // TextUtils.isEmpty treats null and "" alike. Either one requests the first page, built from
    // params.
    if (TextUtils.isEmpty(nextUrl)) {
      Map<String, String> params = new HashMap<String, String>();
      // The search text is left out entirely when empty, rather than sent as an empty value.
      if (!TextUtils.isEmpty(searchText)) {
        params.put("search_text", searchText);
      }
      params.put("per_page", perPage);
      // A fresh search always starts at page "0". Later pages come only through nextUrl.
      params.put("page", "0");
      baseCall = RestClient.getGowApi(context).searchPlace(params, filterPlaces);
    } else {
      // nextUrl is appended to the path as is. It must therefore be exactly the text that follows
      // "/api/v1/places".
      String root = "/api/v1/places" + nextUrl;
      baseCall = RestClient.getGowApi(context).searchPlace(root);
    }
    baseCall.enqueue(new Callback<SearchResultModel>() {
      @Override
      public void onResponse(Call<SearchResultModel> call, Response<SearchResultModel> response) {
        if (handleOnResponseCompleted(context, response, callback)) {
          callback.onSuccess(response.body());
        }
      }

      @Override
      public void onFailure(Call<SearchResultModel> call, Throwable t) {
        handleOnFailure(context, call, t, callback);
      }
    });
  }

  public static void searchPlaceV2(final Context context, final int callerId, final int articleType,
                                   Map<String, String> params, final String nextUrl, final IApiCallback<SearchResultModel> callback) {
    // Delegates with an empty filter array, so the no-filter case never passes null.
    searchPlaceV2(context, callerId, articleType, params, new int[]{}, nextUrl, callback);
  }

  public static void searchPlaceV2(final Context context, final int callerId, final int articleType,
                                   Map<String, String> params,int[]filterPlaces,final String nextUrl, final IApiCallback<SearchResultModel> callback) {
    Call<SearchResultModel> baseCall;
    if (TextUtils.isEmpty(nextUrl)) {
      // A negative articleType means there is no article-type path segment. The paging branch
      // below must apply the same test so page two hits the same endpoint as page one.
      if (articleType >= 0) {
        baseCall = RestClient.getGowApi(context).searchPlaceV2(String.valueOf(callerId), String.valueOf(articleType), params);
      }else{
        baseCall = RestClient.getGowApi(context).searchPlaceV2(String.valueOf(callerId), params, filterPlaces);
      }
    } else {
      String root;
      if (articleType >= 0) {
        // With callerId 12 and articleType 3 this yields "/api/v2/places/12/3/items", and nextUrl
        // is then appended unchanged.
        root = "/api/v2/places/{id}/{article_type}/items".replace("{id}", String.valueOf(callerId)).replace("{article_type}", String.valueOf(articleType));
      }else{
        root = "/api/v2/places/{id}/items".replace("{id}", String.valueOf(callerId));
      }
      root += nextUrl;
      baseCall = RestClient.getGowApi(context).searchPlaceV2(root);
    }
    baseCall.enqueue(new Callback<SearchResultModel>() {
      @Override
      public void onResponse(Call<SearchResultModel> call, Response<SearchResultModel> response) {
        if (handleOnResponseCompleted(context, response, callback)) {
          callback.onSuccess(response.body());
        }
      }

      @Override
      public void onFailure(Call<SearchResultModel> call, Throwable t) {
        handleOnFailure(context, call, t, callback);
      }
    });
  }

  public static void searchNearBy(final Context context, Map<String, String> params, final String nextUrl, final IApiCallback<SearchResultModel> callback) {
    Call<SearchResultModel> baseCall;
    if (TextUtils.isEmpty(nextUrl)) {
      baseCall = RestClient.getGowApi(context).searchNearBy(params);
    } else {
      String root = "/api/v1/searches/nearby" + nextUrl;
      baseCall = RestClient.getGowApi(context).searchNearBy(root);
    }
    baseCall.enqueue(new Callback<SearchResultModel>() {
      @Override
      public void onResponse(Call<SearchResultModel> call, Response<SearchResultModel> response) {
        if (handleOnResponseCompleted(context, response, callback)) {
          callback.onSuccess(response.body());
        }
      }

      @Override
      public void onFailure(Call<SearchResultModel> call, Throwable t) {
        handleOnFailure(context, call, t, callback);
      }
    });
  }

  public static void searches(final Context context, Map<String, String> params, final String nextUrl,
                              final IApiCallback<SearchResultModel> callback) {
    Call<SearchResultModel> baseCall;
    if (TextUtils.isEmpty(nextUrl)) {
      baseCall = RestClient.getGowApi(context).searches(params);
    } else {
      String root = "/api/v1/searches" + nextUrl;
      baseCall = RestClient.getGowApi(context).searches(root);
    }
    baseCall.enqueue(new Callback<SearchResultModel>() {
      @Override
      public void onResponse(Call<SearchResultModel> call, Response<SearchResultModel> response) {
        if (handleOnResponseCompleted(context, response, callback)) {
          callback.onSuccess(response.body());
        }
      }

      @Override
      public void onFailure(Call<SearchResultModel> call, Throwable t) {
        handleOnFailure(context, call, t, callback);
      }
    });
  }

  public static void getItemPlace(final Context context, Map<String, String> cities, String[] filterPlaces, final String nextUrl, final IApiCallback<SearchResultModel> callback) {
    Call<SearchResultModel> baseCall;
    if (TextUtils.isEmpty(nextUrl)) {
      baseCall = RestClient.getGowApi(context).getItemPlace(cities, filterPlaces);
    } else {
      String root = "/api/v1/items" + nextUrl;
      baseCall = RestClient.getGowApi(context).getItemPlace(root);
    }
    baseCall.enqueue(new Callback<SearchResultModel>() {
      @Override
      public void onResponse(Call<SearchResultModel> call, Response<SearchResultModel> response) {
        if (handleOnResponseCompleted(context, response, callback)) {
          callback.onSuccess(response.body());
        }
      }

      @Override
      public void onFailure(Call<SearchResultModel> call, Throwable t) {
        handleOnFailure(context, call, t, callback);
      }
    });
  }

  /**
   * Fetches the app configuration and stores the result in ProjectApplication, so later reads of
   * getSettings see it.
   */
  public static void getConfiguration(final Context context, final IApiCallback<ConfigDto> callback) {
    ConfigObjectDto config = ProjectApplication.getInstance().getSettings();
    String eTag = null;
    if (config != null) {
      eTag = config.getETag();
    }
    // The stored ETag is handed to the client, so the server can answer 304 when nothing has
    // changed. eTag stays null when no settings are stored yet.
    RestClient.getGowApi(context, eTag).getConfiguration().enqueue(new Callback<ConfigDto>() {
      @Override
      public void onResponse(Call<ConfigDto> call, Response<ConfigDto> response) {
        if (handleOnResponseCompleted(context, response, callback)) {
          // 304: the stored configuration is still current
          if (response.code() != 304) {
            ConfigDto settings = response.body();
            // The ETag is stored only when the payload has a nearest_place. Without it, the next
            // request sends no stored tag and the full configuration is fetched again.
            if (settings != null && settings.object.nearest_place != null) {
              settings.object.setETag(response.headers().get("ETag"));
            }

            ProjectApplication.getInstance().setSettings(settings.object);
          }
          // Here callback may be null, and onSuccess is skipped in that case. On a 304 it receives
          // whatever body that response carries, not the stored settings.
          if (callback != null) {
            callback.onSuccess(response.body());
          }
        }
      }

      @Override
      public void onFailure(Call<ConfigDto> call, Throwable t) {
        handleOnFailure(context, call, t, callback);
      }
    });
  }

  public static void getBookmarks(final Context context, final String nextUrl, final IApiCallback<BookmarkDto> callback) {
    String root;
    if (!TextUtils.isEmpty(nextUrl)) {
      // Paging appends nextUrl to the bookmarks path. An empty or null nextUrl requests the first
      // page.
      root = "/api/v1/bookmarks" + nextUrl;
    } else {
      root = "/api/v1/bookmarks";
    }
    RestClient.getGowApi(context).getBookmarks(root, "").enqueue(new Callback<BookmarkDto>() {
      @Override
      public void onResponse(Call<BookmarkDto> call, Response<BookmarkDto> response) {
        if (handleOnResponseCompleted(context, response, callback)) {
          callback.onSuccess(response.body());
        }
      }

      @Override
      public void onFailure(Call<BookmarkDto> call, Throwable t) {
        handleOnFailure(context, call, t, callback);
      }
    });
  }

  public static void getPlaceDetails(final Context context, final String placeId, final IApiCallback<DetailDto> callback) {
    RestClient.getGowApi(context).getPlaceDetails(placeId).enqueue(new Callback<DetailDto>() {
      @Override
      public void onResponse(Call<DetailDto> call, Response<DetailDto> response) {
        if (handleOnResponseCompleted(context, response, callback)) {
          callback.onSuccess(response.body());
        }
      }

      @Override
      public void onFailure(Call<DetailDto> call, Throwable t) {
        handleOnFailure(context, call, t, callback);
      }
    });
  }

  public static void submitLikeOrUnlike(final Context context, final String placeId, final boolean liked, final IApiCallback<LikeDto> callback) {
    // liked is the current state, so true sends "unlike" and false sends "like"; the call toggles
    // the state.
    String action = liked ? "unlike" : "like";
    RestClient.getGowApi(context).submitLikeOrUnlike(placeId, action).enqueue(new Callback<LikeDto>() {
      @Override
      public void onResponse(Call<LikeDto> call, Response<LikeDto> response) {
        if (handleOnResponseCompleted(context, response, callback)) {
          callback.onSuccess(response.body());
        }
      }

      @Override
      public void onFailure(Call<LikeDto> call, Throwable t) {
        handleOnFailure(context, call, t, callback);
      }
    });
  }

  public static void submitFollowOrUnFollow(final Context context, final String placeId, final boolean followed, final IApiCallback<FollowActionDto> callback) {
    Call<FollowActionDto> api;
    // followed is the current state, so true unfollows and false follows.
    if (followed) {
      api = RestClient.getGowApi(context).unFollow(placeId);
    } else {
      api = RestClient.getGowApi(context).follow(placeId);
    }
    api.enqueue(new Callback<FollowActionDto>() {
      @Override
      public void onResponse(Call<FollowActionDto> call, Response<FollowActionDto> response) {
        if (handleOnResponseCompleted(context, response, callback)) {
          callback.onSuccess(response.body());
        }
      }

      @Override
      public void onFailure(Call<FollowActionDto> call, Throwable t) {
        handleOnFailure(context, call, t, callback);
      }
    });
  }

  public static void submitDeleteReviewPhotos(Context context, int id, int reviewId, int photoId, final IApiCallback<JsonObject> callback) {
    RestClient.getGowApi(context).deleteReviewPhotos(id, reviewId, photoId).enqueue(new Callback<JsonObject>() {
      @Override
      public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (handleOnResponseCompleted(context, response, callback)) {
          callback.onSuccess(response.body());
        }
      }

      @Override
      public void onFailure(Call<JsonObject> call, Throwable t) {
        handleOnFailure(context, call, t, callback);
      }
    });
  }

  public static void submitDeletePhotos(Context context, int id, int photoId, final IApiCallback<JsonObject> callback) {
    RestClient.getGowApi(context).deletePhotos(id, photoId).enqueue(new Callback<JsonObject>() {
      @Override
      public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (handleOnResponseCompleted(context, response, callback)) {
          callback.onSuccess(response.body());
        }
      }

      @Override
      public void onFailure(Call<JsonObject> call, Throwable t) {
        handleOnFailure(context, call, t, callback);
      }
    });
  }

  public static void getPlacesNearBy(Context context, int id, Map<String, String> params, String nextUrl, final IApiCallback<SearchResultModel> callback) {
    Call<SearchResultModel> baseCall;
    // Only null selects the first page here. An empty string is treated as a paging suffix, unlike
    // the other methods, which use TextUtils.isEmpty.
    if (nextUrl == null) {
      baseCall = RestClient.getGowApi(context).getPlacesNearBy(id, params);
    } else {
      // With id 42 the path becomes "/api/v1/places/42/nearby" followed by nextUrl.
      String root = "/api/v1/places/{id}/nearby".replace("{id}", String.valueOf(id)) + nextUrl;
      // Paging goes through getItemPlace with the full path, because both endpoints return a
      // SearchResultModel.
      baseCall = RestClient.getGowApi(context).getItemPlace(root);
    }
    baseCall.enqueue(new Callback<SearchResultModel>() {
      @Override
      public void onResponse(Call<SearchResultModel> call, Response<SearchResultModel> response) {
        if (handleOnResponseCompleted(context, response, callback)) {
          callback.onSuccess(response.body());
        }
      }

      @Override
      public void onFailure(Call<SearchResultModel> call, Throwable t) {
        handleOnFailure(context, call, t, callback);
      }
    });
  }

  public static void get(Context context, String nextUrl, final IApiCallback<JsonObject> callback) {
    RestClient.getGowApi(context).get(nextUrl).enqueue(new Callback<JsonObject>() {
      @Override
      public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // The callback is null-checked only after handleOnResponseCompleted, so that helper is
        // also handed a possibly null callback.
        if (handleOnResponseCompleted(context, response, callback) && callback != null) {
          callback.onSuccess(response.body());
        }
      }

      @Override
      public void onFailure(Call<JsonObject> call, Throwable t) {
        handleOnFailure(context, call, t, callback);
      }
    });
  }

  public static void get(Context context, String nextUrl, Map<String, String> params, final IApiCallback<JsonObject> callback) {
    RestClient.getGowApi(context).getWithParams(nextUrl, params).enqueue(new Callback<JsonObject>() {
      @Override
      public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (handleOnResponseCompleted(context, response, callback) && callback != null) {
          callback.onSuccess(response.body());
        }
      }

      @Override
      public void onFailure(Call<JsonObject> call, Throwable t) {
        handleOnFailure(context, call, t, callback);
      }
    });
  }

  public static void submitLocation(Context context, Location location, final IApiCallback<JsonObject> callback) {
    RestClient.getGowApi(context).submitLocation().enqueue(new Callback<JsonObject>() {
      @Override
      public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (handleOnResponseCompleted(context, response, callback) && callback != null) {
          callback.onSuccess(response.body());
        }
      }

      @Override
      public void onFailure(Call<JsonObject> call, Throwable t) {
        handleOnFailure(context, call, t, callback);
      }
    });
  }


  /**
   * The call is fire-and-forget: neither the response nor a failure is reported to the caller.
   */
  public static void signOut(Context context) {
    RestClient.getGowApi(context).signOut().enqueue(new Callback<JsonPrimitive>() {
      @Override
      public void onResponse(Call<JsonPrimitive> call, Response<JsonPrimitive> response) {
        // Do nothing
      }

      @Override
      public void onFailure(Call<JsonPrimitive> call, Throwable t) {
        // Do nothing
      }
    });
  }

  public static void getBookmarkItems(final Context context, final int id, final String nextUrl, final IApiCallback<BookmarkListItemDto> callback) {
    // The bookmark id forms the start of the path. With id 7 and a nextUrl, the path is "7"
    // followed by nextUrl; without one it is just "7".
    String root = String.valueOf(id);
    if (!TextUtils.isEmpty(nextUrl)) {
      root += nextUrl;
    }
    RestClient.getGowApi(context).getBookmarkItems(root).enqueue(new Callback<BookmarkListItemDto>() {
      @Override
      public void onResponse(Call<BookmarkListItemDto> call, Response<BookmarkListItemDto> response) {
        if (handleOnResponseCompleted(context, response, callback) && callback != null) {
          callback.onSuccess(response.body());
        }
      }

      @Override
      public void onFailure(Call<BookmarkListItemDto> call, Throwable t) {
        handleOnFailure(context, call, t, callback);
      }
    });
  }

  public static void getDirections(final Context context, final String origin, final String destination, final String waypoints, final IApiCallback<List<RouteModel>> callback) {
    Map<String, String> params = new HashMap<>();
    params.put("origin", origin);
    params.put("destination", destination);
    // waypoints is sent only when non-null, so a plain origin-to-destination route carries no
    // waypoints field.
    if (waypoints != null) {
      params.put("waypoints", waypoints);
    }
    params.put("sensor", "false");
    params.put("directions_mode", "driving");
    // The API key comes from the remote config entry "google_api_key", which must be present when
    // this runs.
    params.put("key", UserSettings.INSTANCE.getFireBaseConfig().get("google_api_key").getAsString());
    // The response is parsed by the map-based overload, which turns each route into a RouteModel.
    getDirections(context, params, callback);
  }

  public static void getDirectionsOptimize(final Context context, final String origin, final String destination, final String waypoints, final IApiCallback<JsonArray> callback) {
    Map<String, String> params = new HashMap<>();
    params.put("origin", origin);
    params.put("destination", destination);
    if (waypoints != null) {
      // Prefixing the waypoints with "optimize:true|" lets the Directions service reorder them.
      // The reordered indexes come back in each route's waypoint_order. When waypoints is null no
      // optimization is requested, and no waypoint_order is expected.
      params.put("waypoints", "optimize:true|" + waypoints);
    }
    params.put("sensor", "false");
    params.put("directions_mode", "driving");
    params.put("key", UserSettings.INSTANCE.getFireBaseConfig().get("google_api_key").getAsString());

    RestClient.getGowApi(context).getDirections(params).enqueue(new Callback<JsonObject>() {
      @Override
      public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (handleOnResponseCompleted(context, response, callback)) {
          JsonObject rs = response.body();
          String status = rs.get("status").getAsString();
          // Unlike getDirections, every status other than exactly "OK" is a failure here,
          // ZERO_RESULTS included. The status code is set to 200 because the HTTP exchange itself
          // succeeded and only the payload reports an error.
          if (status.compareTo("OK") != 0) {
            CommonErrorModel error = new CommonErrorModel();
            error.setStatusCode(200);
            try {
              if (rs.has("error") && !rs.get("error").isJsonNull()) {
                error.setMessage(rs.get("error").getAsString());
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
            callback.onFailure(error);
            return;
          }
          // Only the first route that carries waypoint_order is used. If none does, onSuccess
          // receives null, so callers must accept a null array.
          JsonArray waypoint_order = null;
          JsonArray routes = rs.get("routes").getAsJsonArray();
          for (int i = 0; i < routes.size(); i++) {
            JsonObject route = routes.get(i).getAsJsonObject();
            if (route.has("waypoint_order")) {
              waypoint_order = route.getAsJsonArray("waypoint_order");
              break;
            }
          }

          callback.onSuccess(waypoint_order);
        }
      }

      @Override
      public void onFailure(Call<JsonObject> call, Throwable t) {
        handleOnFailure(context, call, t, callback);
      }
    });
  }

  /**
   * Turns a Directions response into RouteModels, one per route, each with its bounds and decoded
   * points.
   */
  public static void getDirections(Context context, Map<String, String> params, final IApiCallback<List<RouteModel>> callback) {
    RestClient.getGowApi(context).getDirections(params).enqueue(new Callback<JsonObject>() {
      @Override
      public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (handleOnResponseCompleted(context, response, callback)) {
          List<RouteModel> result = new ArrayList<>();
          try {
            JsonObject rs = response.body();
            String status = rs.get("status").getAsString();
            if (status.compareTo("OK") != 0) {
              // ZERO_RESULTS is a valid answer with no route, so callers get an empty list rather
              // than an error.
              if (status.equalsIgnoreCase("ZERO_RESULTS")) {
                callback.onSuccess(new ArrayList<RouteModel>());
              } else {
                CommonErrorModel error = new CommonErrorModel();
                error.setStatusCode(200);
                if (rs.has("error")) {
                  error.setMessage(rs.get("error").getAsString());
                }
                callback.onFailure(error);
              }
              return;
            }

            JsonArray routes = rs.get("routes").getAsJsonArray();
            for (int i = 0; i < routes.size(); i++) {
              JsonObject route = routes.get(i).getAsJsonObject();
              RouteModel model = new RouteModel();

              JsonObject bounds = route.get("bounds").getAsJsonObject();
              JsonObject southwest = bounds.get("southwest").getAsJsonObject();
              JsonObject northeast = bounds.get("northeast").getAsJsonObject();

              // Each route's bounds list always holds exactly two points: southwest first, then
              // northeast. Callers that index into it rely on this order.
              model.getBounds().add(new LatLng(southwest.get("lat").getAsDouble(), southwest.get("lng").getAsDouble()));
              model.getBounds().add(new LatLng(northeast.get("lat").getAsDouble(), northeast.get("lng").getAsDouble()));

              JsonObject polyline = route.get("overview_polyline").getAsJsonObject();
              String encodedPoints = polyline.get("points").getAsString();

              // overview_polyline.points is an encoded polyline string, and decodePoly expands it
              // into the full list of coordinates.
              List<LatLng> points = Utils.decodePoly(encodedPoints);
              model.getRoutes().addAll(points);

              result.add(model);
            }
          } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(new CommonErrorModel(200, context.getString(R.string.common_error)));
            return;
          }
          if (callback != null) {
            callback.onSuccess(result);
          }
        }
      }

      @Override
      public void onFailure(Call<JsonObject> call, Throwable t) {
        handleOnFailure(context, call, t, callback);
      }
    });
  }
}
