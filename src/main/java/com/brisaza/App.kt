/*
 * Runs once at application start: it begins AppsFlyer tracking, starts Koin with the presentation
 * and remote modules, and creates the event bus that bus() exposes. It then installs a
 * process-wide default data-binding component, so binding expressions can use the spinner adapters
 * without a component being passed in.
 */
package com.brisaza

import android.app.Application
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import com.appsflyer.AppsFlyerLib
import com.galridex.veridocsdk.ui.inject.presentationModule
import com.galridex.veridocsdk.ui.inject.remoteModule
import com.brisaza.extension.RxEventBus
import com.galridex.veridocsdk.ui.binding.InverseSpinnerBindings
import com.galridex.veridocsdk.ui.binding.SpinnerBindings
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin

class App : Application() {

    /**
     * This is assigned only inside onCreate, so calling bus() before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bus: RxEventBus

    override fun onCreate() {
        super.onCreate()
        AppsFlyerLib.getInstance().startTracking(this)
        startKoin {
            androidContext(this@App)
            androidLogger()
            modules(
                listOf(
                    presentationModule,
                    remoteModule,
                )
            )
        }

        bus = RxEventBus()
        // The verification module's data-binding layouts take their spinner adapters from here.
        DataBindingUtil.setDefaultComponent(object : DataBindingComponent {
            override fun getSpinnerBindings() = SpinnerBindings()
            override fun getInverseSpinnerBindings() = InverseSpinnerBindings()
        })
    }

    fun bus() = bus
}
