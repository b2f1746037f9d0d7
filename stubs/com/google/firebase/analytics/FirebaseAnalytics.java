/*
 * Stand-in for a tracking service's SDK (not rebuilt): it records nothing remotely and logs what
 * it is sent under its class name as the tag, so that a run can read it.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle parameters) {
        Log.i("FirebaseAnalytics", "logEvent " + name + " " + parameters);
    }
}
