/*
 * Fetches the static config asynchronously once the WebView is set up. On success every flag is
 * saved to UserPreferences before the page loads; on failure a toast is posted to the UI thread.
 * It also closes two loops with Ixrerex: a granted camera request reruns checkPermissions, which
 * then starts the scan, and the scan's result sets Ixrerex.ubDone.
 */
package com.brisaza

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.brisaza.remote.StaticJsonSupplier.result
import com.brisaza.remote.StaticJsonSupplier.staticRepository
import com.galridex.veridocsdk.ui.preference.UserPreferences
import com.ixrerex.md.MultiDocumentSDK

/**
 * The launcher: shows the wrapped site, whose URL and feature flags come from the static config,
 * with the page's bridge (JavaScriptInterface) registered as "Android".
 */
class MainActivity : AppCompatActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        setContentView(webView)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.webViewClient = WebViewClient()
        webView.addJavascriptInterface(JavaScriptInterface(this, webView), "Android")
        staticRepository().getData { config ->
            when (config) {
                is result.Success -> {
                    // Flags are written before loadUrl is called, so they are already stored when
                    // the page starts loading.
                    config.data.flags.forEach { (name, on) -> UserPreferences.setEventIdBool(this, name, on) }
                    webView.loadUrl(config.data.url)
                }
                is result.Error -> runOnUiThread { Toast.makeText(this, "No Internet", Toast.LENGTH_SHORT).show() }
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only this request code with a granted first result retries the scan. A denial or an
        // empty result array does nothing.
        if (requestCode == Ixrerex.PERMISSION_REQUEST && grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
            Ixrerex.checkPermissions(this)
        }
    }

    /** The ID scan's result: a utility bill scanned with success is done. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == MultiDocumentSDK.REQUEST_CODE) {
            // ubDone is true only for a utility-bill scan that returned RESULT_OK. An ID scan, or
            // a cancelled one, resets it to false.
            Ixrerex.ubDone = Ixrerex.isUB && resultCode == RESULT_OK
            Log.i("Ixrerex", "scan result $resultCode ${data?.getStringExtra(MultiDocumentSDK.EXTRA_SCAN_REFERENCE)}")
        }
    }
}
