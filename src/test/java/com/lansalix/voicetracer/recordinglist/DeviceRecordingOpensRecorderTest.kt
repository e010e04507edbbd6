/*
 * Checks that when StandIns.device is already recording at launch, the list starts
 * RecorderActivity by itself, with no tap. recordOnDevice with keepRecording leaves the recording
 * running before launchToList.
 */
package com.lansalix.voicetracer.recordinglist

import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.launchToList
import com.lansalix.voicetracer.recorder.RecorderActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceRecordingOpensRecorderTest {
    @Test
    fun aDeviceThatIsRecordingOpensTheRecorder() {
        StandIns.start()
        recordOnDevice(keepRecording = true)
        launchToList()
        assertEquals(RecorderActivity::class.java.name, nextStartedIntent("the recorder").component!!.className)
    }
}
