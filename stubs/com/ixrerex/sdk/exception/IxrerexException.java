/*
 * Stand-in for part of the ID-scanning SDK (com.ixrerex), outside code that no registry serves:
 * written from this project's callers, with the members they call.
 */
package com.ixrerex.sdk.exception;

public class IxrerexException extends Exception {
    private final IxrerexErrorCase errorCase;
    private final int detailedErrorCase;

    public IxrerexException(IxrerexErrorCase errorCase, int detailedErrorCase, String message) {
        super(message);
        this.errorCase = errorCase;
        this.detailedErrorCase = detailedErrorCase;
    }

    public IxrerexErrorCase getErrorCase() {
        return errorCase;
    }

    public int getDetailedErrorCase() {
        return detailedErrorCase;
    }
}
