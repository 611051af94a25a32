/*
 * Typed event objects for the app's event bus: a generic base carries one result value, and each
 * nested subclass fixes the result type and names one kind of event. The greenrobot bus delivers
 * by the posted object's class, so a subscriber picks events by its parameter type, not by any
 * field. A sender builds an instance, sets its result with setResult and any extra public fields,
 * then posts it.
 */
package com.taltevan.app.events;

import android.os.Bundle;

import com.birbit.android.jobqueue.Job;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.models.ComboModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.PlaceOfflineModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.models.bookComboPackage.PackageModel;
import com.taltevan.app.models.bookComboPackage.response.PackageResponse;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class THEvent<T> {

    /**
     * Public and also writable through setResult; it stays null until set, so receivers of an
     * event posted without a result get null.
     */
    public T mResult;

    /**
     * Returns this so construction and setting can chain, as in new OnTripSaved().setResult(trip).
     * The returned type is the base class, so subclass fields must be set on a separate reference.
     */
    public THEvent<T> setResult(T result) {
        mResult = result;
        return this;
    }

    public T getResult() {
        return mResult;
    }
    public static class LoadPrepareComboEvent extends THEvent<Job> {
    }
    public static class PackageUpdated extends THEvent<PackageResponse> {
    }
    public static class PacakgeBookingSuccess extends THEvent<PackageModel> {
    }
    public static class ComboBookingSuccess extends THEvent<ComboModel> {
    }
    public static class HotelBookingSuccess extends THEvent<Boolean> {
    }
    public static class BookHotelSessionExpried extends THEvent<Boolean> {
    }
    public static class FlightSessionExpried extends THEvent<Boolean> {
    }
    public static class ComboSaveBudget extends THEvent<TripModel> {
    }

    public static class ComboChangeHotel extends THEvent<ComboModel> {
    }

    public static class ComboChangeCombo extends THEvent<ComboModel> {
    }

    public static class ComboChangeDestination extends THEvent<ComboModel> {
    }

    public static class OnCopyEditBookingTripPlan extends THEvent<TripModel> {
    }

    public static class OnUserLoggedOut extends THEvent<Boolean> {
    }

    public static class OnBookingFlightSuccess extends THEvent<Boolean> {
    }

    public static class FindNewFlight extends THEvent<Boolean> {
    }

    public static class MetaSearchChangeEvent extends THEvent<MetadataSearch> {

    }

    public static class OnGetFavoriteList extends THEvent<List<PlaceDataDto>> {

    }

    public static class OnCurrencyChanged extends THEvent<String> {

    }

    public static class OnInvitedGroupPlan extends THEvent<Boolean> {

    }

    public static class OnScrollToPosition extends THEvent<Integer> {

    }

    public static class OnAddItemFailed extends THEvent<String> {

    }

    /**
     * Besides the place result, it carries the trip and a day index; if the sender leaves them
     * unset they stay null and 0.
     */
    public static class OnAddItemSuccess extends THEvent<PlaceDataDto> {
        public TripModel mTripPlan;
        public int mTripDayIndex;
    }

    /**
     * The indexes default to 0 and dateList to null when the sender leaves them unset.
     */
    public static class OnAddItemForTripPlan extends THEvent<PlaceDataDto> {
        public int tripDayItemIndex;
        public int tripDayIndex;
        public List<Date> dateList;
    }

    public static class OnPlaceGetDataDetails extends THEvent<PlaceOfflineModel> {
        public int numberTime;

    }

    public static class OnPlaceDownloaded extends THEvent<PlaceOfflineModel> {

    }

    public static class OnTripEdited extends THEvent<TripModel> {

    }

    public static class OnTripCreated extends THEvent<TripModel> {

    }

    /**
     * tag travels with the picked Calendar and stays null unless the sender sets it; OnDatePicked
     * has the same shape.
     */
    public static class OnTimePicked extends THEvent<Calendar> {
        public String tag;
    }

    public static class OnDatePicked extends THEvent<Calendar> {
        public String tag;
    }

    public static class OnOfflineRefresh extends THEvent<Boolean> {

    }

    public static class OnTripDelete extends THEvent<Boolean> {

    }

    public static class OnTripRefresh extends THEvent<Boolean> {

    }

    public static class OnTripJustEdit extends THEvent<TripModel> {

    }

    public static class OnTripChanged extends THEvent<TripModel> {

    }

    public static class OnTripSaved extends THEvent<TripModel> {

    }

    public static class OnPlaceSelected extends THEvent<PlaceDataDto> {

    }

    /**
     * Its explicit no-argument constructor does nothing beyond what the default one would.
     */
    public static class SignGoogleEvent extends THEvent<Bundle> {
        public SignGoogleEvent() {

        }
    }

    public static class PermissionEvent extends THEvent<Integer> {

    }

    public static class SlidePhotoEvent extends THEvent<Integer> {
    }

}
