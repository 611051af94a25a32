/*
 * A place advertisement mapped by Gson, to which one partner-specific hotel model can be attached
 * later through the setters. getPartnerType maps ads_type to an EPartnerType, and the currency,
 * rate, landing-URL, promotion, click and photo methods branch on it. Each uses the matching
 * attached model when present and falls back to the plain JSON fields otherwise. handleOnclicked
 * either opens a partner room-chooser screen or builds a booking URL and opens it in a web view.
 * The merge methods rewrite url in place, so later reads of url or getLandingURL see the extended
 * address.
 */
package com.taltevan.app.dto.detailplace;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.R;
import com.taltevan.app.activity.WebViewActivity;
import com.taltevan.app.activity.hotels.BedLinkerChooseRoomOfHotelActivity;
import com.taltevan.app.activity.hotels.EZCloudChooseRoomActivity;
import com.taltevan.app.activity.hotels.VLeisureChooseRoomOfHotelActivity;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlaceDataPhotoDto;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.models.ChildrenModel;
import com.taltevan.app.models.HotelDailyRateModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.bedLinkerHotel.BedLinkerHotelModel;
import com.taltevan.app.models.bookingHotel.BookingHotelDetail;
import com.taltevan.app.models.ezClound.EZHotelDetail;
import com.taltevan.app.models.ezClound.EZPromotion;
import com.taltevan.app.models.ezClound.EZRoom;
import com.taltevan.app.models.ezClound.EZRoomPlans;
import com.taltevan.app.models.vleisurehotel.VLHotelDetailModel;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DateTimeUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class AdsDto implements Serializable {
    @SerializedName("id")
    public int id;
    @SerializedName("partner_id")
    public String partner_id;
    @SerializedName("ads_type")
    public String ads_type;
    @SerializedName("service_type")
    public String service_type;
    @SerializedName("title")
    public String title;
    @SerializedName("description")
    public String description;
    /**
     * May hold a path relative to the current server, which getCoverPhotoUrl resolves.
     */
    @Expose
    @SerializedName("cover_photo_url")
    private String coverPhotoUrl; // image banner

    @SerializedName("country_name")
    public String country_name;
    @SerializedName("url")
    public String url;


    /**
     * Kept as text; getMinRate and getNumberMinRate turn null or empty into zero.
     */
    @SerializedName("min_rate")
    private String min_rate;
    @SerializedName("currency")
    public String currency;
    @SerializedName("max_rate")
    public String max_rate;
    @SerializedName("review_score")
    private float reviewScore;
    @SerializedName("review_count")
    private int reviewCount;

    /**
     * Partner rate models have no SerializedName and are attached through the setters below; each
     * is read only by the branch for its own partner type.
     */
    private HotelDailyRateModel mAgodaDailyRate;
    private VLHotelDetailModel mVLeisureDailyRate;
    private BedLinkerHotelModel mBedLinkerHotelModel;
    private EZHotelDetail mEZHotelDetail;
    private BookingHotelDetail mBookingHotelDetail;

    public AdsDto() {
    }

    @Override
    public String toString() {
        // Returns the raw ads_type, which may be null.
        return ads_type;
    }

    public String getCoverPhotoUrl() {
        // A value not starting with "http" is treated as relative and prefixed with
        // Common.mCurrentServer; "https" addresses also pass unchanged, since they start with
        // "http".
        if (coverPhotoUrl != null && !coverPhotoUrl.startsWith("http")) {
            return Common.mCurrentServer + coverPhotoUrl;
        }
        return coverPhotoUrl;
    }

    public String getMinRate() {
        // Both null and "" yield "0"; any other text is returned as is, without checking that it
        // is numeric.
        if (TextUtils.isEmpty(min_rate)) {
            return "0";
        }
        return min_rate;
    }

    public double getNumberMinRate() {
        if (TextUtils.isEmpty(min_rate)) {
            return 0d;
        }
        // Double.parseDouble throws NumberFormatException for text that is not a plain number,
        // such as "1,200".
        return Double.parseDouble(min_rate);
    }

    public void setAgodaDailyRate(HotelDailyRateModel mAgodaDailyRate) {
        this.mAgodaDailyRate = mAgodaDailyRate;
    }

    public void setVLeisureDailyRate(VLHotelDetailModel vLeisureDailyRate) {
        this.mVLeisureDailyRate = vLeisureDailyRate;
    }

    public void setBedLinkerHotelModel(BedLinkerHotelModel mBedLinkerHotelModel) {
        this.mBedLinkerHotelModel = mBedLinkerHotelModel;
    }

    public void setEZHotelDetail(EZHotelDetail EZHotelDetail) {
        this.mEZHotelDetail = EZHotelDetail;
    }

    public BookingHotelDetail getBookingHotelDetail() {
        return mBookingHotelDetail;
    }

    public void setBookingHotelDetail(BookingHotelDetail bookingHotelDetail) {
        mBookingHotelDetail = bookingHotelDetail;
    }

    public HotelDailyRateModel getAgodaDailyRate() {
        return mAgodaDailyRate;
    }

    public VLHotelDetailModel getVLeisureDailyRate() {
        return mVLeisureDailyRate;
    }

    public BedLinkerHotelModel getBedLinkerHotelModel() {
        return mBedLinkerHotelModel;
    }

    public EZHotelDetail getEZHotelDetail() {
        return mEZHotelDetail;
    }

    public boolean equalHotelID(String id) {
        // TextUtils.equals is null-aware, so a null id matches an ad whose partner_id is also
        // null.
        return TextUtils.equals(id, getHotelId());
    }

    public String getHotelId() {
        return partner_id;
    }

    public String getCurrency() {
        // Each partner branch returns its attached model's currency; a missing model, or any other
        // partner type, falls through to the JSON currency field. BOOKING reads getCurrencyCode
        // rather than getCurrency.
        switch (getPartnerType()) {
            case VLEISURE:
                if (getVLeisureDailyRate() != null) {
                    return getVLeisureDailyRate().getCurrency();
                }
                break;
            case BED_LINKER:
                if (getBedLinkerHotelModel() != null) {
                    return getBedLinkerHotelModel().getCurrency();
                }
                break;
            case EZCLOUD:
                if (getEZHotelDetail() != null) {
                    return getEZHotelDetail().getCurrency();
                }
                break;
            case BOOKING:
                if (getBookingHotelDetail() != null) {
                    return getBookingHotelDetail().getCurrencyCode();
                }
                break;
            case AGODA:
                if (getAgodaDailyRate() != null) {
                    return getAgodaDailyRate().getCurrency();
                }
                break;

        }

        return currency;
    }

    public float getDailyRate(MetadataSearch metadataSearch) {
        // Returns 0f when the matching model is not attached or the partner type has no branch.
        // AGODA ignores metadataSearch, and the EZCLOUD value is narrowed to float.
        switch (getPartnerType()) {
            case VLEISURE:
                if (getVLeisureDailyRate() != null) {
                    return getVLeisureDailyRate().getDailyRate(metadataSearch);
                }
                break;
            case BED_LINKER:
                if (getBedLinkerHotelModel() != null) {
                    return getBedLinkerHotelModel().getDailyRate(metadataSearch);
                }
                break;
            case EZCLOUD:
                if (getEZHotelDetail() != null) {
                    return (float) getEZHotelDetail().getDailyRate(metadataSearch);
                }
                break;
            case BOOKING:
                if (getBookingHotelDetail() != null) {
                    return getBookingHotelDetail().getPrice(metadataSearch);
                }
                break;
            case AGODA:
                if (getAgodaDailyRate() != null) {
                    return getAgodaDailyRate().getDailyRate();
                }
                break;
        }

        return 0f;
    }

    public float getDailyRateDisplay(MetadataSearch metadataSearch) {
        float price = 0f;
        // Only VLEISURE, BED_LINKER and EZCLOUD have a separate display price; BOOKING and AGODA
        // keep price at 0f and so go straight to getDailyRate.
        switch (getPartnerType()) {
            case VLEISURE:
                if (getVLeisureDailyRate() != null) {
                    price = getVLeisureDailyRate().getDailyRateDisplay(metadataSearch);
                }

                break;
            case BED_LINKER:
                if (getBedLinkerHotelModel() != null) {
                    price = getBedLinkerHotelModel().getDailyRateDisplay(metadataSearch);
                }
                break;
            case EZCLOUD:
                if (getEZHotelDetail() != null) {
                    price = getEZHotelDetail().getDailyRateDisplay(metadataSearch);
                }
                break;
        }

        // A display price of exactly 0f counts as missing; for example, an EZCLOUD display price
        // of 0 falls back to getDailyRate, which may itself be 0f.
        return price == 0f ? getDailyRate(metadataSearch) : price;
    }

    public EPartnerType getPartnerType() {
        return EPartnerType.equalPartnerType(ads_type);
    }

    public String getLandingURL() {
        // AGODA and BOOKING take the address from their attached model, whose value may be empty;
        // in that case handleOnclicked rebuilds it from url.
        if (getPartnerType() == EPartnerType.AGODA && getAgodaDailyRate() != null) {
            return getAgodaDailyRate().getLandingURL();
        } else if (getPartnerType() == EPartnerType.BOOKING && getBookingHotelDetail() != null) {
            return getBookingHotelDetail().getHotelUrl();
        }
        return url;
    }

    public void mergeMetadataSearchViaAgoda(MetadataSearch mMetadataSearch) {
        // With no base url there is nothing to extend, and url stays null.
        if (url == null) {
            return;
        }
        try {
            // Parameters are appended with "&", so url must already carry a query string. Dates
            // use yyyy-MM-dd, and the children count falls back to 0 when getChildren() is null.
            String fullHref = new StringBuilder(url)
                    .append("&currency=" + UserSettings.INSTANCE.getCurrency())
                    .append("&checkin=" + DateTimeUtil.getDateTime(mMetadataSearch.getCheckIn().getTime(), "yyyy-MM-dd"))
                    .append("&checkout=" + DateTimeUtil.getDateTime(mMetadataSearch.getCheckOut().getTime(), "yyyy-MM-dd"))
                    .append("&NumberofAdults=" + mMetadataSearch.getAdults())
                    .append("&NumberofChildren=" + (mMetadataSearch.getChildren() != null ? mMetadataSearch.getChildren().getChildren() : 0))
                    .append("&Rooms=" + mMetadataSearch.getRooms())
                    .append("&pcs=6")
                    .toString();

            // url is assigned only after the whole string is built, so any exception above, such
            // as a null check-in date, leaves url unchanged and the catch swallows it.
            url = fullHref;

        } catch (Exception e) {
        }

    }

    public void mergeMetadataSearchViaBooking(MetadataSearch mMetadataSearch) {
        if (url == null) {
            return;
        }
        try {
            // Children are sent as a count followed by one req_age per child; for example, two
            // children aged 4 and 7 add "&req_children=2&req_age=4&req_age=7". Without a children
            // model, both parameters are left out.
            StringBuilder fullHref = new StringBuilder(url);
            fullHref.append("&currency=" + UserSettings.INSTANCE.getCurrency());
            fullHref.append("&checkin=" + DateTimeUtil.getDateTime(mMetadataSearch.getCheckIn().getTime(), "yyyy-MM-dd"));
            fullHref.append("&checkout=" + DateTimeUtil.getDateTime(mMetadataSearch.getCheckOut().getTime(), "yyyy-MM-dd"));
            fullHref.append("&req_adults=" + mMetadataSearch.getAdults());
            if (mMetadataSearch.getChildren() != null) {
                ChildrenModel mChildrenModel = mMetadataSearch.getChildren();
                fullHref.append("&req_children=" + mChildrenModel.getChildren());
                for (Integer age : mChildrenModel.getAgeOfChild()) {
                    fullHref.append("&req_age=" + age);
                }
            }
            fullHref.append("&no_rooms=" + mMetadataSearch.getRooms());
            // As in the Agoda variant, url changes only when every append succeeds; failures are
            // swallowed.
            url = fullHref.toString();

        } catch (Exception e) {
        }

    }

    public int getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public float getReviewScore() {
        return reviewScore;
    }

    public void setReviewScore(float reviewScore) {
        this.reviewScore = reviewScore;
    }


    public String getPromoDescription() {
        try {

            // The VLeisure model takes priority, and EZ promotions are consulted only when no
            // VLeisure model is attached. A missing top room or rate info throws inside the try,
            // and the method then returns "".
            if (getVLeisureDailyRate() != null) {
                String promoDescription = getVLeisureDailyRate().getTopRoom().getRateInfos().getPromoDescription();
                if (!TextUtils.isEmpty(promoDescription)) {
                    return promoDescription;
                }
            } else if (getEZHotelDetail() != null) {
                // Plans with no promotions are skipped by the empty inner loop; the first
                // promotion found is formatted with its own plan's price.
                List<EZRoomPlans> mEZRoomPlans = getEZHotelDetail().getTopRoom().getRoomPlans();
                for (EZRoomPlans roomPlan : mEZRoomPlans) {
                    // First promotion of the first plan that has one
                    for (EZPromotion mEZPromotion : roomPlan.getPromotions()) {
                        return mEZPromotion.getNameDisplay(roomPlan.getPrice());
                    }
                }
            }

        } catch (Exception e) {

        }
        // "" covers no model, an empty VLeisure description, no EZ promotions, and any swallowed
        // exception.
        return "";
    }

    public void handleOnclicked(FragmentActivity context, PlaceDataDto mPlaceDataModel, MetadataSearch mMetadataSearch, JsonObject data) {
        // The ad's position comes from advertisements.indexOf(this). AdsDto does not override
        // equals, so this matches by identity and gives -1 if this exact instance is not in the
        // list.
        switch (getPartnerType()) {
            case VLEISURE:
                // VLEISURE and BED_LINKER open their room chooser only when their model is
                // attached; otherwise the click does nothing. EZCLOUD opens its screen without
                // that check.
                if (getVLeisureDailyRate() != null) {
                    VLeisureChooseRoomOfHotelActivity.open(context, mPlaceDataModel, mPlaceDataModel.advertisements.indexOf(this), mMetadataSearch, data);
                }

                break;
            case BED_LINKER:
                if (getBedLinkerHotelModel() != null) {
                    BedLinkerChooseRoomOfHotelActivity.open(context, mPlaceDataModel, mPlaceDataModel.advertisements.indexOf(this), mMetadataSearch, data);
                }

                break;
            case EZCLOUD:
                EZCloudChooseRoomActivity.open(context, mPlaceDataModel, mPlaceDataModel.advertisements.indexOf(this), mMetadataSearch, data);

                break;
            // BOOKING, AGODA and every other partner type end up here, opening a web page instead
            // of a room chooser.
            default:
                String fullHref = getLandingURL();
                // Search parameters are merged into url only when no landing URL is available;
                // other partner types reuse url as it stands.
                if (TextUtils.isEmpty(fullHref)) {
                    switch (getPartnerType()) {

                        case BOOKING:
                            mergeMetadataSearchViaBooking(mMetadataSearch);
                            break;

                        case AGODA:
                            mergeMetadataSearchViaAgoda(mMetadataSearch);
                            break;
                    }
                    fullHref = this.url;
                }
                // When no address can be formed, the click opens nothing.
                if (fullHref == null) {
                    break;
                }
                if (!fullHref.startsWith("http")) {
                    fullHref = "http://" + fullHref;
                }

                WebViewActivity.openBrowser(context, context.getString(R.string.book_hotel), fullHref);
                break;
        }
    }

    public List<PlaceDataPhotoDto> getPhotos() {
        // Only EZCLOUD yields photos: every image of every room, in room order, each wrapped in a
        // PlaceDataPhotoDto. The result is null for other partners, a missing model or no rooms,
        // and an empty list when rooms exist but none has images.
        switch (getPartnerType()) {
            case EZCLOUD:
                if (mEZHotelDetail != null && CollectionUtils.isNotEmpty(mEZHotelDetail.getRooms())) {
                    List<PlaceDataPhotoDto> photos = new ArrayList<>();
                    for (EZRoom room : mEZHotelDetail.getRooms()) {
                        if (CollectionUtils.isNotEmpty(room.getImgs())) {
                            for (String photo : room.getImgs()) {
                                PlaceDataPhotoDto photoDto = new PlaceDataPhotoDto();
                                photoDto.setImage_url(photo);
                                photos.add(photoDto);
                            }
                        }
                    }
                    return photos;
                }
                return null;

            default:
                return null;
        }
    }
}
