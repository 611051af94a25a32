/*
 * Holds one trip plan as read from JSON by Gson, plus values derived from it for sharing, pricing,
 * dates and permissions. The route and guest lists are created on first access, so callers always
 * get a non-null list, and getFirstPlanRoute even inserts an empty route, so reading it can change
 * the model. The date helpers parse startAt and endAt through DateTimeUtil on every call, and
 * updateTravelTime rewrites each day of the first route from the start date. Pricing and currency
 * both prefer the attached package, then the budget's combo values. Equality, ordering and hashing
 * rest on the numeric id alone.
 */
package com.taltevan.app.models;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.taltevan.app.R;
import com.taltevan.app.common.GlobalInfo;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.dto.place.PlaceDataPhotoDto;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.enums.EPlanPurpose;
import com.taltevan.app.enums.EPlanStatus;
import com.taltevan.app.enums.EPlanType;
import com.taltevan.app.models.bookComboPackage.PackageModel;
import com.taltevan.app.models.bookComboPackage.response.PackageResponse;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TripModel implements Serializable, Comparable<TripModel> {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("user_id")
    private int userId;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("plan_routes")
    private List<PlanRouteModel> planRoutes;
    @Expose
    @SerializedName("user")
    private UserObjectDto user;

    @Expose
    @SerializedName("start_at")
    private String startAt;
    @Expose
    @SerializedName("end_at")
    private String endAt;
    @Expose
    @SerializedName("created_at")
    private String createdAt;

    @Expose
    @SerializedName("cover_photo_url")
    private String coverPhotoUrl;

    @SerializedName("slug")
    String slug;

    private int tripDays;

    private String mETag;
    private boolean mEditMode = false;

    @SerializedName("can_edit")
    private boolean mCanEdit;

    /**
     * Decides in shareAction whether the link points to the suggestions path or the plans path.
     */
    private boolean planSuggestionType = false;

    @SerializedName("plan_type")
    private String planType;

    @SerializedName("budget")
    private BudgetModel budget;


    @SerializedName("no_adults")
    private int noAdults;
    @SerializedName("no_children")
    private int noChildren;
    @SerializedName("no_infants")
    private int noInfants;

    @SerializedName("liked")
    private boolean liked;

    @SerializedName("plan_purpose")
    private String planPurpose;

    @SerializedName("package")
    private PackageResponse _package;

    @SerializedName("description")
    private String description;

    @SerializedName("timezone")
    private double timeZone;

    @SerializedName("sprint_pdf_url")
    private String sprintPdfUrl;

    @SerializedName("guests")
    private List<UserObjectDto> guests;

    public TripModel() {
    }

    /**
     * Builds a model that holds only an id and the suggestion flag, enough for getSlug and
     * shareAction to form a link.
     */
    public TripModel(int id, boolean suggestionType) {
        this.id = id;
        this.planSuggestionType = suggestionType;
    }

    public String getETag() {
        return mETag;
    }

    public void setETag(String etag) {
        this.mETag = etag;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UserObjectDto getUser() {
        return user;
    }

    /**
     * Stores the new empty list in the field, so anything a caller adds to the returned list stays
     * in the model.
     */
    public List<PlanRouteModel> getPlanRoutes() {
        if (planRoutes == null) {
            planRoutes = new ArrayList<>();
        }
        return planRoutes;
    }

    public String getStartAt() {
        return startAt;
    }

    /**
     * Parses the current string on each call with no caching, so a later setStartAt shows up on
     * the next call.
     */
    public Date getDateStart() {
        return DateTimeUtil.parseIso8601DateTime(getStartAt());
    }

    public Date getDateReturn() {
        return DateTimeUtil.parseIso8601DateTime(getEndAt());
    }

    public String getEndAt() {
        return endAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getTripDays() {
        return tripDays;
    }

    public void setTripDays(int tripDays) {
        this.tripDays = tripDays;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Needs a login, so a logged-out user never owns a trip, even when both ids are 0.
     */
    public boolean isOwner() {
        return Common.isLogin() && getUserId() == Common.getCurrentUserId();
    }

    /**
     * An explicit purpose always decides; the user check runs only when the purpose is null or
     * empty.
     */
    public boolean isPackageToSell() {
        if (TextUtils.isEmpty(planPurpose)) {
            // Without a purpose, plans created by the sales account count as packages for sale
            if (getUser() != null)
                return TextUtils.equals(getUser().email, "support@sales.example");
            return false;
        }
        return EPlanPurpose.from(planPurpose) == EPlanPurpose.TO_SELL;
    }

    /**
     * A non-empty cover_photo_url wins; otherwise the first route's destination thumb is returned
     * as it stands, and a DTO with an empty url comes back only when there is no route or no
     * destination.
     */
    public PlaceDataPhotoDto getCoverPhotoThumb() {
        if (!TextUtils.isEmpty(coverPhotoUrl)) {
            PlaceDataPhotoDto placeDataPhotoDto = new PlaceDataPhotoDto();
            placeDataPhotoDto.setImage_url(coverPhotoUrl);
            return placeDataPhotoDto;
        } else {
            PlaceDataPhotoDto placeDataPhotoDto = new PlaceDataPhotoDto();
            placeDataPhotoDto.setImage_url("");
            if (getPlanRoutes() != null && getPlanRoutes().size() > 0 && getPlanRoutes().get(0).getDestination() != null)
                return getPlanRoutes().get(0).getDestination().cover_photo_thumb;
            return placeDataPhotoDto;
        }
    }

    /**
     * Never returns null: on an empty list it appends a new PlanRouteModel and returns that, so
     * even a read adds a route.
     */
    public PlanRouteModel getFirstPlanRoute() {
        if (!getPlanRoutes().isEmpty()) {
            return getPlanRoutes().get(0);
        } else {
            getPlanRoutes().add(new PlanRouteModel());
            return getPlanRoutes().get(0);
        }
    }

    /**
     * Replaces only index 0, or appends when the list is empty; any later routes stay.
     */
    public void setFirstPlanRoute(PlanRouteModel route) {
        if (!getPlanRoutes().isEmpty()) {
            getPlanRoutes().set(0, route);
        } else {
            getPlanRoutes().add(route);
        }
    }

    public boolean isHasOffline() {
        return GlobalInfo.INSTANCE.isHasOffline(this);
    }

    /**
     * The server's can_edit flag is enough by itself; without it, only ownership grants editing.
     */
    public boolean isCanEdit() {
        if (mCanEdit)
            return true;
        if (isOwner())
            return true;
        return false;
    }

    /**
     * Guest ids are strings, so the current numeric id is turned into text before comparing, e.g.
     * 42 becomes "42". There is no login check here, and a null guest list means not a member.
     */
    public boolean isMemberInGroup() {
        if (guests != null) {
            for (UserObjectDto guest : guests) {
                if (TextUtils.equals(guest.id, String.valueOf(Common.getCurrentUserId()))) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setCanEdit(boolean mCanEdit) {
        this.mCanEdit = mCanEdit;
    }

    public EPlanStatus getStatus() {
        return EPlanStatus.from(status);
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    public void setEditMode(boolean mEditMode) {
        this.mEditMode = mEditMode;
    }


    public boolean isPlanSuggestionType() {
        return planSuggestionType;
    }

    public void setPlanSuggestionType(boolean planSuggestionType) {
        this.planSuggestionType = planSuggestionType;
    }

    public EPlanType getPlanType() {
        return EPlanType.from(planType);
    }

    public BudgetModel getBudget() {
        return budget;
    }

    public void setNoAdults(int noAdults) {
        this.noAdults = noAdults;
    }

    public void setNoChildren(int noChildren) {
        this.noChildren = noChildren;
    }


    public void setNoInfants(int noInfants) {
        this.noInfants = noInfants;
    }

    /**
     * Compares ids as Integers, so ids 3 and 7 give a negative result and 3 sorts first.
     */
    @Override
    public int compareTo(TripModel other) {
        return Integer.valueOf(this.getId()).compareTo(other.getId());
    }

    /**
     * Formats the parsed start date as yyyy-MM-dd, the form used for check-in.
     */
    public String getCheckIn() {
        return DateTimeUtil.getDateTime(getDateStart(), "yyyy-MM-dd");
    }

    public String getCheckOut() {
        return DateTimeUtil.getDateTime(getDateReturn(), "yyyy-MM-dd");
    }

    /**
     * Falls back to the id as text, e.g. id 15 with no slug gives "15", so share links always have
     * a path segment.
     */
    public String getSlug() {
        if (TextUtils.isEmpty(slug)) {
            return String.valueOf(getId());
        }
        return slug;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    @Override
    public TripModel clone() {
        String json = new Gson().toJson(this);
        return new Gson().fromJson(json, TripModel.class);
    }

    public void setBudget(BudgetModel budget) {
        this.budget = budget;
    }

    /**
     * True only when the first route reports trip days; on an empty list the call first adds an
     * empty route.
     */
    public boolean hasFullData() {
        return !(getFirstPlanRoute() == null || !getFirstPlanRoute().hasTripDays());
    }

    public void setStartAt(String startAt) {
        this.startAt = startAt;
    }

    public void setEndAt(String endAt) {
        this.endAt = endAt;
    }

    public List<UserObjectDto> getGuests() {
        if (guests == null)
            guests = new ArrayList<>();
        return guests;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void shareAction(Context context) {
        String name = "\"" + this.getName() + "\"";

        StringBuilder builder = new StringBuilder();
        builder.append(name);
        if (isPlanSuggestionType()) {
            builder.append("\n");
            builder.append(context.getString(R.string.popular_trip_plan));
            builder.append("\n");
            builder.append(Common.mDomainServer + "/plan_suggestions/" + this.getSlug());
        } else {
            if (this.getUser() != null) {
                builder.append(" @" + this.getUser().name + "\n");
            } else if (isOwner()) {
                builder.append(" @" + Common.getCurrentUserName() + "\n");
            } else {
                builder.append("\n");
            }
            builder.append(Common.mDomainServer + "/plans/" + this.getSlug());
        }
        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        intent.putExtra(Intent.EXTRA_TEXT, Common.getShareContent(context, builder.toString()));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
        TrackingManager.INSTANCE.trackShare("plan", getId());
    }

    /**
     * True when DateTimeUtil.currentCompareTo gives a positive result for either the start or the
     * return date.
     */
    public boolean checkDateTimeInPassed() {
        return DateTimeUtil.currentCompareTo(getDateStart()) > 0 || DateTimeUtil.currentCompareTo(getDateReturn()) > 0;
    }

    /**
     * A stored 0 reads as one adult, so the count shown is never below one.
     */
    public int getNoAdults() {
        if (noAdults == 0)
            return 1;
        return noAdults;
    }

    public int getNoChildren() {
        return noChildren;
    }

    public int getNoInfants() {
        return noInfants;
    }

    /**
     * Sums the raw fields, not getNoAdults, so 0 adults and 2 children give 2. Only a total of 0
     * or less becomes 1, which keeps the division in getPricePerPerson above zero.
     */
    public int getPeople() {
        int number = noAdults + noChildren + noInfants;
        if (number <= 0)
            return 1;
        return number;
    }

    public float getPackagePrice() {
        if (_package != null) {
            return _package.getTotalPrice();
        }
        return 0;
    }

    /**
     * A package with a positive total and head count gives total divided by people, e.g. 900 / 3 =
     * 300. Otherwise, when a budget total exists, the combo fare is split over getPeople, e.g.
     * 1000 over 2 adults, 1 child and 1 infant gives 250. With neither, the result is 0.
     */
    public float getPricePerPerson() {
        if (_package != null && _package.getTotalPrice() > 0 && _package.getPeopleNumber() > 0) {
            return _package.getTotalPrice() / _package.getPeopleNumber();
        } else if (getBudget() != null && getBudget().getBudgetTotalModel() != null) {
            return getBudget().getComboFare() / getPeople();
        }
        return 0;
    }

    public String getPricePerPersonDisplay() {
        return Utils.getPrice(getPricePerPerson(), getCurrency());
    }

    /**
     * Uses the same tests as getPricePerPerson so the currency matches the price source. The
     * package branch also needs a non-empty currency, else the budget's combo currency is used,
     * and the user setting comes last.
     */
    public String getCurrency() {
        if (_package != null && _package.getTotalPrice() > 0 && _package.getPeopleNumber() > 0
                && !TextUtils.isEmpty(_package.getCurrency())) {
            return _package.getCurrency();
        } else if (getBudget() != null && getBudget().getBudgetTotalModel() != null) {
            return getBudget().getComboCurrency();
        }
        return UserSettings.INSTANCE.getCurrency();
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public PackageResponse getPackage() {
        return _package;
    }

    /**
     * The gap in milliseconds is cut to whole days, then one is added, so a same-day trip counts 1
     * and a 36-hour gap counts 2.
     */
    public int getTravelDays() {
        return (int) TimeUnit.MILLISECONDS.toDays(getDateReturn().getTime() - getDateStart().getTime()) + 1;
    }

    public void operateTimeZone() {
    }

    /**
     * Two trips are equal when their ids match, whatever their other fields; hashCode returns the
     * id to stay consistent with this.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null) return false;
        TripModel otherModel = (TripModel) other;
        return otherModel.getId() == getId();
    }

    @Override
    public int hashCode() {
        return getId();
    }

    public double getTimeZone() {
        return timeZone;
    }

    public String getSprintPdfUrl() {
        return sprintPdfUrl;
    }

    /**
     * Uses the plan's own user, or the logged-in user when the plan has none; only a Travel_Expert
     * user type gives the expert type.
     */
    public PackageModel.Type getPackageType() {
        UserObjectDto user = getUser();
        if (user == null)
            user = Common.getCurrentUser();
        if (user != null && user.getUserType() == UserObjectDto.UserType.Travel_Expert) {
            return PackageModel.Type.TRAVEL_EXPERT;
        }
        return PackageModel.Type.NORMAL;
    }

    /**
     * Day 0 takes the raw startAt string. Day n takes the parsed start date plus n calendar days,
     * turned into a local string. Each day then updates its own times. The index comes from
     * indexOf on the first route's days, and that route is created empty if missing.
     */
    public void updateTravelTime() {
        Date startDay = getDateStart();
        for (TripDayModel tripDay : getFirstPlanRoute().getTripDays()) {
            int index = getFirstPlanRoute().getTripDays().indexOf(tripDay);
            if (index == 0) {
                tripDay.setStartAt(startAt);
            } else {
                Calendar startDate = DateTimeUtil.getNewCalendar(startDay.getTime());
                startDate.add(Calendar.DATE, index);
                tripDay.setStartAt(DateTimeUtil.convertDateToLocale(startDate.getTime()));
            }
            tripDay.updateTravelTime();
        }
    }

    /**
     * An expert-type plan counts as expert here only when the current user does not own it.
     */
    public boolean isTravelExpertType() {
        return getPackageType() == PackageModel.Type.TRAVEL_EXPERT && !isOwner();
    }
}
