/*
 * Tests the camera screen and the verification success screen in Robolectric. shoot() plays the
 * system camera app: it takes the capture intent that CameraActivity started, writes a JPEG of the
 * given size where that intent's output Uri points, and answers RESULT_OK. The preview fragment,
 * reached through two nested navigation hosts, then processes the picture, and the tests check the
 * size of what it writes. The success test puts a front picture into the view model before the
 * activity is created, then follows the screen through its send and its timed hand-over to
 * OccupationActivity.
 */
package com.galridex.veridocsdk

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import com.galridex.camera.fragments.PreviewFragmentIdentification
import com.galridex.camera.fragments.PreviewFragmentPassport
import com.galridex.veridocsdk.ui.camera.CameraActivity
import com.galridex.veridocsdk.ui.verification.OccupationActivity
import com.galridex.veridocsdk.ui.verification.VerificationSuccessActivity
import com.galridex.veridocsdk.ui.verification.viewmodel.VerificationViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
class CameraAndSuccessTest : AppTest() {

    /** Answers the system camera app's request with a picture written to its output. */
    private fun shoot(activity: CameraActivity, width: Int, height: Int) {
        val capture = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        // The camera writes to the output Uri, so the picture is placed in the app's external
        // Pictures folder under the Uri's last path segment.
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        jpeg("shot", width, height).copyTo(File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), output.lastPathSegment!!), overwrite = true)
        // No data intent: the screen reads the picture from the file it named, not from the
        // result.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The activity's primary navigation fragment is a host, and that host's own primary fragment
     * is the preview now on screen.
     */
    private fun preview(activity: CameraActivity) =
        activity.supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!

    @Test
    fun cameraCropsTheIneAndReturnsItsPath() {
        val camera = Robolectric.buildActivity(CameraActivity::class.java, Intent().putExtra("isIne", true)).setup().get()
        shoot(camera, 1000, 1500)
        val fragment = preview(camera) as PreviewFragmentIdentification
        // Next, tapped before the crop is done, waits for it.
        fragment.requireView().findViewById<View>(R.id.nextButton).performClick()
        idleUntil { camera.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(camera).resultCode)
        val picture = ImageIO.read(File(shadowOf(camera).resultIntent.getStringExtra("Path")!!))
        // The 1000x1500 shot comes back as a 768x499 crop.
        assertEquals(768 to 499, picture.width to picture.height)
        assertTrue(camera.isFinishing)
    }

    @Test
    fun cameraScalesThePassportAndBackRetakes() {
        val camera = Robolectric.buildActivity(CameraActivity::class.java, Intent().putExtra("isIne", false)).setup().get()
        shoot(camera, 900, 1200)
        val fragment = preview(camera) as PreviewFragmentPassport
        // finalPath stays empty until the scaled picture has been written.
        idleUntil { fragment.finalPath.isNotEmpty() }
        val picture = ImageIO.read(File(fragment.finalPath))
        // 900x1200 becomes 720x960, both sides scaled by 0.8.
        assertEquals(720 to 960, picture.width to picture.height)

        // Back discards the shot and starts a new capture request.
        fragment.requireView().findViewById<View>(R.id.btnBack).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(camera).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun successScreenSendsTheViewModelsPicturesThenFinishes() {
        val token = login("jugador2", "clave456")
        val app = RuntimeEnvironment.getApplication()
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            // PreCreated runs before onCreate, so the view model already holds a front picture
            // when the screen sends; the callback stays registered, so the second activity below
            // gets one too.
            override fun onActivityPreCreated(activity: Activity, savedInstanceState: Bundle?) {
                (activity as? VerificationSuccessActivity)?.getViewModel<VerificationViewModel>()?.setImageFrontFile(jpeg("success"))
            }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        val intent = Intent().putExtra("username", "jugador2").putExtra("method", "passport").putExtra("token", token)
        val activity = Robolectric.buildActivity(VerificationSuccessActivity::class.java, intent).setup().get()
        // The text turns to "Enviado" once the send has finished.
        idleUntil { activity.findViewById<TextView>(R.id.textView31)!!.text == "Enviado" }
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loading)!!.visibility)
        // After three seconds of main-looper time the screen finishes and opens OccupationActivity
        // with isOccupation set.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        assertTrue(activity.isFinishing)
        val occupation = shadowOf(activity).nextStartedActivity
        assertEquals(OccupationActivity::class.java.name, occupation.component!!.className)
        assertTrue(occupation.getBooleanExtra("isOccupation", false))
        assertEquals("jugador2" to token, occupation.getStringExtra("username") to occupation.getStringExtra("token"))

        // Closed before the three seconds end: nothing follows.
        val closed = Robolectric.buildActivity(VerificationSuccessActivity::class.java, intent).setup()
        idleUntil { closed.get().findViewById<TextView>(R.id.textView31)!!.text == "Enviado" }
        // Destroyed before the three seconds end, so the delayed step below must find nothing to
        // start.
        closed.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        assertNull(shadowOf(closed.get()).nextStartedActivity)
    }
}
