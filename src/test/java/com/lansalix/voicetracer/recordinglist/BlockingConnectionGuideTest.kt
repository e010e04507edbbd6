/*
 * Checks that, with nothing downloaded and no device, the recording list opens the connection
 * guide. The guide shows no up arrow and ignores back, and it closes by itself once the device is
 * read.
 */
package com.lansalix.voicetracer.recordinglist

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.connectionguide.ConnectionGuideActivity
import com.lansalix.voicetracer.runFor
import com.lansalix.voicetracer.startNextActivity
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BlockingConnectionGuideTest {
    @Test
    fun withNothingDownloadedAndNoDeviceTheGuideBlocksBackUntilTheDeviceConnects() {
        launchToListWithoutStandInDevice()
        var guide: android.app.Activity? = null
        // startNextActivity gives null until the list has launched something, so it is polled.
        waitFor("the connection guide") { guide = startNextActivity(); guide != null }
        assertTrue(guide is ConnectionGuideActivity)
        // The DISPLAY_HOME_AS_UP bit is cleared, so the action bar shows no way back.
        assertEquals(0, (guide as AppCompatActivity).supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP)

        pressBack(guide!!)
        // Leaves time for a close to happen before checking that none did.
        runFor(500)
        assertFalse(guide!!.isFinishing)

        // The value is discarded; the read itself is the step after which the guide is expected to
        // close.
        StandIns.device
        waitFor("the guide to close when the device connects") { guide!!.isFinishing }
    }
}
