/*
 * Stand-in for part of the ID-scanning SDK (com.ixrerex), outside code that no registry serves:
 * written from this project's callers, with the members they call.
 */
package com.ixrerex.nv;

import android.content.Context;
import android.os.Build;

/** The ID-verification entry point; this project only asks whether the platform is supported. */
public final class NetverifySDK {
    private NetverifySDK() {
    }

    public static boolean isSupportedPlatform(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
