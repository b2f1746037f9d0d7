package com.ixrerex.md.network.calls;

import com.ixrerex.md.models.MdSettingsModel;
import com.ixrerex.sdk.models.CredentialsModel;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The upload that completes a scan: the scanned image and the scan's settings (form fields; the
 * optional ones when set), sent with the API credentials to the data center's host, which answers
 * the scan reference. The host of each data center is the system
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

    static Request request(CredentialsModel credentials, MdSettingsModel settings, byte[] image) {
        String host = System.getProperty(UPLOAD_URL_PROPERTY + credentials.getDataCenter().name().toLowerCase(Locale.ROOT), DEFAULT_UPLOAD_URL);
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("image", "scan.jpg", RequestBody.create(image, MediaType.get("image/jpeg")))
                .addFormDataPart("country", settings.getCountry())
                .addFormDataPart("type", settings.getType())
                .addFormDataPart("customerId", settings.getCustomerId())
                .addFormDataPart("merchantScanReference", settings.getMerchantScanReference());
        addIfSet(body, "callbackUrl", settings.getCallbackUrl());
        addIfSet(body, "additionalInformation", settings.getAdditionalInformation());
        addIfSet(body, "merchantReportingCriteria", settings.getMerchantReportingCriteria());
        addIfSet(body, "customDocumentCode", settings.getCustomDocumentCode());
        return new Request.Builder().url(host + "complete")
                .header("Authorization", Credentials.basic(String.valueOf(credentials.getApiToken()), String.valueOf(credentials.getApiSecret())))
                .post(body.build())
                .build();
    }

    private static void addIfSet(MultipartBody.Builder body, String name, String value) {
        if (value != null && !value.isEmpty()) {
            body.addFormDataPart(name, value);
        }
    }
}
