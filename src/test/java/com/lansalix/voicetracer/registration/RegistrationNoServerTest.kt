/*
 * Points the app at a port no one listens on and checks that a sign-up attempt ends in the general
 * error dialog and opens no further screen.
 */
package com.lansalix.voicetracer.registration

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.startNextActivity
import com.lansalix.voicetracer.waitFor
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class RegistrationNoServerTest {
    @Test
    fun noServerShowsTheErrorDialog() {
        // Opening and closing a socket on port 0 yields a port that was just free, so the
        // connection is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty("registration.url", "http://127.0.0.1:$closedPort")
        (startFromLauncher() as RegistrationActivity).submitSignUp()

        val message = RuntimeEnvironment.getApplication().getString(R.string.general_error_message)
        waitFor("the error dialog") {
            (ShadowDialog.getLatestDialog() as? AlertDialog)?.let {
                // Comparing the message with the resource text keeps any other AlertDialog from
                // ending the wait.
                it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text == message
            } == true
        }
        assertNull(startNextActivity())
    }
}
