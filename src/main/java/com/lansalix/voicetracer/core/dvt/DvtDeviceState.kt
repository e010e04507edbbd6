/*
 * Recorder modes with numeric and text codes; both lookups return UNKNOWN when nothing matches.
 */
package com.lansalix.voicetracer.core.dvt

enum class DvtDeviceState(val id: Int, val rawName: String) {
    UNKNOWN(-1, ""),
    STOP(0, "STOP"),
    PLAY(1, "PLAY"),
    /**
     * Its text code is "REC", so fromName("RECORD") returns UNKNOWN.
     */
    RECORD(2, "REC");

    companion object {
        fun fromName(name: String): DvtDeviceState {
            return values().firstOrNull { it.rawName == name }
                    ?: UNKNOWN
        }

        fun fromId(id: Int): DvtDeviceState {
            return values().firstOrNull { it.id == id }
                    ?: UNKNOWN
        }
    }
}
