package com.lansalix.voicetracer.semblyai

import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.recordinglist.RecordingListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SemblyStatusTest {
    @Test
    fun aSignedUpInstallGetsNoBannerButTheUploadAndTheMenuEntry() {
        val list = launchToSemblyList(signedUp = true)
        waitForStatusCheck()
        assertFalse(list.bannerShown())
        list.select(list.recordings().take(1))
        assertNotNull(list.actionMenu()!!.findItem(R.id.action_sembly))
        assertTrue("SEMBLY_AI" in list.openAppMenu())
        assertEquals(1, connectedEventsLogged())

        // The next list screen checks again at its first attach, and logs the connected event no second time
        // (the stored status is cleared so that the end of that check shows).
        ComponentRegistry.appPreferences.semblyAiConnected = false
        Robolectric.buildActivity(RecordingListActivity::class.java).setup()
        waitForStatusCheck()
        assertEquals(1, connectedEventsLogged())
    }
}
