package com.taltevan.app;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevan.app.activity.MainActivity;
import com.taltevan.app.activity.SetPreferencesActivity;
import com.taltevan.app.activity.SplashActivity;
import com.taltevan.app.activity.TutorPermissionsActivity;
import com.taltevan.app.activity.TutorialActivity;
import com.taltevan.app.activity.UsersInterestsActivity;
import com.taltevan.app.activity.account.SignInSocialActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the app as Android does (the application from the manifest, then the launcher screen)
 * against the server stand-in, and follows the first-run routing as a user who moves on at each
 * step: every screen that comes up is printed with its visible text, until the main screen.
 * Run it with: mvn test -Dtest=AppStart
 * The screen is made tall so that whole lists show.
 */
@Config(qualifiers = "w411dp-h2400dp")
public class AppStart extends AppTestCase {
    /** The control a user taps to move on from each first-run screen. */
    private static final Map<Class<?>, Integer> NEXT = new HashMap<>();

    static {
        NEXT.put(SetPreferencesActivity.class, R.id.mSetupNext);
        NEXT.put(TutorialActivity.class, R.id.mTutorialGetStart);
        NEXT.put(TutorPermissionsActivity.class, R.id.mTutorPermissionsDeny);
        NEXT.put(UsersInterestsActivity.class, R.id.mFakeActionBarRightButton);
        NEXT.put(SignInSocialActivity.class, R.id.sign_in_skip_txt);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class);
        Deque<Intent> underneath = new ArrayDeque<>();
        Intent next = launch;
        for (int step = 0; next != null && step < 12; step++) {
            Class<?> screen = Class.forName(next.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen, next).setup().get();
            settle(Duration.ofSeconds(3));
            print(activity);
            if (screen == MainActivity.class) {
                break;
            }
            Integer control = NEXT.get(screen);
            if (control != null) {
                activity.findViewById(control).performClick();
                settle(Duration.ofSeconds(1));
            }
            List<Intent> started = new ArrayList<>();
            Intent intent;
            while ((intent = Shadows.shadowOf(app).getNextStartedActivity()) != null) {
                started.add(0, intent);
            }
            for (int i = 0; i < started.size() - 1; i++) {
                underneath.push(started.get(i));
            }
            next = started.isEmpty() ? underneath.poll() : started.get(started.size() - 1);
        }
    }

    /** Lets delayed posts run and the server's answers arrive. */
    private static void settle(Duration time) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(time.dividedBy(20));
            Thread.sleep(20);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        List<String> lines = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), lines);
        for (String line : lines) {
            System.out.println("   " + line);
        }
    }

    private static void collect(View view, List<String> lines) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                lines.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), lines);
            }
        }
    }
}
