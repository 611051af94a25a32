/*
 * Shows a horizontal strip of hotel cards over a map, with one marker for each stored hotel that
 * has coordinates, and keeps the two views in step. The hotels come from the list saved in
 * UserSettings and are loaded only once the map is ready. Each place with coordinates is added to
 * both the map and the adapter at the same moment, so a marker's tag is its card's adapter
 * position. mCurrentPosition records which card or marker has focus; swiping the cards moves the
 * camera, and tapping a marker scrolls the cards. Info-window and card taps open the detail
 * screen.
 */
package com.taltevan.app.activity.hotels;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.taltevan.app.R;
import com.taltevan.app.activity.CommonLocationActivity;
import com.taltevan.app.activity.DetailArticleActivity;
import com.taltevan.app.adapter.hotels.HotelSearchAdapter;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.ItemClickSupport;
import com.taltevan.app.utils.RecyclerViewPositionHelper;
import com.taltevan.app.utils.SpacingItemDecoration;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.EndlessRecyclerOnScrollListener;
import com.taltevan.app.widget.MakerInfoWindowAdapter;
import com.taltevan.app.widget.SnapRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MapItemsActivity extends CommonLocationActivity implements OnMapReadyCallback {

    /**
     * Passed as the first argument to the endless scroll listener built in loadMore.
     */
    private static final int MINIMUM_ITEMS = 3;
    private Toolbar mToolbar;
    private SnapRecyclerView mSnapRecyclerView;
    private HotelSearchAdapter mPlaceMapAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private MetadataSearch mMetadataSearch;
    private SupportMapFragment mSupportMapFragment;
    private GoogleMap mGoogleMap;
    /**
     * Markers in the order they were added, which is the same order as the adapter items, so index
     * i here matches adapter position i.
     */
    private List<Marker> mListMarker = new ArrayList<>();
    private Location mLocation;
    private PlaceDataDto mPlace;
    /**
     * Adapter position of the card and marker that have focus. The scroll callback, marker taps
     * and fillMapData all update it, and the scroll callback uses it to skip repeated callbacks
     * for the same card.
     */
    private int mCurrentPosition = 0;


    /**
     * The title is read in onCreate, the MetadataSearch in setUpRecyclerView and again in
     * initData, and the place in initData.
     */
    public static void open(Activity activity, String toolbarMapMetaTitle, PlaceDataDto place, MetadataSearch metadataSearch) {
        Intent intent = new Intent(activity, MapItemsActivity.class);
        intent.putExtra("BUNDLE_TITLE", toolbarMapMetaTitle);
        intent.putExtra("BUNDLE_OBJECT", place);
        intent.putExtra("BUNDLE_OBJECT_2nd", metadataSearch);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_place);

        // The recycler view must be built before addListenerToViews, which needs mSnapRecyclerView
        // and mLinearLayoutManager. The map fragment comes last because onMapReady fills the
        // adapter.
        initToolBar(getToolbarTitle());
        initViews();
    }

    private void initViews() {
        setUpRecyclerView();
        addListenerToViews();
        setUpMapFragment();
    }


    private void setUpMapFragment() {
        mSupportMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mSupportMapFragment.getMapAsync(this);
    }


    private void setUpRecyclerView() {
        mSnapRecyclerView = findViewById(R.id.mPlaceMapRecyclerView);
        mLinearLayoutManager = new THLinearLayoutManager(this, THLinearLayoutManager.HORIZONTAL, false);
        int length = DeviceDimensionsHelper.convertDpToPixel(8, this);
        // mMetadataSearch is read from the intent here so the adapter gets the search context.
        mMetadataSearch = (MetadataSearch) getIntent().getSerializableExtra("BUNDLE_OBJECT_2nd");
        mPlaceMapAdapter = new HotelSearchAdapter(this, mMetadataSearch);
        mPlaceMapAdapter.setHorizontal(true);
        mSnapRecyclerView.setLayoutManager(mLinearLayoutManager);
        // Spacing of 8dp converted to pixels, applied through the decoration's middle two
        // arguments.
        mSnapRecyclerView.addItemDecoration(new SpacingItemDecoration(true, 0, length, length, 0));
        mSnapRecyclerView.setAdapter(mPlaceMapAdapter);
        mSnapRecyclerView.setHasFixedSize(true);

        ItemClickSupport.addTo(mSnapRecyclerView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                PlaceDataDto item = mPlaceMapAdapter.getItem(position);
                if (item != null) {
                    DetailArticleActivity.launch(getActivity(), item);
                }
            }
        });
    }


    private void addListenerToViews() {
        EndlessRecyclerOnScrollListener mEndlessRecyclerOnScrollListener = loadMore();
        addScrollChangedListener(mEndlessRecyclerOnScrollListener);
        mSnapRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);
    }

    private void addScrollChangedListener(EndlessRecyclerOnScrollListener mEndlessRecyclerOnScrollListener) {
        mEndlessRecyclerOnScrollListener.setCallback(new ICallback<Integer>() {
            @Override
            public void onCallback(Integer data) {
                // Takes the first card that is fully on screen as the focused one. For example, if
                // the user swipes from card 0 to card 2, first is 2, which differs from
                // mCurrentPosition 0, so marker 2 shows its info window and the camera pans to it.
                // The bounds check drops -1, meaning no card is fully visible, as well as
                // positions that have no marker.
                RecyclerViewPositionHelper helper = RecyclerViewPositionHelper.createHelper(mSnapRecyclerView);
                int first = helper.findFirstCompletelyVisibleItemPosition();
                if (first != mCurrentPosition && first >= 0 && first < mListMarker.size()) {
                    mCurrentPosition = first;
                    final Marker mapMarker = mListMarker.get(first);
                    mapMarker.showInfoWindow();
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(mapMarker.getPosition()));
                }
            }
        });
    }


    private EndlessRecyclerOnScrollListener loadMore() {
        return new EndlessRecyclerOnScrollListener(MINIMUM_ITEMS, mLinearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {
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

    private void setUpMap(GoogleMap googleMap) {
        this.mGoogleMap = googleMap;
        if (Utils.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            mGoogleMap.setMyLocationEnabled(true);
        }

        // Sets 110dp of bottom padding on the map, which shifts its controls and the point the
        // camera centres on above that strip.
        int bottom = DeviceDimensionsHelper.convertDpToPixel(110, this);
        mGoogleMap.setPadding(0, 0, 0, bottom);
        mGoogleMap.setInfoWindowAdapter(new MakerInfoWindowAdapter(context, 0));
    }

    /**
     * Opens the place details when a marker's info window is tapped
     */
    private void onInfoWindowClicked() {
        mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // The tag is the adapter position that addMarker stored, and it is unboxed from
                // Integer. The size check skips tags that point past the current adapter items.
                int index = (int) marker.getTag();
                if (mPlaceMapAdapter.getItems().size() > index) {
                    PlaceDataDto placeDataDto = mPlaceMapAdapter.getItems().get(index);
                    Intent returnIntent = new Intent(context, DetailArticleActivity.class);
                    returnIntent.putExtra("KEY_PLACE_DTO", placeDataDto);
                    returnIntent.putExtra("KEY_ARTICLE_TYPE", placeDataDto.getArticleType().getType());
                    startActivity(returnIntent);
                }
            }
        });
    }

    private void onMyLocationClicked() {
        mGoogleMap.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                // A dialog opens only when location services are off, and its Yes button opens the
                // system location settings.
                if (!Common.isLocationEnabled(context)) {
                    Common.dialogConfirmYesNo(context, getString(R.string.title_enable_gps), getString(R.string.msg_enable_gps),
                            getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(intent);
                                }
                            }, null);
                }
                // Returning false keeps the map's default my-location behaviour of moving the
                // camera to the user.
                return false;
            }
        });
    }

    private void onMarkerClicked() {
        mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Jumps are instant when the tapped marker is more than 5 cards away and smooth
                // otherwise. For example, going from card 2 to marker 9 gives a distance of 7, so
                // the list calls scrollToPosition; going from 2 to 6 gives 4, so it calls
                // smoothScrollToPosition.
                int position = (int) marker.getTag();
                boolean smooth = true;
                if (position > mCurrentPosition) {
                    if (position - mCurrentPosition > 5) {
                        smooth = false;
                    }
                } else {
                    if (mCurrentPosition - position > 5) {
                        smooth = false;
                    }
                }
                mCurrentPosition = position;
                if (smooth)
                    mSnapRecyclerView.smoothScrollToPosition(position);
                else mSnapRecyclerView.scrollToPosition(position);
                // Returning false lets the map still centre on the marker and open its info
                // window.
                return false;
            }
        });
    }

    private void initToolBar(String title) {
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(title);
        initToolBarThemeLight(mToolbar);
        setTitle(title);
    }


    private void initData() {
        // mLocation is used only as the camera fallback in fillMapData.
        mLocation = ProjectApplication.getInstance().getLastLocation();
        mPlace = (PlaceDataDto) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        mMetadataSearch = (MetadataSearch) getIntent().getSerializableExtra("BUNDLE_OBJECT_2nd");
        List<PlaceDataDto> dataHotelList = UserSettings.INSTANCE.getDataHotelList();
        // A missing saved list is treated as empty, and fillMapData then returns without changing
        // the map.
        if (dataHotelList == null) {
            dataHotelList = new ArrayList<>();
        }
        fillMapData(dataHotelList);
        // addMarker appends to the adapter's list directly, so the adapter is notified once here
        // after every marker has been added.
        mPlaceMapAdapter.notifyDataSetChanged();
    }

    private void fillMapData(List<PlaceDataDto> places) {
        // Empty input leaves the map and the camera untouched. The last-location fallback below is
        // therefore reached only when places is non-empty but none of them has both coordinates.
        if (places == null || places.isEmpty()) return;
        mGoogleMap.clear();
        for (int i = 0; i < places.size(); i++) {
            addMarker(places, i);
        }
        if (!mListMarker.isEmpty()) {
            // move camera
            final Marker markerFirst = mListMarker.get(0);
            try {
                // Zoom level 17 centred on the first marker. Camera errors are printed and
                // ignored, so the cards still load.
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markerFirst.getPosition(), 17));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // After a 1000 ms delay, the focus resets to card 0 and the first marker's info window
            // opens.
            mSnapRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mCurrentPosition = 0;
                    markerFirst.showInfoWindow();
                }
            }, 1000);

        } else if (mLocation != null) {
            try {
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLocation.getLatitude(),
                                mLocation.getLongitude()),
                        17));

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void addMarker(List<PlaceDataDto> places, int index) {
        PlaceDataDto place = places.get(index);
        // Places without both lat and lng get neither a marker nor a card. A non-numeric value
        // makes Double.valueOf throw NumberFormatException.
        if (!TextUtils.isEmpty(place.lat) && !TextUtils.isEmpty(place.lng)) {
            MarkerOptions markerOptions = new MarkerOptions()
                    .position(new LatLng(Double.valueOf(place.lat),
                            Double.valueOf(place.lng)))
                    .snippet(String.valueOf(index))
                    .title(place.name)
                    .icon(BitmapDescriptorFactory.fromResource(Common.getMarkerIcon(place.getArticleType().getType())));
            Marker marker = mGoogleMap.addMarker(markerOptions);
            // The adapter size is read before the place is appended, so the tag equals the
            // position that place will have in the adapter.
            marker.setTag(mPlaceMapAdapter.getItems().size());
            mListMarker.add(marker);
            mPlaceMapAdapter.getItems().add(place);
        }
    }

    private String getToolbarTitle() {
        return getIntent().getStringExtra("BUNDLE_TITLE");
    }
}
