/*
 * Rewrites a camera photo so its pixels stand upright, using the rotation its EXIF orientation tag
 * records.
 */
package com.galridex.veridocsdk.ui.camera

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.File
import java.io.FileOutputStream

object ImageRotator {

    /** Writes [source] to [target] as a JPEG turned upright by its EXIF orientation. */
    fun prepareAndStoreImageFile(source: File, target: File) {
        // Only the three pure rotations turn the image; a normal, mirrored or missing orientation
        // gives 0 degrees, e.g. ROTATE_270 turns it 270 degrees.
        val degrees = when (ExifInterface(source.absolutePath).getAttributeInt(
            ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL
        )) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> 0f
        }
        val bitmap = BitmapFactory.decodeFile(source.absolutePath)
        val upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, Matrix().apply { postRotate(degrees) }, true)
        // Quality 90 of 100; the stream is closed even when compress fails.
        FileOutputStream(target).use { upright.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    }
}
