package com.lansalix.voicetracer.recorder

import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A class of its own: the device stays stopped for the rest of the test JVM. */
@RunWith(RobolectricTestRunner::class)
class RecorderDisconnectTest {
    @Test
    fun theDeviceDisconnectingClosesTheRecorder() {
        val recorder = openRecorder()
        recorder.record()

        StandIns.device.stop()

        waitFor("the recorder to close") { recorder.isFinishing }
    }
}
