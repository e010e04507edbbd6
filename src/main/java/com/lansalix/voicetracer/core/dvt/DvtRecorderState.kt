/*
 * Maps recorder states to and from numeric ids and raw names.
 */
package com.lansalix.voicetracer.core.dvt

enum class DvtRecorderState(val id: Int, val rawName: String) {
    UNKNOWN(-1, ""),
    STOPPED(0, "Stopped"),
    STARTED(1, "Started");

    companion object {
        /**
         * Unmatched names or ids yield UNKNOWN, never null.
         */
        fun fromName(name: String) = values().find { it.rawName == name } ?: UNKNOWN
        fun fromId(id: Int) = values().find { it.id == id } ?: UNKNOWN
    }
}
