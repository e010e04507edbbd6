/*
 * Calls the registration request directly against a local server that fixes the time at 1741356309
 * and records the Authorization header of the register call. The expected bearer comes from that
 * time rounded down to 1741356300, so the phone's clock plays no part. No screen is launched.
 */
package com.lansalix.voicetracer.registration

import com.lansalix.voicetracer.core.util.event.EventBus
import com.lansalix.voicetracer.core.util.event.SimpleEventBus
import com.lansalix.voicetracer.core.util.log.DummyLog
import com.lansalix.voicetracer.waitFor
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class RegistrationTokenTest {
    /**
     * Bound to the loopback address on a free port and stopped after each test by stop().
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    @After
    fun stop() = server.stop(0)

    /** The bearer is the lower-case hex HMAC-SHA256 of the server's time (not the phone's) cut to 10 s. */
    @Test
    fun theTokenFollowsTheServerTimeCutToTenSeconds() {
        var authorization: String? = null
        server.createContext("/time") { answer(it, """{"time":1741356309}""") }
        server.createContext("/dvt/app/register") {
            // Stored here and asserted only after the listener has fired, so the handler has run
            // by then.
            authorization = it.requestHeaders.getFirst("Authorization")
            answer(it, """{"status":"done"}""")
        }
        server.start()
        System.setProperty("registration.url", "http://127.0.0.1:${server.address.port}")
        val events = mutableListOf<EventBus.Event>()
        val request = OkHttpRegistrationRequest("DE", "de", SimpleEventBus(), DummyLog())
        // The listener only collects events, and its first event is how the test learns that the
        // request has finished.
        request.register(RegistrationEvent.LOGGED_IN, object : EventBus.Listener {
            override fun onEvent(event: EventBus.Event, data: Any?) {
                events.add(event)
            }
        })
        request.run()

        // The reply is handled on the server's thread, so the test polls instead of asserting
        // right after run().
        waitFor("the sign-up") { events.isNotEmpty() }
        // HMAC-SHA256("1741356300") keyed with the code's salt.
        assertEquals("Bearer a1499375f49937e5fab975d180ab7752b44b9cce7a90eab1df5c517a77d08b76", authorization)
    }

    private fun answer(exchange: HttpExchange, json: String) {
        val bytes = json.toByteArray()
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
