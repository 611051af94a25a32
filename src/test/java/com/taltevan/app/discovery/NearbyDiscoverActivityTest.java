package com.taltevan.app.discovery;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.activity.NearbyDiscoverActivity;
import com.taltevan.app.adapter.DiscoveryAdapter;
import com.taltevan.app.dto.place.PlaceDataDto;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** What is nearby: the first tab lists what lies around the given point, nearest first, each row with its distance. */
public class NearbyDiscoverActivityTest extends DiscoveryTestCase {

    private static DiscoveryAdapter adapterIn(View root) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() instanceof DiscoveryAdapter) {
            return (DiscoveryAdapter) ((RecyclerView) root).getAdapter();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                DiscoveryAdapter found = adapterIn(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void whatIsAroundTheGivenPointIsListedNearestFirst() {
        signUpAndSignIn("Hải Yến");
        // The form places it at 21.0339, 105.8543.
        AddItemActivityTest.addPlace("Chè bà Thìn", "Chè đậu xanh, chè bưởi.", 2);
        waitUntil(() -> server().isQuietFor(150));
        // Location is on and allowed, but the phone has no fix yet.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location("gps");
        here.setLatitude(21.0339);
        here.setLongitude(105.8543);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NearbyDiscoverActivity.open(host, here, 7);
        NearbyDiscoverActivity activity = Robolectric.buildActivity(NearbyDiscoverActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        View screen = activity.getWindow().getDecorView();
        waitUntil(() -> adapterIn(screen) != null && !adapterIn(screen).dataList.isEmpty());
        List<PlaceDataDto> found = adapterIn(screen).dataList;
        assertEquals(21.0339, Double.parseDouble(found.get(0).lat), 1e-6);
        assertEquals(105.8543, Double.parseDouble(found.get(0).lng), 1e-6);

        // Each row tells how far it is from the given point.
        int row = found.stream().map(p -> p.name).collect(Collectors.toList()).indexOf("Chè bà Thìn");
        RecyclerView list = listOf(screen, adapterIn(screen));
        list.scrollToPosition(row);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        TextView distance = list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_descovery_distance_txt);
        assertEquals("0 m", distance.getText().toString());
    }
}
