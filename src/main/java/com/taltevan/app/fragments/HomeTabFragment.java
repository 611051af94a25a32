/*
 * Drives the home tab, a pull-to-refresh list whose rows come from a CollectionAdapter: a block of
 * locally assembled top collections followed by paged server collections. Refresh and resume start
 * several API calls (promotions and recent trips, plus unfinished bookings, recently viewed items
 * and places for logged-in users, which lead on to place recommendations), and each callback fills
 * one CollectionItemModel field. notifyItems rebuilds the adapter model from getTopCollections
 * plus mCollectionList, so a callback's change shows only after it, or a notifyDataSetChanged on
 * an already listed collection. During a refresh the first page of collections is requested only
 * after the recent-trips call returns, and the endless-scroll listener appends later pages.
 * Offline at view creation, the collections last saved in GlobalInfo are shown.
 */
package com.taltevan.app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.taltevan.app.R;
import com.taltevan.app.activity.ArticleCollectionsActivity;
import com.taltevan.app.activity.NavigateActivity;
import com.taltevan.app.activity.RequestPermissionActivity;
import com.taltevan.app.activity.SearchSelectPlaceActivity;
import com.taltevan.app.activity.SuggestTourActivity;
import com.taltevan.app.activity.flights.FlightsActivity;
import com.taltevan.app.adapter.CollectionAdapter;
import com.taltevan.app.common.GlobalInfo;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.MenuSearchForOnTopView;
import com.taltevan.app.customviews.MenuSearchForView;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.customviews.home.HomeHeaderBarView;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.enums.EBookingableType;
import com.taltevan.app.enums.ECollectionType;
import com.taltevan.app.enums.EServiceType;
import com.taltevan.app.enums.ETagInfo;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CollectionItemModel;
import com.taltevan.app.models.CollectionsModel;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.DataResult;
import com.taltevan.app.models.DiVuiTour;
import com.taltevan.app.models.EventTrackableModel;
import com.taltevan.app.models.Pagination;
import com.taltevan.app.models.PromoCodeModel;
import com.taltevan.app.models.TourModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.models.tour.TourCity;
import com.taltevan.app.models.tour.TourDestination;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.JSONResourceReader;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.EndlessRecyclerOnScrollListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;

public class HomeTabFragment
		extends GFragment
		implements MenuSearchForView.OnMenuItemClicked,
		SwipeRefreshLayout.OnRefreshListener {
	@InjectView(R.id.mHomeSwipeRefreshLayout)
	SwipeRefreshLayout mHomeSwipeRefreshLayout;
	@InjectView(R.id.mHomeRecyclerView)
	RecyclerView mRecyclerView;
	@InjectView(R.id.mHomeMenuSearchForOnTopView)
	MenuSearchForOnTopView mMenuSearchForOnTopView;
	@InjectView(R.id.mHomeMenuSearchForOnTopShadowView)
	View mMenuSearchForOnTopShadowView;
	/**
	 * Kept as a field so a new first page can reset its page count in callApiGetCollections.
	 */
	private EndlessRecyclerOnScrollListener mEndlessRecycler;
	private CollectionAdapter mAdapter;
	/**
	 * Server collections in page order, shown after the top collections; a first-page load
	 * replaces the list and later pages are appended to it.
	 */
	private List<CollectionItemModel> mCollectionList;
	/**
	 * Pagination of the last page received; notifyItems puts it on the rebuilt model, which
	 * decides whether a next page exists and whether the footer shows.
	 */
	private Pagination mCollectionPagination;
	/**
	 * The top collections below are each created on their request's first success and kept across
	 * refreshes; getTopCollections adds one only while its own list is non-empty.
	 */
	private CollectionItemModel mCollectionPromos;
	private CollectionItemModel mCollectionBookingsNotComplete;
	private CollectionItemModel mCollectionRecentlyViewedItems;
	/**
	 * Whether this exists with sub-items decides onRefresh's isFirstTime flag.
	 */
	private CollectionItemModel mCollectionRecentlyCreatedTrips;
	private CollectionItemModel mCollectionRecommendationHotels;
	/**
	 * Its id holds the place id of the tours last loaded, which callApiGetTourInPlace compares
	 * against to skip repeat requests.
	 */
	private CollectionItemModel
			mCollectionRecommendationTours;
	private CollectionItemModel mCollectionRecommendationThingsToDo;
	private CollectionItemModel
			mCollectionRecommendationRestaurants;
	private CollectionItemModel
			mCollectionRecommendationComboPackages;

	/**
	 * The platform recreates fragments through a public no-argument constructor.
	 */
	public HomeTabFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Registered for the whole fragment lifetime, so onEvent receives currency changes even
		// while the tab is paused; onDestroy unregisters it.
		THEvents.getEventBus().register(this);
		// Saves an empty entry under the plans path, the same key getRecentCreatedTrips reads its
		// ETag from.
		ETagInfo.INSTANCE.saveKey(getActivity(), "/api/v1/plans", "");
		checkNotificationPermission();
	}

	private void checkNotificationPermission() {
		// POST_NOTIFICATIONS is a runtime permission only from TIRAMISU on, so older versions skip
		// the request.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !Utils.hasPermissions(getActivity(), "android.permission.POST_NOTIFICATIONS")) {
			RequestPermissionActivity.openRequestNotification(getActivity());
		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		THEvents.getEventBus().unregister(this);
	}

	@Override
	protected int getLayoutResource() {

		return R.layout.fragment_home_tab;
	}

	@Override
	protected void initView(View viewRoot) {

		ButterKnife.inject(this, viewRoot);
		mHomeSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.PrimaryColor));
		// Places the refresh spinner's end position 60dp down, converted to pixels for this
		// device, with a start offset of 0.
		int progressStartOffset = DeviceDimensionsHelper.convertDpToPixel(60, getActivity());
		mHomeSwipeRefreshLayout.setProgressViewOffset(true, 0, progressStartOffset);
		// The layout manager set in initAdapter must exist before setLoadMoreListener, which reads
		// it and casts it to LinearLayoutManager.
		initAdapter();
		setLoadMoreListener();

		// Offline, the cached collections are shown at once; online, nothing is loaded here, and
		// onResume refreshes because mCollectionList is still empty.
		if (!checkForInternetAccess()) {
			loadDataFromLocalDB();
		}

		mHomeSwipeRefreshLayout.setOnRefreshListener(this);
		mMenuSearchForOnTopView.initHomeScreen(this);
	}

	@Override
	public void onResume() {

		super.onResume();

		// A pending update (a currency change sets one) or an empty list, as after a first offline
		// start, forces a full refresh; otherwise only promotions, personal collections and recent
		// trips are fetched again, and the paged collections stay as they are.
		if (isNeedUpdate()) {
			setNeedUpdate(false);
			onRefresh();
		} else if (CollectionUtils.isEmpty(mCollectionList)) {//first time access app when disconnect internet.
			onRefresh();
		} else {
			callAPIPromotions();
			// true lets the booking and recently viewed callbacks call notifyItems themselves,
			// while the place recommendations they trigger wait for a later rebuild.
			getRecentlyAndRecommendation(true);
			// With isRefresh false the trips callback rebuilds the list itself and does not
			// request the paged collections.
			getRecentCreatedTrips(false, false);
		}
	}

	private void initAdapter() {

		mAdapter = new CollectionAdapter(getActivity());
		mAdapter.setOnMenuItemListener(this);
		// The header's size is what onScrolled compares the scroll offset against to pin the top
		// menu.
		mAdapter.setHasHeader(true);
		mAdapter.setHideFooter(false);
		mRecyclerView.setHasFixedSize(true);

		// Keeps up to 20 offscreen rows bound, so scrolling back to them does not rebind.
		mRecyclerView.setItemViewCacheSize(20);
		mRecyclerView.setDrawingCacheEnabled(true);
		mRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.setLayoutManager(new THLinearLayoutManager(getActivity()));
	}

	private void loadDataFromLocalDB() {

		CollectionsModel model = GlobalInfo.INSTANCE.getCollections();

		// With nothing cached yet, the list stays empty until a refresh succeeds.
		if (model == null) {
			return;
		}

		// This model is replaced by notifyItems, which rebuilds it with the top collections in
		// front. notifyItems empties the adapter's old list, so the collections are kept as a copy.
		mAdapter.setModel(model);
		mCollectionList = new ArrayList<>(model.getData());
		notifyItems();
	}

	/**
	 * Sets the footer's visibility and redraws the last adapter position; any exception from the
	 * adapter is swallowed.
	 */
	private void showIndicatorAndLoadMore(boolean isShow) {
		try {
			mAdapter.setHideFooter(!isShow);
			mAdapter.notifyItemChanged(mAdapter.getItemCount() - 1);
		} catch (Exception ignored) {

		}
	}

	/**
	 * Rebuilds the adapter model from scratch: top collections first, then server collections,
	 * with the last pagination. Example: promotions and recent trips present plus three server
	 * collections give five collections, promotions first, recent trips second, then the three in
	 * server order.
	 */
	private void notifyItems() {
		mAdapter.clearData();
		CollectionsModel model = new CollectionsModel();
		model.setPagination(mCollectionPagination);

		List<CollectionItemModel> collectionList = getTopCollections();

		if (mCollectionList != null) {
			collectionList.addAll(mCollectionList);
		}

		model.setData(collectionList);
		mAdapter.setModel(model);
		// The footer stays visible only while the model reports a next page.
		mAdapter.setHideFooter(mAdapter.getModel().getNextPage() == null);

		// Posted so the change notification runs on the UI thread after the current callback
		// finishes.
		mRecyclerView.post(new Runnable() {
			@Override
			public void run() {

				mAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onMenuItemClicked(MenuSearchForView.MenuSearchFor menuSearchFor) {

		// Each shortcut opens its screen and logs one tracking event; restaurants, hotels, things
		// to do and packages share the article-collections screen, which receives the chosen item.
		switch (menuSearchFor) {
			case Restaurant:
				ArticleCollectionsActivity.startArticleCollections(getActivity(), menuSearchFor);
				TrackingManager.INSTANCE.trackEvent("ExploreTab", "Home_RestaurantServicePressEvent");
				break;
			case Hotel:
				ArticleCollectionsActivity.startArticleCollections(getActivity(), menuSearchFor);
				TrackingManager.INSTANCE.trackEvent("ExploreTab", "Home_HotelServicePressEvent");
				break;
			case ThingToDo:
				ArticleCollectionsActivity.startArticleCollections(getActivity(), menuSearchFor);
				TrackingManager.INSTANCE.trackEvent("ExploreTab", "Home_ThingsToDoServicePressEvent");
				break;
			case Tour:
				SuggestTourActivity.open(getActivity());
				TrackingManager.INSTANCE.trackEvent("ExploreTab", "Home_TourActivityServicePressEvent");
				break;
			case TripPlan:
				NavigateActivity.pushTripPlanTab(getActivity());
				TrackingManager.INSTANCE.trackEvent("ExploreTab", "Home_PlanServicePressEvent");
				break;
			case Flight:
				FlightsActivity.open(getActivity());
				TrackingManager.INSTANCE.trackEvent("ExploreTab", "Home_FlightServicePressEvent");
				break;
			case Packages:
				ArticleCollectionsActivity.startArticleCollections(getActivity(), menuSearchFor);
				TrackingManager.INSTANCE.trackEvent("ExploreTab", "Home_PackageServicePressEvent");
				break;
			default:
				// Any other item opens the place picker with its ordinal; onActivityResult
				// rebuilds the item through values(), so the enum's order must stay stable.
				// getContext() is cast to FragmentActivity, so the host must be one.
				SearchSelectPlaceActivity.openChoosePlace((FragmentActivity) getContext(), getContext().getString(R.string.where_are_you_go), menuSearchFor.ordinal());
				break;
		}
	}

	private void setLoadMoreListener() {

		mEndlessRecycler = new EndlessRecyclerOnScrollListener(
				3, ((LinearLayoutManager) mRecyclerView.getLayoutManager())) {
			@Override
			public void onLoadMore(int current_page) {

				// No model yet means there is nothing to page; a model without a next page only
				// hides the footer.
				if (mAdapter.getModel() != null) {
					if (mAdapter.getModel().getNextPage() != null) {
						callApiGetCollectionsNext();
					} else {
						showIndicatorAndLoadMore(false);
					}
				} else {
					Log.d("onLoadMore", "stop");
				}
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

				super.onScrollStateChanged(recyclerView, newState);

				// Every scroll state change hides the soft keyboard.
				Common.hide_keyboard(getActivity());
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

				super.onScrolled(recyclerView, dx, dy);

				// Past the header's height the pinned menu and its shadow appear and
				// pull-to-refresh is disabled; above it, both revert. Example: header 400px,
				// offset 420px shows the pinned menu, offset 380px hides it. A header size of 0
				// always keeps the pinned menu hidden.
				if (mRecyclerView.computeVerticalScrollOffset() >= mAdapter.getHeaderSize() && mAdapter.getHeaderSize() > 0) {
					mMenuSearchForOnTopView.setVisibility(View.VISIBLE);
					mMenuSearchForOnTopShadowView.setVisibility(View.VISIBLE);
					mHomeSwipeRefreshLayout.setEnabled(false);
				} else {
					mMenuSearchForOnTopView.setVisibility(View.GONE);
					mMenuSearchForOnTopShadowView.setVisibility(View.GONE);
					mHomeSwipeRefreshLayout.setEnabled(true);
				}
			}
		};
		mRecyclerView.addOnScrollListener(mEndlessRecycler);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored for every request code, including the header's.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		if (requestCode == SearchSelectPlaceActivity.REQUEST_RESULT) {
			PlaceDataDto placeData = (PlaceDataDto) data.getSerializableExtra("BUNDLE_OBJECT");
			// A missing type extra falls back to ordinal 0.
			MenuSearchForView.MenuSearchFor type = MenuSearchForView.MenuSearchFor.values()[data.getIntExtra("BUNDLE_TYPE", 0)];
			menuSearchForItemClicked(placeData, type);
		} else {
			// The header's tabs take their own place and date results; the explore tab opens the
			// chosen place.
			HomeHeaderBarView header = mRecyclerView.findViewById(R.id.mHomeHeaderBarView);
			if (header != null) {
				header.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	public void menuSearchForItemClicked(PlaceDataDto placeData, MenuSearchForView.MenuSearchFor type) {

		// Only Hotel and Restaurant lead anywhere; any other type from the picker is ignored.
		switch (type) {
			case Hotel:
				TrackingManager.INSTANCE.trackEvent("ExploreTab", "ExploreTab_SearchForHotelPress");
				moveDiscoverDetails(placeData, ArticleType.ArticleTypeHotel);
				break;
			case Restaurant:
				TrackingManager.INSTANCE.trackEvent("ExploreTab", "ExploreTab_SearchForRestaurantPress");
				moveDiscoverDetails(placeData, ArticleType.ArticleTypeRestaurant);
				break;
		}
	}

	private void moveDiscoverDetails(final PlaceDataDto placeData, final ArticleType articleType) {
		// Posted so the navigation runs after onActivityResult has returned.
		mRecyclerView.post(new Runnable() {
			@Override
			public void run() {

				Common.moveDiscoverDetails(getActivity(), articleType, placeData);
			}
		});
	}

	@Override
	public void onRefresh() {

		callAPIPromotions();
		// true also means callApiGetCollections shows no footer while loading and shows a toast if
		// it fails while connected.
		boolean isFirstTime = mCollectionRecentlyCreatedTrips == null || mCollectionRecentlyCreatedTrips.getSubItems().isEmpty();
		getRecentlyAndRecommendation(isFirstTime);
		// With isRefresh true, the trips callback, on success, null or failure, then requests the
		// first page of collections, whose onCompleted stops the spinner; that request's rebuild
		// also shows the new trips.
		getRecentCreatedTrips(true, true);
	}

	public void showBanner() {
		// Does nothing before initView has created the adapter; afterwards it redraws only adapter
		// position 1.
		if (mAdapter == null) {
			return;
		}

		mRecyclerView.post(new Runnable() {
			@Override
			public void run() {

				mAdapter.notifyItemChanged(1);
			}
		});
	}

	public void onEvent(THEvent.OnCurrencyChanged event) {

		// Only marks the tab as stale; the next onResume does the refresh.
		setNeedUpdate(true);
	}

	private void callAPIPromotions() {

		String eTag = ETagInfo.INSTANCE.getETag(getActivity(), "/api/v1/promotions");
		// Loads up to 25 promotions, page 1, with the stored ETag. A null result, or a failure
		// routed to onSuccess(null), falls back to the promotions cached under the same path, but
		// only while none are held yet.
		ApiWrapper.getPromotions(getActivity(), eTag, EServiceType.Enum, 1, 25, new IApiCallback<List<PromoCodeModel>>() {
			@Override
			public void onSuccess(List<PromoCodeModel> data) {

				try {
					if (mCollectionPromos == null) {
						mCollectionPromos = new CollectionItemModel();
						mCollectionPromos.setOrderNumber(0);
						mCollectionPromos.setCollection_type(ECollectionType.PROMO.getType());
						mCollectionPromos.setName(getString(R.string.title_promo_collection));
						mCollectionPromos.setTitle(getString(R.string.title_promo_collection));
					}

					if (data != null) {
						mCollectionPromos.setPromos(data);
						// notifyDataSetChanged alone does not add the promotions collection to the
						// model; if it was not already there, it appears at the next notifyItems.
						mAdapter.notifyDataSetChanged();
					} else if (CollectionUtils.isEmpty(mCollectionPromos.getPromos())) {
						Type type = new TypeToken<List<PromoCodeModel>>() {}.getType();
						List<PromoCodeModel> list = (List<PromoCodeModel>) ETagInfo.INSTANCE.get(getActivity(), "/api/v1/promotions", type);
						mCollectionPromos.setPromos(list);
						mAdapter.notifyDataSetChanged();
					}
				} catch (Exception ignores) {

				}
			}

			@Override
			public void onFailure(CommonErrorModel error) {

				onSuccess(null);
			}

			@Override
			public void onCompleted() {

			}
		});
	}

	private void getRecentlyAndRecommendation(boolean isFirstTime) {
		// Logged in, fetches unfinished bookings and recently viewed items and places. Logged out,
		// empties the lists those calls fill, so the next notifyItems leaves those collections
		// out; it does not rebuild the list itself.
		if (Common.isLogin()) {
			callAPIBookingNotCompleted(isFirstTime);
			callAPIGetRecentlyViewed(isFirstTime, EBookingableType.ITEM);
			callAPIGetRecentlyViewed(isFirstTime, EBookingableType.PLACE);
		} else {
			if (mCollectionBookingsNotComplete != null && CollectionUtils.isNotEmpty(mCollectionBookingsNotComplete.getEventTrackableList())) {
				mCollectionBookingsNotComplete.getEventTrackableList().clear();
			}
			if (mCollectionRecentlyViewedItems != null && CollectionUtils.isNotEmpty(mCollectionRecentlyViewedItems.getItems())) {
				mCollectionRecentlyViewedItems.getItems().clear();
			}
			if (mCollectionRecommendationHotels != null && CollectionUtils.isNotEmpty(mCollectionRecommendationHotels.getItems())) {
				mCollectionRecommendationHotels.getItems().clear();
			}
			if (mCollectionRecommendationTours != null && CollectionUtils.isNotEmpty(mCollectionRecommendationTours.getDiVuiTourList())) {
				mCollectionRecommendationTours.getDiVuiTourList().clear();
			}
			if (mCollectionRecommendationRestaurants != null && CollectionUtils.isNotEmpty(mCollectionRecommendationRestaurants.getItems())) {
				mCollectionRecommendationRestaurants.getItems().clear();
			}
			if (mCollectionRecommendationThingsToDo != null && CollectionUtils.isNotEmpty(mCollectionRecommendationThingsToDo.getItems())) {
				mCollectionRecommendationThingsToDo.getItems().clear();
			}
			if (mCollectionRecommendationComboPackages != null && CollectionUtils.isNotEmpty(mCollectionRecommendationComboPackages.getPlans())) {
				mCollectionRecommendationComboPackages.getPlans().clear();
			}
		}
	}

	/**
	 * Each of the three requests fills its own field independently, for the same place.
	 */
	private void getRecommendationList(PlaceDataDto placeData, boolean isFirstTime) {
		callApiGetCollectionInPlace(placeData, isFirstTime);
		callApiGetTourInPlace(placeData, isFirstTime);
		callApiGetComboToSellTrips(placeData, isFirstTime);
	}

	private void getRecentCreatedTrips(final boolean isFirstTime, final boolean isRefresh) {
		String eTag = ETagInfo.INSTANCE.getETag(getActivity(), "/api/v1/plans");
		// Uses the ETag stored under the plans path, which onCreate resets.
		ApiWrapper.getRecentTrips(getActivity(), eTag, new IApiCallback<DataResult<TripModel>>() {
			@Override
			public void onSuccess(DataResult<TripModel> response) {
				// A null response leaves the trips collection unchanged but still continues the
				// refresh chain below.
				if (response != null) {
					try {
						if (mCollectionRecentlyCreatedTrips == null) {
							mCollectionRecentlyCreatedTrips = new CollectionItemModel();
							mCollectionRecentlyCreatedTrips.setOrderNumber(1);
							mCollectionRecentlyCreatedTrips.setName(getString(R.string.trip_plan_traveller));
							mCollectionRecentlyCreatedTrips.setTitle(getString(R.string.trip_plan_traveller));
							mCollectionRecentlyCreatedTrips.setCollection_type(ECollectionType.PLAN.getType());
						}
						mCollectionRecentlyCreatedTrips.setPlans(response.getData());

						if (!isRefresh) {
							notifyItems();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (isRefresh) {
					callApiGetCollections(isFirstTime);
				}
			}

			@Override
			public void onFailure(CommonErrorModel error) {
				if (isRefresh) {
					callApiGetCollections(isFirstTime);
				}
				// The alert is shown on failure whether or not this was a refresh.
				CommonDialog.showAlertDialog(getActivity(), "", error.getMessage());
			}

			@Override
			public void onCompleted() {

			}
		});
	}

	private void callApiGetCollections(final boolean isFirstTime) {
		// On later refreshes the footer shows while loading; on a first load it does not.
		if (!isFirstTime) {
			showIndicatorAndLoadMore(true);
		}

		// A null page argument requests the first page.
		ApiWrapper.getCollections(getActivity(), null, new IApiCallback<CollectionsModel>() {
			@Override
			public void onCompleted() {

				mHomeSwipeRefreshLayout.post(new Runnable() {
					@Override
					public void run() {

						mHomeSwipeRefreshLayout.setRefreshing(false);
					}
				});
			}

			@Override
			public void onSuccess(CollectionsModel model) {

				// Old rows are dropped and the endless listener's page count restarts before this
				// first page replaces mCollectionList.
				mAdapter.clearData();
				mEndlessRecycler.reset();
				//cache collections so they can be shown when offline
				GlobalInfo.INSTANCE.saveCollections(model);
				// Replaces rather than appends, so a refresh drops pages loaded earlier by
				// scrolling.
				mCollectionList = model.getData();
				mCollectionPagination = model.getPagination();

				notifyItems();
			}

			@Override
			public void onFailure(CommonErrorModel error) {
				// A toast appears only on a first load while connected; in every case the footer
				// is hidden, and the rows already shown stay.
				if (isFirstTime && checkForInternetAccess()) {
					CommonDialog.showToastLong(getContext(), error.getMessage());
				}

				showIndicatorAndLoadMore(false);
			}
		});
	}

	private void callApiGetCollectionsNext() {

		// Stays an empty string when there is no model; onLoadMore calls this only when the
		// model's next page is non-null.
		String nextPage = "";

		if (mAdapter != null && mAdapter.getModel() != null) {
			nextPage = mAdapter.getModel().getNextPage();
		}

		ApiWrapper.getCollections(getActivity(), nextPage, new IApiCallback<CollectionsModel>() {
			@Override
			public void onSuccess(CollectionsModel model) {

				if (mCollectionList == null) {
					mCollectionList = model.getData();
				} else {
					// Appends the new page; since the pagination is replaced by this page's, the
					// footer hides once a page without a next page arrives. Example: two pages of
					// 10 give 20 server collections after the top ones.
					mCollectionList.addAll(model.getData());
				}

				mCollectionPagination = model.getPagination();
				notifyItems();
			}

			@Override
			public void onFailure(CommonErrorModel error) {

				CommonDialog.showToastLong(getContext(), error.getMessage());

				showIndicatorAndLoadMore(false);
			}

			@Override
			public void onCompleted() {

			}
		});
	}

	private void callAPIBookingNotCompleted(final boolean isReload) {
		final String eTag = ETagInfo.INSTANCE.getETag(getActivity(), "/api/v1/users/ahoy/events/finish_your_booking");

		// Loads up to 25 unfinished-booking events from offset 0 with the stored ETag; failures
		// change nothing.
		ApiWrapper.getBookingNotComplete(getActivity(), eTag, 0, 25, new IApiCallback<DataResult<JsonObject>>() {
			@Override
			public void onSuccess(DataResult<JsonObject> data) {
				try {
					if (mCollectionBookingsNotComplete == null) {
						mCollectionBookingsNotComplete = new CollectionItemModel();
						mCollectionBookingsNotComplete.setOrderNumber(3);
						mCollectionBookingsNotComplete.setCollection_type(ECollectionType.BOOKING.getType());
						mCollectionBookingsNotComplete.setName(getString(R.string.finish_your_booking));
						mCollectionBookingsNotComplete.setTitle(getString(R.string.finish_your_booking));
					}

					List<JsonObject> list = null;

					// A null result reads the cache only while no events are held; an empty list
					// from either source leaves the current entries as they are.
					if (data != null) {
						list = data.getData();
					} else {
						if (CollectionUtils.isEmpty(mCollectionBookingsNotComplete.getEventTrackableList())) {
							//Get from cache
							Type type = new TypeToken<List<JsonObject>>() {}.getType();
							list = (List<JsonObject>) ETagInfo.INSTANCE.get(getActivity(), "/api/v1/users/ahoy/events/finish_your_booking", type);
						}
					}

					if (CollectionUtils.isEmpty(list)) {
						return;
					}

					// The existing list is cleared and refilled in place, so a result replaces old
					// entries rather than adding to them.
					List<EventTrackableModel> itemsTrip = mCollectionBookingsNotComplete.getEventTrackableList();

					if (itemsTrip == null) {
						itemsTrip = new ArrayList<>();
					} else {
						itemsTrip.clear();
					}

					// Each event is parsed with Gson, with properties attached as raw JSON;
					// book_hotel and book_package events are kept only with a non-null trackable,
					// parsed as a place or a trip, and any other name is kept as is.
					for (JsonObject obj : list) {
						EventTrackableModel model = new Gson().fromJson(obj, EventTrackableModel.class);
						model.setProperties(obj.get("properties"));
						String name = obj.get("name").getAsString();

						switch (name) {
							case "book_hotel":
								if (obj.has("trackable") && !obj.get("trackable").isJsonNull()) {
									PlaceDataDto hotel = new Gson().fromJson(obj.getAsJsonObject("trackable"), PlaceDataDto.class);
									model.setTrackable(hotel);
									itemsTrip.add(model);
								}
								break;
							case "book_package":
								if (obj.has("trackable") && !obj.get("trackable").isJsonNull()) {
									TripModel tripModel = new Gson().fromJson(obj.getAsJsonObject("trackable"), TripModel.class);
									model.setTrackable(tripModel);
									itemsTrip.add(model);
								}
								break;
							default:
								itemsTrip.add(model);
								break;
						}
					}


					mCollectionBookingsNotComplete.setEventTrackableList(itemsTrip);

					// With isReload false the change shows at a later rebuild.
					if (isReload) {
						notifyItems();
					}
				} catch (Exception ignored) {
				}
			}

			@Override
			public void onFailure(CommonErrorModel error) {

			}

			@Override
			public void onCompleted() {

			}
		});
	}

	private void callAPIGetRecentlyViewed(final boolean isReload, final EBookingableType type) {
		// One method serves ITEM and PLACE; the path, and so the ETag and cache key, depend on the
		// type.
		final String url = "/api/v1/users/ahoy/events/view_content/" + type.getType();
		final String eTag = ETagInfo.INSTANCE.getETag(getActivity(), url);
		ApiWrapper.getRecentlyViewed(getActivity(), eTag, type, 0, 25, new IApiCallback<DataResult<EventTrackableModel<PlaceDataDto>>>() {
			@Override
			public void onSuccess(DataResult<EventTrackableModel<PlaceDataDto>> data) {
				try {
					// Only ITEM has a collection field; nothing is created here for PLACE.
					if (type == EBookingableType.ITEM && mCollectionRecentlyViewedItems == null) {
						mCollectionRecentlyViewedItems = new CollectionItemModel();
						mCollectionRecentlyViewedItems.setCollection_type(ECollectionType.ITEM.getType());
						mCollectionRecentlyViewedItems.setName(getString(R.string.recently_viewed_items));
						mCollectionRecentlyViewedItems.setTitle(getString(R.string.recently_viewed_items));
					}

					List<EventTrackableModel<PlaceDataDto>> list = null;

					// On null data or failure, ITEM reads its cache only while the collection's
					// event list is empty; PLACE always reads its cache.
					if (data != null) {
						list = data.getData();
					} else if (type == EBookingableType.ITEM && CollectionUtils.isEmpty(mCollectionRecentlyViewedItems.getEventTrackableList())) {
						//Get from cache
						String etagActivitiesRecently = "/api/v1/users/ahoy/events/view_content/" + EBookingableType.ITEM.getType();
						Type type = new TypeToken<List<EventTrackableModel<PlaceDataDto>>>() {}.getType();
						list = (List<EventTrackableModel<PlaceDataDto>>) ETagInfo.INSTANCE.get(getActivity(), etagActivitiesRecently, type);
					} else if (type == EBookingableType.PLACE) {
						//Get from cache
						String etagPlaceRecently = "/api/v1/users/ahoy/events/view_content/" + EBookingableType.PLACE.getType();
						Type type = new TypeToken<List<EventTrackableModel<PlaceDataDto>>>() {}.getType();
						list = (List<EventTrackableModel<PlaceDataDto>>) ETagInfo.INSTANCE.get(getActivity(), etagPlaceRecently, type);
					}

					if (CollectionUtils.isEmpty(list)) {
						return;
					}

					// Keeps distinct places in first-seen order, by PlaceDataDto.equals, and stops
					// once 6 are collected. Example: A, B, A, C gives A, B, C.
					List<PlaceDataDto> items = new ArrayList<>();

					for (EventTrackableModel<PlaceDataDto> place : list) {
						PlaceDataDto placeDataDto = place.getTrackable();
						if (!items.contains(placeDataDto)) {
							items.add(placeDataDto);
						}
						if (items.size() >= 6) {
							break;
						}
					}

					if (type == EBookingableType.ITEM) {
						mCollectionRecentlyViewedItems.setItems(items);
					} else {
						//Only the first place is used
						for (PlaceDataDto placeData : items) {
							// isReload is passed on as isFirstTime, so with true the
							// recommendation callbacks do not rebuild the list.
							getRecommendationList(placeData, isReload);
							break;
						}
					}

					if (isReload) {
						notifyItems();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(CommonErrorModel error) {

				onSuccess(null);
			}

			@Override
			public void onCompleted() {

			}
		});
	}

	private void callApiGetCollectionInPlace(final PlaceDataDto placeData, final boolean isFirstTime) {
		// Fetches collections in the place and prefixes each title with its own name in the
		// place-name format string; ids 30, 31 and 29 go to the hotels, restaurants and
		// things-to-do fields, and other ids are dropped.
		ApiWrapper.getCollectionsInPlace(getActivity(), placeData.id, false, null, new IApiCallback<CollectionsModel>() {
			@Override
			public void onSuccess(CollectionsModel collections) {

				try {
					List<CollectionItemModel> list = collections.getData();
					for (CollectionItemModel item : list) {
						item.setTitle(getString(R.string.format_something_in_somewhere, item.getTitle(), placeData.name));

						switch (item.getId()) {
							case 30:
								mCollectionRecommendationHotels = item;
								break;
							case 31:
								mCollectionRecommendationRestaurants = item;
								break;
							case 29:
								mCollectionRecommendationThingsToDo = item;
								break;
						}

						// With isFirstTime false the list is rebuilt after each item, not once at
						// the end.
						if (!isFirstTime) {
							notifyItems();
						}
					}
				} catch (Exception ignored) {
				}
			}

			@Override
			public void onFailure(CommonErrorModel error) {

			}

			@Override
			public void onCompleted() {

			}
		});
	}

	private void callApiGetComboToSellTrips(final PlaceDataDto placeData, final boolean isFirstTime) {
		ApiWrapper.getComboToSellTrips(getActivity(), placeData.id, 5 + "", new IApiCallback<DataResult<TripModel>>() {
			@Override
			public void onSuccess(DataResult<TripModel> response) {
				try {
					// The title, with this place's name, is set only when the collection is
					// created; later calls update only its plans.
					if (mCollectionRecommendationComboPackages == null) {
						mCollectionRecommendationComboPackages = new CollectionItemModel();
						mCollectionRecommendationComboPackages.setTitle(getString(R.string.format_something_in_somewhere, "Combo package", placeData.name));
						mCollectionRecommendationComboPackages.setCollection_type(ECollectionType.PLAN.getType());
					}

					mCollectionRecommendationComboPackages.setPlans(response.getData());

					if (!isFirstTime) {
						notifyItems();
					}
				} catch (Exception ignored) {
				}
			}

			@Override
			public void onFailure(CommonErrorModel error) {

			}

			@Override
			public void onCompleted() {

			}
		});
	}


	private void callApiGetTourInPlace(final PlaceDataDto placeData, final boolean isFirstTime) {
		// Skips the request when the tours collection already belongs to this place id.
		if (mCollectionRecommendationTours != null && mCollectionRecommendationTours.getId() == placeData.id) {
			return;
		}

		int divuiDestinationId = placeData.divuiDestinationId;
		//From assets file
		if (divuiDestinationId <= 0) {
			try {
				JSONResourceReader reader = new JSONResourceReader(getResources(), R.raw.tour_destinations);
				List<TourDestination> tourDestinationList = reader.getArrayFromJson(TourDestination.class);
				for (TourDestination model : tourDestinationList) {
					for (TourCity city : model.getCities()) {
						if (city.getId() == placeData.id) {
							divuiDestinationId = city.getDivui_destination_id();
						}
					}
				}
			} catch (Exception ignored) {
			}
		}

		ApiWrapper.getDiViuTours(getActivity(), divuiDestinationId, 0, new IApiCallback<DataResult<TourModel<DiVuiTour>>>() {
			@Override
			public void onSuccess(DataResult<TourModel<DiVuiTour>> response) {
				if (response != null) {
					// A response without results leaves the tours collection as it was.
					if (response.getObject() == null || response.getObject().getResults() == null) {
						return;
					}

					try {
						if (mCollectionRecommendationTours == null) {
							mCollectionRecommendationTours = new CollectionItemModel();
							mCollectionRecommendationTours.setCollection_type(ECollectionType.DIVUI_TOUR.getType());
						}

						// The place id is stored only on success, so a failed request is tried
						// again for the same place.
						mCollectionRecommendationTours.setId(placeData.id);

						String title = getString(R.string.activities_tour_at, placeData.name);
						mCollectionRecommendationTours.setTitle(title);
						mCollectionRecommendationTours.setName(title);
						mCollectionRecommendationTours.setDiVuiTourList(response.getObject().getResults());

						if (!isFirstTime) {
							notifyItems();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(CommonErrorModel error) {

			}

			@Override
			public void onCompleted() {

			}
		});
	}

	public List<CollectionItemModel> getTopCollections() {
		// Order of the top rows: promotions, unfinished bookings, recently viewed, hotels, tours,
		// restaurants, things to do, combo packages, recent trips. A collection that is null or
		// whose list is empty is skipped, so a request that has not returned adds no row. A new
		// list is returned each time, which notifyItems then extends.
		List<CollectionItemModel> topCollections = new ArrayList<>();
		if (mCollectionPromos != null && CollectionUtils.isNotEmpty(mCollectionPromos.getPromos())) {
			topCollections.add(mCollectionPromos);
		}
		if (mCollectionBookingsNotComplete != null && CollectionUtils.isNotEmpty(mCollectionBookingsNotComplete.getEventTrackableList())) {
			topCollections.add(mCollectionBookingsNotComplete);
		}
		if (mCollectionRecentlyViewedItems != null && CollectionUtils.isNotEmpty(mCollectionRecentlyViewedItems.getItems())) {
			topCollections.add(mCollectionRecentlyViewedItems);
		}

		if (mCollectionRecommendationHotels != null && CollectionUtils.isNotEmpty(mCollectionRecommendationHotels.getItems())) {
			topCollections.add(mCollectionRecommendationHotels);
		}
		if (mCollectionRecommendationTours != null && CollectionUtils.isNotEmpty(mCollectionRecommendationTours.getDiVuiTourList())) {
			topCollections.add(mCollectionRecommendationTours);
		}
		if (mCollectionRecommendationRestaurants != null && CollectionUtils.isNotEmpty(mCollectionRecommendationRestaurants.getItems())) {
			topCollections.add(mCollectionRecommendationRestaurants);
		}
		if (mCollectionRecommendationThingsToDo != null && CollectionUtils.isNotEmpty(mCollectionRecommendationThingsToDo.getItems())) {
			topCollections.add(mCollectionRecommendationThingsToDo);
		}
		if (mCollectionRecommendationComboPackages != null && CollectionUtils.isNotEmpty(mCollectionRecommendationComboPackages.getPlans())) {
			topCollections.add(mCollectionRecommendationComboPackages);
		}

		if (mCollectionRecentlyCreatedTrips != null && CollectionUtils.isNotEmpty(mCollectionRecentlyCreatedTrips.getPlans())) {
			topCollections.add(mCollectionRecentlyCreatedTrips);
		}

		return topCollections;
	}
}
