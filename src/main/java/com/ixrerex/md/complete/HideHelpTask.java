package com.ixrerex.md.complete;

import com.ixrerex.md.view.interactors.MdScanView;

/**
 * Hides help on the presenter's view, which must be an MdScanView.
 */
class HideHelpTask implements Runnable {
    final MdScanPresenter presenter;

    HideHelpTask(MdScanPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        ((MdScanView) presenter.getView()).hideHelp();
    }
}
