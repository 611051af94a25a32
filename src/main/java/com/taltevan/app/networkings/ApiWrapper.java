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

public class ApiWrapper {
	private static final String TAG = ApiWrapper.class.getSimpleName();

	/**
	 * Decides whether a response counts as success and returns true only then; callers call
	 * onSuccess only on true. onCompleted always fires first, before any onSuccess or onFailure,
	 * so a UI can stop its loading state regardless of outcome.
	 */
	private static boolean handleOnResponseCompleted(final Context context, Response<?> response, IApiCallback callback) {
		if (callback != null) {
			callback.onCompleted();
		}

		// A 304 also counts as success. A body that is not a DataResult, including a null body,
		// passes without further checks; a DataResult passes only if it reports success itself.
		if (response.isSuccessful() || response.code() == 304) {
			if (!(response.body() instanceof DataResult)) {
				return true;
			}
			DataResult dataResult = (DataResult) response.body();
			if (dataResult.isSuccessful()) {
				return true;
			}
		}

		// A null context, or an Activity that is destroyed or finishing, returns false without
		// calling onFailure: the callback then gets onCompleted and nothing else.
		if (context == null) {
			return false;
		}

		if (context instanceof Activity && Utils.isDestroyedOrFinishing((Activity) context)) {
			return false;
		}

		CommonErrorModel errorModel = ErrorUtils.parseError(context, response);
		// A DataResult body overrides the parsed error's message and code. A code of 0 then falls
		// back to the HTTP status, and a null message to the HTTP reason phrase.
		if (response.body() instanceof DataResult) {
			DataResult dataResult = (DataResult) response.body();
			errorModel.setMessage(dataResult.getMessage());
			errorModel.setStatusCode(dataResult.getCode());
		}

		if (errorModel.getStatusCode() == 0) {
			errorModel.setStatusCode(response.code());
		}

		if (errorModel.getMessage() == null) {
			errorModel.setMessage(response.message());
		}

		// Losing the network overrides every server status and message with -10 and the
		// disconnection text; otherwise any status of 500 or above keeps its code but gets the
		// generic message.
		if (!NetworkUtil.isMobileNetworkAvailable(context)) {
			// no network connection
			errorModel.setStatusCode(-10);
			errorModel.setMessage(context.getString(R.string.error_disconnection));
		} else if (errorModel.getStatusCode() >= 500) {
			errorModel.setMessage(context.getString(R.string.common_error));
		}

		// A 401 logs the user out, opens sign-in with request code 101 and returns without
		// onFailure. Inside NotiActivity, or if logout or launching throws, it falls through and
		// onFailure is called instead.
		if (errorModel.getStatusCode() == 401) {
			if (!(context instanceof NotiActivity)) {
				try {
					Common.logout(context);
					final Intent intent = new Intent(context, SignInSocialActivity.class);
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

		if (callback != null) {
			callback.onFailure(errorModel);
		}


		LogUtil.d(TAG, errorModel.toString());
		return false;
	}

	/**
	 * Transport failures land here. A cancelled call gets only onCompleted, never onFailure, so
	 * cancelling is silent for the caller.
	 */
	private static void handleOnFailure(final Context context, final Call<?> call, Throwable t, IApiCallback callback) {
		CommonErrorModel errorModel = new CommonErrorModel();
		if (call.isCanceled()) {
			if (callback != null) {
				callback.onCompleted();
			}
			return;
		}

		// With no context, onFailure gets an empty error model and onCompleted is not called on
		// this path.
		if (context == null) {
			if (callback != null) {
				callback.onFailure(errorModel);
			}
			return;
		}

		if (!NetworkUtil.isMobileNetworkAvailable(context)) {
			// no network connection
			errorModel.setStatusCode(-10);
			errorModel.setMessage(context.getString(R.string.error_disconnection));
		} else {
			// -11 marks a socket timeout; other throwables pass their localized message, which may
			// be null.
			if (t != null) {
				if (t instanceof SocketTimeoutException) {
					// connection timed out
					errorModel.setStatusCode(-11);
					errorModel.setMessage(context.getString(R.string.common_error));
				} else {
					errorModel.setMessage(t.getLocalizedMessage());
				}
			} else {
				errorModel.setMessage(context.getString(R.string.common_error));
			}
		}

		if (t != null && t.getLocalizedMessage() != null) {
			LogUtil.d(TAG, t.getLocalizedMessage());
		} else {
			LogUtil.d(TAG, errorModel.getMessage());
		}

		// onCompleted comes before onFailure, matching the order used for HTTP responses.
		if (callback != null) {
			callback.onCompleted();
			callback.onFailure(errorModel);
		}
	}

	/**
	 * Reads only the first row and first element. Returns null unless both the top-level and the
	 * element status are "OK" in any case; the result holds the two "value" numbers, e.g.
	 * {"distance": 1200, "duration": 300}.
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
	 * Same as above for any row and element index; an index out of range throws. duration is read
	 * as a long here, not an int.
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

	public static JsonObject addTripDayItemJsonObject(TripDayItemModel model) {
		JsonObject jsonObject = new JsonObject();
		// id and _destroy are sent only for items that already have an id above zero; a new item
		// goes without both.
		if (model.getId() > 0) {
			jsonObject.addProperty("id", model.getId());
			jsonObject.addProperty("_destroy", model.isDestroy());
		}

		// A free-time slot carries free_time instead of item_id, name and is_accommodation.
		// is_accommodation is true only for the hotel article type.
		if (model.isFreeTime()) {
			jsonObject.addProperty("free_time", true);
		} else {
			jsonObject.addProperty("item_id", model.getItemId());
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
		// getTravelMode() must not be null here, or serialization throws.
		jsonObject.addProperty("travel_mode", model.getTravelMode().getType());
		jsonObject.addProperty("note", model.getNote());
		return jsonObject;
	}

	/**
	 * Items are serialized in list order, each through addTripDayItemJsonObject. Transports use
	 * Gson's default field mapping.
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
		jsonObject.add("trip_days_transports_attributes", new Gson().toJsonTree(model.getTransports()));
		return jsonObject;
	}

	/**
	 * Any exception while building the part is caught, and a form field with empty name and value
	 * is returned instead, so callers never get null.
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
	 * The png default survives only when no extension is found. An extension with no known mapping
	 * makes the lookup return null.
	 */
	public static String getMimeType(String url) {
		String type = "image/png";
		String extension = MimeTypeMap.getFileExtensionFromUrl(url);
		if (extension != null) {
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		}
		return type;
	}

	public static RequestBody toRequestBody(String value) {
		RequestBody body = RequestBody.create(MediaType.parse("text/plain"), value);
		return body;
	}

	/**
	 * Get plain data from server.
	 *
	 * @param context  Current Android Context
	 * @param url      to request to server
	 * @param callback IApiCallback
	 */
	public static void getData(final Context context, String url, HashMap<String, String> paramsMap, final IApiCallback<JsonObject> callback) {
		// callback must be non-null here, since onSuccess is called on it directly; the same holds
		// for every request method below.
		final Call<JsonObject> call = RestClient.getGowApi(context).getData(url, paramsMap);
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
	 * Post JSON that used when a client submit data to a server.
	 *
	 * @param context  Current Android Context
	 * @param url      to request to server
	 * @param postData JSON object to post to server
	 * @param callback IApiCallback
	 */
	public static void postData(final Context context, String url, final JsonObject postData, final IApiCallback<JsonObject> callback) {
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
	 * A null path loads the first page of active home collections with every include; otherwise
	 * path is appended to the collections base, e.g. "?page=2" gives "/api/v1/collections?page=2".
	 */
	public static void getCollections(final Context context, String path, final IApiCallback<CollectionsModel> callback) {
		Call<CollectionsModel> call;
		if (path == null) {
			Map<String, String> options = new HashMap<>();
			options.put("sort[sort_by]", "order_number");
			options.put("sort[sort_dir]", "asc");
			options.put("show_in[]", "home");
			options.put("status", "active");
			options.put("limit", "6");
			options.put("per_page", "5");
			options.put("page", "1");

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
					CollectionsModel data = response.body();
					if (data != null && data.getData() != null) {
						// Collections that fail isDataValid are removed in place from the response
						// list before onSuccess, so callers only ever see valid items.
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

	public static void getCollectionDetails(final Context context, String suffix, double currentLat, double currentLng, String perPage, int placeId, boolean isInPlace, final IApiCallback<CollectionsDetailsModel> callback) {
		String[] includes = {"places", "items", "plans", "plan_suggest", "advertisements", "package"};
		Map<String, String> options = new HashMap<>();
		// Coordinates are sent only when greater than zero, so zero and negative latitudes or
		// longitudes are left out of the request.
		if (currentLat > 0.0) {
			options.put("current_lat", String.valueOf(currentLat));
		}
		if (currentLng > 0.0) {
			options.put("current_lng", String.valueOf(currentLng));
		}
		options.put("currency", UserSettings.INSTANCE.getCurrency());

		options.put("per_page", perPage);
		options.put("page", "1");
		// place_id is sent only when isInPlace is true; page is always "1" because later pages go
		// through the path variant.
		if (isInPlace) {
			options.put("place_id", String.valueOf(placeId));
		}

		getCollectionDetails(context, suffix, options, includes, null, callback);
	}

	/**
	 * Same as getCollections but scoped to one place, with except_interests sent as "true" or
	 * "false" and no home filter.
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
	 * A non-empty path means a follow-up page and is handed off whole; options and includes are
	 * then ignored.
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
					// The body is parsed twice: once for the collection object, then its "data"
					// array again as the list type that matches the collection type. Types without
					// a case keep only the first parse.
					final CollectionsDetailsModel detailsModel = new Gson().fromJson(response.body(), CollectionsDetailsModel.class);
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
							// PACKAGE collections are read as trip plans, the same as PLAN, and
							// the plans are stored on both the details model and the collection.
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
					// onSuccess receives the details model even when parsing gave null.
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
	 * Builds the page URL from the collection id and the server-given suffix, e.g. id "12" and
	 * path "?page=2" give "/api/v1/collections/12/items?page=2". Only the currency is sent as a
	 * parameter.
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

	public static void searchPlace(final Context context, String text, String perPage, String path, final IApiCallback<SearchResultModel> callback) {
		Call<SearchResultModel> call;

		// search_text is sent only when text is non-empty. A non-empty path is appended to
		// "/api/v1/places" and replaces all other parameters.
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

}
