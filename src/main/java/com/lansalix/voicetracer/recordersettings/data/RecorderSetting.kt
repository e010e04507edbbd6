package com.lansalix.voicetracer.recordersettings.data

/**
 * A setting state is identified by the pair of typeId and id.
 */
interface RecorderSetting {

    /**
     * unique types:
     * - Scene
     * - FormatFamily
     * - Quality
     * - MicrophoneSensitivity
     * - MicrophoneZoom
     * - NoiseCut
     * - Folder
     * - Limiter
     */
    val typeId: String

    /**
     * represents different states of a type
     */
    val id: String
}
