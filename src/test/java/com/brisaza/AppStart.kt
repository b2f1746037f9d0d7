package com.brisaza

import com.galridex.veridocsdk.AppTest
import com.galridex.veridocsdk.describe
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The app's start (README): App and the launcher activity in Robolectric, with the stub config
 * server; prints what the screen holds. Not part of the tests.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart : AppTest() {

    @Test
    fun start() {
        val main = launch()
        val web = webView(main)
        println("Screen: ${main.javaClass.name}\n" + describe(web.rootView) +
            "WebView shows ${shadowOf(web).lastLoadedUrl}, bridge \"Android\": ${shadowOf(web).getJavascriptInterface("Android")?.javaClass?.name}")
    }
}
