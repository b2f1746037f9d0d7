/*
 * Runnable that calls hideHelp on the given MdScanPresenter's view when run, so hiding can be
 * scheduled for later.
 */
package com.ixrerex.md.complete;

/**
 * Hides help on the presenter's view.
 */
class HideHelpTask implements Runnable {
    final MdScanPresenter presenter;

    HideHelpTask(MdScanPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.getView().hideHelp();
    }
}
