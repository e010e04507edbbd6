/*
 * Stands in for a DVT recorder without any hardware. Each command updates in-memory state (the
 * connection flag, device state, settings or cached list) and answers by posting the matching
 * DvtEvent on the shared bus, using fixed values where a device would report data. getFileList
 * builds the recording list only on its first call, from demo audio assets copied into the cache
 * directory. downloadFile, deleteFile, getMetaData and getNumberOfFiles all work on that cached
 * list, so they see no recordings until getFileList has run. A download copies the demo file to
 * the repository's destination and posts completion one second later on the main dispatcher.
 */
package com.lansalix.voicetracer.core.dvt

import android.content.Context
import com.lansalix.voicetracer.core.audio.AudioFilePlayer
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
import com.lansalix.voicetracer.core.util.event.EventBus
import com.lansalix.voicetracer.core.util.log.Log
import java.io.File
import java.util.Date
import java.util.Random
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class DummyDvtApi(private val bus: EventBus,
                  private val context: Context,
                  private val audioFilePlayer: AudioFilePlayer,
                  private val recordingFileRepository: Repository<File, String>,
                  private val log: Log) : DvtApi {

    /**
     * Unseeded, so each instance gives its recordings a different folder, scene, format and time.
     */
    private var random = Random()
    override var connected = true
        private set
    /**
     * Set at the start of generateFileList, so later calls return at once and keep the existing
     * list.
     */
    private var fileListGenerated = false

    private val folders = listOf("A", "B", "C")
    /**
     * UNKNOWN is left out so every random pick is a real format.
     */
    private val validRecordingFormats = RecordingFormat.values().filter { it != RecordingFormat.UNKNOWN }
    /**
     * Leaves out UNKNOWN and VIDEO, so demo recordings never carry either scene.
     */
    private val validScenes = Scene.values().filter { it != Scene.UNKNOWN && it != Scene.VIDEO }

    /**
     * Returned by getSettings until setSettings replaces it.
     */
    private var settings: RecorderSettings = RecorderSettings(
            RecordingFolder.C,
            Scene.INTERVIEW,
            RecordingFormat.MP3_64,
            MicrophoneSensitivity.MEDIUM,
            MicrophoneZoom.UNIDIRECTIONAL,
            NoiseCut.ON,
            WindFilter.OFF,
            Limiter.MID)

    /**
     * Cache-directory copies of the demo assets; downloadFile finds its source here by file name.
     */
    private var demoFiles = emptyList<File>()
    override var cachedFileList: List<Recording> = emptyList()
        private set
    /**
     * Only startRec and stopRec change this, so getDeviceState reports RECORD or STOP, never PLAY.
     */
    private var state: DvtDeviceState = DvtDeviceState.STOP

    override fun startRec() {
        state = DvtDeviceState.RECORD
        bus.post(DvtEvent.DVT_RECORDER_STATE, DvtRecorderState.STARTED)
        // One fixed progress sample is posted right after the start; no further progress follows.
        bus.post(DvtEvent.RECORDER_PROGRESS, RecorderProgress(7000L, 33, 44))
    }

    /**
     * After the first call no assets are reloaded; the event carries the cached list with any
     * deletions and downloaded flags applied.
     */
    override fun getFileList() {
        generateFileList()
        bus.post(DvtEvent.FILE_LIST, cachedFileList)
    }

    override fun stopRec() {
        state = DvtDeviceState.STOP
        bus.post(DvtEvent.DVT_RECORDER_STATE, DvtRecorderState.STOPPED)
    }

    override fun getNumberOfFiles() {
        // Posts 0 until getFileList has filled the list.
        bus.post(DvtEvent.FILE_COUNT, cachedFileList.count())
    }

    override fun getSerialNumber() {
        bus.post(DvtEvent.SERIAL_NUMBER, "DUMMY.DVT")
    }

    override val deviceModel: String = "DVTDEMOMODE"

    override fun getDeviceState() {
        bus.post(DvtEvent.DVT_DEVICE_STATE, state)
    }

    override val debugInfo: String
        get() = if (connected) "DVT_RESPONSIVE" else "CONNECTION_STOPPED"

    override fun createNewFile() {
        bus.post(DvtEvent.FILE_CREATED)
    }

    override fun getMetaData() {
        // Reports only the first recording and posts nothing when the list is empty.
        cachedFileList.getOrNull(0)?.let { recording ->
            bus.post(DvtEvent.FILE_METADATA_JSON, recording)
        }
    }

    override fun getSettings() {
        bus.post(DvtEvent.SETTINGS, settings)
    }

    override fun runSpeedTest() {
    }

    override fun deleteFile(remoteFilePath: String) {
        // Removes every entry with that path. An unknown path leaves the list unchanged but
        // FILE_DELETED is still posted, and the demo file stays on disk.
        cachedFileList = cachedFileList.filter { it.remoteFilePath != remoteFilePath }
        bus.post(DvtEvent.FILE_DELETED)
    }

    override fun setSettings(settings: RecorderSettings) {
        // Stored without posting an event; the next getSettings returns it.
        this.settings = settings
    }

    override fun downloadFiles(recordings: List<Recording>) {
        // Each call schedules its own delayed events, so the completions arrive about one second
        // after their calls, in call order.
        recordings.forEach { downloadFile(it) }
    }

    override fun downloadFile(recording: Recording) {
        // The repository turns the file name into the local destination, and the !! requires it to
        // return one.
        val destinationFile = recordingFileRepository.get(recording.fileName)!!
        // first throws if no demo file has this name, so the recording must come from the
        // generated list.
        val demoFile = demoFiles.first { it.name == recording.fileName }
        // overwrite = true lets a repeated download replace the earlier copy.
        demoFile.copyTo(destinationFile, overwrite = true)

        // Matched by localId, and updated before the delayed events, so a getFileList right after
        // this call already shows the file as downloaded.
        cachedFileList = cachedFileList.map {
            if (it.localId == recording.localId) {
                it.copy(isDownloaded = true)
            } else {
                it
            }
        }

        // Launched in GlobalScope, so nothing here cancels it; cancelFileDownload has an empty
        // body.
        GlobalScope.launch(Dispatchers.Main) {
            delay(1000)
            // A single progress event with fixed values, followed by the finished event, which
            // carries a copy marked as downloaded.
            bus.post(DvtEvent.FILE_DOWNLOAD_PROGRESS, DownloadProgress(1L, 0L, 100))
            bus.post(DvtEvent.FILE_DOWNLOADED, recording.copy(isDownloaded = true))
        }
    }

    /**
     * Always false, because the list is built synchronously inside getFileList.
     */
    override val isLoadingList = false

    override fun stopConnection() {
        // Also switches debugInfo to "CONNECTION_STOPPED" until startConnection.
        connected = false
        bus.post(DvtEvent.DVT_DISCONNECTED)
    }

    override fun startConnection() {
        connected = true
        bus.post(DvtEvent.DVT_CONNECTED)
    }

    override fun setBookmark(bookmark: Long) {

    }

    override fun cancelFileDownload() {

    }

    // Copies the bundled demo recordings into the cache dir once and builds randomized fake recordings for them
    private fun generateFileList() {
        if (fileListGenerated) return

        fileListGenerated = true

        val assetManager = context.assets
        val appCacheDirectory = context.cacheDir
        // A subfolder of the app cache directory with the same name as the asset folder.
        val demoRecordingsDirectory = File(appCacheDirectory, "demo-recordings")

        if (!demoRecordingsDirectory.exists()) {
            // If the folder cannot be made, the method logs and returns, leaving demoFiles and
            // cachedFileList empty.
            if (!demoRecordingsDirectory.mkdir()) {
                log.e(this, "Failed to create demo recordings dir in app cache dir!")
                return
            }
        }

        // A null asset listing counts as empty, and then no recordings are built.
        val demoFileNames = assetManager.list("demo-recordings") ?: emptyArray()
        demoFiles = demoFileNames.map { fileName ->
            val destinationFile = File(demoRecordingsDirectory, fileName)

            // Copies that already exist are reused, so assets are copied only while the cache
            // lacks them.
            if (!destinationFile.exists()) {
                assetManager.open("demo-recordings/$fileName").use { input ->
                    destinationFile.outputStream().use { input.copyTo(it) }
                }
            }

            destinationFile
        }

        cachedFileList = demoFiles.map {
            // The file is loaded so that durationMilliseconds below describes it; stop runs only
            // after that value is read.
            audioFilePlayer.load(it)

            // Base time is now in epoch seconds minus 259200 s (3 days), so each timestamp falls
            // between 3 days ago and 3570 s later.
            val timestamp = TimeUnit.SECONDS.convert(Date().time, TimeUnit.MILLISECONDS) -
                    TimeUnit.SECONDS.convert(3L, TimeUnit.DAYS)
            // One value picks the folder, scene and format and shifts the timestamp by less than an
            // hour, in 30 s steps. Example: 7 picks folder B (7 % 3 = 1) and adds 210 s.
            val randomInt = abs(random.nextInt())
            val recording = Recording(
                    "c://${folders[randomInt % folders.size]}/${it.name}",
                    timestamp + (randomInt % 120) * 30,
                    audioFilePlayer.durationMilliseconds,
                    it.length(),
                    validScenes[randomInt % validScenes.size].rawName,
                    validScenes[randomInt % validScenes.size].id,
                    validRecordingFormats[randomInt % validRecordingFormats.size].rawName,
                    UUID.randomUUID(),
                    false)

            audioFilePlayer.stop()
            recording
        }
    }

    /**
     * Posting and the listener calls below go to the injected bus, so listeners registered through
     * this API receive the events it posts.
     */
    override fun post(event: EventBus.Event, data: Any?) = bus.post(event, data)

    override fun register(event: EventBus.Event, listener: EventBus.Listener) = bus.register(event, listener)

    override fun unregister(event: EventBus.Event, listener: EventBus.Listener) = bus.unregister(event, listener)
}
