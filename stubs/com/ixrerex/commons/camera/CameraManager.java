/*
 * Stand-in for part of the ID-scanning SDK (com.ixrerex), outside code that no registry serves:
 * written from this project's callers, with the members they call.
 */
package com.ixrerex.commons.camera;

import java.io.Serializable;

public class CameraManager {

    /** The camera preview's settings, persisted between scans (DataAccess). */
    public static class PreviewProperties implements Serializable {
    }
}
