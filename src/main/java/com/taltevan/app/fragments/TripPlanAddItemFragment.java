/*
 * Shows a searchable, paginated list of places that can be added to a trip plan, and returns the
 * chosen place to the hosting activity; a null place stands for a free-time slot. initView wires
 * the header search box, filter button and free-time row, then calls search, whose callback feeds
 * handleResults to replace or append adapter rows. The scroll listener requests next_page while
 * canLoadMore holds. Sort and filter choices live in setting, loaded by initFilter and turned into
 * request parameters by putFilterParam. Adding either posts an event-bus event when the activity
 * adds multiple items, or sets an activity result and finishes; onResultAddSuccess then refreshes
 * the adapter's trip state.
 */
package com.taltevan.app.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.taltevan.app.R;
import com.taltevan.app.activity.CommonLocationActivity;
import com.taltevan.app.activity.DetailArticleActivity;
import com.taltevan.app.activity.FilterActivity;
import com.taltevan.app.activity.TripPlanAddItemActivity;
import com.taltevan.app.activity.WebViewActivity;
import com.taltevan.app.adapter.SelectItemInPlaceAdapter;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.PlaceHolderView;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dialogs.PickTripDayDialog;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlacePaginationDto;
import com.taltevan.app.dto.sortfilter.FilterDto;
import com.taltevan.app.dto.sortfilter.SortFilterDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.interfaces.InfiniteScrollListener;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.HotelDailyRateModel;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.models.TripDayItemModel;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.Constant;
import com.taltevan.app.utils.JSONResourceReader;
import com.taltevan.app.utils.TinyDB;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.BoxSearchView;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TripPlanAddItemFragment extends GFragment implements AdapterView.OnItemClickListener {

	/**
	 * Search box inside the list header; assigned in createHeader, so it is null until initView
	 * has run.
	 */
	BoxSearchView mSearchView;
	@InjectView(R.id.swipe_refresh_layout)
	SwipeRefreshLayout         mSwipeRefreshLayout;
	@InjectView(R.id.base_list_view)
	ListView                   mListView;
	@InjectView(R.id.progress_bar)
	ProgressBar                mProgressBar;
	@InjectView(R.id.bookmark_view_no_data)
	View                       mBookmarkView;
	@InjectView(R.id.mTripPlanAddItemPlaceHolderView)
	PlaceHolderView            mPlaceHolderView;
	/**
	 * Free-time check icon whose parent is the clickable row; set only when the free-time row is
	 * shown.
	 */
	ImageView mItemFreeTimeCheckIcon;
	/**
	 * Footer shown while another page may load; created by createFooter and toggled by
	 * handleResults and the scroll listener.
	 */
	View                       mFooterLoadMore;
	/**
	 * Decoded in onCreate from the int stored by newInstance; it picks the API type and whether
	 * hotel price and star filters apply.
	 */
	ArticleType                mArticleType;

	/**
	 * Last response received; its pagination drives canLoadMore, and a refresh nulls it so no
	 * stale next page is requested.
	 */
	private SearchResultModel mSearchResultModel;
	private SelectItemInPlaceAdapter searchAdapter;
	/**
	 * Kept so onResultAddSuccess can update the day-picker dialog while it is showing.
	 */
	private PickTripDayDialog mPickTripDayDialog;

	/**
	 * Place returned by the filter screen; when set, putFilterParam adds a distance filter centred
	 * on its coordinates.
	 */
	public PlaceDataDto mSelectedItemFilter;

	/**
	 * Sort and filter options; search checks for null before calling putFilterParam.
	 */
	public SortFilterDto setting;
	private TinyDB tinyDB;


	/**
	 * The type travels as its int under BUNDLE_INT so it survives fragment re-creation; onCreate
	 * converts it back.
	 */
	public static TripPlanAddItemFragment newInstance(ArticleType pArticleType) {
		final Bundle bundle = new Bundle();
		bundle.putInt("BUNDLE_INT", pArticleType.getType());
		TripPlanAddItemFragment fragment = new TripPlanAddItemFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mArticleType = ArticleType.from(getArguments().getInt("BUNDLE_INT"));
		tinyDB = new TinyDB(getActivity());
		// Removing the stored setting first makes initFilter load the defaults from the raw JSON
		// resource on each creation, so choices from an earlier screen do not carry over.
		tinyDB.remove("SETTING_SORT_FILTER");
		initFilter();
	}

	/**
	 * Casts without checking; most methods below assume a TripPlanAddItemActivity host.
	 */
	public TripPlanAddItemActivity getParentActivity() {
		return ((TripPlanAddItemActivity) getActivity());
	}

	@Override
	protected int getLayoutResource() {
		return R.layout.fragment_trip_plan_add_item;
	}

	@Override
	protected void initView(final View pView) {
		ButterKnife.inject(this, pView);

		mSwipeRefreshLayout.setColorSchemeResources(R.color.PrimaryColor);
		mProgressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);

		// The header is added before setAdapter, which older ListView versions require; it also
		// creates mSearchView, which the listeners below read.
		mListView.addHeaderView(createHeader());

		// This callback receives an ad and starts the hotel daily-rate lookup.
		searchAdapter = new SelectItemInPlaceAdapter((CommonLocationActivity)getActivity(), this, true, new ICallback<AdsDto>() {
			@Override
			public void onCallback(AdsDto object) {
				getDailyRate(object);
			}
		});
		searchAdapter.setSelectMultiple(true);
		searchAdapter.setAddCallback(new ICallback<PlaceDataDto>() {
			@Override
			public void onCallback(final PlaceDataDto placeData) {
				// Hotels never use the day picker; while chooseDayWantAddIntoPlan returns false,
				// every place goes through the else branch.
				if (chooseDayWantAddIntoPlan() && (placeData == null || placeData.getArticleType() != ArticleType.ArticleTypeHotel)) {
					//NOTE: Just check if we choose day then we check trip day has this item then add icon checked.
					alreadyHasInTripDay(placeData);
					mPickTripDayDialog = PickTripDayDialog.createAndShow(getContext(), getParentActivity().getTripModel(), new PickTripDayDialog.PickTripDayDialogListener() {
						@Override
						public void onPickTripDay(int tripDayIndex) {
							addItemIntoTripDay(placeData, tripDayIndex);
						}
					});
				} else {
					addItemIntoTripDay(placeData);
				}
			}
		});
		searchAdapter.setTripPlan(getParentActivity().getTripModel());
		searchAdapter.setCanAdd(getParentActivity().canAdd());
		mListView.setAdapter(searchAdapter);
		// The footer must exist before the first search below, because handleResults sets its
		// visibility.
		mListView.addFooterView(createFooter());

		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Nulling the last result stops loadMore from fetching an old next page during the
				// refresh.
				mSearchResultModel = null;
				mSearchView.getEdtSearch().getText().clear();
				search("", "");
			}
		});

		search("", "");

		// Each later page uses the current box text, so appended pages match the filtered first
		// page.
		mListView.setOnScrollListener(new InfiniteScrollListener(5) {
			@Override
			public void loadMore(int page, int totalItemsCount) {
				if (canLoadMore()) {
					mFooterLoadMore.setVisibility(View.VISIBLE);
					PlacePaginationDto placePaginationDto = mSearchResultModel.getPagination();
					search(placePaginationDto.next_page, mSearchView.getEdtSearch().getText().toString());
				} else {
					mFooterLoadMore.setVisibility(View.GONE);
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				super.onScrollStateChanged(view, scrollState);
				// Hides the keyboard whenever the scroll state changes.
				Common.hide_keyboard(getActivity());
			}
		});
	}

	private void initFilter() {
		// Uses the stored setting when present; otherwise parses the bundled JSON defaults and
		// stores them, so later calls read the same object.
		if(!tinyDB.checkKey("SETTING_SORT_FILTER")) {
			this.setting = new JSONResourceReader(getResources(), R.raw.json_sort_filter).constructUsingGson(SortFilterDto.class);
			tinyDB.putObject("SETTING_SORT_FILTER", setting);
		} else {
			this.setting = tinyDB.getObject("SETTING_SORT_FILTER", SortFilterDto.class);
		}
	}

	private void alreadyHasInTripDay(PlaceDataDto pParam) {
		// Only the days of the first plan route are checked.
		List<TripDayModel> tripDayModelList = getParentActivity().getTripModel().getFirstPlanRoute().getTripDays();
		for (TripDayModel tripDayModel : tripDayModelList) {
			// The flag is reset for each day before the scan, so a day is marked only if one of
			// its items has the same id as pParam.
			tripDayModel.setHasTripDayItem(false);

			for (TripDayItemModel t : tripDayModel.getTripDaysItems()) {
				if (t.getItem() != null && t.getItem().id == pParam.id)
					tripDayModel.setHasTripDayItem(true);
			}
		}

	}

	private View createFooter() {
		mFooterLoadMore = LayoutInflater.from(getActivity()).inflate(R.layout.item_footer_load_more, null);
		ProgressBar image = mFooterLoadMore.findViewById(R.id.footer_loading);
		image.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
		// Hidden until a page arrives whose pagination has a next page.
		mFooterLoadMore.setVisibility(View.GONE);
		return mFooterLoadMore;
	}

	private View createHeader() {
		final View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_trip_plan_add_item_layout, null);

		mSearchView = headerView.findViewById(R.id.mHeaderBoxSearchView);
		mSearchView.setFilter(new BoxSearchView.SearchFilterListener() {
			@Override public void onFilterResult(Object charSequence) {
				mSwipeRefreshLayout.setRefreshing(true);
				// Each filter result restarts at the first page; the empty nextPage makes
				// handleResults replace the list.
				search("", charSequence.toString());
			}
		});

		// Nearby mode hides the filter button, matching search, which sends no sort or filter
		// parameters in that mode.
		if (!getParentActivity().isNearby()) {

			headerView.findViewById(R.id.mHeaderFilterView).setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					Intent intent = new Intent(getParentActivity(), FilterActivity.class);
					intent.putExtra("KEY_TYPE", mArticleType.getType());
					// Passes the same id that search sends with each request, or -1 when the
					// activity has none.
					intent.putExtra("BUNDLE_PLACE_ID", getIdFilter());
					// Request code REQUEST_CODE_FILTER must match the case in onActivityResult.
					getParentActivity().startActivityForResult(intent, Constant.REQUEST_CODE_FILTER);

					TrackingManager.INSTANCE.trackEvent("TripPlanTab", "TripPlanTab_AddMoreItem_FilterPress");
				}
			});
		} else {
			headerView.findViewById(R.id.mHeaderFilterView).setVisibility(View.GONE);
		}

		View mItemFreeView = headerView.findViewById(R.id.mHeaderItemFreeView);
		// The free-time row appears only when adding is allowed and the activity is not in nearby
		// mode; otherwise the icon field stays null.
		if (getParentActivity().canAdd() && !getParentActivity().isNearby()) {
			mItemFreeView.setVisibility(View.VISIBLE);
			mItemFreeTimeCheckIcon = headerView.findViewById(R.id.mItemFreeTimeCheckIcon);

			((View) mItemFreeTimeCheckIcon.getParent()).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null place adds a free-time slot; the day picker is used only when
					// chooseDayWantAddIntoPlan is true.
					if (!chooseDayWantAddIntoPlan())
						addItemIntoTripDay(null);
					else {
						mPickTripDayDialog = PickTripDayDialog.createAndShow(getContext(), getParentActivity().getTripModel(), new PickTripDayDialog.PickTripDayDialogListener() {
							@Override
							public void onPickTripDay(int tripDayIndex) {
								addItemIntoTripDay(null, tripDayIndex);
							}
						});
					}
				}
			});

			// The label appends the duration that Utils.convertDuration formats from the value
			// 1800.
			String freeTimeString = getContext().getString(R.string.txt_free_time)
				+ " (" + Utils.convertDuration(getContext(), 1800L) + ")";
			((TextView)headerView.findViewById(R.id.mItemSelectFreeTimeTextView)).setText(freeTimeString);
		} else {
			mItemFreeView.setVisibility(View.GONE);
		}
		return headerView;
	}

	public int getIdFilter() {
		// Returns -1 when the host intent has no BUNDLE_OBJ_ID.
		return getActivity().getIntent().getIntExtra("BUNDLE_OBJ_ID", -1);
	}

	private boolean canLoadMore() {
		// True only for a non-empty next_page; a null result, null pagination or empty next_page
		// ends paging.
		return mSearchResultModel != null && mSearchResultModel.getPagination() != null && !TextUtils.isEmpty(mSearchResultModel.getPagination().next_page);
	}

	/**
	 * An empty or null nextPage means a fresh first-page search; a non-empty one fetches that page
	 * and appends it.
	 */
	public void search(final String nextPage, final String searchText) {

		IApiCallback<SearchResultModel> callback = new IApiCallback<SearchResultModel>() {
			@Override
			public void onCompleted() {
				// Clears every loading indicator this search may have started.
				mPlaceHolderView.stopAnimation();
				mSwipeRefreshLayout.setRefreshing(false);
				mProgressBar.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(SearchResultModel pResult) {
				// Append mode comes from nextPage: search("", text) replaces the list, while
				// search(next_page, text) appends.
				handleResults(!TextUtils.isEmpty(nextPage), pResult);
			}

			@Override
			public void onFailure(CommonErrorModel pError) {
				CommonDialog.showToastLong(getActivity(), pError.getMessage());
			}
		};

		// The placeholder animation is only for an initial load; a swipe refresh already shows its
		// own spinner and a later page shows the footer.
		if (!mSwipeRefreshLayout.isRefreshing() && TextUtils.isEmpty(nextPage))
			mPlaceHolderView.startAnimation();

		Map<String, String> params = new HashMap<>();
		// Each request asks for 20 rows with PAGE 1; the page to fetch beyond the first is passed
		// to ApiWrapper as nextPage.
		params.put(Common.ApiKey.PER_PAGE, String.valueOf(20));
		params.put(Common.ApiKey.PAGE, "1");

		if (!TextUtils.isEmpty(searchText))
			params.put(Common.ApiKey.SEARCH_TEXT, searchText);

		// SORT
		// NOT USE FILTER FOR NEARBY FUNCTION
		if(getParentActivity().isNearby()) {
			ApiWrapper.getItemsNearby(getActivity(), getIdFilter(), mArticleType.getType(), params, nextPage, callback);
		} else {
			// For the default type the array holds the things-to-do, restaurant and hotel types;
			// for any other type it holds the default type followed by two zeros.
			int[] exchangeArray = new int[3];
			if(mArticleType == ArticleType.ArticleTypeDefault) {
				exchangeArray[0] = ArticleType.ArticleTypeThingsToDo.getType();
				exchangeArray[1] = ArticleType.ArticleTypeRestaurant.getType();
				exchangeArray[2] = ArticleType.ArticleTypeHotel.getType();
			} else {
				exchangeArray[0] = ArticleType.ArticleTypeDefault.getType();
			}
			// Ascending min_rate is the default sort; putFilterParam can overwrite both keys.
			params.put(Common.ApiKey.SORT_BY, "min_rate");
			params.put(Common.ApiKey.SORT_DIR, "asc");
			if(null != setting) {
				putFilterParam(params);
			}
			ApiWrapper.searchPlaceV2(getActivity(),
					getIdFilter(), mArticleType.getType(), params, exchangeArray, nextPage, callback);
		}
	}

	public void handleResults(boolean isSearchMore, SearchResultModel pResult) {
		mSearchResultModel = pResult;

		// A response with no rows clears the list only on a first-page search, so an empty later
		// page keeps the rows already shown.
		if (mSearchResultModel != null && mSearchResultModel.getData() != null && !mSearchResultModel.getData().isEmpty()) {
			if (!isSearchMore)
				searchAdapter.dataList.clear();

			searchAdapter.dataList.addAll(mSearchResultModel.getData());
			searchAdapter.notifyDataSetChanged();
			// The footer stays visible only while another page can be loaded.
			mFooterLoadMore.setVisibility(canLoadMore() ? View.VISIBLE : View.GONE);
		} else {
			if (!isSearchMore) {
				searchAdapter.dataList.clear();
				searchAdapter.notifyDataSetChanged();
			}
			mFooterLoadMore.setVisibility(View.GONE);
		}
	}

	public void putFilterParam(Map<String, String> params) {
		// Only the first checked sort option counts, because of the break; a checked pop option
		// leaves the default ascending min_rate sort from search.
		for(FilterDto item : setting.sort) {
			if(item.isCheck) {
				// Distance sort takes its origin from the activity's destination, else from its
				// current location, else sends the sort with no origin.
				if(item.value.equals("distance")) {
					PlaceDataDto s = getParentActivity().getDestination();
					if(s != null) {
						params.put(Common.ApiKey.SORT_DISTANCE_LAT, s.lat);
						params.put(Common.ApiKey.SORT_DISTANCE_LNG, s.lng);
					} else if (null != getParentActivity().currentLocation) {
						params.put(Common.ApiKey.SORT_DISTANCE_LAT, String.valueOf(getParentActivity().currentLocation.getLatitude()));
						params.put(Common.ApiKey.SORT_DISTANCE_LNG, String.valueOf(getParentActivity().currentLocation.getLongitude()));
					}
					params.put(Common.ApiKey.SORT_BY, item.value);
					params.put(Common.ApiKey.SORT_DIR, "asc");

				} else if (!item.value.equals("pop")) {
					params.put(Common.ApiKey.SORT_BY, item.value);
					params.put(Common.ApiKey.SORT_DIR, "asc");
				}
				break;
			}
		}
		// PRICE & STAR
		if (mArticleType == ArticleType.ArticleTypeHotel) {
			// Price options depend on the user's currency; a 0 leaves that bound unset, and a
			// later checked option overwrites an earlier one's keys.
			for (FilterDto item : setting.getFilterPrice(UserSettings.INSTANCE.getCurrency())) {
				if (item.isCheck) {
					if (!item.value_sub.equals("0")) {
						params.put(Common.ApiKey.FILTER_MIN_PRICE, item.value_sub);
					}
					if (!item.value.equals("0")) {
						params.put(Common.ApiKey.FILTER_MAX_PRICE, item.value);
					}
				}
			}
			// If several star options are checked, the last one wins, since put replaces the
			// value.
			for (FilterDto item : setting.filter_star) {
				if (item.isCheck) {
					params.put(Common.ApiKey.FILTER_STAR, item.value);
				}
			}
		}
		// RATE
		for (FilterDto item : setting.filter_rate) {
			if (item.isCheck) {
				// A rate value of 0 adds no rate filter.
				if (!item.value.equals("0")) {
					params.put(Common.ApiKey.FILTER_RATE, item.value);
				}
			}
		}

		// Centre coordinates are sent whenever a place was picked; the radius comes from the first
		// checked non-zero distance option, and with none checked no radius is sent.
		if (mSelectedItemFilter != null) {
			params.put(Common.ApiKey.FILTER_DISTANCE_LAT, String.valueOf(mSelectedItemFilter.lat));
			params.put(Common.ApiKey.FILTER_DISTANCE_LNG, String.valueOf(mSelectedItemFilter.lng));

			for (FilterDto item : setting.filter_distance) {
				if (item.isCheck && !item.value.equals("0")) {
					params.put(Common.ApiKey.FILTER_DISTANCE_RADIUS, item.value);
					break;
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Opens the detail screen with the trip's start and end dates.
		PlaceDataDto p = searchAdapter.getItem(position);
		String startAt = getParentActivity().getTripModel().getStartAt();
		String endAt = getParentActivity().getTripModel().getEndAt();
		DetailArticleActivity.launchFromTripPlanAddItem(getActivity(), p, startAt, endAt);
	}

	private String getArticleName(int articleType) {
		// The ArticleTypeNum type gets the favourites tab label; other types take their name
		// resource from Common.getNameType.
		if (articleType == ArticleType.ArticleTypeNum.getType()) return getString(R.string.tab_favorite);
		else return getString(Common.getNameType(articleType));
	}

	/**
	 * Day-index variant used after a day is picked; unlike the one-argument variant it shows no
	 * progress dialog and tracks after sending.
	 */
	public void addItemIntoTripDay(PlaceDataDto place, int tripDay) {
		// In multi-add mode the activity stays open and listeners receive the place through the
		// event bus; otherwise the result goes back through setResult and the activity closes.
		if (getParentActivity().isAddMultiple()) {
			THEvent.OnAddItemForTripPlan event = new THEvent.OnAddItemForTripPlan();
			event.tripDayIndex = tripDay;
			event.tripDayItemIndex = getParentActivity().getTripDayItemIndex();
			event.setResult(place);
			THEvents.getEventBus().post(event);
		} else {
			Bundle data = new Bundle();
			// BUNDLE_INDEX is copied only when the launching intent supplied it.
			if (getActivity().getIntent().hasExtra("BUNDLE_INDEX"))
				data.putInt("BUNDLE_INDEX", getActivity().getIntent().getIntExtra("BUNDLE_INDEX", 0));
			data.putSerializable("BUNDLE_OBJECT", place);
			data.putInt("BUNDLE_TYPE", mArticleType.getType());
			data.putInt("BUNDLE_INDEX_2nd", getParentActivity().getTripDayItemIndex());
			Intent resultIntent = new Intent();
			resultIntent.putExtras(data);
			getActivity().setResult(Activity.RESULT_OK, resultIntent);
			getActivity().finish();
		}
		trackingAddItem(place);
	}

	//NOTE: addItemIntoTripDay in trip day not select
	public void addItemIntoTripDay(PlaceDataDto place) {
		// Tracking happens before adding, with the free-time event name when place is null.
		String articleName;
		if (place != null)
			articleName = "TripPlanTab_AddMoreItem_ClickItem_Article_" + getArticleName(place.getArticleType().getType());
		else
			articleName = "TripPlanTab_AddMoreItem_ClickItem_FreeTime";
		TrackingManager.INSTANCE.trackEvent("TripPlanTab", articleName);

		 if (getParentActivity().isAddMultiple()) {
			 // The progress dialog shown here is dismissed in onResultAddSuccess.
			 CommonDialog.showProgressDialog(getParentActivity(), getString(R.string.adding));

			 THEvent.OnAddItemForTripPlan event = new THEvent.OnAddItemForTripPlan();
			 // The day index comes from the launching intent, defaulting to 0 when absent.
			 event.tripDayIndex = getActivity().getIntent().getIntExtra("BUNDLE_INDEX", 0);
			 event.tripDayItemIndex = getParentActivity().getTripDayItemIndex();
			 event.setResult(place);
			 THEvents.getEventBus().post(event);
		 } else {
		 	Bundle data = new Bundle();
		 	if(getActivity().getIntent().hasExtra("BUNDLE_INDEX")) {
		 		data.putInt("BUNDLE_INDEX", getActivity().getIntent().getIntExtra("BUNDLE_INDEX", 0));
		 	}
			data.putSerializable("BUNDLE_OBJECT", place);
			data.putInt("BUNDLE_TYPE", mArticleType.getType());
			data.putInt("BUNDLE_INDEX_2nd", getParentActivity().getTripDayItemIndex());
			Intent resultIntent = new Intent();
			resultIntent.putExtras(data);
			getActivity().setResult(Activity.RESULT_OK, resultIntent);
			getActivity().finish();
		}

	}

	/**
	 * Builds the snackbar text from the place name, or the free-time label, and the name of the
	 * day it went into.
	 */
	public void onResultAddSuccess(int tripDayIndex, PlaceDataDto pParam) {
		// Any exception, such as a day index outside the list, is printed and skips the remaining
		// steps, including dismissing the progress dialog.
		try {
			TripModel tripModel = getParentActivity().getTripModel();
			String msg, tripDayName;
			// A hotel is reported as added to the trip plan rather than to a day; for example, a
			// restaurant added at index 1 uses the name of the second day.
			if (pParam != null) {
				//NOTE: Add msg for hotel not in trip day name case
				tripDayName = pParam.getArticleType() == ArticleType.ArticleTypeHotel ? getString(R.string.trip_plan)
					: tripModel.getFirstPlanRoute().getTripDays().get(tripDayIndex).getName();
				msg = pParam.name;
			} else {
				tripDayName = tripModel.getFirstPlanRoute().getTripDays().get(tripDayIndex).getName();
				msg = getString(R.string.txt_free_time);
			}
			CommonDialog.showSnackBar(mListView, getString(R.string.successfully_added_format, msg, tripDayName), 0);
			//Update adapter
			searchAdapter.setTripPlan(getParentActivity().getTripModel());
			if (pParam != null) {
				searchAdapter.notifyDataSetChanged();
				alreadyHasInTripDay(pParam);
				if (mPickTripDayDialog != null && mPickTripDayDialog.isShowing())
					mPickTripDayDialog.onSuccessAddItem(tripModel);
			}

			CommonDialog.dismissProgressDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up a hotel's daily rate for the trip's check-in and check-out dates, then opens a
	 * booking page; the progress dialog closes in onCompleted.
	 */
	private void getDailyRate(AdsDto pAdsDto) {

		CommonDialog.showProgressDialog(getParentActivity());

		String checkIn = getParentActivity().getTripModel().getCheckIn();
		String checkOut = getParentActivity().getTripModel().getCheckOut();

		// Only this ad's partner_id is requested.
		ApiWrapper.getItemHotels(getParentActivity(), EPartnerType.AGODA.getValue(),
				Arrays.asList(pAdsDto.partner_id),
				checkIn, checkOut,
				new IApiCallback<JsonObject>() {

					@Override
					public void onCompleted() {
						CommonDialog.dismissProgressDialog();
					}

					@Override
					public void onSuccess(JsonObject pResult) {
						boolean hasResult = false;
						if (pResult != null && pResult.has("results")) {
							Type type = new TypeToken<List<HotelDailyRateModel>>(){}.getType();
							List<HotelDailyRateModel> results = new Gson().fromJson(pResult.getAsJsonArray("results"), type);

							if (results != null) {
								for (HotelDailyRateModel dailyRate : results) {
									// The hotel id is compared as text with partner_id.
									if (TextUtils.equals(dailyRate.getHotelId() + "", pAdsDto.partner_id)) {
										// The matched rate's landing URL is opened instead of the
										// ad's own URL.
										gotoBooking(dailyRate.getLandingURL());

										//Store the daily rate on the matching Agoda ad in the list
										out:
										for (PlaceDataDto placeDataDto : searchAdapter.getDataList()) {
											if (placeDataDto.advertisements == null) {
												continue;
											}

											for (AdsDto adsDto : placeDataDto.advertisements) {
												if (EPartnerType.equalPartnerType(adsDto.ads_type) == EPartnerType.AGODA) {
													if (adsDto.equalHotelID(pAdsDto.partner_id)) {
														adsDto.setAgodaDailyRate(dailyRate);
														break out;
													}
												}
											}
										}
										hasResult = true;
										break;
									}
								}
							}
						}

						// With no results array, no parsed list or no matching hotel id, the ad's
						// own URL is opened; a failed request does the same.
						if (!hasResult) {
							gotoBooking(pAdsDto.url);
						}
					}

					@Override
					public void onFailure(CommonErrorModel pError) {
						gotoBooking(pAdsDto.url);
					}
				});


	}

	/**
	 * Tracks the booking URL, then opens it in the app's web view titled with the book-hotel
	 * string.
	 */
	public void gotoBooking(String url) {
		TrackingManager.INSTANCE.itemDetailBookingTrackEvent(url);
		WebViewActivity.openBrowser(getParentActivity(),
			getString(R.string.book_hotel),
			url);
	}

	public SelectItemInPlaceAdapter getSearchAdapter(){
		return searchAdapter;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case Constant.REQUEST_CODE_FILTER:
					try {
						// Re-reads the settings and restarts the search; a null nextPage counts as
						// a first page, since TextUtils.isEmpty treats null as empty.
						mSelectedItemFilter = (PlaceDataDto) data.getSerializableExtra("BUNDLE_OBJECT");
						initFilter();

						search(null, mSearchView.getSearchText());
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// Request code 102 returns a place that is added directly, without picking a day.
				case 102:
					try {
						PlaceDataDto place = (PlaceDataDto)data.getSerializableExtra("BUNDLE_OBJECT");
						addItemIntoTripDay(place);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					break;

			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Uses the same event names as the one-argument addItemIntoTripDay.
	 */
	private void trackingAddItem(PlaceDataDto place) {
		String articleName;
		if (place != null)
			articleName = "TripPlanTab_AddMoreItem_ClickItem_Article_" + getArticleName(place.getArticleType().getType());
		else
			articleName = "TripPlanTab_AddMoreItem_ClickItem_FreeTime";
		TrackingManager.INSTANCE.trackEvent("TripPlanTab", articleName);
	}

	/**
	 * Returns false, so both add paths skip the day-picker dialog and add directly.
	 */
	private boolean chooseDayWantAddIntoPlan() {
		return false;
	}

}
