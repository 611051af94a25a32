package com.taltevan.app.discovery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.activity.CollectionDetailsTourActivity;
import com.taltevan.app.activity.DiscoveryCollectionsActivity;
import com.taltevan.app.activity.MainActivity;
import com.taltevan.app.activity.SeeAllDiVuiActivity;
import com.taltevan.app.activity.SuggestTourActivity;
import com.taltevan.app.activity.TourActivity;
import com.taltevan.app.activity.WebViewActivity;
import com.taltevan.app.adapter.ArticleCollectionsAdapter;
import com.taltevan.app.adapter.CollectionAdapter;
import com.taltevan.app.adapter.DiVuiTourAdapter;
import com.taltevan.app.adapter.SuggestTourAdapter;
import com.taltevan.app.adapter.TourTicketsAdapter;
import com.taltevan.app.adapter.TrippyTourAdapter;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ECollectionType;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import androidx.fragment.app.FragmentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The tour and ticket ads of a collection, finding tours, tours of a destination, all
 * its DiVui activities, and things to do in a place.
 */
public class ToursTest extends DiscoveryTestCase {

    private static <T> T adapterIn(Activity activity, Class<T> type) {
        return findAdapter(activity.getWindow().getDecorView(), type);
    }

    private static <T> T findAdapter(android.view.View root, Class<T> type) {
        if (root instanceof RecyclerView && type.isInstance(((RecyclerView) root).getAdapter())) {
            return type.cast(((RecyclerView) root).getAdapter());
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                T found = findAdapter(((android.view.ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static TextView withText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Hà Nội, where the tests' users add a thing to do without a photo. */
    private static PlaceDataDto haNoiWithAPhotolessThingToDo() {
        signUpAndSignIn("Quốc Bảo");
        AddItemActivityTest.addPlace("Đạp xe quanh Hồ Tây", "Một vòng hồ lúc hoàng hôn.", 1);
        waitUntil(() -> server().isQuietFor(150));
        PlaceDataDto haNoi = new PlaceDataDto();
        haNoi.id = 1;
        haNoi.name = "Hà Nội";
        haNoi.divuiDestinationId = 1;
        return haNoi;
    }

    @Test
    public void theDiVuiActivitiesOfADestinationAreListed() {
        PlaceDataDto haNoi = haNoiWithAPhotolessThingToDo();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SeeAllDiVuiActivity.open(host, haNoi);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        SeeAllDiVuiActivity activity = Robolectric.buildActivity(SeeAllDiVuiActivity.class, intent).setup().get();
        DiVuiTourAdapter adapter = adapterIn(activity, DiVuiTourAdapter.class);
        assertNotNull(adapter);
        waitUntil(() -> !adapter.getItems().isEmpty());
        assertEquals("Đạp xe quanh Hồ Tây", adapter.getItems().get(0).getName());
    }

    @Test
    public void theTrippyTabListsTheToursOfACityPickedAmongTheDestinations() {
        haNoiWithAPhotolessThingToDo();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SuggestTourActivity.open(host);
        SuggestTourActivity tours = Robolectric.buildActivity(SuggestTourActivity.class, Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        SuggestTourAdapter adapter = adapterIn(tours, SuggestTourAdapter.class);
        waitUntil(() -> !adapter.getTopDestinations().isEmpty());
        RecyclerView list = listOf(tours.getWindow().getDecorView(), adapter);
        waitUntil(() -> list.getChildCount() > 1);
        // The destinations row, scrolled up until its "see more" button shows.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i), seeMore = row.findViewById(R.id.mItemButtonSeeMoreBtn);
            if (seeMore == null || !seeMore.isShown()) continue;
            list.scrollBy(0, row.getBottom() - list.getHeight());
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            tap(seeMore);
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            break;
        }
        // The city rows of the destinations dialog: Hanoi is the server's Hà Nội.
        tap((View) withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Hanoi").getParent());
        TourActivity activity = Robolectric.buildActivity(TourActivity.class, Shadows.shadowOf(tours).getNextStartedActivity()).setup().get();
        waitUntil(() -> adapterIn(activity, TrippyTourAdapter.class) != null
                && !adapterIn(activity, TrippyTourAdapter.class).getItems().isEmpty());
        assertEquals("Đạp xe quanh Hồ Tây", adapterIn(activity, TrippyTourAdapter.class).getItems().get(0).title);
    }

    @Test
    public void aDestinationOpenedByIdGetsItsTourTabs() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TourActivity.open(host, "3", false);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        TourActivity activity = Robolectric.buildActivity(TourActivity.class, intent).setup().get();
        waitUntil(() -> activity.getPlaceDataDto() != null);
        assertEquals("Đà Nẵng", activity.getPlaceDataDto().name);
        assertEquals(3, activity.getPlaceDataDto().divuiDestinationId);
        androidx.viewpager.widget.ViewPager tabs = activity.findViewById(R.id.mTourViewPager);
        assertEquals(3, tabs.getAdapter().getCount());
    }

    @Test
    public void thingsToDoInAPlaceShowItsCollections() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DiscoveryCollectionsActivity.startDiscoveryCollectionsActivity(host, 3, 1);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        DiscoveryCollectionsActivity activity = Robolectric.buildActivity(DiscoveryCollectionsActivity.class, intent).setup().get();
        ArticleCollectionsAdapter adapter = adapterIn(activity, ArticleCollectionsAdapter.class);
        assertNotNull(adapter);
        waitUntil(() -> !adapter.getItems().isEmpty());
        assertEquals("Điểm tham quan ở Đà Nẵng", adapter.getItems().get(0).getName());
    }

    @Test
    public void aCollectionOfTourAdsOpensFromTheHomeFeedAndLeadsToTheirPages() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        CollectionAdapter feed = adapterIn(main, CollectionAdapter.class);
        assertNotNull(feed);
        waitUntil(() -> positionOf(feed, ECollectionType.ADVERTISEMENT) >= 0);
        RecyclerView list = listOf(main.getWindow().getDecorView(), feed);
        int position = positionOf(feed, ECollectionType.ADVERTISEMENT);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The start-up screens have had their one start of this resume.
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) ;
        controller.pause().resume();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_collection_btn_see_all).performClick();

        Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(CollectionDetailsTourActivity.class.getName(), intent.getComponent().getClassName());
        CollectionDetailsTourActivity ads = Robolectric.buildActivity(CollectionDetailsTourActivity.class, intent).setup().get();
        assertEquals("Vé tham quan và tour", ads.getTitle().toString());
        TourTicketsAdapter adapter = adapterIn(ads, TourTicketsAdapter.class);
        waitUntil(() -> adapter.getItems() != null && adapter.getItems().size() == 2);
        tapRow(listOf(ads.getWindow().getDecorView(), adapter), 0);
        Intent page = Shadows.shadowOf(ads).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Cầu Vàng - Bà Nà Hills", page.getStringExtra("BUNDLE_TITLE"));
        assertEquals("https://travelapp.example/tours/17-c-u-v-ng-b-n-hills", page.getStringExtra("BUNDLE_URL"));
    }

    private static int positionOf(CollectionAdapter feed, ECollectionType type) {
        for (int i = 0; i < feed.getItemCount(); i++) {
            if (feed.getItem(i) != null && feed.getItem(i).getCollectionType() == type) return i;
        }
        return -1;
    }

    @Test
    public void findingToursListsTheTourDestinationsWithTheirTours() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SuggestTourActivity.open(host);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        SuggestTourActivity activity = Robolectric.buildActivity(SuggestTourActivity.class, intent).setup().get();
        SuggestTourAdapter adapter = adapterIn(activity, SuggestTourAdapter.class);
        // One destination after another: Đà Nẵng, Hà Nội, Hồ Chí Minh.
        waitUntil(() -> adapter.getDiVuiTour().size() == 3);
        assertEquals("Đà Nẵng", adapter.getTopDestinations().get(0).name);
        assertEquals(3, adapter.getDiVuiTour().get(0).getId());
        assertEquals("Cầu Vàng - Bà Nà Hills", adapter.getDiVuiTour().get(0).getResults().get(0).getName());
        assertEquals("Chợ Bến Thành", adapter.getDiVuiTour().get(2).getResults().get(0).getName());

        // Each row shows only its own parts: a tour row its title and tours, the destinations row
        // also its "see more" button; neither shows the home header bar or the service menu.
        RecyclerView list = listOf(activity.getWindow().getDecorView(), adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View destinations = null, tour = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.item_collection_tv_title);
            if (title == null) continue;
            if (activity.getString(R.string.tour_activity_top_destination).contentEquals(title.getText())) destinations = row;
            if (adapter.getDiVuiTour().get(0).getName().contentEquals(title.getText())) tour = row;
        }
        assertTrue(destinations.findViewById(R.id.mItemButtonSeeMoreBtn).isShown());
        assertTrue(tour.findViewById(R.id.item_collection_recycler_view).isShown());
        for (View row : new View[] {destinations, tour}) {
            assertNull(row.findViewById(R.id.mHomeHeaderBarView));
            assertNull(row.findViewById(R.id.mHomeMenuServiceView));
        }
        assertFalse(tour.findViewById(R.id.mItemButtonSeeMoreBtn).isShown());
    }
}
