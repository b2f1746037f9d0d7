/*
 * Converts the status response tree into the domain validation model, with one extension function
 * per type. mapToModel descends through Methods.toModel into the Ine, Other and Passport
 * converters. Safe calls keep a null nested object null rather than turning it into a default.
 * Strings and Boolean flags pass through unchanged, nulls included.
 */
package com.galridex.veridocsdk.data.verification.mapper

import com.galridex.veridocsdk.data.verification.model.Ine
import com.galridex.veridocsdk.data.verification.model.Methods
import com.galridex.veridocsdk.data.verification.model.Other
import com.galridex.veridocsdk.data.verification.model.Passport
import com.galridex.veridocsdk.data.verification.model.ResponseStatusData
import com.galridex.veridocsdk.domain.validation.model.ResponseStatusModel

fun ResponseStatusData.mapToModel() : ResponseStatusModel{
    return ResponseStatusModel(
        methods = methods?.toModel(),
        message = message,
        user = user,
        status = status
    )
}

/**
 * Each entry is mapped on its own, so a Methods holding only passport yields a domain Methods
 * whose ine and other are null.
 */
fun Methods.toModel() : com.galridex.veridocsdk.domain.validation.model.Methods{
    return com.galridex.veridocsdk.domain.validation.model.Methods(
        ine = ine?.toModel(),
        other = other?.toModel(),
        passport = passport?.toModel()
    )
}

fun Ine.toModel() : com.galridex.veridocsdk.domain.validation.model.Ine{
    return com.galridex.veridocsdk.domain.validation.model.Ine(
        incomplete = incomplete,
        verified = verified,
        disabled = disabled
    )
}

fun Passport.toModel() : com.galridex.veridocsdk.domain.validation.model.Passport{
    return com.galridex.veridocsdk.domain.validation.model.Passport(
        incomplete = incomplete,
        verified = verified,
        disabled = disabled
    )
}

/**
 * The same flag-by-flag copy as the Ine and Passport converters.
 */
fun Other.toModel() : com.galridex.veridocsdk.domain.validation.model.Other{
    return com.galridex.veridocsdk.domain.validation.model.Other(
        incomplete = incomplete,
        verified = verified,
        disabled = disabled
    )
}
