/*
 * Finds a voice recorder device on the local network over a WebSocket, keeps the link alive, and
 * exchanges JSON and plain-token messages with it to control recording, read settings, and list,
 * download and delete its recordings. A state machine driven by moveToState runs the connection
 * cycle: scan local subnets for a reachable host, open the socket, and wait for a handshake or
 * ping text. It then requests settings and the serial number, and the serial reply triggers the
 * file list, which is reconciled against the local repositories. Text frames go through
 * handleMessage and become events posted on the delegated event bus. Binary frames are appended to
 * the file being downloaded and drive progress and queue advancement in storeFile. Connection
 * state, download counters and list flags are shared between socket callbacks and background
 * coroutines, so several are marked volatile.
 */
package com.lansalix.voicetracer.core.dvt.websocket

import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.analytics.Analytics
import com.lansalix.voicetracer.core.data.Repository
import com.lansalix.voicetracer.core.data.app.AppPreferences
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
import com.lansalix.voicetracer.core.data.recording.SemblyAiMeeting
import com.lansalix.voicetracer.core.dvt.DownloadProgress
import com.lansalix.voicetracer.core.dvt.DvtApi
import com.lansalix.voicetracer.core.dvt.DvtDeviceState
import com.lansalix.voicetracer.core.dvt.DvtEvent
import com.lansalix.voicetracer.core.dvt.DvtMessageType
import com.lansalix.voicetracer.core.dvt.DvtRecorderState
import com.lansalix.voicetracer.core.dvt.RecorderProgress
import com.lansalix.voicetracer.core.util.event.EventBus
import com.lansalix.voicetracer.core.util.log.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.InetAddress
import java.net.NetworkInterface
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements DvtApi and forwards post and the other EventBus calls to the supplied eventBus by
 * delegation, so results reach callers as events rather than return values. Recordings are stored
 * in recordingRepository by UUID, their files in recordingFileRepository by file name, and
 * meetings by file name. All three are cleared for recordings that vanish or change on the device.
 */
class WebSocketDvtApi(
    private val recordingRepository: Repository<Recording, UUID>,
    private val recordingFileRepository: Repository<File, String>,
    private val meetingRepository: Repository<SemblyAiMeeting, String>,
    private val appPreferences: AppPreferences,
    private val analytics: Analytics,
    eventBus: EventBus,
) : DvtApi, EventBus by eventBus {

    internal val log: Log = ComponentRegistry.appLog

    /**
     * Reused by the time reply to read the current local date and time fields.
     */
    private val calendar = Calendar.getInstance()
    /**
     * Current step of the connection state machine. It is written only by moveToState and read
     * from socket callbacks and background coroutines.
     */
    @Volatile private var currentState: State = State.CONNECTION_STOPPED
    /**
     * Socket for the current connection attempt. While responsive, callbacks from any other socket
     * are ignored, and it is nulled whenever the connection stops or breaks.
     */
    private var ws: WebSocket? = null
    /**
     * Address of the last socket that opened. The next scan tries it first without a reachability
     * check and then clears it, so a second failure falls back to a full candidate search.
     */
    private var lastKnownIpAddress: String? = null
    /**
     * Candidate addresses not yet tried. Each checked candidate is removed, so a failed connect
     * resumes with the rest. The set is refilled only when empty and is emptied when an opened
     * connection breaks.
     */
    private var connectedIps = setOf<String>()

    /**
     * Entries accumulated from list messages during one list load; storeFile looks up finished
     * downloads here by file name.
     */
    private var remoteRecordings = arrayListOf<Recording>()
    /**
     * Snapshot of the last complete file list, replaced only once every expected entry has
     * arrived.
     */
    override var cachedFileList: List<Recording> = listOf()
        private set
    /**
     * Recordings still to download, head first. A finished file is removed by remote path before
     * the next one is requested.
     */
    private var downloadQueue: List<Recording> = listOf()


    /**
     * Number of files the device reported. A list load completes when the accumulated entries
     * reach this count, or at once when it is zero.
     */
    private var fileCount = 0

    /**
     * True from getFileList until the list completes or the connection breaks; blocks a second
     * list request.
     */
    @Volatile override var isLoadingList = false
        private set
    /**
     * While true, binary frames are written to disk and drive progress; this also blocks file list
     * and device state requests.
     */
    @Volatile private var isDownloading = false
    @Volatile private var isDeleting = false
    @Volatile private var isRecording = false

    /**
     * Frames received for the current file, counted in the binary callback before storeFile runs.
     * Reset to zero when a file completes or a new download starts.
     */
    private var binaryFrameCounter = 0L
    /**
     * Frames expected for the current file, from calculateChunks; when the counter equals it, the
     * file is complete.
     */
    private var fileFrameCount = 0L
    /**
     * Useful length of the final frame. It is zero when the file size is an exact multiple of the
     * frame length, and then the last frame is kept whole.
     */
    private var lastFrameLengthBytes = 0

    /**
     * Start of the whole queued download. Total and completed bytes also span the whole queue, so
     * progress and speed cover all files rather than one.
     */
    private var downloadStartTime = 0L
    private var downloadTotalBytes = 0L
    private var downloadCompletedBytes = 0L

    /**
     * Key of the file being written, used both in recordingFileRepository and to match the
     * finished file in remoteRecordings; null during a speed test.
     */
    private var fullFileName: String? = null
    /**
     * Last binary frame, already trimmed to its useful length; storeFile writes exactly these
     * bytes.
     */
    private var chunk: ByteArray? = null
    /**
     * Empty until the device replies with its serial number; deviceModel reads its prefix.
     */
    private var serialNumber: String = ""

    /**
     * Time of the last frame of either kind. Zero disables the unresponsive check until the next
     * frame arrives.
     */
    @Volatile private var lastMessageTime = 0L
    /**
     * Time of the last list request or list entry, and zero once the list is done. A text frame
     * arriving more than 5000 ms later restarts the list load.
     */
    private var lastFileListMessageTime = 0L
    /**
     * Background scan of candidate addresses; cancelled before a new scan and when the connection
     * stops.
     */
    private var ipScanJob: Job? = null
    /**
     * Once-per-second liveness loop. Null means none is running, so pingTimeCheckStart starts at
     * most one.
     */
    private var pingJob: Job? = null
    /**
     * Makes the connection analytics event fire once per connection; reset when the connection
     * breaks.
     */
    private var connectionTracked = false
    /**
     * Number of recorder progress messages still to drop. startRec sets it to 10, and each dropped
     * message lowers it by one.
     */
    private var dropFirstProgressPackages = 10

    /**
     * Socket callbacks. Every frame, text or binary, refreshes lastMessageTime, which keeps the
     * connection counted as alive.
     */
    private val listener = object : WebSocketListener {

        // Opening the socket only reaches WEB_SOCKET_CONNECTED. The device counts as responsive
        // once a handshake or ping text arrives.
        override fun onOpen(webSocket: WebSocket, address: String) {
            moveToState(State.WEB_SOCKET_CONNECTED, address)
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            lastMessageTime = System.currentTimeMillis()

            log.d(WebSocketDvtApi::class.java, "Got text frame: $text")

            // These two tokens only cause a state change. A repeated ping in DVT_RESPONSIVE does
            // nothing, because moveToState ignores same-state moves.
            if (text == DvtMessageType.HANDSHAKE.rawName || text == DvtMessageType.PING.rawName) {
                moveToState(State.DVT_RESPONSIVE)
            } else {
                handleMessage(text)
            }

            // The list watchdog runs only when some text frame arrives, for example a ping. With
            // no text frames, a stalled load is not retried here.
            if (isLoadingList &&
                lastFileListMessageTime != 0L &&
                System.currentTimeMillis() - lastFileListMessageTime > 5000
            ) {
                log.d(this, "File list not responding, fetching again!")
                isLoadingList = false
                getFileList()
            }
        }

        // Binary frames carry file data in FRAME_LENGTH_BYTES pieces. Example: a 2500-byte file
        // gives 3 frames and a last length of 452, so the third frame is cut to 452 bytes.
        override fun onMessage(webSocket: WebSocket, bytes: ByteArray) {
            lastMessageTime = System.currentTimeMillis()
            binaryFrameCounter++

            chunk = if (lastFrameLengthBytes > 0 && binaryFrameCounter == fileFrameCount) {
                bytes.copyOfRange(0, lastFrameLengthBytes)
            } else {
                bytes
            }

            // Bytes are counted whether or not a download is active; only writing and progress
            // depend on isDownloading.
            downloadCompletedBytes += chunk!!.size

            log.i(
                WebSocketDvtApi::class.java,
                "Frame $binaryFrameCounter received, $downloadCompletedBytes of total $downloadTotalBytes",
            )

            // After a cancel, remaining frames still update the counters but are neither written
            // nor reported.
            if (isDownloading) {
                storeFile()
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            log.i(WebSocketDvtApi::class.java, "Closing socket")
        }

        // A close from an older socket while the current one is responsive is ignored. Otherwise
        // any close breaks the connection unless it was stopped on purpose.
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            if (currentState == State.DVT_RESPONSIVE && webSocket != ws) return

            log.d(WebSocketDvtApi::class.java, "Device is Disconnected")
            if (currentState != State.CONNECTION_STOPPED) {
                moveToState(State.CONNECTION_BROKEN, reason)
            }
        }

        // Same rule as onClosed. A failure while connecting leads, through CONNECTION_BROKEN, to
        // the next candidate of the scan.
        override fun onFailure(webSocket: WebSocket, t: Throwable?) {
            if (currentState == State.DVT_RESPONSIVE && webSocket != ws) return

            log.e(WebSocketDvtApi::class.java, "Socket error!", t)
            if (currentState != State.CONNECTION_STOPPED) {
                moveToState(State.CONNECTION_BROKEN, t.toString())
            }
        }
    }

    /**
     * True only after the device has answered with a handshake or ping, and before the connection
     * breaks or stops.
     */
    override val connected: Boolean
        get() = currentState == State.DVT_RESPONSIVE

    override val debugInfo: String
        get() = currentState.name

    /**
     * Sets currentState before running the new state's actions, so nested calls from those actions
     * see the new state as their previous one; moves to the same state do nothing. Normal cycle:
     * SCANNING_IP_ADDRESSES, CONNECTING_WEB_SOCKET (socket created), WEB_SOCKET_CONNECTED (onOpen,
     * address kept), DVT_RESPONSIVE (first handshake or ping). A break goes CONNECTION_BROKEN,
     * RECONNECTING, then after one second SCANNING_IP_ADDRESSES again. data carries the address
     * for the two socket states and a reason for logging otherwise.
     */
    internal fun moveToState(state: State, data: Any? = null) {
        if (state == currentState) return

        // Only a non-blank data value is appended to the log line.
        val parameters = if (data == null || data.toString().isBlank()) "" else ", $data"
        log.d(WebSocketDvtApi::class.java, "Moving to state $state$parameters")
        // Every accepted transition is also posted as debug info with the state name.
        post(DvtEvent.DVT_DEBUG_INFO, state.name)

        val previousState = currentState
        currentState = state
        when (state) {
            // Stopping cancels both background jobs and closes the socket. A pending reconnect
            // timer then sees the changed state and does nothing.
            State.CONNECTION_STOPPED -> {
                ipScanJob?.cancel()
                ipScanJob = null
                pingJob?.cancel()
                pingJob = null
                ws?.close(WebSocketCloseStatus.PURPOSE_FULFILLED.code, "")
                ws = null
                post(DvtEvent.DVT_DISCONNECTED)
            }

            // Unresponsive is a pass-through: it logs and moves on to CONNECTION_BROKEN. The
            // previous state there is then DVT_UNRESPONSIVE, so a disconnect event is posted.
            State.DVT_UNRESPONSIVE -> {
                log.i(this, "No ping received in $UNRESPONSIVE_PING_TIMEOUT_MILLISECONDS milliseconds, DVT unresponsive.")
                moveToState(State.CONNECTION_BROKEN)
            }

            // The address becomes lastKnownIpAddress, so a later reconnect tries it first.
            State.WEB_SOCKET_CONNECTED -> {
                lastKnownIpAddress = data.toString()
                log.d(WebSocketDvtApi::class.java, "WebSocket connected: $lastKnownIpAddress")
            }

            // Settings are requested first, then the connected event is posted and the liveness
            // job started. The serial number request comes last, and its reply leads to the file
            // list.
            State.DVT_RESPONSIVE -> {
                getSettings()
                post(DvtEvent.DVT_CONNECTED)
                pingTimeCheckStart()
                getSerialNumber()
            }

            // Ends every pending operation. An interrupted download or deletion is reported as an
            // issue, and an unfinished list load is answered with an empty list so listeners stop
            // waiting.
            State.CONNECTION_BROKEN -> {
                connectionTracked = false

                // A break reported while stopped returns to stopped, repeating its cleanup instead
                // of reconnecting.
                if (previousState == State.CONNECTION_STOPPED) {
                    return moveToState(State.CONNECTION_STOPPED)
                }

                // Zero disables checkPingTime until the next frame arrives.
                lastMessageTime = 0
                if (isDownloading) {
                    post(DvtEvent.FILE_DOWNLOAD_ISSUE)
                }
                isDownloading = false
                if (isDeleting) {
                    post(DvtEvent.FILE_DELETION_ISSUE)
                }
                isDeleting = false
                isRecording = false
                if (isLoadingList) {
                    isLoadingList = false
                    post(DvtEvent.FILE_LIST, listOf<Recording>())
                }

                // A failed connect keeps connectedIps, so the scan continues with the remaining
                // candidates. It also skips the disconnect event, because no connection was
                // announced.
                if (previousState == State.CONNECTING_WEB_SOCKET) {
                    ws = null
                    return moveToState(State.SCANNING_IP_ADDRESSES)
                }

                // After an opened or responsive link, the candidate set is emptied so the next
                // scan recomputes it from the interfaces.
                ws?.close(WebSocketCloseStatus.PURPOSE_FULFILLED.code, "")
                ws = null
                connectedIps = setOf()

                // A disconnect event is posted only for states where the socket had opened.
                if (previousState == State.DVT_UNRESPONSIVE ||
                    previousState == State.WEB_SOCKET_CONNECTED ||
                    previousState == State.DVT_RESPONSIVE
                ) {
                    post(DvtEvent.DVT_DISCONNECTED)
                }

                // Nulling the job lets pingTimeCheckStart start a fresh one after the next
                // handshake.
                pingJob?.cancel()
                pingJob = null

                if (previousState != State.CONNECTION_STOPPED) {
                    moveToState(State.RECONNECTING)
                }
            }

            // Waits one second before scanning. If the connection is stopped or moves on
            // meanwhile, the timer does nothing.
            State.RECONNECTING -> {
                GlobalScope.launch(Dispatchers.IO) {
                    delay(1000)
                    if (currentState == State.RECONNECTING) {
                        moveToState(State.SCANNING_IP_ADDRESSES)
                    }
                }
            }

            State.CONNECTING_WEB_SOCKET -> connectSocket(data as String)

            // Picks one address and moves to CONNECTING_WEB_SOCKET with it, or to
            // CONNECTION_BROKEN when no candidate was reachable. Any earlier scan is cancelled
            // first, so only one runs.
            State.SCANNING_IP_ADDRESSES -> {
                ipScanJob?.cancel()
                ipScanJob = GlobalScope.launch(Dispatchers.IO) {
                    if (!isActive) return@launch
                    // Coming straight from a failed connect there is no RECONNECTING delay, so the
                    // pause is taken here.
                    if (previousState == State.CONNECTION_BROKEN) delay(1000)
                    if (connectedIps.isEmpty()) {
                        connectedIps = getConnectedIps()
                    }
                    log.d(WebSocketDvtApi::class.java, "connectedIps $connectedIps")

                    // Without a remembered address, the first address with the
                    // ANDROID_HOTSPOT_SUBNET prefix is tried first, otherwise the first in set
                    // order.
                    val candidate = if (lastKnownIpAddress == null) {
                        var candidateAddress = connectedIps.find {
                            it.startsWith(ANDROID_HOTSPOT_SUBNET)
                        } ?: connectedIps.firstOrNull()

                        while (candidateAddress != null) {
                            if (!isActive) return@launch
                            log.d(WebSocketDvtApi::class.java, "Checking candidate reachability: $candidateAddress")
                            // Removed before the check, so each address is tried at most once per
                            // candidate set, reachable or not.
                            connectedIps = connectedIps - candidateAddress
                            try {
                                // Reachability is tested with an 8 ms timeout; a false result or
                                // an IOException moves on to the next remaining candidate.
                                val reachable = InetAddress.getByName(candidateAddress).isReachable(8)
                                if (reachable) {
                                    log.d(
                                        WebSocketDvtApi::class.java,
                                        "Candidate reachable: $candidateAddress",
                                    )
                                    break
                                }
                            } catch (e: IOException) {
                                log.d(
                                    WebSocketDvtApi::class.java,
                                    "Candidate unreachable: $candidateAddress",
                                    e,
                                )
                            }
                            candidateAddress = connectedIps.firstOrNull()
                        }

                        if (!isActive) return@launch
                        log.d(WebSocketDvtApi::class.java, "candidate $candidateAddress")

                        // When no candidate is reachable, CONNECTION_BROKEN (previous state
                        // SCANNING_IP_ADDRESSES) empties the set and goes on to RECONNECTING, so a
                        // fresh scan follows after a second.
                        if (candidateAddress == null) return@launch moveToState(
                            State.CONNECTION_BROKEN
                        )

                        candidateAddress
                    } else {
                        // A remembered address is used once, with no reachability check, and then
                        // forgotten.
                        log.d(WebSocketDvtApi::class.java, "lastKnownIpAddress $lastKnownIpAddress")
                        val result = lastKnownIpAddress
                        lastKnownIpAddress = null
                        result
                    }

                    log.d(WebSocketDvtApi::class.java, "Setting IP address for connection: $candidate")
                    moveToState(State.CONNECTING_WEB_SOCKET, candidate)
                }
            }
        }
    }

    // Every host address of each local IPv4 /24 subnet, preferred interfaces first. When the system
    // property dvt.host is set, that one address is the only candidate and no subnet is scanned.
    private fun getConnectedIps(): Set<String> = System.getProperty("dvt.host")?.let { setOf(it) } ?: try {
        // Interfaces whose names start with these prefixes, in any case, are skipped. Names
        // starting with "ap" sort first, then "wlan1", then the rest in their listed order.
        val excludedInterfacePrefixes = setOf("lo", "dummy", "sit", "rmnet", "p2p")
        val prioritizedInterfaceNames = listOf("ap", "wlan1")
        val interfaces = NetworkInterface.getNetworkInterfaces()

        interfaces.asSequence()
            .filterNot { networkInterface ->
                excludedInterfacePrefixes.any { networkInterface.name.startsWith(it, true) }
            }
            .sortedBy { networkInterface ->
                val priority = prioritizedInterfaceNames.indexOfFirst {
                    networkInterface.name.startsWith(
                        it, true)
                }
                // Interfaces matching no preferred name get the largest priority and sort after
                // all preferred ones.
                if (priority < 0) {
                    Int.MAX_VALUE
                } else {
                    priority
                }
            }
            .flatMap { networkInterface ->
                networkInterface.inetAddresses.asSequence()
            }
            .filterNot { inetAddress ->
                inetAddress.isLoopbackAddress
            }
            .mapNotNull { inetAddress ->
                inetAddress.hostAddress
            }
            .filter { hostAddress ->
                !hostAddress.contains(':') && hostAddress.count { it == '.' } == 3
            }
            .map { ipv4Address ->
                ipv4Address.split(".").dropLast(1).joinToString(".")
            }
            .flatMap { subnetAddress ->
                (0..255).map { lastAddressPart ->
                    "$subnetAddress.$lastAddressPart"
                }
            }
            .toSet()
    } catch (e: Exception) {
        log.e(WebSocketDvtApi::class.java, "Error finding hotspot subnet!", e)
        setOf()
    }

    /**
     * The first seven characters of the serial number. It is empty before the serial arrives and
     * is the whole serial when that is shorter.
     */
    override val deviceModel: String
        get() = serialNumber.take(7)

    /**
     * Called for each binary frame while downloading. It writes the frame and reports progress
     * across the whole queue. On a file's last frame it records timing, marks the recording
     * downloaded, and either starts the next queued file or ends the download.
     */
    private fun storeFile() {
        if (isDownloading) {
            val currentFileName = fullFileName
            if (!currentFileName.isNullOrEmpty()) {
                try {
                    appendToDictationFile(currentFileName, chunk!!)
                } catch (e: IOException) {
                    // A frame that cannot be written ends the download as an issue, so the
                    // incomplete file is never saved as downloaded.
                    log.e(WebSocketDvtApi::class.java, "Could not write to $currentFileName", e)
                    cancelFileDownload()
                    post(DvtEvent.FILE_DOWNLOAD_ISSUE)
                }
            }
        }

        // A write failure above cancels the download, so this check also stops the progress
        // report.
        if (!isDownloading) {
            return
        }

        // Remaining time extrapolates the average rate so far. Example: 2,000,000 of 10,000,000
        // bytes after 4000 ms gives 8,000,000 × 4000 / 2,000,000 / 1000 = 16 remaining seconds, 4
        // elapsed seconds and 20 percent.
        val time = System.currentTimeMillis() - downloadStartTime
        val remainingBytes = downloadTotalBytes - downloadCompletedBytes
        val progress = DownloadProgress(
            elapsedSeconds = time / 1000,
            remainingSeconds = ((remainingBytes * time).toFloat() / downloadCompletedBytes / 1000.0).toLong(),
            percentComplete = ((downloadCompletedBytes.toFloat() / downloadTotalBytes) * 100).toInt()
        )

        log.i(WebSocketDvtApi::class.java, "Sending progress $progress")
        post(DvtEvent.FILE_DOWNLOAD_PROGRESS, progress)
        // Completion is judged by frame count, not bytes, while the timing figures use the queue's
        // total bytes and start time.
        if (binaryFrameCounter == fileFrameCount) {
            val fileSize = downloadTotalBytes / 1_000_000.0f
            val elapsedTime = (System.currentTimeMillis() - downloadStartTime) / 1_000.0
            // Megabits per second are bytes × 8 / 1,000,000 / seconds. Example: 5,000,000 bytes in
            // 4 s gives 5.00 MB and 10.00 Mbit/s; the third analytics value is the elapsed time in
            // minutes.
            val speed = downloadTotalBytes * 8 / 1_000_000.0f / elapsedTime.toFloat()
            analytics.recordingCached(fileSize, speed, (elapsedTime / 60.0f).toFloat())

            val report = """
                File download completed.
                Size = ${"%.2f".format(fileSize)} MB
                Time = ${elapsedTime}s
                Speed = ${"%.2f".format(speed)} Mbit/s""".trimIndent()
            log.i(WebSocketDvtApi::class.java, report)
            // Resetting here lets the next queued file count its frames from one.
            binaryFrameCounter = 0
            post(DvtEvent.SPEED_TEST_RESULT, report)

            // The stored copy is the remote entry with isDownloaded set. The queue entry is
            // removed by remote path before the next file is picked.
            remoteRecordings.find { it.fileName == fullFileName }?.let {
                val localRecording = it.copy(isDownloaded = true)
                recordingRepository.add(localRecording)
                downloadQueue = downloadQueue.filterNot { queuedRecording ->
                    queuedRecording.remoteFilePath == it.remoteFilePath
                }
                post(DvtEvent.FILE_DOWNLOADED, localRecording)
            }

            if (downloadQueue.isEmpty()) {
                isDownloading = false
            } else {
                downloadFileInternal(downloadQueue.first())
            }
        }
    }

    /**
     * Reconciles stored recordings with the device list by remote path. Local entries missing on
     * the device, and those whose modification time, scene id or duration differ, lose their file,
     * their record and their meeting. Remote-only entries are not added here.
     */
    private fun synchronizeLocalRecordingsState(
        local: List<Recording>,
        remote: List<Recording>,
    ) {
        log.i(this, "Synchronizing local recording state after list load...")
        if (local.isEmpty()) {
            log.i(this, "No local recordings found, nothing to do.")
            return
        }

        val localByRemotePath = local.associateBy { it.remoteFilePath }
        val remoteByRemotePath = remote.associateBy { it.remoteFilePath }

        // Paths present locally but absent from the device list.
        val deletedRemotePaths = localByRemotePath.keys - remoteByRemotePath.keys
        deletedRemotePaths.forEach { remotePath ->
            val localRecording = localByRemotePath.getValue(remotePath)
            recordingFileRepository.remove(localRecording.fileName)
            recordingRepository.remove(localRecording.localId)
            meetingRepository.remove(localRecording.fileName)
        }

        remoteByRemotePath.entries.forEach { (remotePath, remoteRecording) ->
            val localRecording = localByRemotePath[remotePath] ?: return@forEach
            // All three fields must match. Any difference counts as a different recording under
            // the same path, so the stale local copy is dropped.
            val sameRecording = remoteRecording.lastModifiedEpochSeconds == localRecording.lastModifiedEpochSeconds &&
                remoteRecording.sceneId == localRecording.sceneId &&
                remoteRecording.durationMilliseconds == localRecording.durationMilliseconds
            if (!sameRecording) {
                recordingFileRepository.remove(localRecording.fileName)
                recordingRepository.remove(localRecording.localId)
                meetingRepository.remove(localRecording.fileName)
            }
        }
    }

    /**
     * Appends data to the file stored under dvtPath, opening it in append mode for each frame.
     * When the frame counter is zero, an existing file is deleted first. A missing repository
     * entry, or a file that cannot be deleted or created, is only logged, and the data is dropped
     * without throwing.
     */
    @Throws(IOException::class)
    private fun appendToDictationFile(dvtPath: String, data: ByteArray) {
        val file = recordingFileRepository[dvtPath]

        if (binaryFrameCounter == 0L && file != null && file.exists()) {
            if (!file.delete()) {
                log.e(WebSocketDvtApi::class.java, "Could not delete existing file: $dvtPath")
                return
            }
        }
        // By precedence, the create attempt runs only when the file is not null and does not
        // exist.
        if (file == null || !file.exists() && !file.createNewFile()) {
            log.e(WebSocketDvtApi::class.java, "Could not create new file: $dvtPath")
            return
        }

        FileOutputStream(file, true).use { it.write(data) }
    }

    /**
     * Ceiling division. Example: 2500 bytes in 1024-byte frames gives 2 full frames plus 452
     * bytes, so 3.
     */
    private fun calculateChunks(fileLengthBytes: Long, frameLengthBytes: Long): Long {
        val chunks = fileLengthBytes / frameLengthBytes
        return if ((fileLengthBytes % frameLengthBytes) > 0) {
            chunks + 1
        } else {
            chunks
        }
    }

    /**
     * Remainder of the division. It is 0 when the length is an exact multiple, which tells the
     * frame callback not to trim.
     */
    private fun calculateLastFrameLength(fileLengthBytes: Long, frameLengthBytes: Long): Int {
        val lastFrameLength = fileLengthBytes % frameLengthBytes
        return lastFrameLength.toInt()
    }

    /**
     * Clears the queue and flag before telling the device, so frames still in flight are counted
     * but not written. storeFile also calls this when a write fails.
     */
    override fun cancelFileDownload() {
        log.d(this, "cancelFileDownload")
        analytics.recordingTransferCanceled()
        isDownloading = false
        downloadQueue = listOf()
        ws?.send(DvtMessageType.CANCEL_FILE_DOWNLOAD.rawName)
    }

    /**
     * Resetting the counter drops the first ten recorder progress messages after each start.
     */
    override fun startRec() {
        log.d(this, "startRec")
        dropFirstProgressPackages = 10
        ws?.send(DvtMessageType.START_RECORDING.rawName)
    }

    override fun stopRec() {
        log.d(this, "stopRec")
        ws?.send(DvtMessageType.STOP_RECORDING.rawName)
    }

    /**
     * Starts the liveness loop once per responsive period; it checks every second until a stop or
     * break cancels it.
     */
    private fun pingTimeCheckStart() {
        if (pingJob != null) return

        pingJob = GlobalScope.launch(Dispatchers.IO) {
            while (isActive) {
                checkPingTime()
                delay(1000)
            }
        }
    }

    /**
     * Example: a last frame at time t moves a responsive device to DVT_UNRESPONSIVE on the first
     * check later than t + 10,000 ms. A zero lastMessageTime, or any other state, skips the check.
     */
    private fun checkPingTime() {
        if (lastMessageTime > 0 &&
            System.currentTimeMillis() - lastMessageTime > UNRESPONSIVE_PING_TIMEOUT_MILLISECONDS &&
            currentState == State.DVT_RESPONSIVE
        ) {
            moveToState(State.DVT_UNRESPONSIVE)
        }
    }

    /**
     * Starts a list load: it resets the accumulated entries, then asks for the file count and then
     * for the list, and handleMessage decides when the load is complete. Refused while downloading
     * or while a load is already running.
     */
    override fun getFileList() {
        if (isDownloading) {
            log.w(this, "Can't get file list while downloading!")
            return
        }
        if (isLoadingList) {
            log.w(this, "Already loading the file list!")
            return
        }
        isLoadingList = true
        lastFileListMessageTime = System.currentTimeMillis()
        remoteRecordings.clear()

        getNumberOfFiles()

        log.d(this, "getFileList")
        ws?.send(DvtMessageType.GET_FILE_LIST.rawName)
    }

    /**
     * Handles one text message. Plain tokens are matched first. Anything else is parsed as JSON
     * and checked against known keys in a fixed order, and most branches return after the first
     * key found. Messages over 900 characters and text that is not JSON are ignored.
     */
    private fun handleMessage(message: String) {
        if (message.length > 900) return
        val messageType = DvtMessageType.fromRawName(message)
        when (messageType) {
            DvtMessageType.HANDSHAKE, DvtMessageType.PING -> {
                return
            }

            DvtMessageType.FILE_CREATED -> {
                post(DvtEvent.FILE_CREATED)
                return
            }

            DvtMessageType.FILE_CREATION_ISSUE -> {
                post(DvtEvent.FILE_CREATION_ISSUE)
                return
            }

            DvtMessageType.FILE_DELETED -> {
                isDeleting = false
                post(DvtEvent.FILE_DELETED)
                return
            }

            DvtMessageType.FILE_DELETION_ISSUE -> {
                isDeleting = false
                post(DvtEvent.FILE_DELETION_ISSUE)
                return
            }

            // The device asked for the time; the reply carries the phone's local date and time
            // fields as strings.
            DvtMessageType.TIME_FROM_DVT -> {
                calendar.time = Date()
                val day = calendar.get(Calendar.DAY_OF_MONTH)
                val month = calendar.get(Calendar.MONTH)
                val year = calendar.get(Calendar.YEAR)
                val hour = calendar.get(Calendar.HOUR_OF_DAY)
                val minute = calendar.get(Calendar.MINUTE)
                val second = calendar.get(Calendar.SECOND)

                val jsonRoot = JSONObject()
                val jsonTime = JSONObject()
                try {
                    jsonTime.put("Year", year.toString())
                    // Calendar months start at 0, so the third month is read as 2 and sent as "3".
                    jsonTime.put("Month", (month + 1).toString())
                    jsonTime.put("Day", day.toString())
                    jsonTime.put("Hour", hour.toString())
                    jsonTime.put("Minute", minute.toString())
                    jsonTime.put("Second", second.toString())

                    jsonRoot.put(DvtMessageType.CURRENT_TIME.rawName, jsonTime)
                    ws?.send(jsonRoot.toString())
                } catch (e: JSONException) {
                    log.e(this, "Could not encode time JSON for DVT!", e)
                }

                return
            }

            else -> {}
        }

        val jsonResponse = try {
            JSONObject(message)
        } catch (e: JSONException) {
            e.printStackTrace()
            return
        }

        // Recorder state reply: STARTED sets isRecording, and any other state clears it.
        jsonResponse.optJSONObject(DvtMessageType.RECORDING_STATE.rawName)
            ?.optString(DvtMessageType.RECORDING_STATE_RECORDING.rawName)
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                val state = DvtRecorderState.fromName(it)
                isRecording = state == DvtRecorderState.STARTED
                post(DvtEvent.DVT_RECORDER_STATE, state)
                return
            }

        // A list message carries entries, but only the first is parsed. A parse failure adds
        // nothing but still refreshes the watchdog time.
        jsonResponse.optJSONArray(DvtMessageType.RECORDINGS.rawName)
            ?.takeIf { it.length() > 0 }
            ?.let { recordings ->
                lastFileListMessageTime = System.currentTimeMillis()
                val recordingListForDvt = try {
                    fromJson(recordings)
                } catch (e: JSONException) {
                    e.printStackTrace()
                    arrayListOf()
                }
                remoteRecordings.addAll(recordingListForDvt)
                // Example: with a count of 3, the third entry message completes the list. A zero
                // count completes it on the first entry.
                if (fileCount == 0 || remoteRecordings.count() == fileCount) {
                    cachedFileList = ArrayList(remoteRecordings)
                    isLoadingList = false
                    lastFileListMessageTime = 0
                    // Local records are reconciled before the list event, so listeners see a
                    // repository already matching the device.
                    synchronizeLocalRecordingsState(recordingRepository.getAll(), cachedFileList)
                    if (!connectionTracked) {
                        connectionTracked = true
                        // Durations in minutes for analytics: a 90-second recording counts as 1.5.
                        val durationMinutes = remoteRecordings.map { it.durationSeconds / 60f }
                        val avgDurationMinutes = durationMinutes.average().toFloat()
                        val minDurationMinutes = durationMinutes.minOrNull() ?: 0f
                        val maxDurationMinutes = durationMinutes.maxOrNull() ?: 0f
                        analytics.dvtConnected(
                            model = deviceModel,
                            recordingCount = fileCount,
                            averageRecordingLengthMinutes = avgDurationMinutes,
                            minRecordingLengthMinutes = minDurationMinutes,
                            maxRecordingLengthMinutes = maxDurationMinutes,
                        )
                    }
                    post(DvtEvent.FILE_LIST, cachedFileList)
                }
                return
            }

        // File count reply. A count of zero finishes the list load at once with an empty list, so
        // no entries are awaited.
        jsonResponse.optJSONObject(DvtMessageType.FILE_COUNT.rawName)
            ?.optString("numberOfFiles")
            ?.takeIf { it.isNotEmpty() }
            ?.let { value ->
                fileCount = value.toInt()
                post(DvtEvent.FILE_COUNT, value)
                if (fileCount == 0) {
                    cachedFileList = listOf()
                    isLoadingList = false
                    lastFileListMessageTime = 0
                    if (!connectionTracked) {
                        connectionTracked = true
                        analytics.dvtConnected(
                            model = deviceModel,
                            recordingCount = 0,
                            averageRecordingLengthMinutes = 0f,
                            minRecordingLengthMinutes = 0f,
                            maxRecordingLengthMinutes = 0f,
                        )
                    }
                    synchronizeLocalRecordingsState(recordingRepository.getAll(), cachedFileList)
                    post(DvtEvent.FILE_LIST, cachedFileList)
                }
                return
            }

        // Serial reply: stores the serial and clears cached data when it differs from the last
        // connected device. Only then does it start the file list load.
        jsonResponse.optString(DvtMessageType.SERIAL_NUMBER.rawName)
            .takeIf { it.isNotEmpty() }
            ?.let { value ->
                serialNumber = value
                deleteForeignFilesAfterDvtConnected(value)
                post(DvtEvent.SERIAL_NUMBER, value)
                getFileList()
                return
            }

        jsonResponse.optString(DvtMessageType.DEVICE_STATE.rawName)
            .takeIf { it.isNotEmpty() }
            ?.let { value ->
                post(DvtEvent.DVT_DEVICE_STATE, DvtDeviceState.fromName(value))
                return
            }

        // The whole response, not just the inner object, is posted as metadata.
        jsonResponse.optJSONObject(DvtMessageType.FILE_METADATA.rawName)?.let {
            post(DvtEvent.FILE_METADATA_JSON, jsonResponse)
            return
        }

        // Recorder progress. Levels are shifted by 48: a raw level of -20 becomes 28, and a
        // missing or unparsable level becomes 48. An unparsable position becomes 0 ms.
        val audioPositionRaw = jsonResponse.optString("AudioPosition")
        if (audioPositionRaw.isNotEmpty()) {
            if (dropFirstProgressPackages > 0) {
                dropFirstProgressPackages--
                return
            }

            val leftAudioLevelRaw = jsonResponse.optString("AudioLevelLeft")
            val rightAudioLevelRaw = jsonResponse.optString("AudioLevelRight")
            post(
                DvtEvent.RECORDER_PROGRESS,
                RecorderProgress(
                    progressMilliseconds = audioPositionRaw.toLongOrNull() ?: 0,
                    leftLevel = (leftAudioLevelRaw.toIntOrNull() ?: 0) + 48,
                    rightLevel = (rightAudioLevelRaw.toIntOrNull() ?: 0) + 48,
                ),
            )
        }

        // Settings reply: each field is read by its key and converted by the matching type's
        // fromName. setSettings sends the same keys.
        jsonResponse.optJSONObject(DvtMessageType.SETTINGS.rawName)?.let { settings ->
            post(
                DvtEvent.SETTINGS,
                RecorderSettings(
                    folder = RecordingFolder.fromName(settings.getString("folder")),
                    scene = Scene.fromName(settings.getString("scene")),
                    recordingFormat = RecordingFormat.fromName(settings.getString("recordingformat")),
                    microphoneSensitivity = MicrophoneSensitivity.fromName(settings.getString("micsensitivity")),
                    microphoneZoom = MicrophoneZoom.fromName(settings.getString("activemic")),
                    noiseCut = NoiseCut.fromName(settings.getString("noisecut")),
                    windFilter = WindFilter.fromName(settings.getString("windfilter")),
                    limiter = Limiter.fromName(settings.getString("limiter")),
                ),
            )
            return
        }
    }

    override fun getNumberOfFiles() {
        log.d(this, "getNumberOfFiles")
        ws?.send(DvtMessageType.GET_FILE_COUNT.rawName)
    }

    override fun getSerialNumber() {
        log.d(this, "getSerialNumber")
        ws?.send(DvtMessageType.GET_SERIAL_NUMBER.rawName)
    }

    override fun getDeviceState() {
        log.d(this, "getDeviceState")
        if (isDownloading) {
            log.w(this, "Can't get device state while downloading!")
            return
        }
        ws?.send(DvtMessageType.GET_DEVICE_STATE.rawName)
    }

    /**
     * Records the serial as the last connected one before comparing. A different serial removes
     * every stored recording file and record and posts an empty list, so nothing from the earlier
     * device stays cached here.
     */
    private fun deleteForeignFilesAfterDvtConnected(serialNumber: String) {
        val previousSerialNumber = appPreferences.lastConnectedDvtSerialNumber
        appPreferences.lastConnectedDvtSerialNumber = serialNumber

        if (previousSerialNumber == serialNumber) {
            log.d(WebSocketDvtApi::class.java, "New serial equals current.")
            return
        }

        log.d(
            WebSocketDvtApi::class.java,
            "New serial different than current. Clearing cached data..."
        )

        recordingFileRepository.removeAll()
        recordingRepository.removeAll()

        cachedFileList = emptyList()
        remoteRecordings = arrayListOf()
        post(DvtEvent.FILE_LIST, listOf<Recording>())
    }

    /**
     * Sends the bookmark value as a string under the bookmark key.
     */
    override fun setBookmark(bookmark: Long) {
        log.d(this, "setBookmark")
        val jsonRoot = JSONObject()
        try {
            jsonRoot.put(DvtMessageType.BOOKMARK.rawName, bookmark.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        ws?.send(jsonRoot.toString())
    }

    override fun createNewFile() {
        log.d(this, "createNewFile")
        ws?.send(DvtMessageType.CREATE_NEW_FILE.rawName)
    }

    override fun getMetaData() {
        log.d(this, "getMetaData")
        ws?.send(DvtMessageType.GET_FILE_METADATA.rawName)
    }

    override fun getSettings() {
        log.d(this, "getSettings")
        ws?.send(DvtMessageType.GET_SETTINGS.rawName)
    }

    /**
     * Tells the device the size of the file about to be requested; this is sent before each
     * download request.
     */
    private fun sendFileSizeForDownloadsInByte(bytes: Long) {
        log.d(this, "sendFileSizeForDownload")
        val jsonRoot = JSONObject()
        try {
            jsonRoot.put(DvtMessageType.FILE_SIZE_BYTES.rawName, bytes.toString())
            ws?.send(jsonRoot.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Marks a deletion as pending. A deleted or deletion-issue reply clears it, and a broken
     * connection reports it as an issue.
     */
    override fun deleteFile(remoteFilePath: String) {
        log.d(this, "deleteFile")
        isDeleting = true
        val jsonRoot = JSONObject()
        try {
            jsonRoot.put(DvtMessageType.DELETE_FILE.rawName, remoteFilePath)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        ws?.send(jsonRoot.toString())
    }

    /**
     * Builds a SetSettings message with the same keys the settings reply is read from.
     */
    override fun setSettings(settings: RecorderSettings) {
        log.d(this, "setSettings")
        try {
            val jsonRoot = JSONObject()
            val jsonSettingsMessage = JSONObject()
            jsonSettingsMessage.put("folder", settings.folder.rawName)
            jsonSettingsMessage.put("scene", settings.scene.rawName)
            jsonSettingsMessage.put("recordingformat", settings.recordingFormat.rawName)
            jsonSettingsMessage.put("micsensitivity", settings.microphoneSensitivity.rawName)
            jsonSettingsMessage.put("activemic", settings.microphoneZoom.rawName)
            jsonSettingsMessage.put("noisecut", settings.noiseCut.rawName)
            jsonSettingsMessage.put("windfilter", settings.windFilter.rawName)
            jsonSettingsMessage.put("limiter", settings.limiter.rawName)
            jsonRoot.put("SetSettings", jsonSettingsMessage)
            ws?.send(jsonRoot.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Starts a queued download. Totals span all files: two files of 3,000 and 5,000 bytes give
     * 8,000 total bytes, so progress reaches 100 percent only after both. An empty list is
     * reported as a download issue.
     */
    override fun downloadFiles(recordings: List<Recording>) {
        log.d(this, "downloadFiles")

        if (recordings.isEmpty()) {
            post(DvtEvent.FILE_DOWNLOAD_ISSUE)
            return
        }

        binaryFrameCounter = 0
        downloadQueue = ArrayList(recordings)
        isDownloading = true
        downloadCompletedBytes = 0
        downloadTotalBytes = 0
        downloadQueue.forEach { downloadTotalBytes += it.fileLengthBytes }
        downloadStartTime = System.currentTimeMillis()
        downloadFileInternal(downloadQueue.first())
    }

    /**
     * Prepares the counters for one file and removes any stored copy under its file name. It then
     * sends the size and then the download request, whose buffer size matches FRAME_LENGTH_BYTES.
     */
    private fun downloadFileInternal(recording: Recording) {
        sendFileSizeForDownloadsInByte(recording.fileLengthBytes)
        fullFileName = recording.fileName
        fileFrameCount = calculateChunks(recording.fileLengthBytes, FRAME_LENGTH_BYTES)
        lastFrameLengthBytes = calculateLastFrameLength(recording.fileLengthBytes, FRAME_LENGTH_BYTES)
        recordingFileRepository.remove(recording.fileName)

        try {
            val jsonRoot = JSONObject()
            val jsonDownloadFile = JSONObject()
            jsonDownloadFile.put("path", recording.remoteFilePath)
            jsonDownloadFile.put("buffersize", "1024")
            jsonRoot.put(DvtMessageType.DOWNLOAD_FILE.rawName, jsonDownloadFile)
            ws?.send(jsonRoot.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * A single file is handled as a queue of one.
     */
    override fun downloadFile(recording: Recording) {
        log.d(this, "downloadFile")
        downloadFiles(listOf(recording))
    }

    /**
     * Reuses the download counters, so progress, timing and SPEED_TEST_RESULT come from storeFile
     * as for a real file.
     */
    override fun runSpeedTest() {
        // With the queue empty, storeFile ends downloading once fileFrameCount frames have arrived.
        // 5000 × 1000 = 5,000,000 bytes gives 4883 frames of 1024 bytes. With no file name set,
        // the frames are counted only: no recording is written or added to the repository.
        downloadQueue = listOf()
        fullFileName = null
        isDownloading = true
        downloadCompletedBytes = 0
        downloadTotalBytes = SPEED_TEST_FRAMES * 1000
        downloadStartTime = System.currentTimeMillis()
        lastFrameLengthBytes = 1024
        fileFrameCount = calculateChunks(downloadTotalBytes, FRAME_LENGTH_BYTES)
        try {
            ws?.send(JSONObject().apply {
                put(DvtMessageType.SPEED_TEST.rawName, SPEED_TEST_FRAMES)
            }.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Ignored when already stopped; otherwise it cancels jobs and closes the socket through the
     * state machine.
     */
    override fun stopConnection() {
        if (currentState == State.CONNECTION_STOPPED) return
        moveToState(State.CONNECTION_STOPPED)
    }

    /**
     * Ignored unless stopped; a start always begins with an address scan.
     */
    override fun startConnection() {
        if (currentState != State.CONNECTION_STOPPED) return
        moveToState(State.SCANNING_IP_ADDRESSES)
    }

    /**
     * The new socket reports through listener, and its open, close or failure drives the next
     * state.
     */
    private fun connectSocket(ip: String) {
        log.d(WebSocketDvtApi::class.java, "Connecting to socket: $ip")
        ws = KtorWebSocket(ip, listener)
    }

    /**
     * States of the connection cycle; moveToState holds the actions for each.
     */
    internal enum class State {
        CONNECTION_STOPPED,
        SCANNING_IP_ADDRESSES,
        CONNECTING_WEB_SOCKET,
        WEB_SOCKET_CONNECTED,
        DVT_RESPONSIVE,
        DVT_UNRESPONSIVE,
        CONNECTION_BROKEN,
        RECONNECTING
    }

    companion object {
        /**
         * Single-letter fields accept unpadded numbers, and parsing uses the default time zone.
         */
        private val JSON_DATE_FORMAT = SimpleDateFormat("yyyy-M-d-H-m-s")
        /**
         * Ten seconds without any frame makes a responsive device unresponsive.
         */
        private const val UNRESPONSIVE_PING_TIMEOUT_MILLISECONDS = 10_000
        /**
         * Frame size for downloads; the same value is sent as the buffer size.
         */
        private const val FRAME_LENGTH_BYTES = 1024L
        private const val ANDROID_HOTSPOT_SUBNET = "192.168.43."
        /**
         * Speed test size in thousands of bytes: 5000 gives 5,000,000 bytes.
         */
        private const val SPEED_TEST_FRAMES = 5000L

        /**
         * Builds a Recording from one list entry; missing keys or non-numeric lengths throw. The
         * remote path is the device filename, and each parse gets a new random localId, so
         * matching with stored recordings goes by remote path.
         */
        @Throws(JSONException::class, ParseException::class)
        fun recordingFromJson(jsonObject: JSONObject): Recording {
            val scene = Scene.fromName(jsonObject.getString("scene"))
            val fileName = jsonObject.getString("filename")
            // The six modification fields are joined with hyphens, parsed as a local time, and
            // converted from milliseconds to whole seconds, dropping any fraction.
            val fileCreationTimestamp = TimeUnit.SECONDS.convert(
                JSON_DATE_FORMAT.parse(
                    jsonObject.getString("modified_year") + "-" +
                        jsonObject.getString("modified_month") + "-" +
                        jsonObject.getString("modified_day") + "-" +
                        jsonObject.getString("modified_hour") + "-" +
                        jsonObject.getString("modified_minute") + "-" +
                        jsonObject.getString("modified_second")
                )?.time ?: 0,
                TimeUnit.MILLISECONDS,
            )
            // The length field becomes the duration in milliseconds, and length_bytes becomes the
            // file size.
            val durationMilliseconds = jsonObject.getString("length").toLong()
            val fileSizeBytes = jsonObject.getString("length_bytes").toLong()
            val sceneRawName = scene.rawName
            val sceneId = scene.id
            val format = jsonObject.getString("recordingformats")
            val localId = UUID.randomUUID()

            return Recording(
                remoteFilePath = fileName,
                lastModifiedEpochSeconds = fileCreationTimestamp,
                durationMilliseconds = durationMilliseconds,
                fileLengthBytes = fileSizeBytes,
                sceneName = sceneRawName,
                sceneId = sceneId,
                recordingFormatName = format,
                localId = localId,
            )
        }

        // Only the first entry of the array is read.
        @Throws(JSONException::class, ParseException::class)
        fun fromJson(jsonObjects: JSONArray): ArrayList<Recording> {
            // handleMessage passes only non-empty arrays; getJSONObject(0) on an empty array would
            // throw JSONException.
            return ArrayList(listOf(recordingFromJson(jsonObjects.getJSONObject(0))))
        }
    }
}
