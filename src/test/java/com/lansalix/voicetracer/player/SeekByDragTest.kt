/*
 * Drags the expanded player's range bar and checks three things: pressing it pauses playback,
 * releasing it seeks to where the thumb landed, and playback then goes on from that point.
 */
package com.lansalix.voicetracer.player

import android.view.MotionEvent
import com.appyvet.materialrangebar.RangeBar
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSpeedMediaPlayer::class])
class SeekByDragTest {
    @Test
    fun draggingTheRangeBarSeeksAndPlaybackGoesOnFromThere() {
        val player = openPlayer()
        val bar = player.view<RangeBar>(R.id.expandedPlayerPlaybackProgress)
        // A zero-width bar would place every touch at the same spot, so the layout must have
        // measured it first.
        assertTrue(bar.width > 0)
        // touch sends each event at the bar's vertical middle, and pressing down alone must pause
        // playback.
        touch(bar, MotionEvent.ACTION_DOWN, 0f)
        assertFalse(player.mediaPlayer.isReallyPlaying)
        touch(bar, MotionEvent.ACTION_MOVE, bar.width / 4f)
        touch(bar, MotionEvent.ACTION_UP, bar.width / 2f)
        // The test counts each bar index as 100 ms. Releasing at half the width of the 2592 ms
        // track lands near 1300 ms, and the 1000..1500 window allows for padding and rounding.
        val target = bar.rightIndex * 100
        assertTrue(target in 1000..1500)

        waitFor("the seek after the drag") { player.mediaPlayer.isReallyPlaying && player.mediaPlayer.currentPositionRaw >= target }
        // The position must stay within 300 ms past the target, which shows playback resumed from
        // the target rather than running on from before.
        assertTrue(player.mediaPlayer.currentPositionRaw < target + 300)
    }
}
