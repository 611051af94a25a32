/*
 * Declares the Retrofit endpoints for the partner hotel services as RxJava observables, which work
 * through the RxJava2 call adapter that RxRestClient installs. Each POST method sends a JsonObject
 * body to a fixed path, and getData issues a GET to a caller-given URL with a query map. The paths
 * start with a slash, so Retrofit resolves them against the host root of the base URL, not against
 * any path the base URL carries.
 */
package com.taltevan.app.networkings.observables;

import com.google.gson.JsonObject;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.ezClound.EZHotelDetail;
import com.taltevan.app.models.ezClound.EZRoom;
import com.taltevan.app.models.vleisurehotel.VLeisureResponseModel;

import io.reactivex.Observable;

import java.util.HashMap;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**RxRectApi declares the partner hotel services returning observables*/
public interface RxRectApi {

    /**
     * For DataResult with Map
     */
    @GET
    Observable<DataResult<Object>> getData(
        @Url String link,
        @QueryMap HashMap<String, String> parameters
    );

    /** API vleisure hotels availability */
    @POST("/api/v1/hotel_partners/vleisure/list")
    Observable<VLeisureResponseModel> getHotelPartnerVLeisure(@Body JsonObject requestBody);

    /**
     * Uses the same response model as the list call; RxApiWapper reads its hotel details instead
     * of its hotel list.
     */
    @POST("/api/v1/hotel_partners/vleisure/detail")
    Observable<VLeisureResponseModel> getHotelPartnerVLeisureDetails(@Body JsonObject requestBody);

    /** API bedlinker hotels availability */
    @POST("/api/v1/hotel_partners/bedlinker/availability")
    Observable<JsonObject> getBedLinkerListAvailability(@Body JsonObject requestBody);

    /** API ezcloud hotels availability */
    @POST("/api/v1/hotel_partners/ezcloud/list")
    Observable<DataResult<EZHotelDetail>> getHotelList(@Body JsonObject requestBody);

    /**
     * Unlike the list endpoint, the detail reply is a bare EZHotelDetail, not wrapped in
     * DataResult.
     */
    @POST("/api/v1/hotel_partners/ezcloud/detail")
    Observable<EZHotelDetail> getHotelDetail(@Body JsonObject requestBody);

    /** Request check room availability */
    @POST("/api/v1/hotel_partners/ezcloud/roomavail")
    Observable<EZRoom> checkRoomAvail(@Body JsonObject requestBody);
}
