package com.ixrerex.md.network.calls;

import com.ixrerex.sdk.models.CredentialsModel;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The upload that completes a scan: the scanned image, sent with the API credentials to the data
 * center's host, which answers the scan reference. The host of each data center is the system
 * property "ixrerex.upload.url.&lt;dc&gt;" (for example ixrerex.upload.url.us).
 */
public class CompleteCall {
    public static final String UPLOAD_URL_PROPERTY = "ixrerex.upload.url.";
    static final String DEFAULT_UPLOAD_URL = "http://127.0.0.1:8092/";

    /** A refusal from the server, with its HTTP status. */
    static class HttpError extends IOException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    static Request request(CredentialsModel credentials, byte[] image) {
        String host = System.getProperty(UPLOAD_URL_PROPERTY + credentials.getDataCenter().name().toLowerCase(Locale.ROOT), DEFAULT_UPLOAD_URL);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("image", "scan.jpg", RequestBody.create(image, MediaType.get("image/jpeg")))
                .build();
        return new Request.Builder().url(host + "complete")
                .header("Authorization", Credentials.basic(String.valueOf(credentials.getApiToken()), String.valueOf(credentials.getApiSecret())))
                .post(body)
                .build();
    }
}
