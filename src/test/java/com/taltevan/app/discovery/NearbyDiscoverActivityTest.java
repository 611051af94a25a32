package com.taltevan.app.discovery;

import android.app.Activity;
import android.location.Location;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.activity.NearbyDiscoverActivity;
import com.taltevan.app.adapter.DiscoveryAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;

/** D6 what is nearby: the first tab lists what lies around the phone, nearest first. */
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
    public void whatIsAroundDaNangIsListed() {
        Location here = new Location("gps");
        here.setLatitude(16.0544);
        here.setLongitude(108.2022);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NearbyDiscoverActivity.open(host, here, 7);
        NearbyDiscoverActivity activity = Robolectric.buildActivity(NearbyDiscoverActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        waitUntil(() -> adapterIn(activity.getWindow().getDecorView()) != null
                && !adapterIn(activity.getWindow().getDecorView()).dataList.isEmpty());
        assertEquals("Memory Hostel Đà Nẵng", adapterIn(activity.getWindow().getDecorView()).dataList.get(0).name);
    }
}
