/*
 * Checks CheapSoundFile on a WAV built in a temporary folder and on the device's MP3. The WAV is
 * assembled from helper-built chunks, with a LIST chunk after the data. It must yield one RMS gain
 * per 1024 samples, with parsing stopping at the end of the data chunk. The MP3 must yield one
 * gain per frame, starting after its ID3 tag.
 */
package com.lansalix.voicetracer.player

import com.lansalix.voicetracer.core.util.log.DummyLog
import com.lansalix.voicetracer.player.androidwaveform.CheapSoundFile
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
class CheapSoundFileTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun wavGivesOneRmsGainPer1024SamplesAndStopsAtTheEndOfItsDataChunk() {
        // 16-bit mono: silence, half scale, full scale, then half a frame at a quarter scale; after the data a
        // metadata chunk as the recorder writes it.
        val samples = List(1024) { 0 } + List(1024) { if (it % 2 == 0) 16384 else -16384 } +
            List(1024) { -32768 } + List(512) { if (it % 2 == 0) 8192 else -8192 }
        // 3584 samples of 2 bytes give 7168 data bytes, written little-endian as WAV requires.
        val data = ByteBuffer.allocate(samples.size * 2).order(ByteOrder.LITTLE_ENDIAN)
        samples.forEach { data.putShort(it.toShort()) }
        // If parsing ran on past the data chunk, these bytes would be counted as extra samples.
        val metadata = "VOICE TRACER".toByteArray() + ByteArray(36) { 0x7F }
        val file = folder.newFile("test.WAV").apply {
            // Layout: RIFF header, WAVE, a 16-byte fmt chunk, then the data and LIST chunks.
            writeBytes(chunk("RIFF", "WAVE".toByteArray() + chunk("fmt ", fmt(channels = 1, rate = 8000, bits = 16)) +
                chunk("data", data.array()) + chunk("LIST", metadata)))
        }

        val sound = CheapSoundFile.create(file.path, null, DummyLog())

        // 3584 samples at 1024 per frame is 3.5 frames, counted as 4, so the half frame still gets
        // a gain.
        assertEquals(4, sound.numFrames)
        // Silence gives 0, alternating ±16384 gives 128, constant -32768 gives 255, and ±8192
        // gives 64: the gain follows the RMS level on a 0 to 255 scale.
        assertEquals(listOf(0, 128, 255, 64), sound.frameGains.toList())
        // 128 kbps is 8000 samples per second × 16 bits × 1 channel.
        assertEquals(listOf(1024, 8000, 1, 128), listOf(sound.samplesPerFrame, sound.sampleRate, sound.channels, sound.avgBitrateKbps))
        // Frame 1 starts after the 44-byte header (12 for RIFF, 24 for fmt, 8 for the data header)
        // and the 2048 bytes of frame 0.
        assertEquals(44 + 2048, sound.getSeekableFrameOffset(1))
    }

    @Test
    fun mp3GivesOneGlobalGainPerFrameAfterTheId3Tag() {
        // The device's MP3: an ID3 tag of 334 bytes (with the bookmarks), then 72 MPEG-2 Layer III frames of
        // 144 bytes (32 kbps, 16 kHz, mono).
        val sound = CheapSoundFile.create(File("../stubs/device/B/2025.03.08_09.30_01.MP3").path, null, DummyLog())

        assertEquals(72, sound.numFrames)
        assertEquals(listOf(160, 169, 145), sound.frameGains.take(3))
        assertEquals(99, sound.frameGains.last())
        assertEquals(listOf(576, 16000, 1, 32), listOf(sound.samplesPerFrame, sound.sampleRate, sound.channels, sound.avgBitrateKbps))
        // Frame 0 begins right after the 334-byte tag, and frame 1 begins 144 bytes later, at 478.
        assertEquals(listOf(334, 478), listOf(sound.getSeekableFrameOffset(0), sound.getSeekableFrameOffset(1)))
    }

    /**
     * A chunk is a four-byte id, its body size as little-endian Int, then the body. No pad byte is
     * added, so the bodies used here all have even sizes.
     */
    private fun chunk(id: String, body: ByteArray): ByteArray =
        id.toByteArray() + ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(body.size).array() + body

    /**
     * PCM fmt body, all little-endian: format 1, channels, rate, byte rate, block align and bits
     * per sample. At 8000 Hz mono 16-bit, the byte rate is 16000 and the block align is 2.
     */
    private fun fmt(channels: Int, rate: Int, bits: Int): ByteArray =
        ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN).putShort(1).putShort(channels.toShort()).putInt(rate)
            .putInt(rate * channels * bits / 8).putShort((channels * bits / 8).toShort()).putShort(bits.toShort()).array()
}
