/*
 * Wraps a microphone zoom as a recorder setting of type MicrophoneZoom. Its id comes from the
 * zoom's raw name.
 */
package com.lansalix.voicetracer.recordersettings.data

import com.lansalix.voicetracer.core.data.recorder.MicrophoneZoom

data class MicrophoneZoomRecorderSetting(
    val microphoneZoom: MicrophoneZoom
) : RecorderSetting {

    override val id: String
        get() = microphoneZoom.rawName


    override val typeId: String
        get() = TYPE_ID


    companion object {
        /**
         * Must stay distinct from the other settings' type ids.
         */
        const val TYPE_ID = "MicrophoneZoom"
    }
}
