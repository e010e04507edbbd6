/*
 * Drives a recorder screen for a connected device, turning the user's clicks into DvtApi commands
 * and the device's events back into view updates. attachView registers this presenter for seven
 * event types and then requests settings and device state; detachView removes the same
 * registrations and drops the view. onEvent stores incoming data, works out a new RecorderState,
 * and updates the view state and labels on the main dispatcher. Click handlers launch coroutines
 * that poll every 500 ms for the states or flags that onEvent sets, so both sides share
 * recorderState, fileCreated and fileCreationIssue.
 */
package com.lansalix.voicetracer.recorder

import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.analytics.Analytics
import com.lansalix.voicetracer.core.data.recorder.RecorderSettings
import com.lansalix.voicetracer.core.dvt.DvtApi
import com.lansalix.voicetracer.core.dvt.DvtDeviceState
import com.lansalix.voicetracer.core.dvt.DvtEvent.DVT_DEVICE_STATE
import com.lansalix.voicetracer.core.dvt.DvtEvent.DVT_DISCONNECTED
import com.lansalix.voicetracer.core.dvt.DvtEvent.DVT_RECORDER_STATE
import com.lansalix.voicetracer.core.dvt.DvtEvent.FILE_CREATED
import com.lansalix.voicetracer.core.dvt.DvtEvent.FILE_CREATION_ISSUE
import com.lansalix.voicetracer.core.dvt.DvtEvent.RECORDER_PROGRESS
import com.lansalix.voicetracer.core.dvt.DvtEvent.SETTINGS
import com.lansalix.voicetracer.core.dvt.DvtRecorderState
import com.lansalix.voicetracer.core.dvt.RecorderProgress
import com.lansalix.voicetracer.core.util.event.EventBus
import com.lansalix.voicetracer.core.util.log.Log
import com.lansalix.voicetracer.recorder.RecorderPresenter.RecorderState.IDLE
import com.lansalix.voicetracer.recorder.RecorderPresenter.RecorderState.PAUSED
import com.lansalix.voicetracer.recorder.RecorderPresenter.RecorderState.RECORDING
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RecorderPresenter(
    private val dvtApi: DvtApi,
    private val log: Log,
    private val analytics: Analytics
) : RecorderContract.Presenter, EventBus.Listener {
    private var view: RecorderContract.View? = null
    private var settings: RecorderSettings? = null
    /**
     * Latest position and levels from RECORDER_PROGRESS; cleared on entering IDLE, so a bookmark
     * click in IDLE shows an error instead.
     */
    private var lastProgress: RecorderProgress? = null
    /**
     * Set whenever a recording is started; a close from IDLE reloads the device file list only
     * while this is true.
     */
    private var hasChanges = false
    /**
     * Written by updateViewState and read both in onEvent and in the polling loops of the click
     * coroutines.
     */
    @Volatile
    private var recorderState = RecorderState.NONE
    @Volatile
    private var fileCreated = false
    @Volatile
    private var fileCreationIssue = false

    /**
     * When the device is not connected the view is closed at once and no listeners are registered.
     */
    override fun attachView(view: RecorderContract.View) {
        this.view = view
        if (!dvtApi.connected) {
            view.close()
            return
        }
        if (ComponentRegistry.appPreferences.semblyAiConnected) {
            view.enableSemblyAiUpload()
        } else {
            view.disableSemblyAiUpload()
        }
        // The first attach moves NONE to IDLE so the IDLE branch sets up the buttons; a later
        // attach keeps the state already reached.
        if (RecorderState.NONE == recorderState) {
            updateViewState(RecorderState.IDLE)
        }
        dvtApi.register(SETTINGS, this)
        dvtApi.register(DVT_RECORDER_STATE, this)
        dvtApi.register(DVT_DEVICE_STATE, this)
        dvtApi.register(FILE_CREATED, this)
        dvtApi.register(FILE_CREATION_ISSUE, this)
        dvtApi.register(RECORDER_PROGRESS, this)
        dvtApi.register(DVT_DISCONNECTED, this)
        // Registration comes first so the SETTINGS and DVT_DEVICE_STATE replies to these requests
        // reach onEvent.
        dvtApi.getSettings()
        dvtApi.getDeviceState()
    }

    /**
     * Must unregister the same seven events that attachView registered, or the presenter keeps
     * receiving events after the view is gone.
     */
    override fun detachView() {
        dvtApi.unregister(SETTINGS, this)
        dvtApi.unregister(DVT_RECORDER_STATE, this)
        dvtApi.unregister(DVT_DEVICE_STATE, this)
        dvtApi.unregister(FILE_CREATED, this)
        dvtApi.unregister(FILE_CREATION_ISSUE, this)
        dvtApi.unregister(RECORDER_PROGRESS, this)
        dvtApi.unregister(DVT_DISCONNECTED, this)
        view = null
    }

    /**
     * Without progress the timer shows 0; audio levels are pushed only while RECORDING, so a
     * paused screen keeps its last levels.
     */
    private fun updateLabels() {
        val lastProgress = lastProgress
        if (lastProgress != null) {
            view?.showRecorderProgress(lastProgress.progressMilliseconds)
            if (RecorderState.RECORDING == recorderState) {
                view?.showAudioLevel(lastProgress.leftLevel, lastProgress.rightLevel)
            }
        } else {
            view?.showRecorderProgress(0)
        }

        settings?.let { view?.showRecorderSettingsLabel(it) }
    }

    /**
     * The new state is stored before the comparison, so a repeated state, such as RECORDING
     * reported twice, returns without touching the view; NONE falls into the empty branch.
     */
    private fun updateViewState(newState: RecorderState) {
        val oldState = recorderState
        recorderState = newState

        if (newState === oldState) {
            // view state unchanged
            return
        }
        when (newState) {
            IDLE -> {
                lastProgress = null
                view?.hideAudioLevel()
                view?.hideBookmarkButton()
                view?.hideDoneButton()
                view?.showRecordButton()
                view?.showRecorderProgress(0L)
            }
            RECORDING, PAUSED -> {
                view?.showBookmarkButton()
                if (newState === RECORDING) {
                    view?.enableBookmarkButton()
                } else {
                    view?.disableBookmarkButton()
                }
                view?.showDoneButton()
                view?.showAudioLevel(0, 0)
                if (newState === RECORDING) {
                    // recording implies the file has been created
                    fileCreated = true
                    view?.showPauseButton()
                } else {
                    view?.showRecordButton()
                }
            }
            else -> {}
        }
    }

    // region - view

    override fun onShowRecorderSettingsClick() {
        // navigate to settings window
        view?.showRecorderSettings()
    }

    override fun onRecordClick() {
        settings?.let {analytics.recorderRecordClicked(it) }
        record()
    }

    /**
     * Sequence: create a file if needed and wait for it, start recording, wait at least 2 s and
     * then until the device reports RECORDING, and finally show either the error or the recording
     * controls.
     */
    private fun record() {
        hasChanges = true
        GlobalScope.launch(Dispatchers.Main) {
            view?.showRecordStartProgress()
            if (!fileCreated) {
                // if we're going straight from IDLE to RECORDING then create new file first
                dvtApi.createNewFile()
                // Ends when FILE_CREATED or FILE_CREATION_ISSUE arrives or the device disconnects.
                while (dvtApi.connected && !fileCreated && !fileCreationIssue) {
                    delay(500L)
                }
            }
            // A file that could not be created is not recorded into; the error is shown below.
            if (!fileCreationIssue) dvtApi.startRec()
            delay(2000L)
            // Ends once onEvent has moved the state to RECORDING, a file issue is flagged, or the
            // connection drops.
            while (dvtApi.connected && !fileCreationIssue && RECORDING != recorderState) {
                delay(500L)
            }
            view?.hideRecordStartProgress()
            if (fileCreationIssue) {
                // some error has occurred
                view?.showRecorderError()
            } else {
                updateViewState(RECORDING)
            }
        }
    }

    /**
     * stopRec is sent at once; the coroutine then waits for PAUSED, which onEvent derives from a
     * STOPPED recorder state or a STOP device state while recording.
     */
    override fun onPauseClick() {
        analytics.recorderStopClicked()

        dvtApi.stopRec()
        // wait for PAUSED state
        GlobalScope.launch(Dispatchers.Main) {
            view?.showPauseProgress()
            while (dvtApi.connected && PAUSED != recorderState) {
                delay(500L)
            }
            updateViewState(PAUSED)
            view?.hidePauseProgress()
        }
    }

    /**
     * Bookmarks the position of the last progress event, then keeps the button disabled for 3
     * seconds to stop repeated taps.
     */
    override fun onBookmarkClick() {
        analytics.addBookmarkClicked()

        val lastProgress = lastProgress
        if (lastProgress == null) {
            view?.showRecorderError()
        } else {
            dvtApi.setBookmark(lastProgress.progressMilliseconds)
            view?.showBookmarkSuccess()
            view?.disableBookmarkButton()
            GlobalScope.launch(Dispatchers.IO) {
                delay(3000L)
                view?.enableBookmarkButton()
            }
        }
    }

    override fun onDoneClick() {
        view?.showDoneMenu()
    }

    /**
     * Clearing both flags makes the next record() create a fresh file. shouldStart is captured
     * before stopping because the wait below ends in PAUSED; e.g. from RECORDING it stops, waits
     * for PAUSED, then records into a new file, while from PAUSED it ends in IDLE.
     */
    override fun onNewFileClick() {
        analytics.recorderNewClicked()

        fileCreated = false
        fileCreationIssue = false
        val shouldStart = recorderState === RECORDING
        GlobalScope.launch(Dispatchers.Main) {
            view?.showRecordStartProgress()
            dvtApi.stopRec()
            while (dvtApi.connected && PAUSED != recorderState) {
                delay(500L)
            }
            if (shouldStart) {
                // previous state was recording - start recording after stopping
                record()
            } else {
                view?.hideRecordStartProgress()
                updateViewState(IDLE)
            }
        }
    }

    /**
     * Stops recording, waits while the state is still RECORDING, reloads the file list and waits
     * for it, then resets to IDLE and closes the view.
     */
    override fun onFinishClick() {
        view?.showFinishProgress()
        GlobalScope.launch(Dispatchers.Main) {
            dvtApi.stopRec()
            // wait until recording stops
            while (dvtApi.connected && RECORDING == recorderState) {
                delay(500L)
            }
            dvtApi.getFileList()
            while (dvtApi.isLoadingList) {
                delay(500L)
            }
            view?.hideFinishProgress()
            updateViewState(IDLE)
            hasChanges = false
            view?.close()
        }
    }

    /**
     * Outside IDLE only the confirmation dialog is shown; in IDLE the file list is reloaded first
     * when a recording was made in this session.
     */
    override fun onCloseClick() {
        analytics.recorderBackClicked()

        if (recorderState != IDLE) {
            // show 'confirm exit' dialog
            view?.showCloseConfirmation()
            return
        }
        GlobalScope.launch(Dispatchers.Main) {
            if (hasChanges) {
                view?.showFinishProgress()
                dvtApi.getFileList()
                while (dvtApi.isLoadingList) {
                    delay(500L)
                }
                view?.hideFinishProgress()
            }
            hasChanges = false
            view?.close()
        }
    }

    // endregion

    // region - dvtApi events

    override fun onEvent(event: EventBus.Event, data: Any?) {

        // Stays null for events that do not change the recorder state, so those only refresh the
        // labels.
        var newState: RecorderState? = null

        when {
            event === SETTINGS -> {
                // Unchecked cast: SETTINGS data must be a non-null RecorderSettings, otherwise the
                // cast throws.
                settings = data as RecorderSettings
            }
            event === DVT_DEVICE_STATE -> {
                val deviceState = data as? DvtDeviceState
                // RECORD always means RECORDING, but STOP becomes PAUSED only while recording, so
                // a STOP reported in IDLE leaves IDLE unchanged.
                newState = if (deviceState === DvtDeviceState.RECORD)
                    RECORDING
                else if (recorderState === RECORDING && deviceState === DvtDeviceState.STOP)
                    PAUSED
                else
                    null
            }
            event === DVT_RECORDER_STATE -> {
                val dvtRecorderState = data as? DvtRecorderState
                // STOPPED maps to PAUSED and STARTED to RECORDING; anything else, including null
                // data, changes nothing.
                newState = when (dvtRecorderState) {
                    DvtRecorderState.STOPPED -> PAUSED
                    DvtRecorderState.STARTED -> RECORDING
                    else -> null
                }
            }
            event === FILE_CREATED -> {
                fileCreated = true
            }
            event === FILE_CREATION_ISSUE -> {
                fileCreationIssue = true
            }
            event === RECORDER_PROGRESS -> {
                lastProgress = data as RecorderProgress
            }
            // A lost connection drops the pending file list reload and closes the screen; the
            // polling loops above also stop on their connected checks.
            event === DVT_DISCONNECTED -> {
                hasChanges = false
                view?.close()
            }
            else -> return
        }
        // Only handled events reach this point; any other event returned early without a label
        // refresh.
        GlobalScope.launch(Dispatchers.Main) {
            newState?.let {
                log.i(this::class.java, "onEvent new state = $newState")
                updateViewState(it)
            }
            updateLabels() // dvt events also update view labels
        }
    }

    // endregion

    enum class RecorderState {
        /**
         * Held only until the first attachView, which replaces it with IDLE.
         */
        NONE,
        IDLE,
        PAUSED,
        RECORDING
    }
}
