/*
 * Stand-in for part of the ID-scanning SDK (com.ixrerex), outside code that no registry serves:
 * written from this project's callers, with the members they call.
 */
package com.ixrerex.commons.log;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The SDK's log: messages to Android's log, images to files. */
public final class Log {
    private Log() {
    }

    public static void i(String tag, String message) {
        android.util.Log.i(tag, message);
    }

    public static void d(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void image(Bitmap bitmap, File folder, String filename, Bitmap.CompressFormat format, int quality) {
        try (FileOutputStream out = new FileOutputStream(new File(folder, filename))) {
            bitmap.compress(format, quality, out);
        } catch (IOException e) {
            android.util.Log.w("Log", "Can't write " + filename, e);
        }
    }
}
