/*
 * Stops the device under a connected app and waits for the disconnect event. It then restarts the
 * device and allows up to 30 s for the app to report a connection again without any further call.
 */
package com.lansalix.voicetracer.core.dvt

import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceReconnectTest {
    @Test
    fun reconnectsWhenTheDeviceComesBack() {
        val api = connectToDevice()
        val events = DvtEvents(api, DvtEvent.DVT_DISCONNECTED, DvtEvent.DVT_CONNECTED)
        StandIns.device.stop()
        waitFor("the disconnect") { events.of(DvtEvent.DVT_DISCONNECTED).isNotEmpty() }
        assertFalse(api.connected)
        // The listener was registered after the first connection, so any DVT_CONNECTED it sees can
        // only be the reconnect, and none may come before the restart.
        assertTrue(events.of(DvtEvent.DVT_CONNECTED).isEmpty())

        StandIns.device.start()
        waitFor("the reconnect", 30_000) { events.of(DvtEvent.DVT_CONNECTED).isNotEmpty() }
        assertTrue(api.connected)
    }
}
