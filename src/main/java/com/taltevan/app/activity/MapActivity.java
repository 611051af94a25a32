package com.taltevan.app.activity;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.taltevan.app.R;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.utils.Utils;

/**
 * Shows the place under "BUNDLE_OBJECT" (PlaceDataDto) on a map, or the user's position when there
 * is none. CommonLocationActivity asks for the location permission first.
 */
public class MapActivity extends CommonLocationActivity implements OnMapReadyCallback {

    private static final float ZOOM = 14f;
    private PlaceDataDto mPlace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        initToolBarThemeLight((Toolbar) findViewById(R.id.toolbar));
        mPlace = (PlaceDataDto) getIntent().getSerializableExtra("BUNDLE_OBJECT");
        setTitle(mPlace == null ? getString(R.string.map) : mPlace.name);
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map_container);
        if (mapFragment == null) {
            mapFragment = new SupportMapFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.map_container, mapFragment).commitNow();
        }
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        if (Utils.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            googleMap.setMyLocationEnabled(true);
        }
        if (mPlace != null && !TextUtils.isEmpty(mPlace.lat) && !TextUtils.isEmpty(mPlace.lng)) {
            try {
                LatLng latLng = new LatLng(Double.parseDouble(mPlace.lat), Double.parseDouble(mPlace.lng));
                googleMap.addMarker(new MarkerOptions().position(latLng).title(mPlace.name));
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, ZOOM));
                return;
            } catch (NumberFormatException ignored) {
            }
        }
        if (getCurrentLocation() != null) {
            LatLng latLng = new LatLng(getCurrentLocation().getLatitude(), getCurrentLocation().getLongitude());
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, ZOOM));
        }
    }
}
