package com.ixrerex.md.view.interactors;

import android.content.Context;

/** The scan step, as MdScanPresenter drives it. */
public interface MdScanView {
    Context getContext();

    void showHelp();

    /** Hides the help and takes the document's picture. */
    void hideHelp();

    void showComplete();
}
