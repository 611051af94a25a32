package com.taltevan.app.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltevan.app.AppTestCase;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.utils.Common;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.robolectric.shadows.ShadowDialog;

/**
 * Account tests talk to the server stand-in directly only to set up a user or to read state back;
 * the screens under test make their own calls.
 */
public abstract class AccountTestCase extends AppTestCase {

    @After
    public void signOutOfTheApp() {
        Common.logout(null);
    }

    /**
     * Clicks and lets the main looper run what the click posted (ButterKnife's debounced clicks
     * are enabled again by a posted runnable).
     */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An app message dialog is up (not the progress indicator). */
    protected static boolean alertShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing();
    }

    /** The row at a position of a list, laid out at phone size. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The "dataList" of a list's adapter (the screens' own adapters keep their rows there). */
    @SuppressWarnings("unchecked")
    protected static <T> List<T> rows(RecyclerView list) {
        try {
            Field f = list.getAdapter().getClass().getDeclaredField("dataList");
            f.setAccessible(true);
            return (List<T>) f.get(list.getAdapter());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Picks the row with this text in the options sheet on screen (OptionsBottomDialog). */
    protected static void pickOption(String text) {
        View row = optionRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (row == null) throw new AssertionError("no option " + text);
        click(row);
    }

    private static View optionRow(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View row = view;
            while (row != null && !(row.getTag() instanceof Integer)) row = (View) row.getParent();
            return row;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = optionRow(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Calls the server stand-in with an optional JSON body and bearer token; returns the body. */
    protected static JsonObject call(String method, String path, JsonObject body, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) c.setRequestProperty("Authorization", token);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** A new account on the server, signed in in the app. */
    protected static UserObjectDto signUpAndSignIn(String name) {
        JsonObject body = new JsonObject();
        body.addProperty("email", "u" + UUID.randomUUID().toString().substring(0, 8) + "@travelapp.example");
        body.addProperty("password", "secret123");
        body.addProperty("name", name);
        JsonObject answer = call("POST", "/api/v1/users/sign_up", body, null);
        UserObjectDto user = new Gson().fromJson(answer.get("object"), UserObjectDto.class);
        Common.saveLogin(user, true);
        return user;
    }

    /** The seeded demo account (Minh Anh, id 1), signed in in the app. */
    protected static UserObjectDto signInDemo() {
        JsonObject body = new JsonObject();
        body.addProperty("login", "demo@travelapp.example");
        body.addProperty("password", "travel123");
        JsonObject answer = call("POST", "/api/v1/users/sign_in", body, null);
        UserObjectDto user = new Gson().fromJson(answer.get("object"), UserObjectDto.class);
        Common.saveLogin(user, true);
        return user;
    }
}
