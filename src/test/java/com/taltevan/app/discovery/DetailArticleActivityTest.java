package com.taltevan.app.discovery;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.taltevan.app.R;
import com.taltevan.app.activity.BookmarkAddActivity;
import com.taltevan.app.activity.CommentActivity;
import com.taltevan.app.activity.DetailArticleActivity;
import com.taltevan.app.activity.MapItemNearbyActivity;
import com.taltevan.app.activity.ReviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An item's page, and the ways on from it (comments, review, nearby, save). */
public class DetailArticleActivityTest extends DiscoveryTestCase {

    private ActivityController<DetailArticleActivity> controller;

    private DetailArticleActivity openItem(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailArticleActivity.class);
        intent.putExtra("KEY_DETAIL_ID", id);
        controller = Robolectric.buildActivity(DetailArticleActivity.class, intent).setup();
        DetailArticleActivity activity = controller.get();
        TextView name = activity.findViewById(R.id.article_name_txt);
        waitUntil(() -> name.getText().length() > 0);
        return activity;
    }

    @Test
    public void anItemOpenedByIdShowsItsDetailsAndLatestReviews() {
        DetailArticleActivity activity = openItem("14");
        assertEquals("Phở Thìn Lò Đúc", ((TextView) activity.findViewById(R.id.article_name_txt)).getText().toString());
        assertEquals("13 Lò Đúc, Hai Bà Trưng, Hà Nội", ((TextView) activity.findViewById(R.id.article_address_txt)).getText().toString());
        RecyclerView reviews = activity.findViewById(R.id.article_reviews_rv);
        waitUntil(() -> reviews.getAdapter().getItemCount() == 1);
    }

    @Test
    public void anAppLinkSlugOpensTheSameItem() {
        DetailArticleActivity activity = openItem("17-c-u-v-ng-b-n-hills");
        assertEquals("Cầu Vàng - Bà Nà Hills", activity.getTitle().toString());
    }

    @Test
    public void theButtonsLeadToCommentsNearbyAndReview() {
        DetailArticleActivity activity = openItem("17");
        activity.findViewById(R.id.article_comments_btn).performClick();
        Intent comments = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(17, comments.getIntExtra("KEY_ID_INTENT", -1));
        assertTrue(comments.hasExtra(CommentActivity.KEY_IS_COMMENT_ITEM));

        controller.pause().resume();
        activity.findViewById(R.id.article_nearby_btn).performClick();
        assertEquals(MapItemNearbyActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        controller.pause().resume();
        android.widget.RatingBar rating = activity.findViewById(R.id.article_rating_bar);
        rating.setRating(4);
        rating.getOnRatingBarChangeListener().onRatingChanged(rating, 4, true);
        Intent review = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ReviewActivity.class.getName(), review.getComponent().getClassName());
        assertEquals(4f, review.getFloatExtra(ReviewActivity.KEY_RATING_VALUE, 0), 0f);
    }
}
