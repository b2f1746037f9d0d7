/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt): it signs nobody in by itself. The
 * current AccessToken is the signed-in account; a run or test sets one to follow the whole path.
 */
package com.facebook;

import android.util.Log;

import org.json.JSONObject;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/** A signed-in account: its token, its profile (what "me" answers) and its granted permissions. */
public class AccessToken {
    private static AccessToken current;

    private final String token;
    private final JSONObject profile;
    private final Set<String> permissions;

    public AccessToken(String token, JSONObject profile, Collection<String> permissions) {
        this.token = token;
        this.profile = profile;
        this.permissions = new HashSet<>(permissions);
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    /** The stand-in's token never expires, so there is nothing to refresh. */
    public static void refreshCurrentAccessTokenAsync() {
        Log.i("AccessToken", "refresh: " + (current != null));
    }

    public String getToken() {
        return token;
    }

    public Set<String> getPermissions() {
        return permissions;
    }

    JSONObject getProfile() {
        return profile;
    }
}
