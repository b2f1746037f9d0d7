package com.ixrerex.md;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ixrerex.MobileSDK;
import com.ixrerex.commons.camera.CameraManager;
import com.ixrerex.commons.utils.IxrerexBroadcastManager;
import com.ixrerex.core.enums.IxrerexCameraPosition;
import com.ixrerex.core.enums.IxrerexDataCenter;
import com.ixrerex.core.exceptions.MissingPermissionException;
import com.ixrerex.core.exceptions.PlatformNotSupportedException;
import com.ixrerex.core.util.IxrerexUrlValidator;
import com.ixrerex.md.image.ImageSaver;
import com.ixrerex.md.models.MdScanPartModel;
import com.ixrerex.md.models.MdSettingsModel;
import com.ixrerex.persistence.DataAccess;
import com.ixrerex.sdk.models.CredentialsModel;

import java.util.Objects;

/**
 * Main API class for initializing and starting the SDK
 */
public class MultiDocumentSDK extends MobileSDK {

    private static MultiDocumentSDK instance;

    // Default requestCode
    public static int REQUEST_CODE = 300;

    // Intent extra keys
    public static final String EXTRA_SCAN_REFERENCE = "com.ixrerex.md.MultiDocumentSDK.EXTRA_SCAN_REFERENCE";
    public static final String EXTRA_ERROR_CODE = "com.ixrerex.md.MultiDocumentSDK.EXTRA_ERROR_CODE";
    public static final String EXTRA_DETAILED_ERROR_CODE = "com.ixrerex.md.MultiDocumentSDK.EXTRA_DETAILED_ERROR_CODE";
    public static final String EXTRA_ERROR_MESSAGE = "com.ixrerex.md.MultiDocumentSDK.EXTRA_ERROR_MESSAGE";

    private String merchantReportingCriteria = "";      // Merchant reporting criteria like location, merchant store id etc.
    private String customerId = "";                     // Mandatory customer id, like username or useremail
    private String country = "";                        // Mandatory country (ISO 3166 3 Letter)
    private String type = "";                           // Mandatory document type (passport, driving license etc)
    private String merchantScanReference = "";          // Mandatory merchant scan reference of the current scan
    private String additionalInformation = "";          // Optional additional information
    private String customDocumentCode = "";             // Optional custom document code
    private String callbackUrl = "";                    // Optional callbackUrl
    private String documentName = "";                   // Optional document name
    private boolean cameraFacingFront = false;          // Defines usage of front camera
    private boolean showHelpBeforeScan = true;          // Show info page before capturing document if available (default)

    private Activity activity;                          // Context

    private MdSettingsModel settingsModel;              // Settings passed to the scan activity
    private CredentialsModel credentialsModel;          // credentials for accessing Ixrerex library

    /**
     * @param activity Activity from which the SDK is started
     * @param apiToken API token for authentication
     * @param apiSecret API secret for authentication
     * @param dataCenter Data center to use for scanning
     *
     * @throws PlatformNotSupportedException if the platform is not supported
     */
    private MultiDocumentSDK(Activity activity, String apiToken, String apiSecret, IxrerexDataCenter dataCenter) throws PlatformNotSupportedException {
        Objects.requireNonNull(activity, "rootActivity is null");
        checkSDKRequirements(false);

        DataAccess.delete(activity, MdSettingsModel.class);
        DataAccess.delete(activity, MdScanPartModel.class);

        this.activity = activity;
        this.credentialsModel = new CredentialsModel();
        credentialsModel.setApiToken(apiToken);
        credentialsModel.setApiSecret(apiSecret);
        credentialsModel.setDataCenter(dataCenter);
    }

    /**
     * Create instance of Ixrerex SDK class to run workflow
     *
     * @param activity Activity from which the SDK is started
     * @param apiToken API token for authentication
     * @param apiSecret API secret for authentication
     * @param dataCenter Data center to use for scanning
     *
     * @return a synchronized instance of yourself
     */
    public static synchronized MultiDocumentSDK create(Activity activity, String apiToken, String apiSecret, IxrerexDataCenter dataCenter) throws
            PlatformNotSupportedException {
        if (instance == null) {
            instance = new MultiDocumentSDK(activity, apiToken, apiSecret, dataCenter);
        }
        return instance;
    }

    private static synchronized void resetInstance() {
        instance = null;
    }

    /**
     * Checks if the SDK can run on the current platform
     *
     * @return true if the platform is supported
     */
    public static boolean isSupportedPlatform() {
        return MobileSDK.isSupportedPlatform(false);
    }

    /**
     * destroys the instance of the SDK
     */
    @Override
    public synchronized void destroy() {
        DataAccess.delete(activity, MdScanPartModel.class);
        DataAccess.delete(activity, MdSettingsModel.class);
        DataAccess.delete(activity, CameraManager.PreviewProperties.class);

        IxrerexBroadcastManager.destroy();
        resetInstance();

        super.destroy();
    }

    /**
     * Sets the customer id.
     * This is used for cross verification checks, e.g username or useremail.
     *
     * @param customerId Customer id
     */
    public void setCustomerId(String customerId) {
        if(customerId == null || customerId.length() == 0 || customerId.length() > 100) {
            throw new IllegalArgumentException("CustomerId invalid");
        }
        this.customerId = customerId;
    }

    /**
     * Set country of the scanned document
     * @param country ISO3166 3 Letter code
     */
    public void setCountry(String country) {
        if(country == null || country.length() == 0 || country.length() > 3) {
            throw new IllegalArgumentException("Country invalid");
        }
        this.country = country;
    }

    /**
     * Set type of the document to be scanned
     * @param type String denoting document
     */
    public void setType(String type) {
        if(type == null || type.length() == 0 || type.length() > 100) {
            throw new IllegalArgumentException("Type invalid");
        }
        this.type = type;
    }

    /**
     * Sets the merchant scan reference that is assigned to the current scan.
     *
     * @param merchantScanReference Merchant reference of the current scan
     */
    public void setMerchantScanReference(String merchantScanReference) {
        if(merchantScanReference == null || merchantScanReference.length() == 0 || merchantScanReference.length() > 100) {
            throw new IllegalArgumentException("MerchantScanReference invalid");
        }
        this.merchantScanReference = merchantScanReference;
    }

    /**
     * Set merchant reporting criteria
     * Use this merchant reporting criteria to classify scans or users.
     *
     * @param merchantReportingCriteria Merchant reporting criteria. Will be truncated to 255 chars.
     */
    public void setMerchantReportingCriteria(String merchantReportingCriteria) {
        if(merchantReportingCriteria == null) {
            merchantReportingCriteria = "";
        } else if(merchantReportingCriteria.length() > 255) {
            merchantReportingCriteria = merchantReportingCriteria.substring(0, 255);
        }
        this.merchantReportingCriteria = merchantReportingCriteria;
    }

    /**
     * Sets the position of the camera
     *
     * @param ixrerexCameraPosition Position of the camera
     *
     * <li>{@link com.ixrerex.core.enums.IxrerexCameraPosition#BACK}</li>
     * <li>{@link com.ixrerex.core.enums.IxrerexCameraPosition#FRONT}</li>
     */
    public void setCameraPosition(IxrerexCameraPosition ixrerexCameraPosition) {
        cameraFacingFront = (ixrerexCameraPosition == IxrerexCameraPosition.FRONT);
    }

    /**
     * Show instruction page for document scans (if available)
     *
     * @param showHelpBeforeScan if true, the information page is shown
     */
    public void setShowHelpBeforeScan(boolean showHelpBeforeScan) {
        this.showHelpBeforeScan = showHelpBeforeScan;
    }

    private void buildSettingsModel() {
        ImageSaver.initLogging();

        if(country == null || country.length() == 0 || country.length() > 100) {
            throw new IllegalArgumentException("Country invalid");
        }
        if(type == null || type.length() == 0 || type.length() > 100) {
            throw new IllegalArgumentException("Type invalid");
        }
        if(customerId == null || customerId.length() == 0 || customerId.length() > 100) {
            throw new IllegalArgumentException("CustomerID invalid");
        }
        if(merchantScanReference == null || merchantScanReference.length() == 0 || merchantScanReference.length() > 100) {
            throw new IllegalArgumentException("MerchantScanReference invalid");
        }
        if(customDocumentCode.length() > 100) {
            throw new IllegalArgumentException("CustomDocumentCode invalid");
        }

        settingsModel = new MdSettingsModel();
        settingsModel.setContext(activity);

        DataAccess.delete(activity, MdSettingsModel.class);
        DataAccess.delete(activity, MdScanPartModel.class);
        DataAccess.delete(activity, CameraManager.PreviewProperties.class);

        settingsModel.setCountry(country);
        settingsModel.setType(type);
        settingsModel.setMerchantScanReference(merchantScanReference);
        settingsModel.setCustomerId(customerId);
        settingsModel.setCallbackUrl(callbackUrl);
        settingsModel.setAdditionalInformation(additionalInformation);
        settingsModel.setMerchantReportingCriteria(merchantReportingCriteria);
        settingsModel.setCustomDocumentCode(customDocumentCode);
        settingsModel.setDocumentName(documentName);
        settingsModel.setCameraFacingFront(cameraFacingFront);
        settingsModel.setShowHelpBeforeScan(showHelpBeforeScan);
    }

    /**
     * Start the SDK
     */
    @Override
    public void start() throws MissingPermissionException {
        activity.startActivityForResult(getIntent(), REQUEST_CODE);
    }

    /**
     * Same as {@link #start()} but returns the intent without starting the SDK.
     * @return Intent ready to start Multi-Document Verification
     * @throws MissingPermissionException if required permissions are missing
     */
    public Intent getIntent() throws MissingPermissionException {
        if(!hasAllRequiredPermissions(activity))
            throw new MissingPermissionException(getMissingPermissions(activity));

        buildSettingsModel();
        DataAccess.store(activity, MdSettingsModel.class, settingsModel);

        return super.getIntent(activity, MultiDocumentActivity.class, credentialsModel);
    }

    /**
     * Set your own AdditionalInformation
     *
     * @param additionalInformation AdditionalInformation value. Will be truncated to 255 chars.
     */
    public void setAdditionalInformation(String additionalInformation) {
        if(additionalInformation == null) {
            additionalInformation = "";
        } else if(additionalInformation.length() > 255) {
            additionalInformation = additionalInformation.substring(0, 255);
        }
        this.additionalInformation = additionalInformation;
    }

    /**
     *
     * @param customDocumentCode custom document code. Will be truncated to 100 chars.
     */
    public void setCustomDocumentCode(String customDocumentCode) {
        if (customDocumentCode == null) {
            customDocumentCode = "";
        } else if (customDocumentCode.length() > 100) {
            customDocumentCode = customDocumentCode.substring(0, 100);
        }
        this.customDocumentCode = customDocumentCode;
    }

    /**
     * Optional possibility to set an callback url for status updates via serverside callbacks.
     * In case of an invalid url, a warning is logged and the previous callbackUrl is kept.
     *
     * @param callbackUrl to be used for status updates
     */
    public void setCallbackUrl(String callbackUrl) {
        if (callbackUrl == null) {
            callbackUrl = "";
        }

        IxrerexUrlValidator urlValidator = new IxrerexUrlValidator(new String[]{"https"}, false, false, false, false);

        if (urlValidator.isValid(callbackUrl) && callbackUrl.length() <= 255) {
            this.callbackUrl = callbackUrl;
        } else {
            Log.w("NetverifySDK", "The provided callback url is not valid!");
        }
    }

    /**
     * Subtext to be shown on information pages
     *
     * @param documentName Custom name to be displayed on the information page. The String set here specifies the document name used in the body text on the screen.
     */
    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }
}
