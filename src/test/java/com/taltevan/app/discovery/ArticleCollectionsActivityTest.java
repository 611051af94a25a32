package com.taltevan.app.discovery;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.activity.ArticleCollectionsActivity;
import com.taltevan.app.adapter.ArticleCollectionsAdapter;
import com.taltevan.app.customviews.MenuSearchForView.MenuSearchFor;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.models.CollectionItemModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** D4 the category hubs: top destinations first, then the collections of the hub's own kind. */
public class ArticleCollectionsActivityTest extends DiscoveryTestCase {

    private static ArticleCollectionsAdapter hub(MenuSearchFor kind) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArticleCollectionsActivity.startArticleCollections(host, kind);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        ArticleCollectionsActivity activity = Robolectric.buildActivity(ArticleCollectionsActivity.class, intent).setup().get();
        ArticleCollectionsAdapter adapter = (ArticleCollectionsAdapter)
                ((RecyclerView) activity.findViewById(R.id.mActivityBaseRecyclerView)).getAdapter();
        waitUntil(() -> adapter.getItems().size() > 1);
        assertTrue(!adapter.getItems().get(0).getItems().isEmpty());
        return adapter;
    }

    /** The items of the hub's collections, after its top destinations. */
    private static Set<ArticleType> kindsIn(ArticleCollectionsAdapter adapter) {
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
}
