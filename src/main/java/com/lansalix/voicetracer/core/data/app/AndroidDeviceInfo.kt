/*
 * Reads the country and language of the first preferred locale once at construction, falling back
 * to empty strings.
 */
package com.lansalix.voicetracer.core.data.app

import androidx.core.os.LocaleListCompat

class AndroidDeviceInfo : DeviceInfo {
    override val iso2Country: String = LocaleListCompat.getDefault()?.get(0)?.country ?: EMPTY
    override val iso2Language: String =  LocaleListCompat.getDefault()?.get(0)?.language ?: EMPTY

    companion object {
        const val EMPTY = ""
    }
}
