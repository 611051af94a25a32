package com.taltevan.app.discovery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.activity.CountryActivity;
import com.taltevan.app.activity.NavigateActivity;
import com.taltevan.app.activity.PlaceDetailsActivity;
import com.taltevan.app.R;
import com.taltevan.app.adapter.ActivityLeaderBoardAdapter;
import com.taltevan.app.adapter.ActivityTripPlanAdapter;
import com.taltevan.app.adapter.CollectionItemDetailsAdapter;
import com.taltevan.app.adapter.PlaceAdapter;
import com.taltevan.app.adapter.PlanSuggestionAdapter;
import com.taltevan.app.adapter.SearchTripAdapter;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.fragments.FragmentNews;
import com.taltevan.app.widget.MaterialSearchView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Discovery screens hosted by NavigateActivity: a collection, the places, the search, trip plans for
 * a destination, the destinations of a region, the community plans and leader board.
 */
public class NavigateActivityTest extends DiscoveryTestCase {

    private static <T> T adapterIn(View root, Class<T> type) {
        if (root instanceof RecyclerView && type.isInstance(((RecyclerView) root).getAdapter())) {
            return type.cast(((RecyclerView) root).getAdapter());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = adapterIn(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static NavigateActivity open(Intent intent) {
        NavigateActivity activity = Robolectric.buildActivity(NavigateActivity.class, intent).setup().get();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void aCollectionListsItsItems() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigateActivity.class);
        intent.putExtra("BUNDLE_NAVIGATE_TO", "CollectionDetailsFragment");
        intent.putExtra("BUNDLE_TITLE", "Khách sạn được yêu thích");
        intent.putExtra("BUNDLE_OBJ_ID", 52);
        intent.putExtra("BUNDLE_OBJ_FLAG", false);
        NavigateActivity activity = open(intent);
        waitUntil(() -> adapterIn(activity.getWindow().getDecorView(), CollectionItemDetailsAdapter.class) != null
                && adapterIn(activity.getWindow().getDecorView(), CollectionItemDetailsAdapter.class).getItems() != null
                && !adapterIn(activity.getWindow().getDecorView(), CollectionItemDetailsAdapter.class).getItems().isEmpty());
        CollectionItemDetailsAdapter adapter = adapterIn(activity.getWindow().getDecorView(), CollectionItemDetailsAdapter.class);
        assertEquals("Khách sạn được yêu thích", activity.getTitle().toString());
        assertEquals(3, adapter.getItems().size());
    }

    @Test
    public void tripPlansForADestinationShowSuggestionsAndPlans() {
        PlaceDataDto hoiAn = new PlaceDataDto();
        hoiAn.id = 4;
        hoiAn.name = "Hội An";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NavigateActivity.pushSearchTrip(host, hoiAn, "Hội An");
        NavigateActivity activity = open(Shadows.shadowOf(host).getNextStartedActivity());
        View root = activity.getWindow().getDecorView();
        PlanSuggestionAdapter suggestions = adapterIn(root, PlanSuggestionAdapter.class);
        SearchTripAdapter plans = adapterIn(root, SearchTripAdapter.class);
        assertNotNull(suggestions);
        assertNotNull(plans);
        waitUntil(() -> plans.getItems() != null && !plans.getItems().isEmpty());
        waitUntil(() -> suggestions.getItems() != null && !suggestions.getItems().isEmpty());
        assertEquals("Đà Nẵng - Hội An 4 ngày", plans.getItems().get(0).getName());
    }

    @Test
    public void searchingFindsAPlaceThatAUserAdded() {
        signUpAndSignIn("Tường Vy");
        AddItemActivityTest.addPlace("Bánh xèo của Vy", "Bánh xèo miền Trung, giòn rụm.", 2);
        waitUntil(() -> server().isQuietFor(150));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NavigateActivity.pushSearchItems(host);
        NavigateActivity activity = open(Shadows.shadowOf(host).getNextStartedActivity());
        MaterialSearchView searchView = activity.findViewById(R.id.search_view);
        android.widget.EditText box = editTextIn(searchView);
        box.setText("của vy");
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        waitUntil(() -> searchView.getAdapter() != null && !searchView.getAdapter().dataList.isEmpty());
        assertEquals("Bánh xèo của Vy", searchView.getAdapter().dataList.get(0).name);
    }

    private static android.widget.EditText editTextIn(View root) {
        if (root instanceof android.widget.EditText) return (android.widget.EditText) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                android.widget.EditText found = editTextIn(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theCommunityTabsShowPlansAndLeaders() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NavigateActivity.pushActivityTab(host);
        NavigateActivity activity = open(Shadows.shadowOf(host).getNextStartedActivity());
        View root = activity.getWindow().getDecorView();
        ActivityTripPlanAdapter plans = adapterIn(root, ActivityTripPlanAdapter.class);
        ActivityLeaderBoardAdapter leaders = adapterIn(root, ActivityLeaderBoardAdapter.class);
        waitUntil(() -> !plans.getItems().isEmpty() && !leaders.getItems().isEmpty());
    }

    @Test
    public void thePlacesAreListed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigateActivity.class);
        intent.putExtra("BUNDLE_NAVIGATE_TO", "PlacesFragment");
        NavigateActivity activity = open(intent);
        PlaceAdapter adapter = adapterIn(activity.getWindow().getDecorView(), PlaceAdapter.class);
        waitUntil(() -> adapter.getItems() != null && !adapter.getItems().isEmpty());
        assertEquals(5, adapter.getItems().size());
    }

    @Test
    public void theDestinationsOfTheCentreAreListedAndOpenTheirPages() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CountryActivity.class);
        intent.putExtra(FragmentNews.KEY_COUNTRY, 1);
        CountryActivity activity = Robolectric.buildActivity(CountryActivity.class, intent).setup().get();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        FragmentNews news = (FragmentNews) activity.getSupportFragmentManager().getFragments().get(0);
        waitUntil(() -> !news.dataList.isEmpty());
        assertEquals("[Hội An, Đà Nẵng]", news.dataList.stream().map(p -> p.name).sorted()
                .collect(java.util.stream.Collectors.toList()).toString());
        assertEquals(activity.getString(R.string.mien_trung), activity.getTitle().toString());

        RecyclerView list = news.getView().findViewById(R.id.rv);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv_news).performClick();
        Intent page = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaceDetailsActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(news.dataList.get(0).id, ((PlaceDataDto) page.getSerializableExtra("BUNDLE_OBJECT")).id);
    }
}
