/*
 * Filter option that keeps recordings tagged with one given scene. It is identified by the scene's
 * raw name under type id "Scene".
 */
package com.lansalix.voicetracer.recordingfiltering.data

import com.lansalix.voicetracer.core.data.recording.Recording
import com.lansalix.voicetracer.core.data.recording.Scene

internal data class SceneFilterOption(val scene: Scene) : RecordingFilterOption {

    override val typeId = TYPE_ID

    override val id: String get() = scene.rawName

    /**
     * Uses reference identity, so only the same scene instance matches.
     */
    override fun invoke(recording: Recording): Boolean = recording.scene === scene

    companion object {
        const val TYPE_ID = "Scene"
    }

}
