/*
 * Shows a list of places both as markers on a Google map and as a horizontal snapping card list,
 * and keeps the two in step. Once the map is ready, onMapReady wires the map listeners and then
 * initData picks a source from the intent extras: a bookmark, a nearby search, a collection, a
 * place's nearby articles, a things-to-do search or a place search. Each source loads through
 * ApiWrapper, and collections and nearby articles can instead come from GlobalInfo's offline place
 * data. Every source ends in handleResults, which appends to mPlaceDto and creates markers tagged
 * with their index in the adapter list, so marker clicks, info-window clicks and card scrolling
 * can map to one another. mPlaceDto.pagination drives the endless-scroll listener, which asks the
 * same source for the next page; on back, the full list is returned once every page is loaded.
 */
package com.taltevan.app.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.taltevan.app.R;
import com.taltevan.app.adapter.PlaceMapAdapter;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.common.GlobalInfo;
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.bookmark.BookmarkListItemDto;
import com.taltevan.app.dto.detailplace.DetailObjectArticleDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlaceDto;
import com.taltevan.app.dto.place.PlacePaginationDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.CollectionItemModel;
import com.taltevan.app.models.CollectionsDetailsModel;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.Pagination;
import com.taltevan.app.models.PlaceOfflineModel;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.SpacingItemDecoration;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.EndlessRecyclerOnScrollListener;
import com.taltevan.app.widget.MakerInfoWindowAdapter;
import com.taltevan.app.widget.SnapRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapPlaceActivity extends CommonLocationActivity implements OnMapReadyCallback {

    /**
     * Passed to the endless-scroll listener, and also used by the scroll callback: with more than
     * 3 markers the card index is estimated from the scroll offset, otherwise it is read from the
     * layout manager.
     */
    private static final int MINIMUM_ITEMS = 3;
    private Toolbar mToolbar;
    private Location mLocation;
    private GoogleMap mGoogleMap;
    private SupportMapFragment mSupportMapFragment;
    private LinearLayoutManager mLinearLayoutManager;
    private SnapRecyclerView mSnapRecyclerView;
    private PlaceMapAdapter mPlaceMapAdapter;
    /**
     * Parallel to the adapter's items: addMarker adds a marker and its item together and skips
     * places without coordinates, so marker i always belongs to adapter item i.
     */
    private List<Marker> mListMarker = new ArrayList<>();
    /**
     * Holds every place loaded so far across pages, including ones without coordinates, plus the
     * latest pagination; it stays null until the first result arrives.
     */
    private PlaceDto mPlaceDto;
    private int mPlaceDetailId;
    /**
     * -1 means no single type; only the things-to-do mode sets it from the intent.
     */
    private int mArticleType = -1;
    private int mCollectionId;
    private int mBookmarkId = -1;
    /**
     * Index of the focused card and marker; it is updated by the scroll callback, by marker clicks
     * and by the delayed reset after the first page is drawn.
     */
    private int mCurrentPosition = 0;
    /**
     * Set once a result has no next page and never reset; it decides whether onBackPressed returns
     * the list.
     */
    private boolean isLoadedAll = false;
    /**
     * Set only in onModeOther; it makes later pages load through getPlacesNearBy, is handed to the
     * adapter, and makes moveDetails open PlaceDetailsActivity.
     */
    private boolean isPlace = false;

    /**
     * BUNDLE_BOOKMARK_ID is checked first in initData, so this launch always takes the bookmark
     * path even though it also carries KEY_TITLE.
     */
    public static void openBookmarkInMap(Context context, int bookMarkId, String title) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_BOOKMARK_ID", bookMarkId);
        bundle.putString("KEY_TITLE", title);
        Intent intent = new Intent(context, MapPlaceActivity.class);
        Utils.startActivity(context, intent, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MapPlaceActivity.this.overridePendingTransition(
                R.anim.slide_in_right, R.anim.slide_out_left);

        setContentView(R.layout.activity_map_place);
        // The map arrives asynchronously; data loading waits for onMapReady because addMarker and
        // fillMapData need mGoogleMap.
        setUpMapFragment();
        // Runs synchronously, so the adapter and recycler view exist before any result can reach
        // handleResults.
        initViews();

    }

    private void setUpMapFragment() {
        mSupportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mSupportMapFragment.getMapAsync(this);
    }

    private void initViews() {
        // Must run before addListenerToViews, which builds the scroll listener around
        // mLinearLayoutManager.
        setUpRecyclerView();
        addListenerToViews();
    }

    private void setUpRecyclerView() {
        mLinearLayoutManager = new THLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        int spacing = DeviceDimensionsHelper.convertDpToPixel(8, this);
        mPlaceMapAdapter = new PlaceMapAdapter(this);
        mSnapRecyclerView = findViewById(R.id.mPlaceMapRecyclerView);
        mSnapRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSnapRecyclerView.addItemDecoration(new SpacingItemDecoration(true, 0, spacing, spacing, spacing));
        mSnapRecyclerView.setAdapter(mPlaceMapAdapter);
    }

    private void addListenerToViews() {
        EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener = loadMore();
        addScrollChangedListener(endlessRecyclerOnScrollListener);
        mSnapRecyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);
    }

    private void addScrollChangedListener(EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener) {
        // The Integer passed to the callback is not used; the card index is worked out from the
        // recycler view's own state each time.
        endlessRecyclerOnScrollListener.setCallback(new ICallback<Integer>() {
            @Override
            public void onCallback(Integer dto) {
                int pos;
                if (mListMarker.size() > MINIMUM_ITEMS) {
                    // Treats each card as the display width minus 30dp. Example: a 1080 px screen
                    // at density 3 gives 1080 - 90 = 990; a scroll offset of 2000 gives pos 2000 /
                    // 990 = 2.
                    int displayWidth = DeviceDimensionsHelper.getDisplayWidth(MapPlaceActivity.this) - DeviceDimensionsHelper.convertDpToPixel(30, MapPlaceActivity.this);
                    int scroll = mSnapRecyclerView.computeHorizontalScrollOffset();
                    pos = scroll/displayWidth;
                } else {
                    // With three or fewer markers, the first fully visible item is used; when none
                    // is fully visible this is -1, which the range check below drops.
                    pos = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
                }

                // Skips repeated scroll events for the same card, so the camera is not animated
                // again.
                if (pos == mCurrentPosition) {
                    return;
                }

                // Drops positions outside the marker list, such as -1 or an estimate past the last
                // marker.
                if (pos < 0 || pos >= mListMarker.size()) {
                    return;
                }

                mCurrentPosition = pos;
                Marker marker = mListMarker.get(pos);
                marker.showInfoWindow();
                // newLatLng pans to the marker and keeps the current zoom.
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
            }
        });
    }

    private EndlessRecyclerOnScrollListener loadMore() {
        EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(MINIMUM_ITEMS, mLinearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // Loads a follow-up page only when a non-empty next_page exists; that string is
                // passed as the pagination argument, which each loader treats as "append, no
                // progress dialog".
                if (mPlaceDto != null && mPlaceDto.pagination != null) {
                    String nextPage = mPlaceDto.pagination.next_page;
                    if (!TextUtils.isEmpty(nextPage)) {
                        if (isCollection()) {
                            callApiGetCollectionDetails(mCollectionId, mPlaceDetailId, mPlaceDto.pagination.next_page);
                        } else if (isNearBy()) {
                            searchNearBy(mPlaceDto.pagination.next_page);
                        } else if (isPlace) {
                            getPlacesNearBy(mPlaceDto.pagination.next_page);
                        } else {
                            getSearch(mPlaceDto.pagination.next_page);
                        }
                    }
                }
            }
        };
        return endlessRecyclerOnScrollListener;
    }

    private void initData() {
        // The app's last known location; it becomes the adapter's target location and the fallback
        // camera centre in fillMapData.
        mLocation = ProjectApplication.getInstance().getLastLocation();
        Bundle extras = getIntent().getExtras();
        // Without extras, no mode runs and the map stays empty.
        if (extras != null) {
            // Order of precedence: bookmark, nearby flag, collection object, BUNDLE_OBJECT,
            // KEY_TITLE, and finally place details from KEY_PLACE_DTO.
            if (getIntent().hasExtra("BUNDLE_BOOKMARK_ID")) {
                onModeBookMark(extras);
            } else if (isNearBy()) {
                onModeNearBy(extras);
            } else if (isCollection()) {
                boolean isOffline = onModeCollection(extras);
                // A matched offline collection returns here, after mLocation is read.
                if (isOffline) {
                    return;
                }
            } else if (extras.containsKey("BUNDLE_OBJECT")) {
                onModeOther(extras);
            } else if (extras.containsKey("KEY_TITLE")) {
                onModeThingsToDo(extras);
            } else {
                onModePlaceDetails();
            }
        }
        // Offline results are handled synchronously inside the mode call, after mLocation is read.
        // Online results arrive later in callbacks.
    }

    private void onModeOther(Bundle extras) {
        // If BUNDLE_OBJECT is null, mPlaceDetailId keeps its default of 0.
        PlaceDataDto placeDataDto = (PlaceDataDto) extras.getSerializable("BUNDLE_OBJECT");
        if (placeDataDto != null) {
            mPlaceDetailId = placeDataDto.id;
        }
        // Set before loading so the first handleResults call passes it to the adapter and later
        // pages go to getPlacesNearBy.
        isPlace = true;
        String title = extras.getString("BUNDLE_TITLE", "EvmeRex");
        initToolBar(title);
        // Offline, only the first article of the nearby type is shown; with no offline place data
        // or no such article, nothing is loaded.
        if(isOfflineMode()){
            PlaceOfflineModel placeOfflineModel = GlobalInfo.INSTANCE.getPlaceOffline(mPlaceDetailId);
            if (placeOfflineModel == null){
                return ;
            }
            for (DetailObjectArticleDto articleDto: placeOfflineModel.getArticles()) {
                if(ArticleType.ArticleTypeNearBy.isType(articleDto.article_type)){
                    SearchResultModel searchResultModel = new SearchResultModel();
                    searchResultModel.setData(articleDto.getSubItems());
                    // Any exception thrown while showing the offline items is printed and ignored,
                    // leaving whatever was drawn so far.
                    try{
                        handleResults(searchResultModel, null);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }else{
            getPlacesNearBy(null);
        }

    }

    private boolean onModeCollection(Bundle extras) {
        // Returns true only when an offline collection with mCollectionId was found and shown; the
        // online path and the offline misses return false.
        PlaceDataDto placeDataDto = (PlaceDataDto) extras.getSerializable("BUNDLE_COLLECTION_OBJECT");
        if (placeDataDto != null) {
            mPlaceDetailId = placeDataDto.id;
        }

        // The collection id comes from KEY_DETAIL_ID and defaults to -1 when absent.
        mCollectionId = getIntent().getIntExtra("KEY_DETAIL_ID", -1);
        String title = extras.getString("KEY_TITLE", "EvmeRex");
        initToolBar(title);
        if(isOfflineMode()){
            PlaceOfflineModel placeOfflineModel = GlobalInfo.INSTANCE.getPlaceOffline(mPlaceDetailId);
            if (placeOfflineModel == null){
                return false;
            }
            // Only the first collection whose id equals mCollectionId is used.
            for (CollectionItemModel model: placeOfflineModel.getCollections()) {
                if(model.getId() == mCollectionId){
                    try{
                        SearchResultModel searchResultModel = new SearchResultModel();
                        searchResultModel.setData(model.getSubItems());
                        handleResults(searchResultModel, null);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    return true;
                }
            }
        }else{
            callApiGetCollectionDetails(mCollectionId, mPlaceDetailId, null);
        }
        return false;
    }

    private void onModePlaceDetails() {
        Intent intent = getIntent();
        PlaceDataDto placeDataDto = (PlaceDataDto) intent.getSerializableExtra("KEY_PLACE_DTO");
        // Expects KEY_PLACE_DTO to be present; its id and name are read directly.
        mPlaceDetailId = placeDataDto.id;
        initToolBar(placeDataDto.name);
        getSearch(null);
    }

    private void onModeThingsToDo(Bundle extras) {
        Intent intent = getIntent();
        // Both values default to -1; a specific article type narrows the search in getSearch.
        mPlaceDetailId = intent.getIntExtra("KEY_DETAIL_ID", -1);
        mArticleType = intent.getIntExtra("KEY_ARTICLE_TYPE", -1);
        String title = extras.getString("KEY_TITLE");
        initToolBar(title);
        getSearch(null);
    }

    private void onModeNearBy(Bundle extras) {
        String title = extras.getString("KEY_TITLE");
        initToolBar(title);
        // searchNearBy returns without loading anything when currentLocation is null.
        searchNearBy(null);
    }

    private void onModeBookMark(Bundle extras) {
        mBookmarkId = extras.getInt("BUNDLE_BOOKMARK_ID");
        String title = extras.getString("KEY_TITLE");
        initToolBar(title);
        getBookmarkItem();
    }

    private boolean isCollection() {
        // Only the key's presence counts, even when its value is null.
        return getIntent().hasExtra("BUNDLE_COLLECTION_OBJECT");
    }

    private boolean isNearBy() {
        String flag = getIntent().getStringExtra("BUNDLE_OBJ_FLAG");
        // Requires an exact match of the flag string.
        return flag != null && flag.equals("NearByActivity");
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        setUpMap(googleMap);
        onInfoWindowClicked();
        onMyLocationClicked();
        onMarkerClicked();
        initData();
    }

    private void setUpMap(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        // The my-location layer is enabled only when fine location permission is granted.
        if (Utils.hasPermissions(this,Manifest.permission.ACCESS_FINE_LOCATION)) {
            mGoogleMap.setMyLocationEnabled(true);
        }
        // Reserves 110dp at the bottom of the map, so camera fitting and centring happen above
        // that strip.
        int padding = DeviceDimensionsHelper.convertDpToPixel(110.0f, this);
        mGoogleMap.setPadding(0, 0, 0, padding);
        mGoogleMap.setInfoWindowAdapter(new MakerInfoWindowAdapter(context, 0));
    }

    private void onInfoWindowClicked() {
        mGoogleMap.setOnInfoWindowClickListener((new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // The tag is the adapter index that addMarker stored, so it can be used directly
                // as the item position.
                Integer position = (Integer) marker.getTag();
                moveDetails(position);
            }
        }));
    }

    private void onMyLocationClicked() {
        mGoogleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                // When location services are off, offers to open the system location settings;
                // returning false keeps the map's default my-location behaviour.
                if (!Common.isLocationEnabled(context)) {
                    Common.dialogConfirmYesNo(context, getString(R.string.title_enable_gps),
                            getString(R.string.msg_enable_gps),
                            getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(intent);
                                }
                            }, null);
                }
                return false;

            }
        });
    }

    private void onMarkerClicked() {
        mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Example: current 2, tap marker 9 gives diff 7 > 5, so the list jumps; tap marker
                // 5 gives diff 3, so it scrolls smoothly.
                int position = (Integer) marker.getTag();
                boolean isGreater = position > mCurrentPosition;
                int diff = isGreater ? position - mCurrentPosition : mCurrentPosition - position;
                // Jump directly when the target is far away, otherwise scroll smoothly
                boolean isSmoothScroll = true;
                if (diff > 5) {
                    isSmoothScroll = false;
                }
                // Updated before scrolling so the scroll callback computes the same position and
                // returns early instead of animating the camera again.
                mCurrentPosition = position;
                if (isSmoothScroll) {
                    mSnapRecyclerView.smoothScrollToPosition(position);
                } else {
                    mSnapRecyclerView.scrollToPosition(position);
                }
                // Returning false keeps the map's default marker handling, which shows the info
                // window and moves the camera to the marker.
                return false;
            }
        });
    }

    private void addMarker(List<PlaceDataDto> data, int i) {
        PlaceDataDto placeDataDto = data.get(i);
        // Places missing lat or lng are skipped entirely, with no marker and no card; a
        // non-numeric value makes Double.valueOf throw NumberFormatException out of this method.
        if (!TextUtils.isEmpty(placeDataDto.lat) && !TextUtils.isEmpty(placeDataDto.lng)) {
            // The snippet stores i, the index within the passed list, while the tag stores the
            // adapter index. They differ after skipped places or on later pages: the first item of
            // page two has snippet "0" but tag 20 when page one had 20 mapped places.
            MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(Double.valueOf(placeDataDto.lat), Double.valueOf(placeDataDto.lng))).snippet(String.valueOf((i))).title(placeDataDto.name).icon(BitmapDescriptorFactory.fromResource(Common.getMarkerIcon(placeDataDto.getArticleType().getType())));
            Marker marker = mGoogleMap.addMarker(markerOptions);
            // The size is read before the item is added, so it equals the new item's index.
            marker.setTag(mPlaceMapAdapter.getItems().size());
            mListMarker.add(marker);
            mPlaceMapAdapter.getItems().add(placeDataDto);
        }
    }

    private void initToolBar(String title) {
        mToolbar =  findViewById(R.id.toolbar);
        mToolbar.setTitle(title);
        initToolBarThemeLight(mToolbar);
        setTitle(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void getSearch(String pagination) {
        // The progress dialog appears only for the first page, when pagination is null.
        if(pagination == null){
            CommonDialog.showProgressDialog(this);
        }
        Map<String, String> params = new HashMap<>();
        // Page size 20 and page 1 are always sent; the next-page string goes to ApiWrapper as a
        // separate argument.
        params.put(Common.ApiKey.PER_PAGE, "20");
        params.put(Common.ApiKey.PAGE, "1");
        // Filled with the things-to-do, restaurant and hotel types only when no single type was
        // given; otherwise the array keeps its default zeros and mArticleType is passed
        // separately.
        int[] arrayArticleType = new int[3];
        if (mArticleType == -1) {
            arrayArticleType[0] = ArticleType.ArticleTypeThingsToDo.getType();
            arrayArticleType[1] = ArticleType.ArticleTypeRestaurant.getType();
            arrayArticleType[2] = ArticleType.ArticleTypeHotel.getType();
        }
        // Current coordinates from the superclass are sent only when a location is known.
        if (!isNull(currentLocation)) {
            params.put(Common.ApiKey.CURRENT_LAT, String.valueOf(currentLocation.getLatitude()));
            params.put(Common.ApiKey.CURRENT_LNG, String.valueOf(currentLocation.getLongitude()));
        }
        ApiWrapper.searchPlaceV2(this, mPlaceDetailId, mArticleType, params, arrayArticleType, pagination, new IApiCallback<SearchResultModel>() {
            @Override
            public void onCompleted() {
                // Dismisses the dialog in every case; follow-up pages never showed one.
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(SearchResultModel result) {
                // A null result or null data changes nothing, so mPlaceDto.pagination stays as it
                // was.
                if (result != null && result.getData() != null) {
                    handleResults(result, pagination);
                }
            }

            @Override
            public void onFailure(CommonErrorModel commonErrorModel) {
                CommonDialog.showToastLong(MapPlaceActivity.this, commonErrorModel.getMessage());
            }
        });
    }

    private void getPlacesNearBy(String pagination) {
        // Shows the dialog only for the first page; an empty string counts as a first page here.
        if(TextUtils.isEmpty(pagination)){
            CommonDialog.showProgressDialog(this);
        }
        Map<String, String> params = new HashMap<>();
        params.put("per_page", "20");
        params.put(Common.ApiKey.PAGE, "1");

        ApiWrapper.getPlacesNearBy(this, mPlaceDetailId, params, pagination, new IApiCallback<SearchResultModel>() {
            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(SearchResultModel result) {
                if (result != null && result.getData() != null) {
                    handleResults(result, pagination);
                }
            }

            @Override
            public void onFailure(CommonErrorModel commonErrorModel) {
                CommonDialog.showToastLong(MapPlaceActivity.this, commonErrorModel.getMessage());
            }
        });
    }

    /**
     * The parameters shadow the fields of the same names; onLoadMore passes the fields themselves.
     */
    private void callApiGetCollectionDetails(int mCollectionId, int mPlaceDetailId, String pagination) {
        if(TextUtils.isEmpty(pagination)){
            CommonDialog.showProgressDialog(this);
        }
        double latitude = 0.0;
        double longitude = 0.0;
        // Reads the app's last location again here instead of mLocation; without one, no
        // coordinates are sent.
        Location lastLocation = ProjectApplication.getInstance().getLastLocation();
        if (lastLocation != null) {
            latitude = lastLocation.getLatitude();
            longitude = lastLocation.getLongitude();
        }
        // Passed to ApiWrapper as a filter array containing the single name "items".
        String[] filter = {"items"};
        Map<String, String> params = new HashMap<>();
        // Coordinates are sent only when a last location is known.
        if (lastLocation != null) {
            params.put("current_lat", String.valueOf(latitude));
            params.put("current_lng", String.valueOf(longitude));
        }

        params.put("per_page", "20");
        params.put("page", "1");
        params.put("place_id", String.valueOf(mPlaceDetailId));

        ApiWrapper.getCollectionDetails(this, String.valueOf(mCollectionId), params, filter, pagination, new IApiCallback<CollectionsDetailsModel>() {

            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(CollectionsDetailsModel result) {
                if (result != null && result.getData() != null) {
                    SearchResultModel searchResultModel = new SearchResultModel();
                    searchResultModel.setData(result.getData());
                    Pagination pg = result.getPagination();
                    if (pg != null) {
                        // Converts the response's pagination into a PlacePaginationDto;
                        // Integer.parseInt throws NumberFormatException if the total or per-page
                        // string is null or not numeric.
                        PlacePaginationDto placePaginationDto = new PlacePaginationDto(Integer.parseInt(pg.getTotal_count()),
                                Integer.parseInt(pg.getPer_page()),
                                pg.getNext_page(), pg.getPrevious_page());
                        searchResultModel.setPagination(placePaginationDto);
                    }
                    // Collection data is wrapped in a SearchResultModel so it shares the same
                    // merge and marker path as every other source.
                    handleResults(searchResultModel, pagination);
                }
            }

            @Override
            public void onFailure(CommonErrorModel commonErrorModel) {
                CommonDialog.showToastLong(MapPlaceActivity.this, commonErrorModel.getMessage());
            }
        });
    }


    public void searchNearBy(String pagination) {
        // No location means no request and no dialog, so nearby mode shows nothing.
        if (currentLocation == null) {
            return;
        }

        if(TextUtils.isEmpty(pagination)){
            CommonDialog.showProgressDialog(this);
        }

        Map<String, String> params = new HashMap<>();
        // Follow-up pages send no parameters; the next-page string alone carries the query.
        if(TextUtils.isEmpty(pagination)){
            params.put(Common.ApiKey.PER_PAGE, "20");
            params.put(Common.ApiKey.PAGE, "1");
            params.put(Common.ApiKey.CURRENT_LAT, String.valueOf(currentLocation.getLatitude()));
            params.put(Common.ApiKey.CURRENT_LNG, String.valueOf(currentLocation.getLongitude()));
            // The type is sent only when positive; onModeNearBy never sets mArticleType, so there
            // it stays -1 and is omitted.
            if (mArticleType > 0) {
                params.put("article_type", String.valueOf(mArticleType));
            }
        }

        ApiWrapper.searchNearBy(this, params, pagination, new IApiCallback<SearchResultModel>() {
            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(SearchResultModel result) {
                if (result != null && result.getData() != null) {
                    handleResults(result, pagination);
                }
            }

            @Override
            public void onFailure(CommonErrorModel commonErrorModel) {
                CommonDialog.showToastLong(MapPlaceActivity.this, commonErrorModel.getMessage());
            }
        });
    }

    public void getBookmarkItem() {
        // Without a connection, the error is shown and nothing is requested; this loader shows no
        // progress dialog.
        if (!Common.checkInternetConnect(context)) {
            Common.handleErrorConnect(context);
            return;
        }

        ApiWrapper.getBookmarkItems(this, mBookmarkId, null, new IApiCallback<BookmarkListItemDto>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onSuccess(BookmarkListItemDto result) {
                // Code 0 means success; any other code shows the response message. Items are used
                // only when both object and items are non-null.
                if (result.getCode() == 0) {
                    if (result.object != null && result.object.items != null) {
                        SearchResultModel searchResultModel = new SearchResultModel();
                        searchResultModel.setData(result.object.items);
                        handleResults(searchResultModel, null);
                    }
                } else {
                    Common.handleErrorApi(context, result.getMessage());
                }
            }

            @Override
            public void onFailure(CommonErrorModel commonErrorModel) {
                Common.handleErrorApi(context, commonErrorModel.getMessage());
            }
        });
    }

    /**
     * Merges a page into mPlaceDto.data. A first page (empty pagination) configures the adapter
     * and redraws every marker through fillMapData, while a follow-up page adds markers only for
     * its own items. Example: with 20 mapped places, a second page of 20 brings data to 40 and new
     * tags 20 to 39.
     */
    private void handleResults(SearchResultModel searchResultModel, String pagination) {
        if (mPlaceDto == null) {
            mPlaceDto = new PlaceDto();
        }

        List<PlaceDataDto> listAllPlaces = mPlaceDto.data;
        if (listAllPlaces == null) {
            listAllPlaces = new ArrayList<>();
        }

        // Callers check getData() before calling, and the offline paths pass the stored sub-items.
        listAllPlaces.addAll(searchResultModel.getData());
        mPlaceDto.data = listAllPlaces;

        if (!TextUtils.isEmpty(pagination)) {
            for (int i = 0; i < searchResultModel.getData().size(); i++) {
                addMarker(searchResultModel.getData(), i);
            }
        }else{
            mPlaceMapAdapter.setTargetLocation(mLocation);
            mPlaceMapAdapter.setPlace(isPlace);
            fillMapData();
        }

        // Replaced on every page, so onLoadMore always follows the latest next_page.
        mPlaceDto.pagination = searchResultModel.getPagination();
        mPlaceDto.nearest_place = searchResultModel.getNearest_place();
        // No pagination or an empty next_page hides the loading footer and marks the list fully
        // loaded.
        if (searchResultModel.getPagination() == null || TextUtils.isEmpty(searchResultModel.getPagination().next_page)) {
            mPlaceMapAdapter.setShowFooter(false);
            isLoadedAll = true;
        } else {
            mPlaceMapAdapter.setShowFooter(true);
        }

        mPlaceMapAdapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(pagination)) {
            // Posted with a 500 ms delay so the scroll runs after this call returns; it moves the
            // list horizontally by the view's scrollX plus 40dp.
            mSnapRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int spacing = DeviceDimensionsHelper.convertDpToPixel(40, MapPlaceActivity.this);
                    mSnapRecyclerView.smoothScrollBy(mSnapRecyclerView.getScrollX() + spacing, mSnapRecyclerView.getScrollY());
                }
            }, 500);
        }
    }

    private void fillMapData() {
        // Does nothing when there is no data; otherwise it clears every marker from the map before
        // adding one per item that has coordinates.
        if ((mPlaceDto.data != null) && (!mPlaceDto.data.isEmpty())) {
            mGoogleMap.clear();
            for (int i = 0; i < mPlaceDto.data.size(); i++) {
                addMarker(mPlaceDto.data, i);
            }

            // With two or more markers, the camera fits all of them with 40dp padding; any
            // exception from the camera update is printed and ignored.
            if (!mListMarker.isEmpty() && (mListMarker.size() > 1)) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (Marker marker : mListMarker) {
                    builder.include(marker.getPosition());
                }
                try {
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), DeviceDimensionsHelper.convertDpToPixel(40, this)));
                }catch (Exception e){
                    e.printStackTrace();
                }
                // One second later, focus is reset to the first card and its marker's info window
                // is shown.
                mSnapRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCurrentPosition = 0;
                        mListMarker.get(0).showInfoWindow();
                    }
                }, 1000);
            } else if (!mListMarker.isEmpty()) {
                try {
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mListMarker.get(0).getPosition(), 10));
                }catch (Exception e){
                    e.printStackTrace();
                }
                mSnapRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCurrentPosition = 0;
                        mListMarker.get(0).showInfoWindow();
                    }
                }, 1000);
            } else if (mLocation != null) {
                try {
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), 10));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    private void moveDetails(int position) {
        TrackingManager.INSTANCE.trackEvent("PlaceDetail","PlaceDetail_MapMarkerPress");
        // position comes from a marker tag, which counts only items that have coordinates, so it
        // indexes the adapter's items rather than mPlaceDto.data.
        PlaceDataDto dto = mPlaceMapAdapter.getItems().get(position);
        // Places open PlaceDetailsActivity; other items open DetailArticleActivity with the item
        // and its article type.
        if(isPlace){
            PlaceDetailsActivity.launch(context, dto);
        }else {
            Intent intent = new Intent(context, DetailArticleActivity.class);
            intent.putExtra("KEY_PLACE_DTO", dto);
            intent.putExtra("KEY_ARTICLE_TYPE", dto.getArticleType().getType());
            startActivity(intent);
        }
    }

    private boolean isOfflineMode(){
        // Offline mode comes only from this intent flag and defaults to false.
        return getActivity().getIntent().getBooleanExtra("BUNDLE_OFFLINE_MODE", false);
    }

    @Override
    public void onBackPressed() {
        // The list is returned only when it is non-empty and every page has been loaded; otherwise
        // no result is set before the activity finishes.
        if (mPlaceDto != null && mPlaceDto.data != null && !mPlaceDto.data.isEmpty() && isLoadedAll) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("KEY_PLACE_DTO", mPlaceDto);
            setResult(Activity.RESULT_OK, resultIntent);
        }

        super.onBackPressed();
    }
}
