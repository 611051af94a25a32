/*
 * Builds JSON request bodies for the vleisure, bedlinker and ezcloud partner hotel services from
 * ads and a MetadataSearch, sends them through RxRectApi on RxRestClient's Retrofit, and maps the
 * replies to model objects. Each method except checkRoomAvail returns an empty, itemless
 * observable when it gets no ads. Errors never reach subscribers. A failed request becomes an
 * empty response model, and a failure in mapping becomes an empty list or EZHotelDetail.empty().
 * The observables are cold, so the request goes out only on subscription. Work runs on the io
 * scheduler, and only checkRoomAvail switches delivery to the main thread.
 */
package com.taltevan.app.networkings.observables;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.models.ChildrenModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.bedLinkerHotel.BedLinkerHotelModel;
import com.taltevan.app.models.ezClound.EZHotelDetail;
import com.taltevan.app.models.ezClound.EZPolicy;
import com.taltevan.app.models.ezClound.EZRoom;
import com.taltevan.app.models.ezClound.EZRoomPlans;
import com.taltevan.app.models.vleisurehotel.VLHotelDetailModel;
import com.taltevan.app.models.vleisurehotel.VLeisureResponseModel;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.DateTimeUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

/**RxApiWrapper builds the partner hotel requests and wraps the calls as observables*/
public class RxApiWapper {

    /** Vleisure availability hotels only */
    public static Observable<List<VLHotelDetailModel>> vleisureCheckRoomAvail(Context context, List<AdsDto> ads,
        MetadataSearch search) {

        // Completes at once with no item and sends no request; this differs from the error path,
        // which emits an empty list.
        if (CollectionUtils.isEmpty(ads)) {
            return Observable.empty();
        }

        final JsonObject paramJSON = new JsonObject();
        final JsonArray hotelIdsArr = new JsonArray();
        for (AdsDto dto : ads) {
            // Hotel ids are added in ad order, and duplicates are kept.
            hotelIdsArr.add(dto.getHotelId());
        }

        paramJSON.add("hotel_ids", hotelIdsArr);
        // vleisure expects month/day/year with slashes, while bedlinker uses dashes and ezcloud
        // uses year-month-day.
        paramJSON.addProperty("check_in_at", DateTimeUtil.getDateTime(search.getCheckIn().getTime(), "MM/dd/yyyy"));
        paramJSON.addProperty("check_out_at", DateTimeUtil.getDateTime(search.getCheckOut().getTime(), "MM/dd/yyyy"));
        paramJSON.addProperty("language", UserSettings.INSTANCE.getLanguageCode(context));
        paramJSON.add("room_guests", search.generateParamsRoomGuest());

        // The first onErrorReturnItem turns a failed request into an empty model that still passes
        // through flatMap. If getHotels then yields null, Observable.just rejects it, and the last
        // onErrorReturnItem emits an empty list instead.
        return RxRestClient.getRetrofit().create(RxRectApi.class).getHotelPartnerVLeisure(paramJSON)
            .onErrorReturnItem(new VLeisureResponseModel())
            .subscribeOn(Schedulers.io())
            .flatMap((VLeisureResponseModel vLeisureResponseModel) -> {
                try {
                    // getHotels runs only when the deferred observable is subscribed, so its
                    // exceptions travel down the stream to the final fallback rather than into
                    // this catch.
                    return Observable.defer(() -> Observable.just(vLeisureResponseModel.getHotels()));
                } catch (Exception e) {
                    return Observable.error(e);
                }
            })
            .onErrorReturnItem(Collections.emptyList());
    }

    public static Observable<List<VLHotelDetailModel>> vleisureHotelDetails(Context context, List<AdsDto> ads, MetadataSearch search) {
        if (CollectionUtils.isEmpty(ads)) {
            return Observable.empty();
        }

        final JsonObject paramJSON = new JsonObject();
        for (AdsDto appObject : ads) {
            paramJSON.addProperty("hotel_id", appObject.getHotelId());
            // Only the first ad's hotel id is sent; the break ends the loop after one pass.
            break;
        }

        paramJSON.addProperty("check_in_at", DateTimeUtil.getDateTime(search.getCheckIn().getTime(), "MM/dd/yyyy"));
        paramJSON.addProperty("check_out_at", DateTimeUtil.getDateTime(search.getCheckOut().getTime(), "MM/dd/yyyy"));
        paramJSON.addProperty("language", UserSettings.INSTANCE.getLanguageCode(context));
        paramJSON.add("room_guests", search.generateParamsRoomGuest());

        return RxRestClient.getRetrofit().create(RxRectApi.class).getHotelPartnerVLeisureDetails(paramJSON)
            .onErrorReturnItem(new VLeisureResponseModel())
            .subscribeOn(Schedulers.io())
            .flatMap((VLeisureResponseModel vLeisureResponseModel) -> {
                try {
                    // The details are wrapped by Arrays.asList into a fixed-size list, so callers
                    // cannot add or remove entries.
                    return Observable.defer(() -> Observable.just(Arrays.asList(vLeisureResponseModel.getHotelDetails())));
                } catch (Exception e) {
                    return Observable.error(e);
                }
            })
            .onErrorReturnItem(Collections.emptyList());
    }

    public static Observable<List<BedLinkerHotelModel>> bedLinkerHotelAvail(String bedLinkerUsRegionId,
        List<AdsDto> ads, MetadataSearch search, boolean isGenDetail) {

        if (CollectionUtils.isEmpty(ads)) {
            return Observable.empty();
        }

        final JsonObject paramJSON = new JsonObject();
        // The bedlinker region id is sent as the city, and nationality is fixed for every request.
        paramJSON.addProperty("city_id", bedLinkerUsRegionId);
        paramJSON.addProperty("check_in_at", DateTimeUtil.getDateTime(search.getCheckIn().getTime(), "MM-dd-yyyy"));
        paramJSON.addProperty("check_out_at", DateTimeUtil.getDateTime(search.getCheckOut().getTime(), "MM-dd-yyyy"));
        paramJSON.addProperty("nationality", "vietnamese");

        final JsonObject filter = new JsonObject();
        filter.addProperty("IsRecommendedOnly", 0);
        // The same isGenDetail flag goes to parseJson below, so room data is requested only when
        // the parser is told to read it.
        filter.addProperty("IsShowRooms", isGenDetail ? 1 : 0);
        filter.addProperty("IsOnlyAvailable", 1);

        // Builds a comma-joined id string: ads with ids 12, 34 and 56 give "12,34,56", because no
        // comma is added while the string is still empty.
        String hotelIds = "";
        for (AdsDto appObject : ads) {
            if (!TextUtils.isEmpty(hotelIds)) {
                hotelIds += ",";
            }

            hotelIds += appObject.getHotelId();
        }

        filter.addProperty("HotelIDs", hotelIds);

        paramJSON.add("filters", filter);
        paramJSON.add("room_guests", search.getRoomGuestsOfBedLinker());

        // The reply stays a raw JsonObject for BedLinkerHotelModel.parseJson, and a failed request
        // falls back to an empty object.
        return RxRestClient.getRetrofit().create(RxRectApi.class).getBedLinkerListAvailability(paramJSON)
            .onErrorReturnItem(new JsonObject())
            .subscribeOn(Schedulers.io())
            .flatMap((JsonObject hotelAvailData) -> {
                try {
                    return Observable.defer(() -> Observable.just(BedLinkerHotelModel.parseJson(isGenDetail, hotelAvailData)));
                } catch (Exception e) {
                    return Observable.error(e);
                }
            })
            .onErrorReturnItem(Collections.emptyList())
            .subscribeOn(Schedulers.io());
    }

    public static Observable<List<EZHotelDetail>> ezcloudHotelAvail(Context context, List<AdsDto> ads, MetadataSearch input) {

        if (CollectionUtils.isEmpty(ads)) {
            return Observable.empty();
        }

        final JsonObject jObj = new JsonObject();

        final JsonArray hotelIdsArr = new JsonArray();
        for (AdsDto appObject : ads) {
            hotelIdsArr.add(appObject.getHotelId());
        }

        jObj.add("hotel_ids", hotelIdsArr);
        jObj.addProperty("check_in_at", DateTimeUtil.convertDate(input.getCheckIn().getTime(), "yyyy-MM-dd"));
        jObj.addProperty("check_out_at", DateTimeUtil.convertDate(input.getCheckOut().getTime(), "yyyy-MM-dd"));

        jObj.addProperty("rooms", input.getRooms());
        jObj.addProperty("adults", input.getAdults());

        // Without children, the request still sends children 0 and an empty child_ages array;
        // otherwise the ages are copied in order.
        if (input.getChildren() != null) {
            final ChildrenModel childrenInfo = input.getChildren();

            jObj.addProperty("children", childrenInfo.getChildren());

            JsonArray childAgesItem = new JsonArray();
            for (Integer childAge : childrenInfo.getAgeOfChild()) {
                childAgesItem.add(childAge);
            }
            jObj.add("child_ages", childAgesItem);
        } else {
            jObj.addProperty("children", 0);
            jObj.add("child_ages", new JsonArray());
        }

        // The language is lowercased, the currency is fixed to VND, and the limit is sent as the
        // string "20", not a number.
        jObj.addProperty("langCode", UserSettings.INSTANCE.getLanguage(context).toLowerCase());
        jObj.addProperty("currency", "VND");
        jObj.addProperty("limit", "20");

        return RxRestClient.getRetrofit().create(RxRectApi.class).getHotelList(jObj)
            .onErrorReturnItem(new DataResult<>())
            .subscribeOn(Schedulers.io())
            .flatMap((DataResult<EZHotelDetail> dataResult) -> {
                try {
                    return Observable.defer(() -> Observable.just(dataResult.getData()));
                } catch (Exception e) {
                    return Observable.error(e);
                }
            })
            .onErrorReturnItem(Collections.emptyList());
    }

    /**
     *
     * @param context : context for the language setting
     * @param ads : ads hotel detail data
     * @param input : search filter data
     * @return hotel detail with its available rooms
     */
    public static Observable<EZHotelDetail> ezcloudHotelDetail(Context context, AdsDto ads, MetadataSearch input) {

        // A null ad ends the stream with no item and no request.
        if (ads == null) {
            return Observable.empty();
        }

        final JsonObject jObj = new JsonObject();
        jObj.addProperty("hotel_id", ads.getHotelId());
        jObj.addProperty("check_in_at", DateTimeUtil.convertDate(input.getCheckIn().getTime(), "yyyy-MM-dd"));
        jObj.addProperty("check_out_at", DateTimeUtil.convertDate(input.getCheckOut().getTime(), "yyyy-MM-dd"));

        jObj.addProperty("rooms", input.getRooms());
        jObj.addProperty("adults", input.getAdults());

        if (input.getChildren() != null) {
            final ChildrenModel childrenInfo = input.getChildren();

            jObj.addProperty("children", childrenInfo.getChildren());

            final JsonArray childAgesItem = new JsonArray();
            for (Integer childAge : childrenInfo.getAgeOfChild()) {
                childAgesItem.add(childAge);
            }
            jObj.add("child_ages", childAgesItem);
        } else {
            jObj.addProperty("children", 0);
            jObj.add("child_ages", new JsonArray());
        }

        jObj.addProperty("langCode", UserSettings.INSTANCE.getLanguage(context).toLowerCase());

        // A failed request becomes EZHotelDetail.empty(), which still goes through the room and
        // policy processing below.
        return RxRestClient.getRetrofit().create(RxRectApi.class).getHotelDetail(jObj)
            .onErrorReturnItem(EZHotelDetail.empty())
            .subscribeOn(Schedulers.io())
            .flatMap((EZHotelDetail detailHotel) -> {

                // Every room gets the hotel's currency, but only rooms that pass isAvailability
                // for this search get taxes added and reach uniqueList, which then replaces the
                // hotel's rooms.
                if (CollectionUtils.isNotEmpty(detailHotel.getRooms())) {

                    final ArrayList<EZRoom> uniqueList = new ArrayList<>();
                    for (EZRoom room : detailHotel.getRooms()) {
                        // set currency for hotel
                        room.setCurrency(detailHotel.getCurrency());
                        // is room available
                        if (room.isAvailability(input)) {

                            // in case hotel is not tax included, add the tax
                            if (!detailHotel.isTaxIncluded()) {
                                // Service and value-added tax percentages are applied only when
                                // the hotel's prices exclude tax.
                                room.addTax(detailHotel.getServiceTaxPercent(), detailHotel.getValueAddedTaxPercent());
                            }

                            // convertRoom receives the shared uniqueList, so what each available
                            // room contributes builds up across the loop.
                            room.convertRoom(uniqueList);
                        }
                    }
                    detailHotel.setRooms(uniqueList);
                }

                // The refundable flag is only ever set to true here, never cleared, and any
                // failure in this loop is replaced by EZHotelDetail.empty().
                for (EZPolicy policy : detailHotel.getCancellationPolicies()) {

                    // Amount is 0 and amount_type = 1 => this is free cancellation
                    if (policy.getAmount() == 0f && policy.getAmountType() == 1) {
                        detailHotel.setRefundable(true);
                        continue;
                    }

                    if (policy.getAfterDate() != null) {
                        // A negative result from comparing today with the policy's after date
                        // marks the hotel refundable.
                        final int dateCheck = DateTimeUtil.compareNotPart(new Date(), policy.getAfterDate());
                        if (dateCheck < 0) {
                            detailHotel.setRefundable(true);
                        }
                    }
                }

                return Observable.defer(() -> Observable.just(detailHotel));
            })
            .onErrorReturnItem(EZHotelDetail.empty());
    }

    /**
     * Unlike the other calls, this method has no empty-input guard; an empty selection sends an
     * empty room_plans array.
     */
    public static Observable<List<EZRoomPlans>> checkRoomAvail(Context context, int hotelId, List<EZRoomPlans>  selectedRooms, MetadataSearch input) {

        final JsonObject jObj = new JsonObject();
        jObj.addProperty("hotel_id", hotelId);

        JsonArray listRoomPlans = new JsonArray();
        for (EZRoomPlans dto : selectedRooms) {
            final JsonObject roomPlan = new JsonObject();
            roomPlan.addProperty("id", dto.getId());
            // Every selected plan gets the search's total room count as its quantity; with rooms
            // set to 2, each plan is sent with quantity 2.
            roomPlan.addProperty("quantity", input.getRooms());
            listRoomPlans.add(roomPlan);
        }
        jObj.add("room_plans", listRoomPlans);

        jObj.addProperty("check_in_at", DateTimeUtil.convertDate(input.getCheckIn().getTime(), "yyyy-MM-dd"));
        jObj.addProperty("check_out_at", DateTimeUtil.convertDate(input.getCheckOut().getTime(), "yyyy-MM-dd"));
        jObj.addProperty("rooms", input.getRooms());
        jObj.addProperty("adults", input.getAdults());

        if (input.getChildren() != null) {
            final ChildrenModel childrenInfo = input.getChildren();

            jObj.addProperty("children", childrenInfo.getChildren());

            final JsonArray childAgesItem = new JsonArray();
            for (Integer childAge : childrenInfo.getAgeOfChild()) {
                childAgesItem.add(childAge);
            }
            jObj.add("child_ages", childAgesItem);
        } else {
            jObj.addProperty("children", 0);
            jObj.add("child_ages", new JsonArray());
        }

        jObj.addProperty("langCode", UserSettings.INSTANCE.getLanguage(context).toLowerCase());

        // The last step moves delivery to the main thread, so subscribers can update views
        // directly.
        return RxRestClient.getRetrofit().create(RxRectApi.class).checkRoomAvail(jObj)
            .onErrorReturnItem(new EZRoom())
            .subscribeOn(Schedulers.io())
            .flatMap((EZRoom room) -> {
                try {
                    return Observable.defer(() -> Observable.just(room.getRoomPlans()));
                } catch (Exception e) {
                    return Observable.error(e);
                }
            })
            .onErrorReturnItem(Collections.emptyList())
            .observeOn(AndroidSchedulers.mainThread());
    }
}
