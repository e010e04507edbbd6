/*
 * Checks that the list's floating button changes role with the device connection. While
 * StandIns.device runs, the button reads Record and starts RecorderActivity. After the device
 * stops, it reads Connect and opens ConnectionGuideActivity with an Up arrow, and Back finishes
 * that activity.
 */
package com.lansalix.voicetracer.recordinglist

import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.connectionguide.ConnectionGuideActivity
import com.lansalix.voicetracer.recorder.RecorderActivity
import com.lansalix.voicetracer.runFor
import com.lansalix.voicetracer.startNextActivity
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ConnectRecordButtonTest {
    @Test
    fun recordOpensTheRecorderAndConnectOpensTheClosableGuide() {
        StandIns.start()
        val list = launchToFullList()
        val fab = list.findViewById<ExtendedFloatingActionButton>(R.id.recordingListFab)

        // Polls the label because launchToFullList only waits for the rows to match the device,
        // not for the button's text.
        waitFor("the Record button") { fab.text == list.getString(R.string.recorder_record) }
        fab.performClick()
        assertEquals(RecorderActivity::class.java.name, nextStartedIntent("the recorder").component!!.className)

        StandIns.device.stop()
        waitFor("the Connect button") { fab.text == list.getString(R.string.general_connect) }
        runFor(500) // with nothing downloaded the blocking guide opens too: set it aside
        // Clearing the queue makes the next startNextActivity return the guide started by this
        // click, not the one the app opened on disconnect.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        fab.performClick()
        val guide = startNextActivity() as AppCompatActivity
        assertTrue(guide is ConnectionGuideActivity)
        // The DISPLAY_HOME_AS_UP bit must be set, so the guide shows an Up arrow in its action
        // bar.
        assertTrue(guide.supportActionBar!!.displayOptions and ActionBar.DISPLAY_HOME_AS_UP != 0)
        pressBack(guide)
        assertTrue(guide.isFinishing)
    }
}
