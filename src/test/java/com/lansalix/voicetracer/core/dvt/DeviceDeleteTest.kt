/*
 * Checks deleteFile on the device. Deleting a listed path posts FILE_DELETED, and the next fetched
 * list lacks that path. An unknown path posts FILE_DELETION_ISSUE and no FILE_DELETED.
 */
package com.lansalix.voicetracer.core.dvt

import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceDeleteTest {
    @Test
    fun deleteRemovesTheFileFromTheDevicesList() {
        val api = connectToDevice()
        val before = api.cachedFileList.map { it.remoteFilePath }
        val events = DvtEvents(api, DvtEvent.FILE_DELETED, DvtEvent.FILE_DELETION_ISSUE, DvtEvent.FILE_LIST)
        api.deleteFile(before.first())
        waitFor("the deletion") { events.of(DvtEvent.FILE_DELETED).isNotEmpty() }
        // The collector was created after connecting, so the only list it will hold comes from
        // this call.
        api.getFileList()
        waitFor("the list") { events.lists().isNotEmpty() }

        // drop(1) removes the deleted first path; the remaining paths keep their order.
        assertEquals(before.drop(1), events.lists().single().map { it.remoteFilePath })
        assertTrue(events.of(DvtEvent.FILE_DELETION_ISSUE).isEmpty())
    }

    @Test
    fun deletingAnUnknownPathIsADeletionIssue() {
        val api = connectToDevice()
        val events = DvtEvents(api, DvtEvent.FILE_DELETED, DvtEvent.FILE_DELETION_ISSUE)
        // This path is not among the device's files.
        api.deleteFile("/A/1999.01.01_00.00_01.WAV")
        waitFor("the answer") { events.of(DvtEvent.FILE_DELETION_ISSUE).isNotEmpty() }
        assertTrue(events.of(DvtEvent.FILE_DELETED).isEmpty())
    }
}
