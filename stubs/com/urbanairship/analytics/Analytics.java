/*
 * Stand-in for a tracking service's SDK (not rebuilt): it records nothing remotely and logs what
 * it is sent under its class name as the tag, so that a run can read it.
 */
package com.urbanairship.analytics;

import android.util.Log;

public class Analytics {
    public void addEvent(CustomEvent event) {
        Log.i("UAirship", "addEvent " + event.getEventName());
    }
}
