/*
 * Holds three nullable status flags, each null unless set.
 */
package com.galridex.veridocsdk.domain.validation.model

data class Ine(
    val incomplete: Boolean? = null,
    val verified: Boolean? = null,
    val disabled: Boolean? = null
)
