/*
 * Declares the domain contract for uploading identity document images, submitting occupation data
 * with an optional curp, and looking up a user's verification status. Each call is a suspend
 * function that returns a domain model or a plain string.
 */
package com.galridex.veridocsdk.domain.validation.repository

import com.galridex.veridocsdk.domain.validation.model.ResponseSendImageModel
import com.galridex.veridocsdk.domain.validation.model.ResponseStatusModel

import java.io.File

internal interface ValidationRepository {

    suspend fun sendPictures(
        username: String,
        method: String,
        token: String,
        frontImg: File?,
        backImg: File? = null,
        files: List<File>
    ): ResponseSendImageModel

    suspend fun sendOccupationData(
        username: String,
        token: String,
        occupation: String,
        curp: String? = null
    ): String

    suspend fun statusVerification(user: String): ResponseStatusModel
}
