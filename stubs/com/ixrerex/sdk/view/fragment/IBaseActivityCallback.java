/*
 * Stand-in for part of the ID-scanning SDK (com.ixrerex), outside code that no registry serves:
 * written from this project's callers, with the members they call.
 */
package com.ixrerex.sdk.view.fragment;

/** What the hosting activity forwards to its current fragment. */
public interface IBaseActivityCallback {
    /** @return true when the fragment handled the back press */
    boolean onBackButtonPressed();
}
