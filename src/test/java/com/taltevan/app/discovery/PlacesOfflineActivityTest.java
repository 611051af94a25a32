package com.taltevan.app.discovery;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.activity.PlaceDetailsActivity;
import com.taltevan.app.activity.PlacesOfflineActivity;
import com.taltevan.app.common.GlobalInfo;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.models.PlaceOfflineModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The places kept offline, each opening its offline page. */
public class PlacesOfflineActivityTest extends DiscoveryTestCase {

    @Test
    public void aKeptPlaceIsListedAndOpensOffline() {
        PlaceDataDto place = new PlaceDataDto();
        place.id = 4;
        place.name = "Hội An";
        PlaceOfflineModel offline = new PlaceOfflineModel();
        offline.setPlace(place);
        GlobalInfo.INSTANCE.savePlaceOffline(offline);

        PlacesOfflineActivity activity = Robolectric.buildActivity(PlacesOfflineActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mActivityBaseRecyclerView);
        // A title row comes first.
        assertEquals(2, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(1).performClick();
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaceDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("BUNDLE_OFFLINE_MODE", false));
        assertEquals("4", next.getStringExtra("KEY_DETAIL_ID"));
    }

    @Test
    public void theNoPlaceNoticeShowsAgainWhenTheLastKeptPlaceGoes() {
        PlacesOfflineActivity activity = Robolectric.buildActivity(PlacesOfflineActivity.class).setup().visible().get();
        android.view.View notice = activity.findViewById(R.id.mActivityBaseLoadingPlaceHolderView);
        assertTrue(notice.isShown());

        // A place kept meanwhile, then taken out again, each followed by a pull to refresh.
        PlaceDataDto place = new PlaceDataDto();
        place.id = 4;
        PlaceOfflineModel offline = new PlaceOfflineModel();
        offline.setPlace(place);
        GlobalInfo.INSTANCE.savePlaceOffline(offline);
        activity.onRefresh();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(!notice.isShown());
        GlobalInfo.INSTANCE.deletePlacesOffline(offline);
        activity.onRefresh();
        assertTrue(notice.isShown());
        assertEquals(1f, notice.getAlpha(), 0f);
    }
}
