package com.lansalix.voicetracer.recorder

import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.quickactions.showingDialog
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RecorderFileCreationIssueTest {
    @Test
    fun aFileTheDeviceCannotCreateShowsTheErrorAndRecordsNothing() {
        val recorder = openRecorder()
        // The device's folder C (its default) is a plain file, so the device reports a file creation issue.
        File(StandIns.device.workFolder(), "C").apply { deleteRecursively(); writeText("") }

        recorder.startPause.performClick()

        waitFor("the general error dialog") { showingDialog(R.string.general_error_title) != null }
        assertFalse(StandIns.device.receivedCommands().contains("StartRec"))
    }
}
