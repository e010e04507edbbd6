/*
 * Checks that stopping StandIns.device while A downloads closes the progress dialog, shows an
 * Error toast and empties the list. No recording was downloaded, so none stays once the device is
 * gone.
 */
package com.lansalix.voicetracer.recordinglist

import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RecordingDownloadFailureTest {
    @Test
    fun aDeviceLostMidDownloadEndsTheProgressWithAnError() {
        StandIns.start()
        val list = launchToFullList()
        // 50 ms per frame keeps the download in progress when the device is stopped.
        StandIns.device.setFrameDelayMillis(50)

        list.row(A).performClick()
        waitFor("the progress dialog") { shownDialog() != null }
        StandIns.device.stop()
        waitFor("the error") { shownDialog() == null && ShadowToast.getTextOfLatestToast() == "Error" }
        assertEquals(emptyList<String>(), list.shownPaths())
    }
}
