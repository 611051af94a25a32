package com.taltevan.app.discovery;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.PlaceDetailsActivity;
import com.taltevan.app.activity.account.SignInSocialActivity;
import com.taltevan.app.common.GlobalInfo;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.models.PlaceOfflineModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;

/** D29: a destination's page, its like button, and the copy kept offline (D28, N15). */
public class PlaceDetailsActivityTest extends DiscoveryTestCase {

    private static PlaceDetailsActivity open(int placeId) {
        PlaceDataDto place = new PlaceDataDto();
        place.id = placeId;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceDetailsActivity.class);
        intent.putExtra("BUNDLE_OBJECT", place);
        PlaceDetailsActivity activity = Robolectric.buildActivity(PlaceDetailsActivity.class, intent).setup().get();
        waitUntil(() -> activity.getTitle() != null && activity.getTitle().length() > 0);
        return activity;
    }

    private static String likedOnServer(int placeId, UserObjectDto user) {
        JsonObject place = call("GET", "/api/v1/places/" + placeId, null, user.access_token).getAsJsonObject();
        return place.getAsJsonObject("object").get("liked").getAsString();
    }

    @Test
    public void aPlaceIsLoadedFromTheServer() {
        PlaceDetailsActivity activity = open(3);
        assertEquals("Đà Nẵng", activity.getTitle().toString());
    }

    @Test
    public void likeAndUnlikeAreSavedOnTheServer() {
        UserObjectDto user = signUpAndSignIn("Thu Hà");
        Shadows.shadowOf(open(4)).clickMenuItem(R.id.action_like);
        waitUntil(() -> likedOnServer(4, user).equals("true"));
        // Opened again, the page knows the place is liked, so the same button unlikes it.
        Shadows.shadowOf(open(4)).clickMenuItem(R.id.action_like);
        waitUntil(() -> likedOnServer(4, user).equals("false"));
    }

    @Test
    public void likeWhenSignedOutAsksToSignIn() {
        PlaceDetailsActivity activity = open(4);
        Shadows.shadowOf(activity).clickMenuItem(R.id.action_like);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(SignInSocialActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aPlaceKeptOfflineOpensWithoutTheServer() {
        PlaceDataDto place = new PlaceDataDto();
        place.id = 905;
        place.name = "Phú Quốc";
        PlaceOfflineModel offline = new PlaceOfflineModel();
        offline.setPlace(place);
        GlobalInfo.INSTANCE.savePlaceOffline(offline);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceDetailsActivity.class);
        intent.putExtra("KEY_DETAIL_ID", "905");
        intent.putExtra("BUNDLE_OFFLINE_MODE", true);
        PlaceDetailsActivity activity = Robolectric.buildActivity(PlaceDetailsActivity.class, intent).setup().get();
        assertEquals("Phú Quốc", activity.getTitle().toString());
    }
}
