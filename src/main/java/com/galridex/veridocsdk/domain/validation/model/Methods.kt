/*
 * Groups the three per-method status records, any of which may be null.
 */
package com.galridex.veridocsdk.domain.validation.model

data class Methods(
    val ine: Ine? = null,
    val other: Other? = null,
    val passport: Passport? = null
)
