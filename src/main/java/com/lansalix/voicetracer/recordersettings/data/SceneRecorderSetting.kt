/*
 * Wraps a scene as a recorder setting of type Scene. Its id is the scene's raw name.
 */
package com.lansalix.voicetracer.recordersettings.data

import com.lansalix.voicetracer.core.data.recording.Scene

data class SceneRecorderSetting(
    val scene: Scene
) : RecorderSetting {

    companion object {
        const val TYPE_ID = "Scene"
    }

    /**
     * Stored once at construction rather than computed by a getter. It still always equals
     * TYPE_ID.
     */
    override val typeId: String = TYPE_ID

    override val id: String
        get() = scene.rawName

}
