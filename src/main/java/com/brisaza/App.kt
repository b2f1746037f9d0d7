package com.brisaza

import android.app.Application
import com.appsflyer.AppsFlyerLib
import com.galridex.veridocsdk.ui.inject.presentationModule
import com.galridex.veridocsdk.ui.inject.remoteModule
import com.brisaza.extension.RxEventBus
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin

class App : Application() {

    private lateinit var bus: RxEventBus

    override fun onCreate() {
        super.onCreate()
        AppsFlyerLib.getInstance().startTracking(this)
        // Koin starts here so the modules exist before any activity is created.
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
    }

    /**
     * bus is lateinit. Calling this before onCreate throws UninitializedPropertyAccessException.
     */
    fun bus() = bus
}
