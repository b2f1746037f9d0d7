/*
 * Robolectric tests for the multi-document scan: MultiDocumentSDK settings checks and the intent
 * it builds, MultiDocumentActivity taking a photo and uploading it, and the result it returns. A
 * shared server records each upload by scan reference. The upload URL for the "us" data center is
 * taken from a system property, so a test can send it to a closed port and later point it back.
 * scanFlow runs one scan up to CompleteFragment and returns its controller, so a test can rotate
 * the activity. advanceUntil and returnedReference then wait for the upload and read what comes
 * back. destroySdk clears the SDK and properties after each test so every test starts fresh.
 */
package com.ixrerex.md

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.brisaza.Ixrerex
import com.galridex.veridocsdk.AppTest
import com.galridex.veridocsdk.jpeg
import com.galridex.veridocsdk.ui.verification.VerificationOtherActivity
import com.ixrerex.core.enums.IxrerexCameraPosition
import com.ixrerex.core.enums.IxrerexDataCenter
import com.ixrerex.core.exceptions.MissingPermissionException
import com.ixrerex.md.models.MdScanPartModel
import com.ixrerex.md.models.MdSettingsModel
import com.ixrerex.md.network.calls.CompleteCall
import com.ixrerex.md.view.fragment.CompleteFragment
import com.ixrerex.persistence.DataAccess
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.ScanUploadServer
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MultiDocumentTest : AppTest() {

    companion object {
        /**
         * The server is built on first use, and reading serverUrl starts it; later reads reuse the
         * same URL.
         */
        val server: ScanUploadServer by lazy { ScanUploadServer(ScanUploadServer.DEFAULT_CREDENTIALS) }
        val serverUrl: String by lazy { server.start() }
    }

    /**
     * JUnit builds a new test instance for each test, so each test gets its own host activity.
     */
    private val host: Activity = Robolectric.buildActivity(VerificationOtherActivity::class.java).setup().get()

    @After
    fun destroySdk() {
        // create returns the live SDK if there is one, or a new one, so calling destroy on it
        // always leaves no SDK behind. Clearing the two properties undoes the ixrerex test.
        MultiDocumentSDK.create(host, "t", "s", IxrerexDataCenter.US).destroy()
        System.clearProperty("ixrerex.api.token"); System.clearProperty("ixrerex.api.secret")
    }

    private fun grantCamera() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)

    private fun sdk(token: String = "app-token-1"): MultiDocumentSDK =
        MultiDocumentSDK.create(host, token, "app-secret-1", IxrerexDataCenter.US).apply {
            // These four setters give a valid base, and tests can override them before reading the
            // intent.
            setCustomerId("jugador1"); setCountry("MEX"); setType("UB"); setMerchantScanReference("ref-1")
        }

    /** Runs the main looper's clock forward (animations, delays) until [done]. */
    private fun advanceUntil(done: () -> Boolean) {
        // This allows at most 500 rounds of 50 ms of looper time, which is 25 s of clock time. The
        // short real sleep gives the upload's background work time to finish between rounds.
        repeat(500) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun sdkKeepsItsChecksStoresTheSettingsAndStarts() {
        assertTrue(MultiDocumentSDK.isSupportedPlatform())
        val sdk = sdk()
        // While an SDK is live, create hands back the same instance and ignores the new
        // credentials and data center.
        assertSame(sdk, MultiDocumentSDK.create(host, "other", "other", IxrerexDataCenter.EU))
        // null, an empty string and a 101-character string are each rejected by all three setters.
        for (bad in listOf(null, "", "x".repeat(101))) {
            assertThrows(IllegalArgumentException::class.java) { sdk.setCustomerId(bad) }
            assertThrows(IllegalArgumentException::class.java) { sdk.setType(bad) }
            assertThrows(IllegalArgumentException::class.java) { sdk.setMerchantScanReference(bad) }
        }
        // A four-letter country code is rejected.
        assertThrows(IllegalArgumentException::class.java) { sdk.setCountry("MEXI") }
        // Overlong values for these two setters are accepted but cut to 255 characters when
        // stored, as the checks below show.
        sdk.setMerchantReportingCriteria("r".repeat(300))
        sdk.setAdditionalInformation("a".repeat(300))
        sdk.setCallbackUrl("https://callback.example.com/scan")
        // The plain-http URL does not throw; it is dropped, and the stored callbackUrl stays the
        // https one.
        sdk.setCallbackUrl("http://not-https.example.com/scan")

        // Reading the intent before the camera permission is granted throws
        // MissingPermissionException.
        assertThrows(MissingPermissionException::class.java) { sdk.intent }
        grantCamera()
        val intent = sdk.intent
        assertEquals(MultiDocumentActivity::class.java.name, intent.component!!.className)
        assertNotNull(intent.getSerializableExtra(com.ixrerex.MobileSDK.EXTRA_CREDENTIALS))
        // Reading the intent also saves the settings through DataAccess, where the checks below
        // find them.
        val settings = DataAccess.load(host, MdSettingsModel::class.java)
        assertEquals("MEX" to "UB", settings.country to settings.type)
        assertEquals(255, settings.merchantReportingCriteria.length)
        assertEquals(255, settings.additionalInformation.length)
        assertEquals("https://callback.example.com/scan", settings.callbackUrl)

        sdk.start()
        assertEquals(MultiDocumentSDK.REQUEST_CODE, shadowOf(host).nextStartedActivityForResult.requestCode)
        sdk.destroy()
        // destroy also deletes the saved settings, and the next create builds a new instance.
        assertNull(DataAccess.load(host, MdSettingsModel::class.java))
        assertNotSame(sdk, sdk())
    }

    private fun scanFlow(
        uploadUrl: String = serverUrl,
        help: String = "Coloca el documento sobre una superficie plana y bien iluminada; después toma la foto.",
        frontCamera: Boolean = false,
        intent: () -> Intent = { sdk().intent },
    ): ActivityController<MultiDocumentActivity> {
        // The property name ends in "us" to match IxrerexDataCenter.US; the activity takes its
        // upload URL from this property.
        System.setProperty(CompleteCall.UPLOAD_URL_PROPERTY + "us", uploadUrl)
        grantCamera()
        val controller = Robolectric.buildActivity(MultiDocumentActivity::class.java, intent()).setup()
        val activity = controller.get()
        val helpView = activity.findViewById<TextView>(R.id.scan_help)!!
        assertEquals(View.VISIBLE to help, helpView.visibility to helpView.text.toString())
        // The capture intent starts only after a delay; three seconds of looper time is enough for
        // it to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val capture = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        // For the front camera, both extras are set: USE_FRONT_CAMERA is true and CAMERA_FACING is
        // 1. For the back camera they are false and 0.
        assertEquals(frontCamera, capture.intent.getBooleanExtra("android.intent.extra.USE_FRONT_CAMERA", false))
        assertEquals(if (frontCamera) 1 else 0, capture.intent.getIntExtra("android.intent.extras.CAMERA_FACING", 0))
        val output = capture.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // The photo is written to the file named by the last segment of the output uri, where the
        // activity looks for it. The result then carries no data, as happens when a capture writes
        // to EXTRA_OUTPUT.
        jpeg("scan").copyTo(File(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), output.lastPathSegment!!), overwrite = true)
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        // Once the photo is stored as the scanned image, the activity moves to CompleteFragment,
        // which starts the upload.
        assertNotNull(DataAccess.load(activity, MdScanPartModel::class.java).scannedImage)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is CompleteFragment)
        return controller
    }

    private fun title(activity: Activity) = activity.findViewById<TextView>(R.id.upload_title)!!.text.toString()

    /** Waits for the upload to succeed; returns the scan reference that the activity hands back. */
    private fun returnedReference(activity: Activity): String {
        advanceUntil { title(activity) == "Documento enviado" }
        advanceUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The scan reference comes back in the result intent, and the server must have a scan
        // filed under it.
        val reference = shadowOf(activity).resultIntent.getStringExtra(MultiDocumentSDK.EXTRA_SCAN_REFERENCE)!!
        assertNotNull(server.scan(reference))
        return reference
    }

    @Test
    fun scanIsUploadedWithItsSettingsAndItsReferenceReturned() {
        val activity = scanFlow(
            help = "Coloca el documento (Factura) sobre una superficie plana y bien iluminada; después toma la foto.",
            frontCamera = true,
        ) {
            sdk().apply {
                setCustomerId("marta85"); setCountry("ESP"); setType("PB"); setMerchantScanReference("mi-ref-9")
                setCallbackUrl("https://hooks.example.org/scan"); setCustomDocumentCode("DOC-1"); setDocumentName("Factura")
                setCameraPosition(IxrerexCameraPosition.FRONT)
            }.intent
        }.get()
        val expected = mapOf(
            "country" to "ESP", "type" to "PB", "customerId" to "marta85", "merchantScanReference" to "mi-ref-9",
            "callbackUrl" to "https://hooks.example.org/scan", "customDocumentCode" to "DOC-1",
        )
        // The server gets exactly these six fields; the document name does not appear among them.
        assertEquals(expected, server.fields(returnedReference(activity)))
    }

    @Test
    fun aFailedUploadRetriesAndRebuildsOnRotation() {
        // Nothing listens on port 1, so the upload fails with "No se pudo enviar" and the button
        // reads "Reintentar".
        val controller = scanFlow(uploadUrl = "http://127.0.0.1:1/")
        val activity = controller.get()
        advanceUntil { title(activity) == "No se pudo enviar" }
        val retry = activity.findViewById<Button>(R.id.upload_retry)!!
        assertEquals("Reintentar", retry.text.toString())

        // After rotating, the rebuilt screen must still show the failure: the same title, a
        // visible retry button and the progress bar hidden.
        RuntimeEnvironment.setQualifiers("+land")
        controller.configurationChange(Configuration(activity.resources.configuration))
        assertEquals("No se pudo enviar", title(activity))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.upload_retry)!!.visibility)
        val container = activity.findViewById<android.view.ViewGroup>(R.id.doctype_container)!!
        // single() also checks that the container holds exactly one MaterialProgressBar.
        val spinner = (0 until container.childCount).map { container.getChildAt(it) }.single { it is com.ixrerex.sdk.gui.MaterialProgressBar }
        assertEquals(View.INVISIBLE, spinner.visibility)

        // The retry reads the property again, so pointing it back at the server lets the second
        // attempt succeed.
        System.setProperty(CompleteCall.UPLOAD_URL_PROPERTY + "us", serverUrl)
        activity.findViewById<Button>(R.id.upload_retry)!!.performClick()
        advanceUntil { title(activity) == "Documento enviado" }
    }

    @Test
    fun refusedCredentialsEndTheScanWithTheError() {
        // The server refuses this token. The button then reads "Cancelar" instead of "Reintentar",
        // and pressing back ends the scan with RESULT_CANCELED.
        val activity = scanFlow { sdk("wrong-token").intent }.get()
        advanceUntil { title(activity) == "No se pudo enviar" }
        val cancel = activity.findViewById<Button>(R.id.upload_retry)!!
        assertEquals("Cancelar", cancel.text.toString())
        activity.onBackPressed()
        advanceUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        // The refusal gives error code 200 and detailed code 401 in the result.
        assertEquals(200, shadowOf(activity).resultIntent.getIntExtra(MultiDocumentSDK.EXTRA_ERROR_CODE, 0))
        assertEquals(401, shadowOf(activity).resultIntent.getIntExtra(MultiDocumentSDK.EXTRA_DETAILED_ERROR_CODE, 0))

        // A close intent keeps its result across a parcel.
        val parcel = android.os.Parcel.obtain()
        CloseSdkIntent(200, 401, "refused").writeToParcel(parcel, 0)
        // The parcel is rewound to position 0 so that reading starts at what was written.
        parcel.setDataPosition(0)
        val copy = CloseSdkIntent.CREATOR.createFromParcel(parcel)
        assertEquals(listOf(200, 401), listOf(MultiDocumentSDK.EXTRA_ERROR_CODE, MultiDocumentSDK.EXTRA_DETAILED_ERROR_CODE).map { copy.getIntExtra(it, 0) })
        assertEquals("refused", copy.getStringExtra(MultiDocumentSDK.EXTRA_ERROR_MESSAGE))
    }

    @Test
    fun ixrerexAsksForTheCameraThenStartsTheScan() {
        // With isUB set to true the stored type is "UB". The token and secret come from system
        // properties, which destroySdk clears.
        Ixrerex.username = "jugador1"; Ixrerex.isUB = true; Ixrerex.countryCode = "MEX"; Ixrerex.dataCenter = "us"
        System.setProperty("ixrerex.api.token", "app-token-1"); System.setProperty("ixrerex.api.secret", "app-secret-1")
        // Without the camera permission, the first call only asks for it; after it is granted, the
        // second call starts the scan.
        Ixrerex.checkPermissions(host)
        assertEquals(listOf(Manifest.permission.CAMERA), shadowOf(host).lastRequestedPermission.requestedPermissions.toList())
        grantCamera()
        Ixrerex.checkPermissions(host)
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(MultiDocumentActivity::class.java.name, started.intent.component!!.className)
        assertEquals("UB", DataAccess.load(host, MdSettingsModel::class.java).type)
        val fields = server.fields(returnedReference(scanFlow { started.intent }.get()))!!
        assertEquals(listOf("MEX", "UB", "jugador1"), listOf(fields["country"], fields["type"], fields["customerId"]))
        // The merchant scan reference is made from the username followed by a hyphen.
        assertTrue(fields["merchantScanReference"]!!.startsWith("jugador1-"))
    }
}
