/*
 * Declares the presenter and view sides of the recorder screen. The presenter takes clicks on
 * record, pause, finish, bookmark, new file, done, close and settings. The view offers show, hide,
 * enable and disable calls for its controls, plus audio level, progress, errors and closing.
 */
package com.lansalix.voicetracer.recorder

import com.lansalix.voicetracer.core.data.recorder.RecorderSettings

interface RecorderContract {
    interface Presenter {
        /**
         * Call detachView when the view goes away.
         */
        fun attachView(view: View)
        fun detachView()
        fun onRecordClick()
        fun onPauseClick()
        fun onFinishClick()
        fun onBookmarkClick()
        fun onNewFileClick()
        fun onDoneClick()
        fun onCloseClick()
        fun onShowRecorderSettingsClick()
    }

    interface View {
        fun hideAudioLevel()
        /**
         * Audio level arrives as one Int per channel.
         */
        fun showAudioLevel(leftChannel: Int, rightChannel: Int)
        fun hideRecordStartProgress()
        fun showRecordStartProgress()
        fun showRecordButton()
        fun showPauseProgress()
        fun showPauseButton()
        fun hidePauseProgress()
        fun disableSemblyAiUpload()
        fun enableSemblyAiUpload()
        fun showFinishProgress()
        fun hideFinishProgress()
        fun disableBookmarkButton()
        fun enableBookmarkButton()
        fun showBookmarkButton()
        fun hideBookmarkButton()
        /**
         * Progress is passed as a Long count of milliseconds.
         */
        fun showRecorderProgress(milliseconds: Long)
        fun showDoneButton()
        fun hideDoneButton()
        fun showDoneMenu()
        fun hideDoneMenu()
        fun close()
        /**
         * Closing and asking before closing are separate calls, so a presenter can confirm first.
         */
        fun showCloseConfirmation()
        fun showBookmarkSuccess()
        fun showRecorderError()
        fun showRecorderSettings()
        /**
         * The label gets the whole RecorderSettings.
         */
        fun showRecorderSettingsLabel(settings: RecorderSettings)
    }
}
