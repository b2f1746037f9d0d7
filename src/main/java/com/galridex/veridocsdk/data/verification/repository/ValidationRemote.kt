/*
 * Declares three suspending calls. One uploads pictures and files for a user and method, one sends
 * an occupation with an optional curp, and one fetches a user's verification status.
 */
package com.galridex.veridocsdk.data.verification.repository

import com.galridex.veridocsdk.data.verification.model.ResponseSendImageData
import com.galridex.veridocsdk.data.verification.model.ResponseStatusData
import java.io.File

interface ValidationRemote {

    suspend fun sendPictures(
        username: String,
        method: String,
        token: String,
        frontImg: File?,
        backImg: File?,
        files: List<File>?
    ): ResponseSendImageData

    suspend fun sendOccupationData(
        username: String,
        token: String,
        occupation: String,
        curp: String?
    ): String

    suspend fun statusVerification(user: String): ResponseStatusData
}
