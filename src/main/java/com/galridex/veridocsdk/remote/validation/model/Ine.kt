/*
 * Holds the three nullable status flags the server returns for the ine entry.
 */
package com.galridex.veridocsdk.remote.validation.model

import com.squareup.moshi.Json

data class Ine(
    @Json(name = "incomplete") val incomplete: Boolean? = null,
    @Json(name = "verified")   val verified:   Boolean? = null,
    @Json(name = "disabled")   val disabled:   Boolean? = null
)
