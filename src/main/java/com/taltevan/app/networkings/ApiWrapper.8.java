package com.taltevan.app.networkings;

import android.content.Context;
import android.text.TextUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.taltevan.app.R;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.dto.config.ConfigObjectDto;
import com.taltevan.app.enums.ECabinClass;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.DataResult2;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.FlightRoundTripOneWayModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.bedLinkerHotel.BedLinkerHotelModel;
import com.taltevan.app.models.bedLinkerHotel.BedLinkerRoom;
import com.taltevan.app.models.bedLinkerHotel.HotelOption;
import com.taltevan.app.models.bedLinkerHotel.PreBookRSModel;
import com.taltevan.app.models.bookings.BookingModel;
import com.taltevan.app.models.gotadi.DraftBookingModel;
import com.taltevan.app.models.gotadi.GoTaDiModel;
import com.taltevan.app.models.gotadi.GroupPricedItinerary;
import com.taltevan.app.models.gotadi.PricedItinerary;
import com.taltevan.app.models.gotadi.SsrOfferModel;
import com.taltevan.app.models.vleisurehotel.CancellationList;
import com.taltevan.app.utils.DateTimeUtil;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiWrapper {

    /**
     * Searches hotel availability for the given hotels and dates. Dates go out as MM-dd-yyyy, and
     * nationality is fixed. Only available rooms are requested, and rooms are shown only when
     * isRequestShowRoms is true. The returned Call lets the caller cancel the request.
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

        StringBuilder hotelIds = new StringBuilder();
        for (String pHotelId : pHotels) {
            // A comma goes in only once something has been appended. Example: ["12","34","56"]
            // gives "12,34,56", and an empty list gives an empty HotelIDs value.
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
     * Requests cancellation policies for the first hotel option only. getHotelOption must be
     * non-empty. The results are written into the passed model.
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
                // Only the first room of each group is sent, so hotel_rooms holds one token per
                // group. Its position lines up with the index used when the response is read back.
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
                    float makeUp = 0;
                    ConfigObjectDto configObjectDto = ProjectApplication.getInstance().getSettings();
                    if (configObjectDto != null) {
                        makeUp = configObjectDto.getBedLinkerMakeup();
                    }
                    if (!data.get("CancellationRS").isJsonNull()) {
                        // Each CancellationRS entry matches the room group at the same position,
                        // in the order the tokens were sent. The index only advances while it is
                        // in range, so entries beyond the last group are ignored.
                        int index = 0;
                        JsonArray array = data.getAsJsonArray("CancellationRS");
                        for (JsonElement jsonElement : array) {
                            JsonObject roomObject = (JsonObject) jsonElement;
                            // A null room-group list skips every entry, and the model is still
                            // returned through onSuccess.
                            if (option.getHotelRooms() != null && index >= 0 && index < option.getHotelRooms().size()) {
                                List<BedLinkerRoom> bedLinkerRooms = option.getHotelRooms().get(index);
                                for (BedLinkerRoom room : bedLinkerRooms) {
                                    if (roomObject.has("EssentialInformation")) {
                                        room.setEssentialInformation(roomObject.get("EssentialInformation").getAsString());
                                    }

                                    // The policy list is parsed again for every room, so each room
                                    // in a group gets its own CancellationList objects. Changing
                                    // the amount on one room therefore does not touch another
                                    // room's list.
                                    List<CancellationList> lists = new Gson().fromJson(roomObject.getAsJsonArray("CancellationPolicy"), new TypeToken<List<CancellationList>>() {
                                    }.getType());
                                    List<Float> lstVals = new ArrayList<>();
                                    for (Iterator<CancellationList> iterator = lists.iterator(); iterator.hasNext(); ) {
                                        CancellationList item = iterator.next();
                                        // Each policy amount is per room, so it is scaled by the
                                        // number of rooms in this group, then the markup is added
                                        // as a fraction. Example: 100 × 2 rooms = 200, and with
                                        // makeUp 0.1 it becomes 220. makeUp stays 0 when no
                                        // settings are loaded.
                                        float amount = (item.getAmount() * bedLinkerRooms.size());
                                        amount += amount * makeUp;

                                        // Policies whose scaled amount matches an earlier one in
                                        // this list are dropped. The drop goes through
                                        // iterator.remove because removing from the list directly
                                        // while iterating would throw
                                        // ConcurrentModificationException. The comparison uses
                                        // Float.equals, so only exactly equal values count as
                                        // duplicates.
                                        if (!lstVals.contains(amount)) {
                                            item.convertFromBedLinker();
                                            item.setCurrencyCode(room.getCurrencyCode());
                                            // This runs after convertFromBedLinker, so the scaled
                                            // amount and the room's currency are the values left
                                            // on the item whatever the conversion sets.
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
                    // The same model that was passed in is returned. Its rooms have been updated
                    // in place with cancellation data.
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
     * Pre-books the given rooms, sending one token per room in list order. On success, the
     * callback receives the HotelOption parsed from PreBookRS.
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
                    // isSuccess keeps the error path from running after onSuccess. If there is no
                    // hotel option and no message, neither callback is called.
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
                    if (!isSuccess && !data.get("message").isJsonNull()) {
                        String message = data.get("message").getAsString();

                        if(data.has("error")){
                            JsonObject error = data.getAsJsonObject("error");
                            // The CacheNotAvailable code replaces the server message with the
                            // local hold-expired text. The code is matched ignoring case.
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
     * The booking body is sent exactly as given. The callback receives the object unwrapped from
     * DataResult.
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
     * The booking body is sent exactly as given. The callback receives the object unwrapped from
     * DataResult.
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
        Map<String, String> params = new HashMap<>();
        params.put("origin_code", pOrigin);
        params.put("destination_code", pDestination);
        int count = 0;
        // The first date is the departure. Every later date writes returnture_date, so with more
        // than two dates the last one wins. An empty list sends no date parameters.
        for (Calendar departure : pStartDate) {
            if (count == 0) {
                params.put("departure_date", DateTimeUtil.convertDate(departure.getTime(), "MM-dd-yyyy"));
            } else {
                params.put("returnture_date", DateTimeUtil.convertDate(departure.getTime(), "MM-dd-yyyy"));
            }
            count++;
        }

        params.put("cabin_class", pCabinClass.getValue());
        // Any value other than round trip is sent as ONEWAY.
        String route_type = pIsRoundTrip ? "ROUNDTRIP" : "ONEWAY";
        params.put("route_type", route_type);

        // Passenger counts, size and page go out as strings because every parameter in this map is
        // a string.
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
                    // A response that passes the check but carries no data is reported as a
                    // failure, using the server's code and message.
                    if (model.getData() != null) {
                        pCallback.onSuccess(model.getData());
                    } else {
                        pCallback.onFailure(new CommonErrorModel(model.getCode(), model.getMessage()));
                    }

                }
            }

            @Override
            public void onFailure(Call<DataResult2<GoTaDiModel>> call, Throwable t) {
                // A cancelled search ends with onCompleted instead of going through the failure
                // handling. This lets callers cancel a search that has been overtaken without an
                // error showing.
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
     * Applies a filter to an earlier search identified by searchId, with paging. A cancelled call
     * ends with onCompleted.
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
     * Revalidates one fare within a search and group. The callback receives the data without a
     * null check, so it may be null.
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
     * Loads one group of the search and merges every priced itinerary into pFlight. The callback
     * receives that same object.
     */
    public static Call goTaDiTicketDetail(Context pContext, FlightRoundTripOneWayModel pFlight, boolean isDepartWay, IApiCallback<FlightRoundTripOneWayModel> pCallback) {
        JsonObject jsonObject = new JsonObject();
        JsonObject airSearchId = new JsonObject();
        airSearchId.addProperty("searchId", pFlight.getFlightId());
        jsonObject.add("airSearchId", airSearchId);
        jsonObject.addProperty("id", pFlight.getGroupId());
        // The size is sent as the string "1", not a number.
        jsonObject.addProperty("size", "1");

        Call<DataResult2<GoTaDiModel>> call = RestClient.getGowApi(pContext).goTaDiTicketDetail(jsonObject);
        call.enqueue(new Callback<DataResult2<GoTaDiModel>>() {
            @Override
            public void onResponse(Call<DataResult2<GoTaDiModel>> call, Response<DataResult2<GoTaDiModel>> response) {
                if (handleOnResponseCompleted(pContext, response, pCallback)) {
                    DataResult2<GoTaDiModel> data2 = response.body();
                    GoTaDiModel goTaDiModel = data2.getData();
                    if (goTaDiModel != null) {
                        // A missing model or group list still ends in onSuccess, with pFlight left
                        // unchanged.
                        if (goTaDiModel.getGroupPricedItineraries() != null) {
                            for (GroupPricedItinerary groupPricedItinerary : goTaDiModel.getGroupPricedItineraries()) {
                                for (PricedItinerary pricedItinerary : groupPricedItinerary.getPricedItineraries()) {
                                    // The international flag is always false for the departing
                                    // way. For the return way it is true when flightType equals
                                    // INTERNATIONAL, ignoring case. convertInfo runs once for
                                    // every priced itinerary across all groups, on the same
                                    // pFlight.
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

    public static Call goTaDiGroupItinerary(final Context pContext, FlightRoundTripOneWayModel pFlight, IApiCallback<GoTaDiModel> pCallback) {
        JsonObject jsonObject = new JsonObject();
        JsonObject airSearchId = new JsonObject();
        airSearchId.addProperty("searchId", pFlight.getFlightId());
        jsonObject.add("airSearchId", airSearchId);
        jsonObject.addProperty("id", pFlight.getGroupId());
        jsonObject.addProperty("size", "1");

        // This uses the same endpoint and request body as goTaDiTicketDetail, but hands the raw
        // model to the callback instead of merging it into pFlight.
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
                // A cancelled call returns with no callback at all, unlike the other GoTaDi calls,
                // which report onCompleted.
                if (call.isCanceled()) {
                    return;
                }
                handleOnFailure(pContext, call, t, null);
            }
        });
        return call;
    }

    public static Call goTaDiSelectTickets(Context pContext, FlightInfoModel pFlightInfo, IApiCallback<DraftBookingModel> pCallback) {
        JsonObject jsonObject = new JsonObject();
        JsonArray itineraryInfos = new JsonArray();
        // getDepartureFlights must hold at least one flight. Only the first departure and the
        // first return flight are sent, and the return leg is added only when a non-empty return
        // list is present.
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
     * Loads the baggage and meal offers for one item. A cancelled call ends with onCompleted.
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
     * Creates a draft booking from the given body. The callback receives the object unwrapped from
     * DataResult.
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


}
