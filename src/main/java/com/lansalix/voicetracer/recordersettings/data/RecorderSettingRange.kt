/*
 * Holds an ordered list of recorder settings that form one range.
 */
package com.lansalix.voicetracer.recordersettings.data

data class RecorderSettingRange(
    val range: List<RecorderSetting>,
)
