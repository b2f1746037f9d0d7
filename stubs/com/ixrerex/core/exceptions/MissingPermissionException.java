/*
 * Stand-in for part of the ID-scanning SDK (com.ixrerex), outside code that no registry serves:
 * written from this project's callers, with the members they call.
 */
package com.ixrerex.core.exceptions;

import java.util.Arrays;

public class MissingPermissionException extends Exception {
    private final String[] permissions;

    public MissingPermissionException(String[] permissions) {
        super("Missing permissions: " + Arrays.toString(permissions));
        this.permissions = permissions;
    }

    public String[] getPermissions() {
        return permissions;
    }
}
