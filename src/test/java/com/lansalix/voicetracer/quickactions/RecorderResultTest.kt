/*
 * Checks that the results the recorder hands back to the list act on the device's newest recording
 * only. A save result writes that recording into SystemDownloads and shows a success snackbar
 * titled with its scene name. A share result starts a chooser whose ACTION_SEND intent streams the
 * same bytes as the device's file. The recorder itself never runs: the test takes the started
 * intent and delivers the result code directly.
 */
package com.lansalix.voicetracer.quickactions

import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.recorder.RecorderActivity
import com.lansalix.voicetracer.recordinglist.RecordingListActivity
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RecorderResultTest {
    /** Opens the recorder from the record button and hands its result code back to the list (the host's part). */
    private fun RecordingListActivity.recorderEndsWith(resultCode: Int) {
        // The Record button starts the recorder for a result, which the test intercepts below.
        findViewById<View>(R.id.recordingListFab).performClick()
        var started: Intent? = null
        // nextStartedActivityForResult takes the entry off Robolectric's queue, so each call to
        // this helper sees a fresh start.
        waitFor("the recorder to start") { started = shadowOf(this).nextStartedActivityForResult?.intent; started != null }
        assertEquals(RecorderActivity::class.java.name, started!!.component!!.className)
        // Delivers the result code with no data intent, as if the recorder had finished.
        shadowOf(this).receiveResult(started, resultCode, null)
    }

    @Test
    fun saveAndShareResultsActOnTheNewestRecordingAlone() {
        // The provider is registered under MediaStore.AUTHORITY before the app starts, so the
        // saver's inserts land in it.
        val downloads = Robolectric.setupContentProvider(SystemDownloads::class.java, MediaStore.AUTHORITY)
        val list = listWithDeviceRecordings()
        // The device's newest recording is its NOTE scene MP3 (stubs/device/files.properties).
        val newest = list.recordings().maxBy { it.lastModifiedEpochSeconds }

        list.recorderEndsWith(RecorderActivity.RESULT_CODE_ACTION_SAVE)
        val snackbarTitle = list.findViewById<TextView>(R.id.saveToDownloadsSuccessTitleLabel)
        // The snackbar title is the recording's scene name, here the NOTE scene's string.
        waitFor("the save-success snackbar") { snackbarTitle.text == string(R.string.recording_scene_note) }
        // Exactly one row, named after the newest recording, shows that nothing else was saved.
        assertEquals(listOf(newest.fileName), downloads.rows.map { it.lastPathSegment })

        list.recorderEndsWith(RecorderActivity.RESULT_CODE_ACTION_SHARE)
        val share = nextChooser().getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("audio/mpeg", share.type)
        // The shared stream is read through the content resolver and must equal the file on the
        // device.
        assertArrayEquals(deviceBytes(newest), bytesAt(share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!))
    }
}
