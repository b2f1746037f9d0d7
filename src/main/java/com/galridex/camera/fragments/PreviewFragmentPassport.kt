/*
 * Shows a preview of a captured image and hands a prepared file path back to the host activity.
 * The "uri" argument is used as a plain file path: a coroutine compresses it, rotates it by its
 * EXIF orientation and scales it. It then writes the result as a JPEG into a new Compressor output
 * file and displays it. That coroutine is kept in compression and sets finalPath at its end. The
 * Next button joins it before finishing the activity with that path, and Back only pops the
 * navigation stack.
 */
package com.galridex.camera.fragments

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.util.Log
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.galridex.veridocsdk.databinding.FragmentPreviewBinding
import com.galridex.veridocsdk.ui.camera.fragments.BaseFragment
import com.galridex.veridocsdk.ui.camera.utils.fitSystemWindows
import com.galridex.veridocsdk.ui.camera.utils.onWindowInsets
import com.galridex.veridocsdk.ui.camera.utils.setTopMargin
import id.zelory.compressor.Compressor
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PreviewFragmentPassport : BaseFragment<FragmentPreviewBinding>(com.galridex.veridocsdk.R.layout.fragment_preview) {

    override val binding by lazy { FragmentPreviewBinding.inflate(layoutInflater) }
    /**
     * Holds the written JPEG's absolute path once displayCropImage's coroutine ends; shared
     * between that coroutine and the Next button.
     */
    var finalPath: String = ""
    /**
     * The job started by displayCropImage, or null when no "uri" argument was given, in which case
     * join is skipped.
     */
    private var compression: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        adjustInsets()

        binding.btnBack.setOnClickListener {
            onBackPressed()
        }

        // The string goes straight into File(path) later, so it must be a filesystem path rather
        // than a content URI.
        val uri = arguments?.getString("uri")

        if (uri != null) {
            displayCropImage(uri)
        }
        binding.nextButton.setOnClickListener {
            // Waits for the compression, so the path is never returned empty.
            lifecycleScope.launch { compression?.join(); resultToActivity(finalPath) }
        }

    }

    private fun adjustInsets() {
        activity?.window?.fitSystemWindows()

        binding.btnBack.onWindowInsets { v, insets ->
            v.setTopMargin(insets.getInsets(WindowInsetsCompat.Type.systemBars()).top)
        }
    }

    /**
     * Compressor writes a compressed copy of f, and the orientation is read from that copy's EXIF
     * rather than from f itself.
     */
    private suspend fun compressImage(f: File): Bitmap {
        return analyzeOrientation(Compressor.compress(requireContext(),f))
    }
    /**
     * Decodes with default options, so the bitmap is full size at this point; scaling happens
     * afterwards in displayCropImage.
     */
    private fun analyzeOrientation(file: File): Bitmap {
        val options = BitmapFactory.Options()
        val photoPath = file.absolutePath

        var bitmap = BitmapFactory.decodeFile(photoPath, options)
        var ei: ExifInterface? = null
        try {
            ei = ExifInterface(photoPath)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // Rotate the decoded bitmap according to its EXIF orientation
        val orientation: Int = ei!!.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)

        // Only the three plain rotations are handled; normal, flipped or transposed orientations
        // return the bitmap as decoded.
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> {
                bitmap = TransformationUtils.rotateImage(bitmap, 90)
            }

            ExifInterface.ORIENTATION_ROTATE_180 -> {
                bitmap = TransformationUtils.rotateImage(bitmap, 180)
            }

            ExifInterface.ORIENTATION_ROTATE_270 -> {
                bitmap = TransformationUtils.rotateImage(bitmap, 270)
            }
        }
        return bitmap
    }

    /**
     * Reads DISPLAY_NAME from the first row of the query; a null cursor leaves the result as an
     * empty string.
     */
    private fun getFileName(fileUri : Uri) : String{
        var name = ""
        val returnCursor = requireContext().contentResolver.query(fileUri, null, null, null, null)
        returnCursor?.let {
            val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            it.moveToFirst()
            name = it.getString(nameIndex)
            it.close()
        }
        return name
    }

    private fun displayCropImage(path: String) {
        compression = lifecycleScope.launch {
            val f = File(path)
            val bitmap = compressImage(f)
            // The image is fitted inside 720x1280 with its aspect ratio kept, and with filtering
            // off, so a 3:4 photo becomes 720x960.
            val ratio = minOf(720f / bitmap.width, 1280f / bitmap.height)
            val scaled = Bitmap.createScaledBitmap(bitmap, (bitmap.width * ratio).toInt(), (bitmap.height * ratio).toInt(), false)

            // Compresses f a second time just to obtain a new file, whose content is then replaced
            // by the scaled JPEG at quality 90.
            val compressedImageFile = Compressor.compress(requireContext(), f)
            val out = FileOutputStream(compressedImageFile)
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, out)
            out.flush()
            out.close()

            // The preview shows the in-memory scaled bitmap, so it matches the file's pixels
            // without reading it back.
            Glide.with(requireContext()).load(scaled).into(binding.imagePreview)


            Log.d("CamaraX ", compressedImageFile.absolutePath)
            // Set only after the file is written; Next waits for this coroutine, and keeps the
            // initial value when no uri was passed.
            finalPath = compressedImageFile.absolutePath
        }
    }

    /**
     * The caller receives the path under the "Path" extra with RESULT_OK, and the activity is
     * finished right away.
     */
    fun resultToActivity(path: String) {
        val intent = Intent()
        intent.putExtra("Path", path)
        requireActivity().setResult(RESULT_OK, intent)
        requireActivity().finish()
    }

    override fun onBackPressed() {
        // Does nothing once the view is gone, since the NavController is found through it.
        view?.let { Navigation.findNavController(it).popBackStack() }
    }
}
