package com.lansalix.voicetracer.quickactions

import android.content.DialogInterface
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DeletionIssueTest {
    @Test
    fun aDeviceThatCannotDeleteTheFileGivesTheGeneralError() {
        val list = listWithDeviceRecordings()
        val recording = list.recordings().first()
        // Gone on the device behind the app's back: the device answers FileDeletionIssue.
        assertTrue(File(StandIns.device.workFolder(), recording.remoteFilePath).delete())

        list.select(listOf(recording))
        list.tapAction(R.id.action_delete)
        showingDialog(R.string.free_up_space_title)!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitFor("the general error dialog") { showingDialog(R.string.general_error_title) != null }
    }
}
