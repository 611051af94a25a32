/*
 * Declares the app's HTTP contract as a Retrofit service interface: Retrofit generates the
 * implementation, and each method turns its annotations and arguments into one request to the
 * app's backend or to a Google Maps web service. Most methods return a lazy Call that sends
 * nothing until it is executed or enqueued. Paths that start with "/" resolve against the host of
 * the Retrofit base URL, while absolute URLs in annotations or passed through @Url are used as
 * given. Many endpoints come in pairs: one builds the first request from query maps and repeated
 * array parameters, and a @Url twin takes a whole URL that already carries its query. Each
 * response body is parsed into the type argument of the return type, so two methods on the same
 * path can differ only in how the reply is read.
 */
package com.taltevan.app.networkings;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.taltevan.app.dto.BaseDto;
import com.taltevan.app.dto.bookmark.BookmarkDto;
import com.taltevan.app.dto.bookmark.BookmarkListItemDto;
import com.taltevan.app.dto.config.ConfigDto;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.detailplace.DetailDto;
import com.taltevan.app.dto.follow.FollowActionDto;
import com.taltevan.app.dto.like.LikeDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlaceDataPhotoDto;
import com.taltevan.app.dto.profilephoto.ProfilePhotoItemDto;
import com.taltevan.app.dto.user.UserDto;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.models.AirportModel;
import com.taltevan.app.models.ChatModel;
import com.taltevan.app.models.CollectionsModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.DataResult2;
import com.taltevan.app.models.DiVuiTour;
import com.taltevan.app.models.EventTrackableModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.PlanRouteModel;
import com.taltevan.app.models.PlanRouteResponse;
import com.taltevan.app.models.PlanSuggestionModel;
import com.taltevan.app.models.PlansGuestModel;
import com.taltevan.app.models.PromoCodeModel;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.models.TourModel;
import com.taltevan.app.models.TribeModel;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.models.bookComboPackage.response.PackageResponse;
import com.taltevan.app.models.bookingHotel.BookingHotelDetail;
import com.taltevan.app.models.bookings.BookingModel;
import com.taltevan.app.models.gotadi.DraftBookingModel;
import com.taltevan.app.models.gotadi.GoTaDiModel;
import com.taltevan.app.models.gotadi.SsrOfferModel;
import com.taltevan.app.models.hatikaflight.HaTiKaFlightInfo;
import com.taltevan.app.models.hatikaflight.SelectTicketModel;
import com.taltevan.app.models.vleisurehotel.VLeisureResponseModel;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The interface holds no state, so one generated instance can serve every caller; each returned
 * Call runs once and must be cloned to be retried.
 */
public interface GowApi {
    @GET
    Call<JsonArray> get(@Url String url, @QueryMap Map<String, String> options);

    /**
     * Sends the same kind of request as get(url, options) but expects a JSON object at the top
     * level; picking the wrong one of the two fails only when the body is parsed.
     */
    @GET
    Call<JsonObject> getWithParams(@Url String url, @QueryMap Map<String, String> options);

    @GET("/api/v1/promotions/{id}/details")
    Call<DataResult<PromoCodeModel>> getPromotionDetail(@Path("id") String id);

    /**
     * Every input, including the code being checked, has to be in the map, since the method has no
     * other parameter; the reply uses the same wrapper as the listing and detail calls.
     */
    @GET("/api/v1/promotions/validate_code")
    Call<DataResult<PromoCodeModel>> checkPromoCode(@QueryMap HashMap<String, String> params);

    @GET("/api/v1/promotions")
    Call<DataResult<PromoCodeModel>> getPromotions(@QueryMap HashMap<String, String> params);

    /**
     * Being absolute, this URL bypasses the base URL and reaches the Google Maps Distance Matrix
     * service; origins, destinations and the key all have to come through the map, which Retrofit
     * percent-encodes.
     */
    @GET("https://maps.googleapis.com/maps/api/distancematrix/json?")
    Call<JsonObject> getDistanceMatrix(@QueryMap Map<String, String> options);

    /**
     * Also absolute; the raw JSON tree is returned, so callers walk the routes themselves.
     */
    @GET("https://maps.googleapis.com/maps/api/directions/json")
    Call<JsonObject> getDirections(@QueryMap Map<String, String> options);

    /**
     * Sends the same request as getWithParams; the only difference is that a HashMap is required.
     */
    @GET
    Call<JsonObject> getData(@Url String url, @QueryMap HashMap<String, String> params);

    @DELETE
    Call<JsonObject> deleteData(@Url String url);

    /**
     * Same path as getTours; the nested type argument only changes how the items are parsed, and
     * every filter goes through the map.
     */
    @GET("/api/v1/tours")
    Call<DataResult<TourModel<DiVuiTour>>> getDiVuiTours(@QueryMap Map<String, String> params);

    /**
     * partner_type is always sent, while a null string argument is skipped; for example
     * getTours(2, null, "sea") requests /api/v1/tours?partner_type=2&search_text=sea.
     */
    @GET("/api/v1/tours")
    Call<DataResult<TourModel>> getTours(
            @Query("partner_type") int partner_type,
            @Query("number_of_items") String number_of_items,
            @Query("search_text") String search_text);

    /**
     * search_text is added to whatever query the URL already has, and a null value leaves the URL
     * unchanged.
     */
    @GET
    Call<BookmarkDto> getBookmarks(
            @Url String url,
            @Query("search_text") String search_text);

    /**
     * The URL is the list's path with any paging suffix ("?page=2...") appended, which reaches the
     * server as a query.
     */
    @GET
    Call<BookmarkListItemDto> getBookmarkItems(@Url String url);

    /**
     * Returns the detail DTO directly, without the DataResult wrapper that the items endpoint
     * below uses.
     */
    @GET("/api/v1/places/{id}")
    Call<DetailDto> getPlaceDetails(@Path("id") String id);

    @GET("/api/v1/items/{id}")
    Call<DataResult<PlaceDataDto>> getArticlePlaceDetail(@Path("id") String id);

    /**
     * The URL is used exactly as passed, so it must already hold the path and the query.
     */
    @GET
    Call<SearchResultModel> getItemPlace(@Url String url);

    /**
     * With encoded = true the map values go in verbatim, so callers must percent-encode spaces and
     * non-ASCII text first. The only array becomes one pair per element: {"id","name"} gives
     * only[]=id&only[]=name.
     */
    @GET("/api/v1/items")
    Call<SearchResultModel> getItemPlace(@QueryMap(encoded = true) Map<String, String> options, @Query("only[]") String[] only);

    /**
     * The id is an int here, while sibling place calls take a String; both produce the same path
     * text.
     */
    @GET("/api/v1/places/{id}/nearby")
    Call<SearchResultModel> getPlacesNearBy(@Path("id") int id, @QueryMap Map<String, String> options);

    /**
     * Sends a POST with no body and no parameters.
     */
    @POST("/api/v1/configuration/track_place_changed")
    Call<JsonObject> submitLocation();

    /**
     * Each list element is added as its own part with the name and filename it was built with.
     * OkHttp refuses to build a multipart body with no parts, so the list must not be empty.
     */
    @Multipart
    @POST("/api/v1/items/{id}/photos")
    Call<DataResult> addPhotosForItem(@Path("id") String id, @Part List<MultipartBody.Part> photos);


    /**
     * The map keys become part names next to the file parts; together the two must supply at least
     * one part.
     */
    @Multipart
    @POST
    Call<JsonObject> postMultipart(@Url String url,
                                   @PartMap Map<String, RequestBody> part,
                                   @Part List<MultipartBody.Part> files);

    /**
     * The second segment picks the action, so the caller passes the literal segment; a value of
     * like with id 5 posts to /api/v1/places/5/like.
     */
    @POST("/api/v1/places/{id}/{like_or_unlike}")
    Call<LikeDto> submitLikeOrUnlike(@Path("id") String id, @Path("like_or_unlike") String like_or_unlike);

    @GET("/api/v1/items/{id}/comment_photos")
    Call<DataResult<PlaceDataPhotoDto>> getItemCommentPhotos(@Path("id") String id);

    @GET("/api/v1/services")
    Call<DataResult<AdsDto>> getServices(@QueryMap Map<String, String> params);

    /**
     * Takes the whole next-page URL and parses it into the same type as getServices, so later
     * pages and the first page share one parsing path.
     */
    @GET
    Call<DataResult<AdsDto>> getServicesNextPage(@Url String url);

    /**
     * The declared Content-Type replaces the media type reported by the body converter, so the
     * JSON tree is always labeled as UTF-8 JSON.
     */
    @POST
    @Headers("Content-Type: application/json;charset=UTF-8")
    Call<JsonObject> postData(@Url String url, @Body JsonObject jsonObject);

    /**
     * Unlike postData, there is no explicit Content-Type, so the converter's media type goes out
     * as is.
     */
    @PUT
    Call<JsonObject> putData(@Url String url, @Body JsonObject jsonObject);

    /**
     * The description is always one part and each vararg photo adds another, so a call without
     * photos still has a non-empty body.
     */
    @Multipart
    @POST
    Call<BaseDto> addPhoto(@Url String url, @Part("description") RequestBody description, @Part MultipartBody.Part... photos);

    /**
     * Unfollowing is a DELETE, while following at the sibling path is a POST; both parse into
     * FollowActionDto.
     */
    @DELETE("/api/v1/users/{id}/unfollow")
    Call<FollowActionDto> unFollow(@Path("id") String id);

    @POST("/api/v1/users/{id}/follow")
    Call<FollowActionDto> follow(@Path("id") String id);

    @GET("/api/v1/users/{id}/following")
    Call<DataResult<UserObjectDto>> getMyFollowing(@Path("id") int id, @QueryMap HashMap<String, String> options);

    @GET
    Call<CollectionsModel> getCollections(@Url String url);

    /**
     * Each vararg int becomes one interests_ids[] pair, and calling with none sends no interest
     * filter at all.
     */
    @GET("/api/v1/collections")
    Call<CollectionsModel> getCollections(@QueryMap(encoded = true) Map<String, String> options, @Query("include[]") String[] includes, @Query("interests_ids[]") int... values);

    /**
     * Sends the same request as the varargs overload but takes an explicit array; a null array
     * omits the parameter.
     */
    @GET("/api/v1/collections")
    Call<CollectionsModel> getUserInterestsCollections(@QueryMap(encoded = true) Map<String, String> options, @Query("include[]") String[] includes, @Query("interests_ids[]") int[] values);

    /**
     * Same endpoint without interest ids, returning the raw JSON tree.
     */
    @GET("/api/v1/collections")
    Call<JsonObject> getPlacetCollections(@QueryMap(encoded = true) Map<String, String> options, @Query("include[]") String[] includes);

    @GET
    Call<JsonObject> getCollectionDetails(@Url String url, @Query("currency") String currency);

    /**
     * Overloads the URL-based method above; here the id fills the path and the currency has to be
     * in the encoded options map.
     */
    @GET("/api/v1/collections/{id}/items")
    Call<JsonObject> getCollectionDetails(@Path("id") String id, @Query("include[]") String[] includes, @QueryMap(encoded = true) Map<String, String> options);

    @GET("/api/v1/tribes")
    Call<DataResult<TribeModel>> getTries(@QueryMap HashMap<String, String> params);

    /**
     * Next-page twin of the map-based overload; the two differ only in their parameter types.
     */
    @GET
    Call<DataResult<TribeModel>> getTries(@Url String url);

    @GET("/api/v1/users/me/tribes")
    Call<DataResult<TribeModel>> getMyTribes(@QueryMap HashMap<String, String> params);

    /**
     * The map entries and the include[] pairs are both appended to the given URL's existing query.
     */
    @GET
    Call<DataResult<ProfilePhotoItemDto>> getPhotosReview(
            @Url String url,
            @QueryMap Map<String, String> options,
            @Query("include[]") String[] include
    );

    /**
     * Absolute URL for the Google Places details service; each argument becomes one query
     * parameter, and a null one is dropped.
     */
    @GET("https://maps.googleapis.com/maps/api/place/details/json?")
    Call<JsonObject> getPlacesDetails(@Query("placeid") String placeid,
                                      @Query("language") String language,
                                      @Query("key") String key);

    /**
     * Its whole query is fixed inside the annotation, so callers supply nothing.
     */
    @GET("https://free.currencyconverterapi.com/api/v5/convert?q=USD_VND&compact=ultra&apiKey=YOUR_API_KEY")
    Call<JsonObject> getUSDExchange();

    @GET("https://maps.googleapis.com/maps/api/place/autocomplete/json?")
    Call<JsonObject> getPlacesAutoComplete(@Query("input") String input,
                                           @Query("key") String key,
                                           @Query("language") String language,
                                           @Query("components") String components);

    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "/api/v1/items/{id}/photos", hasBody = true)
    Call<JsonObject> deletePhotos(
            @Path("id") int productId,
            @Field("photo_ids[]") int... ids
    );

    /**
     * Same form-bodied DELETE, with the item and the comment both in the path.
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "/api/v1/items/{id}/rating/{comment_id}/photos", hasBody = true)
    Call<JsonObject> deleteReviewPhotos(
            @Path("id") int productID,
            @Path("comment_id") int commentId, @Field("photo_ids[]") int... ids
    );

    /**
     * The two arrays go out under different keys: only1 as only[] and only2 as only[]place[], each
     * repeated once per element.
     */
    @GET("/api/v1/airports/autocomplete")
    Call<DataResult<AirportModel>> searchAirport(
            @QueryMap HashMap<String, String> params,
            @Query("only[]") String[] only1,
            @Query("only[]place[]") String[] only2
    );

    @GET("/api/v1/places")
    Call<SearchResultModel> searchPlace(@QueryMap(encoded = true) Map<String, String> options);

    @GET
    Call<SearchResultModel> searchPlace(@Url String url);

    /**
     * Adds only[] pairs to the encoded options; the two overloads above send either the options
     * alone or a ready-made URL.
     */
    @GET("/api/v1/places")
    Call<SearchResultModel> searchPlace(@QueryMap(encoded = true) Map<String, String> options,
                                        @Query("only[]") String[] only);

    /**
     * Each int in article_types is sent as its own article_types[] pair.
     */
    @GET("/api/v2/places/{id}/items")
    Call<SearchResultModel> searchPlaceV2(@Path("id") String id,
                                          @QueryMap(encoded = true) Map<String, String> options,
                                          @Query("article_types[]") int[] article_types
    );

    /**
     * The article type is a path segment here, not a query value, and the vararg only fields are
     * repeated as only[].
     */
    @GET("/api/v2/places/{id}/{article_type}/items")
    Call<SearchResultModel> searchPlaceV2(@Path("id") String id,
                                          @Path("article_type") String article_type, @QueryMap(encoded = true) Map<String, String> options,
                                          @Query("only[]") String... only
    );

    /**
     * The min-rate and max-rate arrays are each written as their own run of repeated keys, in
     * array order; nothing here checks that they have the same length. A null array is omitted.
     */
    @GET("/api/v2/places/{id}/{article_type}/items")
    Call<SearchResultModel> searchHotelPlace(@Path("id") String id,
                                             @Path("article_type") String article_type, @QueryMap(encoded = true) Map<String, String> options,
                                             @Query("filter[price_range][][min_rate]") String[] price,
                                             @Query("filter[price_range][][max_rate]") String[] price_2,
                                             @Query("filter[rating_star][]") String[] star,
                                             @Query("only[]") String... only);

    @GET
    Call<SearchResultModel> searchPlaceV2(@Url String url);

    @GET
    Call<DataResult<UserObjectDto>> getUser(@Url String url, @QueryMap Map<String, String> options);

    /**
     * Both overloads send the same request and differ only in whether the id is an int or a
     * String.
     */
    @GET("/api/v1/plans/{id}")
    Call<DataResult<TripModel>> getTripPlanDetails(@Path("id") int id);

    @GET("/api/v1/plans/{id}")
    Call<DataResult<TripModel>> getTripPlanDetails(@Path("id") String id);

    /**
     * The list, detail and room-availability calls on this partner path all parse into one
     * response model; the caller builds each JSON body.
     */
    @POST("/api/v1/hotel_partners/vleisure/list")
    Call<VLeisureResponseModel> getHotelPartnerVLeisure(@Body JsonObject jsonObject);

    @POST("/api/v1/hotel_partners/vleisure/detail")
    Call<VLeisureResponseModel> getHotelPartnerVLeisureDetails(@Body JsonObject jsonObject);

    @POST("/api/v1/hotel_partners/vleisure/roomavail")
    Call<VLeisureResponseModel> checkRoomsAvailableViaVLeisure(@Body JsonObject jsonObject);

    /**
     * The submit step of the same partner path returns a booking in the common DataResult wrapper.
     */
    @POST("/api/v1/hotel_partners/vleisure/submit")
    Call<DataResult<BookingModel>> submitBookNowForHotel(@Body JsonObject jsonObject);

    @POST("/api/v1/hotel_partners/booking/hotel_avail")
    Call<DataResult<BookingHotelDetail>> bookingCheckHotelAvail(@Body JsonObject jsonObject);


    /**
     * Four selection arrays are sent under four keys, each repeated per element, on top of the map
     * and the URL's own query.
     */
    @GET
    Call<DataResult<TripModel>> getTripPlans(@Url String url,
                                             @QueryMap Map<String, String> options,
                                             @Query("only[]") String[] only,
                                             @Query("only[]plan_routes[]") String[] only2,
                                             @Query("only[]user[]") String[] only3,
                                             @Query("only[]guests[]") String[] only4
    );

    /**
     * Takes the whole next-page URL and parses into the same type as getTripPlans.
     */
    @GET
    Call<DataResult<TripModel>> getTripPlansNextPage(@Url String url);

    /**
     * JSON-body form of plan creation; the overload below posts the same path as form fields.
     */
    @POST("/api/v1/plans/create")
    Call<DataResult<TripModel>> createTripPlan(@Body JsonObject body);

    /**
     * Each array is written as its own run of repeated fields in element order, so the values at
     * index i of the four arrays line up only if the caller keeps the arrays aligned.
     */
    @FormUrlEncoded
    @POST("/api/v1/plans/create")
    Call<DataResult<TripModel>> createTripPlan(@Field("plan_routes_attributes[][source_id]") int[] source_id,
                                               @Field("plan_routes_attributes[][destination_id]") int[] destination_id,
                                               @Field("plan_routes_attributes[][start_at]") String[] start_at,
                                               @Field("plan_routes_attributes[][end_at]") String[] end_at,
                                               @Field("name") String name
    );

    /**
     * Puts to the plan resource itself, whereas updateTripPlanNew puts to its /update sub-path.
     */
    @PUT("/api/v1/plans/{id}")
    Call<DataResult<TripModel>> updateTripPlan(@Path("id") int id, @Body JsonObject elementByCategory);

    @PUT("/api/v1/plans/{id}/update")
    Call<DataResult<TripModel>> updateTripPlanNew(@Path("id") int id, @Body JsonObject elementByCategory);

    @GET("/api/v1/plans/{id}/package")
    Call<DataResult<PackageResponse>> getPackageInPlan(@Path("id") int id);

    /**
     * Reads and writes the same package sub-resource as getPackageInPlan, both parsed as
     * PackageResponse.
     */
    @PUT("/api/v1/plans/{id}/update_package")
    Call<DataResult<PackageResponse>> updatePackageInPlan(@Path("id") int id, @Body JsonObject body);

    /**
     * Like and unlike are separate bodiless POSTs, not one toggle.
     */
    @POST("/api/v1/plans/{id}/like")
    Call<DataResult> postLikeAPlan(@Path("id") int id);

    @POST("/api/v1/plans/{id}/unlike")
    Call<DataResult> postUnLikeAPlan(@Path("id") int id);

    /**
     * The plan id travels as a form field rather than in the path.
     */
    @FormUrlEncoded
    @POST("/api/v1/plans/check_user_liked")
    Call<DataResult> postCheckUserLiked(@Field("id") int id);

    @FormUrlEncoded
    @POST("/api/v1/plan_routes/{id}/trip_days/{trip_day_id}")
    Call<PlanRouteResponse> postPlanRouteWithDay(@Path("id") int id,
                                                 @Path("trip_day_id") int trip_day_id,
                                                 @Field("plan_id") int plan_id
    );

    /**
     * The v2 overload adds hotel_item_ids[] pairs, and Java tells the two overloads apart by their
     * argument count.
     */
    @FormUrlEncoded
    @POST("/api/v2/plan_routes/{id}/trip_days/{trip_day_id}")
    Call<PlanRouteResponse> postPlanRouteWithDay(@Path("id") int id,
                                                 @Path("trip_day_id") int trip_day_id,
                                                 @Field("plan_id") int plan_id,
                                                 @Field("hotel_item_ids[]") int[] hotel_item_ids
    );

    /**
     * The caller builds the JSON body that replaces the day's items.
     */
    @PUT("/api/v1/trip_days/{id}")
    Call<DataResult<TripDayModel>> putTripDayItems(@Path("id") int tripDayId, @Body JsonObject body);

    @PUT("/api/v1/plan_routes/{id}/create_itineraries")
    Call<DataResult<PlanRouteModel>> putPlanRouteWithDay(@Path("id") int id, @Body JsonObject body);

    @GET("/api/v1/items/{id}/nearby")
    Call<SearchResultModel> getItemsNearby(@Path("id") int id, @Query("article_type") int article_type, @QueryMap Map<String, String> options);

    @GET
    Call<SearchResultModel> getItemsNearby(@Url String url);

    @GET("/api/v1/plan_suggestions/{id}")
    Call<DataResult<PlanSuggestionModel>> getPlanSuggestions(@Path("id") String id);

    /**
     * Each place id becomes one place_ids[] pair; the String overload above fetches a single
     * suggestion by id instead.
     */
    @GET("/api/v1/plan_suggestions")
    Call<DataResult<PlanSuggestionModel>> getPlanSuggestions(@Query("place_ids[]") int[] ids, @QueryMap Map<String, String> options);

    @GET
    Call<DataResult<PlanSuggestionModel>> getPlanSuggestionsNextPage(@Url String url);

    /**
     * Copies a suggestion into a new plan and returns it as a TripModel.
     */
    @POST("/api/v1/plan_suggestions/{id}/duplicate")
    Call<DataResult<TripModel>> duplicatePlanSuggestion(@Path("id") int id, @Body JsonObject body);

    @DELETE("/api/v1/notifications/{id}")
    Call<DataResult> removeNotification(@Path("id") int id);

    @GET
    Call<SearchResultModel> searchNearBy(@Url String url);

    /**
     * The options are encoded verbatim; the URL overload above repeats a prepared request.
     */
    @GET("/api/v1/searches/nearby")
    Call<SearchResultModel> searchNearBy(@QueryMap(encoded = true) Map<String, String> options);

    @GET
    Call<SearchResultModel> searches(@Url String url);

    @GET("/api/v1/searches")
    Call<SearchResultModel> searches(@QueryMap(encoded = true) Map<String, String> options);

    /**
     * This path is shared by three methods that differ only in the parsed element type, so the
     * filters in the map have to match the kind of event the chosen type expects.
     */
    @GET("/api/v1/users/ahoy/events")
    Call<DataResult<EventTrackableModel<TripModel>>> getTripsViewedRecently(@QueryMap HashMap<String, String> params);

    @GET("/api/v1/users/ahoy/events")
    Call<DataResult<EventTrackableModel<PlaceDataDto>>> getViewedRecently(@QueryMap HashMap<String, String> params);

    /**
     * Adds repeated names[] and trackable_types[] pairs and leaves each element as a raw JSON
     * object.
     */
    @GET("/api/v1/users/ahoy/events")
    Call<DataResult<JsonObject>> getBookingNotComplete(@QueryMap HashMap<String, String> params,
                                                       @Query("names[]") String[] names,
                                                       @Query("trackable_types[]") String[] trackable_types
    );

    /**
     * Each list element becomes one hotel_ids[] pair.
     */
    @GET("/api/v1/items/hotels")
    Call<JsonObject> getItemsHotel(@Query("hotel_ids[]") List<String> ids, @QueryMap Map<String, String> params);

    /**
     * No query is added, so the URL must be complete.
     */
    @GET
    Call<JsonObject> get(@Url String url);

    /**
     * The Observable return needs an RxJava 2 call adapter on the Retrofit builder, and each
     * subscription sends a new request.
     */
    @POST
    Observable<JsonObject> callApiPost(@Url String url, @Body JsonObject jsonObject);

    /**
     * Same Observable model as callApiPost, for GET requests.
     */
    @GET
    Observable<JsonObject> callApiGet(@Url String url, @QueryMap Map<String, String> options);

    /**
     * The key ends in [] but holds a single int, so each call adds one item to the named list.
     */
    @FormUrlEncoded
    @POST("/api/v1/bookmarks/add_items")
    Call<DataResult> addFavourite(
            @Field("bookmarks_attributes[][item_id]") int item_id,
            @Field("bookmark_list_type") String bookmark_list_type
    );

    /**
     * Form-bodied DELETE: the list type is sent once, followed by one item_ids[] field per vararg
     * id.
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "/api/v1/bookmarks/remove_items", hasBody = true)
    Call<DataResult> removeFavourite(
            @Field("bookmark_list_type") String bookmark_list_type,
            @Field("item_ids[]") int... ids
    );

    /**
     * Each argument is one form field: ints go out as decimal text, the boolean as true or false,
     * and null strings are omitted.
     */
    @FormUrlEncoded
    @POST("/api/v1/bookings")
    Call<DataResult<BookingModel>> postMyBookings(
            @Field("first_name") String first_name,
            @Field("last_name") String last_name,
            @Field("email") String email,
            @Field("phone_number") String phone_number,
            @Field("country_code") String country_code,
            @Field("booking_info[number_of_adults]") int booking_info1,
            @Field("booking_info[number_of_children]") int booking_info2,
            @Field("booking_info[number_of_infants]") int booking_info3,
            @Field("bookingable_id") int bookingable_id,
            @Field("note") String note,
            @Field("tour_guide") boolean tour_guide,
            @Field("bookingable_type") String bookingable_type,
            @Field("booking_type") String booking_type
    );

    /**
     * The social token is sent as a query parameter on this GET.
     */
    @GET("/api/v1/users/get_friends_via_social_account")
    Call<DataResult<UserObjectDto>> getFriendsViaSocial(@Query("access_token") String access_token, @Query("provider") String provider);

    /**
     * Each status string becomes one status[] pair, and the reply is left as raw JSON.
     */
    @GET("/api/v1/bookings")
    Call<JsonObject> getMyBookings(@QueryMap Map<String, String> options, @Query("status[]") String[] stus);

    @GET("/api/v1/bookings/{id}")
    Call<DataResult<BookingModel>> getBookingDetail(@Path("id") int id);

    @GET("/api/v1/plans/{id}/messages")
    Call<DataResult<ChatModel>> getPlanMessages(@Path("id") int id, @QueryMap HashMap<String, String> params);

    @POST("/api/v1/plans/{id}/messages")
    Call<DataResult<ChatModel>> postPlanMessage(@Path("id") int id, @Body JsonObject body);

    /**
     * The token is placed in the Authorization header of this request only.
     */
    @DELETE("/api/v1/users/sign_out")
    Call<JsonPrimitive> signOut(@Header("Authorization") String token);

    @POST("/api/v1/plans/{id}/invite")
    Call<DataResult<PlansGuestModel>> inviteGuest(@Path("id") int id, @Body JsonObject body);

    /**
     * Form-bodied DELETE; the guest id goes in the body, not in the path.
     */
    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "/api/v1/plans/{id}/delete_guest", hasBody = true)
    Call<DataResult> deletePlanGuest(@Path("id") int id, @Field("plans_guest_id") int plans_guest_id);

    /**
     * Xóa plan
     */
    @DELETE("/api/v1/plans/{id}")
    Call<JsonObject> deletePlan(@Path("id") int tripPlanId);

    /**
     * Đăng nhập qua mạng xã hội
     */
    @POST("/api/v1/users/sign_in_via_social_account")
    Call<UserDto> signInWithSocial(@Body JsonObject params);

    /**
     * Tìm sân bay theo url
     */
    @GET
    Call<DataResult<AirportModel>> searchAirport(@Url String url);

    /**
     * lấy chuyến bay
     */
    @GET("/api/v1/services/flightInfo")
    Call<List<FlightInfoModel>> getFlightInfo(@QueryMap HashMap<String, String> params);

    /**
     * Gửi đặt phòng qua ezCloud
     */
    @POST("/api/v1/hotel_partners/ezcloud/submit")
    Call<DataResult<BookingModel>> ezCloudSubmit(@Body JsonObject body);

    /**
     * Cập nhật ngân sách của plan
     */
    @PUT("/api/v1/plans/{id}")
    Call<DataResult<TripModel>> submitTripBudget(@Path("id") int id, @Body JsonObject jsonObject);

    /**
     * Lấy dữ liệu liên quan đến tiền tệ
     */
    @GET("/api/v1/plans/{id}")
    Call<DataResult<TripModel>> getBudgetInTripPlan(@Path("id") int planId, @Query("only[]") String... params);

    @GET("/api/v1/configuration/users")
    Call<ConfigDto> getConfiguration();

    /**
     * Each call on this service path that takes a Session-Key argument sends it as a header, so
     * callers must reuse the same key across those calls.
     */
    @GET("/api/v1/services/hatika/init_search_info")
    Call<JsonObject> initSearchFlightInfoViaHaTiKa(@Header("Session-Key") String session_key,
                                                   @QueryMap HashMap<String, String> params);

    @GET("/api/v1/services/hatika/get_ticket_info")
    Call<HaTiKaFlightInfo> getFlightInfoViaHaTiKa(@Header("Session-Key") String session_key,
                                                  @QueryMap HashMap<String, String> params);

    /**
     * Reads /services/flightInfo like getFlightInfo but parses the reply into a different model.
     */
    @GET("/api/v1/services/flightInfo")
    Call<HaTiKaFlightInfo> getFlightInfoViaHaTiKaTemp(@QueryMap HashMap<String, String> params);

    /**
     * Builds the same request as the method just above, and overloads the session-header method by
     * dropping the header.
     */
    @GET("/api/v1/services/flightInfo")
    Call<HaTiKaFlightInfo> getFlightInfoViaHaTiKa(
            @QueryMap HashMap<String, String> params
    );

    @POST("/api/v1/services/hatika/select_tickets")
    Call<SelectTicketModel> selectTicketViaHaTiKa(@Header("Session-Key") String session_key, @Body JsonObject jsonObject);

    /**
     * Booking step of the session-header service path; it returns the common booking wrapper.
     */
    @POST("/api/v1/services/hatika/book_now")
    Call<DataResult<BookingModel>> bookNowViaHaTiKa(@Header("Session-Key") String session_key, @Body JsonObject jsonObject);

    @POST("/api/v1/bookings/book_combo")
    Call<DataResult<BookingModel>> submitBookNowForCombo(@Body JsonObject jsonObject);

    /**
     * The two draft-creation calls hit different paths but both return a booking, whose id is what
     * packageBookDraftedBooking takes in its path.
     */
    @POST("/api/v1/bookings/create_package_draft")
    Call<DataResult<BookingModel>> packageCreateDraftBooking(@Body JsonObject jsonObject);

    @POST("/api/v1/bookings/create_on_request_package_draft")
    Call<DataResult<BookingModel>> createDraftBookingAsOnRequest(@Body JsonObject jsonObject);

    @POST("/api/v1/bookings/{id}/book_drafted_booking")
    Call<DataResult<BookingModel>> packageBookDraftedBooking(@Path("id") String id, @Body JsonObject jsonObject);


    /**
     * Each vararg age is sent as its own child_ages[] pair, and null elements are skipped.
     */
    @GET("/api/v1/packages/{id}/check_te_package_price")
    Call<DataResult<PackageResponse>> packagesCheckPackagePrice(@Path("id") int id, @QueryMap HashMap<String, String> params, @Query("child_ages[]") Integer... child_ages);

    /**
     * The air-ticket calls parse into DataResult2, except draft creation, which returns the common
     * DataResult booking wrapper.
     */
    @POST("/api/v1/gotadi/air_tickets/filter_availability")
    Call<DataResult2<GoTaDiModel>> goTaDiFilter(@Body JsonObject jsonObject);

    @GET("/api/v1/gotadi/air_tickets/ssr_offer/{bookingNumber}")
    Call<DataResult2<SsrOfferModel>> goTaDiBaggageMealsInfo(@Path("bookingNumber") String bookingNumber);

    @POST("/api/v1/gotadi/air_tickets/filter_options")
    Call<JsonObject> goTaDiGetFilterOptions(@Body JsonObject jsonObject);


    /**
     * The sort key has no brackets, so sort "a","b" gives sort=a&sort=b.
     */
    @GET("/api/v1/gotadi/air_tickets/low_fare_search_async")
    Call<DataResult2<GoTaDiModel>> goTaDiSearch(@QueryMap Map<String, String> params, @Query("sort") String... sort);

    @POST("/api/v1/gotadi/air_tickets/select_tickets")
    Call<DataResult2<DraftBookingModel>> goTaDiSelectTickets(@Body JsonObject jsonObject);

    @POST("/api/v1/gotadi/air_tickets/group_itinerary")
    Call<DataResult2<GoTaDiModel>> goTaDiTicketDetail(@Body JsonObject jsonObject);

    @POST("/api/v1/gotadi/air_tickets/create_drafted_flight")
    Call<DataResult<BookingModel>> goTaDiCreateDaftBooking(@Body JsonObject jsonObject);

    @POST("/api/v1/gotadi/air_tickets/revalidate")
    Call<DataResult2<GoTaDiModel>> goTaDiReValidate(@Body JsonObject jsonObject);

    /**
     * The first three calls on this partner path return raw JSON trees, while submit returns a
     * booking.
     */
    @POST("/api/v1/hotel_partners/bedlinker/availability")
    Call<JsonObject> getBedLinkerListAvailability(@Body JsonObject jsonObject);

    @POST("/api/v1/hotel_partners/bedlinker/cancelation_policy_multi")
    Call<JsonObject> getBedLinkerListCancellationPolicy(@Body JsonObject jsonObject);

    @POST("/api/v1/hotel_partners/bedlinker/prebook")
    Call<JsonObject> bedLinkerListPreBook(@Body JsonObject jsonObject);

    /**
     * Submits with a caller-built JSON body, and the booking comes back in DataResult.
     */
    @POST("/api/v1/hotel_partners/bedlinker/submit")
    Call<DataResult<BookingModel>> bedLinkerListSubmit(@Body JsonObject jsonObject);
}
