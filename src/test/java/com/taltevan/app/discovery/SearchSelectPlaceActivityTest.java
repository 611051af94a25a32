package com.taltevan.app.discovery;

import android.content.Intent;
import android.location.Location;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.activity.PlaceDetailsActivity;
import com.taltevan.app.activity.SearchSelectPlaceActivity;
import com.taltevan.app.adapter.SearchNewAdapter;
import com.taltevan.app.app.ProjectApplication;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.widget.THSearchView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;

/** Picking a destination by name, to open it or hand it back. */
public class SearchSelectPlaceActivityTest extends DiscoveryTestCase {

    private static SearchSelectPlaceActivity search(Intent intent, String text) {
        SearchSelectPlaceActivity activity = Robolectric.buildActivity(SearchSelectPlaceActivity.class, intent).setup().get();
        // The search box is set up in a runnable posted from onCreate; the text is typed into it.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.mSearchEditSearch)).setText(text);
        return activity;
    }

    private static SearchNewAdapter resultsOf(SearchSelectPlaceActivity activity) {
        THSearchView searchView = (THSearchView) ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return searchView.getAdapter();
    }

    private static int indexOf(SearchNewAdapter adapter, String name) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof PlaceDataDto && name.equals(((PlaceDataDto) item).name)) return i;
        }
        return -1;
    }

    private static int nearestCount(SearchNewAdapter adapter) {
        int count = 0;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof PlaceDataDto && ((PlaceDataDto) item).isNearest()) count++;
        }
        return count;
    }

    @Test
    public void aFoundDestinationOpensItsPage() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchSelectPlaceActivity.openChoosePlaceAndGoDetail(host);
        SearchSelectPlaceActivity activity = search(Shadows.shadowOf(host).getNextStartedActivity(), "hoi an");
        SearchNewAdapter results = resultsOf(activity);
        waitUntil(() -> indexOf(results, "Hội An") >= 0);
        RecyclerView list = listOf(activity.getWindow().getDecorView(), results);
        tapRow(list, indexOf(results, "Hội An"));
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaceDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, ((PlaceDataDto) next.getSerializableExtra("BUNDLE_OBJECT")).id);
    }

    @Test
    public void aPickedDestinationIsHandedBack() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchSelectPlaceActivity.openForResult(host, "Bạn muốn đi đâu?", 2);
        SearchSelectPlaceActivity activity = search(Shadows.shadowOf(host).getNextStartedActivity(), "da lat");
        SearchNewAdapter results = resultsOf(activity);
        waitUntil(() -> indexOf(results, "Đà Lạt") >= 0);
        tapRow(listOf(activity.getWindow().getDecorView(), results), indexOf(results, "Đà Lạt"));
        assertEquals(android.app.Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        PlaceDataDto picked = (PlaceDataDto) Shadows.shadowOf(activity).getResultIntent().getSerializableExtra("BUNDLE_OBJECT");
        assertEquals(5, picked.id);
    }

    @Test
    public void theNearestDestinationIsSuggestedOnce() {
        Location atDaLat = new Location("gps");
        atDaLat.setLatitude(11.94);
        atDaLat.setLongitude(108.44);
        ProjectApplication.getInstance().setLastLocation(atDaLat);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SearchSelectPlaceActivity.openChoosePlaceAndGoDetail(host);
        SearchSelectPlaceActivity activity = search(Shadows.shadowOf(host).getNextStartedActivity(), "");
        RecyclerView suggestions = activity.findViewById(R.id.mSearchSuggestionRecyclerView);
        SearchNewAdapter shown = (SearchNewAdapter) suggestions.getAdapter();
        waitUntil(() -> nearestCount(shown) > 0 && server().isQuietFor(500));
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, nearestCount(shown));
    }
}
