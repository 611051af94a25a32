/*
 * Holds one place, collection or hotel listing read from JSON, plus flags the app sets itself, and
 * derives display values from it. Image URLs are made absolute against Common.mCurrentServer, and
 * prices, ratings and the liked flag are parsed from strings. The advertisements list is the hub:
 * getTickets and getTours split and cache it, getLowestRate picks the cheapest positive daily
 * rate, and the partner getters, clearDailyRate and removeAds read or edit partner rate details on
 * its entries. A lowest ad chosen elsewhere is stored with setLowestAds and then preferred by
 * getComboFareDetail and the partner detail getters.
 */
package com.taltevan.app.dto.place;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.detailplace.CommentCountDto;
import com.taltevan.app.dto.detailplace.ContactInfoDto;
import com.taltevan.app.dto.detailplace.RatingCountDto;
import com.taltevan.app.dto.search.SearchPlaceItem;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.OpenTimeModel;
import com.taltevan.app.models.bedLinkerHotel.BedLinkerHotelModel;
import com.taltevan.app.models.ezClound.EZHotelDetail;
import com.taltevan.app.models.vleisurehotel.RoomRateDetailsList;
import com.taltevan.app.models.vleisurehotel.VLHotelDetailModel;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class PlaceDataDto implements Serializable {

    @SerializedName("advertisements")
    public List<AdsDto> advertisements;
    @SerializedName("lng")
    public String lng;
    @SerializedName("place")
    public SearchPlaceItem place;
    /**
     * Kept as text rather than a boolean; setLiked writes either "true" or "false" and getLiked
     * parses it back.
     */
    @SerializedName("liked")
    private String liked;
    @SerializedName("id")
    public int id;
    @SerializedName("description")
    public String description;
    /**
     * May be a server-relative path or a full URL; getCoverPhotoUrl decides which image is
     * returned.
     */
    @SerializedName("cover_photo_url")
    private String coverPhotoUrl;
    @SerializedName("user_id")
    public String user_id;
    @SerializedName("photos")
    private List<PlaceDataPhotoDto> photos;
    @SerializedName("counts")
    public List<PlaceDataCountDto> counts;

    @SerializedName("checked_in")
    public String checked_in;

    @SerializedName("content")
    public String content;

    @SerializedName("open_times")
    private List<OpenTimeModel> openTimes;

    @SerializedName("cover_photo")
    public PlaceDataPhotoDto cover_photo;

    @SerializedName("cover_photo_thumb")
    public PlaceDataPhotoDto cover_photo_thumb;

    @SerializedName("contact_info")
    public ContactInfoDto contact_info;

    @SerializedName("rating_star")
    public String rating_star;

    @SerializedName("rating_count")
    public RatingCountDto rating_count;

    @SerializedName("comment_count")
    public CommentCountDto comment_count;

    @SerializedName("check_in_count")
    public CommentCountDto check_in_count;

    @SerializedName("searchable_type")
    public String searchable_type;

    @SerializedName("parent_id")
    public String parent_id;

    @SerializedName("region")
    public int region;

    @SerializedName("slug")
    private String slug;

    /**
     * Filled from the JSON key "title" and read through getCollectionTitle.
     */
    @SerializedName("title")
    public String collectionTitle;

    /**
     * Numeric text, exposed only through getMinRate, which formats it.
     */
    @SerializedName("min_rate")
    private String min_rate;

    @SerializedName("max_rate")
    public String max_rate;

    @SerializedName("subtitle")
    public String subtitle;

    @SerializedName("name")
    public String name;

    @SerializedName("lat")
    public String lat;

    @SerializedName("stay_for")
    public int stayFor;

    private boolean checked;
    @SerializedName("favorite")
    public boolean favorite;
    private boolean recent;
    private boolean nearest;

    private boolean nearby;

    /**
     * Boxed so the value can be null; ArticleType.from receives it unchanged.
     */
    @SerializedName("article_type")
    private Integer article_type;

    @SerializedName("divui_destinationid")
    public int divuiDestinationId;

    @SerializedName("atadi_destination_code")
    public String atadiDestinationCode;

    public int getDivuiDestinationId() {
        return divuiDestinationId;
    }

    /**
     * Only the exact, case-sensitive text "true" counts as liked, so null, "", "false" or "TRUE"
     * all return false.
     */
    public boolean getLiked() {
        if (TextUtils.isEmpty(liked)) {
            return false;
        }
        return liked.equals("true");
    }

    public void setLiked(boolean isLiked) {
        if (isLiked) {
            liked = "true";
        } else {
            liked = "false";
        }
    }

    /**
     * Lazy caches filled from advertisements by getTickets or getTours; null means the split has
     * not run yet.
     */
    private List<AdsDto> tickets;
    private List<AdsDto> tours;

    /**
     * Returns true unconditionally; no field is consulted.
     */
    public boolean isShouldCheckDailyRate() {
        return true;
    }

    public boolean isRecent() {
        return recent;
    }

    public void setRecent(boolean recent) {
        this.recent = recent;
    }

    public boolean isNearest() {
        return nearest;
    }

    public void setNearest(boolean nearest) {
        this.nearest = nearest;
    }

    public boolean isNearby() {
        return nearby;
    }

    public void setNearby(boolean nearby) {
        this.nearby = nearby;
    }

    public boolean isDel;

    public void setStayFor(int stayFor) {
        this.stayFor = stayFor;
    }

    public int getStayFor() {
        return stayFor;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getCollectionTitle() {
        return collectionTitle;
    }

    /**
     * A null list is replaced by an empty one and kept, so callers can iterate or add without a
     * null check and later calls return that same list.
     */
    public List<PlaceDataPhotoDto> getPhotos() {
        if (this.photos == null) {
            photos = new ArrayList<>();
        }

        return photos;
    }

    /**
     * Blank text or exactly "0.0" (any case) gives an empty string; anything else is parsed and
     * formatted by Utils.getPrice, so "0" is still formatted, and non-numeric text throws
     * NumberFormatException from parseDouble.
     */
    public String getMinRate() {
        if (TextUtils.isEmpty(min_rate) || min_rate.equalsIgnoreCase("0.0")) {
            return "";
        }
        return Utils.getPrice(Double.parseDouble(min_rate));
    }

    /**
     * A relative value such as "/img/a.jpg" becomes Common.mCurrentServer + "/img/a.jpg". When the
     * value is null or starts with "http", the cover_photo object is used first, then the first
     * entry of photos, and only then the raw value, which may still be null.
     */
    public String getCoverPhotoUrl() {
        if (coverPhotoUrl == null || coverPhotoUrl.startsWith("http")) {
            if (cover_photo != null) {
                return cover_photo.getImage_url();
            } else if (getPhotos() != null && !getPhotos().isEmpty()) {
                return getPhotos().get(0).getImage_url();
            } else {
                return coverPhotoUrl;
            }
        }
        return Common.mCurrentServer + coverPhotoUrl;
    }

    public List<OpenTimeModel> getOpenTimes() {
        return openTimes;
    }


    /**
     * Falls back to the numeric id, so id 42 with no slug gives "42".
     */
    public String getSlug() {
        if (TextUtils.isEmpty(slug)) {
            return String.valueOf(id);
        }
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    /**
     * Splits advertisements once: entries whose service_type is exactly "ticket" go to tickets,
     * and every other entry, including one with a null type, goes to tours. Both lists are then
     * sorted by ascending getNumberMinRate and cached, so later changes to advertisements are not
     * seen by either getter. A null advertisements list leaves both lists empty.
     */
    public List<AdsDto> getTickets() {
        if (tickets == null) {
            tickets = new ArrayList<>();
            // Filling tours in the same pass means a later getTours call finds it non-null and
            // does not split again.
            tours = new ArrayList<>();
            if (advertisements != null) {
                for (AdsDto dto : advertisements) {
                    if (TextUtils.equals(dto.service_type, "ticket")) {
                        tickets.add(dto);
                    } else {
                        tours.add(dto);
                    }
                }
            }

            //sort the list
            Collections.sort(tickets, (obj1, obj2) -> Double.valueOf(obj1.getNumberMinRate()).compareTo(obj2.getNumberMinRate()));
            // Tours get the same ascending sort as tickets, so each list starts with its cheapest
            // entry.
            Collections.sort(tours, (obj1, obj2) -> Double.valueOf(obj1.getNumberMinRate()).compareTo(obj2.getNumberMinRate()));
        }
        return tickets;
    }

    /**
     * Also fills both cached lists, split on service_type as getTickets does.
     */
    public List<AdsDto> getTours() {
        if (tours == null) {
            tours = new ArrayList<>();
            tickets = new ArrayList<>();
            if (advertisements != null) {
                for (AdsDto dto : advertisements) {
                    if (TextUtils.equals(dto.service_type, "ticket")) {
                        tickets.add(dto);
                    } else {
                        tours.add(dto);
                    }
                }
            }

            //sort the list
            Collections.sort(tickets, (obj1, obj2) -> Double.valueOf(obj1.getNumberMinRate()).compareTo(obj2.getNumberMinRate()));
            Collections.sort(tours, (obj1, obj2) -> Double.valueOf(obj1.getNumberMinRate()).compareTo(obj2.getNumberMinRate()));
        }
        return tours;
    }

    /**
     * Joins the coordinates as "lat,lng", for example "10.77,106.70"; a missing coordinate appears
     * as the text "null".
     */
    public String getParamDistance() {
        return this.lat + "," + this.lng;
    }

    public ArticleType getArticleType() {
        return ArticleType.from(article_type);
    }

    /**
     * Returns name as it is; a null name comes back as null.
     */
    public String getNameCenter() {
        try {
            return name;
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        return name;
    }


    /**
     * Returns the ad with the smallest daily rate above zero for the given search, or null when
     * the list is null or empty or no ad has a positive rate. For example, daily rates 0, 120 and
     * 90 pick the 90 ad, because the 0 ad fails the positive check. The current best rate is not
     * stored: it is recomputed through getDailyRate on each comparison. The method is synchronized
     * on this instance.
     */
    public synchronized AdsDto getLowestRate(MetadataSearch searchData) {
        if ((advertisements != null && !advertisements.isEmpty())) {
            AdsDto rsData = null;
            for (AdsDto dto : advertisements) {
                float rate = dto.getDailyRate(searchData);
                if (rate > 0f && (rsData == null || rate < rsData.getDailyRate(searchData))) {
                    rsData = dto;
                }
            }
            return rsData;
        }
        return null;
    }

    /**
     * Returns true as soon as one ad has a positive daily rate. It iterates advertisements without
     * a null check, so the list must be non-null before calling.
     */
    public synchronized boolean checkHasRateDaily(MetadataSearch searchData) {
        for (AdsDto dto : advertisements) {
            float rate = dto.getDailyRate(searchData);
            if (rate > 0f) {
                return true;
            }
        }

        return false;
    }

    /**
     * Written only through setLowestAds; getLowestRate returns its result without storing it here.
     */
    private AdsDto mLowestAds;

    public void setLowestAds(AdsDto lowestAds) {
        this.mLowestAds = lowestAds;
    }

    public AdsDto getLowestAds() {
        return mLowestAds;
    }

    public void setArticleType(Integer article_type) {
        this.article_type = article_type;
    }

    /**
     * Reads only the first AGODA ad: the count from its Agoda daily-rate detail when that detail
     * is present, otherwise the ad's own count. Gives 0 when there are no advertisements or no
     * AGODA ad.
     */
    public int getReviewCount() {
        if (advertisements == null) {
            return 0;
        }

        for (AdsDto dto : advertisements) {
            if (dto.getPartnerType() == EPartnerType.AGODA) {
                if (dto.getAgodaDailyRate() != null) {
                    return dto.getAgodaDailyRate().getReviewCount();
                }
                return dto.getReviewCount();
            }
        }

        return 0;
    }

    /**
     * Same selection as getReviewCount, returning the review score instead of the count.
     */
    public float getReviewScore() {
        if (advertisements == null) {
            return 0;
        }

        for (AdsDto dto : advertisements) {
            if (dto.getPartnerType() == EPartnerType.AGODA) {
                if (dto.getAgodaDailyRate() != null) {
                    return dto.getAgodaDailyRate().getReviewScore();
                }
                return dto.getReviewScore();
            }
        }

        return 0;
    }

    /**
     * Formats with one decimal in the default locale, so a score of 8.25 prints as "8.3" or "8,3".
     * Unlike getReviewScore the loop does not stop, so with several AGODA ads the last one's score
     * is shown; with none, 0 is formatted.
     */
    public String getReviewScoreDisplay() {
        float score = 0;
        if (advertisements == null) {
            return String.format(Locale.getDefault(), "%.1f", score);
        }

        for (AdsDto dto : advertisements) {
            if (dto.getPartnerType() == EPartnerType.AGODA) {
                if (dto.getAgodaDailyRate() != null) {
                    score = dto.getAgodaDailyRate().getReviewScore();
                } else {
                    score = dto.getReviewScore();
                }
            }
        }

        return String.format(Locale.getDefault(), "%.1f", score);
    }

    /**
     * Uses getLowestRate, not the stored lowest ad, and returns true only when that cheapest ad's
     * ads_type equals the VLEISURE type string.
     */
    public boolean isFromVleisure(MetadataSearch searchData) {
        AdsDto rs = getLowestRate(searchData);
        if (rs != null) {
            if (rs.ads_type != null) {
                return rs.ads_type.equals(EPartnerType.VLEISURE.getType());
            }
        }
        return false;
    }


    /**
     * Follows the stored lowest ad to its VLeisure detail and then to that detail's top room,
     * which computes the fare from searchData; a missing link at any step returns {0, 0}.
     */
    public float[] getComboFareDetail(JsonObject searchData) {
        AdsDto rs = getLowestAds();
        if (rs != null && rs.getVLeisureDailyRate() != null) {
            VLHotelDetailModel dailyRate = rs.getVLeisureDailyRate();
            RoomRateDetailsList _room = dailyRate.getTopRoom();
            if (_room != null) {
                return _room.getComboFareDetail(searchData);
            }
        }
        return new float[]{0, 0};
    }

    /**
     * Nulls the partner-specific rate detail on every ad of the given partner type but keeps the
     * ads in the list. Partner types with no case in the switch are left as they are.
     * advertisements must be non-null.
     */
    public void clearDailyRate(EPartnerType partnerType) {
        for (AdsDto ads : advertisements) {
            if (ads.getPartnerType() == partnerType) {
                switch (ads.getPartnerType()) {
                    case VLEISURE:
                        ads.setVLeisureDailyRate(null);
                        break;
                    case BED_LINKER:
                        ads.setBedLinkerHotelModel(null);
                        break;
                    case AGODA:
                        ads.setAgodaDailyRate(null);
                        break;
                    case EZCLOUD:
                        ads.setEZHotelDetail(null);
                        break;
                    case BOOKING:
                        ads.setBookingHotelDetail(null);
                        break;
                }
            }
        }
    }

    /**
     * Removes through the iterator so the list can change while it is walked without a
     * ConcurrentModificationException; advertisements must be non-null.
     */
    public void removeAds(EPartnerType partnerType) {
        Iterator<AdsDto> itr = advertisements.iterator();
        while (itr.hasNext()) {
            AdsDto ads = itr.next();
            if (ads.getPartnerType() == partnerType) {
                itr.remove();

                // Stops after the first match, so later ads of the same partner type stay in the
                // list.
                break;
            }
        }
    }

    /**
     * Prefers the VLeisure detail on the stored lowest ad; otherwise returns the detail of the
     * first VLEISURE ad, which may itself be null.
     */
    public VLHotelDetailModel getVLeisureDailyRate() {
        AdsDto rs = getLowestAds();
        if (rs != null && rs.getVLeisureDailyRate() != null) {
            return rs.getVLeisureDailyRate();
        }

        if (advertisements != null) {
            for (AdsDto ads : advertisements) {
                if (ads.getPartnerType() == EPartnerType.VLEISURE) {
                    return ads.getVLeisureDailyRate();
                }
            }
        }

        return null;
    }

    /**
     * Same lookup order as getVLeisureDailyRate, applied to BED_LINKER details.
     */
    public BedLinkerHotelModel getBedLinkerDailyRate() {
        AdsDto rs = getLowestAds();
        if (rs != null && rs.getBedLinkerHotelModel() != null) {
            return rs.getBedLinkerHotelModel();
        }

        if (advertisements != null) {
            for (AdsDto ads : advertisements) {
                if (ads.getPartnerType() == EPartnerType.BED_LINKER) {
                    return ads.getBedLinkerHotelModel();
                }
            }
        }

        return null;
    }

    /**
     * Same lookup order as getVLeisureDailyRate, applied to EZCLOUD details.
     */
    public EZHotelDetail getEZHotelDetail() {
        AdsDto rs = getLowestAds();
        if (rs != null && rs.getEZHotelDetail() != null) {
            return rs.getEZHotelDetail();
        }

        if (advertisements != null) {
            for (AdsDto ads : advertisements) {
                if (ads.getPartnerType() == EPartnerType.EZCLOUD) {
                    return ads.getEZHotelDetail();
                }
            }
        }

        return null;
    }

    /**
     * Any parse failure gives 0, including a null or decimal value such as "4.5"; "4" gives 4.
     */
    public int getRatingStar() {
        try {
            return Integer.parseInt(rating_star);
        } catch (Exception e) {
            return 0;
        }
    }

    public String getCityID() {
        return cityID;
    }

    @SerializedName("bedlinker_city_id")
    public String cityID;

    /**
     * Two instances are equal when their ids match, whatever their other fields hold.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PlaceDataDto that = (PlaceDataDto) o;
        return id == that.id;
    }

    /**
     * Returns the id so that equal objects share a hash code, as equals requires.
     */
    @Override
    public int hashCode() {
        return id;
    }
}
