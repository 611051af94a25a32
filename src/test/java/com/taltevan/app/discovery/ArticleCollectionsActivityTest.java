package com.taltevan.app.discovery;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.activity.ArticleCollectionsActivity;
import com.taltevan.app.adapter.ArticleCollectionsAdapter;
import com.taltevan.app.customviews.MenuSearchForView.MenuSearchFor;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.models.CollectionItemModel;
import com.taltevan.app.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The category hubs: top destinations first, then the collections of the hub's own kind. */
public class ArticleCollectionsActivityTest extends DiscoveryTestCase {

    private static RecyclerView hub(MenuSearchFor kind) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArticleCollectionsActivity.startArticleCollections(host, kind);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        ArticleCollectionsActivity activity = Robolectric.buildActivity(ArticleCollectionsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.mActivityBaseRecyclerView);
        ArticleCollectionsAdapter adapter = (ArticleCollectionsAdapter) list.getAdapter();
        waitUntil(() -> adapter.getItems().size() > 1);
        assertTrue(!adapter.getItems().get(0).getItems().isEmpty());
        return list;
    }

    /** The items of the hub's collections, after its top destinations. */
    private static Set<ArticleType> kindsIn(RecyclerView list) {
        ArticleCollectionsAdapter adapter = (ArticleCollectionsAdapter) list.getAdapter();
        Set<ArticleType> kinds = new HashSet<>();
        for (CollectionItemModel collection : adapter.getItems().subList(1, adapter.getItems().size())) {
            for (PlaceDataDto item : collection.getItems()) kinds.add(item.getArticleType());
        }
        return kinds;
    }

    @Test
    public void eachHubShowsTopDestinationsThenCollectionsOfItsKind() {
        assertEquals(Collections.singleton(ArticleType.ArticleTypeHotel), kindsIn(hub(MenuSearchFor.Hotel)));
        assertEquals(Collections.singleton(ArticleType.ArticleTypeRestaurant), kindsIn(hub(MenuSearchFor.Restaurant)));
    }

    @Test
    public void theHotelHubsHotelTilesReadTheirPrices() {
        RecyclerView list = hub(MenuSearchFor.Hotel);
        list.scrollToPosition(2);
        waitUntil(() -> list.findViewHolderForAdapterPosition(2) != null);
        RecyclerView tiles = list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.item_collection_recycler_view);
        waitUntil(() -> tiles.getChildCount() > 0);
        View tile = tiles.getChildAt(0);
        assertEquals("InterContinental Danang Sun Peninsula Resort", ((TextView) tile.findViewById(R.id.item_collection_tv_title)).getText().toString());
        TextView price = tile.findViewById(R.id.item_collection_tv_price);
        assertTrue(onScreen(price));
        assertEquals(Utils.getPrice(9000000), price.getText().toString());
    }
}
