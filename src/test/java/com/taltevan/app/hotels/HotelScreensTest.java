package com.taltevan.app.hotels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.activity.DetailArticleActivity;
import com.taltevan.app.activity.FilterActivity;
import com.taltevan.app.activity.hotels.HotelSearchActivity;
import com.taltevan.app.activity.hotels.MapItemsActivity;
import com.taltevan.app.adapter.hotels.HotelSearchAdapter;
import com.taltevan.app.customviews.hotel.SectionHotelAvailableByDateView;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.storage.UserSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The hotel search as a user sees it: the stay bar, the filter and map controls and the result rows on screen. */
@Config(qualifiers = "w360dp-h720dp")
public class HotelScreensTest extends HotelsTestCase {

    /** Taps the view and returns the screen that it starts, then comes back as the user does. */
    private static String tapAndReturn(ActivityController<HotelSearchActivity> screen, android.view.View view) {
        shadowOf(Looper.getMainLooper()).idle();
        tap(view);
        Intent started = shadowOf(screen.get()).getNextStartedActivity();
        screen.pause().resume();
        return started.getComponent().getClassName();
    }

    @Test
    public void theHotelSearchShowsItsStayBarControlsAndRows() {
        UserSettings.INSTANCE.setMetadataSearch(stay(20, 2, 1, 2));
        PlaceDataDto daNang = new PlaceDataDto();
        daNang.id = 3;
        daNang.name = "Đà Nẵng";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        HotelSearchActivity.open(caller, daNang);
        ActivityController<HotelSearchActivity> screen = Robolectric.buildActivity(HotelSearchActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        HotelSearchActivity activity = screen.get();
        RecyclerView list = activity.findViewById(R.id.mHotelSearchRecyclerView);
        HotelSearchAdapter adapter = (HotelSearchAdapter) list.getAdapter();
        waitUntil(() -> !adapter.getItems().isEmpty() && list.getChildCount() > 0);

        assertTrue(onScreen(activity.findViewById(R.id.mMetadataSearchHotelView)));
        assertTrue(onScreen(activity.findViewById(R.id.mHotelSearchFilterButton)));
        assertEquals(FilterActivity.class.getName(), tapAndReturn(screen, activity.findViewById(R.id.mHotelSearchFilterButton)));
        assertTrue(onScreen(activity.findViewById(R.id.mHotelSearchMapButton)));
        assertEquals(MapItemsActivity.class.getName(), tapAndReturn(screen, activity.findViewById(R.id.mHotelSearchMapButton)));

        // The first row shows and opens its hotel.
        tap(list.getChildAt(0));
        Intent hotel = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailArticleActivity.class.getName(), hotel.getComponent().getClassName());
        assertEquals(adapter.getItems().get(0).id, ((PlaceDataDto) hotel.getSerializableExtra("KEY_PLACE_DTO")).id);
    }

    @Test
    public void seeMoreHotelsBeforeThePlaceIsKnownOpensNoSearch() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new SectionHotelAvailableByDateView(caller).onSeeMoreHotelsClick();
        assertNull(shadowOf(caller).getNextStartedActivity());
    }
}
