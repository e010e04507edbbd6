/*
 * Starts playback of the bookmarked MP3 and checks that jumping forward stops at its end and
 * jumping back stops at the start.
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
class JumpTest {
    @Test
    fun jumpForwardGoesToTheEndAndJumpBackToTheStart() {
        val player = openPlayer()
        player.click(R.id.compactPlayerPlayPause)
        // The recording is shorter than either jump (+30 s, -10 s).
        assertEquals(BOOKMARKED_MP3_MS, player.clickAndSettle(R.id.expandedPlayerSeekForward))
        // From the end, a 10 s jump back would go below zero and lands at 0 instead.
        assertEquals(0, player.clickAndSettle(R.id.expandedPlayerSeekBackward))
    }
}
