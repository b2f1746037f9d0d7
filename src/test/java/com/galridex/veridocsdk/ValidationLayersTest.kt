/*
 * Calls the verification use cases straight from the Koin graph against the stub verification
 * server, through awaitCall, so Retrofit answers arrive while the main looper turns. Each test
 * logs in first to get a temporary token, then checks both what the use cases return and what the
 * server recorded for each user and method.
 */
package com.galridex.veridocsdk

import com.galridex.veridocsdk.domain.validation.OccupationDataUseCase
import com.galridex.veridocsdk.domain.validation.SendPicturesUseCase
import com.galridex.veridocsdk.domain.validation.StatusVerificationUseCase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ValidationLayersTest : AppTest() {

    /**
     * Resolves the type from the global Koin graph that App starts for each test.
     */
    private inline fun <reified T : Any> get(): T = GlobalContext.get().get()

    @Test
    fun statusReflectsWhatTheUserSent() {
        val token = login("jugador1", "clave123")
        // Arguments in order: user, method, token, front picture, back picture, list of further
        // files.
        val sent = awaitCall { get<SendPicturesUseCase>()("jugador1", "id", token, picture("front"), picture("back"), emptyList()) }
        assertTrue(sent.message, sent.success)

        val status = awaitCall { get<StatusVerificationUseCase>()("jugador1") }
        assertEquals("pending", status.status)
        // After one id upload: ine is no longer incomplete, passport is disabled, other is still
        // incomplete.
        assertEquals(false, status.methods!!.ine!!.incomplete)
        assertEquals(true, status.methods!!.passport!!.disabled)
        assertEquals(true, status.methods!!.other!!.incomplete)

        val unknown = awaitCall { get<StatusVerificationUseCase>()("nadie") }
        assertNull(unknown.methods)
        assertEquals("Usuario no encontrado", unknown.message)
    }

    @Test
    fun sendsReachTheServerInTheirPartsAndRefusalsComeBackFalse() {
        val token = login("jugador2", "clave456")
        val send = get<SendPicturesUseCase>()
        assertTrue(awaitCall { send("jugador2", "passport", token, picture("pass"), null, emptyList()) }.success)
        // Only a front picture is sent as "frontImg"; list files are sent as "files[0]",
        // "files[1]" in list order.
        assertEquals(setOf("frontImg"), verificationServer.received("jugador2", "passport").keys)
        assertTrue(awaitCall { send("jugador2", "poa", token, null, null, listOf(picture("poa1"), picture("poa2"))) }.success)
        assertEquals(setOf("files[0]", "files[1]"), verificationServer.received("jugador2", "poa").keys)

        // The occupation call returns the text "true", not a Boolean.
        assertEquals("true", awaitCall { get<OccupationDataUseCase>()("jugador2", token, "student", "GODE561231HDFRRN09") })
        assertEquals("student", String(verificationServer.received("jugador2", "extra")["occupation"]!!))
        assertEquals("GODE561231HDFRRN09", String(verificationServer.received("jugador2", "extra")["curp"]!!))

        // A wrong token, and an id with no back picture, both come back with success false instead
        // of throwing.
        assertFalse(awaitCall { send("jugador2", "passport", "otro", picture("pass"), null, emptyList()) }.success)
        assertFalse(awaitCall { send("jugador2", "id", token, picture("front"), null, emptyList()) }.success)
    }
}
