/*
 * Drives the recorder's settings panel on a real RecorderActivity and checks the label row, the
 * list of tokens, ranges and switches, and the commands the device gets. Helpers find views by id
 * among the list's descendants. A token counts as selected when its title is white, and as enabled
 * when its selector is clickable and its parent fully opaque. openSettings opens the panel and
 * waits until the panel's own GetSettings has been answered, so a late reply cannot disturb later
 * command checks.
 */
package com.lansalix.voicetracer.recordersettings

import android.graphics.Color
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.core.data.recorder.Limiter
import com.lansalix.voicetracer.core.data.recorder.MicrophoneSensitivity
import com.lansalix.voicetracer.core.data.recorder.MicrophoneZoom
import com.lansalix.voicetracer.core.data.recorder.NoiseCut
import com.lansalix.voicetracer.core.data.recorder.RecorderSettings
import com.lansalix.voicetracer.core.data.recorder.WindFilter
import com.lansalix.voicetracer.core.data.recording.RecordingFolder
import com.lansalix.voicetracer.core.data.recording.RecordingFormat
import com.lansalix.voicetracer.core.data.recording.Scene
import com.lansalix.voicetracer.core.view.RecyclerViewItemPluginAdapter
import com.lansalix.voicetracer.recorder.RecorderActivity
import com.lansalix.voicetracer.recorder.descendants
import com.lansalix.voicetracer.recorder.openRecorder
import com.lansalix.voicetracer.recorder.shows
import com.lansalix.voicetracer.recordersettings.data.QualityRecorderSetting
import com.lansalix.voicetracer.recordersettings.data.RecorderSettingGroup
import com.lansalix.voicetracer.recordersettings.data.RecorderSettingRange
import com.lansalix.voicetracer.recordersettings.data.RecorderSettingToggle
import com.lansalix.voicetracer.runFor
import com.lansalix.voicetracer.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem

/** The screen is tall enough for the whole settings list to be laid out at once. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1600dp")
class RecorderSettingsTest {
    private val device = StandIns.device

    /** Gives the next test of the class (one test JVM serves them all) the device's first settings again. */
    @After
    fun restoreDeviceSettings() = ComponentRegistry.dvtApi.setSettings(RecorderSettings(RecordingFolder.C, Scene.INTERVIEW,
        RecordingFormat.MP3_64, MicrophoneSensitivity.MEDIUM, MicrophoneZoom.UNIDIRECTIONAL, NoiseCut.ON, WindFilter.OFF, Limiter.MID))

    private fun RecorderActivity.openSettings(): RecyclerView {
        // Marks the command count, so that only requests made by this opening are considered
        // below.
        val before = device.receivedCommands().size
        onOptionsItemSelected(RoboMenuItem(R.id.action_settings))
        val list = findViewById<RecyclerView>(R.id.recorderSettingsRecyclerView)
        // The folder token "C" selected shows the device's first settings have reached the panel.
        waitFor("the device's settings in the panel") { selected(list, "C") }
        // The panel may show the settings before its own request reached the device. It asks when it opens and sends
        // back what the answer selects: once a SetSettings follows the last GetSettings, no request of the opening
        // is still on its way to answer later.
        waitFor("the panel's request answered") {
            // For example, [GetSettings, {"SetSettings"…}] passes, while [GetSettings] alone or
            // [{"SetSettings"…}, GetSettings] keeps waiting.
            val settings = device.receivedCommands().drop(before).filter { it == "GetSettings" || it.startsWith("{\"SetSettings\"") }
            "GetSettings" in settings && settings.last() != "GetSettings"
        }
        return list
    }

    private fun items(list: RecyclerView) = (list.adapter as RecyclerViewItemPluginAdapter).getItems()

    /**
     * single() throws when no title or several titles match, so each title must appear only once
     * among the list's views.
     */
    private fun tokenTitle(list: RecyclerView, title: String) = descendants(list)
        .single { it.id == R.id.recordingFilterOptionTokenTitle && (it as TextView).text == title } as TextView

    /** The token's tappable part. */
    private fun token(list: RecyclerView, title: String): View =
        (tokenTitle(list, title).parent.parent as View).findViewById(R.id.recordingFilterOptionTokenSelector)

    private fun selected(list: RecyclerView, title: String) =
        descendants(list).any { it.id == R.id.recordingFilterOptionTokenTitle && (it as TextView).text == title } &&
            tokenTitle(list, title).currentTextColor == Color.WHITE

    private fun enabled(list: RecyclerView, title: String) =
        token(list, title).let { it.isClickable && (it.parent as View).alpha == 1f }

    private fun rangesBlocked(list: RecyclerView) =
        descendants(list).filter { it.id == R.id.recorderSettingRangeTouchBlocker }.map { it.visibility == View.VISIBLE }

    private fun switchesEnabled(list: RecyclerView) =
        descendants(list).filterIsInstance<Switch>().map { it.isEnabled }

    /** Drags a finger along the first range bar from its right end to its left, delivered through the window. */
    private fun dragAcrossFirstBar(list: RecyclerView) {
        val bar = descendants(list).first { it.id == R.id.recorderSettingRangeBar }
        // Positions are the bar's window location plus fractions of its width, at half its height.
        // A bar at x 100 with width 400 gets down at 460, move at 300 and up at 120.
        val at = IntArray(2).also { bar.getLocationInWindow(it) }
        val time = SystemClock.uptimeMillis()
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 0.9f, MotionEvent.ACTION_MOVE to 0.5f, MotionEvent.ACTION_UP to 0.05f)) {
            // Dispatching from the root view sends the event through the whole hierarchy, so a
            // visible touch blocker can take it. Idling the main looper after each event runs
            // whatever the event posted.
            bar.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at[0] + bar.width * x, at[1] + bar.height / 2f, 0))
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun labelRowShowsTheDeviceSettings() {
        val recorder = openRecorder()
        fun icon(id: Int) = recorder.findViewById<ImageView>(id)

        // The folder icon shows folder C, which means the device's settings have arrived, so the
        // other icons can be checked at once.
        waitFor("the settings label") { shows(icon(R.id.recorderFolderIcon), R.drawable.ic_folder_c_grey) }
        assertEquals("Interview", recorder.findViewById<TextView>(R.id.recorderSceneNameLabel).text)
        assertTrue(shows(icon(R.id.recorderSceneIcon), R.drawable.ic_recorder_scene_interview_red))
        assertTrue(shows(icon(R.id.recorderFormatIcon), R.drawable.ic_format_mp3_grey))
        assertEquals("MP3·64 kbps", recorder.findViewById<TextView>(R.id.recorderFormatLabel).text)
        assertTrue(shows(icon(R.id.recorderMicrophoneSensitivityIcon), R.drawable.ic_mic_sens_medium_grey))
        assertTrue(shows(icon(R.id.recorderActiveMicrophoneIcon), R.drawable.ic_mic_directional_grey))
        assertTrue(shows(icon(R.id.recorderLimiterIcon), R.drawable.ic_limiter_medium_grey))
        // Noise cut is ON and shows its icon; wind filter is OFF and its icon is gone.
        assertEquals(View.VISIBLE, icon(R.id.recorderNoiseCutIcon).visibility)
        assertEquals(View.GONE, icon(R.id.recorderWindFilterIcon).visibility)
    }

    @Test
    fun backdropListsEverySettingWithTheQualitiesOfTheFormatFamily() {
        val list = openRecorder().openSettings()

        // Groups and ranges give all their settings and a toggle gives its off setting. distinct
        // keeps the first-seen order of the type ids.
        val types = items(list).flatMap {
            when (it) {
                is RecorderSettingGroup -> it.settings
                is RecorderSettingRange -> it.range
                is RecorderSettingToggle -> listOf(it.off)
                else -> emptyList()
            }
        }.map { it.typeId }.distinct()
        assertEquals(listOf("Folder", "Scene", "FormatFamily", "Quality", "MicrophoneSensitivity", "MicrophoneZoom",
            "Limiter", "NoiseCut", "WindFilter"), types)
        assertTrue(selected(list, "Interview"))
        assertTrue(selected(list, "MP3"))
        fun qualities() = items(list).filterIsInstance<RecorderSettingRange>()
            .flatMap { it.range }.filterIsInstance<QualityRecorderSetting>().map { "${it.quality.value} ${it.quality.measure.unit}" }
        // Quality values are doubles, so 8 kbps prints as "8.0 kbps". The eight MP3 bit rates
        // belong to the selected family.
        assertEquals(listOf(8, 32, 64, 96, 128, 192, 256, 320).map { "$it.0 kbps" }, qualities())

        // Custom must be chosen first, because the format family is locked under a preset scene.
        token(list, "Custom").performClick()
        waitFor("the format family to unlock") { enabled(list, "PCM") }
        token(list, "PCM").performClick()
        waitFor("the sample rates") { selected(list, "PCM") }
        // This device model is not the one the presenter hides 96 kHz for, so all four rates are
        // listed.
        assertEquals(listOf("22.0 kHz", "44.1 kHz", "48.0 kHz", "96.0 kHz"), qualities())
    }

    @Test
    fun aChangeReachesTheDeviceAndComesBackInItsSettings() {
        val recorder = openRecorder()
        val list = recorder.openSettings()
        val folderIcon = recorder.findViewById<ImageView>(R.id.recorderFolderIcon)

        token(list, "A").performClick()

        waitFor("the change on the device") { device.settingsJson().contains("\"folder\":\"FOLDER_A\"") }
        // The device already has folder A, yet the label row still shows C while the panel is
        // open.
        assertTrue(shows(folderIcon, R.drawable.ic_folder_c_grey))
        val from = device.receivedCommands().size
        recorder.findViewById<View>(R.id.recorderSettingsCollapse).performClick()
        waitFor("the device's settings in the label row") { shows(folderIcon, R.drawable.ic_folder_a_grey) }
        // Collapsing the panel asks the device again, and the answer moves the row to folder A.
        assertTrue(device.receivedCommands().drop(from).contains("GetSettings"))
    }

    @Test
    fun aPresetScenePullsItsPresetAndCustomDoesNot() {
        val list = openRecorder().openSettings()

        val from = device.receivedCommands().size
        token(list, "Meeting").performClick()
        waitFor("the preset requested") { "GetSettings" in device.receivedCommands().drop(from) }
        val commands = device.receivedCommands().drop(from)
        // The SetSettings carrying MEETING must come before the GetSettings; a missing one gives
        // -1 and fails the range.
        assertTrue(commands.toString(), commands.indexOfFirst { it.contains("\"scene\":\"MEETING\"") } in 0 until commands.indexOf("GetSettings"))
        waitFor("the device's answer in the panel") { selected(list, "Meeting") }

        val afterPreset = device.receivedCommands().size
        token(list, "Custom").performClick()
        waitFor("the change on the device") { device.settingsJson().contains("\"scene\":\"CUSTOM\"") }
        // Gives a late request time to appear before checking that choosing Custom asked for no
        // preset.
        runFor(500)
        assertFalse("GetSettings" in device.receivedCommands().drop(afterPreset))
    }

    @Test
    fun allButFolderAndSceneAreLockedUnlessTheSceneIsCustom() {
        val list = openRecorder().openSettings()

        assertTrue(enabled(list, "A"))
        assertTrue(enabled(list, "Meeting"))
        assertFalse(enabled(list, "PCM"))
        // All three range rows are covered and both switches are off while the scene is a preset.
        assertEquals(listOf(true, true, true), rangesBlocked(list))
        assertEquals(listOf(false, false), switchesEnabled(list))
        val from = device.receivedCommands().size
        // Drags while locked; the assertion at the end shows the drag changed nothing on the
        // device.
        dragAcrossFirstBar(list)

        token(list, "Custom").performClick()

        waitFor("the settings to unlock") { enabled(list, "PCM") }
        assertEquals(listOf(false, false, false), rangesBlocked(list))
        assertEquals(listOf(true, true), switchesEnabled(list))
        // The drag on the locked bar sent nothing: the first change the device got is the tap on Custom.
        assertTrue(device.receivedCommands().drop(from).first { it.startsWith("{\"SetSettings\"") }.contains("\"scene\":\"CUSTOM\""))
    }
}
