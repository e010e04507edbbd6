/*
 * Declares the two sides of the player screen. View takes display commands (open or close,
 * minimize or maximize, play and pause buttons, elapsed and remaining time, speed, bookmark button
 * states, errors) and answers state queries. Presenter receives the user's actions and exposes the
 * current recording. attachView and detachView connect and disconnect a View from the Presenter.
 */
package com.lansalix.voicetracer.player

import com.lansalix.voicetracer.core.data.recording.Bookmark
import com.lansalix.voicetracer.core.data.recording.Recording

interface RecordingPlayerContract {

    interface View {

        fun open()

        fun close()

        fun minimize()

        fun maximize()

        fun showPauseButton()

        fun showPlayButton()

        fun showPlaybackSpeed(multiplier: Float)

        fun showSemblyUploadIcon()

        fun showSemblyOpenExternallyIcon()

        fun showElapsed(milliseconds: Long)

        fun showRemaining(milliseconds: Long)

        /**
         * Hands the view everything about one recording in a single call: the recording, its
         * length in milliseconds, its bookmarks and its waveform data.
         */
        fun showRecordingInfo(recording: Recording, durationMilliseconds: Long, bookmarks: List<Bookmark>, waveformInfo: WaveformInfo)

        fun enableNextBookmarkButton()

        fun enablePreviousBookmarkButton()

        fun disableNextBookmarkButton()

        fun disablePreviousBookmarkButton()

        fun handleBackPress(): Boolean

        fun showError()

        fun isOpen(): Boolean

        fun isMaximized(): Boolean

        fun isMinimized(): Boolean
    }

    interface Presenter {

        val current: Recording?

        fun attachView(view: View)

        fun detachView()

        fun onPauseClick()

        fun onPlayClick()

        fun onCloseClick()

        fun onSeekStarted()

        /**
         * Carries the chosen position in milliseconds.
         */
        fun onSeekCompleted(milliseconds: Long)

        /**
         * Takes a list, so several recordings can be deleted at once.
         */
        fun onDeleteClick(recordings: List<Recording>)

        fun onOpenClick()

        fun onRecordingSelect(recording: Recording)

        fun onPlaybackSpeedClick()

        fun onBackPress(): Boolean

        fun onMinimizeClick()

        fun onMaximizeClick()

        fun onPreviousBookmarkClick()

        fun onNextBookmarkClick()
    }
}
