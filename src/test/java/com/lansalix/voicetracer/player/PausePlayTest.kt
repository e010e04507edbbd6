/*
 * Checks that the compact play/pause button pauses the player that openPlayer left playing and
 * then resumes it. The button's tag mirrors the playing state, and the raw position stands still
 * while paused.
 */
package com.lansalix.voicetracer.player

import android.view.View
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.runFor
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSpeedMediaPlayer::class])
class PausePlayTest {
    @Test
    fun pauseHoldsThePositionAndPlayGoesOn() {
        val player = openPlayer()
        val playPause = player.view<View>(R.id.compactPlayerPlayPause)
        // openPlayer returns only once playback is running, so this first click pauses.
        playPause.performClick()
        assertFalse(player.mediaPlayer.isReallyPlaying)
        assertEquals(false, playPause.tag)
        val pausedAt = player.mediaPlayer.currentPositionRaw
        // After 600 ms of run time the raw position must still equal pausedAt, which shows that
        // time spent paused does not advance playback.
        runFor(600)
        assertEquals(pausedAt, player.mediaPlayer.currentPositionRaw)

        // The second click of the same button resumes playback, and the tag flips back to true.
        playPause.performClick()
        assertTrue(player.mediaPlayer.isReallyPlaying)
        assertEquals(true, playPause.tag)
        // The position only grows as time runs, so the test polls instead of checking at once.
        waitFor("playback to go on") { player.mediaPlayer.currentPositionRaw > pausedAt }
    }
}
