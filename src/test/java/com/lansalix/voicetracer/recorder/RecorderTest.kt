/*
 * Drives the recorder screen under Robolectric against the device from StandIns, and checks both
 * the commands the device receives and what the screen shows. Each test opens a recorder with
 * openRecorder and notes how many commands the device already holds. It then compares only the
 * commands sent after that mark, through commandsSince. Progress events reach a list through a
 * listener on the app's event bus. Checks that depend on time poll with waitFor instead of
 * asserting at once, and the recording is stopped after every test so the next one starts idle.
 */
package com.lansalix.voicetracer.recorder

import android.app.Activity
import android.os.SystemClock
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
import com.lansalix.voicetracer.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class RecorderTest {
    private val device = StandIns.device
    /**
     * A CopyOnWriteArrayList lets the waitFor conditions iterate the list while the listener adds
     * to it without a ConcurrentModificationException, whichever thread the bus calls on.
     */
    private val progress = CopyOnWriteArrayList<RecorderProgress>()

    /**
     * Runs after each test whether it passed or failed, so a recording one test left running does
     * not carry into the next.
     */
    @After
    fun stopRecording() = stopDeviceRecording()

    /** Hears the progress the app passes on, as the screen does. */
    private fun listenToProgress() {
        // Each call registers one more listener, so a test calls it once, after opening the
        // recorder.
        ComponentRegistry.dvtApi.register(DvtEvent.RECORDER_PROGRESS, object : EventBus.Listener {
            override fun onEvent(event: EventBus.Event, data: Any?) {
                // Every event's data is cast to RecorderProgress, so any other payload would throw
                // ClassCastException inside the listener.
                progress.add(data as RecorderProgress)
            }
        })
    }

    private fun RecorderActivity.label(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Gives "HH:MM:SS", which the tests compare as strings with >= and >. That matches time order
     * only while every part keeps the same width, for example "00:00:10" >= "00:00:03".
     */
    private fun RecorderActivity.timeLabel() =
        "${label(R.id.recorderHoursLabel)}:${label(R.id.recorderMinutesLabel)}:${label(R.id.recorderSecondsLabel)}"

    /**
     * The and is applied before the != check, so this is true only when the window carries the
     * keep-screen-on flag, which the tests expect while recording.
     */
    private fun RecorderActivity.keepsScreenOn() = window.attributes.flags and FLAG_KEEP_SCREEN_ON != 0

    /** The commands the device received after the first [from]. */
    private fun commandsSince(from: Int) = device.receivedCommands().drop(from)

    /**
     * Waits for the activity to start finishing, then reads through Robolectric's shadow the
     * result code that was set with setResult.
     */
    private fun RecorderActivity.closedWith(): Int {
        waitFor("the recorder to close") { isFinishing }
        return shadowOf(this).resultCode
    }

    @Test
    fun startCreatesAFileRecordsAndShowsTimeAndLevels() {
        val recorder = openRecorder()
        listenToProgress()
        val filesBefore = device.files()
        val from = device.receivedCommands().size

        recorder.record()

        val commands = commandsSince(from)
        // indexOf gives -1 for a missing command. A missing CreateNewFile therefore falls outside
        // the range, and a missing StartRec leaves the range 0 until -1 empty, so either case
        // fails.
        assertTrue(commands.toString(), commands.indexOf("CreateNewFile") in 0 until commands.indexOf("StartRec"))
        // Set difference of the file lists: exactly one file is new since recording started.
        assertEquals(1, (device.files() - filesBefore.toSet()).size)
        assertTrue(recorder.keepsScreenOn())
        waitFor("the time label to count to 3 s") { recorder.timeLabel() >= "00:00:03" }
        // The device reports every 200 ms; the app drops the first ten reports (200 … 2000 ms).
        assertEquals(2200L, progress.first().progressMilliseconds)

        val meter = recorder.findViewById<RecyclerView>(R.id.recorderAudioLevelRecyclerView).adapter as RecyclerViewItemPluginAdapter
        val levelsShown = mutableSetOf<Int>()
        waitFor("the meter to follow two levels") {
            val bars = meter.getItems().filterIsInstance<AudioLevelItem>()
            val level = progress.last().leftLevel
            val top = bars.firstOrNull { it.left == AudioLevelItemState.TOP }?.position
            // The bar marked TOP must sit at level / (48.0 / bars.size), truncated. With 24 bars
            // each bar spans 2, so level 15 gives 7.5, which becomes position 7. Only levels the
            // meter matched are kept, and two distinct ones show it moves instead of sticking.
            if (bars.isNotEmpty() && top == (level / (48.0 / bars.size)).toLong()) levelsShown.add(level)
            levelsShown.size == 2
        }
    }

    @Test
    fun pauseStopsAndResumeContinuesTheSameFile() {
        val recorder = openRecorder()
        recorder.record()
        val files = device.files()
        waitFor("the time label to count") { recorder.timeLabel() >= "00:00:03" }

        // While recording, this button pauses, and the test then waits for it to show the record
        // icon again.
        recorder.startPause.performClick()
        waitFor("the record button") { shows(recorder.startPause, R.drawable.ic_recorder_record_red) }
        assertEquals("StopRec", device.receivedCommands().last())
        assertFalse(recorder.keepsScreenOn())
        assertFalse(recorder.findViewById<View>(R.id.recorderSetBookmark).isEnabled)
        val paused = recorder.timeLabel()
        val from = device.receivedCommands().size

        recorder.record()
        // Resuming sends only StartRec, with no CreateNewFile, and the file list is unchanged, so
        // recording goes on in the same file.
        assertEquals(listOf("StartRec"), commandsSince(from))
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
        val clicked = SystemClock.uptimeMillis()
        val clickedRealTime = System.currentTimeMillis()
        // The message hides on the main looper's clock (the button comes back on the real one): each state change with
        // the looper's time since the click.
        val changes = mutableListOf<Pair<Int, Long>>()
        success.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                changes.add(newState to SystemClock.uptimeMillis() - clicked)
            }
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })

        button.performClick()

        waitFor("the bookmark on the device") { device.receivedCommands().any { it.startsWith("{\"BookMark\"") } }
        val bookmark = device.receivedCommands().last { it.startsWith("{\"BookMark\"") }
        // The bookmark must carry a position the app has already received, for example
        // {"BookMark":"2200"} when progress held 2200 ms.
        assertTrue(bookmark, progress.any { bookmark == "{\"BookMark\":\"${it.progressMilliseconds}\"}" })
        assertFalse(button.isEnabled)
        waitFor("the success message to show and go") { changes.lastOrNull()?.first == BottomSheetBehavior.STATE_HIDDEN }
        val collapsed = changes.indexOfFirst { it.first == BottomSheetBehavior.STATE_COLLAPSED }
        // The && skips the index when COLLAPSED is missing. The last state is HIDDEN, so a
        // COLLAPSED entry always has a successor, and that hiding change must come at least 3000
        // ms of looper time after the click.
        assertTrue(changes.toString(), collapsed >= 0 && changes[collapsed + 1].second >= 3000)
        waitFor("the button to come back") { button.isEnabled }
        // The button comes back only after at least 3 s of wall-clock time since the click.
        assertTrue(System.currentTimeMillis() - clickedRealTime >= 3000)
    }

    @Test
    fun newFileStopsAndRecordsIntoAnotherFile() {
        val recorder = openRecorder()
        val filesBefore = device.files().toSet()
        recorder.record()
        val from = device.receivedCommands().size

        recorder.doneMenuItem(R.id.action_new).performClick()

        // Two new files: the one record() created and the one the new-file action created.
        waitFor("a second file") { (device.files() - filesBefore).size == 2 && "StartRec" in commandsSince(from) }
        // The exact sequence: the running file is stopped before the next is created and started.
        assertEquals(listOf("StopRec", "CreateNewFile", "StartRec"), commandsSince(from))
        waitFor("recording") { shows(recorder.startPause, R.drawable.ic_recorder_stop_red) && recorder.keepsScreenOn() }
    }

    @Test
    fun finishStopsAndTheListHoldsTheNewRecording() {
        val list = openList()
        val recorder = openRecorder(list)
        val filesBefore = device.files().toSet()
        recorder.record()
        // single() fails unless recording made exactly one new file, and that file's path is later
        // looked for in the list.
        val recorded = (device.files() - filesBefore).single()
        val from = device.receivedCommands().size

        recorder.doneMenuItem(R.id.action_finish).performClick()

        assertEquals(Activity.RESULT_OK, recorder.closedWith())
        // Other commands may come in between, but StopRec and GetFileList must each appear once,
        // in this order.
        assertEquals(listOf("StopRec", "GetFileList"), commandsSince(from).filter { it == "StopRec" || it == "GetFileList" })
        waitFor("the new recording in the list") { listRecordings(list).any { it.remoteFilePath == recorded } }
    }

    @Test
    fun doneMenuActionsEndWithTheirResultCodes() {
        // Known to the transcription service, the app offers the upload item.
        StandIns.transcription.signUp(ComponentRegistry.appPreferences.installId)
        val list = openList()
        // Waits for the preference before any recorder opens, so the done menu offers the upload
        // item.
        waitFor("the app to learn it is signed up") { ComponentRegistry.appPreferences.semblyAiConnected }
        val codes = mapOf(
            R.id.action_save to RecorderActivity.RESULT_CODE_ACTION_SAVE,
            R.id.action_share to RecorderActivity.RESULT_CODE_ACTION_SHARE,
            R.id.action_delete to RecorderActivity.RESULT_CODE_ACTION_DELETE,
            R.id.action_sembly_ai to RecorderActivity.RESULT_CODE_ACTION_SEMBLY_AI,
        )
        // Each action gets a fresh recorder from the same list that is already recording, so one
        // action's close cannot affect the next.
        for ((item, code) in codes) {
            val recorder = openRecorder(list)
            recorder.record()
            recorder.doneMenuItem(item).performClick()
            assertEquals(code, recorder.closedWith())
        }
    }

    @Test
    fun closeWhileRecordingOpensTheDoneMenu() {
        val recorder = openRecorder()
        recorder.record()

        // While recording, back does not close. It shows the done menu, and a second back hides it
        // again.
        recorder.onBackPressedDispatcher.onBackPressed()
        recorder.shownDoneMenuItem(R.id.action_finish)
        recorder.onBackPressedDispatcher.onBackPressed()
        waitFor("the done menu to close") { recorder.findViewById<View>(R.id.action_finish).visibility == View.GONE }

        // The toolbar's done action opens the same menu, and the activity still keeps running.
        recorder.onOptionsItemSelected(RoboMenuItem(R.id.action_done))
        recorder.shownDoneMenuItem(R.id.action_finish)
        assertFalse(recorder.isFinishing)
    }

    @Test
    fun closeWhenIdleCloses() {
        val list = openList()
        val byBack = openRecorder(list)
        // With nothing recording, both back and the toolbar's navigation close the recorder with
        // RESULT_OK.
        byBack.onBackPressedDispatcher.onBackPressed()
        assertEquals(Activity.RESULT_OK, byBack.closedWith())

        val byToolbar = openRecorder(list)
        byToolbar.clickToolbarNavigation()
        assertEquals(Activity.RESULT_OK, byToolbar.closedWith())
    }

    @Test
    fun timeLabelSplitsHoursMinutesAndSeconds() {
        val recorder = openRecorder()
        // 3,723,000 ms is 1 h 2 min 3 s, giving "01:02:03". 360,059,999 ms is 100 h and 59.999 s,
        // so the seconds are truncated to 59 and the hours keep all three digits.
        recorder.showRecorderProgress(3_723_000)
        assertEquals("01:02:03", recorder.timeLabel())
        recorder.showRecorderProgress(360_059_999)
        assertEquals("100:00:59", recorder.timeLabel())
    }
}
