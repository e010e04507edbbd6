/*
 * Debug screen that sends single requests to a DVT device through DvtApi and shows the replies.
 * Each button fires one request without waiting for a result. Replies come back later as events to
 * onEvent, which writes them into text views. The activity listens for twelve events from onCreate
 * until onDestroy. A file-list reply stores its first recording, and the download button and the
 * download-complete handler both rely on it, so the file list must be fetched before a download
 * can do anything.
 */
package com.lansalix.voicetracer.developer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.widget.Button
import android.widget.TextView

import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.data.Repository
import com.lansalix.voicetracer.core.data.recorder.Limiter
import com.lansalix.voicetracer.core.data.recorder.MicrophoneSensitivity
import com.lansalix.voicetracer.core.data.recorder.MicrophoneZoom
import com.lansalix.voicetracer.core.data.recorder.NoiseCut
import com.lansalix.voicetracer.core.data.recorder.RecorderSettings
import com.lansalix.voicetracer.core.data.recorder.WindFilter
import com.lansalix.voicetracer.core.data.recording.Recording
import com.lansalix.voicetracer.core.data.recording.RecordingFolder
import com.lansalix.voicetracer.core.data.recording.RecordingFormat
import com.lansalix.voicetracer.core.data.recording.Scene
import com.lansalix.voicetracer.core.dvt.DvtApi
import com.lansalix.voicetracer.core.dvt.DvtEvent
import com.lansalix.voicetracer.core.dvt.websocket.WebSocketDvtApi
import com.lansalix.voicetracer.core.util.event.EventBus
import com.lansalix.voicetracer.core.view.BaseActivity
import com.lansalix.voicetracer.databinding.ActivityDvtDebugBinding

import java.io.File

/**
 * Acts as the EventBus listener for every event it registers with dvtApi, so replies to button
 * requests arrive in onEvent.
 */
class DvtDebugActivity : BaseActivity(), EventBus.Listener {
    // Widgets
    private lateinit var binding: ActivityDvtDebugBinding
    private lateinit var output: TextView

    private var fileLengthBytes = 0L
    /**
     * Null until a FILE_LIST event arrives, and it stays null if that list is empty. The download
     * button and the FILE_DOWNLOADED handler both read it.
     */
    private var firstRecording: Recording? = null
    private val dvtApi: DvtApi
    private val recordingFileRepository: Repository<File, String>

    /**
     * Both dependencies come from ComponentRegistry when the activity is constructed, so they are
     * available before onCreate registers any listener.
     */
    init {
        dvtApi = ComponentRegistry.dvtApi
        recordingFileRepository = ComponentRegistry.recordingFileRepository
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        fullScreenMode = true
        super.onCreate(savedInstanceState)

        // inflate widget
        binding = ActivityDvtDebugBinding.inflate(this.layoutInflater)
        setContentView(binding.root)

        // Buttons
        val startRecButton: Button = findViewById(R.id.StartRecButton)
        val stopRecButton: Button = findViewById(R.id.StopRecButton)
        val getFileListButton: Button = findViewById(R.id.getFileList)
        val getNumberOfFilesButton: Button = findViewById(R.id.getNumberOfFiles)
        val downloadFileButton: Button = findViewById(R.id.downloadFile)
        val getSerialNumberButton: Button = findViewById(R.id.getSerialNumber)
        val getDeviceStateButton: Button = findViewById(R.id.getDeviceState)
        val setBookmarkButton: Button = findViewById(R.id.setBookmark)
        val setNewFileButton: Button = findViewById(R.id.setNewFile)
        val getMetaDataBtn: Button = findViewById(R.id.getMetaData)
        val deleteFileBtn: Button = findViewById(R.id.dvtDeleteFile)
        val getSettingsBtn: Button = findViewById(R.id.getSettings)
        val setSettingsBtn: Button = findViewById(R.id.setSettings)
        // Replies are written here as plain text, and the scrolling movement method lets long
        // lists and JSON be scrolled inside the view.
        output = findViewById(R.id.jsonOutputView)
        output.movementMethod = ScrollingMovementMethod()

        // Start a DvtRecording
        startRecButton.setOnClickListener { dvtApi.startRec() }

        // Get number of files
        getNumberOfFilesButton.setOnClickListener { dvtApi.getNumberOfFiles() }

        // Stop DvtRecording
        stopRecButton.setOnClickListener { dvtApi.stopRec() }

        // Get the list of recordings
        getFileListButton.setOnClickListener { dvtApi.getFileList() }

        // Get the serial number
        getSerialNumberButton.setOnClickListener { dvtApi.getSerialNumber() }

        // Get device state
        getDeviceStateButton.setOnClickListener { dvtApi.getDeviceState() }

        // Set bookmark
        setBookmarkButton.setOnClickListener { dvtApi.setBookmark(1000) }

        // Set new file
        setNewFileButton.setOnClickListener { dvtApi.createNewFile() }

        // Get metadata
        getMetaDataBtn.setOnClickListener { dvtApi.getMetaData() }

        // Delete file
        deleteFileBtn.setOnClickListener { dvtApi.deleteFile("2018.10.08_14.10_04.MP3") }

        // Get settings
        getSettingsBtn.setOnClickListener { dvtApi.getSettings() }

        // Sends one fixed RecorderSettings combination. Press the Get settings button afterwards
        // to see what the device reports back.
        setSettingsBtn.setOnClickListener {
            dvtApi.setSettings(
                RecorderSettings(
                    RecordingFolder.C,
                    Scene.INTERVIEW,
                    RecordingFormat.MP3_64,
                    MicrophoneSensitivity.MEDIUM,
                    MicrophoneZoom.UNIDIRECTIONAL,
                    NoiseCut.ON,
                    WindFilter.OFF,
                    Limiter.MID
                )
            )
        }

        // Download file
        downloadFileButton.setOnClickListener { firstRecording?.let { dvtApi.downloadFile(it) } }

        // Run speed test
        binding.speedTest.setOnClickListener { dvtApi.runSpeedTest() }

        // Register
        dvtApi.register(DvtEvent.DVT_DEBUG_INFO, this)
        // Every event registered here is handled by a branch in onEvent and is unregistered again
        // in onDestroy. When an event is added, all three places need to change together.
        dvtApi.register(DvtEvent.FILE_DOWNLOADED, this)
        dvtApi.register(DvtEvent.SPEED_TEST_RESULT, this)
        dvtApi.register(DvtEvent.FILE_LIST, this)
        dvtApi.register(DvtEvent.SERIAL_NUMBER, this)
        dvtApi.register(DvtEvent.FILE_COUNT, this)
        dvtApi.register(DvtEvent.DVT_DEVICE_STATE, this)
        dvtApi.register(DvtEvent.FILE_CREATED, this)
        dvtApi.register(DvtEvent.FILE_CREATION_ISSUE, this)
        dvtApi.register(DvtEvent.FILE_METADATA_JSON, this)
        dvtApi.register(DvtEvent.SETTINGS, this)
        dvtApi.register(DvtEvent.DVT_RECORDER_STATE, this)

        // Show the current debug info
        if (dvtApi is WebSocketDvtApi) {
            // The smart cast works because dvtApi is a val. This fills the view once with the
            // current value, and later DVT_DEBUG_INFO events overwrite the same view.
            findViewById<TextView>(R.id.connection_state).text = dvtApi.debugInfo
        }
    }

    /**
     * Unregisters the same twelve events before calling super, so dvtApi no longer calls back into
     * an activity that is being destroyed.
     */
    override fun onDestroy() {
        dvtApi.unregister(DvtEvent.DVT_DEBUG_INFO, this)
        dvtApi.unregister(DvtEvent.FILE_DOWNLOADED, this)
        dvtApi.unregister(DvtEvent.SPEED_TEST_RESULT, this)
        dvtApi.unregister(DvtEvent.FILE_LIST, this)
        dvtApi.unregister(DvtEvent.SERIAL_NUMBER, this)
        dvtApi.unregister(DvtEvent.FILE_COUNT, this)
        dvtApi.unregister(DvtEvent.DVT_DEVICE_STATE, this)
        dvtApi.unregister(DvtEvent.FILE_CREATED, this)
        dvtApi.unregister(DvtEvent.FILE_CREATION_ISSUE, this)
        dvtApi.unregister(DvtEvent.FILE_METADATA_JSON, this)
        dvtApi.unregister(DvtEvent.SETTINGS, this)
        dvtApi.unregister(DvtEvent.DVT_RECORDER_STATE, this)

        super.onDestroy()
    }

    /**
     * The UI is only touched inside runOnUiThread, so the handlers work whichever thread dvtApi
     * uses to deliver events.
     */
    override fun onEvent(event: EventBus.Event, data: Any?) {
        when (event) {
            DvtEvent.DVT_DEBUG_INFO -> runOnUiThread {
                // This is used to print the debug messages in our debug screen.
                findViewById<TextView>(R.id.connection_state).text = data.toString()
            }
            // Looks up the local file by the name of the stored first recording, or by an empty
            // string if there is none. If the repository returns null, the path and length are
            // shown as "null".
            DvtEvent.FILE_DOWNLOADED -> runOnUiThread {
                val file =
                    recordingFileRepository.get(firstRecording?.fileName ?: "")
                output.text =
                    "File downloaded to: ${file?.absolutePath}.\n File length: ${file?.length()}"
            }
            DvtEvent.FILE_CREATED -> runOnUiThread {
                output.text = "The File is created."
            }
            DvtEvent.FILE_CREATION_ISSUE -> runOnUiThread {
                output.text = "The File is NOT created"
            }
            // The state is updated on the delivering thread, and only the text update is posted to
            // the UI thread. The cast is unchecked, so data must be a list of Recording. For
            // example, a list of three recordings stores the first one and shows all three joined
            // with ", ".
            DvtEvent.FILE_LIST -> {
                // Save this in a variable
                val recordingList = data as List<Recording>
                firstRecording = recordingList.firstOrNull()
                fileLengthBytes = firstRecording?.fileLengthBytes ?: 0
                runOnUiThread { output.text = recordingList.joinToString() }
            }
            // These replies have no special handling. Their toString() is shown as-is, and a null
            // payload is shown as "null".
            DvtEvent.FILE_METADATA_JSON,
            DvtEvent.SERIAL_NUMBER,
            DvtEvent.FILE_COUNT,
            DvtEvent.DVT_DEVICE_STATE,
            DvtEvent.SETTINGS,
            DvtEvent.DVT_RECORDER_STATE,
            DvtEvent.SPEED_TEST_RESULT -> runOnUiThread { output.text = data.toString() }
        }
    }

    companion object {
        /**
         * Callers open this screen with the returned intent, for example
         * startActivity(DvtDebugActivity.newIntent(context)).
         */
        fun newIntent(context: Context) = Intent(context, DvtDebugActivity::class.java)
    }
}
