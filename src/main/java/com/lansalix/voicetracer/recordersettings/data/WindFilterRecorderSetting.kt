/*
 * Wraps a wind filter as a recorder setting, keyed by the fixed type id and the filter's raw name.
 */
package com.lansalix.voicetracer.recordersettings.data

import com.lansalix.voicetracer.core.data.recorder.WindFilter

data class WindFilterRecorderSetting(val windFilter: WindFilter): RecorderSetting {
    companion object { const val TYPE_ID = "WindFilter" }
    override val typeId get() = WindFilterRecorderSetting.TYPE_ID
    override val id get() = windFilter.rawName
}
