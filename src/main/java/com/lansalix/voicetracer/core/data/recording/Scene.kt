/*
 * Maps recording scenes between numeric ids and raw names, returning UNKNOWN for any id or name
 * that does not match.
 */
package com.lansalix.voicetracer.core.data.recording

enum class Scene(
    val id: Int,
    val rawName: String
) {
    UNKNOWN(-1, ""),
    INTERVIEW(0, "INTERVIEW"),
    LECTURE(1, "LECTURE"),
    MEETING(2, "MEETING"),
    MUSIC(3, "MUSIC"),
    NOTE(4, "NOTE"),
    SPEECH_RECOGNITION(5, "SPEECH_RECOGNITION"),
    VIDEO(6, "VIDEO"),
    CUSTOM(7, "CUSTOM");

    companion object {
        fun fromName(name: String) =
            values().firstOrNull { it.rawName == name } ?: UNKNOWN

        /**
         * Recording resolves its sceneId here, so an id outside -1 through 7 yields UNKNOWN.
         */
        fun fromId(id: Int) =
            values().firstOrNull { it.id == id } ?: UNKNOWN
    }
}
