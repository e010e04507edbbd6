/*
 * Drives the list through two recorder results. Each round taps Record, takes the RecorderActivity
 * intent and feeds a result code back into the list as if the recorder had finished. The upload
 * code must send the newest device file, D, to StandIns.transcription. The delete code must ask
 * for confirmation, remove D from the device and leave the list as C, B, A.
 */
package com.lansalix.voicetracer.recordinglist

import androidx.appcompat.app.AlertDialog
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.recorder.RecorderActivity
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Codes 101 (save) and 102 (share) are in quickactions/RecorderResultTest. */
@RunWith(RobolectricTestRunner::class)
class RecorderResultCodesTest {
    @Test
    fun theRecorderResultCodesUploadAndDeleteTheNewestRecording() {
        StandIns.start()
        // Registers this install with StandIns.transcription and sets a language before launch,
        // ahead of the upload this test waits for.
        StandIns.transcription.signUp(ComponentRegistry.appPreferences.installId)
        ComponentRegistry.appPreferences.semblyAiLanguage = "en"
        val list = launchToFullList()
        val fab = list.findViewById<ExtendedFloatingActionButton>(R.id.recordingListFab)
        fun recorderReturns(code: Int) {
            waitFor("the Record button") { fab.text == list.getString(R.string.recorder_record) }
            fab.performClick()
            val recorder = nextStartedIntent("the recorder")
            assertEquals(RecorderActivity::class.java.name, recorder.component!!.className)
            // receiveResult hands the code to the list's result handling without building
            // RecorderActivity; the result data Intent is null.
            shadowOf(list).receiveResult(recorder, code, null)
        }

        recorderReturns(RecorderActivity.RESULT_CODE_ACTION_SEMBLY_AI)
        waitFor("the upload") { StandIns.transcription.meetings().isNotEmpty() }
        assertArrayEquals(File(StandIns.device.workFolder(), D).readBytes(), StandIns.transcription.meetings().single().bytes)

        recorderReturns(RecorderActivity.RESULT_CODE_ACTION_DELETE)
        var confirm: AlertDialog? = null
        waitFor("the delete confirmation") { confirm = shownDialog(); confirm != null }
        confirm!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the device to delete it") { D !in StandIns.device.files() }
        waitFor("the list without it") { list.shownPaths() == listOf(C, B, A) }
    }
}
