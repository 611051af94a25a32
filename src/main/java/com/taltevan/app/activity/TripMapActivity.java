/*
 * Shows one day of a trip on a Google map as numbered markers, with a horizontal card list kept in
 * step with them and a route polyline fetched from the directions API. onCreate reads the trip
 * from the intent, numbers its days and fills the day spinner. Both a spinner selection and
 * onMapReady call initMarkerAndGetDirection, which draws only once both the map and a selected day
 * exist. That method fills mListMarker and the adapter items together, so a marker's tag is its
 * card position; scrolling the cards focuses the matching marker, and tapping a marker scrolls the
 * cards. When the day has fewer than two located stops, or the location button is tapped,
 * checkGPSAndGetLocation centres the map on the device, rechecking every second through handler
 * and runnable until a location is known.
 */
package com.taltevan.app.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.taltevan.app.R;
import com.taltevan.app.adapter.PlaceMapAdapter;
import com.taltevan.app.app.Foreground;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.interfaces.ICallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.RouteModel;
import com.taltevan.app.models.TripDayItemModel;
import com.taltevan.app.models.TripDayModel;
import com.taltevan.app.models.TripModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DateTimeUtil;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.SpacingItemDecoration;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.EndlessRecyclerOnScrollListener;
import com.taltevan.app.widget.SnapRecyclerView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public class TripMapActivity extends CommonLocationActivity implements OnMapReadyCallback {

    /**
     * Null until onMapReady assigns it; initMarkerAndGetDirection and showCurrentLocation do
     * nothing while it is null.
     */
    private GoogleMap mGoogleMap;

    /**
     * Package-private, not private, so the generated injector in this package can assign these two
     * fields.
     */
    Spinner mTripMapSpinner;
    SnapRecyclerView mItemInMapRecyclerView;

    private LinearLayoutManager mLinearLayoutManager;
    private PlaceMapAdapter mItemInMapAdapter;

    /**
     * Day chosen in the spinner; null until the first selection callback, which is why onMapReady
     * checks it before drawing.
     */
    private TripDayModel mTripDayModel;
    private TripModel mTripModel;
    /**
     * Markers of the shown day in card order: entry i matches adapter item i and carries i as its
     * tag.
     */
    private List<Marker> mListMarker;

    /**
     * Index of the card and marker last focused. The marker click listener sets it before
     * scrolling, so the scroll callback that follows sees the same position and does not animate
     * the camera again.
     */
    private int mCurrentPosition = 0;

    private AlertDialog mGpsErrorDialog;

    /**
     * Passed to the endless-scroll listener, and also the marker count above which the focused
     * card is derived from the scroll offset.
     */
    private static final int MINIMUM_ITEMS = 3;

    private Handler handler = new Handler();
    /**
     * Posted one second after a location request. It reads currentLocation again and, only while
     * the app is in the foreground and this activity is alive, checks again, which may post it
     * once more.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            currentLocation = getCurrentLocation();
            // Drops any other queued copy, so repeated requests do not pile up checks.
            handler.removeCallbacks(this);
            if (Foreground.get().isForeground() && !Utils.isDestroyedOrFinishing(TripMapActivity.this)) {
                // Check GPS and Start get location.
                checkGPSAndGetLocation();
            }
        }
    };

    /**
     * Packs the whole trip and the index of the day to preselect under the keys that initData and
     * getTripDayIndex read back.
     */
    public static void open(Context context, TripModel tripModel, int tripDayIndex) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("BUNDLE_OBJECT", tripModel);
        bundle.putSerializable("BUNDLE_INDEX", tripDayIndex);
        Intent intent = new Intent(context, TripMapActivity.class);
        Utils.startActivity(context, intent, bundle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_map);
        // Injection has to run before initViews, which uses the bound spinner and card list.
        ButterKnife.inject(this);
        // Set up map fragment.
        setUpMapFragment();
        // initData must come before initViews, because the spinner adapter reads mTripModel.
        initData();
        initViews();
    }

    private void setUpMapFragment() {
        SupportMapFragment mapFragment = (SupportMapFragment)
                getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    private void initData() {
        this.mListMarker = new ArrayList<>();
        mTripModel = (TripModel) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        generalTripDayNames();
    }

    /**
     * Gives each day of the first plan route a 1-based label from trip_day_number; the third day,
     * for example, gets 3.
     */
    private void generalTripDayNames() {
        int index = 1;
        for (TripDayModel model : mTripModel.getFirstPlanRoute().getTripDays()) {
            model.setName(getString(R.string.trip_day_number, index));
            index++;
        }
    }

    private int getTripDayIndex() {
        // Falls back to the first day when the extra is absent.
        return getIntent().getIntExtra("BUNDLE_INDEX", 0);
    }

    private void initViews() {
        initToolbar();
        initSpinner();

        mLinearLayoutManager = new THLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // 8dp of spacing on the card sides, converted to pixels for this screen.
        int spacingPixels = DeviceDimensionsHelper.convertDpToPixel(8, this);
        mItemInMapAdapter = new PlaceMapAdapter(this);
        mItemInMapAdapter.setPlace(false);
        mItemInMapRecyclerView.setLayoutManager(mLinearLayoutManager);
        mItemInMapRecyclerView.addItemDecoration(new SpacingItemDecoration(true, 0, spacingPixels, spacingPixels, spacingPixels));
        mItemInMapRecyclerView.setAdapter(mItemInMapAdapter);

        // onLoadMore is empty; the listener is used here only for the ICallback set below.
        EndlessRecyclerOnScrollListener scrollLoadMoreListener = new EndlessRecyclerOnScrollListener(MINIMUM_ITEMS, mLinearLayoutManager) {
            @Override
            public void onLoadMore(int current_page) {

            }
        };
        scrollLoadMoreListener.setCallback(new ICallback<Integer>() {
            @Override
            public void onCallback(Integer data) {
                int currentPosition;
                //calculate current page based on horizontal scroll distance
                if (mListMarker.size() > MINIMUM_ITEMS) {
                    // With more than three markers, the index is the scroll offset divided by a
                    // card stride taken as the display width minus 30dp. For example, on a 1080px
                    // display where 30dp is 90px the stride is 990px, so an offset of 2000 gives
                    // index 2 by integer division.
                    currentPosition = mItemInMapRecyclerView.computeHorizontalScrollOffset() /
                            (DeviceDimensionsHelper.getDisplayWidth(TripMapActivity.this) -
                                    DeviceDimensionsHelper.convertDpToPixel(30, TripMapActivity.this));
                } else {
                    // scroll Left or Right and find first position is completely visible
                    currentPosition = mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
                }

                if (currentPosition != mCurrentPosition) {
                    // Rejects -1, which findFirstCompletelyVisibleItemPosition returns when no
                    // card is fully visible, and offsets that map past the last marker.
                    if (currentPosition >= 0 && currentPosition < mListMarker.size()) {
                        mCurrentPosition = currentPosition;
                        if (mGoogleMap != null) {
                            Marker currentMarker = mListMarker.get(currentPosition);
                            currentMarker.showInfoWindow();
                            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLng(currentMarker.getPosition()));
                        }
                    }
                }
            }
        });
        mItemInMapRecyclerView.addOnScrollListener(scrollLoadMoreListener);
    }

    private void initToolbar() {
        initToolBarThemeLight((Toolbar) findViewById(R.id.toolbar));
        // Empties the toolbar title.
        setTitle("");
    }

    private void initSpinner() {
        ArrayAdapter<TripDayModel> dataAdapter = new ArrayAdapter<>(this, R.layout.spinner_trip_day, mTripModel.getFirstPlanRoute().getTripDays());
        dataAdapter.setDropDownViewResource(R.layout.spinner_trip_day_dropdown);
        mTripMapSpinner.setAdapter(dataAdapter);
        mTripMapSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the selected object rather than the index, so mTripDayModel is the same
                // instance the adapter holds.
                mTripDayModel = (TripDayModel) mTripMapSpinner.getSelectedItem();
                initMarkerAndGetDirection();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Select the requested trip day.
        mTripMapSpinner.setSelection(getTripDayIndex());
    }

    private void initMarkerAndGetDirection() {
        if (mGoogleMap == null) {
            return;
        }

        try {
            // A non-numeric count throws NumberFormatException, caught at the end, and the map is
            // left as it was. A count of zero clears the previous day and moves to the current
            // location.
            if (Integer.parseInt(mTripDayModel.getItemsCount()) == 0) {
                // Clears the map, cards and markers together, so no marker is left pointing at a
                // card that is gone.
                mGoogleMap.clear();
                mItemInMapAdapter.getItems().clear();
                mListMarker.clear();
                mItemInMapAdapter.notifyDataSetChanged();
                checkGPSAndGetLocation();
                return;
            }

            mGoogleMap.clear();
            mItemInMapAdapter.getItems().clear();
            mListMarker.clear();
            // Holds "lat,lng" strings for each placed stop, in day order, for the directions
            // request.
            List<String> listWayPoint = new ArrayList<>();
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            LatLng origin = null;
            // index counts every day item, including those with no coordinates, and becomes the
            // marker's zIndex, so zIndex equals the item's position in getTripDaysItems; the info
            // window and its click handler read it back that way. orderIndex counts only placed
            // markers and supplies the next new number.
            int index = 0;
            int orderIndex = 1;
            for (TripDayItemModel itemModel : mTripDayModel.getTripDaysItems()) {
                LatLng latLng = null;

                if (itemModel.getItem() != null) {
                    String lat = itemModel.getItem().lat;
                    String lng = itemModel.getItem().lng;
                    // Check have same lat & lng.
                    for (int i = mTripDayModel.getTripDaysItems().indexOf(itemModel) - 1; i >= 0; i--) {
                        TripDayItemModel otherItem = mTripDayModel.getTripDaysItems().get(i);

                        if (otherItem.getItem() == null) {
                            // An earlier entry without a place gives this item the next order
                            // number for now; a later match in this loop still overrides it.
                            itemModel.setItemMarkerIndex(orderIndex);
                            continue;
                        }
                        String otherLat = otherItem.getItem().lat;
                        String otherLng = otherItem.getItem().lng;
                        if (TextUtils.equals(otherLat, lat) && TextUtils.equals(otherLng, lng)) {
                            itemModel.setItemMarkerIndex(otherItem.getItemMarkerIndex());
                            break;
                        }
                    }
                    // No have same lat & lng.
                    if (itemModel.getItemMarkerIndex() == -1) {
                        itemModel.setItemMarkerIndex(orderIndex);
                    }
                    // Coordinates that do not parse leave latLng null, so the item gets no marker
                    // and adds no waypoint.
                    try {
                        double dLat = Double.parseDouble(lat);
                        double dLng = Double.parseDouble(lng);
                        latLng = new LatLng(dLat, dLng);
                        String waypoint = lat + "," + lng;
                        if (origin == null) {
                            origin = latLng;
                        }
                        listWayPoint.add(waypoint);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("NumberFormatException: ", e.getMessage());
                    }
                }

                // index still advances here, so zIndex stays aligned with list positions even for
                // skipped items.
                if (latLng == null) {
                    index++;
                    continue;
                }

                String title = itemModel.getItem().name;
                // Start time in HH:mm; the info window shows it as the marker's snippet.
                String snippet = DateTimeUtil.getDateTime(DateTimeUtil.parseIso8601DateTime(itemModel.getStartAt()), "HH:mm");
                String number = String.valueOf(itemModel.getItemMarkerIndex());
                Marker marker = mGoogleMap.addMarker(new MarkerOptions().position(latLng)
                        .zIndex(index)
                        .title(title)
                        .snippet(snippet)
                        .icon(BitmapDescriptorFactory.fromBitmap(changeBitmapColor(false, number))));
                // Tag equals the card position this marker's item is about to take, which the
                // marker click listener uses to scroll.
                marker.setTag(mItemInMapAdapter.getItems().size());
                builder.include(latLng);
                orderIndex++;
                mListMarker.add(marker);
                mItemInMapAdapter.getItems().add(itemModel.getItem());
                index++;
            }

            if (!mListMarker.isEmpty()) {
                // Opens the first stop's info window so a stop is already focused when the day
                // loads.
                mListMarker.get(0).showInfoWindow();
            }
            mItemInMapAdapter.notifyDataSetChanged();
            mItemInMapRecyclerView.scrollToPosition(0);
            // Get waypoint direction.
            getDirection(listWayPoint, builder);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Log.e("NumberFormatException: ", e.getMessage());
        }
    }

    /**
     * With two or more points, requests a route from the first point to the last. With three or
     * more, every point, endpoints included, is joined by "|" as waypoints: P1, P2, P3 gives
     * origin P1, destination P3 and waypoints "P1|P2|P3". With fewer than two points, the map
     * centres on the device instead.
     */
    private void getDirection(List<String> listWayPoint, LatLngBounds.Builder builder) {
        if (listWayPoint.size() > 1) {
            String origin = listWayPoint.get(0);
            String destination = listWayPoint.get(listWayPoint.size() - 1);
            StringBuilder stringBuilder = new StringBuilder();
            if (listWayPoint.size() > 2) {
                for (String waypoint : listWayPoint) {
                    if (!stringBuilder.toString().isEmpty()) {
                        stringBuilder.append("|");
                    }
                    stringBuilder.append(waypoint);
                }
            }
            callDirections(origin, destination, stringBuilder.toString());
        } else {
            // Get current location.
            checkGPSAndGetLocation();
        }

        try {
            // An empty builder cannot build bounds, so there is nothing to fit.
            if (listWayPoint.size() <= 0) {
                return;
            }
            int width = getResources().getDisplayMetrics().widthPixels;
            // Keeps markers off the screen edges: on a 1080px-wide display the padding is 129px.
            int padding = (int) (width * 0.12);
            // newLatLngBounds with padding throws if the map has not been laid out yet, which the
            // catch below absorbs.
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        if (mGoogleMap == null) {
            return;
        }
        // Add blue dot on map.
        if (Utils.hasPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            mGoogleMap.setMyLocationEnabled(true);
        }

        mGoogleMap.setInfoWindowAdapter(new InfoWindowAdapter(this));
        onMarkerClicked();
        onInfoWindowClicked();
        // A spinner selection made before the map was ready returned early, so that day is drawn
        // now.
        if (mTripDayModel != null) {
            initMarkerAndGetDirection();
        }
    }

    /**
     * getInfoWindow returns a whole custom view, so the map draws no default frame and
     * getInfoContents is never used.
     */
    public class InfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        private TextView txtTime;
        private TextView txtAddress;
        private TextView tvTitle;
        private Context context = null;

        InfoWindowAdapter(Context _context) {
            this.context = _context;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return null;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_map_info_window_item, null);
            tvTitle = view.findViewById(R.id.map_title_name_txt);
            txtTime = view.findViewById(R.id.map_title_distance_txt);
            txtAddress = view.findViewById(R.id.map_title_address_txt);
            txtAddress.setVisibility(View.VISIBLE);
            // Uses the marker's zIndex as the item position, within the current day's list bounds.
            if (mTripDayModel.getTripDaysItems().size() > 0 && (int) marker.getZIndex() < mTripDayModel.getTripDaysItems().size()) {
                TripDayItemModel dayItemModel = mTripDayModel.getTripDaysItems().get((int) marker.getZIndex());
                // Free-time entries and entries without a place show the free-time label with an
                // empty address.
                if (dayItemModel.isFreeTime() || dayItemModel.getItem() == null) {
                    tvTitle.setText(context.getString(R.string.txt_free_time));
                    txtAddress.setText("");
                } else {
                    tvTitle.setText(dayItemModel.getItem().name);
                    if (dayItemModel.getItem().contact_info != null)
                        txtAddress.setText(dayItemModel.getItem().contact_info.address);
                }
                txtTime.setAlpha(0.7F);
                txtAddress.setAlpha(0.7F);
                // convertDpToPixel already returns pixels, so the size is set in px units.
                txtTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, DeviceDimensionsHelper.convertDpToPixel(14, context));
                txtTime.setText(marker.getSnippet());
            }
            return view;
        }
    }

    private void onMarkerClicked() {
        mGoogleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

            @Override
            public boolean onMarkerClick(Marker marker) {
                // Tag is the card position set in initMarkerAndGetDirection.
                int position = (Integer) marker.getTag();
                boolean isMovingDirectly = false;
                int drift;
                if (position > mCurrentPosition) {
                    drift = position - mCurrentPosition;
                } else {
                    drift = mCurrentPosition - position;
                }
                // A jump of more than five cards scrolls at once instead of animating; moving from
                // card 2 to card 9 (a drift of 7) jumps.
                if (drift > 5) {
                    isMovingDirectly = false;
                } else {
                    isMovingDirectly = true;
                }
                mCurrentPosition = position;
                if (isMovingDirectly) {
                    mItemInMapRecyclerView.smoothScrollToPosition(position);
                } else {
                    mItemInMapRecyclerView.scrollToPosition(position);
                }
                // Returning false lets the map do its default: centre on the marker and open its
                // info window.
                return false;
            }
        });
    }

    private void onInfoWindowClicked() {
        mGoogleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

            @Override
            public void onInfoWindowClick(Marker marker) {
                List<TripDayItemModel> tripDayItemModelList = mTripDayModel.getTripDaysItems();
                // zIndex is the item's list position, so the detail screen opens for that item,
                // along with the trip's start and end.
                if (tripDayItemModelList != null && (int) marker.getZIndex() < tripDayItemModelList.size()) {
                    DetailArticleActivity.launchFromTripPlan(TripMapActivity.this,
                            tripDayItemModelList.get((int) marker.getZIndex()).getItem(),
                            mTripModel.getStartAt(),
                            mTripModel.getEndAt());
                }
            }
        });
    }

    public void onMyLocationClicked() {
        checkGPSAndGetLocation();
    }

    /**
     * Centres on a known location when fine permission is granted. Otherwise it requests a
     * location and rechecks in one second, unless location services are off while permission is
     * held; in that case it offers the location settings and stops the recheck loop.
     */
    private void checkGPSAndGetLocation() {
        boolean isUnknownLocation = true;
        if (currentLocation != null && Utils.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)
                && !isNull(currentLocation)) {
            isUnknownLocation = false;
            // Show current location.
            showCurrentLocation();
        }
        // The current location unknown
        if (isUnknownLocation) {
            if (Common.isLocationEnabled(context) || !Utils.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                getLocation();
                handler.postDelayed(runnable, 1000L);
            } else {
                // Keeps at most one enable-location dialog on screen, however often this is
                // called.
                if (mGpsErrorDialog == null || !mGpsErrorDialog.isShowing()) {
                    mGpsErrorDialog = Common.dialogConfirmYesNo(context,
                            getString(R.string.title_enable_gps),
                            getString(R.string.msg_enable_gps),
                            getString(R.string.yes),
                            getString(R.string.no),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent gpsOptionsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(gpsOptionsIntent);
                                }
                            }, null);
                }
                handler.removeCallbacks(runnable);
            }
        }
    }

    private void showCurrentLocation() {
        if (mGoogleMap != null && !isNull(currentLocation)) {
            LatLng fromPossition = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            // Zoom 17 shows street-level detail around the device.
            mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(fromPossition, 17));
        }
    }


    private void callDirections(String origin, String destination, String waypoints) {
        // The progress dialog is closed in onCompleted.
        CommonDialog.showProgressDialog(this);
        ApiWrapper.getDirections(this,
                origin,
                destination,
                waypoints,
                new IApiCallback<List<RouteModel>>() {
                    @Override
                    public void onCompleted() {
                        CommonDialog.dismissProgressDialog();
                    }

                    @Override
                    public void onSuccess(List<RouteModel> result) {
                        try {
                            // Draws only the first route returned, as a 4dp polyline in the accent
                            // colour.
                            if (!result.isEmpty() && null != mGoogleMap) {
                                RouteModel route = result.get(0);
                                PolylineOptions lineOptions = new PolylineOptions();
                                lineOptions.addAll(route.getRoutes());
                                lineOptions.color(ContextCompat.getColor(TripMapActivity.this, R.color.colorAccent));
                                lineOptions.width(DeviceDimensionsHelper.convertDpToPixel(4, TripMapActivity.this));
                                // Drawing polyline in the Google Map
                                mGoogleMap.addPolyline(lineOptions);
                            }
                        } catch (ClassCastException ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(CommonErrorModel e) {
                        // A failure that reports HTTP 200 with no message builds its own text from
                        // the failed-direction string, the first and last named stops, and a
                        // closing quote. For stops Museum, Park and Cafe it names Museum and Cafe;
                        // free-time items and items without a place are skipped.
                        if (e.getStatusCode() == HttpURLConnection.HTTP_OK) {
                            if (!TextUtils.isEmpty(e.getMessage())) {
                                CommonDialog.showToastLong(TripMapActivity.this, e.getMessage());
                            } else {
                                StringBuilder stringMessage = new StringBuilder(getString(R.string.msg_calculate_direction_failed));
                                List<String> items = new ArrayList<>();
                                for (TripDayItemModel tripDayItemModel : mTripDayModel.getTripDaysItems()) {
                                    if (tripDayItemModel.isFreeTime() || tripDayItemModel.getItem() == null) {
                                        continue;
                                    }
                                    items.add(tripDayItemModel.getItem().name);
                                }
                                if (!items.isEmpty()) {
                                    stringMessage.append(items.get(0));
                                    stringMessage.append(getString(R.string.format_space_to_space));
                                    stringMessage.append(items.get(items.size() - 1));
                                    stringMessage.append("\"");
                                }

                                CommonDialog.showToastLong(TripMapActivity.this, stringMessage.toString());
                            }
                        } else {
                            CommonDialog.showToastLong(TripMapActivity.this, e.getMessage());
                        }
                    }
                });
    }

    /**
     * Renders the marker layout with the given number as its text: light text on the translucent
     * circle when selected, primary-coloured text on the white circle otherwise.
     */
    private Bitmap changeBitmapColor(boolean isSelectedMarker, String value) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View markerView = inflater.inflate(R.layout.marker_layout, null);
        TextView mMarkerText = markerView.findViewById(R.id.mMarkerText);
        mMarkerText.setText(value);

        if (isSelectedMarker) {
            mMarkerText.setTextColor(ContextCompat.getColor(this, R.color.white_87));
            mMarkerText.setBackgroundResource(R.drawable.circle_opacity);
        } else {
            mMarkerText.setTextColor(ContextCompat.getColor(this, R.color.PrimaryColor));
            mMarkerText.setBackgroundResource(R.drawable.circle_white);
        }
        return createDrawableFromView(markerView);
    }

    /**
     * Sizes the view to a 34×47dp marker, lays it out against the display size, and draws it onto
     * an ARGB_8888 bitmap of its measured size, which becomes the marker icon.
     */
    public Bitmap createDrawableFromView(View view) {
        int markerIconWidth = DeviceDimensionsHelper.convertDpToPixel(34.0F, TripMapActivity.this);
        int markerIconHeight = DeviceDimensionsHelper.convertDpToPixel(47.0F, TripMapActivity.this);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        view.setLayoutParams(new ViewGroup.LayoutParams(markerIconWidth, markerIconHeight));
        view.measure(displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(),
                view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop pending location checks.
        handler.removeCallbacks(runnable);
    }

}
