/*
 * Base screen that keeps a current device location for its subclasses. On create it listens for
 * location provider changes and asks GPSTracker for a position, falling back to the application's
 * last cached location in onStart and getCurrentLocation. Map and nearby screens first ask for
 * fine-location permission, and a GPS permission event repeats the lookup. Tracker callbacks
 * overwrite the location, and the receiver and tracker are released in onDestroy.
 */
package com.taltevan.app.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;

import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.dto.detailplace.ContactInfoDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.events.THEvent;
import com.taltevan.app.events.THEvents;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.GPSTracker;
import com.taltevan.app.utils.Utils;

public abstract class CommonLocationActivity extends CommonActivity implements GPSTracker.OnLocationListener {
	public static final int[] ATTRS = new int[]{android.R.attr.actionBarSize};
	public Location currentLocation;
	BroadcastReceiver m_gpsChangeReceiver;
	/**
	 * Separate from the parent's field of the same name; the overrides below read and write this
	 * one instead.
	 */
	private boolean needUpdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_gpsChangeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				getLocation();
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.location.PROVIDERS_CHANGED");
		// Any location provider change, such as GPS being switched on, triggers a new location
		// lookup.
		registerReceiver(m_gpsChangeReceiver, filter);
		getLocation();
		THEvents.getEventBus().register(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Location location = ProjectApplication.getInstance().getLastLocation();
		// A cached application location wins; only the two nearby screens start a lookup when none
		// is cached.
		if (location != null) {
			currentLocation = location;
		} else {
			if (NearByActivity.class.isInstance(this) || NearbyDiscoverActivity.class.isInstance(this)) {
				getLocation();
			}
		}
	}

	public Location getCurrentLocation() {
		if (currentLocation == null) {
			Location location = ProjectApplication.getInstance().getLastLocation();
			// Only a cached location with both coordinates non-zero is adopted. For
			// example, 10.8/106.6 is taken, while a 0 longitude leaves currentLocation
			// null.
			if (location != null && location.getLatitude() != 0 && location.getLongitude() != 0) {
				currentLocation = location;
			}
		}
		return currentLocation;
	}

	private GPSTracker mGPSTracker;


	public void getLocation() {
		// map-based screens need the location permission before tracking starts
		if (NearByActivity.class.isInstance(this) || NearbyDiscoverActivity.class.isInstance(this)
				|| TripMapActivity.class.isInstance(this) || MapActivity.class.isInstance(this)
				|| MapPlaceActivity.class.isInstance(this)) {
			if (!Utils.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
				RequestPermissionActivity.openRequestGPS(this);
				return;
			}
		}
		// A new tracker is started only while no usable location is held, treating 0/0 as none;
		// the previous tracker is stopped first so only one runs.
		if ((currentLocation == null) || (currentLocation.getLongitude() == 0 && currentLocation.getLatitude() == 0)) {
			if (mGPSTracker != null) {
				mGPSTracker.stopUsingGPS();
			}
			mGPSTracker = new GPSTracker(this, this);
			if (mGPSTracker.canGetLocation()) {
				double latitude = mGPSTracker.getLatitude();
				double longitude = mGPSTracker.getLongitude();

				// If either coordinate is 0, the read is retried after one message-queue turn, and
				// stored only when the tracker then has a fix (it reads 0/0 without one). new
				// Handler() binds to the calling thread's looper, so this must run on a looper thread.
				if (latitude != 0 && longitude != 0) {
					// The location is built by hand from the tracker's two coordinates, with an
					// empty provider name.
					Location location = new Location("");
					location.setLatitude(latitude);
					location.setLongitude(longitude);
					currentLocation = location;
				} else {
					new Handler().post(
							() -> {
								if (mGPSTracker.getLocation() == null) {
									return;
								}
								Location location = new Location("");
								location.setLatitude(mGPSTracker.getLatitude());
								location.setLongitude(mGPSTracker.getLongitude());
								currentLocation = location;
							});
				}
			}
		}
	}


	/**
	 * Builds a suggestion entry of type "Detail_Suggest" whose name is the article type's display
	 * label and whose only contact data is the given address.
	 */
	public PlaceDataDto createObj(ArticleType articleType, String address) {
		PlaceDataDto placeDataDto = new PlaceDataDto();
		placeDataDto.searchable_type = "Detail_Suggest";
		placeDataDto.setArticleType(articleType.getType());
		placeDataDto.name = getString(Common.getNameType(articleType.getType()));
		ContactInfoDto contactInfo = new ContactInfoDto();
		contactInfo.address = address;
		placeDataDto.contact_info = contactInfo;
		return placeDataDto;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistered here to match the registration in onCreate; the tracker is stopped so it
		// stops delivering updates.
		unregisterReceiver(m_gpsChangeReceiver);
		THEvents.getEventBus().unregister(this);
		if (mGPSTracker != null) {
			mGPSTracker.stopUsingGPS();
		}

	}

	public void setCurrentLocation(Location currentLocation) {
		this.currentLocation = currentLocation;
	}

	/**
	 * Result GPS retries getLocation; CommonActivity places the call that waited for CALL_PHONE.
	 */
	@Override
	public void onEvent(THEvent.PermissionEvent event) {
		// Runs the parent first so a call waiting for CALL_PHONE is handled before the GPS check.
		super.onEvent(event);
		if (event.getResult() == RequestPermissionActivity.GPS) {
			getLocation();
		}
	}

	public static boolean isNull(Location location) {
		// Stricter than getLocation: either coordinate at zero counts as empty. For example,
		// latitude 10.8 with longitude 0 returns true.
		if (location == null || location.getLongitude() == 0 || location.getLatitude() == 0) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean isNeedUpdate() {
		return needUpdate;
	}

	@Override
	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
	}

	@Override
	public void onLocationChanged(Location location) {
		// Tracker updates replace the stored location without the zero-coordinate check used
		// elsewhere.
		this.currentLocation = location;
	}
}
