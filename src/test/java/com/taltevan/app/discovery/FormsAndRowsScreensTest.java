package com.taltevan.app.discovery;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.taltevan.app.R;
import com.taltevan.app.activity.AddItemActivity;
import com.taltevan.app.activity.ChooseArticleTypeActivity;
import com.taltevan.app.activity.CommentActivity;
import com.taltevan.app.activity.ReviewActivity;
import com.taltevan.app.activity.SearchSelectPlaceActivity;
import com.taltevan.app.activity.SeeAllDiVuiActivity;
import com.taltevan.app.dto.place.PlaceDataDto;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The add-place, review and comment screens and the DiVui tour rows as they show on screen.
 */
public class FormsAndRowsScreensTest extends DiscoveryTestCase {

    private static <T extends Activity> T show(Class<T> screen, Intent intent) {
        return shown(screen, intent).get();
    }

    private static <T extends Activity> ActivityController<T> shown(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup().visible();
        waitUntil(() -> server().isQuietFor(150));
        return controller;
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * Taps a picker on the form and answers it as the picker screen would. The form opens one
     * screen each time it comes to the front, as it does when the previous screen closes.
     */
    private static void pick(ActivityController<?> controller, int picker, Class<?> screen, Intent answer) {
        controller.pause().resume();
        Activity activity = controller.get();
        tap(((RecyclerView) activity.findViewById(R.id.review_rv_image)).getChildAt(0).findViewById(picker));
        ShadowActivity shadow = Shadows.shadowOf(activity);
        Intent started = shadow.getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        shadow.receiveResult(started, Activity.RESULT_OK, answer);
    }

    @Test
    public void aNewPlaceIsSentWithTheAddActionAtTheTop() {
        signUpAndSignIn("Thu Hà");
        ActivityController<AddItemActivity> controller = shown(AddItemActivity.class, intent(AddItemActivity.class));
        AddItemActivity activity = controller.get();
        View form = ((RecyclerView) activity.findViewById(R.id.review_rv_image)).getChildAt(0);
        ((EditText) form.findViewById(R.id.add_item_nam_edt)).setText("Bún chả Hương Liên");
        PlaceDataDto hanoi = new PlaceDataDto();
        hanoi.id = 1;
        hanoi.name = "Hà Nội";
        pick(controller, R.id.add_item_place, SearchSelectPlaceActivity.class, new Intent().putExtra("BUNDLE_OBJECT", hanoi));
        pick(controller, R.id.add_item_type, ChooseArticleTypeActivity.class, new Intent().putExtra("KEY_ARTICLE_TYPE", 2));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        tap(toolbar.getMenu().findItem(R.id.action_add).getActionView());
        JsonArray found = new JsonArray();
        waitUntil(() -> {
            found.addAll(call("GET", "/api/v1/items?search_text=huong%20lien", null, null).getAsJsonArray("data"));
            return found.size() > 0;
        });
        assertEquals("Bún chả Hương Liên", found.get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void theReviewFormShowsItsTitleAtTheTop() {
        signUpAndSignIn("Reviewer");
        Intent intent = intent(ReviewActivity.class);
        intent.putExtra("KEY_ID_INTENT", 12);
        intent.putExtra(ReviewActivity.KEY_RATING_VALUE, 4f);
        ReviewActivity activity = show(ReviewActivity.class, intent);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertTrue(onScreen(toolbar));
        assertEquals(0, toolbar.getTop());
        assertEquals(activity.getString(R.string.title_review), toolbar.getTitle().toString());
    }

    @Test
    public void commentRowsShowTheirTextAndTheBoxBelowSendsOne() {
        signUpAndSignIn("Khánh Linh");
        Intent intent = intent(CommentActivity.class);
        intent.putExtra("KEY_ID_INTENT", 17);
        intent.putExtra(CommentActivity.KEY_IS_COMMENT_ITEM, true);
        CommentActivity activity = show(CommentActivity.class, intent);
        RecyclerView rows = activity.findViewById(R.id.rv);
        waitUntil(() -> rows.getChildCount() > 0);
        View row = rows.getChildAt(0);
        TextView text = row.findViewById(R.id.tv_desscription_article);
        assertTrue(onScreen(text));
        assertEquals(((CommentActivity.CommentsAdapter) rows.getAdapter()).dataList.get(0).content, text.getText().toString());
        assertNull(row.findViewById(R.id.comment_edt));

        ((EditText) activity.findViewById(R.id.comment_edt)).setText("Đi cáp treo lúc mở cửa");
        tap(activity.findViewById(R.id.comment_sent_btn));
        waitUntil(() -> call("GET", "/api/v1/items/17/comments", null, null).toString().contains("Đi cáp treo lúc mở cửa"));
    }

    @Test
    public void aTourWithoutReviewsShowsItsTitleAndPrice() {
        PlaceDataDto daNang = new PlaceDataDto();
        daNang.id = 3;
        daNang.name = "Đà Nẵng";
        daNang.divuiDestinationId = 3;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SeeAllDiVuiActivity.open(host, daNang);
        SeeAllDiVuiActivity activity = show(SeeAllDiVuiActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
        RecyclerView rows = activity.findViewById(R.id.mActivityBaseRecyclerView);
        waitUntil(() -> rows.getChildCount() > 0);
        View tour = rows.getChildAt(0);
        assertEquals(0f, ((android.widget.RatingBar) tour.findViewById(R.id.item_divui_tour_rating_bar)).getRating(), 0);
        TextView title = tour.findViewById(R.id.item_divui_tour_title);
        TextView price = tour.findViewById(R.id.item_divui_tour_price);
        assertEquals("Cầu Vàng - Bà Nà Hills", title.getText().toString());
        assertTrue(onScreen(title));
        assertTrue(onScreen(price));
    }
}
