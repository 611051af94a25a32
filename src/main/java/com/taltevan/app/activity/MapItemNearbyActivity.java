/*
 * Shows places near a given place both as markers on a Google map and as a horizontal snapping
 * card list, and keeps the two in step. onCreate requests the map asynchronously. onMapReady wires
 * the map listeners and then initData, which reads the origin place from the intent and fetches
 * the first page. handleResults merges each page into mPlaceDto. The first page is drawn by
 * fillMapData, and later pages append markers directly. mListMarker and the adapter's items are
 * appended together in addMarker, so a marker's tag is also its card's index. Scrolling the cards
 * selects a marker, tapping a marker scrolls the cards, and pressing back returns the gathered
 * places.
 */
package com.taltevan.app.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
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
import com.taltevan.app.common.TrackingManager;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.place.PlaceDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.CommonErrorModel;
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

public class MapItemNearbyActivity extends CommonLocationActivity implements OnMapReadyCallback {
    /**
     * Used twice: as the threshold handed to the endless scroll listener, and as the marker count
     * above which the visible card is found from the scroll offset rather than from the layout
     * manager.
     */
    private static final int MINIMUM_ITEMS = 3;
    private Toolbar mToolbar;
    private SnapRecyclerView mSnapRecyclerView;
    private GoogleMap mGoogleMap;
    private SupportMapFragment mSupportMapFragment;
    private PlaceMapAdapter mPlaceMapAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Markers in the order they were added; an entry's index equals its tag and its card's index
     * in the adapter items.
     */
    private List<Marker> mListMarker = new ArrayList<>();
    /**
     * Index of the highlighted card and marker, shared by the scroll callback, the marker click
     * listener and the delayed runnables in fillMapData.
     */
    private int mCurrentPosition = 0;
    /**
     * Origin place from the intent: its id is sent with every nearby request, and its lat/lng fill
     * mLocation.
     */
    private PlaceDataDto mNearbyItem;
    private Location mLocation;
    /**
     * Accumulates every loaded page; its pagination.next_page decides whether more can load, and
     * the whole object is returned to the caller on back.
     */
    private PlaceDto mPlaceDto;

    /**
     * Extras are stored under the same keys that initToolBar, initData and getNearbyArticleType
     * read back.
     */
    public static void openNearby(Context context, String title, PlaceDataDto item, int articleType) {
        Intent intent = new Intent(context, MapItemNearbyActivity.class);
        intent.putExtra("BUNDLE_TITLE", title);
        intent.putExtra("BUNDLE_OBJECT", item);
        intent.putExtra("BUNDLE_INT", articleType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_place);
        // Only requests the map here; data loading waits for onMapReady because addMarker needs
        // mGoogleMap to exist.
        setUpMapFragment();
        initViews();
        initToolBar(getIntent().getStringExtra("BUNDLE_TITLE"));
    }

    private void setUpMapFragment() {
        mSupportMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mSupportMapFragment.getMapAsync(this);
    }

    private void initViews() {
        setUpRecyclerView();
        addListenerToViews();
    }

    private void initToolBar(String title) {
        mToolbar = findViewById(R.id.toolbar);
        initToolBarThemeLight(mToolbar);
        setTitle(title);
        mToolbar.setTitle(title);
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
        // One listener both triggers paging and reports scroll changes used to follow the current
        // card.
        EndlessRecyclerOnScrollListener listener = loadMore();
        addScrollChangedListener(listener);
        mSnapRecyclerView.addOnScrollListener(listener);
    }

    private void addScrollChangedListener(EndlessRecyclerOnScrollListener listener) {
        listener.setCallback(new ICallback<Integer>() {
            @Override
            public void onCallback(Integer callback) {
                int newPos;
                // Example: with more than 3 markers on a 1080px-wide screen where 30dp is 90px,
                // each card step is 990px, so a scroll offset of 2000 gives index 2.
                if (mListMarker.size() > MINIMUM_ITEMS) {
                    newPos = mSnapRecyclerView.computeHorizontalScrollOffset() / (DeviceDimensionsHelper.getDisplayWidth(getActivity()) - DeviceDimensionsHelper.convertDpToPixel(30f, getActivity()));
                } else {
                    newPos = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
                }
                // findFirstCompletelyVisibleItemPosition can return -1 when no card is fully
                // visible, and the offset division can exceed the marker count, so both are
                // ignored; an unchanged index avoids re-animating the camera.
                if (newPos == mCurrentPosition || newPos < 0 || newPos >= mListMarker.size())
                    return;
                mCurrentPosition = newPos;
                Marker marker = mListMarker.get(mCurrentPosition);
                marker.showInfoWindow();
                //center map
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
            }
        });
    }

    private EndlessRecyclerOnScrollListener loadMore() {
        return new EndlessRecyclerOnScrollListener(MINIMUM_ITEMS, mLinearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // A page is requested only when the last response carried a non-empty next_page.
                if (mPlaceDto != null && mPlaceDto.pagination != null && !TextUtils.isEmpty(mPlaceDto.pagination.next_page)) {
                    callApiGetNearby(mPlaceDto.pagination.next_page);
                }
            }
        };
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        setUpMap(googleMap);
        onInfoWindowClicked();
        onMyLocationClicked();
        onMarkerClicked();
        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mNearbyItem = (PlaceDataDto) bundle.getSerializable("BUNDLE_OBJECT");
            // Without an origin place there is nothing to query, and callApiGetNearby would
            // dereference mNearbyItem.
            if (mNearbyItem == null) {
                getActivity().onBackPressed();
                return;
            }
            mLocation = new Location("nearby");
            // If a coordinate fails to parse, the error is only printed and the first page is
            // still requested.
            try {
                mLocation.setLongitude(Double.valueOf(mNearbyItem.lng));
                mLocation.setLatitude(Double.valueOf(mNearbyItem.lat));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            callApiGetNearby(null);
        }
    }

    /**
     * Keeps the map and configures location layer, bottom padding and info window adapter
     */
    private void setUpMap(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        if (Utils.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION))
            mGoogleMap.setMyLocationEnabled(true);

        // Bottom padding of 110dp makes camera centering and the map's own controls account for a
        // band at the bottom of the map.
        int offsetHeight = DeviceDimensionsHelper.convertDpToPixel(110, this);
        mGoogleMap.setPadding(0, 0, 0, offsetHeight);
        mGoogleMap.setInfoWindowAdapter(new MakerInfoWindowAdapter(context, 0));
    }


    /**
     * Listener to the InfoWindows of Marker
     */
    private void onInfoWindowClicked() {
        mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // The tag is the adapter index set in addMarker, so it selects the matching place.
                int position = (int) marker.getTag();
                moveDetails(position);
            }
        });
    }

    private void onMyLocationClicked() {
        mGoogleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                if (!Common.isLocationEnabled(context)) {
                    Common.dialogConfirmYesNo(context, getString(R.string.title_enable_gps), getString(R.string.msg_enable_gps),
                            getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent viewIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(viewIntent);
                                }
                            }, null);
                }
                // Returning false lets the map's default my-location behaviour run even after the
                // GPS prompt is shown.
                return false;
            }
        });
    }

    /**
     * Scrolls the bottom RecyclerView to the item of the clicked marker
     */
    private void onMarkerClicked() {
        mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                int position = (int) marker.getTag();
                boolean isFarAway;
                // Example: from card 1, a tap on marker 9 is 8 apart (more than 5), so the list
                // jumps; a tap on marker 4 scrolls smoothly.
                if (position > mCurrentPosition)
                    isFarAway = position - mCurrentPosition > 5;
                else
                    isFarAway = mCurrentPosition - position > 5;
                // Updated before scrolling, so the scroll callback later sees an unchanged index
                // and does not move the camera again.
                mCurrentPosition = position;
                if (!isFarAway)
                    mSnapRecyclerView.smoothScrollToPosition(position);
                else
                    mSnapRecyclerView.scrollToPosition(position);
                // Returning false keeps the default marker click behaviour of showing the info
                // window and moving the camera.
                return false;
            }
        });
    }

    private void addMarker(List<PlaceDataDto> listPlaceDto, int position) {
        PlaceDataDto placeDto = listPlaceDto.get(position);
        // Places without coordinates get neither a marker nor a card, which keeps marker and card
        // indexes aligned.
        if (TextUtils.isEmpty(placeDto.lat) || TextUtils.isEmpty(placeDto.lng))
            return;
        MarkerOptions markerOptions = new MarkerOptions().position(new LatLng(Double.valueOf(placeDto.lat), Double.valueOf(placeDto.lng)))
                .snippet(String.valueOf(position))
                .title(placeDto.name)
                .icon(BitmapDescriptorFactory.fromResource(Common.getMarkerIcon(placeDto.getArticleType().getType())));
        Marker marker = mGoogleMap.addMarker(markerOptions);
        // Read before the place is added, so the tag equals the index the place is about to take
        // in the adapter items.
        marker.setTag(mPlaceMapAdapter.getItems().size());
        mListMarker.add(marker);
        mPlaceMapAdapter.getItems().add(placeDto);
    }

    private void fillMapData() {
        // An empty first page leaves the map untouched.
        if (mPlaceDto.data == null || mPlaceDto.data.isEmpty())
            return;

        mGoogleMap.clear();
        for (int i = 0; i < mPlaceDto.data.size(); i++) {
            addMarker(mPlaceDto.data, i);
        }

        // With two or more markers the camera fits all of them with a 40dp margin. The first info
        // window is opened a second later, and that runnable resets the current index to 0.
        if (!mListMarker.isEmpty() && mListMarker.size() > 1) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Marker marker : mListMarker) {
                builder.include(marker.getPosition());
            }
            try {
                // The camera update is wrapped so that a failing bounds animation only prints the
                // error and the info window step still runs.
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), DeviceDimensionsHelper.convertDpToPixel(40, this)));
            } catch (Exception e) {
                e.printStackTrace();
            }

            mSnapRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCurrentPosition = 0;
                    mListMarker.get(mCurrentPosition).showInfoWindow();
                }
            }, 1000);
        } else if (!mListMarker.isEmpty()) {
            try {
                // A single marker gets a close zoom of 17 on that marker.
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mListMarker.get(0).getPosition(), 17));
            } catch (Exception e) {
                e.printStackTrace();
            }

            //show pin & details at first position
            mSnapRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCurrentPosition = 0;
                    mListMarker.get(mCurrentPosition).showInfoWindow();
                }
            }, 1000);
        } else if (mLocation != null) {
            try {
                //no marker on map, center on the nearby location
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()), 10));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void moveDetails(int position) {
        TrackingManager.INSTANCE.trackEvent("PlaceDetail", "PlaceDetail_MapMarkerPress");
        // The position comes from a marker tag, which indexes the adapter items.
        PlaceDataDto placeItem = mPlaceMapAdapter.getItems().get(position);
        Intent intent = new Intent(context, DetailArticleActivity.class);
        intent.putExtra("KEY_PLACE_DTO", placeItem);
        intent.putExtra("KEY_ARTICLE_TYPE", placeItem.getArticleType().getType());
        startActivity(intent);
    }

    private boolean isOfflineMode() {
        return getActivity().getIntent().getBooleanExtra("BUNDLE_OFFLINE_MODE", false);
    }

    private int getNearbyArticleType() {
        // Falls back to the hotel type when the starter did not pass an article type.
        return getIntent().getIntExtra("BUNDLE_INT", ArticleType.ArticleTypeHotel.getType());
    }

    private void callApiGetNearby(final String nextPage) {
        Map<String, String> params = new HashMap<>();
        // The first request asks for page 1 with 20 items; later requests send no page parameters
        // and pass nextPage to ApiWrapper instead.
        if (TextUtils.isEmpty(nextPage)) {
            params.put(Common.ApiKey.PER_PAGE, "20");
            params.put(Common.ApiKey.PAGE, "1");
        }

        // The progress dialog is dismissed in onCompleted, not in onSuccess or onFailure.
        CommonDialog.showProgressDialog(this);
        ApiWrapper.getItemsNearby(this, mNearbyItem.id, getNearbyArticleType(), params, nextPage, new IApiCallback<SearchResultModel>() {
            @Override
            public void onCompleted() {
                CommonDialog.dismissProgressDialog();
            }

            @Override
            public void onSuccess(SearchResultModel model) {
                handleResults(model, nextPage);
            }

            @Override
            public void onFailure(CommonErrorModel errorModel) {
                CommonDialog.showAlertDialog(MapItemNearbyActivity.this.getActivity(), "", errorModel.getMessage());
            }
        });
    }

    /**
     * Merges a response into mPlaceDto and updates the map and cards. On the first call
     * mPlaceDto.data starts empty, so fillMapData draws only this page; later pages append their
     * markers without clearing the map.
     */
    private void handleResults(SearchResultModel model, String nextPage) {
        if (mPlaceDto == null)
            mPlaceDto = new PlaceDto();
        List<PlaceDataDto> list = mPlaceDto.data;
        if (list == null)
            list = new ArrayList<>();
        list.addAll(model.getData());
        mPlaceDto.data = list;

        if (!TextUtils.isEmpty(nextPage)) {
            for (int i = 0; i < model.getData().size(); i++) {
                addMarker(model.getData(), i);
            }
        } else {
            mPlaceMapAdapter.setTargetLocation(mLocation);
            mPlaceMapAdapter.setPlace(false);
            fillMapData();
        }
        // Pagination is replaced by the latest response, so onLoadMore always follows the newest
        // next_page.
        mPlaceDto.pagination = model.getPagination();
        mPlaceDto.nearest_place = model.getNearest_place();
        // The footer is shown only while the server reports another page.
        if (model.getPagination() != null && !TextUtils.isEmpty(model.getPagination().next_page)) {
            mPlaceMapAdapter.setShowFooter(true);
        } else {
            mPlaceMapAdapter.setShowFooter(false);
        }

        mPlaceMapAdapter.notifyDataSetChanged();

        // After a later page loads, the list is shifted 40dp further along half a second after the
        // data change.
        if (!TextUtils.isEmpty(nextPage)) {
            mSnapRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int scrollValue = DeviceDimensionsHelper.convertDpToPixel(40, getActivity());
                    mSnapRecyclerView.smoothScrollBy(mSnapRecyclerView.getScrollX() + scrollValue, mSnapRecyclerView.getScrollY());
                }
            }, 500);
        }
    }

    @Override
    public void onBackPressed() {
        // A result is set only when at least one place was loaded; otherwise the caller receives
        // the default result.
        if (mPlaceDto != null && mPlaceDto.data != null && !mPlaceDto.data.isEmpty()) {
            Intent intent = new Intent();
            intent.putExtra("KEY_PLACE_DTO", mPlaceDto);
            setResult(Activity.RESULT_OK, intent);
        }
        super.onBackPressed();
    }
}
