/*
 * Bundles method statuses, message, user and status; every field defaults to null.
 */
package com.galridex.veridocsdk.domain.validation.model

data class ResponseStatusModel(
    val methods: Methods? = null,
    val message: String? = null,
    val user: String? = null,
    val status: String? = null
)
