/*
 * Wraps a recording format family as a recorder setting of type FormatFamily. Its state id is
 * taken from the family's name.
 */
package com.lansalix.voicetracer.recordersettings.data

import com.lansalix.voicetracer.core.data.recording.RecordingFormatFamily

data class FormatFamilyRecorderSetting(
    val formatFamily: RecordingFormatFamily
) : RecorderSetting {

    companion object {
        const val TYPE_ID = "FormatFamily"
    }

    override val typeId: String
        get() = TYPE_ID

    /**
     * Uses the family's name property, not a rawName as the other settings do.
     */
    override val id: String
        get() = formatFamily.name

}
