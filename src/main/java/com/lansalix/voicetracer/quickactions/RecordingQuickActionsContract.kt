/*
 * Declares the presenter and view sides of the quick actions on a list of recordings: saving
 * behind a permission request, Sembly AI upload, sharing as files, and deletion. The view forwards
 * clicks and permission results to the presenter, and the presenter answers through the view's
 * show, hide, enable and disable calls.
 */
package com.lansalix.voicetracer.quickactions

import com.lansalix.voicetracer.core.data.recording.Recording
import java.io.File

interface RecordingQuickActionsContract {
    interface Presenter {
        /**
         * Pair every attach with detachView so the presenter keeps no stale view.
         */
        fun attachView(view: View)
        fun detachView()
        fun onSavePermissionDenied()
        /**
         * Only the granted callback carries the recordings, so a denial needs nothing to act on.
         */
        fun onSavePermissionGranted(recordings: List<Recording>)
        fun onSaveClick(recordings: List<Recording>)
        fun onSelectedLanguage(language: String, remember: Boolean)
        fun onSemblyAiSendClick(recordings: List<Recording>)
        fun onCancelUploadClick()
        fun onCancelClick()
        fun onShareClick(recordings: List<Recording>)
        fun onDeleteClick(recordings: List<Recording>)
        /**
         * Deletion takes two steps: onDeleteClick can lead to View.showConfirmDelete, and
         * onConfirmDeleteClick carries the recordings to remove.
         */
        fun onConfirmDeleteClick(recordings: List<Recording>)
        /**
         * Both sides declare this enable and disable pair, so the Sembly AI toggle can be set on
         * the presenter and on the view.
         */
        fun enableSemblyAiUpload()
        fun disableSemblyAiUpload()
    }

    interface View {
        fun showSavePermissionRequest(recordings: List<Recording>)
        fun showLanguageSelection()
        fun showSaveProgress()
        fun hideSaveProgress()
        fun showSaveSuccess(recordings: List<Recording>)
        fun showSaveError()
        /**
         * Download progress comes as elapsed and remaining seconds plus a percent, while upload
         * progress below is an item count out of a total.
         */
        fun showBulkDownloadProgress(elapsedSeconds: Long, remainingSeconds: Long, completedPercent: Int)
        fun hideBulkDownloadProgress()
        fun showBulkUploadProgress(current: Int, total: Int)
        fun hideBulkUploadProgress()
        fun showNetworkConnectionError()
        fun enableSemblyAiUpload()
        fun disableSemblyAiUpload()
        fun showSemblyAiSuccess(id: String)
        fun showSemblyAiFailure()
        fun showSemblyAiResult(id: String)
        fun showSharingOptions(files: List<File>)
        fun showShareError()
        fun showConfirmDelete(recordings: List<Recording>)
        fun showDeleteProgress()
        fun hideDeleteProgress()
        fun showRecordingsDeleted(recordings: List<Recording>)
        fun showDeleteError()
        fun disableDeleteButton()
        fun enableDeleteButton()
    }
}
