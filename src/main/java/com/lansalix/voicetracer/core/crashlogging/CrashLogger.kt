/*
 * Contract for reporting caught errors, with a switch for collection.
 */
package com.lansalix.voicetracer.core.crashlogging

interface CrashLogger {
    var collectionEnabled: Boolean
    fun log(error: Throwable)
}
