/*
 * Marker interface used as the activity-side callback type for these fragments.
 */
package com.ixrerex.md.view.fragment;

import com.ixrerex.sdk.view.fragment.IBaseActivityCallback;

public interface IMdActivityCallback extends IBaseActivityCallback {
}
