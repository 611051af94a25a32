/*
 * Lets the user pick a spot on a map and returns it to the caller as a Location under
 * "KEY_LOCATION". Each time the camera stops moving, a GetAddressAsyTask reverse-geocodes the
 * centre and shows the address. Typing in the search field is debounced by 600 ms and then queries
 * places autocomplete, with results shown in a RecyclerView. Picking a result saves it to a
 * history list kept as JSON in preferences, moves the camera and sets isSearchItemClick so the
 * next camera-idle skips geocoding. The location field is written both by the geocode task and by
 * pickPlace, and the choose button reads it.
 */
package com.taltevan.app.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltevan.app.R;
import com.taltevan.app.adapter.PlacesAutoCompleteAdapter;
import com.taltevan.app.app.AppPreferences;
import com.taltevan.app.app.Foreground;
import com.taltevan.app.customviews.THLinearLayoutManager;
import com.taltevan.app.dialogs.CommonDialog;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.PlacesAutoComplete;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.DeviceDimensionsHelper;
import com.taltevan.app.utils.Utils;
import com.taltevan.app.widget.MaterialSearchView;
import com.taltevan.app.widget.THEditView;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ChooseLocationMapActivity extends CommonLocationActivity
        implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener , View.OnClickListener, PlacesAutoCompleteAdapter.pickPlaceListener{

    /**
     * Preferences key under which the search history is stored as a JSON array of
     * PlacesAutoComplete.
     */
    private static final String HISTORY_SEARCH = "HISTORY_SEARCH";
    /**
     * Created on the thread that builds the activity, so runnable always runs on the UI thread; it
     * drives the one-second location retry loop.
     */
    final Handler handler = new Handler();
    private GoogleMap map;
    /**
     * The location that will be returned. It is set by the camera-idle listener, replaced by the
     * geocode result (which may be null) and by pickPlace, and read in onClick.
     */
    Location location;
    /**
     * The reverse-geocode task in flight. It is cancelled when the camera idles again, so
     * AsyncTask never delivers onPostExecute for an older camera position.
     */
    private GetAddressAsyTask task;
    TextView addressTxt;
    ImageButton searchImgBtn, backImgBtn;
    TextView titleTV;
    RecyclerView mRecyclerView;
    PlacesAutoCompleteAdapter mAdapter;
    THEditView searchEdt;
    /**
     * Debounce timer for the search field; a new one is created after every edit.
     */
    Timer timer;
    Toolbar toolbar;
    /**
     * Search history, newest first, trimmed to ten entries in pickPlace.
     */
    ArrayList<PlacesAutoComplete> mHistorySearch;
    /**
     * Set by pickPlace before it animates the camera; the following camera-idle callback reads it,
     * skips geocoding and clears it.
     */
    private boolean isSearchItemClick = false;
    public MaterialSearchView searchView;
    /**
     * Holds the enable-GPS dialog from checkGPSAndGetLocation; a new one is only built while this
     * is null, so the retry loop does not stack dialogs.
     */
    private AlertDialog alertDialog;
    Button chooseBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_location_map);

        // An empty default means no history has been saved yet, so an empty list is used instead
        // of parsing.
        String strSearch = AppPreferences.getInstance().getStringValue(HISTORY_SEARCH,"");
        if(!strSearch.isEmpty()) {
            Gson gson = new Gson();
            Type type = new TypeToken<ArrayList<PlacesAutoComplete>>() {}.getType();
            mHistorySearch = gson.fromJson( strSearch, type);
        } else {
            mHistorySearch = new ArrayList<>();
        }
        addressTxt = findViewById(R.id.choose_location_address_txt);
        searchImgBtn = findViewById(R.id.choose_loctaion_search);
        mRecyclerView = findViewById(R.id.search_place_result_rv);
        mAdapter = new PlacesAutoCompleteAdapter(this,this);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new THLinearLayoutManager(this));
        searchEdt = findViewById(R.id.search_location_edt);
        // Debounce: onTextChanged cancels any pending timer and afterTextChanged schedules a new
        // 600 ms one. For example, typing "a" then "b" within 600 ms cancels the "a" call, and
        // only one request with "ab" is made.
        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (timer != null) {
                    timer.cancel();
                }

            }

            @Override
            public void afterTextChanged(final Editable s) {
                timer = new Timer();
                timer.schedule(new TimerTask() // Calls the Timer to hold the next task for 600 ms
                                       {
                                           @Override
                                           public void run() // Runs the next task
                                           {
                                               // Timer tasks run on the Timer's own background
                                               // thread, so the API call and adapter update are
                                               // moved to the UI thread.
                                               Utils.runOnUiThread(new Runnable() {
                                                   @Override
                                                   public void run() {

                                                       callAPIPlacesAutoComplete(s.toString()); // This runs task while main UI is active.
                                                   }
                                               });
                                           }
                                       },
                        600 //Holds the timer for 600 ms
                );

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });
        titleTV = findViewById(R.id.title_tv);
        backImgBtn = findViewById(R.id.back_img_btn);
        chooseBtn = findViewById(R.id.choose_location_address_btn);
        chooseBtn.setOnClickListener(this);
        findViewById(R.id.choose_loctaion_search).setOnClickListener(this);
        backImgBtn.setOnClickListener(this);
        // The map arrives later in onMapReady; until then the map field is null.
        final SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        THEvents.getEventBus().register(this);
        // Without fine-location permission, the request screen is opened; its outcome comes back
        // through onEvent as a PermissionEvent.
        if(!Utils.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION))
            RequestPermissionActivity.openRequestGPS(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onMapReady(final GoogleMap map) {
        this.map = map;
        if(Utils.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            this.map.setMyLocationEnabled(true);
        }
        final LatLng latLng;
        LatLng latLngTmp = null;
        // Both extras must be non-zero. A caller passing latitude 0.0 with any longitude is
        // treated as passing nothing.
        if( getIntent().getExtras()!=null && getIntent().getExtras().getDouble("LATITUDE",0)!=0.0 && getIntent().getExtras().getDouble("LONGITUDE",0)!=0.0)
            latLngTmp = new LatLng(getIntent().getExtras().getDouble("LATITUDE"),getIntent().getExtras().getDouble("LONGITUDE"));


        if(latLngTmp==null && !(isNull(currentLocation)))
            latLngTmp = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());

        // With no position known, the camera is left where it is and checkGPSAndGetLocation polls
        // until a fix arrives.
        if(latLngTmp==null && isNull(currentLocation))
            checkGPSAndGetLocation();

        if(latLngTmp!=null) {
            latLng = latLngTmp;
            final CameraUpdate center = CameraUpdateFactory.newLatLngZoom(latLng, 17.0f);
            this.map.moveCamera(center);
        }

        this.map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // The previous task is cancelled even when this idle came from a search pick, so
                // no stale address can overwrite the picked one.
                final GetAddressAsyTask task = new GetAddressAsyTask();
                if( ChooseLocationMapActivity.this.task!=null)
                    ChooseLocationMapActivity.this.task.cancel(true);

                // A camera move caused by picking a search result already has its address
                if(!isSearchItemClick) {
                    addressTxt.setText(R.string.title_downloading);
                    final LatLng target = map.getCameraPosition().target;
                    // The location is set to the camera target with an empty provider right away,
                    // so pressing choose before geocoding ends still returns coordinates.
                    location = new Location("");
                    location.setLongitude(target.longitude);
                    location.setLatitude(target.latitude);
                    ChooseLocationMapActivity.this.task = task;
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, target);
                }
                else
                    isSearchItemClick = false;
            }
        });

        // Returning false keeps the map's default behaviour of centring on the user; the dialog
        // only asks to open the location settings when location is off.
        map.setOnMyLocationButtonClickListener(new GoogleMap.OnMyLocationButtonClickListener() {
            @Override
            public boolean onMyLocationButtonClick() {
                if(!Common.isLocationEnabled(context))   {
                    Common.dialogConfirmYesNo(context, getString(R.string.title_enable_gps), getString(R.string.msg_enable_gps), getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final Intent intent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS );
                            startActivity( intent );
                        }
                    }, null);

                }
                return false;
            }
        });
    }

    /**
     * If currentLocation is usable, animates the camera to it at zoom 17 and stops. Otherwise it
     * asks for a fresh fix via getLocation and schedules runnable in one second, which refreshes
     * currentLocation and calls back here. The loop repeats until a location exists, the app
     * leaves the foreground, or the activity is finishing.
     */
    private void checkGPSAndGetLocation() {
        boolean isFakeLocation = true;
        if( currentLocation != null && Utils.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)&& !isNull(currentLocation)) {
            isFakeLocation = false;
            LatLng latLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
            final CameraUpdate center = CameraUpdateFactory.newLatLngZoom(latLng, 17.0f);
            map.animateCamera(center);
        }

        if(isFakeLocation) {

            // The enable-GPS prompt is shown only when permission is granted but location services
            // are off, and only once.
            if(!Common.isLocationEnabled(context) && Utils.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION) && alertDialog == null)
                alertDialog = Common.dialogConfirmYesNo(context, getString(R.string.title_enable_gps), getString(R.string.msg_enable_gps), getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final Intent intent = new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS );
                        startActivity( intent );
                    }
                }, null);

            getLocation();
            handler.postDelayed(runnable, 1000);
        }
    }

    final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            currentLocation = getCurrentLocation();
            // Drops any duplicate copies of this runnable still queued, so only one retry chain
            // runs at a time.
            handler.removeCallbacks(this);
            // Polling stops while the app is in the background and is not resumed here.
            if(!Foreground.get().isForeground())
                return;
            if(!Utils.isDestroyedOrFinishing(getActivity())) {
                checkGPSAndGetLocation();
            }
        }
    };


    @Override
    public void onConnected(final Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(final int i) {

    }

    @Override
    public void onConnectionFailed(final ConnectionResult connectionResult) {

    }


    /**
     * The choose button sets RESULT_OK only when a location exists; otherwise the caller gets the
     * default cancelled result. onBackPressed then finishes, because the title is visible while
     * search is closed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_location_address_btn:
                Intent data = new Intent();
                if(location!=null) {
                    data.putExtra("KEY_LOCATION", location);
                    setResult(Activity.RESULT_OK, data);
                }
                onBackPressed();
                break;
            case R.id.choose_loctaion_search:
                searchViewHandling(true);
                break;
            case R.id.back_img_btn:
                searchViewHandling(false);
                break;
        }
    }

    /**
     * true switches to search mode: the search button moves left at wrap-content width, the title
     * and choose button are hidden, and the list shows history with the keyboard up. false acts as
     * back: if search is already closed it finishes the activity, otherwise it restores the 60 dp
     * right-aligned button and hides the list.
     */
    public void searchViewHandling(boolean isOpen) {
        RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) searchImgBtn.getLayoutParams();
        if(isOpen) {
            lps.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            // removeRule exists only from API 17; on older versions, addRule with 0 clears the
            // rule instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                lps.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            } else {
                lps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            }

            lps.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            searchImgBtn.setLayoutParams(lps);
            titleTV.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            chooseBtn.setVisibility(View.GONE);
            // Clearing the text fires the watcher, which after 600 ms finds the field empty and
            // shows the history again.
            searchEdt.setText("");
            showHistory();
            searchEdt.requestFocus();
            Utils.showKeyboard(searchEdt);
        } else {
            Utils.hideKeyboard(this);
            chooseBtn.setVisibility(View.VISIBLE);
            // isShown is true only when the title and all its ancestors are visible, which here
            // means search mode is closed.
            if(titleTV.isShown()) {
                super.onBackPressed();
            } else {
                titleTV.setVisibility(View.VISIBLE);
                lps.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    lps.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                } else {
                    lps.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                }
                lps.width = DeviceDimensionsHelper.convertDpToPixel(60, this);
                searchImgBtn.setLayoutParams(lps);
                if(mRecyclerView.isShown()) {
                    mRecyclerView.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the location retry loop, any pending search request, and the event-bus
        // registration made in onCreate.
        handler.removeCallbacks(runnable);
        if (timer != null) {
            timer.cancel();
        }
        THEvents.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(THEvent.PermissionEvent event) {
        // Only a GPS result re-runs onMapReady on the existing map.
        if(event.getResult().intValue()==RequestPermissionActivity.GPS) {
            onMapReady(map);
        }
    }

    /**
     * Back goes through searchViewHandling, so it first closes search mode and only finishes on a
     * second press.
     */
    @Override
    public void onBackPressed() {
        searchViewHandling(false);
    }

    @Override
    public void pickPlace(PlacesAutoComplete placesAutoComplete) {

        // Must be set before animateCamera so the idle after this move keeps the picked address
        // instead of geocoding.
        isSearchItemClick = true;


        boolean isExist = false;
        // Duplicates are matched by main text; an existing entry keeps its position and is not
        // moved to the front.
        if(!mHistorySearch.isEmpty()) {
            for ( int i=0;i<mHistorySearch.size();i++){
                if(placesAutoComplete.getMain_text().equals(mHistorySearch.get(i).getMain_text())) {
                    isExist = true;
                    break;
                }
            }
            if(!isExist)
                mHistorySearch.add(0, placesAutoComplete);

        } else {
            mHistorySearch.add(placesAutoComplete);
        }

        // Example: with ten entries, a new pick inserted at index 0 makes eleven, and the entry at
        // index 10, the oldest, is removed.
        if(mHistorySearch.size() > 10) {
            mHistorySearch.remove(mHistorySearch.size()-1);
        }
        Gson gson = new Gson();
        String strHistory = gson.toJson(mHistorySearch);
        AppPreferences.getInstance().putStringValue(HISTORY_SEARCH,strHistory);


        double lat = placesAutoComplete.getLatitude();
        double lng = placesAutoComplete.getLongitude();
        addressTxt.setText(placesAutoComplete.getAddress());
        final CameraUpdate center = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 17.0f);
        map.animateCamera(center);
        // The address is stored as the provider string, matching GetAddressAsyTask, so the
        // receiver of KEY_LOCATION reads the address the same way in both cases.
        location = new Location(placesAutoComplete.getAddress());
        location.setLongitude(placesAutoComplete.getLongitude());
        location.setLatitude(placesAutoComplete.getLatitude());
        searchViewHandling(false);
    }

    private void showHistory() {
      mAdapter.setItems(mHistorySearch);
    }

    public void callAPIPlacesAutoComplete(String s) {
        // Checks the field's current text rather than s, so a request queued just before the field
        // was cleared shows the history instead.
        if(searchEdt.getText().toString().isEmpty()) {
            showHistory();
            return;
        }
        ApiWrapper.getPlacesAutoComplete(this, s, new IApiCallback<ArrayList<PlacesAutoComplete>>() {
            @Override
            public void onSuccess(ArrayList<PlacesAutoComplete> response) {
                // A successful response replaces the list; a null response leaves the current
                // items in place.
                if(response!=null ) {
                    mAdapter.setItems(response);

                }
            }

            @Override
            public void onFailure(CommonErrorModel errorModel) {
                CommonDialog.showToastLong(getActivity(),errorModel.getMessage());
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Reverse-geocodes one LatLng off the UI thread and publishes it as a Location whose provider
     * string is the address text.
     */
    class GetAddressAsyTask extends AsyncTask<LatLng, Void, Location>{

        @Override
        protected Location doInBackground(LatLng... latLngs) {
            final LatLng latLng = latLngs[0];
            return getAddress(latLng);
        }

        @Override
        protected void onPostExecute(final Location result) {
            super.onPostExecute(result);
            // Overwrites location even with null, so a failed lookup leaves choose with nothing to
            // return.
            location = result;
            if(result!=null) {
                // The address appears 600 ms after the result arrives; until then the downloading
                // text stays.
                addressTxt.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addressTxt.setText(result.getProvider());
                    }
                }, 600);

            } else {
                // A failed lookup only produces a message when there is no internet access;
                // otherwise it fails silently.
                if(!checkForInternetAccess()) {
                    CommonDialog.showToastLong(getActivity(),getString(R.string.error_disconnection));
                }
            }
        }


        /**
         * Checks isCancelled between each step so a superseded task returns null early. It asks
         * Geocoder for one match and joins that match's address lines with ", ". For example,
         * lines "12 Main St" and "Springfield" give "12 Main St, Springfield". With no match, the
         * result has an empty address; an IOException gives null.
         */
        private Location getAddress(LatLng latLng) {

            if (isCancelled())
                return null;
            Geocoder geocoder = new Geocoder(ChooseLocationMapActivity.this.context, Locale.getDefault());
            String result = "";
            try {
                if (isCancelled())
                    return null;
                List<Address> list = geocoder.getFromLocation(
                        latLng.latitude, latLng.longitude, 1);
                if (isCancelled())
                    return null;
                if (list != null && !list.isEmpty()) {
                    // getMaxAddressLineIndex is -1 when the address has no lines, so the loop then
                    // runs zero times.
                    for (int i = 0; i <= list.get(0).getMaxAddressLineIndex(); i++) {
                        if (isCancelled())
                            return null;
                        if (i != 0)
                            result = result + ", ";
                        result = result + list.get(0).getAddressLine(i);
                    }
                }
                if (isCancelled())
                    return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            // The address text is carried as the location's provider
            final Location location = new Location(result);
            location.setLatitude(latLng.latitude);
            location.setLongitude(latLng.longitude);
            return location;
        }

    }


}
