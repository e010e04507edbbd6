/*
 * Adapts a WaveformInfo into a CheapSoundFile by forwarding each getter to it, the reverse of
 * CheapSoundFileWaveformInfo.
 */
package com.lansalix.voicetracer.player

import com.lansalix.voicetracer.player.androidwaveform.CheapSoundFile

/**
 * The private constructor leaves fromWaveformInfo as the only way to build one.
 */
class WaveformInfoSoundFile private constructor(private val waveformInfo: WaveformInfo) : CheapSoundFile() {

    override fun getAvgBitrateKbps(): Int = waveformInfo.avgBitrateKbps
    override fun getChannels(): Int = waveformInfo.channels
    override fun getFileSizeBytes(): Long = waveformInfo.fileSizeBytes
    override fun getFrameGains(): IntArray? = waveformInfo.frameGains
    override fun getFiletype(): String = waveformInfo.fileType
    override fun getNumFrames(): Int = waveformInfo.numFrames
    override fun getSampleRate(): Int = waveformInfo.sampleRate
    override fun getSamplesPerFrame(): Int = waveformInfo.samplesPerFrame
    override fun getSeekableFrameOffset(frame: Int): Int = waveformInfo.getSeekableFrameOffset(frame)

    companion object {
        fun fromWaveformInfo(info: WaveformInfo): CheapSoundFile {
            // An object that already is a CheapSoundFile is returned as is, not wrapped; any other
            // WaveformInfo gets a new wrapper.
            if (info is CheapSoundFile) {
                return info
            }
            return WaveformInfoSoundFile(info)
        }
    }
}
