/*
 * Stand-in for part of the ID-scanning SDK (com.ixrerex), outside code that no registry serves:
 * written from this project's callers, with the members they call.
 */
package com.ixrerex.sdk.models;

import com.ixrerex.core.enums.IxrerexDataCenter;

import java.io.Serializable;

/** The API token, secret and data center that the scanning service's calls authenticate with. */
public class CredentialsModel implements Serializable {
    private String apiToken;
    private String apiSecret;
    private IxrerexDataCenter dataCenter;

    public String getApiToken() {
        return apiToken;
    }

    public void setApiToken(String apiToken) {
        this.apiToken = apiToken;
    }

    public String getApiSecret() {
        return apiSecret;
    }

    public void setApiSecret(String apiSecret) {
        this.apiSecret = apiSecret;
    }

    public IxrerexDataCenter getDataCenter() {
        return dataCenter;
    }

    public void setDataCenter(IxrerexDataCenter dataCenter) {
        this.dataCenter = dataCenter;
    }
}
