/*
 * Sends the scan-complete upload on OkHttp's threads and posts the outcome to the subscriber on
 * the main looper. Each call stays in a shared set from enqueue until it answers, so cancelAll can
 * stop it; convertError maps any failure to an IxrerexException with an error case.
 */
package com.ixrerex.md.network.calls;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixrerex.core.mvp.model.Subscriber;
import com.ixrerex.md.models.MdSettingsModel;
import com.ixrerex.persistence.DataAccess;
import com.ixrerex.sdk.exception.IxrerexErrorCase;
import com.ixrerex.sdk.exception.IxrerexException;
import com.ixrerex.sdk.models.CredentialsModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/** Runs the SDK's calls off the main thread and answers their subscribers on it. */
public final class CallHelper {

    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Concurrent, since callbacks remove calls on OkHttp threads while cancelAll may walk the set
     * on another thread.
     */
    private static final Set<Call> running = ConcurrentHashMap.newKeySet();

    private CallHelper() {
    }

    /**
     * Uploads the scanned image with the scan's settings; the subscriber gets the scan reference
     * (a String) or the error.
     */
    @SuppressWarnings("unchecked")
    public static void callComplete(Context context, CredentialsModel credentials, byte[] image, Subscriber subscriber) {
        // Read when the call is made, so the latest stored settings are sent.
        MdSettingsModel settings = DataAccess.load(context, MdSettingsModel.class);
        Call call = client.newCall(CompleteCall.request(credentials, settings, image));
        // Added before enqueue so that cancelAll can reach a call from the moment it starts.
        running.add(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                running.remove(call);
                // A cancelled call fails with an IOException; it is dropped here before it reaches
                // the subscriber.
                if (call.isCanceled()) return;
                main.post(() -> subscriber.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                running.remove(call);
                // Closes the response on every path.
                try (Response answer = response) {
                    if (!answer.isSuccessful()) {
                        // A non-2xx answer carries its status and body to onError, where
                        // convertError reads the status.
                        throw new CompleteCall.HttpError(answer.code(), answer.body().string());
                    }
                    // A body without a scanReference string throws JSONException, which also goes
                    // to onError.
                    String scanReference = new JSONObject(answer.body().string()).getString("scanReference");
                    main.post(() -> subscriber.onResult(scanReference));
                } catch (IOException | JSONException e) {
                    main.post(() -> subscriber.onError(e));
                }
            }
        });
    }

    /** Stops the calls under way; their subscribers hear nothing more. */
    public static void cancelAll() {
        for (Call call : running) {
            call.cancel();
        }
        running.clear();
    }

    /** A refused authentication can't be retried; anything else (network, server) can. */
    public static IxrerexException convertError(Context context, Throwable error, Class<?> call) {
        if (error instanceof IxrerexException) {
            return (IxrerexException) error;
        }
        int status = error instanceof CompleteCall.HttpError ? ((CompleteCall.HttpError) error).status : 0;
        // E.g. 401 or 403 gives AUTHENTICATION_FAILED; 500, or 0 for a failure without an HTTP
        // status, gives NETWORK_ERROR.
        IxrerexErrorCase errorCase = status == HttpURLConnection.HTTP_UNAUTHORIZED || status == HttpURLConnection.HTTP_FORBIDDEN ? IxrerexErrorCase.AUTHENTICATION_FAILED : IxrerexErrorCase.NETWORK_ERROR;
        // The message starts with the call class's simple name, e.g. "CompleteCall: " followed by
        // the error's own message.
        return new IxrerexException(errorCase, status, call.getSimpleName() + ": " + error.getMessage());
    }
}
