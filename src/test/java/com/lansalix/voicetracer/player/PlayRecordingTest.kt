/*
 * Follows the tap-to-play path end to end. openPlayer downloads the recording, and the bytes must
 * match the device's copy. The sheet starts collapsed, and the labels show the duration and the
 * elapsed and remaining times before and after playback runs out. The waveform view must draw one
 * line per MP3 frame, plus orange lines at the two bookmarks.
 */
package com.lansalix.voicetracer.player

import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSpeedMediaPlayer::class])
class PlayRecordingTest {
    @Test
    fun tapDownloadsTheRecordingAndPlaysItWithItsWaveformAndBookmarks() {
        val player = openPlayer()
        // The device's copy sits under stubs/device at the same remote path, so the download must
        // be byte-identical to it.
        assertArrayEquals(File("../stubs/device$BOOKMARKED_MP3").readBytes(), player.file.readBytes())
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, player.sheet.state)
        // The 2592 ms length shows as 0:02, because the label counts whole seconds.
        assertEquals("0:02", player.text(R.id.compactPlayerDurationLabel))
        assertEquals("0:00" to "-0:02", player.text(R.id.expandedPlayerElapsedLabel) to player.text(R.id.expandedPlayerRemainingLabel))
        // A tag of false means the button shows the stopped state, which here marks the end of
        // playback.
        waitFor("playback to end") { player.view<View>(R.id.compactPlayerPlayPause).tag == false }
        // At the end, elapsed has reached the full 0:02 and remaining is 0:00.
        assertEquals("0:02" to "0:00", player.text(R.id.expandedPlayerElapsedLabel) to player.text(R.id.expandedPlayerRemainingLabel))

        // One line per MP3 frame (72), and an orange line at each bookmark's frame (500 and 1500 ms, 36 ms a frame).
        val lines = linesDrawnBy(player.view(R.id.expandedPlayerWaveform))
        // The colour is resolved through the activity, so it compares as the same int the
        // waveform's paint carries.
        val orange = ContextCompat.getColor(player.list, R.color.bookmark_orange)
        assertEquals(72, lines.count { it.second != orange })
        // 500 / 36 rounds down to frame 13 and 1500 / 36 to frame 41, and the orange lines are
        // drawn at those x values.
        assertEquals(listOf(13f, 41f), lines.filter { it.second == orange }.map { it.first })
    }
}
