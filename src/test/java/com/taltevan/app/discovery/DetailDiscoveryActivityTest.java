package com.taltevan.app.discovery;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.activity.DetailDiscoveryActivity;
import com.taltevan.app.activity.MapPlaceActivity;
import com.taltevan.app.adapter.DiscoveryAdapter;
import com.taltevan.app.dto.place.PlaceDataDto;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

/** The "more" list: the items of one kind in a place, or of one of the place's collections. */
public class DetailDiscoveryActivityTest extends DiscoveryTestCase {

    private static DiscoveryAdapter adapterOf(Activity activity) {
        return (DiscoveryAdapter) ((RecyclerView) activity.findViewById(R.id.rv)).getAdapter();
    }

    private static String names(DiscoveryAdapter adapter) {
        return adapter.dataList.stream().map(p -> p.name).collect(Collectors.joining(", "));
    }

    @Test
    public void thingsToDoInAPlaceAreListed() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DetailDiscoveryActivity.openArticle(host, 3, 1);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        DetailDiscoveryActivity activity = Robolectric.buildActivity(DetailDiscoveryActivity.class, intent).setup().get();
        DiscoveryAdapter adapter = adapterOf(activity);
        waitUntil(() -> !adapter.dataList.isEmpty());
        assertEquals("Cầu Vàng - Bà Nà Hills", names(adapter));

        Shadows.shadowOf(activity).clickMenuItem(R.id.action_map);
        Intent map = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MapPlaceActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(3, map.getIntExtra("KEY_DETAIL_ID", -1));
        assertEquals(1, map.getIntExtra("KEY_ARTICLE_TYPE", -1));
    }

    @Test
    public void aCollectionOfThePlaceListsItsItems() {
        PlaceDataDto place = new PlaceDataDto();
        place.id = 3;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailDiscoveryActivity.class);
        intent.putExtra("KEY_ID_INTENT", 55);
        intent.putExtra("BUNDLE_TITLE", "Điểm tham quan ở Đà Nẵng");
        intent.putExtra("BUNDLE_COLLECTION_OBJECT", place);
        DetailDiscoveryActivity activity = Robolectric.buildActivity(DetailDiscoveryActivity.class, intent).setup().get();
        DiscoveryAdapter adapter = adapterOf(activity);
        waitUntil(() -> adapter.dataList.size() == 2);
        assertEquals("Điểm tham quan ở Đà Nẵng", activity.getTitle().toString());
        assertEquals("Cầu Vàng - Bà Nà Hills, InterContinental Danang Sun Peninsula Resort", names(adapter));
    }
}
