package com.lansalix.voicetracer.core.dvt.websocket

/**
 * Callbacks of a WebSocket connection, called by the WebSocket implementations.
 */
interface WebSocketListener {
    fun onOpen(webSocket: WebSocket, address: String)
    fun onMessage(webSocket: WebSocket, text: String)
    fun onMessage(webSocket: WebSocket, bytes: ByteArray)
    fun onClosing(webSocket: WebSocket, code: Int, reason: String)
    fun onClosed(webSocket: WebSocket, code: Int, reason: String)
    fun onFailure(webSocket: WebSocket, t: Throwable?)
}
