/*
 * Drives the device's recorder commands through the app's DvtApi and checks the events posted
 * back. One test reads the idle state. One round-trips a full RecorderSettings. One creates a
 * file, records, reads progress, sets a bookmark, stops and finds the new file holding that
 * bookmark. Each test registers its DvtEvents before sending a command and waits on posted events,
 * because the answers arrive on other threads.
 */
package com.lansalix.voicetracer.core.dvt

import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.core.data.recorder.Limiter
import com.lansalix.voicetracer.core.data.recorder.MicrophoneSensitivity
import com.lansalix.voicetracer.core.data.recorder.MicrophoneZoom
import com.lansalix.voicetracer.core.data.recorder.NoiseCut
import com.lansalix.voicetracer.core.data.recorder.RecorderSettings
import com.lansalix.voicetracer.core.data.recorder.WindFilter
import com.lansalix.voicetracer.core.data.recording.RecordingFolder
import com.lansalix.voicetracer.core.data.recording.RecordingFormat
import com.lansalix.voicetracer.core.data.recording.Scene
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceRecorderTest {
    @Test
    fun anIdleDeviceReportsStop() {
        val api = connectToDevice()
        val events = DvtEvents(api, DvtEvent.DVT_DEVICE_STATE)
        api.getDeviceState()
        waitFor("the device state") { events.of(DvtEvent.DVT_DEVICE_STATE).isNotEmpty() }
        // single() also fails if more than one state was posted.
        assertEquals(DvtDeviceState.STOP, events.of(DvtEvent.DVT_DEVICE_STATE).single())
    }

    @Test
    fun settingsSetOnTheDeviceComeBackFromGetSettings() {
        val api = connectToDevice()
        // All eight fields are set, so the equality check below covers each one.
        val settings = RecorderSettings(
            RecordingFolder.A, Scene.CUSTOM, RecordingFormat.PCM_44, MicrophoneSensitivity.VERY_HIGH,
            MicrophoneZoom.OMNIDIRECTIONAL, NoiseCut.OFF, WindFilter.ON, Limiter.FAST,
        )
        val events = DvtEvents(api, DvtEvent.SETTINGS)
        api.setSettings(settings)
        // FOLDER_A in the device's stored JSON shows that the set has landed. Reading the settings
        // earlier could return the old ones.
        waitFor("the device to store the settings") { "\"folder\":\"FOLDER_A\"" in StandIns.device.settingsJson() }
        api.getSettings()
        waitFor("the settings") { events.of(DvtEvent.SETTINGS).isNotEmpty() }
        assertEquals(settings, events.of(DvtEvent.SETTINGS).single())
    }

    @Test
    fun recordingReportsStateAndProgressAndKeepsTheBookmark() {
        val api = connectToDevice()
        val before = api.cachedFileList.map { it.remoteFilePath }
        // All five events are registered before createNewFile, so no answer is missed.
        val events = DvtEvents(
            api, DvtEvent.FILE_CREATED, DvtEvent.DVT_RECORDER_STATE, DvtEvent.RECORDER_PROGRESS,
            DvtEvent.DVT_DEVICE_STATE, DvtEvent.FILE_LIST,
        )
        api.createNewFile()
        waitFor("the new file") { events.of(DvtEvent.FILE_CREATED).isNotEmpty() }
        api.startRec()
        waitFor("the recording to start") { DvtRecorderState.STARTED in events.of(DvtEvent.DVT_RECORDER_STATE) }
        api.getDeviceState()
        // getDeviceState is sent while recording, so the one state posted must be RECORD.
        waitFor("three progress reports") { events.of(DvtEvent.RECORDER_PROGRESS).size >= 3 }
        assertEquals(listOf(DvtDeviceState.RECORD), events.of(DvtEvent.DVT_DEVICE_STATE))

        // With a report every 200 ms and the first ten dropped, the first kept report is the
        // eleventh: 11 × 200 = 2200, followed by 2400 and 2600.
        val progress = events.of(DvtEvent.RECORDER_PROGRESS).map { it as RecorderProgress }
        // The device reports every 200 ms; the app drops the first ten reports after StartRec.
        assertEquals(listOf(2200L, 2400L, 2600L), progress.take(3).map { it.progressMilliseconds })
        // Both channel levels must stay within 0 to 48 in every report.
        assertTrue(progress.all { it.leftLevel in 0..48 && it.rightLevel in 0..48 })
        // The last reported position serves as the bookmark time, so it lies inside what has been
        // recorded.
        val bookmark = progress.last().progressMilliseconds
        api.setBookmark(bookmark)
        // The device must receive the exact JSON command, with the bookmark time written as a
        // string.
        waitFor("the bookmark to reach the device") { "{\"BookMark\":\"$bookmark\"}" in StandIns.device.receivedCommands() }
        api.stopRec()
        waitFor("the recording to stop") { DvtRecorderState.STOPPED in events.of(DvtEvent.DVT_RECORDER_STATE) }

        api.getFileList()
        waitFor("the list") { events.lists().isNotEmpty() }
        // Removing the paths known before recording leaves the files the recording added. single()
        // also requires exactly one list posted in this test.
        val recorded = events.lists().single().map { it.remoteFilePath } - before.toSet()
        assertEquals(1, recorded.size)
        // The new file on the device must hold exactly this one bookmark.
        assertEquals(listOf(bookmark), StandIns.device.bookmarks(recorded.single()))
    }
}
