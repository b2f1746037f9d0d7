/*
 * Drives the verification screens in Robolectric and checks which screen each control opens and
 * with which extras. MainVerifyActivity logs in at the stub server and opens VerificationActivity;
 * from there each choice opens OccupationActivity with flags that tell it which document is meant,
 * and the occupation form sends its data and returns to VerificationActivity. Tests that repoint
 * the API base URL restore it, since the server's URL is set once for the whole run. next() reads
 * each started activity once, so every click is followed by exactly one read.
 */
package com.galridex.veridocsdk

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.galridex.veridocsdk.common.CustomDialogFragment
import com.galridex.veridocsdk.domain.validation.model.OccupationEnum
import com.galridex.veridocsdk.remote.ApiCalienteImpl
import com.galridex.veridocsdk.ui.verification.OccupationActivity
import com.galridex.veridocsdk.ui.verification.VerificationActivity
import com.galridex.veridocsdk.ui.verification.VerificationOtherActivity
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VerificationScreensTest : AppTest() {

    /**
     * nextStartedActivity removes what it returns, so each call sees the next start.
     */
    private fun next(activity: AppCompatActivity): Intent = shadowOf(activity).nextStartedActivity

    @Test
    fun mainVerifyLogsInAndOpensVerificationOrSaysNoInternet() {
        // Starts the stub server and sets the API base URL before the activity logs in.
        verificationServer
        val extras = Intent().putExtra("username", "jugador1").putExtra("password", "clave123")
        val activity = Robolectric.buildActivity(MainVerifyActivity::class.java, extras).setup().get()
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val opened = next(activity)
        assertEquals(VerificationActivity::class.java.name, opened.component!!.className)
        assertEquals("jugador1", opened.getStringExtra("username"))
        assertNotNull(opened.getStringExtra("token"))

        // Saved so the finally block can restore it for the other tests.
        val url = System.getProperty(ApiCalienteImpl.BASE_URL_PROPERTY)
        try {
            // Left while the login is pending: nothing opens and nothing is reported.
            val slow = okhttp3.mockwebserver.MockWebServer()
            slow.enqueue(okhttp3.mockwebserver.MockResponse().setBody("""{"result":"ok","status":1,"tempToken":"t","username":"jugador1"}""")
                .setHeadersDelay(1, java.util.concurrent.TimeUnit.SECONDS))
            // Headers arrive after one second, so the activity can be destroyed while the login is
            // still pending.
            System.setProperty(ApiCalienteImpl.BASE_URL_PROPERTY, slow.url("/").toString())
            val left = Robolectric.buildActivity(MainVerifyActivity::class.java, extras).setup()
            left.pause().stop().destroy()
            // The wait is expected to time out; runCatching swallows that, so two seconds pass
            // before the checks.
            runCatching { idleUntil(2_000) { shadowOf(left.get()).peekNextStartedActivity() != null } }
            assertNull(shadowOf(left.get()).peekNextStartedActivity())
            assertNull(ShadowToast.getTextOfLatestToast())
            slow.shutdown()

            // Nothing listens on port 1, so the login fails and "No Internet" is shown.
            System.setProperty(ApiCalienteImpl.BASE_URL_PROPERTY, "http://127.0.0.1:1/")
            Robolectric.buildActivity(MainVerifyActivity::class.java, extras).setup()
            idleUntil { ShadowToast.getTextOfLatestToast() != null }
            assertEquals("No Internet", ShadowToast.getTextOfLatestToast())
        } finally {
            System.setProperty(ApiCalienteImpl.BASE_URL_PROPERTY, url)
        }
    }

    @Test
    fun verificationChoicesOpenOccupationWithTheirExtras() {
        val intent = Intent().putExtra("username", "jugador1").putExtra("token", "t1")
        val controller = Robolectric.buildActivity(VerificationActivity::class.java, intent).setup()
        val activity = controller.get()
        assertEquals(activity.getString(R.string.verification_pending), activity.findViewById<TextView>(R.id.textView19).text)
        // The info icon stays hidden without the "uploaded" extra.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.imageView16).visibility)
        for ((view, isIne) in listOf(R.id.imageView5 to true, R.id.textView6 to true, R.id.imageView6 to false, R.id.textView7 to false)) {
            activity.findViewById<View>(view).performClick()
            val opened = next(activity)
            assertEquals(OccupationActivity::class.java.name, opened.component!!.className)
            // The default is the opposite of the expected value, so an absent extra fails the
            // check.
            assertEquals(isIne, opened.getBooleanExtra("isIne", !isIne))
            assertEquals("t1", opened.getStringExtra("token"))
            assertEquals("jugador1", opened.getStringExtra("username"))
        }
        for (view in listOf(R.id.imageView7, R.id.textView8)) {
            activity.findViewById<View>(view).performClick()
            val opened = next(activity)
            assertTrue(opened.getBooleanExtra("isOther", false))
            // Default true, so the check passes only when "isPassport" is present and false.
            assertFalse(opened.getBooleanExtra("isPassport", true))
        }
        activity.findViewById<View>(R.id.closeBtn).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun verificationAfterUploadShowsTheTooltipAndHandsTheNextStepOn() {
        val intent = Intent().putExtra("username", "jugador1").putExtra("token", "t1")
            .putExtra("uploaded", true).putExtra("isOccupation", true)
        // With "uploaded" and "isOccupation" set, the screen shows the info icon and hands the
        // next step on at once.
        val activity = Robolectric.buildActivity(VerificationActivity::class.java, intent).setup().get()
        val info = activity.findViewById<ImageView>(R.id.imageView16)
        assertEquals(View.VISIBLE, info.visibility)
        // The tooltip shows by itself; after it is dismissed, tapping the icon must show it again.
        idleUntil { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.dismiss()
        info.performClick()
        idleUntil { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.isShowing == true }

        // The OccupationActivity started on creation carries isOccupation and the token.
        val opened = next(activity)
        assertEquals(OccupationActivity::class.java.name, opened.component!!.className)
        assertTrue(opened.getBooleanExtra("isOccupation", false))
        assertEquals("t1", opened.getStringExtra("token"))
    }

    private fun occupationForm(user: String, token: String, isIne: Boolean): OccupationActivity {
        val intent = Intent().putExtra("username", user).putExtra("token", token)
            .putExtra("isOccupation", true).putExtra("isIne", isIne)
        return Robolectric.buildActivity(OccupationActivity::class.java, intent).setup().get()
    }

    @Test
    fun occupationFormSendsTheChosenOccupationAndCurp() {
        val token = login("jugador3", "clave789")
        val activity = occupationForm("jugador3", token, false)
        val spinner = activity.findViewById<Spinner>(R.id.spinner)
        // The spinner lists OccupationEnum values in declaration order, so an index from values()
        // selects that value.
        assertEquals(OccupationEnum.values().toList(), (0 until spinner.adapter.count).map { spinner.adapter.getItem(it) })
        spinner.setSelection(OccupationEnum.values().indexOf(OccupationEnum.EMPLOYEE))
        idleUntil { true }
        val curp = (activity.findViewById<TextInputLayout>(R.id.textInputLayout3)).editText!!
        curp.setText("gode561231hdfrrn09")
        // The field upper-cases what is typed.
        assertEquals("GODE561231HDFRRN09", curp.text.toString())
        activity.findViewById<View>(R.id.sendInfo).performClick()

        // After the send, VerificationActivity opens, and the server holds the lower-case
        // occupation name "employee".
        idleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(VerificationActivity::class.java.name, next(activity).component!!.className)
        val sent = verificationServer.received("jugador3", "extra")
        assertEquals("employee", String(sent["occupation"]!!))
        assertEquals("GODE561231HDFRRN09", String(sent["curp"]!!))
    }

    @Test
    fun occupationFormRulesForCurp() {
        val withIne = occupationForm("jugador3", "t", true)
        // When the document is an INE, the CURP field is hidden.
        assertEquals(View.GONE, withIne.findViewById<View>(R.id.textInputLayout3).visibility)

        val activity = occupationForm("jugador3", "t", false)
        val layout = activity.findViewById<TextInputLayout>(R.id.textInputLayout3)
        assertEquals(View.VISIBLE, layout.visibility)
        val before = verificationServer.received("jugador3", "extra")
        // An empty CURP and one of 17 characters are both refused with the same error.
        for (curp in listOf("", "GODE561231HDFRRN0")) {
            layout.editText!!.setText(curp)
            activity.findViewById<View>(R.id.sendInfo).performClick()
            idleUntil { layout.error != null }
            assertEquals("La CURP debe tener 18 caracteres", layout.error.toString())
            // Cleared so the next round's wait sees only the new error.
            layout.error = null
        }
        idleUntil { true }
        // The server's stored extra record is the very object seen before the attempts, and no
        // screen has opened.
        assertSame(before, verificationServer.received("jugador3", "extra"))
        assertNull(shadowOf(activity).peekNextStartedActivity())
    }

    @Test
    fun customDialogShowsItsTextsAndCallsTheListener() {
        val activity = Robolectric.buildActivity(VerificationOtherActivity::class.java).setup().get()
        val calls = mutableListOf<String>()
        val listener = object : CustomDialogFragment.OnDialogClickListener {
            override fun newAccount(v: View) { calls += "new" }
            override fun linkAccount(v: View) { calls += "link" }
        }
        // executePendingTransactions attaches the fragment at once, so its tag lookup and dialog
        // work right after showDialog.
        fun show(): android.app.Dialog {
            CustomDialogFragment.showDialog(activity.supportFragmentManager, "Descripción", "Título", listener, "Uno", "Dos")
            activity.supportFragmentManager.executePendingTransactions()
            return (activity.supportFragmentManager.findFragmentByTag(CustomDialogFragment.TAG) as CustomDialogFragment).dialog!!
        }
        var dialog = show()
        assertEquals("Descripción", dialog.findViewById<TextView>(R.id.textView17).text)
        assertEquals("Título", dialog.findViewById<TextView>(R.id.textView18).text)
        assertEquals("Uno", dialog.findViewById<TextView>(R.id.newAccount).text)
        assertEquals("Dos", dialog.findViewById<TextView>(R.id.linkFacebook).text)
        // Each option calls its listener method and closes the dialog.
        dialog.findViewById<View>(R.id.newAccount).performClick()
        idleUntil { !dialog.isShowing }
        dialog = show()
        dialog.findViewById<View>(R.id.linkFacebook).performClick()
        idleUntil { !dialog.isShowing }
        assertEquals(listOf("new", "link"), calls)

        dialog = show()
        // Cancel closes the dialog at once and calls no listener method.
        dialog.findViewById<View>(R.id.cancelText).performClick()
        assertFalse(dialog.isShowing)
        dialog = show()
        // hideDialog closes the dialog too; the call count stays at two.
        CustomDialogFragment.hideDialog(activity.supportFragmentManager)
        idleUntil { !dialog.isShowing }
        assertEquals(2, calls.size)
    }

    @Test
    fun otherActivityOptionsOpenProofOfAddress() {
        val intent = Intent().putExtra("username", "jugador1").putExtra("token", "t1")
        val activity = Robolectric.buildActivity(VerificationOtherActivity::class.java, intent).setup().get()
        // All three options open OccupationActivity with isOther set and the token passed on.
        for (view in listOf(R.id.imageView5, R.id.imageView6, R.id.imageView7)) {
            activity.findViewById<View>(view).performClick()
            val opened = next(activity)
            assertEquals(OccupationActivity::class.java.name, opened.component!!.className)
            assertTrue(opened.getBooleanExtra("isOther", false))
            assertEquals("t1", opened.getStringExtra("token"))
        }
    }
}
