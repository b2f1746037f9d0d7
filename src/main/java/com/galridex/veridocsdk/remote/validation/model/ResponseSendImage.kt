/*
 * Holds an image upload reply: an optional success flag and message, both defaulting to null.
 */
package com.galridex.veridocsdk.remote.validation.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseSendImage(
    @Json(name = "success")
    val success: Boolean? = null,
    @Json(name = "message")
    val message: String? = null
)
