/*
 * Checks RecordingDatabase. Recordings added through one instance are read back by another. Every
 * read-back recording has isDownloaded true. remove and update find a row by localId, and change
 * listeners are notified once per change. The scene is rebuilt from the stored scene name rather
 * than the stored id.
 */
package com.lansalix.voicetracer.core.data.recording.storage

import com.lansalix.voicetracer.core.data.recording.Recording
import com.lansalix.voicetracer.core.data.recording.Scene
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RecordingDatabaseTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Every call passes a new random UUID, so no two recordings built here are equal even when
     * their paths match.
     */
    private fun recording(path: String, scene: Scene = Scene.MEETING) =
        Recording(path, 1_741_356_333, 2500, 110_294, scene.rawName, scene.id, "PCM_22", UUID.randomUUID())

    @Test
    fun keepsDownloadedRecordingsAcrossOpenings() {
        val recording = recording("/A/2025.03.07_14.05_01.WAV")
        RecordingDatabase(context).add(recording)

        val reopened = RecordingDatabase(context)
        // The recording was added with the helper's default flag, yet it reads back with
        // isDownloaded set to true.
        assertEquals(listOf(recording.copy(isDownloaded = true)), reopened.getAll())
        assertEquals(recording.copy(isDownloaded = true), reopened[recording.localId])
    }

    @Test
    fun removeAndUpdateMatchTheLocalIdOnly() {
        val database = RecordingDatabase(context)
        val kept = recording("/A/2025.03.07_14.05_01.WAV")
        val removed = recording("/B/2025.03.08_09.30_01.MP3")
        database.add(kept)
        database.add(removed)
        var changes = 0
        // The listener is registered after both adds, so only the remove and the update count.
        database.addChangeListener { changes++ }

        database.remove(removed.localId)
        database.update(kept.copy(durationMilliseconds = 3000))

        assertEquals(listOf(kept.copy(durationMilliseconds = 3000, isDownloaded = true)), database.getAll())
        assertNull(database[removed.localId])
        // One change for the remove and one for the update; removeAll runs after this check.
        assertEquals(2, changes)
        database.removeAll()
        assertEquals(listOf<Recording>(), database.getAll())
    }

    @Test
    fun theSceneIdIsReadFromTheStoredSceneName() {
        val database = RecordingDatabase(context)
        // The name says LECTURE while the id says NOTE; the scene read back follows the name.
        val recording = recording("/C/2025.03.09_16.45_01.WAV").copy(sceneName = Scene.LECTURE.rawName, sceneId = Scene.NOTE.id)
        database.add(recording)
        assertEquals(Scene.LECTURE, database.getAll().single().scene)
    }
}
