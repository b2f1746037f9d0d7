/*
 * Holds a server reply mapped by Moshi key names. Only result and status are non-nullable, so
 * those two must be present in the reply; the rest may be null.
 */
package com.galridex.veridocsdk.remote.validation.model

import com.squareup.moshi.Json

data class ResponseRemoteModel (
    @Json(name = "err")
    val err: String?,
    @Json(name = "resultMsg")
    val resultMsg: String?,
    @Json(name = "result")
    val result: String,
    @Json(name = "status")
    val status: Int,
    @Json(name = "sessionToken")
    val sessionToken: String?,
    @Json(name = "playerCode")
    val playerCode: String?,
    @Json(name = "clientIp")
    val clientIp: String?,
    @Json(name = "tempToken")
    val tempToken: String?,
    @Json(name = "username")
    val username: String?
)
