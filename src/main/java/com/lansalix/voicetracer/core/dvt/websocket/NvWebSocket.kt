/*
 * Wraps the nv-websocket-client socket behind the WebSocket interface, connecting to port 81 of
 * the given address with a 3000 ms connect timeout. The socket is built, given its listener and
 * told to connect inside the property initializer, so connecting starts as soon as the object is
 * constructed. An anonymous adapter turns library events into WebSocketListener callbacks, passing
 * this wrapper rather than the library socket. send and close only forward to that socket.
 */
package com.lansalix.voicetracer.core.dvt.websocket

import com.neovisionaries.ws.client.WebSocketAdapter
import com.neovisionaries.ws.client.WebSocketException
import com.neovisionaries.ws.client.WebSocketFactory
import com.neovisionaries.ws.client.WebSocketFrame
import java.net.URI

class NvWebSocket @JvmOverloads constructor(
    ipAddress: String,
    listener: WebSocketListener,
    // Provide real WebSocketFactory if not injected
    socketFactory: WebSocketFactory = WebSocketFactory(),
) : WebSocket {
    
    // Initialize the websocket connection
    private val socket: com.neovisionaries.ws.client.WebSocket =
        socketFactory.createSocket(URI("ws://$ipAddress:81"), 3000).apply {
            
            // Add a listener to handle WebSocket events
            addListener(object : WebSocketAdapter() {
                override fun onConnected(
                    websocket: com.neovisionaries.ws.client.WebSocket?,
                    headers: MutableMap<String, MutableList<String>>?,
                ) = listener.onOpen(this@NvWebSocket, ipAddress)

                override fun onTextMessage(
                    websocket: com.neovisionaries.ws.client.WebSocket?,
                    text: String?,
                ) = listener.onMessage(this@NvWebSocket, text.orEmpty())

                // Binary payloads go to the ByteArray overload of onMessage, and a null frame
                // becomes an empty array.
                override fun onBinaryFrame(
                    websocket: com.neovisionaries.ws.client.WebSocket?,
                    frame: WebSocketFrame?,
                ) = listener.onMessage(this@NvWebSocket, frame?.payload ?: byteArrayOf())

                // A close frame with no data is reported as UNEXPECTED_ERROR (1011) with an empty
                // reason.
                override fun onCloseFrame(
                    websocket: com.neovisionaries.ws.client.WebSocket?,
                    frame: WebSocketFrame?,
                ) = listener.onClosing(
                    this@NvWebSocket,
                    frame?.closeCode ?: WebSocketCloseStatus.UNEXPECTED_ERROR.code,
                    frame?.closeReason.orEmpty()
                )

                // Only the server's close frame is read, so a disconnect with no server frame
                // reports 1011 and an empty reason; closedByServer is not passed on.
                override fun onDisconnected(
                    websocket: com.neovisionaries.ws.client.WebSocket?,
                    serverCloseFrame: WebSocketFrame?,
                    clientCloseFrame: WebSocketFrame?,
                    closedByServer: Boolean
                ) = listener.onClosed(
                    this@NvWebSocket,
                    serverCloseFrame?.closeCode ?: WebSocketCloseStatus.UNEXPECTED_ERROR.code,
                    serverCloseFrame?.closeReason.orEmpty()
                )

                override fun onError(
                    websocket: com.neovisionaries.ws.client.WebSocket?,
                    cause: WebSocketException?
                ) = listener.onFailure(this@NvWebSocket, cause)
            })

            // Returns at once, and the outcome arrives later through onConnected or onError. The
            // listener is added first so that no early event is missed.
            connectAsynchronously()
        }

    override fun send(text: String) {
        socket.sendText(text)
    }

    /**
     * Sends a close frame only; the listener's onClosed comes later, through onDisconnected.
     */
    override fun close(statusCode: Int, reason: String) {
        socket.sendClose(statusCode, reason)
    }
}
