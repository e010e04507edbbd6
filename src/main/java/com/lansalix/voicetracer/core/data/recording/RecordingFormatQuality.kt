/*
 * Pairs one numeric quality figure with the measure that defines its unit.
 */
package com.lansalix.voicetracer.core.data.recording

data class RecordingFormatQuality(
    val value: Double,
    val measure: RecordingFormatQualityMeasure
)
