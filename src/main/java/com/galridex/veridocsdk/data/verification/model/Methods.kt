/*
 * Groups the Ine, Other and Passport entries, any of which may be null.
 */
package com.galridex.veridocsdk.data.verification.model

data class Methods(
    val ine: Ine? = null,
    val other: Other? = null,
    val passport: Passport? = null
)
