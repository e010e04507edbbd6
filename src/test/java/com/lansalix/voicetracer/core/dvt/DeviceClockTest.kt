/*
 * Checks that after connecting, the app sends the phone's local time to the device. The StandIns
 * device keeps the last time it received as a map of string fields.
 */
package com.lansalix.voicetracer.core.dvt

import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.waitFor
import java.time.Duration
import java.time.LocalDateTime
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceClockTest {
    @Test
    fun theDeviceReceivesThePhonesTime() {
        connectToDevice()
        waitFor("the phone's time") { StandIns.device.lastCurrentTime() != null }
        // Every field arrives as a string and is parsed to an Int before the date is rebuilt.
        val time = StandIns.device.lastCurrentTime()!!.mapValues { (it.value as String).toInt() }
        val sent = LocalDateTime.of(time["Year"]!!, time["Month"]!!, time["Day"]!!, time["Hour"]!!, time["Minute"]!!, time["Second"]!!)
        // Within a minute either way, which allows for the time the connection takes.
        assertTrue("sent $sent", Duration.between(sent, LocalDateTime.now()).abs().seconds < 60)
    }
}
