/*
 * Opens the player on the bookmarked MP3, starts playback and returns to the start. It then steps
 * three times forward and three times back, expecting the bookmarks at 500 and 1500 ms, with the
 * recording's end and start as the outer stops.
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
class BookmarkButtonsTest {
    @Test
    fun bookmarkButtonsStepBetweenTheBookmarksAndTheEnds() {
        val player = openPlayer()
        player.click(R.id.compactPlayerPlayPause)
        // From the start: the player may have played on while the sheet opened.
        assertEquals(0, player.clickAndSettle(R.id.expandedPlayerSeekBackward))
        val next = R.id.expandedPlayerNextBookmark
        val previous = R.id.expandedPlayerPreviousBookmark
        val positions = listOf(next, next, next, previous, previous, previous).map { player.clickAndSettle(it) }
        // Each click's settled position is collected in order. The third forward click and the
        // third back click reach the ends because no bookmark lies beyond them.
        assertEquals(listOf(500, 1500, BOOKMARKED_MP3_MS, 1500, 500, 0), positions)
    }
}
