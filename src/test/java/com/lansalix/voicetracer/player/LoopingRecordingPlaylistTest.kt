/*
 * Checks that LoopingRecordingPlaylist copes with being emptied. Removing the only entry leaves no
 * current recording, and after an add, moveToPrevious returns the new recording as the loop's only
 * entry.
 */
package com.lansalix.voicetracer.player

import com.lansalix.voicetracer.core.data.recording.Recording
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import java.util.UUID

class LoopingRecordingPlaylistTest {
    /**
     * Only the file name varies; every other field is fixed.
     */
    private fun recording(name: String) = Recording("/A/$name", 0, 1000, 100, "INTERVIEW", 0, "PCM_22", UUID.randomUUID())

    @Test
    fun removingTheOnlyEntryLeavesNoCurrentAndPreviousThenPicksAnAddedOne() {
        val first = recording("1.WAV")
        val playlist = LoopingRecordingPlaylist(listOf(first))
        playlist.remove(first)
        assertNull(playlist.current)

        val second = recording("2.WAV")
        playlist.add(second)
        assertEquals(second, playlist.moveToPrevious())
    }
}
