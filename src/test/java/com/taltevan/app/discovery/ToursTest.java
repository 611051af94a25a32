package com.taltevan.app.discovery;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.activity.DiscoveryCollectionsActivity;
import com.taltevan.app.activity.SeeAllDiVuiActivity;
import com.taltevan.app.activity.TourActivity;
import com.taltevan.app.adapter.ArticleCollectionsAdapter;
import com.taltevan.app.adapter.DiVuiTourAdapter;
import com.taltevan.app.dto.place.PlaceDataDto;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import androidx.fragment.app.FragmentActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** D15 tours of a destination, D16 all its DiVui activities, and D5 things to do in a place. */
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

    @Test
    public void theDiVuiActivitiesOfADestinationAreListed() {
        PlaceDataDto danang = new PlaceDataDto();
        danang.id = 3;
        danang.name = "Đà Nẵng";
        danang.divuiDestinationId = 3;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SeeAllDiVuiActivity.open(host, danang);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        SeeAllDiVuiActivity activity = Robolectric.buildActivity(SeeAllDiVuiActivity.class, intent).setup().get();
        DiVuiTourAdapter adapter = adapterIn(activity, DiVuiTourAdapter.class);
        assertNotNull(adapter);
        waitUntil(() -> !adapter.getItems().isEmpty());
        assertEquals("Cầu Vàng - Bà Nà Hills", adapter.getItems().get(0).getName());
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
}
