/*
 * Loads the detail sections for one offline place from the app's REST API and fills one
 * PlaceOfflineModel with them. The sections run in a fixed order. Plan suggestions, traveller trip
 * plans and the introduction article come first, then the first OnPlaceGetDataDetails event is
 * posted. Collections come next, followed by a second event. Transport, DiVui tours and nearby
 * places come last, followed by a final event. Every call is a synchronous execute() on the job
 * thread, and a null body only skips its section. Every event carries the same mutated mPlace
 * instance, so listeners see later changes to it as well.
 */
package com.taltevan.app.jobqueue;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.dto.detailplace.DetailArticleDto;
import com.taltevan.app.dto.detailplace.DetailObjectArticleDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.enums.ECollectionType;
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

public class GetDataPlaceDetailsJob extends Job {
    public static final String TAG = "GetDataPlaceDetailsJob";
    public static final int PRIORITY = 1;

    /**
     * The place whose id drives every request and which receives every result. Only the
     * one-argument constructor sets it, and onRun dereferences it without a check.
     */
    private PlaceOfflineModel mPlace;

    public GetDataPlaceDetailsJob() {
        // requireNetwork() holds the job until the queue sees a connection. The TAG lets callers
        // find or cancel these jobs as a group.
        super(new Params(PRIORITY).requireNetwork().persist().addTags(TAG));
    }

    public GetDataPlaceDetailsJob(PlaceOfflineModel place) {
        this();
        this.mPlace = place;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        // lấy thông tin plan suggestions
        CollectionItemModel planSuggestion = new CollectionItemModel();
        planSuggestion.setTitle(getApplicationContext().getString(R.string.popular_trip_plan));
        Map<String, String> params = new HashMap<>();
        params.put("status", "active");
        params.put("page", "1");
        params.put("per_page", "6");
        // Asks for page 1 with up to 6 active plan suggestions for this single place id.
        DataResult<PlanSuggestionModel> dataResult = RestClient.getGowApi(getApplicationContext()).getPlanSuggestions(new int[]{
                        mPlace.getPlace().id},
                params
        ).execute().body();
        // Unlike the trip plans check below, an empty data list still attaches the suggestion
        // block, as long as the body is present.
        if (dataResult != null) {
            planSuggestion.setCollection_type(ECollectionType.PLAN_SUGGEST.getType());
            planSuggestion.setPlanSuggestions(dataResult.getData());
            mPlace.setPlanSuggestion(planSuggestion);
        }

        Map<String, String> params1 = new HashMap<>();
        params1.put("destination_ids[]", String.valueOf(mPlace.getPlace().id));
        params1.put("page", "1");
        params1.put("per_page", "6");
        DataResult<TripModel> plans = RestClient.getGowApi(getApplicationContext()).getTripPlans(
                "/api/v1/plans",
                params1,
                Common.getTripsOnly(), Common.getTripsPlanRouteOnly(), Common.getTripsUserOnly(), Common.getTripsGuestsOnly()
        ).execute().body();
        // The PLAN collection is built only from a non-empty page. The pagination total is stored
        // separately because it can exceed the 6 items fetched.
        if (plans != null && plans.getData() != null && !plans.getData().isEmpty()) {
            CollectionItemModel collectionItemModel = new CollectionItemModel();
            collectionItemModel.setCollection_type(ECollectionType.PLAN.getType());
            collectionItemModel.setPlans(plans.getData());
            collectionItemModel.setTitle(getApplicationContext().getString(R.string.trip_plan_traveller));
            collectionItemModel.setName("PopularTripPlan");
            mPlace.setPlan(collectionItemModel);
            if (plans.getPagination() != null) {
                mPlace.setTripPlanTotalCount(plans.getPagination().getTotal_count());
            }
        }
        // post event place detail data
        String url = "/api/v1/places/" + mPlace.getPlace().id + "/" + ArticleType.ArticleTypeIntroduction.getType();
        JsonObject jsonObject = RestClient.getGowApi(getApplicationContext()).get(url).execute().body();
        // When the body is null, Gson returns null here, so the list below still gets one entry,
        // and that entry is null.
        DetailArticleDto data = new Gson().fromJson(jsonObject, DetailArticleDto.class);
        List<DetailObjectArticleDto> articles = new ArrayList<>();
        articles.add(addArticle(data != null ? data.object : null));
        // This list becomes the place's article list. The transport and nearby sections later
        // append to it through getArticles().
        mPlace.setArticles(articles);
        // First event: listeners can show the plans and the introduction before the slower
        // sections finish.
        THEvent.OnPlaceGetDataDetails event = new THEvent.OnPlaceGetDataDetails();
        event.numberTime = 1;
        event.setResult(this.mPlace);
        THEvents.getEventBus().post(event);

        // collections; PACKAGE items feed the plan suggestion instead of the list
        Map<String, String> collectionRequest = new HashMap<>();
        collectionRequest.put("place_id", String.valueOf(mPlace.getPlace().id));
        collectionRequest.put("sort[sort_by]", "order_number");
        collectionRequest.put("sort[sort_dir]", "asc");
        collectionRequest.put("status", "active");
        collectionRequest.put("limit", "6");
        // Asks for up to 6 active collections in ascending order_number, with their places, items
        // and plans included.
        CollectionsModel collectionsModel = RestClient.getGowApi(getApplicationContext()).getCollections(collectionRequest, new String[]{"places", "items", "plans"}).execute().body();
        if (collectionsModel != null && CollectionUtils.isNotEmpty(collectionsModel.getData())) {
            List<CollectionItemModel> collections = new ArrayList<>();
            for (CollectionItemModel collectionItemModel : collectionsModel.getData()) {
                // PACKAGE entries do not go into the list. Their plans are written into the shared
                // planSuggestion, and its type becomes PACKAGE. If that object was already
                // attached at the first step, the change shows through the existing reference.
                // Otherwise it is attached here. When there are several PACKAGE entries, the last
                // one's plans remain.
                if (collectionItemModel.getCollectionType() == ECollectionType.PACKAGE) {
                    planSuggestion.setCollection_type(ECollectionType.PACKAGE.getType());
                    planSuggestion.setPlans(collectionItemModel.getPlans());
                    if (null == mPlace.getPlanSuggestion()) {
                        mPlace.setPlanSuggestion(planSuggestion);
                    }
                } else {
                    collections.add(collectionItemModel);
                }
            }
            // Set whenever the response has data, so if every entry was PACKAGE the place gets an
            // empty collection list.
            mPlace.setCollections(collections);
            if (collectionsModel.getPagination() != null) {
                mPlace.setCollectionTotalCount(collectionsModel.getPagination().getTotal_count());
            }
        }
        // The second event also uses numberTime 1. Only the final event uses a different value.
        THEvent.OnPlaceGetDataDetails event1 = new THEvent.OnPlaceGetDataDetails();
        event1.numberTime = 1;
        event1.setResult(this.mPlace);
        THEvents.getEventBus().post(event1);

        Map<String, String> options = new HashMap<>();

        //lay phuong tien
        SearchResultModel trafficSearchResult = RestClient.getGowApi(getApplicationContext()).searchPlaceV2(String.valueOf(mPlace.getPlace().id), String.valueOf(ArticleType.ArticleTypeTransport.getType()), options).execute().body();
        if (trafficSearchResult != null && CollectionUtils.isNotEmpty(trafficSearchResult.getData())) {
            DetailObjectArticleDto detailObjectArticleDto = new DetailObjectArticleDto();
            detailObjectArticleDto.title = getApplicationContext().getString(R.string.phuong_tien);
            detailObjectArticleDto.items = trafficSearchResult.getData();
            detailObjectArticleDto.article_type = ArticleType.ArticleTypeTransport.getType();
            // Appended after the introduction entry, so the article order is introduction, then
            // transport, then nearby.
            mPlace.getArticles().add(detailObjectArticleDto);
        }

        // DiVui tours, only when the place has a DiVui destination
        if (mPlace.getPlace().divuiDestinationId > 0) {
            HashMap<String, String> headers = new HashMap<>();
            headers.put("partner_type", String.valueOf(TourModel.TOUR_DIVUI));
            headers.put("destinationid", String.valueOf(mPlace.getPlace().divuiDestinationId));
            headers.put("pageindex", "0");
            DataResult<TourModel<DiVuiTour>> diVuiToursDataResult = RestClient.getGowApi(getApplicationContext()).getDiVuiTours(headers).execute().body();
            // Tours are stored only when the body, its object and its results are all present.
            if (diVuiToursDataResult != null && diVuiToursDataResult.getObject() != null && diVuiToursDataResult.getObject().getResults() != null) {
                mPlace.setDiVuiTours(diVuiToursDataResult.getObject().getResults());
            }
        }

        //lay noi gan nhat
        Map<String, String> params2 = new HashMap<>();
        params2.put("per_page", "6");
        SearchResultModel searchResultModel = RestClient.getGowApi(getApplicationContext()).getPlacesNearBy(mPlace.getPlace().id, params2).execute().body();
        if (searchResultModel != null && searchResultModel.getData() != null && !searchResultModel.getData().isEmpty()) {
            DetailObjectArticleDto detailObjectArticleDto = new DetailObjectArticleDto();
            detailObjectArticleDto.id = mPlace.getPlace().id;
            detailObjectArticleDto.title = getApplicationContext().getString(R.string.title_near_by);
            detailObjectArticleDto.items = searchResultModel.getData();
            detailObjectArticleDto.article_type = ArticleType.ArticleTypeNearBy.getType();
            mPlace.getArticles().add(detailObjectArticleDto);
            if (searchResultModel.getPagination() != null) {
                // The nearby total comes from pagination and can exceed the 6 places fetched.
                mPlace.setNearbyTotalCount(searchResultModel.getPagination().total_count);
            }
        }

        THEvent.OnPlaceGetDataDetails event2 = new THEvent.OnPlaceGetDataDetails();
        // numberTime 3 marks the last post of a run. After it, every section has been attempted.
        event2.numberTime = 3;
        event2.setResult(this.mPlace);
        THEvents.getEventBus().post(event2);
    }

    /**
     * Replaces the title with a localized string for introduction and transport articles. Other
     * types keep their own title, and null is returned unchanged.
     */
    public DetailObjectArticleDto addArticle(DetailObjectArticleDto article) {
        if (article != null) {
            switch (ArticleType.from(article.article_type)) {
                case ArticleTypeIntroduction:
                    article.title = getApplicationContext().getString(R.string.gioi_thieu);
                    break;
                case ArticleTypeTransport:
                    article.title = getApplicationContext().getString(R.string.phuong_tien);
                    break;
            }
        }

        return article;
    }

    @Override
    protected void onCancel(int cancelReason, Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
        // Any throwable from onRun is retried after a delay that grows with runCount from a 1000
        // ms base. maxRunCount is not consulted. A retry reruns onRun from the start, so earlier
        // requests repeat and earlier events are posted again.
        return RetryConstraint.createExponentialBackoff(runCount, 1000);
    }
}
