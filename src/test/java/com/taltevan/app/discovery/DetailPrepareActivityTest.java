package com.taltevan.app.discovery;

import android.content.Intent;

import com.taltevan.app.activity.DetailPrepareActivity;
import com.taltevan.app.dto.detailplace.DetailObjectArticleDto;
import com.taltevan.app.fragments.WebFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The journey ("plan and cost") article of a place, from the place page. */
public class DetailPrepareActivityTest extends DiscoveryTestCase {

    private static WebFragment webOf(DetailPrepareActivity activity) {
        return (WebFragment) activity.getSupportFragmentManager().findFragmentById(com.taltevan.app.R.id.main_frame);
    }

    @Test
    public void theCostArticleIsLoadedForThePlace() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailPrepareActivity.class);
        intent.putExtra("KEY_ID_INTENT", 3);
        intent.putExtra("KEY_ARTICLE_TYPE", 6);
        DetailPrepareActivity activity = Robolectric.buildActivity(DetailPrepareActivity.class, intent).setup().get();
        waitUntil(() -> webOf(activity).getUrl() != null);
        assertEquals("Đà Nẵng", activity.getTitle().toString());
        assertTrue(webOf(activity).getUrl().contains("InterContinental Danang Sun Peninsula Resort"));
        assertTrue(webOf(activity).getUrl().contains("9,000,000 - 25,000,000 VND"));
    }

    @Test
    public void anArticleHandedOverIsShownAsIs() {
        DetailObjectArticleDto article = new DetailObjectArticleDto(5);
        article.title = "Hành trình";
        article.content = "<p>Ngày 1: phố cổ</p>";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailPrepareActivity.class);
        intent.putExtra("KEY_OBJECT_DTO", article);
        intent.putExtra("KEY_ID_INTENT", 1);
        intent.putExtra("KEY_ARTICLE_TYPE", 5);
        DetailPrepareActivity activity = Robolectric.buildActivity(DetailPrepareActivity.class, intent).setup().get();
        assertEquals("Hành trình", activity.getTitle().toString());
        assertEquals("<p>Ngày 1: phố cổ</p>", webOf(activity).getUrl());
    }
}
