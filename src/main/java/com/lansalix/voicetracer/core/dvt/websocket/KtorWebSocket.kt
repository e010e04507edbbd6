/*
 * Connects a Ktor CIO WebSocket client to port 81 of the given host on a background coroutine at
 * construction, and forwards the session's events to a WebSocketListener. send writes through the
 * session's stored outgoing channel; close shuts down the whole HTTP client.
 */
package com.lansalix.voicetracer.core.dvt.websocket

import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.client.plugins.websocket.webSocket
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

class KtorWebSocket(ipAddress: String, listener: WebSocketListener) : WebSocket {
    private val client = HttpClient(CIO) {
        install(WebSockets) {
            // Pings every 20 seconds to keep the connection alive.
            pingInterval = 20_000
        }
    }
    /**
     * Null until the session opens; init also checks it to tell pre-open failures apart.
     */
    var sendChannel: SendChannel<Frame>? = null

    override fun send(text: String) {
        GlobalScope.launch(Dispatchers.IO) {
            // Text sent before opening is dropped, since the channel is still null.
            sendChannel?.send(Frame.Text(text))
        }
    }

    override fun close(statusCode: Int, reason: String) {
        GlobalScope.launch(Dispatchers.IO) {
            client.close()
        }
    }

    init {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                client.webSocket("ws://${ipAddress}:81") {
                    // Set before onOpen so the listener can already send from inside its onOpen
                    // callback.
                    this@KtorWebSocket.sendChannel = this.outgoing
                    listener.onOpen(this@KtorWebSocket, ipAddress)
                    try {
                        // Text frames reach onMessage as strings, binary frames as byte arrays;
                        // other frames are ignored.
                        incoming.consumeEach { frame ->
                            when(frame) {
                                is Frame.Text -> listener.onMessage(this@KtorWebSocket, frame.readText())
                                is Frame.Binary -> listener.onMessage(this@KtorWebSocket, frame.data)
                                else -> {}
                            }
                        }
                    } catch (e: Exception) {
                        listener.onFailure(this@KtorWebSocket, e)
                    } finally {
                        // Runs after normal end or failure, so an opened session always gets
                        // onClosed, even after onFailure.
                        listener.onClosed(this@KtorWebSocket, WebSocketCloseStatus.PURPOSE_FULFILLED.code, "Connection closed")
                    }
                }
            } catch (e: Exception) {
                // A failure before the session opened (refused, timed out, unresolved, failed
                // handshake) gets onFailure only, with no onClosed. An opened session has already
                // reported its end through onClosed.
                if (sendChannel == null) listener.onFailure(this@KtorWebSocket, e)
            }
        }
    }
}
