package com.taltevan.app.libs;

import com.google.gson.Gson;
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

import org.junit.After;

/**
 * Talks to the server stand-in directly only to sign a user in or to read state back; the code
 * under test makes its own calls.
 */
public abstract class LibsTestCase extends AppTestCase {

    @After
    public void signOutOfTheApp() {
        Common.logout(null);
    }

    /** Calls the server stand-in with an optional JSON body and token; returns the body. */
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
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The seeded demo account, signed in in the app. */
    protected static UserObjectDto signInDemo() {
        JsonObject body = new JsonObject();
        body.addProperty("login", "demo@travelapp.example");
        body.addProperty("password", "travel123");
        UserObjectDto user = new Gson().fromJson(call("POST", "/api/v1/users/sign_in", body, null).get("object"),
                UserObjectDto.class);
        Common.saveLogin(user, true);
        return user;
    }
}
