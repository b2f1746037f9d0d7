/*
 * Nullable incomplete, verified and disabled flags, each null unless given.
 */
package com.galridex.veridocsdk.data.verification.model

data class Passport(
    val incomplete: Boolean? = null,
    val verified: Boolean? = null,
    val disabled: Boolean? = null
)
