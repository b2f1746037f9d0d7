/*
 * Robolectric tests that drive OccupationActivity through its document uploads: both sides of an
 * ID, a passport picked from the gallery, a list of proof-of-address files, and a refused camera
 * permission. upload builds the activity from a username, a token and boolean flag extras.
 * takePicture and pickFromGallery answer the source dialog that the activity shows, then feed back
 * the result of the camera or picker it started. Each flow checks the button text and the visible
 * views at each step, then waits for "Enviado exitosamente". It then checks which parts
 * verificationServer recorded for that user and document kind, and which activity is opened next.
 */
package com.galridex.veridocsdk

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.galridex.veridocsdk.ui.camera.CameraActivity
import com.galridex.veridocsdk.ui.verification.OccupationActivity
import com.galridex.veridocsdk.ui.verification.VerificationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class VerificationUploadTest : AppTest() {

    /**
     * Each flag becomes a boolean extra, so "isIne" to true arrives as getBooleanExtra("isIne") ==
     * true; setup() runs the activity through create, start and resume before it is returned.
     */
    private fun upload(user: String, token: String, vararg flags: Pair<String, Boolean>): OccupationActivity {
        val intent = Intent().putExtra("username", user).putExtra("token", token)
        flags.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(OccupationActivity::class.java, intent).setup().get()
    }

    /** Picks "Cámara" in the source dialog and answers CameraActivity with a picture. */
    private fun takePicture(activity: OccupationActivity, picture: java.io.File) {
        // The source dialog must already be showing. The assert fixes the order of its options:
        // index 0 is the camera and index 1 is the gallery, and both helpers click by that index.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(listOf("Cámara", "Galería"), (0 until dialog.listView.adapter.count).map { dialog.listView.adapter.getItem(it).toString() })
        shadowOf(dialog.listView).performItemClick(0)
        // The activity starts CameraActivity only after the permission is granted, so
        // nextStartedActivityForResult is read after this answer.
        answerDexter(granted = true)
        val camera = shadowOf(activity).nextStartedActivityForResult
        assertEquals(CameraActivity::class.java.name, camera.intent.component!!.className)
        // CameraActivity reports the picture back through the "Path" extra, which holds an
        // absolute file path.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, Intent().putExtra("Path", picture.absolutePath))
        // Idling the main looper lets the activity handle the result before the caller checks the
        // button text.
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** Picks "Galería" in the source dialog and answers the picker with a content uri that has no file path. */
    private fun pickFromGallery(activity: OccupationActivity, name: String) {
        // There is no idle here, so callers use idleUntil, since the picture may be handled later.
        shadowOf((ShadowDialog.getLatestDialog() as AlertDialog).listView).performItemClick(1)
        answerDexter(granted = true)
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // The file goes under the app's external Pictures directory so that the
        // "com.galridex.fileprovider" authority can serve it as a content uri.
        val picture = java.io.File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "$name.jpg")
        jpeg(name).copyTo(picture, overwrite = true)
        val uri = androidx.core.content.FileProvider.getUriForFile(activity, "com.galridex.fileprovider", picture)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    @Test
    fun ineFrontAndBackAreSentThenTheOccupationFormFollows() {
        // login returns a real token, which the upload at the end of the flow needs.
        val token = login("jugador1", "clave123")
        val activity = upload("jugador1", token, "isIne" to true)
        val next = activity.findViewById<Button>(R.id.nextButton)
        assertEquals("Seleccionar Archivo", next.text)
        // Before any picture, the button reads "Seleccionar Archivo" and opens the source dialog;
        // once a picture is taken, it reads "Continuar" and moves to the next step.
        next.performClick()
        takePicture(activity, jpeg("front"))
        assertEquals("Continuar", next.text)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.retryButton).visibility)
        assertTrue(activity.findViewById<View>(R.id.comprobacionText).visibility == View.VISIBLE)
        // This second click leaves the front side, and the same screen then asks for the back.
        next.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val backNext = activity.findViewById<Button>(R.id.nextButton)
        assertEquals("Seleccionar Archivo", backNext.text)
        backNext.performClick()
        takePicture(activity, jpeg("back"))
        activity.findViewById<Button>(R.id.nextButton).performClick()
        idleUntil { activity.findViewById<TextView>(R.id.textView31)?.text == "Enviado exitosamente" }
        // Both sides arrive under the "id" kind as exactly two parts, frontImg and backImg.
        assertEquals(setOf("frontImg", "backImg"), verificationServer.received("jugador1", "id").keys)
        // The activity opens VerificationActivity only some time after the success text; three
        // seconds of looper time covers that delay.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        val back = shadowOf(activity).nextStartedActivity
        assertEquals(VerificationActivity::class.java.name, back.component!!.className)
        assertTrue(back.getBooleanExtra("isIne", false) && back.getBooleanExtra("isOccupation", false) && back.getBooleanExtra("uploaded", false))
    }

    @Test
    fun passportFromTheGalleryIsSentThenProofOfAddressFollows() {
        val token = login("jugador2", "clave456")
        // With isIne false the document is a passport, so there is only one side: the first
        // "Continuar" uploads straight away, and only frontImg is sent.
        val activity = upload("jugador2", token, "isIne" to false)
        activity.findViewById<Button>(R.id.nextButton).performClick()
        pickFromGallery(activity, "pasaporte")
        idleUntil { activity.findViewById<Button>(R.id.nextButton).text == "Continuar" }

        activity.findViewById<Button>(R.id.nextButton).performClick()
        idleUntil { activity.findViewById<TextView>(R.id.textView31)?.text == "Enviado exitosamente" }
        assertEquals(setOf("frontImg"), verificationServer.received("jugador2", "passport").keys)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        val back = shadowOf(activity).nextStartedActivity
        // After a passport, isOther is set, which leads on to the proof-of-address step.
        assertTrue(back.getBooleanExtra("isOther", false))
    }

    @Test
    fun proofOfAddressFilesAreCollectedRemovedAndSent() {
        val token = login("jugador3", "clave789")
        val activity = upload("jugador3", token, "isOther" to true)
        val recycler = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler)
        val message = activity.findViewById<TextView>(R.id.textView26)
        val next = activity.findViewById<Button>(R.id.nextButton)
        // Before any file is added, the first message shows and the next button stays invisible.
        assertEquals(activity.getString(R.string.other_message_1), message.text)
        assertEquals(View.INVISIBLE, next.visibility)
        // imageView9 inside the list opens the source dialog for the first file; later files are
        // added through the "layout" item.
        recycler.findViewById<View>(R.id.imageView9).performClick()
        pickFromGallery(activity, "poa-one")
        idleUntil { message.text == activity.getString(R.string.other_message_2) }
        assertEquals(View.VISIBLE, next.visibility)
        for (name in listOf("poa-two", "poa-three")) {
            recycler.findViewById<View>(R.id.layout).performClick()
            takePicture(activity, jpeg(name))
        }
        // Three pictures give four items, so the list holds one item besides the files.
        assertEquals(4, recycler.adapter!!.itemCount)
        // Removing the item at position 1 drops one file, which leaves two files plus the extra
        // item.
        recycler.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.closeBtn).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(3, recycler.adapter!!.itemCount)
        next.performClick()
        idleUntil { activity.findViewById<TextView>(R.id.textView31)?.text == "Enviado exitosamente" }
        val sent = verificationServer.received("jugador3", "poa")
        // The two remaining files are sent as files[0] and files[1], numbered from zero after the
        // removal.
        assertEquals(setOf("files[0]", "files[1]"), sent.keys)
    }

    @Test
    fun aDeniedPermissionShowsTheFragmentsMessage() {
        // The token is never used here, because the flow stops at the permission before any
        // upload.
        val activity = upload("jugador1", "t", "isIne" to true)
        activity.findViewById<Button>(R.id.nextButton).performClick()
        shadowOf((ShadowDialog.getLatestDialog() as AlertDialog).listView).performItemClick(0)
        answerDexter(granted = false)
        val message = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Necesitas este permiso para poder obtener la foto desde tu cámara",
            message.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }
}
