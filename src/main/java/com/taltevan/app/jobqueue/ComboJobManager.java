/*
 * Builds hotel and flight search metadata for a trip and queues one background flight job and one
 * hotel job, reusing a stored prepared combo instead when it already matches. The enum singleton
 * keeps the most recently queued jobs, so status queries and cancellation refer to them. A status
 * query runs on a new thread and delivers its result through Utils.runOnUiThread. The budget combo
 * update needs a Firebase config and fetches it asynchronously, up to three times, before it
 * queues an UpdateBudgetComboJob.
 */
package com.taltevan.app.jobqueue;

import android.util.Log;

import com.birbit.android.jobqueue.CancelResult;
import com.birbit.android.jobqueue.JobStatus;
import com.birbit.android.jobqueue.TagConstraint;
import com.google.gson.JsonObject;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.ComboModel;
import com.taltevan.app.models.FlightInfoModel;
import com.taltevan.app.models.MetadataFlightSearch;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.PlanRouteModel;
import com.taltevan.app.models.PrepareComboModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.storage.FirebaseConfigUtil;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.Utils;

import java.util.Calendar;
import java.util.Date;

public enum ComboJobManager {
	INSTANCE;
	/**
	 * Most recently queued jobs, used for the status checks and to decide whether to cancel;
	 * cancelComboRequest leaves them set.
	 */
	GetFlightJob mFlightJob;
	GetHotelJob mHotelJob;

	public void requestCombo(TripModel tripModel){
		MetadataSearch metadataSearch = new MetadataSearch();
		MetadataFlightSearch metadataFlightSearch = new MetadataFlightSearch();

		PlanRouteModel route = tripModel.getFirstPlanRoute();
		metadataSearch.setDestination(route.getDestination());
		metadataFlightSearch.setOriginCode(route.getSource().atadiDestinationCode);
		metadataFlightSearch.setDestinationCode(route.getDestination().atadiDestinationCode);
		Calendar minVerifyDate = DateTimeUtil.getCalendarZeroTime(tripModel.getDateStart());
		Calendar arrivalDate = DateTimeUtil.getCalendarZeroTime(new Date());

		// Both calendars have their time cleared, so dates compare by day: a trip starting
		// yesterday takes the suggestion branch, and one starting today takes the happy flow.
		if (minVerifyDate.compareTo(arrivalDate) < 0) {
			metadataSearch.suggestionDate();
			metadataFlightSearch.suggestionDate();
			Calendar checkOutCalendar = metadataSearch.getCheckIn();
			// Copying the check-in means adding days below does not move the check-in itself.
			Calendar returnCalendar = Calendar.getInstance();
			returnCalendar.setTime(checkOutCalendar.getTime());
			// Return is check-in plus route days minus one; e.g. a three-day route checking in on
			// the 10th returns on the 12th.
			returnCalendar.add(Calendar.DAY_OF_MONTH, route.getTripDays().size() - 1);
			metadataSearch.setCheckOut(returnCalendar);
			metadataFlightSearch.setReturnTime(returnCalendar);
		}else{
			// happy flow
			metadataSearch.setCheckIn(DateTimeUtil.getNewCalendar(tripModel.getDateStart().getTime()));
			metadataSearch.setCheckOut(DateTimeUtil.getNewCalendar(tripModel.getDateReturn().getTime()));

			metadataFlightSearch.setDepartureTime(DateTimeUtil.getNewCalendar(tripModel.getDateStart().getTime()));
			metadataFlightSearch.setReturnTime(DateTimeUtil.getNewCalendar(tripModel.getDateReturn().getTime()));
		}

		PrepareComboModel prepareComboModel = UserSettings.INSTANCE.getPrepareCombo();
		if (prepareComboModel != null) {
			// A stored combo that has both results and matches these searches and this trip is
			// reused: no jobs are queued, and only an empty budget combo is refreshed.
			if (prepareComboModel.isHasHotel() && prepareComboModel.isHasFlight() && prepareComboModel.equal(metadataFlightSearch, metadataSearch, tripModel)) {
				if (tripModel.getBudget() != null
					&& tripModel.getBudget().getCombo().isEmpty()) {
					updateBudgetCombo();
				}
				return;
			}
			else {
				// On a mismatch or partial data both stored results are cleared before new jobs
				// are queued.
				prepareComboModel.resetFlight();
				prepareComboModel.resetHotel();
			}
		}

		// cancel the job if there are job already queued/running
		if (mFlightJob != null || mHotelJob != null) {
			// Cancels by the tags GetFlightJob and GetHotelJob, asynchronously, before the new
			// jobs are added.
			cancelComboRequest();
		}

		mFlightJob = new GetFlightJob(tripModel, metadataFlightSearch);
		ProjectApplication.getInstance().getJobManager().addJobInBackground(mFlightJob);

		mHotelJob = new GetHotelJob(tripModel, metadataSearch);
		ProjectApplication.getInstance().getJobManager().addJobInBackground(mHotelJob);
	}

	public void cancelComboRequest() {
		cancelFlight();
		cancelHotel();
	}

	public void cancelHotel() {
		// TagConstraint.ANY matches any job that carries this tag; the callback only logs.
		ProjectApplication.getInstance().getJobManager().cancelJobsInBackground(new CancelResult.AsyncCancelCallback() {
				@Override
				public void onCancelled(CancelResult cancelResult) {
					Log.d("ComboJobManager", "cancelHotel ");
				}
			},	TagConstraint.ANY, "GetHotelJob");
	}

	public void cancelFlight() {
		ProjectApplication.getInstance().getJobManager().cancelJobsInBackground(new CancelResult.AsyncCancelCallback() {
				@Override
				public void onCancelled(CancelResult cancelResult) {
					Log.d("ComboJobManager", "cancelFlight ");
				}
			}, TagConstraint.ANY, "GetFlightJob");
	}

	/**
	 * Answers UNKNOWN at once when no hotel job has been queued; otherwise the status arrives
	 * later on the UI thread.
	 */
	public void isHotelLoading(ICallback<JobStatus> callback) {
		if (mHotelJob != null) {
			getJobStatus(mHotelJob.getId(), callback);
		}
		else {
			callback.onCallback(JobStatus.UNKNOWN);
		}
	}

	public void isFlightLoading(ICallback<JobStatus> callback) {
		if (mFlightJob != null) {
			getJobStatus(mFlightJob.getId(), callback);
		}
		else {
			callback.onCallback(JobStatus.UNKNOWN);
		}
	}

	/**
	 * The status is read on a new thread, and the callback runs only on the UI thread, never on
	 * the caller's.
	 */
	public void getJobStatus(final String jobId, final ICallback<JobStatus> callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final JobStatus jobStatus = ProjectApplication.getInstance().getJobManager().getJobStatus(jobId);
				Utils.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callback.onCallback(jobStatus);
					}
				});
			}
		}).start();
	}

	/**
	 * Does nothing when no prepared combo is stored.
	 */
	public void updateBudgetCombo(){
		PrepareComboModel model = UserSettings.INSTANCE.getPrepareCombo();
		if(model != null) {
			JsonObject fireBaseConfig = UserSettings.INSTANCE.getFireBaseConfig();
			// try 3 times max for getting firebase data
			// if there are no firebase data, abort this sync
			updateBudgetCombo(0, model, fireBaseConfig);
		}
	}

	private void updateBudgetCombo(int tryTime, PrepareComboModel model,  JsonObject fireBaseConfig){
		if(fireBaseConfig == null) {
			// Counts 0, 1 and 2 each trigger a fetch; after three null results the count reaches 3
			// and the update is abandoned silently.
			if (tryTime <= 2) {
				getFireBaseConfig(tryTime, model);
			}
		} else {
			// perform update combo
			if (model.isHasFlight() && model.isHasHotel()) {
				// get latest data
				FlightInfoModel flightInfoModel = model.getFlightInfoList().get(0);
				PlaceDataDto placeData = (model.getSearchResultModel()).getData().get(0);
				if (placeData != null) {
					float[] fareInfo = flightInfoModel.getComboFare(fireBaseConfig);
					float[] roomInfo = placeData.getComboFareDetail(fireBaseConfig);
					// The total adds the first element of each fare array; e.g. a flight at 120.5
					// and a room at 80 give 200.5.
					float totalPrice = fareInfo[0] + roomInfo[0];

					ComboModel comboModel = new ComboModel(flightInfoModel, placeData);
					comboModel.setRoomRateDetails(placeData.getLowestAds().getVLeisureDailyRate().getTopRoom());
					comboModel.setTotalPrice(totalPrice);
					comboModel.setTripModel(model.getTripModel());
					comboModel.setMetadataSearch(model.getMetadataSearch());
					comboModel.setMetadataFlightSearch(model.getMetadataFlightSearch());
					ProjectApplication.getInstance().getJobManager().addJobInBackground(new UpdateBudgetComboJob(comboModel));
				}
			}
		}
	}

	/**
	 * The fetch is asynchronous; its callback re-enters updateBudgetCombo with the try count
	 * raised by one.
	 */
	private void getFireBaseConfig(final int tryTime, final PrepareComboModel prepareComboModel){
		FirebaseConfigUtil.INSTANCE.fetchDataConfig(new ICallback<JsonObject>() {
				@Override
				public void onCallback(JsonObject result) {
					updateBudgetCombo(tryTime+1, prepareComboModel, result);
				}
			});
	}
}
