/*
 * Describes one recording by its remote path, timestamps, size, scene and format. The readable
 * properties in the class body are computed once, at construction, from those constructor values.
 */
package com.lansalix.voicetracer.core.data.recording

import java.io.File
import java.util.Date
import java.util.UUID

data class Recording @JvmOverloads constructor(
    val remoteFilePath: String,
    val lastModifiedEpochSeconds: Long,
    val durationMilliseconds: Long,
    val fileLengthBytes: Long,
    val sceneName: String,
    val sceneId: Int,
    val recordingFormatName: String,
    val localId: UUID,
    val isDownloaded: Boolean = false
) {
    /**
     * Integer division truncates, so 1999 ms gives 1 second.
     */
    val durationSeconds: Long =
        durationMilliseconds / 1000

    val fileName: String =
        File(remoteFilePath).name

    // The folder is derived from the name of the file's parent directory.
    val folder: RecordingFolder =
        RecordingFolder.fromFileName(File(remoteFilePath).parentFile?.name ?: "")

    val scene: Scene =
        Scene.fromId(sceneId)

    val recordingFormat: RecordingFormat =
        RecordingFormat.fromName(recordingFormatName)

    /**
     * Seconds are scaled to milliseconds for Date; for example, 60 becomes 60_000.
     */
    val lastModified: Date =
        Date(lastModifiedEpochSeconds * 1_000)
}
