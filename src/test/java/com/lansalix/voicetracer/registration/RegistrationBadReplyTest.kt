/*
 * Runs the registration screen against a local HTTP server whose 200 replies the app cannot use,
 * and checks that each sign-up still ends with the email error shown. The test first serves a time
 * body that is not JSON. It then swaps in a readable time, while the register endpoint keeps
 * answering an empty JSON object.
 */
package com.lansalix.voicetracer.registration

import android.view.View
import android.widget.EditText
import com.lansalix.voicetracer.R
import com.lansalix.voicetracer.waitFor
import com.sun.net.httpserver.HttpServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class RegistrationBadReplyTest {
    /** A server whose successful replies are not what the app reads: each sign-up still ends as rejected. */
    @Test
    fun aTimeOrRegisterReplyItCannotReadMarksTheEmailInvalid() {
        var timeReply = "not json"
        // Port 0 lets the system pick a free port, which reaches the app through the
        // registration.url property set before the screen starts.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // The handler reads timeReply on every request, so assigning the variable later
            // changes what the next request receives.
            createContext("/time") { reply(it, timeReply) }
            createContext("/dvt/app/register") { reply(it, "{}") }
            start()
        }
        System.setProperty("registration.url", "http://127.0.0.1:${server.address.port}")
        val screen = startFromLauncher() as RegistrationActivity
        val emailError = screen.findViewById<View>(R.id.registrationEmailErrorLabel)
        val email = screen.findViewById<EditText>(R.id.registrationEmailInput)
        screen.submitSignUp()
        waitFor("the time reply's rejection") { emailError.visibility == View.VISIBLE }

        // The time reply is read now; the register reply has no status.
        timeReply = "{\"time\":${System.currentTimeMillis() / 1000}}"
        email.setText("ada@example.org")
        // Waiting for the error to clear before clicking again makes the last wait see a fresh
        // rejection, not the first one still showing.
        waitFor("the error to clear") { emailError.visibility != View.VISIBLE }
        screen.findViewById<View>(R.id.registrationSubmit).performClick()
        waitFor("the register reply's rejection") { emailError.visibility == View.VISIBLE }
    }

    private fun reply(exchange: com.sun.net.httpserver.HttpExchange, body: String) {
        val bytes = body.toByteArray()
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
