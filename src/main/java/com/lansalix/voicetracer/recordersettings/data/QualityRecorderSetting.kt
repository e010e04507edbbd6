/*
 * Wraps a recording format quality as a recorder setting of type Quality. Its id is built from the
 * quality's value and measure.
 */
package com.lansalix.voicetracer.recordersettings.data

import com.lansalix.voicetracer.core.data.recording.RecordingFormatQuality

data class QualityRecorderSetting(
    val quality: RecordingFormatQuality
) : RecorderSetting {

    companion object {
        const val TYPE_ID = "Quality"
    }

    override val typeId: String
        get() = TYPE_ID

    /**
     * Joins the string forms of value and measure with no separator, so value 5 with measure "x"
     * gives "5x".
     */
    override val id: String
        get() = "${quality.value}${quality.measure}"

}
