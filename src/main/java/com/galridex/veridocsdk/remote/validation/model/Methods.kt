/*
 * Groups the ine, other and passport flag sets, and any key missing from the JSON stays null.
 */
package com.galridex.veridocsdk.remote.validation.model

import com.squareup.moshi.Json

data class Methods(
    @Json(name = "ine")      val ine:      Ine?      = null,
    @Json(name = "other")    val other:    Other?    = null,
    @Json(name = "passport") val passport: Passport? = null
)
