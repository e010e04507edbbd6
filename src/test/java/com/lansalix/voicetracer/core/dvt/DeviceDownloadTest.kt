/*
 * Checks a single downloadFile end to end. The StandIns device's bytes end up in
 * filesDir/recordings under the recording's file name. One progress event is posted per frame and
 * the last one reads 100. The FILE_DOWNLOADED payload and the repository entry are both marked
 * downloaded. The device received a command carrying the file's size.
 */
package com.lansalix.voicetracer.core.dvt

import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.data.recording.Recording
import com.lansalix.voicetracer.waitFor
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeviceDownloadTest {
    @Test
    fun downloadStoresTheDevicesBytesAndMarksTheRecordingDownloaded() {
        val api = connectToDevice()
        val recording = api.cachedFileList.first()
        val events = DvtEvents(api, DvtEvent.FILE_DOWNLOAD_PROGRESS, DvtEvent.FILE_DOWNLOADED, DvtEvent.FILE_DOWNLOAD_ISSUE)
        api.downloadFile(recording)
        waitFor("the download") { events.of(DvtEvent.FILE_DOWNLOADED).isNotEmpty() }

        // 110294 bytes: 107 full frames and a short last one of 726 bytes.
        val progress = events.of(DvtEvent.FILE_DOWNLOAD_PROGRESS).map { (it as DownloadProgress).percentComplete }
        // 107 full frames of 1024 bytes cover 109568 bytes, and 110294 − 109568 = 726 for the last
        // frame, giving 108 events.
        assertEquals(108, progress.size)
        assertEquals(100, progress.last())
        // The file is read from its path under filesDir/recordings, not looked up through the file
        // repository.
        val file = File(RuntimeEnvironment.getApplication().filesDir, "recordings/" + recording.fileName)
        assertArrayEquals(File(StandIns.device.workFolder(), recording.remoteFilePath).readBytes(), file.readBytes())
        assertTrue((events.of(DvtEvent.FILE_DOWNLOADED).single() as Recording).isDownloaded)
        // The repository holds only this recording, flagged as downloaded.
        assertEquals(listOf(recording.remoteFilePath to true), ComponentRegistry.recordingRepository.getAll().map { it.remoteFilePath to it.isDownloaded })
        assertTrue(events.of(DvtEvent.FILE_DOWNLOAD_ISSUE).isEmpty())
        // The size is sent as a string inside a JSON command, and the test matches it exactly.
        assertTrue("{\"SelectedFileSizeInByte\":\"110294\"}" in StandIns.device.receivedCommands())
    }
}
