/*
 * Fragment-to-host callback that adds action bar animation and access to the device rotation
 * manager.
 */
package com.ixrerex.md.view.fragment;

import com.ixrerex.commons.utils.DeviceRotationManager;
import com.ixrerex.sdk.view.fragment.IBaseFragmentCallback;

public interface IMdFragmentCallback extends IBaseFragmentCallback<IMdActivityCallback> {
    void animateActionbar(boolean animateWithoutActionbar);

    DeviceRotationManager getRotationManager();
}
