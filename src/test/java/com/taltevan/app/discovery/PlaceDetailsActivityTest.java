package com.taltevan.app.discovery;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.taltevan.app.R;
import com.taltevan.app.activity.PlaceDetailsActivity;
import com.taltevan.app.activity.PlacesOfflineActivity;
import com.taltevan.app.activity.account.SignInSocialActivity;
import com.taltevan.app.common.GlobalInfo;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.dto.user.UserObjectDto;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A destination's page, its like button, and the copy kept offline. */
public class PlaceDetailsActivityTest extends DiscoveryTestCase {

    /** The phone's geocoder, answering Đà Lạt for any point. */
    @Implements(Geocoder.class)
    public static class DaLatGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.ROOT);
            address.setLocality("Da Lat");
            address.setAdminArea("Lam Dong");
            address.setCountryCode("VN");
            return Collections.singletonList(address);
        }
    }

    /** The rows of the page, laid out as on a phone. */
    private static RecyclerView rows(PlaceDetailsActivity activity) {
        RecyclerView rows = activity.findViewById(R.id.rv);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 8000);
        return rows;
    }

    private static boolean shows(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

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
    @Config(shadows = DaLatGeocoder.class)
    public void aPlacesPageShowsItsSectionsAndWeather() {
        signUpAndSignIn("Ngọc Lan");
        PlaceDetailsActivity activity = open(5);
        // Hồ Chí Minh is the nearest other destination to Đà Lạt.
        waitUntil(() -> shows(rows(activity), "Hồ Chí Minh"));
        TextView weather = rows(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ItemContentWeatherText);
        waitUntil(() -> weather.isShown() && weather.getText().toString().endsWith("\u00b0C"));
    }

    @Test
    public void aPlacesPageListsItsTours() {
        // Đà Nẵng's DiVui tours, under their own title.
        PlaceDetailsActivity activity = open(3);
        waitUntil(() -> shows(rows(activity), activity.getString(R.string.top_activity_popular)));
    }

    @Test
    public void aPlaceSavedOfflineOpensFromTheOfflineList() {
        signUpAndSignIn("Minh Khoa");
        PlaceDetailsActivity activity = open(5);
        waitUntil(() -> shows(rows(activity), "Hồ Chí Minh"));
        rows(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mContentSaveOffline).performClick();
        waitUntil(() -> GlobalInfo.INSTANCE.getPlaceOffline(5) != null);

        PlacesOfflineActivity list = Robolectric.buildActivity(PlacesOfflineActivity.class).setup().get();
        tapRow(list.findViewById(R.id.mActivityBaseRecyclerView), 1);
        Intent next = Shadows.shadowOf(list).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("BUNDLE_OFFLINE_MODE", false));
        PlaceDetailsActivity offline = Robolectric.buildActivity(PlaceDetailsActivity.class, next).setup().get();
        assertEquals("Đà Lạt", offline.getTitle().toString());
        assertTrue(shows(rows(offline), "Hồ Chí Minh"));
    }

    @Test
    public void theCopyKeptOfflineHasThePlansSuggestedWhenItWasSaved() {
        UserObjectDto user = signUpAndSignIn("Bích Ngọc");
        PlaceDetailsActivity activity = open(5);
        waitUntil(() -> shows(rows(activity), "Hồ Chí Minh"));
        // A plan to Đà Lạt made after the page opened, which the suggestions now list.
        planOf(user, "Đà Lạt mùa hoa", 5);
        rows(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mContentSaveOffline).performClick();
        waitUntil(() -> GlobalInfo.INSTANCE.getPlaceOffline(5) != null);

        PlaceDetailsActivity.openOffline(activity, 5);
        PlaceDetailsActivity offline = Robolectric.buildActivity(PlaceDetailsActivity.class, Shadows.shadowOf(activity).getNextStartedActivity()).setup().get();
        assertTrue(shows(rows(offline), "Đà Lạt mùa hoa"));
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
}
