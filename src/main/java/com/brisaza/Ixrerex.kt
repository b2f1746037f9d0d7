package com.brisaza

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.ixrerex.core.enums.IxrerexDataCenter
import com.ixrerex.md.MultiDocumentSDK

/**
 * Starts the ID-scanning SDK for the page's user (JavaScriptInterface's launchIxrerex). Its API
 * credentials are settings: the system properties "ixrerex.api.token" and "ixrerex.api.secret".
 * The scan's result comes back to the activity given to checkPermissions.
 */
object Ixrerex {
    const val PERMISSION_REQUEST = 310

    var username = ""
    var isUB = false
    var ubDone = false
    var countryCode = ""
    var dataCenter = ""

    /** Asks for the camera when it is missing, else starts the scan (a utility bill when isUB). */
    fun checkPermissions(context: Context) {
        val activity = context as Activity
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), PERMISSION_REQUEST)
            return
        }
        MultiDocumentSDK.create(
            activity,
            System.getProperty("ixrerex.api.token"),
            System.getProperty("ixrerex.api.secret"),
            IxrerexDataCenter.valueOf(dataCenter.uppercase())
        ).apply {
            setCustomerId(username)
            setCountry(countryCode)
            setType(if (isUB) "UB" else "ID")
            setMerchantScanReference("$username-${System.currentTimeMillis()}")
            start()
        }
    }
}
