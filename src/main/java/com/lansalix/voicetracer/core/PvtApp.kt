/*
 * Application entry point that hands the application context to PvtApp.appContext and
 * ComponentRegistry, then forces early creation of two lazy components.
 */
package com.lansalix.voicetracer.core

import android.app.Application
import android.content.Context

class PvtApp : Application() {

    companion object {
        lateinit var appContext: Context
    }

    override fun onCreate() {
        super.onCreate()

        appContext = applicationContext
        ComponentRegistry.appContext = applicationContext

        // Initialize early, here.
        ComponentRegistry.crashLogger
        ComponentRegistry.appForegroundState
    }
}
