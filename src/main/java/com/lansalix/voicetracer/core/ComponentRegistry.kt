/*
 * Holds the app's shared components as a single object, most of them built lazily on first access
 * from appContext, which must be assigned before any of them is read. Repositories, preferences
 * and logging feed the two DVT API implementations, and demoMode picks which one dvtApi returns on
 * each access. Changing demoMode stops the current implementation's connection and starts the
 * other's.
 */
package com.lansalix.voicetracer.core

import android.content.Context
import com.lansalix.voicetracer.core.analytics.Analytics
import com.lansalix.voicetracer.core.analytics.FirebaseAnalytics
import com.lansalix.voicetracer.core.audio.AndroidMediaPlayer
import com.lansalix.voicetracer.core.audio.AudioFilePlayer
import com.lansalix.voicetracer.core.crashlogging.CrashLogger
import com.lansalix.voicetracer.core.crashlogging.CrashlyticsLogger
import com.lansalix.voicetracer.core.data.Repository
import com.lansalix.voicetracer.core.data.app.AndroidDeviceInfo
import com.lansalix.voicetracer.core.data.app.AppPreferences
import com.lansalix.voicetracer.core.data.app.DeviceInfo
import com.lansalix.voicetracer.core.data.app.UspAppPreferences
import com.lansalix.voicetracer.core.data.recording.Recording
import com.lansalix.voicetracer.core.data.recording.SemblyAiMeeting
import com.lansalix.voicetracer.core.data.recording.storage.MeetingDatabase
import com.lansalix.voicetracer.core.data.recording.storage.RecordingDatabase
import com.lansalix.voicetracer.core.data.recording.storage.RecordingLocalAudioStorage
import com.lansalix.voicetracer.core.dvt.ApolloApi
import com.lansalix.voicetracer.core.dvt.DummyDvtApi
import com.lansalix.voicetracer.core.dvt.DvtApi
import com.lansalix.voicetracer.core.dvt.websocket.WebSocketDvtApi
import com.lansalix.voicetracer.core.util.AndroidSystemDownloadsSaver
import com.lansalix.voicetracer.core.util.AppForegroundState
import com.lansalix.voicetracer.core.util.ForegroundStateMonitor
import com.lansalix.voicetracer.core.util.SystemDownloadsSaver
import com.lansalix.voicetracer.core.util.event.SimpleEventBus
import com.lansalix.voicetracer.core.util.log.DummyLog
import com.lansalix.voicetracer.core.util.log.Log
import java.io.File
import java.util.UUID

/**
 * Central point for accessing components
 */
object ComponentRegistry {

    /**
     * Set by PvtApp.onCreate; reading it earlier throws UninitializedPropertyAccessException, and
     * so does first access to any lazy member that uses it.
     */
    internal lateinit var appContext: Context

    var demoMode: Boolean = false
        set(value) {
            // The same value returns early, so the connection isn't restarted needlessly.
            if (value == field) return
            // Runs before the field changes, so it stops the implementation that was current; e.g.
            // going from false to true stops defaultDvtApi, and the start call below then reaches
            // dummyDvtApi.
            dvtApi.stopConnection()
            field = value
            dvtApi.startConnection()
        }

    // lower level
    // ----------------------------------------------------------------------------------------------------
    val appLog: Log = DummyLog()
    val recordingRepository: Repository<Recording, UUID> by lazy {
        RecordingDatabase(appContext)
    }
    val meetingRepository: Repository<SemblyAiMeeting, String> by lazy {
        MeetingDatabase(appContext)
    }
    val recordingFileRepository: Repository<File, String> by lazy {
        RecordingLocalAudioStorage(appContext, appLog)
    }
    val appPreferences: AppPreferences by lazy {
        UspAppPreferences(appContext)
    }
    /**
     * Needs appPreferences, so first access creates that too.
     */
    val crashLogger: CrashLogger by lazy {
        CrashlyticsLogger(appPreferences)
    }
    val audioFilePlayer: AudioFilePlayer by lazy {
        AndroidMediaPlayer(appLog, crashLogger)
    }
    // ----------------------------------------------------------------------------------------------------

    // APIs
    // ----------------------------------------------------------------------------------------------------
    private val dummyDvtApi: DvtApi by lazy {
        // Gets its own SimpleEventBus, separate from the one given to defaultDvtApi, so listeners
        // registered through dvtApi are tied to whichever implementation was current when they
        // registered.
        DummyDvtApi(
            SimpleEventBus(),
            appContext,
            audioFilePlayer,
            recordingFileRepository,
            appLog)
    }
    private val defaultDvtApi: WebSocketDvtApi by lazy {
        // Building this also triggers the lazy analytics, and with it appPreferences, if they were
        // not yet created.
        WebSocketDvtApi(
            recordingRepository,
            recordingFileRepository,
            meetingRepository,
            appPreferences,
            analytics,
            SimpleEventBus())
    }

    /**
     * Not cached: demoMode is read on every access.
     */
    val dvtApi: DvtApi
        get() = if (demoMode) dummyDvtApi else defaultDvtApi

    val apolloApi: ApolloApi by lazy { ApolloApi() }
    // ----------------------------------------------------------------------------------------------------

    val appForegroundState: AppForegroundState by lazy {
        ForegroundStateMonitor(appContext, appLog)
    }
    val systemDownloadsSaver: SystemDownloadsSaver by lazy {
        AndroidSystemDownloadsSaver(appContext)
    }
    val deviceInfo: DeviceInfo = AndroidDeviceInfo()
    val analytics: Analytics by lazy { FirebaseAnalytics(appContext, appPreferences) }
}
