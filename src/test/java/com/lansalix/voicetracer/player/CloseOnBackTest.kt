/*
 * Opens the player and expands its bottom sheet through the compact selector, then presses back
 * twice. The first back collapses the sheet while playback continues; the second hides it and
 * leaves the media player in its END state.
 */
package com.lansalix.voicetracer.player

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSpeedMediaPlayer::class])
class CloseOnBackTest {
    @Test
    fun backCollapsesTheExpandedPlayerThenClosesIt() {
        val player = openPlayer()
        player.click(R.id.compactPlayerSelector)
        waitFor("the sheet to expand") { player.sheet.state == BottomSheetBehavior.STATE_EXPANDED }

        player.back()
        waitFor("the sheet to collapse") { player.sheet.state == BottomSheetBehavior.STATE_COLLAPSED }
        // Collapsing must not stop playback.
        assertTrue(player.mediaPlayer.isReallyPlaying)

        player.back()
        waitFor("the sheet to hide") { player.sheet.state == BottomSheetBehavior.STATE_HIDDEN }
        // END is the state a MediaPlayer reaches once released.
        assertEquals(ShadowMediaPlayer.State.END, player.mediaPlayer.state)
    }
}
