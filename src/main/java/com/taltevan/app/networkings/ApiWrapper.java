/*
 * Wraps the app's server and map-service requests as static methods. Each builds a query map, form
 * parts or JSON body, gets a Retrofit Call from RestClient.getGowApi (optionally passing a cached
 * ETag), enqueues it and reports through an IApiCallback. Most handlers first run
 * handleOnResponseCompleted, which fires onCompleted and decides success; otherwise it builds a
 * CommonErrorModel or sends a 401 to sign-in. Transport errors go to handleOnFailure. Paged lists
 * append a next-page suffix to a fixed endpoint path, and several calls keep ETags and bodies in
 * ETagInfo or GlobalInfo, treating 304 as success without new data.
 */
package com.taltevan.app.networkings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.taltevan.app.R;
import com.taltevan.app.activity.NotiActivity;
import com.taltevan.app.activity.account.SignInSocialActivity;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.user.UserDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CollectionItemModel;
import com.taltevan.app.models.CollectionsDetailsModel;
import com.taltevan.app.models.CollectionsModel;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.PlanSuggestionModel;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.models.TripDayItemModel;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.Constant;
import com.taltevan.app.utils.ErrorUtils;
import com.taltevan.app.utils.LogUtil;
import com.taltevan.app.utils.NetworkUtil;
import com.taltevan.app.utils.Utils;
import java.io.File;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import android.location.Location;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonPrimitive;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.dto.bookmark.BookmarkDto;
import com.taltevan.app.dto.bookmark.BookmarkListItemDto;
import com.taltevan.app.dto.config.ConfigDto;
import com.taltevan.app.dto.config.ConfigObjectDto;
import com.taltevan.app.dto.detailplace.DetailDto;
import com.taltevan.app.dto.follow.FollowActionDto;
import com.taltevan.app.dto.like.LikeDto;
import com.taltevan.app.models.RouteModel;
import java.util.ArrayList;
import android.os.AsyncTask;
import com.google.gson.JsonElement;
import com.taltevan.app.common.GlobalInfo;
import com.taltevan.app.enums.ETagInfo;
import com.taltevan.app.enums.ETravelMode;
import com.taltevan.app.models.PlanRouteModel;
import com.taltevan.app.models.PlanRouteResponse;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.EReportType;
import com.taltevan.app.models.ChatModel;
import com.taltevan.app.models.PlansGuestModel;
import com.taltevan.app.models.TribeModel;
import java.util.Locale;
import com.taltevan.app.dto.profilephoto.ProfilePhotoItemDto;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.models.DiVuiTour;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.TourModel;
import com.taltevan.app.models.bookComboPackage.response.PackageInfo;
import com.taltevan.app.models.vleisurehotel.RateInfos;
import com.taltevan.app.models.vleisurehotel.RoomGroup;
import com.taltevan.app.models.vleisurehotel.RoomRateDetailsList;
import com.taltevan.app.models.vleisurehotel.VLHotelDetailModel;
import com.taltevan.app.models.vleisurehotel.VLeisureResponseModel;
import com.taltevan.app.utils.DateTimeUtil;
import java.net.HttpURLConnection;
import com.taltevan.app.customviews.MenuSearchForView;
import com.taltevan.app.dto.noti.NotiDto;
import com.taltevan.app.enums.EArticleCollectionsType;
import com.taltevan.app.enums.EBookingType;
import com.taltevan.app.enums.EFlightPartner;
import com.taltevan.app.models.ExtraInfo;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.Pagination;
import com.taltevan.app.models.PlacesAutoComplete;
import com.taltevan.app.models.bookings.BookingInfo;
import com.taltevan.app.models.bookings.BookingModel;
import com.taltevan.app.models.bookings.CompletedBookingModel;
import com.taltevan.app.models.hatikaflight.FlightExtraInfo;
import java.util.Calendar;
import java.util.Date;
import com.taltevan.app.dto.place.PlaceDataPhotoDto;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.AirportModel;
import com.taltevan.app.models.FlightRoundTripOneWayModel;
import com.taltevan.app.models.PromoCodeModel;
import com.taltevan.app.models.bookComboPackage.response.PackageResponse;
import com.taltevan.app.models.bookComboPackage.response.PackagesAdvertisement;
import com.taltevan.app.models.hatikaflight.HaTiKaFlightInfo;
import com.taltevan.app.models.hatikaflight.SelectTicketModel;
import java.util.concurrent.TimeUnit;
import org.apache.commons.collections4.CollectionUtils;
import com.taltevan.app.enums.ECabinClass;
import com.taltevan.app.models.DataResult2;
import com.taltevan.app.models.bedLinkerHotel.BedLinkerHotelModel;
import com.taltevan.app.models.bedLinkerHotel.BedLinkerRoom;
import com.taltevan.app.models.bedLinkerHotel.HotelOption;
import com.taltevan.app.models.bedLinkerHotel.PreBookRSModel;
import com.taltevan.app.models.gotadi.DraftBookingModel;
import com.taltevan.app.models.gotadi.GoTaDiModel;
import com.taltevan.app.models.gotadi.GroupPricedItinerary;
import com.taltevan.app.models.gotadi.PricedItinerary;
import com.taltevan.app.models.gotadi.SsrOfferModel;
import com.taltevan.app.models.vleisurehotel.CancellationList;
import androidx.annotation.NonNull;
import com.taltevan.app.enums.EBookingableType;
import com.taltevan.app.enums.EServiceType;
import com.taltevan.app.models.ChildrenModel;
import com.taltevan.app.models.EventTrackableModel;
import com.taltevan.app.models.bookingHotel.BookingHotelDetail;
import java.util.Collections;

public class ApiWrapper {
	/**
	 * Log tag for the two shared error handlers, which write either the throwable's message or the
	 * built error model.
	 */
	private static final String TAG = ApiWrapper.class.getSimpleName();

	/**
	 * Shared first step of most onResponse handlers; callers invoke onSuccess only when it returns
	 * true. It calls onCompleted up front, so every outcome, including the silent ones, ends the
	 * caller's loading state. True means HTTP 2xx or 304 together with a body that is either not a
	 * DataResult or a DataResult reporting success. False paths either stay silent (no context,
	 * dying activity, 401 redirect) or deliver onFailure with a filled CommonErrorModel.
	 */
	private static boolean handleOnResponseCompleted(final Context context, Response<?> response, IApiCallback callback) {
		if (callback != null) {
			callback.onCompleted();
		}

		// A 304 is accepted here even though Retrofit's isSuccessful() is false for it and body()
		// is null; ETag-aware callers test response.code() themselves before reading the body.
		if (response.isSuccessful() || response.code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
			// Plain JSON and typed models are accepted without inspecting their content. A null
			// body also returns true, because null is never an instance of DataResult.
			if (!(response.body() instanceof DataResult)) {
				return true;
			}
			// A DataResult can arrive with HTTP 200 yet carry a failure flag; only its
			// isSuccessful() decides, and a false value falls through to the error path below.
			DataResult dataResult = (DataResult) response.body();
			if (dataResult.isSuccessful()) {
				return true;
			}
		}

		// Without a context no strings or network state can be read, so the failure is dropped;
		// the callback has seen only onCompleted.
		if (context == null) {
			return false;
		}

		// A destroyed or finishing activity gets no error report and no sign-in redirect, so no
		// work is done for a screen that is going away.
		if (context instanceof Activity && Utils.isDestroyedOrFinishing((Activity) context)) {
			return false;
		}

		// ErrorUtils.parseError supplies the starting status and message; a DataResult body then
		// overrides both, because its code and message are the server's own verdict on the
		// request.
		CommonErrorModel errorModel = ErrorUtils.parseError(context, response);
		if (response.body() instanceof DataResult) {
			DataResult dataResult = (DataResult) response.body();
			errorModel.setMessage(dataResult.getMessage());
			errorModel.setStatusCode(dataResult.getCode());
		}

		// Zero means neither the error body nor a DataResult supplied a code, so the HTTP status
		// is used. Example: HTTP 503 with nothing parsable ends with status 503 and, through the
		// branch below, the generic common_error text.
		if (errorModel.getStatusCode() == 0) {
			errorModel.setStatusCode(response.code());
		}

		// The HTTP reason phrase fills a message that neither the error body nor a DataResult
		// provided.
		if (errorModel.getMessage() == null) {
			errorModel.setMessage(response.message());
		}

		// Losing the network overrides every server status and message with HTTP_DISCONNECTION
		// and the disconnection text; otherwise any status of 500 or above keeps its code but
		// gets the generic message.
		if (!NetworkUtil.isMobileNetworkAvailable(context)) {
			// no network connection
			errorModel.setStatusCode(Constant.HTTP_DISCONNECTION);
			errorModel.setMessage(context.getString(R.string.error_disconnection));
		} else if (errorModel.getStatusCode() >= 500) {
			errorModel.setMessage(context.getString(R.string.common_error));
		}

		// A 401 clears the login and opens SignInSocialActivity instead of reporting a failure;
		// the method returns false before onFailure, so the caller sees only onCompleted.
		// NotiActivity is excluded and receives the 401 as an ordinary onFailure. If logout or
		// starting the activity throws, the exception is printed and the code continues to
		// onFailure.
		if (errorModel.getStatusCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
			if (!(context instanceof NotiActivity)) {
				try {
					Common.logout(context);
					final Intent intent = new Intent(context, SignInSocialActivity.class);
					// An Activity starts the sign-in screen with request code 101 so that its
					// onActivityResult can see the outcome; any other context starts it without a
					// result.
					if (context instanceof Activity) {
						((Activity) context).startActivityForResult(intent, 101);
					} else {
						context.startActivity(intent);
					}
					return false;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// onFailure comes after onCompleted, the same order handleOnFailure uses, so callers can
		// hide progress before showing the error.
		if (callback != null) {
			callback.onFailure(errorModel);
		}


		LogUtil.d(TAG, errorModel.toString());
		return false;
	}

	/**
	 * Handles transport-level failures reported by Retrofit's onFailure. A cancelled call only
	 * gets onCompleted, which lets screens cancel requests without error messages. With a null
	 * context the callback receives a freshly constructed CommonErrorModel through onFailure and,
	 * unlike the other paths, no onCompleted. Otherwise the model gets the disconnection status,
	 * the timeout status or the throwable's message, and the callback receives onCompleted then
	 * onFailure.
	 */
	private static void handleOnFailure(final Context context, final Call<?> call, Throwable t, IApiCallback callback) {
		CommonErrorModel errorModel = new CommonErrorModel();
		// Cancellation is checked before anything else, so a deliberately cancelled search or
		// booking step never surfaces as an error.
		if (call.isCanceled()) {
			if (callback != null) {
				callback.onCompleted();
			}
			return;
		}

		if (context == null) {
			if (callback != null) {
				callback.onFailure(errorModel);
			}
			return;
		}

		// Network state is checked before the throwable, so any failure while offline reports
		// HTTP_DISCONNECTION whatever its cause.
		if (!NetworkUtil.isMobileNetworkAvailable(context)) {
			// no network connection
			errorModel.setStatusCode(Constant.HTTP_DISCONNECTION);
			errorModel.setMessage(context.getString(R.string.error_disconnection));
		} else {
			// HTTP_TIMEOUT marks a socket timeout; other throwables pass their localized message,
			// which may be null.
			if (t != null) {
				if (t instanceof SocketTimeoutException) {
					// connection timed out
					errorModel.setStatusCode(Constant.HTTP_TIMEOUT);
					errorModel.setMessage(context.getString(R.string.common_error));
				} else {
					errorModel.setMessage(t.getLocalizedMessage());
				}
			} else {
				// A null throwable with a network present falls back to the generic message and
				// leaves the status at the model's default.
				errorModel.setMessage(context.getString(R.string.common_error));
			}
		}

		// The log prefers the raw throwable text; when there is none it logs the message chosen
		// for the user.
		if (t != null && t.getLocalizedMessage() != null) {
			LogUtil.d(TAG, t.getLocalizedMessage());
		} else {
			LogUtil.d(TAG, errorModel.getMessage());
		}

		if (callback != null) {
			callback.onCompleted();
			callback.onFailure(errorModel);
		}
	}

	/**
	 * Extracts one origin-destination pair from a distance-matrix style reply:
	 * rows[0].elements[0]. Both the top-level status and the element status must equal "OK"
	 * ignoring case; otherwise null is returned. The result holds only the numeric "value" fields,
	 * as ints, under "distance" and "duration". It expects at least one row and one element
	 * whenever the top-level status is OK.
	 */
	private static JsonObject parseDistanceMatrix(JsonObject jsonResult) {
		String status = jsonResult.get("status").getAsString();
		if (status.equalsIgnoreCase("Ok")) {
			JsonArray jsArray = jsonResult.getAsJsonArray("rows");
			JsonArray jsArray2 = jsArray.get(0).getAsJsonObject().getAsJsonArray("elements");
			String status2 = jsArray2.get(0).getAsJsonObject().get("status").getAsString();
			if (status2.equalsIgnoreCase("Ok")) {
				JsonObject json_distance = jsArray2.get(0).getAsJsonObject().get("distance").getAsJsonObject();
				JsonObject json_duration = jsArray2.get(0).getAsJsonObject().get("duration").getAsJsonObject();
				JsonObject jsResult = new JsonObject();
				jsResult.addProperty("distance", json_distance.get("value").getAsInt());
				jsResult.addProperty("duration", json_duration.get("value").getAsInt());
				return jsResult;
			}
		}
		return null;
	}


	/**
	 * Same extraction as the single-pair overload but for rows[row].elements[index], with duration
	 * read as a long. The travel-mode batches call it with row equal to index, reading the
	 * diagonal: origin 0 to destination 0, origin 1 to destination 1, and so on. Example: with
	 * three origins and three destinations, (2, 2) reads the third origin's trip to the third
	 * destination.
	 */
	private static JsonObject parseDistanceMatrix(JsonObject jsonResult, int row, int index) {
		String status = jsonResult.get("status").getAsString();
		if (status.equalsIgnoreCase("Ok")) {
			JsonArray jsArray = jsonResult.getAsJsonArray("rows");
			JsonArray jsArray2 = jsArray.get(row).getAsJsonObject().getAsJsonArray("elements");
			String status2 = jsArray2.get(index).getAsJsonObject().get("status").getAsString();
			if (status2.equalsIgnoreCase("Ok")) {
				JsonObject json_distance = jsArray2.get(index).getAsJsonObject().get("distance").getAsJsonObject();
				JsonObject json_duration = jsArray2.get(index).getAsJsonObject().get("duration").getAsJsonObject();
				JsonObject jsResult = new JsonObject();
				jsResult.addProperty("distance", json_distance.get("value").getAsInt());
				jsResult.addProperty("duration", json_duration.get("value").getAsLong());
				return jsResult;
			}
		}
		return null;
	}

	/**
	 * Serializes one trip-day item into the nested-attributes shape the plan-route and trip-day
	 * updates send. Persisted items (id above zero) carry their id and _destroy flag so the server
	 * updates or deletes them; new items carry neither and are created. Free-time slots send
	 * free_time instead of item_id. Timing, distance, position, travel mode and note are always
	 * written, so getTravelMode() must be non-null.
	 */
	public static JsonObject addTripDayItemJsonObject(TripDayItemModel model) {
		JsonObject jsonObject = new JsonObject();
		// Example: an item with id 0 produces no "id" or "_destroy" key; an item with id 57 and
		// isDestroy() true produces both, marking that row for deletion.
		if (model.getId() > 0) {
			jsonObject.addProperty("id", model.getId());
			jsonObject.addProperty("_destroy", model.isDestroy());
		}

		// Free-time entries have no linked article, so item_id, name and is_accommodation are left
		// out.
		if (model.isFreeTime()) {
			jsonObject.addProperty("free_time", true);
		} else {
			jsonObject.addProperty("item_id", model.getItemId());
			// name and is_accommodation are sent only when the linked item is loaded;
			// is_accommodation is true exactly when its article type is the hotel type.
			if (model.getItem() != null) {
				jsonObject.addProperty("name", model.getItem().name);
				jsonObject.addProperty("is_accommodation", ArticleType.ArticleTypeHotel == model.getItem().getArticleType() ? true : false);
			}
		}
		jsonObject.addProperty("stay_for", model.getStayFor());
		jsonObject.addProperty("start_at", model.getStartAt());
		jsonObject.addProperty("distance", model.getDistance());
		jsonObject.addProperty("duration", model.getDuration());
		jsonObject.addProperty("position", model.getPosition());
		jsonObject.addProperty("travel_mode", model.getTravelMode().getType());
		jsonObject.addProperty("note", model.getNote());
		return jsonObject;
	}

	/**
	 * Builds one trip day for a route update: each item goes through addTripDayItemJsonObject in
	 * list order, so the array order matches getTripDaysItems(). Transports are always attached
	 * here, whereas updateTripDayItems adds them only when the day has a transport.
	 */
	public static JsonObject addTripDayJsonObject(TripDayModel model) {
		JsonArray jsonArray = new JsonArray();
		for (TripDayItemModel item : model.getTripDaysItems()) {
			jsonArray.add(addTripDayItemJsonObject(item));
		}

		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("id", model.getId());
		jsonObject.addProperty("start_at", model.getStartAt());
		jsonObject.addProperty("note", model.getNote());
		jsonObject.add("trip_days_items_attributes", jsonArray);
		// Gson serializes the transport list as it stands; a null list becomes a JSON null, since
		// toJsonTree(null) yields JsonNull.
		jsonObject.add("trip_days_transports_attributes", new Gson().toJsonTree(model.getTransports()));
		return jsonObject;
	}

	/**
	 * Wraps a file as a multipart part named partName, keeping the file's own name as the filename
	 * and its MIME type from getMimeType. Any exception during creation is printed and replaced by
	 * an empty form field named "", so the caller always gets a part back and the request still
	 * goes out.
	 */
	public static MultipartBody.Part prepareFilePart(String partName, File file) {
		try {
			RequestBody requestFile =
					RequestBody.create(MediaType.parse(getMimeType(file.getPath())), file);

			// MultipartBody.Part is used to send also the actual file name
			return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
		} catch (Exception ex) {
			ex.printStackTrace();
			return MultipartBody.Part.createFormData("", "");
		}
	}

	/**
	 * Derives the MIME type from the path's extension. Example: a path ending in "avatar.jpg"
	 * yields extension "jpg" and "image/jpeg"; a path with no extension keeps the image/png
	 * default. An extension that MimeTypeMap has no mapping for returns null rather than the
	 * default.
	 */
	public static String getMimeType(String url) {
		String type = "image/png";
		String extension = MimeTypeMap.getFileExtensionFromUrl(url);
		if (!TextUtils.isEmpty(extension)) {
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		}
		return type;
	}

	/**
	 * Wraps a text value as a text/plain multipart body; updateProfile uses it for the name, email
	 * and phone fields.
	 */
	public static RequestBody toRequestBody(String value) {
		return RequestBody.create(MediaType.parse("text/plain"), value);
	}

	/**
	 * Get plain data from server.
	 *
	 * @param context  Current Android Context
	 * @param url      to request to server
	 * @param callback IApiCallback
	 */
	public static void getData(final Context context, String url, HashMap<String, String> paramsMap, final IApiCallback<JsonObject> callback) {
		final Call<JsonObject> call = RestClient.getGowApi(context).getData(url, paramsMap);
		call.enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
				// The callback is dereferenced without a null check on success, so callers of
				// getData must pass one; the raw JsonObject is delivered unchanged.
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

	/**
	 * Post JSON that used when a client submit data to a server.
	 *
	 * @param context  Current Android Context
	 * @param url      to request to server
	 * @param postData JSON object to post to server
	 * @param callback IApiCallback
	 */
	public static void postData(final Context context, String url, final JsonObject postData, final IApiCallback<JsonObject> callback) {
		// The same RestClient postData method also backs saveMyTrip, planSetEditPermission,
		// reportItems and goTaDiGetFareRule, which supply their own endpoint paths to it.
		final Call<JsonObject> call = RestClient.getGowApi(context).postData(url, postData);
		call.enqueue(new Callback<JsonObject>() {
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

	/**
	 * Put JSON that used when a client submit data to a server.
	 *
	 * @param context  Current Android Context
	 * @param url      to request to server
	 * @param postData JSON object to put to server
	 * @param callback IApiCallback
	 */
	public static void putData(final Context context, String url, final JsonObject postData, final IApiCallback<JsonObject> callback) {
		// Same flow as postData through the API's putData method; the body object is passed
		// unchanged.
		final Call<JsonObject> call = RestClient.getGowApi(context).putData(url, postData);
		call.enqueue(new Callback<JsonObject>() {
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

	/**
	 * Delete data from server.
	 *
	 * @param context  Current Android Context
	 * @param url      to request to server
	 * @param callback IApiCallback
	 */
	public static void deleteData(final Context context, String url, final IApiCallback<JsonObject> callback) {
		// Takes no body or query, so the whole target, including any id, must already be in url.
		final Call<JsonObject> call = RestClient.getGowApi(context).deleteData(url);
		call.enqueue(new Callback<JsonObject>() {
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

	/**
	 * The JsonObject carries the sign-in payload exactly as the caller built it. A 401 here runs
	 * the shared redirect, which logs out and opens SignInSocialActivity rather than reporting a
	 * failure.
	 */
	public static void signInWithSocial(final Context context, final JsonObject jsonObject, final IApiCallback<UserDto> callback) {
		final Call<UserDto> call = RestClient.getGowApi(context).signInWithSocial(jsonObject);
		call.enqueue(new Callback<UserDto>() {
			@Override
			public void onResponse(Call<UserDto> call, Response<UserDto> response) {
				if (handleOnResponseCompleted(context, response, callback)) {
					callback.onSuccess(response.body());
				}
			}

			@Override
			public void onFailure(Call<UserDto> call, Throwable t) {
				handleOnFailure(context, call, t, callback);
			}
		});
	}

	/**
	 * Loads collection lists. A null path builds the first-page query; any other path is a
	 * next-page suffix appended to "/api/v1/collections". Either way, items whose isDataValid() is
	 * false are dropped before the callback sees the model, and the callback receives the model
	 * even when it is null.
	 */
	public static void getCollections(final Context context, String path, final IApiCallback<CollectionsModel> callback) {
		Call<CollectionsModel> call;
		if (path == null) {
			Map<String, String> options = new HashMap<>();
			// The first page asks for active collections shown on home, ordered by order_number
			// ascending, with limit 6, per_page 5 and page 1.
			options.put("sort[sort_by]", "order_number");
			options.put("sort[sort_dir]", "asc");
			options.put("show_in[]", "home");
			options.put("status", "active");
			options.put("limit", "6");
			options.put("per_page", "5");
			options.put("page", "1");

			// The same six include names are used by getCollectionsInPlace and
			// getCollectionDetails, so all three entry points request the same include list.
			String[] includes = {"places", "items", "plans", "plan_suggest", "advertisements", "package"};

			call = RestClient.getGowApi(context).getCollections(options, includes);
		} else {
			// Example: path "?page=2" becomes "/api/v1/collections?page=2"; the suffix must
			// already hold its whole query, since no options are added on this branch.
			String collectionPath = "/api/v1/collections" + path;
			call = RestClient.getGowApi(context).getCollections(collectionPath);
		}

		call.enqueue(new Callback<CollectionsModel>() {
			@Override
			public void onResponse(Call<CollectionsModel> call, Response<CollectionsModel> response) {
				if (handleOnResponseCompleted(context, response, callback)) {
					CollectionsModel data = response.body();
					if (data != null && data.getData() != null) {
						// An explicit Iterator is used so invalid entries can be removed while
						// walking the list; removing inside a for-each loop would throw
						// ConcurrentModificationException.
						Iterator iterator = data.getData().iterator();
						while (iterator.hasNext()) {
							CollectionItemModel model = (CollectionItemModel) iterator.next();
							if (!model.isDataValid()) {
								iterator.remove();
							}
						}
					}
					callback.onSuccess(data);
				}
			}

			@Override
			public void onFailure(Call<CollectionsModel> call, Throwable t) {
				handleOnFailure(context, call, t, callback);
			}
		});
	}

	/**
	 * Convenience overload that builds the first-page query and forwards with a null path, so the
	 * full-parse branch of the six-argument overload runs. Coordinates are sent only when greater
	 * than zero; zero and negative values are both left out. place_id is added only when isInPlace
	 * is true, whatever placeId holds.
	 */
	public static void getCollectionDetails(final Context context, String suffix, double currentLat, double currentLng, String perPage, int placeId, boolean isInPlace, final IApiCallback<CollectionsDetailsModel> callback) {
		String[] includes = {"places", "items", "plans", "plan_suggest", "advertisements", "package"};
		Map<String, String> options = new HashMap<>();
		if (currentLat > 0.0) {
			options.put("current_lat", String.valueOf(currentLat));
		}
		if (currentLng > 0.0) {
			options.put("current_lng", String.valueOf(currentLng));
		}
		// Currency comes from UserSettings so prices in the returned items match the user's chosen
		// currency.
		options.put("currency", UserSettings.INSTANCE.getCurrency());

		options.put("per_page", perPage);
		options.put("page", "1");
		if (isInPlace) {
			options.put("place_id", String.valueOf(placeId));
		}

		getCollectionDetails(context, suffix, options, includes, null, callback);
	}

	/**
	 * Variant of getCollections scoped to a place: the first page adds place_id and
	 * except_interests and has no show_in filter. Next-page paths and the isDataValid filtering
	 * behave as in getCollections.
	 */
	public static void getCollectionsInPlace(Context context, int placeID, boolean exceptInterest, String path, final IApiCallback<CollectionsModel> callback) {
		Call<CollectionsModel> call;
		if (path == null) {
			Map<String, String> options = new HashMap<>();
			options.put("sort[sort_by]", "order_number");
			options.put("sort[sort_dir]", "asc");
			options.put("status", "active");
			options.put("limit", "6");
			options.put("per_page", "5");
			options.put("place_id", String.valueOf(placeID));
			options.put("page", "1");
			// except_interests is sent as "true" or "false", the String.valueOf form of the
			// boolean.
			options.put("except_interests", String.valueOf(exceptInterest));

			String[] includes = {"places", "items", "plans", "plan_suggest", "advertisements", "package"};

			call = RestClient.getGowApi(context).getCollections(options, includes);
		} else {
			String collectionPath = "/api/v1/collections" + path;
			call = RestClient.getGowApi(context).getCollections(collectionPath);
		}

		call.enqueue(new Callback<CollectionsModel>() {
			@Override
			public void onResponse(Call<CollectionsModel> call, Response<CollectionsModel> response) {
				if (handleOnResponseCompleted(context, response, callback)) {
					CollectionsModel dataModel = response.body();
					if (dataModel != null && dataModel.getData() != null) {
						Iterator iterator = dataModel.getData().iterator();
						while (iterator.hasNext()) {
							CollectionItemModel model = (CollectionItemModel) iterator.next();
							if (!model.isDataValid()) {
								iterator.remove();
							}
						}
					}
					callback.onSuccess(dataModel);
				}
			}

			@Override
			public void onFailure(Call<CollectionsModel> call, Throwable t) {
				handleOnFailure(context, call, t, callback);
			}
		});
	}

	/**
	 * Fetches one collection's items as raw JSON. A non-empty path means a later page and is
	 * handed to getCollectionDetailsNextPage. The body is parsed into CollectionsDetailsModel
	 * first, then its "data" array is parsed a second time into the element type matching the
	 * collection type, because one generic model cannot know which list type the data holds.
	 */
	public static void getCollectionDetails(final Context context, String collectionId, Map<String, String> options, String[] includes, final String path, final IApiCallback<CollectionsDetailsModel> callback) {
		if (!TextUtils.isEmpty(path)) {
			getCollectionDetailsNextPage(context, collectionId, path, callback);
			return;
		}

		Call<JsonObject> call = RestClient.getGowApi(context).getCollectionDetails(String.valueOf(collectionId), includes, options);
		call.enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
				if (handleOnResponseCompleted(context, response, callback)) {
					// The body is kept as a JsonObject rather than a typed response so the "data"
					// array can be read again below with a type chosen at runtime.
					final CollectionsDetailsModel detailsModel = new Gson().fromJson(response.body(), CollectionsDetailsModel.class);
					if (detailsModel != null && detailsModel.getObject() != null) {
						CollectionItemModel collection = detailsModel.getObject();
						switch (collection.getCollectionType()) {
							case PLAN_SUGGEST: {
								// The anonymous TypeToken subclass keeps List<PlanSuggestionModel>
								// available at runtime; with a bare List.class Gson would produce
								// maps instead of models.
								Type listType = new TypeToken<List<PlanSuggestionModel>>() {
								}.getType();
								List<PlanSuggestionModel> planSuggestions = new Gson().fromJson(response.body().getAsJsonArray("data"), listType);
								collection.setPlanSuggestions(planSuggestions);
								break;
							}
							case ADVERTISEMENT: {
								Type listType = new TypeToken<List<AdsDto>>() {
								}.getType();
								List<AdsDto> ads = new Gson().fromJson(response.body().getAsJsonArray("data"), listType);
								collection.setAdvertisements(ads);
								break;
							}
							// PACKAGE falls through to PLAN: package collections are parsed as
							// TripModel lists and stored on both the details model and the
							// collection.
							case PACKAGE:
							case PLAN: {
								Type listType = new TypeToken<List<TripModel>>() {
								}.getType();
								List<TripModel> plans = new Gson().fromJson(response.body().getAsJsonArray("data"), listType);
								detailsModel.setPlans(plans);
								collection.setPlans(plans);
								break;
							}
							default:
								// Other collection types keep whatever Gson put into the details
								// model on the first pass.
								break;
						}
					}
					callback.onSuccess(detailsModel);
				}
			}

			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				handleOnFailure(context, call, t, callback);
			}
		});
	}

	/**
	 * Fetches a later page of one collection's items. Example: collectionId "12" and path
	 * "?page=3" give "/api/v1/collections/12/items?page=3", sent with the user's currency. Parsing
	 * mirrors getCollectionDetails, so every page yields the same model shape.
	 */
	public static void getCollectionDetailsNextPage(final Context context, String collectionId, String path, final IApiCallback<CollectionsDetailsModel> callback) {
		String nexPage = "/api/v1/collections/{id}/items";
		nexPage = nexPage.replace("{id}", String.valueOf(collectionId));
		path = nexPage + path;
		Call<JsonObject> call = RestClient.getGowApi(context).getCollectionDetails(path, UserSettings.INSTANCE.getCurrency());
		call.enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
				if (handleOnResponseCompleted(context, response, callback)) {
					CollectionsDetailsModel detailsModel = new Gson().fromJson(response.body(), CollectionsDetailsModel.class);
					if (detailsModel != null && detailsModel.getObject() != null) {
						CollectionItemModel collection = detailsModel.getObject();
						switch (collection.getCollectionType()) {
							case PLAN_SUGGEST: {
								Type listType = new TypeToken<List<PlanSuggestionModel>>() {
								}.getType();
								List<PlanSuggestionModel> planSuggestions = new Gson().fromJson(response.body().getAsJsonArray("data"), listType);
								collection.setPlanSuggestions(planSuggestions);
								break;
							}
							case ADVERTISEMENT: {
								Type listType = new TypeToken<List<AdsDto>>() {
								}.getType();
								List<AdsDto> ads = new Gson().fromJson(response.body().getAsJsonArray("data"), listType);
								collection.setAdvertisements(ads);
								break;
							}
							case PACKAGE:
							case PLAN: {
								Type listType = new TypeToken<List<TripModel>>() {
								}.getType();
								List<TripModel> plans = new Gson().fromJson(response.body().getAsJsonArray("data"), listType);
								detailsModel.setPlans(plans);
								collection.setPlans(plans);
								break;
							}
							default:
								break;
						}
					}
					callback.onSuccess(detailsModel);
				}
			}

			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {
				handleOnFailure(context, call, t, callback);
			}
		});
	}

	/**
	 * Searches places by text. An empty path builds the first page with optional search_text, the
	 * given per_page and page "0"; otherwise path is appended to "/api/v1/places". search_text is
	 * omitted when the text is empty, so that first page carries no text filter.
	 */
	public static void searchPlace(final Context context, String text, String perPage, String path, final IApiCallback<SearchResultModel> callback) {
		Call<SearchResultModel> call;

		if (TextUtils.isEmpty(path)) {
			Map<String, String> options = new HashMap<>();
			if (!TextUtils.isEmpty(text)) {
				options.put("search_text", text);
			}
			options.put("per_page", perPage);
			options.put("page", "0");

			call = RestClient.getGowApi(context).searchPlace(options);
		} else {
			path = "/api/v1/places" + path;
			call = RestClient.getGowApi(context).searchPlace(path);
		}

		call.enqueue(new Callback<SearchResultModel>() {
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
   * Same as the five-argument searchPlace but passes filterPlaces with the first-page query; later
   * pages send only the suffix, so any filter must already be part of nextUrl.
   */
  public static void searchPlace(final Context context, final String searchText, final String perPage, final String nextUrl, final String[] filterPlaces, final IApiCallback<SearchResultModel> callback) {
    Call<SearchResultModel> baseCall;
    if (TextUtils.isEmpty(nextUrl)) {
      Map<String, String> params = new HashMap<String, String>();
      if (!TextUtils.isEmpty(searchText)) {
        params.put("search_text", searchText);
      }
      params.put("per_page", perPage);
      params.put("page", "0");
      baseCall = RestClient.getGowApi(context).searchPlace(params, filterPlaces);
    } else {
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

  /**
   * Forwards with an empty filter array, so callers without a place filter share the same request
   * logic.
   */
  public static void searchPlaceV2(final Context context, final int callerId, final int articleType,
                                   Map<String, String> params, final String nextUrl, final IApiCallback<SearchResultModel> callback) {
    searchPlaceV2(context, callerId, articleType, params, new int[]{}, nextUrl, callback);
  }

  /**
   * A non-negative articleType selects the type-scoped endpoint and ignores filterPlaces; a
   * negative one selects the all-types endpoint, which carries filterPlaces. Next pages rebuild
   * the matching path and append nextUrl. Example: callerId 5, articleType 2 and nextUrl "?page=2"
   * give "/api/v2/places/5/2/items?page=2"; articleType -1 gives "/api/v2/places/5/items?page=2".
   */
  public static void searchPlaceV2(final Context context, final int callerId, final int articleType,
                                   Map<String, String> params,int[]filterPlaces,final String nextUrl, final IApiCallback<SearchResultModel> callback) {
    Call<SearchResultModel> baseCall;
    if (TextUtils.isEmpty(nextUrl)) {
      if (articleType >= 0) {
        baseCall = RestClient.getGowApi(context).searchPlaceV2(String.valueOf(callerId), String.valueOf(articleType), params);
      }else{
        baseCall = RestClient.getGowApi(context).searchPlaceV2(String.valueOf(callerId), params, filterPlaces);
      }
    } else {
      String root;
      if (articleType >= 0) {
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

  /**
   * Nearby search: params are used only for the first page; later pages append nextUrl to
   * "/api/v1/searches/nearby".
   */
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

  /**
   * General search with the same first-page-or-suffix split as searchNearBy, rooted at
   * "/api/v1/searches".
   */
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

  /**
   * Item lookup by the cities map and place filter; later pages use only "/api/v1/items" plus
   * nextUrl.
   */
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
   * Loads the app configuration with the ETag stored on the current settings, if any. On a fresh
   * reply the settings are replaced in ProjectApplication before the callback runs. On a 304
   * Retrofit's body() is null, so nothing is replaced and onSuccess receives null.
   */
  public static void getConfiguration(final Context context, final IApiCallback<ConfigDto> callback) {
    ConfigObjectDto config = ProjectApplication.getInstance().getSettings();
    String eTag = null;
    if (config != null) {
      eTag = config.getETag();
    }
    RestClient.getGowApi(context, eTag).getConfiguration().enqueue(new Callback<ConfigDto>() {
      @Override
      public void onResponse(Call<ConfigDto> call, Response<ConfigDto> response) {
        if (handleOnResponseCompleted(context, response, callback)) {
          // 304: the stored configuration is still current
          if (response.code() != HttpURLConnection.HTTP_NOT_MODIFIED) {
            ConfigDto settings = response.body();
            if (settings != null && settings.object.nearest_place != null) {
              // The ETag header is copied onto the new settings only when nearest_place is
              // present; setSettings then stores the object either way.
              settings.object.setETag(response.headers().get("ETag"));
            }

            ProjectApplication.getInstance().setSettings(settings.object);
          }
          // Unlike most methods here, a null callback is allowed; the settings are still stored.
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

  /**
   * Bookmark list: with nextUrl the suffix is appended to "/api/v1/bookmarks", otherwise the bare
   * path is requested. The second argument to the API call is always an empty string.
   */
  public static void getBookmarks(final Context context, final String nextUrl, final IApiCallback<BookmarkDto> callback) {
    String root;
    if (!TextUtils.isEmpty(nextUrl)) {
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

  /**
   * placeId is passed through as a string; the DetailDto reaches the callback only after the
   * shared success check.
   */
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

  /**
   * liked is the current state and the request sends the opposite action: liked true sends
   * "unlike", false sends "like".
   */
  public static void submitLikeOrUnlike(final Context context, final String placeId, final boolean liked, final IApiCallback<LikeDto> callback) {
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

  /**
   * followed is the current state: true calls unFollow, false calls follow.
   */
  public static void submitFollowOrUnFollow(final Context context, final String userId, final boolean followed, final IApiCallback<FollowActionDto> callback) {
    Call<FollowActionDto> api;
    if (followed) {
      api = RestClient.getGowApi(context).unFollow(userId);
    } else {
      api = RestClient.getGowApi(context).follow(userId);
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

  /**
   * Removes one photo of a review; the ids go to the API in the order id, reviewId, photoId.
   */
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

  /**
   * Removes one photo by id and photoId; the JsonObject reply is passed on unchanged.
   */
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

  /**
   * Only a null nextUrl selects the first page; an empty string takes the next-page branch and
   * requests the bare nearby path. Later pages reuse the API's getItemPlace method with the built
   * path. Example: id 9 and nextUrl "?page=2" request "/api/v1/places/9/nearby?page=2".
   */
  public static void getPlacesNearBy(Context context, int id, Map<String, String> params, String nextUrl, final IApiCallback<SearchResultModel> callback) {
    Call<SearchResultModel> baseCall;
    if (nextUrl == null) {
      baseCall = RestClient.getGowApi(context).getPlacesNearBy(id, params);
    } else {
      String root = "/api/v1/places/{id}/nearby".replace("{id}", String.valueOf(id)) + nextUrl;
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
   * Fetches an arbitrary path, such as a next-page link supplied by the server. Here the callback
   * may be null on success; handleOnFailure also checks for null.
   */
  public static void get(Context context, String nextUrl, final IApiCallback<JsonObject> callback) {
    RestClient.getGowApi(context).get(nextUrl).enqueue(new Callback<JsonObject>() {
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
   * Same as get(context, nextUrl, callback) but hands params to the API's getWithParams method.
   */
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
    // Sends the request with no arguments; the callback is optional on success.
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
   * Fire-and-forget sign-out with the current user's access token; both outcomes are ignored, so
   * local logout never waits on the server. Common.getCurrentUser() must be non-null when this
   * runs.
   */
  public static void signOut(Context context) {
    RestClient.getGowApi(context).signOut(Common.getCurrentUser().access_token).enqueue(new Callback<JsonPrimitive>() {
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
    // The list's path ends with the bookmark id. With id 7 and a nextUrl, the URL is
    // "/api/v1/bookmarks/7" followed by nextUrl; without one it is just "/api/v1/bookmarks/7".
    String root = "/api/v1/bookmarks/" + id;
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

  /**
   * Builds a driving directions query for one origin, one destination and optional pipe-separated
   * waypoints, then reuses the parsing in getDirections(context, params, callback). The key is
   * read from UserSettings.getFireBaseConfig() under "google_api_key" and must be present there.
   */
  public static void getDirections(final Context context, final String origin, final String destination, final String waypoints, final IApiCallback<List<RouteModel>> callback) {
    Map<String, String> params = new HashMap<>();
    params.put("origin", origin);
    params.put("destination", destination);
    if (waypoints != null) {
      params.put("waypoints", waypoints);
    }
    params.put("sensor", "false");
    params.put("directions_mode", "driving");
    params.put("key", UserSettings.INSTANCE.getFireBaseConfig().get("google_api_key").getAsString());
    getDirections(context, params, callback);
  }

  /**
   * Asks the directions service to reorder the waypoints and returns only the order it chose.
   * Example: waypoints "A|B|C" are sent as "optimize:true|A|B|C"; a reply with waypoint_order
   * [2,0,1] means visit C, then A, then B. The callback gets the first waypoint_order found across
   * the routes, or null when no route has one.
   */
  public static void getDirectionsOptimize(final Context context, final String origin, final String destination, final String waypoints, final IApiCallback<JsonArray> callback) {
    Map<String, String> params = new HashMap<>();
    params.put("origin", origin);
    params.put("destination", destination);
    if (waypoints != null) {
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
          // Any status other than "OK", ZERO_RESULTS included, is reported as a failure with
          // status HTTP_OK and the reply's "error" text when present; reading that text is guarded
          // so a malformed value still yields the failure.
          if (status.compareTo("OK") != 0) {
            CommonErrorModel error = new CommonErrorModel();
            error.setStatusCode(HttpURLConnection.HTTP_OK);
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
   * Parses a directions reply into RouteModel objects, one per route, each holding bounds and the
   * decoded overview polyline. "ZERO_RESULTS" is a success with an empty list; any other non-OK
   * status is a failure with status HTTP_OK. Any exception while reading the JSON becomes a
   * failure, so a half-built list never reaches onSuccess.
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
              if (status.equalsIgnoreCase("ZERO_RESULTS")) {
                callback.onSuccess(new ArrayList<RouteModel>());
              } else {
                CommonErrorModel error = new CommonErrorModel();
                error.setStatusCode(HttpURLConnection.HTTP_OK);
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

              // Bounds are stored as two points in a fixed order: index 0 is the south-west corner
              // and index 1 the north-east corner.
              model.getBounds().add(new LatLng(southwest.get("lat").getAsDouble(), southwest.get("lng").getAsDouble()));
              model.getBounds().add(new LatLng(northeast.get("lat").getAsDouble(), northeast.get("lng").getAsDouble()));

              JsonObject polyline = route.get("overview_polyline").getAsJsonObject();
              String encodedPoints = polyline.get("points").getAsString();

              // Utils.decodePoly turns the encoded overview polyline into LatLng points, appended
              // in route order; per-step polylines are not read.
              List<LatLng> points = Utils.decodePoly(encodedPoints);
              model.getRoutes().addAll(points);

              result.add(model);
            }
          } catch (Exception e) {
            e.printStackTrace();
            // Code 200 with the generic message marks a reply that arrived but could not be read
            // as expected.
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

    /**
     * Purpose: get trip plans of the current user for a scope, or all plans for any other scope
     * Url: /api/v1/users/me/plans or /api/v1/plans
     *
     * @param pContext
     * @param scope       Scope 1 = "future", 2= "present", 3= "past"
     * @param afterCursor
     * @param pRequest
     * @param pCallback
     */
    public static void getTripPlans(Context pContext, int scope, final String afterCursor, Map<String, String> pRequest, final IApiCallback<DataResult<TripModel>> pCallback) {
        String slug = "/api/v1/users/me/plans";
        // Scopes 1 to 3 put a "scope" entry into the caller's own pRequest map, which stays
        // changed after the call. Example: scope 2 adds scope=present and uses
        // "/api/v1/users/me/plans"; scope 0 uses "/api/v1/plans" with no scope entry.
        switch (scope) {
            case 1:
                pRequest.put("scope", "future");
                break;

            case 2:
                pRequest.put("scope", "present");
                break;

            case 3:
                pRequest.put("scope", "past");
                break;

            default:
                // GENERAL
                slug = "/api/v1/plans";
                break;
        }

        // With an afterCursor the request is slug plus cursor alone, and pRequest and the four
        // Common arrays are not sent; only the first page passes them.
        Call<DataResult<TripModel>> listCall = (afterCursor == null ? RestClient.getGowApi(pContext).getTripPlans(slug, pRequest, Common.getTripsOnly(), Common.getTripsPlanRouteOnly(), Common.getTripsUserOnly(), Common.getTripsGuestsOnly()) : RestClient.getGowApi(
                pContext).getTripPlansNextPage(slug + afterCursor));
        listCall.enqueue(new Callback<DataResult<TripModel>>() {
            @Override
            public void onResponse(Call<DataResult<TripModel>> call, Response<DataResult<TripModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    if (pCallback != null) {
                        pCallback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResult<TripModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Loads six plans, page 1. planRoute is passed as getGowApi's second argument, the slot other
     * methods fill with a cached ETag. On a 304 nothing is saved and the callback receives the
     * null body.
     */
    public static void getRecentTrips(final Context pContext, String planRoute, final IApiCallback<DataResult<TripModel>> pCallback) {
        Map<String, String> options = new HashMap();
        options.put("page", "1");
        options.put("per_page", "6");
        final String apiGetTripPlans = "/api/v1/plans";

        RestClient.getGowApi(pContext, planRoute).getTripPlans(apiGetTripPlans, options, Common.getTripsOnly(), Common.getTripsPlanRouteOnly(), Common.getTripsUserOnly(), Common.getTripsGuestsOnly()).enqueue(new Callback<DataResult<TripModel>>() {
            @Override
            public void onResponse(Call<DataResult<TripModel>> call, Response<DataResult<TripModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    if (response.code() != HttpURLConnection.HTTP_NOT_MODIFIED) {
                        // A fresh list is stored offline for tab 0 and its ETag under
                        // "/api/v1/plans" before the callback sees the body.
                        GlobalInfo.INSTANCE.saveTripsOfflineForTab(0 /*recent*/, response.body().getData());
                        ETagInfo.INSTANCE.saveKey(pContext, apiGetTripPlans, response.headers().get("ETag"));
                    }
                    if (pCallback != null) {
                        pCallback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResult<TripModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Loads plans with plan_purpose "to_sell", with destination_ids set from userID. The callback
     * receives the body unchanged, which is null on a 304.
     */
    public static void getComboToSellTrips(final Context pContext, int userID, final String itemsPerPage, final IApiCallback<DataResult<TripModel>> pCallback) {
        Map<String, String> options = new HashMap();
        options.put("page", "1");
        options.put("per_page", itemsPerPage);
        options.put("destination_ids", String.valueOf(userID));
        options.put("plan_purpose", "to_sell");

        // ETag key is only used for the five-item request
        String etagHeader = itemsPerPage.equalsIgnoreCase("5") ? "/api/v1/plansto_sell"
                : "";
        RestClient.getGowApi(pContext, etagHeader).getTripPlans("/api/v1/plans", options, Common.getTripsOnly(), Common.getTripsPlanRouteOnly(),
                Common.getTripsUserOnly(), Common.getTripsGuestsOnly()).enqueue(new Callback<DataResult<TripModel>>() {
            @Override
            public void onResponse(Call<DataResult<TripModel>> call, Response<DataResult<TripModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    if (pCallback != null) {
                        pCallback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResult<TripModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Purpose: Create a trip plan model
     *
     * @param pContext
     * @param itinerary
     * @param totalDates
     * @param totalDays
     * @param totalNights
     * @param destinationIds
     * @param pCallback
     */
    public static void createTripPlan(Context pContext, int[] itinerary, int[] totalDates, String[] totalDays, String[] totalNights, String destinationIds,
                                      final IApiCallback<TripModel> pCallback) {
        RestClient.getGowApi(pContext).createTripPlan(itinerary, totalDates, totalDays, totalNights, destinationIds).enqueue(new Callback<DataResult<TripModel>>() {
            @Override
            public void onResponse(Call<DataResult<TripModel>> call, Response<DataResult<TripModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    if (pCallback != null) {
                        // Only the created plan object is handed on; a successful DataResult
                        // without an object delivers null.
                        pCallback.onSuccess(response.body().getObject());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResult<TripModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Purpose: Create a trip plan model
     *
     * @param pContext
     * @param params
     * @param pCallback
     */
    public static void createTripPlan(Context pContext, JsonObject params, final IApiCallback<TripModel> pCallback) {
        // Sends a caller-built JSON body instead of the parallel arrays used by the other
        // overload; the reply is unwrapped the same way.
        RestClient.getGowApi(pContext).createTripPlan(params).enqueue(new Callback<DataResult<TripModel>>() {
            @Override
            public void onResponse(Call<DataResult<TripModel>> call, Response<DataResult<TripModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    if (pCallback != null) {
                        pCallback.onSuccess(response.body().getObject());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResult<TripModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Purpose: Get trip plan detail
     *
     * @param pContext
     * @param planRoute
     * @param planId
     * @param pCallback
     */

    public static void getTripPlanDetails(final Context pContext, String planRoute, int planId, final IApiCallback<TripModel> pCallback) {
        RestClient.getGowApi(pContext, planRoute).getTripPlanDetails(planId).enqueue(new Callback<DataResult<TripModel>>() {
            @Override
            public void onResponse(Call<DataResult<TripModel>> call, Response<DataResult<TripModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    // A 304 delivers nothing: this condition skips both onSuccess and onFailure,
                    // leaving the caller with onCompleted only. A missing object becomes a failure
                    // with the result's own code and message.
                    if (pCallback != null && response.code() != HttpURLConnection.HTTP_NOT_MODIFIED) {
                        DataResult<TripModel> result = response.body();
                        if (result.getObject() != null) {
                            TripModel tripModel = result.getObject();
                            // The response ETag is stored on the model for later conditional
                            // requests, and findTheLastDay runs on the first plan route before
                            // delivery, so getFirstPlanRoute() must be non-null.
                            tripModel.setETag(response.headers().get("ETag"));
                            tripModel.getFirstPlanRoute().findTheLastDay();
                            pCallback.onSuccess(tripModel);
                        } else {
                            pCallback.onFailure(new CommonErrorModel(result.getCode(), result.getMessage()));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResult<TripModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Slug-based variant: it sends the caller's eTag, adjusts times with operateTimeZone before
     * storing the new ETag and, unlike the id-based overload, reports a 304 as onSuccess(null),
     * leaving the caller's copy of the plan current.
     */
    public static void getTripPlanDetails(final Context pContext, String eTag, String planSlug, final IApiCallback<TripModel> pCallback) {
        RestClient.getGowApi(pContext, eTag).getTripPlanDetails(planSlug).enqueue(new Callback<DataResult<TripModel>>() {
            @Override
            public void onResponse(Call<DataResult<TripModel>> call, Response<DataResult<TripModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    if (pCallback != null) {
                        if (response.code() != HttpURLConnection.HTTP_NOT_MODIFIED) {
                            DataResult<TripModel> result = response.body();
                            if (result.getObject() != null) {
                                TripModel tripModel = result.getObject();
                                tripModel.operateTimeZone();
                                tripModel.setETag(response.headers().get("ETag"));
                                tripModel.getFirstPlanRoute().findTheLastDay();
                                pCallback.onSuccess(tripModel);
                            } else {
                                pCallback.onFailure(new CommonErrorModel(result.getCode(), result.getMessage()));
                            }
                        } else {
                            pCallback.onSuccess(null);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResult<TripModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Post plan route
     *
     * @param pContext
     * @param pTripDayPlanID
     * @param pTripDayID
     * @param planId
     * @param tripDaysItem_ids
     * @param pCallback
     */
    public static void postPlanRoute(Context pContext, int pTripDayPlanID, int pTripDayID, int planId, int[] tripDaysItem_ids, final IApiCallback<PlanRouteResponse> pCallback) {
        // With item ids the route is posted for just those trip-day items; a null array uses the
        // API variant without them.
        Call<PlanRouteResponse> planRouteCall = null;
        if (tripDaysItem_ids != null) {
            planRouteCall = RestClient.getGowApi(pContext).postPlanRouteWithDay(pTripDayPlanID, pTripDayID, planId, tripDaysItem_ids);
        } else {
            planRouteCall = RestClient.getGowApi(pContext).postPlanRouteWithDay(pTripDayPlanID, pTripDayID, planId);
        }

        planRouteCall.enqueue(new Callback<PlanRouteResponse>() {
            @Override
            public void onResponse(Call<PlanRouteResponse> call, Response<PlanRouteResponse> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    if (pCallback != null) {
                        pCallback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<PlanRouteResponse> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Purpose: Get top places
     *
     * @param context
     * @param data
     * @param lat
     * @param lng
     * @param perPage
     * @param pCallback
     */
    public static void getTopPlaces(final Context context, final String data,
                                     double lat, double lng,
                                     final String perPage, final IApiCallback<CollectionsDetailsModel> pCallback) {
        // Loads places from collection 1. A non-empty data is a next-page suffix appended to
        // "/api/v1/collections/1/items" and sent with the currency; otherwise the first page asks
        // for the "places" type only, with the given per_page. The JSON is parsed straight into
        // CollectionsDetailsModel, without the per-type second pass of getCollectionDetails.
        String typeCollectionsAPI;
        Call<JsonObject> request;

        if (!TextUtils.isEmpty(data)) {
            typeCollectionsAPI = "/api/v1/collections/{id}/items".replace("{id}", String.valueOf(1)) + data;
            request = RestClient.getGowApi(context).getCollectionDetails(typeCollectionsAPI,
                    UserSettings.INSTANCE.getCurrency());
        } else {
            String[] collectableType = new String[1];
            collectableType[0] = "places";

            Map<String, String> params = new HashMap<>();
            // A zero latitude or longitude (no known location) is left out of the request.
            if (lat != 0) params.put("current_lat", String.valueOf(lat));
            if (lng != 0) params.put("current_lng", String.valueOf(lng));
            params.put("per_page", perPage);
            params.put("page", "1");

            request = RestClient.getGowApi(context).getCollectionDetails(
                    String.valueOf(1),
                    collectableType, params);
        }

        request.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (ApiWrapper.handleOnResponseCompleted(context, response, pCallback)) {
                    CollectionsDetailsModel collectionsDetailsModel = new Gson().fromJson(response.body(), CollectionsDetailsModel.class);
                    pCallback.onSuccess(collectionsDetailsModel);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                ApiWrapper.handleOnFailure(context, call, t, pCallback);
            }
        });
    }

    /**
     * @param pContext
     * @param pCallback
     */
    public static void getTopTourPlaces(final Context pContext, final IApiCallback<CollectionsModel> pCallback) {
        // Loads the tour screen's top collections using the ETag saved under
        // "COLLECTIONS_TOUR_TOP_DESTINATION". Unlike most ETag users here, a 304 is answered from
        // GlobalInfo's saved copy instead of null. A fresh reply is saved to GlobalInfo before its
        // ETag is recorded, so a stored ETag is not left without its data.
        Map<String, String> params = new HashMap<>();
        params.put("show_in[]", "tour");
        params.put("page", "1");
        params.put("per_page", "6");

        final String etag = ETagInfo.INSTANCE.getETag(pContext, "COLLECTIONS_TOUR_TOP_DESTINATION");
        String[] type = new String[1];
        type[0] = "places";

        RestClient.getGowApi(pContext, etag).getCollections(params, type).enqueue(new Callback<CollectionsModel>() {
            @Override
            public void onResponse(Call<CollectionsModel> call, Response<CollectionsModel> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    CollectionsModel collections = null;
                    if (response.code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                        collections = GlobalInfo.INSTANCE.getTourTopDestination();
                    } else {
                        collections = response.body();
                        GlobalInfo.INSTANCE.saveTourTopDestination(collections);
                        ETagInfo.INSTANCE.saveKey(pContext, "COLLECTIONS_TOUR_TOP_DESTINATION", response.headers().get("ETag"));
                    }
                    pCallback.onSuccess(collections);
                }
            }

            @Override
            public void onFailure(Call<CollectionsModel> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * @param context
     * @param lat
     * @param lng
     * @param pCallback
     */
    public static void getTopDestination(final Context context, double lat, double lng, final IApiCallback<CollectionsDetailsModel> pCallback) {
        // Loads top destinations from collection 1 with the ETag saved under the request path
        // itself. A fresh reply is parsed, then its ETag and model are saved under that path
        // before delivery; a 304 delivers null while the last model stays stored in ETagInfo under
        // the same key.
        String[] collectableType = new String[1];
        collectableType[0] = "places";

        Map<String, String> params = new HashMap<>();
        if (lat != 0) params.put("current_lat", String.valueOf(lat));
        if (lng != 0) params.put("current_lng", String.valueOf(lng));
        params.put("page", "1");
        final String topDestinationAPI = "/api/v1/collections/{id}/items".replace("{id}", String.valueOf(1));
        final String eTag = ETagInfo.INSTANCE.getETag(context, topDestinationAPI);

        RestClient.getGowApi(context, eTag).getCollectionDetails(String.valueOf(1), collectableType, params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (ApiWrapper.handleOnResponseCompleted(context, response, pCallback)) {
                    if (response.code() != HttpURLConnection.HTTP_NOT_MODIFIED) {
                        CollectionsDetailsModel collectionsDetailsModel = new Gson().fromJson(response.body(), CollectionsDetailsModel.class);
                        ETagInfo.INSTANCE.saveKey(context, topDestinationAPI, response.headers().get("ETag"));
                        ETagInfo.INSTANCE.saveModel(context, topDestinationAPI, collectionsDetailsModel);
                        pCallback.onSuccess(collectionsDetailsModel);
                    } else {
                        pCallback.onSuccess(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                ApiWrapper.handleOnFailure(context, call, t, pCallback);
            }
        });
    }

    /**
     * Update route
     *
     * @param pContext
     * @param pPlanRoute
     * @param pCallback
     */
    public static void updatePlanRoute(final Context pContext, final PlanRouteModel pPlanRoute, final IApiCallback<PlanRouteModel> pCallback) {
        // Sends every trip day of the route in one update: each day goes through
        // addTripDayJsonObject, together with the plan id, to the route's own id. The callback
        // receives the updated route object and must be non-null.
        JsonObject jsonObject = new JsonObject();

        JsonArray array = new JsonArray();
        for (TripDayModel tripDayModel : pPlanRoute.getTripDays()) {
            JsonObject tripDay = addTripDayJsonObject(tripDayModel);
            array.add(tripDay);
        }

        jsonObject.add("trip_days_attributes", array);
        jsonObject.addProperty("plan_id", pPlanRoute.getPlanId());
        RestClient.getGowApi(pContext).putPlanRouteWithDay(pPlanRoute.getId(), jsonObject).enqueue(new Callback<DataResult<PlanRouteModel>>() {
            @Override
            public void onResponse(Call<DataResult<PlanRouteModel>> call, Response<DataResult<PlanRouteModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    pCallback.onSuccess(response.body().getObject());
                }
            }

            @Override
            public void onFailure(Call<DataResult<PlanRouteModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Update tripday
     *
     * @param pContext
     * @param pTripDayIdPlanId
     * @param pTripDayIdAttributes
     * @param pTripDayModel
     * @param pCallback
     */
    public static void updateTripDay(Context pContext, final int pTripDayIdPlanId, int pTripDayIdAttributes, TripDayModel pTripDayModel, final IApiCallback<PlanRouteModel> pCallback) {
        // Updates a single day through the same route endpoint as updatePlanRoute:
        // pTripDayIdAttributes is the route id in the path and pTripDayIdPlanId is sent as
        // plan_id.
        JsonObject jsonObject = new JsonObject();

        JsonArray array = new JsonArray();

        JsonObject tripDay = addTripDayJsonObject(pTripDayModel);
        array.add(tripDay);

        jsonObject.add("trip_days_attributes", array);
        jsonObject.addProperty("plan_id", pTripDayIdPlanId);
        RestClient.getGowApi(pContext).putPlanRouteWithDay(pTripDayIdAttributes, jsonObject).enqueue(new Callback<DataResult<PlanRouteModel>>() {
            @Override
            public void onResponse(Call<DataResult<PlanRouteModel>> call, Response<DataResult<PlanRouteModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    pCallback.onSuccess(response.body().getObject());
                }
            }

            @Override
            public void onFailure(Call<DataResult<PlanRouteModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Update route item
     *
     * @param pContext
     * @param planId
     * @param pTripDayModels
     * @param pCallback
     */
    public static void updateTripDayItems(final Context pContext, int planId, TripDayModel pTripDayModels, final IApiCallback<TripDayModel> pCallback) {
        // Updates the items of one trip day. The loop may flag the caller's own first item for
        // deletion before sending, so the model is changed even if the request later fails.
        // Transports are attached only when isHavingTransport() is true, and the reply's day
        // object goes to the callback.
        JsonObject jsonObject = new JsonObject();
        JsonArray array = new JsonArray();

        for (TripDayItemModel pTripDayItemModel : pTripDayModels.getTripDaysItems()) {
            if (pTripDayModels.getTripDaysItems().indexOf(pTripDayItemModel) == 0) {
                // Free time should be removed in first item
                if (pTripDayItemModel.isFreeTime()) {
                    // The flag is set on the caller's object, so it remains set after the call
                    // returns.
                    pTripDayItemModel.setDestroy(true);
                }
            }
            JsonObject tripDayItem = addTripDayItemJsonObject(pTripDayItemModel);
            array.add(tripDayItem);
        }
        if (pTripDayModels.isHavingTransport()) {
            JsonElement transports = new Gson().toJsonTree(pTripDayModels.getTransports());
            jsonObject.add("trip_days_transports_attributes", transports);
        }
        jsonObject.addProperty("id", pTripDayModels.getId());
        jsonObject.add("trip_days_items_attributes", array);
        jsonObject.addProperty("plan_id", planId);
        RestClient.getGowApi(pContext).putTripDayItems(pTripDayModels.getId(), jsonObject).enqueue(new Callback<DataResult<TripDayModel>>() {
            @Override
            public void onResponse(Call<DataResult<TripDayModel>> call, Response<DataResult<TripDayModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    pCallback.onSuccess(response.body().getObject());
                }
            }

            @Override
            public void onFailure(Call<DataResult<TripDayModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Update RouteModel item
     *
     * @param pContext
     * @param planId
     * @param pTripDayModelId
     * @param pTripDayItemModel
     * @param pCallback
     */
    public static void updateTripDayItem(final Context pContext, int planId, int pTripDayModelId, TripDayItemModel pTripDayItemModel, final IApiCallback<TripDayModel> pCallback) {
        // Updates one item: it is wrapped in a one-element trip_days_items_attributes array with
        // its day id and plan id, through the same endpoint as updateTripDayItems.
        JsonObject jsonObject = new JsonObject();

        JsonArray array = new JsonArray();

        JsonObject tripDayItem = addTripDayItemJsonObject(pTripDayItemModel);
        array.add(tripDayItem);

        jsonObject.addProperty("id", pTripDayModelId);
        jsonObject.add("trip_days_items_attributes", array);
        jsonObject.addProperty("plan_id", planId);

        RestClient.getGowApi(pContext).putTripDayItems(pTripDayModelId, jsonObject).enqueue(new Callback<DataResult<TripDayModel>>() {
            @Override
            public void onResponse(Call<DataResult<TripDayModel>> call, Response<DataResult<TripDayModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    pCallback.onSuccess(response.body().getObject());
                }
            }

            @Override
            public void onFailure(Call<DataResult<TripDayModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * @param pContext
     * @param pHashOrigins
     * @param pHashDestination
     * @param pCallback
     */
    public static void getTravelChangeWithTravelMode(final Context pContext, final HashMap<String, List<TripDayItemModel>> pHashOrigins, final HashMap<String, List<TripDayItemModel>> pHashDestination,
                                                     final IApiCallback<TripDayModel> pCallback) {
        // Fills travel distance and duration into trip-day items off the main thread. Both maps
        // are keyed by travel mode; for each key the origin and destination lists are joined with
        // "|" and one distance-matrix request is made. Results are written into the destination
        // items in place, pairing the i-th origin with the i-th destination. onPostExecute runs on
        // the main thread and reports onCompleted then onSuccess(null) in every case, so callers
        // read the updated models.
        new AsyncTask() {

            @Override
            protected JsonObject doInBackground(Object[] objects) {

                try {
                    Iterator<Map.Entry<String, List<TripDayItemModel>>> entries = pHashOrigins.entrySet().iterator();
                    while (entries.hasNext()) {
                        Map.Entry<String, List<TripDayItemModel>> entry = entries.next();

                        String travelMode = entry.getKey();
                        List<TripDayItemModel> locationOrigins = entry.getValue();
                        // pHashDestination must hold a list for every origin key, of the same
                        // length as the origin list, because entries are paired by position.
                        List<TripDayItemModel> locationDestinations = pHashDestination.get(travelMode);

                        StringBuilder paramLatLngOrigins = new StringBuilder();
                        for (TripDayItemModel item : locationOrigins) {

                            // A separator goes before every entry except the first. Example: three
                            // items whose getParamDistance() values are A, B and C produce
                            // "A|B|C".
                            if (!paramLatLngOrigins.toString().isEmpty()) {
                                paramLatLngOrigins.append("|");
                            }

                            paramLatLngOrigins.append(item.getItem().getParamDistance());

                            if (!TextUtils.isEmpty(item.getItem().name)) {
                                LogUtil.d("locationOrigins", item.getItem().name);
                            }
                        }

                        StringBuilder paramLatLngDestinations = new StringBuilder();
                        for (TripDayItemModel item : locationDestinations) {

                            if (!paramLatLngDestinations.toString().isEmpty()) {
                                paramLatLngDestinations.append("|");
                            }

                            paramLatLngDestinations.append(item.getItem().getParamDistance());

                            if (!TextUtils.isEmpty(item.getItem().name)) {
                                LogUtil.d("locationDestinations", item.getItem().name);
                            }
                        }

                        Map<String, String> map = new HashMap<>();
                        map.put("origins", paramLatLngOrigins.toString());
                        map.put("destinations", paramLatLngDestinations.toString());
                        map.put("sensor", "false");
                        // The map key is turned back into an ETravelMode and sent as its type
                        // string, so each mode gets its own request.
                        map.put("mode", ETravelMode.from(travelMode).getType());
                        map.put("key", UserSettings.INSTANCE.getFireBaseConfig().get("google_api_key").getAsString());
                        Call<JsonObject> call = RestClient.getGowApi(pContext).getDistanceMatrix(map);

                        // execute() blocks until the reply arrives, which is allowed because
                        // doInBackground runs on a background thread.
                        Response<JsonObject> response = call.execute();
                        if (response.isSuccessful()) {
                            int i = 0;
                            for (TripDayItemModel item : locationDestinations) {
                                // The i-th origin is matched with the i-th destination
                                JsonObject object = parseDistanceMatrix(response.body(), i, i);
                                if (object != null) {
                                    long duration = object.get("duration").getAsLong();
                                    int distance = object.get("distance").getAsInt();
                                    // Values are clamped before storing: a duration of 45 becomes
                                    // 60 and a distance of 0 becomes 1, so no leg is stored as
                                    // zero length or shorter than a minute.
                                    duration = duration <= 60 ? 60 : duration;
                                    item.setDuration(duration);
                                    distance = distance <= 0 ? 1 : distance;
                                    item.setDistance(distance);
                                }

                                i++;
                            }
                        }
                    }


                } catch (Exception e) {
                    // Any exception, such as a missing destination list or a failed request, is
                    // printed and abandons the remaining modes; items already updated keep their
                    // new values.
                    e.printStackTrace();
                }

                // The return value is not read by onPostExecute, which always reports null.
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // The callback must be non-null; it always receives onCompleted then
                // onSuccess(null) once the background work ends, whatever happened there.
                pCallback.onCompleted();
                pCallback.onSuccess(null);
            }
        }.execute();

    }
    
    /**
     * String-based variant that returns results instead of changing models. For each mode the
     * origins and destinations are joined with "|" and requested synchronously; the first
     * successful reply ends the loop, returning one "duration,distance" string per destination.
     * Example: two pairs where only the first element is OK, with values 300 and 1200, give
     * ["300,1200", "0,0"].
     */
    public static void getTravelChangeWithTravelModeWith(Context pContext, HashMap<String, List<String>> pHashOrigins, HashMap<String, List<String>> pHashDestination, IApiCallback<List<String>> pCallback) {
        new AsyncTask<Object, Void, List<String>>(){
            @Override
            protected List<String> doInBackground(Object[] pObjects) {
                try {
                    for (Map.Entry<String, List<String>> entryMode : pHashOrigins.entrySet()) {
                        String key = entryMode.getKey();
                        List<String> origins = entryMode.getValue();
                        List<String> destinations = pHashDestination.get(key);
                        StringBuilder locationOriginString = new StringBuilder();
                        for (String location : origins) {
                            if (!locationOriginString.toString().isEmpty())
                                locationOriginString.append("|");
                            locationOriginString.append(location);
                        }

                        StringBuilder locationDesString = new StringBuilder();
                        for (String location : destinations) {
                            if (!locationDesString.toString().isEmpty())
                                locationDesString.append("|");
                            locationDesString.append(location);
                        }

                        Map<String, String> params = new HashMap<>();
                        params.put("origins", locationOriginString.toString());
                        params.put("destinations", locationDesString.toString());
                        params.put("sensor", "false");
                        params.put("mode", ETravelMode.from(key).getType());
                        params.put("key", UserSettings.INSTANCE.getFireBaseConfig().get("google_api_key").getAsString());
                        Response<JsonObject> response1 = RestClient.getGowApi(pContext).getDistanceMatrix(params).execute();
                        // Only the first mode, in the map's iteration order, that gets a
                        // successful reply is returned; later modes are never requested.
                        if (response1.isSuccessful()) {
                            List<String> newDifferences = new ArrayList<>(destinations.size());
                            for (int i = 0; i < destinations.size(); i++) {
                                JsonObject direction = parseDistanceMatrix(response1.body(), i, i);
                                if (direction != null) {
                                    long duration = direction.get("duration").getAsLong();
                                    int distance = direction.get("distance").getAsInt();
                                    // Clamping matches the model-based variant in effect:
                                    // durations under 60 become 60 and distances of 0 or less
                                    // become 1; elements without an OK status become "0,0".
                                    newDifferences.add(String.format(Locale.getDefault(), "%d,%d",
                                            duration < 60 ? 60 : duration,
                                            distance <= 0 ? 1 : distance));
                                } else {
                                    newDifferences.add("0,0");
                                }
                            }
                            return newDifferences;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(List<String> list) {
                super.onPostExecute(list);
                pCallback.onCompleted();
                // A null list, from an exception or from no successful reply, is replaced with an
                // empty list, so the callback never receives null.
                if (list != null) {
                    pCallback.onSuccess(list);
                } else {
                    pCallback.onSuccess(new ArrayList<>());
                }
            }
        }.execute();

    }

    /**
     * Requests travel figures for a single origin and destination in the user's language. The
     * first element's value and display text for distance and duration are returned; a non-OK
     * status at either level is delivered as onSuccess(null), not as a failure.
     */
    public static void getDistanceMatrix(Context pContext, String pSource, String pDestination, ETravelMode pTravelMode, IApiCallback<JsonObject> pCallback) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("origins", pSource);
        paramMap.put("destinations", pDestination);
        paramMap.put("language", UserSettings.INSTANCE.getLanguage(pContext));
        paramMap.put("sensor", "false");
        paramMap.put("mode", pTravelMode.getType());
        paramMap.put("key", UserSettings.INSTANCE.getFireBaseConfig().get("google_api_key").getAsString());
        Call<JsonObject> call = RestClient.getGowApi(pContext).getDistanceMatrix(paramMap);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!handleOnResponseCompleted(pContext, response, pCallback)) {
                    return;
                }
                if (response.body().get("status").getAsString().equalsIgnoreCase("Ok")) {
                    JsonArray rows = response.body().getAsJsonArray("rows");
                    JsonObject jsonObjectRow = rows.get(0).getAsJsonObject();
                    JsonArray elements = jsonObjectRow.getAsJsonArray("elements");
                    if (elements.get(0).getAsJsonObject().get("status").getAsString().equalsIgnoreCase("Ok")) {
                        JsonObject dataDistance = elements.get(0).getAsJsonObject().get("distance").getAsJsonObject();
                        JsonObject dataDuration = elements.get(0).getAsJsonObject().get("duration").getAsJsonObject();
                        JsonObject object = new JsonObject();
                        object.addProperty("distance", dataDistance.get("value").getAsInt());
                        object.addProperty("distance_text", dataDistance.get("text").getAsString());
                        object.addProperty("duration", dataDuration.get("value").getAsInt());
                        object.addProperty("duration_text", dataDuration.get("text").getAsString());
                        pCallback.onSuccess(object);
                    } else {
                        pCallback.onSuccess(null);
                    }
                }else {
                    pCallback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }
    
    //--------------------------------------------------------------------------------------------------------
    // TRIP PLANNING
    //--------------------------------------------------------------------------------------------------------
    public static void deletePlan(Context pContext, int id, IApiCallback<JsonObject> pCallback) {
        // Deletes a plan by id; the callback must be non-null because onSuccess is called on it
        // without a check.
        Call<JsonObject> call = RestClient.getGowApi(pContext).deletePlan(id);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!handleOnResponseCompleted(pContext, response, pCallback)) {
                    return;
                }
                pCallback.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }
    
    /**
     * Sends a partial plan update; a successful reply without a body delivers null rather than
     * failing, and the callback may be null.
     */
    public static void updatePlan(Context pContext, int pId, JsonObject pBody, IApiCallback<TripModel> pCallback) {
        Call<DataResult<TripModel>> call = RestClient.getGowApi(pContext).updateTripPlan(pId, pBody);
        call.enqueue(new Callback<DataResult<TripModel>>() {
            @Override
            public void onResponse(Call<DataResult<TripModel>> call, Response<DataResult<TripModel>> response) {
                if (!handleOnResponseCompleted(pContext, response, pCallback)) {
                    return;
                }
                if (pCallback != null){
                    if (response.body() != null)
                        pCallback.onSuccess(response.body().getObject());
                    else
                        pCallback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Call<DataResult<TripModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Posts the budget body for plan id and unwraps the updated plan the same way as updatePlan.
     */
    public static void submitTripBudget(Context pContext, int id, JsonObject pBody, IApiCallback<TripModel> pCallback) {
        Call<DataResult<TripModel>> call = RestClient.getGowApi(pContext).submitTripBudget(id, pBody);
        call.enqueue(new Callback<DataResult<TripModel>>() {
            @Override
            public void onResponse(Call<DataResult<TripModel>> call, Response<DataResult<TripModel>> response) {
                if (!handleOnResponseCompleted(pContext, response, pCallback)) {
                    return;
                }
                if (pCallback != null){
                    if (response.body() != null)
                        pCallback.onSuccess(response.body().getObject());
                    else
                        pCallback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Call<DataResult<TripModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Copies a plan through its duplicate endpoint. Example: pTripId 42 posts to
     * "/api/v1/plans/42/duplicate". The reply is read as plain JSON and only its "object" member
     * is parsed into a TripModel.
     */
    public static void saveMyTrip(Context pContext, int pTripId, JsonObject pBody, IApiCallback<TripModel> pCallback) {
        String url = "/api/v1/plans/{id}/duplicate".replace("{id}",String.valueOf(pTripId));
        Call<JsonObject> call = RestClient.getGowApi(pContext).postData(url, pBody);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!handleOnResponseCompleted(pContext, response, pCallback)) {
                    return;
                }
                // A body without "object" parses to null, since Gson returns null for a null
                // element, and that null is delivered as success.
                TripModel obj = new Gson().fromJson(response.body().get("object"),TripModel.class);
                if(pCallback != null){
                    pCallback.onSuccess(obj);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Duplicates a plan suggestion through its own API method; the new plan is taken from the
     * DataResult's object.
     */
    public static void duplicatePlanSuggestion(Context pContext, int pPlanId, JsonObject pBody, IApiCallback<TripModel> pCallback) {
        Call<DataResult<TripModel>> call = RestClient.getGowApi(pContext).duplicatePlanSuggestion(pPlanId, pBody);
        call.enqueue(new Callback<DataResult<TripModel>>() {
            @Override
            public void onResponse(Call<DataResult<TripModel>> call, Response<DataResult<TripModel>> response) {
                if (!handleOnResponseCompleted(pContext, response, pCallback)) {
                    return;
                }
                if(pCallback != null){
                    pCallback.onSuccess(response.body().getObject());
                }
            }

            @Override
            public void onFailure(Call<DataResult<TripModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }
    
    /**
     * Invites a guest by email. A DataResult that passes the success check but carries no object
     * is still reported as a failure, using the result's own code and message.
     */
    public static void plansInvite(Context pContext, int pPlanId, String pEmail, IApiCallback<PlansGuestModel> pCallback) {
        JsonObject body = new JsonObject();
        body.addProperty("email", pEmail);
        Call<DataResult<PlansGuestModel>> call = RestClient.getGowApi(pContext).inviteGuest(pPlanId, body);
        call.enqueue(new Callback<DataResult<PlansGuestModel>>() {
            @Override
            public void onResponse(Call<DataResult<PlansGuestModel>> call, Response<DataResult<PlansGuestModel>> response) {
                if (!handleOnResponseCompleted(pContext, response, pCallback)) {
                    return;
                }

                DataResult<PlansGuestModel> dataResult = response.body();
                if (dataResult.getObject() != null) {
                    if (pCallback != null) {
                        pCallback.onSuccess(dataResult.getObject());
                    }
                } else {
                    CommonErrorModel error = new CommonErrorModel(dataResult.getCode(), dataResult.getMessage());
                    if (pCallback != null) {
                        pCallback.onFailure(error);
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResult<PlansGuestModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Removes guest pGuestId from plan pId and delivers the raw DataResult.
     */
    public static void deletePlanGuest(Context pContext, int pId, int pGuestId, IApiCallback<DataResult> pCallback) {
        Call<DataResult> call = RestClient.getGowApi(pContext).deletePlanGuest(pId, pGuestId);
        call.enqueue(new Callback<DataResult>() {
            @Override
            public void onResponse(Call<DataResult> call, Response<DataResult> response) {
                if (!handleOnResponseCompleted(pContext, response, pCallback)) {
                    return;
                }

                pCallback.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<DataResult> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    public static void planSetEditPermission(Context pContext, int pPlanId, int pGuestId, IApiCallback<JsonObject> pCallback) {
        // Example: plan 42 gives "/api/v1/plans/42/set_edit_permission", with the guest's
        // plans_guest_id in the body.
        String url = String.format("%s/%d/set_edit_permission", "/api/v1/plans", pPlanId);
        JsonObject body = new JsonObject();
        body.addProperty("plans_guest_id", pGuestId);
        Call<JsonObject> call = RestClient.getGowApi(pContext).postData(url, body);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!handleOnResponseCompleted(pContext, response, pCallback)) {
                    return;
                }
                if(pCallback != null){
                    pCallback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }
    
    /**
     * Loads one page of plan chat messages by page number.
     */
    public static void getPlanMessages(Context pContext, int pPlanId, int pPage, IApiCallback<DataResult<ChatModel>> pCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(pPage));
        Call<DataResult<ChatModel>> call = RestClient.getGowApi(pContext).getPlanMessages(pPlanId, params);
        call.enqueue(new Callback<DataResult<ChatModel>>() {
            @Override
            public void onResponse(Call<DataResult<ChatModel>> call, Response<DataResult<ChatModel>> response) {
                if (!handleOnResponseCompleted(pContext, response, pCallback)) {
                    return;
                }
                if (pCallback != null) {
                    pCallback.onSuccess(response.body());
                }

            }

            @Override
            public void onFailure(Call<DataResult<ChatModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Asks for newer messages on the same endpoint as getPlanMessages, sending offset instead of
     * page.
     */
    public static void getPlanNewMessage(Context pContext, int pPlanId, int pOffset, IApiCallback<DataResult<ChatModel>> pCallback) {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("offset", String.valueOf(pOffset));
        Call<DataResult<ChatModel>> call = RestClient.getGowApi(pContext).getPlanMessages(pPlanId, paramMap);
        call.enqueue(new Callback<DataResult<ChatModel>>() {
            @Override
            public void onResponse(Call<DataResult<ChatModel>> call, Response<DataResult<ChatModel>> response) {
                if (!handleOnResponseCompleted(pContext, response, pCallback)) {
                    return;
                }

                if (pCallback != null) {
                    pCallback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<DataResult<ChatModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Posts one chat message and delivers only the created message object.
     */
    public static void postPlanMessages(Context pContext, int pId, String pMessage, IApiCallback<ChatModel> pCallback) {
        JsonObject body = new JsonObject();
        body.addProperty("message", pMessage);
        Call<DataResult<ChatModel>> call = RestClient.getGowApi(pContext).postPlanMessage(pId, body);
        call.enqueue(new Callback<DataResult<ChatModel>>() {
            @Override
            public void onResponse(Call<DataResult<ChatModel>> call, Response<DataResult<ChatModel>> response) {
                if (!handleOnResponseCompleted(pContext, response, pCallback)) {
                    return;
                }

                if (pCallback != null) {
                    pCallback.onSuccess(response.body().getObject());
                }
            }

            @Override
            public void onFailure(Call<DataResult<ChatModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Nearby items of a given type; later pages append pPaging to the item's nearby path, e.g. id
     * 3 and "?page=2" give "/api/v1/items/3/nearby?page=2".
     */
    public static void getItemsNearby(Context pContext, int pId, int pType, Map<String, String> pParamQuery, String pPaging, IApiCallback<SearchResultModel> pCallback) {
        Call<SearchResultModel> call;
        if (TextUtils.isEmpty(pPaging))
            call = RestClient.getGowApi(pContext).getItemsNearby(pId, pType, pParamQuery);
        else {
            String url = "/api/v1/items/{id}/nearby".replace("{id}", String.valueOf(pId));
            call = RestClient.getGowApi(pContext).getItemsNearby(url + pPaging);
        }
        call.enqueue(new Callback<SearchResultModel>() {
            @Override
            public void onResponse(Call<SearchResultModel> call, Response<SearchResultModel> response) {
                if (!handleOnResponseCompleted(pContext, response, pCallback)) {
                    return;
                }

                if (pCallback != null) {
                    pCallback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<SearchResultModel> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    //--------------------------------------------------------------------------------------------------------
    // Tribe
    //--------------------------------------------------------------------------------------------------------
    public static void getTribes(Context pContext, int pUserId, String pPaging, IApiCallback<DataResult<TribeModel>> pCallback) {
        // Lists tribes, filtered by user_id only when pUserId is above zero; later pages append
        // pPaging to "/api/v1/tribes".
        Call<DataResult<TribeModel>> call;
        if (TextUtils.isEmpty(pPaging)) {
            HashMap<String, String> mapQuery = new HashMap<>();
            if (pUserId > 0) {
                mapQuery.put("user_id", String.valueOf(pUserId));
            }
            call = RestClient.getGowApi(pContext).getTries(mapQuery);
        } else {
            call = RestClient.getGowApi(pContext).getTries("/api/v1/tribes" + pPaging);
        }
        call.enqueue(new Callback<DataResult<TribeModel>>() {
            @Override
            public void onResponse(Call<DataResult<TribeModel>> call, Response<DataResult<TribeModel>> response) {
                if (!handleOnResponseCompleted(pContext, response, pCallback)) {
                    return;
                }

                if (pCallback != null) {
                    pCallback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<DataResult<TribeModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    //--------------------------------------------------------------------------------------------------------
    // Favorite
    //--------------------------------------------------------------------------------------------------------
    public static void addFavorite(Context pContext, int pId, IApiCallback<DataResult> pCallback) {
        // Adds item pId to the user's list under the fixed "favorite" type.
        Call<DataResult> call = RestClient.getGowApi(pContext).addFavourite(pId, "favorite");
        call.enqueue(new Callback<DataResult>() {
            @Override
            public void onResponse(Call<DataResult> call, Response<DataResult> response) {
                if (!handleOnResponseCompleted(pContext, response, pCallback)) {
                    return;
                }

                if (pCallback != null) {
                    pCallback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<DataResult> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }
    
    /**
     * Removes from the same "favorite" list; this API method takes the type before the id.
     */
    public static void removeFavorite(Context pContext, int pId, IApiCallback<DataResult> pCallback) {
        Call<DataResult> call = RestClient.getGowApi(pContext).removeFavourite("favorite", pId);
        call.enqueue(new Callback<DataResult>() {
            @Override
            public void onResponse(Call<DataResult> call, Response<DataResult> response) {
                if (!handleOnResponseCompleted(pContext, response, pCallback)) {
                    return;
                }

                if (pCallback != null) {
                    pCallback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<DataResult> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    //--------------------------------------------------------------------------------------------------------
    // Add Item
    //--------------------------------------------------------------------------------------------------------
    public static void addItem(Context pContext, Map<String, RequestBody> pMap, List<MultipartBody.Part> pFileImages, IApiCallback<JsonObject> pCallback) {
        // Creates an item from multipart text fields in pMap and image parts in pFileImages,
        // posted to "/api/v1/items".
        Call<JsonObject> call = RestClient.getGowApi(pContext).postMultipart("/api/v1/items", pMap, pFileImages);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!handleOnResponseCompleted(pContext, response, pCallback)) {
                    return;
                }

                if (pCallback != null) {
                    pCallback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Uploads more photos for an existing item id as multipart parts.
     */
    public static void addPhotosForItem(Context pContext, String pItemId, List<MultipartBody.Part> pPhotos, IApiCallback<DataResult> pCallback) {
        Call<DataResult> call = RestClient.getGowApi(pContext).addPhotosForItem(pItemId ,pPhotos);
        call.enqueue(new Callback<DataResult>() {
            @Override
            public void onResponse(Call<DataResult> call, Response<DataResult> response) {
                if (!handleOnResponseCompleted(pContext, response, pCallback)) {
                    return;
                }

                if (pCallback != null) {
                    pCallback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<DataResult> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    //--------------------------------------------------------------------------------------------------------
    // Report Item
    //--------------------------------------------------------------------------------------------------------
    public static void reportItems(Context pContext, EReportType type, PlaceDataDto pPlaceDTODetail, IApiCallback<JsonObject> pCallbackApi) {
        // Builds a report for one item: item_id and report_type at the top level and
        // suggest_edit_attributes holding the proposed data. A wrong-location report sends
        // coordinates and address; a suggested modification also sends name, place, article type,
        // phone and non-empty content. Any other report type sends an empty attributes object.
        // contact_info, and for modifications place, must be non-null.
        JsonObject bodyData = new JsonObject();
        bodyData.addProperty("item_id", pPlaceDTODetail.id);
        bodyData.addProperty("report_type", type.getType());
        JsonObject dataItem = new JsonObject();
        switch (type) {
            case WRONG_LOCATION:
                dataItem.addProperty("lat", pPlaceDTODetail.lat);
                dataItem.addProperty("lng", pPlaceDTODetail.lng);
                dataItem.addProperty("address", pPlaceDTODetail.contact_info.address);
                break;

            case SUGGEST_MODIFY:
                dataItem.addProperty("name", pPlaceDTODetail.name);
                if (!TextUtils.isEmpty(pPlaceDTODetail.content))
                    dataItem.addProperty("content", pPlaceDTODetail.content);
                dataItem.addProperty("lat", pPlaceDTODetail.lat);
                dataItem.addProperty("lng", pPlaceDTODetail.lng);
                dataItem.addProperty("address", pPlaceDTODetail.contact_info.address);
                dataItem.addProperty("place_id", pPlaceDTODetail.place.id);
                dataItem.addProperty("article_type", pPlaceDTODetail.getArticleType().getType());
                dataItem.addProperty("phone_number", pPlaceDTODetail.contact_info.phone_number);
                break;
        }
        bodyData.add("suggest_edit_attributes", dataItem);
        Call<JsonObject> call = RestClient.getGowApi(pContext).postData("/api/v1/report_items", bodyData);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (!handleOnResponseCompleted(pContext, response, pCallbackApi)) {
                    return;
                }

                if (pCallbackApi != null) {
                    pCallbackApi.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallbackApi);
            }
        });
    }

    /**
     * Loads tours for the partner constant TourModel.TOUR_GET_YOUR_GUILD, filtered by country code
     * and locale.
     */
    public static void getYourGuildTours(Context pContext, String locale, String countryCode, final IApiCallback<DataResult<TourModel>> callback){
        RestClient.getGowApi(pContext).getTours(TourModel.TOUR_GET_YOUR_GUILD, countryCode, locale).enqueue(new Callback<DataResult<TourModel>>() {
            @Override
            public void onResponse(Call<DataResult<TourModel>> call, Response<DataResult<TourModel>> response) {
                if (handleOnResponseCompleted(pContext, response, callback)) {
                    if (callback != null) callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<DataResult<TourModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, callback);
            }
        });
    }

    /**
     * Loads one page of tours, with partner_type, destinationid and pageindex sent as strings.
     */
    public static void getDiViuTours(Context pContext, int destinationId, int pageIndex, final IApiCallback<DataResult<TourModel<DiVuiTour>>> callback){
        Map<String, String> params = new HashMap<>();
        params.put("partner_type", String.valueOf(TourModel.TOUR_DIVUI));
        params.put("destinationid", String.valueOf(destinationId));
        params.put("pageindex", String.valueOf(pageIndex));
        RestClient.getGowApi(pContext).getDiVuiTours(params).enqueue(new Callback<DataResult<TourModel<DiVuiTour>>>() {
            @Override
            public void onResponse(Call<DataResult<TourModel<DiVuiTour>>> call, Response<DataResult<TourModel<DiVuiTour>>> response) {
                if (handleOnResponseCompleted(pContext, response, callback)) {
                    if (callback != null) callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<DataResult<TourModel<DiVuiTour>>> call, Throwable t) {
                handleOnFailure(pContext, call, t, callback);
            }
        });
    }

    /**
     * @param pContext application context
     * @param pUseEtag whether the cached ETag is sent with the request
     */
    public static void getActivityTripPlans(final Context pContext, final boolean pUseEtag, final Map<String, String> pLocationParams,
                                          final IApiCallback<DataResult<TripModel>> callback) {
        // A fresh reply is saved under "ACTIVITY_TRIP_PLAN_ETAG_KEY" as both ETag and model before
        // delivery, even when pUseEtag was false; a 304 delivers null.
        String uriEtag = pUseEtag ? ETagInfo.INSTANCE.getETag(pContext, "ACTIVITY_TRIP_PLAN_ETAG_KEY") : "";
        // An explicit list of names replaces Common.getTripsPlanRouteOnly() in this request; the
        // other three Common arrays are the same as in getTripPlans.
        Call<DataResult<TripModel>> tripPlanCall = RestClient.getGowApi(pContext, uriEtag).getTripPlans("/api/v1/plans", pLocationParams,Common.getTripsOnly(), new String[]{"id", "start_at", "end_at", "day_number", "source", "destination"}, Common.getTripsUserOnly(), Common.getTripsGuestsOnly());
        tripPlanCall.enqueue(new Callback<DataResult<TripModel>>() {
            @Override
            public void onResponse(Call<DataResult<TripModel>> call, Response<DataResult<TripModel>> response) {
                if (!handleOnResponseCompleted(pContext, response, callback)) {
                    return;
                }
                if (response.code() != HttpURLConnection.HTTP_NOT_MODIFIED) {
                    ETagInfo.INSTANCE.saveKey(pContext, "ACTIVITY_TRIP_PLAN_ETAG_KEY", response.headers().get("ETag"));
                    ETagInfo.INSTANCE.saveModel(pContext, "ACTIVITY_TRIP_PLAN_ETAG_KEY", response.body());
                    callback.onSuccess(response.body());
                } else {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(Call<DataResult<TripModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, callback);
            }
        });
    }

    /**
     * Leaderboard pages. Only the first page uses and refreshes the cached ETag and model; a next
     * page is appended to "/api/v1/users", sent with an empty ETag and no page parameter, and
     * delivered as it arrives. Example: pNextPage "?page=2" requests "/api/v1/users?page=2" with
     * type=leaders.
     */
    public static void getLeaderBoard(final Context pContext, final boolean pUseEtag, String pNextPage,
                                            final IApiCallback<DataResult<UserObjectDto>> callback){
        String url = "/api/v1/users", etag = "";
        String cachedEtag = pUseEtag ? ETagInfo.INSTANCE.getETag(pContext, "ACTIVITY_LEADER_BOARD_ETAG_KEY") : "";
        if (!TextUtils.isEmpty(pNextPage)) {
            url += pNextPage;
        } else {
            etag = cachedEtag;
        }

        Map<String, String> params = new HashMap<>();
        params.put("type", "leaders");
        if (TextUtils.isEmpty(pNextPage)) {
            params.put("page", "1");
        }
        Call<DataResult<UserObjectDto>> leaderBoardCall = RestClient.getGowApi(pContext, etag).getUser(url, params);
        leaderBoardCall.enqueue(new Callback<DataResult<UserObjectDto>>() {
            @Override
            public void onResponse(Call<DataResult<UserObjectDto>> call, Response<DataResult<UserObjectDto>> response) {
                if (!handleOnResponseCompleted(pContext, response, callback)) {
                    return;
                }
                if (TextUtils.isEmpty(pNextPage)) {
                    if (response.code() != HttpURLConnection.HTTP_NOT_MODIFIED) {
                        ETagInfo.INSTANCE.saveKey(pContext, "ACTIVITY_LEADER_BOARD_ETAG_KEY", response.headers().get("ETag"));
                        ETagInfo.INSTANCE.saveModel(pContext, "ACTIVITY_LEADER_BOARD_ETAG_KEY", response.body());
                        callback.onSuccess(response.body());
                    } else {
                        callback.onSuccess(null);
                    }
                }else {
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<DataResult<UserObjectDto>> call, Throwable t) {
                handleOnFailure(pContext, call, t, callback);
            }
        });
    }

    /**
     * Review photo pages with the same first-page-only caching as getLeaderBoard, under
     * "ACTIVITY_PHOTOS_REVIEW_ETAG_KEY", passing "user" in the includes array.
     */
    public static void getPhotosReview(final Context pContext, boolean pUseEtag, String pNextPage,
                                       final IApiCallback<DataResult<ProfilePhotoItemDto>> callback){
        String url = "/api/v1/photos", etag = "";
        String cachedEtag = pUseEtag ? ETagInfo.INSTANCE.getETag(pContext, "ACTIVITY_PHOTOS_REVIEW_ETAG_KEY") : "";
        if (!TextUtils.isEmpty(pNextPage)) {
            url += pNextPage;
        } else {
            etag = cachedEtag;
        }

        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(pNextPage)) {
            params.put("page", "1");
        }
        Call<DataResult<ProfilePhotoItemDto>> photoReviewCall = RestClient.getGowApi(pContext, etag).getPhotosReview(url, params, new String[]{"user"});
        photoReviewCall.enqueue(new Callback<DataResult<ProfilePhotoItemDto>>() {
            @Override
            public void onResponse(Call<DataResult<ProfilePhotoItemDto>> call, Response<DataResult<ProfilePhotoItemDto>> response) {
                if (!handleOnResponseCompleted(pContext, response, callback)) {
                    return;
                }
                if (TextUtils.isEmpty(pNextPage)) {
                    if (response.code() != HttpURLConnection.HTTP_NOT_MODIFIED) {
                        ETagInfo.INSTANCE.saveKey(pContext, "ACTIVITY_PHOTOS_REVIEW_ETAG_KEY", response.headers().get("ETag"));
                        ETagInfo.INSTANCE.saveModel(pContext, "ACTIVITY_PHOTOS_REVIEW_ETAG_KEY", response.body());
                        callback.onSuccess(response.body());
                    } else {
                        callback.onSuccess(null);
                    }
                }else {
                    callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<DataResult<ProfilePhotoItemDto>> call, Throwable t) {
                handleOnFailure(pContext, call, t, callback);
            }
        });
    }

    /**
     * Same tours request as getYourGuildTours for any partner type, with an empty country code.
     */
    public static void getPartnerData(Context pContext, int partnerType, String locale ,final IApiCallback<DataResult<TourModel>> callback){
        RestClient.getGowApi(pContext).getTours(partnerType, "", locale).enqueue(new Callback<DataResult<TourModel>>() {
            @Override
            public void onResponse(Call<DataResult<TourModel>> call, Response<DataResult<TourModel>> response) {
                if (handleOnResponseCompleted(pContext, response, callback)) {
                    if (callback != null) callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<DataResult<TourModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, callback);
            }
        });
    }

    /**
     * Services list: the first page sends service type, partner type, country name and place_id
     * when above zero; later pages append nextPage to "/api/v1/services".
     */
    public static void getServices(Context pContext, String serviceType, String partnerType, String countryName, int placeId,
                                   String nextPage, final IApiCallback<DataResult<AdsDto>> callback){
        Call<DataResult<AdsDto>> servicesCall;
        if(TextUtils.isEmpty(nextPage)) {
            Map<String, String> params = new HashMap<>();
            params.put("service_type", serviceType);
            params.put("partner_type", partnerType);
            params.put("country_name", countryName);
            if (placeId > 0) {
                params.put("place_id", String.valueOf(placeId));
            }
            servicesCall = RestClient.getGowApi(pContext).getServices(params);
        } else {
            servicesCall = RestClient.getGowApi(pContext).getServicesNextPage("/api/v1/services" + nextPage);
        }
        servicesCall.enqueue(new Callback<DataResult<AdsDto>>() {
            @Override
            public void onResponse(Call<DataResult<AdsDto>> call, Response<DataResult<AdsDto>> response) {
                if (handleOnResponseCompleted(pContext, response, callback)) {
                    if (callback != null) callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<DataResult<AdsDto>> call, Throwable t) {
                handleOnFailure(pContext, call, t, callback);
            }
        });
    }


    /**
     * Hotel prices for a set of external ids with a fixed occupancy of two adults and no children,
     * in the user's currency.
     */
    public static void getItemHotels(Context pContext, int partnerType, List<String> externalIds, String checkIn,
                                     String checkOut, final IApiCallback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("partner_type", String.valueOf(partnerType));
        params.put("check_in_at", checkIn);
        params.put("check_out_at", checkOut);
        params.put("number_of_adult", "2");
        params.put("number_of_children", "0");
        params.put("currency", UserSettings.INSTANCE.getCurrency());
        Call<JsonObject> callRequest = RestClient.getGowApi(pContext).getItemsHotel(externalIds, params);
        callRequest.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (handleOnResponseCompleted(pContext, response, callback)) {
                    if (callback != null) callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                handleOnFailure(pContext, call, t, callback);
            }
        });
    }

    /**
     * Price lookup for one partner type, with dates formatted yyyy-MM-dd and guest counts from
     * metadataSearch. The Call is returned so the caller can cancel an outdated search; a
     * cancelled call reaches handleOnFailure and only triggers onCompleted.
     */
    public static Call<JsonObject> getItemHotelsViaAgoda(Context pContext, List<String> externalIds, MetadataSearch metadataSearch, final IApiCallback<JsonObject> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("partner_type", String.valueOf(EPartnerType.AGODA.getValue()));
        params.put("check_in_at", DateTimeUtil.getDateTime(metadataSearch.getCheckIn().getTime(), "yyyy-MM-dd"));
        params.put("check_out_at", DateTimeUtil.getDateTime(metadataSearch.getCheckOut().getTime(), "yyyy-MM-dd"));
        params.put("number_of_adult", String.valueOf(metadataSearch.getAdults()));
        params.put("number_of_children", String.valueOf(metadataSearch.getChildren().getChildren()));
        params.put("currency", UserSettings.INSTANCE.getCurrency());
        Call<JsonObject> callRequest = RestClient.getGowApi(pContext).getItemsHotel(externalIds, params);
        callRequest.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (handleOnResponseCompleted(pContext, response, callback)) {
                    if (callback != null) callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                handleOnFailure(pContext, call, t, callback);
            }
        });
        return callRequest;
    }

    //region V Leisure
    public static Call<VLeisureResponseModel> getItemHotelsViaVLeisureDetails(Context context, String hotelId, MetadataSearch metadataSearch,
                                                                               final IApiCallback<VLHotelDetailModel> callback) {
        // Loads one hotel's details with dates in MM/dd/yyyy and room guests from metadataSearch.
        // Rooms are sorted on the details object before delivery; a null details object is passed
        // on as null. The returned Call allows cancellation.
        JsonObject params = new JsonObject();
        params.addProperty("hotel_id", hotelId);
        params.addProperty("check_in_at", DateTimeUtil.getDateTime(metadataSearch.getCheckIn().getTime(), "MM/dd/yyyy"));
        params.addProperty("check_out_at", DateTimeUtil.getDateTime(metadataSearch.getCheckOut().getTime(), "MM/dd/yyyy"));
        params.addProperty("language", UserSettings.INSTANCE.getLanguageCode(context));
        params.add("room_guests", metadataSearch.generateParamsRoomGuest());
        Call<VLeisureResponseModel> callRequest = RestClient.getGowApi(context).getHotelPartnerVLeisureDetails(params);
        callRequest.enqueue(new Callback<VLeisureResponseModel>() {
            @Override
            public void onResponse(Call<VLeisureResponseModel> call, Response<VLeisureResponseModel> response) {
                if (handleOnResponseCompleted(context, response, callback)) {
                    final VLHotelDetailModel vlItems = response.body().getHotelDetails();
                    if (vlItems != null) {
                        vlItems.sortRooms();
                    }
                    if (callback != null) callback.onSuccess(vlItems);
                }
            }

            @Override
            public void onFailure(Call<VLeisureResponseModel> call, Throwable t) {
                handleOnFailure(context, call, t, callback);
            }
        });
        return callRequest;
    }

    /**
     * Batch lookup for several hotel ids, sent as a JSON array, with the same date format,
     * language and room guests as the details request; the hotel list is delivered unchanged.
     */
    public static Call<VLeisureResponseModel> getItemHotelsViaVLeisure(Context context, List<String> externalIds, MetadataSearch metadataSearch,
                                                                       final IApiCallback<List<VLHotelDetailModel>> callback) {
        JsonObject params = new JsonObject();

        JsonArray hotelIds = new JsonArray();
        for (String itemHotel : externalIds) {
            hotelIds.add(itemHotel);
        }
        params.add("hotel_ids", hotelIds);
        params.addProperty("check_in_at", DateTimeUtil.getDateTime(metadataSearch.getCheckIn().getTime(), "MM/dd/yyyy"));
        params.addProperty("check_out_at", DateTimeUtil.getDateTime(metadataSearch.getCheckOut().getTime(), "MM/dd/yyyy"));
        params.addProperty("language", UserSettings.INSTANCE.getLanguageCode(context));
        params.add("room_guests", metadataSearch.generateParamsRoomGuest());
        Call<VLeisureResponseModel> callRequest = RestClient.getGowApi(context).getHotelPartnerVLeisure(params);
        callRequest.enqueue(new Callback<VLeisureResponseModel>() {
            @Override
            public void onResponse(Call<VLeisureResponseModel> call, Response<VLeisureResponseModel> response) {
                if (handleOnResponseCompleted(context, response, callback)) {
                    final List<VLHotelDetailModel> vlItems = response.body().getHotels();
                    if (callback != null) callback.onSuccess(vlItems);
                }
            }

            @Override
            public void onFailure(Call<VLeisureResponseModel> call, Throwable t) {
                handleOnFailure(context, call, t, callback);
            }
        });
        return callRequest;
    }

    /**
     * Checks whether a chosen room rate is still available. Room type codes and rate codes are
     * copied into JSON arrays, city code and session come from the hotel, the token from the rate
     * list, and dates use MM/dd/yyyy. The reply's hotel details go to the callback.
     */
    public static void getRoomsAvailableViaVLeisure(Context context, VLHotelDetailModel hotel, RoomRateDetailsList roomRateDetailsList, MetadataSearch metadataSearch,
                                                    final IApiCallback<VLHotelDetailModel> callback) {

        JsonObject params = new JsonObject();
        params.addProperty("hotel_id", hotel.getHotelId());

        JsonArray roomTypeCodes = new JsonArray();
        if (roomRateDetailsList.getRoomTypeCode() != null) {
            for (String roomTypeCode : roomRateDetailsList.getRoomTypeCode()) {
                roomTypeCodes.add(roomTypeCode);
            }
        }
        params.add("room_type_code", roomTypeCodes);

        JsonArray rateCodes = new JsonArray();
        if (roomRateDetailsList != null && roomRateDetailsList.getRateCode() != null) {
            for (String rateCode : roomRateDetailsList.getRateCode()) {
                rateCodes.add(rateCode);
            }
        }
        params.add("rate_code", rateCodes);
        RateInfos rateInfos = roomRateDetailsList.getRateInfos();
        if (rateInfos != null && rateInfos.getRoomGroup() != null) {
            // only the first room group's rate key is sent
            for (RoomGroup roomGroup : rateInfos.getRoomGroup()) {
                params.addProperty("rate_key", roomGroup.getRateKey());
                break;
            }
        }
        params.addProperty("city_code", hotel.getCityCode());
        params.addProperty("session_id", hotel.getSessionId());
        params.addProperty("token", roomRateDetailsList.getToken());
        params.addProperty("check_in_at", DateTimeUtil.getDateTime(metadataSearch.getCheckIn().getTime(), "MM/dd/yyyy"));
        params.addProperty("check_out_at", DateTimeUtil.getDateTime(metadataSearch.getCheckOut().getTime(), "MM/dd/yyyy"));
        params.addProperty("language", UserSettings.INSTANCE.getLanguageCode(context));
        params.add("room_guests", metadataSearch.generateParamsRoomGuest());
        Call<VLeisureResponseModel> callRequest = RestClient.getGowApi(context).checkRoomsAvailableViaVLeisure(params);
        callRequest.enqueue(new Callback<VLeisureResponseModel>() {
            @Override
            public void onResponse(Call<VLeisureResponseModel> call, Response<VLeisureResponseModel> response) {
                if (handleOnResponseCompleted(context, response, callback)) {
                    if (callback != null) callback.onSuccess(response.body().getHotelDetails());
                }
            }

            @Override
            public void onFailure(Call<VLeisureResponseModel> call, Throwable t) {
                handleOnFailure(context, call, t, callback);
            }
        });
    }

    /**
     * Same availability check driven by a package: codes, rate key, session and token come from
     * packageInfo, city_code is always an empty string, and dates and guests come from
     * packageInfo.generalMetadata().
     */
    public static void checkRoomAvail(Context context, String itemHotelId, PackageInfo packageInfo, final IApiCallback<VLHotelDetailModel> callback) {
        JsonObject params = new JsonObject();
        params.addProperty("hotel_id", itemHotelId);

        JsonArray roomTypeCodes = new JsonArray();
        for (String roomTypeCode : packageInfo.getRoomTypeCode()) {
            roomTypeCodes.add(roomTypeCode);
        }
        params.add("room_type_code", roomTypeCodes);

        JsonArray rateCodes = new JsonArray();
        for (String rateCode : packageInfo.getRateCode()) {
            rateCodes.add(rateCode);
        }
        params.add("rate_code", rateCodes);
        params.addProperty("rate_key", packageInfo.getRateKey());
        params.addProperty("city_code", "");
        params.addProperty("session_id", packageInfo.getSessionId());
        params.addProperty("token", packageInfo.getToken());

        MetadataSearch metadataSearch = packageInfo.generalMetadata();
        params.addProperty("check_in_at", DateTimeUtil.getDateTime(metadataSearch.getCheckIn().getTime(), "MM/dd/yyyy"));
        params.addProperty("check_out_at", DateTimeUtil.getDateTime(metadataSearch.getCheckOut().getTime(), "MM/dd/yyyy"));
        params.addProperty("language", UserSettings.INSTANCE.getLanguageCode(context));
        params.add("room_guests", metadataSearch.generateParamsRoomGuest());
        Call<VLeisureResponseModel> callRequest = RestClient.getGowApi(context).checkRoomsAvailableViaVLeisure(params);
        callRequest.enqueue(new Callback<VLeisureResponseModel>() {
            @Override
            public void onResponse(Call<VLeisureResponseModel> call, Response<VLeisureResponseModel> response) {
                if (handleOnResponseCompleted(context, response, callback)) {
                    if (callback != null) callback.onSuccess(response.body().getHotelDetails());
                }
            }

            @Override
            public void onFailure(Call<VLeisureResponseModel> call, Throwable t) {
                handleOnFailure(context, call, t, callback);
            }
        });
    }

    //endregion

    public static void getPlanSuggestions(final Context pContext, final int pCountryId, final String pNextPage,final Map<String, String> map,
                                          final IApiCallback<DataResult<PlanSuggestionModel>> callback){
        // Plan suggestions for one country: the first page wraps the country id in a one-element
        // array and adds the map; later pages append pNextPage to "/api/v1/plan_suggestions".
        Call<DataResult<PlanSuggestionModel>> callApi;
        if (TextUtils.isEmpty(pNextPage)) {
            callApi = RestClient.getGowApi(pContext).getPlanSuggestions(new int[]{pCountryId}, map);
        } else {
            callApi = RestClient.getGowApi(pContext).getPlanSuggestionsNextPage("/api/v1/plan_suggestions" + pNextPage);
        }
        callApi.enqueue(new Callback<DataResult<PlanSuggestionModel>>() {
            @Override
            public void onResponse(Call<DataResult<PlanSuggestionModel>> call,
                                   Response<DataResult<PlanSuggestionModel>> response) {
                if (handleOnResponseCompleted(pContext, response, callback)) {
                    if (callback != null) callback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<DataResult<PlanSuggestionModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, callback);
            }
        });
    }

    /**
     * Loads one suggestion by id and delivers its object.
     */
    public static void getPlanSuggestionDetails(Context pContext, String planId, IApiCallback<PlanSuggestionModel> callback) {
        Call<DataResult<PlanSuggestionModel>> call = RestClient.getGowApi(pContext).getPlanSuggestions(planId);
        call.enqueue(new Callback<DataResult<PlanSuggestionModel>>() {
            @Override
            public void onResponse(Call<DataResult<PlanSuggestionModel>> call, Response<DataResult<PlanSuggestionModel>> response) {
                if (handleOnResponseCompleted(pContext, response, callback)) {
                    if (callback != null) {
                        callback.onSuccess(response.body().getObject());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResult<PlanSuggestionModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, callback);
            }
        });
    }

    /**
     * Loads notifications. The map holds page=1 only for the first page; later pages append
     * nextPageUrl to "/api/v1/notifications". Only the first page stores an ETag, under the
     * notifications path, whether or not the cached one was sent. The JSON is parsed into NotiDto;
     * a first-page 304 delivers null.
     */
    public static void getNotifications(Context pContext, boolean getDataIfHasChanged, String nextPageUrl, IApiCallback<NotiDto> callback) {
        HashMap<String, String> headers = new HashMap<>();
        String endpoint = "/api/v1/notifications";
        if (TextUtils.isEmpty(nextPageUrl)) {
            headers.put("page", "1");
        } else {
            endpoint = endpoint + nextPageUrl;
        }
        String cachedETag = getDataIfHasChanged ? ETagInfo.INSTANCE.getETag(pContext, "/api/v1/notifications") : "";

        Call<JsonObject> call = RestClient.getGowApi(pContext, cachedETag).getData(endpoint, headers);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (handleOnResponseCompleted(pContext, response, callback)) {
                    if (TextUtils.isEmpty(nextPageUrl)) {
                        if (response.code() != HttpURLConnection.HTTP_NOT_MODIFIED) {
                            ETagInfo.INSTANCE.saveKey(pContext, "/api/v1/notifications", response.headers().get("ETag"));
                            callback.onSuccess(new Gson().fromJson(response.body(), NotiDto.class));
                        } else {
                            callback.onSuccess(null);
                        }
                    } else {
                        callback.onSuccess(new Gson().fromJson(response.body(), NotiDto.class));
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                handleOnFailure(pContext, call, t, callback);
            }
        });
    }

    /**
     * Address autocomplete restricted by the component filter "country:vn", in the user's
     * language. Each prediction becomes a PlacesAutoComplete of full description, main text and
     * place id; a missing body or predictions array yields an empty list.
     */
    public static void getPlacesAutoComplete(Context pContext, String name, IApiCallback<ArrayList<PlacesAutoComplete>> callback) {
        Call<JsonObject> call = RestClient.getGowApi(pContext).getPlacesAutoComplete(name,
                UserSettings.INSTANCE.getFireBaseConfig().get("google_api_key").getAsString(),
                UserSettings.INSTANCE.getLanguage(pContext),
                "country:vn");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (handleOnResponseCompleted(pContext, response, callback)) {
                    ArrayList<PlacesAutoComplete> results = new ArrayList<>();

                    JsonObject responseObject = response.body();
                    if (responseObject != null) {
                        JsonArray jsonArray = responseObject.getAsJsonArray("predictions");
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.size(); i++) {
                                String desc = jsonArray.get(i).getAsJsonObject().get("description").getAsString();
                                String descShort = jsonArray.get(i).getAsJsonObject().get("structured_formatting").getAsJsonObject().get("main_text").getAsString();
                                String id = jsonArray.get(i).getAsJsonObject().get("place_id").getAsString();
                                results.add(new PlacesAutoComplete(desc, descShort, id));
                            }
                        }
                    }
                    callback.onSuccess(results);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                handleOnFailure(pContext, call, t, callback);
            }
        });
    }

    /**
     * Resolves a place id to formatted address and coordinates. A missing body or result leaves an
     * empty PlacesAutoComplete, which is still delivered as success.
     */
    public static void getPlacesDetails(Context pContext, String placeId, IApiCallback<PlacesAutoComplete> callback) {
        Call<JsonObject> call = RestClient.getGowApi(pContext).getPlacesDetails(placeId, UserSettings.INSTANCE.getLanguage(pContext),
                UserSettings.INSTANCE.getFireBaseConfig().get("google_api_key").getAsString());
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (handleOnResponseCompleted(pContext, response, callback)) {
                    String address = "";
                    Double lat = null;
                    Double lng = null;
                    PlacesAutoComplete resultObj = new PlacesAutoComplete();
                    JsonObject responseObject = response.body();
                    if (responseObject != null) {
                        JsonObject jsonObject = responseObject.getAsJsonObject("result");
                        if (jsonObject != null) {
                            JsonObject locationObject = jsonObject.getAsJsonObject("geometry").getAsJsonObject("location");
                            address = jsonObject.get("formatted_address").getAsString();
                            lat = locationObject.get("lat").getAsDouble();
                            lng = locationObject.get("lng").getAsDouble();
                            resultObj.setAddress(address);
                            resultObj.setLatitude(lat);
                            resultObj.setLongitude(lng);
                        }
                    }
                    callback.onSuccess(resultObj);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                handleOnFailure(pContext, call, t, callback);
            }
        });
    }

    /**
     * Friends lookup with a social access token; the network name is passed as a fixed string and
     * only the data list is delivered.
     */
    public static void getFriendsViaFacebook(Context pContext, String accessToken, IApiCallback<List<UserObjectDto>> callback) {
        Call<DataResult<UserObjectDto>> call = RestClient.getGowApi(pContext).getFriendsViaSocial(accessToken, "facebook");
        call.enqueue(new Callback<DataResult<UserObjectDto>>() {
            @Override
            public void onResponse(Call<DataResult<UserObjectDto>> call, Response<DataResult<UserObjectDto>> response) {
                if (handleOnResponseCompleted(pContext, response, callback)) {
                    callback.onSuccess(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<DataResult<UserObjectDto>> call, Throwable t) {
                handleOnFailure(pContext, call, t, callback);
            }
        });
    }

    /**
     * Collections for one article type, derived from the menu choice's string form through
     * EArticleCollectionsType.from. place_id is added only when non-zero. A null body is not
     * delivered at all, leaving the caller with only onCompleted.
     */
    public static void getArticleCollections(Context pContext, int placeId, MenuSearchForView.MenuSearchFor menuSearchFor, IApiCallback<CollectionsModel> pCallback){
        EArticleCollectionsType type = EArticleCollectionsType.from(menuSearchFor.toString());
        Map<String, String> queries = new HashMap<>();
        queries.put("sort[sort_by]", "order_number");
        queries.put("sort[sort_dir]", "asc");
        queries.put("status", "active");
        queries.put("limit", "6");
        queries.put("article_type", type.getArticleCollections());
        if (placeId != 0){
            queries.put("place_id", String.valueOf(placeId));
        }

        Call<CollectionsModel> call = RestClient.getGowApi(pContext).getCollections(queries, new String[]{"items"});
        call.enqueue(new Callback<CollectionsModel>() {
            @Override
            public void onResponse(Call<CollectionsModel> call, Response<CollectionsModel> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)){
                    if (response.body() != null){
                        pCallback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<CollectionsModel> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Collections with show_in[] set to package, including plans and package data; the same
     * null-body rule as getArticleCollections applies.
     */
    public static void getComboCollections(Context pContext, IApiCallback<CollectionsModel> pCallback){
        Map<String, String> queries = new HashMap<>();
        queries.put("sort[sort_by]", "order_number");
        queries.put("sort[sort_dir]", "asc");
        queries.put("status", "active");
        queries.put("show_in[]", "package");
        queries.put("limit", "6");

        Call<CollectionsModel> call = RestClient.getGowApi(pContext).getCollections(queries, new String[]{"plans", "package"});
        call.enqueue(new Callback<CollectionsModel>() {
            @Override
            public void onResponse(Call<CollectionsModel> call, Response<CollectionsModel> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)){
                    if (response.body() != null){
                        pCallback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<CollectionsModel> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Things-to-do collections with except_interests sent as "true" or "false" and place_id only
     * when non-zero.
     */
    public static void getCollectionsThingToDo(Context pContext, int placeId, boolean exceptInterests, IApiCallback<CollectionsModel> pCallback) {
        Map<String, String> queries = new HashMap<>();
        queries.put("sort[sort_by]", "order_number");
        queries.put("sort[sort_dir]", "asc");
        queries.put("status", "active");
        queries.put("limit", "6");
        queries.put("article_type", EArticleCollectionsType.THINGS_TO_DO.getArticleCollections());
        queries.put("except_interests", String.valueOf(exceptInterests));
        if (placeId != 0){
            queries.put("place_id", String.valueOf(placeId));
        }

        Call<CollectionsModel> call = RestClient.getGowApi(pContext).getCollections(queries, new String[]{"items"});
        call.enqueue(new Callback<CollectionsModel>() {
            @Override
            public void onResponse(Call<CollectionsModel> call, Response<CollectionsModel> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)){
                    if (response.body() != null){
                        pCallback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<CollectionsModel> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Same query as getArticleCollections, plus the interest ids, sent through a separate API
     * method.
     */
    public static void getUserInterestesCollections(Context pContext, int placeId, MenuSearchForView.MenuSearchFor menuSearchFor, int[] interests, IApiCallback<CollectionsModel> pCallback){
        EArticleCollectionsType type = EArticleCollectionsType.from(menuSearchFor.toString());
        String articleType = type.getArticleCollections();
        Map<String, String> queries = new HashMap<>();
        queries.put("sort[sort_by]", "order_number");
        queries.put("sort[sort_dir]", "asc");
        queries.put("status", "active");
        queries.put("limit", "6");
        queries.put("article_type", articleType);
        if (placeId != 0){
            queries.put("place_id", String.valueOf(placeId));
        }

        Call<CollectionsModel> call = RestClient.getGowApi(pContext).getUserInterestsCollections(queries, new String[]{"items"}, interests);
        call.enqueue(new Callback<CollectionsModel>() {
            @Override
            public void onResponse(Call<CollectionsModel> call, Response<CollectionsModel> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)){
                    if (response.body() != null){
                        pCallback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<CollectionsModel> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Deletes one notification; a null body gets no callback beyond onCompleted.
     */
    public static void removeNotification(Context pContext, int id, IApiCallback<DataResult> callback) {
        Call<DataResult> call = RestClient.getGowApi(pContext).removeNotification(id);
        call.enqueue(new Callback<DataResult>() {
            @Override
            public void onResponse(Call<DataResult> call, Response<DataResult> response) {
                if (handleOnResponseCompleted(pContext, response, callback)) {
                    if (response.body() != null) {
                        callback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResult> call, Throwable t) {
                handleOnFailure(pContext, call, t, callback);
            }
        });
    }

    /**
     * isLike is the desired action: true calls the like endpoint, false the unlike one. This is
     * the opposite convention to submitLikeOrUnlike, whose flag is the current state.
     */
    public static void postLikeAPlan(Context pContext, int planId, boolean isLike, IApiCallback<DataResult> pCallback){
        Call<DataResult> call = isLike ? RestClient.getGowApi(pContext).postLikeAPlan(planId) : RestClient.getGowApi(pContext).postUnLikeAPlan(planId);
        call.enqueue(new Callback<DataResult>() {
            @Override
            public void onResponse(Call<DataResult> call, Response<DataResult> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)){
                    if (response.body() != null){
                        pCallback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResult> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Unlike-only shortcut, the same request as postLikeAPlan with isLike false.
     */
    public static void postUnLikeAPlan(Context pContext, int planId, IApiCallback<DataResult> pCallback){
        Call<DataResult> call = RestClient.getGowApi(pContext).postUnLikeAPlan(planId);
        call.enqueue(new Callback<DataResult>() {
            @Override
            public void onResponse(Call<DataResult> call, Response<DataResult> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)){
                    if (response.body() != null){
                        pCallback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResult> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Asks whether the current user has liked the plan; the raw DataResult carries the answer.
     */
    public static void postCheckLikeAPlan(Context pContext, int planId, IApiCallback<DataResult> pCallback){
        Call<DataResult> call = RestClient.getGowApi(pContext).postCheckUserLiked(planId);
        call.enqueue(new Callback<DataResult>() {
            @Override
            public void onResponse(Call<DataResult> call, Response<DataResult> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)){
                    if (response.body() != null){
                        pCallback.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResult> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Flight search: the first date is the departure and, for a round trip, the second is the
     * return, so departDates then needs two entries. Currency is fixed to VND and pax_count_code
     * is the passenger count as a string. The Call is returned for cancellation.
     */
    public static Call<List<FlightInfoModel>> getFlightInfo(Context pContext, String origin, String destination, List<Calendar> departDates, int paxCount, boolean isRoundTrip, IApiCallback<List<FlightInfoModel>> pCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("origin_code", origin);
        params.put("destination_code", destination);
        params.put("departure_date", DateTimeUtil.convertDateToLocale(departDates.get(0).getTime()));
        if (isRoundTrip) {
            params.put("return_date", DateTimeUtil.convertDateToLocale(departDates.get(1).getTime()));
        }
        params.put("pax_count_code", String.valueOf(paxCount));
        params.put("partner_type", EFlightPartner.ALOTRIP.getType());
        params.put("currency", "VND");

        Call<List<FlightInfoModel>> call = RestClient.getGowApi(pContext).getFlightInfo(params);
        call.enqueue(new Callback<List<FlightInfoModel>>() {
            @Override
            public void onResponse(Call<List<FlightInfoModel>> call, Response<List<FlightInfoModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    pCallback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<List<FlightInfoModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });

        return call;
    }

    /**
     * Submits a hotel booking; a successful reply without an object becomes a failure with the
     * result's code and message.
     */
    public static void submitBookNowForHotel(Context pContext, JsonObject params, IApiCallback<BookingModel> pCallback){
        Call<DataResult<BookingModel>> call = RestClient.getGowApi(pContext).submitBookNowForHotel(params);
        call.enqueue(new Callback<DataResult<BookingModel>>() {
            @Override
            public void onResponse(Call<DataResult<BookingModel>> call, Response<DataResult<BookingModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    if (response.body().getObject() != null) {
                        pCallback.onSuccess(response.body().getObject());
                    } else {
                        pCallback.onFailure(new CommonErrorModel(response.body().getCode(), response.body().getMessage()));
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResult<BookingModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Same unwrap-or-fail rule as submitBookNowForHotel, for one booking id.
     */
    public static void getBookingDetail(Context pContext, int bookingId, IApiCallback<BookingModel> pCallback) {
        Call<DataResult<BookingModel>> call = RestClient.getGowApi(pContext).getBookingDetail(bookingId);
        call.enqueue(new Callback<DataResult<BookingModel>>() {
            @Override
            public void onResponse(Call<DataResult<BookingModel>> call, Response<DataResult<BookingModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    if (response.body().getObject() != null) {
                        pCallback.onSuccess(response.body().getObject());
                    } else {
                        pCallback.onFailure(new CommonErrorModel(response.body().getCode(), response.body().getMessage()));
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResult<BookingModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Loads the user's bookings and fills in partner details that plain Gson parsing cannot. Each
     * booking is parsed once as BookingModel, then its raw JSON is read again by type: flights get
     * FlightExtraInfo, combos and packages get per-sub-booking details, and the rest get
     * completed-booking info, extra info and partner-specific fixes. Pagination is parsed
     * separately. A null body delivers nothing beyond onCompleted.
     */
    public static void getMyBookings(Context pContext, Map<String, String> query, String[] filters, final String nextPageUrl, IApiCallback<DataResult<BookingModel>> pCallback) {
        // A non-empty nextPageUrl is appended to "/api/v1/bookings" and fetched as raw JSON; only
        // the first page sends query and filters.
        Call<JsonObject> call = !TextUtils.isEmpty(nextPageUrl) ? RestClient.getGowApi(pContext).get("/api/v1/bookings" + nextPageUrl) :
                RestClient.getGowApi(pContext).getMyBookings(query, filters);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    if (response.body() != null) {
                        JsonObject resultBody = response.body();
                        DataResult<BookingModel> dataResult = new DataResult<>();
                        dataResult.setPagination(new Gson().fromJson(resultBody.get("pagination"), Pagination.class));
                        JsonArray jsonArray = resultBody.getAsJsonArray("data");
                        List<BookingModel> bookings = new ArrayList<>();
                        for (JsonElement bookingJsonElement : jsonArray) {
                            BookingModel booking = new Gson().fromJson(bookingJsonElement, BookingModel.class);
                            if (booking.getBookingType() == EBookingType.FLIGHT_TYPE) {
                                if (!bookingJsonElement.getAsJsonObject().get("extra_info").isJsonNull()) {
                                    FlightExtraInfo flightExtraInfo = new Gson().fromJson(bookingJsonElement.getAsJsonObject().get("extra_info"), FlightExtraInfo.class);
                                    booking.setFlightExtraInfo(flightExtraInfo);
                                }
                            } else if (booking.getBookingType() == EBookingType.COMBO_TYPE || booking.getBookingType() == EBookingType.PACKAGE_TYPE) {
                                if (!bookingJsonElement.getAsJsonObject().get("bookings").isJsonNull()) {
                                    JsonArray subBookingArray = bookingJsonElement.getAsJsonObject().get("bookings").getAsJsonArray();
                                    // subBookingIndex keeps the raw "bookings" array aligned with
                                    // booking.getBookings(), which Gson filled from the same
                                    // array; it advances even for entries skipped for a null
                                    // extra_info, so the nth raw entry always updates the nth
                                    // model.
                                    int subBookingIndex = 0;
                                    for (JsonElement subBookingElements : subBookingArray) {
                                        if (subBookingElements.getAsJsonObject().get("extra_info").isJsonNull()) {
                                            subBookingIndex++;
                                            continue;
                                        }
                                        BookingModel subBooking = booking.getBookings().get(subBookingIndex);
                                        if (subBooking.getBookingType() == EBookingType.FLIGHT_TYPE) {
                                            FlightExtraInfo flightExtraInfo = new Gson().fromJson(subBookingElements.getAsJsonObject().get("extra_info"), FlightExtraInfo.class);
                                            subBooking.setFlightExtraInfo(flightExtraInfo);
                                        } else {
                                            // For non-flight sub-bookings of the partner type
                                            // checked here, room guests are read from
                                            // booking_info.hotel_rooms before
                                            // ExtraInfo.newInstance builds the partner-specific
                                            // extra info.
                                            if (subBooking.getBookingPartner() == EPartnerType.BED_LINKER) {
                                                JsonArray jsonArray2 = subBookingElements.getAsJsonObject().getAsJsonObject("booking_info").getAsJsonArray("hotel_rooms");
                                                subBooking.getBookingInfo().parseRoomGuest(jsonArray2);
                                            }
                                            ExtraInfo extraInfo = ExtraInfo.newInstance(subBookingElements.getAsJsonObject().getAsJsonObject("extra_info"), subBooking.getBookingPartner());
                                            subBooking.setExtraInfo(extraInfo);
                                        }
                                        subBookingIndex++;
                                    }
                                }
                            } else {
                                // Bookings that are neither flights nor combos or packages may
                                // carry completed_booking_info and extra_info; each is parsed only
                                // when it is not JSON null.
                                if (!bookingJsonElement.getAsJsonObject().get("completed_booking_info").isJsonNull()) {
                                    JsonObject completedBookingInfoJsonElement = bookingJsonElement.getAsJsonObject().getAsJsonObject("completed_booking_info");
                                    CompletedBookingModel completedBookingModel = new Gson().fromJson(completedBookingInfoJsonElement, CompletedBookingModel.class);
                                    booking.setCompletedBookingInfo(completedBookingModel);
                                }

                                if (!bookingJsonElement.getAsJsonObject().get("extra_info").isJsonNull()) {
                                    JsonObject extraInfoElement = bookingJsonElement.getAsJsonObject().getAsJsonObject("extra_info");
                                    ExtraInfo extraInfo = ExtraInfo.newInstance(extraInfoElement, booking.getBookingPartner());
                                    booking.setExtraInfo(extraInfo);
                                }

                                switch (booking.getBookingPartner()) {
                                    case BED_LINKER:
                                        JsonObject bookingInfo = bookingJsonElement.getAsJsonObject().getAsJsonObject("booking_info");
                                        JsonArray hotelRooms = bookingInfo.getAsJsonArray("hotel_rooms");
                                        booking.getBookingInfo().parseRoomGuest(hotelRooms);
                                        break;
                                    // For this partner the check-in and check-out strings are
                                    // rewritten in place from yyyy-MM-dd to MM/dd/yyyy.
                                    case EZCLOUD:
                                        BookingInfo info = booking.getBookingInfo();
                                        Date checkInAt = DateTimeUtil.getDate(info.getCheckInAt(), "yyyy-MM-dd");
                                        Date checkOutAt = DateTimeUtil.getDate(info.getCheckOutAt(), "yyyy-MM-dd");
                                        info.setCheckInAt(DateTimeUtil.convertDate(checkInAt, "MM/dd/yyyy"));
                                        info.setCheckOutAt(DateTimeUtil.convertDate(checkOutAt, "MM/dd/yyyy"));
                                        break;
                                    default:
                                        break;
                                }
                            }
                            bookings.add(booking);
                        }

                        dataResult.setData(bookings);
                        pCallback.onSuccess(dataResult);
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Hotel search in a place. For the first page, prices defaults to a 2 by 9 array of nulls so
     * prices[0] and prices[1] exist, and the star filter is moved out of filterMap into its own
     * array. Later pages append path to the v2 items path for the hotel article type.
     */
    public static void searchHotel(Context context, int placeId, Map<String, String> filterMap, String[] amenities, String[][] prices, String path, IApiCallback<SearchResultModel> listener){
        Call<SearchResultModel> call = null;
        if(TextUtils.isEmpty(path)){
            if(prices == null)
                prices = new String[2][9];
            String[] stars = new String[4];
            if( filterMap.get(Common.ApiKey.FILTER_STAR) != null){
                // Example: a star filter of "3,4" becomes ["3","4"] and is removed from the
                // caller's filterMap, which stays changed, so it is not sent again as a plain key.
                stars = filterMap.get(Common.ApiKey.FILTER_STAR).split(",");
                filterMap.remove(Common.ApiKey.FILTER_STAR);
            }
            call = RestClient.getGowApi(context).searchHotelPlace(String.valueOf(placeId), String.valueOf(ArticleType.ArticleTypeHotel.getType()), filterMap, prices[0], prices[1], stars, amenities);
        }else {
            String placesUrl = "/api/v2/places/{id}/{article_type}/items";
            String apiKey = placesUrl.replace("{id}", String.valueOf(placeId)).replace("{article_type}", String.valueOf(ArticleType.ArticleTypeHotel.getType()));
            call = RestClient.getGowApi(context).searchPlaceV2(apiKey + path);
        }
        call.enqueue(new Callback<SearchResultModel>() {
            @Override
            public void onResponse(Call<SearchResultModel> call, Response<SearchResultModel> response) {
                if (ApiWrapper.handleOnResponseCompleted(context, response, listener)){
                    listener.onSuccess(response.body());
                }
            }
            @Override
            public void onFailure(Call<SearchResultModel> call, Throwable t) {
                ApiWrapper.handleOnFailure(context, call, t, listener);
            }
        });
    }

    /**
     * Refreshes the USD-to-VND rate at most once a day. The request is skipped when a previous
     * update exists and less than one whole day has passed: 23 hours gives toDays 0 and skips, 25
     * hours gives 1 and fetches. The reply bypasses the shared handlers and is saved only when it
     * contains "USD_VND"; failures are ignored.
     */
    public static void getUSDExchange(final Context context){
        long updatedAt = UserSettings.INSTANCE.getUSDExchangeUpdatedAt();

        if(updatedAt != 0 && TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - updatedAt) < 1)
            return;
        RestClient.getGowApi(context).getUSDExchange().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if(response.body() != null && response.body().has("USD_VND"))
                    UserSettings.INSTANCE.saveUSDExchangeValue(response.body().get("USD_VND").getAsFloat());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    /**
     * Posts search fields to the given url and, after the shared success check, signals callback
     * with null; failures reach listener through handleOnFailure.
     */
    private static void initSearchFlightInfoViaHaTiKa(final Context context, String url, HashMap<String, String> fields, final IApiCallback<List<FlightInfoModel>> listener, final ICallback callback){
        RestClient.getGowApi(context)
                .initSearchFlightInfoViaHaTiKa(url, fields)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if(handleOnResponseCompleted(context, response, listener)){
                            callback.onCallback(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        handleOnFailure(context, call, t, listener);
                    }
                });
    }

    /**
     * Overload without a provider code; it forwards null so provider_code is left out.
     */
    public static Call getFlightInfoViaHaTiKa(final Context context, final String originCode, final String destinationCode, List<Calendar> dates, final int pax, final boolean isRoundTrip, final IApiCallback<List<FlightInfoModel>> listener){
        return getFlightInfoViaHaTiKa(context, originCode, destinationCode, dates, pax, isRoundTrip, null, listener);
    }

    /**
     * Flight search for the partner type EFlightPartner.HATIKA, with dates, passenger count and an
     * optional provider code. A cancelled call answers onSuccess with an empty list and no
     * onCompleted, so a replaced search clears its results instead of showing an error.
     */
    public static Call getFlightInfoViaHaTiKa(final Context context, final String originCode, final String destinationCode, List<Calendar> dates, final int pax, final boolean isRoundTrip,  String providerCode, final IApiCallback<List<FlightInfoModel>> listener){
        HashMap<String, String> fields = new HashMap<>();
        fields.put("origin_code", originCode);
        fields.put("destination_code", destinationCode);
        fields.put("departure_date", DateTimeUtil.convertDateToLocale(dates.get(0).getTime()));
        if(isRoundTrip)
            fields.put("return_date", DateTimeUtil.convertDateToLocale(dates.get(1).getTime()));
        fields.put("pax_count_code", String.valueOf(pax));
        if(!TextUtils.isEmpty(providerCode)){
            fields.put("provider_code", providerCode);
        }
        fields.put("partner_type", EFlightPartner.HATIKA.getType());
        fields.put("currency", "VND");
        Call<HaTiKaFlightInfo> call = RestClient.getGowApi(context).getFlightInfoViaHaTiKa(fields);
        call.enqueue(new Callback<HaTiKaFlightInfo>() {
            @Override
            public void onResponse(Call<HaTiKaFlightInfo> call, Response<HaTiKaFlightInfo> response) {
                if(handleOnResponseCompleted(context, response, listener)){
                    // mergeData receives the passenger count, VND, the session key and listener,
                    // and does the reporting itself; no onSuccess is called here.
                    response.body().mergeData(pax, "VND", response.body().getSessionKey(), listener);
                }
            }

            @Override
            public void onFailure(Call<HaTiKaFlightInfo> call, Throwable t) {
                if(call.isCanceled()){
                    listener.onSuccess(new ArrayList<>());
                }else {
                    handleOnFailure(context, call, t, listener);
                }
            }
        });
        return call;
    }

    /**
     * Selects tickets for a session: the ticket array always has the departure entry first and,
     * when returnInfo is non-null, the return entry second, each with flight id, firm id and
     * class.
     */
    public static Call<SelectTicketModel> haTiKaSelectTicket(final Context context, String sessionKey, FlightRoundTripOneWayModel departureInfo, FlightRoundTripOneWayModel returnInfo, final IApiCallback<SelectTicketModel> listener){
        JsonObject jHaTiKaTicket = new JsonObject();
        JsonArray jHaTiKaTicketDetail = new JsonArray();
        JsonObject jHaTiKaTicketDepartureDetail = new JsonObject();
        jHaTiKaTicketDepartureDetail.addProperty("id", departureInfo.getFlightId());
        jHaTiKaTicketDepartureDetail.addProperty("firm_id", departureInfo.getFirmID());
        jHaTiKaTicketDepartureDetail.addProperty("class", departureInfo.getTicketClass());
        jHaTiKaTicketDetail.add(jHaTiKaTicketDepartureDetail);

        if(returnInfo != null){
            JsonObject jHaTiKaTicketReturningDetail = new JsonObject();
            jHaTiKaTicketReturningDetail.addProperty("id", returnInfo.getFlightId());
            jHaTiKaTicketReturningDetail.addProperty("firm_id", returnInfo.getFirmID());
            jHaTiKaTicketReturningDetail.addProperty("class", returnInfo.getTicketClass());
            jHaTiKaTicketDetail.add(jHaTiKaTicketReturningDetail);
        }

        jHaTiKaTicket.add("ticket", jHaTiKaTicketDetail);

        Call<SelectTicketModel> call = RestClient.getGowApi(context).selectTicketViaHaTiKa(sessionKey, jHaTiKaTicket);
        call.enqueue(new Callback<SelectTicketModel>() {
            @Override
            public void onResponse(Call<SelectTicketModel> call, Response<SelectTicketModel> response) {
                if(handleOnResponseCompleted(context, response, listener)){
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<SelectTicketModel> call, Throwable t) {
                handleOnFailure(context, call, t, listener);
            }
        });
        return call;
    }

    public static void flightBookNow(final Context context, final String sessionKey, final JsonObject jBookNow, final IApiCallback<BookingModel> listener){
        RestClient.getGowApi(context)
                .bookNowViaHaTiKa(sessionKey, jBookNow)
                .enqueue(new Callback<DataResult<BookingModel>>() {
                    @Override
                    public void onResponse(Call<DataResult<BookingModel>> call, Response<DataResult<BookingModel>> response) {
                        if(handleOnResponseCompleted(context, response, listener)){
                            // A body code of 202 is reported as a failure with its message even
                            // though the shared check passed; any other code delivers the booking
                            // object.
                            switch (response.body().getCode()){
                                case 202:
                                    listener.onFailure(new CommonErrorModel(response.body().getCode(), response.body().getMessage()));
                                    break;
                                default:
                                    listener.onSuccess(response.body().getObject());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DataResult<BookingModel>> call, Throwable t) {
                        handleOnFailure(context, call, t, listener);
                    }
                });
    }

    /**
     * Submits a combo booking; a missing object becomes a failure with the result's code and
     * message.
     */
    public static void submitBookNowForCombo(final Context context, JsonObject jBookNow, final IApiCallback<BookingModel> listener){
        RestClient.getGowApi(context)
                .submitBookNowForCombo(jBookNow)
                .enqueue(new Callback<DataResult<BookingModel>>() {
                    @Override
                    public void onResponse(Call<DataResult<BookingModel>> call, Response<DataResult<BookingModel>> response) {
                        if(ApiWrapper.handleOnResponseCompleted(context, response, listener)){
                            DataResult<BookingModel> dataResult = response.body();
                            if(dataResult.getObject() != null)
                                listener.onSuccess(dataResult.getObject());
                            else
                                listener.onFailure(new CommonErrorModel(dataResult.getCode(), dataResult.getMessage()));
                        }
                    }

                    @Override
                    public void onFailure(Call<DataResult<BookingModel>> call, Throwable t) {
                        ApiWrapper.handleOnFailure(context, call, t, listener);
                    }
                });
    }
    

 
    /**
     * Posts a booking as separate fields in the order the API method declares; the booking object
     * is delivered only when a body exists.
     */
    public static void submitBookings(Context context, String placeId, String fromDate, String toDate, String roomTypeId, String articleType, int adultCount, int childCount, int infantCount, int roomCount, String contactPhone, boolean needConsult, String orderLines, String emailReceipt, final IApiCallback<BookingModel> listener){
        RestClient.getGowApi(context).postMyBookings(placeId,
                                                                  fromDate,
                                                                  toDate,
                                                                  roomTypeId,
                                                                  articleType,
                                                                  adultCount,
                                                                  childCount,
                                                                  infantCount,
                                                                  roomCount,
                                                                  contactPhone,
                                                                  needConsult,
                                                                  orderLines,
                                                                  emailReceipt)
                .enqueue(new Callback<DataResult<BookingModel>>() {
                    @Override
                    public void onResponse(Call<DataResult<BookingModel>> call, Response<DataResult<BookingModel>> response) {
                        if(ApiWrapper.handleOnResponseCompleted(context, response, listener) && response.body() != null){
                            listener.onSuccess(response.body().getObject());
                        }
                    }

                    @Override
                    public void onFailure(Call<DataResult<BookingModel>> call, Throwable t) {
                        ApiWrapper.handleOnFailure(context, call, t, listener);
                    }
                });
    }

    /**
     * Fire-and-forget update setting planning_status to "finish"; neither outcome is reported.
     */
    public static void planMakeAsFinish(Context context, int tripId){
        JsonObject jPlan = new JsonObject();
        jPlan.addProperty("planning_status", "finish");
        RestClient.getGowApi(context).updateTripPlan(tripId, jPlan).enqueue(new Callback<DataResult<TripModel>>() {
            @Override
            public void onResponse(Call<DataResult<TripModel>> call, Response<DataResult<TripModel>> response) {

            }

            @Override
            public void onFailure(Call<DataResult<TripModel>> call, Throwable t) {

            }
        });
    }

    /**
     * Airport autocomplete: the first page sends filters with Common's two airport selection
     * arrays; later pages append path to "/api/v1/airports/autocomplete".
     */
    public static void searchAirport(Context context, HashMap<String, String> filters, String path, final IApiCallback<DataResult<AirportModel>> listener){
        Call<DataResult<AirportModel>> cal = null;
        if(TextUtils.isEmpty(path)){
            cal = RestClient.getGowApi(context).searchAirport(filters, Common.getAirportOnly(), Common.getAirportPlaceOnly());
        }else {
            cal = RestClient.getGowApi(context).searchAirport("/api/v1/airports/autocomplete" + path);
        }
        cal.enqueue(new Callback<DataResult<AirportModel>>() {
            @Override
            public void onResponse(Call<DataResult<AirportModel>> call, Response<DataResult<AirportModel>> response) {
                if (ApiWrapper.handleOnResponseCompleted(context, response, listener)){
                    listener.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(Call<DataResult<AirportModel>> call, Throwable t) {
                ApiWrapper.handleOnFailure(context, call, t, listener);
            }
        });
    }

    /**
     * Hotel promo check: sends the place id and no airport code.
     */
    public static void checkPromoCodeHotel(final Context context, String code, float total_fee, String currencyCode, String placeId, final IApiCallback<DataResult<PromoCodeModel>> listener){
        checkPromoCode(context, code, EBookingType.HOTEL_TYPE, total_fee, currencyCode, placeId,null, listener);
    }

    /**
     * Flight promo check: sends the airport code and no place id.
     */
    public static void checkPromoCodeFlight(final Context context, String code, float total_fee, String currencyCode, String airportCode,  final IApiCallback<DataResult<PromoCodeModel>> listener){
        checkPromoCode(context, code, EBookingType.FLIGHT_TYPE, total_fee, currencyCode,null, airportCode, listener);
    }

    /**
     * Combo promo check: sends both place id and airport code.
     */
    public static void checkPromoCodeCombo(final Context context, String code, float total_fee, String currencyCode, String placeId, String airportCode, final IApiCallback<DataResult<PromoCodeModel>> listener){
        checkPromoCode(context, code, EBookingType.COMBO_TYPE, total_fee, currencyCode, placeId,airportCode, listener);
    }

    /**
     * Package promo check with the same fields as the combo check, under the package service type.
     */
    public static void checkPromoCodePackage(final Context context, String code, float total_fee, String currencyCode, String placeId, String airportCode, final IApiCallback<DataResult<PromoCodeModel>> listener){
        checkPromoCode(context, code, EBookingType.PACKAGE_TYPE, total_fee, currencyCode, placeId,airportCode, listener);
    }

    /**
     * Validates a promotion code. The code is uppercased before sending, so "summer" and "SUMMER"
     * send the same value. total_fee is the float's String.valueOf form, e.g. 150000 becomes
     * "150000.0". place_id and airport_code are added only when non-empty. The result-level
     * discount amount is copied onto the promotion object before delivery; a reply without an
     * object gets only onCompleted.
     */
    private static void checkPromoCode(final Context context, String code, EBookingType serviceType, float total_fee, String currencyCode, String placeId, String airportCode, final IApiCallback<DataResult<PromoCodeModel>> listener){
        HashMap<String, String> filterMap = new HashMap<>();
        filterMap.put("promotion_code", code.toUpperCase());
        filterMap.put("currency", currencyCode);
        filterMap.put("service_type", serviceType.getType());
        filterMap.put("total_fee", String.valueOf(total_fee));
        if(!TextUtils.isEmpty(placeId))
            filterMap.put("place_id", placeId);

        if(!TextUtils.isEmpty(airportCode))
            filterMap.put("airport_code", airportCode);

        RestClient.getGowApi(context).checkPromoCode(filterMap).enqueue(new Callback<DataResult<PromoCodeModel>>() {
            @Override
            public void onResponse(Call<DataResult<PromoCodeModel>> call, Response<DataResult<PromoCodeModel>> response) {
                if (ApiWrapper.handleOnResponseCompleted(context, response, listener)){
                    DataResult<PromoCodeModel> result = response.body();
                    if(result != null && result.getObject() != null) {
                        result.getObject().setDiscountAmount(result.getDiscountAmount());
                        listener.onSuccess(response.body());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResult<PromoCodeModel>> call, Throwable t) {
                ApiWrapper.handleOnFailure(context, call, t, listener);
            }
        });
    }

    

    /**
     * Loads the user's tribes with the ETag saved under "/api/v1/users/me/tribes". A fresh list is
     * saved in GlobalInfo and delivered; a 304 delivers GlobalInfo's saved list instead of null.
     */
    public static void getMyTribes(final Context context, final IApiCallback<List<TribeModel>> listener){
        String eTag = ETagInfo.INSTANCE.getETag(context, "/api/v1/users/me/tribes");
        HashMap<String, String> filterMap = new HashMap<>();
        RestClient.getGowApi(context, eTag).getMyTribes(filterMap)
                .enqueue(new Callback<DataResult<TribeModel>>() {
                    @Override
                    public void onResponse(Call<DataResult<TribeModel>> call, Response<DataResult<TribeModel>> response) {
                        if(handleOnResponseCompleted(context, response, listener)){
                            if(response.code() != HttpURLConnection.HTTP_NOT_MODIFIED){
                                ETagInfo.INSTANCE.saveKey(context, "/api/v1/users/me/tribes", response.headers().get("ETag"));
                                GlobalInfo.INSTANCE.saveMyTribes(response.body().getData());
                                if(listener != null)
                                    listener.onSuccess(response.body().getData());
                            }else if(listener != null)
                                listener.onSuccess(GlobalInfo.INSTANCE.getMyTribes());
                        }
                    }

                    @Override
                    public void onFailure(Call<DataResult<TribeModel>> call, Throwable t) {
                        handleOnFailure(context, call, t, listener);
                    }
                });
    }

    public static void getMyFollowing(final Context context, final IApiCallback<List<UserObjectDto>> listener){
        // The cache key is the literal "/api/v1/users/{id}/following", not filled with the user
        // id; it is used both to read and to save the ETag, and GlobalInfo holds the matching
        // list.
        String eTag = ETagInfo.INSTANCE.getETag(context, "/api/v1/users/{id}/following");
        HashMap<String, String> filterMap = new HashMap<>();
        RestClient.getGowApi(context, eTag).getMyFollowing(Common.getCurrentUserId(), filterMap)
                .enqueue(new Callback<DataResult<UserObjectDto>>() {
                    @Override
                    public void onResponse(Call<DataResult<UserObjectDto>> call, Response<DataResult<UserObjectDto>> response) {
                        if(handleOnResponseCompleted(context, response, listener)){
                            if(response.code() != HttpURLConnection.HTTP_NOT_MODIFIED){
                                ETagInfo.INSTANCE.saveKey(context, "/api/v1/users/{id}/following", response.headers().get("ETag"));
                                GlobalInfo.INSTANCE.saveMyFollowing(response.body().getData());
                                if(listener != null)
                                    listener.onSuccess(response.body().getData());
                            }else if(listener != null)
                                listener.onSuccess(GlobalInfo.INSTANCE.getMyFollowing());
                        }
                    }

                    @Override
                    public void onFailure(Call<DataResult<UserObjectDto>> call, Throwable t) {
                        handleOnFailure(context, call, t, listener);
                    }
                });
    }

    /**
     * Looks up a place by the given promoCode string and delivers its object.
     */
    public static void getArticlePlaceDetail(final Context context, String promoCode, final IApiCallback<PlaceDataDto> listener){
        RestClient.getGowApi(context).getArticlePlaceDetail(promoCode).enqueue(new Callback<DataResult<PlaceDataDto>>() {
            @Override
            public void onResponse(Call<DataResult<PlaceDataDto>> call, Response<DataResult<PlaceDataDto>> response) {
                if (ApiWrapper.handleOnResponseCompleted(context, response, listener)){
                    listener.onSuccess(response.body().getObject());
                }
            }

            @Override
            public void onFailure(Call<DataResult<PlaceDataDto>> call, Throwable t) {
                ApiWrapper.handleOnFailure(context, call, t, listener);
            }
        });
    }

    /**
     * Loads photos attached to comments on an item; only the data list is delivered.
     */
    public static void getItemCommentPhotos(final Context context, String itemId, final IApiCallback<List<PlaceDataPhotoDto>> listener){
        RestClient.getGowApi(context).getItemCommentPhotos(itemId).enqueue(new Callback<DataResult<PlaceDataPhotoDto>>() {
            @Override
            public void onResponse(Call<DataResult<PlaceDataPhotoDto>> call, Response<DataResult<PlaceDataPhotoDto>> response) {
                if (ApiWrapper.handleOnResponseCompleted(context, response, listener)){
                    listener.onSuccess(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<DataResult<PlaceDataPhotoDto>> call, Throwable t) {
                ApiWrapper.handleOnFailure(context, call, t, listener);
            }
        });
    }

    /**
     * Loads packages for plan id. A fresh reply gets its ETag attached and each package's bed type
     * turned into a string; a 304, a null body or a missing object all deliver null.
     */
    public static void getPackageInPlan(final Context context, int id, String eTag, final IApiCallback<PackageResponse> listener){
        RestClient.getGowApi(context).getPackageInPlan(id).enqueue(new Callback<DataResult<PackageResponse>>() {
            @Override
            public void onResponse(Call<DataResult<PackageResponse>> call, Response<DataResult<PackageResponse>> response) {
                if (ApiWrapper.handleOnResponseCompleted(context, response, listener)){
                    DataResult<PackageResponse> result = response.body();
                    if(response.code() != HttpURLConnection.HTTP_NOT_MODIFIED && result != null && result.getObject() != null) {
                        PackageResponse packageResponse = result.getObject();
                        packageResponse.setETag(response.headers().get("ETag"));
                        List<PackagesAdvertisement> packageList = packageResponse.getPackagesAdvertisements();

                        if(CollectionUtils.isNotEmpty(packageList)){
                            for(PackagesAdvertisement packageAdv : packageList){
                                PackageInfo packageInfo = packageAdv.getPackageInfo();
                                if(packageInfo != null){
                                    Object objBedType = packageInfo.getBedType();
                                    if(objBedType != null){
                                        // Gson leaves an untyped object as a Map, so an
                                        // object-shaped bed type keeps its description:
                                        // {"description":"Double"} becomes "Double"; a plain value
                                        // uses toString().
                                        if(objBedType instanceof Map){
                                            packageInfo.setBedType(((Map) objBedType).get("description").toString());
                                        }else {
                                            packageInfo.setBedType(objBedType.toString());
                                        }
                                    }
                                }
                            }
                        }                    
                        if(listener != null) listener.onSuccess(packageResponse);

                    }
                    else if(listener != null){
                        listener.onSuccess(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResult<PackageResponse>> call, Throwable t) {
                ApiWrapper.handleOnFailure(context, call, t, listener);
            }
        });
    }

   

    /**
     * Availability search for one city and a set of hotel ids: recommended-only off,
     * available-only on, rooms shown when isRequestShowRoms. Dates use MM-dd-yyyy and nationality
     * is fixed. BedLinkerHotelModel.parseJson builds the list with the same show-rooms flag. The
     * Call is returned for cancellation.
     */
    public static Call getBedLinkerList(final Context pContext, String cityCode, List<String> pHotels, boolean isRequestShowRoms,
                                        MetadataSearch metadataSearch, final IApiCallback<List<BedLinkerHotelModel>> pCallback) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("city_id", cityCode);
        jsonObject.addProperty("check_in_at", DateTimeUtil.getDateTime(metadataSearch.getCheckIn()
                .getTime(), "MM-dd-yyyy"));
        jsonObject.addProperty("check_out_at", DateTimeUtil.getDateTime(metadataSearch.getCheckOut()
                .getTime(), "MM-dd-yyyy"));
        jsonObject.addProperty("nationality", "vietnamese");

        JsonObject filters = new JsonObject();
        filters.addProperty("IsRecommendedOnly", 0);
        filters.addProperty("IsShowRooms", isRequestShowRoms ? 1 : 0);
        filters.addProperty("IsOnlyAvailable", 1);

        // Example: ids ["11","12","13"] are joined as "11,12,13"; checking the text built so far
        // puts commas only between ids.
        StringBuilder hotelIds = new StringBuilder();
        for (String pHotelId : pHotels) {
            if (!TextUtils.isEmpty(hotelIds.toString())) {
                hotelIds.append(",");
            }
            hotelIds.append(pHotelId);
        }
        filters.addProperty("HotelIDs", hotelIds.toString());
        jsonObject.add("filters", filters);
        jsonObject.add("room_guests", metadataSearch.getRoomGuestsOfBedLinker());
        Call<JsonObject> call = RestClient.getGowApi(pContext).getBedLinkerListAvailability(jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    pCallback.onSuccess(BedLinkerHotelModel.parseJson(isRequestShowRoms,response.body()));
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
        return call;
    }

    /**
     * Loads cancellation policies for the model's first hotel option and writes them into its
     * rooms. One room token per room group is sent, and reply entries line up with the groups by
     * index. Each room's amounts are scaled by group size and the configured markup, duplicate
     * amounts are dropped, and the same model object is delivered with its rooms updated.
     */
    public static void getBedLinkerCancellationList(Context pContext, BedLinkerHotelModel pBedLinkerHotelModel,
                                                                           final IApiCallback<BedLinkerHotelModel> pCallback) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("search_key", pBedLinkerHotelModel.getSearchKey());
        HotelOption option = pBedLinkerHotelModel.getHotelOption().get(0);
        jsonObject.addProperty("hotel_option_id", option.getHotelOptionId());

        JsonArray hotelRooms = new JsonArray();
        for (List<BedLinkerRoom> rooms : option.getHotelRooms()) {
            for (BedLinkerRoom room : rooms) {
                JsonObject roomToken = new JsonObject();
                roomToken.addProperty("RoomToken", room.getRoomToken());
                hotelRooms.add(roomToken);
                break;// get only one room to call api
            }
        }
        jsonObject.add("hotel_rooms", hotelRooms);

        Call<JsonObject> call = RestClient.getGowApi(pContext).getBedLinkerListCancellationPolicy(jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    JsonObject data = response.body();
                    // The markup stays 0 when no configuration is loaded, so amounts are then only
                    // multiplied by the room count.
                    float makeUp = 0;
                    ConfigObjectDto configObjectDto = ProjectApplication.getInstance().getSettings();
                    if (configObjectDto != null) {
                        makeUp = configObjectDto.getBedLinkerMakeup();
                    }
                    if (!data.get("CancellationRS").isJsonNull()) {
                        int index = 0;
                        JsonArray array = data.getAsJsonArray("CancellationRS");
                        for (JsonElement jsonElement : array) {
                            JsonObject roomObject = (JsonObject) jsonElement;
                            // index advances only inside this check, so once an entry falls
                            // outside the room groups every later entry does too and is skipped.
                            if (option.getHotelRooms() != null && index >= 0 && index < option.getHotelRooms().size()) {
                                List<BedLinkerRoom> bedLinkerRooms = option.getHotelRooms().get(index);
                                for (BedLinkerRoom room : bedLinkerRooms) {
                                    if (roomObject.has("EssentialInformation")) {
                                        room.setEssentialInformation(roomObject.get("EssentialInformation").getAsString());
                                    }

                                    List<CancellationList> lists = new Gson().fromJson(roomObject.getAsJsonArray("CancellationPolicy"), new TypeToken<List<CancellationList>>() {
                                    }.getType());
                                    List<Float> lstVals = new ArrayList<>();
                                    for (Iterator<CancellationList> iterator = lists.iterator(); iterator.hasNext(); ) {
                                        CancellationList item = iterator.next();
                                        // Example: a policy amount of 100 for a group of 2 rooms
                                        // with markup 0.1 becomes 200, then 220. Amounts already
                                        // seen for this room are removed through the iterator, so
                                        // each distinct amount appears once.
                                        float amount = (item.getAmount() * bedLinkerRooms.size());
                                        amount += amount * makeUp;

                                        if (!lstVals.contains(amount)) {
                                            item.convertFromBedLinker();
                                            item.setCurrencyCode(room.getCurrencyCode());
                                            item.setAmount(amount);
                                            lstVals.add(amount);
                                        } else {
                                            iterator.remove();
                                        }
                                    }
                                    room.setCancellationLists(lists);
                                }
                                index++;
                            }
                        }
                    }
                    pCallback.onSuccess(pBedLinkerHotelModel);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Pre-books the chosen rooms, sending every room token. PreBookRS.HotelOption is parsed into
     * PreBookRSModel on success. Otherwise a non-null "message" becomes a failure with code 0,
     * replaced by the localized expired-hold text when error.code is "CacheNotAvailable". The Call
     * is returned for cancellation.
     */
    public static Call bedLinkerPreBook(Context pContext, String optionId, String searchKey,
                                                                                           List<BedLinkerRoom> roomList,
                                                                                           final IApiCallback<PreBookRSModel> pCallback) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("search_key", searchKey);
        jsonObject.addProperty("hotel_option_id", optionId);


        JsonArray hotelRooms = new JsonArray();

        for (BedLinkerRoom room : roomList) {
            JsonObject roomToken = new JsonObject();
            roomToken.addProperty("RoomToken", room.getRoomToken());
            hotelRooms.add(roomToken);
        }
        jsonObject.add("hotel_rooms", hotelRooms);

        Call<JsonObject> call = RestClient.getGowApi(pContext).bedLinkerListPreBook(jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    boolean isSuccess = false;
                    JsonObject data = response.body();

                    if (data.has("PreBookRS") && !data.get("PreBookRS").isJsonNull()) {
                        JsonElement preBookRS = data.get("PreBookRS").getAsJsonObject();
                        if (!preBookRS.getAsJsonObject().get("HotelOption").isJsonNull()) {
                            Gson gson = new Gson();
                            PreBookRSModel preBookRSModel = gson.fromJson(preBookRS.getAsJsonObject().get("HotelOption"), PreBookRSModel.class);
                            pCallback.onSuccess(preBookRSModel);
                            isSuccess = true;

                        }
                    }
                    // When the reply has neither a hotel option nor a message, no callback beyond
                    // onCompleted runs.
                    if (!isSuccess && !data.get("message").isJsonNull()) {
                        String message = data.get("message").getAsString();

                        if(data.has("error")){
                            JsonObject error = data.getAsJsonObject("error");
                            if(error.has("code") && error.get("code").getAsString().equalsIgnoreCase("CacheNotAvailable")){
                                message = pContext.getString(R.string.hotel_expired_hold_to_date);
                            }
                        }
                        pCallback.onFailure(new CommonErrorModel(0, message));
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
        return call;
    }

    /**
     * Submits the booking JSON and delivers the created booking object.
     */
    public static void bedLinkerCreateBooking(Context pContext, JsonObject jsonObject, final IApiCallback<BookingModel> pCallback) {
        Call<DataResult<BookingModel>> call = RestClient.getGowApi(pContext).bedLinkerListSubmit(jsonObject);
        call.enqueue(new Callback<DataResult<BookingModel>>() {
            @Override
            public void onResponse(Call<DataResult<BookingModel>> call, Response<DataResult<BookingModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    pCallback.onSuccess(response.body().getObject());
                }
            }

            @Override
            public void onFailure(Call<DataResult<BookingModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Same flow as bedLinkerCreateBooking through a different partner's submit method.
     */
    public static void ezCloudCreateBooking(Context pContext, JsonObject jsonObject, final IApiCallback<BookingModel> pCallback) {
        Call<DataResult<BookingModel>> call = RestClient.getGowApi(pContext).ezCloudSubmit(jsonObject);
        call.enqueue(new Callback<DataResult<BookingModel>>() {
            @Override
            public void onResponse(Call<DataResult<BookingModel>> call, Response<DataResult<BookingModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    pCallback.onSuccess(response.body().getObject());
                }
            }

            @Override
            public void onFailure(Call<DataResult<BookingModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    // Begin GoTaDi
    public static Call goTaDiAirTicketsLowFareSearchAsync(Context pContext, String pOrigin, String pDestination,
                                                          List<Calendar> pStartDate, int pAdults, int pChildren, int pInfants
            , boolean pIsRoundTrip, ECabinClass pCabinClass, int size, int page, final IApiCallback<GoTaDiModel> pCallback) {
        // Low-fare flight search. The first date becomes departure_date and each later date is
        // written under the key "returnture_date", so with more than two dates the last one wins.
        // Dates use MM-dd-yyyy; counts, cabin class, route type and paging are sent as strings. A
        // result without data is a failure with its code and message; cancellation ends with
        // onCompleted only.
        Map<String, String> params = new HashMap<>();
        params.put("origin_code", pOrigin);
        params.put("destination_code", pDestination);
        int count = 0;
        for (Calendar departure : pStartDate) {
            if (count == 0) {
                params.put("departure_date", DateTimeUtil.convertDate(departure.getTime(), "MM-dd-yyyy"));
            } else {
                params.put("returnture_date", DateTimeUtil.convertDate(departure.getTime(), "MM-dd-yyyy"));
            }
            count++;
        }

        params.put("cabin_class", pCabinClass.getValue());
        String route_type = pIsRoundTrip ? "ROUNDTRIP" : "ONEWAY";
        params.put("route_type", route_type);

        params.put("adults_qtt", String.valueOf(pAdults));
        params.put("children_qtt", String.valueOf(pChildren));
        params.put("infants_qtt", String.valueOf(pInfants));
        params.put("size", String.valueOf(size));
        params.put("page", String.valueOf(page));

        Call<DataResult2<GoTaDiModel>> call = RestClient.getGowApi(pContext).goTaDiSearch(params);
        call.enqueue(new Callback<DataResult2<GoTaDiModel>>() {
            @Override
            public void onResponse(Call<DataResult2<GoTaDiModel>> call, Response<DataResult2<GoTaDiModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    DataResult2<GoTaDiModel> model = response.body();
                    if (model.getData() != null) {
                        pCallback.onSuccess(model.getData());
                    } else {
                        pCallback.onFailure(new CommonErrorModel(model.getCode(), model.getMessage()));
                    }

                }
            }

            @Override
            public void onFailure(Call<DataResult2<GoTaDiModel>> call, Throwable t) {
                if (call.isCanceled()) {
                    pCallback.onCompleted();
                    return;
                }
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
        return call;
    }

    /**
     * Filters an earlier search: the search id, paging and the caller's filter object go in one
     * JSON body, and the filtered model is delivered.
     */
    public static Call goTaDiFilter(Context pContext, String searchId, JsonObject filter, int size, int page,
                                                            final IApiCallback<GoTaDiModel> pCallback) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("searchId", searchId);
        jsonObject.addProperty("page", page);
        jsonObject.addProperty("size", size);
        jsonObject.add("filter", filter);

        Call<DataResult2<GoTaDiModel>> call = RestClient.getGowApi(pContext).goTaDiFilter(jsonObject);
        call.enqueue(new Callback<DataResult2<GoTaDiModel>>() {
            @Override
            public void onResponse(Call<DataResult2<GoTaDiModel>> call, Response<DataResult2<GoTaDiModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    DataResult2<GoTaDiModel> data2 = response.body();
                    // A reply with no data delivers null here, whereas the search call reports it
                    // as a failure.
                    pCallback.onSuccess(data2.getData());
                }
            }

            @Override
            public void onFailure(Call<DataResult2<GoTaDiModel>> call, Throwable t) {
                if (call.isCanceled()) {
                    if (pCallback != null) {
                        pCallback.onCompleted();
                    }
                    return;
                }
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
        return call;
    }


    /**
     * Re-validates one fare by fare source code, search id and group id, delivering the returned
     * model.
     */
    public static Call goTaDiReValidate(Context pContext, String fareSourceCode, String groupId, String searchId, final IApiCallback<GoTaDiModel> pCallback){
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("fareSourceCode", fareSourceCode);
        jsonObject.addProperty("searchId", searchId);
        jsonObject.addProperty("groupId", groupId);

        Call<DataResult2<GoTaDiModel>> call = RestClient.getGowApi(pContext).goTaDiReValidate(jsonObject);
        call.enqueue(new Callback<DataResult2<GoTaDiModel>>() {
            @Override
            public void onResponse(Call<DataResult2<GoTaDiModel>> call, Response<DataResult2<GoTaDiModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    DataResult2<GoTaDiModel> data2 = response.body();
                    pCallback.onSuccess(data2.getData());
                }
            }

            @Override
            public void onFailure(Call<DataResult2<GoTaDiModel>> call, Throwable t) {
                if (call.isCanceled()) {
                    if (pCallback != null) {
                        pCallback.onCompleted();
                    }
                    return;
                }
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
        return call;
    }

    /**
     * Fills ticket details into pFlight itself and delivers that same object. Each priced
     * itinerary of each group is applied with convertInfo; the international flag is false for the
     * departure leg and otherwise true when the group's flight type is "INTERNATIONAL". Transport
     * failures pass a null callback to handleOnFailure, so the caller hears nothing then.
     */
    public static Call goTaDiTicketDetail(Context pContext, FlightRoundTripOneWayModel pFlight, boolean isDepartWay, IApiCallback<FlightRoundTripOneWayModel> pCallback) {
        JsonObject jsonObject = new JsonObject();
        JsonObject airSearchId = new JsonObject();
        airSearchId.addProperty("searchId", pFlight.getFlightId());
        jsonObject.add("airSearchId", airSearchId);
        jsonObject.addProperty("id", pFlight.getGroupId());
        jsonObject.addProperty("size", "1");

        Call<DataResult2<GoTaDiModel>> call = RestClient.getGowApi(pContext).goTaDiTicketDetail(jsonObject);
        call.enqueue(new Callback<DataResult2<GoTaDiModel>>() {
            @Override
            public void onResponse(Call<DataResult2<GoTaDiModel>> call, Response<DataResult2<GoTaDiModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    DataResult2<GoTaDiModel> data2 = response.body();
                    GoTaDiModel goTaDiModel = data2.getData();
                    if (goTaDiModel != null) {
                        if (goTaDiModel.getGroupPricedItineraries() != null) {
                            for (GroupPricedItinerary groupPricedItinerary : goTaDiModel.getGroupPricedItineraries()) {
                                for (PricedItinerary pricedItinerary : groupPricedItinerary.getPricedItineraries()) {
                                    pFlight.convertInfo(pFlight.getFlightId(), groupPricedItinerary, pricedItinerary,
                                            isDepartWay ? false : groupPricedItinerary.getFlightType().equalsIgnoreCase("INTERNATIONAL"));
                                }
                            }
                        }
                    }
                    if (pCallback != null) {
                        pCallback.onSuccess(pFlight);
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResult2<GoTaDiModel>> call, Throwable t) {
                handleOnFailure(pContext, call, t, null);
            }
        });
        return call;
    }

    /**
     * Same detail request as goTaDiTicketDetail but delivers the raw model. A cancelled call
     * returns without any callback, not even onCompleted.
     */
    public static Call goTaDiGroupItinerary(final Context pContext, FlightRoundTripOneWayModel pFlight, IApiCallback<GoTaDiModel> pCallback) {
        JsonObject jsonObject = new JsonObject();
        JsonObject airSearchId = new JsonObject();
        airSearchId.addProperty("searchId", pFlight.getFlightId());
        jsonObject.add("airSearchId", airSearchId);
        jsonObject.addProperty("id", pFlight.getGroupId());
        jsonObject.addProperty("size", "1");

        Call<DataResult2<GoTaDiModel>> call = RestClient.getGowApi(pContext).goTaDiTicketDetail(jsonObject);
        call.enqueue(new Callback<DataResult2<GoTaDiModel>>() {
            @Override
            public void onResponse(Call<DataResult2<GoTaDiModel>> call, Response<DataResult2<GoTaDiModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    DataResult2<GoTaDiModel> data2 = response.body();
                    GoTaDiModel goTaDiModel = data2.getData();
                    pCallback.onSuccess(goTaDiModel);
                }
            }

            @Override
            public void onFailure(Call<DataResult2<GoTaDiModel>> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
        return call;
    }

    /**
     * Selects fares by sending the first departure flight and, when present, the first return
     * flight, each serialized by goTaDiCreateJson; the draft booking data is delivered.
     */
    public static Call goTaDiSelectTickets(Context pContext, FlightInfoModel pFlightInfo, IApiCallback<DraftBookingModel> pCallback) {
        JsonObject jsonObject = new JsonObject();
        JsonArray itineraryInfos = new JsonArray();
        itineraryInfos.add(pFlightInfo.getDepartureFlights().get(0).goTaDiCreateJson());
        if (pFlightInfo.getReturnFlights() != null && !pFlightInfo.getReturnFlights().isEmpty()) {
            itineraryInfos.add(pFlightInfo.getReturnFlights().get(0).goTaDiCreateJson());
        }
        jsonObject.add("itineraryInfos", itineraryInfos);

        Call<DataResult2<DraftBookingModel>> call = RestClient.getGowApi(pContext).goTaDiSelectTickets(jsonObject);
        call.enqueue(new Callback<DataResult2<DraftBookingModel>>() {
            @Override
            public void onResponse(Call<DataResult2<DraftBookingModel>> call, Response<DataResult2<DraftBookingModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    DataResult2<DraftBookingModel> data2 = response.body();
                    pCallback.onSuccess(data2.getData());
                }
            }

            @Override
            public void onFailure(Call<DataResult2<DraftBookingModel>> call, Throwable t) {
                if (call.isCanceled()) {
                    if (pCallback != null) {
                        pCallback.onCompleted();
                    }
                    return;
                }
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
        return call;
    }


    /**
     * Baggage and meal offers for an item id; cancellation reports onCompleted only.
     */
    public static Call goTaDiBaggageMealsInfo(Context pContext, String itemId, IApiCallback<SsrOfferModel> pCallback) {
        Call<DataResult2<SsrOfferModel>> call = RestClient.getGowApi(pContext).goTaDiBaggageMealsInfo(itemId);
        call.enqueue(new Callback<DataResult2<SsrOfferModel>>() {
            @Override
            public void onResponse(Call<DataResult2<SsrOfferModel>> call, Response<DataResult2<SsrOfferModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    DataResult2<SsrOfferModel> listDataResult = response.body();
                    pCallback.onSuccess(listDataResult.getData());
                }
            }

            @Override
            public void onFailure(Call<DataResult2<SsrOfferModel>> call, Throwable t) {
                if (call.isCanceled()) {
                    if (pCallback != null) {
                        pCallback.onCompleted();
                    }
                    return;
                }
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
        return call;
    }

    /**
     * Creates a draft booking and delivers its object; cancellation reports onCompleted only.
     */
    public static Call goTaDiCreateDraftBooking(Context pContext, JsonObject jsonObject, IApiCallback<BookingModel> pCallback) {
        Call<DataResult<BookingModel>> call = RestClient.getGowApi(pContext).goTaDiCreateDaftBooking(jsonObject);
        call.enqueue(new Callback<DataResult<BookingModel>>() {
            @Override
            public void onResponse(Call<DataResult<BookingModel>> call, Response<DataResult<BookingModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    pCallback.onSuccess(response.body().getObject());
                }
            }

            @Override
            public void onFailure(Call<DataResult<BookingModel>> call, Throwable t) {
                if (call.isCanceled()) {
                    if (pCallback != null) {
                        pCallback.onCompleted();
                    }
                    return;
                }
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
        return call;
    }
    // End GoTaDi



    public static Call packageCreateDraftBooking(Context pContext, JsonObject jsonObject, final IApiCallback<BookingModel> pCallback) {
        // Package draft booking; its explicit cancel branch gives the same result as
        // handleOnFailure's own, onCompleted only.
        Call<DataResult<BookingModel>> call = RestClient.getGowApi(pContext).packageCreateDraftBooking(jsonObject);
        call.enqueue(new Callback<DataResult<BookingModel>>() {
            @Override
            public void onResponse(@NonNull Call<DataResult<BookingModel>> call, @NonNull Response<DataResult<BookingModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    pCallback.onSuccess(response.body().getObject());
                }
            }

            @Override
            public void onFailure(@NonNull Call<DataResult<BookingModel>> call, @NonNull Throwable t) {
                if (call.isCanceled() ) {
                    if (pCallback != null)
                        pCallback.onCompleted();
                } else
                    handleOnFailure(pContext, call, t, pCallback);
            }
        });
        return call;
    }

    /**
     * On-request draft variant; cancellation is left to handleOnFailure, which likewise reports
     * only onCompleted.
     */
    public static Call packageCreateDraftBookingAsOnRequest(Context pContext, JsonObject jsonObject, final IApiCallback<BookingModel> pCallback) {
        Call<DataResult<BookingModel>> call = RestClient.getGowApi(pContext).createDraftBookingAsOnRequest(jsonObject);
        call.enqueue(new Callback<DataResult<BookingModel>>() {
            @Override
            public void onResponse(@NonNull Call<DataResult<BookingModel>> call, @NonNull Response<DataResult<BookingModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    pCallback.onSuccess(response.body().getObject());
                }
            }

            @Override
            public void onFailure(@NonNull Call<DataResult<BookingModel>> call, @NonNull Throwable t) {
                handleOnFailure(pContext, call, t, pCallback);
            }
        });
        return call;
    }

    /**
     * Books a previously drafted package by draft id with extra parameters, delivering the booking
     * object.
     */
    public static Call packageBookDrafted(Context pContext, String pDraftId, JsonObject pParams,
                                          final IApiCallback<BookingModel> pCallback) {
        Call<DataResult<BookingModel>> call = RestClient.getGowApi(pContext)
                .packageBookDraftedBooking(pDraftId, pParams);
        call.enqueue(new Callback<DataResult<BookingModel>>() {
            @Override
            public void onResponse(@NonNull Call<DataResult<BookingModel>> call, @NonNull Response<DataResult<BookingModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    pCallback.onSuccess(response.body().getObject());
                }
            }

            @Override
            public void onFailure(@NonNull Call<DataResult<BookingModel>> call, @NonNull Throwable t) {
                if (call.isCanceled()) {
                    if (pCallback != null)
                        pCallback.onCompleted();
                } else
                    handleOnFailure(pContext, call, t, pCallback);
            }
        });
        return call;
    }

    /**
     * Loads the filter options of a search as raw JSON.
     */
    public static void goTaDiFilterOption(Context pContext, String pSearchId, final IApiCallback<JsonObject> pCallback){
        JsonObject data = new JsonObject();
        data.addProperty("searchId",pSearchId);
        RestClient.getGowApi(pContext).goTaDiGetFilterOptions(data).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    pCallback.onSuccess(response.body());
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (call.isCanceled()) {
                    if (pCallback != null)
                        pCallback.onCompleted();
                } else
                    handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Collects fare rule text for one fare. The reply bypasses the shared handlers: every "detail"
     * string in every fareRuleItems list is concatenated with no separator. Any parse error,
     * including a null body, is caught and the text gathered so far, possibly empty, is still
     * delivered as success, without onCompleted.
     */
    public static Call goTaDiGetFareRule(Context pContext, FlightRoundTripOneWayModel flightRoundTripOneWayModel, final IApiCallback<String> pCallback){
        JsonObject dataRequest = new JsonObject();
        dataRequest.addProperty("fareSourceCode",flightRoundTripOneWayModel.getFareSourceCode());
        dataRequest.addProperty("searchId",flightRoundTripOneWayModel.getFlightId());
        dataRequest.addProperty("groupId",flightRoundTripOneWayModel.getGroupId());
        Call<JsonObject> call = RestClient.getGowApi(pContext).postData("/api/v1/gotadi/air_tickets/fare_rules", dataRequest);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                StringBuilder result = new StringBuilder();
                try {
                    JsonObject jsondata = response.body();
                    if (jsondata.has("data")) {
                        JsonObject data = jsondata.getAsJsonObject("data");
                        if (data.has("fareRules")) {
                            if (!data.get("fareRules").isJsonNull()) {
                                JsonArray fareRules = data.getAsJsonArray("fareRules");
                                for (JsonElement ele : fareRules) {
                                    JsonArray fareRuleItems = ele.getAsJsonObject().getAsJsonArray("fareRuleItems");
                                    for (JsonElement eleItem: fareRuleItems){
                                        JsonObject detail = eleItem.getAsJsonObject();
                                        String detail_item = detail.get("detail").getAsString();
                                        result.append(detail_item);
                                    }
                                }
                            }
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                pCallback.onSuccess(result.toString());
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                if (call.isCanceled()) {
                    if (pCallback != null)
                        pCallback.onCompleted();
                } else
                    handleOnFailure(pContext, call, t, pCallback);
            }
        });
        return call;
    }

    /**
     * Loads active promotions, newest start date first. service_types is sent only for the hotel,
     * flight, tour and package types. A non-null tag is sent as the ETag and turns on caching
     * under "/api/v1/promotions", where a 304 delivers null; with a null tag the list is delivered
     * directly.
     */
    public static void getPromotions(Context pContext, String tag, EServiceType pServiceType,
                                     int page, int perPage, final IApiCallback<List<PromoCodeModel>> pCallback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("status", "active");
        params.put("sort[sort_by]", "start_date");
        params.put("sort[sort_dir]", "desc");
        params.put("page", String.valueOf(page));
        params.put("per_page", String.valueOf(perPage));
        switch (pServiceType){
            case Hotel:
            case Flight:
            case Tour:
            case Package:
                params.put("service_types", pServiceType.getType());
                break;
        }
        RestClient.getGowApi(pContext, tag).getPromotions(params)
                .enqueue(new Callback<DataResult<PromoCodeModel>>() {
                    @Override
                    public void onResponse(@NonNull Call<DataResult<PromoCodeModel>> call, @NonNull Response<DataResult<PromoCodeModel>> response) {
                        if (handleOnResponseCompleted(pContext, response, pCallback)) {
                            if (tag != null) {
                                if (response.code() != HttpURLConnection.HTTP_NOT_MODIFIED) {
                                    List<PromoCodeModel> data = response.body().getData();
                                    String key = response.headers().get("ETag");
                                    ETagInfo.INSTANCE.saveKey(pContext, "/api/v1/promotions", key);
                                    ETagInfo.INSTANCE.saveModel(pContext, "/api/v1/promotions", data);
                                    pCallback.onSuccess(data);
                                } else {
                                    pCallback.onSuccess(null);
                                }
                            } else {
                                pCallback.onSuccess(response.body().getData());
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<DataResult<PromoCodeModel>> call, @NonNull Throwable t) {
                        handleOnFailure(pContext, call, t, pCallback);
                    }
                });
    }

    public static void getPromotionDetail(Context pContext, String pPromotionId, final IApiCallback<PromoCodeModel> pCallback) {
        RestClient.getGowApi(pContext).getPromotionDetail(pPromotionId)
                .enqueue(new Callback<DataResult<PromoCodeModel>>() {
                    @Override
                    public void onResponse(@NonNull Call<DataResult<PromoCodeModel>> call, @NonNull Response<DataResult<PromoCodeModel>> response) {
                        if (handleOnResponseCompleted(pContext, response, pCallback)) {
                            pCallback.onSuccess(response.body().getObject());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<DataResult<PromoCodeModel>> call, @NonNull Throwable t) {
                        handleOnFailure(pContext, call, t, pCallback);
                    }
                });
    }

    /**
     * Recently viewed plans for a signed-in user; when signed out it returns without any callback,
     * not even onCompleted. For page 1 or lower a fresh reply is reduced to unique trips in
     * GlobalInfo and its ETag saved, while the callback still gets the full body; a 304 delivers
     * null. Later pages pass straight through.
     */
    public static void getTripsViewedRecently(Context pContext, int page, int perPage, final IApiCallback<DataResult<EventTrackableModel<TripModel>>> pCallback) {
        if (!Common.isLogin()) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("trackable_types[]", "Plan");
        params.put("names[]", "view_content");
        params.put("per_page", String.valueOf(perPage));
        params.put("page", String.valueOf(page));
        // The cached ETag is only used for the default first-page size
        String key = perPage == 6 ? ETagInfo.INSTANCE.getETag(pContext, "/api/v1/users/ahoy/events/view_content/Plan") : "";
        RestClient.getGowApi(pContext, key).getTripsViewedRecently(params).
                enqueue(new Callback<DataResult<EventTrackableModel<TripModel>>>() {
                    @Override
                    public void onResponse(@NonNull Call<DataResult<EventTrackableModel<TripModel>>> call,
                                           @NonNull Response<DataResult<EventTrackableModel<TripModel>>> response) {
                        if (handleOnResponseCompleted(pContext, response, pCallback)) {
                            if (page <= 1) {
                                if (response.code() != HttpURLConnection.HTTP_NOT_MODIFIED) {
                                    List<TripModel> dataList = new ArrayList<>();
                                    for (EventTrackableModel<TripModel> event : response.body().getData()) {
                                        TripModel trip = event.getTrackable();
                                        // contains uses the model's equals, so a plan viewed
                                        // several times is saved once, at its first position.
                                        if (!dataList.contains(trip)) {
                                            dataList.add(trip);
                                        }
                                    }
                                    GlobalInfo.INSTANCE.saveTripsViewedRecently(dataList);
                                    String eTag = response.headers().get("ETag");
                                    ETagInfo.INSTANCE.saveKey(pContext, "/api/v1/users/ahoy/events/view_content/Plan", eTag);
                                    pCallback.onSuccess(response.body());
                                } else {
                                    pCallback.onSuccess(null);
                                }
                            } else {
                                pCallback.onSuccess(response.body());
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<DataResult<EventTrackableModel<TripModel>>> call, @NonNull Throwable t) {
                        handleOnFailure(pContext, call, t, pCallback);
                    }
                });
    }

    /**
     * Recently viewed items of one bookable type. A non-null eTag turns on caching under
     * "/api/v1/users/ahoy/events/view_content/" followed by the type string; a 304 then delivers
     * null. Signed-out users get no callback.
     */
    public static void getRecentlyViewed(Context pContext, String eTag, EBookingableType pBookingableType,
                                         int page, int perPage, final IApiCallback<DataResult<EventTrackableModel<PlaceDataDto>>> pCallback) {
        if (!Common.isLogin()) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("trackable_types[]", pBookingableType.getType());
        params.put("names[]", "view_content");
        params.put("page", String.valueOf(page));
        params.put("per_page", String.valueOf(perPage));
        RestClient.getGowApi(pContext, eTag).getViewedRecently(params).
                enqueue(new Callback<DataResult<EventTrackableModel<PlaceDataDto>>>() {
                    @Override
                    public void onResponse(@NonNull Call<DataResult<EventTrackableModel<PlaceDataDto>>> call,
                                           @NonNull Response<DataResult<EventTrackableModel<PlaceDataDto>>> response) {
                        if (handleOnResponseCompleted(pContext, response, pCallback)) {
                            if (eTag != null) {
                                String pathETag = "/api/v1/users/ahoy/events/view_content/" + pBookingableType.getType();
                                if (response.code() != HttpURLConnection.HTTP_NOT_MODIFIED) {
                                    ETagInfo.INSTANCE.saveModel(pContext, pathETag, response.body().getData());
                                    ETagInfo.INSTANCE.saveKey(pContext, pathETag, response.headers().get("ETag"));
                                    pCallback.onSuccess(response.body());
                                } else {
                                    pCallback.onSuccess(null);
                                }
                            } else {
                                pCallback.onSuccess(response.body());
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<DataResult<EventTrackableModel<PlaceDataDto>>> call, @NonNull Throwable t) {
                        handleOnFailure(pContext, call, t, pCallback);
                    }
                });
    }

    /**
     * Unfinished bookings from the book_hotel and book_package events, with an empty types array.
     * Caching under the finish_your_booking path applies only when eTag is non-null; signed-out
     * users get no callback.
     */
    public static void getBookingNotComplete(Context pContext, String eTag, int page, int perPage, final IApiCallback<DataResult<JsonObject>> pCallback) {
        if (!Common.isLogin()) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        params.put("per_page", String.valueOf(perPage));
        String[] names = new String[]{"book_hotel", "book_package"};
        String[] types = new String[]{};
        RestClient.getGowApi(pContext, eTag).getBookingNotComplete(params, names, types).
                enqueue(new Callback<DataResult<JsonObject>>() {
                    @Override
                    public void onResponse(@NonNull Call<DataResult<JsonObject>> call,
                                           @NonNull Response<DataResult<JsonObject>> response) {
                        if (handleOnResponseCompleted(pContext, response, pCallback)) {
                            if (eTag != null) {
                                if (response.code() != HttpURLConnection.HTTP_NOT_MODIFIED) {
                                    ETagInfo.INSTANCE.saveModel(pContext, "/api/v1/users/ahoy/events/finish_your_booking",
                                            response.body().getData());
                                    ETagInfo.INSTANCE.saveKey(pContext, "/api/v1/users/ahoy/events/finish_your_booking", response.headers().get("ETag"));
                                    pCallback.onSuccess(response.body());
                                } else {
                                    pCallback.onSuccess(null);
                                }
                            } else {
                                pCallback.onSuccess(response.body());
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<DataResult<JsonObject>> call, @NonNull Throwable t) {
                        handleOnFailure(pContext, call, t, pCallback);
                    }
                });
    }

    /**
     * Updates the profile as multipart: the avatar part only when a path is given, email only when
     * non-empty, and phone whenever non-null, even empty. A reply with code 0 and a user object is
     * saved as the login, after its name is overwritten with the submitted name, and delivered;
     * anything else is a failure with code 0 and the reply's message.
     */
    public static void updateProfile(final Context pContext, String pUserEmail, final String pUserName,
                                     String pUserPhone, String pAvatarPhoto, final IApiCallback<UserObjectDto> pCallback) {

        List<MultipartBody.Part> fileParts = new ArrayList<>();
        if (null != pAvatarPhoto) {
            MultipartBody.Part fileData = prepareFilePart(Common.ApiKey.AVATAR_PHOTO, new File(pAvatarPhoto));
            fileParts.add(fileData);
        }

        Map<String, RequestBody> textParts = new HashMap<>();
        textParts.put(Common.ApiKey.NAME, toRequestBody(pUserName));
        if (!TextUtils.isEmpty(pUserEmail)) {
            textParts.put(Common.ApiKey.EMAIL, toRequestBody(pUserEmail));
        }
        if (null != pUserPhone) {
            textParts.put(Common.ApiKey.PHONE, toRequestBody(pUserPhone));

        }
        Call<JsonObject> call = RestClient.getGowApi(pContext).postMultipart("/api/v1/users/me", textParts, fileParts);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                if (ApiWrapper.handleOnResponseCompleted(pContext, response, pCallback)) {
                    UserDto result = new Gson().fromJson(response.body(), UserDto.class);
                    if (result.getCode() == 0 && result.object != null) {
                        result.object.name = pUserName;
                        Common.saveLogin(result.object, false);
                        pCallback.onSuccess(result.object);
                    } else {
                        pCallback.onFailure(new CommonErrorModel(0, result.getMessage()));
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                ApiWrapper.handleOnFailure(pContext, call, t, pCallback);
            }
        });
    }

    /**
     * Checks hotel availability for booking ids with dates in yyyy-MM-dd, room guests, and extras
     * asking for hotel_details. A missing body or data list is delivered as an empty list. The
     * Call is returned for cancellation.
     */
    public static Call<DataResult<BookingHotelDetail>> bookingCheckHotelAvail(Context pContext, List<String> pHotelBookingIds,
                                                                              MetadataSearch pMetaData, final IApiCallback<List<BookingHotelDetail>> pCallback) {
        JsonObject params = new JsonObject();
        params.add("hotel_ids", new Gson().toJsonTree(pHotelBookingIds));
        params.addProperty("checkin", DateTimeUtil.convertDate(pMetaData.getCheckIn().getTime(), "yyyy-MM-dd"));
        params.addProperty("checkout", DateTimeUtil.convertDate(pMetaData.getCheckOut().getTime(), "yyyy-MM-dd"));
        params.add("rooms", pMetaData.getRoomGuestsOfBooking());
        params.add("extras", new Gson().toJsonTree(Collections.singletonList("hotel_details")));
        Call<DataResult<BookingHotelDetail>> call = RestClient.getGowApi(pContext).bookingCheckHotelAvail(params);
        call.enqueue(new Callback<DataResult<BookingHotelDetail>>() {
            @Override
            public void onResponse(@NonNull Call<DataResult<BookingHotelDetail>> call,
                                   @NonNull Response<DataResult<BookingHotelDetail>> response) {
                if (ApiWrapper.handleOnResponseCompleted(pContext, response, pCallback)) {
                    if (response.body() != null && response.body().getData() != null) {
                        pCallback.onSuccess(response.body().getData());
                    } else {
                        pCallback.onSuccess(Collections.emptyList());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<DataResult<BookingHotelDetail>> call, @NonNull Throwable t) {
                ApiWrapper.handleOnFailure(pContext, call, t, pCallback);
            }
        });
        return call;
    }

    /**
     * Prices packages for a place: adult count and start date always, children count and ages only
     * when at least one child is set. The ages become an array sized by the child count; null is
     * passed when there are no children.
     */
    public static void getNewPackage(Context pContext, int pPlaceId, MetadataSearch pMetaData, IApiCallback<PackageResponse> pCallBack) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("no_adults", String.valueOf(pMetaData.getAdults()));
        hashMap.put("from_date", DateTimeUtil.convertDateToLocale(pMetaData.getCheckIn().getTime()));
        ChildrenModel childrenModel = pMetaData.getChildren();
        Integer[] children = null;
        if (childrenModel != null && childrenModel.getChildren() > 0) {
            hashMap.put("no_children", String.valueOf(childrenModel.getChildren()));
            children = childrenModel.getAgeOfChild().toArray(new Integer[childrenModel.getChildren()]);
        }
        RestClient.getGowApi(pContext).packagesCheckPackagePrice(pPlaceId, hashMap, children).
                enqueue(new Callback<DataResult<PackageResponse>>() {
                    @Override
                    public void onResponse(@NonNull Call<DataResult<PackageResponse>> call,
                                           @NonNull Response<DataResult<PackageResponse>> response) {
                        if (handleOnResponseCompleted(pContext, response, pCallBack)) {
                            pCallBack.onSuccess(response.body().getObject());
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<DataResult<PackageResponse>> call, @NonNull Throwable t) {
                        handleOnFailure(pContext, call, t, pCallBack);
                    }
                });
    }
}
