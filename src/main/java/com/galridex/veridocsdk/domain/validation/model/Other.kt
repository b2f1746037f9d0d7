/*
 * Carries the same three nullable flags as Ine and Passport.
 */
package com.galridex.veridocsdk.domain.validation.model

data class Other(
    val incomplete: Boolean? = null,
    val verified: Boolean? = null,
    val disabled: Boolean? = null
)
