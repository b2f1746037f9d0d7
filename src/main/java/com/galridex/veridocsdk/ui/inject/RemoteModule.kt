/*
 * Koin module wiring the validation stack: the ApiCaliente client feeds ValidationRemoteImpl, then
 * ValidationRepositoryImpl, which backs three singleton use cases; it also provides
 * SharedPreferences.
 */
package com.galridex.veridocsdk.ui.inject

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.galridex.veridocsdk.data.verification.ValidationRepositoryImpl
import com.galridex.veridocsdk.data.verification.repository.ValidationRemote
import com.galridex.veridocsdk.domain.validation.OccupationDataUseCase
import com.galridex.veridocsdk.domain.validation.SendPicturesUseCase
import com.galridex.veridocsdk.domain.validation.StatusVerificationUseCase
import com.galridex.veridocsdk.domain.validation.repository.ValidationRepository
import com.galridex.veridocsdk.remote.ApiCaliente
import com.galridex.veridocsdk.remote.ApiCalienteImpl
import com.galridex.veridocsdk.remote.validation.ValidationRemoteImpl
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

val remoteModule = module {
    // Built once, on first resolution; only the apiCaliente property is registered, not the
    // ApiCalienteImpl that produced it.
    single<ApiCaliente> { ApiCalienteImpl().apiCaliente }
    factory<ValidationRemote> { ValidationRemoteImpl(get()) }
    factory<ValidationRepository> { ValidationRepositoryImpl(get()) }
    // Each single keeps the repository created when it was first resolved, so the factory above
    // yields fresh instances only for other requests.
    single<OccupationDataUseCase> { OccupationDataUseCase(get()) }
    single<SendPicturesUseCase> { SendPicturesUseCase(get()) }
    single<StatusVerificationUseCase> { StatusVerificationUseCase(get()) }
    // androidApplication() throws unless Koin was started with an Android context.
    single<SharedPreferences> { provideSharedPreferences(androidApplication()) }
}

private fun provideSharedPreferences(app: Application): SharedPreferences =
    app.getSharedPreferences("PREFERENCES_FILE_KEY", Context.MODE_PRIVATE)
