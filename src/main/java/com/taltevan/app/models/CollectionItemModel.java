/*
 * Models one collection block returned by Gson: its id, name or title, type string and several
 * optional lists of places, items, plans, plan suggestions and advertisements. Promo, event and
 * tour lists have no JSON annotation and are normally filled through setters that filter or trim
 * their input. getCollectionType decides which list getSubItems returns. For plan collections,
 * getSubItems builds a list from each plan's first route destination. isDataValid checks all these
 * lists to say whether the block has anything to show.
 */
package com.taltevan.app.models;

import com.google.gson.annotations.SerializedName;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlaceDataPhotoDto;
import com.taltevan.app.enums.ECollectionType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class CollectionItemModel extends BaseObject implements Serializable {

    @SerializedName("id")
    int id;
    @SerializedName("place_id")
    int place_id;
    @SerializedName("order_number")
    int orderNumber;
    @SerializedName("name")
    String name;

    @SerializedName("title")
    String title;
    @SerializedName("items")
    List<PlaceDataDto> items;
    @SerializedName("places")
    List<PlaceDataDto> places;
    @SerializedName("plans")
    List<TripModel> plans;
    @SerializedName("plan_suggest")
    List<PlanSuggestionModel> planSuggestions;

    @SerializedName("slug")
    String slug;
    @SerializedName("description")
    String description;
    @SerializedName("collectionCoverPhotoThumb")
    PlaceDataPhotoDto  collectionCoverPhotoThumb;
    @SerializedName("advertisements")
    List<AdsDto> advertisements;
    /**
     * Raw type string; ECollectionType.from turns it into the enum each time getCollectionType
     * runs, and the is* checks below all rely on it.
     */
    @SerializedName("collection_type")
    String collection_type;
    /**
     * These three lists have no annotation, so Gson uses the field names; the setters below filter
     * or trim the promo and event lists.
     */
    List<PromoCodeModel> promos;
    List<EventTrackableModel> eventTrackableList;
    List<DiVuiTour> diVuiTourList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCollection_type(String collection_type) {
        this.collection_type = collection_type;
    }

    public ECollectionType getCollectionType() {
        return ECollectionType.from(collection_type);
    }

    public int getPlace_id() {
        return place_id;
    }

    public void setPlace_id(int place_id) {
        this.place_id = place_id;
    }

    public int getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public List<PlaceDataDto> getPlaces() {
        return places;
    }

    public void setPlaces(List<PlaceDataDto> places) {
        this.places = places;
    }

    public List<PlaceDataDto> getItems() {
        return items;
    }

    public void setItems(List<PlaceDataDto> items) {
        this.items = items;
    }

    /**
     * Returns a new empty list only when items, places and plans are all null. A PLACE collection
     * returns places even if that is null while items is set. A PLAN collection builds one entry
     * per plan. Any other type returns items. Example: a PLAN collection with two plans yields two
     * places carrying those plans' names.
     */
    public List<PlaceDataDto> getSubItems() {
        if (items == null && places == null && plans == null) return new ArrayList<>();

        if(isPlace()){
            return places;
        }

        if(isPlan()){
            List<PlaceDataDto> data = new ArrayList<>();
            if(getPlans() != null) {
                for (TripModel item : getPlans()) {
                    // Writes the plan's name and cover thumb into the object that getDestination
                    // returns; both cover fields get the thumb value. This throws if a plan has no
                    // first route.
                    PlaceDataDto placeDataDto =item.getFirstPlanRoute().getDestination();
                    placeDataDto.name = item.getName();
                    placeDataDto.cover_photo = item.getCoverPhotoThumb();
                    placeDataDto.cover_photo_thumb = item.getCoverPhotoThumb();
                    data.add(placeDataDto);
                }
            }
            return data;
        }

        return items;
    }


    public boolean isPlace(){
        return getCollectionType() == ECollectionType.PLACE;
    }

    public boolean isPlan(){
        return getCollectionType() == ECollectionType.PLAN;
    }

    public boolean isPlanSuggest(){
        return getCollectionType() == ECollectionType.PLAN_SUGGEST;
    }


    public boolean isItem(){
        return getCollectionType() == ECollectionType.ITEM;
    }

    public List<TripModel> getPlans() {
        return plans;
    }

    public void setPlans(List<TripModel> plans) {
        this.plans = plans;
    }

    /**
     * Falls back to title when name is null, so a block with only a title still has a name.
     */
    public String getName() {
        return name == null ? title : name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public String getSlug() {
        return slug;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public List<PlanSuggestionModel> getPlanSuggestions() {
        return planSuggestions;
    }

    public void setPlanSuggestions(List<PlanSuggestionModel> planSuggestions) {
        this.planSuggestions = planSuggestions;
    }

    public List<AdsDto> getAdvertisements() {
        return advertisements;
    }

    public void setAdvertisements(List<AdsDto> advertisements) {
        this.advertisements = advertisements;
    }


    /**
     * Drops expired promos from the given list itself through its iterator before storing it. The
     * caller's list therefore changes, and a fixed-size list such as Arrays.asList throws
     * UnsupportedOperationException here. A null argument throws NullPointerException.
     */
    public void setPromos(List<PromoCodeModel> promos) {
        Iterator<PromoCodeModel> iterator = promos.iterator();
        while (iterator.hasNext()){
            PromoCodeModel item = iterator.next();
            if(item.isExpired()){
                iterator.remove();
            }
        }
        this.promos = promos;
    }

    public List<PromoCodeModel> getPromos(){
        return this.promos;
    }

    public List<EventTrackableModel>  getEventTrackableList(){
        return eventTrackableList;
    }

    /**
     * Removes duplicates through a LinkedHashSet, which keeps the first occurrence in order and
     * relies on EventTrackableModel's equals and hashCode. It then keeps at most 7 entries; for
     * example, 10 items with 2 repeats give 8 unique items and the first 7 are stored. On any
     * exception, such as a null argument, the input is stored unchanged.
     */
    public void setEventTrackableList(List<EventTrackableModel>  eventTrackableList){
        try {
            LinkedHashSet set = new LinkedHashSet(eventTrackableList);
            this.eventTrackableList = new ArrayList<EventTrackableModel>(set);
            if(this.eventTrackableList.size() > 7){
                // subList returns a view backed by the new ArrayList made above, not by the
                // caller's list.
                this.eventTrackableList = this.eventTrackableList.subList(0,7);
            }
        } catch (Exception e){
            this.eventTrackableList = eventTrackableList;
        }
    }

    public void setDiVuiTourList(List<DiVuiTour> diVuiTourList) {
        this.diVuiTourList = diVuiTourList;
    }

    public List<DiVuiTour> getDiVuiTourList() {
        return diVuiTourList;
    }

    /**
     * True when any list has content. It calls getSubItems, so for a PLAN collection the
     * destination rewriting above runs again on every check.
     */
    public boolean isDataValid(){
        return CollectionUtils.isNotEmpty(getSubItems()) || CollectionUtils.isNotEmpty(advertisements)
                || CollectionUtils.isNotEmpty(plans) || CollectionUtils.isNotEmpty(planSuggestions)
                || CollectionUtils.isNotEmpty(eventTrackableList) || CollectionUtils.isNotEmpty(promos)
                || CollectionUtils.isNotEmpty(diVuiTourList);
    }
}
