package com.taltevan.app.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.github.galvolia.ahoy.AhoySingleton;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.taltevan.app.R;
import com.taltevan.app.activity.ProfileActivity;
import com.taltevan.app.activity.account.SignInSocialActivity;
import com.taltevan.app.common.THTracking;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.utils.Common;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** An expired login sends the user to sign in; viewed content is tracked for the home feed. */
public class SessionAndTrackingTest extends AccountTestCase {

    @Test
    public void anExpiredLoginSignsOutAndAsksToSignIn() {
        UserObjectDto stale = new UserObjectDto();
        stale.id = "1";
        stale.name = "Minh Anh";
        stale.access_token = "expired-token";
        Common.saveLogin(stale, true);
        UserObjectDto lan = new UserObjectDto();
        lan.id = "2";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class);
        intent.putExtra(ProfileActivity.KEY_USER, lan);
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();

        click(activity.findViewById(R.id.profile_follow_btn));
        waitUntil(() -> !Common.isLogin());
        org.robolectric.shadows.ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SignInSocialActivity.class.getName(), signIn.intent.getComponent().getClassName());
        assertEquals(101, signIn.requestCode);
    }

    @Test
    public void viewedItemsAreTrackedForTheSignedInUser() {
        UserObjectDto me = signUpAndSignIn("Yến");
        // Views are tracked from screens that have already talked to the server.
        Robolectric.buildActivity(ProfileActivity.class).setup();
        THTracking.getInstance().init(RuntimeEnvironment.getApplication());
        waitUntil(() -> AhoySingleton.visit() != null);

        THTracking.getInstance().trackItem(12);
        waitUntil(() -> viewed(me.access_token).size() > 0);
        JsonArray viewed = viewed(me.access_token);
        assertEquals(12, viewed.get(0).getAsJsonObject().get("trackable_id").getAsInt());
    }

    private static JsonArray viewed(String token) {
        JsonElement data = call("GET", "/api/v1/users/ahoy/events?names[]=view_content&trackable_types[]=Item", null, token).get("data");
        return data == null ? new JsonArray() : data.getAsJsonArray();
    }
}
