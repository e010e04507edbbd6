/*
 * Adapts a CheapSoundFile to WaveformInfo by forwarding each member to the wrapped file on every
 * access, so values follow the file rather than a snapshot; WaveformInfoSoundFile converts the
 * other way.
 */
package com.lansalix.voicetracer.player

import com.lansalix.voicetracer.player.androidwaveform.CheapSoundFile

internal class CheapSoundFileWaveformInfo(private val file: CheapSoundFile) : WaveformInfo {

    override fun getSeekableFrameOffset(frame: Int):Int =file.getSeekableFrameOffset(frame)

    override val fileType: String get() = file.filetype
    override val numFrames: Int get() = file.numFrames
    override val samplesPerFrame: Int get() = file.samplesPerFrame
    override val frameGains: IntArray get() = file.frameGains
    override val fileSizeBytes: Long get() = file.fileSizeBytes
    override val avgBitrateKbps: Int get() = file.avgBitrateKbps
    override val sampleRate: Int get() = file.sampleRate
    override val channels: Int get() = file.channels
}
