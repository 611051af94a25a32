package com.taltevan.app.hotels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.activity.DetailArticleActivity;
import com.taltevan.app.activity.hotels.VLeisureChooseRoomOfHotelActivity;
import com.taltevan.app.adapter.hotels.HotelSearchAdapter;
import com.taltevan.app.dto.detailplace.AdsDto;
import com.taltevan.app.enums.EPartnerType;

import org.junit.Test;
import org.robolectric.Robolectric;

/** A hotel's page: the partners' offers for the stay, the cheapest one's rooms, other hotels. */
public class HotelPartnerOffersTest extends HotelsTestCase {

    @Test
    public void showsThePartnersOffersAndOpensTheCheapestRooms() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        DetailArticleActivity.launch(caller, hotel(HOSTEL), stay(30, 2, 1, 1));
        DetailArticleActivity page = Robolectric.buildActivity(DetailArticleActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        LinearLayout rows = page.findViewById(R.id.mHotelDetailsAdsPartnerListView);
        View searching = page.findViewById(R.id.mHotelDetailsSearchingPriceView);
        waitUntil(() -> rows.getChildCount() == 2 && searching.getVisibility() == View.GONE);
        assertEquals(EPartnerType.AGODA, ((AdsDto) rows.getChildAt(0).getTag()).getPartnerType());
        assertEquals(EPartnerType.VLEISURE, ((AdsDto) rows.getChildAt(1).getTag()).getPartnerType());
        // The dormitory bed, for less through VLeisure than at Agoda's 250,000₫.
        assertEquals(View.VISIBLE, page.findViewById(R.id.mPartnerContent).getVisibility());
        assertEquals("216,450₫", ((TextView) page.findViewById(R.id.mPriceTV)).getText().toString());

        click(page.findViewById(R.id.mSeeRoomBtn));
        Intent rooms = shadowOf(page).getNextStartedActivity();
        assertEquals(VLeisureChooseRoomOfHotelActivity.class.getName(), rooms.getComponent().getClassName());

        RecyclerView others = page.findViewById(R.id.mListHotelsRV);
        HotelSearchAdapter adapter = (HotelSearchAdapter) others.getAdapter();
        waitUntil(() -> adapter.getItems().size() == 3);
        assertTrue(adapter.getItems().stream().noneMatch(h -> h.id == HOSTEL));
    }
}
