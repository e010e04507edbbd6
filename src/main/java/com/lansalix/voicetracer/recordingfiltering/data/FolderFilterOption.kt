/*
 * Filter option that keeps recordings stored in one given folder. Its id is the folder's raw name
 * and its type id is "Folder".
 */
package com.lansalix.voicetracer.recordingfiltering.data

import com.lansalix.voicetracer.core.data.recording.Recording
import com.lansalix.voicetracer.core.data.recording.RecordingFolder

internal data class FolderFilterOption(val folder: RecordingFolder) : RecordingFilterOption {

    override val id: String get() = folder.rawName

    override val typeId = TYPE_ID

    /**
     * Uses reference identity, so only the same folder instance matches.
     */
    override fun invoke(recording: Recording): Boolean = recording.folder === folder

    companion object {
        const val TYPE_ID = "Folder"
    }

}
