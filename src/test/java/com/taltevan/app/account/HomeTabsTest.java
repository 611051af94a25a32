package com.taltevan.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerex.datepicker.DatePickerActivity;
import com.evmerex.datepicker.models.CalendarModel;
import com.google.gson.Gson;
import com.taltevan.app.R;
import com.taltevan.app.activity.CreationTripActivity;
import com.taltevan.app.activity.FindUsersActivity;
import com.taltevan.app.activity.MainActivity;
import com.taltevan.app.activity.NavigateActivity;
import com.taltevan.app.activity.NotiActivity;
import com.taltevan.app.activity.ProfileActivity;
import com.taltevan.app.activity.SettingActivity;
import com.taltevan.app.adapter.CollectionAdapter;
import com.taltevan.app.adapter.SearchNewAdapter;
import com.taltevan.app.dto.place.PlaceDataDto;
import com.taltevan.app.fragments.HomeTabFragment;
import com.taltevan.app.fragments.OtherFragment;
import com.taltevan.app.fragments.TabActivityFragment;
import com.taltevan.app.fragments.TabTripsFragment;
import com.taltevan.app.utils.Common;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The home feed, its service menu, the "Other" tab, and the screens NavigateActivity hosts. */
public class HomeTabsTest extends AccountTestCase {

    @Before
    public void permissionsGivenBefore() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private static Fragment fragment(androidx.fragment.app.FragmentActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    private static Fragment childFragment(Fragment parent, Class<?> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f;
        }
        return null;
    }

    @Test
    public void otherTabShowsTheAccountAndLeadsToItsScreens() {
        signInDemo();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.setCurrentTab(4);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        OtherFragment other = (OtherFragment) fragment(main, OtherFragment.class);
        assertNotNull(other);
        View root = other.getView();
        assertEquals("Minh Anh", ((TextView) root.findViewById(R.id.tv_descript_competiton)).getText().toString());
        while (shadowOf(main).getNextStartedActivity() != null) ;

        Object[][] rows = {
                {R.id.other_info_lnl, ProfileActivity.class},
                {R.id.other_setting_lnl, SettingActivity.class},
                {R.id.other_invite_lnl, FindUsersActivity.class},
                {R.id.other_noti_lnl, NotiActivity.class},
                {R.id.activity_lnl, NavigateActivity.class},
        };
        for (Object[] row : rows) {
            click(root.findViewById((Integer) row[0]));
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            if (row[1] == ProfileActivity.class) assertTrue(next.getBooleanExtra("BUNDLE_BOOLEAN", false));
            if (row[1] == NavigateActivity.class) assertEquals("TabActivityFragment", next.getStringExtra("BUNDLE_NAVIGATE_TO"));
            controller.pause().resume();
        }
    }

    @Test
    public void otherTabSignsOutAfterConfirming() {
        signUpAndSignIn("Hiếu");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.setCurrentTab(4);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = fragment(main, OtherFragment.class).getView();

        click(root.findViewById(R.id.other_logout_lnl));
        click(((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertFalse(Common.isLogin());
        assertEquals(main.getString(R.string.action_sign_in), ((TextView) root.findViewById(R.id.tv_descript_competiton)).getText().toString());
    }

    @Test
    public void otherTabAsksAGuestToSignIn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.setCurrentTab(4);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = fragment(main, OtherFragment.class).getView();
        assertEquals(main.getString(R.string.action_sign_in), ((TextView) root.findViewById(R.id.tv_descript_competiton)).getText().toString());
        while (shadowOf(main).getNextStartedActivity() != null) ;
        controller.pause().resume();

        click(root.findViewById(R.id.other_info_lnl));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("com.taltevan.app.activity.account.SignInSocialActivity", next.getComponent().getClassName());
    }

    @Test
    public void signingInFromTheTripsTabOpensTripCreation() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.setCurrentTab(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        while (shadowOf(main).getNextStartedActivity() != null) ;
        controller.pause().resume();

        click(main.findViewById(R.id.TripViewSignIn));
        org.robolectric.shadows.ShadowActivity.IntentForResult signIn = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MainActivity.TRIP_REQUEST_LOGIN, signIn.requestCode);
        controller.pause();
        signUpAndSignIn("Phương");
        com.taltevan.app.activity.account.SignInSocialActivity hub = Robolectric.buildActivity(
                com.taltevan.app.activity.account.SignInSocialActivity.class, signIn.intent).setup().get();
        shadowOf(main).receiveResult(signIn.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        controller.resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(com.taltevan.app.activity.CreationTripActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tripsTabSearchShowsNoResultForATermThatFindsNothing() {
        // A search that finds a place, then one that finds none; the first one's rows go.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        main.setCurrentTab(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TabTripsFragment trips = (TabTripsFragment) fragment(main, TabTripsFragment.class);
        tap(trips.getView().findViewById(R.id.trips_search));
        TextView box = trips.getView().findViewById(R.id.mSearchEditSearch);
        SearchNewAdapter results = trips.mSearchView.getAdapter();
        box.setText("Đà Lạt");
        waitUntil(() -> !results.getItems().isEmpty());
        box.setText("Zanzibar");
        waitUntil(() -> results.getItems().isEmpty());
        assertTrue(onScreen(trips.getView().findViewById(R.id.mSearchEmptyView)));
    }

    @Test
    public void homeFeedLoadsItsRowsFromTheServer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeTabFragment home = (HomeTabFragment) fragment(main, HomeTabFragment.class);
        assertNotNull(home);
        RecyclerView list = findList(home.getView());
        assertNotNull(list);
        // The server's home collections come after the app's own top rows.
        waitUntil(() -> list.getAdapter() instanceof CollectionAdapter && ((CollectionAdapter) list.getAdapter()).getModel() != null
                && ((CollectionAdapter) list.getAdapter()).getModel().getData().stream().anyMatch(c -> "Điểm đến nổi bật".equals(c.getName())));
    }

    @Test
    public void offlineTheHomeFeedShowsTheCollectionsSavedOnline() {
        // The feed loaded online is saved on the device.
        homeFeedLoadsItsRowsFromTheServer();
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        withServerAt(noServer(), () -> {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView list = findList(fragment(main, HomeTabFragment.class).getView());
            waitUntil(() -> ((CollectionAdapter) list.getAdapter()).getModel() != null
                    && ((CollectionAdapter) list.getAdapter()).getModel().getData().stream().anyMatch(c -> "Điểm đến nổi bật".equals(c.getName())));
        });
    }

    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
    public void theBlankAfterTheLastPlanOfAHomeRowOpensNothing() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        RecyclerView list = findList(fragment(main, HomeTabFragment.class).getView());
        String name = main.getString(R.string.trip_plan_traveller);
        int[] at = {-1};
        waitUntil(() -> {
            CollectionAdapter adapter = (CollectionAdapter) list.getAdapter();
            for (int p = 0; p < adapter.getItemCount(); p++) {
                if (adapter.getItem(p) != null && name.equals(adapter.getItem(p).getName())) at[0] = p;
            }
            return at[0] >= 0 && !adapter.getItem(at[0]).getPlans().isEmpty();
        });
        list.scrollToPosition(at[0]);
        waitUntil(() -> list.findViewHolderForAdapterPosition(at[0]) != null);
        RecyclerView plans = findList(list.findViewHolderForAdapterPosition(at[0]).itemView);
        int blank = plans.getAdapter().getItemCount() - 1;
        plans.scrollToPosition(blank);
        waitUntil(() -> plans.findViewHolderForAdapterPosition(blank) != null);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        controller.pause().resume();
        tap(plans.findViewHolderForAdapterPosition(blank).itemView);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void homeFeedOffersToursWhereTheUserLastLooked() {
        signInDemo();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        RecyclerView list = findList(fragment(main, HomeTabFragment.class).getView());
        waitUntil(() -> server().isQuietFor(150));
        controller.pause().resume();
        // The demo account last viewed Đà Nẵng, so its tours are a row of the feed.
        String title = main.getString(R.string.activities_tour_at, "Đà Nẵng");
        waitUntil(() -> ((CollectionAdapter) list.getAdapter()).getModel().getData().stream().anyMatch(c -> title.equals(c.getTitle())));
    }

    @Test
    public void theHeadersTripPlanTakesThePickedPlaceAndDatesIntoTheNewPlan() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitUntil(() -> main.findViewById(R.id.HomeHeaderBarTabTripPlanContent) != null);
        View tripPlan = main.findViewById(R.id.HomeHeaderBarTabTripPlanContent);
        PlaceDataDto place = new Gson().fromJson(call("GET", "/api/v1/places/3", null, null).get("object"), PlaceDataDto.class);
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DATE, 40);
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.DATE, 2);
        ArrayList<CalendarModel> days = new ArrayList<>(List.of(new CalendarModel(0, from), new CalendarModel(1, to)));
        // Each box asks its picker under the tab's request code, and shows what comes back.
        Object[][] picks = {
                {R.id.mHomeHeaderBarTabChoosePlace, 98, new Intent().putExtra("BUNDLE_OBJECT", place)},
                {R.id.mHomeHeaderBarTabChooseStartDate, 100, new Intent().putExtra(DatePickerActivity.REQUEST_RESULT, days)},
        };
        for (Object[] pick : picks) {
            while (shadowOf(main).getNextStartedActivity() != null) ;
            controller.pause().resume();
            tap(tripPlan.findViewById((Integer) pick[0]));
            ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
            assertEquals(pick[1], asked.requestCode);
            controller.pause();
            shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, (Intent) pick[2]);
            controller.resume();
            shadowOf(Looper.getMainLooper()).idle();
        }
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        assertEquals(List.of(place.name, format.format(from.getTime()), format.format(to.getTime())), List.of(
                boxText(tripPlan, R.id.mHomeHeaderBarTabChoosePlace), boxText(tripPlan, R.id.mHomeHeaderBarTabChooseStartDate),
                boxText(tripPlan, R.id.mHomeHeaderBarTabChooseEndDate)));

        while (shadowOf(main).getNextStartedActivity() != null) ;
        controller.pause().resume();
        tap(tripPlan.findViewById(R.id.mHomeHeaderBarTabActionButton));
        Intent create = shadowOf(main).getNextStartedActivity();
        assertEquals(CreationTripActivity.class.getName(), create.getComponent().getClassName());
        CreationTripActivity creation = Robolectric.buildActivity(CreationTripActivity.class, create).setup().get();
        assertEquals(place.name, ((TextView) creation.findViewById(R.id.mCreationTripDestinationTV)).getText().toString());
        assertEquals(creation.getString(R.string.trips_dates_format, format.format(from.getTime()), format.format(to.getTime())),
                ((TextView) creation.findViewById(R.id.mCreationTripDatesTV)).getText().toString());
    }

    private static String boxText(View tab, int box) {
        return ((TextView) tab.findViewById(box).findViewById(R.id.mTHEditTextView)).getText().toString();
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                RecyclerView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void homeMenuOpensTheServicesAndTheTripPlans() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        HomeTabFragment home = (HomeTabFragment) fragment(main, HomeTabFragment.class);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        controller.pause().resume();

        home.onMenuItemClicked(com.taltevan.app.customviews.MenuSearchForView.MenuSearchFor.Hotel);
        assertEquals("com.taltevan.app.activity.ArticleCollectionsActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        controller.pause().resume();

        home.onMenuItemClicked(com.taltevan.app.customviews.MenuSearchForView.MenuSearchFor.TripPlan);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NavigateActivity.class.getName(), intent.getComponent().getClassName());
        NavigateActivity screen = Robolectric.buildActivity(NavigateActivity.class, intent).setup().get();
        Fragment trips = fragment(screen, TabTripsFragment.class);
        assertNotNull(trips);
        assertTrue(trips.getArguments().getBoolean("BUNDLE_BOOLEAN"));
        // The fragment brings its own toolbar (trip plans from the home menu, the list of all plans).
        assertEquals(View.GONE, screen.findViewById(R.id.navigate_toolbar).getVisibility());
    }

    @Test
    public void communityTabOpensInItsOwnScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigateActivity.pushActivityTab(main);
        Intent intent = shadowOf(main).getNextStartedActivity();
        NavigateActivity screen = Robolectric.buildActivity(NavigateActivity.class, intent).setup().get();
        Fragment tab = fragment(screen, TabActivityFragment.class);
        assertNotNull(tab);

        // The leader board: everyone by points, the travel expert (two plans and a review) first.
        com.taltevan.app.fragments.ActivityLeaderBoardFragment board =
                (com.taltevan.app.fragments.ActivityLeaderBoardFragment) childFragment(tab, com.taltevan.app.fragments.ActivityLeaderBoardFragment.class);
        assertNotNull(board);
        RecyclerView list = board.getView().findViewById(R.id.trips_recycler_view);
        com.taltevan.app.adapter.ActivityLeaderBoardAdapter adapter = (com.taltevan.app.adapter.ActivityLeaderBoardAdapter) list.getAdapter();
        waitUntil(() -> adapter.getItems().size() >= 2);
        for (int i = 1; i < adapter.getItems().size(); i++) {
            assertTrue(adapter.getItems().get(i - 1).totalPoint >= adapter.getItems().get(i).totalPoint);
        }

        // The review photos: the expert's photo of Cầu Vàng with its review; a tap previews it.
        com.taltevan.app.fragments.ActivityReviewFragment reviews =
                (com.taltevan.app.fragments.ActivityReviewFragment) childFragment(tab, com.taltevan.app.fragments.ActivityReviewFragment.class);
        RecyclerView photoList = reviews.getView().findViewById(R.id.trips_recycler_view);
        com.taltevan.app.adapter.ActivityPhotoReviewsAdapter photos = (com.taltevan.app.adapter.ActivityPhotoReviewsAdapter) photoList.getAdapter();
        waitUntil(() -> !photos.getItems().isEmpty());
        assertEquals("Cầu Vàng - Bà Nà Hills", photos.getItems().get(0).photoable.commentable.name);
        photoList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        photoList.layout(0, 0, 1080, 1920);
        while (shadowOf(screen).getNextStartedActivity() != null) ;
        click(photoList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_profile_review_photo_img));
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(com.taltevan.app.activity.PreviewPhotoActivity.class.getName(), preview.getComponent().getClassName());
        assertTrue(preview.getStringArrayListExtra("BUNDLE_PHOTOS").get(0).endsWith("/images/reviews/cau-vang.jpg"));
    }
}
