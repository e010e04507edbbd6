package com.lansalix.voicetracer.core.dvt.websocket

import java.net.URI
import java.nio.ByteBuffer
import org.java_websocket.client.WebSocketClient
import org.java_websocket.drafts.Draft_6455
import org.java_websocket.framing.TextFrame
import org.java_websocket.handshake.ServerHandshake

/**
 * A WebSocket client implementation that connects to a device on port 81.
 *
 * @property ipAddress The IP address of the device to connect to
 * @property listener Callback interface for WebSocket events
 */
class TtnWebSocket(
    val ipAddress: String,
    val listener: WebSocketListener,
) : WebSocketClient(
    URI.create("ws://$ipAddress:81"),
    Draft_6455(),
    null,
    3000
), WebSocket {
    
    // Enable TCP_NODELAY for lower latency
    init {
        // TCP_NODELAY must be set before connect(), which starts the connection in the background.
        setTcpNoDelay(true)
        connect()
    }

    override fun onOpen(handshakedata: ServerHandshake?) = listener.onOpen(this, ipAddress)
    /**
     * Whether the close came from the remote side is dropped.
     */
    override fun onClose(code: Int, reason: String?, remote: Boolean) =
        listener.onClosed(this, code, reason.orEmpty())

    override fun onMessage(message: String?) = listener.onMessage(this, message.orEmpty())
    override fun onMessage(bytes: ByteBuffer?) =
        listener.onMessage(this, bytes?.array() ?: byteArrayOf())

    override fun onError(ex: Exception) = listener.onFailure(this, ex)

    /**
     * The text is encoded as UTF-8 and sent as a single text frame.
     */
    override fun send(text: String) = sendFrame(TextFrame().apply {
        setPayload(ByteBuffer.wrap(text.toByteArray()))
    })

    override fun send(byteArray: ByteArray) = send(ByteBuffer.wrap(byteArray))

    /**
     * Closes at once with this code, without waiting for a close handshake.
     */
    override fun close(statusCode: Int, reason: String) =
        closeConnection(statusCode, reason)
}
