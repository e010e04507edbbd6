/*
 * Wraps a recording folder as a recorder setting of type Folder. Its state id is the folder's raw
 * name.
 */
package com.lansalix.voicetracer.recordersettings.data

import com.lansalix.voicetracer.core.data.recording.RecordingFolder

data class FolderRecorderSetting(
    val folder: RecordingFolder
) : RecorderSetting {

    companion object {
        const val TYPE_ID = "Folder"
    }

    override val typeId: String
        get() = TYPE_ID

    /**
     * Two settings whose folders share a rawName get the same id, even if data class equality
     * tells them apart.
     */
    override val id: String
        get() = folder.rawName

}
