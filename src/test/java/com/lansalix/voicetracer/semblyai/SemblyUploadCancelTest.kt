/*
 * Uploads two recordings through a GraphqlGate that holds the first submit, presses the dialog's
 * positive button while that submit is held, and then releases it. The first recording's meeting
 * is created and its success is shown. The second never starts: only one storage initiation
 * happens, no meeting is stored for it and no progress dialog remains.
 */
package com.lansalix.voicetracer.semblyai

import android.content.DialogInterface
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.util.Languages
import com.lansalix.voicetracer.runFor
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SemblyUploadCancelTest {
    @Test
    fun cancelInTheUploadDialogStopsTheBatchAfterTheCurrentRecording() {
        // Holding SUBMIT keeps the batch on its first recording, so the cancel arrives while that
        // item is still in progress.
        val gate = GraphqlGate().apply { hold = SUBMIT }
        val list = launchToSemblyList(signedUp = true, gate)
        waitForStatusCheck()
        val (first, second) = list.recordings()
        list.upload(listOf(first, second))
        chooseLanguage(Languages.ENGLISH, remember = false)

        // Both conditions ensure that the first submit has reached the gate and that the dialog
        // reads 1 of 2 before cancelling.
        waitFor("the first upload") { gate.count(SUBMIT) == 1 && uploadProgress() == "1 / 2" }
        showingDialogWith(R.id.uploadCompleteLabel)!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the upload dialog to close") { uploadProgress() == null }
        // Clearing hold before the release lets any later submit pass through instead of blocking
        // the gate's thread.
        gate.hold = null
        gate.release()
        waitFor("the first result") { showingDialog(R.string.sembly_ai_success_message) != null }
        // Nothing shows that the batch has ended: give a second upload the time it would take to start.
        runFor(1_000)

        assertEquals(listOf(first.fileName), StandIns.transcription.meetings().map { it.title })
        assertEquals(1, gate.count(INITIATE))
        assertNull(ComponentRegistry.meetingRepository.get(second.fileName))
        assertNull(uploadProgress())
    }
}
