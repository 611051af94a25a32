package com.taltevan.app.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.activity.CommonLocationActivity;
import com.taltevan.app.activity.CountryActivity;
import com.taltevan.app.activity.PlaceDetailsActivity;
import com.taltevan.app.adapter.CollectionAdapter;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.fragments.HomeDiscoverFragment;
import com.taltevan.app.fragments.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;

/** The older explore home: its collections feed, its place search, and its region rows. */
public class OlderHomeTest extends DiscoveryTestCase {

    /** A screen with location, as the fragments need, holding one fragment in its content. */
    public static class Host extends CommonLocationActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(R.id.main_frame);
            setContentView(content);
        }
    }

    private static Host host(Fragment fragment) {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(R.id.main_frame, fragment).commitNow();
        return host;
    }

    private static CollectionAdapter feedIn(View root) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() instanceof CollectionAdapter) {
            return (CollectionAdapter) ((RecyclerView) root).getAdapter();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                CollectionAdapter found = feedIn(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theDiscoverHomeShowsTheHomeCollections() {
        Host host = host(new HomeDiscoverFragment());
        View screen = host.getWindow().getDecorView();
        waitUntil(() -> feedIn(screen) != null && feedIn(screen).getItem(2) != null);
        // The recent trip plans come first, then the collections shown on the home.
        assertEquals(host.getString(R.string.trip_plan_traveller), feedIn(screen).getItem(2).getName());
        assertEquals("Điểm đến nổi bật", feedIn(screen).getItem(3).getName());
        assertEquals("Khách sạn được yêu thích", feedIn(screen).getItem(4).getName());
    }

    @Test
    public void aPlaceFoundFromTheDiscoverHomeOpensItsPage() {
        HomeDiscoverFragment home = new HomeDiscoverFragment();
        Host host = host(home);
        home.onSearchPlaceClicked(null);
        ((EditText) home.mTHSearchView.findViewById(R.id.mSearchEditSearch)).setText("Đà Nẵng");
        waitUntil(() -> home.mTHSearchView.getAdapter().getItems() != null
                && !home.mTHSearchView.getAdapter().getItems().isEmpty());
        tapRow(listOf(home.mTHSearchView, home.mTHSearchView.getAdapter()), 0);
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(PlaceDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Đà Nẵng", ((PlaceDataDto) next.getSerializableExtra("BUNDLE_OBJECT")).name);
    }

    @Test
    public void theTabbedHomeShowsTheFeedAndARegionOpensItsPlaces() {
        HomeFragment home = new HomeFragment();
        Host host = host(home);
        View screen = host.getWindow().getDecorView();
        waitUntil(() -> feedIn(screen) != null && feedIn(screen).getItem(3) != null);
        assertEquals("Điểm đến nổi bật", feedIn(screen).getItem(3).getName());

        // The search box's empty state lists nearby and the three regions above the recents.
        ViewGroup wrapper = (ViewGroup) home.searchView.listStickyRecent.getWrappedList().getAdapter().getView(0, null, null);
        ViewGroup rows = (ViewGroup) wrapper.getChildAt(0);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView title = rows.getChildAt(i).findViewById(R.id.item_discovery_title_txt);
            if (title != null && title.getText().toString().equals(host.getString(R.string.mien_trung))) {
                rows.getChildAt(i).findViewById(R.id.item_search_neary_by).performClick();
            }
        }
        Intent next = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(CountryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(HomeFragment.MIEN_TRUNG, next.getIntExtra(HomeFragment.KEY_COUNTRY, -1));
    }
}
