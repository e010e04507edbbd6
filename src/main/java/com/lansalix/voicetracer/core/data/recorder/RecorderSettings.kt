/*
 * Groups one choice per recorder option into an immutable value, so a whole configuration can be
 * passed, compared or copied as one object.
 */
package com.lansalix.voicetracer.core.data.recorder

import com.lansalix.voicetracer.core.data.recording.RecordingFolder
import com.lansalix.voicetracer.core.data.recording.RecordingFormat
import com.lansalix.voicetracer.core.data.recording.Scene

data class RecorderSettings (
    val folder: RecordingFolder,
    val scene: Scene,
    val recordingFormat: RecordingFormat,
    val microphoneSensitivity: MicrophoneSensitivity,
    val microphoneZoom: MicrophoneZoom,
    val noiseCut: NoiseCut,
    val windFilter: WindFilter,
    val limiter: Limiter
        )
