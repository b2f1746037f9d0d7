/*
 * Passes the user's name, method and token, the optional front and back images and the further
 * files straight to the validation repository and returns its ResponseSendImageModel; either image
 * may be null.
 */
package com.galridex.veridocsdk.domain.validation

import com.galridex.veridocsdk.domain.validation.model.ResponseSendImageModel
import com.galridex.veridocsdk.domain.validation.repository.ValidationRepository
import java.io.File

class SendPicturesUseCase internal constructor(private val repository: ValidationRepository) {

    suspend operator fun invoke(
        username: String,
        method: String,
        token: String,
        frontImg: File?,
        backImg: File?,
        files: List<File>
    ): ResponseSendImageModel = repository.sendPictures(username, method, token, frontImg, backImg, files)
}
