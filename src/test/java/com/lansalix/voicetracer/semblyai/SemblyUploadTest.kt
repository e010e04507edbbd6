package com.lansalix.voicetracer.semblyai

import android.content.DialogInterface
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.util.Languages
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SemblyUploadTest {
    @Test
    fun twoRecordingsAreDownloadedAndUploadedFromTheActionBarInTheChosenLanguage() {
        // The gate is set to hold SUBMIT requests, and the loop below lets them through one at a
        // time.
        val gate = GraphqlGate().apply { hold = SUBMIT }
        val list = launchToSemblyList(signedUp = true, gate)
        waitForStatusCheck()
        val recordings = list.recordings().take(2)
        list.upload(recordings)
        chooseLanguage(Languages.FRENCH, remember = true)
        for (i in 1..2) {
            // Each round waits until the i-th submit has reached the gate and the dialog shows its
            // progress, "1 / 2" and then "2 / 2", before releasing it.
            waitFor("upload $i of 2") { gate.count(SUBMIT) == i && uploadProgress() == "$i / 2" }
            gate.release()
        }
        waitFor("the upload dialog to close") { uploadProgress() == null }

        val meetings = StandIns.transcription.meetings()
        // The meetings are in upload order and are titled with the recordings' file names.
        assertEquals(recordings.map { it.fileName }, meetings.map { it.title })
        recordings.zip(meetings).forEach { (recording, meeting) ->
            assertArrayEquals(deviceBytes(recording), meeting.bytes)
            assertEquals(mapOf("primaryLanguage" to "FRENCH"), meeting.languages)
            // Each recording is stored with the id of the meeting made from it.
            assertEquals(meeting.id, ComponentRegistry.meetingRepository.get(recording.fileName)!!.meetingId)
        }
        // Choosing with remember = true keeps the language in the app preferences.
        assertEquals("FRENCH", ComponentRegistry.appPreferences.semblyAiLanguage)

        showingDialog(R.string.sembly_ai_success_message)!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val results = nextPageOpened()
        assertEquals(string(R.string.url_sembly_ai_transcript).replace("{meeting_id}", meetings[0].id), results)
        assertEquals(200, openAtStandIn(results))

        // A recording already uploaded opens its result instead of uploading again.
        list.upload(recordings.takeLast(1))
        assertEquals(string(R.string.url_sembly_ai_transcript).replace("{meeting_id}", meetings[1].id), nextPageOpened())
        // INITIATE still counts two, one per upload, so the repeat made no new request.
        assertEquals(2, gate.count(INITIATE))

        // A later upload's success dialog opens the meeting just uploaded.
        list.upload(listOf(list.recordings()[2]))
        waitFor("the third upload") { gate.count(SUBMIT) == 3 }
        gate.release()
        waitFor("the success dialog") { showingDialog(R.string.sembly_ai_success_message) != null }
        showingDialog(R.string.sembly_ai_success_message)!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        val third = StandIns.transcription.meetings()[2].id
        assertEquals(string(R.string.url_sembly_ai_transcript).replace("{meeting_id}", third), nextPageOpened())
        // All three openings of a result, including the one for the repeated upload, logged the
        // click event.
        assertEquals(3, eventsLogged("sembly_ai_view_results_clicked"))
    }
}
