/*
 * Checks RecordingLocalAudioStorage, which keeps audio files by name under filesDir/recordings.
 * add copies a file in and leaves the source in place. Get by name returns the target File whether
 * or not it exists yet, so tests can write to it directly. remove notifies listeners only when a
 * file is actually deleted, removeAll notifies once, and each update notifies.
 */
package com.lansalix.voicetracer.core.data.recording.storage

import com.lansalix.voicetracer.core.util.log.DummyLog
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RecordingLocalAudioStorageTest {
    private val context = RuntimeEnvironment.getApplication()
    private val storage = RecordingLocalAudioStorage(context, DummyLog())

    @Test
    fun keepsAudioFilesByNameInFilesDirRecordings() {
        val source = File(context.cacheDir, "2025.03.07_14.05_01.WAV").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        storage.add(source)

        val stored = File(context.filesDir, "recordings/2025.03.07_14.05_01.WAV")
        assertEquals(stored, storage["2025.03.07_14.05_01.WAV"])
        assertArrayEquals(byteArrayOf(1, 2, 3), stored.readBytes())
        // The source file still exists: add copies rather than moves.
        assertTrue(source.exists())
        assertEquals(listOf(stored), storage.getAll())
    }

    @Test
    fun removeNotifiesOnlyWhenAFileWasDeleted() {
        // Indexing by a name not yet stored still returns a File, which is written here to seed
        // the storage.
        storage["a.WAV"]!!.writeBytes(byteArrayOf(1))
        storage["b.MP3"]!!.writeBytes(byteArrayOf(2))
        var changes = 0
        storage.addChangeListener { changes++ }

        storage.remove("a.WAV")
        // A name with no file deletes nothing and so raises no notification.
        storage.remove("missing.WAV")
        assertFalse(storage["a.WAV"]!!.exists())
        assertEquals(1, changes)

        storage.removeAll()
        assertEquals(listOf<File>(), storage.getAll())
        // removeAll clears both files with a single notification.
        assertEquals(2, changes)
    }

    @Test
    fun updateReplacesTheStoredFileFromElsewhereAndKeepsOneAlreadyStored() {
        val stored = storage["a.WAV"]!!.apply { writeBytes(byteArrayOf(1)) }
        var changes = 0
        storage.addChangeListener { changes++ }

        // Updating with the already stored file itself leaves its bytes unchanged.
        storage.update(stored)
        assertArrayEquals(byteArrayOf(1), stored.readBytes())
        storage.update(File(context.cacheDir, "a.WAV").apply { writeBytes(byteArrayOf(2, 3)) })
        assertArrayEquals(byteArrayOf(2, 3), stored.readBytes())
        // Both updates notify, including the one that changed no bytes.
        assertEquals(2, changes)
    }
}
