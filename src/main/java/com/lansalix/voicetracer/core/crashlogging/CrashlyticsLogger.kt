/*
 * Sends exceptions to Firebase Crashlytics only while the crash-logging preference is on, and that
 * preference is the only store behind collectionEnabled. The Crashlytics instance is fetched when
 * enabled, either at construction or when collectionEnabled is later set to true. Disabling keeps
 * the instance but switches its collection off.
 */
package com.lansalix.voicetracer.core.crashlogging

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lansalix.voicetracer.core.data.app.AppPreferences

class CrashlyticsLogger(private val preferences: AppPreferences) : CrashLogger {
    private var crashlytics: FirebaseCrashlytics? = null

    init {
        if (preferences.crashLoggingEnabled) {
            initializeCrashlytics()
        }
    }

    private fun initializeCrashlytics() {
        crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics?.setCrashlyticsCollectionEnabled(collectionEnabled)
    }

    override var collectionEnabled: Boolean
        get() = preferences.crashLoggingEnabled
        set(enabled) {
            // An instance that was already obtained is kept and switched before the preference.
            crashlytics?.setCrashlyticsCollectionEnabled(enabled)
            preferences.crashLoggingEnabled = enabled
            if (enabled) {
                if (crashlytics == null) {
                    initializeCrashlytics()
                }
            }
        }

    override fun log(error: Throwable) {
        // Nothing is recorded if the instance was never obtained or the preference has since been
        // turned off.
        if (crashlytics == null || !collectionEnabled) return
        crashlytics!!.recordException(error)
    }
}
