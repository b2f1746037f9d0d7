/*
 * Every field is nullable and defaults to null, and mapToModel converts it to the domain model.
 */
package com.galridex.veridocsdk.data.verification.model

data class ResponseStatusData(
    val methods: Methods? = null,
    val message: String? = null,
    val user: String? = null,
    val status: String? = null
)
