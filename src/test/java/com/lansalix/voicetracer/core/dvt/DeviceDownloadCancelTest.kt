/*
 * Checks that cancelFileDownload stops a running download, with no further progress, no
 * FILE_DOWNLOADED and nothing stored. It then checks that a second download of the same recording
 * completes byte for byte. A 20 ms frame delay slows the first download so that it can be
 * cancelled after at least five progress events. A 1 ms delay then speeds up the second.
 */
package com.lansalix.voicetracer.core.dvt

import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.runFor
import com.lansalix.voicetracer.waitFor
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceDownloadCancelTest {
    @Test
    fun cancelStopsTheDownloadAndALaterOneGetsTheWholeFile() {
        val api = connectToDevice()
        val recording = api.cachedFileList.first()
        StandIns.device.setFrameDelayMillis(20)
        val events = DvtEvents(api, DvtEvent.FILE_DOWNLOAD_PROGRESS, DvtEvent.FILE_DOWNLOADED)
        api.downloadFile(recording)
        waitFor("some progress") { events.of(DvtEvent.FILE_DOWNLOAD_PROGRESS).size >= 5 }
        api.cancelFileDownload()
        // The progress count is taken only after the device has received Cancel.
        waitFor("the cancel to reach the device") { "Cancel" in StandIns.device.receivedCommands() }
        val progressAtCancel = events.of(DvtEvent.FILE_DOWNLOAD_PROGRESS).size
        // A full second with no new progress shows the download really stopped.
        runFor(1000)

        assertEquals(progressAtCancel, events.of(DvtEvent.FILE_DOWNLOAD_PROGRESS).size)
        assertTrue(events.of(DvtEvent.FILE_DOWNLOADED).isEmpty())
        assertTrue(ComponentRegistry.recordingRepository.getAll().isEmpty())

        // Frames still in flight at the cancel must not shift the next download's frame count.
        StandIns.device.setFrameDelayMillis(1)
        api.downloadFile(recording)
        waitFor("the second download") { events.of(DvtEvent.FILE_DOWNLOADED).isNotEmpty() }
        // The whole file arrived intact, so leftovers from the cancelled run were not mixed in.
        assertArrayEquals(
            File(StandIns.device.workFolder(), recording.remoteFilePath).readBytes(),
            ComponentRegistry.recordingFileRepository[recording.fileName]!!.readBytes(),
        )
        // Only the completed second download is stored.
        assertEquals(1, ComponentRegistry.recordingRepository.getAll().size)
    }
}
