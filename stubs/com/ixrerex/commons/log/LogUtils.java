/*
 * Stand-in for part of the ID-scanning SDK (com.ixrerex), outside code that no registry serves:
 * written from this project's callers, with the members they call.
 */
package com.ixrerex.commons.log;

import java.io.File;

/**
 * Where the SDK's debug images go: a folder named by the system property "ixrerex.log.dir"; with
 * no such setting nothing is kept.
 */
public class LogUtils {
    private static File root;

    protected static void init() {
        String dir = System.getProperty("ixrerex.log.dir");
        root = dir == null ? null : new File(dir);
    }

    protected static File getSubFolder(String folder) {
        if (root == null) return null;
        File sub = new File(root, folder == null ? "" : folder);
        return sub.isDirectory() || sub.mkdirs() ? sub : null;
    }
}
