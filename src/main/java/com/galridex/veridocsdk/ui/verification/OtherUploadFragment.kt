/*
 * Lets the user collect one or more document images, taken with the in-app CameraActivity or
 * picked from the gallery, and hands them on to the next verification step. Each new image is
 * appended both to the FilesAdapter list and to the shared VerificationViewModel.files, so the
 * list row positions and the view model indices stay aligned. Gallery picks are resolved to a
 * file, or copied into the cache when no path exists, and compressed in a coroutine before being
 * added. The first added image switches the hint text and reveals the next button. The adapter
 * calls back through uploadFile and deleteFile.
 */
package com.galridex.veridocsdk.ui.verification

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galridex.veridocsdk.R
import com.galridex.veridocsdk.databinding.FragmentOtherUploadBinding
import com.galridex.veridocsdk.ui.camera.CameraActivity
import com.galridex.veridocsdk.ui.extension.showMessage
import com.galridex.veridocsdk.ui.verification.adapter.FilesAdapter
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
import java.io.IOException
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Acts as the FilesAdapter callback: the adapter asks it to add a file and reports deletions by
 * row position.
 */
class OtherUploadFragment : Fragment(), FilesAdapter.FileUploadCallback {

    private var isIne: Boolean = false
    private var username: String? = null
    private var token: String? = null
    /**
     * Passed on to SendIdFragment when the user continues.
     */
    private var isPassport: Boolean = false
    private val verificationViewModel by sharedViewModel<VerificationViewModel>()

    private var imageUri: Uri? = null
    private lateinit var textView26: TextView
    private lateinit var currentPhotoPath: String
    /**
     * Holds the latest compressed gallery image; setFile reads it right after it is assigned.
     */
    private lateinit var file: File
    private var binding: FragmentOtherUploadBinding? = null
    private lateinit var recycler: RecyclerView
    private lateinit var nextButton: Button

    val mAdapter = FilesAdapter(this)
    val mManager = LinearLayoutManager(context)
    /**
     * Registered at construction because activity result launchers must be registered before the
     * fragment reaches STARTED. CameraActivity returns the image path in the "Path" extra, and the
     * `!!` throws if that extra is missing. The file is added without compression. The empty check
     * runs before the add, so the hint text and next button change only for the first image.
     */
    var resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            val directPath = data?.getStringExtra("Path")
            val file = File(directPath!!)
            mAdapter.addItem(file)
            if (verificationViewModel.files.isEmpty()) {
                textView26.text = getString(R.string.other_message_2)
                nextButton.visibility = View.VISIBLE
            }
            verificationViewModel.files.add(file)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads "param2" into token, but newInstance does not set that key, so token stays null
        // unless callers supply it elsewhere. The next step uses the view model's token instead.
        arguments?.let {
            isIne = it.getBoolean("param1")
            username = it.getString("param3")
            token = it.getString("param2")
            isPassport = it.getBoolean("isPassport")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated without the binding class, so binding stays null and views are
        // looked up by id in onViewCreated.
        return View.inflate(context, R.layout.fragment_other_upload, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recycler = view.findViewById(R.id.recycler)
        nextButton = view.findViewById(R.id.nextButton)
        textView26 = view.findViewById(R.id.textView26)

        // Only full data-set change notifications reach onChanged, so the list scrolls toward its
        // end only after such a change.
        mAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                mManager.smoothScrollToPosition(recycler, null, mAdapter.itemCount)
            }
        })

        recycler.adapter = mAdapter
        recycler.layoutManager = mManager
        recycler.setHasFixedSize(true)

        nextButton.setOnClickListener {
            // Pops the top back-stack entry first, then adds SendIdFragment into mFrame without
            // putting it on the back stack. The `!!` throws if no username argument was given.
            activity?.supportFragmentManager?.popBackStackImmediate()
            activity?.supportFragmentManager?.beginTransaction()?.let {
                it
                    .add(
                        R.id.mFrame,
                        SendIdFragment.newInstance(username!!, "poa", isPassport, verificationViewModel.token),
                        "SendIdFragment"
                    )
                    .commit()
            }
        }
    }

    private fun dialogCameraGallery() {
        // The chosen row is matched by its label text, so the labels here and in the comparisons
        // below must stay identical.
        val arrayString: Array<CharSequence> = arrayOf("Cámara", "Galería")
        val builder = AlertDialog.Builder(requireContext())
        builder.run {
            setTitle("Agregar Imagen")
            // Not cancelable, so the dialog closes only through a row or the cancel button, which
            // does nothing else.
            setCancelable(false)
            setItems(arrayString) { _, position ->
                if (arrayString[position] == "Cámara") {
                    invokeCamera()
                } else if (arrayString[position] == "Galería") {
                    invokeGallery()
                }
            }
            setNegativeButton(getString(R.string.dialog_txt_cancel)) { _, _ -> }
            show()
        }
    }

    private fun invokeGallery() {
        Dexter.withContext(context)
            .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
            .withListener(object : PermissionListener {
                override fun onPermissionGranted(response: PermissionGrantedResponse) {
                    val photoPickerIntent = Intent(Intent.ACTION_PICK)
                    photoPickerIntent.type = "image/*"
                    // ACTION_PICK is narrowed to JPEG and PNG. The result comes back through
                    // onActivityResult with REQUEST_IMAGE_GALLERY.
                    photoPickerIntent.putExtra(
                        Intent.EXTRA_MIME_TYPES,
                        arrayOf("image/jpeg", "image/png")
                    )
                    startActivityForResult(photoPickerIntent, REQUEST_IMAGE_GALLERY)
                }
                override fun onPermissionDenied(response: PermissionDeniedResponse) {
                    activity?.showMessage("Necesitas este permiso para poder obtener la foto de tu galería")
                }

                override fun onPermissionRationaleShouldBeShown(
                    permission: PermissionRequest, token: PermissionToken
                ) {
                    // Skips showing any rationale and goes straight to the system permission
                    // prompt.
                    token.continuePermissionRequest()
                }
            }).check()
    }

    fun openCameraActivityForResult() {
        val cameraIntent = Intent(requireContext(), CameraActivity::class.java)
        // Always sends isIne as false, whatever this fragment's own isIne field holds.
        cameraIntent.putExtra("isIne", false)
        resultLauncher.launch(cameraIntent)
    }

    private fun invokeCamera() {
        Dexter.withContext(context)
            .withPermission(Manifest.permission.CAMERA)
            .withListener(object : PermissionListener {
                override fun onPermissionGranted(response: PermissionGrantedResponse) {
                    openCameraActivityForResult()
                }
                override fun onPermissionDenied(response: PermissionDeniedResponse) {
                    activity?.showMessage("Necesitas este permiso para poder obtener la foto desde tu cámara")
                }

                override fun onPermissionRationaleShouldBeShown(
                    permission: PermissionRequest, token: PermissionToken
                ) {
                    token.continuePermissionRequest()
                }
            })
            .check()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Handles results from dispatchTakePictureIntent. The full-size photo was written to
        // currentPhotoPath, so that field must have been set by createImageFile before this runs.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
                lifecycleScope.launch {
                    val imgFile = File(currentPhotoPath)
                    val compressedImg = Compressor.compress(requireContext(), imgFile){
                        // Both SDK branches apply the same limits of 1280 by 720 JPEG.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            default(1280, 720, Bitmap.CompressFormat.JPEG)
                        } else {
                            default(1280, 720, Bitmap.CompressFormat.JPEG)
                        }
                    }

                    mAdapter.addItem(compressedImg)

                    if (verificationViewModel.files.isEmpty()) {
                        textView26.text = getString(R.string.other_message_2)
                        nextButton.visibility = View.VISIBLE
                    }
                    verificationViewModel.files.add(compressedImg)
                }
        }
        if(requestCode == REQUEST_IMAGE_GALLERY && resultCode== Activity.RESULT_OK){
                // The `!!` throws if the picker returned no URI.
                generateFileFromGallery(data?.data!!)

        }
    }

    /**
     * Resolves a content URI to a file-system path through the MediaStore DATA column. It throws
     * when the cursor is null, the column is absent or the cursor is empty.
     * generateFileFromGallery relies on those throws to fall back to copying the content.
     */
    fun getRealPathFromUri(context: Context, contentUri: Uri?): String {
        var cursor: Cursor? = null
        return try {
            val proj = arrayOf(MediaStore.Images.Media.DATA)
            cursor = contentUri?.let { context.contentResolver.query(it, proj, null, null, null) }
            val column_index: Int = cursor?.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)!!
            cursor?.moveToFirst()
            cursor!!.getString(column_index)
        } finally {
            cursor?.close()
        }
    }

    /**
     * Returns the provider's display name, or an empty string when the query yields no cursor. If
     * the name column is missing, getColumnIndex gives -1 and getString fails.
     */
    private fun getFileName(fileUri: Uri): String {
        var fileName = ""
        val context = requireContext()
        val cursor: Cursor? = context.contentResolver.query(fileUri, null, null, null, null)
        cursor.use {
            if (it != null) {
                val nameIndex: Int = it.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)
                it.moveToFirst()
                fileName = it.getString(nameIndex)
            }
        }
        return fileName
    }

    // Compresses the picture with the display name of [f] from the app's pictures directory and decodes it
    suspend fun analyzeOrientation(f: Uri?, isGallery: Boolean = false): Bitmap{
        val context = requireContext()
        val pathStorage = requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val route: String = getFileName(f!!)

        val finalFile = File(pathStorage, route)


        // Besides returning the decoded bitmap, this overwrites the shared file field. Only the
        // width and format are constrained; other limits keep the library defaults.
        file = Compressor.compress(context, finalFile){
            default(width = 1280, format = Bitmap.CompressFormat.JPEG)
        }
        val options = BitmapFactory.Options()
        return BitmapFactory.decodeFile(file.absolutePath, options)
    }

    private fun getReadableFileSize(size: Long): String {
        // Non-positive sizes return "0" with no unit.
        if(size <= 0){
            return "0"
        }

        val units: Array<String> = arrayOf("B", "KB", "MB", "GB", "TB")
        // The base-1024 exponent selects the unit. For 1536 bytes, log10(1536)/log10(1024) ≈ 1.06,
        // which truncates to 1, giving 1536/1024 = "1.5 KB". For 500 bytes the exponent is 0,
        // giving "500 B". The format uses the default locale's separators.
        val digitGroups: Int = (Math.log10(size.toDouble())/Math.log10(1024.0)).toInt()

        return DecimalFormat("#,##0.#").format(size/ Math.pow(1024.0, digitGroups.toDouble())) + " " + units[digitGroups]
    }

    private fun generateFileFromGallery(fileUri: Uri){
        val context = requireContext()

        // Without a file path (document or cloud providers, scoped storage) the content is copied
        // into the cache.
        val ogFile = try {
            val route =  getRealPathFromUri(context, fileUri)
            File(route)
        } catch (e: Exception) {
            // The temporary file name gets a random suffix from createTempFile. The `!!` throws if
            // the provider cannot open a stream.
            File.createTempFile("gallery", ".jpg", context.cacheDir).apply {
                context.contentResolver.openInputStream(fileUri)!!.use { input -> outputStream().use { input.copyTo(it) } }
            }
        }
        // Compression runs in the fragment's lifecycle scope. The coroutine is cancelled if the
        // fragment is destroyed, and then the image is never added.
        lifecycleScope.launch {
            file =
                Compressor.compress(requireContext(), ogFile) {
                    default(width = 1280, format = Bitmap.CompressFormat.JPEG)
                }
            setFile()
        }
    }

    /**
     * Mirrors the camera paths: the hint text and button change only when the list was empty
     * before this add.
     */
    private fun setFile(){
        mAdapter.addItem(file)
        if (verificationViewModel.files.isEmpty()) {
            textView26.text = getString(R.string.other_message_2)
            nextButton.visibility = View.VISIBLE
        }
        verificationViewModel.files.add(file)
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // createTempFile appends random digits after this prefix, so two photos taken in the same
        // second still get distinct names.
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val storageDir: File? = activity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir!!).apply {
            // Remembered so the REQUEST_IMAGE_CAPTURE result can locate the photo the camera app
            // wrote.
            currentPhotoPath = absolutePath
        }
    }

    private fun dispatchTakePictureIntent() {
        Intent(MediaStore.ACTION_IMAGE_CAPTURE).also { takePictureIntent ->
            val photoFile: File? = try {
                createImageFile()
            } catch (ex: IOException) {
                // If the file cannot be created, no intent is launched and the user gets no
                // message.
                null
            }
            photoFile?.also {
                // This authority must match the FileProvider declared in the app manifest, or
                // getUriForFile throws.
                val photoURI: Uri = FileProvider.getUriForFile(
                    requireContext(),
                    "com.galridex.fileprovider",
                    it
                )
                photoFile.apply {
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
                }

                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE)
            }
        }
    }

    override fun uploadFile() {
        dialogCameraGallery()
    }

    override fun deleteFile(layoutPosition: Int) {
        // Assumes layoutPosition indexes the same item in the view model list, which holds because
        // every add appends to both lists. An out-of-range position throws.
        verificationViewModel.files.removeAt(layoutPosition)
        if (verificationViewModel.files.isEmpty()) {
            textView26.text = getString(R.string.other_message_1)
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            nextButton.visibility = View.INVISIBLE
        } else {
            textView26.text = getString(R.string.other_message_2)
            nextButton.visibility = View.VISIBLE
        }
    }

    companion object {
        const val REQUEST_IMAGE_GALLERY = 1
        const val REQUEST_IMAGE_CAPTURE = 2
        const val TAG = "VerificationIdFragment"

        @JvmStatic
        fun newInstance(isIne: Boolean, isPassport: Boolean = false, username: String) =
            OtherUploadFragment().apply {
                arguments = Bundle().apply {
                    putBoolean("param1", isIne)
                    putBoolean("isPassport", isPassport)
                    putString("param3", username)
                }
            }
    }
}
