package com.taltevan.app.hotels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.taltevan.app.R;
import com.taltevan.app.activity.FilterActivity;
import com.taltevan.app.activity.hotels.HotelSearchActivity;
import com.taltevan.app.activity.hotels.MapItemsActivity;
import com.taltevan.app.adapter.hotels.HotelSearchAdapter;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.sortfilter.FilterDto;
import com.taltevan.app.dto.sortfilter.SortFilterDto;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.TinyDB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** H1 search hotels of a place with partner prices, H2 see them on the map, H18 sort and filter. */
public class HotelSearchTest extends HotelsTestCase {

    private static PlaceDataDto daNang() {
        PlaceDataDto place = new PlaceDataDto();
        place.id = 3;
        place.name = "Đà Nẵng";
        return place;
    }

    private static ActivityController<HotelSearchActivity> open() {
        UserSettings.INSTANCE.setMetadataSearch(stay(20, 2, 1, 2));
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HotelSearchActivity.open(caller, daNang());
        Intent intent = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(HotelSearchActivity.class, intent).setup();
    }

    private static HotelSearchAdapter adapter(HotelSearchActivity activity) {
        return (HotelSearchAdapter) ((RecyclerView) activity.findViewById(R.id.mHotelSearchRecyclerView)).getAdapter();
    }

    private static List<Integer> ids(HotelSearchAdapter adapter) {
        List<Integer> ids = new ArrayList<>();
        for (PlaceDataDto hotel : adapter.getItems()) ids.add(hotel.id);
        return ids;
    }

    private static AdsDto ad(PlaceDataDto hotel, EPartnerType partner) {
        for (AdsDto ad : hotel.advertisements) if (ad.getPartnerType() == partner) return ad;
        return null;
    }

    @Test
    public void findsTheHotelsOfAPlaceWithThePartnersPrices() {
        HotelSearchActivity activity = open().get();
        HotelSearchAdapter adapter = adapter(activity);
        // The seeded hotels of Đà Nẵng (hotels added by users may come along).
        waitUntil(() -> ids(adapter).containsAll(List.of(SUN_PENINSULA, NOVOTEL, FUSION, HOSTEL)));
        PlaceDataDto sunPeninsula = null;
        for (PlaceDataDto hotel : adapter.getItems()) if (hotel.id == SUN_PENINSULA) sunPeninsula = hotel;
        PlaceDataDto hotel = sunPeninsula;
        // Each partner answers on its own and the rates land in the hotel's advertisements; of the
        // partners booked in the app only the cheapest keeps its rate.
        waitUntil(() -> ad(hotel, EPartnerType.AGODA).getAgodaDailyRate() != null
                && (ad(hotel, EPartnerType.VLEISURE).getVLeisureDailyRate() != null
                || ad(hotel, EPartnerType.BED_LINKER).getBedLinkerHotelModel() != null
                || ad(hotel, EPartnerType.EZCLOUD).getEZHotelDetail() != null));
        assertEquals(9000000f, ad(hotel, EPartnerType.AGODA).getAgodaDailyRate().getDailyRate(), 1f);

        activity.findViewById(R.id.mHotelSearchMapButton).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapItemsActivity.class.getName(), map.getComponent().getClassName());
        MapItemsActivity screen = Robolectric.buildActivity(MapItemsActivity.class, map).setup().get();
        List<GoogleMap> shown = new ArrayList<>();
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(shown::add);
        waitUntil(() -> !shown.isEmpty() && !shown.get(0).getMarkers().isEmpty());
        // A marker for each hotel listed.
        assertEquals(adapter.getItems().stream().map(h -> h.name).collect(Collectors.toSet()),
                shown.get(0).getMarkers().stream().map(Marker::getTitle).collect(Collectors.toSet()));
    }

    @Test
    public void sortsByPriceAndFiltersByStars() {
        HotelSearchActivity activity = open().get();
        HotelSearchAdapter adapter = adapter(activity);
        waitUntil(() -> ids(adapter).containsAll(List.of(SUN_PENINSULA, NOVOTEL, FUSION, HOSTEL)));

        activity.findViewById(R.id.mHotelSearchFilterButton).performClick();
        ShadowActivity.IntentForResult filter = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FilterActivity.class.getName(), filter.intent.getComponent().getClassName());

        // What the filter screen keeps: price low to high, four stars only.
        TinyDB tinyDB = new TinyDB(RuntimeEnvironment.getApplication());
        SortFilterDto setting = (SortFilterDto) tinyDB.getObject("SETTING_SORT_FILTER", SortFilterDto.class);
        for (FilterDto sort : setting.sort) sort.setCheck(sort.value.equals("min_rate"));
        for (FilterDto star : setting.filter_star) star.setCheck(star.value.equals("4"));
        tinyDB.putObject("SETTING_SORT_FILTER", setting);
        shadowOf(activity).receiveResult(filter.intent, Activity.RESULT_OK, new Intent());

        waitUntil(() -> ids(adapter).containsAll(List.of(FUSION, NOVOTEL)) && !ids(adapter).contains(SUN_PENINSULA));
        // Four-star hotels only, cheapest first: the seeded ones are Fusion then Novotel.
        List<Integer> found = ids(adapter);
        assertTrue(found.indexOf(FUSION) >= 0 && found.indexOf(FUSION) < found.indexOf(NOVOTEL));
        assertTrue(!found.contains(HOSTEL));
        for (PlaceDataDto hotel : adapter.getItems()) assertEquals("4", hotel.rating_star);
    }
}
