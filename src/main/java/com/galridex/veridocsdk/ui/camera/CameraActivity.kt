package com.galridex.veridocsdk.ui.camera

import android.os.Bundle
import android.os.Environment
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import com.galridex.veridocsdk.R
import java.io.File

/**
 * Takes a photo through the system camera app, then shows its preview (INE or passport, by the
 * "isIne" extra) in the camera navigation graph. The preview returns the "Path" result; leaving the
 * preview goes back to the capture step, which takes the photo again.
 */
class CameraActivity : AppCompatActivity() {

    private lateinit var host: NavHostFragment
    private lateinit var photo: File

    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicture()) { taken ->
        if (!taken) finish()
        else host.navController.navigate(
            if (intent.getBooleanExtra("isIne", false)) R.id.previewIdentification else R.id.previewPassport,
            bundleOf("uri" to photo.absolutePath)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        host = NavHostFragment.create(R.xml.nav_camera)
        supportFragmentManager.beginTransaction().replace(android.R.id.content, host)
            .setPrimaryNavigationFragment(host).commitNow()
        host.navController.addOnDestinationChangedListener { _, destination, _ ->
            if (destination.id == R.id.capture) takePhoto()
        }
    }

    private fun takePhoto() {
        photo = File.createTempFile("JPEG_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES))
        takePicture.launch(FileProvider.getUriForFile(this, "com.galridex.fileprovider", photo))
    }
}
