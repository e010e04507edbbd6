package com.lansalix.voicetracer.recorder

import android.view.View
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.dvt.DvtEvent
import com.lansalix.voicetracer.core.dvt.RecorderProgress
import com.lansalix.voicetracer.core.util.event.EventBus
import com.lansalix.voicetracer.core.view.RecyclerViewItemPluginAdapter
import com.lansalix.voicetracer.runFor
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class RecorderTest {
    private val device = StandIns.device
    private val progress = CopyOnWriteArrayList<RecorderProgress>()

    /** Hears the progress the app passes on, as the screen does. */
    private fun listenToProgress() {
        ComponentRegistry.dvtApi.register(DvtEvent.RECORDER_PROGRESS, object : EventBus.Listener {
            override fun onEvent(event: EventBus.Event, data: Any?) {
                progress.add(data as RecorderProgress)
            }
        })
    }

    private fun RecorderActivity.label(id: Int) = findViewById<TextView>(id).text.toString()

    private fun RecorderActivity.timeLabel() =
        "${label(R.id.recorderHoursLabel)}:${label(R.id.recorderMinutesLabel)}:${label(R.id.recorderSecondsLabel)}"

    private fun RecorderActivity.keepsScreenOn() = window.attributes.flags and FLAG_KEEP_SCREEN_ON != 0

    @Test
    fun startCreatesAFileRecordsAndShowsTimeAndLevels() {
        val recorder = openRecorder()
        listenToProgress()
        val filesBefore = device.files()

        recorder.record()

        val commands = device.receivedCommands()
        assertTrue(commands.indexOf("CreateNewFile") in 0 until commands.indexOf("StartRec"))
        assertEquals(1, (device.files() - filesBefore.toSet()).size)
        assertTrue(recorder.keepsScreenOn())
        waitFor("the time label to count to 3 s") { recorder.timeLabel() == "00:00:03" }
        // The device reports every 200 ms; the app drops the first ten reports (200 … 2000 ms).
        assertEquals(2200L, progress.first().progressMilliseconds)

        val meter = recorder.findViewById<RecyclerView>(R.id.recorderAudioLevelRecyclerView).adapter as RecyclerViewItemPluginAdapter
        val levelsShown = mutableSetOf<Int>()
        waitFor("the meter to follow two levels") {
            val bars = meter.getItems().filterIsInstance<AudioLevelItem>()
            val level = progress.last().leftLevel
            val top = bars.firstOrNull { it.left == AudioLevelItemState.TOP }?.position
            if (bars.isNotEmpty() && top == (level / (48.0 / bars.size)).toLong()) levelsShown.add(level)
            levelsShown.size == 2
        }
    }

    @Test
    fun pauseStopsAndResumeContinuesTheSameFile() {
        val recorder = openRecorder()
        recorder.record()
        val files = device.files()
        waitFor("the time label to count") { recorder.timeLabel() == "00:00:03" }

        recorder.startPause.performClick()
        waitFor("the record button") { shows(recorder.startPause, R.drawable.ic_recorder_record_red) }
        assertEquals("StopRec", device.receivedCommands().last())
        assertFalse(recorder.keepsScreenOn())
        assertFalse(recorder.findViewById<View>(R.id.recorderSetBookmark).isEnabled)
        runFor(1000)
        val paused = recorder.timeLabel()

        recorder.record()
        assertEquals(listOf("StopRec", "StartRec"), device.receivedCommands().takeLast(2))
        assertEquals(files, device.files())
        assertTrue(recorder.keepsScreenOn())
        waitFor("the time label to count on") { recorder.timeLabel() > paused }
    }

    @Test
    fun bookmarkSendsThePositionAndShowsSuccessForThreeSeconds() {
        val recorder = openRecorder()
        listenToProgress()
        recorder.record()
        waitFor("a position") { progress.isNotEmpty() }
        val button = recorder.findViewById<View>(R.id.recorderSetBookmark)
        val success = BottomSheetBehavior.from(recorder.findViewById<View>(R.id.recorderBookmarkSuccess))

        button.performClick()

        val bookmark = device.receivedCommands().last { it.startsWith("{\"BookMark\"") }.removePrefix("{\"BookMark\":\"").removeSuffix("\"}")
        assertTrue(bookmark, progress.any { it.progressMilliseconds.toString() == bookmark })
        assertFalse(button.isEnabled)
        waitFor("the success message") { success.state == BottomSheetBehavior.STATE_COLLAPSED }
        runFor(2500)
        assertFalse(button.isEnabled)
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, success.state)
        waitFor("the button to come back and the message to go", 1500) {
            button.isEnabled && success.state == BottomSheetBehavior.STATE_HIDDEN
        }
    }
}
