// Stand-in for com.facebook.GraphRequest (Facebook SDK core). Only the /me request exists; it answers
// from the system properties "facebook.name" and "facebook.email" (each left out when unset) and the
// token's user id, and fails when the token is not the current one.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(this::execute);
    }

    private void execute() {
        AccessToken current = AccessToken.getCurrentAccessToken();
        if (accessToken == null || current == null || !accessToken.getToken().equals(current.getToken())) {
            deliver(null, new FacebookRequestError("An active access token must be used to query information about the current user."));
            return;
        }
        String fields = parameters != null ? parameters.getString("fields") : null;
        JSONObject me = new JSONObject();
        try {
            put(me, fields, "id", accessToken.getUserId());
            put(me, fields, "name", System.getProperty("facebook.name"));
            put(me, fields, "email", System.getProperty("facebook.email"));
        } catch (JSONException e) {
            deliver(null, new FacebookRequestError(e.getMessage()));
            return;
        }
        deliver(me, null);
    }

    private void deliver(JSONObject object, FacebookRequestError error) {
        if (callback != null) {
            callback.onCompleted(object, new GraphResponse(error));
        }
    }

    /** Adds the field when it has a value and is among the requested fields (all, when none are named). */
    private static void put(JSONObject object, String fields, String name, String value) throws JSONException {
        if (value == null || value.isEmpty()) {
            return;
        }
        if (fields != null) {
            boolean requested = false;
            for (String field : fields.split(",")) {
                requested |= field.trim().equals(name);
            }
            if (!requested) {
                return;
            }
        }
        object.put(name, value);
    }
}
