package com.taltevan.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltevan.app.AppTestCase;
import com.taltevan.app.R;
import com.taltevan.app.activity.ForgetPassActivity;
import com.taltevan.app.activity.MainActivity;
import com.taltevan.app.activity.SearchSelectPlaceActivity;
import com.taltevan.app.activity.SettingNotificationActivity;
import com.taltevan.app.activity.TutorPermissionsActivity;
import com.taltevan.app.activity.TutorialActivity;
import com.taltevan.app.activity.account.SignInSocialActivity;
import com.taltevan.app.activity.account.SignUpActivity;
import com.taltevan.app.activity.promos.PromoDetailActivity;
import com.taltevan.app.activity.tripPlanner.TripPlanOverviewActivity;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Screens read from the top: their title, then their fields, then the button that sends them;
 * their controls carry words, and their lists show their rows.
 */
public class ScreenOrderTest extends AppTestCase {

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return at[1];
    }

    private static void collect(View view, List<TextView> shown) {
        if (!onScreen(view)) return;
        if (view instanceof TextView) shown.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), shown);
        }
    }

    /** The words on screen from the top down: texts, and the hints of empty fields. */
    private static List<String> reading(View root) {
        shadowOf(Looper.getMainLooper()).idle();
        List<TextView> shown = new ArrayList<>();
        collect(root, shown);
        shown.sort(Comparator.comparingInt(ScreenOrderTest::top));
        List<String> words = new ArrayList<>();
        for (TextView view : shown) {
            CharSequence word = view.getText().length() > 0 ? view.getText() : view.getHint();
            if (word != null && word.length() > 0) words.add(word.toString());
        }
        return words;
    }

    @Test
    public void signUpReadsItsTitleAndFieldsBeforeItsButtonAndSignsUpByTapping() {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        List<String> words = reading(activity.getWindow().getDecorView());
        String signUp = activity.getString(R.string.action_sign_up);
        assertEquals(List.of(signUp, activity.getString(R.string.hint_email), activity.getString(R.string.fullname),
                activity.getString(R.string.password), activity.getString(R.string.phone_number)), words.subList(0, 5));
        assertTrue(words.lastIndexOf(signUp) > 4);

        String email = "u" + UUID.randomUUID().toString().substring(0, 8) + "@travelapp.example";
        ((EditText) activity.findViewById(R.id.signup_email)).setText(email);
        ((EditText) activity.findViewById(R.id.signup_name)).setText("Lan Tran");
        ((EditText) activity.findViewById(R.id.signup_pass)).setText("hoian2024");
        tap(activity.findViewById(R.id.signup_button));
        waitUntil(Common::isLogin);
        assertEquals(email, Common.getCurrentEmail());
    }

    @Test
    public void aForgottenPasswordReadsItsTitleThenItsFieldThenItsButton() {
        ForgetPassActivity activity = Robolectric.buildActivity(ForgetPassActivity.class).setup().get();
        assertEquals(List.of(activity.getString(R.string.forgot_password), activity.getString(R.string.hint_email),
                activity.getString(R.string.reset_password)), reading(activity.getWindow().getDecorView()));
    }

    @Test
    public void theTutorialReadsItsTitleThenItsDescriptionThenGetStarted() {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        assertEquals(List.of(activity.getResources().getStringArray(R.array.tutorial_title)[0],
                activity.getResources().getStringArray(R.array.tutorial_description)[0],
                activity.getString(R.string.get_started)), reading(activity.getWindow().getDecorView()));

        tap(activity.findViewById(R.id.mTutorialGetStart));
        assertEquals(TutorPermissionsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, PreferenceUtil.getInt(activity, "START_APP_TUTORIAL_PERMISSION"));
    }

    @Test
    public void theNotificationsSwitchSaysWhatItTurnsOff() {
        UserSettings.INSTANCE.saveNotification(true);
        SettingNotificationActivity activity = Robolectric.buildActivity(SettingNotificationActivity.class).setup().get();
        assertEquals(List.of(activity.getString(R.string.notification), activity.getString(R.string.setting_notification_nearby)),
                reading(activity.getWindow().getDecorView()));
        tap(activity.findViewById(R.id.mSettingNotificationGPS));
        assertFalse(UserSettings.INSTANCE.getNotificationOn());
    }

    @Test
    public void theOtherTabOpensOnTheRowThatSignsAGuestIn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.setCurrentTab(4);
        shadowOf(Looper.getMainLooper()).idle();
        View row = main.findViewById(R.id.other_info_lnl);
        assertEquals(List.of(main.getString(R.string.action_sign_in)), reading(row));
        ViewGroup rows = (ViewGroup) row.getParent();
        for (int i = 0; i < rows.getChildCount(); i++) assertTrue(top(row) <= top(rows.getChildAt(i)));

        // The screen starts one activity per resume; its own start-up asked first.
        while (shadowOf(main).getNextStartedActivity() != null) ;
        controller.pause().resume();
        tap(row);
        assertEquals(SignInSocialActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHomeHeaderSwitchesToExploreWhichSearchesAPlace() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        waitUntil(() -> main.findViewById(R.id.mHomeTabBarTabExploreRadioButton) != null);
        // each box of the trip plan header reads its title, then its value
        assertEquals(List.of(main.getString(R.string.destination), main.getString(R.string.choose_destination)),
                reading(main.findViewById(R.id.HomeHeaderBarTabTripPlanContent)).subList(2, 4));
        tap(main.findViewById(R.id.mHomeTabBarTabExploreRadioButton));
        View explore = main.findViewById(R.id.HomeHeaderBarTabExplore);
        assertFalse(onScreen(main.findViewById(R.id.HomeHeaderBarTabTripPlanContent)));
        assertEquals(main.getString(R.string.where_are_you_go), reading(explore).get(0));

        while (shadowOf(main).getNextStartedActivityForResult() != null) ;
        controller.pause().resume();
        tap(explore.findViewById(R.id.mHomeHeaderBarTabActionButton));
        ShadowActivity.IntentForResult search = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SearchSelectPlaceActivity.class.getName(), search.intent.getComponent().getClassName());
        assertEquals(99, search.requestCode);
    }

    @Test
    public void aPromotionOpensUnderItsName() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromoDetailActivity.class);
        intent.putExtra("BUNDLE_OBJECT_2nd", "DANANG300");
        PromoDetailActivity activity = Robolectric.buildActivity(PromoDetailActivity.class, intent).setup().get();
        View toolbar = activity.findViewById(R.id.toolbar);
        waitUntil(() -> reading(toolbar).contains("Giảm 300.000đ khách sạn Đà Nẵng"));
        // The cover is still open.
        assertTrue(onScreen(activity.findViewById(R.id.mPromoDetailHeaderView)));
    }

    @Test
    public void myTripsShowTheirRowsAndARowOpensItsPlan() {
        signInDemo();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.setCurrentTab(1);
        waitUntil(() -> main.findViewById(R.id.trips_recycler_view) != null);
        RecyclerView list = main.findViewById(R.id.trips_recycler_view);
        waitUntil(() -> reading(list).contains("Đà Nẵng - Hội An 4 ngày"));
        View row = null;
        for (int i = 0; row == null; i++) {
            if (reading(list.getChildAt(i)).contains("Đà Nẵng - Hội An 4 ngày")) row = list.getChildAt(i);
        }

        while (shadowOf(main).getNextStartedActivity() != null) ;
        controller.pause().resume();
        tap(row);
        assertEquals(TripPlanOverviewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
