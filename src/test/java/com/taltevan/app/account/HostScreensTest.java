package com.taltevan.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.taltevan.app.R;
import com.taltevan.app.activity.CountryActivity;
import com.taltevan.app.activity.MapActivity;
import com.taltevan.app.activity.NavigateActivity;
import com.taltevan.app.activity.NearByActivity;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.fragments.CollectionDetailsFragment;
import com.taltevan.app.fragments.FragmentNews;
import com.taltevan.app.fragments.PlacesFragment;
import com.taltevan.app.fragments.SearchTripFragment;
import com.taltevan.app.fragments.TripsFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The host screens: NavigateActivity's fragments and their arguments, the region, nearby and map screens. */
public class HostScreensTest extends AccountTestCase {

    @Before
    public void locationAllowed() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static <T extends Fragment> T hosted(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " is not shown");
    }

    private static PlaceDataDto daLat() {
        PlaceDataDto place = new PlaceDataDto();
        place.id = 5;
        place.name = "Đà Lạt";
        place.lat = "11.9404";
        place.lng = "108.4583";
        return place;
    }

    @Test
    public void navigateHandsTheCollectionExtrasToItsFragment() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigateActivity.class);
        intent.putExtra("BUNDLE_NAVIGATE_TO", "CollectionDetailsFragment");
        intent.putExtra("BUNDLE_OBJ_ID", 3);
        intent.putExtra("BUNDLE_OBJ_FLAG", true);
        intent.putExtra("BUNDLE_TITLE", "Điểm đến nổi bật");
        NavigateActivity activity = Robolectric.buildActivity(NavigateActivity.class, intent).setup().get();

        CollectionDetailsFragment fragment = hosted(activity, CollectionDetailsFragment.class);
        assertEquals(3, fragment.getArguments().getInt("BUNDLE_OBJ_ID"));
        assertTrue(fragment.getArguments().getBoolean("BUNDLE_OBJ_FLAG"));
        assertEquals("Điểm đến nổi bật", activity.getTitle().toString());
    }

    @Test
    public void tripsToAPlaceOpenInNavigate() {
        FragmentActivity host = Robolectric.buildActivity(CountryActivity.class).setup().get();
        NavigateActivity.pushSearchTrip(host, daLat(), "Đà Lạt");
        Intent intent = shadowOf(host).getNextStartedActivity();
        NavigateActivity activity = Robolectric.buildActivity(NavigateActivity.class, intent).setup().get();
        SearchTripFragment fragment = hosted(activity, SearchTripFragment.class);
        assertEquals(5, ((PlaceDataDto) fragment.getArguments().getSerializable("BUNDLE_OBJECT")).id);
    }

    @Test
    public void tripPlansOfAPlaceOpenInNavigate() {
        FragmentActivity host = Robolectric.buildActivity(CountryActivity.class).setup().get();
        NavigateActivity.pushTripPlanList(host, daLat(), "Lịch trình");
        Intent intent = shadowOf(host).getNextStartedActivity();
        NavigateActivity activity = Robolectric.buildActivity(NavigateActivity.class, intent).setup().get();
        TripsFragment fragment = hosted(activity, TripsFragment.class);
        assertEquals(5, ((PlaceDataDto) fragment.getArguments().getSerializable("BUNDLE_OBJECT")).id);
        assertEquals("Lịch trình", activity.getTitle().toString());
    }

    @Test
    public void regionScreenShowsTheRegionsPlaces() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CountryActivity.class);
        intent.putExtra(FragmentNews.KEY_COUNTRY, 1);
        CountryActivity activity = Robolectric.buildActivity(CountryActivity.class, intent).setup().get();
        FragmentNews fragment = hosted(activity, FragmentNews.class);
        waitUntil(() -> !fragment.dataList.isEmpty());
        assertEquals("[Hội An, Đà Nẵng]", fragment.dataList.stream().map(p -> p.name).sorted()
                .collect(java.util.stream.Collectors.toList()).toString());
    }

    @Test
    public void nearbyScreenListsWhatIsNearThePlace() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearByActivity.class);
        intent.putExtra("BUNDLE_OBJECT", daLat());
        NearByActivity activity = Robolectric.buildActivity(NearByActivity.class, intent).setup().get();
        PlacesFragment fragment = hosted(activity, PlacesFragment.class);
        assertEquals("Đà Lạt", activity.getTitle().toString());
        waitUntil(() -> !fragment.dataList.isEmpty());
        // The list ends with its load-more row, which shows a spinner while more pages come.
        RecyclerView list = fragment.getView().findViewById(R.id.base_recycler_view);
        View footer = row(list, list.getAdapter().getItemCount() - 1);
        assertTrue(footer.findViewById(R.id.footer_loading) instanceof ProgressBar);
    }

    @Test
    public void mapScreenMarksThePlace() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class);
        intent.putExtra("BUNDLE_OBJECT", daLat());
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        SupportMapFragment map = hosted(activity, SupportMapFragment.class);
        Field f = SupportMapFragment.class.getDeclaredField("map");
        f.setAccessible(true);
        GoogleMap googleMap = (GoogleMap) f.get(map);
        waitUntil(() -> !googleMap.getMarkers().isEmpty());
        assertEquals(11.9404, googleMap.getMarkers().get(0).getPosition().latitude, 1e-6);
        assertNotNull(googleMap.getCameraPosition());
    }
}
