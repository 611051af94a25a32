/*
 * Shows one collection as a scrolling list with swipe-to-refresh and paging. The collection key
 * comes from the fragment arguments, and the load path depends on it. In offline mode the items
 * come from GlobalInfo. If the key matches the recently-viewed items or destinations string, the
 * recently-viewed API is used. Otherwise the collection details API is called. Each response is
 * kept in mCollectionsDetailsModel, and loadData shows it through TripAdapter for PLAN and PACKAGE
 * collections or through CollectionItemDetailsAdapter for all others. For hotel lists, partner
 * prices from SearchHotelPresenter replace matching rows by name. Clicks are routed by collection
 * type and the isPlace flag.
 */
package com.taltevan.app.fragments;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltevan.app.R;
import com.taltevan.app.activity.DetailArticleActivity;
import com.taltevan.app.activity.PlaceDetailsActivity;
import com.taltevan.app.activity.TabPackagesActivity;
import com.taltevan.app.activity.TourActivity;
import com.taltevan.app.activity.tripPlanner.TripPlanOverviewActivity;
import com.taltevan.app.adapter.CollectionItemDetailsAdapter;
import com.taltevan.app.adapter.TripAdapter;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.common.GlobalInfo;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.customviews.hotel.MetadataSearchHotelView;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.enums.EBookingableType;
import com.taltevan.app.enums.ECollectionType;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CollectionItemModel;
import com.taltevan.app.models.CollectionsDetailsModel;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.EventTrackableModel;
import com.taltevan.app.models.Pagination;
import com.taltevan.app.models.Payload;
import com.taltevan.app.models.PlaceOfflineModel;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.presenter.metaSearch.hotel.SearchHotelPresenter;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.PaddingItemDecoration;
import com.taltevan.app.utils.SpacingItemDecoration;
import com.taltevan.app.widget.EndlessRecyclerOnScrollListener;
import com.evmerex.datepicker.DatePickerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for the hotel search view, the refresh gesture and the hotel price
 * presenter, so all three report back to this fragment.
 */
public class CollectionDetailsFragment extends GFragment implements
        MetadataSearchHotelView.MetadataSearchListener,
        SwipeRefreshLayout.OnRefreshListener,
        SearchHotelPresenter.View {

    /**
     * Holds one of three keys: a slug from an app link, a notification id, or a numeric id, each
     * as a string. It is also compared with the two recently-viewed string resources to choose the
     * API.
     */
    private String mCollectionID;
    /**
     * Set from the arguments, then overwritten by each collection response and forced to false
     * offline. It decides whether a click opens place details or article details.
     */
    private boolean isPlace;
    /**
     * This flag and mPlaceID are read only in the plain-id branch of onCreate. In the other
     * branches they keep false and 0.
     */
    private boolean isQueriedWithPlaceID;
    private int mPlaceID;

    /**
     * Stays null until the first successful details response. Later pages are merged into this
     * same object, so it always holds the whole list loaded so far.
     */
    private CollectionsDetailsModel mCollectionsDetailsModel;

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SpacingItemDecoration mSpacingItemDecoration;

    private CollectionItemDetailsAdapter mNormalAdapter;
    /**
     * Each call to setLoadMoreListener removes the previous instance before adding a new one, so
     * at most one of these listeners is attached.
     */
    private EndlessRecyclerOnScrollListener mEndlessScrollListener;

    private MetadataSearchHotelView metadataSearchHotelView;
    /**
     * Created only when the arguments carry neither a slug nor a notification payload.
     */
    private SearchHotelPresenter mSearchHotelPresenter;

    private TripAdapter mTripPlanAdapter;
    private PaddingItemDecoration mSpacingPlanDecoration;
    /**
     * Filled only by recently-viewed responses. Its next page decides whether those lists show the
     * footer and load more.
     */
    private Pagination mPagination;


    /**
     * onCreate reads the stored int back and turns it into the string key, so 12 becomes "12".
     */
    public static CollectionDetailsFragment newInstance(int collectionID, boolean isPlace) {
        Bundle args = new Bundle();
        args.putInt("BUNDLE_OBJ_ID", collectionID);
        args.putBoolean("BUNDLE_OBJ_FLAG", isPlace);

        CollectionDetailsFragment fragment = new CollectionDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The place id and the flag are passed to the details request, so the collection can be
     * queried together with a place.
     */
    public static CollectionDetailsFragment newInstance(int collectionID, boolean isPlace, int placeID, boolean isUsedPlaceIDWithCollection) {
        Bundle args = new Bundle();
        args.putInt("BUNDLE_OBJ_ID", collectionID);
        args.putBoolean("BUNDLE_OBJ_FLAG", isPlace);
        args.putInt("BUNDLE_PLACE_ID", placeID);
        args.putBoolean("BUNDLE_BOOLEAN", isUsedPlaceIDWithCollection);

        CollectionDetailsFragment fragment = new CollectionDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * onCreate uses only the payload's id, as a string, and ignores BUNDLE_OBJ_FLAG, so isPlace
     * starts as false here.
     */
    public static CollectionDetailsFragment newInstance(Payload _payload) {
        Bundle args = new Bundle();
        args.putSerializable("BUNDLE_NOTIFICATION", _payload);

        CollectionDetailsFragment fragment = new CollectionDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The slug is stored with putSerializable but read back with getString, which works because a
     * String is both. Its presence is what isFromAppLink tests.
     */
    public static CollectionDetailsFragment newInstance(String slugCollection, boolean isPlace) {
        Bundle args = new Bundle();
        args.putSerializable("BUNDLE_SLUG", slugCollection);
        args.putBoolean("BUNDLE_OBJ_FLAG", isPlace);

        CollectionDetailsFragment fragment = new CollectionDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_collection_details;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The slug is checked first, then the notification payload, so a bundle carrying both is
        // treated as an app link.
        if (isFromAppLink()) {
            mCollectionID = getArguments().getString("BUNDLE_SLUG", "0");
        } else if (isFromNotification()) {
            Payload payload = (Payload) getArguments().getSerializable("BUNDLE_NOTIFICATION");
            mCollectionID = String.valueOf(payload.getId());
        } else {
            mCollectionID = String.valueOf(getArguments().getInt("BUNDLE_OBJ_ID"));
            isQueriedWithPlaceID = getArguments().getBoolean("BUNDLE_BOOLEAN");
            mPlaceID = getArguments().getInt("BUNDLE_PLACE_ID");
            mSearchHotelPresenter = new SearchHotelPresenter(getActivity(), true, this);
        }

        isPlace = getArguments().getBoolean("BUNDLE_OBJ_FLAG");
    }

    private boolean isFromAppLink() {
        return getArguments().containsKey("BUNDLE_SLUG");
    }

    private boolean isFromNotification() {
        return getArguments().containsKey("BUNDLE_NOTIFICATION");
    }

    /**
     * Reads the host activity's intent, not the fragment arguments, so offline mode is set by
     * whoever started the activity.
     */
    private boolean isOfflineMode() {
        return getActivity().getIntent().getBooleanExtra("BUNDLE_OFFLINE_MODE", false);
    }

    @Override
    protected void initView(View view) {
        metadataSearchHotelView = view.findViewById(R.id.mMetadataSearchHotelView);
        metadataSearchHotelView.setListener(this);
        // Hidden from the start. Partner price searches still read their parameters from this
        // view.
        metadataSearchHotelView.setVisibility(View.GONE);


        mRecyclerView = view.findViewById(R.id.base_recycler_view);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.PrimaryColor);

        int margin14 = DeviceDimensionsHelper.convertDpToPixel(14, getContext());
        mRecyclerView.setPadding(margin14, 0, margin14, 0);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new THLinearLayoutManager(getActivity()));
        // Keeps up to 20 off-screen rows built for reuse, so scrolling back does not rebind them.
        mRecyclerView.setItemViewCacheSize(20);

        int spacing = getResources().getDimensionPixelSize(R.dimen.content_padding);
        int cellPadding = getResources().getDimensionPixelSize(R.dimen.cell_padding_vertical);
        mSpacingItemDecoration = new SpacingItemDecoration(false, spacing, 0, 0, cellPadding);
        mSpacingPlanDecoration = new PaddingItemDecoration(DeviceDimensionsHelper.convertDpToPixel(2, getActivity()));

        //Handle Click
        ItemClickSupport itemClickObj = ItemClickSupport.addTo(mRecyclerView);
        itemClickObj.setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                // Plan and package collections are shown by the trip adapter, so clicks take their
                // item from it. Suggested plans come as data rows and open by their id.
                if (mCollectionsDetailsModel != null && (mCollectionsDetailsModel.getObject().getCollectionType() == ECollectionType.PLAN
                || mCollectionsDetailsModel.getObject().getCollectionType() == ECollectionType.PACKAGE)) {
                    TripPlanOverviewActivity.open(getActivity(), mTripPlanAdapter.getItem(position));

                } else if (mCollectionsDetailsModel != null && mCollectionsDetailsModel.getObject().isPlanSuggest()) {
                    // Clicks on positions at or past the end of the item list are ignored.
                    if (mNormalAdapter.getItems().size() > position)
                        TripPlanOverviewActivity.open(getActivity(), new TripModel(mNormalAdapter.getItems().get(position).id, true));
                } else if (isPlace) {
                    if (mNormalAdapter.getItems().size() > position)
                        openDetails(mNormalAdapter.getItems().get(position));
                } else {
                    if (mNormalAdapter.getItems().size() > position)
                        openArticleDetails(mNormalAdapter.getItems().get(position));
                }

            }
        });
        //Handle offline
        if (isOfflineMode()) {
            //load offline data
            int collectionIDOffline = getActivity().getIntent().getIntExtra("BUNDLE_OFFLINE_ID", 0);
            // BUNDLE_OFFLINE_ID falls back to 0 when the intent does not carry it.
            PlaceOfflineModel placeOfflineModel =
                    GlobalInfo.INSTANCE.getPlaceOffline(collectionIDOffline);
            // Offline rows always open as articles, because isPlace is forced to false and no
            // collection type is loaded.
            isPlace = false;
            //update data list offline
            if (!isFromAppLink()) {
                for (CollectionItemModel collection : placeOfflineModel.getCollections()) {
                    // Only the first offline collection whose id equals the key is shown. If none
                    // matches, no adapter is created and the list stays empty.
                    if (collection.getId() == Integer.valueOf(mCollectionID).intValue()) {
                        if (mNormalAdapter == null) {
                            initNormalAdapter();
                        }
                        mNormalAdapter.setItems(collection.getSubItems());
                        // The footer is turned off because offline data has no further pages to
                        // fetch.
                        mNormalAdapter.setShowFooter(false);
                        mNormalAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
            // Attached even offline. With no model and a normal key, onLoadMore only calls
            // showIndicatorAndLoadMore(false), which does nothing while the model is null.
            setLoadMoreListener();
        } else {
            // The spinner is shown before the request starts. Every request path turns it off in
            // its onCompleted.
            mSwipeRefreshLayout.setRefreshing(true);
            // The match ignores case, so a key equal to the string resource in any letter case
            // loads the recently-viewed list starting at page 0.
            if (mCollectionID.equalsIgnoreCase(getString(R.string.recently_viewed_items))) {
                callAPITripsViewedRecentlyTrips(0, EBookingableType.ITEM);
            } else if (mCollectionID.equalsIgnoreCase(getString(R.string.recently_viewed_destinations))) {
                callAPITripsViewedRecentlyTrips(0, EBookingableType.PLACE);
            } else {
                callApiGetCollectionDetails(mCollectionID, false, mPlaceID, isQueriedWithPlaceID);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the action bar title when the fragment comes back. It reads getTitle here, while
        // a fresh response sets getName.
        if (mCollectionsDetailsModel != null && mCollectionsDetailsModel.getObject() != null) {
            if (getActivity() instanceof AppCompatActivity) {
                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle(mCollectionsDetailsModel.getObject().getTitle());
                }
            }
        }
    }

    /***************************************
     * Normal Adapter
     ***************************************/
    private void initNormalAdapter() {
        // Starts from the model's data, or from null when no details response has arrived yet, as
        // in the offline and recently-viewed paths.
        mNormalAdapter = new CollectionItemDetailsAdapter(getContext(), mCollectionsDetailsModel != null ? mCollectionsDetailsModel.getData() : null, isPlace);
        mNormalAdapter.setDetails(true);
        mNormalAdapter.setShowFooter(true);
        mRecyclerView.setAdapter(mNormalAdapter);
        // The spacing decoration is added each time this adapter is created.
        mRecyclerView.addItemDecoration(mSpacingItemDecoration);
        // The scroll listener is rebuilt after the adapter is set, so paging works on the new
        // adapter.
        setLoadMoreListener();
    }

    /**
     * Must be called only when mCollectionsDetailsModel is set. loadData is its only caller.
     */
    private void initTripPlanAdapter() {
        mTripPlanAdapter = new TripAdapter(getContext());
        mTripPlanAdapter.setItems(mCollectionsDetailsModel.getPlans());
        if (mCollectionsDetailsModel.getObject() != null && mCollectionsDetailsModel.getObject().getCollectionType() == ECollectionType.PACKAGE) {
            // Only PACKAGE collections mark their trips as sellable. PLAN collections keep the
            // adapter's default.
            mTripPlanAdapter.setPackageToSell(true);
        }
        mRecyclerView.setAdapter(mTripPlanAdapter);
        mRecyclerView.addItemDecoration(mSpacingPlanDecoration);
        setLoadMoreListener();
    }


    private void setLoadMoreListener() {
        if (mEndlessScrollListener != null) {
            mRecyclerView.removeOnScrollListener(mEndlessScrollListener);
        }
        mEndlessScrollListener = new EndlessRecyclerOnScrollListener((LinearLayoutManager) mRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int currentPage) {
                if (mCollectionsDetailsModel != null && mCollectionsDetailsModel.getNextPage() != null) {
                    callApiGetCollectionsNext();
                } else if (mCollectionID.equalsIgnoreCase(getString(R.string.recently_viewed_items))) {
                    if (mPagination == null || TextUtils.isEmpty(mPagination.getNext_page())) {
                        showIndicatorAndLoadMore(false);
                        return;
                    }
                    callAPITripsViewedRecentlyTrips(currentPage, EBookingableType.ITEM);

                } else if (mCollectionID.equalsIgnoreCase(getString(R.string.recently_viewed_destinations))) {
                    if (mPagination == null || TextUtils.isEmpty(mPagination.getNext_page())) {
                        showIndicatorAndLoadMore(false);
                        return;
                    }
                    callAPITripsViewedRecentlyTrips(currentPage, EBookingableType.PLACE);
                    // For destinations the footer is hidden right after the request starts,
                    // whereas items leave it to the response.
                    showIndicatorAndLoadMore(false);
                } else {
                    showIndicatorAndLoadMore(false);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any change of scroll state, including the start of a drag, hides the soft
                // keyboard.
                super.onScrollStateChanged(recyclerView, newState);
                //Hide keyboard
                Common.hide_keyboard(getActivity());
            }
        };

        mRecyclerView.addOnScrollListener(mEndlessScrollListener);
    }


    /**
     * Does nothing until a details model is loaded. The first details request therefore cannot
     * show the footer, because the model is still null at that point.
     */
    private void showIndicatorAndLoadMore(boolean isShow) {
        try {
            if (mCollectionsDetailsModel != null) {
                // The branch is chosen by isPlan, not by collection type, and the trip adapter is
                // then used without a null check.
                if (mCollectionsDetailsModel.getObject().isPlan()) {
                    mTripPlanAdapter.setHasFooter(isShow);
                    // The change is posted to the swipe layout's queue, so it runs after the
                    // current callback, such as the scroll callback that onLoadMore runs in, and
                    // not during it.
                    mSwipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mTripPlanAdapter.getItemCount() >= 1) {
                                // Only the last position, where the footer sits, is refreshed. An
                                // empty adapter gets a full refresh instead.
                                mTripPlanAdapter.notifyItemChanged(mTripPlanAdapter.getItemCount() - 1);
                            } else {
                                mTripPlanAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                } else if (mNormalAdapter != null) {
                    // The normal adapter is touched only when the footer state actually changes
                    // and the list has rows. This avoids notifying the adapter for nothing.
                    if (mNormalAdapter.isShowFooter() != isShow
                            && mNormalAdapter.getItemCount() > 0) {
                        mNormalAdapter.setShowFooter(isShow);
                        mSwipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mNormalAdapter.getItemCount() >= 1) {
                                    mNormalAdapter.notifyItemChanged(mNormalAdapter.getItemCount() - 1);
                                } else {
                                    mNormalAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires a model with a non-null object. Both response handlers call it only after setting
     * or merging the model.
     */
    private void loadData() {
        if (mCollectionsDetailsModel.getObject().getCollectionType() == ECollectionType.PLAN
                || mCollectionsDetailsModel.getObject().getCollectionType() == ECollectionType.PACKAGE) {
            if (mTripPlanAdapter == null) {
                initTripPlanAdapter();
            } else {
                mTripPlanAdapter.setItems(mCollectionsDetailsModel.getPlans());
                mTripPlanAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty or null data list leaves the current adapter untouched, so an empty page
            // does not clear the rows already shown.
            if (mCollectionsDetailsModel.getData() != null && !mCollectionsDetailsModel.getData().isEmpty()) {
                if (mNormalAdapter == null) {
                    initNormalAdapter();
                }

                // For hotel lists the adapter's items are not reset here. This way, entries that
                // onSearchHotelDisplay swapped in are not replaced by the model's data.
                if (!isHotelList()) {
                    mNormalAdapter.setItems(mCollectionsDetailsModel.getData());
                    mNormalAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    //Metadata search hotel section
    private void searchHotelPriceViaPartner(List<PlaceDataDto> hotels) {
        // Runs only when at least one row is a hotel. The spinner is turned off again in
        // onSearchHotelDisplay or onSearchHotelShowError.
        if (isHotelList()) {
            mSwipeRefreshLayout.setRefreshing(true);
            mSearchHotelPresenter.searchViaPartner(hotels, metadataSearchHotelView.getMetadataSearch());
        }
    }



    private void callApiGetCollectionDetails(String collectionID, final boolean isRefresh, int placeID, boolean isUsePlaceIdWithCollection) {
        // A pull-to-refresh passes isRefresh as true, so the footer is left alone because the
        // swipe spinner already shows the load.
        if (!isRefresh)
            showIndicatorAndLoadMore(true);

        Location location = ProjectApplication.getInstance().getLastLocation();
        // Without a last known location the request is sent with 0, 0 as the coordinates.
        double currentLat = 0, currentLon = 0;

        if (location != null) {
            currentLat = location.getLatitude();
            currentLon = location.getLongitude();
        }

        // The string "6" is passed to the API as given.
        ApiWrapper.getCollectionDetails(getActivity(), collectionID, currentLat, currentLon, "6", placeID, isUsePlaceIdWithCollection,
                new IApiCallback<CollectionsDetailsModel>() {
                    @Override
                    public void onCompleted() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(CollectionsDetailsModel pModel) {
                        // A null model is ignored, so the previous model and list stay on screen.
                        if (pModel != null) {
                            mCollectionsDetailsModel = pModel;

                            if (mCollectionsDetailsModel.getObject() != null) {
                                if (getActivity() instanceof AppCompatActivity) {
                                    ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                                    if (actionBar != null) {
                                        actionBar.setTitle(mCollectionsDetailsModel.getObject().getName());
                                    }
                                }
                                // The server's place flag replaces the one from the arguments and
                                // steers later clicks.
                                isPlace = mCollectionsDetailsModel.getObject().isPlace();
                            }

                            loadData();

                            // A missing next page hides the footer at once. A present one leaves
                            // paging to onLoadMore.
                            if (pModel.getNextPage() == null) {
                                showIndicatorAndLoadMore(false);
                            }
                        }
                    }


                    @Override
                    public void onFailure(CommonErrorModel pError) {
                        CommonDialog.showToastLong(getContext(), pError.getMessage());
                        // On failure the previous model is kept and only the footer is hidden.
                        showIndicatorAndLoadMore(false);
                    }
                });
    }


    /**
     * The caller checks that the model and its next page are set. This call reads both without
     * checking.
     */
    private void callApiGetCollectionsNext() {
        ApiWrapper.getCollectionDetailsNextPage(getActivity(), mCollectionID, mCollectionsDetailsModel.getNextPage(),
                new IApiCallback<CollectionsDetailsModel>() {
                    @Override
                    public void onCompleted() {
                        // Runs after each page request, so the footer is hidden once a page has
                        // been handled.
                        showIndicatorAndLoadMore(false);
                    }

                    @Override
                    public void onSuccess(CollectionsDetailsModel pModel) {
                        try {
                            if (pModel.getPagination() != null) {
                                // Pagination is copied before merging, so the next page link
                                // advances even if the merge below fails.
                                mCollectionsDetailsModel.setPagination(pModel.getPagination());
                            }

                            // The merge runs only when the page carries data, even for plan
                            // collections, whose rows come from getPlans.
                            if (pModel.getData() != null) {
                                if (mCollectionsDetailsModel.getObject().getCollectionType() == ECollectionType.PLAN
                                        || mCollectionsDetailsModel.getObject().getCollectionType() == ECollectionType.PACKAGE) {

                                    if (mCollectionsDetailsModel.getPlans() != null) {
                                        // New trips are appended to the existing plan list. If
                                        // there is none yet, the page's plans become the list.
                                        mCollectionsDetailsModel.getPlans().addAll(pModel.getPlans());
                                    } else {
                                        mCollectionsDetailsModel.setPlans(pModel.getPlans());
                                    }

                                } else {
                                    mCollectionsDetailsModel.getData().addAll(pModel.getData());
                                }

                                // After merging, loadData shows the whole merged list again, not
                                // just the new page.
                                loadData();
                            }

                            if (pModel.getNextPage() == null) {
                                showIndicatorAndLoadMore(false);
                            }
                        } catch (Exception ignore) {
                        }

                    }

                    @Override
                    public void onFailure(CommonErrorModel pError) {
                        CommonDialog.showToastLong(getContext(), pError.getMessage());
                    }
                });
    }

    private boolean hasArticleType() {
        String intentExtra = "BUNDLE_ARTICLE_TYPE";
        // -11 is the default meaning the extra is missing, so any other value, including 0, counts
        // as present.
        return getActivity().getIntent().getIntExtra(intentExtra, -11) != -11;
    }

    private void openDetails(PlaceDataDto place) {
        if (hasArticleType()) {
            int articleTypeInt = getActivity().getIntent().getIntExtra("BUNDLE_ARTICLE_TYPE", -11);
            // The host's article type picks the target. Tours and packages have their own screens,
            // and every other type goes through Common.moveDiscoverDetails.
            if (ArticleType.from(articleTypeInt) == ArticleType.ArticleTypeTourActivity) {
                TourActivity.open(getActivity(), place, false);
            } else if(ArticleType.from(articleTypeInt) == ArticleType.ArticleTypePackage) {
                TabPackagesActivity.start(getActivity(), place);
            } else
                Common.moveDiscoverDetails(getActivity(), ArticleType.from(articleTypeInt), place);

        } else {
            // Only the path with no article type records the ExploreTab press before opening place
            // details.
            TrackingManager.INSTANCE.trackEvent("ExploreTab", "ExploreTab_ItemPress");
            PlaceDetailsActivity.launch(getActivity(), place);
        }
    }

    private void openArticleDetails(PlaceDataDto place) {
        TrackingManager.INSTANCE.trackEvent("ExploreTab", "ExploreTab_ItemPress");
        Intent i = new Intent(getContext(), DetailArticleActivity.class);
        i.putExtra("KEY_PLACE_DTO", place);
        // The article type is sent as its int value next to the place.
        i.putExtra("KEY_ARTICLE_TYPE", place.getArticleType().getType());
        getContext().startActivity(i);
    }

    @Override
    public void onRefresh() {
        // A fresh scroll listener replaces the old one, so any paging state the old one kept does
        // not carry over into the reload.
        setLoadMoreListener();

        if (mCollectionID.equalsIgnoreCase(getString(R.string.recently_viewed_items))) {
            callAPITripsViewedRecentlyTrips(0, EBookingableType.ITEM);
        } else if (mCollectionID.equalsIgnoreCase(getString(R.string.recently_viewed_destinations))) {
            callAPITripsViewedRecentlyTrips(0, EBookingableType.PLACE);
        } else {
            // The same key and place options as the first load are used, with isRefresh true.
            callApiGetCollectionDetails(mCollectionID, true, mPlaceID, isQueriedWithPlaceID);
        }
    }

    //MetadataSearchHotel listener
    @Override
    public void onMetadataSearchChanged() {
        // Requires a loaded model. The model's full data list is handed to the partner search.
        searchHotelPriceViaPartner(mCollectionsDetailsModel.getData());
    }

    @Override
    public void onSearchHotelDisplay(SearchHotelPresenter.DataSource dataSource, SearchResultModel result) {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }

        // Each result replaces the first adapter row with an equal name. For example, rows [A, B]
        // with result [B'] named like B become [A, B']. Results with no matching name are dropped.
        for (PlaceDataDto resultPlace : result.getData()) {
            for (PlaceDataDto place : mNormalAdapter.getItems()) {
                if (resultPlace.name.equals(place.name)) {
                    // indexOf finds the row's current position, so the replacement keeps the list
                    // order.
                    int index = mNormalAdapter.getItems().indexOf(place);
                    mNormalAdapter.getItems().set(index, resultPlace);
                    break;
                }
            }
        }

        mNormalAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSearchHotelShowError(CommonErrorModel commonError) {
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        CommonDialog.showToastLong(getActivity(), commonError.getMessage());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only date picker results that carry REQUEST_RESULT are passed on to the hotel
        // search view.
        if (requestCode == DatePickerActivity.REQUEST_CODE && data != null && data.hasExtra("REQUEST_RESULT")) {
            metadataSearchHotelView.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A single hotel row is enough. For example, [article, hotel] counts as a hotel list, while an
     * empty or missing list does not.
     */
    private boolean isHotelList() {
        if (mCollectionsDetailsModel != null && mCollectionsDetailsModel.getData() != null) {
            for (PlaceDataDto dto : mCollectionsDetailsModel.getData()) {
                if (dto.getArticleType() == ArticleType.ArticleTypeHotel) {
                    return true;
                }
            }
        }
        return false;
    }

    private void callAPITripsViewedRecentlyTrips(final int page, EBookingableType bookingableType) {
        // Requests 25 entries per page, with no extra filter passed as the second argument.
        ApiWrapper.getRecentlyViewed(getActivity(), null, bookingableType, page, 25, new IApiCallback<DataResult<EventTrackableModel<PlaceDataDto>>>() {
            @Override
            public void onCompleted() {
                mSwipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
            }

            @Override
            public void onSuccess(DataResult<EventTrackableModel<PlaceDataDto>> dataResult) {
                List<PlaceDataDto> places;
                // Only pages above 1 add to the adapter's current list. Page 0 or 1 starts a new
                // list, so a refresh replaces the rows.
                if (page > 1 && mNormalAdapter != null) {
                    places = mNormalAdapter.getItems();
                } else {
                    places = new ArrayList<>();
                }
                for (EventTrackableModel<PlaceDataDto> dto : dataResult.getData()) {
                    PlaceDataDto place = dto.getTrackable();
                    // Places already in the list are skipped by equals, so repeated views of the
                    // same place appear once.
                    if (!places.contains(place)) {
                        places.add(place);
                    }
                }
                if (mNormalAdapter == null) {
                    initNormalAdapter();
                }
                mNormalAdapter.setItems(places);
                mPagination = dataResult.getPagination();
                // The footer stays visible only while the response reports a non-empty next page.
                mNormalAdapter.setShowFooter(!(mPagination == null || TextUtils.isEmpty(mPagination.getNext_page())));
                mNormalAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(CommonErrorModel commonError) {
                // Failures show an alert dialog and leave the current rows and pagination
                // unchanged.
                CommonDialog.showAlertDialog(getActivity(), commonError.getMessage());
            }
        });
    }
}
