/*
 * Stand-in for the Facebook SDK (a sign-in service, not rebuilt): it signs nobody in by itself. The
 * current AccessToken is the signed-in account; a run or test sets one to follow the whole path.
 */
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
