/*
 * Message and success flag, both required because neither is nullable nor has a default.
 */
package com.galridex.veridocsdk.data.verification.model

data class ResponseSendImageData(
    val message: String,
    val success: Boolean
)
