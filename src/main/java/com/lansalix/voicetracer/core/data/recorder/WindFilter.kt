/*
 * Maps the wind filter's on and off states, plus UNKNOWN, to integer ids and raw names, and turns
 * either key back into a state.
 */
package com.lansalix.voicetracer.core.data.recorder

enum class WindFilter(val id: Int, val rawName: String) {
    UNKNOWN(-1, ""),
    OFF(0, "WINDFILTER_OFF"),
    ON(1, "WINDFILTER_ON"),
    ;
    companion object {
        fun fromName(name: String): WindFilter {
            for (value in values()) {
                if (value.rawName == name) {
                    return value
                }
            }
            return UNKNOWN
        }

        /**
         * fromId(0) gives OFF and fromId(1) gives ON, while any other id gives UNKNOWN.
         */
        fun fromId(id: Int): WindFilter {
            for (value in values()) {
                if (value.id == id) {
                    return value
                }
            }
            return UNKNOWN
        }
    }

}
