/*
 * Stand-in for a tracking service's SDK (not rebuilt): it records nothing remotely and logs what
 * it is sent under its class name as the tag, so that a run can read it.
 */
package com.urbanairship;

import android.util.Log;

/** The user id that the push service knows this device by. */
public class NamedUser {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
        Log.i("UAirship", "namedUser " + id);
    }
}
