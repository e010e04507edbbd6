/*
 * Checks downloadFiles on every listed recording except the first. Each is fetched in list order,
 * and the progress percentages never go down across the whole batch and end at 100. The stored
 * bytes must match the device's, and the repository then holds exactly those recordings. The first
 * target is given a 2000-byte stale file beforehand, and the byte comparison shows that file was
 * overwritten.
 */
package com.lansalix.voicetracer.core.dvt

import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.data.recording.Recording
import com.lansalix.voicetracer.waitFor
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceDownloadSeveralTest {
    @Test
    fun downloadOfSeveralRecordingsFetchesEachInTurn() {
        val api = connectToDevice()
        val recordings = api.cachedFileList.drop(1)
        // A stale copy under the same name is replaced, not appended to.
        ComponentRegistry.recordingFileRepository[recordings.first().fileName]!!.writeBytes(ByteArray(2000))
        val events = DvtEvents(api, DvtEvent.FILE_DOWNLOAD_PROGRESS, DvtEvent.FILE_DOWNLOADED)
        api.downloadFiles(recordings)
        // The wait ends once every requested recording has posted FILE_DOWNLOADED.
        waitFor("the downloads") { events.of(DvtEvent.FILE_DOWNLOADED).size == recordings.size }

        // The downloaded events arrive in the same order as the requested list.
        assertEquals(recordings.map { it.remoteFilePath }, events.of(DvtEvent.FILE_DOWNLOADED).map { (it as Recording).remoteFilePath })
        val percents = events.of(DvtEvent.FILE_DOWNLOAD_PROGRESS).map { (it as DownloadProgress).percentComplete }
        // Progress covers the whole batch: sorting changes nothing, so it never falls back when
        // the next file starts.
        assertEquals(percents.sorted(), percents)
        assertEquals(100, percents.last())
        recordings.forEach {
            assertArrayEquals(
                File(StandIns.device.workFolder(), it.remoteFilePath).readBytes(),
                ComponentRegistry.recordingFileRepository[it.fileName]!!.readBytes(),
            )
        }
        // Compared as sets, so the order in the repository does not matter.
        assertEquals(recordings.map { it.remoteFilePath }.toSet(), ComponentRegistry.recordingRepository.getAll().map { it.remoteFilePath }.toSet())
    }
}
