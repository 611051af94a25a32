package com.taltevan.app.hotels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.activity.WebViewActivity;
import com.taltevan.app.activity.hotels.BedLinkerChooseRoomOfHotelActivity;
import com.taltevan.app.activity.hotels.HotelDetailActivity;
import com.taltevan.app.adapter.hotels.VLeisureRoomAdapter;
import com.taltevan.app.customviews.hotel.MetadataSearchHotelView;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.EPartnerType;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.vleisurehotel.RoomRateDetailsList;
import com.taltevan.app.networkings.observables.RxApiWapper;
import com.taltevan.app.presenter.metaSearch.hotel.AgodaApi;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.widget.CustomPlusSubView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Locale;

/** A hotel's page inside a package, a partner's web site, and the stay criteria. */
public class HotelPageTest extends HotelsTestCase {

    private static HotelDetailActivity openPage(Activity caller, PlaceDataDto hotel, MetadataSearch search) {
        HotelDetailActivity.open(caller, hotel, search, null, 11);
        ShadowActivity.IntentForResult page = startedForResult(caller, HotelDetailActivity.class);
        assertEquals(11, page.requestCode);
        return Robolectric.buildActivity(HotelDetailActivity.class, page.intent).setup().get();
    }

    @Test
    public void choosesARoomForThePackage() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MetadataSearch search = stay(70, 2, 1, 2);
        HotelDetailActivity page = openPage(caller, hotel(SUN_PENINSULA), search);
        RecyclerView rooms = page.findViewById(R.id.mHotelDetailRecyclerView);
        VLeisureRoomAdapter adapter = (VLeisureRoomAdapter) rooms.getAdapter();
        waitUntil(() -> adapter.getItems().size() == 2);
        clickInRow(rooms, 2, R.id.mRoomInfoBookNow);

        assertTrue(page.isFinishing());
        Intent result = shadowOf(page).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(SUN_PENINSULA, ((PlaceDataDto) result.getSerializableExtra("BUNDLE_OBJECT")).id);
        RoomRateDetailsList room = (RoomRateDetailsList) result.getSerializableExtra("BUNDLE_OBJECT_2nd");
        // The second room is the villa, two nights of it.
        assertEquals(50000000f, room.getTotalPrice(), 1f);
        assertEquals(search.getNightNumber(), ((MetadataSearch) result.getSerializableExtra("BUNDLE_OBJECT_3rd")).getNightNumber());
    }

    @Test
    public void theBedLinkerRoomsComeBackThroughThePage() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MetadataSearch search = stay(70, 2, 1, 2);
        PlaceDataDto hotel = hotel(NOVOTEL);
        AdsDto ad = hotel.advertisements.get(adIndex(hotel, EPartnerType.BED_LINKER));
        ad.setBedLinkerHotelModel(RxApiWapper.bedLinkerHotelAvail(hotel.place.getBedLinkerCityID(),
                Collections.singletonList(ad), search, true).blockingFirst().get(0));
        HotelDetailActivity page = openPage(caller, hotel, search);
        click(page.findViewById(R.id.mHotelDetailBedLinkerButton));
        ShadowActivity.IntentForResult bedLinker = startedForResult(page, BedLinkerChooseRoomOfHotelActivity.class);
        assertEquals(10, bedLinker.requestCode);
        assertTrue(bedLinker.intent.getBooleanExtra("BUNDLE_PACKAGE_MODEL", false));

        Intent chosen = new Intent().putExtra("BUNDLE_OBJECT", hotel).putExtra("BUNDLE_OBJECT_2nd", ad.getBedLinkerHotelModel());
        shadowOf(page).receiveResult(bedLinker.intent, Activity.RESULT_OK, chosen);
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(ad.getBedLinkerHotelModel(), shadowOf(page).getResultIntent().getSerializableExtra("BUNDLE_OBJECT_2nd"));
    }

    @Test
    public void opensTheAgodaDealForTheStay() {
        MetadataSearch search = stay(80, 2, 1, 2);
        PlaceDataDto hotel = hotel(SUN_PENINSULA);
        AdsDto ad = hotel.advertisements.get(adIndex(hotel, EPartnerType.AGODA));
        Object[] done = new Object[1];
        new AgodaApi(rates -> {
            ad.setAgodaDailyRate(rates.get(0));
            done[0] = true;
        }).search(RuntimeEnvironment.getApplication(), Collections.singletonList(ad.getHotelId()), search);
        waitUntil(() -> done[0] != null);

        ad.handleOnclicked(Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get(), hotel, search, null);
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("BUNDLE_URL");
        String checkIn = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(search.getCheckIn().getTime());
        assertTrue(url, url.startsWith("https://www.agoda.com/") && url.contains("checkin=" + checkIn));
    }

    @Test
    public void changingTheRoomsAndGuestsIsKept() {
        UserSettings.INSTANCE.setMetadataSearch(stay(20, 2, 1, 2));
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        MetadataSearchHotelView view = new MetadataSearchHotelView(screen);
        screen.setContentView(view);
        view.setMetadataSearch(stay(20, 2, 1, 2));
        click(view.findViewById(R.id.mMetadataRoomsAndPeopleView));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CustomPlusSubView) dialog.findViewById(R.id.mDialogFilterMetaDataSearchRoomsView)).setEditTextValue(2);
        ((CustomPlusSubView) dialog.findViewById(R.id.mDialogFilterMetaDataSearchAdultsView)).setEditTextValue(3);
        click(dialog.findViewById(R.id.mDialogFilterMetaDataSearchButton));
        MetadataSearch kept = UserSettings.INSTANCE.getMetadataSearch();
        assertEquals(2, kept.getRooms());
        assertEquals(3, kept.getAdults());
        assertEquals(2, view.getMetadataSearch().getRooms());
    }
}
