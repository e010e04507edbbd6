/*
 * Stores five downloaded recordings on the phone side and then loads the device's list. Four are
 * built from the device's first four files: one unchanged, and one each with a different
 * modification time, scene or duration. The fifth has a path the test expects the device not to
 * have. After the load, only the unchanged recording may remain in the recording, audio file and
 * meeting repositories.
 */
package com.lansalix.voicetracer.core.dvt

import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.data.recording.Recording
import com.lansalix.voicetracer.core.data.recording.Scene
import com.lansalix.voicetracer.core.data.recording.SemblyAiMeeting
import com.lansalix.voicetracer.waitFor
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceListSyncTest {
    @Test
    fun aListLoadRemovesLocalRecordingsThatChangedOrVanishedOnTheDevice() {
        val api = connectToDevice()
        // Destructuring takes the device's first four files. With fewer than four, the component
        // access throws.
        val (same, modified, rescened, shortened) = api.cachedFileList
        // A fresh localId plus a different path make this a recording the device list should not
        // contain.
        val vanished = same.copy(remoteFilePath = "/A/2024.01.01_00.00_01.WAV", localId = UUID.randomUUID())
        val local = listOf(
            same,
            modified.copy(lastModifiedEpochSeconds = modified.lastModifiedEpochSeconds - 60),
            rescened.copy(sceneName = Scene.CUSTOM.rawName, sceneId = Scene.CUSTOM.id),
            shortened.copy(durationMilliseconds = shortened.durationMilliseconds - 1000),
            vanished,
        ).map { it.copy(isDownloaded = true) }
        local.forEach { keep(it) }

        val events = DvtEvents(api, DvtEvent.FILE_LIST)
        api.getFileList()
        waitFor("the list") { events.lists().isNotEmpty() }

        // The three asserts require the removal to reach the row, the audio file and the meeting
        // alike.
        assertEquals(listOf(same.remoteFilePath), ComponentRegistry.recordingRepository.getAll().map { it.remoteFilePath })
        assertEquals(listOf(same.fileName), ComponentRegistry.recordingFileRepository.getAll().map { it.name })
        assertEquals(listOf(same.fileName), ComponentRegistry.meetingRepository.getAll().map { it.fileName })
    }

    /** A downloaded recording as the phone keeps it: its row, its audio file and an uploaded meeting. */
    private fun keep(recording: Recording) {
        ComponentRegistry.recordingRepository.add(recording)
        // The `!!` needs the file repository to hand out a File for any name. One byte is enough
        // to make the file exist.
        ComponentRegistry.recordingFileRepository[recording.fileName]!!.writeBytes(byteArrayOf(1))
        ComponentRegistry.meetingRepository.add(SemblyAiMeeting(recording.fileName, "meeting-" + recording.fileName))
    }
}
