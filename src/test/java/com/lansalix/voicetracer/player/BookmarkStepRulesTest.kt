/*
 * Checks the bookmark step rules of RecordingPlayerPresenter using a paused player whose position
 * moves only through seek. A repository returns the device's MP3 for any name, and a loader
 * supplies bookmarks at 500 and 1500 ms. Each step sets the position, calls a button handler and
 * reads where the presenter seeked. Previous skips a bookmark up to 750 ms behind; with no
 * bookmark in reach, the buttons go to the start or to the 2592 ms end.
 */
package com.lansalix.voicetracer.player

import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.audio.AudioFilePlayer
import com.lansalix.voicetracer.core.data.Repository
import com.lansalix.voicetracer.core.data.recording.Bookmark
import com.lansalix.voicetracer.core.data.recording.Recording
import com.lansalix.voicetracer.core.util.log.DummyLog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class BookmarkStepRulesTest {

    @Test
    fun previousSkipsABookmarkUnder750MsBehindAndWithoutOneBothGoToTheEnds() {
        val player = StillPlayer()
        // The playlist holds a single recording, so the presenter only ever has that one.
        val presenter = RecordingPlayerPresenter(OneFile, player, LoopingRecordingPlaylist(listOf(RECORDING)),
            object : BookmarkLoader {
                override fun load(file: File) = listOf(Bookmark(500), Bookmark(1500))
            }, DummyLog(), ComponentRegistry.analytics)
        presenter.onPlayClick()

        val previous = presenter::onPreviousBookmarkClick
        val next = presenter::onNextBookmarkClick
        // (position, button) to the position it seeks to
        val steps = listOf(
            1800L to previous, // 1500 is 300 ms behind: skipped
            2250L to previous, // exactly 750 ms behind: still skipped
            2251L to previous,
            1250L to previous, // none more than 750 ms behind: the start
            0L to next,
            500L to next, // the next one is strictly after the position
            1500L to next // none after: the end
        ).map { (at, button) -> player.elapsedMilliseconds = at; button(); player.elapsedMilliseconds }
        // At 2251, the 1500 bookmark is 751 ms behind, just over the limit, so it is taken. At
        // 1250, 500 is exactly 750 ms behind and is skipped, which leaves the start. 2592 is the
        // player's duration.
        assertEquals(listOf(500L, 500L, 1500L, 0L, 500L, 1500L, 2592L), steps)
    }

    private companion object {
        val RECORDING = Recording("/B/2025.03.08_09.30_01.MP3", 0, 2592, 10702, "INTERVIEW", 0, "MP3_32", UUID.randomUUID())
    }

    /** The device's MP3 as the downloaded file: the presenter reads its waveform. */
    private object OneFile : Repository<File, String> {
        /**
         * The relative path resolves against the working directory, and every id maps to a file
         * under ../stubs/device/B.
         */
        override fun get(id: String) = File("../stubs/device/B/$id")
        override fun getAll() = listOf(get(RECORDING.fileName))
        /**
         * Writes and listener registration are ignored.
         */
        override fun add(data: File) = Unit
        override fun remove(id: String) = Unit
        override fun removeAll() = Unit
        override fun update(data: File) = Unit
        override fun addChangeListener(listener: () -> Unit) = Unit
        override fun removeChangeListener(listener: () -> Unit) = Unit
    }

    /** A paused player whose position only seeks move. */
    private class StillPlayer : AudioFilePlayer {
        override val state = AudioFilePlayer.State.PAUSED
        override val currentFile: File? = null
        /**
         * This duration is where next seeks when no bookmark follows the position.
         */
        override val durationMilliseconds = 2592L
        override var elapsedMilliseconds = 0L
        override fun load(file: File) = Unit
        override fun play() = Unit
        override fun pause() = Unit
        override fun stop() = Unit
        /**
         * Seeking is the only way the position changes, so after each click elapsedMilliseconds
         * holds the target the presenter chose.
         */
        override fun seek(millisecond: Long) {
            elapsedMilliseconds = millisecond
        }
        override fun setPlaybackSpeed(speed: Float) = Unit
    }
}
