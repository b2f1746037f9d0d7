/*
 * Request body with user, token, occupation and an optional curp. The username property is
 * serialized under the key user, and method defaults to "extra".
 */
package com.galridex.veridocsdk.remote.validation.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OccupationBody(
    @Json(name = "user")       val username: String,
    @Json(name = "token")      val token: String,
    @Json(name = "method")     val method: String = "extra",
    @Json(name = "curp")       val curp: String? = null,
    @Json(name = "occupation") val occupation: String
)
