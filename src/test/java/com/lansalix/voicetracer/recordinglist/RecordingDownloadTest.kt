/*
 * Follows one download from tap to playback. It checks the progress dialog's title, percent and
 * remaining-time labels, that the copied file matches the device's bytes, and that the row is
 * marked downloaded. It then shows that a downloaded row plays at once without a second
 * DownloadFile command, by counting the commands that name A's file. letMediaPlayerPlayAnyFile
 * gives every file a length so the player can open the downloads.
 */
package com.lansalix.voicetracer.recordinglist

import com.lansalix.voicetracer.player.ShadowSpeedMediaPlayer
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSpeedMediaPlayer::class])
class RecordingDownloadTest {
    @Test
    fun aTapDownloadsWithProgressThenPlaysAndATapOnADownloadedRowPlaysAtOnce() {
        letMediaPlayerPlayAnyFile()
        StandIns.start()
        val list = launchToFullList()
        StandIns.device.setFrameDelayMillis(80) // A's 108 frames take about 9 s

        list.row(A).performClick()
        var dialog: AlertDialog? = null
        waitFor("the progress dialog") { dialog = shownDialog(); dialog != null }
        assertEquals(list.getString(R.string.recording_download_title_single), dialog!!.title())
        val percent = dialog!!.findViewById<TextView>(R.id.downloadPercentCompleteLabel)!!
        val remaining = dialog!!.findViewById<TextView>(R.id.downloadRemainingTimeLabel)!!
        assertEquals(list.getString(R.string.general_wait_message), remaining.text)
        // The regex takes one or two digits with no leading zero, so it matches 1 % to 99 % but
        // not 0 % or 100 %.
        waitFor("progress") { percent.text.matches(Regex("[1-9][0-9]? %")) }
        // At 80 ms a frame A takes about 9 s, so after about 5 s of progress the label should read
        // the download message formatted with 1.
        waitFor("the remaining minutes after 5 s") { remaining.text == list.getString(R.string.recording_download_message, 1) }
        waitFor("the download to finish and play") { shownDialog() == null && list.playerScene() == "Meeting" }
        assertArrayEquals(File(StandIns.device.workFolder(), A).readBytes(), downloadedFile(A).readBytes())
        assertEquals(true, list.shown(A).isDownloaded)

        // Frames now go out almost at once, so D downloads quickly and the test only waits for its
        // playback.
        StandIns.device.setFrameDelayMillis(1)
        list.row(D).performClick()
        waitFor("D to download and play") { list.playerScene() == "Note" }
        list.row(A).performClick()
        waitFor("A to play again") { list.playerScene() == "Meeting" }
        assertNull(shownDialog())
        assertEquals(1, StandIns.device.receivedCommands().count { it.startsWith("{\"DownloadFile\"") && File(A).name in it })
    }
}
