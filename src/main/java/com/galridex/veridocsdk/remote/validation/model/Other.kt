/*
 * Holds the same three nullable flags as Ine, received for the other entry in Methods.
 */
package com.galridex.veridocsdk.remote.validation.model

import com.squareup.moshi.Json

data class Other(
    @Json(name = "incomplete") val incomplete: Boolean? = null,
    @Json(name = "verified")   val verified:   Boolean? = null,
    @Json(name = "disabled")   val disabled:   Boolean? = null
)
