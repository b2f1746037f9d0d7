/*
 * Asks the validation repository for the given user's verification status and returns its
 * ResponseStatusModel unchanged.
 */
package com.galridex.veridocsdk.domain.validation

import com.galridex.veridocsdk.domain.validation.model.ResponseStatusModel
import com.galridex.veridocsdk.domain.validation.repository.ValidationRepository

class StatusVerificationUseCase internal constructor(private val repository: ValidationRepository) {

    suspend operator fun invoke(user: String): ResponseStatusModel = repository.statusVerification(user)
}
