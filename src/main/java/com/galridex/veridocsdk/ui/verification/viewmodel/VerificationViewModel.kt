/*
 * Collects the verification screens' data and sends it through the use cases in viewModelScope.
 * Images, files, occupation and CURP are kept here until a send; each send posts true or false to
 * messageLiveData, and a failed CURP check posts a text to curpError instead of sending.
 */
package com.galridex.veridocsdk.ui.verification.viewmodel

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galridex.veridocsdk.domain.validation.OccupationDataUseCase
import com.galridex.veridocsdk.domain.validation.SendPicturesUseCase
import com.galridex.veridocsdk.domain.validation.StatusVerificationUseCase
import com.galridex.veridocsdk.domain.validation.model.OccupationEnum
import java.io.File
import kotlinx.coroutines.launch

/**
 * Holds what the verification screens collect (pictures, proof-of-address files, occupation and
 * CURP) and sends it; messageLiveData carries the result of each send.
 */
class VerificationViewModel(
    private val sendPicturesUseCase: SendPicturesUseCase,
    private val occupationDataUseCase: OccupationDataUseCase,
    private val statusVerificationUseCase: StatusVerificationUseCase
) : ViewModel() {

    /**
     * Used by sendOccupationData; sendPictures takes its own token.
     */
    var token: String = ""

    /**
     * Null until set, and sent as null then.
     */
    private var imageFrontFile: File? = null
    private var imageBackFile: File? = null

    val imageFront = MutableLiveData<Bitmap>()
    val imageBack = MutableLiveData<Bitmap>()
    val placeholder = MutableLiveData<Drawable>()
    /**
     * Filled by callers and sent whole with the pictures.
     */
    val files = mutableListOf<File>()
    val messageLiveData = MutableLiveData<Boolean>()

    val entries = MutableLiveData(OccupationEnum.values().toList())
    val occupationSelected = MutableLiveData(OccupationEnum.values().first())
    val curp = MutableLiveData<String>()
    val curpError = MutableLiveData<String>()

    fun setImageFrontFile(file: File) {
        imageFrontFile = file
    }

    fun setImageBackFile(file: File) {
        imageBackFile = file
    }

    fun sendPictures(user: String, method: String, token: String) {
        viewModelScope.launch {
            // Any exception, e.g. a network failure, posts false.
            messageLiveData.value = try {
                sendPicturesUseCase(user, method, token, imageFrontFile, imageBackFile, files).success
            } catch (e: Exception) {
                false
            }
        }
    }

    /** The CURP is asked for, and must have its 18 characters, only when the INE is not used. */
    fun sendOccupationData(username: String, isIne: Boolean) {
        // Without the INE the typed CURP is trimmed and upper-cased, e.g. 18 letters with a
        // trailing space become 18 characters; an empty field gives an empty string, which fails
        // the length check.
        val curpValue = if (isIne) null else curp.value.orEmpty().trim().uppercase()
        if (curpValue != null && curpValue.length != CURP_LENGTH) {
            curpError.value = "La CURP debe tener $CURP_LENGTH caracteres"
            return
        }
        // Cleared before sending so that an earlier error does not stay shown.
        curpError.value = null
        viewModelScope.launch {
            messageLiveData.value = try {
                // The answer counts as success only when it reads true, ignoring case.
                occupationDataUseCase(username, token, occupationSelected.value!!.id, curpValue).toBoolean()
            } catch (e: Exception) {
                false
            }
        }
    }

    companion object {
        const val CURP_LENGTH = 18
    }
}
