package com.taltevan.app.flights;import static org.junit.Assert.assertEquals;import static org.junit.Assert.assertNotNull;import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.AppTestCase;
import com.taltevan.app.R;
import com.taltevan.app.activity.TabPackagesActivity;
import com.taltevan.app.adapter.TripAdapter;
import com.taltevan.app.dto.place.PlaceDataDto;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The packages for sale to one destination. */
public class TabPackagesActivityTest extends AppTestCase {

    private static TabPackagesActivity open(int placeId) {
        PlaceDataDto place = new PlaceDataDto();
        place.id = placeId;
        place.name = "Đà Lạt";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabPackagesActivity.class);
        intent.putExtra("BUNDLE_OBJECT", place);
        return Robolectric.buildActivity(TabPackagesActivity.class, intent).setup().get();
    }

    @Test
    public void listsThePackagesForSaleToTheDestination() {
        TabPackagesActivity activity = open(5);
        RecyclerView list = activity.findViewById(R.id.mComboRecyclerView);
        TripAdapter adapter = (TripAdapter) list.getAdapter();
        assertNotNull(adapter);
        waitUntil(() -> !adapter.getItems().isEmpty());
        assertEquals(1, adapter.getItems().size());
        assertEquals(23, adapter.getItems().get(0).getId());
        assertEquals(View.GONE, activity.findViewById(R.id.mComboNotFound).getVisibility());
        // The row reads the package's price per person: 900,000₫ for two.
        waitUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
        TextView price = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mTripBudgetTV);
        assertTrue(onScreen(price));
        assertEquals("450,000₫", price.getText().toString());
    }

    @Test
    public void showsNotFoundWhenNoPackageGoesThere() {
        TabPackagesActivity activity = open(1);
        View notFound = activity.findViewById(R.id.mComboNotFound);
        // The layout shows it from the start: hidden, a pull to refresh must show it again.
        notFound.setVisibility(View.GONE);
        activity.onRefresh();
        waitUntil(() -> notFound.getVisibility() == View.VISIBLE);
    }
}
