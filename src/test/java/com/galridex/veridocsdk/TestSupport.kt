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
