/*
 * Checks demo mode from a fresh start without StandIns.device. Entering the demo first name on the
 * registration screen enables submit on its own and opens RecordingListActivity with
 * ComponentRegistry.demoMode set. The list must show one Recording per file in the demo-recordings
 * assets. Each demo recording must date from about three days ago, and tapping one must start
 * ComponentRegistry.audioFilePlayer on that same file.
 */
package com.lansalix.voicetracer.registration

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.audio.AudioFilePlayer
import com.lansalix.voicetracer.core.data.recording.Recording
import com.lansalix.voicetracer.core.view.RecyclerViewItemPluginAdapter
import com.lansalix.voicetracer.recordinglist.RecordingListActivity
import com.lansalix.voicetracer.player.ShadowSpeedMediaPlayer
import com.lansalix.voicetracer.startNextActivity
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowSpeedMediaPlayer::class])
class DemoModeTest {
    @Test
    fun theDemoFirstNameListsTheDemoRecordingsWithoutADeviceAndOnePlays() {
        // Only StandIns.transcription is referenced; StandIns.device is left alone, so no device
        // answers.
        StandIns.transcription // no device stand-in
        // Gives every file a 4000 ms duration, since the shadow player has no decoder.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(4000, 0) }
        val registration = startFromLauncher() as RegistrationActivity
        registration.findViewById<EditText>(R.id.registrationFirstNameInput).setText("xel34DK1")
        val submit = registration.findViewById<View>(R.id.registrationSubmit)
        assertTrue("the demo name alone enables submit", submit.isClickable)
        submit.performClick()

        val list = startNextActivity() as RecordingListActivity
        assertTrue(ComponentRegistry.demoMode)
        val recycler = list.findViewById<RecyclerView>(R.id.recordingRecyclerView)
        val adapter = recycler.adapter as RecyclerViewItemPluginAdapter
        val demoFiles = RuntimeEnvironment.getApplication().assets.list("demo-recordings")!!.toSet()
        // Counts only Recording items, since the adapter may also hold other item types.
        waitFor("the demo recordings") { adapter.getItems().count { it is Recording } == demoFiles.size }
        assertEquals(demoFiles, adapter.getItems().filterIsInstance<Recording>().map { it.fileName }.toSet())
        val threeDaysAgo = System.currentTimeMillis() / 1000 - 3 * 24 * 3600
        adapter.getItems().filterIsInstance<Recording>().forEach {
            // Accepts times from one minute before to one hour after three days ago; a recording
            // stamped 3 days minus 30 min ago gives 1800 and passes.
            assertTrue("${it.lastModifiedEpochSeconds}", it.lastModifiedEpochSeconds - threeDaysAgo in -60..3600)
        }

        waitFor("the rows") { recycler.childCount > 0 }
        val row = (0 until recycler.childCount).map { recycler.getChildAt(it) }
            .first { adapter.getItems()[recycler.getChildAdapterPosition(it)] is Recording }
        val tapped = adapter.getItems()[recycler.getChildAdapterPosition(row)] as Recording
        row.performClick()
        val player = ComponentRegistry.audioFilePlayer
        waitFor("the demo recording to play") { player.state == AudioFilePlayer.State.PLAYING }
        assertEquals(tapped.fileName, player.currentFile?.name)
    }
}
