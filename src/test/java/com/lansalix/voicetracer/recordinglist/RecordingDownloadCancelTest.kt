/*
 * Checks that pressing the progress dialog's positive button during a slowed download sends Cancel
 * to the device. A must stay not downloaded, with no dialog and no player open.
 */
package com.lansalix.voicetracer.recordinglist

import androidx.appcompat.app.AlertDialog
import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.runFor
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecordingDownloadCancelTest {
    @Test
    fun cancelInTheProgressDialogStopsTheDownload() {
        StandIns.start()
        val list = launchToFullList()
        // Delaying each frame by 50 ms keeps the download running long enough for the test to
        // reach the dialog's button.
        StandIns.device.setFrameDelayMillis(50)

        list.row(A).performClick()
        var dialog: AlertDialog? = null
        waitFor("the progress dialog") { dialog = shownDialog(); dialog != null }
        dialog!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the device to be told") { "Cancel" in StandIns.device.receivedCommands() }
        // Gives the app a second after Cancel, so a late dialog or a player opening would be
        // caught by the asserts below.
        runFor(1000)
        assertNull(shownDialog())
        assertEquals(false, list.shown(A).isDownloaded)
        assertNull(list.playerScene())
    }
}
