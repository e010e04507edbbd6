/*
 * Deletes every file on the connected device one by one, then asks for the list again. It checks
 * that an empty device still ends the load: only empty lists are posted, loading stops and the
 * cached list is empty.
 */
package com.lansalix.voicetracer.core.dvt

import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceEmptyListTest {
    @Test
    fun aDeviceWithoutFilesCompletesTheListAtTheCounter() {
        val api = connectToDevice()
        val deletions = DvtEvents(api, DvtEvent.FILE_DELETED)
        // The index `done` gives the number of FILE_DELETED events to wait for: one after the
        // first deletion, two after the second, and so on.
        api.cachedFileList.forEachIndexed { done, recording ->
            api.deleteFile(recording.remoteFilePath)
            waitFor("the deletion") { deletions.of(DvtEvent.FILE_DELETED).size == done + 1 }
        }
        assertEquals(listOf<String>(), StandIns.device.files())

        val events = DvtEvents(api, DvtEvent.FILE_LIST)
        api.getFileList()
        // With no files, the load has to finish at a count of zero, so any list posted here must
        // be empty.
        waitFor("the list") { events.lists().isNotEmpty() }
        assertTrue(events.lists().all { it.isEmpty() })
        assertFalse(api.isLoadingList)
        assertEquals(0, api.cachedFileList.size)
    }
}
