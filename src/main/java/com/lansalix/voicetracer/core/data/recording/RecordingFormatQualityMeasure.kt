/*
 * Names each quality measure and its display unit suffix.
 */
package com.lansalix.voicetracer.core.data.recording

enum class RecordingFormatQualityMeasure(
    val unit: String
) {
    BIT_RATE_KBPS("kbps"),
    SAMPLE_RATE_KHZ("kHz"),
    BIT_DEPTH("bit")
}
