/*
 * Stand-in for part of the ID-scanning SDK (com.ixrerex), outside code that no registry serves:
 * written from this project's callers, with the members they call.
 */
package com.ixrerex.sdk.view.fragment;

import android.content.Context;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ixrerex.core.mvp.presenter.Presenter;
import com.ixrerex.core.mvp.presenter.RequiresPresenter;

/**
 * A fragment of the SDK's screens: its host activity is its callback, and its presenter (named by
 * RequiresPresenter) is active while the fragment is started.
 */
public abstract class BaseFragment<P extends Presenter, C extends IBaseFragmentCallback> extends Fragment {
    protected C callback;
    private P presenter;

    @Override
    @SuppressWarnings("unchecked")
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (C) context;
    }

    @SuppressWarnings("unchecked")
    public P getPresenter() {
        if (presenter == null) {
            try {
                presenter = (P) getClass().getAnnotation(RequiresPresenter.class).value().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return presenter;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onStart() {
        super.onStart();
        getPresenter().attach(this);
    }

    @Override
    public void onStop() {
        getPresenter().detach();
        super.onStop();
    }

    protected void showActionbar(boolean show) {
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            if (show) actionBar.show();
            else actionBar.hide();
        }
    }

    protected void setStatusBarColor(int color) {
        requireActivity().getWindow().setStatusBarColor(color);
    }
}
