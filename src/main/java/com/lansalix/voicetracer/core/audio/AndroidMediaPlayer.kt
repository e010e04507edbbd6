/*
 * Wraps one Android MediaPlayer behind AudioFilePlayer. The player is created on the first load,
 * reset on later loads, and released and dropped on stop. load prepares the file synchronously and
 * only then sets isMediaPlayerReady and currentFile. Every other member checks that flag first;
 * when it is false, the member logs a warning and does nothing or returns 0 or STOPPED. So load
 * must come before any playback call or position query, and again after each stop.
 */
package com.lansalix.voicetracer.core.audio

import android.media.MediaPlayer
import com.lansalix.voicetracer.core.audio.AudioFilePlayer.State
import com.lansalix.voicetracer.core.crashlogging.CrashLogger
import com.lansalix.voicetracer.core.util.log.Log
import java.io.File
import java.io.FileInputStream
import java.io.IOException

internal class AndroidMediaPlayer(
        private val log: Log,
        private val crashLogger: CrashLogger) :
        AudioFilePlayer {
    /**
     * Null before the first load and after stop, so the next load builds a fresh player instead of
     * resetting a released one.
     */
    private var mediaPlayer: MediaPlayer? = null
    private var isMediaPlayerReady = false
    override var currentFile: File? = null
        private set

    @Throws(IOException::class)
    override fun load(file: File) {
        // File equality compares paths, so loading the same path again keeps the current position
        // and playback state.
        if (file == currentFile) return

        // Cleared until the new file is set, so a failed load is retried and reports not ready.
        currentFile = null
        isMediaPlayerReady = false
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
        } else {
            mediaPlayer?.reset()
        }

        // use closes the stream even when setDataSource throws; such an IOException reaches the
        // caller with currentFile null and the flag false.
        FileInputStream(file).use { mediaPlayer?.setDataSource(it.fd) }

        try {
            // Synchronous prepare blocks until the file is ready; an IllegalStateException goes to
            // the crash logger instead of the caller.
            mediaPlayer?.prepare()
        } catch (e: IllegalStateException) {
            crashLogger.log(e)
        }
        isMediaPlayerReady = true
        currentFile = file
    }

    override fun play() {
        if (!isMediaPlayerReady) {
            log.w(javaClass, "Attempting to call play() when media player is not yet ready!")
            return
        }
        try {
            mediaPlayer?.start()
        } catch (e: IOException) {
            log.e(javaClass, "Error starting playback!", e)
        }
    }

    override fun pause() {
        if (!isMediaPlayerReady) {
            log.w(javaClass, "Attempting to call pause() when media player is not yet ready!")
            return
        }
        mediaPlayer?.pause()
    }

    override fun stop() {
        if (!isMediaPlayerReady) {
            log.w(javaClass, "Attempting to call stop() when media player is not yet ready!")
            return
        }
        // Flag and field are cleared before stopping, so later calls do nothing until load creates
        // a new player.
        isMediaPlayerReady = false
        val currentPlayer = mediaPlayer
        mediaPlayer = null
        currentPlayer?.stop()
        currentPlayer?.release()
        currentFile = null
    }

    override fun setPlaybackSpeed(speed: Float) {
        if (!isMediaPlayerReady) {
            log.w(
                    javaClass,
                    "Attempting to call setPlaybackSpeed() when media player is not yet ready!"
            )
            return
        }
        // State is read first so a player that was paused before the speed change is paused again
        // afterwards.
        val currentState = state
        mediaPlayer?.playbackParams = mediaPlayer!!.playbackParams.setSpeed(speed)
        if (currentState === State.PAUSED) {
            pause()
        }
    }

    override fun seek(millisecond: Long) {
        if (!isMediaPlayerReady) {
            log.w(javaClass, "Attempting to call seek() when media player is not yet ready!")
            return
        }
        val currentState = state
        val mediaPlayerDuration = mediaPlayer?.duration ?: 0
        // Requests past the end are clamped: with a 60000 ms file, seek(90000) goes to 60000.
        val seekTime = if (millisecond > mediaPlayerDuration) mediaPlayerDuration else millisecond.toInt()
        mediaPlayer?.seekTo(seekTime)
        // Playback starts only when the request equals the duration exactly: seek(60000) on a
        // paused 60000 ms file calls play(), but seek(90000) does not.
        if (currentState !== State.PLAYING && mediaPlayerDuration.toLong() == millisecond) {
            play()
        }
    }

    override val elapsedMilliseconds: Long
        get() {
            if (!isMediaPlayerReady) {
                log.w(
                        javaClass,
                        "Attempting to call elapsedMilliseconds when media player is not yet ready!"
                )
                return 0
            }
            if (currentFile == null) return 0
            // With a 60000 ms file at position 59600, only 400 ms remain, so 60000 is returned.
            var milliseconds = mediaPlayer?.currentPosition ?: 0
            val duration = mediaPlayer?.duration ?: 0

            // if there is only a small amount of time left, we'll just use the duration - so we can show the seekBar all the way to the end.
            if (duration - milliseconds < 500) milliseconds = duration

            return milliseconds.toLong()
        }
    override val durationMilliseconds: Long
        get() {
            if (!isMediaPlayerReady) {
                log.w(
                        javaClass,
                        "Attempting to call durationMilliseconds when media player is not yet ready!"
                )
                return 0
            }
            return if (currentFile != null) mediaPlayer?.duration?.toLong() ?: 0 else 0
        }
    override val state: State
        get() {
            if (!isMediaPlayerReady) {
                log.w(javaClass, "Attempting to call state when media player is not yet ready!")
                return State.STOPPED
            }
            // A prepared player that is not playing reports PAUSED, including before the first
            // play and after playback ends.
            return if (mediaPlayer == null) {
                State.STOPPED
            } else if (mediaPlayer!!.isPlaying) {
                State.PLAYING
            } else {
                State.PAUSED
            }
        }
}
