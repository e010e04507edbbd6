/*
 * Lists five microphone sensitivity levels plus UNKNOWN, each with an integer id and raw name, and
 * turns either key back into a level.
 */
package com.lansalix.voicetracer.core.data.recorder

enum class MicrophoneSensitivity(val id: Int, val rawName: String) {
    UNKNOWN(-1, ""),
    VERY_LOW(0, "MIC_VERYLOW"),
    LOW(1, "MIC_LOW"),
    MEDIUM(2, "MIC_MEDIUM"),
    HIGH(3, "MIC_HIGH"),
    VERY_HIGH(4, "MIC_VERYHIGH"),
    ;
    companion object {
        fun fromName(name: String): MicrophoneSensitivity {
            for (value in values()) {
                if (value.rawName == name) {
                    return value
                }
            }
            return UNKNOWN
        }

        /**
         * Ids run from 0 to 4, and any other id, such as 5 or -1, returns UNKNOWN.
         */
        fun fromId(id: Int): MicrophoneSensitivity {
            for (value in values()) {
                if (value.id == id) {
                    return value
                }
            }
            return UNKNOWN
        }
    }

}
