/*
 * Stand-in for part of the ID-scanning SDK (com.ixrerex), outside code that no registry serves:
 * written from this project's callers, with the members they call.
 */
package com.ixrerex.core.mvp.presenter;

/** A view's presenter: active between the view's start and stop. */
public abstract class Presenter<V> {
    private V view;

    public V getView() {
        return view;
    }

    public boolean isActive() {
        return view != null;
    }

    public void attach(V view) {
        this.view = view;
        onStart();
    }

    public void detach() {
        onStop();
        view = null;
    }

    protected abstract void onStart();

    protected abstract void onStop();
}
