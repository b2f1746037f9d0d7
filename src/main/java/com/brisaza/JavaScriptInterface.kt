/*
 * Bridges messages from a WebView page to native Android actions. The page calls messageHandlers
 * with a colon-separated string, and the method picks a branch by exact match or substring. It
 * splits the string on colons and hands the pieces to analytics trackers, the Facebook helper,
 * verification screens or system intents. The isLogin flag links two calls: a login: or register:
 * message sets it and asks the page for the player id, and the later playerId message reads it to
 * choose between login and signup events. Parse and launch errors are caught and only printed.
 */
package com.brisaza

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.appsflyer.AppsFlyerLib
import com.facebook.CallbackManager
import com.galridex.veridocsdk.ui.preference.UserPreferences
import com.galridex.veridocsdk.ui.verification.VerificationActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.ixrerex.md.MultiDocumentSDK
import com.ixrerex.nv.NetverifySDK
import com.urbanairship.UAirship
import com.urbanairship.analytics.CustomEvent

import io.github.lucasfsc.html2pdf.Html2Pdf

import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone

/**
 * Implements the PDF conversion listener, but both of its callbacks are empty.
 */
class JavaScriptInterface(
    private val activity: FragmentActivity,
    private val webView: WebView
) :
    Html2Pdf.OnCompleteConversion {
    /**
     * The activity itself, used as the Context for preferences, analytics, toasts and intents.
     */
    private val context: Context
    private val preferences: SharedPreferences
    /**
     * Set to true by a login: message and to false by register:, and read only in the playerId
     * branch, so it reflects whichever of the two came last. It starts false, so a playerId
     * message with neither before it counts as a signup.
     */
    private var isLogin = false
    private val firebaseAnalytics: FirebaseAnalytics
    /**
     * Assigned once in init and never cleared, which is why the branches dereference it with !!.
     */
    private var fbMethods: facebookMethods? = null

    init {
        context = activity
        preferences = context.getSharedPreferences(context.getString(R.string.preferences), Context.MODE_PRIVATE)
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
        fbMethods = facebookMethods(activity, CallbackManager.Factory.create(), webView)
    }

    /**
     * Runs on the WebView's JavaScript bridge thread rather than the main thread, so WebView calls
     * below go through webView.post. Branch order matters because the first matching contains
     * check wins: a message mentioning playerId is treated as an id report even if it also holds
     * login:.
     */
    @JavascriptInterface
    fun messageHandlers(calledMethod: String) {
        try {
            Log.i("METODO", "Metodos: $calledMethod")
            Log.d("Events", calledMethod)
            if (calledMethod == "checkFbLoginStatus") {
                fbMethods!!.checkFbLoginStatus()
            } else if (calledMethod.contains("playerId")) {
                // For "playerId:42", parts[1] is "42". A message with nothing after the colon
                // throws here and ends in the catch.
                val parts = calledMethod.split(":").toTypedArray()
                if (isLogin) {
                    val event = CustomEvent.Builder("login_to_account")
                    UAirship.shared().analytics.addEvent(event.build())
                    val eventsAF = HashMap<String, Any>()
                    eventsAF["af_customer_user_id"] = parts[1]
                    AppsFlyerLib.getInstance().trackEvent(context, "login", eventsAF)
                    Log.d("prueba", "Login and playerID " + parts[1])
                } else {
                    val event = CustomEvent.Builder("registered_account")
                    UAirship.shared().analytics.addEvent(event.build())
                    val eventsAF = HashMap<String, Any>()
                    eventsAF["af_customer_user_id"] = parts[1]
                    firebaseAnalytics.logEvent("registered_account", Bundle())
                    AppsFlyerLib.getInstance().trackEvent(context, "signup", eventsAF)
                    Log.d("prueba", "signup " + parts[1])
                }
                // Runs for both login and signup, so the named user id always matches the id sent
                // to the trackers.
                UAirship.shared().namedUser.id = parts[1]
            } else if (calledMethod.contains("doFbLogin")) {
                val parts = calledMethod.split(":").toTypedArray()
                // The second value is optional; "doFbLogin:a" passes "a" and an empty string.
                fbMethods!!.doFbLogin(parts[1], if (parts.size > 2) parts[2] else "")
            } else if (calledMethod == "dbFbRegistration") {
                fbMethods!!.doFbRegistration()
            } else if (calledMethod.contains("login:")) {
                Log.d("prueba", "Login")
                isLogin = true
                webView.post {
                    // Asks the page for the player id through commonINJ.playerCodeToWrapper when
                    // it exists, otherwise by posting a playerId message to
                    // window.webkit.messageHandlers.observe.
                    val commonINJ =
                        "if(typeof window.commonINJ !== 'undefined' && typeof window.commonINJ.playerCodeToWrapper === 'function'){window.commonINJ.playerCodeToWrapper();}else{window.webkit.messageHandlers.observe.postMessage(\":playerId:\");}"
                    webView.evaluateJavascript(commonINJ, null)
                }
            } else if (calledMethod.contains("register:")) {
                isLogin = false
                webView.post {
                    val commonINJ =
                        "if(typeof window.commonINJ !== 'undefined' && typeof window.commonINJ.playerCodeToWrapper === 'function'){window.commonINJ.playerCodeToWrapper();}else{window.webkit.messageHandlers.observe.postMessage(\"playerId:\");}"
                    webView.evaluateJavascript(commonINJ, null)
                }
            } else if (calledMethod.contains("madeFirstDeposit")) {
                val parts = calledMethod.split(":").toTypedArray()
                val bundle = Bundle()
                // For "madeFirstDeposit:100:MXN" the parts are madeFirstDeposit, 100 and MXN, so
                // both trackers get amount 100 and currency MXN. Any other part count sends the
                // event with no details and an empty bundle.
                if (parts.size == 3) {
                    val eventsAF = HashMap<String, Any>()
                    eventsAF["first-deposit-amount"] = parts[1]
                    eventsAF["first-deposit-currency"] = parts[2]
                    AppsFlyerLib.getInstance()
                        .trackEvent(context, "first-deposit", eventsAF)
                    bundle.putString("value", parts[1])
                    bundle.putString("currency", parts[2])
                } else {
                    val eventsAF = HashMap<String, Any>()
                    AppsFlyerLib.getInstance()
                        .trackEvent(context, "first-deposit", eventsAF)
                }
                firebaseAnalytics.logEvent("MadeFirstDeposit", bundle)
                val event = CustomEvent.Builder("made_first_deposit")
                UAirship.shared().analytics.addEvent(event.build())
            } else if (calledMethod.contains("madeDeposit")) {
                val bundle = Bundle()
                val eventsAF = HashMap<String, Any>()
                AppsFlyerLib.getInstance().trackEvent(context, "deposits", eventsAF)
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                val timestamp = sdf.format(Date())
                val event = CustomEvent.Builder("made_deposit")
                UAirship.shared().analytics.addEvent(event.build())
                // The deposit tracker event has already fired without details. Only the Firebase
                // bundle gets the value and currency, and only when exactly three parts are
                // present.
                val parts = calledMethod.split(":").toTypedArray()
                if (parts.size == 3) {
                    bundle.putString("value", parts[1])
                    bundle.putString("currency", parts[2])
                }
                firebaseAnalytics.logEvent("MadeDeposit", bundle)
            } else if (calledMethod.contains("doVerificationProcess")) {
                // When this switch is off, the user sees a toast and nothing is launched.
                if (UserPreferences.getEventIdBool(context, "DocVerification_Active")) {
                    // Trailing empty pieces are dropped, so "doVerificationProcess:name:" leaves
                    // two parts and parts[2] throws before any launch.
                    val parts =
                        calledMethod.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                    val username = parts[1]
                    val token = parts[2]
                    val intent = Intent(context, VerificationActivity::class.java)
                    intent.putExtra("username", username)
                    intent.putExtra("token", token)
                    context.startActivity(intent)
                    // In both branches the page steps back once the message is handled.
                    webView.post { webView.goBack() }
                } else {
                    Toast.makeText(context, "Verificación no activa", Toast.LENGTH_SHORT).show()
                    webView.post { webView.goBack() }
                }
            } else if (calledMethod.contains("launchIxrerex")) {
                // Nothing happens unless both platform checks pass.
                if (NetverifySDK.isSupportedPlatform(context) && MultiDocumentSDK.isSupportedPlatform()) {
                    // The layout read is launchIxrerex:flag:username:_:dataCenter, with index 3
                    // skipped. parts[1] gives true only for the text "true" in any letter case.
                    val parts = calledMethod.split(":").toTypedArray()
                    Ixrerex.username = parts[2]
                    Ixrerex.isUB = parts[1].toBoolean()
                    Ixrerex.ubDone = false
                    // The country code is fixed here rather than taken from the message.
                    Ixrerex.countryCode = "MEX"
                    Ixrerex.dataCenter = parts[4]
                    Ixrerex.checkPermissions(context)
                }
            } else if (calledMethod.contains("openUrl")) {
                val url = calledMethod.split(":".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                val urlDecoder = URLDecoder.decode(url[1], StandardCharsets.UTF_8.toString())
                val i = Intent(Intent.ACTION_VIEW, Uri.parse(urlDecoder))
                activity.startActivity(i)
            } else if (calledMethod.contains("callPhone")) {
                val tel = calledMethod.split(":").toTypedArray()
                val intent = Intent(Intent.ACTION_DIAL)
                // "callPhone:123" opens the dialer with tel:123 filled in; ACTION_DIAL does not
                // place the call.
                intent.data = Uri.parse("tel:" + tel[1])
                context.startActivity(intent)
            } else if (calledMethod.contains("sendEmail")) {
                val email = calledMethod.split(":").toTypedArray()
                val uriText = "mailto:" + email[3] + "?subject=" + Uri.encode(email[1] + ":" + email[2])
                val emailIntent = Intent(Intent.ACTION_SENDTO)
                emailIntent.data = Uri.parse(uriText)
                context.startActivity(emailIntent)
            } else if (calledMethod == "openCrossSellMenu") {
                // Nothing to do for this message.
            } else if (calledMethod.contains("openHtmlWindow")) {
                val parts = calledMethod.split(":").toTypedArray()
                // A decoded value containing .gif only shows the loading dialog. Anything else
                // opens in WebViewActivity under the "url" extra and hides the dialog.
                val html = URLDecoder.decode(parts[1], StandardCharsets.UTF_8.toString())
                if (!html.contains(".gif")) {
                    val intent = Intent(context, WebViewActivity::class.java)
                    intent.putExtra("url", html)
                    context.startActivity(intent)
                    hideLoadingDialog(activity)
                } else {
                    showLoadingDialog(activity)
                }
            } else if (calledMethod.contains("loginBoxOpened")) {
                webView.post {
                    // Sends a fixed client version string to the page when its login box opens,
                    // but only if commonINJ exposes setAppClientVersion.
                    val version =
                        "javascript: window.commonINJ && window.commonINJ.setAppClientVersion && window.commonINJ.setAppClientVersion(\"uScT4xe8FAeTbT3YWp0\")"
                    webView.evaluateJavascript(version, null)
                }
            }
        } catch (e: Exception) {
            // Index errors from short messages and failed activity launches end here, and the page
            // gets no reply.
            e.printStackTrace()
        }
    }

    /**
     * Posts to the UI thread because WebView calls must run there. loadUrl treats the string as a
     * URL, so script needs a javascript: prefix.
     */
    private fun executeJS(js: String) {
        webView.post { webView.loadUrl(js) }
    }

    /**
     * Lets the page write its errors to the log under the JavaScriptInterface tag.
     */
    @JavascriptInterface
    fun onError(error: String) {
        Log.e("JavaScriptInterface", error)
    }

    override fun onFailed() {}
    override fun onSuccess() {}
}
