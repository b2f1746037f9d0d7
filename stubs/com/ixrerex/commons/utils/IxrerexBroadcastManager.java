/*
 * Stand-in for part of the ID-scanning SDK (com.ixrerex), outside code that no registry serves:
 * written from this project's callers, with the members they call.
 */
package com.ixrerex.commons.utils;

import android.util.Log;

/** The SDK's broadcast bookkeeping; this project only tears it down (MultiDocumentSDK.destroy). */
public final class IxrerexBroadcastManager {
    private IxrerexBroadcastManager() {
    }

    public static void destroy() {
        Log.i("IxrerexBroadcastManager", "destroyed");
    }
}
