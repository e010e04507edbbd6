/*
 * Opens the player on the bookmarked MP3 and checks that each tap on the compact player's selector
 * toggles the bottom sheet. Expanding it hides the compact play/pause button, and collapsing it
 * shows the button again.
 */
package com.lansalix.voicetracer.player

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSpeedMediaPlayer::class])
class MinimiseMaximiseTest {
    @Test
    fun theCompactPlayerMaximisesAndMinimises() {
        val player = openPlayer()
        player.click(R.id.compactPlayerSelector)
        // waitFor polls until the sheet reaches the state, because the state need not have changed
        // yet when the click returns.
        waitFor("the sheet to expand") { player.sheet.state == BottomSheetBehavior.STATE_EXPANDED }
        assertEquals(View.GONE, player.view<View>(R.id.compactPlayerPlayPause).visibility)
        player.click(R.id.compactPlayerSelector)
        // Collapsing must bring back the play/pause button that expanding hid.
        waitFor("the sheet to collapse") { player.sheet.state == BottomSheetBehavior.STATE_COLLAPSED }
        assertEquals(View.VISIBLE, player.view<View>(R.id.compactPlayerPlayPause).visibility)
    }
}
