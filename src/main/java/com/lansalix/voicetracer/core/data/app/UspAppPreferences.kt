/*
 * Keeps the app's settings in one private SharedPreferences file opened from the application
 * context. Each property reads its key on every get and writes it through an androidx edit block,
 * which applies asynchronously, on set. When a key is absent, the getters return defaults: empty
 * strings, false for registration and the Sembly flags, and true for analytics and crash logging.
 * Analytics and crash logging therefore stay on until turned off. installId is generated on first
 * read and then stored, so it stays fixed as long as the stored data exists.
 */
package com.lansalix.voicetracer.core.data.app

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import androidx.core.content.edit
import java.util.UUID

class UspAppPreferences(context: Context) : AppPreferences {
    private val appPreferences: SharedPreferences
    override var lastConnectedDvtSerialNumber: String
        get() = appPreferences.getString(LAST_CONNECTED_DVT_SERIAL_NUMBER, "")!!
        set(value) {
            appPreferences.edit {
                putString(LAST_CONNECTED_DVT_SERIAL_NUMBER, value)
            }
        }
    override var registrationCompleted: Boolean
        get() = appPreferences.getBoolean(REGISTRATION_COMPLETED, false)
        set(value) {
            appPreferences.edit { putBoolean(REGISTRATION_COMPLETED, value) }
        }
    override var analyticsEnabled: Boolean
        get() = appPreferences.getBoolean(ANALYTICS_ENABLED, true)
        set(value) {
            appPreferences.edit { putBoolean(ANALYTICS_ENABLED, value) }
        }
    override var crashLoggingEnabled: Boolean
        get() = appPreferences.getBoolean(CRASH_LOGGING_ENABLED, true)
        set(value) {
            appPreferences.edit { putBoolean(CRASH_LOGGING_ENABLED, value) }
        }
    override val installId: String
        get() {
            // On a fresh install no value is found, so a random UUID is generated and saved, and
            // later reads return the saved one. An empty stored string is replaced the same way.
            var uuid = appPreferences.getString(APP_INSTALL_ID, "")
            if (uuid.isNullOrEmpty()) {
                uuid = UUID.randomUUID().toString()
                appPreferences.edit { putString(APP_INSTALL_ID, uuid) }
            }
            return uuid
        }
    override var semblyAiConnected: Boolean
        get() = appPreferences.getBoolean(SEMBLY_AI_CONNECTED, false)
        set(value) {
            appPreferences.edit { putBoolean(SEMBLY_AI_CONNECTED, value) }
        }

    override var semblyConnectedAnalyticsLogged: Boolean
        get() = appPreferences.getBoolean(SEMBLY_AI_ANALYTICS_LOGGED, false)
        set(value) {
            appPreferences.edit { putBoolean(SEMBLY_AI_ANALYTICS_LOGGED, value) }
        }

    override var semblyAiLanguage: String
        get() = appPreferences.getString(SEMBLY_AI_LANGUAGE, "") ?: ""
        set(value) {
            appPreferences.edit { putString(SEMBLY_AI_LANGUAGE, value) }
        }

    companion object {
        /**
         * These names locate the stored values, so renaming any of them makes previously saved
         * settings read back as defaults.
         */
        private const val APP_PREFERENCES = "APP_PREFERENCES"
        private const val LAST_CONNECTED_DVT_SERIAL_NUMBER = "LAST_CONNECTED_DVT_SERIAL_NUMBER"
        private const val REGISTRATION_COMPLETED = "REGISTRATION_COMPLETED"
        private const val ANALYTICS_ENABLED = "ANALYTICS_ENABLED"
        private const val CRASH_LOGGING_ENABLED = "CRASH_LOGGING_ENABLED"
        private const val APP_INSTALL_ID = "APP_INSTALL_ID"
        private const val SEMBLY_AI_CONNECTED = "SEMBLY_AI_CONNECTED"
        private const val SEMBLY_AI_LANGUAGE = "SEMBLY_AI_LANGUAGE"
        private const val SEMBLY_AI_ANALYTICS_LOGGED = "SEMBLY_AI_ANALYTICS_LOGGED"
    }

    init {
        // The application context is used so this long-lived object holds no reference to an
        // Activity.
        appPreferences = context.applicationContext.getSharedPreferences(APP_PREFERENCES, MODE_PRIVATE)
    }
}
