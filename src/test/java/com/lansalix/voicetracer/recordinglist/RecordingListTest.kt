/*
 * Checks the full list of four device files plus one made just now. It expects newest first, a
 * plural title, and row labels for scene, date, folder and duration. The download mark must appear
 * only after a row is tapped and downloaded. Stopping the device then leaves only B, the
 * downloaded one, under a singular title.
 */
package com.lansalix.voicetracer.recordinglist

import com.lansalix.voicetracer.player.ShadowSpeedMediaPlayer
import android.view.View
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSpeedMediaPlayer::class])
class RecordingListTest {
    @Test
    fun listsTheDeviceRecordingsNewestFirstMarksDownloadedOnesAndKeepsOnlyThoseWithoutTheDevice() {
        letMediaPlayerPlayAnyFile()
        StandIns.start()
        val today = recordOnDevice()
        val list = launchToFullList()

        assertEquals(listOf(today, D, C, B, A), list.shownPaths())
        assertEquals("5 recordings", list.title)
        val todayRow = list.row(today)
        assertEquals("Interview", todayRow.text(R.id.recordingSceneLabel))
        assertTrue(todayRow.text(R.id.recordingDateTimeLabel).startsWith("Today · "))
        assertEquals("C", todayRow.text(R.id.recordingFolderLabel))
        // recordOnDevice waits for at least a second of audio, so the new recording shows 00:01.
        assertEquals("00:01", todayRow.text(R.id.recordingDurationLabel))
        val a = list.row(A)
        assertEquals("Meeting", a.text(R.id.recordingSceneLabel))
        assertTrue(a.text(R.id.recordingDateTimeLabel).startsWith("3/7/25 · "))
        assertEquals("A", a.text(R.id.recordingFolderLabel))
        assertEquals("00:02", a.text(R.id.recordingDurationLabel))
        // No download status is shown while A exists only on the device.
        assertEquals(View.GONE, a.findViewById<View>(R.id.recordingDownloadStatus).visibility)

        list.row(B).performClick()
        waitFor("B to be downloaded") { list.shown(B).isDownloaded }
        assertEquals(View.VISIBLE, list.row(B).findViewById<View>(R.id.recordingDownloadStatus).visibility)

        StandIns.device.stop()
        // A, C, D and today's recording were never downloaded, so they leave the list with the
        // device.
        waitFor("the list without the device") { list.shownPaths() == listOf(B) }
        assertEquals("1 recording", list.title)
    }
}
