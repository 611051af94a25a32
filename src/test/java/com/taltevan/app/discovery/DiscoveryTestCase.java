package com.taltevan.app.discovery;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltevan.app.AppTestCase;
import com.taltevan.app.dto.user.UserObjectDto;
import com.taltevan.app.utils.Common;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.junit.After;

/**
 * Discovery tests reach the server stand-in directly only to set up an account or to read state
 * back; the screens under test make their own calls.
 */
public abstract class DiscoveryTestCase extends AppTestCase {

    @After
    public void signOutOfTheApp() {
        Common.logout(null);
    }

    /** Calls the server stand-in with an optional JSON body and token; returns the parsed body. */
    protected static JsonElement call(String method, String path, JsonObject body, String token) {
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
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The list in the view tree that shows the given adapter, or null. */
    protected static RecyclerView listOf(View root, RecyclerView.Adapter<?> adapter) {
        if (root instanceof RecyclerView && ((RecyclerView) root).getAdapter() == adapter) {
            return (RecyclerView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                RecyclerView found = listOf(((ViewGroup) root).getChildAt(i), adapter);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps a row of a list, laying the list out first as a screen would. */
    protected static void tapRow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** A new account on the server, signed in in the app. */
    protected static UserObjectDto signUpAndSignIn(String name) {
        JsonObject body = new JsonObject();
        body.addProperty("email", "d" + UUID.randomUUID().toString().substring(0, 8) + "@travelapp.example");
        body.addProperty("password", "secret123");
        body.addProperty("name", name);
        JsonObject answer = call("POST", "/api/v1/users/sign_up", body, null).getAsJsonObject();
        UserObjectDto user = new Gson().fromJson(answer.get("object"), UserObjectDto.class);
        Common.saveLogin(user, true);
        return user;
    }
}
