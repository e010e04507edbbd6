package com.lansalix.voicetracer.recordinglist

import com.lansalix.voicetracer.core.data.recording.Recording
import com.lansalix.voicetracer.recordingfiltering.data.RecordingFilterOption

/**
 * Contract between the recording list screen and its presenter. View lists what the presenter can
 * show or hide, such as the list, loading state, quick actions, player, buttons and progress.
 * Presenter lists the lifecycle calls and user events the screen sends back.
 */
interface RecordingListContract {
    interface View {
        fun showListLoading()

        fun showRecordings(recordings: List<Recording>)

        fun hideEmptyView()

        fun hideListLoading()

        /**
         * Marks the given recordings as selected in the shown list.
         */
        fun showRecordingsAsSelected(recordings: List<Recording>)

        fun hideQuickActions()

        fun showQuickActions(recordings: List<Recording>)

        fun hidePlayer()

        fun showPlayer(recording: Recording)

        fun showRecordButton()

        fun hideRecordButton()

        fun showRecorder()

        fun showConnectButton()

        fun hideConnectButton()

        /**
         * Two forms of the connection guide, one blocking and one not.
         */
        fun showBlockingConnectionGuide()

        fun showNonBlockingConnectionGuide()

        fun showSemblyBottomSheet()

        fun showAppMenu()

        fun showFilteringOptions()

        fun showEmptyView()

        /**
         * Upload progress is given as a count: current out of total.
         */
        fun showUploadProgress(current: Int, total: Int)

        fun hideUploadProgress()

        /**
         * Download timing is given in seconds, and completion as a percent.
         */
        fun showDownloadProgress(
            elapsedSeconds: Long,
            remainingSeconds: Long,
            completedPercent: Int,
        )

        /**
         * Lets the presenter ask whether download progress is currently shown.
         */
        fun isShowingDownloadProgress(): Boolean

        fun hideDownloadProgress()

        fun showDownloadError()

        fun showFilteredEmptyView()

        fun showSemblyRegistrationBanner()

        fun hideSemblyRegistrationBanner()
    }

    interface Presenter {
        /**
         * The view passed here is what the presenter drives until detachView.
         */
        fun attachView(view: View)

        fun detachView()

        /**
         * Click, long click and select click each receive the one recording involved.
         */
        fun onRecordingClick(recording: Recording)

        fun onRecordingLongClick(recording: Recording)

        fun onRecordingSelectClick(recording: Recording)

        /**
         * Receives the whole list of options to apply, each a predicate over recordings.
         */
        fun onApplyFilterOptionsClick(recordingFilterOptions: List<RecordingFilterOption>)

        fun onRecordButtonClick()

        fun onConnectButtonClick()

        fun onSemblyAiHeaderClick()

        fun onShowFilterOptionsClick()

        fun onShowAppMenuClick()

        fun onQuickActionsHidden()

        fun onCancelUploadClick()

        fun validateExternalUploadClient()

        fun onCancelDownloadClick()
    }
}
