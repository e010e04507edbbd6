/*
 * Keeps an in-memory list of recordings, sorted newest first, and pushes it through the active
 * filters to an attached view. The list merges recordings stored in the repository with the file
 * list reported by the connected device. attachView registers for device events and repository
 * changes, loads the list on an IO coroutine, and asks the device for its list and state when
 * needed; detachView removes those registrations and drops the view. Device events arrive in
 * onEvent, which rebuilds or patches the list and calls updateView; updateView posts every view
 * change to the main dispatcher. Selection lives in the SelectionTracker under one id keyed by
 * remote file path, and download events are registered only while a download runs.
 */
package com.lansalix.voicetracer.recordinglist

import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.analytics.Analytics
import com.lansalix.voicetracer.core.data.Repository
import com.lansalix.voicetracer.core.data.recording.Recording
import com.lansalix.voicetracer.core.dvt.ApolloApi
import com.lansalix.voicetracer.core.dvt.DownloadProgress
import com.lansalix.voicetracer.core.dvt.DvtApi
import com.lansalix.voicetracer.core.dvt.DvtDeviceState
import com.lansalix.voicetracer.core.dvt.DvtEvent
import com.lansalix.voicetracer.core.util.SelectionTracker
import com.lansalix.voicetracer.core.util.event.EventBus
import com.lansalix.voicetracer.core.util.log.Log
import com.lansalix.voicetracer.recordingfiltering.data.RecordingFilterOption
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecordingListPresenter(
  private val dvtApi: DvtApi,
  private val apolloApi: ApolloApi,
  private val recordingRepository: Repository<Recording, UUID>,
  private val selectionTracker: SelectionTracker,
  private val log: Log,
  private val analytics: Analytics
) : RecordingListContract.Presenter,
  EventBus.Listener {

  /**
   * Set true only by a FILE_LIST event and reset on disconnect. It gates the empty view in
   * updateView, and in attachView it decides whether the upload-client status is queried or read
   * from preferences.
   */
  private var initialLoadingDone = false
  private var view: RecordingListContract.View? = null
  /**
   * The last merged and sorted list, before filtering. It is written from IO coroutines and event
   * callbacks and read by updateView, selection and filtering.
   */
  private var recordings: List<Recording> = emptyList()
  /**
   * Filters grouped by typeId, kept so that every later refresh reapplies the user's last choice.
   */
  private var activeFilters: Map<String, List<RecordingFilterOption>> = emptyMap()

  init {
    // Registers the selection group once per presenter so that toggle calls under
    // RECORDING_SELECTION_ID are tracked.
    selectionTracker.trackMultiple(RECORDING_SELECTION_ID)
  }

  override fun attachView(view: RecordingListContract.View) {
    log.d(this::class.java, "attachView")
    this.view = view

    // Only list and connection events are registered here; download events are added per download
    // in onRecordingClick.
    dvtApi.register(DvtEvent.FILE_LIST, this)
    dvtApi.register(DvtEvent.DVT_DISCONNECTED, this)
    dvtApi.register(DvtEvent.DVT_CONNECTED, this)
    dvtApi.register(DvtEvent.DVT_DEVICE_STATE, this)
    recordingRepository.addChangeListener(::onRecordingsRepositoryChanged)

    GlobalScope.launch(Dispatchers.IO) {
      var localRecordings = recordingRepository.getAll()
      // The cached device list is merged only while connected, so after a disconnect only local
      // recordings appear.
      if (dvtApi.connected && dvtApi.cachedFileList.isNotEmpty()) {
        localRecordings = mergeRecordingsSources(localRecordings, dvtApi.cachedFileList)
      }

      // Sort the recordings here on the IO thread; the filters are applied when the view is updated
      recordings = localRecordings.sortedByDescending { it.lastModifiedEpochSeconds }
      updateView()

      if (dvtApi.connected) {
        // Skips the request when a list is already cached or loading; the FILE_LIST event fills
        // the list in either case.
        if (dvtApi.cachedFileList.isEmpty() && !dvtApi.isLoadingList) {
          dvtApi.getFileList()
        }
        dvtApi.getDeviceState()
      }
    }

    // The first attach checks the status remotely; later attaches reuse the value that
    // validateExternalUploadClient saved to preferences.
    if (!initialLoadingDone) {
      log.d(this::class.java, "Loading initial SemblyAI status")
      validateExternalUploadClient()
    } else {
      if (ComponentRegistry.appPreferences.semblyAiConnected) {
        view.hideSemblyRegistrationBanner()
      } else {
        view.showSemblyRegistrationBanner()
      }
    }
  }

  private fun updateView() {
    // Runs on Main because callers are IO coroutines and event callbacks; the view is read through
    // safe calls because detachView may clear it before this runs.
    GlobalScope.launch(Dispatchers.Main) {
      this@RecordingListPresenter.applyFilterOptions(activeFilters)

      // The blocking guide appears only when nothing is downloaded and no device is connected, for
      // example with no local files and the device off.
      if (recordings.none { it.isDownloaded } && !dvtApi.connected) {
        view?.showBlockingConnectionGuide()
      }

      val selectionActive = selectionTracker.selectedCount > 0
      if (!dvtApi.connected) {
        // Hide empty view when not connected
        view?.hideEmptyView()

        if (!selectionActive) {
          view?.showConnectButton()
        }

        // Report an interrupted download as an error
        if (view?.isShowingDownloadProgress() == true) {
          view?.hideDownloadProgress()
          view?.showDownloadError()
        }
      } else {
        if (!selectionActive) {
          view?.showRecordButton()
        }

        // The empty view waits for initialLoadingDone so that it does not appear before the first
        // device list arrives.
        if (recordings.isEmpty() && dvtApi.cachedFileList.isEmpty() && !dvtApi.isLoadingList && initialLoadingDone) {
          view?.showEmptyView()
        } else {
          view?.hideEmptyView()
        }
      }

      // Selection state is reapplied on every refresh so that highlighted rows stay in step with
      // the rebuilt list.
      if (selectionActive) {
        view?.showRecordingsAsSelected(
          recordings
            .filter { selectionTracker.isSelected(it.remoteFilePath) }
        )
      } else {
        view?.showRecordingsAsSelected(emptyList())
      }

      if (dvtApi.connected && dvtApi.isLoadingList) {
        view?.showListLoading()
      } else {
        view?.hideListLoading()
      }
    }
  }

  /**
   * Follows the same load path as attachView but makes no device requests; it runs whenever the
   * repository reports a change.
   */
  private fun onRecordingsRepositoryChanged() {
    GlobalScope.launch(Dispatchers.IO) {
      var localRecordings = recordingRepository.getAll()
      if (dvtApi.connected && dvtApi.cachedFileList.isNotEmpty()) {
        localRecordings = mergeRecordingsSources(localRecordings, dvtApi.cachedFileList)
      }

      recordings = localRecordings.sortedByDescending { it.lastModifiedEpochSeconds }
      updateView()
    }
  }

  override fun detachView() {
    view = null

    recordingRepository.removeChangeListener(::onRecordingsRepositoryChanged)
    // All three download events are also removed here in case a download was still running when
    // the view detached.
    with(dvtApi) {
      unregister(DvtEvent.FILE_LIST, this@RecordingListPresenter)
      unregister(DvtEvent.FILE_DOWNLOAD_PROGRESS, this@RecordingListPresenter)
      unregister(DvtEvent.FILE_DOWNLOADED, this@RecordingListPresenter)
      unregister(DvtEvent.DVT_DISCONNECTED, this@RecordingListPresenter)
      unregister(DvtEvent.DVT_CONNECTED, this@RecordingListPresenter)
      unregister(DvtEvent.DVT_DEVICE_STATE, this@RecordingListPresenter)
      unregister(DvtEvent.FILE_DOWNLOAD_ISSUE, this@RecordingListPresenter)
    }
  }

  override fun onShowFilterOptionsClick() {
    view?.showFilteringOptions()
  }

  override fun onShowAppMenuClick() {
    view?.showAppMenu()
  }

  /**
   * Options are grouped by typeId so that applyFilterOptions can combine them with OR within a
   * type and AND across types.
   */
  override fun onApplyFilterOptionsClick(recordingFilterOptions: List<RecordingFilterOption>) {
    val groupedFilters = recordingFilterOptions.groupBy { it.typeId }
    activeFilters = groupedFilters
    applyFilterOptions(groupedFilters)
  }

  /**
   * A recording passes when, for every filter type, at least one option matches it. With types
   * A={a1,a2} and B={b1}, a recording matching a2 and b1 is kept, while one matching only a1 is
   * dropped. An empty map shows the full list.
   */
  private fun applyFilterOptions(groupedFilters: Map<String, List<RecordingFilterOption>>) {
    val filteredRecordings = if (groupedFilters.isEmpty()) recordings else {
      recordings.filter { recording ->
        groupedFilters.all { (_, filters) ->
          filters.any { filter -> filter(recording) }
        }
      }
    }

    view?.showRecordings(filteredRecordings)
    // The general empty view is hidden first so that only the filtered-empty view shows when
    // nothing matches.
    view?.hideEmptyView()

    if (filteredRecordings.isEmpty()) {
      view?.showFilteredEmptyView()
    }
  }

  override fun onRecordingClick(recording: Recording) {
    analytics.recordingItemClicked()

    if (recording.isDownloaded) {
      view?.showPlayer(recording)
    } else {
      // Tapping a recording that is not downloaded starts a download only when no selection is
      // active; during a selection the tap does nothing here.
      if (selectionTracker.selectedCount == 0) {
        // Download events are registered just before the request so that progress, completion or
        // an issue for this download reach onEvent.
        dvtApi.register(DvtEvent.FILE_DOWNLOAD_PROGRESS, this)
        dvtApi.register(DvtEvent.FILE_DOWNLOADED, this)
        dvtApi.register(DvtEvent.FILE_DOWNLOAD_ISSUE, this)

        dvtApi.downloadFile(recording)
        // Starts the progress display at zero until the first FILE_DOWNLOAD_PROGRESS event
        // arrives.
        view?.showDownloadProgress(0, 0, 0)
      }
    }
  }

  override fun onRecordingLongClick(recording: Recording) {
    toggleSelection(recording, true)
  }

  override fun onRecordingSelectClick(recording: Recording) {
    toggleSelection(recording, false)
  }

  /**
   * toggle returns true when the path became selected, and that result picks the analytics event.
   * Quick actions are shown for a non-empty selection and hidden otherwise.
   */
  private fun toggleSelection(recording: Recording, longClick: Boolean) {
    if (selectionTracker.toggle(RECORDING_SELECTION_ID, recording.remoteFilePath)) {
      if (longClick) {
        analytics.recordingItemLongClickSelected()
      } else {
        analytics.recordingItemSelected()
      }
    } else {
      if (longClick) {
        analytics.recordingItemLongClickUnselected()
      } else {
        analytics.recordingItemUnselected()
      }
    }

    val selectedList = recordings.filter { selectionTracker.isSelected(it.remoteFilePath) }
    view?.showRecordingsAsSelected(selectedList)
    if (selectedList.isEmpty()) {
      view?.hideQuickActions()
    } else {
      view?.showQuickActions(selectedList)
    }
  }

  override fun onQuickActionsHidden() {
    // Clearing the selection and refreshing brings back the connect or record button, which
    // updateView hides while a selection is active.
    selectionTracker.clearSelection()
    updateView()
  }

  override fun onCancelDownloadClick() {
    unregisterDownloadEvents()

    dvtApi.cancelFileDownload()
    view?.hideDownloadProgress()
  }

  override fun onCancelUploadClick() {
    view?.hideUploadProgress()
  }

  override fun onSemblyAiHeaderClick() {
    view?.showSemblyBottomSheet()
  }

  /**
   * The status query runs on IO. The banner and the saved preference are updated together on Main
   * so that later attaches can read the stored value.
   */
  override fun validateExternalUploadClient() {
    GlobalScope.launch(Dispatchers.IO) {
      val connected = apolloApi.checkSemblyAiStatus()
      withContext(Dispatchers.Main) {
        if (connected) {
          view?.hideSemblyRegistrationBanner()
        } else {
          view?.showSemblyRegistrationBanner()
        }

        ComponentRegistry.appPreferences.semblyAiConnected = connected
      }
    }
  }

  private fun unregisterDownloadEvents() {
    with(dvtApi) {
      unregister(DvtEvent.FILE_DOWNLOAD_PROGRESS, this@RecordingListPresenter)
      unregister(DvtEvent.FILE_DOWNLOADED, this@RecordingListPresenter)
      unregister(DvtEvent.FILE_DOWNLOAD_ISSUE, this@RecordingListPresenter)
    }
  }

  override fun onConnectButtonClick() {
    view?.showNonBlockingConnectionGuide()
  }

  override fun onRecordButtonClick() {
    view?.showRecorder()
  }

  /**
   * Events are told apart by equality, and each payload is cast to the type its event carries: a
   * recording list, DownloadProgress, a Recording or DvtDeviceState.
   */
  override fun onEvent(event: EventBus.Event, data: Any?) {
    if (event == DvtEvent.FILE_LIST) {
      val localRecordings = recordingRepository.getAll()
      val mergedRecordings = mergeRecordingsSources(localRecordings, data as List<Recording>)
      recordings = mergedRecordings.sortedByDescending { it.lastModifiedEpochSeconds }
      // Records that the device list has arrived at least once, which allows the empty view to
      // show.
      initialLoadingDone = true

      updateView()
    } else if (event == DvtEvent.FILE_DOWNLOAD_PROGRESS) {
      val progressData = data as DownloadProgress
      view?.showDownloadProgress(
        progressData.elapsedSeconds,
        progressData.remainingSeconds,
        progressData.percentComplete
      )
    } else if (event == DvtEvent.FILE_DOWNLOAD_ISSUE) {
      // A failed download ends the per-download registration, so later progress events are no
      // longer received.
      unregisterDownloadEvents()

      view?.hideDownloadProgress()
      view?.showDownloadError()
    } else if (event == DvtEvent.FILE_DOWNLOADED) {
      unregisterDownloadEvents()

      val recording = data as Recording
      // Only the entry with the matching localId is flagged as downloaded, avoiding a repository
      // reload; the list is then sorted again.
      recordings = recordings
        .map { mapRecording -> if (mapRecording.localId == recording.localId) mapRecording.copy(isDownloaded = true) else mapRecording }
        .sortedByDescending { it.lastModifiedEpochSeconds }

      // Refreshes the visible list with the active filters before opening the player for the newly
      // downloaded file.
      view?.apply {
        hideDownloadProgress()
        applyFilterOptions(activeFilters)
        showPlayer(recording)
      }
    } else if (event == DvtEvent.DVT_DISCONNECTED) {
      // Reset so that the empty view stays hidden until a new device list arrives after
      // reconnecting.
      initialLoadingDone = false

      // Without the device, only repository recordings remain, with no merging.
      recordings = recordingRepository
        .getAll()
        .sortedByDescending { it.lastModifiedEpochSeconds }
      updateView()

      view?.hidePlayer()
    } else if (event == DvtEvent.DVT_CONNECTED) {
      updateView()
      view?.hidePlayer()
    } else if (event == DvtEvent.DVT_DEVICE_STATE) {
      // Device state is handled once per registration, and attachView registers for it again. If
      // the device is recording, the recorder screen opens.
      dvtApi.unregister(DvtEvent.DVT_DEVICE_STATE, this)
      if (data as DvtDeviceState == DvtDeviceState.RECORD) {
        view?.showRecorder()
      }
    }
  }

  /**
   * The result follows the remote list: each remote entry whose remoteFilePath matches a local
   * recording is copied with isDownloaded set to true. Recordings that exist only locally are not
   * included, and an empty local list returns a copy of the remote list. For example, local {a}
   * and remote {a,b} give {a downloaded, b}.
   */
  private fun mergeRecordingsSources(
    localRecordings: List<Recording>,
    remoteRecordings: List<Recording>
  ): List<Recording> {
    if (localRecordings.isEmpty()) {
      return ArrayList(remoteRecordings)
    }

    val localPaths = localRecordings.map { it.remoteFilePath }.toSet()
    val mergedList = remoteRecordings.map { if (localPaths.contains(it.remoteFilePath)) it.copy(isDownloaded = true) else it }

    log.i(
      this::class.java,
      "Merged ${localRecordings.size} local recordings ${localRecordings.joinToString("\n")}" +
        "\nand ${remoteRecordings.size} remote recordings ${remoteRecordings.joinToString("\n")}" +
        "\ninto ${mergedList.size} recordings ${mergedList.joinToString("\n")}"
    )

    return mergedList
  }

  companion object {
    /**
     * Selection group id shared by trackMultiple and toggle.
     */
    private const val RECORDING_SELECTION_ID = "Recording"
  }
}
