/*
 * Holds three optional passport flags mapped from JSON; each stays null when absent.
 */
package com.galridex.veridocsdk.remote.validation.model

import com.squareup.moshi.Json

data class Passport(
    @Json(name = "incomplete")
    val incomplete: Boolean? = null,
    @Json(name = "verified")
    val verified: Boolean? = null,
    @Json(name = "disabled")
    val disabled: Boolean? = null
)
