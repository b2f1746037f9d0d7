/*
 * Stand-in for a tracking service's SDK (not rebuilt): it records nothing remotely and logs what
 * it is sent under its class name as the tag, so that a run can read it.
 */
package com.urbanairship;

import com.urbanairship.analytics.Analytics;

public class UAirship {
    private static final UAirship INSTANCE = new UAirship();

    private final Analytics analytics = new Analytics();
    private final NamedUser namedUser = new NamedUser();

    public static UAirship shared() {
        return INSTANCE;
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    public NamedUser getNamedUser() {
        return namedUser;
    }
}
