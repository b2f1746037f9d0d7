/*
 * Implements the remote data source by turning strings and files into multipart request bodies,
 * calling ApiCaliente, and converting the replies into data-layer models. Image uploads choose one
 * of three part layouts depending on which images are present. Occupation submissions always send
 * the fixed method value extra, and status lookups hand the body to mapToData. Replies are
 * unwrapped with non-null assertions, so a missing body or field ends in a NullPointerException
 * rather than a fallback value.
 */
package com.galridex.veridocsdk.remote.validation

import com.galridex.veridocsdk.data.verification.model.ResponseSendImageData
import com.galridex.veridocsdk.data.verification.model.ResponseStatusData
import com.galridex.veridocsdk.data.verification.repository.ValidationRemote
import com.galridex.veridocsdk.remote.ApiCaliente
import com.galridex.veridocsdk.remote.validation.mapper.mapToData

import java.io.File

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody

internal class ValidationRemoteImpl(private val service: ApiCaliente) : ValidationRemote {

    override suspend fun sendPictures(
        username: String,
        method: String,
        token: String,
        frontImg: File?,
        backImg: File?,
        files: List<File>?
    ): ResponseSendImageData {

        val userBody = RequestBody.create("text/plain".toMediaTypeOrNull(), username)
        val methodBody = RequestBody.create("text/plain".toMediaTypeOrNull(), method)
        val tokenBody = RequestBody.create("text/plain".toMediaTypeOrNull(), token)

        // Without a front image the documents are sent as an indexed file list
        val responseSend = if (frontImg == null) {
            // Each file becomes a part named files[0], files[1] and so on, in list order; a
            // two-file list yields files[0] and files[1]. files is asserted non-null here, so a
            // null frontImg together with null files throws before any request is made.
            val data = files!!.mapIndexed { index, file ->
                val body = RequestBody.create("image/*".toMediaTypeOrNull(), file)
                MultipartBody.Part.createFormData("files[$index]", file.name, body)
            }.toList()
            service.sendPictures(
                userBody,
                methodBody,
                tokenBody,
                files = data
            )
        } else {
            val frontReq = RequestBody.create("image/*".toMediaTypeOrNull(), frontImg)
            val body1 = MultipartBody.Part.createFormData("frontImg", frontImg.name, frontReq)
            // With a front image but no back image, only frontImg is sent. The files list is
            // ignored whenever frontImg is present.
            if (backImg == null) {
                service.sendPictures(
                    userBody,
                    methodBody,
                    tokenBody,
                    frontImg = body1
                )
            } else {
                val backReq = RequestBody.create("image/*".toMediaTypeOrNull(), backImg)
                val body2 = MultipartBody.Part.createFormData("backImg", backImg.name, backReq)
                service.sendPictures(
                    userBody,
                    methodBody,
                    tokenBody,
                    frontImg = body1,
                    backImg = body2
                )
            }

        }
        // Both message and success must be present in the parsed reply, or the assertions throw.
        return ResponseSendImageData(responseSend.message!!, responseSend.success!!)
    }

    override suspend fun sendOccupationData(
        username: String,
        token: String,
        occupation: String,
        curp: String?
    ): String {
        val userReq = RequestBody.create("text/plain".toMediaTypeOrNull(), username)
        val tokenReq = RequestBody.create("text/plain".toMediaTypeOrNull(), token)
        val occupationReq = RequestBody.create("text/plain".toMediaTypeOrNull(), occupation)
        val methodReq = RequestBody.create("text/plain".toMediaTypeOrNull(), "extra")
        // curpReq stays null when curp is absent, which leaves the curp part out of the request.
        val curpReq = curp?.let { RequestBody.create("text/plain".toMediaTypeOrNull(), it) }

        // The result is the success field rendered with toString. On a non-2xx reply body() is
        // null and the assertion throws.
        return service.sendOccupation(
            username = userReq,
            token = tokenReq,
            method = methodReq,
            curp = curpReq,
            occupation = occupationReq
        ).body()!!.success.toString()
    }

    override suspend fun statusVerification(user: String): ResponseStatusData {
        // body() is null on a non-2xx reply, so the assertion throws instead of mapping.
        return service.statusVerification(user).body()!!.mapToData()
    }
}
