/*
 * Plain serializable holder of one scan's settings, stored and loaded through DataAccess; each
 * field is set through its setter, and unset fields keep Java defaults, null strings and false
 * flags.
 */
package com.ixrerex.md.models;

import android.content.Context;

import com.ixrerex.commons.PersistWith;

import java.io.Serializable;

/**
 * The settings of one multi-document scan, built by MultiDocumentSDK and read by its screens
 * through DataAccess. The context is not stored.
 */
@PersistWith("MdSettingsModel")
public class MdSettingsModel implements Serializable {
    /**
     * Java serialization skips this field, so a deserialized copy has it null.
     */
    private transient Context context;
    /**
     * Country, type, customer id and scan reference go into each upload as form fields.
     */
    private String country;
    private String type;
    private String merchantScanReference;
    private String customerId;
    /**
     * This and the next three are sent only when non-null and non-empty.
     */
    private String callbackUrl;
    private String additionalInformation;
    private String merchantReportingCriteria;
    private String customDocumentCode;
    /**
     * When non-empty, MdScanFragment names the document in its help text.
     */
    private String documentName;
    /**
     * When true, MdScanFragment asks the camera app for the front camera; false leaves the app's
     * own choice.
     */
    private boolean cameraFacingFront;
    /**
     * When true, MdScanPresenter shows the help for HELP_DURATION_MS, 3000 ms, before the picture
     * is asked for; false asks for it at once.
     */
    private boolean showHelpBeforeScan;

    public void setContext(Context context) {
        this.context = context;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMerchantScanReference() {
        return merchantScanReference;
    }

    public void setMerchantScanReference(String merchantScanReference) {
        this.merchantScanReference = merchantScanReference;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public String getAdditionalInformation() {
        return additionalInformation;
    }

    public void setAdditionalInformation(String additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    public String getMerchantReportingCriteria() {
        return merchantReportingCriteria;
    }

    public void setMerchantReportingCriteria(String merchantReportingCriteria) {
        this.merchantReportingCriteria = merchantReportingCriteria;
    }

    public String getCustomDocumentCode() {
        return customDocumentCode;
    }

    public void setCustomDocumentCode(String customDocumentCode) {
        this.customDocumentCode = customDocumentCode;
    }

    public String getDocumentName() {
        return documentName;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }

    public boolean isCameraFacingFront() {
        return cameraFacingFront;
    }

    public void setCameraFacingFront(boolean cameraFacingFront) {
        this.cameraFacingFront = cameraFacingFront;
    }

    public boolean isShowHelpBeforeScan() {
        return showHelpBeforeScan;
    }

    public void setShowHelpBeforeScan(boolean showHelpBeforeScan) {
        this.showHelpBeforeScan = showHelpBeforeScan;
    }
}
