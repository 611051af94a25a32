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
}
