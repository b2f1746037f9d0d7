/*
 * Stand-in for part of the ID-scanning SDK (com.ixrerex), outside code that no registry serves:
 * written from this project's callers, with the members they call.
 */
package com.ixrerex.sdk.exception;

import android.content.Context;

/** What went wrong in a call to the scanning service, and whether trying again can help. */
public enum IxrerexErrorCase {
    NETWORK_ERROR(100, true, "No se pudo conectar con el servicio. Revisa tu conexión."),
    AUTHENTICATION_FAILED(200, false, "El servicio rechazó las credenciales.");

    private final int code;
    private final boolean retry;
    private final String message;

    IxrerexErrorCase(int code, boolean retry, String message) {
        this.code = code;
        this.retry = retry;
        this.message = message;
    }

    public int code() {
        return code;
    }

    public boolean retry() {
        return retry;
    }

    public String localizedMessage(Context context) {
        return message;
    }
}
