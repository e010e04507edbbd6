/*
 * Selects the largest recording and saves it. The device is stopped as soon as the bulk download
 * dialog shows, and the general error dialog must follow.
 */
package com.lansalix.voicetracer.quickactions

import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SaveFailureTest {
    @Test
    fun losingTheDeviceDuringTheDownloadBeforeSavingShowsTheGeneralError() {
        val list = listWithDeviceRecordings()
        // The frame delay and the large file together keep the download in progress when the
        // device stops below.
        StandIns.device.setFrameDelayMillis(100)

        list.select(listOf(list.recordings().maxBy { it.fileLengthBytes }))
        list.tapAction(R.id.action_save)
        // The bulk download dialog appearing means the download has begun, so stopping the device
        // now breaks it mid-transfer.
        waitFor("the bulk download") { dialogShown(R.string.recording_download_title_multiple) }
        StandIns.device.stop()

        waitFor("the general error dialog") { showingDialog(R.string.general_error_title) != null }
    }
}
