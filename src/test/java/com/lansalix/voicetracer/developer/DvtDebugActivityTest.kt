/*
 * Launches the app to its list, waits for the device connection, then opens DvtDebugActivity and
 * presses each command button in turn. For each button, the test waits for the matching command to
 * reach the device. Where an answer is expected, it also waits for text containing that answer to
 * appear in the JSON output view. Finally it checks that the downloaded recording's local copy
 * still equals the device's bytes.
 */
package com.lansalix.voicetracer.developer

import android.content.Intent
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.launchToList
import com.lansalix.voicetracer.semblyai.deviceBytes
import com.lansalix.voicetracer.semblyai.localFile
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DvtDebugActivityTest {
    @Test
    fun eachButtonSendsItsCommandToTheDeviceAndShowsTheAnswer() {
        launchToList()
        waitFor("the device to connect") { ComponentRegistry.dvtApi.connected }
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, DvtDebugActivity::class.java)
        // The intent must resolve to an exported activity, so the manifest has to declare it open
        // to outside launches.
        assertTrue("declared and exported in the manifest", intent.resolveActivityInfo(app.packageManager, 0).exported)
        val screen = Robolectric.buildActivity(DvtDebugActivity::class.java, intent).setup().get()
        // Right after setup, the connection state view must read DVT_RESPONSIVE.
        assertEquals("DVT_RESPONSIVE", screen.findViewById<TextView>(R.id.connection_state).text)

        val device = StandIns.device
        val shown = mutableListOf<String>()
        // Every change of the output text is kept, so an answer that is shown and then replaced is
        // still found.
        screen.findViewById<TextView>(R.id.jsonOutputView).doAfterTextChanged { shown.add(it.toString()) }
        // The first file's name without its folder is what the list and metadata answers must
        // contain.
        val firstFile = device.files().first().substringAfterLast('/')
        // Button, the command the device receives, and what the screen then shows (null: the device answers nothing shown).
        for ((button, command, answer) in listOf(
            Triple(R.id.getSerialNumber, "GetSerialNumber", "STANDIN-0001"),
            Triple(R.id.getNumberOfFiles, "FileNumbers", "${device.files().size}"),
            Triple(R.id.getFileList, "GetFileList", firstFile),
            Triple(R.id.getDeviceState, "GetDeviceState", "STOP"),
            Triple(R.id.getSettings, "GetSettings", "INTERVIEW"),
            Triple(R.id.setSettings, "{\"SetSettings\"", null),
            Triple(R.id.getMetaData, "GetMetaData", firstFile),
            Triple(R.id.setNewFile, "CreateNewFile", "The File is created."),
            Triple(R.id.StartRecButton, "StartRec", "STARTED"),
            Triple(R.id.setBookmark, "{\"BookMark\"", null),
            Triple(R.id.StopRecButton, "StopRec", "STOPPED"),
            Triple(R.id.downloadFile, "{\"DownloadFile\"", "File downloaded to:"),
            Triple(R.id.speedTest, "{\"SpeedTest\"", "Speed ="),
            Triple(R.id.dvtDeleteFile, "{\"DeleteFile\"", null),
        )) {
            // Only commands received after this count are searched, so a command from an earlier
            // button cannot satisfy the wait.
            val sent = device.receivedCommands().size
            // Clearing the shown texts keeps the previous button's answer from satisfying this
            // wait.
            shown.clear()
            screen.findViewById<TextView>(button).performClick()
            // startsWith matches either a bare command name or the opening of a JSON command.
            waitFor("$command at the device") { device.receivedCommands().drop(sent).any { it.startsWith(command) } }
            if (answer != null) waitFor("the answer to $command") { shown.any { it.contains(answer) } }
        }
        // The speed test after the download measured the transfer without writing into the downloaded recording.
        val downloaded = ComponentRegistry.recordingRepository.getAll().single()
        // single() needs exactly one stored recording, the one the download button fetched. Its
        // bytes must still match the device's file.
        assertArrayEquals(deviceBytes(downloaded), localFile(downloaded).readBytes())
    }
}
