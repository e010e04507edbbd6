/*
 * Downloads the two smallest device recordings, selects them in the list, deletes them from the
 * action bar and confirms. It then checks that they are gone from the device, from the recording
 * repository and from local storage, with no error dialog shown.
 */
package com.lansalix.voicetracer.quickactions

import android.content.DialogInterface
import com.lansalix.voicetracer.R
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
class DeleteRecordingsTest {
    @Test
    fun deletesTwoDownloadedRecordingsFromTheDeviceTheDatabaseAndTheFiles() {
        val list = listWithDeviceRecordings()
        // The two smallest files by length are chosen.
        val chosen = list.recordings().sortedBy { it.fileLengthBytes }.take(2)
        val files = chosen.map { ComponentRegistry.recordingFileRepository.get(it.fileName)!! }
        ComponentRegistry.dvtApi.downloadFiles(chosen)
        // Waits for both the repository holding two entries and the list marking both rows
        // downloaded, so that the delete acts on downloaded recordings.
        waitFor("both downloads") { ComponentRegistry.recordingRepository.getAll().size == 2 && list.recordings().count { it.isDownloaded } == 2 }
        assertTrue(files.all { it.exists() })

        list.select(chosen)
        list.tapAction(R.id.action_delete)
        // The delete first asks for confirmation in the free_up_space_title dialog, and its
        // positive button carries the delete out.
        showingDialog(R.string.free_up_space_title)!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Subtracting the chosen paths gives the expected remaining set whether or not the device
        // has yet applied the delete.
        val kept = StandIns.device.files() - chosen.map { it.remoteFilePath }.toSet()
        waitFor("the list to reload") { list.recordings().map { it.remoteFilePath }.toSet() == kept.toSet() }
        assertEquals(kept, StandIns.device.files())
        assertEquals(emptyList<Any>(), ComponentRegistry.recordingRepository.getAll())
        assertFalse(files.any { it.exists() })
        // dialogShown looks at every dialog ever shown, so an error dialog that appeared and
        // closed again still fails the test.
        assertFalse(dialogShown(R.string.general_error_title))
    }
}
