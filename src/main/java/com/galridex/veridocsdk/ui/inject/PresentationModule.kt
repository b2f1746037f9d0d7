/*
 * Koin module that supplies VerificationViewModel to Android ViewModel scopes.
 */
package com.galridex.veridocsdk.ui.inject

import com.galridex.veridocsdk.ui.verification.viewmodel.VerificationViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val presentationModule = module {
    viewModel {
        // Each get() resolves one constructor argument from the graph by its declared type.
        VerificationViewModel(
            get(),
            get(),
            get()
        )
    }
}
