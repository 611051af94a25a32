package com.taltevan.app.discovery;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.taltevan.app.R;
import com.taltevan.app.activity.ChooseLocationMapActivity;
import com.taltevan.app.activity.MapPlaceActivity;
import com.taltevan.app.activity.PlaceDetailsActivity;
import com.taltevan.app.activity.ReDirectPartnerActivity;
import com.taltevan.app.activity.SeeAllDiVuiActivity;
import com.taltevan.app.activity.ThingToDoActivity;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.models.TourModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Results on a map, choosing tours or activities for a place, picking an exact location. */
public class MapsTest extends DiscoveryTestCase {

    @Before
    public void allowLocation() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static GoogleMap mapOf(FragmentActivity activity) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitUntil(() -> map[0] != null);
        return map[0];
    }

    @Test
    public void placesNearAPlaceAreMarkedOnTheMapAndAMarkerOpensThatPlace() {
        PlaceDataDto danang = new PlaceDataDto();
        danang.id = 3;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PlaceDetailsActivity.class);
        open.putExtra("BUNDLE_OBJECT", danang);
        PlaceDetailsActivity place = Robolectric.buildActivity(PlaceDetailsActivity.class, open).setup().get();
        waitUntil(() -> "Đà Nẵng".contentEquals(place.getTitle()));
        Shadows.shadowOf(place).clickMenuItem(R.id.action_map);
        Intent intent = Shadows.shadowOf(place).getNextStartedActivity();

        MapPlaceActivity activity = Robolectric.buildActivity(MapPlaceActivity.class, intent).setup().get();
        GoogleMap map = mapOf(activity);
        waitUntil(() -> !map.getMarkers().isEmpty());
        assertEquals("Đà Nẵng", activity.getTitle().toString());
        // The nearest place first.
        Marker marker = map.getMarkers().get(0);
        assertEquals("Hội An", marker.getTitle());

        map.getOnMarkerClickListener().onMarkerClick(marker);
        map.getOnInfoWindowClickListener().onInfoWindowClick(marker);
        Intent page = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaceDetailsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Hội An", ((PlaceDataDto) page.getSerializableExtra("BUNDLE_OBJECT")).name);
    }

    @Test
    public void aPlaceOffersItsToursAndItsActivities() {
        PlaceDataDto danang = new Gson().fromJson(call("GET", "/api/v1/places/3", null, null)
                .getAsJsonObject().get("object"), PlaceDataDto.class);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ThingToDoActivity.open(host, danang);
        ActivityController<ThingToDoActivity> controller = Robolectric.buildActivity(ThingToDoActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup();
        ThingToDoActivity activity = controller.get();
        assertEquals("Đà Nẵng", activity.getTitle().toString());

        activity.findViewById(R.id.mThingToDoTour).performClick();
        Intent tours = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ReDirectPartnerActivity.class.getName(), tours.getComponent().getClassName());
        assertEquals(TourModel.TOUR_GET_YOUR_GUILD, tours.getIntExtra("BUNDLE_INT", -1));
        assertEquals("Đà Nẵng", ((PlaceDataDto) tours.getSerializableExtra("BUNDLE_OBJECT")).name);

        // Back on the screen, the other choice.
        controller.pause().resume();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.mThingToDoActivity).performClick();
        Intent activities = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SeeAllDiVuiActivity.class.getName(), activities.getComponent().getClassName());
        assertEquals(3, ((PlaceDataDto) activities.getSerializableExtra("BUNDLE_OBJECT")).id);
    }

    @Test
    public void theChosenPointIsReturned() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseLocationMapActivity.class);
        intent.putExtra("LONGITUDE", 105.8543);
        intent.putExtra("LATITUDE", 21.0339);
        ChooseLocationMapActivity activity = Robolectric.buildActivity(ChooseLocationMapActivity.class, intent).setup().get();
        TextView address = activity.findViewById(R.id.choose_location_address_txt);
        String lookingUp = activity.getString(R.string.title_downloading);
        // The map centres on the point and looks up its address, which shows a little later.
        waitUntil(() -> lookingUp.contentEquals(address.getText()));
        waitUntil(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !lookingUp.contentEquals(address.getText());
        });
        // The user moves the map to another point, whose address is looked up in turn.
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(map ->
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(16.0544, 108.2022), 17f)));
        waitUntil(() -> lookingUp.contentEquals(address.getText()));
        waitUntil(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !lookingUp.contentEquals(address.getText());
        });

        activity.findViewById(R.id.choose_location_address_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        Location at = Shadows.shadowOf(activity).getResultIntent().getParcelableExtra("KEY_LOCATION");
        assertEquals(16.0544, at.getLatitude(), 1e-6);
        assertEquals(108.2022, at.getLongitude(), 1e-6);
    }
}
