/*
 * Exposes the device's two-letter ISO country and language codes.
 */
package com.lansalix.voicetracer.core.data.app

interface DeviceInfo {
    val iso2Country: String
    val iso2Language: String
}
