/*
 * Checks that each tap on the speed control moves playback speed from 1.0 to 1.2, then 0.8, then
 * back to 1.0. At every step the label must match the speed stored in
 * ShadowSpeedMediaPlayer.params.
 */
package com.lansalix.voicetracer.player

import com.lansalix.voicetracer.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSpeedMediaPlayer::class])
class PlaybackSpeedTest {
    @Test
    fun speedCyclesThrough1And1point2And0point8() {
        val player = openPlayer()
        assertEquals("1.0", player.text(R.id.expandedPlayerPlaybackSpeedLabel))
        // Three taps record the label and the stored speed after each one, and the third must
        // return to 1.0.
        val shown = (1..3).map {
            player.click(R.id.expandedPlayerPlaybackSpeed)
            player.text(R.id.expandedPlayerPlaybackSpeedLabel) to player.mediaPlayer.params.speed
        }
        assertEquals(listOf("1.2" to 1.2f, "0.8" to 0.8f, "1.0" to 1f), shown)
    }
}
