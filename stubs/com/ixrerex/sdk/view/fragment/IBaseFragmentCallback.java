/*
 * Stand-in for part of the ID-scanning SDK (com.ixrerex), outside code that no registry serves:
 * written from this project's callers, with the members they call.
 */
package com.ixrerex.sdk.view.fragment;

import com.ixrerex.sdk.models.CredentialsModel;

/** What a fragment asks of its hosting activity. */
public interface IBaseFragmentCallback<A extends IBaseActivityCallback> {
    void registerActivityCallback(A callback);

    void setUiAutomationId(int stringId);

    CredentialsModel getCredentials();
}
