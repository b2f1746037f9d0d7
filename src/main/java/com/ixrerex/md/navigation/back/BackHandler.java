package com.ixrerex.md.navigation.back;

import com.ixrerex.md.network.calls.CallHelper;

/** What leaving a screen by back does beyond the navigation itself: the calls under way stop. */
public final class BackHandler {
    private BackHandler() {
    }

    public static void onBackPressed() {
        CallHelper.cancelAll();
    }
}
