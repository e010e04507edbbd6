package com.lansalix.voicetracer.semblyai

import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.util.Languages
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SemblyUploadFailureTest {
    @Test
    fun aFailedStepShowsTheFailureAndStopsTheBatch() {
        val gate = GraphqlGate()
        val list = launchToSemblyList(signedUp = true, gate)
        waitForStatusCheck()
        val (d, c, b) = list.recordings()

        // The service answers the submit with errors: the first recording fails, the second is not tried.
        gate.fail = SUBMIT
        list.upload(listOf(d, c))
        chooseLanguage(Languages.GERMAN, remember = true)
        awaitFailure()
        assertEquals(1, gate.count(INITIATE))
        gate.fail = null

        // The first recording's file is gone, so its MD5 fails: nothing reaches the service.
        waitFor("d and c shown downloaded") {
            list.recordings().count { it.isDownloaded && it.remoteFilePath in setOf(d.remoteFilePath, c.remoteFilePath) } == 2
        }
        assertTrue(localFile(d).delete())
        list.upload(listOf(d, c))
        awaitFailure()
        assertEquals(1, gate.count(INITIATE))

        // The first recording's file changes while the upload is prepared, so the storage refuses the bytes.
        gate.hold = INITIATE
        list.upload(listOf(c, b))
        waitFor("the storage upload") { gate.count(INITIATE) == 2 }
        localFile(c).appendBytes(byteArrayOf(0))
        gate.release()
        awaitFailure()
        assertEquals(2, gate.count(INITIATE))
        assertEquals(1, gate.count(SUBMIT))

        assertTrue(StandIns.transcription.meetings().isEmpty())
        assertTrue(ComponentRegistry.meetingRepository.getAll().isEmpty())
    }

    /** Waits for the failure dialog and the end of the batch, then closes the dialog (Back). */
    private fun awaitFailure() {
        waitFor("the failure dialog") { showingDialog(R.string.sembly_ai_error_message) != null }
        waitFor("the end of the batch") { uploadProgress() == null }
        showingDialog(R.string.sembly_ai_error_message)!!.cancel()
    }
}
