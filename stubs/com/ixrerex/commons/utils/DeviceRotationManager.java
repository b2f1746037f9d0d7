/*
 * Stand-in for part of the ID-scanning SDK (com.ixrerex), outside code that no registry serves:
 * written from this project's callers, with the members they call.
 */
package com.ixrerex.commons.utils;

import android.app.Activity;
import android.content.res.Configuration;

/** The screen's orientation and size class, read from the activity's configuration. */
public class DeviceRotationManager {
    private final Activity activity;

    public DeviceRotationManager(Activity activity) {
        this.activity = activity;
    }

    public boolean isScreenPortrait() {
        return activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isTablet() {
        return activity.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
