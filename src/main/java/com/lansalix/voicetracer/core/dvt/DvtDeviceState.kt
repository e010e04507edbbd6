package com.lansalix.voicetracer.core.dvt

import com.lansalix.voicetracer.core.data.recording.RecordingFolder

/**
 * id is the numeric code and rawName the text code. RECORD's text code is "REC", not its constant
 * name.
 */
enum class DvtDeviceState(val id: Int, val rawName: String) {
    UNKNOWN(-1, ""),
    STOP(0, "STOP"),
    PLAY(1, "PLAY"),
    RECORD(2, "REC");

    companion object {
        fun fromName(name: String): Enum<*> {
            return values().firstOrNull { it.rawName == name }
                    ?: RecordingFolder.UNKNOWN
        }

        fun fromId(id: Int): Enum<*> {
            return values().firstOrNull { it.id == id }
                    ?: RecordingFolder.UNKNOWN
        }
    }
}
