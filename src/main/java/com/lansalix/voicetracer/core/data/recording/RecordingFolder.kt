/*
 * Maps folders between numeric ids, raw names and directory names, falling back to UNKNOWN when
 * nothing matches.
 */
package com.lansalix.voicetracer.core.data.recording

enum class RecordingFolder(
    val id: Int,
    val rawName: String,
    val fileName: String
) {
    UNKNOWN(-1, "", ""),
    A(0, "FOLDER_A", "A"),
    B(1, "FOLDER_B", "B"),
    C(2, "FOLDER_C", "C"),
    D(3, "FOLDER_D", "D"),
    MUSIC(4, "FOLDER_MUSIC", "MUSIC");

    companion object {
        fun fromName(name: String) =
            values().firstOrNull { it.rawName == name } ?: UNKNOWN

        fun fromId(id: Int) =
            values().firstOrNull { it.id == id } ?: UNKNOWN

        /**
         * Matches ignoring case, so a parent directory named "music" resolves to MUSIC, and an
         * empty name resolves to UNKNOWN.
         */
        fun fromFileName(fileName: String) =
            values().firstOrNull { it.fileName.equals(fileName, true) } ?: UNKNOWN
    }
}
