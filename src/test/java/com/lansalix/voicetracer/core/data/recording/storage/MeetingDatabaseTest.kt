/*
 * Checks MeetingDatabase, which stores SemblyAiMeeting entries keyed by file name. One test writes
 * through one instance and reads through another, which shows the data outlives the object. The
 * other test checks that update and remove act only on the entry whose name matches, even when the
 * name contains a quote.
 */
package com.lansalix.voicetracer.core.data.recording.storage

import com.lansalix.voicetracer.core.data.recording.SemblyAiMeeting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MeetingDatabaseTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun keepsTheMeetingOfEachUploadedFileAcrossOpenings() {
        MeetingDatabase(context).add(SemblyAiMeeting("2025.03.07_14.05_01.WAV", "meeting-1"))
        // A new instance on the same context reads back what the first one wrote.
        assertEquals(SemblyAiMeeting("2025.03.07_14.05_01.WAV", "meeting-1"), MeetingDatabase(context)["2025.03.07_14.05_01.WAV"])
    }

    @Test
    fun updateAndRemoveMatchTheFileNameAsABoundArgument() {
        val database = MeetingDatabase(context)
        // A quote in the name would break a selection built by pasting the name in.
        database.add(SemblyAiMeeting("it's.WAV", "meeting-1"))
        database.add(SemblyAiMeeting("other.WAV", "meeting-2"))

        database.update(SemblyAiMeeting("it's.WAV", "meeting-3"))
        // Update replaces the meeting id for the matching name only.
        assertEquals(SemblyAiMeeting("it's.WAV", "meeting-3"), database["it's.WAV"])
        database.remove("it's.WAV")
        assertNull(database["it's.WAV"])
        // The other entry is left as it was by both the update and the remove.
        assertEquals(listOf(SemblyAiMeeting("other.WAV", "meeting-2")), database.getAll())
    }
}
