package com.taltevan.app.discovery;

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
