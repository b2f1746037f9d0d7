/*
 * Stand-in for the AppsFlyer tracking SDK (a tracking service): it only logs what it is sent, under
 * the tag "AppsFlyerLib", so that a run can read it.
 */
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AppsFlyerLib {

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void startTracking(Context context) {
        Log.i("AppsFlyerLib", "startTracking " + context.getPackageName());
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i("AppsFlyerLib", "trackEvent " + eventName + " " + eventValues);
    }
}
