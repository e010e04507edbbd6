/*
 * Frame-level description of an audio file for waveform display: frame counts, per-frame gains,
 * rate, channels and size.
 */
package com.lansalix.voicetracer.player

interface WaveformInfo {
    fun getSeekableFrameOffset(frame: Int): Int
    val fileType: String
    val numFrames: Int
    val samplesPerFrame: Int
    val frameGains: IntArray?
    val fileSizeBytes: Long
    val avgBitrateKbps: Int
    val sampleRate: Int
    val channels: Int
}
