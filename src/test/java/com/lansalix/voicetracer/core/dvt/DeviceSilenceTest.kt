package com.lansalix.voicetracer.core.dvt

import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceSilenceTest {
    @Test
    fun tenSecondsOfSilenceBreakTheConnectionAndItReconnects() {
        val api = connectToDevice()
        val events = DvtEvents(api, DvtEvent.DVT_DISCONNECTED, DvtEvent.DVT_CONNECTED)
        val silentSince = System.currentTimeMillis()
        StandIns.device.setPinging(false)
        waitFor("the silence to be noticed", 30_000) { events.of(DvtEvent.DVT_DISCONNECTED).isNotEmpty() }
        // The last "P" may have come up to 3 s before the pings stopped.
        assertTrue(System.currentTimeMillis() - silentSince >= 7_000)

        // The new socket is greeted with "42", so the app is connected again without pings.
        waitFor("the reconnect", 30_000) { events.of(DvtEvent.DVT_CONNECTED).isNotEmpty() }
        assertTrue(api.connected)
        StandIns.device.setPinging(true)
    }
}
