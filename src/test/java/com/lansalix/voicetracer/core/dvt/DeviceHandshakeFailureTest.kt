/*
 * Binds a plain HTTP server to the device's port before the device runs, so the app's first
 * connection attempt gets a 404 instead of a WebSocket upgrade. The test then brings the device up
 * and waits for the app to connect through its retries.
 */
package com.lansalix.voicetracer.core.dvt

import com.lansalix.voicetracer.StandIns
import com.lansalix.voicetracer.core.ComponentRegistry
import com.lansalix.voicetracer.waitFor
import com.sun.net.httpserver.HttpServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class DeviceHandshakeFailureTest {
    @Test
    fun aFailedHandshakeIsRetriedUntilTheDeviceAnswers() {
        // Something else answers on the device's port: plain HTTP, no WebSocket upgrade.
        val requests = AtomicInteger()
        // Loopback port 81 is the port the app tries. Binding it first sends the app's attempt to
        // this server.
        val other = HttpServer.create(InetSocketAddress("127.0.0.1", 81), 0).apply {
            // A length of -1 sends headers with no body. The counter lets the test see that the
            // app reached the port.
            createContext("/") { requests.incrementAndGet(); it.sendResponseHeaders(404, -1); it.close() }
            start()
        }
        ComponentRegistry.dvtApi.startConnection()
        waitFor("the app to try the port") { requests.get() > 0 }
        // Stopping with zero delay frees the port at once, so the device can bind it next.
        other.stop(0)

        // This bare read is kept only for its effect of bringing the device up on the freed port.
        StandIns.device
        waitFor("the app to connect") { ComponentRegistry.dvtApi.connected }
    }
}
