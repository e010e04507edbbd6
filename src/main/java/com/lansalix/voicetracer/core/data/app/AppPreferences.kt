/*
 * Contract for persisted app settings, including the analytics and crash-logging switches and a
 * stable install identifier.
 */
package com.lansalix.voicetracer.core.data.app

interface AppPreferences {
    var lastConnectedDvtSerialNumber: String
    var registrationCompleted: Boolean
    var analyticsEnabled: Boolean
    var crashLoggingEnabled: Boolean
    var semblyAiConnected: Boolean
    var semblyConnectedAnalyticsLogged: Boolean
    var semblyAiLanguage: String
    val installId: String
}
