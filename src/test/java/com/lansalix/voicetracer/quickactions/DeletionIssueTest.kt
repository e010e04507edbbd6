/*
 * Removes a recording from the device through a second WebSocket connection that the app does not
 * know about. The test then asks the app to delete that recording from the list and expects the
 * general error dialog, since the device no longer has the file.
 */
package com.lansalix.voicetracer.quickactions

import android.content.DialogInterface
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.waitFor
import org.java_websocket.client.WebSocketClient
import org.java_websocket.handshake.ServerHandshake
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URI

@RunWith(RobolectricTestRunner::class)
class DeletionIssueTest {
    /** Deletes the file on the device through a second connection, behind the app's back. */
    private fun deleteOnTheDevice(remotePath: String) {
        // The client connects to StandIns.device's port on loopback, and its callbacks are empty
        // because the test only sends.
        val other = object : WebSocketClient(URI("ws://127.0.0.1:${StandIns.device.port}")) {
            override fun onOpen(handshake: ServerHandshake?) {}
            override fun onMessage(message: String?) {}
            override fun onClose(code: Int, reason: String?, remote: Boolean) {}
            override fun onError(ex: Exception?) {}
        }
        // connectBlocking returns once the connection is open, so the send below goes out on a
        // live socket.
        other.connectBlocking()
        // The command is a one-key JSON object, DeleteFile, whose value is the remote path.
        other.send("{\"DeleteFile\":\"$remotePath\"}")
        // Waits until the device's own file list drops the path, so the app's delete below targets
        // a file that is already gone.
        waitFor("the device to delete it") { remotePath !in StandIns.device.files() }
        other.closeBlocking()
    }

    @Test
    fun aRecordingTheDeviceNoLongerHasGivesTheGeneralError() {
        val list = listWithDeviceRecordings()
        // The list still shows the recording, because its removal happened over the second
        // connection.
        val recording = list.recordings().first()
        deleteOnTheDevice(recording.remoteFilePath)

        list.select(listOf(recording))
        list.tapAction(R.id.action_delete)
        showingDialog(R.string.free_up_space_title)!!.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The device's refusal must reach the user as the general error dialog.
        waitFor("the general error dialog") { showingDialog(R.string.general_error_title) != null }
    }
}
