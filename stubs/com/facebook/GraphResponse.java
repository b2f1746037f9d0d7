/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt): it signs nobody in by itself. The
 * current AccessToken is the signed-in account; a run or test sets one to follow the whole path.
 */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject json;
    private final FacebookException error;

    GraphResponse(JSONObject json, FacebookException error) {
        this.json = json;
        this.error = error;
    }

    public JSONObject getJSONObject() {
        return json;
    }

    public FacebookException getError() {
        return error;
    }
}
