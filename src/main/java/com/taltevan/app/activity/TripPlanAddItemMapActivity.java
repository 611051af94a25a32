/*
 * Lets the user pick places near the trip's first destination and add them into a trip day,
 * showing them both as map markers and as a horizontal snapping card list. The search API fills a
 * shared item list page by page, or favourites arrive through a bus event. Each fill rebuilds the
 * markers so the marker list stays index-aligned with the item list. Scrolling the list moves the
 * camera to the visible card's marker. Adding an item posts an event carrying the day and item
 * indices, and the onEvent handlers registered in onCreate deal with the outcome.
 */
package com.taltevan.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.taltevan.app.R;
import com.taltevan.app.adapter.AddItemInMapAdapter;
import com.taltevan.app.adapter.ArticleTypeSpinnerAdapter;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlacePaginationDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.jobqueue.GetBookmarkItemsJob;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.HotelDailyRateModel;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.SpacingItemDecoration;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.EndlessRecyclerOnScrollListener;
import com.taltevan.app.widget.SnapRecyclerView;
import com.taltevan.app.widget.THTextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TripPlanAddItemMapActivity extends CommonLocationActivity
		implements OnMapReadyCallback, ICallback<PlaceDataDto> {

	Toolbar mToolbar;

	THTextView mToolbarTitle;

	Spinner mSpinner;

	SnapRecyclerView mSnapRecyclerView;
	View mRoot;

	/**
	 * Null until onMapReady; each use below checks for null before touching the map.
	 */
	GoogleMap mGoogleMap;
	List<PlaceDataDto> mListItem;
	PlaceDataDto mDestinationPlace;
	/**
	 * Holds one entry per element of mListItem, with null where that place has no coordinates, so
	 * index i is always the marker of item i.
	 */
	List<Marker> mListMarker;
	LatLng mPlaceLatLng;
	ArticleType mArticleType;
	/**
	 * The last search response; its pagination decides whether onLoadMore asks for another page.
	 */
	SearchResultModel mSearchResultModel;
	AddItemInMapAdapter mAdapter;
	TripModel mTripModel;
	LinearLayoutManager mLinearLayoutManager;
	/**
	 * The day and the item position within the first plan route, sent with every add event; the
	 * item position moves forward after each successful add.
	 */
	int tripDayIndex, tripDayItemIndex;


	/**
	 * These extra keys must match the ones initData reads back; index is the trip day and index2nd
	 * the item position inside it.
	 */
	public static void open(Context context, TripModel tripModel, int index, int index2nd) {

		Intent intent = new Intent(context, TripPlanAddItemMapActivity.class);

		intent.putExtra("BUNDLE_OBJECT", tripModel);

		intent.putExtra("BUNDLE_INDEX", index);
		intent.putExtra("BUNDLE_INDEX_2nd", index2nd);

		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trip_plan_add_item_map);

		// Registered here and unregistered in onDestroy, so the onEvent handlers below receive
		// events only while the activity lives.
		THEvents.getEventBus().register(this);

		// Must run before any view field is used, since it assigns mToolbar, mSpinner and the
		// other bound views.
		ButterKnife.inject(this);

		initToolBarThemeLightWithoutBack(mToolbar);
		// The layout's own title view shows the title, so the bar shows no label of its own.
		setTitle("");
		mToolbarTitle.setText(R.string.other_add_location);

		// initData runs before the rest: the adapter built in initViews needs mTripModel, and
		// onMapReady reads mPlaceLatLng.
		initData();
		initMaps();
		initViews();

		// Loads the first page of things to do, the type initData sets and the spinner's position
		// 0.
		callApi(null);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		THEvents.getEventBus().unregister(this);
	}

	/**
	 * Missing extras leave both indices at -1. The destination coordinates are strings, so a
	 * non-numeric lat or lng makes parseDouble throw NumberFormatException out of onCreate.
	 */
	private void initData() throws NumberFormatException {
		mListMarker = new ArrayList<>();
		mListItem = new ArrayList<>();

		tripDayIndex = this.getIntent().getIntExtra("BUNDLE_INDEX", -1);
		tripDayItemIndex = this.getIntent().getIntExtra("BUNDLE_INDEX_2nd", -1);

		mTripModel = (TripModel) getIntent().getSerializableExtra("BUNDLE_OBJECT");

		mDestinationPlace = mTripModel.getFirstPlanRoute().getDestination();

		mPlaceLatLng = new LatLng(Double.parseDouble(mDestinationPlace.lat),
				Double.parseDouble(mDestinationPlace.lng));

		mArticleType = ArticleType.ArticleTypeThingsToDo;
	}

	private void initMaps() {
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		// Without a map fragment the map callback is never requested, so markers are not drawn but
		// the list still works.
		if (null != mapFragment) {
			mapFragment.getMapAsync(this);
		}
	}

	private void initViews() {

		// The order must match getArticleType: 0 things to do, 1 hotels, 2 restaurants, and 3
		// favourites, which maps to the default type.
		List<String> itemsTrip = new ArrayList<>();
		itemsTrip.add(getString(R.string.things_to_do));
		itemsTrip.add(getString(R.string.cho_o));
		itemsTrip.add(getString(R.string.restaurants));
		itemsTrip.add(getString(R.string.tab_favorite));


		ArticleTypeSpinnerAdapter dataAdapter = new ArticleTypeSpinnerAdapter(this, R.layout.item_article_type_spinner, itemsTrip);
		mSpinner.setAdapter(dataAdapter);
		dataAdapter.setDropDownViewResource(R.layout.item_dropdown_spinner);
		mSpinner.setAdapter(dataAdapter);

		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView,
								View selectedItemView, int position, long id) {

				// Switching category wipes the map, the items and the markers first, so results of
				// the old type are not mixed with the new ones.
				if (null != mGoogleMap) {
					mGoogleMap.clear();
				}

				if (mListItem != null)
					mListItem.clear();

				if (mListMarker != null)
					mListMarker.clear();

				mArticleType = getArticleType(position);

				// The default type loads bookmarks through a background job instead of searching;
				// those results come back through the OnGetFavoriteList handler.
				if (mArticleType.getType() != ArticleType.ArticleTypeDefault.getType()) {
					callApi(null);
				} else {
					ProjectApplication.getInstance().getJobManager().addJobInBackground(new GetBookmarkItemsJob());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		// The adapter calls this activity, as ICallback<PlaceDataDto>, when an item is to be
		// added. It calls the anonymous callback when an ad is chosen, which fetches a hotel rate.
		mAdapter = new AddItemInMapAdapter(this,
				mTripModel, this, new ICallback<AdsDto>() {
			@Override
			public void onCallback(AdsDto ads) {
				getDailyRate(ads);
			}
		});

		int px = DeviceDimensionsHelper.convertDpToPixel(8, this);
		mLinearLayoutManager = new THLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
		mSnapRecyclerView.setLayoutManager(mLinearLayoutManager);

		mSnapRecyclerView.addItemDecoration(new SpacingItemDecoration(true, 0, px, 0, px));
		mSnapRecyclerView.setAdapter(mAdapter);

		ItemClickSupport.addTo(mSnapRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
			@Override
			public void onItemClicked(RecyclerView recyclerView, int position, View v) {
				// The position indexes mListItem directly because showDataToView hands this same
				// list to the adapter.
				PlaceDataDto placeDto = mListItem.get(position);
				Intent intent;
				intent = new Intent(TripPlanAddItemMapActivity.this.context, DetailArticleActivity.class);

				intent.putExtra("KEY_PLACE_DTO", placeDto);
				intent.putExtra("KEY_ARTICLE_TYPE", placeDto.getArticleType());
				startActivity(intent);
			}
		});

		EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener(3, mLinearLayoutManager) {
			@Override
			public void onLoadMore(int currentPage) {
				Log.d("onLoadMore", String.valueOf(currentPage));
				PlacePaginationDto pagination = mSearchResultModel.getPagination();
				// No pagination or an empty next_page means the last page is already shown, so
				// nothing more is requested.
				if (pagination == null || TextUtils.isEmpty(pagination.next_page)) {
					return;
				}
				// Passing the page link makes callApi append the results and skip the progress
				// dialog.
				callApi(pagination.next_page);
			}
		};

		mOnScrollListener.setCallback(new ICallback<Integer>() {
			@Override
			public void onCallback(Integer pos) {

				int offsetConfig = 30;
				int widthItem = DeviceDimensionsHelper.getDisplayWidth(
						TripPlanAddItemMapActivity.this) - DeviceDimensionsHelper.convertDpToPixel(offsetConfig, TripPlanAddItemMapActivity.this);
				// The visible card index is the scroll offset divided by the card width, which is
				// the screen width minus 30 dp. For example, on a 1080 px screen at 3 px per dp
				// the width is 1080 − 90 = 990, and an offset of 2000 gives 2000 / 990 = 2, the
				// third card.
				int currentPos = mSnapRecyclerView.computeHorizontalScrollOffset() / widthItem;
				// Stops if the map is not ready, the index is past the markers, or that card's
				// place has no coordinates and so holds a null slot.
				if (null == mGoogleMap || currentPos >= mListMarker.size()
						|| null == mListMarker.get(currentPos)) {
					return;
				}
				mListMarker.get(currentPos).showInfoWindow();
				mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
						mListMarker.get(currentPos).getPosition(), 17.0f));
			}
		});

		mSnapRecyclerView.addOnScrollListener(mOnScrollListener);
	}

	/**
	 * Position 3, favourites, and any other position fall through to the default type.
	 */
	public ArticleType getArticleType(int position) {
		switch (position) {
			case 0:
				return ArticleType.ArticleTypeThingsToDo;
			case 1:
				return ArticleType.ArticleTypeHotel;
			case 2:
				return ArticleType.ArticleTypeRestaurant;
			default:
				return ArticleType.ArticleTypeDefault;
		}
	}

	/**
	 * Appends rather than replaces; callers clear mListItem first when they want a fresh list.
	 * pinMarker then rebuilds markers for the whole list.
	 */
	private void showDataToView(List<PlaceDataDto> data) {
		mListItem.addAll(data);

		mAdapter.setItems(mListItem);
		mAdapter.notifyDataSetChanged();
		pinMarker();
	}

	/**
	 * Call Api get rate
	 */
	private void getDailyRate(final AdsDto adsDto) {
		// The dialog shown here is dismissed in onCompleted, whatever the outcome.
		CommonDialog.showProgressDialog(TripPlanAddItemMapActivity.this);
		final String checkIn = mTripModel.getCheckIn();
		final String checkOut = mTripModel.getCheckOut();

		// Requests the rate of this one partner hotel for the trip's check-in and check-out dates.
		ApiWrapper.getItemHotels(TripPlanAddItemMapActivity.this,
				EPartnerType.AGODA.getValue(),
				Arrays.asList(adsDto.partner_id), checkIn, checkOut,
				new IApiCallback<JsonObject>() {

					@Override
					public void onCompleted() {
						CommonDialog.dismissProgressDialog();
					}

					@Override
					public void onSuccess(JsonObject jsonObject) {

						if (jsonObject != null) {
							if (jsonObject.has("results")) {

								Type typeToken = new TypeToken<List<HotelDailyRateModel>>() {
								}.getType();

								Gson gson = new Gson();
								List<HotelDailyRateModel> hotelRates = gson.fromJson(
										jsonObject.getAsJsonArray("results"), typeToken);

								if (hotelRates != null) {
									for (HotelDailyRateModel hotelDailyRateModel : hotelRates) {
										// The hotel ID is turned into a string before it is
										// compared with partner_id.
										if (TextUtils.equals(hotelDailyRateModel.getHotelId() + "", adsDto.partner_id)) {

											gotoBooking(hotelDailyRateModel.getLandingURL());

											// only the first matching Agoda ad gets the rate
											places:
											for (PlaceDataDto itemPlace : mAdapter.getItems()) {
												// Stores the rate on the first Agoda ad in the shown
												// items with the same hotel ID; the labelled break
												// ends both loops at that first match.
												if (itemPlace.advertisements == null) {
													continue;
												}


												for (AdsDto adsDtoItem : itemPlace.advertisements) {
													if (EPartnerType.equalPartnerType(adsDtoItem.ads_type)
															== EPartnerType.AGODA) {
														if (adsDtoItem.equalHotelID(adsDto.partner_id)) {
															adsDtoItem.setAgodaDailyRate(hotelDailyRateModel);
															break places;
														}
													}
												}
											}
											// Returns so the fallback below does not open a second
											// booking page.
											return;
										}
									}
								}
							}
						}

						// Reached when the response is null, has no results, or holds no matching
						// hotel; the ad's own URL is opened instead.
						gotoBooking(adsDto.url);
					}

					@Override
					public void onFailure(CommonErrorModel error) {
						gotoBooking(adsDto.url);
					}

				});
	}

	public void gotoBooking(String url) {
		// Records the booking event before opening the page titled with the book-hotel string.
		TrackingManager.INSTANCE.itemDetailBookingTrackEvent(url);
		WebViewActivity.openBrowser(TripPlanAddItemMapActivity.this, getString(R.string.book_hotel), url);
	}

	/**
	 * Pin tag into map
	 */
	private void pinMarker() throws NumberFormatException {
		// Called from both showDataToView and onMapReady. If items arrive before the map, this
		// returns early and onMapReady draws them later.
		if (null == mGoogleMap) {
			return;
		}
		mGoogleMap.clear();
		mListMarker.clear();

		for (PlaceDataDto place : mListItem) {
			// skip place null location, keeping a null slot so marker positions match items.
			if (TextUtils.isEmpty(place.lat) || TextUtils.isEmpty(place.lng)) {
				mListMarker.add(null);
				continue;
			}

			// indexOf gives the first equal element, so this is the loop position unless an
			// earlier item equals this one. Used as zIndex, it draws later items above earlier
			// ones.
			int index = mListItem.indexOf(place);
			double lat = Double.parseDouble(place.lat);
			double lng = Double.parseDouble(place.lng);
			LatLng latLng = new LatLng(lat, lng);

			Marker marker = mGoogleMap.addMarker(new MarkerOptions()
					.position(latLng)
					.title(place.name)
					.zIndex(index)
					.icon(BitmapDescriptorFactory
							.fromResource(Common.getMarkerIcon(mArticleType.getType()))));

			mListMarker.add(marker);
		}

		// Opens the info window of the first marker to match the first card, unless the first
		// place lacks coordinates.
		if (mListMarker.size() > 0 && null != mListMarker.get(0)) {
			mListMarker.get(0).showInfoWindow();
		}
	}

	private void callApi(String nextPage) {

		// Only the first page shows the blocking dialog, so loading more while scrolling does not
		// interrupt the user.
		if (null == nextPage) {
			CommonDialog.showProgressDialog(TripPlanAddItemMapActivity.this);
		}

		Map<String, String> filter = new HashMap<>();

		// Pages of 20 results, sorted by rating star ascending.
		filter.put(Common.ApiKey.PER_PAGE, "20");

		filter.put(Common.ApiKey.PAGE, "1");

		filter.put(Common.ApiKey.SORT_BY, "rating_star");
		filter.put(Common.ApiKey.SORT_DIR, "asc");

		int articleTypes[] = new int[3];

		// For the default type all three types are sent. Otherwise slot 0 holds the default type's
		// value and slots 1 and 2 keep Java's initial 0.
		if (mArticleType == ArticleType.ArticleTypeDefault) {

			articleTypes[0] = ArticleType.ArticleTypeThingsToDo.getType();
			articleTypes[1] = ArticleType.ArticleTypeRestaurant.getType();
			articleTypes[2] = ArticleType.ArticleTypeHotel.getType();

		} else {

			articleTypes[0] = ArticleType.ArticleTypeDefault.getType();
		}


		ApiWrapper.searchPlaceV2(TripPlanAddItemMapActivity.this, mDestinationPlace.id, mArticleType.getType(), filter,
				articleTypes, nextPage, new IApiCallback<SearchResultModel>() {
					@Override
					public void onCompleted() {
						CommonDialog.dismissProgressDialog();
					}

					@Override
					public void onSuccess(SearchResultModel data) {
						TripPlanAddItemMapActivity.this.mSearchResultModel = data;
						// A response with null data leaves the current list unchanged.
						if (mSearchResultModel.getData() != null) {
							// A first-page response replaces the list; a next-page response is
							// appended after it.
							if (null == nextPage) {
								mListItem.clear();
							}
							showDataToView(data.getData());
						}
					}

					@Override
					public void onFailure(CommonErrorModel e) {
						CommonDialog.showAlertDialog(TripPlanAddItemMapActivity.this, "", e.getMessage());
					}
				});

	}

	public void onToolbarDoneClicked() {
		// Done behaves exactly like the back key.
		onBackPressed();
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		mGoogleMap = googleMap;
		// Zooms to the destination at level 10. pinMarker then draws any items that loaded before
		// the map was ready.
		mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mPlaceLatLng, 10));
		pinMarker();
	}

	@Override
	public void onCallback(PlaceDataDto item) {
		addItemIntoTripDay(item);
	}

	public void addItemIntoTripDay(PlaceDataDto item) {
		// The handlers for OnAddItemSuccess and OnAddItemFailed dismiss this dialog.
		CommonDialog.showProgressDialog(TripPlanAddItemMapActivity.this, TripPlanAddItemMapActivity.this
				.getString(R.string.adding));
		THEvent.OnAddItemForTripPlan event = new THEvent.OnAddItemForTripPlan();

		// The indices come from the fields, which start from the intent extras (-1 when absent).
		event.tripDayIndex = tripDayIndex;
		event.tripDayItemIndex = tripDayItemIndex;

		event.setResult(item);

		THEvents.getEventBus().post(event);
	}

	@SuppressWarnings("unused")
	public void onEvent(THEvent.OnGetFavoriteList event) {
		// Appends the favourites through Utils.runOnUiThread. The spinner handler has already
		// cleared the list, so they take the place of the previous category.
		Utils.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showDataToView(event.getResult());
			}
		});
	}

	@SuppressWarnings("unused")
	public void onEvent(THEvent.OnAddItemSuccess event) {
		// Takes the updated trip from the event so the adapter can show the newly added item.
		mTripModel = event.mTripPlan;
		PlaceDataDto place = event.getResult();
		CommonDialog.dismissProgressDialog();
		mAdapter.setTripModel(mTripModel);
		mAdapter.notifyDataSetChanged();
		// A day index of -1 or beyond the day list throws here, which skips the snackbar; the
		// exception is only printed.
		try {
			// A null place is reported with the free-time label.
			String itemName = place == null ? getString(R.string.txt_free_time) : place.name;
			String tripDayName = mTripModel.getFirstPlanRoute().getTripDays()
					.get(tripDayIndex).getName();
			CommonDialog.showSnackBar(mRoot,
					getString(R.string.successfully_added_format, itemName, tripDayName),
					0);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// A known item position moves forward by one, so the next add follows the item just added;
		// -1 stays -1.
		if (tripDayItemIndex != -1) {
			tripDayItemIndex++;
		}
	}

	@SuppressWarnings("unused")
	public void onEvent(THEvent.OnAddItemFailed event) {
		CommonDialog.dismissProgressDialog();
		// Shows the failure message carried by the event.
		CommonDialog.showAlertDialog(getActivity(), "", event.getResult());
	}

}
