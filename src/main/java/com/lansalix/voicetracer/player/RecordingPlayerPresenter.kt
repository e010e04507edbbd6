/*
 * Drives the recording player screen by turning view events into calls on the shared
 * AudioFilePlayer for the one recording held in the playlist, and pushing elapsed and remaining
 * time, bookmarks, waveform and button states back to the view. Selecting a recording only fills
 * the playlist. play() loads the file, its bookmarks and its waveform, then starts a coroutine
 * that polls the player every 500 ms. Seeking pauses both the player and that poller, and
 * onSeekCompleted goes back through play() if the player was playing before. attachView redraws
 * from the player's current state, and detachView pauses and drops the view.
 */
package com.lansalix.voicetracer.player

import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.analytics.Analytics
import com.lansalix.voicetracer.core.audio.AudioFilePlayer
import com.lansalix.voicetracer.core.data.Repository
import com.lansalix.voicetracer.core.data.recording.Bookmark
import com.lansalix.voicetracer.core.data.recording.Recording
import com.lansalix.voicetracer.core.util.log.Log
import com.lansalix.voicetracer.player.androidwaveform.CheapSoundFile
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecordingPlayerPresenter(
    private val recordingFileRepository: Repository<File, String>,
    private val audioFilePlayer: AudioFilePlayer,
    private val recordingPlaylist: RecordingPlaylist,
    private val bookmarkLoader: BookmarkLoader,
    internal val log: Log,
    private val analytics: Analytics
) : RecordingPlayerContract.Presenter {

    companion object {
        /**
         * The speeds are cycled in this order, and the first one is the starting speed.
         */
        private val playbackSpeeds = listOf(1f, 1.2f, 0.8f)
    }

    override val current
        get() = recordingPlaylist.current

    internal var view: RecordingPlayerContract.View? = null

    /**
     * The bookmark searches below take the first match in list order. They land on the nearest
     * bookmark only when this list is in ascending time.
     */
    private var currentBookmarks = listOf<Bookmark>()
    private var playbackSpeed = playbackSpeeds.first()
    /**
     * This is cached so that attachView builds the waveform only when it is null;
     * onRecordingSelect clears it.
     */
    private var currentWaveformInfo: WaveformInfo? = null

    /**
     * This holds the single polling coroutine; stopUpdateJob cancels it before a new one is
     * started, so two pollers never write to the view.
     */
    private var playbackMonitorJob: Job? = null

    /**
     * The poller reads this from the IO thread and skips its updates while the user drags, so the
     * drag position is not overwritten.
     */
    internal var seeking = false
    private var resumePlaybackAfterSeek = false

    /**
     * Steps to the next speed with wrap-around; from 0.8f at index 2, (2 + 1) % 3 = 0 gives 1f.
     */
    override fun onPlaybackSpeedClick() {
        playbackSpeed =
            playbackSpeeds[(playbackSpeeds.indexOf(playbackSpeed) + 1) % playbackSpeeds.size]

        analytics.playbackSpeedChanged(playbackSpeed)

        audioFilePlayer.setPlaybackSpeed(playbackSpeed)
        view?.showPlaybackSpeed(playbackSpeed)
    }

    /**
     * Replaces the playlist with just this recording; playback does not start until onPlayClick.
     */
    override fun onRecordingSelect(recording: Recording) {
        recordingPlaylist.set(listOf(recording))
        recordingPlaylist.moveTo(recording)
        // The waveform of an earlier recording is not shown for this one.
        currentWaveformInfo = null

        checkSemblyFileStatus(recording)
    }

    /**
     * Looks the recording's file name up in the meeting repository on the IO dispatcher, then
     * switches to Main to show either the open-externally or the upload icon.
     */
    private fun checkSemblyFileStatus(recording: Recording) {
        GlobalScope.launch(Dispatchers.IO) {
            val meeting = ComponentRegistry.meetingRepository.get(recording.fileName)
            if (meeting != null) {
                log.d(
                    "RecordingQuickActionsPresenter",
                    "File uploaded, show open external icon!"
                )
                withContext(Dispatchers.Main) {
                    view?.showSemblyOpenExternallyIcon()
                }
            } else {
                log.d(
                    "RecordingQuickActionsPresenter",
                    "File not uploaded, show upload icon!"
                )
                withContext(Dispatchers.Main) {
                    view?.showSemblyUploadIcon()
                }
            }
        }
    }

    override fun onPlayClick() {
        analytics.playClicked()
        play()
    }

    override fun onPauseClick() {
        analytics.pauseClicked()
        pause()
    }

    private fun play() {
        val current = recordingPlaylist.current
        // If no recording is current, the lookup still runs, but the check below sends that case
        // to showError.
        val file = recordingFileRepository.get(current?.fileName ?: "")
        if (current != null && file?.exists() == true) {
            // The old poller is cancelled before the file is reloaded, so it cannot report
            // positions from the previous load.
            stopUpdateJob()
            audioFilePlayer.load(file)
            currentBookmarks = bookmarkLoader.load(file)
            val soundFile = CheapSoundFile.create(
                file.absolutePath, null,
                log
            )
            currentWaveformInfo = CheapSoundFileWaveformInfo(soundFile)
            audioFilePlayer.play()
            // The speed is set after play() so that the chosen speed carries over to the freshly
            // loaded file.
            audioFilePlayer.setPlaybackSpeed(playbackSpeed)

            val duration = audioFilePlayer.durationMilliseconds
            val elapsed = audioFilePlayer.elapsedMilliseconds

            view?.open()
            view?.showRecordingInfo(current, duration, currentBookmarks, currentWaveformInfo!!)
            view?.showElapsed(elapsed)
            // Remaining time is duration minus elapsed; for example, 60000 and 15000 give 45000.
            view?.showRemaining(duration - elapsed)
            updateBookmarkNavigationButtons(duration, elapsed)
            view?.showPauseButton()

            startUpdateJob()
        } else {
            view?.showError()
        }
    }

    private fun pause() {
        audioFilePlayer.pause()
        stopUpdateJob()
        view?.showPlayButton()
    }

    override fun onCloseClick() {
        // Emptying the playlist means a later attachView finds no current recording and closes the
        // view.
        recordingPlaylist.set(listOf())
        audioFilePlayer.stop()
        stopUpdateJob()
        view?.close()
    }

    override fun onOpenClick() {
        view?.open()
    }

    override fun onMinimizeClick() {
        view?.minimize()
    }

    override fun onMaximizeClick() {
        analytics.playerMaximized()
        view?.maximize()
    }

    /**
     * Returns true when the view consumed the back press. Otherwise it closes the player and
     * returns false, so the caller goes on with its default handling.
     */
    override fun onBackPress(): Boolean {
        if (view?.handleBackPress() == true) {
            return true
        } else {
            onCloseClick()
            return false
        }
    }

    override fun onDeleteClick(recordings: List<Recording>) {
        // The player closes only if the recording it is holding is among the deleted ones.
        if (recordingPlaylist.current in recordings) {
            onCloseClick()
        }
    }

    override fun onSeekStarted() {
        analytics.seekBarDragged()
        seeking = true
        // The state is read before pause() changes it, so onSeekCompleted knows whether to resume.
        resumePlaybackAfterSeek = audioFilePlayer.state == AudioFilePlayer.State.PLAYING
        audioFilePlayer.pause()
        stopUpdateJob()
    }

    override fun onSeekCompleted(milliseconds: Long) {
        seeking = false
        audioFilePlayer.seek(milliseconds)

        // These values are read after the seek, so the view shows the position the player actually
        // reports.
        val duration = audioFilePlayer.durationMilliseconds
        val elapsed = audioFilePlayer.elapsedMilliseconds
        updateBookmarkNavigationButtons(duration, elapsed)
        view?.showElapsed(elapsed)
        view?.showRemaining(duration - elapsed)

        if (resumePlaybackAfterSeek) {
            resumePlaybackAfterSeek = false
            play()
        }
    }

    override fun onNextBookmarkClick() {
        analytics.nextBookmarkClicked()
        val elapsed = audioFilePlayer.elapsedMilliseconds
        // Finds the first bookmark strictly after the position: with bookmarks at 10000 and 30000
        // and elapsed at 10000, it picks 30000. If none is left, it seeks to the end, which
        // disables the next button.
        val nextBookmark = currentBookmarks.firstOrNull { elapsed < it.atMillisecond }
        if (nextBookmark != null) {
            onSeekCompleted(nextBookmark.atMillisecond)
        } else {
            val duration = audioFilePlayer.durationMilliseconds
            // No onSeekStarted came before this call, so the resume flag is captured here.
            resumePlaybackAfterSeek = audioFilePlayer.state == AudioFilePlayer.State.PLAYING
            onSeekCompleted(duration)
        }
    }

    override fun onPreviousBookmarkClick() {
        analytics.previousBookmarkClicked()
        val elapsed = audioFilePlayer.elapsedMilliseconds
        // A bookmark less than 750 ms behind the position is skipped in favour of the one before it
        val prevBookmark = currentBookmarks
            .asReversed()
            .firstOrNull { elapsed > it.atMillisecond + 750 }
        // With elapsed at 10500 and bookmarks at 4000 and 10000, 10000 fails (10500 > 10750 is
        // false) and 4000 passes (10500 > 4750). With no match it seeks to 0, which disables the
        // previous button.
        if (prevBookmark != null) {
            onSeekCompleted(prevBookmark.atMillisecond)
        } else {
            resumePlaybackAfterSeek = audioFilePlayer.state == AudioFilePlayer.State.PLAYING
            onSeekCompleted(0)
        }
    }

    /**
     * Redraws the whole player from the audio player's state. If the current recording's file no
     * longer exists, it removes the recording from the playlist and closes the view.
     */
    override fun attachView(view: RecordingPlayerContract.View) {
        this.view = view
        view.showPlaybackSpeed(playbackSpeed)

        val elapsed = audioFilePlayer.elapsedMilliseconds
        val duration = audioFilePlayer.durationMilliseconds
        updateBookmarkNavigationButtons(duration, elapsed)

        val current = recordingPlaylist.current
        if (current != null && recordingFileRepository.get(current.fileName)?.exists() == true) {
            val file = recordingFileRepository.get(current.fileName)
            if (currentWaveformInfo == null) {
                val soundFile = CheapSoundFile.create(
                    file!!.absolutePath, null,
                    log
                )
                currentWaveformInfo = CheapSoundFileWaveformInfo(soundFile)
            }
            val bookmarks = file?.let { bookmarkLoader.load(it) } ?: emptyList()
            view.showRecordingInfo(current, duration, bookmarks, currentWaveformInfo!!)
            // Elapsed is shown as 0 when the player reports a negative value.
            view.showElapsed(if (elapsed >= 0) elapsed else 0)
            view.showRemaining(duration - elapsed)
            if (audioFilePlayer.state == AudioFilePlayer.State.PLAYING) {
                startUpdateJob()
            }
        } else {
            if (current != null) {
                recordingPlaylist.remove(current)
            }
            view.close()
        }
    }

    /**
     * Waits 500 ms, then loops every 500 ms. It reads the player on IO and updates the view on
     * Main, checking view and seeking again there because they can change between the two threads.
     */
    private fun startUpdateJob() {
        playbackMonitorJob = GlobalScope.launch(Dispatchers.IO) {
            if (!isActive) return@launch
            delay(500)
            // Set once the finished state has been shown, so it is not redrawn on every tick
            var updatedOnDone = false

            while (isActive) {
                val state = audioFilePlayer.state

                if (view != null && !seeking && state != AudioFilePlayer.State.STOPPED) {
                    val elapsed = audioFilePlayer.elapsedMilliseconds
                    val duration = audioFilePlayer.durationMilliseconds

                    // Any position before the end re-arms the finished-state redraw, so reaching
                    // the end again shows the play button again.
                    if (elapsed < duration) {
                        updatedOnDone = false
                    }
                    if (!updatedOnDone || state == AudioFilePlayer.State.PLAYING) {
                        withContext(Dispatchers.Main) {
                            if (view == null || seeking) return@withContext

                            // The end is shown once, when elapsed equals duration and the player
                            // is no longer playing.
                            if (elapsed == duration && state != AudioFilePlayer.State.PLAYING) {
                                updateBookmarkNavigationButtons(duration, elapsed)
                                view?.showPlayButton()
                                view?.showElapsed(elapsed)
                                view?.showRemaining(duration - elapsed)
                                updatedOnDone = true
                            }

                            if (state == AudioFilePlayer.State.PLAYING) {
                                updateBookmarkNavigationButtons(duration, elapsed)
                                view?.showElapsed(elapsed)
                                view?.showRemaining(duration - elapsed)
                            }
                        }
                    }
                }

                if (!isActive) return@launch

                delay(500)
            }
        }
    }

    private fun stopUpdateJob() {
        playbackMonitorJob?.cancel()
        playbackMonitorJob = null
    }

    /**
     * Previous is disabled only at exactly 0 and next only at exactly the end; at duration 60000
     * and elapsed 60000, next is disabled and previous is enabled.
     */
    internal fun updateBookmarkNavigationButtons(duration: Long, elapsed: Long) {
        if (elapsed == 0L) {
            view?.disablePreviousBookmarkButton()
        } else {
            view?.enablePreviousBookmarkButton()
        }
        if (elapsed == duration) {
            view?.disableNextBookmarkButton()
        } else {
            view?.enableNextBookmarkButton()
        }
    }

    /**
     * pause() also cancels the poller, so nothing writes to a detached view.
     */
    override fun detachView() {
        pause()
        view = null
    }
}
