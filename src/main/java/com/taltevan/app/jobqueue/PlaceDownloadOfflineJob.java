/*
 * Collects a place's data for offline use in one background run and stores it all in the place
 * model. In order, it fetches collections, nearby places, popular trip plans and the journey
 * article. It also starts a cover thumbnail download, fetches plan suggestions when collections
 * held no package plans, and fetches tours when the place has a destination id. The requests run
 * one after another; a null body skips only its own step, while a thrown exception ends the run
 * and leads to a retry with a growing delay. Afterwards the place is saved through GlobalInfo and
 * an OnPlaceDownloaded event is posted.
 */
package com.taltevan.app.jobqueue;

import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.dto.detailplace.DetailArticleDto;
import com.taltevan.app.dto.detailplace.DetailObjectArticleDto;
import com.taltevan.app.dto.place.PlaceDataPhotoDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.enums.ECollectionType;
import com.taltevan.app.common.GlobalInfo;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.models.CollectionItemModel;
import com.taltevan.app.models.CollectionsModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.DiVuiTour;
import com.taltevan.app.models.PlaceOfflineModel;
import com.taltevan.app.models.PlanSuggestionModel;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.models.TourModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.RestClient;
import com.taltevan.app.utils.Common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

import retrofit2.Call;
import retrofit2.Response;

public class PlaceDownloadOfflineJob extends Job {

  /**
   * Job priority passed to Params by the no-argument constructor.
   */
  public static final int PRIORITY = 1;

  /**
   * The place that every step reads and fills in. onRun dereferences it at once, so the job must
   * be created with the one-argument constructor.
   */
  private PlaceOfflineModel mPlace;

  /**
   * Chains to the no-argument constructor for the job Params, then stores the place.
   */
  public PlaceDownloadOfflineJob(PlaceOfflineModel dataPlace) {
    this();
    this.mPlace = dataPlace;
  }

  public PlaceDownloadOfflineJob() {
    super(
        new Params(PRIORITY)
            .requireNetwork()
            .persist());
  }

  @Override
  public void onAdded() {

  }

  @Override
  public void onRun() throws Throwable {
    Map<String, String> query = null;

    // Holder shared by two steps: a PACKAGE collection fills it here, and the plan-suggestion step
    // further down reads it to decide whether to fetch suggestions and then fills the same object.
    CollectionItemModel planitem = new CollectionItemModel();
    query = new HashMap<>();
    query.put("place_id", String.valueOf(mPlace.getPlace().id));
    query.put("sort[sort_by]", "order_number");
    query.put("sort[sort_dir]", "asc");
    query.put("status", "active");
    // per_page is set to the known total so one page returns every collection; without a known
    // total the server's page size applies.
    if (mPlace.getCollectionTotalCount() != null) {
      query.put("per_page", mPlace.getCollectionTotalCount());
    }
    // The query filters collections by place and active status and sorts them by order_number
    // ascending. The places, items and plans names are passed along with it.
    Call<CollectionsModel> collectionsRequest = RestClient.getGowApi(getApplicationContext())
        .getCollections(query,
            new String[]{"places",
            "items",
            "plans"});
    Response<CollectionsModel> collectionsResponse = collectionsRequest.execute();
    CollectionsModel collectionResult = collectionsResponse.body();
    if (collectionResult != null && CollectionUtils.isNotEmpty(collectionResult.getData())) {
      List<CollectionItemModel> colletions = new ArrayList<>();
      for (CollectionItemModel collectionItem : collectionResult.getData()) {
        // PACKAGE collections are kept as the place's plan suggestion instead of in the list. If
        // there are several, the last one's plans win.
        if (collectionItem.getCollectionType() == ECollectionType.PACKAGE) {
          planitem.setCollection_type(collectionItem.getCollectionType().getType());
          planitem.setPlans(collectionItem.getPlans());
          mPlace.setPlanSuggestion(planitem);
        } else {
          colletions.add(collectionItem);
        }
      }
      // Collections are replaced only when the response has data; otherwise the place keeps the
      // collections it had.
      mPlace.setCollections(colletions);
    }

    query = new HashMap<>();
    // The nearby count is sent as per_page so that one page holds the expected number of nearby
    // places.
    query.put("per_page", String.valueOf(mPlace.getNearbyTotalCount()));
    Call<SearchResultModel> nearbyRequest = RestClient.getGowApi(getApplicationContext()).getPlacesNearBy(mPlace.getPlace().id, query);
    Response<SearchResultModel> nearResponse = nearbyRequest.execute();
    SearchResultModel nearResult = nearResponse.body();
    if (nearResult != null && nearResult.getData() != null) {

      //Sau đó tìm trong mảng articles xem cái nào là near by
      for (DetailObjectArticleDto objectArticle : mPlace.getArticles()) {
        if (ArticleType.ArticleTypeNearBy.isType(objectArticle.article_type)) {
          //lấy ra được object near by
          objectArticle.items = nearResult.getData();
          break;
        }
      }
    }

    query = new HashMap<>();
    query.put("destination_ids[]", String.valueOf(mPlace.getPlace().id));
    query.put("page", "1");
    // Only the first page of trip plans is requested, sized by the known total when there is one.
    if (mPlace.getTripPlanTotalCount() != null) {
      query.put("per_page", mPlace.getTripPlanTotalCount());
    }
    Call<DataResult<TripModel>> tripRequest = RestClient.getGowApi(getApplicationContext())
        .getTripPlans("/api/v1/plans",
            query,
            Common.getTripsOnly(),
            Common.getTripsPlanRouteOnly(),
            Common.getTripsUserOnly(),
            Common.getTripsGuestsOnly());
    Response<DataResult<TripModel>> tripResponse = tripRequest.execute();
    DataResult<TripModel> tripResult = tripResponse.body();

    if (tripResult != null) {
      // The plans are wrapped as a "plan" collection under a fixed name, with its title taken from
      // string resources.
      CollectionItemModel collectionRouteTrip = new CollectionItemModel();
      collectionRouteTrip.setCollection_type("plan");
      collectionRouteTrip.setPlans(tripResult.getData());
      collectionRouteTrip.setTitle(getApplicationContext().getString(R.string.popular_trip_plan));
      collectionRouteTrip.setName("PopularTripPlan");
      mPlace.setPlan(collectionRouteTrip);
    }

    if (mPlace.getPlace() != null && mPlace.getPlace().cover_photo_thumb != null) {
      String urlImage = mPlace.getPlace().cover_photo_thumb.getImage_url();
      // Glide's downloadOnly fetches the thumbnail into its disk cache. The returned future is not
      // awaited, so the job goes on without waiting for the image.
      Glide.with(getApplicationContext()).downloadOnly().load(urlImage).submit();
    }
    //Nhảy lên api get articles về, cập nhật data hiện tại
    String url = "/api/v1/places/" + mPlace.getPlace().id + "/" + ArticleType.ArticleTypeJourney.getType();
    Call<JsonObject> articlesRequest = RestClient.getGowApi(getApplicationContext()).get(url);
    Response<JsonObject> response2 = articlesRequest.execute();
    Gson gson = new Gson();
    // Gson turns the raw body into the article DTO; a null body gives null, and the article step
    // is then skipped.
    DetailArticleDto placeArticleDto = gson.fromJson(response2.body(), DetailArticleDto.class);
    if (placeArticleDto != null) {
      int index = -1;
      for (DetailObjectArticleDto objectArticle : mPlace.getArticles()) {
        if (ArticleType.ArticleTypeJourney.isType(objectArticle.article_type)) {
          index = mPlace.getArticles().indexOf(objectArticle);
          break;
        }
      }
      // The first journey article is replaced in place, keeping its position in the list; if there
      // is none, the new one is appended.
      if (index != -1) {
        mPlace.getArticles().set(index, placeArticleDto.object);
      } else {
        mPlace.getArticles().add(placeArticleDto.object);
      }
    }

    CollectionItemModel collectionPlan = planitem;
    // Suggestions are fetched only when the PACKAGE step left the holder without valid data.
    if (!collectionPlan.isDataValid()) {
      //Get plan suggestions

      query = new HashMap<>();
      query.put("status", "active");
      Call<DataResult<PlanSuggestionModel>> requestSuggestion = RestClient.getGowApi(getApplicationContext())
          .getPlanSuggestions(new int[]{mPlace.getPlace().id}, query);
      Response<DataResult<PlanSuggestionModel>> response3 = requestSuggestion.execute();
      DataResult<PlanSuggestionModel> suggestions = response3.body();
      if (suggestions != null) {
        collectionPlan.setCollection_type(ECollectionType.PLAN_SUGGEST.getType());
        collectionPlan.setPlanSuggestions(suggestions.getData());
        mPlace.setPlanSuggestion(collectionPlan);
      }
    }

    // Tours are requested only for a positive destination id, from page index 0, and are stored
    // only when results are present.
    if (mPlace.getPlace().divuiDestinationId > 0) {
      Map<String, String> querytour = new HashMap();
      querytour.put("partner_type", "" + TourModel.TOUR_DIVUI);
      querytour.put("destinationid", String.valueOf(mPlace.getPlace().divuiDestinationId));
      querytour.put("pageindex", "0");
      Call<DataResult<TourModel<DiVuiTour>>> tourCall = RestClient.getGowApi(getApplicationContext()).getDiVuiTours(querytour);
      Response<DataResult<TourModel<DiVuiTour>>> response4 = tourCall.execute();
      DataResult<TourModel<DiVuiTour>> dataResultTour = response4.body();
      if (dataResultTour != null && dataResultTour.getObject() != null
              && dataResultTour.getObject().getResults() != null) {
        mPlace.setDiVuiTours(dataResultTour.getObject().getResults());
      }
    }

    // Saving and the event come last, so listeners receive the place with every step's results.
    GlobalInfo.INSTANCE.savePlaceOffline(mPlace);
    Log.d("download_job", "finished and post event bus");
    THEvent.OnPlaceDownloaded event = new THEvent.OnPlaceDownloaded();
    event.setResult(mPlace);
    THEvents.getEventBus().post(event);
  }

  /**
   * Starts a download for the photo at index current, then calls itself with the next index. With
   * 3 photos and current 0, photos 0, 1 and 2 are requested, and the call with 3 stops. The
   * recursion goes as deep as the number of photos left.
   */
  private void downloadPhotos(int current) {
    int count = mPlace.getPlace().getPhotos().size();
    if (count > 0 && current < count) {
      PlaceDataPhotoDto placePhoto = mPlace.getPlace().getPhotos().get(current);
      Log.d("download_photo", placePhoto.getImage_url());

      // Each download skips Glide's memory cache and goes straight to the disk cache.
      Glide.with(getApplicationContext())
              .applyDefaultRequestOptions(RequestOptions.skipMemoryCacheOf(true))
              .downloadOnly().load(placePhoto.getImage_url()).submit();
      downloadPhotos(current + 1);
    }
  }

  @Override
  protected void onCancel(int cancelReason, Throwable throwable) {

  }

  @Override
  protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
    // Passing runCount makes the wait double on each run: 1000 ms, then 2000, then 4000, and so
    // on.
    return RetryConstraint.createExponentialBackoff(runCount, 1000);
  }

  @Override
  protected void finalize() throws Throwable {
    super.finalize();
  }
}
