/*
 * Checks the plain empty message when the device on port 81 has an empty index. The test starts
 * its own DeviceServer over a temporary folder instead of StandIns.device and launches with
 * launchToListWithoutStandInDevice.
 */
package com.lansalix.voicetracer.recordinglist

import android.view.View
import android.widget.TextView
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.DeviceServer
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class RecordingListEmptyTest {
    @Test
    fun aDeviceWithoutRecordingsShowsTheEmptyView() {
        val folder = Files.createTempDirectory("empty-device").toFile()
        File(folder, DeviceServer.INDEX).writeText("")
        val device = DeviceServer(81, folder).also { it.start() }
        try {
            val list = launchToListWithoutStandInDevice()
            val empty = list.findViewById<TextView>(R.id.recordingEmptyMessage)
            waitFor("the empty view") {
                empty.visibility == View.VISIBLE && empty.text == list.getString(R.string.recording_list_empty_message)
            }
            assertEquals(emptyList<String>(), list.shownPaths())
        } finally {
            // Stopping in finally frees port 81 even when the wait or an assert fails.
            device.stop()
        }
    }
}
