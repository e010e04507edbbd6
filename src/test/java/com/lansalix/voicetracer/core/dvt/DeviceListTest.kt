/*
 * Loads the device's file list and checks that the first list posted already holds every file, in
 * the device's order. Two entries are then checked for full parsing of the device's metadata:
 * scene, format, folder, duration, size, modification time and download flag.
 */
package com.lansalix.voicetracer.core.dvt

import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.core.data.recording.RecordingFolder
import com.lansalix.voicetracer.core.data.recording.Scene
import com.lansalix.voicetracer.waitFor
import java.time.LocalDateTime
import java.time.ZoneId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceListTest {
    @Test
    fun theListHasEveryFileOfTheDeviceParsed() {
        val api = connectToDevice()
        val events = DvtEvents(api, DvtEvent.FILE_LIST)
        api.getFileList()
        waitFor("the list") { events.lists().isNotEmpty() }

        // The first list posted is already the whole list: it is complete at the file count.
        val list = events.lists().first()
        // Comparing ordered path lists also requires the app to keep the device's order.
        assertEquals(StandIns.device.files(), list.map { it.remoteFilePath })
        assertFalse(api.isLoadingList)
        val wav = list.first { it.remoteFilePath == "/A/2025.03.07_14.05_01.WAV" }
        assertEquals("MEETING", wav.sceneName)
        assertEquals(Scene.MEETING, wav.scene)
        assertEquals("PCM_22", wav.recordingFormatName)
        assertEquals(RecordingFolder.A, wav.folder)
        assertEquals(2500L, wav.durationMilliseconds)
        assertEquals(110294L, wav.fileLengthBytes)
        // The device's time is a local wall-clock time. It becomes epoch seconds through the
        // system default zone, so the expected value follows the zone of the machine running the
        // test.
        assertEquals(LocalDateTime.parse("2025-03-07T14:05:33").atZone(ZoneId.systemDefault()).toEpochSecond(), wav.lastModifiedEpochSeconds)
        assertFalse(wav.isDownloaded)
        val mp3 = list.first { it.remoteFilePath == "/B/2025.03.08_09.30_01.MP3" }
        // For the MP3 only the text fields are compared, with the folder checked by its fileName.
        assertEquals(listOf("INTERVIEW", "MP3_32", "B"), listOf(mp3.sceneName, mp3.recordingFormatName, mp3.folder.fileName))
    }
}
