/*
 * Wraps a microphone sensitivity as a recorder setting of type MicrophoneSensitivity. Its state id
 * is the sensitivity's raw name.
 */
package com.lansalix.voicetracer.recordersettings.data

import com.lansalix.voicetracer.core.data.recorder.MicrophoneSensitivity

data class MicrophoneSensitivityRecorderSetting(
    val microphoneSensitivity: MicrophoneSensitivity
) : RecorderSetting {

    /**
     * Recomputed on each read from the wrapped sensitivity.
     */
    override val id: String
        get() = microphoneSensitivity.rawName


    override val typeId: String
        get() = TYPE_ID


    companion object {
        const val TYPE_ID = "MicrophoneSensitivity"
    }
}
