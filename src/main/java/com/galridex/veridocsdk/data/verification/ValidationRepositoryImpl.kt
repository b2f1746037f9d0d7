/*
 * Adapts a ValidationRemote to the domain ValidationRepository. Each suspend method passes its
 * arguments unchanged to the remote, in the same order. The upload reply is rebuilt as a
 * ResponseSendImageModel, the status reply goes through mapToModel, and the occupation call
 * returns the remote's String as is.
 */
package com.galridex.veridocsdk.data.verification

import com.galridex.veridocsdk.data.verification.mapper.mapToModel
import com.galridex.veridocsdk.data.verification.repository.ValidationRemote
import com.galridex.veridocsdk.domain.validation.model.ResponseSendImageModel
import com.galridex.veridocsdk.domain.validation.model.ResponseStatusModel
import com.galridex.veridocsdk.domain.validation.repository.ValidationRepository
import java.io.File

class ValidationRepositoryImpl(private val
                               validation:ValidationRemote): ValidationRepository {
    override suspend fun sendPictures(
        username: String,
        method: String,
        token: String,
        frontImg: File?,
        backImg: File?,
        files: List<File>
    ):ResponseSendImageModel {
        // Only the reply's message and success values are carried into the domain model.
        return validation.sendPictures(username,method,token,frontImg,backImg, files).let { ResponseSendImageModel(it.message, it.success) }
    }

    override suspend fun sendOccupationData(
        username: String,
        token: String,
        occupation: String,
        curp: String?
    ): String {
        return validation.sendOccupationData(username,token,occupation,curp)
    }

    override suspend fun statusVerification(user: String): ResponseStatusModel {
        // The conversion to ResponseStatusModel comes from the mapper package's mapToModel
        // extension.
        return validation.statusVerification(user).mapToModel()
    }

}
