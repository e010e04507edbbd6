/*
 * Maps the two microphone directivity modes, plus UNKNOWN, to integer ids and raw names, and looks
 * either key up by a linear scan over values().
 */
package com.lansalix.voicetracer.core.data.recorder

enum class MicrophoneZoom(val id: Int, val rawName: String) {
    UNKNOWN(-1, ""),
    UNIDIRECTIONAL(0, "UNI_DIRECTIONAL"),
    OMNIDIRECTIONAL(1, "OMNI_DIRECTIONAL")
    ;
    companion object {
        fun fromName(name: String): MicrophoneZoom {
            for (value in values()) {
                if (value.rawName == name) {
                    return value
                }
            }
            return UNKNOWN
        }

        /**
         * fromId(1) gives OMNIDIRECTIONAL, and any id that matches nothing gives UNKNOWN.
         */
        fun fromId(id: Int): MicrophoneZoom {
            for (value in values()) {
                if (value.id == id) {
                    return value
                }
            }
            return UNKNOWN
        }
    }

}
