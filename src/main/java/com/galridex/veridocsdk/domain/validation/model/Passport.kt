/*
 * Carries three nullable status flags, all null unless set.
 */
package com.galridex.veridocsdk.domain.validation.model

data class Passport(
    val incomplete: Boolean? = null,
    val verified: Boolean? = null,
    val disabled: Boolean? = null
)
