package com.taltevan.app.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.taltevan.app.AppTestCase;
import com.taltevan.app.R;
import com.taltevan.app.activity.MainActivity;
import com.taltevan.app.activity.SetPreferencesActivity;
import com.taltevan.app.activity.SplashActivity;
import com.taltevan.app.activity.TutorPermissionsActivity;
import com.taltevan.app.activity.TutorialActivity;
import com.taltevan.app.activity.UsersInterestsActivity;
import com.taltevan.app.activity.account.SignInSocialActivity;
import com.taltevan.app.activity.account.SignUpActivity;
import com.taltevan.app.models.ItemModel;
import com.taltevan.app.models.Payload;
import com.taltevan.app.storage.UserSettings;
import com.taltevan.app.utils.Common;
import com.taltevan.app.utils.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The launcher screen routes a first run through onboarding to the main screen. */
public class StartRoutingTest extends AppTestCase {

    private static List<String> launchSplash(Intent intent) {
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return startedScreens();
    }

    private static List<String> startedScreens() {
        List<String> names = new ArrayList<>();
        Intent next;
        while ((next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            names.add(0, next.getComponent().getClassName());
        }
        return names;
    }

    private static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        startedScreens();
        return activity;
    }

    /** Opens the screen that the previous one started, with the extras it was given. */
    private static Activity openStarted() {
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(screen, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aFirstRunStartsWithLanguageAndCurrency() {
        List<String> started = launchSplash(new Intent());
        assertEquals(List.of(SetPreferencesActivity.class.getName()), started);
    }

    @Test
    public void theSplashRoutesByTheSavedOnboardingStep() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        PreferenceUtil.setBoolean(context, PreferenceUtil.START_APP_TUTORIAL_FIRST, true);
        assertEquals(List.of(TutorialActivity.class.getName(), UsersInterestsActivity.class.getName()),
                launchSplash(new Intent()));

        PreferenceUtil.setInt(context, PreferenceUtil.START_APP_TUTORIAL_PERMISSION, 1);
        assertEquals(List.of(TutorPermissionsActivity.class.getName()), launchSplash(new Intent()));

        PreferenceUtil.setInt(context, PreferenceUtil.START_APP_TUTORIAL_PERMISSION, 2);
        assertEquals(List.of(UsersInterestsActivity.class.getName()), launchSplash(new Intent()));

        PreferenceUtil.setInt(context, PreferenceUtil.START_APP_TUTORIAL_PERMISSION, 3);
        assertEquals(List.of(SignInSocialActivity.class.getName()), launchSplash(new Intent()));

        PreferenceUtil.setBoolean(context, PreferenceUtil.START_APP_TUTORIAL, true);
        assertEquals(List.of(MainActivity.class.getName()), launchSplash(new Intent()));
    }

    @Test
    public void aTappedPushSkipsOnboardingAndReachesTheMainScreen() {
        Intent push = new Intent().putExtra("google.message_id", "1").putExtra("type", "Item");
        Robolectric.buildActivity(SplashActivity.class, push).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getSerializableExtra("BUNDLE_NOTIFICATION") instanceof Payload);
    }

    @Test
    public void eachOnboardingScreenMovesOnAndRemembersTheStep() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        open(SetPreferencesActivity.class).findViewById(R.id.mSetupNext).performClick();
        assertTrue(PreferenceUtil.hasKey(PreferenceUtil.START_APP_TUTORIAL_FIRST));

        Activity tutorial = openStarted();
        assertTrue(tutorial instanceof TutorialActivity);
        tutorial.findViewById(R.id.mTutorialGetStart).performClick();
        assertEquals(1, PreferenceUtil.getInt(context, PreferenceUtil.START_APP_TUTORIAL_PERMISSION));

        Activity permissions = openStarted();
        assertTrue(permissions instanceof TutorPermissionsActivity);
        permissions.findViewById(R.id.mTutorPermissionsDeny).performClick();
        assertEquals(2, PreferenceUtil.getInt(context, PreferenceUtil.START_APP_TUTORIAL_PERMISSION));

        Activity interests = openStarted();
        assertTrue(interests instanceof UsersInterestsActivity);
        TextView skip = interests.findViewById(R.id.mFakeActionBarRightButton);
        assertEquals(context.getString(R.string.skip), skip.getText().toString());
        skip.performClick();
        assertEquals(List.of(SignInSocialActivity.class.getName()), startedScreens());
    }

    @Test
    public void theInterestsScreenListsTheServersTribes() {
        UsersInterestsActivity activity = open(UsersInterestsActivity.class);
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.mInterestRecyclerView);
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
    }

    @Test
    public void skippingSignInOpensTheMainScreenWithItsTabs() {
        SignInSocialActivity.open(Robolectric.buildActivity(SplashActivity.class).get());
        Intent hub = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SignInSocialActivity activity = Robolectric.buildActivity(SignInSocialActivity.class, hub).setup().get();
        activity.findViewById(R.id.sign_in_skip_txt).performClick();
        List<String> started = startedScreens();
        assertEquals(MainActivity.class.getName(), started.get(started.size() - 1));
        assertFalse(Common.isLogin());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        androidx.fragment.app.FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.for_you))
                instanceof com.taltevan.app.fragments.HomeTabFragment);
        tabs.setCurrentTab(1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.tab_trip))
                instanceof com.taltevan.app.fragments.TabTripsFragment);
        assertEquals(1, tabs.getCurrentTab());
    }

    /** Taps the row of the language with this code in the sheet that the language row opens. */
    private static void chooseLanguage(SetPreferencesActivity setup, String code) {
        setup.findViewById(R.id.mSetupLanguage).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        List<ItemModel> languages = UserSettings.INSTANCE.getListLanguages(setup);
        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i).getValue().equals(code)) {
                ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(i).performClick();
            }
        }
    }

    private static String agreement(Activity signUp) {
        return ((android.widget.TextView) signUp.findViewById(R.id.signup_terms_of_user_button)).getText().toString();
    }

    @Test
    public void choosingVietnameseOnFirstRunSwitchesTheAppsText() {
        Locale before = Locale.getDefault();
        try {
            SetPreferencesActivity setup = open(SetPreferencesActivity.class);
            chooseLanguage(setup, "vi");
            assertEquals("Tiếng Việt", ((android.widget.TextView) setup.findViewById(R.id.mSetupLanguageText)).getText().toString());
            setup.findViewById(R.id.mSetupNext).performClick();
            openStarted().findViewById(R.id.mTutorialGetStart).performClick();
            openStarted().findViewById(R.id.mTutorPermissionsDeny).performClick();
            openStarted().findViewById(R.id.mFakeActionBarRightButton).performClick();
            openStarted().findViewById(R.id.signup_button).performClick();
            Activity signUp = openStarted();
            assertEquals("Khi chạm đăng ký, bạn đồng ý với " + signUp.getString(R.string.terms_conditions) + " và "
                    + signUp.getString(R.string.privacy_policy) + " của chúng tôi.", agreement(signUp));

            chooseLanguage(open(SetPreferencesActivity.class), "en");
            signUp = open(SignUpActivity.class);
            assertEquals("By tapping sign up, you agree to our " + signUp.getString(R.string.terms_conditions) + " and "
                    + signUp.getString(R.string.privacy_policy) + ".", agreement(signUp));
        } finally {
            Locale.setDefault(before);
        }
    }
}
