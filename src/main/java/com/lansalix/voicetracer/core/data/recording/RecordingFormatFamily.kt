/*
 * Groups recording formats by codec, with UNKNOWN as the fallback.
 */
package com.lansalix.voicetracer.core.data.recording

enum class RecordingFormatFamily(
    val id: Int
) {
    UNKNOWN(-1),
    MP3(0),
    PCM(1)
}
