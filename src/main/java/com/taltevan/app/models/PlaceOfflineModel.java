/*
 * Bundles a place with its collections, articles, weather channel, tours, counts and two plan
 * entries into one Serializable object, so they can be stored or passed as a unit. Every member is
 * a plain getter or setter, with no defaults or derived values.
 */
package com.taltevan.app.models;

import com.taltevan.app.dto.detailplace.DetailObjectArticleDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.models.weather.Channel;

import java.io.Serializable;
import java.util.List;

public class PlaceOfflineModel implements Serializable {
    private PlaceDataDto place;
    /**
     * Like every list field here, it stays null until its setter is called.
     */
    private List<CollectionItemModel> collections;
    private List<DetailObjectArticleDto> articles;
    private Channel weather;
    private List<TourModel> mTours;
    /**
     * The nearby count is an int, while the collection and trip-plan counts below are held as
     * Strings. Callers need to parse those two before doing arithmetic.
     */
    private int nearbyTotalCount;
    private String collectionTotalCount;
    private String tripPlanTotalCount;
    /**
     * mPlan and mPlanSuggestion have the same type but are kept in separate slots; setting one
     * never touches the other.
     */
    private CollectionItemModel mPlan;
    private List<DiVuiTour> mDiVuiTours;
    private CollectionItemModel mPlanSuggestion;

    public PlaceDataDto getPlace() {
        return place;
    }

    public void setPlace(PlaceDataDto place) {
        this.place = place;
    }

    public List<CollectionItemModel> getCollections() {
        return collections;
    }

    public void setCollections(List<CollectionItemModel> collections) {
        this.collections = collections;
    }

    public List<DetailObjectArticleDto> getArticles() {
        return articles;
    }

    public void setArticles(List<DetailObjectArticleDto> articles) {
        this.articles = articles;
    }

    public Channel getWeather() {
        return weather;
    }

    public void setWeather(Channel weather) {
        this.weather = weather;
    }

    public int getNearbyTotalCount() {
        return nearbyTotalCount;
    }

    public void setNearbyTotalCount(int nearbyTotalCount) {
        this.nearbyTotalCount = nearbyTotalCount;
    }

    public String getCollectionTotalCount() {
        return collectionTotalCount;
    }

    public void setCollectionTotalCount(String collectionTotalCount) {
        this.collectionTotalCount = collectionTotalCount;
    }

    public void setPlan(CollectionItemModel plan) {
        mPlan = plan;
    }

    public List<TourModel> getTours() {
        return mTours;
    }

    public void setTours(List<TourModel> tours) {
        mTours = tours;
    }

    public CollectionItemModel getPlan() {
        return mPlan;
    }

    public String getTripPlanTotalCount() {
        return tripPlanTotalCount;
    }

    public void setTripPlanTotalCount(String tripPlanTotalCount) {
        this.tripPlanTotalCount = tripPlanTotalCount;
    }

    public List<DiVuiTour> getDiVuiTours() {
        return mDiVuiTours;
    }

    public void setDiVuiTours(List<DiVuiTour> diVuiTours) {
        mDiVuiTours = diVuiTours;
    }

    public  CollectionItemModel getPlanSuggestion(){
        return mPlanSuggestion;
    }

    public void setPlanSuggestion(CollectionItemModel mPlanSuggestion) {
        this.mPlanSuggestion = mPlanSuggestion;
    }
}
