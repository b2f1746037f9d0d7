/*
 * Runs the final upload step. On start it loads the persisted scan part and sends its scanned
 * image, with the view's credentials, through CallHelper.callComplete. The inner subscriber
 * receives the outcome of that call. A result tells the view the upload is done, and two seconds
 * later broadcasts the returned message as a CloseSdkIntent. An error is converted by
 * CallHelper.convertError and handed to the view. Callbacks return early when isActive is false.
 */
package com.ixrerex.md.complete;

import android.os.Handler;

import com.ixrerex.commons.log.Log;
import com.ixrerex.core.mvp.model.Subscriber;
import com.ixrerex.core.mvp.presenter.Presenter;
import com.ixrerex.md.CloseSdkIntent;
import com.ixrerex.md.models.MdScanPartModel;
import com.ixrerex.md.network.calls.CallHelper;
import com.ixrerex.md.network.calls.CompleteCall;
import com.ixrerex.md.view.interactors.CompleteView;
import com.ixrerex.persistence.DataAccess;
import com.ixrerex.sdk.exception.IxrerexException;

public class CompletePresenter extends Presenter<CompleteView> implements Subscriber<Object> {
    /**
     * Created in onStart and reused by startUpload, so both requests report through the same
     * callback object.
     */
    private UploadSubscriber uploadSubscriber;

    @Override
    protected void onStart() {
        Log.i("CompletePresenter", "registering for updates");
        uploadSubscriber = new UploadSubscriber();

        MdScanPartModel scanPartModel = DataAccess.load(getView().getContext(), MdScanPartModel.class);
        CallHelper.callComplete(getView().getContext(), getView().getCredentialsModel(),
                scanPartModel.getScannedImage(), uploadSubscriber);
    }

    @Override
    public void onError(Throwable error) {
        if (!isActive()) return;

        getView().onError(error);
    }

    @Override
    public void onResult(Object arg) {
        //unused
    }

    protected void broadcastMessage(String message) {
        // This runs 2000 ms after the result arrives, and by then the presenter may no longer be
        // active, so the check matters here.
        if (!isActive()) return;

        CloseSdkIntent intent = new CloseSdkIntent(message);
        getView().getContext().sendBroadcast(intent);
    }

    public void broadcastError(IxrerexException e) {
        // The intent carries the exception's error case code, its detailed error case and the
        // message localized with the view's context.
        CloseSdkIntent intent = new CloseSdkIntent(e.getErrorCase().code(),
                e.getDetailedErrorCase(), e.getErrorCase().localizedMessage(getView().getContext()));
        getView().getContext().sendBroadcast(intent);
    }

    public void startUpload() {
        // Loads the scan part again rather than reusing the one loaded in onStart, then sends the
        // same complete request.
        MdScanPartModel scanPartModel = DataAccess.load(getView().getContext(), MdScanPartModel.class);
        CallHelper.callComplete(getView().getContext(), getView().getCredentialsModel(),
                scanPartModel.getScannedImage(), uploadSubscriber);
    }

    private class UploadSubscriber implements Subscriber {

        @Override
        public void onResult(Object arg) {
            // The complete call's result is cast to String, so a result of any other type throws
            // ClassCastException here.
            onCompleteFinished((String) arg);
        }

        public void onCompleteFinished(final String message) {
            if (!isActive()) return;

            Log.d("CompletePresenter", "complete call finished");

            getView().uploadComplete();
            // broadcast the result after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    broadcastMessage(message);
                }
            }, 2000);
        }

        @Override
        public void onError(Throwable error) {
            if (!isActive()) return;

            Log.d("CompletePresenter", "finalize call finished");

            // Converts the raw error with CompleteCall as the call type, then forwards it to the
            // outer onError, which checks isActive again before telling the view.
            CompletePresenter.this.onError(CallHelper.convertError(getView().getContext(), error, CompleteCall.class));
        }
    }

    @Override
    protected void onStop() {
        //unused
    }
}
