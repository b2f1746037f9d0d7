/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt): it signs nobody in by itself. The
 * current AccessToken is the signed-in account; a run or test sets one to follow the whole path.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Graph calls, answered from the account of the token: "me" gives the profile's asked fields, and
 * DELETE "/me/permissions" revokes the granted permissions. Answers come on the main thread.
 */
public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final String path;
    private final HttpMethod method;
    private final Callback callback;
    private Bundle parameters;

    public GraphRequest(AccessToken token, String path, Bundle parameters, HttpMethod method, Callback callback) {
        this.token = token;
        this.path = path;
        this.parameters = parameters;
        this.method = method;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, "/me", null, HttpMethod.GET,
                response -> callback.onCompleted(response.getJSONObject(), response));
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        GraphResponse response = execute();
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(response));
    }

    private GraphResponse execute() {
        if (token == null) {
            return new GraphResponse(null, new FacebookException("No access token"));
        }
        try {
            if (method == HttpMethod.DELETE && path.equals("/me/permissions")) {
                token.getPermissions().clear();
                return new GraphResponse(new JSONObject().put("success", true), null);
            }
            if (method == HttpMethod.GET && path.equals("/me")) {
                JSONObject me = new JSONObject();
                String fields = parameters == null ? null : parameters.getString("fields");
                for (String field : (fields == null ? "id" : fields).split(",")) {
                    if (token.getProfile().has(field)) me.put(field, token.getProfile().get(field));
                }
                return new GraphResponse(me, null);
            }
        } catch (JSONException e) {
            return new GraphResponse(null, new FacebookException(e.getMessage()));
        }
        return new GraphResponse(null, new FacebookException("Unknown request " + method + " " + path));
    }
}
