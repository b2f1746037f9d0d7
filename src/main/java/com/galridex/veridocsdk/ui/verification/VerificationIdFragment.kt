/*
 * Drives the front-side capture step of an identity document upload, for either a two-sided ID
 * (isIne) or a passport. A picture comes either from CameraActivity through resultLauncher, which
 * returns a file path, or from the system gallery through onActivityResult; both paths store a
 * Bitmap in the shared VerificationViewModel's imageFront and a File through setImageFrontFile,
 * then tell the child VerificationImageFragment to reload. Once imageFront is set, the next button
 * moves on to the back-side fragment for an ID or to SendIdFragment for a passport. State is
 * shared with other screens only through the activity-scoped view model, and several fields (file,
 * currentPhotoPath, childFragment) must be assigned before the code that reads them runs.
 */
package com.galridex.veridocsdk.ui.verification

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.galridex.veridocsdk.BR
import com.galridex.veridocsdk.R
import com.galridex.veridocsdk.databinding.FragmentIdUploadBinding
import com.galridex.veridocsdk.ui.camera.CameraActivity
import com.galridex.veridocsdk.ui.extension.showMessage
import com.galridex.veridocsdk.ui.verification.viewmodel.VerificationViewModel
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import id.zelory.compressor.Compressor
import id.zelory.compressor.constraint.default
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import org.apache.commons.io.IOUtils
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class VerificationIdFragment : Fragment() {
    private lateinit var binding: FragmentIdUploadBinding
    /**
     * Set only by createImageFile and read back in the REQUEST_IMAGE_CAPTURE branch of
     * onActivityResult, so a capture result must follow a createImageFile call on this same
     * instance.
     */
    private lateinit var currentPhotoPath: String
    /**
     * Holds the compressed gallery copy written by compressImage; analyzeOrientation decodes from
     * this field rather than from a parameter, so it must be assigned first.
     */
    private lateinit var file: File
    /**
     * Koin's sharedViewModel scopes the view model to the host activity, so imageFront survives
     * replacing this fragment and is seen by the back-side and send fragments.
     */
    private val verificationViewModel: VerificationViewModel by sharedViewModel()
    /**
     * True selects the two-sided ID flow, false the passport flow; it is forwarded to the child
     * preview fragment and to CameraActivity.
     */
    private var isIne: Boolean = false
    private var token: String? = null
    private var username: String? = null
    private var imageUri: Uri? = null
    private var param2: String? = null

    companion object {
        const val TAG = "VerificationIdFragment"
        const val REQUEST_IMAGE_GALLERY: Int = 1
        const val REQUEST_IMAGE_CAPTURE: Int = 2

        @JvmStatic
        fun newInstance(isIne: Boolean, param2: String, username: String, token: String) =
            VerificationIdFragment().apply {
                // Keys map to onCreate: "param1" is isIne, "param2" is stored in param2,
                // "param3" is username, "param4" is token.
                arguments = Bundle().apply {
                    putBoolean("param1", isIne)
                    putString("param2", param2)
                    putString("param3", username)
                    putString("param4", token)
                }
            }
    }

    /**
     * Assigned in onViewCreated; both result handlers call loadImage on it, so they rely on the
     * view having been created.
     */
    private lateinit var childFragment: VerificationImageFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

            isIne = it.getBoolean("param1")
            param2 = it.getString("param2")
            username = it.getString("param3")
            token = it.getString("param4")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_id_upload,
            container, false
        )
        binding.setVariable(BR.vm, verificationViewModel)
        binding.lifecycleOwner = this

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Para el pasaporte se oculta view2; textView21 queda invisible
        // pero conserva su espacio.

        if (!isIne) {

            binding.apply {
                view2.visibility = View.GONE
                textView21.visibility = View.INVISIBLE
                textView22.text = "Enviar pasaporte"
            }
        }

        // Rebuilds the screen from the view model, for example when returning here from the back
        // stack: an existing front image shows the preview child and the continue and retry
        // controls.
        if (verificationViewModel.imageFront.value != null) {
            childFragment = VerificationImageFragment.newInstance(isIne, true)
            childFragmentManager.beginTransaction().replace(R.id.frameLayout, childFragment)
                .commit()
            binding.nextButton.text = "Continuar"
            binding.retryButton.visibility = View.VISIBLE
        } else {
            childFragment = VerificationImageFragment.newInstance(isIne, false)
            childFragmentManager.beginTransaction().replace(R.id.frameLayout, childFragment)
                .commit()
            binding.nextButton.text = "Seleccionar Archivo"
            binding.retryButton.visibility = View.INVISIBLE
        }

        // With no image yet the button opens the source picker; otherwise it advances the flow.
        binding.nextButton.setOnClickListener {

            if (verificationViewModel.imageFront.value == null) {
                dialogCameraGallery()
            } else {
                // The ID flow pushes the back-side step onto the back stack so Back returns here;
                // the passport flow has no back side and goes straight to sending.
                if (isIne) {
                    activity?.supportFragmentManager?.beginTransaction()
                        ?.replace(
                            R.id.mFrame,
                            VerificationIdBackFragment.newInstance(false, username!!),
                            "VerificationIdBackFragment"
                        )
                        ?.addToBackStack("VerificationIdBackFragment")
                        ?.commit()
                } else {
                    // Pops the current back-stack entry synchronously before adding
                    // SendIdFragment, so the send screen is added on top of whatever remains;
                    // username and token must be non-null or the !! throws.
                    activity?.supportFragmentManager?.popBackStackImmediate()
                    activity?.supportFragmentManager?.beginTransaction()?.add(
                        R.id.mFrame,
                        SendIdFragment.newInstance(
                            username!!,
                            "passport",
                            true,
                            token!!
                        ),
                        "SendIdFragment"
                    )?.commit()
                }
            }
        }

        binding.retryButton.setOnClickListener {
            dialogCameraGallery()
        }
    }

    /**
     * Registered in a property initializer because registerForActivityResult must be called before
     * the fragment reaches STARTED; launched from openCameraActivityForResult.
     */
    var resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val intent = result.data
                // CameraActivity is expected to return the saved image path under the "Path"
                // extra; a missing extra makes File(path!!) throw.
                val path = intent?.getStringExtra("Path")
                // Handle the Intent
                val f = File(path!!)
                verificationViewModel.setImageFrontFile(f)

                // Integer division by 1024 gives whole kilobytes, e.g. a 1,536,000-byte file logs
                // "1500 kb".
                Log.d("Prueba", ((f.length() / 1024).toString() + " kb"))
                val bitMap = BitmapFactory.decodeFile(f.absolutePath)
                verificationViewModel.imageFront.value = bitMap
                childFragment.loadImage()
                binding.nextButton.text = "Continuar"
                binding.retryButton.visibility = View.VISIBLE

            }
        }

    /**
     * Non-cancelable, so the dialog closes only through a choice or the Cancel button, whose
     * handler does nothing beyond dismissing.
     */
    private fun dialogCameraGallery() {
        val items = arrayOf<CharSequence>("Cámara", "Galería")
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle("Agregar Imagen")
        builder.setCancelable(false)
        // The callback receives the tapped index, and the label at that index picks camera or
        // gallery.
        builder.setItems(items) { dialog, item ->
            if (items[item] == "Cámara") {
                invokeCamera()
            } else if (items[item] == "Galería") {
                invokeGallery()
            }
        }
        builder.setNegativeButton(
            getString(R.string.dialog_txt_cancel)
        ) { dialog, _ -> }
        builder.show()
    }

    private fun invokeGallery() {
        // Dexter requests the permission if needed and calls back exactly one of granted or
        // denied; on the rationale callback the request simply continues, so the system prompt is
        // shown again without an explanation.
        Dexter.withContext(context)
            .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
            .withListener(object : PermissionListener {
                override fun onPermissionGranted(response: PermissionGrantedResponse) {

                    val intent = Intent(Intent.ACTION_PICK)
                    intent.type = "image/*"
                    val mimeTypes = arrayOf("image/jpeg", "image/png")
                    intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                    startActivityForResult(intent, REQUEST_IMAGE_GALLERY)
                }

                override fun onPermissionDenied(response: PermissionDeniedResponse) {

                    activity?.showMessage("Necesitas este permiso para poder obtener la foto de tu galería")

                }

                override fun onPermissionRationaleShouldBeShown(
                    permission: PermissionRequest,
                    token: PermissionToken,
                ) {
                    token.continuePermissionRequest()
                }
            }).check()
    }

    private fun invokeCamera() {
        Dexter.withContext(context)
            .withPermission(Manifest.permission.CAMERA)
            .withListener(object : PermissionListener {
                override fun onPermissionGranted(response: PermissionGrantedResponse) {

                    // Camera permission is checked here even though capture itself happens inside
                    // CameraActivity.
                    openCameraActivityForResult()
                }

                override fun onPermissionDenied(response: PermissionDeniedResponse) {

                    activity?.showMessage("Necesitas este permiso para poder obtener la foto desde tu cámara")

                }

                override fun onPermissionRationaleShouldBeShown(
                    permission: PermissionRequest,
                    token: PermissionToken,
                ) {
                    token.continuePermissionRequest()
                }
            }).check()
    }

    /**
     * Handles the two request codes started with startActivityForResult: system camera capture
     * into currentPhotoPath, and gallery selection; the CameraActivity path goes through
     * resultLauncher instead.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            // Compression runs in a coroutine, so the lines after this block run first: the
            // preview bitmap is decoded from the uncompressed capture, while the compressed file
            // reaches the view model only when the coroutine finishes.
            lifecycleScope.launch {
                // Compressor writes a new file scaled toward 1280x720 as JPEG; the captured
                // original at currentPhotoPath is left in place.
                val newFile = Compressor.compress(requireContext(), File(currentPhotoPath)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        default(width = 1280, height = 720, format = Bitmap.CompressFormat.JPEG)
                    } else {
                        default(width = 1280, height = 720, format = Bitmap.CompressFormat.JPEG)
                    }

                }
                verificationViewModel.setImageFrontFile(newFile)

                Log.d("Prueba", ((newFile.length() / 1024).toString() + " kb"))
            }
            val bitMap = BitmapFactory.decodeFile(currentPhotoPath)
            childFragment.loadImage()
            binding.nextButton.text = "Continuar"
            binding.retryButton.visibility = View.VISIBLE
            verificationViewModel.imageFront.value = bitMap
        }

        // Tries to resolve a filesystem path first; if that throws, the image is copied out of the
        // content provider into the cache instead.
        if (requestCode == REQUEST_IMAGE_GALLERY && resultCode == Activity.RESULT_OK) {
            val selectedImageUri = data?.data
            var pathFile: String
            var fileGenerated: File?
            try {
                pathFile = getRealPathFromUri(requireContext(), selectedImageUri)
                fileGenerated = File(pathFile)
            } catch (e: Exception) {
                // Returns null when the provider yields no descriptor or the display name escapes
                // the cache directory, and then fileGenerated!! in the coroutine throws.
                fileGenerated = generateFileFromGallery(selectedImageUri!!)
            }

            lifecycleScope.launch {
                // compressImage also assigns the file field, which is why the next lines can pass
                // file to setImageFrontFile.
                val bitMapGallery = compressImage(fileGenerated!!, isGallery = true)!!
                childFragment.loadImage()
                verificationViewModel.imageFront.value = bitMapGallery
                verificationViewModel.setImageFrontFile(file)
                binding.nextButton.text = "Continuar"
                binding.retryButton.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Reads the legacy MediaStore DATA column for the Uri; use closes the cursor even when this
     * returns or throws, and a null cursor or missing column throws, which the gallery branch
     * catches.
     */
    fun getRealPathFromUri(context: Context, contentUri: Uri?): String {
        context.contentResolver.query(
            contentUri!!,
            arrayOf(MediaStore.Images.Media.DATA),
            null,
            null,
            null
        ).use { cursor ->
            val columnIndex: Int =
                cursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            // The first row is taken as the answer; the result of moveToFirst is not checked.
            cursor.moveToFirst()
            return cursor.getString(columnIndex)
        }
    }

    @SuppressLint("Range")
    private fun getFileName(fileUri: Uri): String {
        var result = ""
        val cursor = requireContext().contentResolver.query(fileUri, null, null, null, null)
        if (cursor != null) {
            val nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            cursor.moveToFirst()
            result = cursor.getString(nameIndex)
            cursor.close()
        }
        return result
    }

    /**
     * File.createTempFile needs a prefix of at least three characters, so a shorter fileName
     * throws IllegalArgumentException; the directory is the app's own external Pictures folder.
     */
    private fun getPhotoFile(fileName: String): File {
        val storageDirectory = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(fileName, ".jpg", storageDirectory)
    }

    /**
     * Decodes the file field and undoes its EXIF rotation: tag values ROTATE_90, ROTATE_180 and
     * ROTATE_270 rotate the bitmap by that many degrees, and every other value, including mirrored
     * ones, returns the bitmap as decoded.
     */
    private fun analyzeOrientation(): Bitmap {
        val bitHandler = BitmapFactory.Options()
        val photo = BitmapFactory.decodeFile(file.absolutePath, bitHandler)

        val ei = try {
            ExifInterface(file.absolutePath)
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }

        val orientation: Int = ei!!.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )

        return when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> TransformationUtils.rotateImage(
                photo,
                90
            )
            ExifInterface.ORIENTATION_ROTATE_180 -> TransformationUtils.rotateImage(
                photo,
                180
            )
            ExifInterface.ORIENTATION_ROTATE_270 -> TransformationUtils.rotateImage(
                photo,
                270
            )
            else -> photo
        }
    }

    /**
     * Copies the picked content into the app cache under the provider's display name so later
     * steps can work with a plain File.
     */
    private fun generateFileFromGallery(fileUri: Uri): File? {
        val parcelFileDescriptor = requireContext().contentResolver!!.openFileDescriptor(fileUri, "r",
            null)
        if (parcelFileDescriptor != null) {
            val fileDescriptor = parcelFileDescriptor.fileDescriptor
            val inputStream: InputStream = FileInputStream(fileDescriptor)

            val cacheDir = requireContext().cacheDir
            // Wrapping the name in File(...).name keeps only its last path segment, so a display
            // name like "a/b.jpg" becomes "b.jpg".
            val file = File(cacheDir, File(getFileName(fileUri)).name)
            // The canonical-path check keeps the copy inside cacheDir; adding the separator stops
            // a sibling directory whose name merely starts with the cache path from passing.
            if (!file.canonicalPath.startsWith(cacheDir.canonicalPath + File.separator)) {
                inputStream.close()
                parcelFileDescriptor.close()
                return null
            }
            val outputStream: OutputStream = FileOutputStream(file)
            // IOUtils.copy streams the whole input into the cache file; the streams and the
            // descriptor are closed afterwards.
            IOUtils.copy(inputStream, outputStream)
            outputStream.close()
            inputStream.close()
            parcelFileDescriptor.close()
            return file
        }
        return null
    }

    /**
     * With isGallery true the input is compressed with Compressor's default settings into the file
     * field before orientation is fixed; analyzeOrientation always reads that field, not f.
     */
    private suspend fun compressImage(f: File, isGallery: Boolean = false): Bitmap? {
        if (isGallery) {
            file = Compressor.compress(requireContext(), f)
        }
        return analyzeOrientation()
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        // activity is null once the fragment is detached, and then storageDir!! throws.
        val storageDir: File? = activity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        // createTempFile inserts a generated number between the timestamp prefix and ".jpg", so
        // two captures in the same second still get distinct names.
        return File.createTempFile(
            "JPEG_${timeStamp}_", /* prefix */
            ".jpg", /* suffix */
            storageDir!! /* directory */
        ).apply {
            // Keep the path to read the photo back after capture
            currentPhotoPath = absolutePath
        }
    }

    private fun dispatchTakePictureIntent() {
        // The camera app writes the full-size photo to the Uri in EXTRA_OUTPUT and the result
        // arrives in onActivityResult with REQUEST_IMAGE_CAPTURE; nothing is launched if the file
        // can't be created.
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { takePictureIntent ->

            // Create the File where the photo should go
            val photoFile: File? = try {
                createImageFile()
            } catch (ex: IOException) {
                // Error occurred while creating the File

                null
            }
            // Continue only if the File was successfully created
            photoFile?.also {
                // getUriForFile throws IllegalArgumentException unless this authority matches a
                // declared FileProvider whose paths cover the Pictures directory.
                val photoURI: Uri = FileProvider.getUriForFile(
                    requireContext(),
                    "com.galridex.fileprovider",
                    it
                )
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE)
            }
        }
    }

    private fun setFile() {
    }

    /**
     * The isIne extra is handed to CameraActivity, and the result comes back to resultLauncher.
     */
    fun openCameraActivityForResult() {
        val intent = Intent(requireContext(), CameraActivity::class.java)
        intent.putExtra("isIne", isIne)
        resultLauncher.launch(intent)
    }

    /**
     * Same as dispatchTakePictureIntent, but resolveActivity first checks that some app can handle
     * the capture intent and does nothing otherwise.
     */
    private fun dispatchTakePictureIntent1() {
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { takePictureIntent ->

            // Ensure that there's a camera activity to handle the intent
            takePictureIntent.resolveActivity(requireActivity().packageManager)?.also {
                // Create the File where the photo should go
                val photoFile: File? = try {
                    createImageFile()
                } catch (ex: IOException) {
                    // Error occurred while creating the File

                    null
                }
                // Continue only if the File was successfully created
                photoFile?.also {
                    val photoURI: Uri = FileProvider.getUriForFile(
                        requireContext(),
                        "com.galridex.fileprovider",
                        it
                    )
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                    startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE)
                }
            }
        }
    }
}
