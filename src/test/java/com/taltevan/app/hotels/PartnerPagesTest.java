package com.taltevan.app.hotels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.galvolia.ahoy.AhoySingleton;
import com.taltevan.app.R;
import com.taltevan.app.activity.MainActivity;
import com.taltevan.app.activity.hotels.BookNowHotelActivity;
import com.taltevan.app.activity.hotels.VLeisureChooseRoomOfHotelActivity;
import com.taltevan.app.adapter.CollectionAdapter;
import com.taltevan.app.adapter.hotels.VLeisureRoomAdapter;
import com.taltevan.app.common.THTracking;
import com.taltevan.app.enums.ECollectionType;
import com.taltevan.app.fragments.HomeTabFragment;
import com.taltevan.app.models.CollectionItemModel;
import com.taltevan.app.models.EventTrackableModel;
import com.taltevan.app.activity.DetailArticleActivity;
import com.taltevan.app.activity.ReDirectPartnerActivity;
import com.taltevan.app.activity.SeeAllRemindBookingsActivity;
import com.taltevan.app.adapter.RemindFinishBookingAdapter;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.models.MetadataSearch;
import com.taltevan.app.models.TourModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Finish an incomplete booking, and open a partner's service page. */
public class PartnerPagesTest extends HotelsTestCase {

    @Test
    public void reopensTheHotelOfAnUnfinishedBooking() {
        signInDemo();
        androidx.fragment.app.FragmentActivity home = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        SeeAllRemindBookingsActivity.open(home, "Finish your booking");
        Intent intent = shadowOf(home).getNextStartedActivity();
        SeeAllRemindBookingsActivity activity = Robolectric.buildActivity(SeeAllRemindBookingsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.mActivityBaseRecyclerView);
        RemindFinishBookingAdapter adapter = (RemindFinishBookingAdapter) list.getAdapter();
        // The demo user left a stay at the Sun Peninsula unfinished, two nights for two adults.
        waitUntil(() -> indexOf(adapter, SUN_PENINSULA) >= 0);
        clickRow(list, indexOf(adapter, SUN_PENINSULA));

        Intent hotel = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailArticleActivity.class.getName(), hotel.getComponent().getClassName());
        assertEquals(SUN_PENINSULA, ((PlaceDataDto) hotel.getSerializableExtra("KEY_PLACE_DTO")).id);
        MetadataSearch stay = (MetadataSearch) hotel.getSerializableExtra("BUNDLE_OBJECT");
        assertEquals(2, stay.getAdults());
        assertEquals(2, stay.getNightNumber());
    }

    private static int indexOf(RemindFinishBookingAdapter adapter, int hotelId) {
        for (int i = 0; i < adapter.getItems().size(); i++) {
            Object trackable = adapter.getItems().get(i).getTrackable();
            if (trackable instanceof PlaceDataDto && ((PlaceDataDto) trackable).id == hotelId) return i;
        }
        return -1;
    }

    /** The hotels under "finish your booking" on the home feed. */
    private static List<Integer> unfinished(RecyclerView feed) {
        List<Integer> ids = new ArrayList<>();
        for (CollectionItemModel row : ((CollectionAdapter) feed.getAdapter()).getModel().getData()) {
            if (row.getCollectionType() != ECollectionType.BOOKING || row.getEventTrackableList() == null) continue;
            for (EventTrackableModel event : row.getEventTrackableList()) {
                if (event.getTrackable() instanceof PlaceDataDto) ids.add(((PlaceDataDto) event.getTrackable()).id);
            }
        }
        return ids;
    }

    @Test
    public void anUnfinishedVLeisureStayShowsOnTheHomeFeed() {
        signUpAndSignIn("Lan Anh");
        // As the app starts tracking for a signed-in user.
        THTracking.getInstance().init(RuntimeEnvironment.getApplication());
        waitUntil(() -> AhoySingleton.visit() != null);
        VLeisureChooseRoomOfHotelActivity rooms = openVLeisureRooms(hotel(NOVOTEL), stay(80, 1, 1, 2));
        RecyclerView list = rooms.findViewById(R.id.mChooseRoomHotelRecyclerView);
        VLeisureRoomAdapter adapter = (VLeisureRoomAdapter) list.getAdapter();
        waitUntil(() -> !adapter.getItems().isEmpty());
        clickInRow(list, 1, R.id.mRoomInfoBookNow);
        // The form opens, and the user leaves it without booking.
        Robolectric.buildActivity(BookNowHotelActivity.class, shadowOf(rooms).getNextStartedActivity()).setup();
        waitUntil(() -> server().isQuietFor(300));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeTabFragment home = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeTabFragment) home = (HomeTabFragment) f;
        }
        RecyclerView feed = home.getView().findViewById(R.id.mHomeRecyclerView);
        waitUntil(() -> feed.getAdapter() != null && unfinished(feed).contains(NOVOTEL));
    }

    @Test
    public void opensTheFlightPartnerForAPlace() {
        PlaceDataDto daNang = new PlaceDataDto();
        daNang.id = 3;
        daNang.name = "Da Nang";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ReDirectPartnerActivity.open(caller, daNang, TourModel.TOUR_ATADI);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ReDirectPartnerActivity page = Robolectric.buildActivity(ReDirectPartnerActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://travelapp.example/partners/2?q=da-nang") && url.contains("paxCount"));
    }
}
