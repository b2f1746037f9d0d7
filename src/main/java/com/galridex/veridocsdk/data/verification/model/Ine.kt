/*
 * Three nullable status flags, each null unless a value is supplied.
 */
package com.galridex.veridocsdk.data.verification.model

data class Ine(
    val incomplete: Boolean? = null,
    val verified: Boolean? = null,
    val disabled: Boolean? = null
)
