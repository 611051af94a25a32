package com.taltevan.app.discovery;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.activity.ArticleCollectionsActivity;
import com.taltevan.app.adapter.ArticleCollectionsAdapter;
import com.taltevan.app.customviews.MenuSearchForView.MenuSearchFor;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** D4 the category hub: top destinations first, then the collections of the category. */
public class ArticleCollectionsActivityTest extends DiscoveryTestCase {

    @Test
    public void theHotelHubShowsTopDestinationsThenCollections() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ArticleCollectionsActivity.startArticleCollections(host, MenuSearchFor.Hotel);
        Intent intent = Shadows.shadowOf(host).getNextStartedActivity();
        ArticleCollectionsActivity activity = Robolectric.buildActivity(ArticleCollectionsActivity.class, intent).setup().get();
        ArticleCollectionsAdapter adapter = (ArticleCollectionsAdapter)
                ((RecyclerView) activity.findViewById(R.id.mActivityBaseRecyclerView)).getAdapter();
        waitUntil(() -> adapter.getItems().size() > 1);
        assertEquals(activity.getString(R.string.hote_top_destinations), adapter.getItems().get(0).getTitle());
        assertTrue(!adapter.getItems().get(0).getItems().isEmpty());
    }
}
