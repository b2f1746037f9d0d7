package com.ixrerex.md.complete;

import android.os.Handler;
import android.os.Looper;

import com.ixrerex.core.mvp.presenter.Presenter;
import com.ixrerex.md.models.MdScanPartModel;
import com.ixrerex.md.models.MdSettingsModel;
import com.ixrerex.md.view.interactors.MdScanView;
import com.ixrerex.persistence.DataAccess;

/**
 * The scan step: shows the help first when the settings ask for it (HideHelpTask hides it), then
 * the view takes the picture, which is stored as the scan part. The picture is asked for once.
 */
public class MdScanPresenter extends Presenter<MdScanView> {
    static final long HELP_DURATION_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HideHelpTask hideHelpTask = new HideHelpTask(this);
    private final Runnable hideHelp = () -> {
        helpPending = false;
        hideHelpTask.run();
    };
    private boolean scanStarted;
    private boolean helpPending;

    @Override
    protected void onStart() {
        if (helpPending) {
            handler.postDelayed(hideHelp, HELP_DURATION_MS);
            return;
        }
        if (scanStarted) return;
        scanStarted = true;
        MdSettingsModel settings = DataAccess.load(getView().getContext(), MdSettingsModel.class);
        if (settings != null && settings.isShowHelpBeforeScan()) {
            getView().showHelp();
            helpPending = true;
            handler.postDelayed(hideHelp, HELP_DURATION_MS);
        } else {
            getView().hideHelp();
        }
    }

    public void onPictureTaken(byte[] jpeg) {
        MdScanPartModel part = new MdScanPartModel();
        part.setScannedImage(jpeg);
        DataAccess.store(getView().getContext(), MdScanPartModel.class, part);
        getView().showComplete();
    }

    @Override
    protected void onStop() {
        handler.removeCallbacks(hideHelp);
    }
}
