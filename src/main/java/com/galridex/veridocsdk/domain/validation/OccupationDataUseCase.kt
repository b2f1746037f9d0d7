/*
 * Forwards a user's occupation and optional CURP, with name and token, to the validation
 * repository, returning its string answer unchanged.
 */
package com.galridex.veridocsdk.domain.validation

import com.galridex.veridocsdk.domain.validation.repository.ValidationRepository

class OccupationDataUseCase internal constructor(private val repository: ValidationRepository) {

    suspend operator fun invoke(username: String, token: String, occupation: String, curp: String?): String =
        repository.sendOccupationData(username, token, occupation, curp)
}
