/*
 * Holds one hotel choice inside a combo package, backed by either a VLeisure detail with a single
 * chosen room or a BedLinker detail whose first option carries the chosen rooms; adsType says
 * which one is in use. Callers fill it through one of the setData overloads, which set the type,
 * the place, the detail and the timestamp in that order, and pushes the detail back into the
 * matching ads of the place. Read methods such as getRoomName, getTotalPrice and getDiscount
 * branch on adsType to pick the source. putHotelParams then turns the stored choice plus the
 * caller's params into the JSON body for booking, with a different layout per partner.
 */
package com.taltevan.app.models.bookComboPackage;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.dto.config.ConfigObjectDto;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.search.SearchPlaceItem;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.models.MetadataFlightSearch;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.bedLinkerHotel.BedLinkerHotelModel;
import com.taltevan.app.models.bedLinkerHotel.BedLinkerRoom;
import com.taltevan.app.models.bedLinkerHotel.HotelOption;
import com.taltevan.app.models.bedLinkerHotel.PreBookRSModel;
import com.taltevan.app.models.bookComboPackage.response.PackagesAdvertisement;
import com.taltevan.app.models.vleisurehotel.CancellationList;
import com.taltevan.app.models.vleisurehotel.RateInfos;
import com.taltevan.app.models.vleisurehotel.RoomGroup;
import com.taltevan.app.models.vleisurehotel.RoomRateDetailsList;
import com.taltevan.app.models.vleisurehotel.VLHotelDetailModel;
import com.taltevan.app.models.vleisurehotel.ValueAdds;
import com.taltevan.app.utils.DateTimeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class PackageHotelModel implements Serializable {

    /**
     * Starts true, but isChecked also needs addManualPackage to be false, which the constructor
     * sets to true.
     */
    private boolean checked = true;
    private boolean forceUpdate;
    private boolean requesting;
    /**
     * Only stored and read back through setCheckAvail and isCheckAvail; nothing here acts on it.
     */
    private boolean checkAvail =false;
    private String information, errorMessage;
    private MetadataSearch mMetadataSearch;
    private EPartnerType adsType;
    private VLHotelDetailModel mVLeisureHotelDetail;
    private BedLinkerHotelModel mBedLinkerHotelDetail;
    private PlaceDataDto mPlace;
    private PreBookRSModel mBedLinkerPreBook;
    private PackagesAdvertisement packagesAds;
    /**
     * Epoch milliseconds of the last data change; isExpired measures age from it, and setUpdatedAt
     * mirrors it into the package info when one is attached.
     */
    private long updatedAt;
    private int placeId;
    private boolean addManualPackage;
    /**
     * Only stored and returned here; getCommission does not read it.
     */
    private float markup;

    /**
     * packagesAds is still null here, so setUpdatedAt only sets the local field.
     */
    public PackageHotelModel() {
        setChecked(true);
        setAddManualPackage(true);
        setUpdatedAt(System.currentTimeMillis());
    }

    public void setPlaceId(int placeId) {
        this.placeId = placeId;
    }

    public int getPlaceId() {
        return placeId;
    }

    /**
     * Converts the flight search into hotel search metadata and keeps that, so later date and
     * room-guest reads come from the converted copy.
     */
    public PackageHotelModel initMetadataSearch(MetadataFlightSearch mMetadataFlightSearch) {
        setMetadataSearch(mMetadataFlightSearch.convertHotelMetadata(null));
        return this;
    }

    public PackageHotelModel initMetadataSearch(MetadataSearch mMetadataSearch) {
        setMetadataSearch(mMetadataSearch);
        return this;
    }

    /**
     * Both updates are skipped when their target is unset; when mPlace is set, place must be
     * non-null since its id, name and cityID are read.
     */
    public PackageHotelModel initDestination(PlaceDataDto place) {
        if (mMetadataSearch != null) {
            mMetadataSearch.setDestination(place);
        }
        if (mPlace != null) {
            mPlace.place = new SearchPlaceItem(place.id, place.name, place.cityID);
        }
        return this;
    }

    /**
     * Returns 0 when no package advertisement is attached.
     */
    public int getPackageID() {
        return packagesAds != null ? packagesAds.getId() : 0;
    }

    public MetadataSearch getMetadataSearch() {
        return mMetadataSearch;
    }

    public void setMetadataSearch(MetadataSearch mMetadataSearch) {
        this.mMetadataSearch = mMetadataSearch;
    }

    public void setUpdatedAt(long time) {
        if (getPackagesAds() != null && getPackagesAds().getPackageInfo() != null) {
            getPackagesAds().getPackageInfo().setUpdatedAt(time);
        }
        this.updatedAt = time;
    }

    /**
     * A null place clears mPlace but leaves the old placeId and VLeisure detail untouched;
     * otherwise the detail is taken from the lowest ad's VLeisure daily rate when that ad exists,
     * and a later setHotelDetail in setData may replace it.
     */
    public void setPlace(PlaceDataDto place) {
        mPlace = place;
        if (mPlace != null) {
            setPlaceId(mPlace.id);
            if (mPlace.getLowestAds() != null) {
                setHotelDetail(mPlace.getLowestAds().getVLeisureDailyRate());
            }
        }
    }

    /**
     * Returns an empty string when the type is neither partner or no room data is found.
     */
    public String getRoomName() {
        String roomName = "";
        if (getAdsType() == EPartnerType.VLEISURE) {
            RoomRateDetailsList roomRateDetails = getRoom();
            if( roomRateDetails != null && !roomRateDetails.getRoomDescription().isEmpty()){
                roomName = roomRateDetails.getRoomDescription().get(0);
            }
        }

        if (getAdsType() == EPartnerType.BED_LINKER) {
            if (mBedLinkerHotelDetail != null && mBedLinkerHotelDetail.getHotelOption() != null) {
                // first room of the first option that has any rooms
                for (HotelOption hotelOption : mBedLinkerHotelDetail.getHotelOption()) {
                    for (List<BedLinkerRoom> room : hotelOption.getHotelRooms()) {
                        // Returns from the first room list reached, so only the first element of
                        // that list is ever read.
                        return room.get(0).getRoomTypeName();
                    }
                }
            }
        }
        return roomName;
    }

    /**
     * Only VLeisure rooms carry bed types here; BedLinker and unset types yield an empty string.
     */
    public String getBedType() {
        if (getAdsType() == EPartnerType.VLEISURE) {
            RoomRateDetailsList room = getRoom();
            if (room != null && room.getBedTypes() != null && !room.getBedTypes().isEmpty()){
                return room.getBedTypes().get(0).getDescription();
            }
        }
        return "";
    }

    /**
     * Empty string unless the type is VLeisure and a room exists.
     */
    public String getRateKey() {
        String rateKey = "";
        if (getAdsType() == EPartnerType.VLEISURE) {
            RoomRateDetailsList room = getRoom();
            if (room != null)
                rateKey = room.getRateKey();
        }
        return rateKey;
    }

    /**
     * hasHotel guards the null place case; the partner type then picks the price source, and any
     * other type gives 0.
     */
    public float getTotalPrice() {
        if (hasHotel()) {
            if (getAdsType() == EPartnerType.VLEISURE) {
                return getRoom().getOriginTotal();
            } else if (getAdsType() == EPartnerType.BED_LINKER) {
                return mBedLinkerHotelDetail.getTotal();
            }
        }
        return 0;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Example: right after construction checked is true and addManualPackage is true, so this
     * returns false until setAddManualPackage(false) is called.
     */
    public boolean isChecked() {
        return checked && !isAddManualPackage();
    }

    /**
     * A place is required; after that either a VLeisure detail with a top room or any BedLinker
     * detail is enough, whatever adsType says.
     */
    public boolean hasHotel() {
        return getPlace() != null
                && ((getHotelDetail() != null && getRoom() != null) || getBedLinkerHotelDetail() != null);
    }


    /**
     * Delegates to the chosen room's combo fare discount; the BedLinker path also passes the
     * search metadata and reads the first room of the first option's first room list, as
     * getRoomName does.
     */
    public float getDiscount(JsonObject jsonBookInfo) {
        if (getAdsType() == EPartnerType.VLEISURE) {
            RoomRateDetailsList room = getRoom();
            if (room != null)
                return room.getComboFareDiscount(jsonBookInfo);
        } else if (getAdsType() == EPartnerType.BED_LINKER) {
            for (HotelOption hotelOption : mBedLinkerHotelDetail.getHotelOption()) {
                for (List<BedLinkerRoom> room : hotelOption.getHotelRooms()) {
                    return room.get(0).getComboFareDiscount(jsonBookInfo, getMetadataSearch());
                }
            }

        }
        return 0;
    }

    public void setErrorMessage(String error) {
        this.errorMessage = error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public boolean isAddManualPackage() {
        return addManualPackage;
    }

    public void setAddManualPackage(boolean addManualPackage) {
        this.addManualPackage = addManualPackage;
    }

    public void setPackagesAds(PackagesAdvertisement packagesAds) {
        this.packagesAds = packagesAds;
    }

    public PackagesAdvertisement getPackagesAds() {
        return packagesAds;
    }

    public boolean isRequesting() {
        return requesting;
    }

    public void setRequesting(boolean requesting) {
        this.requesting = requesting;
    }

    public void setCheckAvail(boolean checkAvail){
        this.checkAvail = checkAvail;
    }

    public boolean isCheckAvail(){
        return checkAvail;
    }

    public void setInformation(String information){
        this.information = information;
    }

    public String getInformation(){
        return  information;
    }

    /**
     * Whole minutes are truncated before the strict comparison. Example: with minutes = 10, an age
     * of 10 min 59 s gives 10 > 10, not expired; 11 min gives true.
     */
    public boolean isExpired(int minutes) {
        long duration = System.currentTimeMillis() - updatedAt;
        long minutesPassed = TimeUnit.MILLISECONDS.toMinutes(duration);
        return minutesPassed > minutes;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    /**
     * The string is mapped through EPartnerType.equalPartnerType; setData passes the enum's own
     * getType value so the round trip lands on that constant.
     */
    public void setAdsType(String type) {
        adsType = EPartnerType.equalPartnerType(type);
    }

    public EPartnerType getAdsType() {
        return adsType;
    }

    private void setHotelDetail(VLHotelDetailModel mVLeisureHotelDetail) {
        this.mVLeisureHotelDetail = mVLeisureHotelDetail;
    }

    /**
     * setHotelDetail must run first because this mutates mVLeisureHotelDetail; a null detail or
     * room changes only the timestamp.
     */
    private void setRoom(RoomRateDetailsList room) {
        setUpdatedAt(System.currentTimeMillis());
        if (mVLeisureHotelDetail != null && room != null) {

            // Reuses the list the detail returns after emptying it, or starts a new one, so the
            // detail ends up holding just this room.
            List<RoomRateDetailsList> list = mVLeisureHotelDetail.getRoomRateDetailsList();
            if (list == null) {
                list = new ArrayList<>();
            } else {
                list.clear();
            }

            list.add(room);
            mVLeisureHotelDetail.setRoomRateDetailsList(list);

            // Only the first VLeisure ad of the place receives the updated detail, so any later
            // VLeisure ad keeps its previous rate.
            if (mPlace != null && mPlace.advertisements != null) {
                for (AdsDto ads : mPlace.advertisements) {
                    if (ads.getPartnerType() == EPartnerType.VLEISURE) {
                        ads.setVLeisureDailyRate(mVLeisureHotelDetail);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Order matters: the type is set first, then setPlace so mPlace is available to
     * setBedLinkerHotelDetail, which reads its advertisements.
     */
    public void setData(PlaceDataDto place, BedLinkerHotelModel hotelDetail, List<BedLinkerRoom> room) {
        setAdsType(EPartnerType.BED_LINKER.getType());
        setPlace(place);
        // The detail is wrapped in a new BedLinkerHotelModel built from the given one before its
        // first option's room lists are replaced.
        setBedLinkerHotelDetail(new BedLinkerHotelModel(hotelDetail));
        // Only the first option is changed: its room lists become one list holding the chosen
        // rooms, which is where getRoomName, getDiscount and putHotelBedLinkerParams later read.
        for (HotelOption hotelOption : getBedLinkerHotelDetail().getHotelOption()) {
            List<List<BedLinkerRoom>> rooms = new ArrayList<>();
            rooms.add(room);
            hotelOption.setHotelRooms(rooms);
            break;
        }
        setUpdatedAt(System.currentTimeMillis());
    }

    /**
     * The detail is set before setRoom because setRoom rewrites that detail's room list and copies
     * it into the place's VLeisure ad.
     */
    public void setData(PlaceDataDto place, VLHotelDetailModel hotelDetail, RoomRateDetailsList room) {
        setAdsType(EPartnerType.VLEISURE.getType());
        setPlace(place);
        setHotelDetail(hotelDetail);
        setRoom(room);
        setUpdatedAt(System.currentTimeMillis());
    }

    public VLHotelDetailModel getHotelDetail() {
        return mVLeisureHotelDetail;
    }

    public PlaceDataDto getPlace() {
        return mPlace;
    }

    public RoomRateDetailsList getRoom() {
        return mVLeisureHotelDetail != null ? mVLeisureHotelDetail.getTopRoom() : null;
    }

    public BedLinkerHotelModel getBedLinkerHotelDetail() {
        return mBedLinkerHotelDetail;
    }

    /**
     * mPlace must already be set, since its advertisements are read; unlike setRoom, every
     * BedLinker ad gets the detail, not just the first.
     */
    public void setBedLinkerHotelDetail(BedLinkerHotelModel bedLinkerHotelDetail) {
        this.mBedLinkerHotelDetail = bedLinkerHotelDetail;
        if (mPlace.advertisements != null) {
            for (AdsDto ads : mPlace.advertisements) {
                if (ads.getPartnerType() == EPartnerType.BED_LINKER) {
                    ads.setBedLinkerHotelModel(bedLinkerHotelDetail);
                }
            }
        }
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public float getMarkup() {
        return markup;
    }

    public void setMarkup(float markup) {
        this.markup = markup;
    }

    /**
     * The VLeisure top room wins whenever it exists, regardless of adsType; otherwise the
     * BedLinker detail is used, and 0 when neither is present.
     */
    public float getCommission() {
        if( getHotelDetail() != null &&  getHotelDetail().getTopRoom() != null){
            return getHotelDetail().getTopRoom().getCommission();
        }else if( getBedLinkerHotelDetail() != null ){
            return getBedLinkerHotelDetail().getCommission();
        }
        return 0;
    }

    /**
     * Partner types other than BedLinker and VLeisure, including an unset type, fall through to
     * the common layout.
     */
    public JsonObject putHotelParams(JsonObject params, String firstName, String lastName) {
        if (getAdsType() == EPartnerType.BED_LINKER) {
            return putHotelBedLinkerParams(params, firstName, lastName);
        } else if (getAdsType() == EPartnerType.VLEISURE) {
            return putHotelVLeisureParams(params, firstName, lastName);
        }
        return putCommonParams(getAdsType(), params, firstName, lastName);
    }

    /**
     * Copies the hotel id from the first ad of the matching partner type into params; the result
     * has an empty extra_info and params under booking_info. getPlace() must be non-null.
     */
    private JsonObject putCommonParams(EPartnerType adsType, JsonObject params, String firstName, String lastName) {
        JsonObject model = new JsonObject();
        if (getPlace().advertisements != null) {
            for (AdsDto ads : getPlace().advertisements) {
                if (ads.getPartnerType() == adsType) {
                    params.addProperty("hotel_id", ads.getHotelId());
                    break;
                }
            }
        }
        // Needs params to already contain a room_guests array, which putGuestNames reads.
        putGuestNames(params, firstName, lastName);
        model.add("extra_info", new JsonObject());
        model.add("booking_info", params);
        return model;
    }

    /**
     * Writes hotel, rate and session fields into params and builds extra_info from the chosen
     * room; currency and total_fee are set on the outer model only when rate infos exist.
     */
    private JsonObject putHotelVLeisureParams(JsonObject params, String firstName, String lastName) {
        JsonObject model = new JsonObject();
        RoomRateDetailsList roomRate = getRoom();
        VLHotelDetailModel hotelDetail = getHotelDetail();
        params.addProperty("hotel_id", hotelDetail.getHotelId());
        JsonArray roomTypeCode = new JsonArray();
        // room_type_code and rate_code are always added, as empty arrays when the room has no
        // codes.
        if (roomRate.getRoomTypeCode() != null) {
            for (String code : roomRate.getRoomTypeCode()) {
                roomTypeCode.add(code);
            }
        }
        params.add("room_type_code", roomTypeCode);

        JsonArray rateCode = new JsonArray();
        if (roomRate.getRateCode() != null) {
            for (String code : roomRate.getRateCode()) {
                rateCode.add(code);
            }
        }
        params.add("rate_code", rateCode);
        RateInfos rateInfo = roomRate.getRateInfos();
        if (rateInfo != null) {
            if (rateInfo.getRoomGroup() != null) {

                // Only the first room group's rate key is sent.
                for (RoomGroup roomGroup : rateInfo.getRoomGroup()) {
                    params.addProperty("rate_key", roomGroup.getRateKey());
                    break;
                }
            }
            model.addProperty("currency", rateInfo.getChargeableRateInfo().getCurrencyCode());
            model.addProperty("total_fee", rateInfo.getChargeableRateInfo().getOriginTotal());
        }
        params.addProperty("token", roomRate.getToken());
        params.addProperty("city_code", hotelDetail.getCityCode());
        params.addProperty("session_id", hotelDetail.getSessionId());
        JsonObject extraInfo = new JsonObject();
        extraInfo.addProperty("checkInInstructions", hotelDetail.getCheckInInstructions());
        extraInfo.addProperty("specialCheckInInstructions", hotelDetail.getSpecialCheckInInstructions());
        if (roomRate.getValueAdds() != null) {
            JsonArray roomDetail = new JsonArray();
            for (ValueAdds add : roomRate.getValueAdds()) {
                roomDetail.add(add.getDescription());
            }
            extraInfo.add("valueAdds", roomDetail);
        }
        JsonObject cancellationObj = new JsonObject();
        if (rateInfo != null && rateInfo.getCancellationList() != null) {
            // Each entry writes the same four keys, so with several cancellation entries only the
            // last one's values remain in the object.
            for (CancellationList list : rateInfo.getCancellationList()) {
                cancellationObj.addProperty("amount", list.getAmount());
                cancellationObj.addProperty("dateFrom", list.getDateFrom());
                cancellationObj.addProperty("currencyCode", list.getCurrencyCode());
                cancellationObj.addProperty("timeZoneDescription", list.getTimeZoneDescription());
            }
        }
        extraInfo.add("cancellationList", cancellationObj);
        if (rateInfo != null) {
            extraInfo.addProperty("nonRefundable", rateInfo.getNonRefundable());
        }
        if (roomRate.getRoomDescription() != null && !roomRate.getRoomDescription().isEmpty()) {
            extraInfo.addProperty("roomDescription", roomRate.getRoomDescription().get(0));
        }
        if (roomRate.getBedTypes() != null && !roomRate.getBedTypes().isEmpty()) {
            extraInfo.addProperty("bedType", roomRate.getBedTypes().get(0).getDescription());
        }

        if (rateInfo != null) {
            extraInfo.addProperty("commission", rateInfo.getChargeableRateInfo().getCommission());
        }
        putGuestNames(params, firstName, lastName);
        model.add("extra_info", extraInfo);
        model.add("booking_info", params);
        return model;
    }

    /**
     * Builds a booking body under bedlinker_booking_info instead of booking_info, and guest names
     * are not added here; pax data goes into hotel_rooms only when a pre-book result exists.
     */
    private JsonObject putHotelBedLinkerParams(JsonObject params, String firstName, String lastName) {

        BedLinkerHotelModel hotelDetail = getBedLinkerHotelDetail();
        // Reads the room list setData stored in the first option; this is used below only for
        // cancellation and room details.
        List<BedLinkerRoom> rooms = hotelDetail.getHotelOption().get(0).getHotelRooms().get(0);
        PreBookRSModel preBook = getBedLinkerHotelDetail().getPreBookRSModel();

        MetadataSearch search = getMetadataSearch();

        JsonObject model = new JsonObject();

        params.addProperty("hotel_id", hotelDetail.getHotelId());
        // Stay dates go out as MM/dd/yyyy, while cancellation dates below use MM-dd-yyyy.
        params.addProperty("check_in_at", DateTimeUtil.getDateTime(search.getCheckIn().getTime(), "MM/dd/yyyy"));
        params.addProperty("check_out_at", DateTimeUtil.getDateTime(search.getCheckOut().getTime(), "MM/dd/yyyy"));
        params.addProperty("search_key", hotelDetail.getSearchKey());
        if (preBook != null) {
            params.addProperty("booking_token", preBook.getBookingToken());
            // total_price sends the pre-book price without markup, while the outer total_fee below
            // uses getTotalPrice.
            params.addProperty("total_price", preBook.getTotalPriceNoneMakeup());
            JsonArray hotelRooms = new JsonArray();
            JsonArray journeys = search.getRoomGuestsOfBedLinker();
            // Walks the room-guest entries from last to first, pairing entry i with pre-book room
            // i, so both lists must have the same order and length. Example: with two entries,
            // room 1's pax are appended before room 0's.
            for (int i = journeys.size() - 1; i >= 0; i--) {
                JsonObject item = (JsonObject) journeys.get(i);
                int adult = item.get("NoofAdults").getAsInt();
                JsonElement childs = item.get("ChildAge");
                // A missing or non-array ChildAge counts as no children.
                JsonArray childAge = childs instanceof JsonArray ? childs.getAsJsonArray() : new JsonArray();
                BedLinkerRoom room = preBook.getHotelRooms().get(i);
                JsonArray hotelRoom = createRoomWithPax(adult, childAge, room, firstName, lastName);
                hotelRooms.addAll(hotelRoom);
            }
            // Marks as lead whichever pax was appended first, which comes from the last room-guest
            // entry; createRoomWithPax sets IsLead to "0" on all others.
            hotelRooms.get(0).getAsJsonObject().addProperty("IsLead", "1");
            params.add("hotel_rooms", hotelRooms);
            model.addProperty("total_fee", preBook.getTotalPrice());
            model.addProperty("currency", hotelDetail.getCurrency());
        } else {
            // Without a pre-book result, the total comes from the hotel detail and hotel_rooms is
            // not sent.
            model.addProperty("total_fee", hotelDetail.getTotal());
            model.addProperty("currency", hotelDetail.getCurrency());
        }
        model.add("bedlinker_booking_info", params);
        JsonObject extraInfo = new JsonObject();
        JsonArray cancellationList = new JsonArray();
        BedLinkerRoom bedLinkerRoom = rooms.get(0);
        if (bedLinkerRoom.getCancellationLists() != null) {
            for (CancellationList list : bedLinkerRoom.getCancellationLists()) {
                JsonObject cancellationObj = new JsonObject();
                cancellationObj.addProperty("CancellationPrice", list.getAmount());
                cancellationObj.addProperty("FromDate", list.getDateFrom("MM-dd-yyyy"));
                cancellationObj.addProperty("ToDate", list.getDateTo("MM-dd-yyyy"));
                cancellationList.add(cancellationObj);
            }
        }
        extraInfo.add("cancellationList", cancellationList);
        extraInfo.addProperty("nonRefundable", bedLinkerRoom.isNoneRefundable());
        extraInfo.addProperty("roomDescription", bedLinkerRoom.getRoomTypeName());
        // Falls back to a makeup of 0 when the application has no settings loaded.
        ConfigObjectDto settings = ProjectApplication.getInstance().getSettings();
        extraInfo.addProperty("makeup", settings != null ? settings.getBedLinkerMakeup() : 0);
        model.add("extra_info", extraInfo);
        return model;
    }

    /**
     * Emits one pax per adult and then one per child age, all tied to the room's UniqueId and
     * RoomNo and all carrying the booker's name. Example: adult = 2 and child ages ["4", "7"] give
     * four pax, where the children get ChildAge "4" and "7" and the adults get "0".
     */
    private JsonArray createRoomWithPax(int adult, JsonArray child, BedLinkerRoom room, String firstName, String lastName) {
        JsonArray paxs = new JsonArray();
        for (int j = 0; j < adult; j++) {
            JsonObject pax = new JsonObject();
            pax.addProperty("UniqueId", room.getUniqueId());
            pax.addProperty("RoomNo", room.getRoomNo());
            pax.addProperty("Prefix", "Mr.");
            pax.addProperty("PaxType", "Adult");
            pax.addProperty("FirstName", firstName);
            pax.addProperty("LastName", lastName);
            pax.addProperty("ChildAge", "0");
            pax.addProperty("IsLead", "0");
            paxs.add(pax);
        }
        for (int j = 0; j < child.size(); j++) {
            JsonObject pax = new JsonObject();
            pax.addProperty("UniqueId", room.getUniqueId());
            pax.addProperty("RoomNo", room.getRoomNo());
            pax.addProperty("Prefix", "Mr.");
            pax.addProperty("PaxType", "Child");
            pax.addProperty("FirstName", firstName);
            pax.addProperty("LastName", lastName);
            pax.addProperty("ChildAge", child.get(j).getAsString());
            pax.addProperty("IsLead", "0");
            paxs.add(pax);
        }
        return paxs;
    }

    /**
     * Expands each room_guests entry into guest records that all share the booker's name. Example:
     * {numberOfAdults: 2, numberOfChildren: 1, childAges: [5]} adds two ADT records and one CHD
     * record with age "5".
     */
    private void putGuestNames(JsonObject params, String firstName, String lastName) {
        JsonArray guestNames = new JsonArray();
        JsonArray roomGuests = params.getAsJsonArray("room_guests");
        for (JsonElement roomGuest : roomGuests) {
            JsonObject object = (JsonObject) roomGuest;
            int noOfAdult = object.get("numberOfAdults").getAsInt();
            for (int i = 0; i < noOfAdult; i++) {
                JsonObject adultGuest = new JsonObject();
                adultGuest.addProperty("firstName", firstName);
                adultGuest.addProperty("lastName", lastName);
                adultGuest.addProperty("type", "ADT");
                guestNames.add(adultGuest);
            }
            // numberOfChildren drives the loop count, so childAges must hold at least that many
            // ages; rooms without numberOfChildren add adults only.
            if (object.has("numberOfChildren")) {
                int noOfChild = object.get("numberOfChildren").getAsInt();
                JsonArray childAges = object.get("childAges").getAsJsonArray();
                for (int j = 0; j < noOfChild; j++) {
                    JsonObject childGuest = new JsonObject();
                    childGuest.addProperty("firstName", firstName);
                    childGuest.addProperty("lastName", lastName);
                    childGuest.addProperty("type", "CHD");
                    childGuest.addProperty("age", childAges.get(j).getAsString());
                    guestNames.add(childGuest);
                }
            }
        }
        params.add("guest_names", guestNames);
    }
}
