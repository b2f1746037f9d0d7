package com.galridex.veridocsdk

import android.content.Intent
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The module's start (README): MainVerifyActivity in Robolectric with -Dusername and -Dpassword,
 * against the stub verification server; prints the screen it then shows. Not part of the tests.
 */
@RunWith(RobolectricTestRunner::class)
class MainVerifyStart : AppTest() {

    @Test
    fun start() {
        verificationServer
        val extras = Intent().putExtra("username", System.getProperty("username", "jugador1"))
            .putExtra("password", System.getProperty("password", "clave123"))
        val main = Robolectric.buildActivity(MainVerifyActivity::class.java, extras).setup().get()
        runCatching { idleUntil(5_000) { shadowOf(main).peekNextStartedActivity() != null } }
        val next = shadowOf(main).nextStartedActivity
        val screen = if (next == null) main else
            Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<android.app.Activity>, next).setup().get()
        println("Screen: ${screen.javaClass.name}\n" + describe(screen.window.decorView.findViewById(android.R.id.content)))
    }
}
