package com.lansalix.voicetracer.player

import com.lansalix.voicetracer.core.data.recording.Bookmark
import com.lansalix.voicetracer.core.util.log.DummyLog
import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File
import java.nio.ByteBuffer

class SpsBookmarkLoaderTest {
    @Test
    fun aWavMarkerAcrossA512ByteBlockBoundaryFromTheEndIsFound() {
        // The marker starts 517 bytes before the end: its first 5 bytes lie in the second block from the end.
        val data = ByteBuffer.allocate(1000 + 517)
        data.position(1000)
        data.put("VOICE TRACER".toByteArray())
        data.position(1000 + 32)
        data.putInt(1000).putInt(2000)
        val file = File.createTempFile("bookmarks", ".WAV").apply { writeBytes(data.array()); deleteOnExit() }

        assertEquals(listOf(Bookmark(1000), Bookmark(2000)), SpsBookmarkLoader(DummyLog()).load(file))
    }
}
