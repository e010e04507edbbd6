/*
 * Pairs the noise-cut on and off states, plus UNKNOWN, with integer ids and raw names so that
 * either key can be turned back into a state.
 */
package com.lansalix.voicetracer.core.data.recorder

enum class NoiseCut(val id: Int, val rawName: String) {
    UNKNOWN(-1, ""),
    OFF(0, "NOISECUT_OFF"),
    ON(1, "NOISECUT_ON"),
    ;


    companion object {
        /**
         * Any name that matches nothing, including a different-case spelling, maps to UNKNOWN.
         */
        fun fromName(name: String): NoiseCut {
            for (value in values()) {
                if (value.rawName == name) {
                    return value
                }
            }
            return UNKNOWN
        }

        fun fromId(id: Int): NoiseCut {
            for (value in values()) {
                if (value.id == id) {
                    return value
                }
            }
            return UNKNOWN
        }
    }

}
