package com.taltevan.app.libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.taltevan.app.activity.account.SignInSocialActivity;
import com.taltevan.app.dto.BaseDto;
import com.taltevan.app.http.BaseParcer;
import com.taltevan.app.http.HttpPostTask;
import com.taltevan.app.utils.Common;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The legacy form requests reach the server and their answers reach the screen's handler. */
public class HttpPostTaskTest extends LibsTestCase {

    /** Collects the answers as a screen's handler gets them. */
    static class Answers extends HttpPostTask.HttpPostHandler {
        final List<String[]> successes = new ArrayList<>();
        final List<String[]> failures = new ArrayList<>();

        @Override
        public void onPostSuccess(String url, String json) {
            successes.add(new String[]{url, json});
        }

        @Override
        public void onPostFailure(String url, String json) {
            failures.add(new String[]{url, json});
        }

        int count() {
            return successes.size() + failures.size();
        }
    }

    private final Answers answers = new Answers();

    private FragmentActivity screen() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void aFormPostReachesTheServerAndItsAnswerTheHandler() throws JSONException {
        FragmentActivity screen = screen();
        HttpPostTask task = new HttpPostTask(screen, Common.ApiConfig.METHOD_POST, answers);
        task.addPostParam("email", "demo@travelapp.example");
        task.execute(Common.ApiConfig.FORGOT_PASSRORD);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());

        waitUntil(() -> answers.count() == 1);
        assertEquals(1, answers.successes.size());
        assertEquals(Common.ApiConfig.FORGOT_PASSRORD, answers.successes.get(0)[0]);
        JSONObject json = new JSONObject(answers.successes.get(0)[1]);
        assertEquals(200, json.getInt(HttpPostTask.HEADER_STATUS_CODE));
        assertTrue(json.getString("message").contains("demo@travelapp.example"));
        assertFalse(progress.isShowing());

        // the screens read the answer through the form parser
        BaseParcer parser = new BaseParcer();
        BaseDto answer = parser.jsonParse(new BaseDto(), answers.successes.get(0)[1]);
        assertTrue(answer.isSuccess());
        assertTrue(answer.getMessage().contains("demo@travelapp.example"));
        assertNull(parser.getErrorCode());
        parser.jsonParse(new BaseDto(), "<html>");
        assertEquals(Common.ApiConfig.ERROR_PARSE_NUM, parser.getErrorCode());
    }

    @Test
    public void theSignedInUserCreatesAListAndReadsItBack() throws JSONException {
        signInDemo();
        FragmentActivity screen = screen();
        HttpPostTask create = new HttpPostTask(screen, Common.ApiConfig.METHOD_POST, answers, false);
        create.addPostParam("name", "Quán ăn + cà phê Hội An");
        create.execute(Common.ApiConfig.BOOKMARKS);
        waitUntil(() -> answers.count() == 1);
        int id = new JSONObject(answers.successes.get(0)[1]).getJSONObject("object").getInt("id");

        HttpPostTask read = new HttpPostTask(screen, Common.ApiConfig.METHOD_GET, answers, false);
        read.addPostParam("per_page", "50");
        read.execute(Common.ApiConfig.BOOKMARKS + "/" + id);
        waitUntil(() -> answers.count() == 2);
        assertEquals(2, answers.successes.size());
        assertEquals("Quán ăn + cà phê Hội An", new JSONObject(answers.successes.get(1)[1]).getJSONObject("object").getString("name"));

        HttpPostTask delete = new HttpPostTask(screen, Common.ApiConfig.METHOD_DELETE, answers, false);
        delete.execute(Common.ApiConfig.BOOKMARKS + "/" + id);
        waitUntil(() -> answers.count() == 3);
        assertEquals(3, answers.successes.size());

        // the list is gone: the server's refusal is a failure with no text
        HttpPostTask again = new HttpPostTask(screen, Common.ApiConfig.METHOD_DELETE, answers, false);
        again.execute(Common.ApiConfig.BOOKMARKS + "/" + id);
        waitUntil(() -> answers.count() == 4);
        assertEquals(1, answers.failures.size());
        assertNull(answers.failures.get(0)[1]);
    }

    @Test
    public void anExpiredLoginSignsOutAndAsksToSignInAgain() {
        FragmentActivity screen = screen();
        Common.saveLogin(signInDemoUserWithToken("no-longer-valid"), true);
        new HttpPostTask(screen, Common.ApiConfig.METHOD_GET, answers, false).execute(Common.ApiConfig.BOOKMARKS);

        ShadowActivity shadow = shadowOf(screen);
        waitUntil(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult signIn = shadow.getNextStartedActivityForResult();
        assertEquals(101, signIn.requestCode);
        assertEquals(SignInSocialActivity.class.getName(), signIn.intent.getComponent().getClassName());
        assertFalse(Common.isLogin());
        assertEquals(0, answers.count());
    }

    @Test
    public void anUnreachableServerIsAFailure() {
        FragmentActivity screen = screen();
        String url = "http://127.0.0.1:1/api/v1/users/forgot_password";
        HttpPostTask task = new HttpPostTask(screen, Common.ApiConfig.METHOD_POST, answers, false);
        task.addPostParam("email", "demo@travelapp.example");
        task.execute(url);
        waitUntil(() -> answers.count() == 1);
        assertEquals(url, answers.failures.get(0)[0]);
        assertEquals("", answers.failures.get(0)[1]);
    }

    private static com.taltevan.app.dto.user.UserObjectDto signInDemoUserWithToken(String token) {
        com.taltevan.app.dto.user.UserObjectDto user = signInDemo();
        user.access_token = token;
        return user;
    }
}
