/*
 * Converts the network status response into its data-layer counterpart by walking the nested
 * methods object and each of its three per-document flag holders. A null branch stays null and is
 * not filled in.
 */
package com.galridex.veridocsdk.remote.validation.mapper

import com.galridex.veridocsdk.data.verification.model.ResponseStatusData
import com.galridex.veridocsdk.remote.validation.model.Ine
import com.galridex.veridocsdk.remote.validation.model.Methods
import com.galridex.veridocsdk.remote.validation.model.Other
import com.galridex.veridocsdk.remote.validation.model.Passport
import com.galridex.veridocsdk.remote.validation.model.ResponseStatusRemote
import com.galridex.veridocsdk.data.verification.model.Ine as DataIne
import com.galridex.veridocsdk.data.verification.model.Methods as DataMethods
import com.galridex.veridocsdk.data.verification.model.Other as DataOther
import com.galridex.veridocsdk.data.verification.model.Passport as DataPassport

// Remote → Data
fun ResponseStatusRemote.mapToData() = ResponseStatusData(
    methods = methods?.toData(),
    message = message,
    user    = user,
    status  = status
)

fun Methods.toData() = DataMethods(
    ine      = ine?.toData(),
    other    = other?.toData(),
    passport = passport?.toData()
)

/**
 * Flags are passed by position as incomplete, verified, disabled. All three are Boolean?, so the
 * compiler would not catch a different parameter order in the data-layer constructor.
 */
fun Ine.toData()      = DataIne(incomplete, verified, disabled)
fun Passport.toData() = DataPassport(incomplete, verified, disabled)
fun Other.toData()    = DataOther(incomplete, verified, disabled)
