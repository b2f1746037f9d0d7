/*
 * Stand-in for part of the ID-scanning SDK (com.ixrerex), outside code that no registry serves:
 * written from this project's callers, with the members they call.
 */
package com.ixrerex.core.mvp.model;

/** Receives the result or the error of an asynchronous call. */
public interface Subscriber<T> {
    void onResult(T result);

    void onError(Throwable error);
}
