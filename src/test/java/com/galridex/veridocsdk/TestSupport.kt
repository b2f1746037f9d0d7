package com.galridex.veridocsdk

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galridex.veridocsdk.remote.ApiCalienteImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import stubserver.VerificationServer
import java.io.File

/** The stub verification server, started once for the test run, with the API pointed at it. */
val verificationServer: VerificationServer by lazy {
    VerificationServer(VerificationServer.DEFAULT_USERS).also {
        System.setProperty(ApiCalienteImpl.BASE_URL_PROPERTY, it.start())
    }
}

/** Runs main-looper tasks until [done] holds (Retrofit answers and LiveData land there). */
fun idleUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** Runs a suspend call off the main thread while the main looper keeps turning. */
fun <T> awaitCall(block: suspend () -> T): T {
    val result = GlobalScope.async(Dispatchers.IO) { block() }
    idleUntil { result.isCompleted }
    return runBlocking { result.await() }
}

/** Logs in at the stub server and returns the temporary token. */
fun login(user: String, password: String): String {
    verificationServer
    return awaitCall {
        ApiCalienteImpl().apiCaliente.loginAndGetTemporaryToken(password, user, systemId = "620").body()!!.tempToken!!
    }
}

fun picture(name: String): File =
    File.createTempFile(name, ".jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -32) + name.toByteArray()) }

/** App starts Koin for each test's application: stop it after each test. */
abstract class AppTest {
    /** FileProvider keeps its roots across tests, whose files folders differ. */
    @org.junit.Before
    fun forgetFileProviderRoots() =
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()

    @After
    fun stopGraph() = stopKoin()
}

/** The visible views of a screen, one a line, with their texts. */
fun describe(view: View, indent: String = ""): String {
    if (view.visibility != View.VISIBLE) return ""
    val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
    val id = if (view.id > 0) " #" + view.resources.getResourceEntryName(view.id) else ""
    val children = (view as? ViewGroup)?.let { group -> (0 until group.childCount).joinToString("") { describe(group.getChildAt(it), "$indent  ") } } ?: ""
    return "$indent${view.javaClass.simpleName}$id$text\n$children"
}

/** A real JPEG (written by the JDK) of the given size, for the screens' decoders. */
fun jpeg(name: String, width: Int = 640, height: Int = 480): File = File.createTempFile(name, ".jpg").apply {
    javax.imageio.ImageIO.write(java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", this)
}

/** Answers the permission request that Dexter's transparent activity makes. */
fun answerDexter(granted: Boolean) {
    val app = org.robolectric.RuntimeEnvironment.getApplication()
    if (granted) shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE)
    else shadowOf(app).denyPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE)
    val request = shadowOf(app).nextStartedActivity
    val dexter = org.robolectric.Robolectric.buildActivity(com.karumi.dexter.DexterActivity::class.java, request).setup()
    if (!granted) {
        val asked = shadowOf(dexter.get()).lastRequestedPermission
        dexter.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { android.content.pm.PackageManager.PERMISSION_DENIED })
    }
    shadowOf(Looper.getMainLooper()).idle()
    dexter.pause().stop().destroy()
}
