/*
 * Pairs a message with a success flag; neither field accepts null.
 */
package com.galridex.veridocsdk.domain.validation.model

data class ResponseSendImageModel(
    val message: String,
    val success: Boolean
)
