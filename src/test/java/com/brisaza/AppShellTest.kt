/*
 * Drives the app's launcher activity in Robolectric against a stub config server and checks what
 * the page's "Android" bridge does with each message it is given. launch() reads the lazily
 * started server first, so the config URL property is set before MainActivity is built, then waits
 * until the WebView has loaded something. The tests call the bridge's messageHandlers with
 * colon-separated messages and read the effects from shadow logs, toasts, started intents and the
 * WebView shadow. configFile and configServer are top-level lazies, so one file and one server
 * serve every test in the JVM, and a test that breaks the file puts it back; the static Facebook
 * access token is cleared after each test.
 */
package com.brisaza

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.webkit.WebView
import androidx.databinding.DataBindingUtil
import com.facebook.AccessToken
import com.galridex.veridocsdk.AppTest
import com.galridex.veridocsdk.idleUntil
import com.galridex.veridocsdk.ui.preference.UserPreferences
import com.galridex.veridocsdk.ui.verification.VerificationActivity
import com.ixrerex.core.enums.IxrerexDataCenter
import com.ixrerex.md.MultiDocumentActivity
import com.ixrerex.md.MultiDocumentSDK
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import stubserver.StaticConfigServer

/** The config that the stub config server serves: a copy of the default, which a test may break. */
val configFile: java.io.File by lazy {
    // A temporary copy, so a test can delete or overwrite it without touching DEFAULT_CONFIG
    // itself.
    java.io.File.createTempFile("config", ".json").also { StaticConfigServer.DEFAULT_CONFIG.toFile().copyTo(it, overwrite = true) }
}

/** The stub config server, started once, with the static config client pointed at it. */
val configServer: StaticConfigServer by lazy {
    // start() returns the server's base URL, stored in "static.config.url"; the property is set
    // once, on the lazy's first read.
    StaticConfigServer(configFile.toPath()).also { System.setProperty("static.config.url", it.start()) }
}

/** Boots the launcher as the app does and waits for the config's site to load. */
fun launch(): MainActivity {
    // Reading the lazy here starts the server before the activity makes its config request.
    configServer
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    idleUntil { shadowOf(webView(activity)).lastLoadedUrl != null }
    return activity
}

/**
 * Takes the first child of the content frame to be the WebView; if any other view sits there, the
 * cast throws.
 */
fun webView(activity: Activity) = activity.findViewById<android.view.ViewGroup>(android.R.id.content)!!.getChildAt(0) as WebView

@RunWith(RobolectricTestRunner::class)
class AppShellTest : AppTest() {

    private lateinit var main: MainActivity
    private val web by lazy { webView(main) }
    /**
     * The object registered on the WebView under the name "Android"; the tests call its methods
     * directly instead of from page script.
     */
    private val bridge by lazy { shadowOf(web).getJavascriptInterface("Android") as JavaScriptInterface }

    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    /**
     * The current access token is static, so a token set by signIn in one test would otherwise
     * leak into the next.
     */
    @After
    fun signOut() = AccessToken.setCurrentAccessToken(null)

    @Test
    fun startShowsTheConfiguredSiteWithTheBridge() {
        main = launch()
        assertNotNull(GlobalContext.getOrNull())
        assertNotNull(DataBindingUtil.getDefaultComponent())
        assertTrue(logs("AppsFlyerLib").any { it.startsWith("startTracking") })
        // The expected URL comes from the default config and not from configFile, so it matches
        // only while no earlier test has left the file changed.
        val config = JSONObject(configServer.let { StaticConfigServer.DEFAULT_CONFIG.toFile().readText() })
        assertEquals(config.getString("url"), shadowOf(web).lastLoadedUrl)
        // After launch the "DocVerification_Active" flag reads true;
        // verificationOpensOnlyWhenTheFlagIsOn starts from this state.
        assertTrue(UserPreferences.getEventIdBool(main, "DocVerification_Active"))
        assertNotNull(bridge)
    }

    @Test
    fun aConfigThatCannotBeHadIsReported() {
        // Starts the server and sets its property while the file is still whole; the loop below
        // then breaks the served file.
        configServer
        val saved = configFile.readBytes()
        try {
            // Not found (404), then a body that is not the config.
            for (broken in listOf({ configFile.delete() }, { configFile.writeText("[]") })) {
                broken()
                // Clears the toast of the previous round, so the wait below sees only the toast
                // this launch shows.
                ShadowToast.reset()
                main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
                idleUntil { ShadowToast.getTextOfLatestToast() != null }
                assertEquals("No Internet", ShadowToast.getTextOfLatestToast())
                // When the config cannot be read, no site is loaded at all.
                assertNull(shadowOf(web).lastLoadedUrl)
            }
        } finally {
            configFile.writeBytes(saved)
        }
    }

    @Test
    fun loginAndRegistrationSendTheirTrackingEvents() {
        main = launch()
        // "login:" and "register:" only ask the page for the player id; the later "playerId:<n>"
        // message picks its events by which of them came first: 777 after login gives
        // login_to_account and login, 888 after register gives registered_account and signup.
        bridge.messageHandlers("login:")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The login request's script holds ":playerId:" in quotes, while the register request's
        // holds "playerId:" with no leading colon.
        assertTrue(shadowOf(web).lastEvaluatedJavascript.contains("\":playerId:\""))
        bridge.messageHandlers("playerId:777")
        assertTrue(logs("UAirship").contains("addEvent login_to_account"))
        assertTrue(logs("AppsFlyerLib").contains("trackEvent login {af_customer_user_id=777}"))
        assertTrue(logs("UAirship").contains("namedUser 777"))

        bridge.messageHandlers("register:")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(shadowOf(web).lastEvaluatedJavascript.contains("\"playerId:\""))
        bridge.messageHandlers("playerId:888")
        assertTrue(logs("UAirship").contains("addEvent registered_account"))
        assertTrue(logs("FirebaseAnalytics").any { it.startsWith("logEvent registered_account") })
        assertTrue(logs("AppsFlyerLib").contains("trackEvent signup {af_customer_user_id=888}"))

        // "madeFirstDeposit:100:MXN" splits into amount and currency, which appear as value=100
        // and currency=MXN, and as first-deposit-amount and first-deposit-currency.
        bridge.messageHandlers("madeFirstDeposit:100:MXN")
        assertTrue(logs("FirebaseAnalytics").any { it.startsWith("logEvent MadeFirstDeposit") && it.contains("value=100") && it.contains("currency=MXN") })
        assertTrue(logs("AppsFlyerLib").any { it.startsWith("trackEvent first-deposit") && it.contains("first-deposit-amount=100") && it.contains("first-deposit-currency=MXN") })
        bridge.messageHandlers("madeDeposit:50:MXN")
        // A plain deposit sends the deposits event with an empty map; its amount and currency are
        // not passed on.
        assertTrue(logs("AppsFlyerLib").contains("trackEvent deposits {}"))
        assertTrue(logs("FirebaseAnalytics").any { it.startsWith("logEvent MadeDeposit") })
    }

    /**
     * Sets a static token holding the three read permissions that the login request asks for.
     */
    private fun signIn(profile: JSONObject) =
        AccessToken.setCurrentAccessToken(AccessToken("tok-1", profile, listOf("public_profile", "email", "user_birthday")))

    /**
     * Scripts reach the page through loadUrl with a javascript: URL, so after the looper idles the
     * last script is the last loaded URL.
     */
    private fun lastScript(): String {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return shadowOf(web).lastLoadedUrl
    }

    @Test
    fun facebookMessagesRunThroughFacebookMethods() {
        main = launch()
        bridge.messageHandlers("checkFbLoginStatus")
        // With no current token, checkFbLoginStatus starts a login with those three permissions.
        assertTrue(logs("LoginManager").contains("logInWithReadPermissions [public_profile, email, user_birthday]"))

        signIn(JSONObject().put("id", "123").put("first_name", "Ana").put("last_name", "O'Neil")
            .put("email", "ana@example.com").put("birthday", "03/25/1990").put("gender", "female").put("third_party_id", "abcdefghij"))
        bridge.messageHandlers("checkFbLoginStatus")
        // Worked case: id "123" becomes username 'SU123', the first seven characters of
        // third_party_id "abcdefghij" become the password 'abcdefg', then comes the token.
        assertEquals("javascript:try{window.commonINJ.doWrapperFbLogin('SU123','abcdefg','tok-1',true);}catch(e){}", lastScript())
        bridge.messageHandlers("doFbLogin:jugador1:xyz")
        // "doFbLogin:<user>:<password>" passes both fields on as given, in place of the pair
        // derived from the profile.
        assertEquals("javascript:try{window.commonINJ.doWrapperFbLogin('jugador1','xyz','tok-1',true);}catch(e){}", lastScript())
        bridge.messageHandlers("dbFbRegistration")
        // Birthday 03/25/1990 becomes '1990-03-25', gender female becomes title 'F', and the
        // apostrophe in the last name is escaped with a backslash.
        assertEquals("javascript:try{fbLogin.doFbRegistration({birthDate:'1990-03-25',firstName:'Ana',lastName:'O\\'Neil'," +
            "email:'ana@example.com',username:'SU123',shortLifeToken:'tok-1',title:'F',method:'register',password:'abcdefg'})}catch(e){}", lastScript())

        // A profile with only id and first name is not enough for a registration: the current
        // token is left with no permissions and a dialog shows.
        signIn(JSONObject().put("id", "124").put("first_name", "Luis"))
        bridge.messageHandlers("dbFbRegistration")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(AccessToken.getCurrentAccessToken().permissions.isEmpty())
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun verificationOpensOnlyWhenTheFlagIsOn() {
        main = launch()
        // With canGoBack true, the WebView's goBack calls are counted below.
        shadowOf(web).setCanGoBack(true)
        // Payload is "<username>:<token>", passed on as the username and token extras.
        bridge.messageHandlers("doVerificationProcess:jugador1:tok")
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(VerificationActivity::class.java.name, opened.component!!.className)
        assertEquals("jugador1" to "tok", opened.getStringExtra("username") to opened.getStringExtra("token"))

        UserPreferences.setEventIdBool(main, "DocVerification_Active", false)
        bridge.messageHandlers("doVerificationProcess:jugador1:tok")
        assertEquals("Verificación no activa", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(main).nextStartedActivity)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Two goBack calls in all over the two messages.
        assertEquals(2, shadowOf(web).goBackInvocations)
    }

    @Test
    fun idScanStartsFromTheBridgeAndReturnsToTheLauncher() {
        main = launch()
        // Camera permission is granted before the message, so the scan activity is started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        try {
            bridge.messageHandlers("launchIxrerex:true:jugador1:x:us")
            val scan = shadowOf(main).nextStartedActivityForResult
            assertEquals(MultiDocumentActivity::class.java.name, scan.intent.component!!.className)
            // Answering the scan with RESULT_OK and a scan reference sets Ixrerex.ubDone.
            shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra(MultiDocumentSDK.EXTRA_SCAN_REFERENCE, "ref"))
            assertTrue(Ixrerex.ubDone)
        } finally {
            // In finally, so it runs even when an assertion above fails.
            MultiDocumentSDK.create(main, null, null, IxrerexDataCenter.US).destroy()
        }
    }

    @Test
    fun outsideIntentsAndWindows() {
        main = launch()
        // The payload is percent-decoded before it becomes the ACTION_VIEW data.
        bridge.messageHandlers("openUrl:https%3A%2F%2Fexample.com%2Fayuda%3Fa%3D1")
        assertEquals(Intent.ACTION_VIEW to "https://example.com/ayuda?a=1", shadowOf(main).nextStartedActivity.let { it.action to it.dataString })
        bridge.messageHandlers("callPhone:5512345678")
        assertEquals(Intent.ACTION_DIAL to "tel:5512345678", shadowOf(main).nextStartedActivity.let { it.action to it.dataString })
        bridge.messageHandlers("sendEmail:Ayuda:Cuenta:soporte@example.com")
        // The last field is the address and the fields before it are joined back with ':', so the
        // subject "Ayuda:Cuenta" is sent encoded as "Ayuda%3ACuenta".
        assertEquals(Intent.ACTION_SENDTO to "mailto:soporte@example.com?subject=Ayuda%3ACuenta", shadowOf(main).nextStartedActivity.let { it.action to it.dataString })

        // A .gif URL shows a loading dialog instead of opening a window; the .html URL that
        // follows opens WebViewActivity and closes that dialog.
        bridge.messageHandlers("openHtmlWindow:https%3A%2F%2Fexample.com%2Fcargando.gif")
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        bridge.messageHandlers("openHtmlWindow:https%3A%2F%2Fexample.com%2Fpromo.html")
        val window = shadowOf(main).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name to "https://example.com/promo.html", window.component!!.className to window.getStringExtra("url"))
        assertTrue(!loading.isShowing)
        // WebViewActivity loads the URL passed in its "url" extra.
        val shown = Robolectric.buildActivity(WebViewActivity::class.java, window).setup().get()
        assertEquals("https://example.com/promo.html", shadowOf(webView(shown)).lastLoadedUrl)

        bridge.messageHandlers("loginBoxOpened")
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(shadowOf(web).lastEvaluatedJavascript.contains("setAppClientVersion"))

        // "openUrl" with no payload starts nothing.
        bridge.messageHandlers("openUrl")
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun pageErrorsAreLoggedNotThrown() {
        main = launch()
        // Both script interfaces log page errors under their own tags instead of throwing.
        com.galridex.veridocsdk.JScriptInterface(main, web).onError("ReferenceError: a")
        assertTrue(logs("JScriptInterface").contains("ReferenceError: a"))
        bridge.onError("TypeError: b")
        assertTrue(logs("JavaScriptInterface").contains("TypeError: b"))
    }
}
