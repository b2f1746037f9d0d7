package com.galridex.veridocsdk.remote.validation.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All fields default to null, so a partial status payload still deserializes.
 */
@JsonClass(generateAdapter = true)
data class ResponseStatusRemote(
    @Json(name = "methods")
    val methods: Methods? = null,
    @Json(name = "message")
    val message: String? = null,
    @Json(name = "user")
    val user: String? = null,
    @Json(name = "status")
    val status: String? = null
)
