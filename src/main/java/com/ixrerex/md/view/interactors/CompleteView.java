package com.ixrerex.md.view.interactors;

import android.content.Context;

import com.ixrerex.sdk.models.CredentialsModel;

/** The completion screen, as CompletePresenter drives it. */
public interface CompleteView {
    Context getContext();

    CredentialsModel getCredentialsModel();

    void uploadComplete();

    void onError(Throwable error);
}
