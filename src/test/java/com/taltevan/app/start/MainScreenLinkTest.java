package com.taltevan.app.start;

import android.content.Intent;
import android.net.Uri;

import com.taltevan.app.AppTestCase;
import com.taltevan.app.activity.DetailDiscoveryActivity;
import com.taltevan.app.activity.DiscoveryCollectionsActivity;
import com.taltevan.app.activity.MainActivity;
import com.taltevan.app.enums.ArticleType;
import com.taltevan.app.utils.Common;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A shared link to a place's list opens that list on the main screen's behalf. */
public class MainScreenLinkTest extends AppTestCase {

    /**
     * Opens the main screen with the link and returns the list screen that it starts. The
     * notification permission is granted first: asking for it would use up the one screen start
     * that the main screen allows before it resumes again.
     */
    private static Intent openLink(String articleType) {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        Uri link = Uri.parse(Common.mDomainServer + "/places/1/items?article_type=" + articleType);
        Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("BUNDLE_APP_LINK", link)).setup();
        Intent[] list = new Intent[1];
        waitUntil(() -> {
            Intent started;
            while ((started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (started.hasExtra("KEY_ARTICLE_TYPE")) {
                    list[0] = started;
                }
            }
            return list[0] != null;
        });
        return list[0];
    }

    @Test
    public void aPlanLinkOpensTheTripsOfThePlaceAndItsPlanSuggestions() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        Uri link = Uri.parse(Common.mDomainServer + "/plans/suggest/3");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("BUNDLE_APP_LINK", link)).setup().get();
        java.util.List<String> started = new java.util.ArrayList<>();
        waitUntil(() -> {
            for (Intent next; (next = Shadows.shadowOf(main).getNextStartedActivity()) != null; ) started.add(next.getComponent().getClassName());
            return started.contains("com.taltevan.app.activity.SeeAllPlanSuggestionActivity");
        });
        assertTrue(started.contains("com.taltevan.app.activity.NavigateActivity"));
    }

    @Test
    public void placeListLinksOpenTheListOfTheirOwnKind() {
        Intent things = openLink("things_to_do");
        assertEquals(DiscoveryCollectionsActivity.class.getName(), things.getComponent().getClassName());
        assertEquals(ArticleType.ArticleTypeThingsToDo.getType(), things.getIntExtra("KEY_ARTICLE_TYPE", -1));
        assertEquals(1, things.getIntExtra("KEY_ID_INTENT", -1));

        Intent eating = openLink("eating");
        assertEquals(DetailDiscoveryActivity.class.getName(), eating.getComponent().getClassName());
        assertEquals(ArticleType.ArticleTypeRestaurant.getType(), eating.getIntExtra("KEY_ARTICLE_TYPE", -1));
    }
}
