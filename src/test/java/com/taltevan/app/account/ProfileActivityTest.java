package com.taltevan.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.ProfileActivity;
import com.taltevan.app.activity.ProfileLikeActivity;
import com.taltevan.app.activity.ProfileReviewActivity;
import com.taltevan.app.activity.UpdateProfileActivity;
import com.taltevan.app.dto.user.UserObjectDto;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** A user's profile: counts from the server, follow and unfollow, and the way to likes and reviews. */
public class ProfileActivityTest extends AccountTestCase {

    private static ActivityController<ProfileActivity> build(UserObjectDto user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class);
        if (user != null) intent.putExtra(ProfileActivity.KEY_USER, user);
        return Robolectric.buildActivity(ProfileActivity.class, intent).setup();
    }

    private static ProfileActivity open(UserObjectDto user) {
        return build(user).get();
    }

    private static UserObjectDto lan() {
        UserObjectDto lan = new UserObjectDto();
        lan.id = "2";
        lan.name = "Lan";
        return lan;
    }

    @Test
    public void followsAndUnfollowsAnotherUser() {
        UserObjectDto me = signUpAndSignIn("Bảo");
        ProfileActivity activity = open(lan());
        TextView name = activity.findViewById(R.id.profile_name_tv);
        waitUntil(() -> "Lan Nguyễn".contentEquals(name.getText()));
        Button follow = activity.findViewById(R.id.profile_follow_btn);
        assertEquals(View.GONE, activity.findViewById(R.id.profile_edit_btn).getVisibility());
        assertEquals(activity.getString(R.string.follow), follow.getText().toString());

        follow.performClick();
        waitUntil(() -> activity.getString(R.string.unfollow).contentEquals(follow.getText()));
        JsonObject profile = call("GET", "/api/v1/users/2/profile", null, me.access_token).getAsJsonObject("object");
        assertTrue(profile.get("following").getAsBoolean());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("true", ((UserObjectDto) result.getSerializableExtra(ProfileActivity.KEY_USER)).following);

        follow.performClick();
        waitUntil(() -> activity.getString(R.string.follow).contentEquals(follow.getText()));
        profile = call("GET", "/api/v1/users/2/profile", null, me.access_token).getAsJsonObject("object");
        assertFalse(profile.get("following").getAsBoolean());
    }

    @Test
    public void ownProfileOffersEditingAndOpensLikesAndReviews() {
        UserObjectDto me = signInDemo();
        ActivityController<ProfileActivity> controller = build(null);
        ProfileActivity activity = controller.get();
        TextView likes = activity.findViewById(R.id.profile_likes_tv);
        waitUntil(() -> !likes.getText().toString().equals(activity.getString(R.string.profile_likes_count, 0)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.profile_edit_btn).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.profile_follow_btn).getVisibility());

        activity.findViewById(R.id.profile_edit_btn).performClick();
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateProfileActivity.class.getName(), edit.getComponent().getClassName());
        controller.pause().resume();

        likes.performClick();
        Intent likesIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileLikeActivity.class.getName(), likesIntent.getComponent().getClassName());
        assertEquals(me.id, likesIntent.getStringExtra("KEY_ID"));
        controller.pause().resume();

        activity.findViewById(R.id.profile_reviews_tv).performClick();
        Intent reviews = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProfileReviewActivity.class.getName(), reviews.getComponent().getClassName());
        assertEquals(me.id, ((UserObjectDto) reviews.getSerializableExtra(ProfileReviewActivity.KEY_USER)).id);
    }

    @Test
    public void followingWhenSignedOutAsksToSignIn() {
        ProfileActivity activity = open(lan());
        activity.findViewById(R.id.profile_follow_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.taltevan.app.activity.account.SignInSocialActivity", next.getComponent().getClassName());
    }
}
