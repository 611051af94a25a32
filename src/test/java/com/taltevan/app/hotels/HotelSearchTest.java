package com.taltevan.app.hotels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.ActionMenuView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.FilterActivity;
import com.taltevan.app.activity.FilterSelectActivity;
import com.taltevan.app.activity.hotels.BedLinkerChooseRoomOfHotelActivity;
import com.taltevan.app.activity.hotels.HotelSearchActivity;
import com.taltevan.app.activity.hotels.MapItemsActivity;
import com.taltevan.app.adapter.hotels.BedLinkerChooseRoomAdapter;
import com.taltevan.app.adapter.hotels.HotelSearchAdapter;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.sortfilter.FilterDto;
import com.taltevan.app.dto.sortfilter.SortFilterDto;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.customviews.QuantityView;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.interfaces.IApiCallback;
import com.taltevan.app.models.CommonErrorModel;
import com.taltevan.app.models.SearchResultModel;
import com.taltevan.app.networkings.ApiWrapper;
import com.taltevan.app.utils.Common;
import com.taltevan.app.models.ChildrenModel;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.bookings.BookingModel;
import com.taltevan.app.presenter.tripplanner.booking.PackageHotelPresenter;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.TinyDB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Search hotels of a place with partner prices, see them on the map, set the stay,
 * sort and filter.
 */
public class HotelSearchTest extends HotelsTestCase {

    private static PlaceDataDto daNang() {
        PlaceDataDto place = new PlaceDataDto();
        place.id = 3;
        place.name = "Đà Nẵng";
        return place;
    }

    private static ActivityController<HotelSearchActivity> open() {
        return open(stay(20, 2, 1, 2));
    }

    private static ActivityController<HotelSearchActivity> open(MetadataSearch stay) {
        UserSettings.INSTANCE.setMetadataSearch(stay);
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
        assertEquals("Hotels", activity.getTitle().toString());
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
        assertEquals("Đà Nẵng", screen.getTitle().toString());
        List<GoogleMap> shown = new ArrayList<>();
        ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(shown::add);
        waitUntil(() -> !shown.isEmpty() && !shown.get(0).getMarkers().isEmpty());
        // A marker for each hotel listed.
        assertEquals(adapter.getItems().stream().map(h -> h.name).collect(Collectors.toSet()),
                shown.get(0).getMarkers().stream().map(Marker::getTitle).collect(Collectors.toSet()));

        // Search in the toolbar's menu opens the bar; the hotels of its text show in the list
        // below it, under the stay bar.
        ViewGroup toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ActionMenuView) tap(((ActionMenuView) toolbar.getChildAt(i)).getChildAt(0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertTrue(onScreen(items.getChildAt(0)));
        items.performItemClick(items.getChildAt(0), 0, 0);
        ((EditText) activity.findViewById(R.id.mHotelSearchMaterialSearchView).findFocus()).setText("novotel");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitUntil(() -> !ids(adapter).contains(SUN_PENINSULA) && server().isQuietFor(300));
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.mHotelSearchRecyclerView);
        assertTrue(onScreen(activity.findViewById(R.id.mMetadataSearchHotelView)) && onScreen(list.getChildAt(0)));
        assertEquals("Novotel Danang Premier Han River", ((TextView) list.getChildAt(0).findViewById(R.id.mItemHotelSearchTitle)).getText().toString());
    }

    @Test
    public void sortsByPriceAndFiltersByStars() {
        HotelSearchActivity activity = open().get();
        HotelSearchAdapter adapter = adapter(activity);
        waitUntil(() -> ids(adapter).containsAll(List.of(SUN_PENINSULA, NOVOTEL, FUSION, HOSTEL)));
        // A search starts once the partners of the one before have answered.
        waitUntil(() -> server().isQuietFor(300));

        activity.findViewById(R.id.mHotelSearchFilterButton).performClick();
        ShadowActivity.IntentForResult filter = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FilterActivity.class.getName(), filter.intent.getComponent().getClassName());

        // What the filter screen keeps: price low to high, four stars only.
        TinyDB tinyDB = new TinyDB(RuntimeEnvironment.getApplication());
        SortFilterDto setting = tinyDB.getObject("SETTING_SORT_FILTER", SortFilterDto.class);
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

    /** The plus button of a "− value +" counter. */
    private static void plus(android.view.View counter, int times) {
        for (int i = 0; i < times; i++) ((ViewGroup) counter).getChildAt(2).performClick();
    }

    private static PlaceDataDto find(HotelSearchAdapter adapter, int id) {
        for (PlaceDataDto hotel : adapter.getItems()) if (hotel.id == id) return hotel;
        return null;
    }

    @Test
    public void aStayWithAChildSearchesWithTheChildsAge() {
        // One adult: the hostel's dormitory bed has a price.
        HotelSearchActivity activity = open(stay(20, 2, 1, 1)).get();
        HotelSearchAdapter adapter = adapter(activity);
        waitUntil(() -> find(adapter, HOSTEL) != null && ad(find(adapter, HOSTEL), EPartnerType.AGODA).getAgodaDailyRate() != null
                && server().isQuietFor(300));

        click(activity.findViewById(R.id.mMetadataRoomsAndPeopleView));
        Dialog dialog = ShadowDialog.getLatestDialog();
        plus(dialog.findViewById(R.id.mDialogFilterMetaDataSearchChildrenView), 1);
        ViewGroup ages = dialog.findViewById(R.id.mDialogFilterMetaDataSearchAgeOfChildView);
        QuantityView age = (QuantityView) ages.getChildAt(ages.getChildCount() - 1);
        plus(age.findViewById(R.id.mQuantityPlusSubView), 5);
        click(dialog.findViewById(R.id.mDialogFilterMetaDataSearchButton));

        // The stay searched from now on has the child, six years old, in the room's guests.
        MetadataSearch kept = UserSettings.INSTANCE.getMetadataSearch();
        assertEquals(1, kept.getChildren().getChildren());
        assertEquals(6, kept.generateParamsRoomGuest().get(0).getAsJsonObject().getAsJsonArray("childAges").get(0).getAsInt());
        // The partners price the new stay: the dormitory takes no child, the Sun Peninsula does.
        waitUntil(() -> find(adapter, HOSTEL) != null && ad(find(adapter, HOSTEL), EPartnerType.AGODA).getAgodaDailyRate() == null
                && server().isQuietFor(300));
        assertNotNull(ad(find(adapter, SUN_PENINSULA), EPartnerType.AGODA).getAgodaDailyRate());
    }

    @Test
    public void aStoredStayKeepsItsChildrensAgesAndBooksAChildInEachRoom() {
        UserObjectDto user = signUpAndSignIn("Lan Anh");
        // Two rooms for two adults and two children of 7 and 10, kept from an earlier search.
        MetadataSearch stored = stay(45, 2, 2, 2);
        ChildrenModel children = new ChildrenModel(2);
        children.setAgeOfChild(new ArrayList<>(List.of(7, 10)));
        stored.setChildren(children);
        HotelSearchActivity activity = open(stored).visible().get();
        waitUntil(() -> server().isQuietFor(300));
        tap(activity.findViewById(R.id.mMetadataRoomsAndPeopleView));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.mDialogFilterMetaDataSearchButton));

        // The Novotel's BedLinker room for the stay searched, booked in the form.
        BedLinkerChooseRoomOfHotelActivity rooms = BedLinkerBookingTest.openRooms(hotel(NOVOTEL), UserSettings.INSTANCE.getMetadataSearch());
        BedLinkerChooseRoomAdapter adapter = (BedLinkerChooseRoomAdapter) ((RecyclerView) rooms.findViewById(R.id.mChooseRoomHotelRecyclerView)).getAdapter();
        waitUntil(() -> !adapter.getItems().isEmpty());
        BookingModel booking = BedLinkerBookingTest.bookInCash(rooms, 1);
        List<String> childOfRoom = new ArrayList<>();
        for (JsonElement pax : serverBooking(user, booking.getId()).getAsJsonObject("booking_info").getAsJsonArray("hotel_rooms")) {
            JsonObject p = pax.getAsJsonObject();
            if (p.get("PaxType").getAsString().equals("Child")) childOfRoom.add(p.get("RoomNo").getAsString() + ": " + p.get("ChildAge").getAsString());
        }
        childOfRoom.sort(null);
        assertEquals(List.of("1: 7", "2: 10"), childOfRoom);
    }

    @Test
    public void aPriceRangeAndADistanceFilterTheHotels() {
        HotelSearchActivity activity = open().get();
        HotelSearchAdapter adapter = adapter(activity);
        waitUntil(() -> ids(adapter).containsAll(List.of(SUN_PENINSULA, NOVOTEL, FUSION, HOSTEL)) && server().isQuietFor(300));
        activity.findViewById(R.id.mHotelSearchFilterButton).performClick();
        ShadowActivity.IntentForResult filterIntent = shadowOf(activity).getNextStartedActivityForResult();
        FilterActivity filter = Robolectric.buildActivity(FilterActivity.class, filterIntent.intent).setup().get();

        // Up to 2,000,000 VND a night, within 1 km of the Novotel.
        CrystalRangeSeekbar range = filter.findViewById(R.id.mRangeSeekbar);
        range.setMaxStartValue(100);
        range.apply();
        filter.findViewById(R.id.filter_distance_include).performClick();
        ShadowActivity.IntentForResult selectIntent = shadowOf(filter).getNextStartedActivityForResult();
        FilterSelectActivity select = Robolectric.buildActivity(FilterSelectActivity.class, selectIntent.intent).setup().get();
        android.widget.EditText search = select.findViewById(R.id.filter_select_search_edt);
        search.setText("Novotel");
        search.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        RecyclerView found = select.findViewById(R.id.filter_select_search_rv);
        waitUntil(() -> found.getAdapter().getItemCount() > 0);
        clickRow(found, 0);
        ((android.widget.ListView) select.findViewById(R.id.filter_select_list)).setItemChecked(1, true);
        select.findViewById(R.id.filter_select_done_btn).performClick();
        shadowOf(filter).receiveResult(selectIntent.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        filter.findViewById(R.id.filter_save_btn).performClick();
        shadowOf(activity).receiveResult(filterIntent.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());

        // The Novotel and the hostel nearby; the Fusion is 2.5 km off, the Sun Peninsula dearer.
        waitUntil(() -> ids(adapter).containsAll(List.of(NOVOTEL, HOSTEL)) && !ids(adapter).contains(SUN_PENINSULA));
        assertTrue(!ids(adapter).contains(FUSION));

        // Opened again, the filter shows the range saved.
        activity.findViewById(R.id.mHotelSearchFilterButton).performClick();
        filter = Robolectric.buildActivity(FilterActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        assertEquals(100, ((CrystalRangeSeekbar) filter.findViewById(R.id.mRangeSeekbar)).getSelectedMaxValue().intValue());
    }

    @Test
    public void aPriceRangeSentAloneFiltersTheHotels() {
        // Up to 70 USD (1,624,000 VND) a night, in the price range arguments only.
        List<SearchResultModel> found = new ArrayList<>();
        ApiWrapper.searchHotel(RuntimeEnvironment.getApplication(), 3, new HashMap<>(), Common.getHotelOnly(),
                new String[][]{{"0"}, {"70"}}, null, new IApiCallback<SearchResultModel>() {
                    @Override public void onCompleted() { }
                    @Override public void onSuccess(SearchResultModel result) { found.add(result); }
                    @Override public void onFailure(CommonErrorModel error) { }
                });
        waitUntil(() -> !found.isEmpty());
        List<Integer> ids = found.get(0).getData().stream().map(h -> h.id).collect(Collectors.toList());
        assertTrue(ids.containsAll(List.of(FUSION, HOSTEL)) && !ids.contains(NOVOTEL) && !ids.contains(SUN_PENINSULA));
    }

    /** Both the Agoda and the EvmeRex partners have priced the Sun Peninsula in the list shown. */
    private static boolean partnersAnswered(HotelSearchAdapter adapter) {
        PlaceDataDto hotel = find(adapter, SUN_PENINSULA);
        return hotel != null && ad(hotel, EPartnerType.AGODA).getAgodaDailyRate() != null
                && (ad(hotel, EPartnerType.VLEISURE).getVLeisureDailyRate() != null
                || ad(hotel, EPartnerType.BED_LINKER).getBedLinkerHotelModel() != null
                || ad(hotel, EPartnerType.EZCLOUD).getEZHotelDetail() != null) && server().isQuietFor(300);
    }

    @Test
    public void aSecondSearchListsEachHotelOnce() {
        HotelSearchActivity activity = open().get();
        HotelSearchAdapter adapter = adapter(activity);
        waitUntil(() -> ids(adapter).containsAll(List.of(SUN_PENINSULA, NOVOTEL, FUSION, HOSTEL)) && partnersAnswered(adapter));

        PlaceDataDto before = find(adapter, SUN_PENINSULA);

        // The filter screen closed unchanged searches again.
        activity.findViewById(R.id.mHotelSearchFilterButton).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        waitUntil(() -> find(adapter, SUN_PENINSULA) != before && partnersAnswered(adapter));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<Integer> found = ids(adapter);
        assertEquals(found.toString(), new HashSet<>(found).size(), found.size());
    }

    @Test
    public void aPackageHotelSearchRatesEachVLeisureHotel() {
        PlaceDataDto hostel = hotel(HOSTEL), novotel = hotel(NOVOTEL);
        // Without Novotel's BedLinker offer, no other partner's rate can take VLeisure's place.
        novotel.advertisements.remove(ad(novotel, EPartnerType.BED_LINKER));
        List<Map<Integer, PlaceDataDto>> found = new ArrayList<>();
        new PackageHotelPresenter(RuntimeEnvironment.getApplication(), (data, result) -> found.add(result))
                .searchDetails(List.of(hostel, novotel), stay(20, 2, 1, 1));
        waitUntil(() -> !found.isEmpty());
        assertNotNull(found.get(0).get(HOSTEL).getVLeisureDailyRate());
        assertNotNull(found.get(0).get(NOVOTEL).getVLeisureDailyRate());
    }
}
