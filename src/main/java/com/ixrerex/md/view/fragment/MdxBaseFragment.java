/*
 * Abstract base for these fragments that reports the layout orientation to subclasses through
 * handleOrientationChange. It calls it with rebuild false from onViewCreated and with rebuild true
 * from onConfigurationChanged. A tablet always counts as portrait.
 */
package com.ixrerex.md.view.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.ixrerex.core.mvp.presenter.Presenter;
import com.ixrerex.sdk.view.fragment.BaseFragment;

public abstract class MdxBaseFragment<T extends Presenter> extends BaseFragment<T, IMdFragmentCallback> {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On first creation the rotation manager supplies the current orientation.
        handleOrientationChange(callback.getRotationManager().isScreenPortrait() || callback.getRotationManager().isTablet(), false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On a change, the new configuration's orientation is used instead of asking the rotation
        // manager.
        handleOrientationChange(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT || callback.getRotationManager().isTablet(), true);
    }

    /**
     * Called in onViewCreated and onConfig changed
     *
     * @param portrait Is screen currently in portrait?
     * @param rebuild  Is called from onConfigChanged?
     */
    public abstract void handleOrientationChange(boolean portrait, boolean rebuild);

}
