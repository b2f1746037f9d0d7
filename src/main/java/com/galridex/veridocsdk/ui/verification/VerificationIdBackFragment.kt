/*
 * Lets the user supply an image of the back of an ID from either a custom camera screen or the
 * device gallery, then stores both the image file and the decoded bitmap in the shared
 * VerificationViewModel. After that it hands off to SendIdFragment. onViewCreated chooses the
 * child preview fragment and the button labels based on whether the view model already holds a
 * back bitmap. The next button opens a camera/gallery chooser until an image exists, and adds
 * SendIdFragment once one does. CameraActivity results arrive through resultLauncher as a file
 * path, while gallery picks and system-camera captures arrive in onActivityResult, told apart by
 * request code. Gallery images are resolved to a local File, compressed into the `file` field, and
 * decoded with EXIF rotation applied before reaching the view model and the preview.
 */
package com.galridex.veridocsdk.ui.verification

import android.Manifest
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import com.galridex.veridocsdk.BR
import com.galridex.veridocsdk.R
import com.galridex.veridocsdk.databinding.FragmentIdUploadBinding
import com.galridex.veridocsdk.ui.camera.CameraActivity
import com.galridex.veridocsdk.ui.camera.ImageRotator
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
import java.io.FileDescriptor
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.launch

import org.apache.commons.io.IOUtils

class VerificationIdBackFragment : Fragment() {
    private lateinit var binding: FragmentIdUploadBinding
    /**
     * Recreated in every onViewCreated; all result handlers call loadImage on it, so they rely on
     * the view having been created first.
     */
    private lateinit var childFragment: VerificationImageBackFragment
    private var imageUri: Uri? = null
    private var isIne = false
    private var username: String? = null
    private var token: String? = null

    /**
     * Holds the compressed gallery copy written by compressImage; analyzeOrientation decodes from
     * it and the gallery branch passes it to setImageBackFile, so compressImage must assign it
     * before either reads it.
     */
    private lateinit var file: File

    /**
     * Assigned only by createImageFile; the REQUEST_IMAGE_CAPTURE branch reads it, and reading a
     * lateinit before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var currentPhotoPath: String


    /**
     * Koin's sharedViewModel scopes this to the host activity, so imageBack outlives this
     * fragment's view and onViewCreated can restore the chosen image from it.
     */
    private val verificationViewModel: VerificationViewModel by sharedViewModel()

    /**
     * Registered during construction, as the Activity Result API requires before the fragment is
     * started. CameraActivity must return the saved image location in the "Path" extra, and a
     * RESULT_OK without it throws at the non-null assertion.
     */
    var resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if(result.resultCode == RESULT_OK){
            val path = result.data?.getStringExtra("Path")
            val file = File(path!!)
            verificationViewModel.setImageBackFile(file)
            Log.d("Prueba", (file.length()/1024).toString()+" kb")
            // BitmapFactory.decodeFile returns null when the file cannot be decoded, in which case
            // imageBack is set to null.
            val bitmap = BitmapFactory.decodeFile(file.absolutePath)


            verificationViewModel.imageBack.value = bitmap
            childFragment.loadImage()
            binding.nextButton.text = "Continuar"
            binding.retryButton.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // newInstance writes only the first two keys, so when the fragment is created through it,
        // token stays null.
        arguments?.let {
            isIne = it.getBoolean("param1")
            username = it.getString("param2")
            token = it.getString("param3")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_id_upload, container, false
        )
        // Binds the view model as the layout's vm variable; setting the lifecycle owner lets
        // LiveData expressions in the layout refresh automatically.
        binding.setVariable(BR.vm, verificationViewModel)
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Marks this screen as the second step by swapping which progress bar carries the
        // highlight colour.
        binding.textView21.text = "Paso 2"
        binding.view1.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.grayWhiteBackground))
        binding.view2.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.titleText))

        // Restores state when an image was already chosen, for example after returning to this
        // screen: the preview is created with true, and the buttons offer continue and retry
        // instead of file selection.
        if (verificationViewModel.imageBack.value != null) {
            childFragment =
                VerificationImageBackFragment.newInstance(true, "")
            childFragmentManager.beginTransaction()
                .replace(R.id.frameLayout, childFragment).commit()
            binding.nextButton.text = "Continuar"
            binding.retryButton.visibility = View.VISIBLE
        } else {
            childFragment =
                VerificationImageBackFragment.newInstance(false, "")
            childFragmentManager.beginTransaction()
                .replace(R.id.frameLayout, childFragment).commit()
            binding.nextButton.text = "Seleccionar Archivo"
            binding.retryButton.visibility = View.INVISIBLE
        }

        // The same button has two modes keyed on imageBack being null: with no image it opens the
        // chooser, and with one it adds SendIdFragment into the activity's mFrame. Because add is
        // used rather than replace, this fragment stays underneath.
        binding.nextButton.setOnClickListener {
            if(verificationViewModel.imageBack.value == null){
                dialogCameraGallery()
            }else {
                activity?.let {
                    it.supportFragmentManager.beginTransaction()?.apply {
                        add(
                            R.id.mFrame, SendIdFragment.newInstance(
                                username!!, "id", false, verificationViewModel.token
                            ), "SendIdFragment"
                        ).commit()
                    }
                }

            }
        }

        binding.retryButton.setOnClickListener {
            dialogCameraGallery()
        }

    }

    private fun dialogCameraGallery() {
        // The click handler below matches the tapped item by comparing its label with these exact
        // strings, so any label change must be made in both places.
        val optionsMenu = arrayOf<CharSequence>("Cámara", "Galería") // create a menuOption Array
        // create a dialog for showing the optionsMenu
        val builder =
            AlertDialog.Builder(requireContext())
        // set the items in builder
        builder.setTitle("Agregar Imagen")
        // Tapping outside the dialog or pressing back does not dismiss it; only picking an item or
        // the cancel button closes it.
        builder.setCancelable(false)
        builder.setItems(
            optionsMenu
        ) { dialogInterface, i ->
            if (optionsMenu[i] == "Cámara") {
                invokeCamera()
            } else if (optionsMenu[i] == "Galería") {
                invokeGallery()
            }
        }
        builder.setNegativeButton(
            getString(R.string.dialog_txt_cancel)
        ) { dialog, which -> }
        builder.show()
    }

    private fun invokeGallery() {
        // Requests storage read access; on grant it opens a picker restricted to JPEG and PNG, and
        // the result returns to onActivityResult under REQUEST_IMAGE_GALLERY.
        Dexter.withContext(context)
            .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
            .withListener(object : PermissionListener {
                override fun onPermissionGranted(response: PermissionGrantedResponse) {
                    val photoPickerIntent = Intent(Intent.ACTION_PICK)
                    photoPickerIntent.type = "image/*"
                    val mimeTypes = arrayOf("image/jpeg", "image/png")
                    photoPickerIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                    startActivityForResult(photoPickerIntent, REQUEST_IMAGE_GALLERY)
                }

                override fun onPermissionDenied(response: PermissionDeniedResponse) {
                   activity?.let {
                       it.showMessage("Necesitas este permiso para poder obtener la foto de tu galería")
                   }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permission: PermissionRequest,
                    token: PermissionToken,
                ) {
                    // Continues straight to the system prompt without showing any rationale to the
                    // user.
                    token.continuePermissionRequest()
                }
            }).check()
    }

    private fun invokeCamera() {
        // Requests camera access, then opens CameraActivity through resultLauncher rather than the
        // system camera intent.
        Dexter.withContext(context)
            .withPermission(Manifest.permission.CAMERA)
            .withListener(object : PermissionListener {
                override fun onPermissionGranted(response: PermissionGrantedResponse) {
                    openCameraActivityForResult()
                }

                override fun onPermissionDenied(response: PermissionDeniedResponse) {
                    activity?.let {
                        it.showMessage("Necesitas este permiso para poder obtener la foto desde tu cámara")
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permission: PermissionRequest,
                    token: PermissionToken,
                ) {
                    token.continuePermissionRequest()
                }
            }).check()
    }

    fun openCameraActivityForResult(){
        val i = Intent(requireContext(), CameraActivity::class.java)
        // Always sends true here, independent of the isIne argument read in onCreate.
        i.putExtra("isIne", true)
        resultLauncher.launch(i)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // System-camera branch: the image is rotated in place, using the same file as source and
        // target, then compressed within 1280×720 JPEG bounds. This runs in lifecycleScope because
        // Compressor.compress is a suspend function.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {

            lifecycleScope.launch {

                val file = File(currentPhotoPath)
                ImageRotator.prepareAndStoreImageFile(file, file)

                val compressedImageFile = Compressor.compress(requireContext(), file) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) default(1280, 720, Bitmap.CompressFormat.JPEG)
                    else default(1280, 720, Bitmap.CompressFormat.JPEG)
                }
                verificationViewModel.setImageBackFile(compressedImageFile)
                Log.d("Prueba", (compressedImageFile.length()/1024).toString()+" kb")

                val bitmap = BitmapFactory.decodeFile(compressedImageFile.absolutePath)

                childFragment.loadImage()
                binding.nextButton.text = "Continuar"
                binding.retryButton.visibility = View.VISIBLE
                verificationViewModel.imageBack.value = bitmap
            }
        }

        // Gallery branch. It first tries the MediaStore DATA path, and any exception falls back to
        // copying the content into cache. For example, a null DATA value makes the File
        // constructor throw NullPointerException, which also routes to the copy.
        if (requestCode == REQUEST_IMAGE_GALLERY && resultCode == RESULT_OK) {
            val uri = data?.data

            var fileGenerated : File? = null
            try {
                fileGenerated = File(getRealPathFromUri(requireContext(), uri))
            } catch (e: Exception){
                fileGenerated = generateFileFromGallery(uri!!)
            }

            lifecycleScope.launch {
                // Passing true makes compressImage write a compressed copy into `file`; that copy,
                // not fileGenerated, is what setImageBackFile receives below.
                val bitmap = compressImage(fileGenerated!!, true)

                childFragment.loadImage()
                verificationViewModel.imageBack.value = bitmap
                verificationViewModel.setImageBackFile(file)

                binding.nextButton.text = "Continuar"
                binding.retryButton.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Queries only the DATA column. A missing column makes getColumnIndexOrThrow throw
     * IllegalArgumentException, and an empty cursor makes getString throw; both propagate to the
     * gallery branch's catch. The finally block closes the cursor on every path.
     */
    fun getRealPathFromUri(context: Context, contentUri: Uri?): String {
        var cursor: Cursor? = null
        return try {
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            cursor = context.contentResolver.query(contentUri!!, proj, null, null, null)
            val columnIndex: Int = cursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            cursor.getString(columnIndex)
        } finally {
            cursor?.close()
        }
    }

    /**
     * Without isGallery, `file` is left as it is, and the bitmap is built from whatever file it
     * already holds.
     */
    suspend fun compressImage(f: File, isGallery : Boolean = false) : Bitmap {
        if(isGallery) file = Compressor.compress(requireContext(), f)

        return analyzeOrientation()
    }

    /**
     * Reads OpenableColumns.DISPLAY_NAME from the first row; if the resolver returns no cursor,
     * the initial value is returned unchanged.
     */
    private fun getFileName(fileUri: Uri): String {
        var name = ""
        val returnCursor = requireContext().contentResolver.query(fileUri, null, null, null, null)
        if (returnCursor != null) {
            val nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            returnCursor.moveToFirst()
            name = returnCursor.getString(nameIndex)
            returnCursor.close()
        }

        return name
    }

    /**
     * Copies the picked content byte for byte into the app cache under its display name. Wrapping
     * the name in File(...).name keeps only the last path segment, so "a/b.jpg" becomes "b.jpg". A
     * later pick with the same name overwrites the earlier copy. Returns null when no descriptor
     * is opened.
     */
    private fun generateFileFromGallery(fileUri: Uri): File? {
        val contentResolver = requireContext().contentResolver
        val pfd: ParcelFileDescriptor? = contentResolver!!.openFileDescriptor(fileUri, "r", null)
        if (pfd != null) {
            val fileDescriptor: FileDescriptor = pfd.fileDescriptor
            val inputStream = FileInputStream(fileDescriptor)
            val filePathDirectory = requireContext().cacheDir
            val returnFile = File(filePathDirectory, File(getFileName(fileUri)).name)
            val outputStream = FileOutputStream(returnFile)
            IOUtils.copy(inputStream, outputStream)
            outputStream.close()
            inputStream.close()
            pfd.close()
            return returnFile
        }
        return null
    }


    /**
     * Decodes `file`, then reads its EXIF orientation, defaulting to NORMAL when the tag is
     * absent. Only the 90, 180 and 270 tags lead to a rotation through Glide's
     * TransformationUtils; mirrored orientations are returned exactly as decoded.
     */
    private fun analyzeOrientation() : Bitmap {
        val options = BitmapFactory.Options()
        val path = file.absolutePath
        var bitmap = BitmapFactory.decodeFile(path, options)

        var ei: ExifInterface? = null
        try {
            ei = ExifInterface(path)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        // If the ExifInterface constructor threw IOException, ei is still null here and this
        // assertion throws NullPointerException.
        val orientation: Int = ei!!.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )
        when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> bitmap = TransformationUtils.rotateImage(bitmap, 90)
            ExifInterface.ORIENTATION_ROTATE_180 -> bitmap = TransformationUtils.rotateImage(bitmap, 180)
            ExifInterface.ORIENTATION_ROTATE_270 -> bitmap = TransformationUtils.rotateImage(bitmap, 270)
        }
        return bitmap
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        // The app-specific external Pictures directory needs no storage permission, and
        // getExternalFilesDir returns null when that storage is unavailable.
        val storageDir: File? = activity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(
            "JPEG_${timeStamp}_", /* prefix */
            ".jpg", /* suffix */
            storageDir!! /* directory */
        ).apply {
            // Records the path so that the REQUEST_IMAGE_CAPTURE branch can find the photo after
            // the camera app returns.
            currentPhotoPath = absolutePath
        }
    }

    /**
     * The camera app writes into a FileProvider URI under the "com.galridex.fileprovider"
     * authority, which must match a provider declared for the app. If the file cannot be created,
     * no intent is sent.
     */
    private fun dispatchTakePictureIntent() {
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

    companion object {
        /**
         * These codes separate the two branches of onActivityResult; resultLauncher results come
         * back through its own callback and need no code.
         */
        const val REQUEST_IMAGE_GALLERY: Int = 1
        const val REQUEST_IMAGE_CAPTURE = 2
        const val TAG = "VerificationIdBackFragment"

        @JvmStatic
        fun newInstance(isIne: Boolean, username: String) =
            VerificationIdBackFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("param1", isIne)
                    putString("param2", username)
                }
            }
    }
}
