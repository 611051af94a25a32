package com.taltevan.app.trips;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.taltevan.app.R;
import com.taltevan.app.activity.SeeAllPlanSuggestionActivity;
import com.taltevan.app.activity.SeeAllTripsActivity;
import com.taltevan.app.activity.TripPlanTutorialActivity;
import com.taltevan.app.models.CollectionItemModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** T3 all trips of a collection, T4 plan suggestions of a place, T25 the planner tutorial. */
public class TripListsTest extends TripsTestCase {

    @Test
    public void theTripsOfACollectionAreListedInItsOrder() {
        CollectionItemModel collection = new CollectionItemModel();
        collection.setId(54);
        collection.setName("Lịch trình gợi ý");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeeAllTripsActivity.class);
        intent.putExtra("BUNDLE_OBJECT", collection);
        intent.putExtra("BUNDLE_TITLE", "Lịch trình gợi ý");
        SeeAllTripsActivity activity = Robolectric.buildActivity(SeeAllTripsActivity.class, intent).setup().visible().get();
        RecyclerView list = activity.findViewById(R.id.mActivityBaseRecyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        com.taltevan.app.adapter.TripAdapter adapter = (com.taltevan.app.adapter.TripAdapter) list.getAdapter();
        assertEquals(21, adapter.getItem(0).getId());
        assertEquals(23, adapter.getItem(2).getId());
    }

    @Test
    public void thePlanSuggestionsOfAPlaceAreListed() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SeeAllPlanSuggestionActivity.class);
        intent.putExtra("BUNDLE_OBJECT", place(1));
        SeeAllPlanSuggestionActivity activity = Robolectric.buildActivity(SeeAllPlanSuggestionActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.mActivityBaseRecyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() >= 1);
    }

    @Test
    public void theTutorialPagesThroughItsSteps() {
        TripPlanTutorialActivity activity = Robolectric.buildActivity(TripPlanTutorialActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TripPlanTutorialActivity.class)).setup().get();
        ViewPager pager = activity.findViewById(R.id.mTutorialViewPager);
        int steps = activity.getResources().getStringArray(R.array.trip_plan_tutorial_title).length;
        assertTrue(steps > 0);
        assertEquals(steps, pager.getAdapter().getCount());
    }
}
