/*
 * Runs bulk actions on a selection of recordings: deleting them from the device and the phone,
 * saving or sharing their local files, and uploading them to SemblyAi. Each long action runs in a
 * GlobalScope coroutine on the IO dispatcher. It starts a device operation through dvtApi and then
 * polls volatile flags every 500 ms, which onEvent sets as DVT events arrive. attachView registers
 * for deletion, connection and file-list events, and detachView unregisters them; download events
 * are registered only while download() runs. Save, share and upload first fetch recordings not yet
 * on the phone through download(), then read the files from recordingFileRepository. The flags are
 * plain fields shared by all actions, and each action resets the ones it waits on when it starts.
 */
package com.lansalix.voicetracer.quickactions

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.analytics.Analytics
import com.lansalix.voicetracer.core.data.Repository
import com.lansalix.voicetracer.core.data.recording.Recording
import com.lansalix.voicetracer.core.data.recording.SemblyAiMeeting
import com.lansalix.voicetracer.core.dvt.ApolloApi
import com.lansalix.voicetracer.core.dvt.DownloadProgress
import com.lansalix.voicetracer.core.dvt.DvtApi
import com.lansalix.voicetracer.core.dvt.DvtEvent
import com.lansalix.voicetracer.core.util.SystemDownloadsSaver
import com.lansalix.voicetracer.core.util.event.EventBus
import com.lansalix.voicetracer.core.util.log.Log
import java.io.File
import java.util.UUID
import kotlin.jvm.Volatile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecordingQuickActionsPresenter(
        private val dvtApi: DvtApi,
        private val apolloApi: ApolloApi,
        private val recordingRepository: Repository<Recording, UUID>,
        private val recordingFileRepository: Repository<File, String>,
        private val meetingRepository: Repository<SemblyAiMeeting, String>,
        private val systemDownloadsSaver: SystemDownloadsSaver,
        private val log: Log,
        private val analytics: Analytics
) : RecordingQuickActionsContract.Presenter, EventBus.Listener {
    /**
     * Null between detachView and attachView; every UI call goes through ?., so results that
     * arrive while detached are dropped.
     */
    private var view: RecordingQuickActionsContract.View? = null
    /**
     * Counts FILE_DELETED events since the current deletion began; the delete loop compares it
     * with index + 1 to know the current recording is done.
     */
    @Volatile private var deletionCount = 0
    /**
     * Set by FILE_DELETION_ISSUE or by a disconnect; read by the delete loop to stop waiting.
     */
    @Volatile private var deletionIssue = false
    @Volatile private var fileListUpdated = false
    @Volatile private var downloadCompleted = false
    @Volatile private var downloadIssue = false
    @Volatile private var uploadCompleted = false
    @Volatile private var uploadCanceled = false
    @Volatile private var downloadCanceled = false
    /**
     * Keeps the selection between onSemblyAiSendClick and a later language choice in
     * onSelectedLanguage; it is emptied when an upload run ends.
     */
    @Volatile private var recordingsToUpload = emptyList<Recording>()

    override fun onDeleteClick(recordings: List<Recording>) {
        view?.showConfirmDelete(recordings)
    }

    override fun onConfirmDeleteClick(recordings: List<Recording>) {
        analytics.deleteRecordingConfirmed()

        view?.showDeleteProgress()

        // Work runs on the IO dispatcher because each step waits in a polling loop.
        GlobalScope.launch(Dispatchers.IO) {
            deletionCount = 0
            fileListUpdated = false

            run deletion@{
                recordings.forEachIndexed { index, recording ->
                    deletionIssue = false
                    // Only sends the request; the outcome arrives later in onEvent as FILE_DELETED
                    // or FILE_DELETION_ISSUE.
                    dvtApi.deleteFile(recording.remoteFilePath)

                    // Example with three recordings: after the second FILE_DELETED, deletionCount
                    // is 2 and index is 1, so 2 < 2 is false and the wait ends. The loop ends only
                    // on one of those two events or a disconnect.
                    while (!deletionIssue && (deletionCount < (index+ 1)))
                        delay(500)

                    // Stops at the first failed recording, whose local copy is kept. Later
                    // recordings are not deleted, and deletionIssue stays set, so the error is shown.
                    if (deletionIssue)
                        return@deletion
                    // Local data is removed only after the device has confirmed the deletion; the
                    // file and the meeting link are both keyed by fileName.
                    recordingRepository.remove(recording.localId)
                    recordingFileRepository.remove(recording.fileName)
                    meetingRepository.remove(recording.fileName)
                }
            }

            // Wait until the DVT reports an updated file list
            dvtApi.getFileList()
            // Runs whether or not deletion failed, so the view is updated only after the device
            // list has been refreshed.
            while (!fileListUpdated) {
                delay(500)
            }

            view?.hideDeleteProgress()

            // deletionIssue reflects the last recording attempted, which is the failing one when
            // the loop stopped early.
            if (!deletionIssue)
                view?.showRecordingsDeleted(recordings)
            else
                view?.showDeleteError()
        }
    }

    override fun onSaveClick(recordings: List<Recording>) {
        view?.showSavePermissionRequest(recordings)
    }

    override fun onSavePermissionDenied() {
        view?.showSaveError()
    }

    override fun onSavePermissionGranted(recordings: List<Recording>) {
        if (recordings.isEmpty()) {
            view?.showSaveError()
            return
        }

        GlobalScope.launch(Dispatchers.IO) {
            // Only recordings not yet on the phone are fetched; download() returns true at once
            // for an empty list.
            val toDownload = recordings.filter { !it.isDownloaded }
            if (!download(toDownload)) {
                // A cancel has already hidden the progress, so no error is shown for it.
                if (!downloadCanceled) {
                    view?.showSaveError()
                }
                return@launch
            }

            view?.showSaveProgress()

            // Expects every selected file to be in the repository after the download; !! throws if
            // one is missing.
            val files = recordings.map{ recordingFileRepository.get(it.fileName)!! }
            val result = systemDownloadsSaver.save(files)

            view?.hideSaveProgress()

            if (result)
                view?.showSaveSuccess(recordings)
            else
                view?.showSaveError()

        }
    }

    /**
     * Unlike saving, sharing asks for no permission and goes straight to downloading.
     */
    override fun onShareClick(recordings: List<Recording>) {
        GlobalScope.launch(Dispatchers.IO) {
            val toDownload = recordings.filter { !it.isDownloaded }

            if (!download(toDownload)) {
                if (!downloadCanceled) {
                    view?.showSaveError()
                }
                return@launch
            }

            view?.showSharingOptions(recordings.map { recordingFileRepository.get(it.fileName)!! })
        }
    }

    /**
     * Setting downloadCanceled ends the wait in download(); unregistering first keeps late
     * progress events from showing the bar again.
     */
    override fun onCancelClick() {
        downloadCanceled = true

        dvtApi.unregister(DvtEvent.FILE_DOWNLOAD_PROGRESS, this)
        dvtApi.unregister(DvtEvent.FILE_DOWNLOADED, this)
        dvtApi.cancelFileDownload()
        view?.hideBulkDownloadProgress()
    }

    /**
     * Checked before each recording, so an upload already in flight still finishes and only later
     * ones are skipped.
     */
    override fun onCancelUploadClick() {
        uploadCanceled = true
        view?.hideBulkUploadProgress()
    }

    /**
     * The delete button follows the connection state now, and later through DVT_CONNECTED and
     * DVT_DISCONNECTED events.
     */
    override fun attachView(view: RecordingQuickActionsContract.View) {
        this.view = view

        if (dvtApi.connected) {
            view.enableDeleteButton()
        } else {
            view.disableDeleteButton()
        }

        dvtApi.register(DvtEvent.FILE_DELETED, this)
        dvtApi.register(DvtEvent.FILE_DELETION_ISSUE, this)
        dvtApi.register(DvtEvent.DVT_DISCONNECTED, this)
        dvtApi.register(DvtEvent.DVT_CONNECTED, this)
        dvtApi.register(DvtEvent.FILE_LIST, this)

        if (ComponentRegistry.appPreferences.semblyAiConnected) {
            view.enableSemblyAiUpload()
        } else {
            view.disableSemblyAiUpload()
        }
    }

    /**
     * Unregisters exactly the events attachView registered, so the two must stay paired.
     */
    override fun detachView() {
        dvtApi.unregister(DvtEvent.FILE_DELETED, this)
        dvtApi.unregister(DvtEvent.FILE_DELETION_ISSUE, this)
        dvtApi.unregister(DvtEvent.DVT_DISCONNECTED, this)
        dvtApi.unregister(DvtEvent.DVT_CONNECTED, this)
        dvtApi.unregister(DvtEvent.FILE_LIST, this)
        view = null
    }

    override fun onSemblyAiSendClick(recordings: List<Recording>) {
        if (recordings.isEmpty())
            return

        // Reset here because a previous run may have left uploadCanceled set after a failure.
        uploadCanceled = false
        uploadCompleted = false

        recordingsToUpload = recordings

        // Checked before anything else, so offline nothing is downloaded or uploaded.
        if (!isOnline(ComponentRegistry.appContext)) {
            view?.showNetworkConnectionError()
            return
        }

        // If any selected recording already has a meeting, the first one found is shown and
        // nothing is uploaded, not even the other recordings.
        recordingsToUpload.forEach { recording ->
            val meeting = meetingRepository.get(recording.fileName)
            if (meeting != null) {
                log.d(TAG,"No need to upload as meeting link already exists!")

                analytics.semblyAiResultsClicked()
                view?.showSemblyAiResult(meeting.meetingId)
                return
            }
        }

        // An empty stored language means none was remembered, so the user is asked and
        // onSelectedLanguage continues the upload.
        if (ComponentRegistry.appPreferences.semblyAiLanguage.isEmpty()) {
            view?.showLanguageSelection()
        } else {
            uploadRecordings(ComponentRegistry.appPreferences.semblyAiLanguage)
        }
    }

    /**
     * With remember false the stored language is cleared, so the next send asks again.
     */
    override fun onSelectedLanguage(language: String, remember: Boolean) {
        if (remember) {
            ComponentRegistry.appPreferences.semblyAiLanguage = language
        } else {
            ComponentRegistry.appPreferences.semblyAiLanguage = ""
        }

        uploadRecordings(language)
    }

    override fun enableSemblyAiUpload() {
        view?.enableSemblyAiUpload()
        log.d(TAG, "SemblyAi upload enabled")
    }

    override fun disableSemblyAiUpload() {
        view?.disableSemblyAiUpload()
        log.d(TAG, "SemblyAi upload disabled")
    }

    /**
     * Uploads run one after another in list order; the view's result and failure calls are
     * switched to the main thread.
     */
    private fun uploadRecordings(language: String) {
        GlobalScope.launch(Dispatchers.IO) {

            val toDownload = recordingsToUpload.filter { !it.isDownloaded }
            if (!download(toDownload)) {
                if (!downloadCanceled)
                    view?.showSaveError()
                return@launch
            }

            view?.showBulkUploadProgress(0, recordingsToUpload.size)

            recordingsToUpload.forEachIndexed { index, recording ->
                log.d(TAG, "Uploading recording ${recording.fileName} started!")
                // After a cancel or failure the remaining iterations do nothing, but the loop
                // still runs to the end.
                if (!uploadCanceled) {
                    val meeting = meetingRepository.get(recording.fileName)

                    // Checked again per recording, since another upload may have stored a meeting
                    // for it meanwhile.
                    if (meeting != null) {
                        log.d(TAG,"No need to upload as meeting link already exists!")

                        withContext(Dispatchers.Main) {
                            view?.showSemblyAiResult(meeting.meetingId)
                        }

                        return@forEachIndexed
                    }

                    val file = recordingFileRepository.get(recording.fileName)
                    if (file == null) {
                        log.e(TAG,"File ${recording.fileName} not found!")
                        withContext(Dispatchers.Main) {
                            view?.showSemblyAiFailure()
                        }

                        uploadCanceled = true
                        return@forEachIndexed
                    }

                    // Progress is shown before the upload starts, so the first of three shows 1 of
                    // 3 while it is sending.
                    view?.showBulkUploadProgress(index + 1, recordingsToUpload.size)
                    val response = apolloApi.uploadToSemblyAi(language = language, recording = recording, file = file)
                    // first is the success flag and second the meeting id; storing the id makes
                    // later sends of this file show the result instead of uploading.
                    if (response.first) {
                        log.d(TAG, "Uploading recording ${recording.fileName} success!")
                        meetingRepository.add(SemblyAiMeeting(recording.fileName, response.second))
                        withContext(Dispatchers.Main) {
                            view?.showSemblyAiSuccess(response.second)
                        }

                    } else {
                        withContext(Dispatchers.Main) {
                            view?.showSemblyAiFailure()
                        }
                        // A failed upload stops the remaining recordings in this run.
                        uploadCanceled = true
                    }
                }
            }

            view?.hideBulkUploadProgress()
            uploadCompleted = true
            recordingsToUpload = emptyList()
        }
    }

    /**
     * Called for every registered event; it only flips flags and updates buttons or progress, and
     * the polling loops act on the flags.
     */
    override fun onEvent(event: EventBus.Event, data: Any?) {
        log.i(this,"Event ${event}, data ${data}")

        if (event == DvtEvent.FILE_DELETED) {
            deletionCount++
        }
        else if (event == DvtEvent.FILE_DELETION_ISSUE) {
            deletionIssue = true
        }
        else if (event == DvtEvent.DVT_DISCONNECTED) {
            // A disconnect ends any wait in download() and in the delete loop as a failure.
            downloadCompleted = true
            downloadIssue = true
            deletionIssue = true
            view?.disableDeleteButton()
        }
        else if (event == DvtEvent.DVT_CONNECTED) {
            view?.enableDeleteButton()
        }
        else if (event == DvtEvent.FILE_LIST) {
            fileListUpdated = true
        }
        else if (event == DvtEvent.FILE_DOWNLOAD_PROGRESS) {
            // Progress events carry a DownloadProgress as their data.
            val downloadProgress = data as DownloadProgress

            // Completion needs both values; for example, 100 percent with 2 seconds remaining
            // still counts as progress.
            if (downloadProgress.percentComplete == 100 && downloadProgress.remainingSeconds == 0L) {
                downloadCompleted = true
                view?.hideBulkDownloadProgress()

            } else {
                view?.showBulkDownloadProgress(
                        downloadProgress.elapsedSeconds,
                        downloadProgress.remainingSeconds,
                        downloadProgress.percentComplete
                )
            }
        }
        else if (event == DvtEvent.FILE_DOWNLOAD_ISSUE) {
            downloadIssue = true
        }
    }

    /**
     * Returns true only when the download completed with no issue and no cancel; an empty list
     * returns true without contacting the device.
     */
    private suspend fun download(recordings: List<Recording>): Boolean {

        // Reset before the empty check, so callers reading downloadCanceled after this returns
        // never see a value left from an earlier run.
        downloadCompleted = false
        downloadIssue = false
        downloadCanceled = false

        if (recordings.isEmpty()) {
            return true
        }
        // Download events are registered only for the length of this call and are unregistered
        // when the wait ends.
        dvtApi.register(DvtEvent.FILE_DOWNLOAD_PROGRESS, this)
        dvtApi.register(DvtEvent.FILE_DOWNLOAD_ISSUE, this)

        dvtApi.downloadFiles(recordings)
        view?.showBulkDownloadProgress(0, 0, 0)

        while (!downloadCompleted && !downloadIssue && !downloadCanceled) {
            log.i(this, "Waiting for bulk download...")
            delay(500)
        }

        dvtApi.unregister(DvtEvent.FILE_DOWNLOAD_PROGRESS, this)
        dvtApi.unregister(DvtEvent.FILE_DOWNLOAD_ISSUE, this)
        return downloadCompleted && !downloadIssue && !downloadCanceled
    }

    /**
     * Decides only from the transport types of the active network: cellular, Wi-Fi or Ethernet
     * gives true, and no active network, no capabilities or any other transport gives false.
     */
    fun isOnline(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                log.i("Internet", "NetworkCapabilities.TRANSPORT_CELLULAR")
                true
            }
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                log.i("Internet", "NetworkCapabilities.TRANSPORT_WIFI")
                true
            }
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                log.i("Internet", "NetworkCapabilities.TRANSPORT_ETHERNET")
                true
            }
            else -> false
        }
    }

    companion object {
        private const val TAG = "RecordingQuickActionsPresenter"
    }
}
