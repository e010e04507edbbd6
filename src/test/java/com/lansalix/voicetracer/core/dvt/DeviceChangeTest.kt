/*
 * Checks that reconnecting to the same device keeps a downloaded recording and its file.
 * Reconnecting after the device's serial number changes clears the recording repository, deletes
 * the file and stores the new serial in appPreferences. reconnect waits for DVT_CONNECTED and a
 * full-length file list, so each check runs after the app has handled the connection.
 */
package com.lansalix.voicetracer.core.dvt

import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceChangeTest {
    @Test
    fun onlyADifferentDeviceClearsTheDownloadedRecordings() {
        val api = connectToDevice()
        // Flagged as downloaded, so it stands for a recording already fetched from the device.
        val recording = api.cachedFileList.first().copy(isDownloaded = true)
        ComponentRegistry.recordingRepository.add(recording)
        // Indexing by file name gives the local file for that recording; it is written so that its
        // deletion can be observed.
        val file = ComponentRegistry.recordingFileRepository[recording.fileName]!!
        file.writeBytes(byteArrayOf(1, 2, 3))

        reconnect(api)
        assertEquals(listOf(recording.remoteFilePath), ComponentRegistry.recordingRepository.getAll().map { it.remoteFilePath })
        assertTrue(file.exists())

        StandIns.device.setSerialNumber("STANDIN-0002")
        reconnect(api)
        assertEquals("STANDIN-0002", ComponentRegistry.appPreferences.lastConnectedDvtSerialNumber)
        assertTrue(ComponentRegistry.recordingRepository.getAll().isEmpty())
        assertFalse(file.exists())
    }

    private fun reconnect(api: DvtApi) {
        // The collector is created before the stop, so no event from the new connection is missed.
        val events = DvtEvents(api, DvtEvent.DVT_CONNECTED, DvtEvent.FILE_LIST)
        api.stopConnection()
        api.startConnection()
        waitFor("the list after reconnecting") {
            // A list matching the device's file count marks the listing that belongs to this
            // reconnect.
            events.of(DvtEvent.DVT_CONNECTED).isNotEmpty() && events.lists().any { it.size == StandIns.device.files().size }
        }
    }
}
