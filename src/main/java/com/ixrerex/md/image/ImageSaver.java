/*
 * Writes scaled bitmaps into a LogUtils subfolder through Log.image, and reuses LogUtils
 * initialisation for setup.
 */
package com.ixrerex.md.image;

import android.graphics.Bitmap;

import com.ixrerex.commons.log.Log;
import com.ixrerex.commons.log.LogUtils;

import java.io.File;

public class ImageSaver extends LogUtils {

    public static void initLogging() {
        init();
    }

    public static void saveScaledImage(final Bitmap bm, String folder, Bitmap.CompressFormat compressFormat, int compQuality, String filename) {
        File subFolder = getSubFolder(folder);

        // For example, "page" with JPEG gives "page_scaled.jpeg", and a null filename gives
        // "scaled.jpeg".
        filename = (filename != null ? filename + "_scaled" : "scaled") + "." + compressFormat.name().toLowerCase();

        // Nothing is written when no subfolder is available.
        if (subFolder != null) {
            Log.image(bm, subFolder, filename, compressFormat, compQuality);
        }
    }

}
