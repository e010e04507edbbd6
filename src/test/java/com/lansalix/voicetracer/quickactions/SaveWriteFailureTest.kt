/*
 * Replaces the app's recordings folder with a plain file so nothing can be written there, then
 * saves the smallest recording. The save must end in the general error dialog, with the recording
 * repository left empty.
 */
package com.lansalix.voicetracer.quickactions

import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SaveWriteFailureTest {
    @Test
    fun aDownloadThatCannotBeWrittenEndsTheSaveWithTheGeneralErrorAndSavesNothing() {
        val list = listWithDeviceRecordings()
        // The phone's storage fails: the recordings folder is a plain file, so no recording can be written.
        File(RuntimeEnvironment.getApplication().filesDir, "recordings").apply { deleteRecursively(); writeText("") }

        list.select(listOf(list.recordings().minBy { it.fileLengthBytes }))
        list.tapAction(R.id.action_save)

        waitFor("the general error dialog") { showingDialog(R.string.general_error_title) != null }
        // An empty repository shows that the failed download was not recorded as downloaded.
        assertEquals(emptyList<Any>(), ComponentRegistry.recordingRepository.getAll())
    }
}
