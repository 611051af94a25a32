package com.taltevan.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.R;
import com.taltevan.app.activity.FindUsersActivity;
import com.taltevan.app.activity.ProfileActivity;
import com.taltevan.app.activity.ProfileLikeActivity;
import com.taltevan.app.activity.ProfileReviewActivity;
import com.taltevan.app.adapter.UserAdapter;
import com.taltevan.app.dto.user.UserObjectDto;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A user's likes, a user's reviews, and finding travellers to follow. */
public class ProfileListsTest extends AccountTestCase {



    @Test
    public void showsWhatAUserLikedAndOpensIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileLikeActivity.class);
        intent.putExtra("KEY_ID", "1");
        ProfileLikeActivity activity = Robolectric.buildActivity(ProfileLikeActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv);
        waitUntil(() -> list.getAdapter().getItemCount() >= 2);
        List<com.taltevan.app.dto.like.ProfileLikeDataDto> likes = rows(list);
        assertTrue(likes.stream().anyMatch(l -> "Plan".equals(l.likeable_type) && l.plan.getId() == 21));
        int place = -1;
        for (int i = 0; i < likes.size() && place < 0; i++) {
            if ("Place".equals(likes.get(i).likeable_type)) place = i;
        }
        assertTrue(place >= 0);

        click(row(list, place).findViewById(R.id.cv_news));
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.taltevan.app.activity.PlaceDetailsActivity", details.getComponent().getClassName());
    }

    @Test
    public void showsAUsersReviews() {
        UserObjectDto demo = new UserObjectDto();
        demo.id = "1";
        demo.name = "Minh Anh";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileReviewActivity.class);
        intent.putExtra(ProfileReviewActivity.KEY_USER, demo);
        ProfileReviewActivity activity = Robolectric.buildActivity(ProfileReviewActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv);
        waitUntil(() -> list.getAdapter().getItemCount() >= 2);
        List<com.taltevan.app.dto.comment.CommentItemDto> reviews = rows(list);
        assertTrue(reviews.stream().anyMatch(r -> "Phở ngon đúng vị".equals(r.title)));

        int onPlace = 0;
        while (reviews.get(onPlace).place == null) onPlace++;
        click(row(list, onPlace).findViewById(R.id.item_profile_place_lnl));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.taltevan.app.activity.PlaceDetailsActivity", next.getComponent().getClassName());
    }

    @Test
    public void findsTravellersByNameAndOpensTheirProfile() {
        signUpAndSignIn("Phương");
        FindUsersActivity activity = Robolectric.buildActivity(FindUsersActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv);
        UserAdapter adapter = (UserAdapter) list.getAdapter();
        waitUntil(() -> adapter.getDataList().size() >= 2);

        ((EditText) activity.findViewById(R.id.find_users_search_edt)).setText("nguyen");
        waitUntil(() -> adapter.getDataList().size() == 1);
        assertEquals("Lan Nguyễn", adapter.getDataList().get(0).name);

        // Row 0 is the invite header on this screen.
        click(row(list, 1).findViewById(R.id.cv_news));
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("2", ((UserObjectDto) profile.getSerializableExtra(ProfileActivity.KEY_USER)).id);
    }

    @Test
    public void followsFromTheList() {
        UserObjectDto me = signUpAndSignIn("Thảo");
        FindUsersActivity activity = Robolectric.buildActivity(FindUsersActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv);
        UserAdapter adapter = (UserAdapter) list.getAdapter();
        ((EditText) activity.findViewById(R.id.find_users_search_edt)).setText("Minh Anh");
        waitUntil(() -> adapter.getDataList().size() == 1 && "Minh Anh".equals(adapter.getDataList().get(0).name));

        click(row(list, 1).findViewById(R.id.item_user_follow_btn));
        waitUntil(() -> "true".equals(adapter.getDataList().get(0).following));
        assertTrue(call("GET", "/api/v1/users/1/profile", null, me.access_token)
                .getAsJsonObject("object").get("following").getAsBoolean());
    }
}
