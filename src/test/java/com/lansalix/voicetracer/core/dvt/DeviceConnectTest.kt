/*
 * Checks that startConnection posts exactly one DVT_CONNECTED event, marks the api connected, and
 * stores in appPreferences the serial number the device reports.
 */
package com.lansalix.voicetracer.core.dvt

import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceConnectTest {
    @Test
    fun connectPostsConnectedAndStoresTheSerial() {
        // This line is only a read: it sets up StandIns.device before the api starts connecting.
        StandIns.device
        val api = ComponentRegistry.dvtApi
        val events = DvtEvents(api, DvtEvent.DVT_CONNECTED, DvtEvent.SERIAL_NUMBER)
        api.startConnection()
        waitFor("the serial number") { events.of(DvtEvent.SERIAL_NUMBER).isNotEmpty() }
        // There is exactly one connected event, even though the wait ran until the serial number
        // arrived.
        assertEquals(1, events.of(DvtEvent.DVT_CONNECTED).size)
        assertTrue(api.connected)
        assertEquals("STANDIN-0001", ComponentRegistry.appPreferences.lastConnectedDvtSerialNumber)
    }
}
