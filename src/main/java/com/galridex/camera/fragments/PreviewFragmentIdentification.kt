/*
 * Turns a captured photo into a cropped JPEG and returns its path to the hosting activity. The
 * file path arrives as the "uri" argument and goes through `displayCropImage`. That method
 * compresses the image, corrects its EXIF rotation and scales it to 1024x1920. It then cuts a
 * fixed region, writes it over a file produced by Compressor and shows it in the preview. Two
 * fields link that work to the next button: `crop` and `finalPath`. The button waits on the `crop`
 * job before sending `finalPath` back, so the crop must be launched before the button is tapped.
 */
package com.galridex.camera.fragments

import android.app.Activity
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
import com.galridex.veridocsdk.R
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
import org.apache.commons.io.FilenameUtils

class PreviewFragmentIdentification :
    BaseFragment<FragmentPreviewBinding>(R.layout.fragment_preview) {

    /**
     * Inflated on first access from the fragment's own `layoutInflater`.
     */
    override val binding: FragmentPreviewBinding by lazy {
        FragmentPreviewBinding.inflate(layoutInflater)
    }

    /**
     * Holds the absolute path of the written JPEG once a crop coroutine finishes, and stays empty
     * before that.
     */
    var finalPath = ""
    /**
     * Stays null when no "uri" argument is given; `crop?.join()` is then skipped and the empty
     * path is returned.
     */
    private var crop: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adjustInsets()

        binding.btnBack.setOnClickListener {
            onBackPressed()
        }

        // The argument is passed to `File(path)`, so it must be a filesystem path rather than a
        // content URI.
        val uri = arguments?.getString("uri")

        uri?.let {
            displayCropImage(it)
        }

        binding.nextButton.setOnClickListener {
            // Waits for the crop, so the path is never returned empty.
            lifecycleScope.launch { crop?.join(); resultToActivity(finalPath) }
        }

    }

    private fun adjustInsets() {
        activity?.window?.fitSystemWindows()
        // Pushes the back button below the system bars by the top inset each time insets are
        // dispatched.
        binding.btnBack.onWindowInsets { view, windowInsets ->
            view.setTopMargin(windowInsets.getInsets(WindowInsetsCompat.Type.systemBars()).top)
        }
    }

    /**
     * `Compressor.compress` writes a compressed copy of the file and returns it, and that copy is
     * decoded and rotated.
     */
    suspend fun compressImage(file: File): Bitmap {
        // Rotates the bitmap according to the image's EXIF orientation.
        return analyzeOrientation(Compressor.compress(requireContext(), file))

    }

    /**
     * Renames the file in place to "<suffix>.<ext>", so "scan.jpg" with suffix "front" becomes
     * "front.jpg". The new path is returned whether or not the original file existed.
     */
    fun renameFile(file: File, suffix: String): File {

        val fileExt = FilenameUtils.getExtension(file.absolutePath)
        var rename = ""

        if (file.parentFile.exists()) {
            val original = File(file.parentFile, file.name)
            val newf = File(file.parentFile, "$suffix.$fileExt")
            if (original.exists()) {
                original.renameTo(newf)
            }
            rename = newf.absolutePath
        }
        return File(rename)
    }

    /**
     * Decodes the file and reads its EXIF orientation, defaulting to NORMAL. Only the 90, 180 and
     * 270 rotations are applied; every other orientation value returns the bitmap as decoded.
     */
    private fun analyzeOrientation(file: File): Bitmap {

        val bmOptions = BitmapFactory.Options()
        var bitmap = BitmapFactory.decodeFile(file.absolutePath, bmOptions)

        var ei: ExifInterface? = null
        try {
            ei = ExifInterface(file.absolutePath)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        val orientation = ei!!.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )

        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_180 ->
                bitmap = TransformationUtils.rotateImage(bitmap, 180);

            ExifInterface.ORIENTATION_ROTATE_90 ->
                bitmap = TransformationUtils.rotateImage(bitmap, 90);

            ExifInterface.ORIENTATION_ROTATE_270 ->
                bitmap = TransformationUtils.rotateImage(bitmap, 270);
        }
        return bitmap
    }


    /**
     * Reads `DISPLAY_NAME` from the first row of a content-resolver query, and returns an empty
     * name when the query yields no cursor.
     */
    private fun getFileName(fileUri: Uri): String {
        var name = ""
        val returnCursorUri =
            requireContext().contentResolver.query(fileUri, null, null, null, null)
        if (returnCursorUri != null) {
            val nameIndex = returnCursorUri.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            returnCursorUri.moveToFirst()
            name = returnCursorUri.getString(nameIndex)
            returnCursorUri.close()
        }


        return name
    }

    /**
     * Follows the same pipeline as `displayCropImage`, but scales to 720x1280 with no crop. Its
     * job is not stored in `crop`, so the next button does not wait for it.
     */
    private fun displayCropImagePassport(path: String) {

        lifecycleScope.launch {

            val originalImage = File(path)

            val resizeBmp = compressImage(originalImage)

            //resize
            val passportBMP = Bitmap.createScaledBitmap(resizeBmp, 720, 1280, false)

            //Compresses the original to get the output file, then overwrites it with the bitmap
            // The file Compressor wrote is used only for its path; its contents are replaced by
            // the cropped JPEG at quality 90.
            val lastImage =
                Compressor.compress(requireContext(), originalImage)
            // Overwrites the Compressor output file with the re-encoded bitmap.
            val stream = FileOutputStream(lastImage)
            passportBMP.compress(Bitmap.CompressFormat.JPEG, 90, stream)
            stream.flush()
            stream.close()


            Glide.with(requireContext())
                .load(passportBMP).into(binding.imagePreview)

            Log.d("CamaraX ", lastImage.absolutePath)

            finalPath = lastImage.absolutePath

        }

    }


    /**
     * Its job is stored in `crop` so that the next button can join it before reading `finalPath`.
     */
    private fun displayCropImage(path: String) {

        crop = lifecycleScope.launch {

            val originalImage = File(path)

            val resizeBmp = compressImage(originalImage)

            //resize
            val passportBMP = Bitmap.createScaledBitmap(resizeBmp, 1024, 1920, false)

            //Creates the picture by cutting it out from the base picture
            val cropViewHeight = (passportBMP.height * 0.26).toInt()
            // The bitmap is always 1024x1920 here, so the region is 768 wide and
            // (1920*0.26).toInt() = 499 high, whatever the source size.
            val cropViewWidth = (passportBMP.width * 0.75).toInt()

            // These offsets are in scaled-bitmap pixels. The region spans x 125–893 and y
            // 708–1207, which fits inside 1024x1920. If the scale or fractions change, x+width
            // must stay ≤1024 and y+height ≤1920, or `createBitmap` throws.
            val cropViewHeightStartY = 708
            val cropViewWidthStartX = 125

            val croppedImage = Bitmap.createBitmap(
                passportBMP,
                cropViewWidthStartX,
                cropViewHeightStartY,
                cropViewWidth,
                cropViewHeight
            )

            //Compresses the original to get the output file, then overwrites it with the cropped image
            val lastImage =
                Compressor.compress(requireContext(), originalImage)
            val stream = FileOutputStream(lastImage)
            croppedImage.compress(Bitmap.CompressFormat.JPEG, 90, stream)
            stream.flush()
            stream.close()


            // The preview shows the in-memory cropped bitmap, not the file just written.
            Glide.with(requireContext())
                .load(croppedImage).into(binding.imagePreview)

            Log.d("CamaraXCaliente ", lastImage.absolutePath)

            // finalPath stays empty until this coroutine finishes; the next button waits for it.
            finalPath = lastImage.absolutePath

        }

    }

    /**
     * Returns the path under the "Path" extra with `RESULT_OK`, then finishes the hosting
     * activity.
     */
    fun resultToActivity(path: String) {
        val intent = Intent()
        intent.putExtra("Path", path)
        requireActivity().setResult(Activity.RESULT_OK, intent)
        requireActivity().finish()
    }

    /**
     * Does nothing once the fragment's view is gone, since there is no view to find the
     * `NavController` from.
     */
    override fun onBackPressed() {
        view?.let {
            Navigation.findNavController(it).popBackStack()
        }
    }


}
