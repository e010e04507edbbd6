/*
 * Converts limiter modes to and from their integer id and raw string name, and lookups fall back
 * to UNKNOWN rather than failing.
 */
package com.lansalix.voicetracer.core.data.recorder

enum class Limiter(val id: Int, val rawName: String) {
    UNKNOWN(-1, ""),
    OFF(0, "LIMITER_OFF"),
    SLOW(1, "LIMITER_SLOW"),
    MID(2, "LIMITER_MID"),
    FAST(3, "LIMITER_FAST"),
    ;
    companion object {
        /**
         * The match on rawName is exact and case-sensitive, and an empty name yields UNKNOWN.
         */
        fun fromName(name: String): Limiter {
            for (value in values()) {
                if (value.rawName == name) {
                    return value
                }
            }
            return UNKNOWN
        }

        fun fromId(id: Int): Limiter {
            for (value in values()) {
                if (value.id == id) {
                    return value
                }
            }
            return UNKNOWN
        }
    }

}
